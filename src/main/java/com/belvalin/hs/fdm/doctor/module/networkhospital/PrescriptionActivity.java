/*
 * Shows one patient's prescription for a consultation and lets the doctor add, import, edit and
 * submit drug orders, or void the prescription, depending on a status string fetched through
 * DoctorApi. initConfig reads the patient from intent extras: an inquiry item when a new
 * prescription is being written, or a treatment record when an existing one is viewed.
 * initWithState checks that data, creates prescriptionApi and calls loadPrescriptionStatus. Its
 * response sets prescriptionId and prescriptionStatus and decides the bottom button, the title-bar
 * submit action and whether the list in PrescriptionFragment is read-only. Drugs chosen in other
 * screens come back through onNewIntent and are merged into the fragment, with their codes
 * collected in medicineCodes.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.entity.LogisticsFullInfo;
import com.belvalin.hs.g.fdm.doctor.entity.PatientAttentionResponse;
import com.belvalin.hs.g.fdm.doctor.entity.TreatRecordItem;
import com.belvalin.hs.g.fdm.doctor.entity.VisitRecordsList;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionStatusItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaSecurityChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseAuditChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseDoneEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseHandleEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.VideoExitEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.check.CfdSearchCheckActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack.CfdStackActivity;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseApplication;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared state is read by listeners and callbacks in any order, so most fields may still be null
 * or empty when a tap arrives. prescriptionStatus, for example, is null until the first status
 * response.
 */
public class PrescriptionActivity extends BaseActivity {

    protected TextView nameText;
    protected TextView sexText;
    protected TextView ageText;
    /**
     * Owns the editable drug list. Every add, remove, replace and read of prescriptions goes
     * through this fragment rather than through a local list.
     */
    protected PrescriptionFragment adviceFragment;
    protected Button submitButton;
    private LinearLayout logisticsLayout;
    /**
     * Request body for submit and modify. It is replaced by the server copy in
     * loadPrescriptionDetail, so fields not overwritten in submitOrder keep the values loaded from
     * the server.
     */
    protected CaseDrugSubmitItem submitItem;
    private PatientAttentionResponse patientAttention;
    private ImageView keyPersonTag;

    /**
     * Filled by loadHistoryRecords and read by hasHistoryDrugs; the same list is passed whole to
     * RecordHistoryActivity.
     */
    List<VisitRecordsList> visitRecords = new ArrayList<>();
    private InhabitantInquiryItem inquiryItem;
    private TreatRecordItem treatRecordItem;
    /**
     * Key for the status, detail and import requests. It comes from the inquiry item's treatmentNo
     * and falls back to the treatment record's id.
     */
    protected String treatmentId;
    private String caseId;
    /**
     * Defaults to 2 when the extra is absent. It is forwarded to the search screen and sent as the
     * delivery field in string form.
     */
    private int medicineMode;
    protected DoctorApi prescriptionApi;
    /**
     * Stays null until the first onNewIntent creates it, so search intents started before that
     * carry a null medicine_codes extra.
     */
    private List<String> medicineCodes;
    /**
     * Becomes true after the first history request, so later taps on the add button go straight to
     * the search screen without asking about history again.
     */
    private boolean historyLoaded = false;
    private CaSignPresenter caSignPresenter;
    protected String personCardNo;
    /**
     * prescriptionId and prescriptionStatus are set from the status response and reset to empty
     * strings when that response is null or the load fails.
     */
    private String prescriptionId;
    private String prescriptionStatus;
    private Button checkButton;
    private Button stackButton;

