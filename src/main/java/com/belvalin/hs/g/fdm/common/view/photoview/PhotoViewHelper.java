/*
 * onTouch feeds each event to both the tap detector and the GestureHandler, which calls back
 * onDrag, onFling and onScale2. Every change is made to suppMatrix and then passed through apply,
 * which clamps it and gives the view base times supp. A new picture or a change of view size calls
 * update, which refits baseMatrix and clears suppMatrix. A fling runs as a FlingRunnable that
 * posts itself each frame until it ends, is cancelled, or a newer fling replaces it.
 */
package com.belvalin.hs.g.fdm.common.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image matrix. The picture is first fitted into the
 * view (base matrix); pinches, double taps, drags and flings change a second matrix on top of it,
 * kept between 1x and 3x and so that no gap opens at an edge the picture could fill. A single tap
 * goes to the OnViewTapListener.
 */
public class PhotoViewHelper implements GestureHandler.GestureListener, View.OnTouchListener,
        View.OnLayoutChangeListener {
    /**
     * Zoom levels of suppMatrix, relative to the fitted picture.
     */
    private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 3f;

    private final ImageView imageView;
    private final GestureHandler gestureHandler;
    private final GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix in getScale.
     */
    private final float[] values = new float[9];
    private OnViewTapListener tapListener;
    private FlingRunnable fling;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoViewHelper(ImageView view) {
        imageView = view;
        // MATRIX scale type is required for setImageMatrix to take effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        gestureHandler = GestureHandler.create(view.getContext(), this);
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onViewTap(imageView, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, zooms to exactly 2x around the tap; for example, at 1.5x the factor is
                // 2/1.5, about 1.33. At 2x or more it goes back to the fit.
                if (getScale() < MID_SCALE) {
                    suppMatrix.postScale(MID_SCALE / getScale(), MID_SCALE / getScale(), e.getX(), e.getY());
                    apply();
                } else {
                    reset();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /** Fits a new picture, unzoomed. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // With no picture or no size yet, baseMatrix stays identity until a later layout calls
        // update again.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        reset();
    }

    public void reset() {
        cancelFling();
        suppMatrix.reset();
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only scales and translations are applied, so the x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** The picture's bounds on screen under the current matrices, or null without a picture. */
    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        // Fit first, then zoom and pan in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Centres a picture smaller than the view, and closes gaps at the edges of a larger one. */
    private void apply() {
        RectF rect = displayRect();
        if (rect != null) {
            int w = imageView.getWidth(), h = imageView.getHeight();
            // A picture narrower than the view is centred: with w 1000, width 600 and left 50, dx
            // is 150, so left becomes 200. A wider one is moved only to close a gap at its left or
            // right edge. dy works the same way.
            float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
            float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(rect == null ? baseMatrix : drawMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while a scale gesture is in progress.
        if (gestureHandler.isInProgress()) return;
        suppMatrix.postTranslate(dx, dy);
        apply();
        // Once the picture sits against a side edge, a further drag that way pages the pager.
        RectF rect = displayRect();
        ViewParent parent = imageView.getParent();
        if (parent != null && rect != null) {
            // For example, dragging right while the left edge is at 0 or beyond lets the parent
            // take the touch; otherwise the parent stays blocked.
            boolean atEdge = (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= imageView.getWidth());
            parent.requestDisallowInterceptTouchEvent(!atEdge);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = displayRect();
        if (rect == null) return;
        // The new runnable replaces the field, so any older one stops at its next run.
        fling = new FlingRunnable(rect, (int) velocityX, (int) velocityY);
        imageView.post(fling);
    }

    @Override
    public void onScale2(float scaleFactor, float focusX, float focusY) {
        float scale = getScale() * scaleFactor;
        // A pinch may shrink to 0.5x, and onTouch snaps that back on release. A step that would
        // pass 3x is dropped whole, so the zoom can stop short of 3x.
        if (scale <= MAX_SCALE && scale >= MIN_SCALE / 2) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            apply();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture the touch is not consumed.
        if (imageView.getDrawable() == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch stops a fling and keeps the parent from intercepting; onDrag may hand
            // the touch back.
            cancelFling();
            if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        tapDetector.onTouchEvent(event);
        gestureHandler.onTouchEvent(event);
        int action = event.getActionMasked();
        // Springs back to the fit when released below 1x.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            reset();
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a view that merely moves keeps its zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) update();
    }

    private void cancelFling() {
        if (fling != null) {
            // After forceFinished, computeScrollOffset returns false, so the runnable stops.
            fling.scroller.forceFinished(true);
            fling = null;
        }
    }

    /** Moves the picture frame by frame along a fling, within its zoomed bounds. */
    private class FlingRunnable implements Runnable {
        final Fling scroller = Fling.create(imageView.getContext());
        int currentX, currentY;

        FlingRunnable(RectF rect, int velocityX, int velocityY) {
            int w = imageView.getWidth(), h = imageView.getHeight();
            // Scroller positions are how far the picture is shifted left and up. For example, left
            // -200 gives currentX 200; width 3000 in a 1000 view gives maxX 2000.
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            int maxX = Math.max(currentX, Math.round(rect.width() - w)), maxY = Math.max(currentY, Math.round(rect.height() - h));
            scroller.fling(currentX, currentY, velocityX, velocityY, Math.min(0, currentX), maxX,
                    Math.min(0, currentY), maxY, 0, 0);
        }

        @Override
        public void run() {
            // Stops once replaced or cancelled, or when the scroller is done.
            if (fling != this || !scroller.computeScrollOffset()) return;
            int x = scroller.getCurrX(), y = scroller.getCurrY();
            // A growing scroller position moves the picture left and up, so the step is
            // subtracted.
            suppMatrix.postTranslate(currentX - x, currentY - y);
            apply();
            currentX = x;
            currentY = y;
            imageView.postOnAnimation(this);
        }
    }
}
