/*
 * Binds charge rows, each with a checkbox whose state is kept on the item's own isChecked field.
 * Clicking a checkbox flips that field, redraws the list and passes the item to the optional
 * listener. selectAll and deselectAll set the field on every item without calling the listener, so
 * the caller must update its own selection itself.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed.stack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;

import java.util.List;

/**
 * @description 组套详情
 */

public class StackDetailAdapter extends BaseAdapter2<SickbedOrderItem, RecyclerView.ViewHolder> {
    public interface OnItemCheckListener
    {
        void onItemCheck(SickbedOrderItem order);
    }

    /**
     * Optional. While it is null, a click only flips the item's flag.
     */
    private OnItemCheckListener checkListener;

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.checkListener = listener;
    }

    public StackDetailAdapter(Context context, List<SickbedOrderItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StackDetailViewHolder(inflater.inflate(R.layout.item_stack_detail_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SickbedOrderItem data = items.get(position);
        StackDetailViewHolder vh = (StackDetailViewHolder) holder;

        if (data != null) {
            vh.nameText.setText(data.getChargeName());

            // State comes from the model on each bind, because recycled holders still show the
            // previous row's check.
            vh.checkBox.setChecked(data.isChecked);
            // A click listener is used rather than a checked-change listener, so the setChecked
            // call during bind triggers nothing.
            vh.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before the listener runs, so the listener sees the new
                    // value.
                    data.isChecked = !data.isChecked;
                    notifyDataSetChanged();

                    if (checkListener != null) {
                        checkListener.onItemCheck(data);
                    }
                }
            });
        }
    }

    /**
     * Unchecks every item and redraws. The listener is not notified.
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChecked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Checks every item and redraws. The listener is not notified.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChecked = true;
        }
        notifyDataSetChanged();
    }

    public static class StackDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final CheckBox checkBox;

        public StackDetailViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_stack_detail);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_stack);
        }
    }
}
