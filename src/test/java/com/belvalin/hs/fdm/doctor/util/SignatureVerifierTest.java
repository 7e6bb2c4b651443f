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

    // a throw-away self-signed test certificate (DER, Base64), standing for the installed app's
    private static final String CERT = "MIIBNzCB3aADAgECAggJQMFb2jRjDTAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwR0ZXN0MCAXDTI2" +
            "MTIxNTE4MzQzOVoYDzIxMjYxMTIxMTgzNDM5WjAPMQ0wCwYDVQQDEwR0ZXN0MFkwEwYHKoZIzj0C" +
            "AQYIKoZIzj0DAQcDQgAEaZMzTC+g30hcFle2rgx/YsTDa85CILoyZtMZzdsOkS83T79rExk9qF26" +
            "IuZR89h1Ogv5M+EnEyiMqqcRFRApS6MhMB8wHQYDVR0OBBYEFF0DWORkvMLskwEyIgylezAkMSML" +
            "MAoGCCqGSM49BAMCA0kAMEYCIQC3rgpVzmTA/TldQiNbC0J97QH/45pP65ttkXngPsdTXwIhAOHN" +
            "zLFRQrn9hbVTAKOyyAghZPouClGSeEAnQdXy1VHi";

    @Test
    public void signatureCheckFailsWithoutTheExpectedValue() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(Base64.decode(CERT, Base64.DEFAULT))};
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
