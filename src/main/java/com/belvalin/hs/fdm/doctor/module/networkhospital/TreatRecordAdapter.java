/*
 * Binds treatment records into list rows showing avatar, name, age, gender icon, phone, visit
 * time, delivery address, payment and registration labels, and type and logistics icons. Taps on
 * the phone, record and prescription sections go to a TreatRecordActionListener set by the host;
 * with no listener a tap does nothing, and with missing data a toast explains why. Every
 * visibility and icon is set on each bind, so recycled rows do not keep the last record's state.
 * The items list, inflater and context come from BaseAdapter2.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.view.CircleImageView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.TreatRecordItem;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;

import app.base.BaseAdapter2;

import java.util.List;

/**
 * 诊疗记录列表 适配器
 */
public class TreatRecordAdapter extends BaseAdapter2<TreatRecordItem, RecyclerView.ViewHolder> {

    /**
     * One loader per adapter, built from the construction context and used to load each row's
     * avatar with a placeholder.
     */
    private ImageLoader imageLoader;
    /**
     * Stays null until setActionListener is called; every click handler checks it before
     * forwarding.
     */
    private TreatRecordActionListener actionListener;

    public TreatRecordAdapter(Context context, List<TreatRecordItem> items) {
        super(context, items);
        imageLoader = new ImageLoader(context);
    }

    /**
     * Callbacks the host implements; the adapter calls them only after its own checks on the
     * record have passed.
     */
    public interface TreatRecordActionListener {
        void onPhoneClick(String mobile);

        void onMedicalRecordClick(TreatRecordItem item);

        void onPrescriptionClick(TreatRecordItem item);
    }

