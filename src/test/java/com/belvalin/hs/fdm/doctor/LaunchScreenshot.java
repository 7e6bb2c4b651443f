package com.belvalin.hs.fdm.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (not a unit test: its name doesn't match surefire's *Test pattern): starts the
 * stand-in server with stubs/server/example-data.json, points the app at it (fdm.server), starts
 * the app's LAUNCHER activity from AndroidManifest.xml under Robolectric, follows it to the screen
 * it hands on to (the login screen, for a user without a session), and saves a PNG of that window
 * with any dialog on top.
 * Run: mvn -B -q test-compile exec:exec@screenshot
 * Output: target/screenshots/launcher.png (override with -Dscreenshot.out=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // also: -Drobolectric.graphicsMode=NATIVE
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreenshot {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchScreenshot.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launchAndScreenshot() throws Exception {
        try (StandIn server = StandIn.start(null)) {
            System.out.println("stand-in server at " + server.url);
            launch();
        }
    }

    private void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppStart.prepareDevice();
        Activity a = AppStart.launch();

        View root = a.getWindow().getDecorView();
        int w = ctx.getResources().getDisplayMetrics().widthPixels;
        int h = ctx.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawColor(0x80000000);
            canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
        }

        File out = new File(System.getProperty("screenshot.out", "target/screenshots/launcher.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("graphics mode: " + org.robolectric.config.ConfigurationRegistry.get(GraphicsMode.Mode.class));
        System.out.println("screenshot of " + a.getClass().getName() + " (" + w + "x" + h + ") -> " + out.getAbsolutePath());
    }
}
