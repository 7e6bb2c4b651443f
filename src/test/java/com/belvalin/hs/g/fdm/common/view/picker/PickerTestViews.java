/*
 * Test helpers that search a shown dialog's view tree for wheels or a labelled view, and that
 * scroll a WheelView with a slow synthetic drag.
 */
package com.belvalin.hs.g.fdm.common.view.picker;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;

import java.util.List;

/** Finds and moves the views of a shown picker. */
final class PickerTestViews {
    /** Drags the wheel by a finger, slowly (no fling), moving the items up by rows (down if negative). */
    static void drag(WheelView wheel, float rows) {
        // Width is fixed at 200 and height left unspecified, so the wheel chooses its own height
        // before layout.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
        // One row is taken as a seventh of the wheel's height; with a height of 700, rows 2 moves
        // the finger from 350 to 150.
        float from = wheel.getMeasuredHeight() / 2f, to = from - rows * wheel.getMeasuredHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        // The MOVE steps split the distance into tenths 100 ms apart, and the UP comes 2000 ms
        // after DOWN at the target point.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /**
     * Collects every WheelView in depth-first pre-order, parents before children.
     */
    static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) out.add((WheelView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given string, or null when
     * none does; contentEquals compares the CharSequence without turning it into a String.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
