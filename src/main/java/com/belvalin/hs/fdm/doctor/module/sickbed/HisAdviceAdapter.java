/*
 * Shows up to three doctor-advice groups, each with its date and a nested list of its orders bound
 * through BedCheckItemAdapter. Expanded or collapsed state is kept per adapter position in
 * expandedMap, and each group is expanded on its first bind. toggleExpanded flips that state and
 * asks RecyclerView to rebind the row, which reapplies the nested list's visibility and the arrow
 * icon. HisAdviceFragment calls toggleExpanded from its row click listener.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HisAdviceAdapter extends BaseAdapter2<HisDocAdviceItem, RecyclerView.ViewHolder> {

    /**
     * Keys are adapter positions, not items, so if the list is reordered, the state stays with the
     * position rather than following the group.
     */
    private Map<Integer, Boolean> expandedMap = new HashMap<>();
    /**
     * Overwritten on every bind, so it holds only the nested adapter of the most recently bound
     * row.
     */
    private BedCheckItemAdapter orderAdapter;
    /**
     * Likewise holds only the last holder passed to onBindViewHolder, not a particular row.
     */
    public HisAdviceViewHolder currentHolder;

    public HisAdviceAdapter(Context context, List<HisDocAdviceItem> items) {
        super(context,items);
    }

    // Shows at most three entries
    @Override
    public int getItemCount() {
        // For example, with 5 groups only positions 0, 1 and 2 are ever bound; with 2 groups both
        // are shown.
        return items.size() < 3 ? items.size() : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new HisAdviceViewHolder(this.inflater.inflate(R.layout.item_sickbed_hisadvice, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (HisAdviceViewHolder) holder;
        // The hint is hidden on every bind, including for null items, so it never appears in this
        // adapter.
        currentHolder.hintView.setVisibility(View.GONE);


        HisDocAdviceItem item = items.get(position);
        // A group whose orders list is null is skipped entirely: no date, no expand state and no
        // nested adapter are set.
        if (item != null && item.getOrders() != null) {
            currentHolder.dateView.setText(item.getOrderDate());

            // The first bind defaults the group to expanded. HisBedCheckAdapter and
            // ImportQueryAdapter default to collapsed instead.
            if (expandedMap.get(position) == null) expandedMap.put(position, true);

            // Unboxing the Boolean is guaranteed a non-null value here because the line above
            // stores an entry for this position.
            currentHolder.itemList.setVisibility(expandedMap.get(position) ? View.VISIBLE : View.GONE);
            currentHolder.arrowView.setImageResource(expandedMap.get(position) ? R.mipmap.icon_choos_bottom : R.mipmap.iocn_choose_right);

            // A fresh nested adapter is built on each bind, so the rebind triggered by
            // toggleExpanded also rebuilds the order rows.
            orderAdapter = new BedCheckItemAdapter(context, item.getOrders());
            currentHolder.itemList.setAdapter(orderAdapter);
        }
    }

    /**
     * Requires that the position has already been bound; for a position with no entry,
     * expandedMap.get returns null and unboxing it throws a NullPointerException.
     */
    protected void toggleExpanded(int position) {
        if (expandedMap.get(position)) expandedMap.put(position, false);
        else expandedMap.put(position, true);
        // notifyItemChanged makes RecyclerView call onBindViewHolder again for this position,
        // which is where the new state becomes visible.
        notifyItemChanged(position);
    }

    public static class HisAdviceViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateView;
        private final TextView hintView;
        public final ImageView arrowView;
        public final BaseRecyclerView itemList;

        public HisAdviceViewHolder(View itemView) {
            super(itemView);

            this.dateView = (TextView) itemView.findViewById(R.id.tv_hisadvice_date);
            hintView = (TextView) itemView.findViewById(R.id.tv_hisbed);
            this.arrowView = ((ImageView) itemView.findViewById(R.id.iv_hisadvice_right));
            this.itemList = ((BaseRecyclerView) itemView.findViewById(R.id.rv_hisadcvice_item));
        }
    }
}
