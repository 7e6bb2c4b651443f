/*
 * Shows continued-prescription treatments as numbered RecyclerView rows: patient details, signing
 * hospital and doctor, avatar and review status. The owning fragment passes in its list and
 * registers an ItemActionListener. onBindViewHolder fills each ViewHolder's cached views and sends
 * taps on the detail and notify areas to that listener, identified by row position. A null item
 * leaves only the serial number set. Status codes pick the status icon and decide whether the
 * operation area is visible.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.g.fdm.common.view.CircleImageView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePrescriptionInfo;

import java.util.List;

public class ContinuePrescriptionAdapter extends BaseAdapter2<ContinuePrescriptionInfo, RecyclerView.ViewHolder> {

    /**
     * A single loader built from the constructor context draws every row's avatar.
     */
    private ImageLoader imageLoader;
    /**
     * Null until setItemActionListener; the click lambdas check it at tap time, so it can be set
     * late.
     */
    private ItemActionListener itemListener;

    public ContinuePrescriptionAdapter(Context context, List<ContinuePrescriptionInfo> data) {
        super(context, data);
        imageLoader = new ImageLoader(context);
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_continue_pre_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        // The cast is valid because onCreateViewHolder only returns this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        ContinuePrescriptionInfo info = getItem(pos);

        // Set before the null check so an empty row still shows its 1-based number; pos 2 shows
        // "3".
        viewHolder.serialText.setText(String.valueOf(pos + 1));
        if (info == null) {
            return;
        }
        viewHolder.nameText.setText(info.patientName);
        // A null age gives only the suffix rather than the word "null".
        viewHolder.ageText.setText(String.format("%s岁", info.patientAge == null ? "" : info.patientAge));
        // Made visible again first because a recycled row may have hidden it. "1" selects the male
        // icon, "2" the female icon, and any other value hides it.
        viewHolder.genderImage.setVisibility(View.VISIBLE);
        if ("1".equals(info.patientGender)) {
            viewHolder.genderImage.setImageResource(R.mipmap.icon_nh_male_new);
        } else if ("2".equals(info.patientGender)) {
            viewHolder.genderImage.setImageResource(R.mipmap.icon_nh_female_new);
        } else {
            viewHolder.genderImage.setVisibility(View.GONE);
        }
        // Shows hospital and doctor joined by a dash; hospital "A" and doctor "B" give "A-B".
        viewHolder.doctorText.setText(info.signHospital + "-" + info.signDoctor);
        viewHolder.mobileText.setText(info.patientPhone);
        viewHolder.timeText.setText(info.applyDateTime);
        viewHolder.addressText.setText(info.address);

        // Falls back to the unknown-avatar drawable when the photo can't be shown.
        imageLoader.display(viewHolder.avatarImage, info.patientPhoto, R.mipmap.avater_unknown);

        // The captured pos is the position at bind time; since every bind sets a fresh listener,
        // it matches the row's current data.
        viewHolder.detailLayout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onOpenItem(pos);
            }
        });

        // The notify area sends onSendMessage, which the fragment turns into a notice for that
        // row's treatment.
        viewHolder.notifyLayout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onSendMessage(pos);
            }
        });

        // Hidden by default on each bind; only "10" (passed) and "-1" (refused) show the operation
        // area. Unknown statuses keep the previous status image.
        viewHolder.operationLayout.setVisibility(View.GONE);
        if ("1".equals(info.repeatPrescriptionStatus)) {
            viewHolder.statusImage.setImageResource(R.mipmap.icon_to_check);
        } else if ("2".equals(info.repeatPrescriptionStatus)) {
            viewHolder.statusImage.setImageResource(R.mipmap.icon_checking);
        } else if ("10".equals(info.repeatPrescriptionStatus)) {
            viewHolder.statusImage.setImageResource(R.mipmap.icon_check_passed);
            viewHolder.operationLayout.setVisibility(View.VISIBLE);
        } else if ("-1".equals(info.repeatPrescriptionStatus)) {
            viewHolder.statusImage.setImageResource(R.mipmap.icon_check_refused);
            viewHolder.operationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up each view of item_continue_pre_list once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView doctorText;
        private CircleImageView avatarImage;
        private TextView serialText;
        private TextView nameText;
        private TextView ageText;
        private ImageView genderImage;
        private TextView mobileText;
        private TextView timeText;
        private TextView addressText;
        private LinearLayout detailLayout;
        private LinearLayout notifyLayout;
        private ImageView statusImage;
        private LinearLayout operationLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            doctorText = itemView.findViewById(R.id.tv_qyys);
            avatarImage = itemView.findViewById(R.id.iv_avater);
            serialText = itemView.findViewById(R.id.tv_serial);
            nameText = itemView.findViewById(R.id.tv_name);
            ageText = itemView.findViewById(R.id.tv_age);
            genderImage = itemView.findViewById(R.id.iv_gender);
            mobileText = itemView.findViewById(R.id.tv_mobile);
            // The phone text is emboldened through the paint's fake-bold flag.
            mobileText.getPaint().setFakeBoldText(true);
            timeText = itemView.findViewById(R.id.tv_time);
            addressText = itemView.findViewById(R.id.tv_address);
            detailLayout = itemView.findViewById(R.id.ll_detail);
            notifyLayout = itemView.findViewById(R.id.ll_notify);
            statusImage = itemView.findViewById(R.id.iv_status);
            operationLayout = itemView.findViewById(R.id.ll_operation);
        }
    }

    /**
     * Callers get only the position and must index their own copy of the list.
     */
    public interface ItemActionListener {
        void onSendMessage(int pos);

        void onOpenItem(int pos);
    }
}
