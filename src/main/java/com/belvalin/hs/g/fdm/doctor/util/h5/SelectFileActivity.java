/*
 * Lets the user pick one file from external storage and upload it to a URL given by the caller.
 * The screen reads the target URL and the accepted name suffixes from its intent, and builds the
 * list and the title-bar action. It then scans the storage tree on a background thread and hands
 * the result to FileListAdapter on the UI thread. The 上传 action takes the adapter's selected path,
 * checks that it is non-empty and that storage is mounted, and passes it to FileUploader.
 */
package com.belvalin.hs.g.fdm.doctor.util.h5;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.UploadFileItem;
import com.belvalin.hs.g.fdm.doctor.request.FileUploader;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;

import app.net.callback.ToastCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends BaseActivity {

    private BaseRecyclerView fileList;
    private FileListAdapter adapter;
    private String uploadUrl;
    private ArrayList<String> fileTypes;
    /**
     * Counter behind item ids; it is not reset between scans, so ids stay unique for the life of
     * the screen and FileListAdapter can deselect by id.
     */
    private int fileIndex = 0;

    // 递归遍历文件夹下所有文件
    private void collectFiles(File root, List<UploadFileItem> list) {
        // listFiles gives null for an unreadable folder or a non-directory, and that folder is
        // skipped rather than ending the whole scan.
        File[] files = root.listFiles();

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, list);
            } else {
                // With no file_type extra nothing is collected. Matching is a plain suffix test:
                // the type pdf accepts both a.pdf and apdf. Each listed suffix that matches adds
                // its own item, so with types [".txt", "txt"] the file a.txt yields two rows, with
                // ids such as 1 and 2.
                if (fileTypes != null) {
                    for (String type : fileTypes) {
                        if (!file.getName().endsWith(type)) {
                            continue;
                        }
                        UploadFileItem fileItem = new UploadFileItem();
                        fileItem.path = file.getAbsolutePath();
                        fileItem.select = false;
                        fileItem.id = String.valueOf(++fileIndex);
                        list.add(fileItem);
                    }
                }
            }
        }
    }

    private void upload(String path) {
        FileUploader.getInstance().uploadFile(this, path, uploadUrl, new ToastCallback() {
        });
    }

    /**
     * Walks the whole external storage tree synchronously, so it has to run off the main thread,
     * as initWithState runs it.
     */
    public List<UploadFileItem> getUploadFiles() {
        // 所有的文件都在SDCard上面哦
        File sdcard = Environment.getExternalStorageDirectory();
        List<UploadFileItem> uploadFiles = new ArrayList<>();

        collectFiles(sdcard, uploadFiles);

        return uploadFiles;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The whole storage tree is walked off the main thread, so the list appears only after
        // the scan completes; until then it is empty and 上传 finds no selected path.
        adapter = new FileListAdapter(this, new ArrayList<UploadFileItem>());
        // fileList is found in initViews, so initViews must have run before this point.
        fileList.setAdapter(adapter);
        new Thread() {
            @Override
            public void run() {
                final List<UploadFileItem> list = getUploadFiles();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setItems runs on the UI thread because the adapter drives views.
                        adapter.setItems(list);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        uploadUrl = getIntent().getStringExtra("upload_url");
        // The cast expects the caller to have put an ArrayList<String> as the Serializable extra;
        // a missing extra leaves fileTypes null.
        fileTypes = (ArrayList<String>) getIntent().getSerializableExtra("file_type");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_letter);

        titleBar.setTitle("上传来函附件");

        titleBar.addAction(new TitleBar.TitleBarAction("上传") {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(adapter.getSelectedPath())) {
                    DialogToastUtils.showShortToast(SelectFileActivity.this,
                            "文件路径为空，请选择或重新选择文件！");
                    return;
                }

                // Checked when the action is tapped, after the path, because storage can be
                // unmounted between the scan and the upload.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    DialogToastUtils.showShortToast(SelectFileActivity.this, "sd card no found");
                    return;
                }

                upload(adapter.getSelectedPath());
            }
        });

        fileList = findViewById(R.id.rv_file_list);
    }
}
