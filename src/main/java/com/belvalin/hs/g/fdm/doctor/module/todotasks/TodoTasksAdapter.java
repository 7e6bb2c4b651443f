/*
 * Binds to-do task rows from the item_todotasks layout: the avatar and gender label come from the
 * gender code, name, age and address are shown as text, and a set of tag icons is toggled. The
 * signed tag follows getHasSigned. The merge, confirm and incomplete tags each show when the
 * item's chronic type contains DictionaryManager's checkCode, transferInCode or perfectCode. For a
 * non-null item every varying view is set on each bind, so a row reused by RecyclerView carries
 * nothing over from its previous item.
 */
package com.belvalin.hs.g.fdm.doctor.module.todotasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.entity.api.TodoTasksItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;

import java.util.List;

public class TodoTasksAdapter extends BaseAdapter2<TodoTasksItem,RecyclerView.ViewHolder> {

	public TodoTasksAdapter(Context context,List<TodoTasksItem> data) {
		super(context,data);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout; viewType is not consulted.
		return new TodoTasksViewHolder(inflater.inflate(R.layout.item_todotasks, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
		// final限定为final才能被访问
		final TodoTasksItem chronicItem = items.get(position);
		TodoTasksViewHolder holder = (TodoTasksViewHolder) baseViewHolder;
		if (chronicItem != null) {
            // Code "1" gives the male avatar and label, and "2" the female. Any other code clears
            // both views.
            if ("1".equals(chronicItem.getGender())) {
                holder.avatarView.setImageResource(R.mipmap.avater_male);
                holder.genderView.setText("男");
            } else if ("2".equals(chronicItem.getGender())) {
                holder.avatarView.setImageResource(R.mipmap.avater_female);
                holder.genderView.setText("女");
            } else {
                holder.avatarView.setImageDrawable(null);
                holder.genderView.setText("");
            }
            holder.nameView.setText(chronicItem.getName());
            holder.ageView.setText(chronicItem.getAge());
            holder.addressView.setText(chronicItem.getAddress());
			// Boolean.TRUE.equals treats a null flag as unsigned, so the tag is hidden instead of
			// failing on unboxing.
			if (Boolean.TRUE.equals(chronicItem.getHasSigned())){
				holder.signedTag.setVisibility(View.VISIBLE);
			}else{
				holder.signedTag.setVisibility(View.GONE);
			}
            // The three code checks are independent, so one item can show several tags at once.
            // The fragment's click handler tests the same codes but acts only on the first match.
            if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.checkCode)){
                holder.mergeTag.setVisibility(View.VISIBLE);
            }else {
                holder.mergeTag.setVisibility(View.GONE);
			}
            if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.transferInCode)){
                holder.confirmTag.setVisibility(View.VISIBLE);
            }else {
                holder.confirmTag.setVisibility(View.GONE);
			}
            if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.perfectCode)){
                holder.incompleteTag.setVisibility(View.VISIBLE);
            }else {
                holder.incompleteTag.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Views are found once in the constructor, so binding only updates their contents.
	 */
	public static class TodoTasksViewHolder extends RecyclerView.ViewHolder {
		private final ImageView avatarView;
		private final TextView nameView;
		private final TextView ageView;
		private final TextView genderView;
		private final TextView addressView;
		private final ImageView signedTag;
		private final ImageView mergeTag;
        private final ImageView confirmTag;
        private final ImageView incompleteTag;

        public TodoTasksViewHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			ageView = (TextView) itemView.findViewById(R.id.tv_age);
			genderView = (TextView) itemView.findViewById(R.id.tv_gender);
			addressView = (TextView) itemView.findViewById(R.id.tv_address);
			signedTag = (ImageView) itemView.findViewById(R.id.iv_tag_qian);
			ImageView gaoTag = (ImageView) itemView.findViewById(R.id.iv_tag_gao);
			ImageView tangTag = (ImageView) itemView.findViewById(R.id.iv_tag_tang);
			mergeTag = (ImageView) itemView.findViewById(R.id.iv_tag_he);
            confirmTag = (ImageView) itemView.findViewById(R.id.iv_tag_qr);
            incompleteTag = (ImageView) itemView.findViewById(R.id.iv_tag_ws);
		}
	}
}
