/*
 * Lists prescription charge lines, each with name, amount and price, inside a swipe row that
 * reveals a delete action. The submitted flag switches rows between editable and read-only. It
 * enables swiping and the edit icon beside the name, and decides whether a name tap reaches the
 * edit listener or shows a toast. Deletion goes straight to the hosting PrescriptionActivity,
 * while edits go through OnEditClickListener.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;

import app.base.BaseAdapter2;

import java.util.List;

public class PrescriptionAdapter extends BaseAdapter2<CaseDrugSubmitItem.PrescriptionsBean, RecyclerView.ViewHolder> {
    /**
     * Name taps read this at click time, so they see a change at once. Swiping and the edit icon
     * change only when a row is bound again, since setSubmitted does not notify the adapter.
     */
    private boolean submitted;

    PrescriptionAdapter(Context context, List<CaseDrugSubmitItem.PrescriptionsBean> datas) {
        super(context, datas);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrescriptionViewHolder(inflater.inflate(R.layout.item_case_drug_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CaseDrugSubmitItem.PrescriptionsBean bean = items.get(position);
        PrescriptionAdapter.PrescriptionViewHolder viewHolder = (PrescriptionAdapter.PrescriptionViewHolder) holder;
        if (bean != null) {
            // Prefers chargeDetailName and falls back to chargeName when it is empty.
            if (!TextUtils.isEmpty(bean.chargeDetailName)) {
                if ("3".equals(bean.costType)) {

                } else if ("4".equals(bean.costType)) {

                }
                viewHolder.nameView.setText(bean.chargeDetailName);
            } else {
                if ("3".equals(bean.costType)) {

                } else if ("4".equals(bean.costType)) {

                }
                viewHolder.nameView.setText(bean.chargeName);
            }
            viewHolder.numView.setText(bean.amount);
            viewHolder.priceView.setText(bean.chargePrice);
            // PullOut slides the delete view in beside the row as it is swiped.
            if (!submitted) {
                viewHolder.swipeLayout.setSwipeEnabled(true);
                viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            } else {
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time, so the right bean is taken even
                    // if rows above were removed after binding. NO_POSITION means the row has no
                    // current position, so the tap is ignored.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The adapter's context must be a PrescriptionActivity; the bean goes to its
                    // modifyDrugItem with true as the first argument.
                    CaseDrugSubmitItem.PrescriptionsBean bean = items.get(adapterPosition);
                    ((PrescriptionActivity)context).modifyDrugItem(true, bean);
                }
            });

            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!submitted){
                        if (editClickListener != null) {
                            // Passes the position captured at bind time.
                            editClickListener.onEditClick(position);
                        }
                    } else {
                        DialogToastUtils.showShortToast(context, "该处方已发送,不可编辑");
                    }
                }
            });

            // Submitted rows drop the edit icon, which also resets recycled rows that showed it.
            if (submitted) {
                //已经开过的处方, 不能编辑
                viewHolder.nameView.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable1 = context.getResources().getDrawable(
                        R.mipmap.icon_edit_prescription);
                // setCompoundDrawables draws nothing without bounds, so they are set to the icon's
                // minimum size.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                viewHolder.nameView.setCompoundDrawables(null, null, drawable1, null);
            }
        }
    }

    private OnEditClickListener editClickListener;

    public void setEditClickListener(OnEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public interface OnEditClickListener{
        void onEditClick(int position);
    }

    /**
     * Finds the swipe container, delete action and text views once per inflated row.
     */
    static class PrescriptionViewHolder extends RecyclerView.ViewHolder {

        private final TextView deleteView;
        private final TextView nameView;
        private final TextView priceView;
        private final TextView numView;
        private final SwipeLayout swipeLayout;

        PrescriptionViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
