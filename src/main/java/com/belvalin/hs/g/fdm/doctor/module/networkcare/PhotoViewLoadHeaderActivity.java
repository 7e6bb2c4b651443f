/*
 * Extends the photo viewer so that images are loaded and saved with the signed-in user's access
 * token sent as a request header. One header map is built in initWithState and shared by the
 * pager's image loader and the save path. Saving fetches the bitmap with those headers, writes it
 * to a timestamped file and shows a loading dialog for the duration.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.FileUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.StoragePaths;
import com.belvalin.hs.g.fdm.common.view.photopick.PhotoViewActivity;
import com.belvalin.hs.g.fdm.common.view.photopick.adapter.PhotoPagerAdapter;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;

import app.net.callback.ToastCallback;

import java.util.HashMap;

public class PhotoViewLoadHeaderActivity extends PhotoViewActivity {

    /**
     * Holds a single "access-token" entry read once at startup; a token that changes later is not
     * picked up.
     */
    private HashMap<String, String> headers;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The parent sets up viewPager and its adapter first, which the type check below relies
        // on.
        super.initWithState(savedInstanceState);
        headers = new HashMap<>();
        headers.put("access-token", AccountManager.getInstance().getUser().getToken());
        // The header-aware loader is only installed when the pager uses a PhotoPagerAdapter; any
        // other adapter keeps its own loading.
        if (viewPager.getAdapter() instanceof PhotoPagerAdapter) {
            ((PhotoPagerAdapter) viewPager.getAdapter()).setImageLoader(new PhotoPagerAdapter.PhotoImageLoader() {
                @Override
                public void load(ImageView view, String url) {
                    imageLoader.display(view, url, headers, ImageLoader.ImageSize.MEDIUM, 0, null);
                }
            });
        }
    }

    @Override
    protected void saveImage(String url) {
        imageLoader.fetchBitmap(url, headers, new ToastCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap response) {
                super.onSuccess(response);
                // Names the file by the current time in milliseconds, e.g. a save at 1700000000000
                // writes "1700000000000.jpg" in the save directory.
                String dist = StoragePaths.savePath + "/" + System.currentTimeMillis() + ".jpg";
                FileUtils.saveBitmap(response, dist);
                DialogToastUtils.showShortToast(PhotoViewLoadHeaderActivity.this, "图片已经成功保存到:" + dist);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog opened in onStart on both success and failure.
                DialogToastUtils.dismissLoadingDialog(PhotoViewLoadHeaderActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PhotoViewLoadHeaderActivity.this, "图片保存中...");
            }
        });
    }
}
