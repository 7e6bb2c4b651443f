package com.belvalin.hs.g.fdm.doctor.view.calendarview.listener;

import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

public interface CalendarListener {

    /** A day of the page's own month was tapped. */
    void onDaySelected(CalendarDay date);

    /**
     * A day of the month before or after was tapped; it is already the selected day, and the
     * pager should move to monthPosition.
     */
    void onMonthChanged(int monthPosition);
}
