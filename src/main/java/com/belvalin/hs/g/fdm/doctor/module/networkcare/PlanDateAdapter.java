/*
 * Shows numbered plan visits, each with its chosen date and time interval or a prompt, and lets
 * the user pick a time for a visit through a date picker. Each bind creates a new DatePickView on
 * the context, which must be an Activity. The picker's selection is forwarded, with the bound
 * position, to the listener set through setListener. A visit's picker opens only when the previous
 * visit already has a planConfirmDate, so dates are filled in order. The last row shows a spacer.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RangeTimePickItem;
import com.belvalin.hs.fdm.doctor.util.NumberUtils;
import com.belvalin.hs.g.fdm.doctor.view.DatePickView;

import java.util.List;

public class PlanDateAdapter extends BaseAdapter2<CareDetailItem.DetailBean.PlansBean, RecyclerView.ViewHolder> {

    /**
     * Receives picked times. While it is null, selections are only logged.
     */
    private OnTimePickedListener listener2;

    public interface OnTimePickedListener {
        void onTimePicked(RangeTimePickItem item, int position);
    }

    public void setListener(OnTimePickedListener listener) {
        listener2 = listener;
    }

    PlanDateAdapter(Context context, List<CareDetailItem.DetailBean.PlansBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanDateViewHolder(inflater.inflate(R.layout.item_care_advice_date_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
        CareDetailItem.DetailBean.PlansBean item = items.get(position);
        final PlanDateViewHolder holder = (PlanDateViewHolder)_holder;

        // A fresh picker is built on every bind, even for null items. Casting the context to
        // Activity throws ClassCastException for any other context.
        final DatePickView datePickView = new DatePickView((Activity)context, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY);
        datePickView.setCyclic(false);
        datePickView.setTitle("添加时段");
        datePickView.setListener(new DatePickView.OnDateSelectListener() {
            @Override
            public void onSelect(RangeTimePickItem value) {
                LogUtils.debug("测试可用: " + value.getStringTime() + "位置:" + position + "---" + holder.getAdapterPosition());
                if (listener2 != null) {//点击触发事件
                    // Sends the position captured at bind time, not the holder's current adapter
                    // position. The log line prints both values.
                    listener2.onTimePicked(value, position);
                }
            }
        });

        if (item != null) {
            // Visits are numbered from 1, so position 0 is labelled with the number 1 and position
            // 2 with 3.
            holder.numberText.setText("第" + NumberUtils.toChineseNumber(position + 1) + "次");
            // An empty date shows the "请选择" prompt. Otherwise the date and the interval text are
            // joined by a space.
            holder.dateText.setText(TextUtils.isEmpty(item.planConfirmDate) ? "请选择" : item.planConfirmDate + " " + item.getPlanConfirmTimeIntervalText());
            holder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first visit always opens the picker. Visit n opens it only if visit n-1
                    // is non-null and has a date; a null previous item blocks the tap without a
                    // toast.
                    if (position >= 1) {
                        if (items.get(position - 1) == null)
                            return;

                        if (TextUtils.isEmpty(items.get(position - 1).planConfirmDate)) {
                            DialogToastUtils.showShortToast(context, "请选择上次日期");
                            return;
                        }
                    }

                    datePickView.show();
                }
            });
        }



        // Set outside the null check, so even a null item's row gets the last-row spacer rule.
        holder.spaceView.setVisibility(position == (getItemCount() - 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Caches the number label, date label and spacer views of one visit row.
     */
    static class PlanDateViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        TextView dateText;
        View spaceView;

        PlanDateViewHolder(View v) {
            super(v);

            numberText = (TextView)v.findViewById(R.id.tv_no);
            dateText = (TextView)v.findViewById(R.id.tv_date_frame);
            spaceView = v.findViewById(R.id.view_space);
        }
    }
}
