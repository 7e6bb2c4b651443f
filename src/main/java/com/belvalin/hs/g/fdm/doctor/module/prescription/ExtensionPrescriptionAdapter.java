/*
 * Binds each extension prescription to a row with a gender avatar, a name, the prescription date
 * and a status badge. The badge has two looks: a blue one for the signed-for status, and an
 * orange-red one that shows the item's own status text for anything else. The row views are looked
 * up once in the view holder.
 */
package com.belvalin.hs.g.fdm.doctor.module.prescription;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ExtensionPrescriptionItem;

import app.base.BaseAdapter2;

import java.util.List;

public class ExtensionPrescriptionAdapter extends BaseAdapter2<ExtensionPrescriptionItem, RecyclerView.ViewHolder> {

    public ExtensionPrescriptionAdapter(Context context, List<ExtensionPrescriptionItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, as in the delivery adapter, so the row root's layout attributes
        // are not applied against the list.
        return new ExtensionPrescriptionViewHolder(inflater.inflate(R.layout.item_extension_prescription, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExtensionPrescriptionItem item = items.get(position);
        ExtensionPrescriptionViewHolder viewHolder = (ExtensionPrescriptionViewHolder)holder;
        if(item != null){
            // Only the two gender values set an avatar. Any other value clears the image the
            // recycled row already had.
            if("男".equals(item.getGender()))
            {
                viewHolder.avatarView.setImageResource(R.mipmap.avater_male);
            }
            else if( "女".equals(item.getGender())){
                viewHolder.avatarView.setImageResource(R.mipmap.avater_female);
            }
            else{
                viewHolder.avatarView.setImageDrawable(null);
            }
            viewHolder.nameView.setText(item.getName());
            viewHolder.timeView.setText(item.getRxDate());
            // The match is exact, so any other text, including null, takes the orange-red branch
            // and shows that text.
            if("已签收".equals(item.getStatus())){
                viewHolder.statusView.setBackgroundResource( R.drawable.bg_prescription_lan);
                viewHolder.statusView.setText("已签收");
                viewHolder.statusView.setTextColor(Color.parseColor("#29a2e7"));
            }else{
                viewHolder.statusView.setBackgroundResource(R.drawable.bg_prescription_cheng_hong);
                viewHolder.statusView.setText(item.getStatus());
                viewHolder.statusView.setTextColor(Color.parseColor("#fc7b53"));
            }
            // The badge is made visible for each non-null item bound. A null item leaves the
            // recycled row as it was.
            viewHolder.statusView.setVisibility(View.VISIBLE);
        }
    }

    public static class ExtensionPrescriptionViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView, statusView, timeView;

        public ExtensionPrescriptionViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            timeView = (TextView) itemView.findViewById(R.id.kf_time);
            statusView = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
