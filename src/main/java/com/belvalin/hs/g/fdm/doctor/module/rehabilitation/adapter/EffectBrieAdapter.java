/*
 * Binds EffectBrieBean records into numbered rows. Each row shows a type name looked up in the
 * part dictionary under code "70", the summary text, a time cut to 16 characters and the doctor's
 * name. The tick icon works as single selection: a tap toggles that record and clears every other
 * record's flag. It then refreshes through setItems and calls the adapter's listener with the row
 * position.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectBrieBean;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.fdm.doctor.module.rehabilitation.RehabilitationMainActivity;

import app.base.BaseAdapter2;

import java.util.List;

public class EffectBrieAdapter extends BaseAdapter2<EffectBrieBean, EffectBrieAdapter.EffectBrieHolder> {

    public EffectBrieAdapter(Context context, List<EffectBrieBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectBrieHolder holder, int position) {
        EffectBrieBean item = items.get(position);
        // Row numbers start at 1; the + "" turns the int into text so setText does not treat it as
        // a resource id.
        holder.tvNum.setText((position + 1) + "");
        holder.tvType.setText(DictionaryManager2.lookup(RehabilitationMainActivity.getPartDictionary(context), "70", item.getStype()));//getCode对应名称
        holder.tvContent.setText(item.getSummary());
        StringBuffer buffer = new StringBuffer(!TextUtils.isEmpty(item.getRdate()) ? item.getRdate() : "");
        // Example: a 19-character timestamp shows its first 16 characters, and a missing date
        // shows nothing.
        holder.tvTime.setText(buffer.length() >= 16 ? buffer.substring(0, 16) : buffer.toString());
        holder.tvDoctorName.setText(item.getMedicName());
        holder.ivSelect.setImageDrawable(
                item.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes)
                        : context.getResources().getDrawable(R.mipmap.icon_select_no));

        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the flag is toggled rather than set, a tap on the selected record clears
                // it.
                item.setSelect(!item.isSelect());
                holder.ivSelect.setImageDrawable(
                        item.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes)
                                : context.getResources().getDrawable(R.mipmap.icon_select_no));
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    // Example: with three rows and the first selected, tapping the third leaves
                    // only the third selected.
                    if (i != position) items.get(i).setSelect(false);
                }
                setItems(items);
                // Needs a listener set on the adapter beforehand, since it is called
                // unconditionally after the selection change.
                listener.onItemClick(v, position);

            }
        });
    }

    @NonNull
    @Override
    public EffectBrieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.effect_brie_item, parent, false);
        return new EffectBrieHolder(view);
    }

    /**
     * Caches the views of one effect_brie_item row.
     */
    static class EffectBrieHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvNum;
        TextView tvType;
        TextView tvContent;
        TextView tvTime;
        TextView tvDoctorName;

        EffectBrieHolder(@NonNull View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.select);
            tvNum = itemView.findViewById(R.id.num);
            tvType = itemView.findViewById(R.id.type);
            tvContent = itemView.findViewById(R.id.content);
            tvTime = itemView.findViewById(R.id.time);
            tvDoctorName = itemView.findViewById(R.id.doctor_name);
        }
    }

}
