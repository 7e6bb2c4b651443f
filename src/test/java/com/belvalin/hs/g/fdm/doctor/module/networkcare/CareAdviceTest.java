/*
 * Walks the add-advice screen through an empty submit, a medicine search, the edit screen's count
 * and frequency, the running total and a located submit. The StandIn server holds a medicine-list
 * reply for the keyword 换药 and a frequency list with one entry. The add screen is built through an
 * ActivityController, so the edit screen's return intent can be delivered to the same instance
 * with newIntent. The submit is checked in the server journal for the advice path, the latitude
 * and the medicine id.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Composing nursing advice: medicine search, frequency, the running total, submit with the location. */
@RunWith(RobolectricTestRunner.class)
public class CareAdviceTest {

    private static final String DICT = "mobile.health.example/fdapp/api/ihos/v1/nursing/his/dict/";
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // One medicine, C7 at 12.5, and one frequency, QD. The total and picker assertions below
        // depend on these single entries.
        server.addData("{\"replies\":{"
                + "\"" + DICT + "medicine/list?chargeSrm=换药\":{\"data\":[{\"medicineId\":\"C7\",\"medicineName\":\"换药护理\",\"medicinePrice\":\"12.5\"}]},"
                + "\"" + DICT + "requency/list\":{\"data\":[{\"requencyCode\":\"QD\",\"requencyName\":\"每日一次\"}]}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void adviceIsSearchedPricedAndSubmittedWithTheLocation() throws Exception {
        AppStart.startLoggedIn();
        CareApplicationItem apply = new CareApplicationItem();
        apply.applyId = "A1";
        apply.consumerName = "李华";
        // The application item travels in the person_info extra. setup().visible() brings the
        // screen to a resumed, attached state so its views can be clicked.
        ActivityController<AddCareAdviceActivity> controller = Robolectric.buildActivity(AddCareAdviceActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddCareAdviceActivity.class).putExtra("person_info", apply))
                .setup().visible();
        AddCareAdviceActivity add = controller.get();
        // Submitting before any item is added must be refused with the empty-list toast.
        FormWalker.find(add.getWindow().getDecorView(), "提交").performClick();
        assertEquals("列表为空，无法提交", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.btn_add_order).performClick();
        Activity search = AppStart.follow(add);
        EditText keyword = search.findViewById(R.id.et_search_medicine_content);
        keyword.setText("换药");
        // The search is triggered by an ENTER key-down on the keyword field, and the wait lets the
        // reply fill the list with its one row.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = search.findViewById(R.id.rec_add_examine_recent);
        AppStart.waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();

        Activity edit = AppStart.follow(search);
        assertEquals(CareAdviceEditActivity.class, edit.getClass());
        // The wait ensures the frequency list was requested before the tv_pc picker is opened.
        // Confirming the picker selects the sole entry, shown as 每日一次.
        AppStart.waitFor(() -> JournalText.sent(server, "requency/list"));
        AppStart.idle();
        edit.findViewById(R.id.btn_add).performClick();
        edit.findViewById(R.id.tv_pc).performClick();
        FormWalker.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("每日一次", ((TextView) edit.findViewById(R.id.tv_pc)).getText().toString());
        FormWalker.find(edit.getWindow().getDecorView(), "添加").performClick();

        Intent back = shadowOf(edit).getNextStartedActivity();
        // The return intent targets a singleTask activity, which on a device reaches the existing
        // add screen through onNewIntent. controller.newIntent reproduces that delivery.
        ActivityInfo info = add.getPackageManager().getActivityInfo(back.getComponent(), PackageManager.GET_META_DATA);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        controller.newIntent(back);
        // 25.00 is twice the 12.5 price of C7, after the one btn_add press on the edit screen,
        // written with two decimals.
        assertEquals("25.00", ((TextView) add.findViewById(R.id.tv_add_order_total)).getText().toString());
        // The pick is kept: the search screen, opened again, lists it under 最近使用.
        add.findViewById(R.id.btn_add_order).performClick();
        Activity again = AppStart.follow(add);
        assertTrue(com.belvalin.hs.fdm.doctor.UserTaps.findRow(again.getWindow().getDecorView(), "换药护理") != null);
        // Closing the reopened search leaves the add screen on top for the submit.
        again.finish();

        LocationManager lm = (LocationManager) add.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Location is enabled with a last known GPS fix of 31.23, 121.47, so the submit has a
        // position to send.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FormWalker.find(add.getWindow().getDecorView(), "提交").performClick();
        AppStart.waitFor(add::isFinishing);
        String sent = server.journal();
        // The journal must show the advice request carrying both the latitude and the medicine id.
        assertTrue(sent.contains("advice/with/detail") && sent.contains("31.23") && sent.contains("C7"));
    }
}
