/*
 * A RecyclerView adapter that shows each PuerperaZXItem as a row with its title and detail texts.
 * It relies on the items list and inflater inherited from BaseAdapter2.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaZXItem;

import java.util.List;

public class PuerperaZxAdapter extends BaseAdapter2<PuerperaZXItem, PuerperaZxAdapter.PuerperaZxViewHolder> {
	public PuerperaZxAdapter(Context ctx, List data) {
		super(ctx, data);
	}

	// empties the rows shown
	public void clear() {
		items.clear();
		// The whole list was removed, so a full data-set refresh is needed rather than a ranged
		// notification.
		notifyDataSetChanged();
	}

	@Override
	public PuerperaZxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PuerperaZxViewHolder(inflater.inflate(R.layout.item_puerpera_zx, parent, false));
	}

	@Override
	public void onBindViewHolder(PuerperaZxViewHolder viewHolder, int position) {
		PuerperaZXItem item = items.get(position);
		// A null entry leaves the row's text views untouched, so a recycled holder keeps whatever
		// it last showed.
		if (item != null) {
			viewHolder.titleView.setText(item.title);
			viewHolder.detailView.setText(item.detail);
		}
	}

	/**
	 * Looks up both text views once per holder so binding does no view lookups.
	 */
	public static class PuerperaZxViewHolder extends RecyclerView.ViewHolder {
		private final TextView titleView;
		private final TextView detailView;

		public PuerperaZxViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_title);
			detailView = itemView.findViewById(R.id.tv_detail);
		}
	}

}
