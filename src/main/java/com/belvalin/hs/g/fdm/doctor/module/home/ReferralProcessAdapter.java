/*
 * Renders referral records as a vertical process timeline in a RecyclerView, using
 * item_referral_process rows held by ProcessViewHolder. Binding follows the same avatar, name and
 * status-icon mapping as a plain referral list. It also hides the connector image on the first
 * row, and for some status codes it replaces the referral date with a different timestamp from the
 * record. The list and the inflater are kept by the base adapter, which receives them through the
 * constructor.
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

public class ReferralProcessAdapter extends BaseAdapter2<ReferralItem, RecyclerView.ViewHolder> {

    public ReferralProcessAdapter(Context context, List<ReferralItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView adds the returned view to
        // parent itself.
        return new ProcessViewHolder(inflater.inflate(R.layout.item_referral_process, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferralItem item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates ProcessViewHolder.
        ProcessViewHolder h = (ProcessViewHolder) holder;
        if (item != null) {
            // The first item shows no process connector
            if (position == 0) {
                // INVISIBLE rather than GONE keeps the connector's space, so the first row lines
                // up with the rows below it.
                h.processView.setVisibility(View.INVISIBLE);
            } else {
                // Visibility must be restored because a holder that was bound to row 0 can later
                // be reused for row 3.
                h.processView.setVisibility(View.VISIBLE);
            }
            if ("1".equals(item.getGender())) {
                h.avatarView.setImageResource(R.mipmap.avater_male);
            } else if ("2".equals(item.getGender())) {
                h.avatarView.setImageResource(R.mipmap.avater_female);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous record's avatar.
                h.avatarView.setImageDrawable(null);
            }
            h.nameView.setText(item.getName());
            // The referral date is the default. Statuses "1", "5" and "6" then overwrite it with
            // getSubmittime, getCysj or getRysj, and every other status keeps it. For example,
            // status "6" ends up showing getRysj.
            h.dateView.setText(item.getReferralDate());
            if ("1".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_yy);
                h.dateView.setText(item.getSubmittime());
            } else if ("2".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_cx);
            } else if ("3".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_ly);
            } else if ("4".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_sy);
            } else if ("5".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_cy);
                h.dateView.setText(item.getCysj());
            } else if ("6".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_ry);
                h.dateView.setText(item.getRysj());
            } else if ("7".equals(item.getReferralStatus())) {
                h.tagView.setImageResource(R.mipmap.icon_hz);
            } else {
                // Any status that is not "1" to "7", null included, gets icon_tz.
                h.tagView.setImageResource(R.mipmap.icon_tz);
            }
        }

    }

    public static class ProcessViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView dateView;
        private final ImageView tagView;
        /**
         * The connector image drawn between timeline rows; it is hidden only at position 0.
         */
        private final ImageView processView;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
            processView = (ImageView) itemView.findViewById(R.id.iv_referral_process);
        }

    }


}
