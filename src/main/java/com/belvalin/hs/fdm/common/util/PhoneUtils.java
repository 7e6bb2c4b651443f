package com.belvalin.hs.fdm.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone and link hand-offs to other apps. dial opens the dialer with the number filled in (no
 * permission needed); call places the call at once and needs CALL_PHONE.
 */
public class PhoneUtils {

    public static void dial(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void dialPhone(Activity activity, String number) {
        dial(activity, number);
    }

    public static void call(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static void callPhone(Activity activity, String number) {
        call(activity, number);
    }

    /**
     * Hands a link the web view does not load itself to the app that handles it.
     */
    public static void openExternal(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; nothing to open.
        }
    }
}
