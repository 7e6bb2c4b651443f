/*
 * Binds each ChineseStudyItem in the inherited item list to a row inflated from
 * item_chinese_study. The thumbnail is loaded through a shared ImageLoader, and the title,
 * summary, author and creation date go into text views. onCreateViewHolder inflates the row, and
 * the static ViewHolder looks up its five views once, so onBindViewHolder only copies fields on
 * each rebind.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChineseStudyItem;

import java.util.List;

/**
 * 中医学习 Chinese study listitem adapter.
 *
 */
public class ChineseStudyAdapter extends BaseAdapter2<ChineseStudyItem, ChineseStudyAdapter.ViewHolder> {

    /**
     * Created once per adapter from the constructor's context and reused for every bound
     * thumbnail, always at the SMALL size.
     */
    private ImageLoader imageLoader;

    public ChineseStudyAdapter(Context context, List list) {
        super(context, list);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChineseStudyItem item = items.get(position);
        // A null entry writes nothing, so a recycled row keeps the image and texts of whatever
        // item it last showed.
        if (item != null) {
            imageLoader.display(holder.thumbView, item.thumbnail, ImageLoader.ImageSize.SMALL);
            holder.titleView.setText(item.title);
            holder.detailView.setText(item.summary);
            holder.orgView.setText(item.author);
            holder.dateView.setText(item.createDate);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_chinese_study, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbView;
        private final TextView titleView;
        private final TextView detailView;
        private final TextView orgView;
        private final TextView dateView;

        /**
         * The casts assume the layout's ids have exactly these view types; a mismatch fails here
         * rather than during binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.iv_thumb);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            orgView = (TextView) itemView.findViewById(R.id.tv_org);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }

    }
}
