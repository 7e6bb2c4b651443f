/*
 * Exercises the account screens from a fresh launch against one StandIn server shared by the whole
 * class. It covers password-login validation and the remembered mobile, the profile's agreement
 * link, logout and cancellation, the update offer at start with the profile's version check, and
 * the CA certificate flows. Tests reach the profile through openProfile and the certificate screen
 * through caLoginWithoutCertificate, then follow each started activity in turn. Results are read
 * from toasts, dialogs, view state and the requests the server journal records for a path.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlator.certificate.KSCertificate;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login checks, profile/logout/cancellation/agreements, update check: from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Static so that one server spans all tests, started in startServer and closed in stopServer.
     */
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start(null);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("fdm.server", server.url);
        // The server outlives each test, so it is reset here first; the zero and one request
        // counts asserted below rely on starting from that reset.
        server.call("POST", "/__admin/reset", null);
        // each test is a fresh install: the key store singleton must not keep an earlier test's folder
        ReflectionHelpers.setStaticField(KSCertificate.class, "certificate", null);
    }

    /**
     * Fills both fields and expects the given refusal toast. The button is asserted disabled for
     * these inputs, yet performClick still runs an Android view's click listener, so the
     * validation message can still be checked.
     */
    private static void tryLogin(Activity login, String mobile, String pwd, String refusal) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        AppStart.idle();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesBadFieldsAndRemembersTheMobile() throws Exception {
        AppStart.prepareDevice();
        Activity login = AppStart.launch();
        // Three refusals in order: a ten-digit mobile, an empty password with an eleven-digit
        // mobile, and a five-character password that gets the password_invalidate text.
        tryLogin(login, "1380000000", "Doctor123", "请输入正确的手机号码！");
        tryLogin(login, "13800000001", "", "密码不能为空！");
        tryLogin(login, "13800000001", "abc12", login.getString(R.string.password_invalidate));
        // None of the refused attempts may reach the server.
        assertEquals(0, ViewsAndJournal.sent(server, "/fds/api/account/login").size());

        AppStart.login(login, "13800000001", "Doctor123");
        // the password goes out as its MD5 hex (the stand-in takes either form)
        assertTrue(ViewsAndJournal.sent(server, "/fds/api/account/login").getJSONObject(0).getString("body").contains("1bcc9eaf6ec712b2ca497983960b4f29"));
        // the push alias is kept under the mobile the login stored
        AppStart.waitFor(() -> "D1001".equals(MmkvStore.getDefaultString("jpush_alias13800000001")));
        // A freshly started login screen must come up with the mobile already filled in.
        Activity again = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_mobile)).getText().toString());
    }

    /**
     * Starts the main screen, taps the title's left control and returns the UserInfoActivity this
     * opens.
     */
    private Activity openProfile() throws Exception {
        Activity main = ViewsAndJournal.startAndConsent();
        ViewsAndJournal.tapTitleLeft(main);
        Activity profile = AppStart.follow(main);
        assertEquals(UserInfoActivity.class, profile.getClass());
        return profile;
    }

    @Test
    public void profileShowsAgreementsAndLogsOut() throws Exception {
        Activity profile = openProfile();
        assertEquals("王明", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王明家庭医生团队", ((TextView) profile.findViewById(R.id.tv_team)).getText().toString());
        profile.findViewById(R.id.tv_privacy_protocol).performClick();
        Intent web = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL extra, the agreement's file name, is checked.
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("家庭医生隐私政策.html"));

        // Logout goes through the confirm dialog. After it, the profile finishes, exactly one
        // logout request is recorded, and the next started screen is the login screen.
        profile.findViewById(R.id.tv_logout).performClick();
        UserTaps.confirm();
        AppStart.waitFor(profile::isFinishing);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ViewsAndJournal.sent(server, "/fds/api/account/logout").size());
        assertEquals(LoginActivity.class, AppStart.follow(profile).getClass());
    }

    @Test
    public void cancellationForgetsTheMobile() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.tv_logoff).performClick();
        UserTaps.confirm();
        AppStart.waitFor(profile::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ViewsAndJournal.sent(server, "/fds/api/account/v1/user/logoff").size());
        Activity login = AppStart.follow(profile);
        assertEquals(LoginActivity.class, login.getClass());
        // In contrast to the reopened login screen in the login test, the mobile field here must
        // be empty after cancellation.
        assertEquals("", ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
    }

    @Test
    public void updateIsOfferedAtStartAndCheckedFromTheProfile() throws Exception {
        // A reply with hasUpdate true makes the start show the offer. Its text is appVersion and
        // updateMsg joined by a newline, as the next assertion spells out.
        server.addData("{\"replies\":{\"service.example/fds/api/dict/version\":{\"data\":{\"appUpdate\":{\"hasUpdate\":true,"
                + "\"appVersion\":\"9.9.0\",\"updateMsg\":\"修复问题\",\"androidUrl\":\"https://download.example/app.apk\"}}}}}");
        Activity main = ViewsAndJournal.startAndConsent();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(ViewsAndJournal.findText(offer, "版本: 9.9.0\n修复问题") != null);
        // a browser takes the package address
        ResolveInfo browser = new ResolveInfo();
        // Registers an activity for the exact VIEW intent the update button is expected to send,
        // so the package manager can resolve it.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example/app.apk")), browser);
        ViewsAndJournal.findText(offer, "立即更新").performClick();
        // The started intent carries the androidUrl as its data.
        assertEquals("https://download.example/app.apk", shadowOf(main).getNextStartedActivity().getDataString());

        // A second reply for the same version path now reports no update, before the profile's
        // check runs.
        server.addData("{\"replies\":{\"service.example/fds/api/dict/version\":{\"data\":{\"appUpdate\":{\"hasUpdate\":false}}}}}");
        ViewsAndJournal.tapTitleLeft(main);
        Activity profile = AppStart.follow(main);
        profile.findViewById(R.id.tv_check_version).performClick();
        AppStart.waitFor(() -> profile.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
        // Whichever dialog is latest must not be showing; the no-new-version case gives only the
        // toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** CA login on a device without a certificate: the code's 1002 notice, then the certificate screen. */
    private Activity caLoginWithoutCertificate() throws Exception {
        // The authorize reply is keyed by the hospitalId query; its code AUTH1 is what the
        // certificate screen later receives.
        server.addData("{\"replies\":{\"gateway.example/fdapp/api/account/v1/ca/authorize?hospitalId=H310106001\":"
                + "{\"data\":{\"code\":\"AUTH1\",\"appId\":\"H310106001-D1001\"}}}}");
        AppStart.prepareDevice();
        Activity login = AppStart.launch();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Doctor123");
        login.findViewById(R.id.btn_ca).performClick();
        // The notice dialog is awaited, and dismissing it through 知道了 starts the certificate
        // screen.
        AppStart.waitFor(() -> ViewsAndJournal.findText(ShadowDialog.getLatestDialog(), "暂无证书,请前往CA管理中心申请") != null);
        ViewsAndJournal.findText(ShadowDialog.getLatestDialog(), "知道了").performClick();
        AppStart.idle();
        Activity ca = AppStart.follow(login);
        assertEquals(CaSecurityActivity.class, ca.getClass());
        return ca;
    }

    @Test
    public void caLoginWithoutCertificateLeadsToTheCertificateScreen() throws Exception {
        Activity ca = caLoginWithoutCertificate();
        // The certificate screen is handed a CaAuthItem carrying the authorize code and the
        // CA-login flag.
        CaAuthItem auth = (CaAuthItem) ca.getIntent().getSerializableExtra("ca_auth_code");
        assertEquals("AUTH1", auth.code);
        assertTrue(auth.isCaLogin);
        // ll_empty showing is the no-certificate state these tests wait for, and exactly one
        // authorize request must have been made.
        AppStart.waitFor(() -> ca.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(1, ViewsAndJournal.sent(server, "/fdapp/api/account/v1/ca/authorize").size());
    }

    @Test
    public void certificateIsAppliedWithAPinAndThenLogsIn() throws Exception {
        Activity ca = caLoginWithoutCertificate();
        ca.findViewById(R.id.btn_apply).performClick();
        Activity apply = AppStart.follow(ca);
        // The mobile 13800000001 shows masked as 138****0001: the first three and last four digits
        // stay, and the middle four become stars.
        assertEquals("138****0001", ((TextView) apply.findViewById(R.id.tv_mobile_phone)).getText().toString());
        apply.findViewById(R.id.btn_apply).performClick();
        Activity pin = AppStart.follow(apply);
        assertEquals(CaSecurityPwdActivity.class, pin.getClass());
        ((EditText) pin.findViewById(R.id.et_pwd)).setText("123456");
        // btn_next first takes et_pwd, then et_pwd_repeat. The mismatch 654321 gives the toast,
        // and the repeat field is set again on the same screen.
        pin.findViewById(R.id.btn_next).performClick();
        ((EditText) pin.findViewById(R.id.et_pwd_repeat)).setText("654321");
        pin.findViewById(R.id.btn_next).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) pin.findViewById(R.id.et_pwd_repeat)).setText("123456");
        pin.findViewById(R.id.btn_next).performClick();
        AppStart.waitFor(pin::isFinishing);
        // the login flow asks for a new login, which now finds the certificate
        Activity login = AppStart.follow(pin);
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Doctor123");
        // Only the password is set on this login screen before the CA button; the test does not
        // refill the mobile.
        login.findViewById(R.id.btn_ca).performClick();
        // peek, unlike get, leaves the started intent queued for the follow on the next line.
        AppStart.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, AppStart.follow(login).getClass());
        // The stored hospital id is the one from the authorize request key.
        assertEquals("H310106001", MmkvStore.getString("ca_hospital_id"));
    }

    @Test
    public void certificateFromTheProfileIsAppliedUpdatedAndRevokedWithThePin() throws Exception {
        server.addData("{\"replies\":{\"gateway.example/fdapp/api/account/v1/ca/authorize?hospitalId=H310106001\":"
                + "{\"data\":{\"code\":\"AUTH1\",\"appId\":\"H310106001-D1001\"}}}}");
        Activity profile = openProfile();
        profile.findViewById(R.id.tv_ca).performClick();
        AppStart.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Activity ca = AppStart.follow(profile);
        AppStart.waitFor(() -> ca.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        ca.findViewById(R.id.btn_apply).performClick();
        Activity apply = AppStart.follow(ca);
        apply.findViewById(R.id.btn_apply).performClick();
        Activity pin = AppStart.follow(apply);
        // i 0 fills et_pwd and i 1 fills et_pwd_repeat, both with 123456, pressing next after
        // each.
        for (int i = 0; i < 2; i++) {
            ((EditText) pin.findViewById(i == 0 ? R.id.et_pwd : R.id.et_pwd_repeat)).setText("123456");
            pin.findViewById(R.id.btn_next).performClick();
        }
        AppStart.waitFor(() -> ca.findViewById(R.id.ll_have_data).getVisibility() == View.VISIBLE);
        assertTrue(apply.isFinishing());
        // The serial shown after applying is kept, so the update can be detected by a change in
        // tv_xlh.
        String serial = ((TextView) ca.findViewById(R.id.tv_xlh)).getText().toString();

        ca.findViewById(R.id.btn_update).performClick();
        Activity update = AppStart.follow(ca);
        update.findViewById(R.id.btn_apply).performClick();
        Activity verify = AppStart.follow(update);
        ((EditText) verify.findViewById(R.id.et_pwd)).setText("123456");
        // Updating asks for the existing PIN once; the wait ends when the serial text differs from
        // the captured one.
        verify.findViewById(R.id.btn_next).performClick();
        AppStart.waitFor(() -> !serial.equals(((TextView) ca.findViewById(R.id.tv_xlh)).getText().toString()));

        ca.findViewById(R.id.btn_revoke).performClick();
        UserTaps.confirm();
        // After the confirm, the newest dialog is the PIN prompt. Revoking with that PIN must
        // return the screen to ll_empty.
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.et_content)).setText("123456");
        pinDialog.findViewById(R.id.btn_confirm_right).performClick();
        AppStart.waitFor(() -> ca.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
