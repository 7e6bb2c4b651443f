/*
 * Stand-in for Tencent MMKV's com.tencent.mmkv.MMKV. The real library's native code is built for
 * Android devices only and can't load on the JVM here. This is a small key-value store with the
 * members the app calls, handing on to Android's SharedPreferences: one preferences file per store
 * id and crypt key, so a store opened with another key does not see the values. Values are not
 * encrypted.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Must run once (the application does it at start) before any store is opened. Returns the
     * folder the stores are kept in.
     */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        return new File(appContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID, SINGLE_PROCESS_MODE, null);
    }

    public static MMKV mmkvWithID(String mmapId, int mode, String cryptKey) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize() has not been called");
        }
        String name = "mmkv_" + mmapId + (cryptKey == null ? "" : "_" + Integer.toHexString(cryptKey.hashCode()));
        return new MMKV(appContext.getSharedPreferences(name,
                mode == MULTI_PROCESS_MODE ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE));
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key) {
        return prefs.getBoolean(key, false);
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }
}
