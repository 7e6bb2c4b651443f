/*
 * Binds nursing task details into RecyclerView rows that show the item's medicalTechName,
 * serviceName, gender, age, phone, address and a plan date header. Every view type inflates the
 * same row layout, so rows differ only in how they are bound. Whether a row shows its date header
 * depends on comparing its item with the item before it in the adapter's list. A tap on the phone
 * text passes the item's phone string to a listener that the host sets.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingTaskItem;

import app.base.BaseAdapter2;

import java.util.List;

public class NursingTaskAdapter extends BaseAdapter2<NursingTaskItem.NursingDetailItem, RecyclerView.ViewHolder> {

    /**
     * Optional. It is read only when the phone text is tapped, so it can be set or replaced after
     * rows are bound; while it is null, taps do nothing.
     */
    private OnPhoneClickListener phoneClickListener;

    public NursingTaskAdapter(Context context, List<NursingTaskItem.NursingDetailItem> items) {
        super(context, items);
    }

    public void setPhoneClickListener(OnPhoneClickListener listener) {
        this.phoneClickListener = listener;
    }

    /**
     * The returned type reaches onCreateViewHolder as its second argument, but that method ignores
     * it and inflates one layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        NursingTaskItem.NursingDetailItem item = getItem(position);
        return item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Passing the parent with attachToRoot false resolves the row's layout params against the
        // RecyclerView without adding the view to it here.
        View itemView = inflater.inflate(R.layout.item_nursing_list, viewGroup, false);
        return new NursingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder , int position) {
        final NursingTaskItem.NursingDetailItem item = getItem(position);
        if (item != null) {
            NursingViewHolder holder = (NursingViewHolder) viewHolder;
            holder.tvNursingName.setText(item.medicalTechName);
            holder.tvName.setText(item.serviceName);

            // Codes "1" and "2" select the two gender labels. Any other code, or null, writes an
            // empty string so a recycled holder does not keep the previous row's gender.
            if ("1".equals(item.sex)) {
                holder.tvGender.setText("男");
            } else if ("2".equals(item.sex)) {
                holder.tvGender.setText("女");
            } else {
                holder.tvGender.setText("");
            }

            // A null or empty age gives an empty label instead of a lone unit suffix; otherwise
            // the value is printed followed by the suffix.
            holder.tvAge.setText(TextUtils.isEmpty(item.age) ? "" : String.format("%s岁", item.age));
            // The view is hidden when there is no number, and while hidden it cannot be tapped.
            // The text is still set either way.
            holder.tvPhone.setVisibility(TextUtils.isEmpty(item.phone) ? View.GONE : View.VISIBLE);
            holder.tvPhone.setText(item.phone);
            holder.tvAddress.setText(item.address);
            // A new listener is attached on each bind and captures this row's item, so a recycled
            // holder reports the number of the row it now shows.
            holder.tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (phoneClickListener != null)
                        phoneClickListener.onPhoneClick(item.phone);
                }
            });

            // With no time interval only the formatted confirm date is shown; otherwise the date
            // and the interval text are joined by two spaces.
            if (TextUtils.isEmpty(item.planConfirmTimeInterval)) {
                holder.tvDate.setText(item.getFormatConfirmDate());
            } else {
                holder.tvDate.setText(String.format("%s  %s", item.getFormatConfirmDate(), item.getplanConfirmTimeIntervalText()));
            }

            // The date header is shown only for the first item of each plan group
            if (position == 0) {
                holder.llPlanDate.setVisibility(View.VISIBLE);
            } else {
                // The adapter's list is read directly. For position 3 the item at 2 is passed to
                // groupWithOtherPlan, and a true result hides this row's header.
                NursingTaskItem.NursingDetailItem previous = items.get(position - 1);
                holder.llPlanDate.setVisibility(item.groupWithOtherPlan(previous) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding never calls findViewById.
     */
    public static class NursingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llPlanDate;
        TextView tvDate;
        TextView tvNursingName;
        TextView tvName;
        TextView tvGender;
        TextView tvAge;
        TextView tvPhone;
        TextView tvAddress;

        public NursingViewHolder(View itemView) {
            super(itemView);
            llPlanDate = (LinearLayout) itemView.findViewById(R.id.ll_plan_date);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvNursingName = (TextView) itemView.findViewById(R.id.tv_nursing_name);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvGender = (TextView) itemView.findViewById(R.id.tv_gender);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * The number arrives exactly as stored on the item, and is never empty because the phone view
     * is hidden when it is.
     */
    public interface OnPhoneClickListener {
        public void onPhoneClick(String phone);
    }
}
