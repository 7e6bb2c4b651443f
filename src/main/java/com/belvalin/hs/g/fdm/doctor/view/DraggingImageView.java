/*
 * An image the user can drag up and down within its parent, bounded by the parent's height, which
 * is read after the parent's layout pass. A release within 10 px of the press is passed on as a
 * normal touch, so clicks still work; a longer drag is consumed.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class DraggingImageView extends AppCompatImageView {

    private int lastY = 0;
    private int downY = 0;

    private int parentHeight = 0;

    public DraggingImageView(Context context) {
        this(context, null);
    }

    public DraggingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup parent = (ViewGroup) getParent();
        // Posted so the height is read after the parent has been measured; until then parentHeight
        // is 0.
        parent.post(() ->
                parentHeight = parent.getMeasuredHeight()
        );

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = (int) event.getRawY();
                downY = lastY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int rawY = (int) event.getRawY();
                int dy = rawY - lastY;
                // Moves by dy through layout(); this position holds until the parent lays out its
                // children again.
                int top = getTop() + dy;
                int bottom = getBottom() + dy;

                if (top < 0) {
                    // 上界
                    top = 0;
                    bottom = top + getHeight();
                }

                // The lower bound is checked last, so it wins when the view is taller than the
                // parent.
                if (bottom > parentHeight) {
                    // 下界
                    bottom = parentHeight;
                    top = bottom - getHeight();
                }

                layout(getLeft(), top, getRight(), bottom);
                lastY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // lastY holds the last raw Y, so this is the net travel since the press: down at
                // 500 and up at 505 gives 5, which is treated as a tap.
                if (Math.abs(lastY - downY) < 10) {
                    return super.onTouchEvent(event);
                }

                setPressed(false);

                return true;
            }
        }

        return super.onTouchEvent(event);
    }
}
