package com.belvalin.hs.g.fdm.doctor.view.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.belvalin.hs.g.fdm.doctor.view.calendarkit.holder.CalendarViewHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * A day layout used as a stamp: for each day of a page it is pointed at the day (cell), refreshed
 * by the subclass and drawn into that day's square.
 */
public abstract class BaseCalendarView extends FrameLayout implements CalendarViewHolder {

    /** The page being drawn, at the day being drawn. */
    protected CalendarCell cell;
    protected Set<String> markedDates = new HashSet<>();

    public BaseCalendarView(Context context, int dayViewResId) {
        super(context);
        LayoutInflater.from(context).inflate(dayViewResId, this, true);
    }

    @Override
    public void setMarkedDates(Set<String> markedDates) {
        this.markedDates = markedDates;
    }

    /** Subclasses update their views, then call this; the base has nothing of its own to update. */
    @Override
    public void refreshView() {
    }

    @Override
    public void drawDay(CalendarCell cell, Canvas canvas, Rect bounds) {
        this.cell = cell;
        refreshView();
        measure(View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY));
        layout(0, 0, bounds.width(), bounds.height());
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        draw(canvas);
        canvas.restore();
    }
}
