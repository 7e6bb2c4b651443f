package com.belvalin.hs.fdm.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.base.BaseApplication;

/**
 * Platform checks. Every "permission" check here asks whether the platform grants dangerous
 * permissions at run time (Android 6.0, API 23, and later).
 */
public class DeviceUtil {

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMarshmallowOrLater() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsRuntimePermission() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsPermissionCheck() {
        return isMarshmallowOrAbove();
    }

    public static boolean isPermissionRequired() {
        return isMarshmallowOrAbove();
    }

    public static boolean isRuntimePermissionRequired() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsCallPermission() {
        return isMarshmallowOrAbove();
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * A translucent status bar, and so the space under it, exists from Android 4.4 (API 19).
     */
    public static boolean hasStatusBarSpace() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasTelephony() {
        Context context = BaseApplication.getInstance();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isPhone() {
        return hasTelephony();
    }
}
