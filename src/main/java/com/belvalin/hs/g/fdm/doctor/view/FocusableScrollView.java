/*
 * A ScrollView that takes focus ahead of its children, so none of them gets focus by default, and
 * that pulls focus back to itself on touches that reach it.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 使默认获取焦点
 */
public class FocusableScrollView extends ScrollView {

    public FocusableScrollView(Context context) {
        super(context);
        initFocusable();
    }

    public FocusableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusable();
    }

    public FocusableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusable();
    }

    private void initFocusable() {
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the event to the normal ScrollView handling, so scrolling
                // still works.
                return false;
            }
        });
    }
}
