package com.belvalin.hs.fdm.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import com.belvalin.hs.fdm.doctor.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the program's start as a person meets it. The device has an installed signature (a
 * throw-away certificate, not the app's, so the signature check still fails and shows its dialog)
 * and the user allows the permissions the app asks for. Screens are followed as the app starts them.
 */
public final class AppStart {

    /** A throw-away self-signed test certificate (DER, Base64), standing for the installed app's. */
    public static final String TEST_CERT = "MIIBNzCB3aADAgECAggJQMFb2jRjDTAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwR0ZXN0MCAXDTI2" +
            "MTIxNTE4MzQzOVoYDzIxMjYxMTIxMTgzNDM5WjAPMQ0wCwYDVQQDEwR0ZXN0MFkwEwYHKoZIzj0C" +
            "AQYIKoZIzj0DAQcDQgAEaZMzTC+g30hcFle2rgx/YsTDa85CILoyZtMZzdsOkS83T79rExk9qF26" +
            "IuZR89h1Ogv5M+EnEyiMqqcRFRApS6MhMB8wHQYDVR0OBBYEFF0DWORkvMLskwEyIgylezAkMSML" +
            "MAoGCCqGSM49BAMCA0kAMEYCIQC3rgpVzmTA/TldQiNbC0J97QH/45pP65ttkXngPsdTXwIhAOHN" +
            "zLFRQrn9hbVTAKOyyAghZPouClGSeEAnQdXy1VHi";

    private AppStart() {
    }

    /** Installs the test signature and grants the permissions the manifest asks for. */
    public static void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(Base64.decode(TEST_CERT, Base64.DEFAULT))};
        PackageInfo withPermissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (withPermissions.requestedPermissions != null) {
            shadowOf(app).grantPermissions(withPermissions.requestedPermissions);
        }
    }

    /** Starts the launcher activity and follows it to the screen it hands on to. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launch));
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return a;
    }

    /** The activity that {@code from} started last, started; or {@code from} when it started none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? from : start(next);
    }

    /** Starts the activity {@code from} started last and keeps its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> followKept(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup().visible();
        idle();
        return c;
    }

    /** Logs in on the login screen with mobile and password and returns the screen it goes on to. */
    public static Activity login(Activity loginScreen, String mobile, String pwd) throws Exception {
        ((EditText) loginScreen.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) loginScreen.findViewById(R.id.et_pwd)).setText(pwd);
        org.robolectric.shadows.ShadowToast.reset();
        loginScreen.findViewById(R.id.btn_login).performClick();
        // a refusal shows a toast and stays; a toast from an earlier reply may come first, so a
        // toast ends the wait only when no screen follows within a few seconds
        long[] toastSeen = {0};
        waitFor(() -> {
            if (loginScreen.isFinishing() || shadowOf(loginScreen).peekNextStartedActivity() != null) return true;
            if (org.robolectric.shadows.ShadowToast.getLatestToast() == null) return false;
            if (toastSeen[0] == 0) toastSeen[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - toastSeen[0] > 3000;
        });
        return follow(loginScreen);
    }

    /** The example data's doctor, through the whole start: launcher, login, main screen. */
    public static Activity startLoggedIn() throws Exception {
        prepareDevice();
        return login(launch(), "13800000001", "Doctor123");
    }

    /** Runs the main looper until the condition holds (replies arrive on okhttp's threads), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
