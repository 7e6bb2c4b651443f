package com.belvalin.hs.fdm.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Writes the bitmap as a JPEG, making the folder first. A failure is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.error("saveBitmap " + path + ": " + e.getMessage());
        }
    }

    /**
     * Copies an asset to a file, replacing it.
     */
    public static void copyAssetFile(Context context, String assetName, String destPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Deletes the files directly in the folder that the filter accepts.
     */
    public static void deleteFiles(String dirPath, FileFilter filter) {
        File[] files = new File(dirPath).listFiles(filter);
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && !f.delete()) LogUtils.error("not deleted: " + f);
        }
    }
}
