package com.belvalin.hs.g.fdm.doctor.view.calendarview.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belvalin.hs.g.fdm.doctor.view.calendar.view.CalendarCell;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.MonthPager;
import com.belvalin.hs.g.fdm.doctor.view.calendarkit.holder.CalendarViewHolder;
import com.belvalin.hs.g.fdm.doctor.view.calendarkit.state.DayState;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.listener.CalendarListener;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

import java.util.ArrayList;
import java.util.Set;

/**
 * Month pages (CalendarMode.Type.MONTH, the one mode there is) for a MonthPager. Three page
 * views are reused by position modulo 3; position MonthPager.START_POSITION shows the month of
 * the anchor (at first the current month), and each page further shows one month further.
 * The selected day is kept for the whole calendar.
 */
public class CalendarAdapter extends PagerAdapter implements CalendarCell.OnDayTapListener {

    private static CalendarDay selectedDay = new CalendarDay();

    private final CalendarListener listener;
    private final CalendarViewHolder dayView;
    private final ArrayList<CalendarCell> cells = new ArrayList<>();
    /** The month at START_POSITION. */
    private CalendarDay anchor = new CalendarDay();

    public CalendarAdapter(Context context, CalendarListener listener, CalendarMode.Type mode, CalendarViewHolder dayView) {
        this.listener = listener;
        this.dayView = dayView;
        selectedDay = new CalendarDay();
        for (int i = 0; i < 3; i++) {
            cells.add(new CalendarCell(context, dayView, this));
        }
    }

    /** A copy of the selected day. */
    public static CalendarDay getSelectedDay() {
        return copy(selectedDay);
    }

    public ArrayList<CalendarCell> getCells() {
        return cells;
    }

    /** The set is kept, not copied: change it and call notifyDataChanged. */
    public void setMarkedDates(Set<String> markedDates) {
        dayView.getDayView().setMarkedDates(markedDates);
    }

    /** Redraws the pages, e.g. after the marked dates changed. */
    public void notifyDataChanged() {
        for (CalendarCell cell : cells) {
            cell.invalidate();
        }
    }

    public void selectDay(CalendarDay day) {
        selectedDay = copy(day);
        for (CalendarCell cell : cells) {
            if (cell.getSeedDate() != null) {
                cell.select(selectedDay);
            }
        }
    }

    /** Selects day and shows its month at position, the months around it on either side. */
    public void showMonth(CalendarDay day, int position) {
        selectedDay = copy(day);
        anchor = copy(day);
        anchor.addMonths(MonthPager.START_POSITION - position);
        for (CalendarCell cell : cells) {
            if (cell.getSeedDate() != null) {
                cell.showMonth(cell.getPosition(), monthAt(cell.getPosition()), selectedDay);
            }
        }
    }

    /** The first day of the month shown at position. */
    public CalendarDay monthAt(int position) {
        CalendarDay month = new CalendarDay(anchor.year, anchor.month, 1);
        month.addMonths(position - MonthPager.START_POSITION);
        return month;
    }

    @Override
    public void onDayTap(CalendarCell cell, int index) {
        DayState state = cell.getState(index);
        selectedDay = copy(cell.getDay(index));
        if (state == DayState.PAST_MONTH) {
            listener.onMonthChanged(cell.getPosition() - 1);
        } else if (state == DayState.NEXT_MONTH) {
            listener.onMonthChanged(cell.getPosition() + 1);
        } else {
            selectDay(selectedDay);
            listener.onDaySelected(copy(selectedDay));
        }
    }

    @Override
    public int getCount() {
        return MonthPager.START_POSITION * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarCell cell = cells.get(position % cells.size());
        if (cell.getParent() != null) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        cell.showMonth(position, monthAt(position), selectedDay);
        container.addView(cell);
        return cell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        CalendarCell cell = (CalendarCell) object;
        // A reused page that already shows another position stays.
        if (cell.getPosition() == position) {
            container.removeView(cell);
        }
    }

    private static CalendarDay copy(CalendarDay day) {
        return new CalendarDay(day.year, day.month, day.day);
    }
}
