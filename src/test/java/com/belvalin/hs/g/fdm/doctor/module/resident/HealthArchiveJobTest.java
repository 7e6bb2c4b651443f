/*
 * Walks the health archive form from the archive list to submission against a StandIn server. The
 * resident is found by search and confirmed, and the service page counts as ready once the
 * chronic-person reply shows the doctor's name. The archive activity opens from that page. The
 * test then checks the two picker rows, the address page's refusal without a city, the address
 * taken from each area picker's first entry, and the "none" answers on the risk and disability
 * pages. Last, it checks that a POST to the archive path carries the chosen town code.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Completing a resident's health archive from the service page. */
@RunWith(RobolectricTestRunner.class)
public class HealthArchiveJobTest {

    private static final String LI = ResidentListJobTest.LI;
    /**
     * The resident's person record, embedded as personInfo in the search row built in setUp.
     */
    static final String PERSON = "{\"personcardNo\":\"" + LI + "\",\"name\":\"李华\",\"gender\":\"1\",\"birth\":\"1950-01-01\","
            + "\"nation\":\"01\",\"education\":\"20\",\"marriage\":\"20\",\"employSituation\":\"1\",\"aboBtype\":\"1\",\"rhBtype\":\"1\",\"mobilePhone\":\"13900000002\"}";

    private static final String riskNone = "无";
    private static final String disabilityNone = "无残疾";
    /**
     * Town code that the first entry of each area picker leads to; the submitted body must carry
     * it as paddressTown.
     */
    private static final String firstTown = "310101002000";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        String row = "{\"name\":\"李华\",\"gender\":\"1\",\"age\":\"75\",\"code\":\"2\",\"personcardNo\":\"" + LI + "\",\"personInfo\":" + PERSON + "}";
        server.addData("{\"replies\":{"
                + "\"service.example/fds/api/archive?query=李华\":{\"data\":{\"content\":[" + row + "]}},"
                + "\"gateway.example/fdapp/api/chronic/person?personcardNo=" + LI + "\":{\"data\":{\"name\":\"李华\",\"age\":\"75\","
                + "\"gender\":\"1\",\"famName\":\"王明医生\",\"todoList\":[]}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void archiveIsCompletedPageByPageAndSent() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_jkda));
        Activity list = AppStart.follow(main);
        UserTaps.search(list, "李华");
        UserTaps.waitForRow(list, "李华");
        UserTaps.tapRow(list.getWindow().getDecorView(), "李华");
        UserTaps.confirm();
        Activity service = AppStart.follow(list);
        UserTaps.waitForText(service, "王明医生");
        service.findViewById(R.id.ll_health_archive).performClick();
        Activity archive = AppStart.follow(service);
        assertEquals(HealthArchiveActivity.class, archive.getClass());
        // the gender and birthday rows open their pickers
        FormWalker.layout(archive);
        for (int row : new int[]{R.id.ll_gender, R.id.ll_birthday}) {
            // Reset before each touch so the check below sees the dialog this row opened, not the
            // previous row's.
            ShadowDialog.reset();
            UserTaps.touch(archive.findViewById(row));
            assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        archive.findViewById(R.id.btn_next_basic_info).performClick();
        // Pressing next on the address page before any area is picked is refused with a toast
        // asking for the registered city.
        archive.findViewById(R.id.btn_next_address).performClick();
        assertEquals("请选择户籍地的市(地区/州)", ShadowToast.getTextOfLatestToast());

        // the address from the dictionary's area pickers, the current address the same
        archive.findViewById(R.id.cb_equal_address).performClick();
        for (int row : new int[]{R.id.ll_province, R.id.ll_city, R.id.ll_county, R.id.ll_town}) {
            archive.findViewById(row).performClick();
            pickFirst();
        }
        ((EditText) archive.findViewById(R.id.et_other)).setText("共和路1号");
        archive.findViewById(R.id.btn_next_address).performClick();
        // The family information and allergy pages pass without any input.
        archive.findViewById(R.id.btn_next_family_info).performClick();
        archive.findViewById(R.id.btn_next_allergy).performClick();
        // the dictionary's first choice on the two checked pages is "none"
        ViewsAndJournal.findText(archive.findViewById(R.id.rg_riskfactors), riskNone).performClick();
        archive.findViewById(R.id.btn_next_riskfactors).performClick();
        for (int id : new int[]{R.id.btn_next_pasthistory, R.id.btn_next_operation, R.id.btn_next_trauma,
                R.id.btn_next_bloodtrans, R.id.btn_next_familyhistory}) {
            archive.findViewById(id).performClick();
        }
        ViewsAndJournal.findText(archive.findViewById(R.id.rg_disability), disabilityNone).performClick();
        archive.findViewById(R.id.btn_complete).performClick();
        // Poll until the archive activity finishes; the journal is read only after that.
        AppStart.waitFor(archive::isFinishing);
        String journal = server.journal();
        // Journal entries record verb, host and path, and the request body is stored as an escaped
        // JSON string, which is why the next check uses backslash-escaped quotes.
        assertTrue(journal.contains("\"verb\":\"POST\",\"host\":\"service.example\",\"path\":\"/fds/api/archive\""));
        assertTrue(journal.contains("\\\"paddressTown\\\":\\\"" + firstTown + "\\\""));
    }

    private static void pickFirst() {
        // Taps 确定 in the open picker without changing its selection, so its initial entry is
        // taken.
        FormWalker.tapInDialog("确定");
    }
}
