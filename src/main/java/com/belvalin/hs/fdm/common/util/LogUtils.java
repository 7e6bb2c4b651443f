/*
 * Each public method only picks a logcat priority (DEBUG, INFO or ERROR) and hands the message to
 * write. write reads the two static switches on every call, so a change to either one takes effect
 * for the next line logged. Logcat and the file get the same text.
 */
package com.belvalin.hs.fdm.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log. showLog sends lines to logcat; saveLog appends them to a dated file under
 * StoragePaths.logPath.
 */
public class LogUtils {

    private static final String TAG = "fdm";

    public static boolean showLog = true;
    public static boolean saveLog = false;

    public static void log(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void d(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, msg);
    }

    public static void logError(String msg) {
        write(Log.ERROR, msg);
    }

    private static void write(int priority, String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(msg);
        if (showLog) Log.println(priority, TAG, text);
        if (saveLog) {
            Date now = new Date();
            File dir = new File(StoragePaths.logPath);
            // mkdirs runs for every saved line and its result is ignored; a folder that can't be
            // made surfaces as the IOException caught below.
            dir.mkdirs();
            // One Date feeds both the file name and the line's time, so a line and its file always
            // agree on the day.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            // The true argument opens the file for appending, and try-with-resources closes it
            // after each line.
            try (FileWriter out = new FileWriter(new File(dir, "log_" + day + ".txt"), true)) {
                out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + text + "\n");
            } catch (IOException e) {
                Log.w(TAG, "log not saved: " + e.getMessage());
            }
        }
    }
}
