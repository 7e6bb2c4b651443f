/*
 * Robolectric tests that walk the visit-record screens from start to finish: the medical record,
 * record templates, online prescriptions, exam items and packages, and the insured-order list. One
 * StandIn server runs for the whole class and is reset before each test. Each test loads its
 * canned replies with addData, keyed by host and path and optionally prefixed by an HTTP verb,
 * taps through the activities, and reads the server journal to check what was sent. A screen
 * opened by another is reached with AppStart.follow. A result going back to a screen that is
 * already open is delivered by passing the next started intent to that screen's
 * controller.newIntent.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import static com.belvalin.hs.fdm.doctor.module.networkhospital.ClinicJobsTest.IHOS;
import static com.belvalin.hs.fdm.doctor.module.networkhospital.ClinicJobsTest.row;
import static com.belvalin.hs.fdm.doctor.module.networkhospital.ClinicJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.check.CfdCheckDetailActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack.CfdStackDetailActivity;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The medical record, prescriptions, past visits, the insured-order form, repeat prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordJobsTest {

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
        // The server URL is published as the fdm.server system property before any screen is
        // built, so each test starts from the same address.
        System.setProperty("fdm.server", server.url);
        // Because the server outlives each test, the admin reset clears what the previous test
        // added before this test adds its own replies.
        server.call("POST", "/__admin/reset", null);
    }

    /** The patient the video visit hands to the record screen. */
    static InhabitantInquiryItem visitedPatient() {
        InhabitantInquiryItem patient = new InhabitantInquiryItem();
        patient.name = "李华";
        patient.gender = "2";
        patient.age = "75";
        patient.queueNum = "1";
        patient.treatmentNo = "T3";
        patient.personcardNo = "310106195001010022";
        return patient;
    }

    /**
     * Finds a view anywhere in the window by its visible text and clicks it. It is used for
     * buttons that the tests reach by label instead of by id.
     */
    static void tap(Activity a, String text) {
        FormWalker.find(a.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Opens the picker behind the field and confirms it with 确定, taking whatever the dialog has
     * selected. Each dictionary reply in these tests has a single entry, so that entry is the one
     * taken.
     */
    static void pickFirst(Activity a, int id) {
        a.findViewById(id).performClick();
        FormWalker.tapInDialog("确定");
    }

    /**
     * The search runs on a single ENTER key-down sent to the field, and the keyword ends up in the
     * query key, for example medicineSrm=asp or chargeSrm=xcg.
     */
    static void search(Activity a, String keyword) {
        EditText edit = a.findViewById(R.id.et_search_medicine_content);
        edit.setText(keyword);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Sets the text directly, with no key events, which is enough for the validation the save
     * buttons run.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void medicalRecordWithDiagnosisIsSavedThenModifiedAndTheVisitClosed() throws Exception {
        // Two replies: the diagnosis dictionary for keyword gxy, and a saved record for T3 whose
        // memo is 复诊. Only the reopened screen loads that saved record; its memo is what the
        // second pass waits for.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "his/dict/diagnose/list?diagnoseSrm=gxy\":{\"data\":[{\"diagnoseId\":\"I10\",\"diagnoseName\":\"高血压\"}]},"
                + "\"" + IHOS + "diagnose/medical/record/by/treatment/T3\":{\"data\":{\"id\":\"C1\",\"treatmentId\":\"T3\","
                + "\"zs\":\"头晕三天\",\"xbs\":\"血压偏高\",\"gms\":\"无\",\"jws\":\"无\",\"tj\":\"血压150/95\",\"memo\":\"复诊\","
                + "\"jycs\":\"降压\",\"medicalRecordDetails\":[{\"diagnoseId\":\"I10\",\"diagnoseName\":\"高血压\"}]}}}}");
        Activity main = AppStart.startLoggedIn();
        // Only treatment_info is passed and no case_id, so this first screen starts an empty, new
        // record.
        Intent intent = new Intent(main, OutPatientCaseActivity.class).putExtra("treatment_info", visitedPatient());
        ActivityController<OutPatientCaseActivity> controller = Robolectric.buildActivity(OutPatientCaseActivity.class, intent).setup();
        OutPatientCaseActivity record = controller.get();
        assertEquals("李华", text(record, R.id.tv_add_order_name).toString());
        assertEquals("女", text(record, R.id.tv_add_order_sex).toString());

        // Saving before any diagnosis is added is refused with a toast, and nothing is sent.
        record.findViewById(R.id.btn_online_medicine).performClick();
        assertEquals("请添加诊断", ShadowToast.getTextOfLatestToast());

        // A diagnosis from the dictionary comes back to the record.
        record.findViewById(R.id.tv_add_diagnosis).performClick();
        Activity search = AppStart.follow(record);
        EditText keyword = search.findViewById(R.id.et_search_medicine_content);
        keyword.setText("gxy");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View results = search.findViewById(R.id.rec_add_examine_recent);
        AppStart.waitFor(() -> row(results, 0) != null);
        row(results, 0).performClick();
        // The search screen sends its pick back by starting the record again; giving that intent
        // to the existing controller delivers it to the open record instead of building a new one.
        controller.newIntent(shadowOf(search).getNextStartedActivity());
        View diagnoses = record.findViewById(R.id.rv_diagnosis);
        AppStart.waitFor(() -> row(diagnoses, 0) != null);
        assertEquals("高血压", ((android.widget.TextView) row(diagnoses, 0).findViewById(R.id.tv_diagnosis)).getText().toString());

        type(record, R.id.et_zs, "头晕");
        record.findViewById(R.id.btn_online_medicine).performClick();
        // A two-character chief complaint is rejected, because the rule needs at least 3
        // characters.
        assertEquals("主诉至少输入3个字", ShadowToast.getTextOfLatestToast());
        type(record, R.id.et_zs, "头晕三天");
        type(record, R.id.et_xbs, "血压偏高");
        type(record, R.id.et_gms, "无");
        type(record, R.id.et_jws, "无");
        type(record, R.id.et_tgjc, "血压150/95");
        type(record, R.id.et_bz, "首诊");
        type(record, R.id.et_clcs, "降压");
        record.findViewById(R.id.btn_online_medicine).performClick();
        // A successful save finishes the record and opens the take-medicine mode screen next.
        AppStart.waitFor(record::isFinishing);
        Intent prescribe = shadowOf(record).getNextStartedActivity();
        assertEquals(TakeMedicineModeActivity.class.getName(), prescribe.getComponent().getClassName());
        String sent = server.journal();
        // The journal is JSON text with one entry per request, so a new record shows as a POST to
        // the record path.
        assertTrue(sent, sent.contains("\"verb\":\"POST\",\"host\":\"api.health-service.example\",\"path\":\"/fdapp/api/ihos/v1/diagnose/medical/record\""));
        // Request bodies sit inside the journal as escaped JSON strings, which is why the expected
        // fields carry backslash-escaped quotes.
        assertTrue(sent, sent.contains("\\\"zs\\\":\\\"头晕三天\\\"") && sent.contains("\\\"diagnoseId\\\":\\\"I10\\\""));

        // Opened again by its case: the saved record loads, is changed and sent as a modification.
        OutPatientCaseActivity again = Robolectric.buildActivity(OutPatientCaseActivity.class,
                new Intent(intent).putExtra("case_id", "T3")).setup().get();
        // The screen opened with case_id T3 loads the saved record from the by/treatment/T3 reply.
        // Waiting until the memo shows 复诊 proves the load finished before the field is
        // overwritten.
        AppStart.waitFor(() -> "复诊".contentEquals(((EditText) again.findViewById(R.id.et_bz)).getText()));
        type(again, R.id.et_bz, "复诊, 血压稳定");
        again.findViewById(R.id.btn_online_medicine).performClick();
        AppStart.waitFor(again::isFinishing);
        // Saving a loaded record is sent as a PUT to the same path, not as a second POST.
        assertTrue(server.journal().contains("\"verb\":\"PUT\",\"host\":\"api.health-service.example\",\"path\":\"/fdapp/api/ihos/v1/diagnose/medical/record\""));

        // A third time, the visit is closed as abnormal; the reason must have ten characters.
        OutPatientCaseActivity closing = Robolectric.buildActivity(OutPatientCaseActivity.class, intent).setup().get();
        // This third screen has no case_id again. Done opens a choice dialog, and its
        // end-abnormally entry opens a second dialog asking for a reason.
        closing.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_end_abnormally).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("视频中断");
        reason.findViewById(R.id.btn_confirm_right).performClick();
        // 视频中断 has 4 characters and is refused. The next reason has 14, which clears the
        // 10-character minimum.
        assertEquals("异常关闭理由至少输入10个字", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("患者网络中断无法继续视频问诊");
        reason.findViewById(R.id.btn_confirm_right).performClick();
        AppStart.waitFor(closing::isFinishing);
        sent = server.journal();
        // An abnormal close is sent to the finish endpoint with finishStatus 1.
        assertTrue(sent, sent.contains("/ihos/v1/treatment/doctor/finish") && sent.contains("\\\"finishStatus\\\":\\\"1\\\""));
    }

    @Test
    public void recordTemplatesAreImportedDeletedAndSaved() throws Exception {
        // The template list reply holds one template, TP1, with a chief complaint, a history and
        // one diagnosis. The import steps below check all three reach the record.
        server.addData("{\"replies\":{\"" + IHOS + "diagnose/medical/record/template/list\":{\"data\":{\"content\":["
                + "{\"id\":\"TP1\",\"templateName\":\"高血压随访\",\"zs\":\"头晕反复\",\"xbs\":\"血压控制不佳\","
                + "\"medicalRecordDetails\":[{\"diagnoseId\":\"I10\",\"diagnoseName\":\"高血压\"}]}]}}}}");
        Activity main = AppStart.startLoggedIn();
        ActivityController<OutPatientCaseActivity> controller = Robolectric.buildActivity(OutPatientCaseActivity.class,
                new Intent(main, OutPatientCaseActivity.class).putExtra("treatment_info", visitedPatient())).setup();
        OutPatientCaseActivity record = controller.get();
        record.findViewById(R.id.btn_import_temp).performClick();
        Activity templates = AppStart.follow(record);
        assertEquals(CaseHistoryActivity.class, templates.getClass());
        View list = templates.findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> row(list, 0) != null);
        tap(templates, "确认导入");
        // Confirming the import before a row is selected is refused with a toast.
        assertEquals("请选择导入内容", ShadowToast.getTextOfLatestToast());

        // A template is deleted after confirmation, and the list is asked for again.
        row(list, 0).findViewById(R.id.iv_del).performClick();
        // Deleting a row needs confirmation in a dialog, and the delete request carries the
        // template id in its path.
        ClinicJobsTest.clickDialogButton("是否删除");
        AppStart.waitFor(() -> JournalText.sent(server, "/record/template/delete/TP1"));

        // The list is asked for again after the delete and gets the same reply, so row 0 is still
        // TP1 and can be selected for import.
        row(list, 0).performClick();
        tap(templates, "确认导入");
        // The imported template goes back to the open record through newIntent. It fills the chief
        // complaint field at once, while the diagnosis list fills a moment later, hence the wait.
        controller.newIntent(shadowOf(templates).getNextStartedActivity());
        assertEquals("头晕反复", ((EditText) record.findViewById(R.id.et_zs)).getText().toString());
        View diagnoses = record.findViewById(R.id.rv_diagnosis);
        AppStart.waitFor(() -> row(diagnoses, 0) != null);

        // A new template is written from the template list and saved under its name.
        templates.findViewById(R.id.btn_add_temp).performClick();
        // The template list's add button opens the new-template screen, where a button with the
        // same id saves the template.
        Activity newTemplate = AppStart.follow(templates);
        newTemplate.findViewById(R.id.btn_add_temp).performClick();
        // A template with no name is refused; once a name and a complaint are typed, the save
        // sends templateName in its body.
        assertEquals("请填写模板名称", ShadowToast.getTextOfLatestToast());
        type(newTemplate, R.id.et_temp_name, "糖尿病复诊");
        type(newTemplate, R.id.et_zs, "口干多饮");
        newTemplate.findViewById(R.id.btn_add_temp).performClick();
        AppStart.waitFor(newTemplate::isFinishing);
        assertTrue(JournalText.sent(server, "\\\"templateName\\\":\\\"糖尿病复诊\\\""));
    }

    @Test
    public void onlinePrescriptionFromDeliveryModeToSubmitAndVoid() throws Exception {
        // The prescription status comes from the v2 API: status 10 with RX1 gives the add label.
        // An empty visitRecords reply for the patient's id card sends adding straight to search.
        // The medicine query carries deliver=2, matching the delivery mode chosen below.
        server.addData("{\"replies\":{"
                + "\"" + IHOS.replace("/v1/", "/v2/") + "diagnose/prescription/status?treatmentId=T3\":{\"data\":{\"status\":\"10\",\"prescriptionId\":\"RX1\"}},"
                + "\"api.health-service.example/fdapp/api/ihos/visitRecords?idCard=310106195001010022\":{\"data\":[]},"
                + "\"" + IHOS + "his/dict/medicine/list?medicineSrm=asp&deliver=2\":{\"data\":[{\"medicineId\":\"C1\","
                + "\"medicineName\":\"阿司匹林肠溶片\",\"medicineCode\":\"M1\",\"outpSpec\":\"100mg*30\",\"outpClincm\":\"盒\","
                + "\"chargeAmount\":\"100\",\"chargePrice\":\"12.50\",\"singleDose\":\"1\",\"singleDoseUnit\":\"片\",\"localCount\":\"2\"}]},"
                + "\"" + IHOS + "his/dict/frequency/list\":{\"data\":[{\"requencyCode\":\"qd\",\"requencyName\":\"每日一次\"}]},"
                + "\"" + IHOS + "his/dict/usage/list\":{\"data\":[{\"usageCode\":\"po\",\"usageName\":\"口服\"}]}}}");
        Activity main = AppStart.startLoggedIn();
        Activity mode = AppStart.start(new Intent(main, TakeMedicineModeActivity.class)
                .putExtra("treatment_info", visitedPatient()).putExtra("case_id", "T3"));
        // Confirming before a take-medicine mode is chosen is refused with a toast.
        mode.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择取药方式", ShadowToast.getTextOfLatestToast());
        // The send option starts the prescription screen with get_medicine_mode 2; the default of
        // 0 in the check would show a missing extra.
        mode.findViewById(R.id.rb_send).performClick();
        mode.findViewById(R.id.btn_confirm).performClick();
        Intent toPrescription = shadowOf(mode).getNextStartedActivity();
        assertEquals(2, toPrescription.getIntExtra("get_medicine_mode", 0));
        ActivityController<PrescriptionActivity> controller = Robolectric.buildActivity(PrescriptionActivity.class, toPrescription).setup();
        PrescriptionActivity prescription = controller.get();
        // The add button's label depends on the status reply, so waiting for 新增医嘱 shows the status
        // has loaded.
        AppStart.waitFor(() -> "新增医嘱".contentEquals(text(prescription, R.id.btn_add)));
        tap(prescription, "提交");
        // Submitting an empty list is refused before any request is made.
        assertEquals("列表为空，无法提交", ShadowToast.getTextOfLatestToast());

        // No recent visits: adding goes to the medicine search, then the medicine's form.
        prescription.findViewById(R.id.btn_add).performClick();
        // Tapping add first asks for the patient's recent visits, so the medicine search starts
        // only after that reply arrives.
        AppStart.waitFor(() -> shadowOf(prescription).peekNextStartedActivity() != null);
        Activity medicines = AppStart.follow(prescription);
        search(medicines, "asp");
        View found = medicines.findViewById(R.id.rec_add_examine_recent);
        AppStart.waitFor(() -> row(found, 0) != null);
        row(found, 0).performClick();
        Activity medicine = AppStart.follow(medicines);
        assertEquals(MedicineInfoActivity.class, medicine.getClass());
        assertEquals("阿司匹林肠溶片", text(medicine, R.id.tv_medicine_name).toString());
        tap(medicine, "添加");
        // Adding a medicine with no frequency chosen is refused with a toast.
        assertEquals("请选择使用频次", ShadowToast.getTextOfLatestToast());
        // Waiting for the usage dictionary request means both pickers have their lists before
        // pickFirst opens them.
        AppStart.waitFor(() -> JournalText.sent(server, "/his/dict/usage/list"));
        pickFirst(medicine, R.id.tv_medicine_frequency);
        pickFirst(medicine, R.id.tv_medicine_usage);
        tap(medicine, "添加");
        // The medicine form returns its line to the prescription screen through newIntent.
        controller.newIntent(shadowOf(medicine).getNextStartedActivity());
        tap(prescription, "提交");
        // A successful submit finishes the prescription and opens InhabitantInquiryActivity.
        AppStart.waitFor(prescription::isFinishing);
        assertEquals(InhabitantInquiryActivity.class.getName(),
                shadowOf(prescription).getNextStartedActivity().getComponent().getClassName());
        String sent = server.journal();
        assertTrue(sent, sent.contains("\"path\":\"/fdapp/api/ihos/v1/diagnose/prescription\""));
        // The body carries the medicine's name as chargeName, the picked frequency code qd as
        // orderFra, and delivery 2 from the send mode.
        assertTrue(sent, sent.contains("\\\"chargeName\\\":\\\"阿司匹林肠溶片\\\"") && sent.contains("\\\"orderFra\\\":\\\"qd\\\"")
                && sent.contains("\\\"delivery\\\":\\\"2\\\""));

        // A signed prescription (status 30) is voided; the reloaded status offers a new one.
        server.addData("{\"replies\":{\"" + IHOS.replace("/v1/", "/v2/") + "diagnose/prescription/status?treatmentId=T3\":"
                + "{\"data\":{\"status\":\"30\",\"prescriptionId\":\"RX1\"}},"
                + "\"" + IHOS + "diagnose/prescription/by/treatment/T3\":{\"data\":{\"treatmentId\":\"T3\",\"prescriptionDetails\":[]}}}}");
        // The signed state depends on the later status reply for the same key taking the place of
        // the first. A new screen with the same intent then loads status 30 and shows 作废 on the
        // add button.
        PrescriptionActivity signed = Robolectric.buildActivity(PrescriptionActivity.class, toPrescription).setup().get();
        AppStart.waitFor(() -> "作废".contentEquals(text(signed, R.id.btn_add)));
        // The status goes back to 10 before the void, so the reload after the cancel reports a
        // prescription that can be written again. The cancel reply is bound to POST by its key
        // prefix.
        server.addData("{\"replies\":{\"" + IHOS.replace("/v1/", "/v2/") + "diagnose/prescription/status?treatmentId=T3\":"
                + "{\"data\":{\"status\":\"10\",\"prescriptionId\":\"RX1\"}},"
                + "\"POST " + IHOS + "diagnose/prescription/cancel\":{\"style\":\"env\"}}}");
        signed.findViewById(R.id.btn_add).performClick();
        // The void asks for confirmation in a dialog that is found by its notice text.
        ClinicJobsTest.clickDialogButton(signed.getString(R.string.network_h_void_notice));
        // After the cancel, a dialog with the re-prescribe notice appears; waiting for it means
        // the cancel request has already been sent.
        AppStart.waitFor(() -> FormWalker.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                signed.getString(R.string.network_h_re_notice)) != null);
        // The cancel body names the prescription being voided, RX1.
        assertTrue(server.journal().contains("\\\"prescriptionId\\\":\\\"RX1\\\""));
    }

    @Test
    public void prescriptionModifiedWithExamItemAndPackage() throws Exception {
        String v2 = IHOS.replace("/v1/", "/v2/");
        // Status 20 with an existing prescription, RX1, holding one medicine. The exam search and
        // the three package steps (types, packages of a type, details of a package) come from the
        // v2 dictionary replies.
        server.addData("{\"replies\":{"
                + "\"" + v2 + "diagnose/prescription/status?treatmentId=T3\":{\"data\":{\"status\":\"20\",\"prescriptionId\":\"RX1\"}},"
                + "\"" + IHOS + "diagnose/prescription/by/treatment/T3\":{\"data\":{\"treatmentId\":\"T3\",\"prescriptionId\":\"RX1\","
                + "\"prescriptionDetails\":[{\"chargeName\":\"阿司匹林肠溶片\",\"chargeCode\":\"C1\",\"amount\":\"2\",\"costType\":\"1\"}]}},"
                + "\"" + v2 + "his/dict/detect/item?chargeSrm=xcg\":{\"data\":[{\"chargeId\":\"E1\",\"chargeName\":\"血常规\","
                + "\"chargePrice\":\"20\",\"outpClincm\":\"次\"}]},"
                + "\"" + v2 + "his/dict/stackType\":{\"data\":[{\"code\":\"ST1\",\"name\":\"常用组套\"}]},"
                + "\"" + v2 + "his/dict/stackList?stackType=ST1\":{\"data\":[{\"stackCode\":\"SK1\",\"stackName\":\"高血压组套\"}]},"
                + "\"" + v2 + "his/dict/stackDetailList?stackCode=SK1\":{\"data\":[{\"stackCode\":\"SK1\",\"stackDetailCode\":\"D1\","
                + "\"stackDetailName\":\"心电图\",\"stackDetailNum\":\"1\",\"stackDetailPrice\":\"30\"}]}}}");
        Activity main = AppStart.startLoggedIn();
        ActivityController<PrescriptionActivity> controller = Robolectric.buildActivity(PrescriptionActivity.class,
                new Intent(main, PrescriptionActivity.class).putExtra("treatment_info", visitedPatient())).setup();
        PrescriptionActivity prescription = controller.get();
        // Both conditions are needed: the label shows the status is loaded, and the by/treatment
        // request shows the existing medicine is in the list before new items join it.
        AppStart.waitFor(() -> "新增医嘱".contentEquals(text(prescription, R.id.btn_add)) && JournalText.sent(server, "/by/treatment/T3"));

        // An exam item: searched, its amount checked, added.
        prescription.findViewById(R.id.but_add_order_examine).performClick();
        // The exam button opens the exam-item search, whose result row leads to
        // CfdCheckDetailActivity.
        Activity exams = AppStart.follow(prescription);
        search(exams, "xcg");
        View examList = exams.findViewById(R.id.rec_add_examine_recent);
        AppStart.waitFor(() -> row(examList, 0) != null);
        row(examList, 0).performClick();
        Activity exam = AppStart.follow(exams);
        assertEquals(CfdCheckDetailActivity.class, exam.getClass());
        type(exam, R.id.et_examine_dosage, "0");
        tap(exam, "添加");
        // An amount of 0 is refused; 1 is accepted, and the item comes back through newIntent with
        // a success toast.
        assertEquals("数量错误", ShadowToast.getTextOfLatestToast());
        type(exam, R.id.et_examine_dosage, "1");
        tap(exam, "添加");
        controller.newIntent(shadowOf(exam).getNextStartedActivity());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A package: its type opened, a package chosen, all its items taken.
        prescription.findViewById(R.id.btn_stack).performClick();
        // The package screen lists package types. Tapping a type fills a nested list of its
        // packages, and the package's name button opens its detail screen.
        Activity stacks = AppStart.follow(prescription);
        View types = stacks.findViewById(R.id.rv_stack);
        AppStart.waitFor(() -> row(types, 0) != null);
        row(types, 0).performClick();
        AppStart.waitFor(() -> row(row(types, 0).findViewById(R.id.rv_stack_item), 0) != null);
        row(row(types, 0).findViewById(R.id.rv_stack_item), 0).findViewById(R.id.btn_type_name).performClick();
        Activity stack = AppStart.follow(stacks);
        assertEquals(CfdStackDetailActivity.class, stack.getClass());
        // Waiting for the stackCode=SK1 request means the detail rows are loaded before adding.
        AppStart.waitFor(() -> JournalText.sent(server, "stackCode=SK1"));
        tap(stack, "添加");
        // Adding with nothing ticked is refused; the select-all box then ticks every item in the
        // package.
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        stack.findViewById(R.id.cb_all).performClick();
        tap(stack, "添加");
        controller.newIntent(shadowOf(stack).getNextStartedActivity());

        tap(prescription, "提交");
        AppStart.waitFor(prescription::isFinishing);
        String body = server.journal();
        // With an existing prescription the submit goes to the modify endpoint. The body holds the
        // loaded medicine plus the exam item and the package item.
        assertTrue(body, body.contains("/ihos/v1/diagnose/prescription/modify"));
        assertTrue(body, body.contains("阿司匹林肠溶片") && body.contains("血常规") && body.contains("心电图"));
    }

    @Test
    public void insuredOrderPatientIsSubmittedAndItsItemsListed() throws Exception {
        // The insure-order reply is bound to POST and has one item whose total,
        // det_item_fee_sumamt, is 16.00 (2 × 8.00).
        server.addData("{\"replies\":{\"POST " + IHOS + "patient/insureOrder\":{\"data\":["
                + "{\"fixmedins_name\":\"示例社区卫生服务中心\",\"hilist_name\":\"氨氯地平片\",\"hilist_code\":\"X1\","
                + "\"cnt\":\"2\",\"pric\":\"8.00\",\"det_item_fee_sumamt\":\"16.00\"}]}}}");
        Activity main = AppStart.startLoggedIn();
        InsureOrderPatientInfo patient = new InsureOrderPatientInfo();
        patient.setPatientName("李华");
        patient.setIdCardNo("310106195001010022");
        patient.setPsn_no("P9");
        // The screen gets the patient as a parcel extra and asks for the patient's items on start,
        // with no tap needed.
        Activity person = AppStart.start(new Intent(main, KeyPersonInfoActivity.class).putExtra("extra_patient_info", patient));
        View items = person.findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> row(items, 0) != null);
        assertEquals("氨氯地平片", ((android.widget.TextView) row(items, 0).findViewById(R.id.tv_his_name)).getText().toString());
        // The total cell shows det_item_fee_sumamt with a ¥ prefix, giving ¥16.00.
        assertEquals("¥16.00", ((android.widget.TextView) row(items, 0).findViewById(R.id.tv_total)).getText().toString());
        assertTrue(server.journal().contains("/ihos/v1/patient/insureOrder"));
    }
}
