/*
 * Binds ChronicItem rows from the list held by BaseAdapter2 into item_chronic views.
 * onCreateViewHolder inflates a row and caches its child views in ChronicViewHolder, and
 * onBindViewHolder fills them by position. The gender code picks the avatar and label, isSign
 * toggles one tag, and chronicType is tested against the hypertension and diabetes codes from
 * DictionaryManager to toggle two more tags.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseAdapter2;

import java.util.List;

public class ChronicAdapter extends BaseAdapter2<ChronicItem, RecyclerView.ViewHolder> {

    public ChronicAdapter(Context context, List<ChronicItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // resolves the row's layout_ attributes.
        ChronicViewHolder holder = new ChronicViewHolder(inflater.inflate(R.layout.item_chronic, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChronicItem item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates ChronicViewHolder, whatever
        // the viewType.
        ChronicViewHolder viewHolder = (ChronicViewHolder) holder;
        // For a null item nothing is rebound, so a recycled holder keeps showing the previous
        // row's values.
        if (item != null) {
            // Only codes "1" and "2" set the avatar and gender text. Any other code, or null,
            // clears both, so a recycled holder does not keep the previous row's values.
            if ("1".equals(item.getGender())) {
                viewHolder.avatarImage.setImageResource(R.mipmap.avater_male);
                viewHolder.genderText.setText("男");
            } else if ("2".equals(item.getGender())) {
                viewHolder.avatarImage.setImageResource(R.mipmap.avater_female);
                viewHolder.genderText.setText("女");
            } else {
                viewHolder.avatarImage.setImageDrawable(null);
                viewHolder.genderText.setText("");
            }
            viewHolder.nameText.setText(item.getName());

            viewHolder.ageText.setText(item.getAge());
            viewHolder.addressText.setText(item.getAddress());
            // The tag is shown only when isSign equals exactly 1; any other value hides it.
            if (item.isSign == 1) {
                viewHolder.qianTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.qianTag.setVisibility(View.GONE);
            }

            // The two disease tags are tested independently, so a row whose chronicType contains
            // both codes shows both tags. Each tag is set both visible and gone, so recycling
            // never leaks a tag.
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.hypertensionCode)) {
                viewHolder.gaoTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gaoTag.setVisibility(View.GONE);
            }
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.diabetesCode)) {
                viewHolder.tangTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tangTag.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Looks up the eight child views once per inflated row, so binding does no findViewById calls.
     */
    public static class ChronicViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarImage;
        private final TextView nameText;
        private final TextView ageText;
        private final TextView genderText;
        private final TextView addressText;
        private final ImageView qianTag;
        private final ImageView gaoTag;
        private final ImageView tangTag;

        public ChronicViewHolder(View itemView) {
            super(itemView);

            avatarImage = (ImageView) itemView.findViewById(R.id.iv_avater);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            genderText = (TextView) itemView.findViewById(R.id.tv_gender);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            qianTag = (ImageView) itemView.findViewById(R.id.iv_tag_qian);
            gaoTag = (ImageView) itemView.findViewById(R.id.iv_tag_gao);
            tangTag = (ImageView) itemView.findViewById(R.id.iv_tag_tang);
        }
    }
}
