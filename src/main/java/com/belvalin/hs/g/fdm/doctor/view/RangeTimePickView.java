/*
 * Presents a dialog for picking a time range within one half of the day, using a morning/afternoon
 * wheel and start and end wheels for hour and minute. The hour wheels hold positions 0–11, and
 * their shown values come from an adapter set to either 0–11 or 12–23. The half-of-day wheel,
 * setItem and setHourRange swap both hour adapters together, so start and end share one half. The
 * constructor seeds the wheels from the clock. On submit, onClick checks start against end,
 * reports through RangeTimePickListener, writes a 24-hour text into targetView when that is a
 * TextView, and closes. Delete reports the selection without closing.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.picker.adapter.ArrayWheelAdapter;
import com.belvalin.hs.g.fdm.common.view.picker.adapter.NumericWheelAdapter;
import com.belvalin.hs.g.fdm.common.view.picker.listener.OnWheelItemSelectedListener;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.RangeTimePickItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RangeTimePickView extends PickerDialog implements View.OnClickListener {

    private final TextView titleView;

    private Context context;

    private TextView cancelView, submitView;

    private Button deleteButton;

    private WheelView dayRangeWheel;

    private WheelView startHourWheel;

    private WheelView startMinWheel;

    private WheelView endHourWheel;

    private WheelView endMinWheel;

    private RangeTimePickListener listener;

    private View targetView;

    public enum RangeMode{

        ALL,

        RANGE_ONE_RANGE,

        ONE_RANGE;

    }

    public RangeTimePickView(Activity activity, RangeMode mode) {


        this(activity, mode, 2);

    }


    public RangeTimePickView(Activity activity, RangeMode mode, int size) {

        super(activity);
        context = activity;
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The layout must be inflated before the findView calls below, which look up ids inside
        // it.
        mInflater.inflate(R.layout.range_pickerview_time, contentContainer);

        //绑定头部 取消和确定按钮

        submitView = (TextView) findView(R.id.btnSubmit);
        // onClick dispatches on these string tags.
        submitView.setTag("submit");
        cancelView = (TextView) findView(R.id.btnCancel);
        cancelView.setTag("cancel");
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The delete button gets a third tag, "delete", handled in the last branch of onClick.
        deleteButton = (Button) findView(R.id.btn_del);
        deleteButton.setTag("delete");
        deleteButton.setOnClickListener(this);

        titleView = (TextView) findView(R.id.tvTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        //初始化时间日期的起始值
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // hour runs 0–23 and minute 0–59, and both seed the wheel positions below.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        //绑定默认要显示的滚轮


        dayRangeWheel = (WheelView) findView(R.id.day_range);

        startHourWheel = (WheelView) findView(R.id.start_hour);
        TextView startTagTextView = (TextView) findView(R.id.tv_start_tag);
        startMinWheel = (WheelView) findView(R.id.start_min);
        TextView rangeTextView = (TextView) findView(R.id.tv_range);
        endHourWheel = (WheelView) findView(R.id.end_hour);
        TextView endTagTextView = (TextView) findView(R.id.tv_end_tag);
        endMinWheel = (WheelView) findView(R.id.end_min);


        // Both helpers act on all five wheel fields, so they must run after every findView above
        // or they would meet null fields.
        setVisibleItemCount(5);

        setWheelTextSize(16F);

        // With only two entries, dayRange is 0 or 1 in the rest of this class.
        List<String> dayRangeArrray = new ArrayList<>();
        dayRangeArrray.add("上午");
        dayRangeArrray.add("下午");


        dayRangeWheel.setAdapter(new ArrayWheelAdapter<>(dayRangeArrray));


        // Hour 11 and earlier counts as morning. The position is hour % 12, so 9 gives index 9
        // shown as 9, and 14 gives index 2 shown as 14 on the 12–23 adapter.
        if (hour <= 11) {

            dayRangeWheel.setCurrentItem(0); //上午

            startHourWheel.setAdapter(new NumericWheelAdapter(0, 11));


            startHourWheel.setCurrentItem(hour % 12);

            endHourWheel.setAdapter(new NumericWheelAdapter(0, 11));
        } else {

            dayRangeWheel.setCurrentItem(1); //下午

            startHourWheel.setAdapter(new NumericWheelAdapter(12, 23));

            startHourWheel.setCurrentItem(hour % 12);


            endHourWheel.setAdapter(new NumericWheelAdapter(12, 23));
        }


        // The end hour defaults to one position after the start hour, but no further than the last
        // position. For example, a 14:xx start gives index 3, shown as 15.
        endHourWheel.setCurrentItem(Math.min(hour % 12 + 1, 11));


        startMinWheel.setAdapter(new NumericWheelAdapter(0, 59));

        // The minute adapter starts at 0, so the index equals the current minute.
        startMinWheel.setCurrentItem(minute);

        endMinWheel.setAdapter(new NumericWheelAdapter(0, 59));

        // The end minute always opens at 0, whatever the start minute.
        endMinWheel.setCurrentItem(0);



        // Switching the half of day replaces both hour adapters: index 0 gives 0–11 and any other
        // index 12–23. The check reads getCurrentItem rather than the index argument.
        dayRangeWheel.setOnItemSelectedListener(new OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (dayRangeWheel.getCurrentItem() == 0) {

                    startHourWheel.setAdapter(new NumericWheelAdapter(0, 11));

                    endHourWheel.setAdapter(new NumericWheelAdapter(0, 11));
                } else {
                    startHourWheel.setAdapter(new NumericWheelAdapter(12, 23));

                    endHourWheel.setAdapter(new NumericWheelAdapter(12, 23));
                }

            }
        });

    }

    /**
     * Applies one size to all five wheels, calling setCustomTextSize(false) on each before
     * setTextSize.
     */
    private void setWheelTextSize(float size) {

        dayRangeWheel.setCustomTextSize(false);
        startHourWheel.setCustomTextSize(false);
        startMinWheel.setCustomTextSize(false);
        endHourWheel.setCustomTextSize(false);
        endMinWheel.setCustomTextSize(false);

        dayRangeWheel.setTextSize(size);
        startHourWheel.setTextSize(size);
        startMinWheel.setTextSize(size);
        endHourWheel.setTextSize(size);
        endMinWheel.setTextSize(size);


    }

    /**
     * Gives all five wheels the same number of visible rows.
     */
    private void setVisibleItemCount(int count) {

        dayRangeWheel.setItemsVisible(count);
        startHourWheel.setItemsVisible(count);
        startMinWheel.setItemsVisible(count);
        endHourWheel.setItemsVisible(count);
        endMinWheel.setItemsVisible(count);


    }

    /**
     * Hours in the item may be 0–23 and are reduced to a wheel position with % 12. dayRange 1
     * switches the adapters to 12–23 and dayRange 0 switches them to 0–11. Any other value keeps
     * the current hour range.
     */
    public void setItem(RangeTimePickItem item) {
        // Minutes are used as positions directly, matching the 0–59 adapters. Hours 13 and 1 both
        // map to position 1, and only dayRange decides which of them is shown.
        dayRangeWheel.setCurrentItem(item.dayRange);
        startHourWheel.setCurrentItem(item.startHour % 12);
        endHourWheel.setCurrentItem(item.endHour % 12);
        startMinWheel.setCurrentItem(item.startMin);
        endMinWheel.setCurrentItem(item.endMin);

        if (item.dayRange == 1) {

            startHourWheel.setAdapter(new NumericWheelAdapter(12, 23));
            endHourWheel.setAdapter(new NumericWheelAdapter(12, 23));
        } else if (item.dayRange == 0) {
            startHourWheel.setAdapter(new NumericWheelAdapter(0, 11));
            endHourWheel.setAdapter(new NumericWheelAdapter(0, 11));
        }

    }


    public interface RangeTimePickListener {

        void onSubmit(RangeTimePickItem item);

        void onDelete(RangeTimePickItem item);
    }

    public void setListener(RangeTimePickListener listener) {
        this.listener = listener;
    }


    /**
     * 设置取值范围
     *
     * @param range sw:上午 xw:下午
     */
    public void setHourRange(String range) {

        // "sw" locks the wheels to morning and "xw" to afternoon, and both hide the half-of-day
        // wheel so it can no longer be switched. Any other string, null included, changes nothing.
        if ("sw".equals(range)) {
            startHourWheel.setAdapter(new NumericWheelAdapter(0, 11));
            endHourWheel.setAdapter(new NumericWheelAdapter(0, 11));

            dayRangeWheel.setCurrentItem(0);
            dayRangeWheel.setVisibility(View.GONE);



        } else if ("xw".equals(range)) {
            startHourWheel.setAdapter(new NumericWheelAdapter(12, 23));
            endHourWheel.setAdapter(new NumericWheelAdapter(12, 23));
            dayRangeWheel.setCurrentItem(1);
            dayRangeWheel.setVisibility(View.GONE);

        }

    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        // 分别设置各个wheelView是否循环滚动
        dayRangeWheel.setCyclic(cyclic);
        startHourWheel.setCyclic(cyclic);
        startMinWheel.setCyclic(cyclic);
        endHourWheel.setCyclic(cyclic);
        endMinWheel.setCyclic(cyclic);
    }


    public void setDeleteVisibility(int visibility) {

        // Only View.VISIBLE, INVISIBLE or GONE are accepted; any other int is logged and the
        // button keeps its state.
        if (visibility != View.GONE && visibility != View.INVISIBLE && visibility != View.VISIBLE) {
            LogUtils.log("RangeTimePickView 中 setVisibility 传参出错 !");
            return;
        }


        deleteButton.setVisibility(visibility);

    }



    /**
     * Hours are stored as wheel positions 0–11, not clock hours, so a caller adds 12 itself when
     * dayRange is 1, as onClick does for the text.
     */
    public RangeTimePickItem getSelectedItem(){
        RangeTimePickItem item  = new RangeTimePickItem();
        item.dayRange = dayRangeWheel.getCurrentItem();
        item.startHour = startHourWheel.getCurrentItem();
        item.startMin = startMinWheel.getCurrentItem();
        item.endHour = endHourWheel.getCurrentItem();
        item.endMin = endMinWheel.getCurrentItem();
        return item;
    }



    @Override
    public void onClick(View v) {
        // A view with any tag other than the three handled here does nothing.
        String tag = (String) v.getTag();
        if ("cancel".equals(tag)) {
            dismissPicker();
            return;
        }
        if ("submit".equals(tag)) {

            RangeTimePickItem item = getSelectedItem() ;



            int startHour = item.startHour;

            int endHour = item.endHour;

            // Both hours are positions within the same half, so the afternoon offset does not
            // affect the comparison. 10:30~10:15 fails on minutes, while an equal start and end
            // such as 9:30~9:30 passes. On failure the dialog stays open.
            if( ( startHour >  endHour) || ( startHour == endHour && item.startMin > item.endMin) ){

                DialogToastUtils.showToast(context, "请合理选择时间");

                return ;
            }


            if (listener != null) {

                listener.onSubmit(item);
            }
            if (targetView != null && targetView instanceof TextView) {

                TextView view = (TextView) targetView;

                // Example: dayRange 1 with start position 2, minute 5 and end position 3, minute 0
                // gives "14:5~15:0". Minutes are not zero-padded.
                int hourOffset = item.dayRange == 1 ? 12 : 0;
                view.setText((item.startHour + hourOffset) +":" +item.startMin +"~" +(item.endHour + hourOffset) +":"+item.endMin);


                // The tag keeps the item with hours as positions, without the offset used in the
                // text.
                targetView.setTag(item);

                // The log prints raw positions, so afternoon times appear without the added 12.
                LogUtils.log("测试选中: " + item.startHour+":"+item.startMin+"~"+item.endHour+":"+item.endMin);
            }
            dismissPicker();


        } else if ("delete".equals(tag)) {


            // Delete takes whatever the wheels show, skips the start-before-end check and does not
            // dismiss the dialog here.
            RangeTimePickItem item = getSelectedItem() ;



            if (listener != null) {

                listener.onDelete(item);
            }

        }

    }



}
