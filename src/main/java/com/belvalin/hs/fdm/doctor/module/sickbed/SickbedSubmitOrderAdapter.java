/*
 * Renders the orders being submitted as swipeable rows that show name, price, an order-type icon
 * and a quantity. A row's delete button removes that order from the adapter's list and reports it
 * to the hosting DoctorAdviceActivity through updateOrder(true, order). The context passed in must
 * therefore be a DoctorAdviceActivity.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.daimajia.swipe.SwipeLayout;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;

import java.util.List;

/**
 * The item list inherited from BaseAdapter2 is changed in place when a row is deleted, so any
 * other holder of that list sees the removal.
 */
public class SickbedSubmitOrderAdapter extends BaseAdapter2<SickbedSubmitOrderItem, RecyclerView.ViewHolder> {


    public SickbedSubmitOrderAdapter(Context context, List<SickbedSubmitOrderItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubmitOrderViewHolder(inflater.inflate(R.layout.item_sickbed_add_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SickbedSubmitOrderItem data = items.get(position);
        double price = data.getPrice();

        SubmitOrderViewHolder vHolder = (SubmitOrderViewHolder) holder;
        vHolder.nameText.setText(data.getOrderName());
        // The price uses Java's double-to-string, so 12.5 shows as "¥12.5" and 12 shows as
        // "¥12.0".
        vHolder.priceText.setText("¥" + price);
        // Type "0" selects icon_changqi. Any other value, including null, selects icon_linshi.
        if("0".equals(items.get(position).getOrderType())){
            vHolder.timeIcon.setImageResource(R.mipmap.icon_changqi);
        }else{
            vHolder.timeIcon.setImageResource(R.mipmap.icon_linshi);
        }
        // A null or empty quantity is shown as "X1".
        if (!TextUtils.isEmpty(data.getNum())) {
            vHolder.numText.setText("X" + data.getNum());
        } else {
            vHolder.numText.setText("X" + 1);
        }

        // PullOut makes the delete button slide in beside the row as it is swiped.
        vHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        vHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position is read at click time rather than using the bound position, because
                // earlier deletions shift later rows. NO_POSITION means the row is no longer laid
                // out in the adapter, so the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                SickbedSubmitOrderItem order = items.get(pos);

                items.remove(pos);
                notifyItemRemoved(pos);
                // Rebinds the rows from pos onward with the list's new size as the count, so the
                // shifted rows show their current data.
                notifyItemRangeChanged(pos, items.size());
                ((DoctorAdviceActivity) context).updateOrder(true, order);
            }
        });

    }

    class SubmitOrderViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView priceText;
        ImageView timeIcon;
        TextView numText;
        TextView deleteButton;
        SwipeLayout swipeLayout;

        public SubmitOrderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_order_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_order_money);
            timeIcon = (ImageView) itemView.findViewById(R.id.iv_item_order_time);
            numText = (TextView) itemView.findViewById(R.id.tv_item_order_num);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_item_order_delete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_item_order);
        }
    }
}
