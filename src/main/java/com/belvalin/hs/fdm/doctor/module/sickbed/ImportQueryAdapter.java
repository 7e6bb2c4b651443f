/*
 * Lists advice groups by date. Each group expands to show its orders as checkbox rows, which are
 * built by hand into a LinearLayout rather than a nested RecyclerView. Checked orders are kept in
 * an identity-based set, so check marks survive the rows being rebuilt on every bind. The names of
 * checked orders are concatenated into selectedNames for code that reads this adapter. Expansion
 * is per position, starts collapsed and is flipped by toggleExpanded. Each position has its own
 * view type, so a holder is only ever reused for the same position.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImportQueryAdapter extends BaseAdapter2<HisDocAdviceItem, RecyclerView.ViewHolder> {

    /**
     * Keeps the constructor's context for LayoutInflater.from in createItemView.
     */
    private Context context3;

    public ImportQueryAdapter(Context context2, List<HisDocAdviceItem> items) {
        super(context2, items);
        this.context3 = context2;
    }

    /**
     * Keyed by adapter position; each position starts collapsed on its first bind.
     */
    private Map<Integer, Boolean> expandedMap = new HashMap<>();

    /**
     * Names are appended with no separator; for example, checking "A" and then "BC" gives "ABC".
     */
    protected StringBuilder selectedNames = new StringBuilder("");

    /**
     * Membership is by object identity, so two orders that are equal by equals() are tracked
     * separately. Check marks are tied to the exact objects held in each group's orders list.
     */
    private final Set<HisDocAdviceItem.BedCheckItem> checkedItems =
            Collections.newSetFromMap(new IdentityHashMap<HisDocAdviceItem.BedCheckItem, Boolean>());

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImportQueryViewHolder(inflater.inflate(R.layout.item_import_query, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HisDocAdviceItem item = items.get(position);
        ImportQueryViewHolder viewHolder = (ImportQueryViewHolder) holder;

        if (item != null) {
            viewHolder.dateView.setText(item.getOrderDate());

            // Defaults to collapsed on the first bind, so the order rows are built but hidden
            // until toggled.
            if (expandedMap.get(position) == null) expandedMap.put(position, false);
            viewHolder.itemsContainer.setVisibility(expandedMap.get(position) ? View.VISIBLE : View.GONE);
            viewHolder.arrowView.setImageResource(expandedMap.get(position) ? R.mipmap.icon_choos_bottom : R.mipmap.iocn_choose_right);

            // After removeAllViews the child count is always 0, so the rows are rebuilt on every
            // bind. Each rebuilt checkbox takes its state from checkedItems.
            viewHolder.itemsContainer.removeAllViews();
            // Unlike HisAdviceAdapter, there is no null check on getOrders here, so every non-null
            // group must carry a non-null orders list.
            if (viewHolder.itemsContainer.getChildCount() == 0)
                for (int i = 0; i < item.getOrders().size(); i++)
                    viewHolder.itemsContainer.addView(createItemView(item.getOrders().get(i)), i);
        }
    }


    /**
     * Builds one checkbox row for an order. The row's listener captures the order so that toggling
     * the checkbox updates checkedItems and selectedNames.
     */
    private View createItemView(final HisDocAdviceItem.BedCheckItem item) {

        View itemView = LayoutInflater.from(context3).inflate(R.layout.item_import_query_item, null, false);
        CheckBox cb = (CheckBox) itemView.findViewById(R.id.cb_import_ywxx);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_ywmc);
        TextView countView = (TextView) itemView.findViewById(R.id.tv_ywsl);
        ImageView typeIcon = (ImageView) itemView.findViewById(R.id.iv_hisadvice);

        nameView.setText(item.getOrderName());
        countView.setText(String.valueOf(item.getNum()));
        // Here only "1" selects icon_linshi and everything else gets icon_changqi.
        // BedCheckItemAdapter tests "0" instead, so a type of "2" shows icon_changqi here but
        // icon_linshi there.
        typeIcon.setImageResource("1".equals(item.getOrderType()) ? R.mipmap.icon_linshi : R.mipmap.icon_changqi);
        // The restored state is set before the listener is attached, so rebuilding a checked row
        // does not fire the listener and append the name a second time.
        cb.setChecked(checkedItems.contains(item));
        // Keeps the names of the checked orders concatenated in selectedNames
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String name = item.getOrderName();
                if (isChecked) {
                    checkedItems.add(item);
                    selectedNames.append(name);
                } else {
                    checkedItems.remove(item);
                    // Only the first occurrence of the name is removed; for example, with
                    // "AspirinAspirin" from two checked orders of that name, unchecking either
                    // leaves "Aspirin".
                    int start = selectedNames.indexOf(name);
                    selectedNames.delete(start, start + name.length());
                }
            }
        });
        return itemView;
    }

    /**
     * Requires an existing entry for the position; a never-bound position yields null, and
     * unboxing it throws a NullPointerException.
     */
    protected void toggleExpanded(int position) {
        if (expandedMap.get(position)) expandedMap.put(position, false);
        else expandedMap.put(position, true);
        notifyItemChanged(position);
    }

    // Every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Because each view type pool holds holders for one position only, RecyclerView never
        // moves one date's rows into another date's holder.
        return position;
    }

    public class ImportQueryViewHolder extends RecyclerView.ViewHolder {
        protected final LinearLayout itemsContainer;
        protected final TextView dateView;
        private final ImageView arrowView;

        public ImportQueryViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            this.arrowView = ((ImageView) itemView.findViewById(R.id.iv_right));
            itemsContainer = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }


}
