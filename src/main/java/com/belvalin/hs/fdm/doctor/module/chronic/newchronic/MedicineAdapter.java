/*
 * Shows a list of medicine entries in swipeable rows, each with name, usage and dosage text, and
 * deletes an entry when its pulled-out delete view is tapped. Deletion removes the entry from
 * items, the list the base class holds, and then tells the RecyclerView which rows changed.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;

import java.util.List;

public class MedicineAdapter extends BaseAdapter2<ChronicFollowUpItem.MedicineItem, RecyclerView.ViewHolder> {

    MedicineAdapter(Context context, List<ChronicFollowUpItem.MedicineItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MedicineViewHolder(inflater.inflate(R.layout.item_chronic_take_medicine, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChronicFollowUpItem.MedicineItem item = items.get(position);
        MedicineViewHolder viewHolder = (MedicineViewHolder) holder;
        if (item != null) {
            // The name shows only when both ywdm and ywmc are non-empty. An entry with ywmc set
            // but an empty ywdm shows a blank name.
            viewHolder.drugNameView.setText(!TextUtils.isEmpty(item.ywdm) && !TextUtils.isEmpty(item.ywmc) ? item.ywmc : "");
            viewHolder.usageView.setText(item.ywsytjmc);
            viewHolder.dosageView.setText(item.ywsyplmc);

            // PullOut mode slides the delete view in beside the row as it is swiped.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's medicine is looked up at click time, so the position stays current
                    // while rows are being removed or rebound, and a second tap removes nothing.
                    int current = items.indexOf(item);
                    if (current < 0) {
                        return;
                    }
                    items.remove(current);
                    notifyItemRemoved(current);
                    // Rebinds every row from the removed index to the end, so the rows that moved
                    // up one place are redrawn with their new positions.
                    notifyItemRangeChanged(current, items.size());
                }
            });
        }
    }

    /**
     * Finds the swipe layout and the four text views once per inflated row, so binding does no
     * view lookups.
     */
    static class MedicineViewHolder extends RecyclerView.ViewHolder {
        private final TextView drugNameView;
        private final TextView usageView;
        private final TextView dosageView;
        private final TextView deleteView;

        SwipeLayout swipeLayout;

        MedicineViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) this.itemView.findViewById(R.id.swipe);
            drugNameView = (TextView) itemView.findViewById(R.id.tv_ywmc);
            usageView = (TextView) itemView.findViewById(R.id.tv_ywtj);
            dosageView = (TextView) itemView.findViewById(R.id.tv_ywpl);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
