/*
 * Binds to-do task rows in a RecyclerView. Each row shows a gender avatar and label, the name, age
 * and address, a signed mark and a set of tag icons. For a non-null item, onBindViewHolder sets or
 * clears every view on each bind, so a recycled holder does not keep content from its previous
 * row. Each tag is shown or hidden by testing the item's chronic-type value against a code from
 * DictionaryManager.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.TodoTasksItem;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;

import app.base.BaseAdapter2;

import java.util.List;

public class TodoTasksAdapter extends BaseAdapter2<TodoTasksItem, RecyclerView.ViewHolder> {


    /**
     * The list is handed to BaseAdapter2, whose items field the bind reads by position.
     */
    public TodoTasksAdapter(Context context, List<TodoTasksItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates item_todotasks, passing the parent
        // only for its layout params and without attaching to it.
        return new TodoTaskViewHolder(inflater.inflate(R.layout.item_todotasks, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChronicItem item = items.get(position);
        TodoTaskViewHolder viewHolder = (TodoTaskViewHolder) holder;
        if (item != null) {
            // 头像
            if ("1".equals(item.getGender())) {
                viewHolder.avatarView.setImageResource(R.mipmap.avater_male);
                viewHolder.genderView.setText("男");
            } else if ("2".equals(item.getGender())) {
                viewHolder.avatarView.setImageResource(R.mipmap.avater_female);
                viewHolder.genderView.setText("女");
            } else {
                viewHolder.avatarView.setImageDrawable(null);
                viewHolder.genderView.setText("");
            }

            // 姓名
             viewHolder.nameView.setText(item.getName());

            // 年龄
           if (!TextUtils.isEmpty(item.getAge())) {
                viewHolder.ageView.setText(item.getAge());
            } else if (!TextUtils.isEmpty(item.getPersoncardNo())) {
                viewHolder.ageView.setText(String.format("%d岁", IdCardUtils.getAge(item.getPersoncardNo())));
            } else {
                viewHolder.ageView.setText("");
            }

            //地址
            viewHolder.addressView.setText(item.getAddress());
            // 签约标志
            if (Boolean.TRUE.equals(item.getHasSigned())) {
                viewHolder.signedTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signedTag.setVisibility(View.GONE);
            }
            // 状态标志
            //高血压
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.hypertensionCode)) {
                viewHolder.hypertensionTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hypertensionTag.setVisibility(View.GONE);
            }
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.checkCode)) {
                viewHolder.heTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.heTag.setVisibility(View.GONE);
            }
            //糖尿病
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.diabetesCode)) {
                viewHolder.diabetesTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.diabetesTag.setVisibility(View.GONE);
            }
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.transferInCode)) {
                viewHolder.qrTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.qrTag.setVisibility(View.GONE);
            }
            //完善信息卡
            if (MiscUtils.containsValue(item.getChronicType(), DictionaryManager.perfectCode)) {
               viewHolder.wsTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.wsTag.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Looks up all row views once when the holder is created, so each bind only sets content; each
     * field is bound to a view id, for example heTag to iv_tag_he.
     */
    public static class TodoTaskViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView ageView;
        private final TextView genderView;
        private final TextView addressView;
        private final ImageView signedTag;  // 签约标记
        private final ImageView diabetesTag; // 糖尿病
        private final ImageView hypertensionTag; // 高血压
        private final ImageView heTag;
        private final ImageView qrTag;
        private final ImageView wsTag; // 完善信息卡

        public TodoTaskViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            addressView= itemView.findViewById(R.id.tv_address);
            signedTag = (ImageView) itemView.findViewById(R.id.iv_tag_qian);
            hypertensionTag = (ImageView) itemView.findViewById(R.id.iv_tag_gao);
            diabetesTag = (ImageView) itemView.findViewById(R.id.iv_tag_tang);
            heTag = (ImageView) itemView.findViewById(R.id.iv_tag_he);
            qrTag = (ImageView) itemView.findViewById(R.id.iv_tag_qr);
            wsTag = (ImageView) itemView.findViewById(R.id.iv_tag_ws);//完善信息卡

        }
    }

}
