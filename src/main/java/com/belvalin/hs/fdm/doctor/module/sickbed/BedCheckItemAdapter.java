/*
 * Binds one group's orders into rows inflated from item_sickbed_hisadvice_item. Each row shows the
 * order name and count, a tag and the count only when the count is non-zero, and an icon chosen by
 * order type. HisAdviceAdapter creates a new instance of this adapter for each advice group it
 * binds and sets it on that row's nested list.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;

import java.util.List;

public class BedCheckItemAdapter extends BaseAdapter2<HisDocAdviceItem.BedCheckItem, RecyclerView.ViewHolder> {

    public BedCheckItemAdapter(Context context, List<HisDocAdviceItem.BedCheckItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout attributes of the item XML are not
        // applied as layout params, so the RecyclerView's layout manager supplies default params
        // instead.
        return new BedCheckItemViewHolder(this.inflater.inflate(R.layout.item_sickbed_hisadvice_item, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps whatever text, icon and
        // visibility it showed for its previous position.
        HisDocAdviceItem.BedCheckItem item = items.get(position) ;
        BedCheckItemViewHolder viewHolder = (BedCheckItemViewHolder) holder ;
        if (item != null) {
            viewHolder.nameView.setText(item.getOrderName());
            viewHolder.countView.setText(String.valueOf(item.getNum()));
            // The tag and the count are hidden together when num is 0; for example, num 2 shows
            // "2" with the tag, and num 0 shows only the name and icon.
            viewHolder.tagView.setVisibility(item.getNum() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.countView.setVisibility(item.getNum() == 0 ? View.GONE : View.VISIBLE);
            // Only the exact string "0" selects icon_changqi; any other value, including null,
            // falls to icon_linshi because "0".equals(null) is false.
            viewHolder.typeIcon.setImageResource("0".equals(item.getOrderType()) ? R.mipmap.icon_changqi : R.mipmap.icon_linshi);
        }
    }

    /**
     * Looks up the row's views once per holder so that onBindViewHolder only sets values and does
     * not search the view tree again.
     */
    public static class BedCheckItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView countView;
        private final ImageView typeIcon;
        private final TextView tagView;

        public BedCheckItemViewHolder(View itemView) {
            super(itemView);
            this.nameView = ((TextView) itemView.findViewById(R.id.tv_ywmc));
            this.countView = ((TextView) itemView.findViewById(R.id.tv_ywsl));
            this.typeIcon = ((ImageView) itemView.findViewById(R.id.iv_hisadvice));
            Button btn = (Button) itemView.findViewById(R.id.btn_execute);
            this.tagView = ((TextView) itemView.findViewById(R.id.tvTag));


        }
    }
}
