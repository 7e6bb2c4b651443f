/*
 * Shows a picker dialog with a year-month-day wheel group and a three-item part-of-day wheel
 * (morning, afternoon, evening), and returns the choice as a RangeTimePickItem. The constructor
 * inflates the layout into the inherited content container and wires the cancel and confirm
 * buttons to onClick through string tags. It also opens the date wheels on tomorrow. On confirm,
 * onClick reads both wheels through getSelectedItem and rejects a date earlier than the current
 * moment. Otherwise it notifies the listener, writes the text into targetView when that is a
 * TextView, and closes the dialog.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.adapter.ArrayWheelAdapter;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.view.YearMonthDayPicker;
import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.RangeTimePickItem;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickView extends PickerDialog implements View.OnClickListener {

    private final TextView titleView;

    private Context context;

    private TextView cancelView, submitView;

    private WheelView dayRangeWheel;



    private OnDateSelectListener listener;

    private View targetView;

    private YearMonthDayPicker datePicker;

    private DatePickerDialog.DatePickerMode mode = DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public DatePickView(Activity activity, DatePickerDialog.DatePickerMode mode) {

        this(activity, mode, 2);

    }


    public DatePickView(Activity activity, DatePickerDialog.DatePickerMode mode, int size) {

        super(activity);
        context = activity;
        this.mode = mode;
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The layout must be inflated before the findView calls below, which look up the buttons
        // and wheels it contains.
        mInflater.inflate(R.layout.layout_time_picker_frame, contentContainer);

        //绑定头部 取消和确定按钮

        submitView = (TextView) findView(R.id.btnSubmit);
        // onClick tells the buttons apart by comparing these tags, not the view references.
        submitView.setTag("submit");
        cancelView = (TextView) findView(R.id.btnCancel);
        cancelView.setTag("cancel");
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);


        titleView = (TextView) findView(R.id.tvTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        //绑定默认要显示的滚轮

        View timeselectView = findView(R.id.timepicker);

        dayRangeWheel = (WheelView) findView(R.id.day_range);

        datePicker =  new YearMonthDayPicker(timeselectView, this.mode) ;


        //初始化时间日期的起始值
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());


        //当前之后的一天 开始可以选择的时间哦!
        calendar.add(Calendar.DAY_OF_MONTH,1);



        // These are read after the one-day shift, so on the last day of a year the start year is
        // already the next one; month is Calendar's zero-based value.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);


        // The date wheels span the start year and the year after it, and open on tomorrow.
        datePicker.setStartYear(year);
        datePicker.setEndYear(year + 1);
        datePicker.setDate(year, month, day);

        List<String> dayRangeArrray = new ArrayList<>();
        dayRangeArrray.add("上午");
        dayRangeArrray.add("下午");
        dayRangeArrray.add("晚上");


        // getSelectedItem reports this wheel's index, 0 to 2, as dayRange.
        dayRangeWheel.setAdapter(new ArrayWheelAdapter<>(dayRangeArrray));
        dayRangeWheel.setCurrentItem(0); //上午


    }


    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectListener {


        void onSelect(RangeTimePickItem item);

    }



    public void setTitle(String title){

        titleView.setText(title);
    }



    public void setCyclic(boolean cyclic) {
        // 分别设置各个滚轮是否循环滚动
        dayRangeWheel.setCyclic(cyclic);
        datePicker.setCyclic(cyclic);
    }




    /**
     * Builds a new item on each call from the current wheel positions, with no checks here;
     * dayRange is the part-of-day index and the date parts come straight from the picker.
     */
    public RangeTimePickItem getSelectedItem(){
        RangeTimePickItem item  = new RangeTimePickItem();
        item.dayRange = dayRangeWheel.getCurrentItem();

        item.year = datePicker.getYear() ;//年
        item.month = datePicker.getMonth();
        item.day = datePicker.getDay();
        return item;
    }



    @Override
    public void onClick(View v) {

        // A view whose tag is neither "cancel" nor "submit" causes nothing to happen.
        String tag = (String) v.getTag();
        if ("cancel".equals(tag)) {
            dismissPicker();
            return;
        }
        if ("submit".equals(tag)) {

            RangeTimePickItem item = getSelectedItem() ;


            // nowDate holds the current moment including its time of day.
            Date nowDate  = Calendar.getInstance().getTime();

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            try {



                Date date = null;

                // If parsing throws, the stack trace is printed and the selection still goes on to
                // the listener below without the date check.
                date = DateUtils.dateFormat.parse(datePicker.getDateString());

                // An earlier date closes the dialog and then shows the toast, and the listener is
                // not called.
                if(date.before(nowDate)){    //选择内容 < 现在时间
                    dismissPicker();
                    DialogToastUtils.showToast(context, "请合理选择日期");

                    return ;

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (listener != null) {

                listener.onSelect(item);
            }
            // The text comes from getStringTime, and the tag keeps the whole item alongside it.
            if (targetView != null && targetView instanceof TextView) {

                TextView view = (TextView) targetView;

                view.setText(item.getStringTime());


                targetView.setTag(item);

                LogUtils.log("测试选中: " + item.getStringTime());
            }
            // Reached only after a successful submit; the past-date branch dismisses on its own.
            dismissPicker();


        }
    }
}
