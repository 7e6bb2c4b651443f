/*
 * Binds a list of ChronicItem records into item_chronic rows for a RecyclerView.
 * onCreateViewHolder inflates a row and ChronicViewHolder looks up its child views once, then
 * onBindViewHolder fills those views from the item at the given position. Every optional element,
 * such as the gender text, the age and the sign, hypertension, diabetes and qh tags, is set on
 * each branch, so a recycled row never keeps what it showed for an earlier item.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.fdm.doctor.util.DataMasker;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;

import java.util.List;

/**
 * 慢病列表
 */

public class ChronicAdapter extends BaseAdapter2<ChronicItem, RecyclerView.ViewHolder>{
    /**
     * Package-private, so only classes in this package can create the adapter; the list goes to
     * BaseAdapter2 and is read back through its items field.
     */
    ChronicAdapter(
            Context context,
            List<ChronicItem> items
    ) {

        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChronicViewHolder(inflater.inflate(R.layout.item_chronic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final ChronicItem item = items.get(position);
        ChronicViewHolder holder = (ChronicViewHolder) holder1;

        // A null entry leaves the row as it was last bound, since every write below sits inside
        // this check.
        if(item != null)
        {
            //性别显示
            if ("1".equals(item.getGender())) {
                holder.avatarView.setImageResource(R.mipmap.avater_male);
                holder.genderView.setText("男");
            } else if("2".equals(item.getGender())) {
                holder.avatarView.setImageResource(R.mipmap.avater_female);
                holder.genderView.setText("女");
            } else {
                holder.avatarView.setImageDrawable(null);
                holder.genderView.setText("");
            }

            holder.nameView.setText(item.getName());
            // The age text is used when present; otherwise the age is derived from the card number
            // by IdCardUtils.getAgeFromCard and formatted with %d plus 岁, so a result of 45 shows
            // as 45岁. With neither value the field is cleared.
            if(!TextUtils.isEmpty(item.getAge())) {
                holder.ageView.setText(item.getAge());
            }else if(!TextUtils.isEmpty(item.getPersoncardNo())){
                holder.ageView.setText(String.format("%d岁", IdCardUtils.getAgeFromCard(item.getPersoncardNo())));
            }else {
                holder.ageView.setText("");
            }
            holder.addressView.setText(DataMasker.mask(item.getAddress(), DataMasker.MaskType.ADDRESS));

            //签约标签
            if(item.isSign == 1){
                holder.signTag.setVisibility(View.VISIBLE);
            }else {
                holder.signTag.setVisibility(View.GONE);
            }

            //高血压标签
            if(MiscUtils.containsValue(item.getChronicType(), DictionaryManager.hypertensionCode)){
                holder.hypertensionTag.setVisibility(View.VISIBLE);
            }else {
                holder.hypertensionTag.setVisibility(View.GONE);
            }

            //糖尿病标签
            if(MiscUtils.containsValue(item.getChronicType(), DictionaryManager.diabetesCode)){
                holder.diabetesTag.setVisibility(View.VISIBLE);
            }else {
                holder.diabetesTag.setVisibility(View.GONE);
            }

            //签核
            if(TextUtils.isEmpty(item.qhid)) {
                holder.qhTag.setVisibility(View.GONE);
            }else{
                holder.qhTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the row's child views so binding does not search the view tree on every call. The ids
     * must exist in item_chronic.
     */
    static class ChronicViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView ageView;
        private final TextView genderView;
        private final TextView addressView;
        private final ImageView signTag;      //签约
        private final ImageView hypertensionTag;    //高血压
        private final ImageView diabetesTag;        //糖尿病
        private final ImageView qhTag;
        ChronicViewHolder(View itemView)
        {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.ageView = (TextView) itemView.findViewById(R.id.tv_age);
            this.genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            this.addressView = (TextView) itemView.findViewById(R.id.tv_address);
            this.signTag = (ImageView) itemView.findViewById(R.id.iv_tag_qian);
            this.hypertensionTag = (ImageView) itemView.findViewById(R.id.iv_tag_gao);
            this.diabetesTag = (ImageView) itemView.findViewById(R.id.iv_tag_tang);
            this.qhTag = (ImageView) itemView.findViewById(R.id.iv_tag_sign);
        }
    }
}
