/*
 * Runs the app from its launcher with the StandIn server started fresh for each test. The test
 * checks that the login screen opens with the signature dialog, that a wrong password keeps the
 * user on it with an error toast, and that the right password opens MainActivity. It then checks
 * the pager's four pages and that the login request reached the server.
 */
package com.belvalin.hs.fdm.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.g.fdm.doctor.module.mine.LoginActivity;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, login screen (signature dialog on top), a refused and an accepted login, the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void launcherLeadsThroughLoginToTheFourTabs() throws Exception {
        AppStart.prepareDevice();
        Activity login = AppStart.launch();
        assertEquals(LoginActivity.class, login.getClass());
        Dialog signatureDialog = ShadowDialog.getLatestDialog();
        assertNotNull(signatureDialog);
        assertTrue(signatureDialog.isShowing());

        // A refused login returns the same login activity rather than a new screen.
        assertSame(login, AppStart.login(login, "13800000001", "Wrong1234"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        Activity main = AppStart.login(login, "13800000001", "Doctor123");
        assertEquals(MainActivity.class, main.getClass());
        ViewPager pager = main.findViewById(R.id.pager_main);
        assertEquals(4, pager.getAdapter().getCount());
        // Reads the server's journal to show the login went over HTTP to the configured server.
        assertTrue(server.journal().contains("/fds/api/account/login"));
    }
}
