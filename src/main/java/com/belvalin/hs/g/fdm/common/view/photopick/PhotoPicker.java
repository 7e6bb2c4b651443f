/*
 * Starts a photo-picking screen through an implicit intent and turns the selected paths into
 * results for a listener supplied by the caller. The host must pass its results back through
 * onActivityResult, because the picker is started with request code 3001 and only RESULT_OK
 * replies with that same code are handled. When more than one photo can be picked, the paths go
 * through PhotoLoader thumbnail generation behind a loading dialog, and the shared cropping flag
 * stops a new pick until that finishes. PickConfig travels inside the launch intent and also sets
 * the thumbnail and crop sizes.
 */
package com.belvalin.hs.g.fdm.common.view.photopick;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;

import app.net.callback.PhotoLoader;

import java.io.Serializable;
import java.util.List;

public class PhotoPicker {
    private Activity activity;
    private Fragment fragment;
    private Activity hostActivity;  //用于启动选图界面的Activity
    private PickConfig config;
    private PhotoLoader cropper;
    /**
     * Set to true when thumbnail generation starts and back to false in its callback; while it is
     * true, startPick only shows a toast.
     */
    private boolean cropping;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
        this.hostActivity = activity;
        init();
    }

    /**
     * This constructor leaves hostActivity null, so startPick launches through the fragment and
     * the result is delivered to the fragment.
     */
    public PhotoPicker(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        init();
    }

    private void init() {
        cropper = new PhotoLoader(activity);
        config = new PickConfig();
    }

    public void startPick() {
        if (cropping) {
            DialogToastUtils.showShortToast(activity, "图片正在裁剪中，请稍后...");
            return;
        }
        // The action is the app's package name followed by .PICK_PHOTO, so the picker activity is
        // found through its intent filter, not by class.
        Intent intent = new Intent(AppInfoUtil.getPackageName(activity) + ".PICK_PHOTO");
        intent.putExtra("param", config);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 3001);
        } else if (hostActivity != null) {
            hostActivity.startActivityForResult(intent, 3001);
        }
    }

    /**
     * Set single before calling this: in single mode any count is stored as 1, so setMaxCount(9)
     * gives maxCount 1.
     */
    public void setMaxCount(int max) {
        config.maxCount = max;
        if (config.single) config.maxCount = 1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, final PhotoLoader.PhotoListener listener) {
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            List paths = (List) data.getExtras().getSerializable("imgUrlList");
            if (paths != null) {
                // With single selection, thumbnail generation is skipped and the list of paths
                // goes straight to the listener.
                if (config.single) {
                    listener.onPhotosLoaded(paths);
                } else {
                    Dialog dialog = DialogToastUtils.showLoadingDialog(activity);
                    if (dialog != null) dialog.setCancelable(false);
                    cropping = true;
                    // The callback clears cropping and dismisses the dialog before it forwards the
                    // PhotoModel list.
                    cropper.generateThumbnails(paths, config.width, config.height, new PhotoLoader.PhotoListener() {
                        @Override
                        public void onPhotosLoaded(List<PhotoModel> photos) {
                            cropping = false;
                            DialogToastUtils.dismissLoadingDialog(activity);
                            if (listener != null)
                                listener.onPhotosLoaded(photos);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a system crop intent whose aspect ratio and output size both equal config width by
     * height. With return-data set to false, the JPEG result is written to dst through
     * EXTRA_OUTPUT.
     */
    public static Intent createCropIntent(Uri src, Uri dst, PickConfig config) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", config.width);
        intent.putExtra("aspectY", config.height);
        intent.putExtra("outputX", config.width);
        intent.putExtra("outputY", config.height);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dst);
        return intent;
    }

    /**
     * Serializable so it can be sent in the param extra. Each size defaults to the screen size,
     * with a lower limit of 720 for width and 1080 for height: a 540-wide screen gives width 720,
     * and a 1440-wide screen gives 1440.
     */
    public static class PickConfig implements Serializable {
        public boolean single; //是否只选择一张图片
        public int maxCount = 6;
        public int width = AppInfoUtil.getScreenWidth() >= 720 ? AppInfoUtil.getScreenWidth() : 720;
        public int height = AppInfoUtil.getScreenHeight() >= 1080 ? AppInfoUtil.getScreenHeight() : 1080;
    }
}
