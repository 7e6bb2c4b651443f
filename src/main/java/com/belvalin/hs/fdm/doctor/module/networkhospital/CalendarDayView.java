/*
 * Draws one day cell of a calendar. refreshView first sets the day text, then applies the
 * marked-date colour and edited background, then the state colour and selected background, and
 * finally hands over to the base class. The state step reads the edited background set by the step
 * before it, so the order matters.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.BaseCalendarView;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.CalendarCell;
import com.belvalin.hs.g.fdm.doctor.view.calendarkit.state.DayState;
import com.belvalin.hs.g.fdm.doctor.view.calendarkit.holder.CalendarViewHolder;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

/**
 * 日历布局
 */
public class CalendarDayView extends BaseCalendarView {

    private TextView dateText;
    private TextView makerText;
    private View editedBackground;
    private View selectedBackground;


    /**
     * A date equal to this one is drawn as "今" in fake bold instead of its number.
     */
    private final CalendarDay lunarDate = new CalendarDay();

    /**
     * The layout passed as dayViewResId must contain all of these ids.
     */
    public CalendarDayView(Context context, int dayViewResId) {
        super(context, dayViewResId);

        dateText = findViewById(R.id.date);
        makerText = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        findViewById(R.id.today_background);
        editedBackground = findViewById(R.id.edited_background);
    }


    /**
     * 更新日期数字和color
     */
    private void updateDayStyle(CalendarCell cell) {
        // A day counts as edited only when its string form is in markedDates and the cell is in
        // the current month or selected. Days of neighbouring months never show the edited
        // background.
        if (markedDates.contains(cell.getDay().toString()) && (cell.getState() == DayState.CURRENT_MONTH ||
                cell.getState() == DayState.SELECT)) {
            dateText.setTextColor(Color.parseColor("#118deb"));
            editedBackground.setVisibility(View.VISIBLE);
        } else {
            dateText.setTextColor(Color.parseColor("#000000"));
            editedBackground.setVisibility(View.GONE);
        }
    }


    /**
     * 更新状态色
     */
    private void updateStateColor(DayState state) {
        // Runs after updateDayStyle, so its text colours override the ones set there. Only the
        // default branch restores the edited blue, by checking the edited background.
        int makerTextColor = R.color.gtc13;
        if (state == DayState.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(getResources().getColor(R.color.gtc1));
            makerTextColor = R.color.gtc1;
        } else if (state == DayState.NEXT_MONTH || state == DayState.PAST_MONTH) {
            selectedBackground.setVisibility(View.INVISIBLE);
            dateText.setTextColor(getResources().getColor(R.color.gtc5));
            makerTextColor = R.color.gtc13;
        } else {
            selectedBackground.setVisibility(View.INVISIBLE);
            // Decorations are reset only for cells that are neither selected nor in a neighbouring
            // month.
            cell.getDay().resetDecorations();
            dateText.setTextColor(getResources().getColor(R.color.gtc99));
            makerTextColor = R.color.gtc13;
            if (editedBackground.getVisibility() == View.VISIBLE) {
                dateText.setTextColor(Color.parseColor("#118deb"));//编辑过的显示色
            }
        }
        makerText.setTextColor(getResources().getColor(makerTextColor));
    }

    /**
     * 更新日期文本
     */
    private void updateDateText(CalendarDay date) {
        // Fake bold is set on the paint on every refresh, so a reused view that once showed "今"
        // goes back to normal weight. A null date leaves the text as it was.
        TextPaint tp = dateText.getPaint();
        if (date != null) {
            boolean fake = false;
            if (date.isSameDate(lunarDate)) {
                fake = true;
                dateText.setText("今");
            } else {
                dateText.setText(String.valueOf(date.day));
            }
            tp.setFakeBoldText(fake);
        }
    }

    @Override
    public CalendarViewHolder getDayView() {
        return this;
    }

    /**
     * 更新视图
     */
    @Override
    public void refreshView() {
        updateDateText(cell.getDay());
        updateDayStyle(cell);
        updateStateColor(cell.getState());
        super.refreshView();
    }

}
