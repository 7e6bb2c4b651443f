/*
 * Binds each DeliveryItem to a row that shows its date and its status. The row's two text views
 * are looked up once, in the view holder, and reused on every bind.
 */
package com.belvalin.hs.g.fdm.doctor.module.prescription;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.DeliveryItem;

import app.base.BaseAdapter2;

import java.util.List;

public class DeliveryDetailAdapter extends BaseAdapter2<DeliveryItem, RecyclerView.ViewHolder> {

    public DeliveryDetailAdapter(Context context, List<DeliveryItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout attributes on the row's root are not
        // applied against the list.
        return new DeliveryDetailViewHolder(inflater.inflate(R.layout.item_delivery_detail, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DeliveryItem item = items.get(position);
        DeliveryDetailViewHolder viewHolder = (DeliveryDetailViewHolder) holder;
            // A null item leaves the texts that a recycled row already held.
            if (null != item) {
                viewHolder.dateView.setText(item.getDate());
                viewHolder.statusView.setText(item.getStatus());
            }
    }

    public static class DeliveryDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateView, statusView;

        public DeliveryDetailViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView)itemView.findViewById(R.id.psmx_time);
            statusView = (TextView)itemView.findViewById(R.id.psmx_zt);
        }
    }
}
