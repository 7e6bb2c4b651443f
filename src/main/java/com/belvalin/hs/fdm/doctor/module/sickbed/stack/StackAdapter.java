/*
 * Renders each stack group as a row with a name, an arrow and a nested child list that is visible
 * only while the group is expanded. Expansion state is kept per adapter position in checkedStates.
 * toggleExpand flips that state and, the first time a group opens without orders, fetches the
 * children with the group's ChargeType, stores them on the item and redraws. Each bind builds a
 * fresh StackTypeAdapter over the item's current orders.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed.stack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.StackItem;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 组套一级子目
 */

public class StackAdapter extends BaseAdapter2<StackItem, RecyclerView.ViewHolder> {

    /**
     * Keyed by adapter position, not by item. During bind a missing key is written as false,
     * meaning collapsed. Entries change only through bind, deselectAll and toggleExpand.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Separate API instance used only for fetching a group's children.
     */
    SickbedApi chargeService = new SickbedApi();

    public StackAdapter(Context context, List<StackItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params set on the item layout's root, so
        // RecyclerView applies its defaults.
        return new StackAdapter.StackViewHolder(inflater.inflate(R.layout.item_stack, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StackAdapter.StackViewHolder vh = (StackAdapter.StackViewHolder) holder;
        StackItem data = items.get(position);

        if (data == null) return;
        vh.nameText.setText(data.ChargeTypeName);

        // Filling in the missing key keeps the two ternaries below from unboxing null.
        if (checkedStates.get(position) == null) {
            checkedStates.put(position, false);
        }
        vh.childList.setVisibility(checkedStates.get(position) ? View.VISIBLE : View.GONE);
        vh.arrowIcon.setImageResource(checkedStates.get(position) ? R.mipmap.icon_choos_bottom : R.mipmap.iocn_choose_right);

        // orders stays null until the children have been fetched.
        vh.childAdapter = new StackTypeAdapter(context, data.orders);
        vh.childList.setAdapter(vh.childAdapter);
    }

    public static class StackViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView arrowIcon;
        private final BaseRecyclerView childList;
        private StackTypeAdapter childAdapter;

        public StackViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_stack_name);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_stack_right);
            childList = (BaseRecyclerView) itemView.findViewById(R.id.rv_stack_item);
        }
    }

    /**
     * Writes false for every current index and redraws all rows. Keys beyond the current size are
     * left untouched.
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
        notifyDataSetChanged();
    }

    // Expands or collapses a group; child orders are loaded on first expansion
    protected void toggleExpand(final int position) {
        // The position must already have an entry, from bind or deselectAll, because the Boolean
        // is unboxed here.
        if (checkedStates.get(position)) {
            checkedStates.put(position, false);
        } else {
            checkedStates.put(position, true);
            // Children are fetched only when orders is still null and ChargeType is non-empty.
            // Re-expanding a group reuses orders already loaded. If a fetch brings no result,
            // orders stays null and the next expansion tries again.
            if (items.get(position).orders == null && !TextUtils.isEmpty(items.get(position).ChargeType)) {
                // The callback is built on the context cast to StackActivity, so this adapter must
                // be created by that activity.
                chargeService.getSkillItemTypes(items.get(position).ChargeType, new ViewGroupCallback<StackItem>((StackActivity) context) {

                    @Override
                    public boolean showsSuccessMessage() {
                        // Suppresses the success message for these background child fetches.
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<StackItem> list) {
                        super.onListLoaded(list);
                        // Uses the position captured when the group was toggled, so the item at
                        // that index receives the children.
                        StackAdapter.this.items.get(position).orders = list;
                        StackAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
        // Redraws at once, so the arrow and the child list's visibility change before any child
        // data arrives.
        notifyItemChanged(position);
    }
}
