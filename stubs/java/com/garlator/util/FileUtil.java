/*
 * Stand-in for the CA key SDK's com.garlator.util.FileUtil (the SDK can't be had): the folder
 * helpers KSCertificate uses on the key store folders.
 */
package com.garlator.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Deletes the folder and all it holds; false when it is not a folder or a file stays. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() && delete(dir);
    }

    /** Copies the folder's files and subfolders into target (made when missing). */
    public static boolean copyFolder(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        File[] children = source.listFiles();
        if (children == null || (!target.isDirectory() && !target.mkdirs())) {
            return false;
        }
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                if (!copyFolder(child.getPath(), to.getPath())) {
                    return false;
                }
            } else if (!copyFile(child, to)) {
                return false;
            }
        }
        return true;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!delete(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    private static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