    /**
     * When both extras are present, the record's patientCardNo overrides the inquiry's card
     * number, while caseId and treatmentId are only filled from the record if still empty.
     * Example: inquiry treatmentNo "T1", record id "R1" and no case_id extra give treatmentId "T1"
     * and caseId "R1".
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        inquiryItem = (InhabitantInquiryItem) getIntent().getSerializableExtra("treatment_info");
        if (inquiryItem != null) {
            treatmentId = inquiryItem.treatmentNo;
            personCardNo = inquiryItem.personcardNo;
        }
        // The fallback mode is 2 when the caller did not supply one.
        medicineMode = getIntent().getIntExtra("get_medicine_mode", 2);
        caseId = getIntent().getStringExtra("case_id");
        treatRecordItem = (TreatRecordItem) getIntent().getSerializableExtra("treat_record_info");
        if (null != treatRecordItem) {
            personCardNo = treatRecordItem.patientCardNo;
            if (TextUtils.isEmpty(caseId)) {
                caseId = treatRecordItem.id;
            }
            if (TextUtils.isEmpty(treatmentId)) {
                treatmentId = treatRecordItem.id;
            }
        }
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("处方单");
        // The left title button uses the same exit checks as the back key.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_prescription);
        nameText = findViewById(R.id.tv_add_order_name);
        sexText = findViewById(R.id.tv_add_order_sex);
        ageText = findViewById(R.id.tv_add_order_age);

        // commit() only schedules the transaction, so the fragment is attached later rather than
        // when this method returns.
        adviceFragment = new PrescriptionFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ll_care_advice_container, adviceFragment);
        ft.commit();
        submitButton = findViewById(R.id.btn_add);
        logisticsLayout = findViewById(R.id.ll_logistics);
        checkButton = findViewById(R.id.but_add_order_examine);
        stackButton = findViewById(R.id.btn_stack);
        keyPersonTag = findViewById(R.id.iv_key_person_tag);
        // Must run after the findViewById calls above, because it sets listeners on
        // logisticsLayout, checkButton, stackButton and keyPersonTag directly.
        bindListeners();
    }

    /**
     * An empty drug list is rejected with a toast before any request is built.
     */
    private void submitPrescription() {
        if (adviceFragment.getPrescriptions().size() == 0) {
            DialogToastUtils.showShortToast(this, "列表为空，无法提交");
            return;
        }
        submitOrder();
    }

    /**
     * Returns true as soon as one non-null record has a non-empty drugList. A null or empty
     * visitRecords, or records that hold no drugs, give false.
     */
    private boolean hasHistoryDrugs() {
        if (visitRecords == null || visitRecords.size() <= 0)
            return false;
        for (VisitRecordsList record : visitRecords) {
            if (record == null)
                continue;
            if (record.drugList != null && record.drugList.size() > 0) {
                return true;
            }
        }

        return false;
    }


