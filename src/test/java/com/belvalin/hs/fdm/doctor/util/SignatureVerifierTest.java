package com.belvalin.hs.fdm.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.belvalin.hs.g.fdm.doctor.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With the stand-in checkme library (no key, no expected signature) the app's own fallbacks run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.base.BaseApplication.class)
public class SignatureVerifierTest {

    @Test
    public void signatureCheckFailsWithoutTheExpectedValue() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(Base64.decode(com.belvalin.hs.fdm.doctor.AppStart.TEST_CERT, Base64.DEFAULT))};
        assertFalse(new SignatureVerifier(app, JNIUtils.getCheck()).verify());
    }

    @Test
    public void loginFieldsGoOutWithoutTheRsaKey() {
        User user = new User();
        user.mobile = "13800000001";
        user.pwd = "Doctor123";
        assertEquals("13800000001", user.getMobile());
        assertEquals("1bcc9eaf6ec712b2ca497983960b4f29", user.getPwd());
    }
}
