/*
 * Shows history bed-check rows and lets the user tick them, each row being a checkbox labelled
 * with the check date next to a content text. The tick state lives in a map keyed by adapter
 * position rather than in the items. onBindViewHolder gives an unseen position a false entry and
 * writes user toggles back through a checkbox listener. toggleExclusive flips one position and
 * clears every other true entry, and isUnchecked reads the result. Both of them unbox the stored
 * value, so a position must have been bound at least once before either is called.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HisBedCheckAdapter2 extends BaseAdapter2<HisBedCheckItem, RecyclerView.ViewHolder> {

    /**
     * Keyed by adapter position, not by item, so an entry describes whatever row sits at that
     * index. A position with no entry has never been bound.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Written at the start of every bind and used only within that same call.
     */
    private CheckViewHolder lastHolder;

    public HisBedCheckAdapter2(Context context, List<HisBedCheckItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_import_bed, null);
        CheckViewHolder holder = new CheckViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HisBedCheckItem item = items.get(position);
        lastHolder = (CheckViewHolder) holder;

        // The listener is replaced before setChecked below. Otherwise a recycled holder's old
        // listener, which captured a different position, would record this row's state under that
        // old position.
        lastHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates.put(position, isChecked);
            }
        });
        // A first bind defaults the position to unchecked, so later get calls always find a value
        // to unbox.
        if (checkedStates.get(position) == null) {
            checkedStates.put(position, false);
        }
        // If the box's state differs, this fires the listener just set, which stores the same
        // value back, so the map stays unchanged.
        lastHolder.checkBox.setChecked(checkedStates.get(position));

        if (item != null) {
            lastHolder.checkBox.setText(item.getCheckDate());
            lastHolder.contentView.setText(item.getCheckContent());
        }
    }

    /**
     * The position must already have an entry, because a missing one cannot be unboxed to a
     * boolean.
     */
    public boolean isUnchecked(int position) {
        return !checkedStates.get(position);
    }

    // Single selection: checking an item clears any other checked item
    public void toggleExclusive(int idx) {
        // For example, with position 2 checked, toggleExclusive(5) sets 2 to false and redraws it,
        // then checks 5. Calling toggleExclusive(5) again only unchecks 5.
        if (checkedStates.get(idx)) {
            checkedStates.put(idx, false);
        } else {
            // Walks every stored key. Each cleared row is redrawn.
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    // Changing a value through the entry does not change the map's structure, so
                    // the loop keeps iterating. The put for idx waits until after the loop.
                    entry.setValue(false);
                    notifyItemChanged(entry.getKey());
                }
            }
            checkedStates.put(idx, true);
        }
        // Both branches redraw idx so its checkbox matches the map.
        notifyItemChanged(idx);
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView contentView;

        public CheckViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_import_date);
            contentView = (TextView) view.findViewById(R.id.tv_hisbed);
        }
    }
}
