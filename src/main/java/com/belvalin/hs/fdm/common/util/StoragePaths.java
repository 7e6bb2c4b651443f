/*
 * Absolute paths under external storage, built once when the class loads. Every path except
 * cameraDir hangs off rootDir. Nothing here creates the directories, and the strings carry no
 * trailing slash.
 */
package com.belvalin.hs.fdm.common.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    //公共root 路径
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/family_doctor";
    //id 存储路径
    public static final String idPath = rootDir + "/.id";
    //log 存储路径
    public static final String logPath = rootDir + "/log";
    //公共保存路径
    public static final String savePath = StoragePaths.rootDir + "/save";
    //公共临时存储路径
    public static final String tempPath = StoragePaths.rootDir + "/temp";
    //system camera dir
    public static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

}