    private void bindListeners() {
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap behaviour depends on the last loaded status. For "10" or "20", the first tap
                // loads history, and that path itself decides between the history prompt and the
                // search screen; later taps open search directly. For "30", the tap asks for
                // confirmation and then voids. Any other status, including null before the first
                // load, does nothing.
                if ("10".equals(prescriptionStatus) ||
                        "20".equals(prescriptionStatus)) {
                    if (!historyLoaded) {
                        loadHistoryRecords();
                    } else {
                        Intent intent = new Intent(PrescriptionActivity.this, SearchAdviceActivity.class);
                        intent.putExtra("get_medicine_mode", medicineMode);
                        // medicineCodes may still be null here, and the receiving screen then gets
                        // no codes.
                        intent.putExtra("medicine_codes", (Serializable) medicineCodes);
                        intent.putExtra("person_card", personCardNo);
                        startActivity(intent);
                    }
                } else if ("30".equals(prescriptionStatus)) {
                    MiscUtils.showAlertDialog(PrescriptionActivity.this, getResources().getString(R.string.network_h_void_notice),
                            getResources().getString(R.string.network_h_void), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cancelPrescription();
                                }
                            }, true);


                }
            }
        });

        findViewById(R.id.btn_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrescriptionActivity.this, MedicineHistoryActivity.class);
                // The import screen is keyed only by treatmentId; its result comes back through
                // onNewIntent as the medicine_list extra.
                intent.putExtra("treatment_id", treatmentId);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_archive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The archive can only be opened with a card number; the check is repeated inside
                // openHealthArchive.
                if (!TextUtils.isEmpty(PrescriptionActivity.this.personCardNo)) {
                    openHealthArchive(PrescriptionActivity.this.personCardNo);
                } else {
                    DialogToastUtils.showShortToast(PrescriptionActivity.this, "患者身份证号为空,不可查看健康档案");
                }
            }
        });

        logisticsLayout.setOnClickListener(view -> showLogistics());
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrescriptionActivity.this, CfdSearchCheckActivity.class);
                startActivity(intent);
            }
        });
        stackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrescriptionActivity.this, CfdStackActivity.class);
                startActivity(intent);
            }
        });
        // Picks name and ID card the same way showPatientInfo does, preferring the inquiry item.
        // psn_no is filled only if the attention response has already arrived.
        keyPersonTag.setOnClickListener(view -> {
            if (treatRecordItem == null && inquiryItem == null) {
                return;
            }
            String interrogationPerson;
            String interrogationIdcard;
            if (inquiryItem != null) {// 新开方
                interrogationPerson = inquiryItem.name;
                interrogationIdcard = inquiryItem.personcardNo;
            } else {// 查看处方
                interrogationPerson = treatRecordItem.name;
                interrogationIdcard = treatRecordItem.patientPersoncard;
            }
            InsureOrderPatientInfo patientInfo = new InsureOrderPatientInfo();
            if (patientAttention != null) {
                patientInfo.setPsn_no(patientAttention.psn_no);
            }
            patientInfo.setIdCardNo(interrogationIdcard);
            patientInfo.setPatientName(interrogationPerson);
            startActivity(new Intent(PrescriptionActivity.this, KeyPersonInfoActivity.class)
                    .putExtra("extra_patient_info", patientInfo)
            );
        });
    }

    /**
     * Sends the patient's name and ID card with the flag "1" and shows the key-person tag only
     * when the response reports abnPsn(). Generic error toasts are switched off, so a failure
     * leaves the tag in its current state silently. It runs on every status load.
     */
    private void showPatientInfo() {
        if (treatRecordItem == null && inquiryItem == null) {
            return;
        }
        String interrogationPerson;
        String interrogationIdcard;
        if (inquiryItem != null) {// 新开方
            interrogationPerson = inquiryItem.name;
            interrogationIdcard = inquiryItem.personcardNo;
        } else {// 查看处方
            interrogationPerson = treatRecordItem.name;
            interrogationIdcard = treatRecordItem.patientPersoncard;
        }
        new DoctorApi().submitAttentionTag(interrogationPerson, interrogationIdcard, "1", new ToastCallback<PatientAttentionResponse>(true) {
            @Override
            public boolean showsGenericError() {
                return false;
            }

            @Override
            public void onSuccess(PatientAttentionResponse response) {
                super.onSuccess(response);
                patientAttention = response;
                boolean abnPsn = response != null && response.abnPsn();
                keyPersonTag.setVisibility(abnPsn ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Queries logistics by the record id, or by an empty string when no record exists. The row is
     * only made visible when isDelivered() holds, and that requires a record.
     */
    private void showLogistics() {
        prescriptionApi.getLogistics(treatRecordItem == null ? "" : treatRecordItem.id, new ActivityCallback<LogisticsFullInfo>(this, true) {
            @Override
            public void onSuccess(LogisticsFullInfo info) {
                super.onSuccess(info);
                if (info == null || info.logistic == null || info.logistic.isEmpty()) {
                    DialogToastUtils.showShortToast(PrescriptionActivity.this, "暂无物流信息");
                    return;
                }
                // Reverses the response list in place before it is handed to the adapter, so rows
                // appear in the opposite of server order.
                Collections.reverse(info.logistic);
                View view = LayoutInflater.from(PrescriptionActivity.this).inflate(R.layout.layout_logistics, null);
                Dialog logisticsDialog = DialogToastUtils.showBottomDialog(PrescriptionActivity.this, view, true);
                BaseRecyclerView rvLogistics = view.findViewById(R.id.rv_logistics);
                LogisticsAdapter adapter = new LogisticsAdapter(PrescriptionActivity.this, info.logistic);
                rvLogistics.setAdapter(adapter);
                view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                    if (logisticsDialog.isShowing()) {
                        logisticsDialog.dismiss();
                    }
                });
            }
        });
    }


    private void loadHistoryRecords() {
        String inquiryIdcard = personCardNo;
        // While BaseApp.rootCheckIgnored is set, one fixed card number is swapped for another
        // fixed one before the request.
        if (BaseApp.rootCheckIgnored && "100000199001010011".equals(inquiryIdcard)) {
            inquiryIdcard = "100000199001010022";
        }
        prescriptionApi.listVisitRecords(inquiryIdcard,
                new ActivityCallback<VisitRecordsList>(this, true) {
                    @Override
                    public void onListLoaded(List<VisitRecordsList> list) {
                        // Replaces the list rather than appending, so repeated loads do not
                        // duplicate records.
                        super.onListLoaded(list);
                        visitRecords.clear();
                        visitRecords.addAll(list);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // historyLoaded is set in onFinish rather than in onListLoaded, so it is
                        // set however the request ends, and the next tap skips this request.
                        historyLoaded = true;
                        if (hasHistoryDrugs()) {
                            MiscUtils.showAlertDialog(PrescriptionActivity.this,
                                    "该患者有7日内的历史医嘱，是否需要查看",
                                    "查看", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(PrescriptionActivity.this, RecordHistoryActivity.class);
                                            // The whole visitRecords list is sent along with the
                                            // name shown in the header.
                                            intent.putExtra("drug_list", (Serializable) visitRecords);
                                            intent.putExtra("hz_name", nameText.getText().toString());
                                            startActivity(intent);
                                        }
                                    }, true);
                        } else {
                            Intent intent = new Intent(PrescriptionActivity.this, SearchAdviceActivity.class);
                            intent.putExtra("get_medicine_mode", medicineMode);
                            intent.putExtra("medicine_codes", (Serializable) medicineCodes);
                            intent.putExtra("person_card", personCardNo);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * True only for a record whose distributionType is "2" and whose payment status is the "paid"
     * text. It controls whether the logistics row is shown.
     */
    private boolean isDelivered() {
        return treatRecordItem != null
                && "2".equals(treatRecordItem.distributionType)
                && "已支付".equals(treatRecordItem.prescriptionPayStatus);
    }

    /**
     * Needs prescriptionId from the status response. On success it posts CaseHandleEvent and
     * reloads the status with type "1". If the new status is "10", that reload offers to write a
     * new prescription; otherwise it shows a toast and closes.
     */
    private void cancelPrescription() {
        if (TextUtils.isEmpty(prescriptionId)) {
            DialogToastUtils.showShortToast(this, "处方id缺失,无法作废处方");
            return;
        }
        prescriptionApi.cancelPrescription(prescriptionId, new ActivityCallback(PrescriptionActivity.this) {
            @Override
            public boolean showsGenericError() {
                // Generic error display is enabled only while the callback's dataLoaded flag is
                // still false.
                return !dataLoaded;
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                EventBus.getDefault().post(new CaseHandleEvent());
                loadPrescriptionStatus("1");

            }
        });
    }

    /**
     * Fills the header from whichever extra is present, preferring the inquiry item. Gender "1"
     * shows as male and "2" as female; anything else shows blank. Only the inquiry path derives
     * age from the birthday when no age text is present.
     */
    private void initViewsDummy() {
        if (inquiryItem != null) {
            nameText.setText(inquiryItem.name);
            // Age order: the age field if non-empty; otherwise birthdayToAge, but only when
            // birthdayToAgeText gives non-empty text; otherwise blank.
            ageText.setText(!TextUtils.isEmpty(inquiryItem.age)
                    ? String.format("%s", inquiryItem.age)
                    : !TextUtils.isEmpty(MiscUtils.birthdayToAgeText(inquiryItem.birth))
                    ? MiscUtils.birthdayToAge(inquiryItem.birth, false) : "");
            sexText.setText(!TextUtils.isEmpty(inquiryItem.gender)
                    ? "1".equals(inquiryItem.gender) ? "男"
                    : "2".equals(inquiryItem.gender) ? "女" : ""
                    : "");
        } else if (treatRecordItem != null) {
            nameText.setText(treatRecordItem.name);
            ageText.setText(!TextUtils.isEmpty(treatRecordItem.age)
                    ? String.format("%s", treatRecordItem.age) : "");
            sexText.setText(!TextUtils.isEmpty(treatRecordItem.gender)
                    ? "1".equals(treatRecordItem.gender) ? "男"
                    : "2".equals(treatRecordItem.gender) ? "女" : ""
                    : "");
        } else {
            return;
        }

    }

    /**
     * Reuses the server-loaded submitItem when one exists and overwrites only fee, details,
     * delivery and treatmentId. Example: medicineMode 2 gives delivery "2".
     */
    private void submitOrder() {
        if (null == submitItem) {
            submitItem = new CaseDrugSubmitItem();
        }
        submitItem.fee = adviceFragment.getTotalText();
        submitItem.prescriptionDetails = adviceFragment.getPrescriptions();
        submitItem.delivery = String.valueOf(medicineMode);
        submitItem.treatmentId = treatmentId;
        // Passing null leaves any caSign already on submitItem unchanged.
        submitWithCaSign(null);
    }

    /**
     * Status "10" sends a new submission and status "20" sends a modification. Any other status
     * sends nothing. On success the fragment list is cleared, CaseDoneEvent or
     * CaseAuditChangeEvent is posted, the inquiry list screen is opened and this screen closes.
     */
    private void submitWithCaSign(MKeyApiResult result) {
        if (null != result) {
            // The signature is copied only when a result is supplied.
            submitItem.caSign = result.getData();
        }
        if ("10".equals(prescriptionStatus)) {
            prescriptionApi.submitPrescription(submitItem, new ActivityCallback(this, true) {
                @Override
                public boolean shouldShowLoading() {
                    // The loading indicator is shown only while the callback's dataLoaded flag is
                    // false.
                    return !dataLoaded;
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    adviceFragment.clearPrescriptions();
                    EventBus.getDefault().post(new CaseDoneEvent());
                    startActivity(new Intent(PrescriptionActivity.this, InhabitantInquiryActivity.class));
                    finish();
                }
            });
        } else if ("20".equals(prescriptionStatus)) {//编辑处方单
            prescriptionApi.modifyPrescription(submitItem, new ActivityCallback(this, true) {
                @Override
                public boolean shouldShowLoading() {
                    return !dataLoaded;
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    adviceFragment.clearPrescriptions();
                    EventBus.getDefault().post(new CaseAuditChangeEvent());
                    startActivity(new Intent(PrescriptionActivity.this, InhabitantInquiryActivity.class));
                    finish();

                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        confirmExit();
    }


    /**
     * Exit is refused while the app's running flag is set, which the toast ties to an active video
     * call. A new prescription (no record) asks for confirmation; the wording depends on whether
     * the list is empty and whether caseId is set. Viewing an existing record closes at once.
     */
    protected void confirmExit() {
        if (((BaseApp) BaseApplication.getInstance()).running) {
            DialogToastUtils.showShortToast(this, "正在视频聊天中，请先关闭视频后再退出");
            return;
        }
        if (treatRecordItem == null) {
            if (adviceFragment.getPrescriptions().size() == 0) {
                DialogToastUtils.showConfirmDialog2(this, TextUtils.isEmpty(caseId) ? "线上开方未完成, 确定退出?" : "开方未完成, 确认退出?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                DialogToastUtils.showConfirmDialog(this, "提示", "新增医嘱尚未提交,确定返回 ? ", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, "取消", null);
            }
        } else {
            finish();
        }

    }

    /**
     * The presenter is reset before the reload so the next status load starts from a cleared
     * signing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaSecurityChangeEvent(CaSecurityChangeEvent event) {
        if (null != caSignPresenter) {
            caSignPresenter.reset();
        }
        // reload data
        loadPrescriptionStatus("0");
    }

    /**
     * If the running flag is still set when the screen is destroyed, VideoExitEvent is posted so
     * the call side can react.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != caSignPresenter) {
            caSignPresenter.dispose();
        }
        if (((BaseApp) BaseApplication.getInstance()).running) {
            EventBus.getDefault().post(new VideoExitEvent());
        }
    }

    @Override
    protected void initWithState(Bundle bs) {
        // With rootCheckIgnored, an empty inquiry item and a fixed treatment id are injected so
        // the data check below passes.
        if (BaseApp.rootCheckIgnored) {
            inquiryItem = new InhabitantInquiryItem();
            treatmentId = "11111";
        }
        // Closes the screen unless there is a treatment record, or an inquiry item with a
        // non-empty treatmentId.
        if ((inquiryItem == null || TextUtils.isEmpty(treatmentId)) && treatRecordItem == null) {
            DialogToastUtils.showShortToast(this, "数据缺失,请稍后重试");
            finish();
            return;
        }
        // prescriptionApi is created only here, after the data check; every request method relies
        // on it.
        prescriptionApi = new DoctorApi();
        logisticsLayout.setVisibility(isDelivered() ? View.VISIBLE : View.GONE);
        initViewsDummy();
        loadPrescriptionStatus("0");
    }

    /**
     * Requires a card number and a logged-in user with a token. The card is RSA-encrypted with the
     * key from JNIUtils, packed with the area and token into JSON, encoded by CryptoUtils,
     * URL-encoded and appended to the page path opened in WebViewActivity.
     */
    protected void openHealthArchive(String archiveCard) {
        if (!TextUtils.isEmpty(archiveCard)
                && AccountManager.getInstance().getUser() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            ArchiveH5Item archiveH5Item = new ArchiveH5Item();
            try {
                archiveH5Item.personcardNo = CryptoUtils.encryptRsa(archiveCard, JNIUtils.getRSAKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            archiveH5Item.area = "310106000000";
            archiveH5Item.accessToken = AccountManager.getInstance().getUser().getToken();

            String encryptKey = CryptoUtils.encode(JSON.toJSONString(archiveH5Item).getBytes());
            WebViewActivity.Builder builder = new WebViewActivity.Builder(PrescriptionActivity.this);
            builder.setUrl("https://archive.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(encryptKey));
            builder.start();
        } else {
            DialogToastUtils.showShortToast(this, "数据缺失, 无法查看健康档案");
        }
    }

    /**
     * On failure the list is cleared. On success a non-null result replaces submitItem and refills
     * the fragment, and a null result leaves both unchanged.
     */
    protected void loadPrescriptionDetail() {
        if (TextUtils.isEmpty(treatmentId)) {
            DialogToastUtils.showShortToast(this, "数据缺失,请稍后重试");
            return;
        }
        prescriptionApi.getPrescriptionByTreatment(treatmentId, new ToastCallback<CaseDrugSubmitItem>(true) {
            @Override
            public boolean shouldShowLoading() {
                return !dataLoaded;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                adviceFragment.clearPrescriptions();
            }

            @Override
            public void onSuccess(CaseDrugSubmitItem data) {
                super.onSuccess(data);
                if (data != null) {
                    submitItem = data;
                    fillPrescriptionDetails();
                }
            }

            // Closes the loading dialog that loadPrescriptionStatus leaves open for statuses other
            // than empty, "0", "10" and "50".
            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    DialogToastUtils.dismissLoadingDialog(PrescriptionActivity.this);
                }
            }
        });
    }

    /**
     * Shows the server's list with the flag true, while addDrugItems passes false for items picked
     * in other screens.
     */
    protected void fillPrescriptionDetails() {
        adviceFragment.setPrescriptions(submitItem.prescriptionDetails, true);
    }

    protected void addDrugItems(List<CaseDrugSubmitItem.PrescriptionsBean> items) {
        adviceFragment.setPrescriptions(items, false);
    }

    /**
     * True removes the item and drops one occurrence of its code from medicineCodes; false adds
     * the item and leaves the codes to the caller. Callers in this class pass only false.
     * List.remove drops the first match only, so codes [A, A] become [A].
     */
    protected void modifyDrugItem(boolean isNewOrder, CaseDrugSubmitItem.PrescriptionsBean medicineItem) {
        if (isNewOrder) {
            adviceFragment.removePrescription(medicineItem);
            if (null != medicineCodes && medicineCodes.size() != 0) {
                if (medicineItem != null && !TextUtils.isEmpty(medicineItem.medicineCode) && medicineCodes.contains(medicineItem.medicineCode)) {
                    medicineCodes.remove(medicineItem.medicineCode);
                }
            }
        } else {
            adviceFragment.addPrescription(medicineItem);
        }
    }

    /**
     * Used for items coming back with modifierFlag set, so an existing entry is replaced rather
     * than added.
     */
    private void editDrugItem(CaseDrugSubmitItem.PrescriptionsBean medicineItem) {
        adviceFragment.replacePrescription(medicineItem);
    }

    /**
     * type "0" is used for the first load and for reloads, and loads details when the response
     * asks for them. type "1" follows voiding and offers a new prescription. Each call also
     * triggers showPatientInfo.
     */
    private void loadPrescriptionStatus(final String type) {
        prescriptionApi.getPrescriptionStatus(treatmentId, new ToastCallback<PrescriptionStatusItem>(true) {
            @Override
            public boolean shouldShowLoading() {
                return !dataLoaded;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Clearing actions on failure ensures no submit action survives from an earlier
                // successful load.
                titleBar.removeAllActions();

            }

            @Override
            public void onSuccess(PrescriptionStatusItem data) {
                super.onSuccess(data);
                // Cleared before being rebuilt, so repeated loads do not stack several submit
                // actions.
                titleBar.removeAllActions();
                if (data != null) {
                    prescriptionId = data.prescriptionId;
                    prescriptionStatus = data.status;
                    // Status 30 makes the bottom button a void action and the list read-only.
                    // Statuses 10 and 20 give an add button, an editable list and a submit
                    // action.
                    if ("30".equals(data.status)) {
                        submitButton.setText("作废");
                        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                        adviceFragment.setReadOnly(true);
                    } else if ("20".equals(data.status) ||
                            "10".equals(data.status)
                    ) {
                        submitButton.setText("新增医嘱");
                        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                        adviceFragment.setReadOnly(false);
                        titleBar.addAction(new TitleBar.TitleBarAction("提交") {
                            @Override
                            public void performAction(View view) {
                                submitPrescription();
                            }
                        });
                    } else if ("0".equals(data.status) ||
                            "40".equals(data.status) ||
                            "50".equals(data.status)) {
                        adviceFragment.setReadOnly(true);
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                        titleBar.removeAllActions();
                        if ("0".equals(data.status) && !TextUtils.isEmpty(data.noticeMsg)) {
                            MiscUtils.showAlertDialog(PrescriptionActivity.this, data.noticeMsg,
                                    "知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PrescriptionActivity.this.finish();
                                        }
                                    });

                        } else if ("50".equals(prescriptionStatus)) {
                            DialogToastUtils.showToast(PrescriptionActivity.this, "当前问诊无处方且非当天问诊,无法查看处方");
                            PrescriptionActivity.this.finish();
                        }
                    } else {
                        // Any status not handled above closes the screen.
                        DialogToastUtils.showToast(PrescriptionActivity.this, "非法处方状态");
                        PrescriptionActivity.this.finish();
                    }
                    if ("1".equals(type)) {
                        // After voiding, only a new status of "10" lets the doctor start again;
                        // the second button closes the screen.
                        if ("10".equals(data.status)) {
                            MiscUtils.showConfirmDialog(PrescriptionActivity.this, getResources().getString(R.string.network_h_re_notice),
                                    getResources().getString(R.string.network_h_re), "不开具", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(PrescriptionActivity.this, SearchAdviceActivity.class);
                                            intent.putExtra("get_medicine_mode", medicineMode);
                                            intent.putExtra("medicine_codes", (Serializable) medicineCodes);
                                            intent.putExtra("person_card", personCardNo);
                                            startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PrescriptionActivity.this.finish();
                                        }
                                    }, true);
                        } else {
                            DialogToastUtils.showToast(PrescriptionActivity.this, "数据加载失败,请稍后重试");
                            PrescriptionActivity.this.finish();
                        }
                    } else {
                        // The detail request is made only when the response says so.
                        if (data.shouldLoadDetail()) {// Load Details
                            loadPrescriptionDetail();
                        }
                    }
                } else {
                    prescriptionId = "";
                    prescriptionStatus = "";
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is skipped while finishing. The bottom bar is hidden until
                // the response decides whether to show it.
                if (!isFinishing()) {
                    DialogToastUtils.showLoadingDialog(PrescriptionActivity.this, "");
                }
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When dataLoaded is still false at finish, the id and status are reset and the
                // bottom bar hidden; with rootCheckIgnored the bar is shown instead.
                if (!dataLoaded) {
                    prescriptionId = "";
                    prescriptionStatus = "";
                    findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    if (BaseApp.rootCheckIgnored) {
                        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                    }
                }
                // The loading dialog is closed here only for these statuses; for the others it
                // stays open until loadPrescriptionDetail finishes.
                if (TextUtils.isEmpty(prescriptionStatus) ||
                        "0".equals(prescriptionStatus) ||
                        "10".equals(prescriptionStatus) ||
                        "50".equals(prescriptionStatus)
                ) {
                    if (!isFinishing()) {
                        DialogToastUtils.dismissLoadingDialog(PrescriptionActivity.this);
                    }
                }
            }
        });
        // Runs as soon as the status request is issued, without waiting for its response.
        showPatientInfo();
    }

    /**
     * One intent may carry any mix of the four extras cfd_check, cfd_stack, advice_info and
     * medicine_list, and each is handled on its own in this order. medicineCodes is created first
     * because every branch but the stack one appends to it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == medicineCodes) {
            medicineCodes = new ArrayList<>();
        }
        CaseDrugSubmitItem.PrescriptionsBean checkCommodity = (CaseDrugSubmitItem.PrescriptionsBean) intent.getSerializableExtra("cfd_check");
        // A check item is added only when modifierFlag is false; a flagged one is ignored here.
        if (checkCommodity != null && !checkCommodity.modifierFlag) {
            DialogToastUtils.showShortToast(this, "添加成功");
            modifyDrugItem(false, checkCommodity);
            medicineCodes.add(checkCommodity.medicineCode);
        }
        List<CaseDrugSubmitItem.PrescriptionsBean> stackCommodityList = (List<CaseDrugSubmitItem.PrescriptionsBean>) intent.getSerializableExtra("cfd_stack");
        if (stackCommodityList != null && stackCommodityList.size() != 0) {
            // Only the first element's flag decides the toast, but the whole list is added either
            // way, and no codes from it are recorded.
            CaseDrugSubmitItem.PrescriptionsBean checkCommodity1 = stackCommodityList.get(0);
            if (!checkCommodity1.modifierFlag) {
                DialogToastUtils.showShortToast(this, "添加成功");
            }
            addDrugItems(stackCommodityList);
        }
        CaseDrugSubmitItem.PrescriptionsBean medicineItem = (CaseDrugSubmitItem.PrescriptionsBean) intent.getSerializableExtra("advice_info");
        // Without modifierFlag, the item is new: it is added and its code recorded. With the flag,
        // it replaces the matching entry and no code is added.
        if (null != medicineItem) {
            if (!medicineItem.modifierFlag) {
                DialogToastUtils.showShortToast(this, "添加成功");
                modifyDrugItem(false, medicineItem);
                // add
                medicineCodes.add(medicineItem.medicineCode);
            } else {// modify
                DialogToastUtils.showShortToast(this, "修改成功");
                editDrugItem(medicineItem);
            }

        }
        List<CaseDrugSubmitItem.PrescriptionsBean> list = null;
        // Failed casts are logged and the list stays null, which the check below treats as nothing
        // to import.
        try {
            list = (List<CaseDrugSubmitItem.PrescriptionsBean>) intent.getSerializableExtra("medicine_list");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("确认导入医嘱, cast 报错 PrescriptionActivity");

        }

        if (list == null || list.size() == 0) {
        } else {
            DialogToastUtils.showShortToast(this, "导入成功");
            addDrugItems(list);
            // One code is recorded for each imported item; duplicates are not filtered.
            for (CaseDrugSubmitItem.PrescriptionsBean prescriptionsBean : list) {
                medicineCodes.add(prescriptionsBean.medicineCode);
            }
        }

    }
}
