/*
 * Shrinks an Activity's content view while the soft keyboard is up and restores it afterwards.
 * attach builds an instance that takes the first child of the window's content frame and registers
 * a global layout listener on it. On each layout pass, resizeContent measures the visible window
 * frame and sets the view's height either to that visible height or back to the parent's full
 * height. The view tree observer holds the listener and through it the instance, so attach needs
 * no return value.
 */
package com.belvalin.hs.fdm.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.base.BaseActivity;

public class KeyboardAdjuster {

    private FrameLayout.LayoutParams contentLayoutParams;
    private int visibleHeight;
    private View contentView;
    private boolean translucent;
    private boolean keyboardShown;

    /**
     * 获取contentView可见区域高度
     */
    private int getVisibleHeight() {
        // When translucent, the frame's bottom edge, measured from the screen top, is used as the
        // height; otherwise the top offset is subtracted.
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return translucent ? rect.bottom : rect.bottom - rect.top;
    }

    /**
     * 缩放contentView,保证软键盘不挡住可见区域
     */
    private void resizeContent() {
        int visibleHeight = getVisibleHeight();
        // Acts only when the visible height has changed, so repeated layout passes do not keep
        // requesting layout.
        if (visibleHeight != this.visibleHeight) {
            int parentHeight = ((ViewGroup) contentView.getParent()).getHeight();
            int blankHeight = parentHeight - visibleHeight;

            // A hidden area larger than a quarter of the parent counts as the keyboard being
            // shown. Example: with a parent of 1920 and a visible height of 1100, 820 is hidden,
            // which is above 480, so the height becomes 1100; a visible height of 1850 hides only
            // 70, so the height returns to 1920.
            if (blankHeight > parentHeight / 4) {
                // 弹起
                keyboardShown = true;
                contentLayoutParams.height = parentHeight - blankHeight;
            } else {
                // 收起
                keyboardShown = false;
                contentLayoutParams.height = parentHeight;
            }
            contentView.requestLayout();
            this.visibleHeight = visibleHeight;
        }
    }

    private KeyboardAdjuster(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        translucent = AppInfoUtil.isTranslucent(activity);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // activity 不是 BaseActivity，或者已 resume，或者键盘已弹起时才 resizeContent
                if (activity instanceof BaseActivity){
                    boolean resume=((BaseActivity) activity).isResumed;

                    // Checking keyboardShown still lets a collapse restore full height while the
                    // Activity is not resumed.
                    if (resume || keyboardShown){
                        resizeContent();
                    }
                }else{
                    resizeContent();
                }
            }
        });
        AppInfoUtil.setTranslucentStatus(activity);
        // These params are changed in place by resizeContent and applied by requestLayout; the
        // cast requires the content child to carry FrameLayout params.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentView.getPaddingBottom();

    }

    public static void attach(Activity activity) {
        new KeyboardAdjuster(activity);
    }
}
