/*
 * ViewPager that ignores swipe gestures while scrollLocked is true, which it is from construction,
 * so pages change only through calls such as setCurrentItem.
 */
package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Package-visible, so code in the same package can clear it to allow swiping again.
     */
    boolean scrollLocked = true;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Block swiping between pages while scrolling is locked
        if(scrollLocked){
            // Not intercepting leaves the touches to the page's child views.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Block swiping between pages while scrolling is locked
        if(scrollLocked){
            // Returning false means the pager does not consume the gesture, so no drag between
            // pages starts.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
