/*
 * Renders a mixed list of patient header rows and nursing-plan rows, choosing the layout from each
 * entry's type field: 0 builds a PlanHeaderViewHolder and 1 a PlanItemViewHolder. Header rows show
 * the patient's name, sex, age, phone and address, and pass taps on the phone to the
 * PhoneClickListener set through setOnPhoneClickListener. Plan rows show the service name and
 * date. What else a plan row shows depends on the nursingStatus given to the constructor: "0"
 * shows a button that opens NursingPlanDetailActivity, and "1" shows a cancelled or completed
 * label.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingPlanListData;

import java.util.List;

/**
 * 护理计划
 *
 */
public class NursingPlanAdapter extends BaseAdapter2<NursingPlanListData, RecyclerView.ViewHolder> {

    /**
     * The status of the page the list sits on, compared against "0" and "1" when plan rows are
     * bound; any other value shows neither the action button nor the status label.
     */
    private String nursingStatus;
    /**
     * Optional; while it is null, taps on a phone number do nothing.
     */
    private PhoneClickListener listener;

    public NursingPlanAdapter(Context context, List<NursingPlanListData> items, String nursingStatus) {
        super(context, items);
        this.nursingStatus = nursingStatus;
    }

    public void setOnPhoneClickListener(PhoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own type value, so onCreateViewHolder and onBindViewHolder
        // must agree on 0 for headers and 1 for plan rows.
        return getItem(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View header = inflater.inflate(R.layout.item_nursing_plan_header, parent, false);
                return new PlanHeaderViewHolder(header);
            case 1:
                View item = inflater.inflate(R.layout.item_nursing_plan_content, parent, false);
                return new PlanItemViewHolder(item);
            default:
                return new PlanItemViewHolder(inflater.inflate(R.layout.item_nursing_plan_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final NursingPlanListData data = getItem(position);
        if (data == null) {
            return;
        }

        // Each branch casts the holder to the class that onCreateViewHolder built for the same
        // type.
        if (getItemViewType(position) == 0) {
            PlanHeaderViewHolder headerViewHolder = (PlanHeaderViewHolder) holder;

            headerViewHolder.nameView.setText(data.consumerName);

            // Sex "1" maps to "男" with the man icon and "2" maps to "女" with the woman icon;
            // anything else, including null, gives empty text and the unknown avatar.
            if ("1".equals(data.sex)) {
                headerViewHolder.genderView.setText("男");
                headerViewHolder.avatarView.setImageResource(R.mipmap.icon_man);
            } else if ("2".equals(data.sex)) {
                headerViewHolder.genderView.setText("女");
                headerViewHolder.avatarView.setImageResource(R.mipmap.icon_woman);
            } else {
                headerViewHolder.genderView.setText("");
                headerViewHolder.avatarView.setImageResource(R.mipmap.icon_avatar_unknown);
            }
            // An age of "45" shows as "45岁"; a null or empty age shows nothing.
            headerViewHolder.ageView.setText(TextUtils.isEmpty(data.age) ? "" : String.format("%s岁", data.age));

            headerViewHolder.phoneView.setText(data.phone);
            headerViewHolder.addressView.setText(data.address);

            // The listener is set again on every bind so it captures this row's data; the empty
            // check keeps a blank number from reaching the callback.
            headerViewHolder.phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !TextUtils.isEmpty(data.phone)) {
                        listener.onPhoneClick(data.phone);
                    }
                }
            });

        } else if (getItemViewType(position) == 1) {
            PlanItemViewHolder itemViewHolder = (PlanItemViewHolder) holder;

            final NursingPlanListData.NursingPlanItem nursingItem = data.nursingItem;

            // Both views are hidden first because holders are recycled; only the status branches
            // below turn one of them back on.
            itemViewHolder.actionView.setVisibility(View.GONE);
            itemViewHolder.statusView.setVisibility(View.GONE);

            if (nursingItem != null) {
                itemViewHolder.nameView.setText(nursingItem.medicalTechName);
                itemViewHolder.dateView.setText(nursingItem.planConfirmDate);
                // With no time interval only the date shows; otherwise the date, two spaces and
                // getplanConfirmTimeIntervalText are joined.
                if (TextUtils.isEmpty(nursingItem.planConfirmTimeInterval)) {
                    itemViewHolder.dateView.setText(nursingItem.planConfirmDate);
                } else {
                    itemViewHolder.dateView.setText(
                            String.format("%s  %s", nursingItem.planConfirmDate, nursingItem.getplanConfirmTimeIntervalText())
                    );
                }

                if ("0".equals(nursingStatus)) {
                    // 待护理页面，显示去上门护理的按钮
                    itemViewHolder.actionView.setVisibility(View.VISIBLE);
                } else if ("1".equals(nursingStatus)) {
                    itemViewHolder.statusView.setVisibility(View.VISIBLE);

                    // 已完成页面，显示护理状态，已完成或已取消
                    if ("99".equals(nursingItem.planStatus)) {
                        itemViewHolder.statusView.setText("已取消");
                    } else {
                        itemViewHolder.statusView.setText("已完成");
                    }
                }

                // fillView appears only on a plan row flagged groupEnd.
                itemViewHolder.fillView.setVisibility(nursingItem.groupEnd ? View.VISIBLE : View.GONE);
            }

            // The intent carries the plan row and its nursingInfo as extras, so both types must be
            // Parcelable or Serializable for putExtra to accept them.
            itemViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(
                            new Intent(context, NursingPlanDetailActivity.class)
                                    .putExtra("extra_nursing_plan", nursingItem)
                                    .putExtra("extra_nursing_info", nursingItem.nursingInfo)
                    );
                }
            });

        }
    }

    public static class PlanHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView genderView;
        TextView ageView;
        TextView phoneView;
        TextView addressView;
        ImageView avatarView;

        public PlanHeaderViewHolder(View itemView) {
            super(itemView);

            TextView dateView = (TextView) itemView.findViewById(R.id.tv_date);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

    public static class PlanItemViewHolder extends RecyclerView.ViewHolder {

        TextView statusView;
        TextView actionView;
        TextView nameView;
        TextView dateView;
        View fillView;

        public PlanItemViewHolder(View itemView) {
            super(itemView);

            fillView = itemView.findViewById(R.id.fill_view);
            statusView = (TextView) itemView.findViewById(R.id.tv_nursing_status);
            actionView = (TextView) itemView.findViewById(R.id.tv_nursing);
            nameView = (TextView) itemView.findViewById(R.id.tv_nursing_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_nursing_date);
        }
    }

    /**
     * Receives the phone number of the tapped header row.
     */
    public interface PhoneClickListener {
        void onPhoneClick(String phone);
    }
}
