/*
 * Loads images into views or bitmaps through Glide, tied to the single Context given at
 * construction. Every network load first checks isActivityGone and does nothing when that Context
 * is a destroyed or finishing Activity, and each URL passes through ServerUrl.rewrite before
 * loading. The display methods pick a placeholder from ImageSize, fade the image in and return the
 * Glide target, and the short overloads delegate to the full one. The fetchBitmap variants deliver
 * a decoded bitmap to a ToastCallback instead of a view, while loadBitmap decodes a local file
 * synchronously.
 */
package com.belvalin.hs.fdm.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import app.base.ImageRes;
import app.net.callback.ToastCallback;

public class ImageLoader {

  /**
   * Selects the bundled default image used as both placeholder and error image; CUSTOM maps to
   * none, leaving the resource id at 0 unless defImage is given.
   */
  public enum ImageSize {
    LARGE,
    MEDIUM,
    SMALL,
    CUSTOM
  }

  private Context context;

  public ImageLoader(Context context) {
    this.context = context;
  }

  /**
   * A non-Activity context, such as the application context, always passes. isDestroyed exists
   * only from API 17, so older devices rely on isFinishing alone.
   */
  private boolean isActivityGone() {
    // 如果当前 Activity 已经销毁，则禁止图片加载
    if (context instanceof Activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        if (((Activity) context).isDestroyed()) return true;
      }
      return ((Activity) context).isFinishing();
    }
    return false;
  }

  /**
   * Decodes on the calling thread, with width and height handed to Glide's StreamBitmapDecoder as
   * the target size. Returns null when the file does not exist, and the stream is closed in the
   * finally block once it has been opened.
   */
  public Bitmap loadBitmap(String imagePath, int width, int height) {
    Bitmap bitmap = null;
    FileInputStream in = null;
    try {
      in = new FileInputStream(new File(imagePath));
      bitmap = new com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder(context)
          .decode(in, width, height).get();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  public com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> display(
      ImageView view,
      String url,
      ImageSize imageSize,
      int defImage,
      com.bumptech.glide.request.RequestListener<Object, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener) {
    if (isActivityGone()) return null;

    // Example: SMALL with defImage 0 gives ic_default_small, while any size with a non-zero
    // defImage uses defImage instead.
    int placeHolderRes = 0;
    switch (imageSize) {
      case LARGE:
        placeHolderRes = ImageRes.ic_default_large;
        break;
      case MEDIUM:
        placeHolderRes = ImageRes.ic_default_normal;
        break;
      case SMALL:
        placeHolderRes = ImageRes.ic_default_small;
        break;
    }
    if (defImage != 0) placeHolderRes = defImage;
    // Fades from 30% to full opacity over 300 ms with an accelerate-decelerate curve.
    Animation mAnimation = new AlphaAnimation(0.3f, 1f);
    mAnimation.setDuration(300);

    mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

    com.bumptech.glide.DrawableTypeRequest dr = com.bumptech.glide.Glide.with(context).load(net.rentarex.ServerUrl.rewrite(url));

    dr.listener(requestListener);
    dr.animate(mAnimation);
    dr.placeholder(placeHolderRes);
    // The same resource serves as placeholder and error image, so a failed load leaves the default
    // showing.
    dr.error(placeHolderRes);
    // Returns the Glide target so the caller can act on the request later; null means the load was
    // skipped.
    return dr.into(view);
  }

  /**
   * Same as the previous display, except that the URL is wrapped in a GlideUrl so request headers
   * can travel with it; the listener is therefore typed on GlideUrl.
   */
  public com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> display(ImageView view, String url, Map<String,String> headers, ImageSize imageSize, int defImage, com.bumptech.glide.request.RequestListener<com.bumptech.glide.load.model.GlideUrl, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener) {
    if (isActivityGone()) return null;

    int placeHolderRes = 0;
    switch (imageSize) {
      case LARGE:
        placeHolderRes = ImageRes.ic_default_large;
        break;
      case MEDIUM:
        placeHolderRes = ImageRes.ic_default_normal;
        break;
      case SMALL:
        placeHolderRes = ImageRes.ic_default_small;
        break;
    }
    if (defImage != 0) placeHolderRes = defImage;
    Animation mAnimation = new AlphaAnimation(0.3f, 1f);
    mAnimation.setDuration(300);

    // Logs the URL as given, before ServerUrl.rewrite is applied.
    LogUtils.d("图片加载before: " + url);

    com.bumptech.glide.load.model.GlideUrl gurl;
    com.bumptech.glide.load.model.LazyHeaders.Builder builder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
    // Each map entry becomes one header; a null map gives a GlideUrl with no extra headers.
    if (headers != null) {
      for (String key : headers.keySet()) {
        builder.addHeader(key, headers.get(key));
      }
      gurl = new com.bumptech.glide.load.model.GlideUrl(net.rentarex.ServerUrl.rewrite(url), builder.build());
    } else {
      gurl = new com.bumptech.glide.load.model.GlideUrl(net.rentarex.ServerUrl.rewrite(url));
    }

    mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

    com.bumptech.glide.DrawableTypeRequest dr = com.bumptech.glide.Glide.with(context).load(gurl);

    dr.listener(requestListener);
    dr.animate(mAnimation);
    dr.placeholder(placeHolderRes);
    dr.error(placeHolderRes);
    return dr.into(view);
  }

  /**
   * These overloads default to MEDIUM with no listener and discard the returned target.
   */
  public void display(ImageView view, String url) {
    display(view, url, ImageSize.MEDIUM, 0, null);
  }

  public void display(ImageView view, String url, int defImage) {
    display(view, url, ImageSize.MEDIUM, defImage, null);
  }

  public void display(ImageView view, String url, ImageSize imageSize) {
    display(view, url, imageSize, 0, null);
  }

  /**
   * When the Activity is gone the callback receives nothing at all, not even onStart or onFinish.
   * Otherwise onStart comes first, then either onSuccess or onFailure, each followed by onFinish.
   */
  public void fetchBitmap(String url, @NonNull ToastCallback<Bitmap> callback) {
    if (isActivityGone()) return;
    com.bumptech.glide.BitmapTypeRequest<String> dr = com.bumptech.glide.Glide.with(context).load(net.rentarex.ServerUrl.rewrite(url)).asBitmap();
    dr.dontAnimate();
    dr.into(
        new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
          @Override
          public void onStart() {
            super.onStart();
            callback.onStart();
          }

          @Override
          public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            callback.onSuccess(resource);
            callback.onFinish();
          }

          @Override
          public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            callback.onFailure(e);
            callback.onFinish();
          }
        });
  }

  /**
   * Header-carrying variant of fetchBitmap: headers are built as in the header display overload,
   * and the callback order is the same.
   */
  public void fetchBitmap(String url,  Map<String,String> headers, @NonNull ToastCallback<Bitmap> callback) {
    if (isActivityGone()) return;
    com.bumptech.glide.load.model.GlideUrl gurl;
    com.bumptech.glide.load.model.LazyHeaders.Builder builder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
    if (headers != null) {
      for (String key : headers.keySet()) {
        builder.addHeader(key, headers.get(key));
      }
      gurl = new com.bumptech.glide.load.model.GlideUrl(net.rentarex.ServerUrl.rewrite(url), builder.build());
    } else {
      gurl = new com.bumptech.glide.load.model.GlideUrl(net.rentarex.ServerUrl.rewrite(url));
    }
    com.bumptech.glide.BitmapTypeRequest dr = com.bumptech.glide.Glide.with(context).load(gurl).asBitmap();
    dr.dontAnimate();
    dr.into(
        new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
          @Override
          public void onStart() {
            super.onStart();
            callback.onStart();
          }

          @Override
          public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            callback.onSuccess(resource);
            callback.onFinish();
          }

          @Override
          public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            callback.onFailure(e);
            callback.onFinish();
          }
        });
  }
}
