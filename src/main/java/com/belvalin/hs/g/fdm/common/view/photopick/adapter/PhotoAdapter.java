/*
 * Fills a three-column grid with two kinds of square tiles, chosen by each PhotoModel's type. Type
 * 0 is a camera tile and type 1 is a photo tile with a checkbox and a cover overlay. The tile size
 * is worked out once from the screen width and grid spacing, and every holder is given that size
 * when it is created. Taps on either tile go to the OnItemClickListener with the bound position.
 * Checkbox taps update the model first and then notify the OnItemCheckListener.
 */
package com.belvalin.hs.g.fdm.common.view.photopick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;

import app.base.BaseAdapter2;
import app.base.DimenIds;
import app.base.LayoutIds;
import app.base.ViewIds;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter2<PhotoModel, RecyclerView.ViewHolder> {
    /**
     * Column count used by computeItemSize; it must agree with the span count of the grid layout
     * manager for the tiles to fill a row.
     */
    private int columns = 3;
    private int itemSize;
    private ImageLoader imageLoader;

    private OnItemCheckListener selectListener;
    private OnItemClickListener clickListener;

    public interface OnItemCheckListener {
        void onItemCheck(PhotoModel photoModel, CompoundButton compoundButton, boolean isChecked);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Used only through the public constructor, which also computes itemSize before any holder is
     * created.
     */
    private PhotoAdapter(Context context, ArrayList<PhotoModel> photos) {
        super(context, photos);
        imageLoader = new ImageLoader(context);
    }

    public PhotoAdapter(Context context, ArrayList<PhotoModel> photos, OnItemCheckListener selectListener, final OnItemClickListener clickListener) {
        this(context, photos);
        computeItemSize();
        this.selectListener = selectListener;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets a photo holder here, but onBindViewHolder has no case for it,
        // so such a tile stays unbound.
        if (viewType == 0) {
            View itemView = inflater.inflate(LayoutIds.view_camera, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            return new CameraViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(LayoutIds.layout_photoitem, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            return new PhotoViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoModel photo = getItem(position);
        switch (photo.getType()) {
            case 1:
                final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                final ImageView photoImage = photoViewHolder.photoImage;
                final CheckBox checkBox = photoViewHolder.checkBox;
                final View cover = photoViewHolder.cover;

                final PhotoModel photoItem = photo;
                imageLoader.display(photoImage, photo.getOriginalPath(), ImageLoader.ImageSize.SMALL);
                // Listeners are set again on every bind, so a recycled holder always reports the
                // position and model of its current item.
                photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onItemClick(position);
                    }
                });

                // The checkbox is set before its listener, and a click listener is used, not a
                // change listener, so restoring state here fires no selection callback.
                checkBox.setChecked(photoItem.isChecked());
                cover.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.INVISIBLE);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already toggled when onClick runs, so isChecked reads
                        // the new state; it is copied into the model so the state survives
                        // recycling.
                        photoItem.setChecked(checkBox.isChecked());
                        cover.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.INVISIBLE);
                        if (selectListener != null)
                            selectListener.onItemCheck(photoItem, checkBox, checkBox.isChecked());
                    }
                });
                break;
            case 0:
                CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
                // The camera tile reports through the same clickListener as photos, so the
                // listener must tell them apart by position.
                cameraViewHolder.cameraText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onItemClick(position);
                    }
                });
                break;
        }
    }

    /**
     * Example: a 1080-pixel screen with 6-pixel spacing and 3 columns gives (1080 - 6 * 2) / 3 =
     * 356, with any remainder lost to integer division.
     */
    public void computeItemSize() {
        int width = AppInfoUtil.getScreenWidth();
        int grapWidth = context.getResources().getDimensionPixelSize(DimenIds.photo_grid_spacing);
        itemSize = (width - grapWidth * (columns - 1)) / columns;
    }

    public static class CameraViewHolder extends RecyclerView.ViewHolder {
        TextView cameraText;

        public CameraViewHolder(View itemView) {
            super(itemView);
            cameraText = (TextView) itemView.findViewById(ViewIds.tv_camera_vc);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;
        private CheckBox checkBox;
        private View cover;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(ViewIds.iv_photo_lpsi);
            DialogToastUtils.setTouchFeedback(photoImage);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.cb_photo_lpsi);
            cover = itemView.findViewById(ViewIds.iv_cover);
        }
    }
}
