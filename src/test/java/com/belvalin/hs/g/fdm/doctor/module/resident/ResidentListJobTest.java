/*
 * Exercises the archive list and the signed-resident list against a StandIn server. Each test
 * starts logged in, opens a list from a home icon and follows the activity that list starts. The
 * ID-card dialogs behind 建档 and 签约 are judged by the intent they produce. The apply tab's row is
 * followed through the pre-sign page to a release request. The archive-info replies differ per ID
 * card, so each card leads to its own outcome.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The archive list and the signed-resident list, with archiving and signing from their title actions. */
@RunWith(RobolectricTestRunner.class)
public class ResidentListJobTest {

    /**
     * ID card numbers also used by HealthArchiveJobTest and ResidentServiceJobTest; each one has
     * its own archive-info reply in setUp.
     */
    static final String LI = "310106195001010024";
    static final String WANG = "310106196002020042";
    static final String ZHAO = "310106198505050082";
    /**
     * Search row for 李華 with a nested personInfo; it serves as both the search reply and LI's
     * archive-info reply, and ResidentServiceJobTest reuses it.
     */
    static final String LI_ROW = "{\"name\":\"李华\",\"gender\":\"1\",\"age\":\"75\",\"address\":\"静安区共和路1号\","
            + "\"mobile\":\"13900000002\",\"code\":\"3\",\"signStatus\":\"0\",\"personcardNo\":\"" + LI + "\","
            + "\"personInfo\":{\"personcardNo\":\"" + LI + "\",\"name\":\"李华\"}}";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{"
                + "\"service.example/fds/api/archive?query=李华\":{\"data\":{\"content\":[" + LI_ROW + "]}},"
                + "\"service.example/fds/api/archive/info?personcardNo=" + LI + "\":{\"data\":" + LI_ROW + "},"
                + "\"service.example/fds/api/archive/info?personcardNo=" + WANG + "\":{\"data\":{\"code\":\"1\",\"signStatus\":\"0\"}},"
                + "\"service.example/fds/api/sign/jingan/signCount\":{\"data\":\"12\"},"
                + "\"service.example/fds/api/sign/jingan/list\":{\"data\":{\"content\":[{\"jmxm\":\"张强\",\"jmxb\":\"1\",\"nl\":\"56\","
                + "\"sfzh\":\"310106197003030060\",\"jzdz\":\"静安区大统路2号\"}]}},"
                + "\"service.example/fds/api/sign/apply/list\":{\"data\":{\"content\":[{\"name\":\"赵敏\",\"gender\":\"2\",\"age\":\"40\","
                + "\"mobile\":\"13900000003\",\"signApply\":{\"id\":\"A1\",\"name\":\"赵敏\",\"personcard\":\"" + ZHAO + "\","
                + "\"addressOther\":\"静安区延长路3号\"}}]}},"
                + "\"service.example/fds/api/archive/info?personcardNo=" + ZHAO + "\":{\"data\":{\"name\":\"赵敏\",\"code\":\"3\","
                + "\"signStatus\":\"1\",\"signOrg\":\"示例社区卫生服务中心\",\"signDoctor\":\"钱医生\"}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void archiveListSearchesAndArchivesByIdCard() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_jkda));
        Activity list = AppStart.follow(main);
        assertEquals(ResidentListActivity.class, list.getClass());
        UserTaps.search(list, "李华");
        UserTaps.waitForRow(list, "李华");

        // The 建档 title action opens an ID-card dialog. A number that differs from WANG only in its
        // last digit is refused with a message in the same dialog, and WANG is then accepted.
        ViewsAndJournal.findText(list.getWindow().getDecorView(), "建档").performClick();
        Dialog dialog = UserTaps.enterInDialog("310106196002020043");
        assertEquals("请输入正确的身份证", ((TextView) dialog.findViewById(R.id.tv_confirm_msg)).getText().toString());
        UserTaps.enterInDialog(WANG);
        // The activity start is not there at once after entry. Poll peekNextStartedActivity, which
        // leaves the intent queued, then take it with getNextStartedActivity.
        AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent archive = shadowOf(list).getNextStartedActivity();
        assertEquals(HealthArchiveActivity.class.getName(), archive.getComponent().getClassName());
        assertEquals(WANG, archive.getStringExtra(HealthArchiveActivity.idCardKey));
    }

    @Test
    public void signedListShowsBothTabsAndSignsByIdCard() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_qyjm));
        Activity list = AppStart.follow(main);
        UserTaps.waitForRow(list, "张强");
        UserTaps.waitForText(list, "已签约居民 (12)");
        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        UserTaps.waitForRow(list, "赵敏");

        ViewsAndJournal.findText(list.getWindow().getDecorView(), "签约").performClick();
        // LI's archive-info reply leads to SignActivity, with the resident passed as a
        // serializable extra.
        UserTaps.enterInDialog(LI);
        AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent sign = shadowOf(list).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertNotNull(sign.getSerializableExtra(SignActivity.residentKey));
    }

    /** An application from the apply tab; the resident is already signed elsewhere, so the application is released. */
    @Test
    public void signUpApplicationOfASignedResidentIsReleased() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_qyjm));
        Activity list = AppStart.follow(main);
        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        UserTaps.waitForRow(list, "赵敏");
        UserTaps.tapRow(list.getWindow().getDecorView(), "赵敏");
        UserTaps.confirm();
        Activity apply = AppStart.follow(list);
        assertEquals(PreSignDetailActivity.class, apply.getClass());
        assertEquals("静安区延长路3号", ((TextView) apply.findViewById(R.id.et_addressOther)).getText().toString());
        // until the archive has arrived the button answers with a toast; the user taps again
        AppStart.waitFor(() -> {
            org.robolectric.shadows.ShadowDialog.reset();
            apply.findViewById(R.id.btn_sign).performClick();
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
        });
        Dialog signed = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog shows the sign organisation and doctor from ZHAO's archive-info reply, one
        // per line.
        assertEquals("签约机构: 示例社区卫生服务中心\n签约医生: 钱医生", ((TextView) signed.findViewById(R.id.tv_confirm_msg)).getText().toString());
        // Confirming releases the application: the activity finishes, and the journal shows the
        // release path with id A1.
        UserTaps.confirm();
        AppStart.waitFor(apply::isFinishing);
        assertTrue(server.journal().contains("/fds/api/sign/apply/release/A1"));
    }
}
