/*
 * Feeds a tag flow layout with popular search terms: it keeps its own list, notifies the layout
 * after each change, and renders every entry as a single text tag. Through TagSelectionRule it
 * also tells the layout which positions can be selected.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.view.flowlayout.TagSelectionRule;

import java.util.ArrayList;
import java.util.List;

public class PopularSearchAdapter<T> extends BaseAdapter implements TagSelectionRule {
    private final Context context;

    private final List<T> items;

    public PopularSearchAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Clears first and then delegates to addItems, so a full replacement triggers one
     * notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.addItems(items);
    }

    @Override
    public boolean isSelectable(int position) {
        // Only even positions are selectable: 0, 2 and 4 return true, while 1 and 3 return false.
        return (position) % 2 == 0;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_healthschool_popular_search, null);
        TextView search = view.findViewById(R.id.tv_popular_search);
        T t = items.get(position);
        // Only String items get text; items of any other type keep whatever text the layout
        // defines.
        if (t instanceof String) {
            search.setText((String) t);
        }
        return view;
    }

}
