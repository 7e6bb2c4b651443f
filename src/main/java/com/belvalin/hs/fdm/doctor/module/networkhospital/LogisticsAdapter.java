/*
 * Renders a shipment's status history as a vertical timeline. Each row shows a status, a date, a
 * description and an icon, with an optional line for the carrier and the number. Row position
 * alone decides which connector lines show and whether the status text uses the current or the
 * common color.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.LogisticsInfo;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter2<LogisticsInfo, LogisticsAdapter.LogisticsHolder> {

    LogisticsAdapter(Context context, List<LogisticsInfo> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(LogisticsHolder holder, int position) {
        LogisticsInfo item = getItem(position);
        if (item != null) {
            holder.statusView.setText(item.getStatusName());
            holder.dateView.setText(item.date);
            holder.descView.setText(item.getStatusDesc());
            holder.statusIconView.setImageResource(item.getStatusResource());
            // The extra line is shown only when extraEnable is true. It then holds distributcd and
            // distributno separated by two spaces.
            holder.extraView.setVisibility(item.extraEnable() ? View.VISIBLE : View.GONE);
            if (item.extraEnable())
                holder.extraView.setText(String.format("%s  %s", item.distributcd, item.distributno));
        }
        // INVISIBLE keeps each connector's space, so every row keeps the same height while the
        // line does not extend above the first row or below the last. With one row, both are
        // hidden.
        holder.dividerTopView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.dividerBottomView.setVisibility(getItemCount() - 1 == position ? View.INVISIBLE : View.VISIBLE);
        // Position 0 gets the current color and all later rows the common one. This color is set
        // even when the item is null.
        holder.statusView.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.logistics_current : R.color.logistics_common));
    }

    @Override
    public LogisticsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogisticsHolder(inflater.inflate(R.layout.item_logistics, parent, false));
    }

    static class LogisticsHolder extends RecyclerView.ViewHolder {

        private TextView statusView, dateView, descView, extraView;

        private ImageView statusIconView;

        private View dividerTopView, dividerBottomView;

        LogisticsHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_status);
            dateView = itemView.findViewById(R.id.tv_date);
            descView = itemView.findViewById(R.id.tv_desc);
            extraView = itemView.findViewById(R.id.tv_extra);
            statusIconView = itemView.findViewById(R.id.iv_status);
            dividerTopView = itemView.findViewById(R.id.divider_top);
            dividerBottomView = itemView.findViewById(R.id.divider_bottom);
        }
    }
}
