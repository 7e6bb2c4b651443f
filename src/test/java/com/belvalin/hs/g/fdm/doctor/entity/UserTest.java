package com.belvalin.hs.g.fdm.doctor.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the stand-in checkme library (no RSA key) the login fields fall back to the app's own forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.base.BaseApplication.class)
public class UserTest {

    @Test
    public void loginFieldsGoOutWithoutTheRsaKey() {
        User user = new User();
        user.mobile = "13800000001";
        user.pwd = "Doctor123";
        assertEquals("13800000001", user.getMobile());
        assertEquals("1bcc9eaf6ec712b2ca497983960b4f29", user.getPwd());
    }
}
