package com.belvalin.hs.g.fdm.doctor.view.calendarview.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date of the calendar views: year, month (1-12) and day of month. toString gives
 * "yyyy-MM-dd", the form the schedule records use.
 */
public class CalendarDay {

    public int year;
    public int month;
    public int day;

    /** Labels put on this day for how it is shown; see resetDecorations. */
    private final List<String> decorations = new ArrayList<>();

    /** Today. */
    public CalendarDay() {
        this(Calendar.getInstance());
    }

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CalendarDay(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Moves by whole months, keeping the day where the month has it: 2024-01-31 plus one month
     * is 2024-02-29.
     */
    public void addMonths(int months) {
        int index = year * 12 + (month - 1) + months;
        year = index / 12;
        month = index % 12 + 1;
        day = Math.min(day, daysInMonth(year, month));
    }

    /** The date that many days away (negative goes back). */
    public CalendarDay plusDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDay(calendar);
    }

    /** 0 for Sunday up to 6 for Saturday. */
    public int dayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean isSameDate(CalendarDay other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    public boolean isSameMonth(CalendarDay other) {
        return other != null && year == other.year && month == other.month;
    }

    /** The month label of the calendar header, e.g. "2024年5月". */
    public String getDateText() {
        return year + "年" + month + "月";
    }

    /** Drops the labels, for a day shown plainly again. */
    public void resetDecorations() {
        decorations.clear();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
