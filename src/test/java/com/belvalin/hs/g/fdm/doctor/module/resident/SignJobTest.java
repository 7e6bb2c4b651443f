/*
 * Drives the resident-signing flow end to end against a StandIn server whose replies are keyed by
 * request URL. setUp loads three replies: the application list, the archive record looked up by
 * the applicant's identity number, and the towns under the applicant's district. Each test gets a
 * new server, closed in tearDown. The test goes from the home icon to the application list, the
 * application, the sign form, the address screen, the confirm page and the signature pad, taking
 * each screen with AppStart.follow from the start its predecessor requested. It ends by searching
 * the server's journal for the upload, the sign request and the fields carried into it.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Signing a family-doctor contract from an application: form, NFC card, address, protocol page, handwritten signature, upload, contract. */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {

    /**
     * Identity number shared by the list reply's personcard and the archive-info reply key, so the
     * lookup for the chosen application matches a stored reply.
     */
    private static final String SUN = "310106198505050082";

    /**
     * A new server per test, closed in tearDown, so each test starts from only the replies added
     * here.
     */
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // The area lookup key ends with the applicant's district code, which equals ctiy and
        // addressCounty; its one town code equals addressTown and is later expected as
        // dispatchTown.
        server.addData("{\"replies\":{"
                + "\"service.example/fds/api/sign/apply/list\":{\"data\":{\"content\":[{\"name\":\"孙丽\",\"gender\":\"2\",\"age\":\"41\","
                + "\"signApply\":{\"id\":\"A2\",\"name\":\"孙丽\",\"personcard\":\"" + SUN + "\",\"gender\":\"2\",\"birth\":\"1985-05-05\","
                + "\"cardKind\":\"1\",\"cardid\":\"C123456\",\"mobilePhone\":\"13900000005\",\"ctiy\":\"310106000000\","
                + "\"signOrgidLv2\":\"H2\",\"signOrgidLv3\":\"H3\",\"addressCity\":\"310100000000\",\"addressCounty\":\"310106000000\","
                + "\"addressTown\":\"310106006000\",\"addressOther\":\"静安区延长路3号\"}}]}},"
                + "\"service.example/fds/api/archive/info?personcardNo=" + SUN + "\":{\"data\":{\"name\":\"孙丽\",\"code\":\"3\",\"signStatus\":\"0\"}},"
                + "\"service.example/fds/api/dict/area/lower/310106000000\":{\"data\":[{\"code\":\"310106006000\",\"explainMemo\":\"江宁路街道\"}]}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void contractFromAnApplicationIsSignedAndSubmitted() throws Exception {
        // NFC hardware, the NFC system feature and an enabled adapter are all set before any
        // screen starts, so the form finds a usable adapter and registers foreground dispatch,
        // whose pending intent is read back once the form opens.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_qyjm));
        Activity list = AppStart.follow(main);
        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        UserTaps.waitForRow(list, "孙丽");
        UserTaps.tapRow(list.getWindow().getDecorView(), "孙丽");
        UserTaps.confirm();
        Activity apply = AppStart.follow(list);
        // The click is repeated inside the wait until a start is pending, so a click made before
        // the apply screen is ready does not fail the test.
        AppStart.waitFor(() -> {
            apply.findViewById(R.id.btn_sign).performClick();
            return shadowOf(apply).peekNextStartedActivity() != null;
        });
        Activity form = AppStart.follow(apply);
        assertEquals(SignActivity.class, form.getClass());
        // Foreground dispatch needs a mutable pending intent so the system can attach the tag
        // extra; the adapter's shadow keeps the intent the form registered.
        assertEquals(android.app.PendingIntent.FLAG_MUTABLE,
                shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(form)).getIntent()).getFlags());

        // Saving before any card is scanned must stop at the toast asking for the NFC card.
        ViewsAndJournal.findText(form.getWindow().getDecorView(), "保存").performClick();
        UserTaps.confirm();
        assertEquals("请扫描NFC卡", ShadowToast.getTextOfLatestToast());
        // a card with a 7-byte id, as the foreground dispatch hands it to the screen
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{4, 0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc}),
                ClassParameter.from(int[].class, new int[0]), ClassParameter.from(Bundle[].class, new Bundle[0]),
                ClassParameter.from(long.class, 0L));
        // ACTION_TECH_DISCOVERED with EXTRA_TAG, delivered through onNewIntent, is what foreground
        // dispatch hands the activity.
        Intent tagIntent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(form, tagIntent);
        String card = ((EditText) form.findViewById(R.id.et_nfc_card)).getText().toString();
        // The expected text is ff followed by the seven id bytes 04 12 34 56 78 9a bc in lowercase
        // hex; the same value is searched for in the journal at the end.
        assertEquals("ff04123456789abc", card);
        // the address screen: its towns come from the server's area lookup; delivery to the same address
        form.findViewById(R.id.ll_address).performClick();
        Activity address = AppStart.follow(form);
        // Waiting for the town name shows the area lookup reply has reached the address list.
        UserTaps.waitForText(address, "江宁路街道");
        // With the same-address box ticked, the journal later shows dispatchTown equal to the
        // application's town code.
        address.findViewById(R.id.cb_equal_address).performClick();
        ViewsAndJournal.findText(address.getWindow().getDecorView(), "保存").performClick();
        assertTrue(address.isFinishing());
        // Robolectric does not pass a finished activity's result back, so the address screen's
        // code and intent are handed to the form by hand, paired with the request it was started
        // for.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        // The second save, now with card and address filled, moves on to the confirm page.
        ViewsAndJournal.findText(form.getWindow().getDecorView(), "保存").performClick();
        UserTaps.confirm();
        Activity confirm = AppStart.follow(form);
        assertEquals(SignConfirmActivity.class, confirm.getClass());

        ViewsAndJournal.findText(confirm.getWindow().getDecorView(), "完成").performClick();
        // Finishing before a signature exists is refused with a toast asking to sign first.
        assertEquals("请先签字", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.btn_sign).performClick();
        Activity pad = AppStart.follow(confirm);
        View signView = pad.findViewById(R.id.sign_view);
        // One stroke, down, move and up sharing the same down time, gives the pad something to
        // confirm.
        long t = SystemClock.uptimeMillis();
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        signView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 60, 0));
        pad.findViewById(R.id.btn_confirm).performClick();
        // Lets queued work run before the confirm page is used again.
        AppStart.idle();

        ViewsAndJournal.findText(confirm.getWindow().getDecorView(), "完成").performClick();
        // Done is accepted now; the wait ends when the confirm page finishes.
        AppStart.waitFor(confirm::isFinishing);
        String journal = server.journal();
        // The signature goes to the attachment upload and the sign request carries the scanned
        // card and the returned fileId; that body sits in the journal as an escaped JSON string,
        // hence the backslashed quotes.
        assertTrue(journal.contains("/fdapp/api/file/v1/attachment/upload"));
        assertTrue(journal.contains("\"path\":\"/fds/api/sign\""));
        assertTrue(journal.contains(card) && journal.contains("\\\"fileId\\\":\\\""));
        assertTrue(journal.contains("\\\"dispatchTown\\\":\\\"310106006000\\\""));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        // Afterwards the resident list opens on its signed tab.
        assertEquals(ResidentListActivity.TYPE_SIGNED, next.getStringExtra(ResidentListActivity.EXTRA_TYPE));
    }
}
