/*
 * Pages through a list of image paths, one zoomable PhotoView per page, reusing page views through
 * RecyclingPagerAdapter. Each bind resets the view's zoom, sets a tap handler that finishes the
 * activity, and then loads the path. It uses the PhotoImageLoader given to setImageLoader if there
 * is one, otherwise a default ImageLoader.
 */
package com.belvalin.hs.g.fdm.common.view.photopick.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.g.fdm.common.view.pager.RecyclingPagerAdapter;
import com.belvalin.hs.g.fdm.common.view.photoview.PhotoView;
import com.belvalin.hs.g.fdm.common.view.photoview.PhotoViewHelper;

import app.base.LayoutIds;
import app.base.ViewIds;

import java.util.List;

public class PhotoPagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<String> paths;
    private PhotoImageLoader imageLoader;
    private ImageLoader defaultLoader;

    public PhotoPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        defaultLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        PhotoPageHolder holder;
        // A new view gets its holder stored as its tag by the PhotoPageHolder constructor, and a
        // recycled view gets its holder back from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.item_photo_view, null);
            holder = new PhotoPageHolder(view);
        } else {
            holder = (PhotoPageHolder) view.getTag();
        }
        PhotoView imageView = holder.photoView;
        String path = paths.get(position);
        // Reset clears the zoom and pan left over from the page this view last showed.
        imageView.reset();
        // Tapping the image casts context to Activity and finishes it, so the adapter must be
        // built with an Activity context.
        imageView.setOnViewTapListener(new PhotoViewHelper.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((Activity) context).finish();
            }
        });

        // setImageLoader affects only pages bound after the call; pages already shown keep their
        // image.
        if (imageLoader != null)
            imageLoader.load(imageView, path);
        else
            defaultLoader.display(imageView, path);
        return view;
    }

    public void setImageLoader(PhotoImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public interface PhotoImageLoader {
        void load(ImageView imageView, String path);
    }

    static class PhotoPageHolder {
        public PhotoView photoView;

        public PhotoPageHolder(View convertView) {
            convertView.setTag(this);
            photoView = (PhotoView) convertView.findViewById(ViewIds.photoview);
        }
    }
}
