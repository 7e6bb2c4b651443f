package com.belvalin.hs.fdm.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;

/**
 * Asks for run-time permissions on behalf of an activity. A requester made for a BaseActivity
 * becomes that activity's permission helper, so the activity hands it the result of the system
 * dialog (handleResult), and the callback then hears whether everything asked for was granted.
 */
public class PermissionRequester {

    private static int nextRequestCode = 0x4d00;

    private final Activity activity;
    private final int requestCode;
    private Callback callback;

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /**
     * Implementations answer either onGranted/onDenied or onPermissionGranted/onPermissionDenied;
     * the latter pair falls back to the former.
     */
    public interface PermissionCallback extends Callback {
        @Override
        default void onGranted() {
        }

        @Override
        default void onDenied() {
        }

        default void onPermissionGranted() {
            onGranted();
        }

        default void onPermissionDenied() {
            onDenied();
        }
    }

    private PermissionRequester(Activity activity) {
        this.activity = activity;
        synchronized (PermissionRequester.class) {
            requestCode = nextRequestCode++ & 0xffff;
        }
        if (activity instanceof BaseActivity) ((BaseActivity) activity).setPermissionHelper(this);
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public static PermissionRequester from(Activity activity) {
        return with(activity);
    }

    /**
     * Asks at once for those of the permissions that are not granted yet. Returns null when all
     * of them are granted already: there is nothing to wait for.
     */
    public static PermissionRequester create(Activity activity, Permission[] permissions) {
        PermissionRequester requester = new PermissionRequester(activity);
        return requester.ask(permissions) ? null : requester;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns true when the permission is granted already; the callback is not called then.
     * Otherwise the system dialog is shown and the callback hears the answer.
     */
    public boolean request(Permission permission, Callback callback) {
        this.callback = callback;
        return ask(new Permission[]{permission});
    }

    private boolean ask(Permission[] permissions) {
        List<String> missing = new ArrayList<>();
        for (Permission p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p.permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(p.permission);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Returns false for a result that belongs to another request.
     */
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) return false;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (callback instanceof PermissionCallback) {
            PermissionCallback cb = (PermissionCallback) callback;
            if (granted) cb.onPermissionGranted();
            else cb.onPermissionDenied();
        } else if (callback != null) {
            if (granted) callback.onGranted();
            else callback.onDenied();
        }
        return true;
    }
}
