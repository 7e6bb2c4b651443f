package com.belvalin.hs.g.fdm.doctor.module.todotasks.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BadgeHelperTest {

    @Test
    public void theLauncherInUseDecidesHowTheCountIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(BadgeHelper.applyCount(app, 3));

        setHome(app, "com.miui.home");
        assertTrue(BadgeHelper.applyCount(app, 5));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(5, service.getIntExtra("badgeCount", -1));
        assertTrue(BadgeHelper.removeCount(app));
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("badgeCount", -1));

        Notification notification = new Notification();
        BadgeHelper.applyBadgeCount(app, notification, 7);
        assertEquals(7, notification.number);
    }

    private static void setHome(Application app, String launcherPackage) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = launcherPackage;
        home.activityInfo.name = launcherPackage + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }
}
