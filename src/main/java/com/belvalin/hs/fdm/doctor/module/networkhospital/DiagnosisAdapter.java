/*
 * Binds a list of DiagnosisItem rows into item_diagnosis views, showing each diagnosis name and,
 * only when status is "2", a delete icon. Deleting a row first removes the same index from the
 * hosting OutPatientCaseActivity's medicalRecords when that activity is the context. It then
 * removes the row from the adapter's items, redraws the whole list and reports the index to the
 * optional OnDeleteListener. Each bind reads status and the listener field, so setStatus and
 * setDeleteListener take effect for rows bound after they are called.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.DiagnosisItem;

import app.base.BaseAdapter2;

import java.util.List;

public class DiagnosisAdapter extends BaseAdapter2<DiagnosisItem, RecyclerView.ViewHolder> {

    /**
     * Optional; when it is null a delete still removes the row, but no one is told which index
     * went.
     */
    private OnDeleteListener deleteListener;
    public void setDeleteListener(OnDeleteListener listener){deleteListener = listener;}

    public DiagnosisAdapter(Context context, List<DiagnosisItem> items) {
        super(context, items);
    }

    /**
     * Read at bind time; only the exact string "2" shows the delete icon, and any other value or
     * null hides it.
     */
    private String status;
    public void setStatus(String status) {this.status = status;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiagnosisViewHolder(inflater.inflate(R.layout.item_diagnosis, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DiagnosisItem item = items.get(position);

        DiagnosisViewHolder vh = (DiagnosisViewHolder) holder;
        // Null items are skipped, and none of the row's views are touched for them.
        if(item != null) {
            // An empty or null name shows the fixed placeholder text; otherwise the name is shown
            // trimmed.
            vh.diagnosisText.setText(TextUtils.isEmpty(item.diagnoseName) ? "诊断名缺失" : item.diagnoseName.trim());
            // Keeps the diagnosis ID on the text view as its tag, next to the name it labels.
            vh.diagnosisText.setTag(item.diagnoseId);
            vh.deleteIcon.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
            vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // medicalRecords loses the same index before items does, so the two stay
                    // aligned row for row.
                    if(context instanceof OutPatientCaseActivity){
                        ((OutPatientCaseActivity) context).medicalRecords.remove(position);
                    }
                    items.remove(position);
                    notifyDataSetChanged();
                    if(deleteListener != null){
                        deleteListener.onDelete(position);
                    }
                }
            });
        }
    }

    static class DiagnosisViewHolder extends RecyclerView.ViewHolder{

        private final TextView diagnosisText;
        private final ImageView deleteIcon;

        DiagnosisViewHolder(View itemView) {
            super(itemView);
            diagnosisText = (TextView) itemView.findViewById(R.id.tv_diagnosis);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnDeleteListener{
        void onDelete(int pos);
    }
}
