/*
 * Stand-in for AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout (not served by any registry
 * here). A list row that holds a bottom view (its first child, e.g. a delete button) and a surface
 * view (its last child). Dragging the surface to the left opens the row to show the bottom view at
 * the right edge; dragging it back, or a tap on the open surface, closes it. A drag that ends past
 * half the bottom view's width leaves the row open. In PullOut mode the bottom view slides in with
 * the surface; in LayDown mode it lies still under it.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /** How far the surface is moved to the left: 0 (closed) to the bottom view's width (open). */
    private int openOffset;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int edge = getWidth() - getPaddingRight();
            bottomView.layout(edge - bottomView.getMeasuredWidth(), bottomView.getTop(), edge, bottomView.getBottom());
        }
        applyOffset(Math.min(openOffset, maxOffset()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // A tap on an open row closes it rather than reaching the surface.
                return openOffset > 0 && ev.getX() < getWidth() - openOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    applyOffset(Math.max(0, Math.min(maxOffset(), downOffset - (int) (ev.getX() - downX))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                applyOffset(dragging && openOffset > maxOffset() / 2 ? maxOffset() : 0);
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                applyOffset(openOffset > maxOffset() / 2 ? maxOffset() : 0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = openOffset;
        dragging = false;
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int maxOffset() {
        View bottomView = getBottomView();
        return bottomView == null ? 0 : bottomView.getWidth();
    }

    private void applyOffset(int offset) {
        openOffset = offset;
        View bottomView = getBottomView();
        if (bottomView == null) {
            return;
        }
        getChildAt(getChildCount() - 1).setTranslationX(-offset);
        bottomView.setTranslationX(showMode == ShowMode.PullOut ? bottomView.getWidth() - offset : 0);
    }
}
