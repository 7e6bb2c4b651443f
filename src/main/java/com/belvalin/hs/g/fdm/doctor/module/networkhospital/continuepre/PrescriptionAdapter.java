/*
 * Binds each continued-prescription drug line to a row showing name, amount, spec, dose, route and
 * frequency, plus a stepper for the amount. Stepper changes are written into the bean returned by
 * getItem, with no separate callback to the screen. An amount that is not a whole number hides the
 * stepper rather than failing the bind.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.view.CartAddSubView;

import app.base.BaseAdapter2;

import java.util.List;

/**
 * 续方处方记录适配器
 */
public class PrescriptionAdapter extends BaseAdapter2<CaseDrugSubmitItem.PrescriptionsBean,PrescriptionAdapter.PrescriptionViewHolder>{


    public PrescriptionAdapter(Context context, List<CaseDrugSubmitItem.PrescriptionsBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionViewHolder holder, int position) {
        final CaseDrugSubmitItem.PrescriptionsBean item = getItem(position);
        // A null item leaves the recycled row as it was.
        if(item != null){
            // The previous amount shows only when present and not "0"; "2" shows "上次数量:2".
            if (TextUtils.isEmpty(item.preAmount) || "0".equals(item.preAmount)) {
                holder.preAmountText.setVisibility(View.GONE);
            } else {
                holder.preAmountText.setVisibility(View.VISIBLE);
                holder.preAmountText.setText("上次数量:" + item.preAmount);
            }
            holder.nameText.setText(item.chargeName);
            holder.amountText.setText(item.amount);
            holder.specText.setText(item.outpSpec);
            // Null parts become empty; dose "1" with unit "片" reads "用法:  1片", with two spaces
            // after the colon.
            holder.singleDoseText.setText(String.format("用法:  %s%s", item.singleDose == null ? "" : item.singleDose, item.singleDoseUnit == null ? "" : item.singleDoseUnit));
            holder.orderWayText.setText(item.orderWayName);
            holder.orderFraText.setText(item.orderFraName);
            // The stepper accepts 1 to 99 and shows a toast at either bound.
            holder.amountView.setRange(1, 99);
            try {
                holder.amountView.setVisibility(View.VISIBLE);
                // parseInt throws for a null, empty or non-integer amount such as "1.5", and the
                // catch then hides the stepper.
                holder.amountView.setNum(Integer.parseInt(item.amount));
                holder.amountView.setOnCartCountChangeListener(new CartAddSubView.OnCartCountChangeListener() {
                    @Override
                    public void onCountChanged(int count) {
                        // The new count is stored back as a string; amountText is set only at bind
                        // time, so it shows the old value until the row is bound again.
                        item.amount = String.valueOf(count);
                    }

                    @Override
                    public void onMinReached() {
                        DialogToastUtils.showShortToast(context, "数量不能少于1");
                    }

                    @Override
                    public void onMaxReached() {
                        DialogToastUtils.showShortToast(context, "数量不能超过99");
                    }
                });
            } catch (Exception e) {
                holder.amountView.setVisibility(View.GONE);
            }

        }

    }

    @NonNull
    @Override
    public PrescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row itself.
        return new PrescriptionViewHolder(inflater.inflate(R.layout.item_continue_prescription,parent,false));
    }

    /**
     * Finds the row's child views once, so binding does no view lookups.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder{

        TextView preAmountText,nameText,amountText,specText,singleDoseText,orderWayText,orderFraText;
        CartAddSubView amountView;

        public PrescriptionViewHolder(@NonNull View itemView) {
            super(itemView);

            preAmountText = (TextView)itemView.findViewById(R.id.tv_pre_amount);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            specText = (TextView) itemView.findViewById(R.id.tv_spec);
            singleDoseText = (TextView) itemView.findViewById(R.id.tv_single_dose);
            orderWayText = (TextView) itemView.findViewById(R.id.tv_order_way);
            orderFraText = (TextView) itemView.findViewById(R.id.tv_order_fra);
            amountView = (CartAddSubView) itemView.findViewById(R.id.cav_amount);
        }
    }
}
