/*
 * Binds ChronicFollowPlanItem entries into item_chronic_follow_plan rows. The follow type picks an
 * icon, and the planned start date, planned end date and follow date are shown as the item stores
 * them. Rows are created in onCreateViewHolder and filled in onBindViewHolder through the views
 * that FollowPlanViewHolder caches.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowPlanItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;

import java.util.List;

/**
 * 随访信息列表
 */
@Deprecated
public class ChronicFollowPlanAdapter extends BaseAdapter2<ChronicFollowPlanItem, RecyclerView.ViewHolder> {
	ChronicFollowPlanAdapter(
			Context context,
			List<ChronicFollowPlanItem> items
	) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ChronicFollowPlanAdapter.FollowPlanViewHolder(
				inflater.inflate(R.layout.item_chronic_follow_plan, parent, false)
		);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
		final ChronicFollowPlanItem item = items.get(position);
		ChronicFollowPlanAdapter.FollowPlanViewHolder holder = (ChronicFollowPlanAdapter.FollowPlanViewHolder) holder1;

		if(item != null)
		{
			//随访类型
			if(DictionaryManager.hypertensionCode.equals(item.getFollowType())){
				holder.typeIcon.setImageResource(R.mipmap.ic_tag_gao);
			}else if(DictionaryManager.diabetesCode.equals(item.getFollowType())){
				holder.typeIcon.setImageResource(R.mipmap.ic_tag_tang);
			}else if(DictionaryManager.allCode.equals(item.getFollowType())){
				holder.typeIcon.setImageResource(R.mipmap.icon_tb_tg);
			}else{
				holder.typeIcon.setImageDrawable(null);
			}

			//计划开始日期
			holder.startDateView.setText(item.getPlanStartDate());
			//计划结束日期
			holder.endDateView.setText(item.getPlanEndDate());
			//随访日期
			holder.followDateView.setText(item.getFollowDate());
		}
	}

	/**
	 * Holds the four views of a row, looked up once when the holder is created.
	 */
	public static class FollowPlanViewHolder extends RecyclerView.ViewHolder {
		private final ImageView typeIcon;
		private final TextView startDateView;
		private final TextView endDateView;
		private final TextView followDateView;

		public FollowPlanViewHolder(View itemView) {
			super(itemView);

			this.typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
			this.startDateView = (TextView) itemView.findViewById(R.id.tv_jhksrq);
			this.endDateView = (TextView) itemView.findViewById(R.id.tv_jhjsrq);
			this.followDateView = (TextView) itemView.findViewById(R.id.tv_sfrq);
		}
	}
}
