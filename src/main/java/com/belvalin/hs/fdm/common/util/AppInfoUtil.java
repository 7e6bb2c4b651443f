package com.belvalin.hs.fdm.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import app.base.BaseApplication;

/**
 * App, device and screen facts for request headers and layout code, and the status-bar window
 * flags the base activity works with.
 */
public class AppInfoUtil {

    private static String deviceId;

    private static Resources resources() {
        Context app = BaseApplication.getInstance();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * The version name, or "" when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * A random id made on first use and kept in StoragePaths.idPath, so it outlives a reinstall
     * while the storage stays. If the file can't be read or written, the id lasts for this run.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) return deviceId;
        File file = new File(StoragePaths.idPath);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64];
            int n = in.read(buf);
            if (n > 0) deviceId = new String(buf, 0, n, "UTF-8").trim();
        } catch (Exception ignored) {
        }
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(deviceId.getBytes("UTF-8"));
            } catch (Exception e) {
                LogUtils.debug("device id not stored: " + e.getMessage());
            }
        }
        return deviceId;
    }

    public static String getDeviceNo() {
        return getDeviceId(BaseApplication.getInstance());
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:...", or "" when there is none to read.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * True when the window draws under a translucent status bar.
     */
    public static boolean isImmersive(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static boolean isImmersiveMode(Activity activity) {
        return isImmersive(activity);
    }

    public static boolean isTranslucent(Activity activity) {
        return isImmersive(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setFitsSystemWindows(Activity activity, boolean fit) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) content.setFitsSystemWindows(fit);
    }
}
