/*
 * Shows a form for a patient's continued-prescription case record, prefilled from the record of an
 * earlier treatment, and saves it under the current treatment. initWithState reads the
 * ContinuePreDetailInfo extra, fills the patient header and calls loadTreatmentData. That call
 * fetches the old record into caseItem and, without waiting for it, asks the attention service
 * about the patient. Diagnoses and imported history records come back through onNewIntent and are
 * merged into caseItem and medicalRecordList. On finish, fillCaseItem copies the form into
 * caseItem, validateCaseItem checks it, and submitPrescription saves it, posts
 * ContinuePreFinishEvent and closes the screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.entity.PatientAttentionResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseMedicalRecord;
import com.belvalin.hs.g.fdm.doctor.entity.api.DiagnosisItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.ContinuePreFinishEvent;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CartDayController;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CaseHistoryActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.DiagnosisAdapter;
import com.belvalin.hs.fdm.doctor.module.networkhospital.KeyPersonInfoActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.SearchDiagnosisActivity;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ContinuePrescriptionFinishActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPatientName;
    private TextView tvPatientGender;
    private TextView tvPatientAge;
    private TextView tvArchive;

    private Button btnImportHistory;
    private Button btnImportTemp;
    private TextView tvAddDiagnosis;

    private EditText etChiefComplaint;
    private EditText etPresentIllness;
    private EditText etPastHistory;
    private EditText etAllergyHistory;
    private EditText etPhysicalExam;
    private EditText etRemark;
    private EditText etTreatment;

    private Button btnFinish;
    private LinearLayout llImport;
    private ImageView ivKeyPersonTag;
    private DiagnosisAdapter diagnosisAdapter;
    private List<DiagnosisItem> diagnosisList;
    /**
     * Records sent on save, one per diagnosis row; the adapter's delete listener removes the
     * record at the same position, so the two lists must stay index-aligned.
     */
    protected List<CaseMedicalRecord> medicalRecordList;
    /**
     * Shows and supplies nextVisitDay: populateViews sets it from the loaded record and
     * fillCaseItem reads it back.
     */
    private CartDayController furConsultationView;

    /**
     * Comes from the launching intent; initWithState finishes the activity when it is missing, and
     * the tv_archive click dereferences it without a check.
     */
    private ContinuePreDetailInfo prescriptionInfo;
    /**
     * The current treatment, written into caseItem on save and passed to the history import; the
     * prefill is loaded with prescriptionInfo.oldTreatmentId instead.
     */
    private String treatmentId;

    /**
     * 病历信息
     */
    private CaseItem caseItem;
    /**
     * Null until checkKeyPerson succeeds; until then the tag click sends patient info without
     * psn_no.
     */
    private PatientAttentionResponse patientAttention;

    //region onCreate
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_continue_pre_finish);
        tvPatientName = findViewById(R.id.tv_add_order_name);
        tvPatientGender = findViewById(R.id.tv_add_order_sex);
        tvPatientAge = findViewById(R.id.tv_add_order_age);
        tvArchive = findViewById(R.id.tv_archive);
        btnImportHistory = findViewById(R.id.btn_import_history);
        btnImportTemp = findViewById(R.id.btn_import_temp);
        tvAddDiagnosis = findViewById(R.id.tv_add_diagnosis);

        BaseRecyclerView rvDiagnosis = findViewById(R.id.rv_diagnosis);
        etChiefComplaint = findViewById(R.id.et_zs);
        etPresentIllness = findViewById(R.id.et_xbs);
        etPastHistory = findViewById(R.id.et_jws);
        etAllergyHistory = findViewById(R.id.et_gms);
        etPhysicalExam = findViewById(R.id.et_tgjc);
        etRemark = findViewById(R.id.et_bz);
        etTreatment = findViewById(R.id.et_clcs);

        btnFinish = findViewById(R.id.btn_finish);
        llImport = findViewById(R.id.ll_import);
        ivKeyPersonTag = findViewById(R.id.iv_key_person_tag);

        furConsultationView = new CartDayController(findViewById(R.id.ll_fur_consultation));
        diagnosisList = new ArrayList<>();
        medicalRecordList = new ArrayList<>();
        diagnosisAdapter = new DiagnosisAdapter(this, diagnosisList);
        // Mirrors a row deletion into medicalRecordList; the size check skips removal when the
        // list is shorter than the row position, instead of throwing.
        diagnosisAdapter.setDeleteListener(position -> {
            if (medicalRecordList != null && medicalRecordList.size() > position) {
                medicalRecordList.remove(position);
            }
        });
        diagnosisAdapter.setStatus("2");
        rvDiagnosis.setAdapter(diagnosisAdapter);

        btnImportHistory.setOnClickListener(this);
        btnImportTemp.setOnClickListener(this);
        tvAddDiagnosis.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        tvArchive.setOnClickListener(this);
        // Builds the patient info from whatever has loaded so far: psn_no only after
        // checkKeyPerson returned, ID number and name from prescriptionInfo.
        ivKeyPersonTag.setOnClickListener(v -> {
            InsureOrderPatientInfo patientInfo = new InsureOrderPatientInfo();
            if (patientAttention != null) {
                patientInfo.setPsn_no(patientAttention.psn_no);
            }
            if (prescriptionInfo != null) {
                patientInfo.setIdCardNo(prescriptionInfo.patientIdentityNo);
                patientInfo.setPatientName(prescriptionInfo.patientName);
            }
            startActivity(new Intent(this, KeyPersonInfoActivity.class)
                    .putExtra("extra_patient_info", patientInfo));
        });

        // The import buttons keep their listeners but are hidden here, and nothing else in this
        // class shows the row again.
        hideImportLayout();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("居民病历");
    }

    protected void hideImportLayout() {
        llImport.setVisibility(View.GONE);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The "extra_cp_id" key carries the whole serialized detail object, not an id.
        prescriptionInfo = (ContinuePreDetailInfo) getIntent().getSerializableExtra("extra_cp_id");
        if (prescriptionInfo == null) {
            DialogToastUtils.showToast(this, "续方信息缺失");
            // The return stops the header fill and network calls on an activity that is already
            // finishing.
            finish();
            return;
        }

        tvPatientName.setText(prescriptionInfo.patientName);
        // A null or empty age shows a blank field; any other value is shown as is.
        tvPatientAge.setText(!TextUtils.isEmpty(prescriptionInfo.patientAge) ? String.format("%s", prescriptionInfo.patientAge) : "");

        // Gender code "1" or "2" picks a label; any other value, including null, leaves the field
        // empty.
        if ("1".equals(prescriptionInfo.patientGender)) {
            tvPatientGender.setText("男");
        } else if ("2".equals(prescriptionInfo.patientGender)) {
            tvPatientGender.setText("女");
        } else {
            tvPatientGender.setText("");
        }

        treatmentId = prescriptionInfo.treatmentId;
        loadTreatmentData();
    }

    //region initData
    private void loadTreatmentData() {
        // Loads the earlier treatment's record as a prefill; fillCaseItem later clears its id and
        // sets treatmentId, so the saved record carries the current treatment rather than the old
        // one.
        new DoctorApi().getMedicalRecordByTreatment(prescriptionInfo.oldTreatmentId, new ActivityCallback<CaseItem>(this, true) {
            @Override
            public void onSuccess(CaseItem data) {
                super.onSuccess(data);
                DialogToastUtils.hideStatusViews((ViewGroup) getContentView());
                // A null result leaves caseItem null and the form empty; fillCaseItem then creates
                // a fresh CaseItem.
                if (data == null) {
                    return;
                }
                caseItem = data;
                // The flag stays on the same object through fillCaseItem, so it is sent with the
                // save.
                caseItem.modify = true;

                // 填充诊断
                if (caseItem.medicalRecordDetails != null) {
                    // Replaces the list object, so later deletions and added diagnoses act on the
                    // loaded list, which is also caseItem.medicalRecordDetails.
                    medicalRecordList = caseItem.medicalRecordDetails;
                }

                // 填充病历信息
                populateViews();
            }
        });

        // Started right after the record request; the two callbacks set different fields, so they
        // may finish in either order.
        checkKeyPerson();
    }

    //endregion

    //region initEvent
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // Runs before validation because validateCaseItem reads caseItem, not the views.
                fillCaseItem();
                if (validateCaseItem()) {
                    // Disabled to block a second submit while the save is in flight;
                    // submitPrescription's onFinish re-enables it.
                    disableViewById(R.id.btn_finish);
                    submitPrescription();
                }
                break;
            case R.id.tv_add_diagnosis:
                // The chosen diagnosis is expected back through onNewIntent under
                // "diagnosis_info".
                startActivity(new Intent(this, SearchDiagnosisActivity.class).putExtra("extra_type", "continue_prescription_finish"));
                break;
            case R.id.btn_import_history:
                // The chosen record is expected back through onNewIntent under "case_info"; the
                // template button below uses the same screen with "doctor_id" instead.
                startActivity(new Intent(this, CaseHistoryActivity.class).putExtra("treatment_id", treatmentId));
                break;
            case R.id.btn_import_temp:
                startActivity(new Intent(this, CaseHistoryActivity.class).putExtra("doctor_id", "doctor"));
                break;
            case R.id.tv_archive:
                openHealthArchive(prescriptionInfo.patientIdentityNo);
                break;
            default:
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 新增诊断
        DiagnosisItem diagnosisItem = (DiagnosisItem) getIntent().getSerializableExtra("diagnosis_info");
        if (diagnosisItem != null) {
            if (diagnosisList != null) {
                diagnosisList.add(diagnosisItem);
                diagnosisAdapter.notifyDataSetChanged();
            }
            // Each added diagnosis gives one row and one converted record, keeping diagnosisList
            // and medicalRecordList at matching indexes.
            medicalRecordList.add(diagnosisItem.transToRecord());
        }

        // 导入历史病历
        CaseItem caseItem = (CaseItem) getIntent().getSerializableExtra("case_info");
        if (caseItem != null) {
            // With no loaded record the imported one is taken whole; otherwise only the seven text
            // fields are copied, so the loaded record's id, treatmentId, nextVisitDay and modify
            // stay.
            if (this.caseItem == null) {
                this.caseItem = caseItem;
            } else {
                this.caseItem.zs = caseItem.zs;
                this.caseItem.xbs = caseItem.xbs;
                this.caseItem.gms = caseItem.gms;
                this.caseItem.jws = caseItem.jws;
                this.caseItem.tj = caseItem.tj;
                this.caseItem.memo = caseItem.memo;
                this.caseItem.jycs = caseItem.jycs;
            }
            // An import with no diagnoses keeps the current ones; otherwise they are replaced, and
            // caseItem is pointed at the same list object.
            if (caseItem.medicalRecordDetails != null && caseItem.medicalRecordDetails.size() != 0) {
                if (medicalRecordList == null) {
                    medicalRecordList = new ArrayList<>();
                }
                medicalRecordList.clear();
                medicalRecordList.addAll(caseItem.medicalRecordDetails);
                this.caseItem.medicalRecordDetails = medicalRecordList;
            }

            populateViews();
        }
    }
    //endregion

    private void populateViews() {
        // Needs caseItem non-null; both callers set it first.
        etChiefComplaint.setText(caseItem.zs);
        etPresentIllness.setText(caseItem.xbs);
        etAllergyHistory.setText(caseItem.gms);
        etPastHistory.setText(caseItem.jws);
        etPhysicalExam.setText(caseItem.tj);
        etRemark.setText(caseItem.memo);
        etTreatment.setText(caseItem.jycs);

        if (diagnosisList == null) {
            diagnosisList = new ArrayList<>();
        }
        diagnosisList.clear();
        diagnosisList.addAll(caseItem.transToDiagnose());
        diagnosisAdapter.notifyDataSetChanged();

        if (furConsultationView != null) {
            furConsultationView.setDayCount(caseItem.nextVisitDay);
        }
    }

    private void checkKeyPerson() {
        if (prescriptionInfo == null) {
            return;
        }

        new DoctorApi().submitAttentionTag(prescriptionInfo.patientName, prescriptionInfo.patientIdentityNo,
                "1", new ToastCallback<PatientAttentionResponse>(true) {
                    @Override
                    public void onSuccess(PatientAttentionResponse data) {
                        super.onSuccess(data);
                        patientAttention = data;
                        // The icon is shown only when a response arrived and abnPsn() is true; a
                        // null response hides it.
                        boolean isKeyPerson = patientAttention != null && patientAttention.abnPsn();
                        ivKeyPersonTag.setVisibility(isKeyPerson ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public boolean showsGenericError() {
                        return false;
                    }
                });
    }
    //endregion

    //region initData
    private void fillCaseItem() {
        if (caseItem == null) {
            caseItem = new CaseItem();
        }
        // Cleared on every save, so a record loaded from the old treatment is not sent with its
        // id.
        caseItem.id = null;
        caseItem.zs = etChiefComplaint.getText().toString().trim();
        caseItem.xbs = etPresentIllness.getText().toString().trim();
        caseItem.gms = etAllergyHistory.getText().toString().trim();
        caseItem.jws = etPastHistory.getText().toString().trim();
        caseItem.tj = etPhysicalExam.getText().toString().trim();
        caseItem.jycs = etTreatment.getText().toString().trim();
        // Shares the list by reference, so later edits to medicalRecordList also change caseItem.
        caseItem.medicalRecordDetails = medicalRecordList;
        caseItem.memo = etRemark.getText().toString().trim();
        caseItem.treatmentId = treatmentId;
        caseItem.nextVisitDay = furConsultationView.getDayCount();
    }

    private boolean validateCaseItem() {
        String alert = null;
        // Checks run in order and only the first failing message is shown: with no diagnoses and
        // an empty zs, only the diagnosis prompt appears. All seven text fields must be non-empty
        // and emoji-free; only zs and xbs also need at least 3 characters after trimming, so "ab"
        // fails and "abc" passes.
        if (caseItem.medicalRecordDetails == null || caseItem.medicalRecordDetails.size() == 0) {
            alert = "请添加诊断";
        } else if (TextUtils.isEmpty(caseItem.zs)) {
            alert = "请输入主诉";
        } else if (EmojiUtils.containsEmoji(caseItem.zs)) {
            alert = "主诉不可输入表情文字";
        } else if (caseItem.zs.length() < 3) {
            alert = "主诉至少输入3个字";
        } else if (TextUtils.isEmpty(caseItem.xbs)) {
            alert = "请输入现病史";
        } else if (EmojiUtils.containsEmoji(caseItem.xbs)) {
            alert = "现病史不可输入表情文字";
        } else if (caseItem.xbs.length() < 3) {
            alert = "现病史至少输入3个字";
        } else if (TextUtils.isEmpty(caseItem.gms)) {
            alert = "请输入过敏史";
        } else if (EmojiUtils.containsEmoji(caseItem.gms)) {
            alert = "过敏史不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.jws)) {
            alert = "请输入既往史";
        } else if (EmojiUtils.containsEmoji(caseItem.jws)) {
            alert = "既往史不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.tj)) {
            alert = "请输入体格检查";
        } else if (EmojiUtils.containsEmoji(caseItem.tj)) {
            alert = "体格检查不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.memo)) {
            alert = "请输入备注";
        } else if (EmojiUtils.containsEmoji(caseItem.memo)) {
            alert = "备注不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.jycs)) {
            alert = "请输入处置措施";
        } else if (EmojiUtils.containsEmoji(caseItem.jycs)) {
            alert = "处置措施不可输入表情文字";
        }

        if (!TextUtils.isEmpty(alert)) {
            DialogToastUtils.showToast(this, alert);
            return false;
        }
        return true;
    }

    private void submitPrescription() {
        new DoctorApi().saveCase(caseItem, new ActivityCallback<String>(this, true) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Success is gated on the callback's dataLoaded flag; the button is re-enabled in
                // every case, so a failed save can be retried.
                if (dataLoaded) {
                    DialogToastUtils.showToast(ContinuePrescriptionFinishActivity.this, "提交成功");
                    // Posted before finish so subscribers learn of the save while this screen
                    // closes.
                    EventBus.getDefault().post(new ContinuePreFinishEvent());
                    ContinuePrescriptionFinishActivity.this.finish();
                }
                enableViewById(R.id.btn_finish);
            }
        });
    }

    /**
     * 打开健康档案
     */
    private void openHealthArchive(String idCardNo){
        // Logged in means a current user with a non-empty token; that token is also sent as
        // accessToken below.
        final boolean isLogin = AccountManager.getInstance().getUser() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken());

        if(TextUtils.isEmpty(idCardNo) ||!isLogin){
            DialogToastUtils.showToast(this, "数据缺失, 无法查看健康档案");
            return;
        }

        ArchiveH5Item h5Item = new ArchiveH5Item();
        try {
            h5Item.personcardNo = CryptoUtils.encryptRsa(idCardNo, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        h5Item.area = "310106000000";
        h5Item.accessToken = AccountManager.getInstance().getUser().getToken();

        // The item is turned into JSON, encoded with CryptoUtils.encode, URL-encoded and appended
        // as the last path segment.
        String h5Url = CryptoUtils.encode(JSON.toJSONString(h5Item).getBytes());
        String url = "https://h5.health-archive.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(h5Url);
        WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
        builder.setUrl(url);
        builder.start();
    }
    //endregion
}