    public void setActionListener(TreatRecordActionListener listener) {
        this.actionListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        return new TreatRecordViewHolder(inflater.inflate(R.layout.item_inhabitant_inquiry_treatment_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TreatRecordItem item = items.get(position);
        TreatRecordViewHolder viewHolder = (TreatRecordViewHolder) holder;
        // A null entry skips the whole bind, so the recycled row keeps whatever it showed before.
        if (item != null) {
            // 头像
            imageLoader.display(viewHolder.avatarView, item.headPhoto, R.mipmap.avater_unknown);
            // 姓名
            viewHolder.nameView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
            // 年龄
            viewHolder.ageView.setText(TextUtils.isEmpty(item.age) ? "" :
                    (item.age.contains("岁") ? item.age : String.format("%s岁", item.age)));
            // 性别
            if ("1".equals(item.gender)) {
                // Gender "1" gets the male icon and "2" the female icon.
                viewHolder.genderView.setImageResource(R.mipmap.icon_nh_male_new);
            } else if ("2".equals(item.gender)) {
                viewHolder.genderView.setImageResource(R.mipmap.icon_nh_female_new);
            } else {
                // Any other gender clears the icon, so a recycled row does not show the previous
                // record's gender.
                viewHolder.genderView.setImageDrawable(null);
            }
            // 手机号码
            viewHolder.mobileView.setText(!TextUtils.isEmpty(item.mobile) ? item.mobile : "暂无");
            // A new listener is made on each bind and holds this row's item, so the phone check
            // runs against that record when the tap happens.
            viewHolder.mobileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.mobile)) {
                        if (actionListener != null) {
                            actionListener.onPhoneClick(item.mobile);
                        }
                    } else {
                        // An empty number shows a toast and the listener is not called.
                        DialogToastUtils.showShortToast(context, "电话缺失");
                    }
                }
            });
            // 时间
            viewHolder.treatTimeView.setText(!TextUtils.isEmpty(item.treatmentTime) ? item.treatmentTime : "暂无");
            // 地址
            viewHolder.addressView.setText(TextUtils.isEmpty(item.receiveAddress) ? "线上配送(待居民支付确认地址)" : item.receiveAddress);

            // 详情
            viewHolder.caseLayout.setOnClickListener(new View.OnClickListener() {
                // The record section is gated by hasMedicalRecord, and the prescription section
                // below uses the same flag.
                @Override
                public void onClick(View v) {
                    // 查看门诊病历，有病历时点击打开，无病历时点击提示"暂无病历"
                    if (item.hasMedicalRecord) {
                        if (actionListener != null) {
                            actionListener.onMedicalRecordClick(item);
                        }
                    } else {
                        DialogToastUtils.showShortToast(context, "暂无病历");
                    }
                }
            });
            // 处方
            viewHolder.prescriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看处方，有病历时点击打开，无病历时点击提示"暂无处方"
                    if (item.hasMedicalRecord) {
                        if (actionListener != null) {
                            actionListener.onPrescriptionClick(item);
                        }
                    } else {
                        DialogToastUtils.showShortToast(context, "暂无处方");
                    }
                }
            });

            // 付款状态，为空或“无”时隐藏
            if (!TextUtils.isEmpty(item.prescriptionPayStatus)) {
                // Made visible first, then hidden again for "无"; any other non-empty value that is
                // not "已支付", such as "待支付", shows the unpaid text.
                viewHolder.payStatusView.setVisibility(View.VISIBLE);
                if ("已支付".equals(item.prescriptionPayStatus)) {
                    viewHolder.payStatusView.setText("处方已支付");
                } else if ("无".equals(item.prescriptionPayStatus)) {
                    viewHolder.payStatusView.setVisibility(View.GONE);
                } else {
                    viewHolder.payStatusView.setText("处方未支付");
                }
            } else {
                viewHolder.payStatusView.setVisibility(View.GONE);
            }

            // 挂号状态，为空或“无”时隐藏
            if (!TextUtils.isEmpty(item.regPayStatus)) {
                // Same rules as the payment label: "已支付" shows paid, "无" hides it, and any other
                // non-empty value shows unpaid.
                viewHolder.regStatusView.setVisibility(View.VISIBLE);
                if ("已支付".equals(item.regPayStatus)) {
                    viewHolder.regStatusView.setText("挂号已支付");
                } else if ("无".equals(item.regPayStatus)) {
                    viewHolder.regStatusView.setVisibility(View.GONE);
                } else {
                    viewHolder.regStatusView.setText("挂号未支付");
                }
            } else {
                viewHolder.regStatusView.setVisibility(View.GONE);
            }

            // 类型标示
            viewHolder.typeView.setVisibility(-1 == item.getPyResourceFromTag() ? View.GONE : View.VISIBLE);
            // getPyResourceFromTag returns -1 when there is no type icon, and the icon is set only
            // for any other value.
            if (-1 != item.getPyResourceFromTag()) {
                viewHolder.typeView.setImageResource(item.getPyResourceFromTag());
            }
            // 物流标示
            if (-1 == item.getLogisticsResource()) {
                viewHolder.logisticsView.setVisibility(View.GONE);
            } else {
                viewHolder.logisticsView.setVisibility(View.VISIBLE);
                viewHolder.logisticsView.setImageResource(item.getLogisticsResource());
            }
        }
    }

    /**
     * 就诊记录ViewHolder
     */
    static class TreatRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView ageView;
        private final TextView mobileView;
        private final CircleImageView avatarView;
        private final ImageView genderView;
        private final ImageView typeView;
        private final ImageView logisticsView;
        private final TextView treatTimeView;
        private final TextView addressView;
        /**
         * Not final like the views above, though the constructor assigns it once and nothing
         * changes it later.
         */
        private TextView payStatusView;
        private TextView regStatusView;
        private final LinearLayout caseLayout;
        private final LinearLayout prescriptionLayout;

        /**
         * Looks up each child view once per holder, so onBindViewHolder only sets content and
         * listeners.
         */
        TreatRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化视图
            avatarView = itemView.findViewById(R.id.iv_avater);
            nameView = itemView.findViewById(R.id.tv_name);
            ageView = itemView.findViewById(R.id.tv_age);
            genderView = itemView.findViewById(R.id.iv_gender);
            typeView = itemView.findViewById(R.id.iv_dp_type);
            logisticsView = itemView.findViewById(R.id.iv_wl);
            mobileView = itemView.findViewById(R.id.tv_mobile);
            // Fake bold is drawn by the paint, so the phone number looks bold whatever typeface
            // the layout sets.
            mobileView.getPaint().setFakeBoldText(true);
            treatTimeView = itemView.findViewById(R.id.tv_time);
            addressView = itemView.findViewById(R.id.tv_address);
            caseLayout = itemView.findViewById(R.id.ll_outpatient_case);
            prescriptionLayout = itemView.findViewById(R.id.ll_prescription);

            ImageView regImageView = itemView.findViewById(R.id.iv_reg_status);
            ImageView payImageView = itemView.findViewById(R.id.iv_pay_status);

            regStatusView = itemView.findViewById(R.id.tv_reg_status);
            payStatusView = itemView.findViewById(R.id.tv_pay_status);
        }
    }
}
