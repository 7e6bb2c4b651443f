/*
 * Writes signature bitmaps as PNG files into a "jasign" folder under the temp storage path, and
 * removes earlier ones by the "consentsign" text in their names. It also uploads one file under
 * the field "attachment". saveSignatureWithQuality produces the path that uploadAttachment takes,
 * and deleteOldSignatures clears what it wrote.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belvalin.hs.fdm.common.util.FileUtils;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.fdm.common.util.StoragePaths;
import com.belvalin.hs.fdm.doctor.util.ImageUtils;

import app.net.callback.ToastCallback;

import net.rentarex.HttpRequestBuilder;

import java.io.File;
import java.util.List;

/**
 * 签名图片管理类
 */
public class SignatureImageManager {
    private HttpClient httpClient;
    private final String signDir = StoragePaths.tempPath + "/jasign";

    public SignatureImageManager(Context context) {
        httpClient = new HttpClient();
    }

    /**
     * 保存签名bitmap到磁盘
     *
     * @return 图片path，失败返回null
     */
    public String saveSignature(Bitmap bitmap) {
        return saveSignatureWithQuality(bitmap, 100);
    }

    public String saveSignatureWithQuality(Bitmap bitmap, int quality) {
        // For example, 150 or -5 becomes 80, while 0 and 100 are kept.
        if (quality < 0 || quality > 100) {
            quality = 80;//默认值为80
        }
        try {
            File file = new File(signDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The millisecond timestamp keeps names distinct between calls, and the "consentsign"
            // part is what deleteOldSignatures matches.
            File imageFile = new File(signDir, "consentsign" + System.currentTimeMillis() + ".png");
            boolean result = ImageUtils.saveBitmap(bitmap, imageFile.getAbsolutePath(),
                Bitmap.CompressFormat.PNG, quality);
            // Returns the path only when saveBitmap reports success; a false result or any
            // exception ends in null.
            if (result) {
                return imageFile.getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 清理本地旧签名文件
     */
    public void deleteOldSignatures() {
        try {
            File file = new File(signDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Deletes every file in the folder whose name contains "consentsign". The folder is
            // created first if missing, so deletion runs against an existing directory.
            FileUtils.deleteFiles(file.getPath(), candidate -> candidate.getName().contains("consentsign"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadAttachment(String path, ToastCallback toastCallback) {
        // Uploads only when the path is non-empty and the file exists; otherwise nothing is sent.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            HttpRequestBuilder params = new RequestParams(false);
            params.addFile("attachment", new File(path));
            httpClient.upload("https://portal.clinic-service.example/fdapp/api/file/v1/attachment/upload", params, toastCallback);
            return;
        }
        // Without a file, a null callback just returns. Otherwise the callback gets a null list
        // followed by onFinish, so the caller's completion handling still runs.
        if (toastCallback == null) {
            return;
        }
        // 文件不存在
        toastCallback.onListLoaded((List) null);
        toastCallback.onFinish();
    }
}
