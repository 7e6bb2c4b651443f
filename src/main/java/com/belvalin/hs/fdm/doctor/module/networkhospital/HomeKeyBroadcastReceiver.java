/*
 * Logs the action and reason extra of each broadcast it receives. For a close-system-dialogs
 * broadcast it adds a labelled log line for three known reasons. It then hands the raw reason to
 * an optional listener.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalin.hs.fdm.common.util.LogUtils;

/**
 * @desc 监听Home键
 */
public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
    private ReasonListener listener;

    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.log("主键onReceive: action: " + action);

        String reason = intent.getStringExtra("reason");
        LogUtils.log("主键reason: " + reason);

        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            if ("homekey".equals(reason)) {
                LogUtils.log("主键:短按 homekey");
            } else if ("recentapps".equals(reason)) {
                LogUtils.log("主键:长按 long press home key or activity switch");
            } else if ("lock".equals(reason)) {
                LogUtils.log("主键:锁屏 lock");
            }
        }
        // The listener gets the reason for every broadcast received, whatever its action, and the
        // reason is null when the extra is absent.
        if (listener != null) {
            listener.onReason(reason);
        }
    }


    public interface ReasonListener {
        void onReason(String reason);
    }
}
