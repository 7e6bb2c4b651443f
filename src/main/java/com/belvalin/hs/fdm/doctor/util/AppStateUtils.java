/*
 * Reports whether this app counts as out of view. It looks for its own process among the running
 * app processes and returns true when that process is neither foreground nor visible, or when the
 * keyguard restricts input. It returns false when no process matches the package name.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AppStateUtils {
    public static boolean isAppBackgroundOrLocked(Context context){
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (TextUtils.equals(appProcessInfo.processName, context.getPackageName())) {
                boolean background = (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                boolean locked = keyguardManager.inKeyguardRestrictedInputMode();
                return background||locked;
            }
        }
        return false;
    }
}
