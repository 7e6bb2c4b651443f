/*
 * Builds an overlay view once in the constructor and adds it to or removes it from the
 * WindowManager, with the showing flag guarding against adding twice or removing a view that is
 * not attached. A DragListener on the content view tells taps from drags by the system touch slop:
 * moves beyond it drag the window by rewriting params.x and params.y, and a release without a drag
 * calls onTap. onTap either forwards to the popup item listener or toggles the popup, whose own
 * click dismisses it before forwarding. setPopupWindow and setOnPopupItemClickListener can be
 * called in either order, because the listener field is read only when a click happens.
 */
package com.belvalin.hs.g.fdm.doctor.module.floatingvideo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A small window over other apps (needs the overlay permission) holding the given layout. It can
 * be dragged; a tap shows the popup set with setPopupWindow, whose click goes to the popup item
 * listener (without a popup, a tap goes to that listener directly).
 */
public class FloatingWindow {

    private final WindowManager windowManager;
    private final View contentView;
    private final WindowManager.LayoutParams params;
    private PopupWindow popupWindow;
    private View.OnClickListener popupItemClickListener;
    private boolean showing;

    public FloatingWindow(Context context, int layoutResId) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        // Width is 120 dp converted to pixels; at density 2.0 that is 240 px, giving a 240 x 320
        // window (height is 4/3 of width by integer division) and a starting y of 240.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        // Android O and later need TYPE_APPLICATION_OVERLAY, while older versions use TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        params = new WindowManager.LayoutParams(size, size * 4 / 3,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes x and y offsets from the top-left corner, which the drag code
        // relies on when it adds raw pointer deltas to them.
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = size;
        contentView.setOnTouchListener(new DragListener(ViewConfiguration.get(context).getScaledTouchSlop()));
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setPopupWindow(int layoutResId) {
        View popupView = LayoutInflater.from(contentView.getContext()).inflate(layoutResId, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener sees the popup already
                // closed.
                popupWindow.dismiss();
                if (popupItemClickListener != null) {
                    popupItemClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnPopupItemClickListener(View.OnClickListener listener) {
        popupItemClickListener = listener;
    }

    public void show() {
        // addView on a view that is already attached throws, so the flag makes repeated show calls
        // harmless.
        if (!showing) {
            windowManager.addView(contentView, params);
            showing = true;
        }
    }

    public void dismiss() {
        // The popup is anchored to the content view, so it is closed before that view leaves the
        // window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // removeView on a view that is not attached throws, so the flag makes repeated dismiss
        // calls harmless.
        if (showing) {
            windowManager.removeView(contentView);
            showing = false;
        }
    }

    /**
     * Without a popup, the tap goes straight to the item listener with the floating view as its
     * argument; with one, taps alternate between showing it below the view and closing it.
     */
    private void onTap(View view) {
        if (popupWindow == null) {
            if (popupItemClickListener != null) {
                popupItemClickListener.onClick(view);
            }
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view);
        }
    }

    private class DragListener implements View.OnTouchListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        DragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Window position at press time; each move is applied relative to this, not to
                    // the previous move, so rounding never accumulates.
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    // Consuming DOWN is what lets this listener receive the MOVE and UP events
                    // that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Once past the slop, dragging stays true until the next press, so moving back
                    // near the start still counts as a drag; with a slop of 16, a 10 px move is
                    // still a tap, while a 20 px move starts a drag.
                    dragging = dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                    // Skipped while not showing, because updateViewLayout on an unattached view
                    // fails.
                    if (dragging && showing) {
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(contentView, params);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL falls through to default and returns false, so a cancelled
                    // gesture never counts as a tap.
                    if (!dragging) {
                        onTap(view);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
