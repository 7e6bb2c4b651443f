package com.belvalin.hs.fdm.doctor;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

/** Test helper for issue 19's jobs: the home icons, with the info-collection consent a user gives once. */
public final class J19Support {

    private J19Support() {
    }

    /** Taps a home icon; when the app asks for the info-collection consent first, agrees and taps again. */
    public static Activity openFromHome(Activity main, int iconId) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(iconId).performClick();
        AppStart.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask != before && ask.isShowing()) {
            ask.findViewById(R.id.btn_confirm_right).performClick();
            AppStart.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_right).performClick();
            AppStart.idle();
            main.findViewById(iconId).performClick();
        }
        return AppStart.follow(main);
    }

    /** Whether the stand-in's journal holds the text (for waitFor). */
    public static boolean sent(StandIn server, String text) {
        return journalOf(server).contains(text);
    }

    /** How many times the stand-in's journal holds the text. */
    public static int count(StandIn server, String text) {
        return (" " + (sent(server, text) ? journalOf(server) : "") + " ").split(java.util.regex.Pattern.quote(text)).length - 1;
    }

    private static String journalOf(StandIn server) {
        try {
            return server.journal();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity {@code from} started last and keeps its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followKept(Activity from) throws Exception {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> c =
                org.robolectric.Robolectric.buildActivity(cls, next).setup().visible();
        AppStart.idle();
        return c;
    }

    /** Presses the "确定" of the picker dialog shown last. */
    public static void confirmPicker() {
        LoggedInScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppStart.idle();
    }
}
