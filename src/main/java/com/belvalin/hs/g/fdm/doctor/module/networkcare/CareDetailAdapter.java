/*
 * Shows the medical items of a care order as swipeable rows with name, count, price and frequency.
 * A shared status string set through setStatus controls the rows: "1" hides the price block, and
 * only "2" lets a row be swiped open to show a delete button. Deleting casts the context to
 * AddCareAdviceActivity and tells it to remove the entry. It then removes the item from this
 * adapter's list with removal and range-change notifications, and finally passes the removed item
 * to the activity's updateAdvice with true. With any other context type, a delete tap throws
 * ClassCastException.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;

import java.util.List;

public class CareDetailAdapter extends BaseAdapter2<CareDetailItem.DetailBean, RecyclerView.ViewHolder> {

    /**
     * Read on each bind. "1" and "2" are the only values that change the row.
     */
    private String status;

    public CareDetailAdapter(Context context, List<CareDetailItem.DetailBean> items) {
        super(context, items);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CareDetailViewHolder(inflater.inflate(R.layout.item_care_detail_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
        final CareDetailItem.DetailBean bean = getItem(position);
        final CareDetailViewHolder holder = (CareDetailViewHolder)_holder;

        if (bean != null) {
            holder.nameText.setText(bean.medicalTechName);
            holder.numText.setText(bean.medicalTechNum);
            holder.priceText.setText(bean.medicalTechPrice);
            // INVISIBLE rather than GONE keeps the price block's space, so the other columns do
            // not shift when prices are hidden.
            holder.priceLayout.setVisibility("1".equals(status) ? View.INVISIBLE : View.VISIBLE);
            // Only the last row shows the filler. With three items, positions 0 and 1 hide it and
            // position 2 shows it.
            holder.fillView.setVisibility(position == (getItemCount() - 1) ? View.VISIBLE : View.GONE);

            List<CareDetailItem.DetailBean.PlansBean> plans = bean.plans;
            int temp = plans == null ? 0 : plans.size();

            // Clears any date views a recycled holder still carries from an earlier bind.
            holder.datesLayout.removeAllViews();


            // Swiping to reveal delete is allowed only under status "2". Under any other status
            // the row stays closed.
            holder.swipeLayout.setSwipeEnabled("2".equals(status));
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.getAdapterPosition();

            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at tap time rather than bind time, because earlier
                    // deletions shift rows. The bean is fetched before removal so the removed item
                    // can be passed to updateAdvice afterwards.
                    CareDetailItem.DetailBean tempBean = items.get(holder.getAdapterPosition());

                    AddCareAdviceActivity addCareAdviceActivity = (AddCareAdviceActivity)context;
                    // The activity drops its matching entry first, at the same index that is then
                    // removed from this list.
                    addCareAdviceActivity.removeSearchItem(holder.getAdapterPosition());
                    int removedPosition = holder.getAdapterPosition();
                    items.remove(removedPosition);
                    notifyItemRemoved(removedPosition);
                    // Rebinds the rows from the removed index on, so their bound positions and the
                    // last-row filler are refreshed.
                    notifyItemRangeChanged(removedPosition, items.size());
                    addCareAdviceActivity.updateAdvice(true, tempBean);
                }
            });

            holder.frequencyText.setText(bean.requencyName);
        }
    }

    static class CareDetailViewHolder extends RecyclerView.ViewHolder {


        TextView nameText;
        TextView priceText;
        TextView numText;
        TextView frequencyText;
        View fillView;
        SwipeLayout swipeLayout;

        LinearLayout datesLayout;
        LinearLayout priceLayout;
        TextView deleteText;

        CareDetailViewHolder(View v) {
            super(v);

            nameText = (TextView)v.findViewById(R.id.tv_name);
            priceText = (TextView)v.findViewById(R.id.tv_price);
            numText = (TextView)v.findViewById(R.id.tv_num);

            fillView = v.findViewById(R.id.fill_view);
            datesLayout = (LinearLayout)v.findViewById(R.id.ll_care_detail_dates_new);
            swipeLayout = (SwipeLayout)v.findViewById(R.id.swipe);
            deleteText = (TextView) v.findViewById(R.id.tv_delete);
            priceLayout = (LinearLayout)v.findViewById(R.id.ll_price);
            frequencyText = (TextView)v.findViewById(R.id.tv_pc);
        }
    }
}
