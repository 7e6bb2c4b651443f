/*
 * Drives a PullToRefreshView with synthetic touch gestures and records, in order, which refresh
 * listener each pull fires. setUp gives the view a 400 by 800 child and measures and lays it out
 * by hand, so the gestures have real sizes to work against.
 */
package com.belvalin.hs.g.fdm.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshViewTest {
    private PullToRefreshView view;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty call list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshView(activity);
        view.addView(new View(activity), 400, 800);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        view.setOnHeaderRefreshListener(v -> calls.add("header"));
        view.setOnFooterRefreshListener(v -> calls.add("footer"));
    }

    /**
     * Sends DOWN at y 400, then five MOVE events 20 ms apart that each add dy/5, then UP at 400
     * plus dy. For example, pull(300) passes 460, 520, 580, 640 and 700, and a positive dy drags
     * downward toward the header.
     */
    private void pull(float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 200, 400 + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 400 + dy, 0));
    }

    @Test
    public void pullsCallTheirListenerUntilCompleted() {
        pull(20);
        assertEquals(List.of(), calls); // too short a pull
        pull(300);
        pull(300); // still refreshing: no second call
        assertEquals(List.of("header"), calls);
        view.onHeaderRefreshComplete();
        // Completing the header refresh must put the content child back at zero translation.
        assertEquals(0f, view.getChildAt(0).getTranslationY(), 0);
        pull(-300);
        assertEquals(List.of("header", "footer"), calls);
        // Ending the footer load lets a later header pull fire again, which gives the third call.
        view.finishLoadMore();
        pull(300);
        assertEquals(List.of("header", "footer", "header"), calls);
    }

    @Test
    public void disabledDirectionsDoNothing() {
        view.setRefreshEnable(false);
        view.setLoadMoreEnable(false);
        pull(300);
        pull(-300);
        assertEquals(List.of(), calls);
    }
}
