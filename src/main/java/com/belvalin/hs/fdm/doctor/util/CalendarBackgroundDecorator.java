/*
 * Paints every day cell of a MaterialCalendarView with one background drawable, loaded once when
 * the decorator is built and shared by all cells; shouldDecorate accepts every day, so decorate
 * applies it everywhere.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.belvalin.hs.fdm.doctor.R;

public class CalendarBackgroundDecorator implements DayViewDecorator {
    private final Drawable drawable;

    public CalendarBackgroundDecorator(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.bg_order_calendar);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Unconditional: no day is excluded.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
