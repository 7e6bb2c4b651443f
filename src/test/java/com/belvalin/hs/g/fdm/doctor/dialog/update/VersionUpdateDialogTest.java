package com.belvalin.hs.g.fdm.doctor.dialog.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.AppConfig;
import com.belvalin.hs.g.fdm.doctor.request.AppConfigManager;
import com.belvalin.hs.g.fdm.doctor.storage.AppConfigStore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = app.base.BaseApplication.class)
public class VersionUpdateDialogTest {

    @Test
    public void theStoredUpdateIsOfferedAndItsPackageOpened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMKV.initialize(activity);

        new VersionUpdateDialog(activity).show(AppConfigManager.getInstance().getAppUpdate(), false);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        new VersionUpdateDialog(activity).show(AppConfigManager.getInstance().getAppUpdate(), true);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());

        AppConfig config = new AppConfig();
        config.appUpdate = new AppConfig.AppUpdate();
        config.appUpdate.hasUpdate = true;
        config.appUpdate.appVersion = "2.1.0";
        config.appUpdate.updateMsg = "修复问题";
        config.appUpdate.androidUrl = "https://app.example/download/doctor.apk";
        new AppConfigStore().saveAppConfig(config);
        new VersionUpdateDialog(activity).show(AppConfigManager.getInstance().getAppUpdate(), false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(app.base.ViewIds.tv_confirm_msg)).getText().toString();
        assertEquals("版本: 2.1.0\n修复问题", message);
        dialog.findViewById(app.base.ViewIds.btn_confirm_right).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://app.example/download/doctor.apk", opened.getDataString());
    }
}
