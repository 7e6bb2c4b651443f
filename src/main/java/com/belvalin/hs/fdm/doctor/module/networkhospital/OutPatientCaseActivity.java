/*
 * Runs the outpatient medical-record form in one of three modes, chosen by intent extras: a new
 * record for a video inquiry (treatment_info), viewing or auditing an existing record (case_id or
 * treat_record_info), or writing a template (doctor_id). initConfig must run before
 * createTitleBar, initViews and initWithState, because those read the mode fields it sets. The
 * form state is shared through caseItem, medicalRecords and diagnosisList. Submitting goes
 * collectCaseInput, then validateCase, then submitCase or saveTempCase; the audit path uses
 * prepareDrugSubmit and submitDrugAudit, and an abnormal end uses closeTreatment. Success handlers
 * post EventBus events and finish the screen.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.entity.PatientAttentionResponse;
import com.belvalin.hs.g.fdm.doctor.entity.TreatRecordItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseMedicalRecord;
import com.belvalin.hs.g.fdm.doctor.entity.api.DiagnosisItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaSecurityChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseAuditChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseDoneEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseTempChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.VideoExitEvent;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import app.base.BaseApplication;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 结束视频前的病历填写
 */

public class OutPatientCaseActivity extends BaseActivity implements OnClickListener {

    //视频问诊流水号
    private String treatmentNo;
    //问诊记录
    private InhabitantInquiryItem inquiryItem;
    //模板医生id
    private String templateDoctorId;

    //病历编号
    private String caseId;

    //是否是处方审核进来的
    private boolean isAudit;

    //就诊记录
    private TreatRecordItem treatRecord;

    /**
     * Patient ID card number used to open the health record; initConfig takes it from inquiryItem,
     * but treatRecord's patientPersoncard overrides it because it is read later.
     */
    private String cardNo;

    //模板名称
    private EditText templateNameInput;

    //用户信息
    protected TextView nameView,
            sexView,
            ageView,
            archiveView;

    /**
     * Import buttons that start CaseHistoryActivity; lockInputs disables them in read-only mode.
     */
    private Button importHistoryButton,
            importTempButton;
    /**
     * 手动添加诊断
     */
    private TextView addDiagnosisView;

    /**
     * Free-text fields copied into caseItem.zs, xbs, jws and gms by collectCaseInput, and written
     * back from caseItem by fillFormFromCase.
     */
    private EditText zsInput,
            xbsInput,
            jwsInput,
            gmsInput;

    /**
     * Map to caseItem.tj, memo and jycs respectively, in both collectCaseInput and
     * fillFormFromCase.
     */
    private EditText physicalExamInput,
            remarkInput,
            treatmentInput;

    /**
     * doneButton opens the end-of-consultation dialog; addTempButton is visible only in template
     * mode; onlineMedicineButton either opens prescribing (audit) or submits the case first.
     */
    private Button doneButton,
            onlineMedicineButton,
            addTempButton;

    /**
     * Visible only when the attention-tag response reports abnPsn; tapping it opens
     * KeyPersonInfoActivity.
     */
    private ImageView keyPersonTag;

    /**
     * initViews sets its status to "2" and lockInputs sets it to "1", so the same adapter serves
     * both editable and locked views.
     */
    private DiagnosisAdapter diagnosisAdapter;

    /**
     * Display list that the adapter holds by reference, so it is changed in place
     * (clear/addAll/add) and never reassigned after initViews.
     */
    private List<DiagnosisItem> diagnosisList;

    /**
     * Diagnosis records sent as caseItem.medicalRecordDetails; outside template mode validateCase
     * rejects a null or empty list.
     */
    protected List<CaseMedicalRecord> medicalRecords;

    //填写的病历对象
    private CaseItem caseItem;

    /**
     * Created in initWithState; saveTempCase checks it for null because it is unset before that
     * point.
     */
    protected DoctorApi caseApi;

    /**
     * Rebuilt by prepareDrugSubmit for each audit submission.
     */
    private CaseDrugSubmitItem drugSubmitItem;

