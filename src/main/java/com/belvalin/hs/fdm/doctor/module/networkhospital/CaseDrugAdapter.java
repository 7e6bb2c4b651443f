/*
 * Shows a RecyclerView list of prescription records. Each row has a header with the issue date,
 * the doctor and an expand arrow, plus a detail area with one child view per prescribed drug. Each
 * bind rebuilds that detail area from the item's prescriptionDetails list. Tapping a drug row
 * flips its checked flag on the model, rebinds the parent row so the checkbox shows the new flag,
 * and reports the change to the PrescriptionListener set through setOnPrescriptionListener.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;

import app.base.BaseAdapter2;

import java.util.List;

public class CaseDrugAdapter extends BaseAdapter2<CaseDrugSubmitItem, RecyclerView.ViewHolder> {
    /**
     * May be null; taps still toggle the checked flag, but no listener is told.
     */
    private PrescriptionListener listener4;

    void setOnPrescriptionListener(PrescriptionListener listener) {
        listener4 = listener;
    }

    CaseDrugAdapter(Context context, List<CaseDrugSubmitItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_import_query_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CaseDrugSubmitItem import1 = items.get(position);
        final ItemHolder h = (ItemHolder) holder;
        if (import1 != null) {
            // A null or blank createDate shows a fixed placeholder text; otherwise the date is
            // shown trimmed.
            h.textDate.setText(TextUtils.isEmpty(import1.createDate) ? "处方开具时间缺失" : import1.createDate.trim());
            // The show flag drives both the arrow icon and the visibility of the expandable block,
            // so the two stay in step.
            h.arrowIcon.setImageResource(import1.show ? R.mipmap.icon_choos_bottom : R.mipmap.iocn_choose_right);
            h.showLayout.setVisibility(import1.show ? View.VISIBLE : View.GONE);

            h.doctorName.setVisibility(TextUtils.isEmpty(import1.doctorName) ? View.GONE : View.VISIBLE);
            h.doctorName.setText(TextUtils.isEmpty(import1.doctorName) ?
                    String.format("医生: %s", "暂无") : String.format("医生: %s", import1.doctorName));
            List<CaseDrugSubmitItem.PrescriptionsBean> items = import1.prescriptionDetails;

            // Old child views are removed in both branches because the holder may be recycled from
            // another row; without this, drug rows from earlier binds would pile up.
            if (items == null || items.size() == 0) {
                h.detailLayout.removeAllViews();
            } else {
                h.detailLayout.removeAllViews();
                for (int i = 0; i < import1.prescriptionDetails.size(); i++) {
                    // The adapter position is read now and captured by the click handler, so a
                    // later tap refreshes the row at the position it had at bind time.
                    View view = buildPrescriptionView(import1.prescriptionDetails.get(i), h.getAdapterPosition());
                    h.detailLayout.addView(view, i);
                }
            }
            // The label shows only when treatmentId equals one fixed value; an empty id or any
            // other id hides it.
            h.testTag.setText(TextUtils.isEmpty(import1.treatmentId) ? "" : "样例医院  延伸");
            if (TextUtils.isEmpty(import1.treatmentId)) {
                h.testTag.setVisibility(View.GONE);
            } else {
                if ("d034315596d745ffa3d3c045da367b83".equals(import1.treatmentId)) {
                    h.testTag.setVisibility(View.VISIBLE);
                } else {
                    h.testTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 处方信息布局
     */
    private View buildPrescriptionView(final CaseDrugSubmitItem.PrescriptionsBean item, final int position) {
        // Inflated with no parent; onBindViewHolder attaches it through addView.
        View view1 = inflater.inflate(R.layout.item_import_query_item_new, null, false);
        LinearLayout dLayout = (LinearLayout) view1.findViewById(R.id.ll_drug);

        CheckBox selectBox = (CheckBox) view1.findViewById(R.id.cb_import);
        TextView dName = (TextView) view1.findViewById(R.id.tv_ywmc);
        TextView dDes = (TextView) view1.findViewById(R.id.tv_ywsl);

        // The checkbox only mirrors the model; it changes when the row is rebound after the flag
        // flips, not through the box itself.
        selectBox.setChecked(item.checked);
        dName.setText(item.chargeName);
        dDes.setText(item.amount);
        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips first, then the row is rebound, then the listener is called, so
                // the listener sees the new value.
                item.checked = !item.checked;
                notifyItemChanged(position);
                if (listener4 != null) {
                    if (item.checked) {
                        listener4.onPrescriptionChecked(item);
                    } else {
                        listener4.onPrescriptionUnchecked(item);
                    }
                }
            }
        });
        return view1;
    }

    /**
     * Looks up the row's child views once per holder so binds avoid repeated lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView textDate;
        private final ImageView arrowIcon;
        private final LinearLayout showLayout;
        private final LinearLayout detailLayout;
        private final TextView doctorName;
        private final TextView testTag;

        ItemHolder(View itemView) {
            super(itemView);
            textDate = (TextView) itemView.findViewById(R.id.tv_date);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            showLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_item);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail_item);
            doctorName = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            testTag = (TextView) itemView.findViewById(R.id.tv_test_tag);
        }
    }

    /**
     * Each tap calls one of these two, passing the bean whose checked flag was just changed.
     */
    public interface PrescriptionListener {
        void onPrescriptionChecked(CaseDrugSubmitItem.PrescriptionsBean item);
        void onPrescriptionUnchecked(CaseDrugSubmitItem.PrescriptionsBean item);
    }
}
