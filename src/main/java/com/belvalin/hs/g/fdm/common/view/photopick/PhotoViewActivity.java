/*
 * initConfig reads the extras and makes the ImageLoader, initViews builds the pager and two
 * overlay labels, and initWithState attaches a PhotoPagerAdapter over the same `paths` list and
 * moves to the first page. showIndex keeps the top label in step with the pager, both at the start
 * and on every page change. Saving fetches the bitmap through ImageLoader, writes it with
 * FileUtils on success, and shows a loading dialog from onStart to onFinish.
 */
package com.belvalin.hs.g.fdm.common.view.photopick;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.FileUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.StoragePaths;
import com.belvalin.hs.g.fdm.common.view.photopick.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.net.callback.ToastCallback;

/**
 * Shows the images of the "imgUrlList" extra (urls or file paths) full screen, one per page, from
 * the "selectIndex" one on, with "n/total" on top. A tap closes it; "保存" saves the shown image
 * under StoragePaths.savePath.
 */
public class PhotoViewActivity extends BaseActivity {
    protected ViewPager viewPager;
    protected ImageLoader imageLoader;
    protected ArrayList<String> paths;
    private int selectIndex;
    private TextView indexText;

    @Override
    protected void initConfig() {
        paths = getIntent().getStringArrayListExtra("imgUrlList");
        // A missing extra gives an empty list: the counter stays blank and save does nothing.
        if (paths == null) paths = new ArrayList<>();
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        imageLoader = new ImageLoader(this);
    }

    @Override
    protected boolean usesTitleBar() {
        return false;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        // The pager fills the frame; the labels are added after it, so they draw on top.
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = whiteText(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        TextView saveText = whiteText(root, Gravity.BOTTOM | Gravity.END);
        saveText.setText("保存");
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the page being shown. The empty check comes first because get would throw
                // on an empty list.
                if (!paths.isEmpty()) saveImage(paths.get(viewPager.getCurrentItem()));
            }
        });
        setContentView(root);
    }

    private TextView whiteText(FrameLayout root, int gravity) {
        TextView view = new TextView(this);
        // 16 dp in pixels, the same padding on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        viewPager.setAdapter(new PhotoPagerAdapter(this, paths));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(selectIndex);
        // The first page does not fire onPageSelected, and getCurrentItem gives the page the pager
        // actually chose, so the label is set here.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages count from 1, e.g. position 0 of 5 reads "1/5".
        indexText.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }

    protected void saveImage(String url) {
        imageLoader.fetchBitmap(url, new ToastCallback<Bitmap>() {
            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PhotoViewActivity.this, "图片保存中...");
            }

            @Override
            public void onSuccess(Bitmap response) {
                super.onSuccess(response);
                // The file is named by the current time in milliseconds, under
                // StoragePaths.savePath.
                String dist = StoragePaths.savePath + "/" + System.currentTimeMillis() + ".jpg";
                FileUtils.saveBitmap(response, dist);
                DialogToastUtils.showShortToast(PhotoViewActivity.this, "图片已经成功保存到:" + dist);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart.
                DialogToastUtils.dismissLoadingDialog(PhotoViewActivity.this);
            }
        });
    }
}
