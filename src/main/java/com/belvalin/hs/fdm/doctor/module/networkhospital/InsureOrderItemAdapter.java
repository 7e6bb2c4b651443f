/*
 * Binds each insurance order line to a row that shows the institution, the item name and code, the
 * quantity, the prices, the time and an over-quota tag. Missing numbers are shown as empty text,
 * and the divider is hidden under the last row.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderItemInfo;

import java.util.List;

public class InsureOrderItemAdapter extends BaseAdapter2<InsureOrderItemInfo, InsureOrderItemAdapter.InsureOrderItemHolder> {


    InsureOrderItemAdapter(Context context, List<InsureOrderItemInfo> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(InsureOrderItemHolder holder, int position) {
        // The null check covers every item field, but the divider below is still set for a null
        // item.
        InsureOrderItemInfo item = getItem(position);
        if (item != null) {
            holder.hospitalNameView.setText(item.getFixmedins_name());
            holder.hisNameView.setText(item.getHilist_name());
            holder.catalogueCodeView.setText(item.getHilist_code());
            // Quantity and amounts are prefixed only when present. For example, a count of 3 shows
            // "*3", a price of 12.5 shows "¥12.5", and a null count or price shows "".
            holder.amountView.setText(item.getCnt() == null ? "" : String.format("*%s", item.getCnt()));
            holder.priceView.setText(item.getPric() == null ? "" : String.format("¥%s", item.getPric()));
            holder.timeView.setText(item.getFee_ocur_time());
            holder.totalView.setText(item.getDet_item_fee_sumamt() == null ? "" : String.format("¥%s", item.getDet_item_fee_sumamt()));
            holder.conditionMoneyView.setText(item.getInscp_scp_amt() == null ? "" : String.format("¥%s", item.getInscp_scp_amt()));
            // The quota tag shows only for the exact string "1". Null or any other value hides it.
            holder.quotaTagView.setVisibility("1".equals(item.getQuota_exceeded()) ? View.VISIBLE : View.GONE);
        }
        // With 5 rows, only position 4 hides its divider, so no line trails the list.
        holder.dividerView.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);
    }

    @Override
    public InsureOrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, as RecyclerView requires.
        return new InsureOrderItemHolder(inflater.inflate(R.layout.item_key_person_info_v2, parent, false));
    }

    static class InsureOrderItemHolder extends RecyclerView.ViewHolder {

        private TextView hospitalNameView, totalView, conditionMoneyView, catalogueCodeView,
                timeView, hisNameView, amountView, priceView, quotaTagView;

        private View dividerView;

        InsureOrderItemHolder(View itemView) {
            super(itemView);
            hospitalNameView = itemView.findViewById(R.id.tv_hospital_name);
            totalView = itemView.findViewById(R.id.tv_total);
            conditionMoneyView = itemView.findViewById(R.id.tv_condition_money);
            catalogueCodeView = itemView.findViewById(R.id.tv_catalogue_code);
            timeView = itemView.findViewById(R.id.tv_time);
            hisNameView = itemView.findViewById(R.id.tv_his_name);
            amountView = itemView.findViewById(R.id.tv_amount);
            priceView = itemView.findViewById(R.id.tv_price);
            quotaTagView = itemView.findViewById(R.id.tv_quota_tag);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }
}
