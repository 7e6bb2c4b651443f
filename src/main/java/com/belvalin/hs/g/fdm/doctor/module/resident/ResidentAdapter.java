/*
 * Binds ResidentItem rows to cards from item_resident, showing an avatar and gender label, the
 * name, the age, a masked address and a masked phone number. Two flags shape every bind:
 * hideRight, fixed at construction, hides the right-hand icon, and showMobile, changed through
 * setShowMobile, decides whether the phone line is visible. The finger icon shows only when
 * getQhstatus is "2". Both flags are read at bind time, so a change affects rows only as they are
 * next bound.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.fdm.doctor.util.DataMasker;

import app.base.BaseAdapter2;

import java.util.List;

public class ResidentAdapter extends BaseAdapter2<ResidentItem, RecyclerView.ViewHolder> {

    /**
     * Set only by the constructors; when true, each bind sets the right icon to GONE.
     */
    private boolean hideRight;
    /**
     * Starts false in both constructors, so the phone line stays hidden until setShowMobile(true)
     * is called.
     */
    private boolean showMobile;

    public ResidentAdapter(Context context, List<ResidentItem> items) {
        super(context, items);
        hideRight = false;
        showMobile = false;
    }

    public ResidentAdapter(Context context, List<ResidentItem> items, boolean hideRight) {
        super(context, items);
        this.hideRight = hideRight;
        showMobile = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_resident, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResidentItem item = items.get(position);
        ViewHolder itemHolder = (ViewHolder) holder;
        if (item != null) {
            // "1" and "2" each pick an avatar image and label; anything else, null included,
            // clears both so recycled rows show neither.
            if ("1".equals(item.getGender())) {
                itemHolder.avatarView.setImageResource(R.mipmap.avater_male);
                itemHolder.genderView.setText("男");
            } else if ("2".equals(item.getGender())) {
                itemHolder.avatarView.setImageResource(R.mipmap.avater_female);
                itemHolder.genderView.setText("女");
            } else {
                itemHolder.avatarView.setImageDrawable(null);
                itemHolder.genderView.setText("");
            }
            itemHolder.nameView.setText(item.getName());

            // An age of "30" shows as "30岁"; a null or empty age clears the text.
            if (!TextUtils.isEmpty(item.getAge())) {
                itemHolder.ageView.setText(String.format("%s岁", item.getAge()));
            } else {
                itemHolder.ageView.setText("");
            }

            // Address and phone are passed through DataMasker with the ADDRESS and PHONE rules
            // before they are shown.
            itemHolder.addressView.setText(DataMasker.mask(item.getAddress(), DataMasker.MaskType.ADDRESS));
            itemHolder.mobileView.setText(DataMasker.mask(item.getMobile(), DataMasker.MaskType.PHONE));

            // With no else branch, a false hideRight leaves the icon at the visibility the layout
            // gives it.
            if (hideRight) {
                itemHolder.rightView.setVisibility(View.GONE);
            }
            if (showMobile) {
                itemHolder.mobileView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mobileView.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not it
            // shows.
            if ("2".equals(item.getQhstatus())) {
                itemHolder.fingerView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.fingerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their phone visibility until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public void setShowMobile(boolean showMobile) {
        this.showMobile = showMobile;
    }

    /**
     * Looks up the row's child views once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView ageView;
        private final TextView genderView;
        private final TextView mobileView;
        private final TextView addressView;
        private final ImageView rightView;
        private final ImageView fingerView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);

            mobileView = (TextView) itemView.findViewById(R.id.tv_mobile);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);

            rightView = (ImageView) itemView.findViewById(R.id.iv_right);
            fingerView = (ImageView) itemView.findViewById(R.id.iv_finger);
        }
    }
}
