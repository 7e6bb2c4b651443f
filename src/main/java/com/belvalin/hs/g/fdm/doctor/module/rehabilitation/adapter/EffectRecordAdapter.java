/*
 * Binds each effect record from the base adapter's item list into a row inflated from
 * effect_record_item. The row shows a 1-based number, the record's item, degree, part, method,
 * dose, frequency, start date and time, reaction and doctor name. Each row's select icon flips the
 * record's own select flag when tapped and redraws itself. Selection is therefore kept in the
 * beans rather than in the views, so it is still there after a row is recycled and bound again.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectRecordBean;

import java.util.List;

public class EffectRecordAdapter extends app.base.BaseAdapter2<EffectRecordBean, EffectRecordAdapter.EffectRecordHolder> {
    /**
     * 构造函数
     *
     * @param context  上下文
     * @param dataList 列表数据集
     */
    public EffectRecordAdapter(Context context, List<EffectRecordBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectRecordHolder holder, final int position) {
        final EffectRecordBean record = items.get(position);
        // The row number is 1-based and the sum is worked out before the concatenation, because +
        // groups left to right: position 2 gives (2 + 1) + "" = "3", not "21".
        holder.numText.setText(position + 1 + "");
        holder.projectText.setText(record.getItemName());
        holder.doseNumText.setText(record.getEDegree() + "");
        holder.placeText.setText(record.getPartName());
        holder.methodText.setText(record.getMethodName());
        holder.weightText.setText(record.getDoseName());
        holder.loopNumText.setText(record.getFrequencyName());
        // An empty or null date or time falls back to a fixed zero-filled placeholder, so the time
        // cell always reads "date time" with one space between: a record missing both shows
        // "0000-00-00 000-00-00".
        String startDate = TextUtils.isEmpty(record.getStartDate()) ? "0000-00-00" : record.getStartDate();
        String startTime = TextUtils.isEmpty(record.getStartTime()) ? "000-00-00" : record.getStartTime();
        holder.timeText.setText(startDate + " " + startTime);
        holder.reactionText.setText(record.getTreatReaction());
        holder.doctorNameText.setText(record.getMedicName());
        // The icon is set from the bean on every bind because a recycled holder still shows
        // whatever its previous row drew.
        holder.selectIcon.setImageDrawable(record.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes) : context.getResources().getDrawable(R.mipmap.icon_select_no));
        // A new listener replaces the previous row's listener on each bind, so a tap always acts
        // on the record bound here.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag on the bean is flipped first and the icon is then redrawn from it, so
                // the two stay in step. No notify call is made; only this holder's icon changes.
                record.setSelect(!record.isSelect());
                holder.selectIcon.setImageDrawable(record.isSelect() ? context.getResources().getDrawable(R.mipmap.icon_select_yes) : context.getResources().getDrawable(R.mipmap.icon_select_no));
            }
        });
    }

    @NonNull
    @Override
    public EffectRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.effect_record_item, parent, false);
        return new EffectRecordHolder(view);
    }

    /**
     * Looks up the row's child views once per inflated view, so binding does not repeat the
     * findViewById lookups.
     */
    static class EffectRecordHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView numText, projectText, doseNumText, placeText, methodText, weightText, loopNumText, timeText, reactionText, doctorNameText;

        EffectRecordHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select);
            numText = itemView.findViewById(R.id.num);
            projectText = itemView.findViewById(R.id.project);
            doseNumText = itemView.findViewById(R.id.do_num);
            placeText = itemView.findViewById(R.id.place);
            methodText = itemView.findViewById(R.id.method);
            weightText = itemView.findViewById(R.id.weight);
            loopNumText = itemView.findViewById(R.id.loop_num);
            timeText = itemView.findViewById(R.id.time);
            reactionText = itemView.findViewById(R.id.reaction);
            doctorNameText = itemView.findViewById(R.id.doctor_name);
        }
    }
}
