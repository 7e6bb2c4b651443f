/*
 * Lists SfkServiceFyModel entries as swipeable item_chronic_take_medicine rows, each showing a
 * name, the ywtj display text and ywpl. Swiping a row pulls out a delete button. Deleting edits
 * the list the adapter holds and notifies the RecyclerView of the removal.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SfkServiceFyModel;

import java.util.List;

/**
 * 用药列表
 */

@Deprecated
public class TakeMedicineAdapter extends BaseAdapter2<SfkServiceFyModel, RecyclerView.ViewHolder> {
	public TakeMedicineAdapter(Context context,
	                              List<SfkServiceFyModel> items
	)
	{
		super(context,items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TakeMedicineViewHolder(inflater.inflate(R.layout.item_chronic_take_medicine, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
		SfkServiceFyModel item = items.get(position);
		final TakeMedicineViewHolder holder = (TakeMedicineViewHolder) holder1;
		if(item != null)
		{
			// ywmc is shown when it is non-empty, otherwise the ywmc display text; null counts as
			// empty.
			holder.medicineNameView.setText(TextUtils.isEmpty(item.getYwmc()) ? item.getYwmcDisplay() : item.getYwmc());
			holder.usageView.setText(item.getYwtjDisplay());
			holder.dosageView.setText(item.getYwpl());

			// PullOut mode is set on every bind, so new and recycled rows swipe the same way.
			holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
			// Each bind replaces the previous listener, so a recycled row removes the position it
			// was most recently bound with.
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the row at the position captured at bind time from the adapter's own
					// list. It then calls notifyItemRemoved with that position and notifyItemRangeChanged
					// with the position and the new list size.
					items.remove(position);
					TakeMedicineAdapter.this.notifyItemRemoved(position);
					TakeMedicineAdapter.this.notifyItemRangeChanged(position, items.size());
				}
			});
		}
	}

	public static class TakeMedicineViewHolder extends RecyclerView.ViewHolder {
		SwipeLayout swipeLayout;
		private final TextView medicineNameView;
		private final TextView usageView;
		private final TextView dosageView;
		private final TextView deleteView;       //删除


		public TakeMedicineViewHolder(View itemView) {
			super(itemView);

			this.medicineNameView = (TextView) itemView.findViewById(R.id.tv_ywmc);
			this.usageView = (TextView) itemView.findViewById(R.id.tv_ywtj);
			this.dosageView = (TextView) itemView.findViewById(R.id.tv_ywpl);
			this.deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
			this.swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
		}
	}
}
