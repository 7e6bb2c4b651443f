/*
 * Shows one row per nursing service detail, with its name, its count and a text block of its
 * confirmed visit dates. onBindViewHolder reads the DetailBean for the position and writes into
 * the views that CareDetailViewHolder looks up once when the row is created. Rows come from
 * BaseAdapter2 through getItem and getItemCount.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;

import java.util.List;

/**
 * 护理详情Adapter
 */
public class CareDetailAdapter extends BaseAdapter2<CareDetailItem.DetailBean, CareDetailAdapter.CareDetailViewHolder> {

    public CareDetailAdapter(Context context, List<CareDetailItem.DetailBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(CareDetailViewHolder holder, int position) {

        CareDetailItem.DetailBean detailBean = getItem(position);
        if (detailBean == null) {
            return;
        }

        // Only the final row shows fillView; with 3 items, position 2 gets VISIBLE and positions 0
        // and 1 get GONE.
        boolean isLastItem = position == getItemCount() - 1;
        holder.fillView.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
        holder.nameView.setText(detailBean.medicalTechName);
        holder.numberView.setText(detailBean.medicalTechNum);
        // Cleared before the early return below, so a recycled holder never keeps the dates of a
        // row it showed before.
        holder.datesView.setText("");

        List<CareDetailItem.DetailBean.PlansBean> plans = detailBean.plans;
        if (plans == null || plans.isEmpty()) {
            return;
        }

        for (int i = 0; i < detailBean.plans.size(); i++) {
            CareDetailItem.DetailBean.PlansBean plansBean = detailBean.plans.get(i);
            String date = plansBean.getFormatConfirmDate();
            String timeInterval = plansBean.getPlanConfirmTimeIntervalText();

            // The date and the time interval text are joined with two spaces.
            date = String.format("%s  %s", date, timeInterval);

            holder.datesView.append(date);
            // A blank line separates entries, but none follows the last one; two plans give "d1
            // t1\n\nd2  t2".
            if (i != detailBean.plans.size() - 1) {
                // 换两行
                holder.datesView.append("\n\n");
            }
        }
    }

    @Override
    public CareDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_nursing_plan, parent, false);
        return new CareDetailViewHolder(view);
    }

    /**
     * Holds one row's views, found once per inflated item_nursing_plan layout so binding does no
     * lookups.
     */
    public static class CareDetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView numberView;
        TextView datesView;
        View fillView;

        public CareDetailViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_nursing_name);
            TextView priceView = (TextView) itemView.findViewById(R.id.tv_nursing_price);
            numberView = (TextView) itemView.findViewById(R.id.tv_times);
            datesView = (TextView) itemView.findViewById(R.id.tv_dates);
            fillView = itemView.findViewById(R.id.fill_view);
        }


    }
}
