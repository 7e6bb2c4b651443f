/*
 * Drives the sick-bed screens end to end under Robolectric against a StandIn server preloaded with
 * canned JSON replies keyed by request path. Each test starts from the home screen and reaches the
 * list, the bed detail and then the order, search or bed-check screens, getting each next activity
 * through AppStart.follow. Results that would travel between activities are delivered by hand
 * through onNewIntent or receiveResult. Each test then reads the server journal to confirm what
 * was sent. The tall 360 by 1200 dp qualifier gives lists room to lay out their rows.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;


import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sick-bed patients, their bed records, doctor's orders and bed checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SickbedJobsTest {

    /**
     * Shared prefix of every reply key below. A key is the request path with its query string, and
     * POST requests are keyed with a leading "POST ".
     */
    private static final String BED = "app.clinic.example/fds/api/";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        // Started fresh for every test and closed in tearDown, so journals never carry requests
        // over from another test.
        server = StandIn.start(null);
        // The list query for status 2 returns the single bed B7, and status 3 returns nothing. The
        // B7 detail carries bed number JC-7, which openBed waits for, and one bed check. The
        // history reply feeds the import screen. The package lookup is two POSTs, by charge type
        // and then by item type, then a GET for the items of type T1. The dictionary and charge
        // replies fill the order forms, and the medicine row has a stock of 5.
        server.addData("{\"replies\":{"
                + "\"" + BED + "familybed/list/v2?bedRegStatus=2\":{\"data\":{\"more\":false,\"content\":[{\"bedRegId\":\"B7\","
                + "\"name\":\"赵强\",\"gender\":\"1\",\"age\":\"70\",\"address\":\"静安区1号\",\"bedCreateDate\":\"2026-12-01\",\"createDays\":\"14\"}]}},"
                + "\"" + BED + "familybed/list/v2?bedRegStatus=3\":{\"data\":{\"more\":false,\"content\":[]}},"
                + "\"" + BED + "familybed/v2?bedRegId=B7\":{\"data\":{\"bedRegId\":\"B7\",\"name\":\"赵强\",\"gender\":\"1\",\"age\":\"70\","
                + "\"bedNo\":\"JC-7\",\"prepaidAmount\":\"500\",\"arrears\":\"0\",\"hospitalName\":\"示例社区卫生服务中心\","
                + "\"docAdviceList\":[{\"orderDate\":\"2026-12-02\",\"orders\":[]}],"
                + "\"bedCheckList\":[{\"checkDate\":\"2026-12-03\",\"checkContent\":\"血压平稳\"}]}},"
                + "\"" + BED + "yp/familybed/emr/info?bedRegId=B7\":{\"data\":{\"telephone\":\"13900000007\",\"homeaddress\":\"静安区1号\"}},"
                + "\"" + BED + "yp/familybed/cancel/info?bedRegId=B7\":{\"data\":{}},"
                + "\"" + BED + "familybed/history/bedcheck?bedRegId=B7&isRef=1\":{\"data\":{\"more\":false,\"content\":[{\"checkDate\":\"2026-12-03\","
                + "\"checkContent\":\"伤口愈合良好\",\"ssyz\":\"120\",\"szyz\":\"80\",\"xlz\":\"72\",\"xtz\":\"6.1\"}]}},"
                + "\"POST " + BED + "familybed/charges/skillitem/type\":{\"data\":[{\"ChargeType\":\"C1\",\"ChargeTypeName\":\"护理\"}]},"
                + "\"POST " + BED + "familybed/charges/skillitem/type?chargeType=C1\":{\"data\":[{\"ItemType\":\"T1\",\"ItemTypeName\":\"换药组套\"}]},"
                + "\"" + BED + "familybed/charges/skillitem?itemType=T1\":{\"data\":{\"more\":false,\"content\":[{\"chargeCode\":\"HL01\","
                + "\"chargeName\":\"换药\",\"chargeType\":\"3\",\"classifyType\":\"3\",\"unit\":\"次\",\"price\":20}]}},"
                + "\"POST " + BED + "familybed/dict/orderfre\":{\"data\":[{\"FreCode\":\"QD\",\"FreName\":\"每日一次\"}]},"
                + "\"POST " + BED + "familybed/dict/orderway\":{\"data\":[{\"OrderWayId\":\"1\",\"OrderWayName\":\"口服\"}]},"
                + "\"POST " + BED + "familybed/dict/drugstore\":{\"data\":[{\"ksdm\":\"YF1\",\"ksmc\":\"西药房\"}]},"
                + "\"" + BED + "familybed/charges?query=阿莫西林&classifyType=1&drugStoreCode=YF1\":{\"data\":{\"more\":false,\"content\":[{"
                + "\"chargeCode\":\"YP01\",\"chargeName\":\"阿莫西林胶囊\",\"chargeType\":\"1\",\"classifyType\":\"1\",\"unit\":\"盒\","
                + "\"spec\":\"0.25g*24\",\"stock\":\"5\",\"price\":18.5,\"basicDose\":1,\"defaultUse\":0.5,\"defaultFre\":\"QD\",\"doseUnits\":[\"g\"]}]}},"
                + "\"" + BED + "familybed/charges?query=血常规&classifyType=2\":{\"data\":{\"more\":false,\"content\":[{\"chargeCode\":\"JC01\","
                + "\"chargeName\":\"血常规\",\"chargeType\":\"2\",\"classifyType\":\"2\",\"unit\":\"次\",\"price\":12.5,\"basicDose\":1}]}}"
                + "}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Opens the bed record of the list's first row. */
    private Activity openBed() throws Exception {
        // Taps the first list row and waits until the detail shows JC-7 from the canned detail
        // reply, so callers only press detail buttons after its data has loaded.
        Activity list = FormWalker.openFromHome(R.id.iv_ic_bingchuang);
        FormWalker.rows(list, R.id.recycler_view).getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        AppStart.waitFor(() -> FormWalker.find(detail, "JC-7") != null);
        return detail;
    }

    @Test
    public void anExaminationAndAPackageAreOrderedAndSubmitted() throws Exception {
        Activity detail = openBed();
        detail.findViewById(R.id.btn_new_advice).performClick();
        DoctorAdviceActivity advice = (DoctorAdviceActivity) AppStart.follow(detail);
        // An order list with no items must be refused with a toast before anything is added.
        FormWalker.find(advice, "提交").performClick();
        assertEquals("列表为空，无法提交", ShadowToast.getTextOfLatestToast());

        advice.findViewById(R.id.but_add_order_examine).performClick();
        Activity search = AppStart.follow(advice);
        assertEquals(SearchOrderActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.et_search_medicine_content);
        input.setText("血常规");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search runs on the Enter key. The wait re-lays out the screen on every poll, because
        // the list only gains child views after the reply arrives and a layout pass runs.
        AppStart.waitFor(() -> {
            FormWalker.layout(search);
            return FormWalker.find(search, "血常规") != null && ((RecyclerView) search.findViewById(R.id.rec_add_examine_recent)).getChildCount() > 0;
        });
        ((RecyclerView) search.findViewById(R.id.rec_add_examine_recent)).getChildAt(0).performClick();
        Activity examine = AppStart.follow(search);
        assertEquals(ExamineInformationActivity.class, examine.getClass());
        ((EditText) examine.findViewById(R.id.et_examine_dosage)).setText("2");
        FormWalker.find(examine, "添加").performClick();
        // The intent is only recorded, not launched; its target's launch mode is read from the
        // package manager.
        Intent back = shadowOf(examine).getNextStartedActivity();
        // The order comes back to the open order screen (singleTask), not to a new one.
        ActivityInfo info = advice.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Robolectric does not route the intent itself, so it is handed to the existing order
        // screen by hand.
        advice.onNewIntent(back);

        // A package: its group, its type, all its charges.
        advice.findViewById(R.id.btn_stack).performClick();
        Activity stack = AppStart.follow(advice);
        FormWalker.rows(stack, R.id.rv_stack).getChildAt(0).performClick();
        // The group row's item types load after the tap, so the type name from the canned reply is
        // polled for.
        AppStart.waitFor(() -> {
            FormWalker.layout(stack);
            return FormWalker.find(stack, "换药组套") != null;
        });
        FormWalker.find(stack, "换药组套").performClick();
        Activity pack = AppStart.follow(stack);
        // Called so the package's rows are laid out before the select-all box is tapped; its
        // return value is not needed.
        FormWalker.rows(pack, R.id.rv_stack_detail);
        pack.findViewById(R.id.cb_all).performClick();
        FormWalker.find(pack, "添加").performClick();
        advice.onNewIntent(shadowOf(pack).getNextStartedActivity());

        // Submitting opens a confirm dialog; the order is only sent once its button is tapped,
        // after which the screen finishes.
        FormWalker.find(advice, "提交").performClick();
        FormWalker.tapInDialog("提交");
        AppStart.waitFor(advice::isFinishing);
        String journal = server.journal();
        // Both charge codes, the examination's JC01 and the package item's HL01, must appear
        // together with the order endpoint and the bed id. Passing the journal as the message
        // prints it if the check fails.
        assertTrue(journal, journal.contains("familybed/docadvice") && journal.contains("JC01") && journal.contains("HL01") && journal.contains("B7"));
        // The order screen must hand RESULT_OK back to its caller on success.
        assertEquals(Activity.RESULT_OK, shadowOf(advice).getResultCode());
    }

    @Test
    public void aMedicineFromTheDrugStoreIsRefusedBeyondItsStock() throws Exception {
        Activity detail = openBed();
        detail.findViewById(R.id.btn_new_advice).performClick();
        DoctorAdviceActivity advice = (DoctorAdviceActivity) AppStart.follow(detail);
        advice.findViewById(R.id.but_add_order_medicine).performClick();
        // Waits until an activity start has been recorded, so follow has an intent to use.
        AppStart.waitFor(() -> shadowOf(advice).peekNextStartedActivity() != null);
        Activity search = AppStart.follow(advice);
        EditText input = search.findViewById(R.id.et_search_medicine_content);
        input.setText("阿莫西林");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        FormWalker.rows(search, R.id.rec_add_examine_recent).getChildAt(0).performClick();
        Activity medicine = AppStart.follow(search);
        assertEquals(MedicineInformationActivity.class, medicine.getClass());
        // Polls for the route name from the dictionary reply, so the form's choices are filled
        // before any quantity is tried.
        AppStart.waitFor(() -> FormWalker.find(medicine, "口服") != null);

        // A lone decimal point is refused like an empty quantity.
        ((EditText) medicine.findViewById(R.id.et_medicine_num)).setText(".");
        FormWalker.find(medicine, "添加").performClick();
        assertEquals("领药数量错误", ShadowToast.getTextOfLatestToast());
        ((EditText) medicine.findViewById(R.id.et_medicine_num)).setText("10");
        // Ten exceeds the stock of 5 in the canned charge row and is refused. Two is within stock
        // and is accepted, which leads to the started intent below.
        FormWalker.find(medicine, "添加").performClick();
        assertEquals("领药数量大于库存数量", ShadowToast.getTextOfLatestToast());
        ((EditText) medicine.findViewById(R.id.et_medicine_num)).setText("2");
        FormWalker.find(medicine, "添加").performClick();
        Intent back = shadowOf(medicine).getNextStartedActivity();
        advice.onNewIntent(back);
        FormWalker.find(advice, "提交").performClick();
        FormWalker.tapInDialog("提交");
        AppStart.waitFor(advice::isFinishing);
        String journal = server.journal();
        // The submitted order must carry the medicine's charge code and the drug-store code used
        // in the medicine search.
        assertTrue(journal, journal.contains("YP01") && journal.contains("YF1"));
    }

    @Test
    public void aBedCheckImportsAnEarlierRecordTakesABluetoothReadingAndIsSent() throws Exception {
        // measure later sends three values through this bonded meter. The first two must land in
        // et_ssy and et_szy.
        BluetoothDevice meter = FormWalker.bondedMeter();
        Activity detail = openBed();
        detail.findViewById(R.id.btn_new_bed).performClick();
        NewQuerybedActivity check = (NewQuerybedActivity) AppStart.follow(detail);
        // Submitting with empty content must be refused with a toast.
        FormWalker.find(check, "提交").performClick();
        assertEquals("查床内容不能为空", ShadowToast.getTextOfLatestToast());

        FormWalker.measure(meter, 128, 82, 70);
        // The reading arrives later, so the first field is polled. Once it holds 128, the second
        // field is checked directly.
        AppStart.waitFor(() -> "128".contentEquals(((EditText) check.findViewById(R.id.et_ssy)).getText()));
        assertEquals("82", ((EditText) check.findViewById(R.id.et_szy)).getText().toString());

        check.findViewById(R.id.btn_add).performClick();
        // The import screen is built from the recorded intent, and its result is fed back with
        // receiveResult, since Robolectric does not carry a result between activities on its own.
        Intent importIntent = shadowOf(check).getNextStartedActivity();
        Activity importer = AppStart.start(importIntent);
        RecyclerView earlier = FormWalker.rows(importer, R.id.rv_import);
        earlier.getChildAt(0).performClick();
        FormWalker.find(importer, "确认导入").performClick();
        assertTrue(importer.isFinishing());
        shadowOf(check).receiveResult(importIntent, shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
        // The imported text is the checkContent of the single row in the canned history reply.
        assertEquals("伤口愈合良好", ((EditText) check.findViewById(R.id.et_content)).getText().toString());

        FormWalker.find(check, "提交").performClick();
        // This confirm dialog labels its button differently from the order screen's dialog.
        FormWalker.tapInDialog("确定");
        AppStart.waitFor(check::isFinishing);
        String journal = server.journal();
        // Requiring an empty query after the bedcheck path pins the match to the submission
        // itself. The history request goes to a different path and does carry a query.
        assertTrue(journal, journal.contains("familybed/bedcheck\",\"query\":\"\"") && journal.contains("伤口愈合良好"));
    }

    @Test
    public void bedListLeadsToTheBedRecordsAndItsFourTabs() throws Exception {
        Activity list = FormWalker.openFromHome(R.id.iv_ic_bingchuang);
        // The home icon must lead to the sick-bed list, which shows the one bed from the status-2
        // reply.
        assertEquals(SickbedListActivity.class, list.getClass());
        RecyclerView rows = FormWalker.rows(list, R.id.recycler_view);
        assertNotNull(FormWalker.find(list, "赵强"));

        rows.getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        assertEquals(SickbedDetailActivity.class, detail.getClass());
        AppStart.waitFor(() -> FormWalker.find(detail, "JC-7") != null);
        ViewPager pager = detail.findViewById(R.id.vp_history);
        // Visits each of the four pages in turn. Only the page at index 2 waits, for the bed-check
        // content from the detail reply; the others are only laid out.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            FormWalker.layout(detail);
            if (i == 2) {
                AppStart.waitFor(() -> {
                    FormWalker.layout(detail);
                    return FormWalker.find(detail, "血压平稳") != null;
                });
            }
        }
        // Passes once both the emr/info and the cancel/info requests are in the journal, whichever
        // page sent them.
        AppStart.waitFor(() -> JournalText.sent(server, "emr/info") && JournalText.sent(server, "cancel/info"));
    }
}
