/*
 * A shared uploader that sends one local file as the "file" part of a request to a caller-supplied
 * URL. Before sending, it checks the storage permission and that the URL is not empty, and shows a
 * toast and stops when either check fails.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.fdm.doctor.R;

import app.base.BaseActivity;
import app.net.callback.ToastCallback;
import net.rentarex.ParamEncoder;

import java.io.File;

public class FileUploader {

    private final HttpClient httpClient;

    private static FileUploader instance;

    private FileUploader() {
        this.httpClient = new HttpClient();
    }

    /**
     * The uploader is created on first use and reused after that, together with its single
     * HttpClient.
     */
    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }

        return instance;
    }

    public void uploadFile(BaseActivity activity, String filePath, String urlPath, final ToastCallback callback) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result stops the upload
        // with a toast.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            DialogToastUtils.showShortToast(activity, activity.getString(R.string.notice_no_external_permission));
            return;
        }
        if (TextUtils.isEmpty(urlPath)) {
            DialogToastUtils.showShortToast(activity, "非法路径");
            return;
        }
        ApiRequest request = new ApiRequest();
        // The parameter encoder is cleared for this request only.
        request.setParamEncoder((ParamEncoder) null);
        request.setUrl(urlPath);
        File file = new File(filePath);
        // A missing file does not stop the call: the request is still sent, with no file part.
        if (file.exists()) {
            request.addFile("file", file);
        }
        httpClient.upload(request, callback);
    }


}
