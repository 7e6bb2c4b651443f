package com.belvalin.hs.g.fdm.doctor.view.calendarkit.state;

/**
 * How a day of a month page is shown: a day of that month, the selected day, or a day of the
 * month before or after that fills the page's first or last week.
 */
public enum DayState {
    CURRENT_MONTH,
    SELECT,
    PAST_MONTH,
    NEXT_MONTH
}
