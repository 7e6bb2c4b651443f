/*
 * Tests the calendar's date arithmetic and its month adapter driven through a real pager. The
 * second test puts a MonthPager with a CalendarAdapter and a CalendarIndicator in a Robolectric
 * activity. It lays them out at 700×600, then reads the page the adapter built for May 2024. It
 * taps cells at pixel positions and presses the indicator's next button. One list records the
 * calendar listener and page listener calls in order, and the last assertion checks the whole
 * sequence.
 */
package com.belvalin.hs.g.fdm.doctor.view.calendarview.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CalendarDayView;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CalendarIndicator;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.CalendarCell;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.MonthPager;
import com.belvalin.hs.g.fdm.doctor.view.calendarkit.state.DayState;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.listener.CalendarListener;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarAdapterTest {

    /**
     * The pager position where the test seeds May 2024; START ± 1 are its neighbouring months.
     */
    private static final int START = MonthPager.START_POSITION;

    /**
     * Shared by both listeners, so one assertion can check the order of day, month and page events
     * across them.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void addMonthsKeepsTheDayWhereTheMonthHasIt() {
        // Adding a month clamps the day: Jan 31 + 1 month becomes Feb 29 (2024 is a leap year).
        // The later steps keep 29 and do not return to 31, so +11 months gives 2025-01-29 and −14
        // months gives 2023-11-29.
        CalendarDay day = new CalendarDay(2024, 1, 31);
        day.addMonths(1);
        assertEquals("2024-02-29", day.toString());
        day.addMonths(11);
        assertEquals("2025-01-29", day.toString());
        day.addMonths(-14);
        assertEquals("2023-11-29", day.toString());
    }

    @Test
    public void pagesShowSixWeeksFromTheSundayAndTapsSelectOrMove() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDayView dayView = new CalendarDayView(context, R.layout.layout_custom_day);
        CalendarAdapter adapter = new CalendarAdapter(context, listener(), CalendarMode.Type.MONTH, dayView);
        // Seeds position START with May 2024 and selects May 15, which is why index 17 is later
        // expected to be SELECT.
        adapter.showMonth(new CalendarDay(2024, 5, 15), START);
        MonthPager pager = new MonthPager(context);
        pager.setAdapter(adapter);
        CalendarIndicator indicator = new CalendarIndicator(context);
        indicator.setMonthPager(pager);
        indicator.setPageListener(new CalendarIndicator.CalendarPageListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                events.add("page " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // attached and laid out, the pager instantiates the pages around START
        context.setContentView(pager);
        // Exact specs make each of the 7 columns 700/7 = 100 px wide and each of the 6 rows 600/6
        // = 100 px tall.
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 700, 600);

        // The test reads the adapter's cells at position % 3, so the page for START and the one
        // for START + 1 sit in different slots.
        CalendarCell may = adapter.getCells().get(START % 3);
        assertEquals("2024年5月", may.getSeedDate().getDateText());
        // May 1, 2024 is a Wednesday, so the grid starts on the Sunday before, Apr 28 (index 0).
        // May 1 is index 3, May 15 is 3 + 14 = 17, and June 1 is 3 + 31 = 34.
        assertEquals("2024-04-28", may.getDay(0).toString());
        assertEquals(DayState.PAST_MONTH, may.getState(0));
        assertEquals("2024-05-01", may.getDay(3).toString());
        assertEquals(DayState.CURRENT_MONTH, may.getState(3));
        assertEquals(DayState.SELECT, may.getState(17));
        assertEquals("2024-06-01", may.getDay(34).toString());
        assertEquals(DayState.NEXT_MONTH, may.getState(34));
        assertEquals("2024年6月", adapter.getCells().get((START + 1) % 3).getSeedDate().getDateText());

        // a row and a column are 100 px each: (250, 250) is row 2, column 2
        tap(may, 250, 250);
        // Row 2, column 2 is index 2·7 + 2 = 16, which is May 14. The selection moves there from
        // index 17.
        assertEquals(DayState.SELECT, may.getState(16));
        assertEquals(DayState.CURRENT_MONTH, may.getState(17));
        // (650, 450) is row 4, column 6, index 34, June 1. (50, 50) is index 0, Apr 28. The
        // expected events show these adjacent-month taps report month changes (START + 1, then
        // START − 1) rather than day selections, yet Apr 28 still ends up as the selected day.
        tap(may, 650, 450);
        tap(may, 50, 50);
        assertEquals("2024-04-28", CalendarAdapter.getSelectedDay().toString());

        indicator.findViewById(R.id.but_next).performClick();
        assertEquals(START + 1, pager.getCurrentPosition());

        may.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)));
        // The day view is shared by every cell it draws. After drawing all 42 cells it holds the
        // last one, index 41: June 1 + 7 = June 8.
        assertEquals("8", ((TextView) dayView.findViewById(R.id.date)).getText().toString());

        assertEquals("[day 2024-05-14, month " + (START + 1) + ", month " + (START - 1) + ", page " + (START + 1) + "]",
                events.toString());
    }

    private CalendarListener listener() {
        return new CalendarListener() {
            @Override
            public void onDaySelected(CalendarDay date) {
                events.add("day " + date);
            }

            @Override
            public void onMonthChanged(int monthPosition) {
                events.add("month " + monthPosition);
            }
        };
    }

    /**
     * Sends a down and an up at one point with the same timestamps, through the view's normal
     * touch dispatch.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
