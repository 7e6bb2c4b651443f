package com.belvalin.hs.g.fdm.doctor.view.calendarkit.holder;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.belvalin.hs.g.fdm.doctor.view.calendar.view.CalendarCell;

import java.util.Set;

/**
 * Draws the days of a month page. The page hands over itself, pointed at the day being drawn
 * (CalendarCell.getDay and getState), and the holder draws that day into the bounds given.
 */
public interface CalendarViewHolder {

    /** The holder that draws each day. */
    CalendarViewHolder getDayView();

    /** Brings the holder's views up to date for the day the cell is at. */
    void refreshView();

    /** Dates ("yyyy-MM-dd") that are shown as marked. */
    void setMarkedDates(Set<String> markedDates);

    void drawDay(CalendarCell cell, Canvas canvas, Rect bounds);
}
