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

/**
 * Medicine rows, each with a swipe-out delete action that removes the row from items.
 */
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
        ChronicFollowUpItem.MedicineItem item = items.get(position);
        MedicineViewHolder viewHolder = (MedicineViewHolder) holder;
        if (item != null) {
            // The name shows only when both the code and the name are present. A name without a
            // code shows blank.
            viewHolder.drugNameView.setText(!TextUtils.isEmpty(item.ywdm) && !TextUtils.isEmpty(item.ywmc) ? item.ywmc : "");
            viewHolder.usageView.setText(item.ywsytjmc);
            viewHolder.dosageView.setText(item.ywsyplmc);

            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured at bind time. notifyItemRangeChanged rebinds the rows
                    // after it, so their captured positions move down by one after the removal.
                    items.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size());
                }
            });
        }
    }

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
