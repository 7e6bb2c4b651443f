/*
 * Stand-in for the JPush push SDK's cn.jpush.android.api.JPushInterface (the SDK is not served by
 * any registry here). Not a push service: nothing goes over the network. init makes a registration
 * id once and keeps it on the device; the alias calls keep the alias on the device. Each call
 * answers the way the app's receiver expects: a broadcast to the receiver the manifest declares
 * for RECEIVE_MESSAGE (NHQueueMessageReceiver), which JPushMessageReceiver turns into onRegister /
 * onConnected or onAliasOperatorResult.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Extras of the answer broadcast, read by JPushMessageReceiver. */
    public static final String EXTRA_KIND = "jpush.standin.kind";
    public static final String EXTRA_REGISTRATION_ID = "jpush.standin.registration_id";
    public static final String EXTRA_SEQUENCE = "jpush.standin.sequence";
    public static final String EXTRA_ALIAS = "jpush.standin.alias";
    public static final String EXTRA_ERROR_CODE = "jpush.standin.error_code";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_ALIAS = "alias";

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_standin";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString("registration_id", null);
        if (registrationId == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            registrationId = sb.toString();
            prefs.edit().putString("registration_id", registrationId).apply();
        }
        answer(context, new Intent().putExtra(EXTRA_KIND, KIND_REGISTER)
                .putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        answerAlias(context, sequence, alias);
    }

    public static void getAlias(Context context, int sequence) {
        answerAlias(context, sequence, prefs(context).getString("alias", null));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        answerAlias(context, sequence, null);
    }

    private static void answerAlias(Context context, int sequence, String alias) {
        answer(context, new Intent().putExtra(EXTRA_KIND, KIND_ALIAS).putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_ERROR_CODE, 0));
    }

    private static void answer(Context context, Intent intent) {
        if (debugMode) {
            Log.d(TAG, "answer " + intent.getExtras());
        }
        intent.setAction(ACTION_RECEIVE_MESSAGE).addCategory(context.getPackageName())
                .setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
