/*
 * Feeds a RecyclerView with one row per PuerperaItem. onCreateViewHolder inflates the
 * item_puerpera layout, and the view holder looks up the six child views once. onBindViewHolder
 * then copies the item's name, age and address into those views and shows or hides three image
 * tags.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import app.base.BaseAdapter2;

import java.util.List;

public class PuerperaAdapter extends BaseAdapter2<PuerperaItem, PuerperaAdapter.PuerperaViewHolder> {

    public PuerperaAdapter(Context context, List<PuerperaItem> items) {
        super(context, items);
    }

    @Override
    public PuerperaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuerperaViewHolder(inflater.inflate(R.layout.item_puerpera, parent, false));
    }

    @Override
    public void onBindViewHolder(PuerperaViewHolder holder, int position) {
        PuerperaItem item = items.get(position);
        if (item != null) {
            holder.tvName.setText(item.getName());
            // The suffix is appended only for a non-empty age, so a missing age shows an empty
            // field rather than the suffix on its own.
            holder.tvAge.setText(TextUtils.isEmpty(item.getAge()) ? "" : (item.getAge() + "岁"));
            holder.tvAddress.setText(item.getRestAddress());

            // Boolean.TRUE.equals treats a null getHasSigned() the same as false, which hides the
            // tag instead of throwing on unboxing.
            if (Boolean.TRUE.equals(item.getHasSigned())) {
                holder.tagQian.setVisibility(View.VISIBLE);
            } else {
                holder.tagQian.setVisibility(View.GONE);
            }

            // Each tag is set to VISIBLE or GONE on every bind, because a recycled holder would
            // otherwise keep the visibility left by an earlier row. Both tags test the same
            // getIsFangshi() value, each against a different HealthEducation constant.
            if (MiscUtils.containsValue(item.getIsFangshi(), HealthEducation.FANGSHI_DAIFANG)) {
                holder.tagDaifang.setVisibility(View.VISIBLE);
            } else {
                holder.tagDaifang.setVisibility(View.GONE);
            }

            if (MiscUtils.containsValue(item.getIsFangshi(), HealthEducation.FANGSHI_YIFANG)) {
                holder.tagYifang.setVisibility(View.VISIBLE);
            } else {
                holder.tagYifang.setVisibility(View.GONE);
            }
        }
    }

    public static class PuerperaViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName, tvAge, tvAddress;
        private final ImageView tagQian, tagDaifang, tagYifang;

        /**
         * Each child is looked up once when the holder is created, so binding does not repeat
         * findViewById for every row.
         */
        public PuerperaViewHolder(View convertView) {
            super(convertView);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvAge = (TextView) convertView.findViewById(R.id.tv_age);
            tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            tagQian = (ImageView) convertView.findViewById(R.id.iv_tag_qian);
            tagDaifang = (ImageView) convertView.findViewById(R.id.iv_tag_daifang);
            tagYifang = (ImageView) convertView.findViewById(R.id.iv_tag_yifang);
        }
    }
}
