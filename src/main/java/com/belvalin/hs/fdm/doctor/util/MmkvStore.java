/*
 * Stores booleans and strings in MMKV, by default in one named, encrypted store reached through
 * the short put/get methods. Reads first look in SharedPreferences via SpUtils: a non-default
 * value found there is cleared from SharedPreferences, rewritten into the named store, and
 * returned, so values move over on first read. Blank store id, key or crypt key make puts return
 * false and gets return false or "". The putDefault/getDefault pair uses MMKV's default store with
 * no crypt key and no SharedPreferences check.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.belvalin.hs.fdm.common.util.SpUtils;
import app.base.BaseApplication;

public class MmkvStore {
    private static final String MMKV_STORE_ID_JINGAN_DOCTOR = "jingan_doctor";
    /**
     * Passed as the crypt key to every named-store call made through the short put/get methods.
     */
    private static final String MMKV_CRYPT_KEY_UID = "YOUR_MMKV_CRYPT_KEY";

    /**
     * 保存布尔型值.
     */
    public static boolean putBoolean(String key, boolean value) {
        // A Boolean parameter receives the autoboxed value, so the unboxing inside cannot meet
        // null from this path.
        return putBooleanToStore(MMKV_STORE_ID_JINGAN_DOCTOR, key, MMKV_CRYPT_KEY_UID, value);
    }

    /**
     * 保存字符串.
     */
    public static boolean putString(String key, String value) {
        return putStringToStore(MMKV_STORE_ID_JINGAN_DOCTOR, key, MMKV_CRYPT_KEY_UID, value);
    }

    /**
     * 获取布尔型值.
     */
    public static boolean getBoolean(String key) {
        return getBooleanFromStore(MMKV_STORE_ID_JINGAN_DOCTOR, key, MMKV_CRYPT_KEY_UID);
    }

    /**
     * 获取字符串值.
     */
    public static String getString(String key) {
        return getStringFromStore(MMKV_STORE_ID_JINGAN_DOCTOR, key, MMKV_CRYPT_KEY_UID);
    }

    /**
     * 保存布尔值到MMKV
     *
     * @param storeId     存储库ID
     * @param key         键
     * @param cryprtKey   加密秘钥
     * @param boolenValue 值
     * @return 保存是否成功
     */
    public static boolean putBooleanToStore(String storeId, String key, String cryprtKey, Boolean boolenValue) {
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(cryprtKey)) {
            return false;
        }

        MMKV mmkv = MMKV.mmkvWithID(storeId, MMKV.SINGLE_PROCESS_MODE, cryprtKey);
        if (mmkv != null) {
            // boolenValue must be non-null, since it is unboxed here.
            return mmkv.encode(key, boolenValue.booleanValue());
        }
        return false;
    }
    /**
     * 从指定MMKV库获取布尔值，并统一处理从SharedPreferences的降级
     *
     * @param storeId  存储库ID
     * @param key      键
     * @param cryptKey 加密秘钥
     * @return 读取到的布尔值
     */
    public static boolean getBooleanFromStore(String storeId, String key, String cryptKey) {
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(cryptKey)) {
            return false;
        }

        // false is also what a missing key yields, so only true values are migrated; a stored
        // false in SharedPreferences is left in place and MMKV is read instead.
        boolean v = SpUtils.getBoolean(BaseApplication.getInstance(), key);
        if (v) {
            SpUtils.putBoolean(BaseApplication.getInstance(), key, false);
            // The migrated value always goes to the fixed store and crypt key through putBoolean,
            // not to the storeId and cryptKey passed in.
            putBoolean(key, true);
            return true;
        }

        // Reached when SharedPreferences gave false; the MMKV value then decides the result.
        MMKV mmkv = MMKV.mmkvWithID(storeId, MMKV.SINGLE_PROCESS_MODE, cryptKey);
        if (mmkv != null) {
            return mmkv.decodeBool(key);
        }
        return false;
    }

    /**
     * 保存字符串到MMKV
     *
     * @param storeId     存储库ID
     * @param key         键
     * @param cryprtKey   加密秘钥
     * @param stringValue 值
     * @return 保存是否成功
     */
    public static boolean putStringToStore(String storeId, String key, String cryprtKey, String stringValue) {
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(cryprtKey)) {
            return false;
        }

        MMKV mmkv = MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE, cryprtKey);
        if (mmkv != null) {
            return mmkv.encode(key, stringValue);
        }
        return false;
    }
    /**
     * 从指定MMKV库获取字符串值，并统一处理从SharedPreferences的降级
     *
     * @param storeId  存储库ID
     * @param key      键
     * @param cryptKey 加密秘钥
     * @return 读取到的字符串
     */
    public static String getStringFromStore(String storeId, String key, String cryptKey) {
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(cryptKey)) {
            return "";
        }

        String data = SpUtils.getString(BaseApplication.getInstance(), key);
        // An empty string counts as absent, so only non-empty values migrate.
        if (!TextUtils.isEmpty(data)) {
            SpUtils.putString(BaseApplication.getInstance(), key, "");
            // As with booleans, the migration writes through putString into the fixed store,
            // whatever storeId and cryptKey were passed.
            putString(key, data);
            return data;
        }

        // Opened in single-process mode, whereas putStringToStore opens the store in multi-process
        // mode.
        MMKV mmkv = MMKV.mmkvWithID(storeId, MMKV.SINGLE_PROCESS_MODE, cryptKey);
        if (mmkv != null) {
            return mmkv.decodeString(key);
        }

        return "";
    }

    /**
     * 保存字符串到MMKV默认库（不需要加解密上下文）
     *
     * @param key         键值
     * @param stringValue 保存的字符串值
     * @return 保存是否成功
     */
    public static boolean putDefaultString(String key, String stringValue) {
        // No store id or crypt key is used, so these values live apart from the named store above.
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv != null) {
            return mmkv.encode(key, stringValue);
        }
        return false;
    }

    /**
     * 从MMKV的默认库获取字符串
     *
     * @param key 字符串键值
     * @return 读取到的字符串
     */
    public static String getDefaultString(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv != null) {
            return mmkv.decodeString(key);
        }
        return "";
    }
}
