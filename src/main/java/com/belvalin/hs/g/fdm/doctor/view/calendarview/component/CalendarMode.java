package com.belvalin.hs.g.fdm.doctor.view.calendarview.component;

/**
 * What one page of the calendar shows.
 */
public class CalendarMode {

    public enum Type {
        /** A month: six weeks from the Sunday on or before its first day. */
        MONTH
    }
}
