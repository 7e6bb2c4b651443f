/*
 * Starts the app with a logged-in doctor against one StandIn server shared by the whole class. It
 * checks the home dashboard and the jobs reached from it: counts and badges with their cache, NFC
 * card lookup, referral messages, the health portrait and epidemic web pages, and the
 * key-population web hub with its JavaScript bridge. Before each test the program is pointed at
 * the server through the fdm.server property and the server is reset, so replies from one test do
 * not answer the next.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.g.fdm.doctor.component.dsbridge.DWebView;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.module.keyperson.KeyPersonActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.HealthArchiveActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.ResidentServiceNewActivity;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Home dashboard and the jobs opened from it, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Reply key for the dashboard request; the registerid in it must match what the logged-in
     * account sends.
     */
    private static final String HOME = "app.clinic-service.example/fds/api/home?registerid=D1001";
    /**
     * Started once in BeforeClass and closed in AfterClass, so it is static and shared by every
     * test.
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
        server.call("POST", "/__admin/reset", null);
    }

    /**
     * Looks the id up inside the HomeFragment tab and returns that TextView's text as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) ViewsAndJournal.findInTab(a, HomeFragment.class, id)).getText().toString();
    }

    @Test
    public void dashboardShowsCountsBadgesAndKeepsThemCached() throws Exception {
        server.addData("{\"replies\":{\"" + HOME + "\":{\"data\":{\"doctorCount\":\"12\",\"teamCount\":\"3\","
                + "\"hospitalCount\":\"1\",\"monthCount\":\"40\",\"todoNum\":2,\"unanswerdNum\":0,\"adUrls\":[\"/ad/1.jpg\"]}}}}");
        Activity main = AppStart.startLoggedIn();
        // doctorCount, teamCount and monthCount fill tv_index_br, tv_index_td and tv_index_by;
        // hospitalCount is not checked.
        AppStart.waitFor(() -> "12".equals(text(main, R.id.tv_index_br)));
        assertEquals("3", text(main, R.id.tv_index_td));
        assertEquals("40", text(main, R.id.tv_index_by));
        // The name comes from the logged-in account, not from the dashboard reply.
        assertEquals("王明", text(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.todo_point).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zixun_point).getVisibility());
        // The dashboard data is also stored through MmkvStore under key_home_data.
        assertTrue(MmkvStore.getString("key_home_data").contains("\"doctorCount\":\"12\""));

        // After the app goes to the background and comes back, a sign change still reloads it.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Stop, restart and start run the lifecycle of leaving and returning, after which the
        // screen must still receive SignChangeEvent.
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        // The new reply replaces the earlier one, so 13 can only come from a fresh request.
        server.addData("{\"replies\":{\"" + HOME + "\":{\"data\":{\"doctorCount\":\"13\"}}}}");
        EventBus.getDefault().post(new SignChangeEvent());
        AppStart.waitFor(() -> "13".equals(text(main, R.id.tv_index_br)));
    }

    @Test
    public void cachedDashboardStaysWhenTheServerFails() throws Exception {
        // Seeds the cache before the app starts.
        MmkvStore.putString("key_home_data", "{\"doctorCount\":\"7\",\"todoNum\":1}");
        // The dashboard request fails with status 500 and a message that the toast must show.
        server.addData("{\"replies\":{\"" + HOME + "\":{\"status\":500,\"message\":\"首页暂不可用\"}}}");
        Activity main = AppStart.startLoggedIn();
        AppStart.waitFor(() -> "首页暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", text(main, R.id.tv_index_br));
        assertEquals(View.VISIBLE, main.findViewById(R.id.todo_point).getVisibility());
    }

    @Test
    public void nfcCardOpensTheResidentsServicePage() throws Exception {
        // The device must report NFC and have its adapter enabled before the main screen starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        // The nfc parameter is ff followed by the tag id bytes below in lower-case hex.
        server.addData("{\"replies\":{\"app.clinic-service.example/fds/api/home?nfc=ff04a23b1c55807f\":"
                + "{\"data\":{\"nfcPersoncardNo\":\"310106195001010022\"}}}}");
        Activity main = AppStart.startLoggedIn();
        // The system adds the tag to the dispatch intent, so it must be mutable (Android 12 and later).
        assertEquals(android.app.PendingIntent.FLAG_MUTABLE,
                shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(main)).getIntent()).getFlags());
        // Tag.createMockTag is hidden, so it is called through reflection with the id bytes, one
        // technology entry, an empty extras bundle and handle 0.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{0x04, (byte) 0xA2, 0x3B, 0x1C, 0x55, (byte) 0x80, 0x7F}),
                ClassParameter.from(int[].class, new int[]{1}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
        Intent scan = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        // onNewIntent is protected, so it is invoked through reflection as if the system delivered
        // the scan.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, scan));
        // The lookup waits for the server reply before starting the resident screen.
        AppStart.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent resident = shadowOf(main).getNextStartedActivity();
        assertEquals(ResidentServiceNewActivity.class.getName(), resident.getComponent().getClassName());
        // The resident page gets both the card number from the reply and the NFC id.
        assertEquals("310106195001010022", resident.getStringExtra(ResidentServiceNewActivity.ID_CARD_INFO_KEY));
        assertEquals("ff04a23b1c55807f", resident.getStringExtra(ResidentServiceNewActivity.NFC_CARD_KEY));
    }

    @Test
    public void referralMessagesLeadToTheDetail() throws Exception {
        // One referral item answers both the status list and the per-person query, so every screen
        // in the chain shows the same record.
        String item = "{\"name\":\"李华\",\"gender\":\"2\",\"age\":\"75\",\"mobile\":\"13900000002\",\"referralStatus\":\"2\","
                + "\"personcardNo\":\"310106195001010022\",\"transferHosp\":\"示例医院\",\"referralDate\":\"2026-12-01\"}";
        server.addData("{\"replies\":{\"doctor.health.example/fds/api/referral/status\":{\"data\":{\"content\":[" + item + "]}},"
                + "\"doctor.health.example/fds/api/referral/person?personcardNo=310106195001010022&queryType=1\":{\"data\":{\"content\":[" + item + "]}}}}");
        Activity main = ViewsAndJournal.startAndConsent();
        // The referrals open from the 消息 entry on the main screen.
        ViewsAndJournal.findText(main, "消息").performClick();
        Activity list = AppStart.follow(main);
        assertEquals(ReferralListActivity.class, list.getClass());
        // waitForRows waits until the list holds at least one row, and then the first row is
        // tapped.
        ViewsAndJournal.tapRow(ViewsAndJournal.waitForRows(() -> list.findViewById(R.id.recycler_view), 1), 0);
        Activity process = AppStart.follow(list);
        assertEquals(ReferralProcessActivity.class, process.getClass());
        ViewsAndJournal.tapRow(ViewsAndJournal.waitForRows(() -> process.findViewById(R.id.recycler_view), 1), 0);
        Activity detail = AppStart.follow(process);
        assertEquals(ReferralDetailActivity.class, detail.getClass());
        // The detail shows mobile and transferHosp taken from the item.
        assertEquals("13900000002", ((TextView) detail.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("示例医院", ((TextView) detail.findViewById(R.id.tv_transferHosp)).getText().toString());
    }

    @Test
    public void healthPortraitOpensTheReportPage() throws Exception {
        server.addData("{\"replies\":{\"gateway.example/fdapp/api/archive/v1/doctor/third/report\":"
                + "{\"data\":{\"url\":\"https://report.example/portrait/D1001\"}}}}");
        Activity main = ViewsAndJournal.startAndConsent();
        ViewsAndJournal.findInTab(main, HomeFragment.class, R.id.iv_ic_jkhx).performClick();
        // The report URL comes from the server, so the web page starts only after that reply.
        AppStart.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page opens the URL exactly as the reply gave it.
        assertEquals("https://report.example/portrait/D1001", web.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void epidemicPortalCarriesAreaAndToken() throws Exception {
        Activity main = ViewsAndJournal.startAndConsent();
        ViewsAndJournal.findInTab(main, HomeFragment.class, R.id.yqfk_image_view).performClick();
        // No reply and no wait are needed, because the URL is built on the device when the icon is
        // clicked.
        Intent web = shadowOf(main).getNextStartedActivity();
        String url = web.getStringExtra(WebViewActivity.EXTRA_URL);
        String prefix = "https://wechat.health-portal.example/yxgcH5/index/";
        assertTrue(url, url.startsWith(prefix));
        // The part after the prefix is URL-decoded, Base64-decoded without line wrapping and
        // parsed as JSON.
        JSONObject payload = JSON.parseObject(new String(Base64.decode(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"), Base64.NO_WRAP)));
        assertEquals("310106000000", payload.getString("area"));
        // The accessToken must be the token of the logged-in user.
        assertEquals(AccountManager.getInstance().getUser().getToken(), payload.getString("accessToken"));
    }

    @Test
    public void keyPopulationHubAnswersItsBridgeCalls() throws Exception {
        Activity main = AppStart.startLoggedIn();
        Activity hub = AppStart.start(new Intent(main, KeyPersonActivity.class));
        DWebView web = ViewsAndJournal.findByClass(hub.getWindow().getDecorView(), DWebView.class);
        // The hub page loaded into the DWebView ends with 信息采集.html.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("信息采集.html"));
        // The page can't open the device's own files.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///data/data/" + hub.getPackageName() + "/shared_prefs/a.xml"));
        // The file URL was blocked, so the loaded page is unchanged.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("信息采集.html"));
        // The page's bridge object is registered under the name _dsbridge and answers through its
        // call method.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        String answer = ReflectionHelpers.callInstanceMethod(bridge, "call", ClassParameter.from(String.class, "navigateAppPage"),
                ClassParameter.from(String.class, "{\"data\":{\"page\":\"native-archive\",\"params\":{\"personcard\":\"310106195001010022\"}}}"));
        // The navigation call is answered with code 0 in its JSON reply.
        assertEquals(0, JSON.parseObject(answer).getIntValue("code"));
        // The archive screen is started after the call returns, hence the wait.
        AppStart.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent archive = shadowOf(hub).getNextStartedActivity();
        assertEquals(HealthArchiveActivity.class.getName(), archive.getComponent().getClassName());
        // The personcard parameter arrives as the HealthArchiveActivity.idCardKey extra.
        assertEquals("310106195001010022", archive.getStringExtra(HealthArchiveActivity.idCardKey));

        ReflectionHelpers.callInstanceMethod(bridge, "call", ClassParameter.from(String.class, "closePage"),
                ClassParameter.from(String.class, "{}"));
        // closePage takes effect only once AppStart.idle has run the queued work, which leaves the
        // hub finishing.
        AppStart.idle();
        assertTrue(hub.isFinishing());
    }
}
