/*
 * Shows a list of drug items in a RecyclerView using a shared row layout that has both a name and
 * a dose text view; each bound row displays only the drug name and hides the dose view. The holder
 * class caches the two views once per inflated row, and onBindViewHolder fills them from the
 * inherited items list by position.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HealthschoolDrugsItem;

import java.util.List;

public class DrugNameAdapter extends BaseAdapter2<HealthschoolDrugsItem, RecyclerView.ViewHolder> {

    public DrugNameAdapter(Context context, List<HealthschoolDrugsItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugNameViewHolder(inflater.inflate(R.layout.item_sickbed_recent_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HealthschoolDrugsItem item = items.get(position);
        // The dose view is hidden on every bind, not once, so each row, new or recycled, shows the
        // name alone.
        String drugName = item.getDrugName();
        ((DrugNameViewHolder) holder).doseText.setVisibility(View.GONE);
        ((DrugNameViewHolder) holder).nameText.setText(drugName);
    }


    class DrugNameViewHolder extends RecyclerView.ViewHolder {


        TextView nameText;
        TextView doseText;

        public DrugNameViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_recent_name);
            doseText = itemView.findViewById(R.id.tv_recent_dose);
        }
    }
}
