package com.belvalin.hs.g.fdm.doctor.view.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.belvalin.hs.g.fdm.doctor.view.calendarkit.holder.CalendarViewHolder;
import com.belvalin.hs.g.fdm.doctor.view.calendarkit.state.DayState;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

/**
 * One page of the month pager: six weeks, Sunday first, around the month of its seed date. The
 * days are drawn one by one through the holder, which reads getDay and getState while this page
 * is at that day.
 */
public class CalendarCell extends View {

    public static final int ROWS = 6;
    public static final int COLUMNS = 7;

    public interface OnDayTapListener {
        void onDayTap(CalendarCell cell, int index);
    }

    private final CalendarViewHolder holder;
    private final OnDayTapListener tapListener;
    private final CalendarDay[] days = new CalendarDay[ROWS * COLUMNS];
    private final DayState[] states = new DayState[ROWS * COLUMNS];
    private CalendarDay seedDate;
    private int position;
    private int current;
    private final Rect bounds = new Rect();

    public CalendarCell(Context context, CalendarViewHolder holder, OnDayTapListener tapListener) {
        super(context);
        this.holder = holder;
        this.tapListener = tapListener;
    }

    /**
     * Lays out the month of seed for pager position; a day equal to selected is SELECT, days
     * outside the month are PAST_MONTH or NEXT_MONTH.
     */
    public void showMonth(int position, CalendarDay seed, CalendarDay selected) {
        this.position = position;
        seedDate = new CalendarDay(seed.year, seed.month, 1);
        CalendarDay first = seedDate.plusDays(-seedDate.dayOfWeek());
        for (int i = 0; i < days.length; i++) {
            days[i] = first.plusDays(i);
        }
        select(selected);
    }

    /** Re-marks the selection; the days stay. */
    public void select(CalendarDay selected) {
        for (int i = 0; i < days.length; i++) {
            CalendarDay day = days[i];
            if (!day.isSameMonth(seedDate)) {
                boolean before = day.year < seedDate.year || (day.year == seedDate.year && day.month < seedDate.month);
                states[i] = before ? DayState.PAST_MONTH : DayState.NEXT_MONTH;
            } else if (day.isSameDate(selected)) {
                states[i] = DayState.SELECT;
            } else {
                states[i] = DayState.CURRENT_MONTH;
            }
        }
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    /** The first day of the page's month. */
    public CalendarDay getSeedDate() {
        return seedDate;
    }

    /** The day being drawn. */
    public CalendarDay getDay() {
        return days[current];
    }

    public DayState getState() {
        return states[current];
    }

    public CalendarDay getDay(int index) {
        return days[index];
    }

    public DayState getState(int index) {
        return states[index];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seedDate == null) {
            return;
        }
        int width = getWidth() / COLUMNS;
        int height = getHeight() / ROWS;
        for (int i = 0; i < days.length; i++) {
            current = i;
            int left = (i % COLUMNS) * width;
            int top = (i / COLUMNS) * height;
            bounds.set(left, top, left + width, top + height);
            holder.getDayView().drawDay(this, canvas, bounds);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && seedDate != null && getWidth() > 0 && getHeight() > 0) {
            int column = Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth()));
            int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
            tapListener.onDayTap(this, row * COLUMNS + column);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
