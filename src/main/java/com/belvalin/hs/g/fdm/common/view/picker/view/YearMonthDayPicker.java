/*
 * Builds a date chooser, with time in mode ALL, from five WheelViews in one horizontal row. Each
 * wheel's index maps to its value through the adapter's minimum: year = startYear + index, month
 * and day = index + 1, hour and minute = index. Whenever the year or month wheel settles on a new
 * item, and after every change of date or year range, fitDays rebuilds the day wheel for that
 * month's length. Wheels a mode hides are still built, so every method can touch all five.
 */
package com.belvalin.hs.g.fdm.common.view.picker.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.adapter.NumericWheelAdapter;
import com.belvalin.hs.g.fdm.common.view.picker.listener.OnWheelItemSelectedListener;
import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Year, month and day wheels side by side in the given view (in mode ALL also hour and minute;
 * in YEAR_MONTH no day). A view that is not a ViewGroup is replaced by a row that holds them. The
 * day wheel always offers the days of the chosen month.
 */
public class YearMonthDayPicker {
    private final DatePickerDialog.DatePickerMode mode;
    private final WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private int startYear;
    private int endYear;

    public YearMonthDayPicker(View view, DatePickerDialog.DatePickerMode mode) {
        this.mode = mode;
        LinearLayout row = new LinearLayout(view.getContext());
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            // The row takes the replaced view's id, position and layout params, so lookups by that
            // id and the parent's layout find the row instead.
            row.setId(view.getId());
            parent.addView(row, index, view.getLayoutParams());
        }
        Calendar now = Calendar.getInstance();
        // The default range is the current year ±10, which is 21 years; setStartYear and
        // setEndYear change it.
        startYear = now.get(Calendar.YEAR) - 10;
        endYear = now.get(Calendar.YEAR) + 10;
        yearWheel = addWheel(row, true, new NumericWheelAdapter(startYear, endYear));
        monthWheel = addWheel(row, true, new NumericWheelAdapter(1, 12));
        // Hidden wheels are set GONE rather than left unbuilt, so the fields are never null.
        dayWheel = addWheel(row, mode != DatePickerDialog.DatePickerMode.YEAR_MONTH, new NumericWheelAdapter(1, 31));
        hourWheel = addWheel(row, mode == DatePickerDialog.DatePickerMode.ALL, new NumericWheelAdapter(0, 23));
        minuteWheel = addWheel(row, mode == DatePickerDialog.DatePickerMode.ALL, new NumericWheelAdapter(0, 59));
        OnWheelItemSelectedListener fitDays = new OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fitDays();
            }
        };
        // Only year and month change a month's length. WheelView calls these listeners only when a
        // user gesture settles on a different item, never from setCurrentItem.
        yearWheel.setOnItemSelectedListener(fitDays);
        monthWheel.setOnItemSelectedListener(fitDays);
        // WheelView starts cyclic; the date wheels are made non-cyclic so out-of-range indexes
        // clamp instead of wrapping.
        setCyclic(false);
    }

    private WheelView addWheel(LinearLayout row, boolean shown, NumericWheelAdapter adapter) {
        WheelView wheel = new WheelView(row.getContext());
        wheel.setAdapter(adapter);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // A cleared Calendar set to day 1 of the chosen month gives that month's length from
        // getActualMaximum, e.g. 28 for February 2023 and 29 for February 2024.
        c.set(getYear(), getMonth() - 1, 1);
        // The day is read before the adapter is replaced. On a non-cyclic wheel setCurrentItem
        // then clamps it, so 31 March moved to February 2023 becomes 28 February.
        int day = getDay();
        dayWheel.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setCurrentItem(day - 1);
    }

    public void setStartYear(int startYear) {
        // The year is read before startYear changes, since getYear depends on it, and is then
        // clamped into the new range: with 2014 to 2034 and 2020 chosen, setStartYear(2022) gives
        // index max(0, min(12, -2)) = 0, so the year becomes 2022.
        int year = getYear();
        this.startYear = startYear;
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearWheel.setCurrentItem(Math.max(0, Math.min(endYear - startYear, year - startYear)));
        fitDays();
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
        resetYears();
    }

    private void resetYears() {
        int year = getYear();
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearWheel.setCurrentItem(Math.max(0, Math.min(endYear - startYear, year - startYear)));
        fitDays();
    }

    /** month is 0-based, as Calendar.MONTH. A year outside the range goes to its nearest end. */
    public void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(Math.max(0, Math.min(endYear - startYear, year - startYear)));
        // The 0-based month is the wheel index as it stands, because the month adapter starts at
        // 1.
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(0);
        fitDays();
        // The day is set after fitDays has sized the day wheel for the new month, so it clamps to
        // that month: setDate(2023, 1, 30) gives 28 February on a non-cyclic wheel.
        dayWheel.setCurrentItem(day - 1);
    }

    public void setTime(int hour, int minute) {
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    public int getYear() {
        return startYear + yearWheel.getCurrentItem();
    }

    /** 1 to 12. */
    public int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    /** The chosen day; 1 when the mode has no day wheel. */
    public int getDay() {
        return mode == DatePickerDialog.DatePickerMode.YEAR_MONTH ? 1 : dayWheel.getCurrentItem() + 1;
    }

    /** The chosen day as yyyy-MM-dd. */
    public String getDateString() {
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    /** The chosen moment; hour and minute are 0 unless the mode is ALL. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean time = mode == DatePickerDialog.DatePickerMode.ALL;
        // The Calendar was cleared, so seconds and milliseconds are 0; subtracting 1 turns the
        // month back into Calendar's 0-based form.
        c.set(getYear(), getMonth() - 1, getDay(), time ? hourWheel.getCurrentItem() : 0,
                time ? minuteWheel.getCurrentItem() : 0);
        return c.getTime();
    }
}
