/*
 * Every call opens the preferences file named after the package plus "_preferences", in private
 * mode. Writes go through apply, so the value is readable at once and reaches disk in the
 * background. Lists and objects pass through saveObject, which turns them into JSON text with
 * fastjson and stores it as a string. getList parses that text back into elements of the given
 * class.
 */
package com.belvalin.hs.fdm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The app's default SharedPreferences file. Lists and objects are kept as JSON text.
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns nothing and does not wait for the disk write, so a failed write is not
        // reported here.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putList(Context context, String key, List<?> list) {
        saveObject(context, key, list);
    }

    public static void saveList(Context context, String key, List<?> list) {
        saveObject(context, key, list);
    }

    public static void saveObject(Context context, String key, Object value) {
        putString(context, key, JSON.toJSONString(value));
    }

    /**
     * null when nothing is stored under the key.
     */
    public static <T> List<T> getList(Context context, String key, Class<T> type) {
        // Reads with a null default, unlike getString, so an absent key returns null without
        // reaching the parser.
        String json = prefs(context).getString(key, null);
        return json == null ? null : JSON.parseArray(json, type);
    }
}
