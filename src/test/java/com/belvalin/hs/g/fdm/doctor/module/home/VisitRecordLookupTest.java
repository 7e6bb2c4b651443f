/*
 * Drives the home screen's debug lookup end to end against a StandIn server whose replies are
 * keyed by the visit-records path plus an idCard query. After a logged-in start and a tap on the
 * home icon, three numbers are looked up in turn. The first has a record with no drugList, the
 * second has a one-item drugList, and the third has no reply registered. The first and third must
 * end in the no-history toast, and the second in a dialog that leads to the record-history screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** With the code's debug switch on, the home icon opens the visit-record lookup; records with drugs lead on. */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordLookupTest {

    private static final String RECORDS = "api.health-service.example/fdapp/api/ihos/visitRecords";
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // The record for the number ending 022 carries a drugList with one empty object, so it has
        // a history. The record for the number ending 030 has no drugList at all.
        server.addData("{\"replies\":{"
                + "\"" + RECORDS + "?idCard=310106195001010022\":{\"data\":[{\"hzxm\":\"李华\",\"drugList\":[{}]}]},"
                + "\"" + RECORDS + "?idCard=310106195001010030\":{\"data\":[{\"hzxm\":\"张三\"}]}}}");
    }

    @After
    public void tearDown() {
        // rootCheckIgnored is a static flag, so it is put back here; otherwise it would stay on
        // for every later test in the same run.
        BaseApp.rootCheckIgnored = false;
        server.close();
    }

    @Test
    public void debugLookupFindsDrugHistoryOrSaysThereIsNone() throws Exception {
        Activity main = AppStart.startLoggedIn();
        BaseApp.rootCheckIgnored = true;
        main.findViewById(R.id.yqfk_image_view).performClick();
        // The toast confirms the debug branch ran before the test follows the started screen.
        assertEquals("测试模式", ShadowToast.getTextOfLatestToast());
        Activity lookup = AppStart.follow(main);
        assertEquals(TestActivity.class, lookup.getClass());

        EditText idCard = lookup.findViewById(R.id.et_sfz);
        idCard.setText("310106195001010030");
        lookup.findViewById(R.id.bt_check).performClick();
        AppStart.waitFor(() -> "没有历史用药".equals(ShadowToast.getTextOfLatestToast()));

        idCard.setText("310106195001010022");
        lookup.findViewById(R.id.bt_check).performClick();
        // The wait lasts until the reply's dialog is showing and holds its 查看 button, which the
        // next line taps.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && FormWalker.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看") != null);
        FormWalker.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看").performClick();
        Intent history = shadowOf(lookup).getNextStartedActivity();
        assertEquals(com.belvalin.hs.fdm.doctor.module.networkhospital.RecordHistoryActivity.class.getName(), history.getComponent().getClassName());
        // One entry, matching the single empty object in that record's drugList.
        assertEquals(1, ((java.util.List<?>) history.getSerializableExtra("drug_list")).size());
        assertEquals("李华", history.getStringExtra("hz_name"));
        assertTrue(JournalText.sent(server, "idCard=310106195001010022"));

        // a lookup that brings no records does not offer the previous patient's history
        ShadowToast.reset();
        // No reply is registered for this number. The toast reset above means only a toast from
        // this lookup can satisfy the wait.
        idCard.setText("310106195001010049");
        lookup.findViewById(R.id.bt_check).performClick();
        AppStart.waitFor(() -> ShadowToast.showedToast("没有历史用药"));
    }
}
