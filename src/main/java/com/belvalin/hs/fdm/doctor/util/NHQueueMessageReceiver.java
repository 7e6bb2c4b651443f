/*
 * Receives callbacks from the push library; a few of them lead to app actions and the rest are
 * only logged. Opening a notification launches the inhabitant inquiry screen with the
 * notification's title and text. A custom message is rebroadcast inside this package with its
 * payload under "msg", and registration sends a broadcast that carries only its action. Tag,
 * alias, check-tag and mobile-number results go to the shared PushTagAliasHandler singleton before
 * the base class sees them.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.module.networkhospital.InhabitantInquiryActivity;

public class NHQueueMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.log("PushMessageReceiver[onRegister] " + registrationId);
        // Only the action is sent; the registration id is logged above but is not put into the
        // intent.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);

    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogUtils.log("PushMessageReceiver[onConnected] " + isConnected);
    }


    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.log("PushMessageReceiver[onCommandResult] " + cmdMessage);
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage msg) {
        LogUtils.log("PushMessageReceiver[onNotifyMessageOpened] " + msg);
        // Any failure while building or starting the activity is caught and dropped, so this
        // callback always returns normally.
        try {
            //打开自定义的Activity
            Intent i = new Intent(context, InhabitantInquiryActivity.class);
            Bundle bundle = new Bundle();
            // The extras use the push library's own key strings for the title and alert text, so
            // whatever reads them must use these exact keys.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", msg.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT",msg.notificationContent);
            i.putExtras(bundle);
            // NEW_TASK is needed because a receiver's context has no activity task. CLEAR_TOP
            // brings an existing inquiry screen forward by removing any activities above it,
            // instead of stacking another copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The shared handler processes the result first, and the base implementation then runs
        // with the same message.
        PushTagAliasHandler.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same order as the alias callback: handler first, then the base class.
        PushTagAliasHandler.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasHandler.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushTagAliasHandler.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.log("PushMessageReceiver[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtils.log("PushMessageReceiver[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.log("PushMessageReceiver[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u4e86\u901a\u77e5\u680f\u6309\u94ae");
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // A missing action extra ends the method early after a log line. Otherwise the value is
        // matched against three fixed strings.
        if (nActionExtra == null) {
            LogUtils.log("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // Each branch only logs, so no button triggers any other action. Any value other than the
        // three listed reaches the final branch.
        if (nActionExtra.equals("my_extra1")) {
            LogUtils.log("PushMessageReceiver[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u4e00");
        } else if (nActionExtra.equals("my_extra2")) {
            LogUtils.log("PushMessageReceiver[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u4e8c");
        } else if (nActionExtra.equals("my_extra3")) {
            LogUtils.log("PushMessageReceiver[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u4e09");
        } else {
            LogUtils.log("PushMessageReceiver[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u672a\u5b9a\u4e49");
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.log("PushMessageReceiver[onMessage] " + customMessage);
        Intent intent = new Intent("com.jiguang.demo.message");
        // Setting the package limits delivery to this app's own receivers, so the payload does not
        // reach receivers in other packages.
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base class runs before the setting state and its source are logged.
        super.onNotificationSettingsCheck(context, isOn, source);
        LogUtils.log("PushMessageReceiver[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
