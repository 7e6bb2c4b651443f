/*
 * Shows a one-week date picker for medical technology appointments that starts today, and echoes
 * the chosen date in a text view. initViews() first writes today's date, then sets the
 * MaterialCalendarView to week mode, and then attaches the selection listener. The listener
 * records the picked day, its dateFormat string and a week text from DateUtils, and rewrites the
 * text view in chineseDateFormat.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.CalendarBackgroundDecorator;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class MedicalTechnologyOrderActivity extends BaseActivity {

    private TextView dateTextView;

    /**
     * 最后一次选中的日期
     */
    private String selectedDate;

    /**
     * The last day the listener accepted; a new selection equal to it is ignored.
     */
    private CalendarDay selectedDay;

    private String selectedWeekText;

    private MaterialCalendarView calendarView;

    @Override
    protected boolean shouldFitSystemWindows() {
        return true;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("医技预约");
        titleBar.setLeftImageResource(R.mipmap.ic_dark_gray_back);
        titleBar.hideDivider();
        titleBar.setTitleColor(getResources().getColor(R.color.gtc2));
        titleBar.setActionTextColor(getResources().getColor(R.color.gtc2));
        titleBar.setBackgroundColor(getResources().getColor(R.color.gbc1));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_medical_technology_order);
        dateTextView = (TextView) findViewById(R.id.tv_date);
        dateTextView.setText(DateUtils.chineseDateFormat.format(new Date()));

        initCalendar();
        setupDateListener();
    }

    /**
     * Builds a single week row that begins on today's weekday and runs to today + 6 days, so every
     * date in the row falls between the minimum and maximum and can be selected.
     */
    private void initCalendar() {

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        Calendar instanceCal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). It sets the first day of the row, and
        // it also gives the label index once 1 is subtracted. On a Wednesday (4), the row starts
        // on Wednesday, the maximum is the next Tuesday, and weekDays[3] becomes "今日".
        int weekDay = instanceCal.get(Calendar.DAY_OF_WEEK);
        instanceCal.add(Calendar.DAY_OF_MONTH, 6);

        MaterialCalendarView.StateBuilder builder = calendarView.state().edit();
        builder.setFirstDayOfWeek(weekDay);
        builder.setMinimumDate(new Date());
        builder.setMaximumDate(instanceCal);
        builder.setCalendarDisplayMode(CalendarMode.WEEKS);
        builder.commit();
        calendarView.setTopbarVisible(false);

        // Labels run Sunday first, so index DAY_OF_WEEK - 1 picks today's slot.
        final String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        weekDays[weekDay - 1] = "今日";
        calendarView.setWeekDayLabels(weekDays);
        //默认选中
        calendarView.setDateSelected(new Date(), true);
        selectedDay = new CalendarDay();
        CalendarBackgroundDecorator decorator = new CalendarBackgroundDecorator(this);
        calendarView.addDecorator(decorator);

    }

    private void setupDateListener() {
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only a newly selected day that differs from the last one updates the fields and
                // the text view; deselections and repeated days are ignored.
                if (selected && !date.equals(selectedDay)) {
                    selectedDay = date;
                    selectedDate = DateUtils.dateFormat.format(date.getDate());
                    selectedWeekText = DateUtils.getTomorrow(date.getDate());
                    LogUtils.debug("日历选中:" + DateUtils.dateFormat.format(date.getDate()));

                    dateTextView.setText(DateUtils.chineseDateFormat.format(selectedDay.getDate()));
                }
            }
        });
    }
}
