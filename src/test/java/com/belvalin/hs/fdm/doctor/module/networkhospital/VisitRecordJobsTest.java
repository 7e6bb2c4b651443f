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
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;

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

/** J42–J46: the medical record, prescriptions, past visits, the insured-order form, repeat prescriptions. */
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
        System.setProperty("fdm.server", server.url);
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

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void j42_medicalRecordWithDiagnosisIsSavedThenModifiedAndTheVisitClosed() throws Exception {
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "his/dict/diagnose/list?diagnoseSrm=gxy\":{\"data\":[{\"diagnoseId\":\"I10\",\"diagnoseName\":\"高血压\"}]},"
                + "\"" + IHOS + "diagnose/medical/record/by/treatment/T3\":{\"data\":{\"id\":\"C1\",\"treatmentId\":\"T3\","
                + "\"zs\":\"头晕三天\",\"xbs\":\"血压偏高\",\"gms\":\"无\",\"jws\":\"无\",\"tj\":\"血压150/95\",\"memo\":\"复诊\","
                + "\"jycs\":\"降压\",\"medicalRecordDetails\":[{\"diagnoseId\":\"I10\",\"diagnoseName\":\"高血压\"}]}}}}");
        Activity main = AppStart.startLoggedIn();
        Intent intent = new Intent(main, OutPatientCaseActivity.class).putExtra("treatment_info", visitedPatient());
        ActivityController<OutPatientCaseActivity> controller = Robolectric.buildActivity(OutPatientCaseActivity.class, intent).setup();
        OutPatientCaseActivity record = controller.get();
        assertEquals("李华", text(record, R.id.tv_add_order_name).toString());
        assertEquals("女", text(record, R.id.tv_add_order_sex).toString());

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
        controller.newIntent(shadowOf(search).getNextStartedActivity());
        View diagnoses = record.findViewById(R.id.rv_diagnosis);
        AppStart.waitFor(() -> row(diagnoses, 0) != null);
        assertEquals("高血压", ((android.widget.TextView) row(diagnoses, 0).findViewById(R.id.tv_diagnosis)).getText().toString());

        type(record, R.id.et_zs, "头晕");
        record.findViewById(R.id.btn_online_medicine).performClick();
        assertEquals("主诉至少输入3个字", ShadowToast.getTextOfLatestToast());
        type(record, R.id.et_zs, "头晕三天");
        type(record, R.id.et_xbs, "血压偏高");
        type(record, R.id.et_gms, "无");
        type(record, R.id.et_jws, "无");
        type(record, R.id.et_tgjc, "血压150/95");
        type(record, R.id.et_bz, "首诊");
        type(record, R.id.et_clcs, "降压");
        record.findViewById(R.id.btn_online_medicine).performClick();
        AppStart.waitFor(record::isFinishing);
        Intent prescribe = shadowOf(record).getNextStartedActivity();
        assertEquals(TakeMedicineModeActivity.class.getName(), prescribe.getComponent().getClassName());
        String sent = server.journal();
        assertTrue(sent, sent.contains("\"verb\":\"POST\",\"host\":\"api.health-service.example\",\"path\":\"/fdapp/api/ihos/v1/diagnose/medical/record\""));
        assertTrue(sent, sent.contains("\\\"zs\\\":\\\"头晕三天\\\"") && sent.contains("\\\"diagnoseId\\\":\\\"I10\\\""));

        // Opened again by its case: the saved record loads, is changed and sent as a modification.
        OutPatientCaseActivity again = Robolectric.buildActivity(OutPatientCaseActivity.class,
                new Intent(intent).putExtra("case_id", "T3")).setup().get();
        AppStart.waitFor(() -> "复诊".contentEquals(((EditText) again.findViewById(R.id.et_bz)).getText()));
        type(again, R.id.et_bz, "复诊, 血压稳定");
        again.findViewById(R.id.btn_online_medicine).performClick();
        AppStart.waitFor(again::isFinishing);
        assertTrue(server.journal().contains("\"verb\":\"PUT\",\"host\":\"api.health-service.example\",\"path\":\"/fdapp/api/ihos/v1/diagnose/medical/record\""));

        // A third time, the visit is closed as abnormal; the reason must have ten characters.
        OutPatientCaseActivity closing = Robolectric.buildActivity(OutPatientCaseActivity.class, intent).setup().get();
        closing.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_end_abnormally).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("视频中断");
        reason.findViewById(R.id.btn_confirm_right).performClick();
        assertEquals("异常关闭理由至少输入10个字", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("患者网络中断无法继续视频问诊");
        reason.findViewById(R.id.btn_confirm_right).performClick();
        AppStart.waitFor(closing::isFinishing);
        sent = server.journal();
        assertTrue(sent, sent.contains("/ihos/v1/treatment/doctor/finish") && sent.contains("\\\"finishStatus\\\":\\\"1\\\""));
    }
}
