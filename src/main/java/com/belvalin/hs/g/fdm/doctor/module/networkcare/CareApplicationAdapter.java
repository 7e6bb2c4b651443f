/*
 * Shows care application records as cards whose look and tap behaviour depend on one status string
 * shared by the whole list. With "2" the assessment button is shown and the phone chip gets the
 * call styling. With "1" the status label is shown and the phone chip gets the done styling.
 * Tapping the phone passes the record's raw mobile value to an optional call listener. Tapping the
 * assessment button opens either a doctor advice screen or the care application screen, passing
 * the record under one extra key. Status is read during each bind and the listener when the phone
 * is tapped, so a status change appears only on rows bound afterwards.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationItem;
import com.belvalin.hs.fdm.doctor.module.sickbed.DoctorAdviceActivity;

import java.io.Serializable;
import java.util.List;

public class CareApplicationAdapter extends BaseAdapter2<CareApplicationItem, RecyclerView.ViewHolder> {

    /**
     * Optional receiver for phone taps. While it is null, tapping the number does nothing.
     */
    private  OnCallClickListener callListener;
    /**
     * Only "1" and "2" change the layout. Any other value, including null, hides both the status
     * label and the assessment button and leaves the phone chip unstyled by this adapter.
     */
    private  String status;

    public interface OnCallClickListener {
        void onCall(String phoneNumber);
    }

    public void setCallListener(OnCallClickListener callListener) {
        this.callListener = callListener;
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    protected  void setStatus(String status) {
        this.status = status;
    }

    CareApplicationAdapter(Context context, List<CareApplicationItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CareApplicationViewHolder(inflater.inflate(R.layout.item_care_application_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        final CareApplicationItem item = items.get(position);
        CareApplicationViewHolder holder = (CareApplicationViewHolder)_holder;

        // A null entry skips the whole bind, so a recycled holder keeps its previous contents and
        // click listeners.
        if (item != null) {
            // Gender code "1" picks the male icon and "2" the female icon. Any other value,
            // including null, falls back to the unknown avatar.
            holder.avatarImage.setImageResource("1".equals(item.consumerGender) ? R.mipmap.icon_man : "2".equals(item.consumerGender) ? R.mipmap.icon_woman : R.mipmap.icon_avatar_unknown);
            holder.pgText.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);


            holder.dateText.setText(item.firstConfirmDate);
            holder.statusText.setText(item.getStatus());
            holder.statusText.setVisibility(!"1".equals(status) ? View.GONE : View.VISIBLE);
            holder.nameText.setText(item.consumerName);
            holder.ageText.setText(item.consumerAge + "岁");
            // Uses the same gender codes as the avatar. An unknown code leaves the gender text
            // empty.
            holder.genderText.setText("1".equals(item.consumerGender) ? "男" : "2".equals(item.consumerGender) ? "女" : "");
            // An empty or null number shows a placeholder. The click below still hands over the
            // raw value, which may then be null or empty.
            holder.mobileText.setText(TextUtils.isEmpty(item.consumerMobile) ? "暂无" : item.consumerMobile);
            holder.addressText.setText(item.fullAddress);

            // A new listener is attached on each bind and captures this row's item, replacing
            // whatever a recycled holder had.
            holder.mobileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callListener != null)
                        callListener.onCall(item.consumerMobile);
                }
            });

            // Under "1" the compound drawables are also cleared. The "2" branch sets only
            // background and text colour.
            if ("2".equals(status)) {
                holder.mobileText.setBackgroundResource(R.drawable.bg_care_apply_call);
                holder.mobileText.setTextColor(context.getResources().getColor(R.color.gtc25));
            } else if ("1".equals(status)) {
                holder.mobileText.setBackgroundResource(R.drawable.bg_care_apply_done_call);
                holder.mobileText.setTextColor(context.getResources().getColor(R.color.gtc2));
                holder.mobileText.setCompoundDrawables(null, null, null, null);
            }

            holder.pgText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Records without a bed registration id cannot be assessed. The tap only shows
                    // a toast and stops before any intent is built.
                    if (TextUtils.isEmpty(item.bedRegId))  {
                        DialogToastUtils.showShortToast(context, "非家庭病床居民, 无法进行护理评估");
                        return;
                    }

                    Intent intent = new Intent();
                    Serializable extra = item;

                    // For applyStatus "5" the target is the doctor advice screen with advice_type
                    // 1, and the extra is the record converted by transToSickBed. Every other
                    // status opens the care application screen with the record itself. Both cases
                    // use the key "person_info".
                    if ("5".equals(item.applyStatus)) {
                        intent.setClass(context, DoctorAdviceActivity.class);
                        intent.putExtra("advice_type", 1);
                        extra = item.transToSickBed();
                    } else {
                        intent.setClass(context, CareApplicationActivity.class);
                    }

                    intent.putExtra("person_info", extra);

                    // The screen is started only when the adapter's context is a
                    // NetWorkCareListActivity. With any other context the tap builds the intent
                    // and does nothing further.
                    if (context instanceof NetWorkCareListActivity) {
                        ((NetWorkCareListActivity)context).startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views once at creation so each bind can reuse them.
     */
    static class CareApplicationViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView statusText;
        TextView nameText;
        TextView genderText;
        TextView ageText;
        TextView mobileText;
        TextView addressText;
        TextView pgText;
        ImageView avatarImage;

        CareApplicationViewHolder(View v) {
            super(v);

            dateText = (TextView)v.findViewById(R.id.tv_date);
            statusText = (TextView)v.findViewById(R.id.tv_status);
            nameText = (TextView)v.findViewById(R.id.tv_name);
            genderText = (TextView)v.findViewById(R.id.tv_gender);
            ageText = (TextView)v.findViewById(R.id.tv_age);
            mobileText = (TextView)v.findViewById(R.id.tv_mobile);
            addressText = (TextView)v.findViewById(R.id.tv_address);
            LinearLayout applyLayout = (LinearLayout) v.findViewById(R.id.ll_apply_top);
            pgText = (TextView)v.findViewById(R.id.tv_pg);
            avatarImage = (ImageView) v.findViewById(R.id.iv_patient);
        }

    }

}
