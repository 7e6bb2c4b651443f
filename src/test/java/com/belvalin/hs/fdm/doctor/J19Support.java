package com.belvalin.hs.fdm.doctor;

import android.app.Activity;

/** Test helper for issue 19's jobs: reading the journal, keeping a screen's controller. */
public final class J19Support {

    private J19Support() {
    }

    /** Whether the stand-in's journal holds the text (for waitFor). */
    public static boolean sent(StandIn server, String text) {
        return journalOf(server).contains(text);
    }

    /** How many times the stand-in's journal holds the text. */
    public static int count(StandIn server, String text) {
        return journalOf(server).split(java.util.regex.Pattern.quote(text), -1).length - 1;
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
}
