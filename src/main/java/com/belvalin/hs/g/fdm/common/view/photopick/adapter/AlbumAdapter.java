/*
 * Shows one list row per album: its name, its photo count, a marker icon and a thumbnail of the
 * image that getRecent returns. Rows are bound from the items list and the inflater held by
 * BaseAdapter2. The view holder finds the four child views once, so binding does not search the
 * layout again.
 */
package com.belvalin.hs.g.fdm.common.view.photopick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.entity.AlbumModel;
import com.belvalin.hs.fdm.common.util.ImageLoader;

import app.base.BaseAdapter2;
import app.base.LayoutIds;
import app.base.ViewIds;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter2<AlbumModel, AlbumAdapter.AlbumViewHolder> {
    private ImageLoader imageLoader;

    public AlbumAdapter(Context context, ArrayList<AlbumModel> items) {
        super(context, items);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        AlbumModel album = items.get(position);
        holder.nameText.setText(album.getName());
        // A fixed unit suffix follows the count, so a count of 12 is shown as 12张.
        holder.countText.setText(album.getCount() + "张");
        // The marker is set to GONE, not INVISIBLE, when isCheck is false, so it takes no space in
        // the row.
        holder.indexIcon.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
        imageLoader.display(holder.thumbnail, album.getRecent());
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root's layout_ attributes are ignored
        // and the RecyclerView supplies default params.
        View itemView = inflater.inflate(LayoutIds.item_album, null);
        return new AlbumViewHolder(itemView);
    }


    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView indexIcon;
        public TextView nameText;
        public TextView countText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(ViewIds.iv_album_la);
            indexIcon = (ImageView) itemView.findViewById(ViewIds.iv_index_la);
            nameText = (TextView) itemView.findViewById(ViewIds.tv_name_la);
            countText = (TextView) itemView.findViewById(ViewIds.tv_count_la);
        }
    }
}
