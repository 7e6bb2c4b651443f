/*
 * Adapter for the outer group list: each row shows a group name, an arrow, and a nested list of
 * the group's stacks. Expansion state is kept per adapter position in expandedMap. toggleExpand
 * flips that state and, the first time a group with a code is opened, requests its stacks from
 * DoctorApi for the current user's hospital. It stores them in the group's orders and rebinds,
 * which gives each row a fresh CfdStackTypeAdapter over those orders.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackBigItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.base.BaseAdapter2;
import app.net.callback.ViewGroupCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CfdStackAdapter extends BaseAdapter2<CfdStackBigItem, RecyclerView.ViewHolder> {
    /**
     * Keyed by adapter position, not by group, so the state belongs to whatever item sits at that
     * index.
     */
    private Map<Integer, Boolean> expandedMap = new HashMap<>();
    DoctorApi stackRepository;
    private String hospitalId;

    public CfdStackAdapter(Context context, List<CfdStackBigItem> items) {
        super(context, items);
        stackRepository = new DoctorApi();
        // The hospital id is read once when the adapter is built and is used for every later
        // child-stack request.
        hospitalId = AccountManager.getInstance().getUser().hospitalId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StackViewHolder(inflater.inflate(R.layout.item_stack, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StackViewHolder stackViewHolder = (StackViewHolder) holder;
        CfdStackBigItem item = items.get(position);
        if (item != null) {
            stackViewHolder.nameView.setText(item.name);
            // On first bind, a position gets an explicit false so that later unboxing in this
            // method and in toggleExpand finds an entry.
            Object isExpand = expandedMap.get(position);
            if (isExpand == null) {
                expandedMap.put(position, false);
            }
            stackViewHolder.itemList.setVisibility(expandedMap.get(position) ? View.VISIBLE : View.GONE);
            // Expanded rows show the downward arrow and collapsed rows show the right arrow.
            stackViewHolder.arrowView.setImageResource(expandedMap.get(position) ? R.mipmap.icon_choos_bottom : R.mipmap.iocn_choose_right);
            // A new nested adapter is built on every bind, so newly loaded orders appear as soon
            // as the row is rebound. Before loading, orders may still be null.
            stackViewHolder.adapter = new CfdStackTypeAdapter(context, item.orders);
            stackViewHolder.itemList.setAdapter(stackViewHolder.adapter);
        }
    }

    public static class StackViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private CfdStackTypeAdapter adapter;
        private final ImageView arrowView;
        private final BaseRecyclerView itemList;

        public StackViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stack_name);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_stack_right);
            itemList = (BaseRecyclerView) itemView.findViewById(R.id.rv_stack_item);
        }
    }

    /***
     * 拓展或折叠
     */
    protected void toggleExpand(final int position) {
        // Requires the position to have been bound at least once; otherwise the map has no entry
        // to unbox.
        if (expandedMap.get(position)) {
            expandedMap.put(position, false);
        } else {
            expandedMap.put(position, true);
            // Stacks are fetched only when the group is being expanded and has no orders yet, so
            // collapsing and reopening does not request them again. A group with an empty code is
            // expanded without a request.
            if (items.get(position).orders == null) {//加载数据
                if(!TextUtils.isEmpty(items.get(position).code)){
                    // The context is cast to CfdStackActivity, so this adapter must be created by
                    // that activity.
                    stackRepository.listStacks(hospitalId, items.get(position).code, new ViewGroupCallback<CfdStackItem>((CfdStackActivity) context, true) {
                        @Override
                        public void onListLoaded(List<CfdStackItem> items) {
                            super.onListLoaded(items);
                            CfdStackAdapter.this.items.get(position).orders = items;
                            // The whole list is refreshed because the response may arrive after
                            // other rows have changed.
                            CfdStackAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public boolean showsSuccessMessage() {
                            return false;
                        }
                    });
                }

            }
        }
        // Rebinds the row right away, so the expanded or collapsed state shows before any stacks
        // arrive. For example, opening position 2 first shows an empty sub-list, and the stacks
        // fill in when the callback runs.
        notifyItemChanged(position);
    }
}
