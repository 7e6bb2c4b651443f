/*
 * Binds a list of referral records into RecyclerView rows, one item_referral layout per record.
 * onCreateViewHolder inflates a row and wraps it in a ReferralViewHolder, which looks up its four
 * child views once. onBindViewHolder then reads the record at the position and fills in the
 * avatar, name, date and a status icon. The list and the inflater come from the base adapter,
 * which receives the context and list in the constructor.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReferralItem;

import app.base.BaseAdapter2;

import java.util.List;

public class ReferralListAdapter extends BaseAdapter2<ReferralItem, RecyclerView.ViewHolder> {

    public ReferralListAdapter(Context context, List<ReferralItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing true would add
        // the row to parent and return parent instead of the row.
        return new ReferralViewHolder(inflater.inflate(R.layout.item_referral, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferralItem item = items.get(position);
        // The cast holds because onCreateViewHolder creates a ReferralViewHolder for every view
        // type.
        ReferralViewHolder h = (ReferralViewHolder) holder;
        // A null entry skips all binding, so a recycled row keeps whatever the previous item put
        // into it.
        if (item != null) {
            // Gender code "1" picks the male avatar and "2" the female one. Any other value, or
            // null, leaves the avatar empty.
            if ("1".equals(item.getGender())) {
                h.avatarView.setImageResource(R.mipmap.avater_male);
            } else if ("2".equals(item.getGender())) {
                h.avatarView.setImageResource(R.mipmap.avater_female);
            } else {
                // Clearing is needed because holders are recycled; without it a reused row would
                // still show the previous record's avatar.
                h.avatarView.setImageDrawable(null);
            }
            h.nameView.setText(item.getName());
            h.dateView.setText(item.getReferralDate());
            // Tag icon by referral status code
            if ("1".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_yy);
            } else if ("2".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_cx);
            } else if ("3".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_ly);
            } else if ("4".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_sy);
            } else if ("5".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_cy);
            } else if ("6".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_ry);
            } else if ("7".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_hz);
            } else {
                // Status codes outside "1" to "7", including null, fall through to icon_tz, so the
                // tag is never left blank; for example, status "8" shows icon_tz.
                h.tagView.setImageResource(R.mipmap.icon_tz);
            }
        }

    }

    /**
     * Caches the child views so each bind reuses them instead of calling findViewById on every
     * scroll.
     */
    public static class ReferralViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView dateView;
        private final ImageView tagView;

        public ReferralViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
        }

    }


}
