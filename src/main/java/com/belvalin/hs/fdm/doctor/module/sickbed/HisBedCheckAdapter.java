/*
 * Lists up to three bed-check records in the same row layout as HisAdviceAdapter. Each row shows
 * the record's date, its check content in the tv_hisbed view, and an expandable ll_hisbed section.
 * The nested list in that layout is hidden on every bind and never gets an adapter. Expansion is
 * tracked per adapter position, and each record starts collapsed. toggleExpanded flips the state
 * and rebinds the row to show or hide the section and swap the arrow.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HisBedCheckAdapter extends BaseAdapter2<HisBedCheckItem, RecyclerView.ViewHolder> {
    /**
     * Reassigned on every bind, so it refers only to the last holder bound.
     */
    protected HisBedCheckViewHolder currentHolder;
    /**
     * Keyed by adapter position, so the state belongs to a position rather than to a particular
     * record.
     */
    private Map<Integer, Boolean> expandedMap = new HashMap<>();

    public HisBedCheckAdapter(Context context, List<HisBedCheckItem> items) {
        super(context, items);
    }

    // Shows at most three entries
    @Override
    public int getItemCount() {
        // For example, with 4 records only positions 0 to 2 appear; with 0 records the list is
        // empty.
        return items.size() < 3 ? items.size() : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the advice row layout, which is why the holder looks up the same view ids as
        // HisAdviceAdapter's holder.
        return new HisBedCheckViewHolder(this.inflater.inflate(R.layout.item_sickbed_hisadvice, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        currentHolder = (HisBedCheckViewHolder) holder;
        HisBedCheckItem item = items.get(position);
        // The nested order list is hidden before the null check, so it stays hidden even for null
        // records.
        currentHolder.itemList.setVisibility(View.GONE);
        if (item != null) {
            currentHolder.dateView.setText(item.getCheckDate());
            currentHolder.contentView.setText(item.getCheckContent());
            // The first bind defaults the record to collapsed, the opposite of HisAdviceAdapter's
            // default.
            if (expandedMap.get(position) == null) expandedMap.put(position, false);

            // Here the state drives ll_hisbed rather than the nested list; the arrow uses the same
            // pair of icons as the other adapters.
            currentHolder.expandLayout.setVisibility(expandedMap.get(position) ? View.VISIBLE : View.GONE);
            currentHolder.arrowView.setImageResource(expandedMap.get(position) ? R.mipmap.icon_choos_bottom : R.mipmap.iocn_choose_right);
        }
    }

    /**
     * The position must have been bound first; an unbound position has no entry, and unboxing the
     * null result throws a NullPointerException.
     */
    protected void toggleExpanded(int position) {
        if (expandedMap.get(position)) expandedMap.put(position, false);
        else expandedMap.put(position, true);
        notifyItemChanged(position);
    }

    public static class HisBedCheckViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateView;
        private final TextView contentView;
        public final ImageView arrowView;
        public final BaseRecyclerView itemList;
        private final LinearLayout expandLayout;

        public HisBedCheckViewHolder(View itemView) {
            super(itemView);
            this.dateView = (TextView) itemView.findViewById(R.id.tv_hisadvice_date);
            // The same tv_hisbed view that HisAdviceAdapter hides as a hint carries the check
            // content here.
            contentView = (TextView) itemView.findViewById(R.id.tv_hisbed);
            this.arrowView = ((ImageView) itemView.findViewById(R.id.iv_hisadvice_right));
            this.itemList = ((BaseRecyclerView) itemView.findViewById(R.id.rv_hisadcvice_item));
            expandLayout = (LinearLayout) itemView.findViewById(R.id.ll_hisbed);
        }
    }
}
