/*
 * Covers the resident service page and the pages it opens. Each test reaches it through
 * openServicePage: search the archive list, tap the row, confirm, and wait for the doctor's name
 * from the chronic-person reply. From there the tests check the chronic shortcut's intent extra,
 * the health record web address, the extension prescription list with its ID-card search and
 * delivery detail, and the sign detail with its history and termination. Replies are keyed by
 * host, path and query, so each page's request must carry LI to be answered.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.module.prescription.DeliveryDetailActivity;
import com.belvalin.hs.g.fdm.doctor.module.prescription.ExtensionPrescriptionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A resident's service page, reached from the archive list; its health record page; its extension prescriptions; its sign details, history, termination. */
@RunWith(RobolectricTestRunner.class)
public class ResidentServiceJobTest {

    private static final String LI = ResidentListJobTest.LI;

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{"
                + "\"service.example/fds/api/archive?query=李华\":{\"data\":{\"content\":[" + ResidentListJobTest.LI_ROW + "]}},"
                + "\"gateway.example/fdapp/api/chronic/person?personcardNo=" + LI + "\":{\"data\":{\"name\":\"李华\",\"age\":\"75\","
                + "\"gender\":\"1\",\"signType\":\"1\",\"famName\":\"王明医生\",\"todoList\":[]}},"
                + "\"service.example/fds/api/sign/info/" + LI + "\":{\"data\":{\"name\":\"李华\",\"signOrg\":\"H310106001\","
                + "\"signOrgName\":\"示例社区卫生服务中心\",\"famName\":\"王明医生\",\"nfcCard\":\"NFC0001\",\"addressFull\":\"静安区共和路1号\"}},"
                + "\"service.example/fds/api/sign/jingan/signHistory?sfzh=" + LI + "\":{\"data\":[{\"gpMc\":\"赵医生\","
                + "\"qytd\":\"赵医生团队\",\"fromDate\":\"2023-01-01\",\"toDate\":\"2024-01-01\"}]},"
                + "\"app.clinic-service.example/fds/api/ext-rx/list?personcardNo=" + LI + "\":{\"data\":[{\"name\":\"李华\","
                + "\"rxDate\":\"2026-11-30\",\"rxid\":\"RX0001\",\"status\":\"配送中\",\"deliveryInfoList\":[{\"date\":\"2026-12-01\","
                + "\"status\":\"药房已发出\"}]}]}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Shared entry for every test. It returns the service activity only after the chronic-person
     * data has loaded, so callers can click its rows at once.
     */
    private Activity openServicePage() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_jkda));
        Activity list = AppStart.follow(main);
        UserTaps.search(list, "李华");
        UserTaps.waitForRow(list, "李华");
        UserTaps.tapRow(list.getWindow().getDecorView(), "李华");
        UserTaps.confirm();
        Activity service = AppStart.follow(list);
        assertEquals(ResidentServiceNewActivity.class, service.getClass());
        UserTaps.waitForText(service, "王明医生");
        return service;
    }

    @Test
    public void servicePageShowsTheResidentAndItsShortcuts() throws Exception {
        Activity service = openServicePage();
        assertEquals("李华", ViewsAndJournal.findText(service.getWindow().getDecorView(), "李华").getText().toString());
        // The chronic-person reply carries signType 1, and the page shows 区内签约 for it.
        assertTrue(ViewsAndJournal.findText(service.getWindow().getDecorView(), "区内签约").isShown());
        service.findViewById(R.id.ll_chronic).performClick();
        // getNextStartedActivity takes the intent Robolectric recorded; the chronic page receives
        // the ID card under the key idCard_info.
        Intent chronic = shadowOf(service).getNextStartedActivity();
        assertEquals(LI, chronic.getStringExtra("idCard_info"));
    }

    /** The health record page; its address carries the area and the doctor's token, encoded as the H5 side reads it. */
    @Test
    public void healthRecordPageAddress() throws Exception {
        Activity service = openServicePage();
        service.findViewById(R.id.ll_read_archive).performClick();
        Activity web = AppStart.follow(service);
        assertEquals(WebViewActivity.class, web.getClass());
        String prefix = "https://wechat.health-portal.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/";
        String url = web.getIntent().getStringExtra(WebViewActivity.EXTRA_URL);
        assertTrue(url, url.startsWith(prefix));
        // The address ends in URL-encoded Base64 of a JSON object. Undo the URL encoding, then the
        // Base64, then parse the UTF-8 text.
        JSONObject params = JSON.parseObject(new String(Base64.decode(
                URLDecoder.decode(url.substring(prefix.length()), "UTF-8"), Base64.DEFAULT), StandardCharsets.UTF_8));
        // Only area and accessToken are checked; any other parameters in the JSON are not.
        assertEquals("310106000000", params.getString("area"));
        assertEquals(AccountManager.getInstance().getUser().getToken(), params.getString("accessToken"));
    }

    @Test
    public void extensionPrescriptionsAndTheirDelivery() throws Exception {
        Activity service = openServicePage();
        service.findViewById(R.id.ll_postpartum).performClick();
        Activity list = AppStart.follow(service);
        assertEquals(ExtensionPrescriptionListActivity.class, list.getClass());
        UserTaps.waitForRow(list, "配送中");
        // A number that differs from LI only in its last digit is refused with a toast.
        UserTaps.search(list, "310106195001010025");
        assertEquals("请输入合法身份证号", ShadowToast.getTextOfLatestToast());
        // A pull refresh of that search sends nothing, and the spinning header goes away again.
        android.view.ViewGroup pull = list.findViewById(R.id.pull_view);
        // A synthetic drag on the pull view, all at x 200. It presses at y 100, then makes five
        // moves 20 ms and 60 px apart, ending at y 400 at 100 ms. It releases at y 400 at 120 ms.
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int i = 1; i <= 5; i++) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 200, 100 + 60 * i, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 200, 400, 0));
        // Right after the up event, with no wait, the first child's vertical translation must be
        // exactly 0.
        assertEquals(0f, pull.getChildAt(0).getTranslationY(), 0);

        UserTaps.tapRow(list.getWindow().getDecorView(), "配送中");
        Activity delivery = AppStart.follow(list);
        assertEquals(DeliveryDetailActivity.class, delivery.getClass());
        // The detail page shows the row's rxid; its delivery list fills from deliveryInfoList once
        // loaded.
        assertEquals("RX0001", ((TextView) delivery.findViewById(R.id.cfh_num)).getText().toString());
        UserTaps.waitForRow(delivery, "药房已发出");
    }

    @Test
    public void signDetailsHistoryAndTermination() throws Exception {
        Activity service = openServicePage();
        service.findViewById(R.id.ll_sign_manage).performClick();
        Activity detail = AppStart.follow(service);
        assertEquals(ResidentDetailActivity.class, detail.getClass());
        // NFC0001 comes only from the sign/info reply, so seeing it shows that request was
        // answered.
        UserTaps.waitForText(detail, "NFC0001");

        detail.findViewById(R.id.ll_history).performClick();
        Activity history = AppStart.follow(detail);
        // The history page builds these two texts from gpMc and from the fromDate and toDate of
        // the signHistory reply.
        UserTaps.waitForText(history, "签约医生:赵医生");
        UserTaps.waitForText(history, "2023-01-01 至 2024-01-01");

        // The detail activity is used again after the history page has opened. Confirming 解约 sends
        // a release whose escaped JSON body carries signOrg H310106001 as hospitalId.
        ViewsAndJournal.findText(detail.getWindow().getDecorView(), "解约").performClick();
        UserTaps.confirm();
        AppStart.waitFor(detail::isFinishing);
        String journal = server.journal();
        assertTrue(journal.contains("/fds/api/sign/release") && journal.contains("\\\"hospitalId\\\":\\\"H310106001\\\""));
        // After the release, the detail page starts ResidentListActivity.
        assertEquals(ResidentListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
