/*
 * Runs through the base activity's hooks: initConfig reads the config and makes the PhotoLoader,
 * createTitleBar adds the done action, initViews builds the layout in code, and initWithState
 * loads every photo, then the albums. The grid always shows the `photos` list, which each load
 * replaces. A photo of type 0 in that list is the camera cell. `checked` survives album switches
 * and is matched by original path, so photos reloaded as new objects are found again. Every way
 * out with a result goes through finishWith, which sets RESULT_OK and finishes.
 */
package com.belvalin.hs.g.fdm.common.view.photopick;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.StoragePaths;
import com.belvalin.hs.g.fdm.common.entity.AlbumModel;
import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.photopick.adapter.AlbumAdapter;
import com.belvalin.hs.g.fdm.common.view.photopick.adapter.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.net.callback.PhotoLoader;

/**
 * The screen behind PhotoPicker's "<package>.PICK_PHOTO" intent. It shows the phone's photos in a
 * grid, led by a camera cell, and an album list to narrow them down. The user checks up to the
 * "param" PickConfig's maxCount photos (in single mode the first check returns it) and confirms
 * with "完成"; the camera returns the photo just taken. The checked photos go back as the
 * "imgUrlList" extra, a list of PhotoModel. Tapping a photo shows it large.
 */
public class PhotoPickActivity extends BaseActivity {
    /**
     * Request code for the capture intent; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CAMERA = 1;

    private PhotoPicker.PickConfig config;
    private PhotoLoader loader;
    private final ArrayList<PhotoModel> photos = new ArrayList<>();
    /**
     * Holds the PhotoModel objects as they were when checked. Other code compares them only by
     * getOriginalPath, never by identity.
     */
    private final ArrayList<PhotoModel> checked = new ArrayList<>();
    private final ArrayList<AlbumModel> albums = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private BaseRecyclerView albumList;
    private TextView albumButton;
    private TextView doneButton;
    /**
     * Set by takePhoto just before the camera starts, and read back in onActivityResult to find
     * the picture; stays null until the camera is used.
     */
    private File cameraFile;

    @Override
    protected void initConfig() {
        // A missing extra falls back to a default PickConfig, so config is never null below.
        config = (PhotoPicker.PickConfig) getIntent().getSerializableExtra("param");
        if (config == null) config = new PhotoPicker.PickConfig();
        loader = new PhotoLoader(this);
    }

