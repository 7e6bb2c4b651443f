/*
 * Uploads one local file through the shared HttpClient as the multipart field nursingFile, and
 * passes the server's reply to the caller's ToastCallback.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;
import com.belvalin.hs.fdm.common.util.HttpClient;

import java.io.File;
import java.util.List;

public class FileUploadApi {
    private static FileUploadApi instance;
    private HttpClient httpClient = new HttpClient();

    public static FileUploadApi getInstance() {
        if (instance == null) {
            synchronized (FileUploadApi.class) {
                if (instance == null) {
                    instance = new FileUploadApi();
                }
            }
        }
        return instance;
    }

    public void uploadNursingFile(String id, String filePath, final ToastCallback callback) {
        // When a callback is given, an empty path or a path with no file ends here: the callback
        // gets a null list and then onFinish, and no request is sent.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            if (callback != null) {
                callback.onListLoaded((List) null);
                callback.onFinish();
                return;
            }
        }
        // ApiRequest is built with false here, unlike the no-argument form used by the other
        // request classes.
        HttpRequestBuilder builder = new ApiRequest(false);
        builder.addFile("nursingFile", new File(filePath));
        httpClient.upload("https://mobile.health.example/fdapp/api/file/v1/upload", builder, callback);
    }

}
