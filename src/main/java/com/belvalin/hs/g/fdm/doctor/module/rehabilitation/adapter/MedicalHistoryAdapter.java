/*
 * Shows medical history entries in rows inflated from medical_history_item: a 1-based number, the
 * entry name, its formatted creation date and its creator. The name, date and creator each pass
 * through EmptyValueFormatter.valueOrDash before display. getHistoryList hands callers the
 * adapter's own backing list.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.MedicalHistoryBean;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util.EmptyValueFormatter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MedicalHistoryAdapter extends app.base.BaseAdapter2<MedicalHistoryBean, MedicalHistoryAdapter.MedicalHistoryHolder> {
    public MedicalHistoryAdapter(Context context, List<MedicalHistoryBean> dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MedicalHistoryHolder holder, int position) {
        MedicalHistoryBean medicalHistoryBean = items.get(position);
        final TextView numText = holder.numText;
        // Gives the 1-based row number: position 0 shows "1", position 4 shows "5".
        numText.setText(String.valueOf(position + 1));

        final TextView medicalName = holder.medicalNameText;
        // The name is read straight from the bean's field. How an empty value looks is decided
        // inside valueOrDash, not here, and the same holds for the date and creator cells below.
        medicalName.setText(EmptyValueFormatter.valueOrDash(medicalHistoryBean.fName));

        final TextView createDate = holder.createDateText;
        createDate.setText(EmptyValueFormatter.valueOrDash(medicalHistoryBean.getFormatCreateDate()));

        final TextView creatorName = holder.creatorText;
        creatorName.setText(EmptyValueFormatter.valueOrDash(medicalHistoryBean.createName));
    }

    @NonNull
    @NotNull
    @Override
    public MedicalHistoryHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.medical_history_item, parent, false);
        return new MedicalHistoryHolder(view);
    }

    /**
     * Returns the items reference itself; no copy is made here. Changes a caller makes to this
     * list reach the adapter without any notify call.
     */
    public List<MedicalHistoryBean> getHistoryList(){
        return items;
    }

    /**
     * Looks up the four text cells once, when the row view is created. The fields are final
     * because a holder always keeps the same row view.
     */
    protected static class MedicalHistoryHolder extends RecyclerView.ViewHolder {
        private final TextView numText;
        private final TextView medicalNameText;
        private final TextView createDateText;
        private final TextView creatorText;

        public MedicalHistoryHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.num_text_view);
            medicalNameText = itemView.findViewById(R.id.medical_name_text_view);
            createDateText = itemView.findViewById(R.id.create_date_text_view);
            creatorText = itemView.findViewById(R.id.creator_text_view);
        }
    }
}
