/*
 * Lists GyzdItem entries in item_bsjg rows. Each row's title view gets getGymc() and its content
 * view gets getGyzdmb(), filled by position from the list held by BaseAdapter2.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.GyzdItem;

import app.base.BaseAdapter2;

import java.util.List;

public class GyzdAdapter extends BaseAdapter2<GyzdItem, RecyclerView.ViewHolder> {

    public GyzdAdapter(Context context, List<GyzdItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only GyzdViewHolder is created, which is why onBindViewHolder can cast without checking
        // viewType.
        GyzdViewHolder holder = new GyzdViewHolder(inflater.inflate(R.layout.item_bsjg, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GyzdItem item = items.get(position);
        GyzdViewHolder viewHolder = (GyzdViewHolder) holder;
        // A null item leaves the holder untouched, so a recycled row keeps its old text.
        if (item != null) {
            viewHolder.titleText.setText(item.getGymc());
            viewHolder.contentText.setText(item.getGyzdmb());
        }
    }

    /**
     * Caches the title and content views once per inflated row for reuse on each bind.
     */
    public static class GyzdViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView contentText;

        public GyzdViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_gybt);
            contentText = (TextView) itemView.findViewById(R.id.item_gynr);
        }
    }
}
