/*
 * Feeds a grid of square photo thumbnails. While the photo count is below the limit, one extra
 * "add" cell comes at the end. The adapter keeps its own copy of the given list, and photoCount
 * holds the real photo count. The add cell is recognised by being last while photoCount is below
 * maxCount. Tapping a photo toggles its checked flag and its delete icon, tapping the add cell
 * reports photoCount, and tapping a delete icon reports the cell's position. Photos are removed
 * only when the host passes a new list to setPhotos.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;

    private int itemSize;
    /**
     * Used only in computeItemSize to divide the width, so cell sizes fit only when the grid shows
     * this many columns.
     */
    private int columns = 4;
    private List<PhotoModel> photos;
    /**
     * Number of real photos; photos.size() is one larger while the add cell is present.
     */
    private int photoCount;
    /**
     * The default is always replaced by the constructor argument.
     */
    private int maxCount = 6;

    public PhotoGridAdapter(Context context, List<PhotoModel> photoModels, int maxSize) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        // maxCount is assigned before updatePhotos because that method compares it with the photo
        // count to decide on the add cell.
        this.maxCount = maxSize;
        this.updatePhotos(photoModels, false);
        this.computeItemSize();
    }

    private void updatePhotos(List<PhotoModel> photoModels, boolean needUpdate) {
        // A null list returns early, keeps the current contents and sends no change notification.
        if (photoModels == null) return;
        if (this.photos == null) {
            this.photos = new ArrayList();
        }
        // Example: with maxCount 6, four photos give five cells and the fifth is the add cell,
        // while six photos give six cells and no add cell.
        photoCount = photoModels.size();
        this.photos.clear();
        this.photos.addAll(photoModels);
        // A trailing empty item serves as the "add photo" cell while below the limit
        if (photoCount < maxCount) {
            this.photos.add(new PhotoModel());
        }
        // The constructor passes false; setPhotos passes true so the grid redraws.
        if (needUpdate)
            this.notifyDataSetChanged();
    }

    public void computeItemSize() {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.XL);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.S);
        // Example: a screen width of 1080 px, a gap of 12 and a padding of 40 give (1080 - 36 -
        // 80) / 4 = 241 px per side. Integer division drops any remainder.
        this.itemSize = (AppInfoUtil.getScreenWidth() - gap * (columns - 1) - padding * 2) / columns;
    }

    public void setOnAddPhotoListener(OnAddPhotoListener addListener) {
        this.addListener = addListener;
    }

    public void setOnDeletePhotoListener(OnDeletePhotoListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setPhotos(List<PhotoModel> photoModels) {
        this.updatePhotos(photoModels, true);
    }

    @Override public int getCount() {
        return this.photos.size();
    }

    @Override public Object getItem(int position) {
        return this.photos.get(position);
    }

    @Override public long getItemId(int id) {
        return id;
    }

    @Override public View getView(final int position, View view, ViewGroup parent) {
        final PhotoViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_nursing_photo, null);
            // The square size is set only when a view is first inflated. Recycled views keep it,
            // so a later computeItemSize affects only newly inflated cells.
            view.setLayoutParams(new AbsListView.LayoutParams(this.itemSize, this.itemSize));
            holder = new PhotoViewHolder();
            view.setTag(holder);
            holder.image = (ImageView) view.findViewById(R.id.tupian);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.dele_icon);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        if (photos != null && photos.get(position) != null) {
            // The add cell shows the add icon with an empty path and never shows a delete icon.
            if (position == (this.photos.size() - 1) && photoCount < maxCount) {
                imageLoader.display(holder.image, "", R.mipmap.question_add_pic);
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                imageLoader.display(holder.image, this.photos.get(position).getThumbPath());
                // The delete icon follows the checked flag stored on the model, so a selection
                // survives scrolling and rebinding.
                holder.deleteIcon.setVisibility(this.photos.get(position).isChecked() ? View.VISIBLE : View.GONE);
            }

            // Listeners are replaced on every bind and capture this cell's position and holder.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (position == (photos.size() - 1) && photoCount < maxCount) {
                        if (addListener != null)
                            addListener.onAddClick(photoCount);
                    } else {
                        // The toggle reads the icon's current visibility: a first tap shows the
                        // icon and sets checked to true, and a second tap hides it and clears the
                        // flag.
                        if (holder.deleteIcon.getVisibility() == View.VISIBLE) {
                            holder.deleteIcon.setVisibility(View.GONE);
                            photos.get(position).setChecked(false);
                        } else {
                            holder.deleteIcon.setVisibility(View.VISIBLE);
                            photos.get(position).setChecked(true);
                        }
                    }
                }
            });

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Only the index is reported; the grid stays unchanged until the host calls
                    // setPhotos with a new list.
                    if (deleteListener != null)
                        deleteListener.onDeleteClick(position);
                }
            });
        }
        return view;
    }

    public static class PhotoViewHolder {
        ImageView image;
        ImageView deleteIcon;
    }

    OnAddPhotoListener addListener;

    public interface OnAddPhotoListener {
        /**
         * Receives photoCount, which is the position a newly added photo would take.
         */
        public void onAddClick(int index);
    }

    OnDeletePhotoListener deleteListener;

    public interface OnDeletePhotoListener {
        public void onDeleteClick(int index);
    }
}
