package com.belvalin.hs.g.fdm.common.view.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.view.YearMonthDayPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date in the mode asked: year-month-day, year-month (day 1) or all (date, hour and
 * minute). Confirm writes the date into the target view, formatted, and keeps the Date itself as
 * that view's tag, then hands it to the listener. Each show starts at the target's tagged date, or
 * at now.
 */
public class DatePickerDialog extends PickerDialog {

    public enum DatePickerMode {
        YEAR_MONTH_DAY, YEAR_MONTH, ALL
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final YearMonthDayPicker picker;
    private SimpleDateFormat dateFormat;
    private View targetView;
    private OnDateSelectedListener listener;

    /** Years from ten before to ten after the current one. */
    public DatePickerDialog(Activity activity, DatePickerMode mode) {
        this(activity, mode, Calendar.getInstance().get(Calendar.YEAR) - 10,
                Calendar.getInstance().get(Calendar.YEAR) + 10);
    }

    public DatePickerDialog(Activity activity, DatePickerMode mode, int startYear, int endYear) {
        super(activity);
        addTitleRow(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        LinearLayout wheels = new LinearLayout(activity);
        contentContainer.addView(wheels, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        picker = new YearMonthDayPicker(wheels, mode);
        picker.setStartYear(startYear);
        picker.setEndYear(endYear);
        dateFormat = new SimpleDateFormat(mode == DatePickerMode.YEAR_MONTH ? "yyyy-MM"
                : mode == DatePickerMode.ALL ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * The callers pass a fifth number (0, 1 or 4) whose meaning none of them shows; it does not
     * change the dialog.
     */
    public DatePickerDialog(Activity activity, DatePickerMode mode, int startYear, int endYear, int unused) {
        this(activity, mode, startYear, endYear);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void bindTextView(TextView textView) {
        setTargetView(textView);
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(int style, int width, int x, int y, int gravity) {
        Calendar c = Calendar.getInstance();
        if (targetView != null && targetView.getTag() instanceof Date) c.setTime((Date) targetView.getTag());
        picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        super.show(style, width, x, y, gravity);
    }

    public void showAt(int style, int width, int x, int y, int gravity) {
        show(style, width, x, y, gravity);
    }

    private void confirm() {
        dismissPicker();
        Date date = picker.getDate();
        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(dateFormat.format(date));
            targetView.setTag(date);
        }
        if (listener != null) listener.onDateSelected(date);
    }
}
