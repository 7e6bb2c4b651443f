/*
 * Each constant carries the manifest permission string in a public field, which
 * PermissionRequester passes to the system check and request calls.
 */
package com.belvalin.hs.fdm.common.util;

import android.Manifest;

/**
 * The run-time permissions the screens ask for, by their manifest names.
 */
public enum Permission {
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    CAMERA(Manifest.permission.CAMERA),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION);

    /**
     * The string handed to checkSelfPermission and requestPermissions.
     */
    public final String permission;

    Permission(String permission) {
        this.permission = permission;
    }
}