    @Override
    protected Permission[] getPermissions() {
        return new Permission[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA};
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("选择图片");
        // The returned view is kept so showDone can rewrite its label; tapping it returns
        // `checked` as it stands, even when empty.
        doneButton = titleBar.addAction(new TitleBar.TitleBarAction("完成") {
            @Override
            public void performAction(View view) {
                finishWith(checked);
            }
        });
    }

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout lists = new FrameLayout(this);
        // Height 0 with weight 1 makes the lists take all space left over by the album button
        // below them.
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RecyclerView photoGrid = new RecyclerView(this);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter(this, photos, new PhotoAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(PhotoModel photo, CompoundButton button, boolean isChecked) {
                onPhotoChecked(photo, button, isChecked);
            }
        }, new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Type 0 marks the camera cell; any other type opens the preview.
                if (photos.get(position).getType() == 0) takePhoto();
                else preview(position);
            }
        });
        photoGrid.setAdapter(photoAdapter);
        lists.addView(photoGrid);

        // Shares the FrameLayout with the grid and is added after it, so when visible it covers
        // the grid; it starts hidden.
        albumList = new BaseRecyclerView(this);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setBackgroundColor(Color.WHITE);
        albumList.setVisibility(View.GONE);
        albumAdapter = new AlbumAdapter(this, albums);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                showAlbum(position);
            }
        });
        lists.addView(albumList);

        albumButton = new TextView(this);
        // 12 dp in pixels, e.g. 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        albumButton.setPadding(pad, pad, pad, pad);
        albumButton.setBackgroundColor(0xFF333333);
        albumButton.setTextColor(Color.WHITE);
        albumButton.setGravity(Gravity.CENTER_VERTICAL);
        albumButton.setText("所有图片");
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        root.addView(albumButton);
        setContentView(root);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Shows the 0-of-max label at once; showDone does nothing if the title action does not
        // exist.
        showDone();
        // Albums load only after the photos because the first album's count and cover come from
        // this list. For example, a camera cell plus 5 photos gives size 6, so a count of 5 with
        // list.get(1) as cover. An empty list would give -1.
        loader.loadPhotos(new PhotoLoader.PhotoListener() {
            @Override
            public void onPhotosLoaded(List<PhotoModel> list) {
                showPhotos(list);
                // The first album is every photo; its cover is the first photo after the camera cell.
                final AlbumModel all = new AlbumModel("所有图片", list.size() - 1,
                        list.size() > 1 ? list.get(1).getOriginalPath() : null);
                all.setCheck(true);
                // onAlbumsLoaded rebuilds the list with the all-photos album at index 0, which
                // showAlbum depends on.
                loader.loadAlbums(new PhotoLoader.AlbumListener() {
                    @Override
                    public void onAlbumsLoaded(List<AlbumModel> found) {
                        albums.clear();
                        albums.add(all);
                        albums.addAll(found);
                        albumAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void showPhotos(List<PhotoModel> list) {
        photos.clear();
        photos.addAll(list);
        // A photo checked before stays checked when it shows up again in another album.
        for (PhotoModel photo : photos) {
            for (PhotoModel c : checked) {
                // Skips the camera cell and matches by path, because each load brings new
                // PhotoModel objects.
                if (photo.getType() != 0 && c.getOriginalPath().equals(photo.getOriginalPath())) photo.setChecked(true);
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void showAlbum(int position) {
        // Leaves exactly one album flagged as current.
        for (int i = 0; i < albums.size(); i++) albums.get(i).setCheck(i == position);
        albumAdapter.notifyDataSetChanged();
        albumList.setVisibility(View.GONE);
        albumButton.setText(albums.get(position).getName());
        PhotoLoader.PhotoListener listener = new PhotoLoader.PhotoListener() {
            @Override
            public void onPhotosLoaded(List<PhotoModel> list) {
                showPhotos(list);
            }
        };
        // Index 0 is the all-photos album built here, not one the loader knows by name, so it
        // reloads everything; others load by album name.
        if (position == 0) loader.loadPhotos(listener);
        else loader.loadAlbumPhotos(albums.get(position).getName(), listener);
    }

    /**
     * An uncheck removes the photo; in single mode a check returns it at once; a check past
     * maxCount is undone; any other check is added.
     */
    private void onPhotoChecked(PhotoModel photo, CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            // Walks backwards so each removal leaves the indices still to be visited unchanged,
            // and removes every entry with that path.
            for (int i = checked.size() - 1; i >= 0; i--) {
                if (checked.get(i).getOriginalPath().equals(photo.getOriginalPath())) checked.remove(i);
            }
        } else if (config.single) {
            // Earlier checks are dropped: the result is only this photo.
            ArrayList<PhotoModel> one = new ArrayList<>();
            one.add(photo);
            finishWith(one);
            return;
        } else if (checked.size() >= config.maxCount) {
            // Undoes the check on both the model and the button, then redraws. For example, with
            // maxCount 9 and 9 already checked, the tenth check is reverted.
            photo.setChecked(false);
            button.setChecked(false);
            photoAdapter.notifyDataSetChanged();
            DialogToastUtils.showShortToast(this, "最多只能选择" + config.maxCount + "张图片");
        } else {
            checked.add(photo);
        }
        showDone();
    }

    private void showDone() {
        // For example, 3 checked with maxCount 9 reads "完成(3/9)".
        if (doneButton != null) doneButton.setText(config.single ? "完成" : "完成(" + checked.size() + "/" + config.maxCount + ")");
    }

    private void preview(int position) {
        // Builds the preview list without the camera cell and shifts the index to match. For
        // example, photos [camera, A, B, C] and position 2 give paths [A, B, C] and index 1.
        ArrayList<String> paths = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getType() == 0) continue;
            if (i == position) index = paths.size();
            paths.add(photos.get(i).getOriginalPath());
        }
        startActivity(new Intent(this, PhotoViewActivity.class)
                .putExtra("imgUrlList", paths).putExtra("selectIndex", index));
    }

    private void takePhoto() {
        // The photo taken is added to the checked ones, so multi mode refuses the camera once the
        // limit is reached.
        if (!config.single && checked.size() >= config.maxCount) {
            DialogToastUtils.showShortToast(this, "最多只能选择" + config.maxCount + "张图片");
            return;
        }
        // Makes sure the directory exists; mkdirs also returns without error if it is already
        // there.
        StoragePaths.cameraDir.mkdirs();
        cameraFile = new File(StoragePaths.cameraDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // A file: Uri may not leave the app (targetSdk 24+); the manifest's FileProvider serves DCIM/Camera.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        // The write grant lets the camera app write the picture through the content Uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app to take the picture, a toast is shown instead of the exception.
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            DialogToastUtils.showShortToast(this, "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing file leaves the screen open with nothing changed.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            PhotoModel photo = new PhotoModel();
            // Type 1, so the new photo is never taken for the camera cell.
            photo.setType(1);
            photo.setOriginalPath(cameraFile.getAbsolutePath());
            photo.setChecked(true);
            // Copies so `checked` is not changed: multi mode returns the checked photos plus the
            // new one, single mode only the new one.
            ArrayList<PhotoModel> result = new ArrayList<>(config.single ? new ArrayList<PhotoModel>() : checked);
            result.add(photo);
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<PhotoModel> result) {
        // putExtra takes the ArrayList as a Serializable, so each PhotoModel in it must be
        // serialisable.
        setResult(RESULT_OK, new Intent().putExtra("imgUrlList", result));
        finish();
    }
}
