/*
 * Binds effect assessment records into numbered rows. The assessment name is looked up in the part
 * dictionary under code "46", the time is cut to its first 16 characters, and a tick icon marks
 * selection. Tapping the icon toggles that record and clears all others, so at most one is
 * selected. It then refreshes through setItems and reports the tap to the adapter's listener.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectAssessBean;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.fdm.doctor.module.rehabilitation.RehabilitationMainActivity;

import app.base.BaseAdapter2;

import java.util.List;

public class EffectAssessAdapter extends BaseAdapter2<EffectAssessBean, EffectAssessAdapter.EffectAssessHolder> {

    public EffectAssessAdapter(Context context, List<EffectAssessBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectAssessHolder holder, int position) {
        EffectAssessBean item = items.get(position);
        holder.tvNum.setText((position + 1) + "");
        holder.tvAssess.setText(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "46", item.getAssess()));//getCode对应名称
        holder.tvDoNum.setText(item.getNumber() + "");
        // A null or empty date becomes an empty string; a 19-character timestamp keeps its first
        // 16 characters, and shorter text is shown whole.
        StringBuffer buffer = new StringBuffer(!TextUtils.isEmpty(item.getRdate()) ? item.getRdate() : "");
        holder.tvTime.setText(buffer.length() >= 16 ? buffer.substring(0, 16) : buffer.toString());
        holder.tvDoctorName.setText(item.getMedicName());
        holder.ivSelect.setImageDrawable(
                item.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes)
                        : context.getResources().getDrawable(R.mipmap.icon_select_no));

        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the same record unselects it, so none remains selected.
                item.setSelect(!item.isSelect());
                holder.ivSelect.setImageDrawable(
                        item.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes)
                                : context.getResources().getDrawable(R.mipmap.icon_select_no));
                int size = items.size();
                // Every row except the tapped one is cleared, whatever its previous state.
                for (int i = 0; i < size; i++) {
                    if (i != position) items.get(i).setSelect(false);
                }
                setItems(items);
                // The listener is called without a null check, so one must be set on the adapter
                // before any tap; it runs after the selection has already changed.
                listener.onItemClick(v, position);

            }
        });
    }

    @NonNull
    @Override
    public EffectAssessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.effect_assess_item, parent, false);
        return new EffectAssessHolder(view);
    }

    /**
     * Holds the views of one effect_assess_item row, looked up once per holder.
     */
    static class EffectAssessHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvNum;
        TextView tvAssess;
        TextView tvDoNum;
        TextView tvTime;
        TextView tvDoctorName;

        EffectAssessHolder(@NonNull View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.select);
            tvNum = itemView.findViewById(R.id.num);
            tvAssess = itemView.findViewById(R.id.assess);
            tvDoNum = itemView.findViewById(R.id.do_num);
            tvTime = itemView.findViewById(R.id.time);
            tvDoctorName = itemView.findViewById(R.id.doctor_name);
        }
    }

}
