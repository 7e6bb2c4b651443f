/*
 * Keeps a view's height equal to the height of the window's visible display frame, so the content
 * shrinks when the soft keyboard covers part of the window. attach builds an instance whose
 * constructor registers a global layout listener on the view. On each layout pass the listener
 * measures the visible frame, and only when that height has changed does it write the height into
 * the view's layout params and request a new layout.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

//软键盘弹出时按可见区域自适应调整视图高度
public class KeyboardLayoutAdjuster {

    /**
     * 监听视图
     */
    private View contentView;

    /**
     * 监听上一次的高度
     */
    private int lastVisibleHeight;

    /**
     * 参数
     */
    private ViewGroup.LayoutParams layoutParams;

    private KeyboardLayoutAdjuster(View contentView) {
        this.contentView = contentView;

        // 获取视图布局变化监听器
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 调整位置
                adjustLayoutHeight(getVisibleFrameHeight());
            }
        });

        // The params object is read once here and then changed in place by every later adjustment,
        // so the view must already have layout params when it is attached.
        layoutParams = contentView.getLayoutParams();
    }

    /**
     * 获取视图高度
     *
     * @return 视图高度
     */
    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 调整布局
     *
     * @param h 高度
     */
    private void adjustLayoutHeight(int h) {
        // This check ends the cycle: requestLayout causes another global layout callback, and
        // without the guard that callback would request another layout with the same height again.
        if (h == lastVisibleHeight) {
            return;
        }

        layoutParams.height = h;
        contentView.requestLayout();
        lastVisibleHeight = h;
    }

    /**
     * 附加视图
     *
     * @param content 视图组件
     */
    public static void attach(View content) {
        // The instance is not stored; the listener registered in the constructor holds the only
        // reference to it.
        new KeyboardLayoutAdjuster(content);
    }


}
