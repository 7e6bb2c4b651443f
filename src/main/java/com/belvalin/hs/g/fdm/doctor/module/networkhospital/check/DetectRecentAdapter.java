/*
 * Adapter for the search result list: each DetectItem becomes one item_cfd_detect_recent row, and
 * the row's only view shows the item's charge name. It has a single view type and no click
 * handling of its own; taps are handled by the list's item-click listener in
 * CfdSearchCheckActivity.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.check;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.check.DetectItem;

import app.base.BaseAdapter2;

import java.util.List;

/**
 * 类描述：搜索检查项目适配器
 */
public class DetectRecentAdapter extends BaseAdapter2<DetectItem, RecyclerView.ViewHolder> {

    public DetectRecentAdapter(Context context, List<DetectItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(inflater.inflate(R.layout.item_cfd_detect_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetectItem detectItem = items.get(position);
        RecentViewHolder vh = (RecentViewHolder) holder;
            // Leading and trailing spaces are removed from the charge name before it is shown.
            vh.nameText.setText(detectItem.getChargeName().trim());
    }

    static class RecentViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        public RecentViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_recent_name);
        }
    }
}
