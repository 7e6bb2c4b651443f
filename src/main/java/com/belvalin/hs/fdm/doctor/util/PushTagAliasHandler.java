package com.belvalin.hs.fdm.doctor.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;

import com.belvalin.hs.fdm.common.util.LogUtils;

/**
 * Takes the results of the JPush alias, tag and mobile-number calls. A successful alias result is
 * stored under "jpush_alias" + the saved mobile, the key MainActivity checks before it sets the
 * alias again; a successful delete empties it. The other results are only logged, as the app sets
 * no tags or mobile number.
 */
public class PushTagAliasHandler {

    private static final PushTagAliasHandler INSTANCE = new PushTagAliasHandler();

    private PushTagAliasHandler() {
    }

    public static PushTagAliasHandler getInstance() {
        return INSTANCE;
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        if (message.getErrorCode() != 0) {
            LogUtils.log("极光JPush: alias failed, sequence " + message.getSequence() + ", code " + message.getErrorCode());
            return;
        }
        String alias = TextUtils.isEmpty(message.getAlias()) ? "" : message.getAlias();
        MmkvStore.putDefaultString("jpush_alias" + MmkvStore.getString("user_mobile"), alias);
        LogUtils.log("极光JPush: alias \"" + alias + "\" stored, sequence " + message.getSequence());
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String what, JPushMessage message) {
        LogUtils.log("极光JPush: " + what + " result, sequence " + message.getSequence() + ", code " + message.getErrorCode());
    }
}