    /**
     * Reset on CaSecurityChangeEvent and disposed in onDestroy; both calls are null-guarded.
     */
    private CaSignPresenter securityChecker;

    /**
     * Wraps the follow-up-visit layout; its day count becomes caseItem.nextVisitDay and is
     * restored from it.
     */
    private CartDayController furConsultationView;

    /**
     * Last attention-tag response; its psn_no is passed on when the key-person tag is tapped, and
     * stays unset if that request has not succeeded.
     */
    private PatientAttentionResponse patientAttention;

    /**
     * Refuses to leave while the app-wide running flag is set (a video call is active). With no
     * caseId (a new record or a template) it asks for confirmation first, using a
     * template-specific message when templateDoctorId is set. With a caseId it finishes at once.
     */
    protected void handleExit() {
        if (((BaseApp) BaseApplication.getInstance()).running) {
            DialogToastUtils.showShortToast(this, "正在视频聊天中，请先关闭视频后再退出");
            return;
        }
        if (TextUtils.isEmpty(caseId)) {
            DialogToastUtils.showConfirmDialog2(this, TextUtils.isEmpty(templateDoctorId) ? "是否免费视频服务" : "病历模板暂未保存, 确定退出", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return;
        }
        finish();
    }


    /**
     * Makes the form read-only for audit or record viewing. doneButton and onlineMedicineButton
     * stay enabled, so the audit path can still submit a prescription or open prescribing.
     */
    protected void lockInputs() {

        importHistoryButton.setEnabled(false);
        importTempButton.setEnabled(false);
        addTempButton.setEnabled(false);
        addDiagnosisView.setEnabled(false);
        zsInput.setEnabled(false);
        xbsInput.setEnabled(false);
        jwsInput.setEnabled(false);
        gmsInput.setEnabled(false);
        physicalExamInput.setEnabled(false);
        remarkInput.setEnabled(false);
        treatmentInput.setEnabled(false);
        diagnosisAdapter.setStatus("1");
        furConsultationView.setEditable(false);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // All three identifiers empty means there is nothing to load or create, so the screen
        // closes before caseApi exists.
        if (TextUtils.isEmpty(caseId) && TextUtils.isEmpty(treatmentNo) && TextUtils.isEmpty(templateDoctorId)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        // Must be created before refreshView, which calls caseApi when caseId is set.
        caseApi = new DoctorApi();
        refreshView();
    }

    /**
     * Fills the patient header from inquiryItem and then from treatRecord, so treatRecord wins
     * when both are present. Gender "1" shows 男, "2" shows 女, and anything else is blank. The case
     * is fetched only when caseId is non-empty, and the key-person tag is always requested. It
     * runs again on CaSecurityChangeEvent, which re-fetches the case.
     */
    private void refreshView() {
        if (inquiryItem != null) {
            nameView.setText(inquiryItem.name);
            // Age comes from inquiryItem.age if present; otherwise it is derived from birth, but
            // only when birthdayToAgeText gives non-empty text for that birth value; otherwise it
            // is blank.
            ageView.setText(!TextUtils.isEmpty(inquiryItem.age) ? String.format("%s", inquiryItem.age) : !TextUtils.isEmpty(MiscUtils.birthdayToAgeText(inquiryItem.birth)) ? MiscUtils.birthdayToAge(inquiryItem.birth, false) : "");
            if ("1".equals(inquiryItem.gender)) {
                sexView.setText("男");
            } else if ("2".equals(inquiryItem.gender)) {
                sexView.setText("女");
            } else {
                sexView.setText("");
            }
        }
        if (treatRecord != null) {
            nameView.setText(treatRecord.name);
            ageView.setText(!TextUtils.isEmpty(treatRecord.age) ? treatRecord.age : "");
            if ("1".equals(treatRecord.gender)) {
                sexView.setText("男");
            } else if ("2".equals(treatRecord.gender)) {
                sexView.setText("女");
            } else {
                sexView.setText("");
            }
        }
        if (!TextUtils.isEmpty(caseId)) {
            caseApi.getMedicalRecordByTreatment(caseId, new ActivityCallback<CaseItem>(this, true) {
                @Override
                public void onSuccess(CaseItem res) {
                    super.onSuccess(res);
                    // Status views on the content view are hidden before the result is applied,
                    // including when res is null.
                    DialogToastUtils.hideStatusViews((ViewGroup) getContentView());
                    onCaseLoaded(res);
                }
            });
        }
        loadKeyPersonTag();
    }

    /**
     * Uses inquiryItem's name and ID number when present, otherwise treatRecord's; it returns
     * early when neither exists. Generic errors are suppressed, so a failed lookup simply leaves
     * the tag in its current visibility. A null response or abnPsn false hides the tag.
     */
    private void loadKeyPersonTag() {
        if (treatRecord == null && inquiryItem == null) {
            return;
        }
        String name;
        String idCardNo;
        if (inquiryItem != null) {
            name = inquiryItem.name;
            idCardNo = inquiryItem.personcardNo;
        } else {
            name = treatRecord.name;
            idCardNo = treatRecord.patientPersoncard;
        }
        DoctorApi doctorApi = new DoctorApi();
        doctorApi.submitAttentionTag(name, idCardNo, "1", new ToastCallback<PatientAttentionResponse>(true) {
            @Override
            public boolean showsGenericError() {
                return false;
            }

            @Override
            public void onSuccess(PatientAttentionResponse patientAttentionResponse) {
                super.onSuccess(patientAttentionResponse);
                patientAttention = patientAttentionResponse;
                boolean isVisible = (patientAttentionResponse != null && patientAttentionResponse.abnPsn());
                keyPersonTag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Needs a non-empty card number and a logged-in user with a token. The card number is
     * encrypted with the RSA key from JNIUtils; if encryption throws, the stack trace is printed
     * and the page still opens without that field. The item is serialized to JSON, Base64-encoded,
     * URL-encoded and appended as the last URL segment, then opened in WebViewActivity and a
     * tracking event is recorded.
     */
    protected void openHealthRecord(String personcardNo) {
        if (TextUtils.isEmpty(personcardNo) || AccountManager.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            DialogToastUtils.showShortToast(this, "数据缺失, 无法查看健康档案");
            return;
        }
        ArchiveH5Item archiveItem = new ArchiveH5Item();
        try {
            archiveItem.personcardNo = CryptoUtils.encrypt(personcardNo, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        archiveItem.area = "310106000000";
        archiveItem.accessToken = AccountManager.getInstance().getUser().getToken();

        // JSON text is Base64-encoded here, and the URL encoding at the append step protects
        // characters such as '+', '/' and '=' in the path segment.
        String h5Parames = CryptoUtils.encodeBase64(
                JSON.toJSONString(archiveItem).getBytes());


        WebViewActivity.Builder builder = new WebViewActivity.Builder(this);

        String h5Url = "https://h5.portal.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/";
        h5Url = h5Url + URLEncoder.encode(h5Parames);
        builder.setUrl(h5Url);
        builder.start();

        AccountManager.getInstance().trackEvent("HealthRecordsApp", null);
    }


    /**
     * A loaded case is marked modify and becomes the working caseItem. The server's diagnosis list
     * replaces medicalRecords only when it is non-null; otherwise the empty list from initViews is
     * kept. In audit or view mode the form is then locked, and a null result closes the screen. In
     * the other modes a null result leaves the form blank for new input.
     */
    protected void onCaseLoaded(CaseItem res) {
        if (res != null) {
            caseItem = res;
            caseItem.modify = true;
            List<CaseMedicalRecord> recordList = caseItem.medicalRecordDetails;
            if (recordList != null) {
                medicalRecords = recordList;
            }
            fillFormFromCase();
            if (isAudit || treatRecord != null) {
                //审核 查看详情时不可修改
                lockInputs();
            }
        } else {
            if (isAudit || treatRecord != null) {
                DialogToastUtils.showShortToast(this, "病历数据为空,请稍后重试");
                finish();
            }
        }
    }


    /**
     * 收集用户的输入
     */
    private void collectCaseInput() {
        // Creates caseItem lazily, so a case loaded by onCaseLoaded or imported by onNewIntent
        // keeps its other fields and is updated in place. Every text value is trimmed, so
        // whitespace-only input counts as empty in validateCase.
        if (caseItem == null) {
            caseItem = new CaseItem();
        }

        if (inquiryItem != null) {
            caseItem.isReverse = inquiryItem.isReverse;
        }
        // Only template mode reads the template-name field, whose layout is hidden otherwise.
        if (!TextUtils.isEmpty(templateDoctorId)) {
            caseItem.templateName = templateNameInput.getText().toString().trim();
        }

        caseItem.zs = zsInput.getText().toString().trim();
        caseItem.xbs = xbsInput.getText().toString().trim();
        caseItem.gms = gmsInput.getText().toString().trim();
        caseItem.jws = jwsInput.getText().toString().trim();
        caseItem.tj = physicalExamInput.getText().toString().trim();
        caseItem.jycs = treatmentInput.getText().toString().trim();
        caseItem.memo = remarkInput.getText().toString().trim();
        caseItem.medicalRecordDetails = medicalRecords;
        // treatmentNo is preferred. For example, treatmentNo "" with caseId "C1" gives treatmentId
        // "C1".
        caseItem.treatmentId = !TextUtils.isEmpty(treatmentNo) ? treatmentNo : caseId;
        caseItem.queueNum = inquiryItem != null ? inquiryItem.queueNum : "";
        caseItem.nextVisitDay = furConsultationView.getDayCount();
    }

    /**
     * Audit submissions send only the treatment id, taken from caseId; nothing from the form is
     * included.
     */
    private void prepareDrugSubmit() {
        drugSubmitItem = new CaseDrugSubmitItem();
        drugSubmitItem.treatmentId = caseId;
    }

    //提交/保存前的校验
    private boolean validateCase() {
        // Requires collectCaseInput first, because it reads caseItem. Template mode checks only
        // the template name. Otherwise it checks diagnoses, then each field in a fixed order, and
        // the first failure is the one shown. The minimum of three characters applies only to zs
        // and xbs. For example, zs "ab" is non-empty and has no emoji but has length 2, so
        // 主诉至少输入3个字 is shown.
        String err = null;
        if (!TextUtils.isEmpty(templateDoctorId)) {
            if (TextUtils.isEmpty(caseItem.templateName)) {
                err = "请填写模板名称";
            } else if (EmojiUtils.containsEmoji(caseItem.templateName)) {
                err = "模板名称不可输入表情文字";
            }
        } else if (caseItem.medicalRecordDetails == null || caseItem.medicalRecordDetails.size() == 0) {
            err = "请添加诊断";
        } else if (TextUtils.isEmpty(caseItem.zs)) {
            err = "请输入主诉";
        } else if (EmojiUtils.containsEmoji(caseItem.zs)) {
            err = "主诉不可输入表情文字";
        } else if (caseItem.zs.length() < 3) {
            err = "主诉至少输入3个字";
        } else if (TextUtils.isEmpty(caseItem.xbs)) {
            err = "请输入现病史";
        } else if (EmojiUtils.containsEmoji(caseItem.xbs)) {
            err = "现病史不可输入表情文字";
        } else if (caseItem.xbs.length() < 3) {
            err = "现病史至少输入3个字";
        } else if (TextUtils.isEmpty(caseItem.gms)) {
            err = "请输入过敏史";
        } else if (EmojiUtils.containsEmoji(caseItem.gms)) {
            err = "过敏史不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.jws)) {
            err = "请输入既往史";
        } else if (EmojiUtils.containsEmoji(caseItem.jws)) {
            err = "既往史不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.tj)) {
            err = "请输入体格检查";
        } else if (EmojiUtils.containsEmoji(caseItem.tj)) {
            err = "体格检查不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.memo)) {
            err = "请输入备注";
        } else if (EmojiUtils.containsEmoji(caseItem.memo)) {
            err = "备注不可输入表情文字";
        } else if (TextUtils.isEmpty(caseItem.jycs)) {
            err = "请输入处置措施";
        } else if (EmojiUtils.containsEmoji(caseItem.jycs)) {
            err = "处置措施不可输入表情文字";
        }
        if (err != null) {
            DialogToastUtils.showShortToast(this, err);
            return false;
        }
        return true;
    }

    /**
     * Requires a non-null caseItem. The diagnosis display is rebuilt from caseItem.transToDiagnose
     * rather than from medicalRecords, and it is cleared first so repeated loads do not duplicate
     * rows. The template name is not restored.
     */
    private void fillFormFromCase() {
        zsInput.setText(caseItem.zs);
        xbsInput.setText(caseItem.xbs);
        gmsInput.setText(caseItem.gms);
        jwsInput.setText(caseItem.jws);
        physicalExamInput.setText(caseItem.tj);
        remarkInput.setText(caseItem.memo);
        treatmentInput.setText(caseItem.jycs);
        if (diagnosisList == null) {
            diagnosisList = new ArrayList<>();
        }
        diagnosisList.clear();
        List<DiagnosisItem> list = caseItem.transToDiagnose();
        diagnosisList.addAll(list);
        diagnosisAdapter.notifyDataSetChanged();
        if (furConsultationView != null) {
            furConsultationView.setDayCount(caseItem.nextVisitDay);
        }
    }

    /**
     * Generic error and success messages appear only while the callback's dataLoaded flag is
     * false. On success it posts CaseDoneEvent, opens prescribing with inquiryItem and closes this
     * form; the response parameter shadows the field and is not stored.
     */
    private void submitCase() {
        caseApi.submitCase(caseItem, new ActivityCallback<CaseItem>(this, true) {

            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(CaseItem caseItem) {
                super.onSuccess(caseItem);
                EventBus.getDefault().post(new CaseDoneEvent());
                //提交成功后 进入开处方界面
                startActivity(new Intent(OutPatientCaseActivity.this, TakeMedicineModeActivity.class).putExtra("treatment_info", inquiryItem));
                finish();
            }
        });
    }

    /**
     * Posts CaseTempChangeEvent on success before closing. Messages are gated on dataLoaded in the
     * same way as in submitCase.
     */
    private void saveTempCase() {
        if (caseApi != null) {
            caseApi.saveCaseTemplate(caseItem, new ActivityCallback<Object>(this, true) {
                @Override
                public boolean showsGenericError() {
                    return !dataLoaded;
                }

                @Override
                public boolean showsSuccessMessage() {
                    return !dataLoaded;
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    EventBus.getDefault().post(new CaseTempChangeEvent());
                    finish();
                }
            });
        }
    }

    /**
     * The raw ActivityCallback delivers an Object. On success it posts CaseAuditChangeEvent, plus
     * VideoExitEvent while the running flag is set, and closes the screen.
     */
    private void submitDrugAudit() {
        caseApi.submitPrescription(drugSubmitItem, new ActivityCallback(this, true) {
            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                EventBus.getDefault().post(new CaseAuditChangeEvent());
                if (((BaseApp) BaseApplication.getInstance()).running) {
                    EventBus.getDefault().post(new VideoExitEvent());
                }
                finish();
            }
        });
    }

    /**
     * Acts in onFinish and only when dataLoaded is true, so a failed close leaves the screen and
     * its reason dialog open. "1" is passed through to closeTreatment unchanged.
     */
    private void endCaseWithReason(String reason, String treatmentNo) {
        caseApi.closeTreatment(treatmentNo, "1", reason, new ActivityCallback(this, true) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (dataLoaded) {
                    EventBus.getDefault().post(new CaseDoneEvent());
                    EventBus.getDefault().post(new CaseAuditChangeEvent());
                    if (((BaseApp) BaseApplication.getInstance()).running) {
                        EventBus.getDefault().post(new VideoExitEvent());
                    }
                    finish();
                }
            }
        });
    }


    /**
     * System back goes through the same video-call and unsaved-record checks as the title-bar back
     * button.
     */
    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Runs on the main thread because refreshView updates views and starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaSecurityChangeEvent(CaSecurityChangeEvent event) {
        if (securityChecker != null) {
            securityChecker.reset();
        }
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (securityChecker != null) {
            securityChecker.dispose();
        }
    }

    /**
     * The diagnosis_info extra appends one diagnosis to both the display list and medicalRecords
     * so they stay in step. The case_info extra imports a case: if none is loaded it becomes
     * caseItem; otherwise only the seven text fields are copied onto the existing case.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DiagnosisItem diagnosisItem = (DiagnosisItem) getIntent().getSerializableExtra("diagnosis_info");
        if (diagnosisItem != null) {
            if (diagnosisList != null) {
                diagnosisList.add(diagnosisItem);
                diagnosisAdapter.notifyDataSetChanged();
            }
            // Converted with transToRecord, because medicalRecords holds the submit format while
            // diagnosisList holds the display format.
            medicalRecords.add(diagnosisItem.transToRecord());
        }

        CaseItem item = (CaseItem) getIntent().getSerializableExtra("case_info");
        if (item != null) {
            if (caseItem == null) {
                caseItem = item;
            } else {
                caseItem.zs = item.zs;
                caseItem.xbs = item.xbs;
                caseItem.gms = item.gms;
                caseItem.jws = item.jws;
                caseItem.tj = item.tj;
                caseItem.memo = item.memo;
                caseItem.jycs = item.jycs;
            }
            // An empty or null imported diagnosis list keeps the current medicalRecords unchanged.
            if (item.medicalRecordDetails != null && item.medicalRecordDetails.size() != 0) {
                if (medicalRecords == null) {
                    medicalRecords = new ArrayList<>();
                }
                medicalRecords.clear();
                medicalRecords.addAll(item.medicalRecordDetails);
            }
            fillFormFromCase();
        }
    }

    /**
     * Any audit change closes this screen, including the events posted by submitDrugAudit and
     * endCaseWithReason.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseAuditChangeEvent(CaseAuditChangeEvent event) {
        finish();
    }

    /**
     * treat_record_info is read last, so its id replaces any case_id extra and its card number
     * replaces inquiryItem's.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        caseId = getIntent().getStringExtra("case_id");
        inquiryItem = (InhabitantInquiryItem) getIntent().getSerializableExtra("treatment_info");
        if (inquiryItem != null) {
            treatmentNo = inquiryItem.treatmentNo;
            LogUtils.d("视频问诊流水号: " + treatmentNo);
            cardNo = inquiryItem.personcardNo;
        }
        templateDoctorId = getIntent().getStringExtra("doctor_id");
        isAudit = getIntent().getBooleanExtra("is_audit", false);
        treatRecord = (TreatRecordItem) getIntent().getSerializableExtra("treat_record_info");
        if (treatRecord != null) {
            caseId = treatRecord.id;
            cardNo = treatRecord.patientPersoncard;
        }
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        // For example, an empty caseId with templateDoctorId "d1" gives 新增模板; a non-empty caseId
        // gives 居民病历 whatever the other values are.
        titleBar.setTitle(!TextUtils.isEmpty(caseId) ? "居民病历" : !TextUtils.isEmpty(templateDoctorId) ? "新增模板" : "新增病历");
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit();
            }
        });
    }

    @Override
    protected void initViews() {
        // Template mode hides patient info, imports and the bottom bar, and shows the
        // template-name and save-template controls. A treatRecord view hides more on top of
        // whichever branch ran, including the add-diagnosis entry.
        setContentView(R.layout.activity_outpatient_case);
        LinearLayout userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        LinearLayout tempLayout = (LinearLayout) findViewById(R.id.ll_case_temp);
        templateNameInput = (EditText) findViewById(R.id.et_temp_name);
        LinearLayout importLayout = (LinearLayout) findViewById(R.id.ll_import);
        nameView = (TextView) findViewById(R.id.tv_add_order_name);
        sexView = (TextView) findViewById(R.id.tv_add_order_sex);
        ageView = (TextView) findViewById(R.id.tv_add_order_age);
        archiveView = (TextView) findViewById(R.id.tv_archive);
        importHistoryButton = (Button) findViewById(R.id.btn_import_history);
        importTempButton = (Button) findViewById(R.id.btn_import_temp);
        addDiagnosisView = (TextView) findViewById(R.id.tv_add_diagnosis);
        BaseRecyclerView diagnosisListView = (BaseRecyclerView) findViewById(R.id.rv_diagnosis);
        zsInput = (EditText) findViewById(R.id.et_zs);
        xbsInput = (EditText) findViewById(R.id.et_xbs);
        jwsInput = (EditText) findViewById(R.id.et_jws);
        gmsInput = (EditText) findViewById(R.id.et_gms);
        physicalExamInput = (EditText) findViewById(R.id.et_tgjc);
        remarkInput = (EditText) findViewById(R.id.et_bz);
        treatmentInput = (EditText) findViewById(R.id.et_clcs);
        doneButton = (Button) findViewById(R.id.btn_done);
        onlineMedicineButton = (Button) findViewById(R.id.btn_online_medicine);
        keyPersonTag = (ImageView) findViewById(R.id.iv_key_person_tag);

        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        addTempButton = (Button) findViewById(R.id.btn_add_temp);

        furConsultationView = new CartDayController(findViewById(R.id.ll_fur_consultation));


        // Both lists are created before the adapter, which keeps the diagnosisList reference;
        // onCaseLoaded may later swap medicalRecords for the server's list.
        diagnosisList = new ArrayList<>();
        medicalRecords = new ArrayList<>();
        diagnosisAdapter = new DiagnosisAdapter(this, diagnosisList);
        diagnosisAdapter.setStatus("2");
        diagnosisListView.setAdapter(diagnosisAdapter);

        if (!TextUtils.isEmpty(templateDoctorId)) {
            bottomLayout.setVisibility(View.GONE);
            addTempButton.setVisibility(View.VISIBLE);
            tempLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            importLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            addTempButton.setVisibility(View.GONE);
            tempLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            importLayout.setVisibility(View.VISIBLE);
        }
        // Runs after the template branch, so a treatRecord view hides these sections even in the
        // non-template layout.
        if (treatRecord != null) {
            bottomLayout.setVisibility(View.GONE);
            tempLayout.setVisibility(View.GONE);
            importLayout.setVisibility(View.GONE);
            addDiagnosisView.setVisibility(View.GONE);
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        importHistoryButton.setOnClickListener(this);
        importTempButton.setOnClickListener(this);
        addDiagnosisView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        onlineMedicineButton.setOnClickListener(this);
        addTempButton.setOnClickListener(this);
        archiveView.setOnClickListener(this);
        // Chooses the patient the same way as loadKeyPersonTag; psn_no is added only if the
        // attention request has already returned.
        keyPersonTag.setOnClickListener(view -> {
            if (treatRecord == null && inquiryItem == null) {
                return;
            }
            String name;
            String idCardNo;
            if (this.inquiryItem != null) {
                name = inquiryItem.name;
                idCardNo = inquiryItem.personcardNo;
            } else {
                name = treatRecord.name;
                idCardNo = treatRecord.patientPersoncard;
            }
            InsureOrderPatientInfo patientInfo = new InsureOrderPatientInfo();
            if (patientAttention != null) {
                patientInfo.setPsn_no(patientAttention.psn_no);
            }
            patientInfo.setIdCardNo(idCardNo);
            patientInfo.setPatientName(name);
            Intent intent = new Intent(OutPatientCaseActivity.this, KeyPersonInfoActivity.class)
                    .putExtra("extra_patient_info", patientInfo);
            startActivity(intent);
        });
    }

    /**
     * The dialog is dismissed before either action. Normal end: audit mode submits the
     * prescription; otherwise it collects, validates and submits the case, and a validation
     * failure just shows a toast with the dialog already closed. Abnormal end opens the reason
     * dialog.
     */
    private void showEnsureDiagnosisDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_alert_ensure_diagnosis, null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(this, dialogView);
        dialogView.findViewById(R.id.tv_end).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (isAudit) {
                    prepareDrugSubmit();
                    submitDrugAudit();
                } else {
                    collectCaseInput();
                    if (validateCase()) {
                        submitCase();
                    }
                }
            }
        });
        dialogView.findViewById(R.id.tv_end_abnormally).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                showEndReasonDialog();
            }
        });
    }

    /**
     * 异常关闭
     */
    private void showEndReasonDialog() {
        // The reason must be at least 10 characters after trimming and contain no emoji. For
        // example, "too short" has 9 characters and is rejected. The confirm button does not
        // dismiss the dialog; it stays up until endCaseWithReason finishes the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_diagnosis_end_reason, null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(this, dialogView);
        final EditText reasonEdit = (EditText) dialogView.findViewById(R.id.et_reason);
        dialogView.findViewById(R.id.btn_confirm_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason) || reason.length() < 10) {
                    DialogToastUtils.showShortToast(OutPatientCaseActivity.this, "异常关闭理由至少输入10个字");
                    return;
                }
                if (EmojiUtils.containsEmoji(reason)) {
                    DialogToastUtils.showShortToast(OutPatientCaseActivity.this, "异常关闭理由不能包含表情");
                    return;
                }
                String treatmentNo = OutPatientCaseActivity.this.treatmentNo;
                // Falls back to caseId when there is no video treatment number, matching how
                // collectCaseInput picks treatmentId.
                treatmentNo = TextUtils.isEmpty(treatmentNo) ? caseId : treatmentNo;
                endCaseWithReason(reason, treatmentNo);
            }
        });
        dialogView.findViewById(R.id.btn_confirm_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Cases that build an intent break out to the shared startActivity at the end; every other
     * case returns directly after doing its own work.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_import_history:
                intent = new Intent(this, CaseHistoryActivity.class).putExtra("treatment_id", treatmentNo);
                break;
            case R.id.btn_import_temp:
                // The literal "doctor" is what CaseHistoryActivity receives as doctor_id here; the
                // templateDoctorId field is not used.
                intent = new Intent(this, CaseHistoryActivity.class).putExtra("doctor_id", "doctor");
                break;
            case R.id.tv_add_diagnosis:
                intent = new Intent(this, SearchDiagnosisActivity.class);
                break;
            case R.id.btn_done:
                showEnsureDiagnosisDialog();
                return;
            case R.id.btn_online_medicine:
                // In audit mode prescribing opens directly with caseId; otherwise the case must
                // pass validation and submit, and submitCase's success handler opens prescribing.
                if (isAudit) {
                    intent = new Intent(this, TakeMedicineModeActivity.class)
                            .putExtra("treatment_info", inquiryItem)
                            .putExtra("case_id", caseId);
                    break;
                } else {
                    collectCaseInput();
                    if (validateCase()) {
                        //提交成功后 进入开处方界面
                        submitCase();
                    }
                }
                return;
            case R.id.tv_archive:
                // Uses cardNo from initConfig; openHealthRecord checks it again along with the
                // user token.
                if (!TextUtils.isEmpty(cardNo)) {
                    openHealthRecord(cardNo);
                } else {
                    DialogToastUtils.showShortToast(this, "患者身份证号为空,不可查看健康档案");
                }
                return;
            case R.id.btn_add_temp:
                collectCaseInput();
                if (validateCase()) {
                    saveTempCase();
                }
                return;
            default:
                return;
        }
        startActivity(intent);
    }
}
