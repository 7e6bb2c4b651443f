/*
 * Binds recent order items to rows that show the trimmed charge name and, when present, the
 * trimmed spec. Holders are built in onCreateViewHolder and filled in onBindViewHolder for each
 * position.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;

import java.util.List;

public class RecentOrderAdapter extends BaseAdapter2<SickbedOrderItem, RecyclerView.ViewHolder> {

    public RecentOrderAdapter(Context context, List<SickbedOrderItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the row's layout params from the parent without
        // attaching it, because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_sickbed_recent_order, parent, false);
        RecentOrderViewHolder viewHolder = new RecentOrderViewHolder(view);
        return viewHolder;
    }

    static class RecentOrderViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView doseView;

        public RecentOrderViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_recent_name);
            doseView = (TextView) view.findViewById(R.id.tv_recent_dose);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SickbedOrderItem item = items.get(position);
        RecentOrderViewHolder viewHolder = (RecentOrderViewHolder) holder;

        // Both branches set the visibility, since a recycled holder may still carry the previous
        // row's state. INVISIBLE keeps the dose's space in the layout.
        if (item.getSpec() == null) {
            viewHolder.doseView.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.doseView.setVisibility(View.VISIBLE);
            viewHolder.doseView.setText(item.getSpec().trim());
        }
        // The charge name must be non-null here, because trim is called on it directly.
        viewHolder.nameView.setText(item.getChargeName().trim());
    }

}
