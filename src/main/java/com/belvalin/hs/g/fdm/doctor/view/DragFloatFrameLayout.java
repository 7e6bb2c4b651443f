/*
 * A frame the user can drag anywhere inside its parent. DOWN records the start point and the
 * parent's size. MOVE shifts the view by the finger's travel once it passes the touch slop and
 * keeps it inside the parent. UP lets a click through only when no drag happened. Every event
 * returns true except a DOWN without a parent, so the gesture stays with this view.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DragFloatFrameLayout extends FrameLayout {


    private boolean dragging = false;

    private int lastX;
    private int lastY;

    private int parentHeight;
    private int parentWidth;

    private int touchSlop;


    public DragFloatFrameLayout(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public DragFloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public DragFloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this.getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because they do not change when the view itself moves
        // under the finger.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {

                if (getParent() == null) {
                    return false;
                }

                dragging = false;
                // Stops the parent from intercepting the following MOVE events, so a scrolling
                // parent cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;

                parentHeight = ((ViewGroup) getParent()).getHeight();
                parentWidth = ((ViewGroup) getParent()).getWidth();
                break;

            }

            case MotionEvent.ACTION_MOVE: {

                int dx = rawX - lastX;
                int dy = rawY - lastY;

                int distance = (int) Math.sqrt(dx * dx + dy * dy); // 两点之间的距离
                // lastX and lastY stay put while the finger is within the slop, so small steps add
                // up. With a slop of 8 and three 3 px moves, the third reaches 9 and the view
                // jumps 9 px.
                if (distance <= touchSlop) {
                    break;
                }
                float x = this.getX() + dx;
                float y = this.getY() + dy;
                // 检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                y = y < 0 ? 0 : y + getHeight() > parentHeight ? parentHeight - getHeight() : y;
                this.setX(x);
                this.setY(y);


                lastX = rawX;
                lastY = rawY;

                dragging = true;

                break;

            }

            case MotionEvent.ACTION_UP: {

                // After a drag the super call is skipped, so the press does not count as a click.
                if (dragging) {
                    return true;
                }

                break;
            }
        }

        super.onTouchEvent(event);

        return true;
    }
}
