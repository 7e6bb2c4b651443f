/*
 * Shows a list of continued-prescription records as RecyclerView rows, one row layout per item.
 * The owner passes the list to the constructor and registers an ItemActionListener.
 * onBindViewHolder fills in patient text, a gender icon, the avatar and a review-status icon. Taps
 * on two sub-areas go to the listener with the row position. The ViewHolder looks up all child
 * views once, so binding only sets values. The listener field is read at click time, so it can be
 * set after the adapter is attached.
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
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePrescriptionInfo;

import java.util.List;

public class ContinuePreRecordAdapter extends BaseAdapter2<ContinuePreDetailInfo, RecyclerView.ViewHolder> {

    /**
     * One loader is made from the constructor's context and reused for every row's avatar.
     */
    private ImageLoader imageLoader;
    /**
     * Stays null until setItemActionListener is called; taps are ignored while it is null.
     */
    private ContinuePreRecordAdapter.ItemActionListener itemListener;

    public ContinuePreRecordAdapter(Context context, List<ContinuePreDetailInfo> data) {
        super(context, data);
        imageLoader = new ImageLoader(context);
    }

    public void setItemActionListener(ContinuePreRecordAdapter.ItemActionListener listener) {
        itemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContinuePreRecordAdapter.ViewHolder(inflater.inflate(R.layout.item_continue_pre_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ContinuePreRecordAdapter.ViewHolder viewHolder = (ContinuePreRecordAdapter.ViewHolder) holder;
        ContinuePrescriptionInfo info = getItem(pos);

        // The serial is set before the null check, so a row without data still shows its 1-based
        // position; position 0 shows "1".
        viewHolder.serialText.setText(String.valueOf(pos + 1));
        if (info == null) {
            return;
        }
        viewHolder.nameText.setText(info.patientName);
        // A null age shows only the years suffix instead of the text "null" plus the suffix.
        viewHolder.ageText.setText(String.format("%s岁", info.patientAge == null ? "" : info.patientAge));
        // Visibility is reset because a recycled holder may still be GONE from an earlier row.
        // Gender "1" shows the male icon and "2" the female icon; any other value, null included,
        // hides the icon.
        viewHolder.genderImage.setVisibility(View.VISIBLE);
        if ("1".equals(info.patientGender)) {
            viewHolder.genderImage.setImageResource(R.mipmap.icon_nh_male_new);
        } else if ("2".equals(info.patientGender)) {
            viewHolder.genderImage.setImageResource(R.mipmap.icon_nh_female_new);
        } else {
            viewHolder.genderImage.setVisibility(View.GONE);
        }
        viewHolder.mobileText.setText(info.patientPhone);
        viewHolder.timeText.setText(info.applyDateTime);
        viewHolder.addressText.setText(info.address);

        // If there is no photo, the unknown-avatar drawable is used as the fallback.
        imageLoader.display(viewHolder.avatarImage, info.patientPhoto, R.mipmap.avater_unknown);

        // A new listener is set on every bind, and it captures that bind's pos, so a recycled view
        // reports the position it now shows.
        viewHolder.medicalLayout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onOpenItem(pos);
            }
        });

        viewHolder.prescriptionLayout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onSendMessage(pos);
            }
        });

        // The operation area is hidden on every bind so recycled rows don't keep it. Only statuses
        // "10" and "-1" show it again. A status outside the four listed leaves statusImage
        // unchanged.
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
     * Holds the row's child views from item_continue_pre_record so binding never searches the view
     * tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        private TextView serialText;
        private TextView nameText;
        private TextView ageText;
        private ImageView genderImage;
        private TextView mobileText;
        private TextView timeText;
        private TextView addressText;
        private LinearLayout medicalLayout;
        private ImageView statusImage;
        private LinearLayout prescriptionLayout;
        private LinearLayout operationLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avater);
            serialText = itemView.findViewById(R.id.tv_serial);
            nameText = itemView.findViewById(R.id.tv_name);
            ageText = itemView.findViewById(R.id.tv_age);
            genderImage = itemView.findViewById(R.id.iv_gender);
            mobileText = itemView.findViewById(R.id.tv_mobile);
            // The phone number is drawn with the paint's fake-bold flag rather than a bold
            // typeface.
            mobileText.getPaint().setFakeBoldText(true);
            timeText = itemView.findViewById(R.id.tv_time);
            addressText = itemView.findViewById(R.id.tv_address);
            medicalLayout = itemView.findViewById(R.id.ll_medical);
            LinearLayout notifyLayout = itemView.findViewById(R.id.ll_notify);
            statusImage = itemView.findViewById(R.id.iv_status);
            prescriptionLayout = itemView.findViewById(R.id.ll_prescription);
            operationLayout = itemView.findViewById(R.id.ll_operation);
        }
    }

    /**
     * Both callbacks get the adapter position only; the owner looks the item up in its own list.
     */
    public interface ItemActionListener {
        void onSendMessage(int pos);

        void onOpenItem(int pos);
    }
}
