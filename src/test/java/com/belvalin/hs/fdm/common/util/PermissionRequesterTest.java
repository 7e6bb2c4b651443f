/*
 * Checks that BaseActivity holds back its build until every permission from getPermissions is
 * granted, and that it closes on a refusal. It also checks that later PermissionRequester answers
 * are routed through the screen's onRequestPermissionsResult. CameraScreen logs only initConfig,
 * so an empty log means the screen has not built itself.
 */
package com.belvalin.hs.fdm.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.base.BaseActivity;
import app.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PermissionRequesterTest {

    /** A screen that needs the camera before it builds itself. */
    public static class CameraScreen extends BaseActivity {
        final StringBuilder log = new StringBuilder();

        @Override
        protected Permission[] getPermissions() {
            // With neither permission granted, both are asked for in this order, so in
            // refusalClosesTheScreen the second result entry is RECORD_AUDIO's.
            return new Permission[]{Permission.CAMERA, Permission.RECORD_AUDIO};
        }

        @Override
        protected boolean usesTitleBar() {
            return false;
        }

        @Override
        protected void initConfig() {
            log.append("init;");
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initWithState(Bundle savedInstanceState) {
        }
    }

    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void screenBuildsOnlyOnceEverythingAskedForIsGranted() {
        // Camera is already granted, so only RECORD_AUDIO is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        assertEquals("", screen.log.toString());

        // An answer carrying another request code is ignored, and the screen stays unbuilt.
        screen.onRequestPermissionsResult(asked.requestCode + 1, asked.requestedPermissions, GRANTED);
        assertEquals("", screen.log.toString());
        // The matching code with grants lets initConfig run, once.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, GRANTED);
        assertEquals("init;", screen.log.toString());
    }

    @Test
    public void refusalClosesTheScreen() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // One refusal among the answers is enough to finish the screen without building it.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals("", screen.log.toString());
    }

    @Test
    public void aLaterRequestHearsTheAnswerThroughTheScreen() {
        // Everything is granted up front, so the screen builds during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        assertEquals("init;", screen.log.toString());
        final StringBuilder heard = new StringBuilder();
        PermissionRequester.Callback callback = new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                heard.append("granted;");
            }

            @Override
            public void onDenied() {
                heard.append("denied;");
            }
        };
        // with and from both bind a requester to the screen. An already granted permission returns
        // true at once, and the heard log shows onGranted is not called for it.
        assertTrue(PermissionRequester.with(screen).request(Permission.CAMERA, callback));
        // A permission not yet held returns false and is asked of the system.
        assertFalse(PermissionRequester.from(screen).request(Permission.CALL_PHONE, callback));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // The answer goes to the screen, which passes it on to the requester's callback as
        // onDenied.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied;", heard.toString());
    }
}
