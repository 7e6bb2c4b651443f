/*
 * Shows case items as rows, each with a check box whose label depends on the mode string, two text
 * fields and a delete button. Checked states live in a map keyed by adapter position, not by item,
 * and each row gets false the first time it is bound. toggleChecked keeps at most one true entry
 * and asks for a rebind of every row it changes. The delete button reports the item id to the
 * listener only in mode "2".
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseItem;

import app.base.BaseAdapter2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseHistoryAdapter extends BaseAdapter2<CaseItem, RecyclerView.ViewHolder> {

    private OnCaseSelectListener caseSelectListener;
    /**
     * Keyed by position, so if the list is reordered or shortened without clearing the map, a
     * state stays with its position rather than its item.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * In mode "1" the box is labelled with createDate and delete is hidden. In mode "2" it is
     * labelled with templateName and delete is shown. Any other value leaves the label and button
     * as the reused view had them.
     */
    private String mode;

    CaseHistoryAdapter(Context context, List<CaseItem> modelDatas) {
        super(context, modelDatas);
    }

    public void setCaseSelectListener(OnCaseSelectListener listener) {
        this.caseSelectListener = listener;
    }

    void setMode(String mode) { this.mode = mode; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(inflater.inflate(R.layout.item_case_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CaseItem item = items.get(position);
        final CaseViewHolder viewHolder = (CaseViewHolder) holder;

        if (item != null) {
            if ("1".equals(mode)) {
                viewHolder.dateCheckBox.setText(TextUtils.isEmpty(item.createDate) ? "生成日期" : item.createDate);
                viewHolder.deleteButton.setVisibility(View.GONE);
            } else if ("2".equals(mode)) {
                viewHolder.dateCheckBox.setText(TextUtils.isEmpty(item.templateName) ? "模板名称" : item.templateName);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            }

            viewHolder.zdText.setText(TextUtils.isEmpty(item.getZd()) ? "暂无" : item.getZd());
            viewHolder.zsText.setText(TextUtils.isEmpty(item.zs) ? "暂无" : item.zs);

            viewHolder.dateCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the holder's adapter position at tap time, so the write goes to the row
                    // the holder shows when the box is tapped.
                    checkedStates.put(viewHolder.getAdapterPosition(), isChecked);
                }
            });
            // Rows default to unchecked on first bind, and isUnchecked and toggleChecked rely on
            // this to find an entry.
            if (checkedStates.get(position) == null) {
                checkedStates.put(position, false);
            }
            // Runs after the listener is attached, so this call may fire it and write the same
            // value back.
            viewHolder.dateCheckBox.setChecked(checkedStates.get(position));

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read at click time, so changing the mode later also changes
                    // whether already bound rows report deletes.
                    if ("2".equals(mode) && caseSelectListener != null) {
                        caseSelectListener.onCaseSelected(item.id);
                    }
                }
            });
        }
    }

    public interface OnCaseSelectListener {
        void onCaseSelected(String caseId);
    }

    /**
     * Expects the row to have been bound at least once, since its map entry is created during
     * binding.
     */
    boolean isUnchecked(int position) {
        return !checkedStates.get(position);
    }

    /**
     * Checking a row first clears every other checked row, so at most one row is checked
     * afterwards. Toggling a checked row unchecks it. The loop walks every stored key and
     * refreshes each row it clears.
     */
    void toggleChecked(int position) {
        // For example, with row 2 checked, toggleChecked(5) clears 2, refreshes 2, sets 5 true and
        // refreshes 5. Calling toggleChecked(5) again only sets 5 back to false.
        if (checkedStates.get(position)) {
            checkedStates.put(position, false);
        } else {
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    entry.setValue(false);
                    notifyItemChanged(entry.getKey());
                }
            }
            checkedStates.put(position, true);
        }
        notifyItemChanged(position);
    }

    static class CaseViewHolder extends RecyclerView.ViewHolder {
        private CheckBox dateCheckBox;
        private TextView zsText;
        private TextView zdText;
        private ImageView deleteButton;

        CaseViewHolder(View itemView) {
            super(itemView);
            dateCheckBox = itemView.findViewById(R.id.cb_import_date);
            zdText = itemView.findViewById(R.id.tv_zd);
            zsText = itemView.findViewById(R.id.tv_zs);
            TextView doctorNameText = itemView.findViewById(R.id.tv_doctor_name);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }
    }
}
