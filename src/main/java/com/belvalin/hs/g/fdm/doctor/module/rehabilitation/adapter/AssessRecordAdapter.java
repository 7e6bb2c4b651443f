/*
 * Binds assessment records into numbered rows, each with a tick icon. Tapping a row's icon toggles
 * that record and clears the flag on every other record, so at most one stays selected. The list
 * is then passed back through setItems so the other rows can be drawn again.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.AssessRecordBean;

import app.base.BaseAdapter2;

import java.util.List;

//评估记录列表，单选
public class AssessRecordAdapter extends BaseAdapter2<AssessRecordBean, AssessRecordAdapter.AssessRecordHolder> {

    public AssessRecordAdapter(Context context, List<AssessRecordBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(@NonNull AssessRecordHolder holder, int position) {
        AssessRecordBean item = items.get(position);
        // Numbers are shown starting from 1. Ints are turned into strings because
        // TextView.setText(int) would look the value up as a resource id.
        holder.tvNum.setText((position + 1) + "");
        holder.tvCompany.setText(item.getFName());
        holder.tvStage.setText(item.getRMoldName());
        holder.tvScore.setText(item.getValue() + "");
        holder.tvResult.setText(item.getResult());
        holder.tvTime.setText(item.getRdate());
        holder.tvName.setText(item.getMedicName());
        // The icon follows the item's stored flag, so a recycled holder shows the right state.
        holder.ivSelect.setImageDrawable(
                item.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes)
                        : context.getResources().getDrawable(R.mipmap.icon_select_no));

        // The listener captures item and position from this bind; a later bind replaces it.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already selected record unselects it, leaving none selected.
                item.setSelect(!item.isSelect());
                holder.ivSelect.setImageDrawable(
                        item.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes)
                                : context.getResources().getDrawable(R.mipmap.icon_select_no));
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    // Example: with A, B and C and A selected, tapping C selects C and clears A
                    // and B.
                    if (i != position) items.get(i).setSelect(false);
                }
                setItems(items);
            }
        });
    }

    @NonNull
    @Override
    public AssessRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.assess_record_item, parent, false);
        return new AssessRecordHolder(view);
    }

    /**
     * Caches the row views of assess_record_item once per holder, so binding skips repeated
     * lookups.
     */
    static class AssessRecordHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvNum;
        TextView tvCompany;
        TextView tvStage;
        TextView tvScore;
        TextView tvResult;
        TextView tvTime;
        TextView tvName;

        AssessRecordHolder(@NonNull View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.select);
            tvNum = itemView.findViewById(R.id.num);
            tvCompany = itemView.findViewById(R.id.assess_company);
            tvStage = itemView.findViewById(R.id.assess_stage);
            tvScore = itemView.findViewById(R.id.assess_acore);
            tvResult = itemView.findViewById(R.id.assess_result);
            tvTime = itemView.findViewById(R.id.assess_time);
            tvName = itemView.findViewById(R.id.assess_name);
        }
    }

}
