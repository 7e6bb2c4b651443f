/*
 * Binds a list of CareSearchItem entries to rows of item_recent_care_advice, one row per item,
 * each showing charge name, outpatient spec and manufacturer. The list and the inflater come from
 * BaseAdapter2, and every row uses the same holder type.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;

import java.util.List;

public class CareSearchAdapter extends BaseAdapter2<CareSearchItem, RecyclerView.ViewHolder> {

    public CareSearchAdapter(Context context, List<CareSearchItem> items ) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CareSearchViewHolder(inflater.inflate(R.layout.item_recent_care_advice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CareSearchItem careAdvice = items.get(i);
        CareSearchViewHolder holder = (CareSearchViewHolder) viewHolder;
        // A null item skips binding, so a recycled row keeps whatever it showed before.
        if (careAdvice != null) {
            // An empty spec uses INVISIBLE rather than GONE, so the row keeps its layout space.
            if (TextUtils.isEmpty(careAdvice.getOutpSpec())){
                holder.doseView.setVisibility(View.INVISIBLE);
            }else{
                holder.doseView.setVisibility(View.VISIBLE);
                holder.doseView.setText(careAdvice.getOutpSpec());
            }
            // The name is trimmed, and a missing name shows "药品名缺失".
            holder.nameView.setText(TextUtils.isEmpty(careAdvice.getChargeName()) ? "药品名缺失" : careAdvice.getChargeName().trim());
            holder.manuView.setText(TextUtils.isEmpty(careAdvice.manuName) ? "--" : careAdvice.manuName);
            // An empty manufacturer hides its view entirely, so the "--" placeholder set above is
            // not seen.
            holder.manuView.setVisibility(TextUtils.isEmpty(careAdvice.manuName) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Looks up the three row views once per inflated row, so binding does no view searches.
     */
    static class CareSearchViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView doseView;
        private TextView manuView;

        CareSearchViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_recent_name);
            this.doseView = (TextView) itemView.findViewById(R.id.tv_recent_dose);
            this.manuView = (TextView) itemView.findViewById(R.id.tv_manu_name);
        }

    }
}
