/*
 * Binds bed items to rows that show name, age, gender, address, a date and day count, plus a
 * status label. One status string, fixed when the adapter is built, decides for every row whether
 * it shows as cancelled or created. onCreateViewHolder inflates one layout type, and
 * onBindViewHolder maps each item onto the holder's views.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedItem;

import java.util.List;

public class SickbedAdapter extends BaseAdapter2<SickbedItem, RecyclerView.ViewHolder> {

    /**
     * Applies to every row alike and never changes after construction.
     */
    private String bedStatus;

    public SickbedAdapter(Context context, List<SickbedItem> list, String status) {
        super(context, list);
        bedStatus = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = R.layout.item_sickbed;
        // Inflating against the parent without attaching gives the row its parent layout params
        // and leaves attaching to RecyclerView.
        View view = inflater.inflate(resId, parent, false);
        SickbedViewHolder viewHolder = new SickbedViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SickbedItem item = items.get(position);
        SickbedViewHolder viewHolder = (SickbedViewHolder) holder;
        // When the item is null, the holder keeps the text from its last bind.
        if (item != null) {
            // Gender code "1" shows male and "2" shows female. Any other code clears the text.
            if ("1".equals(item.getGender())) {
                viewHolder.genderView.setText("男");
            } else if ("2".equals(item.getGender())) {
                viewHolder.genderView.setText("女");
            } else {
                viewHolder.genderView.setText("");
            }
            // Values are shown as given. A null getter result clears the view.
            viewHolder.nameView.setText(item.getName());
            viewHolder.ageView.setText(item.getAge());
            viewHolder.addressView.setText(item.getAddress());
            viewHolder.bedCreateDateView.setText(item.getBedCreateDate());
            viewHolder.createDaysView.setText(item.getCreateDays());

            // status "3": the bed has been cancelled, show the cancel date instead
            if("3".equals(bedStatus)){

                // Visibility and status are set in both branches, because a recycled holder keeps
                // them from its previous row.
                viewHolder.daysLayout.setVisibility(View.GONE);
                viewHolder.statusView.setText("撤床");
                // This replaces the create date set above, so with status "3" the date view shows
                // the cancel date.
                viewHolder.bedCreateDateView.setText(item.getBedCancelDate());
            }else {
                viewHolder.daysLayout.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText("建床");
            }
        }
    }

    public static class SickbedViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView ageView;
        private final TextView genderView;
        private final TextView addressView;
        private final TextView bedCreateDateView;
        private final TextView createDaysView;
        /**
         * Not final, but it is assigned only in the constructor, like statusView.
         */
        private LinearLayout daysLayout;
        private TextView statusView;

        public SickbedViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            ageView = view.findViewById(R.id.tv_age);
            genderView = view.findViewById(R.id.tv_gender);
            addressView = view.findViewById(R.id.tv_address);
            bedCreateDateView = view.findViewById(R.id.tv_bed_create_date);
            createDaysView = view.findViewById(R.id.tv_create_days);
            daysLayout = view.findViewById(R.id.ll_days);
            statusView = view.findViewById(R.id.tv_bed_status);
        }
    }
}
