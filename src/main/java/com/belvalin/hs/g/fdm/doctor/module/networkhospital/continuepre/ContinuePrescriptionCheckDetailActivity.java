/*
 * Shows one continued-prescription request for a doctor to review and lets them refuse or adopt
 * it. A treatment id from the launching intent drives a detail request; the result is bound into a
 * patient view holder and then used for a second request that decides whether the key-person tag
 * is shown. Before refusing or adopting, and on every resume, the server countdown is queried
 * again. Status "2" keeps the review open and runs the on-screen timer; any other status, a null
 * response or a failed request hides the controls and reports the status change. The fields below
 * are filled by these callbacks and read by the click handlers, which allow for them still being
 * null.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePrescriptionInfo;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.entity.PatientAttentionResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.ContinuePrescriptionCountDownInfo;
import com.belvalin.hs.g.fdm.doctor.entity.event.ContinuePreFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.KeyPersonInfoActivity;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.view.CountDownTextView;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import java.net.URLEncoder;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.N)
public class ContinuePrescriptionCheckDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayoutCompat countDownLayout;
    private CountDownTextView countDownText;
    private LinearLayout operationLayout;
    private ImageView keyPersonTag;
    private PatientInfoViewHolder contentHolder;
    /**
     * Summary passed in by the caller, possibly null. Only its treatmentId is used, for both the
     * detail and countdown requests, with an empty string sent when it is missing.
     */
    private ContinuePrescriptionInfo prescriptionInfo;
    /**
     * Null until loadDetail succeeds. Clicks made before then forward null to the next screens or
     * use empty strings in its place.
     */
    private ContinuePreDetailInfo detailInfo;
    /**
     * Set by loadPatientAttention and read only for psn_no when the key-person tag is tapped.
     */
    private PatientAttentionResponse attentionResponse;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        prescriptionInfo = (ContinuePrescriptionInfo) getIntent().getSerializableExtra("extra_cp_info");
        // The lookup needs the layout set in initViews to be in place already; loadDetail then
        // binds into this holder.
        contentHolder = new PatientInfoViewHolder(findViewById(R.id.ll_continue_pre_content));
        loadDetail();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("续方详情");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_continue_pre_detail);
        findViewById(R.id.ll_cp_archive).setOnClickListener(this);
        findViewById(R.id.ll_cp_case_his).setOnClickListener(this);
        findViewById(R.id.ll_cp_pre).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_adopt).setOnClickListener(this);
        countDownLayout = findViewById(R.id.ll_count_down);
        countDownText = findViewById(R.id.tv_time_count);
        operationLayout = findViewById(R.id.ll_operation);
        keyPersonTag = findViewById(R.id.iv_key_person_tag);
        // The tag only becomes visible after an abnormal attention result, but the listener still
        // checks both responses and fills only the fields whose source has loaded.
        keyPersonTag.setOnClickListener(v -> {
            InsureOrderPatientInfo patientInfo = new InsureOrderPatientInfo();
            if (attentionResponse != null) {
                patientInfo.setPsn_no(attentionResponse.psn_no);
            }
            if (detailInfo != null) {
                patientInfo.setIdCardNo(detailInfo.patientIdentityNo);
                patientInfo.setPatientName(detailInfo.patientName);
            }
            startActivity(new Intent(this, KeyPersonInfoActivity.class).putExtra("extra_patient_info", patientInfo));
        });
    }

    private void loadDetail() {
        // The ViewGroupCallback is given this activity and true; on success the response is stored
        // before showDetail reads it.
        new DoctorApi().getRepeatPrescriptionDetail(prescriptionInfo == null ? "" : prescriptionInfo.treatmentId, new ViewGroupCallback<ContinuePreDetailInfo>(this, true) {
            @Override
            public void onSuccess(ContinuePreDetailInfo response) {
                super.onSuccess(response);
                ContinuePrescriptionCheckDetailActivity.this.detailInfo = response;
                showDetail();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // Retrying issues the same request again with a new callback, so a later success
                // still runs showDetail.
                loadDetail();
            }
        });
    }

    private void showDetail() {
        contentHolder.bind(detailInfo);
        // Chained after binding so the attention request gets the name and id from the loaded
        // detail, not from the summary.
        loadPatientAttention();
    }

    private void loadPatientAttention() {
        if (detailInfo == null) {
            return;
        }
        new DoctorApi().submitAttentionTag(detailInfo.patientName, detailInfo.patientIdentityNo, "1", new ToastCallback<PatientAttentionResponse>(true) {
            @Override
            public void onSuccess(PatientAttentionResponse response) {
                super.onSuccess(response);
                ContinuePrescriptionCheckDetailActivity.this.attentionResponse = response;
                // A null response counts as not abnormal, so the tag is hidden rather than left in
                // its layout state.
                boolean abnormal = response != null && response.abnPsn();
                ContinuePrescriptionCheckDetailActivity.this.keyPersonTag.setVisibility(abnormal ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean showsGenericError() {
                // Errors from this secondary lookup are not shown; the tag then keeps whatever
                // visibility it already had.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cp_archive:
                openHealthArchive(detailInfo == null ? "" : detailInfo.patientIdentityNo);
                break;
            case R.id.ll_cp_case_his:
                startActivity(new Intent(this, CpOutPatientCaseActivity.class).
                        putExtra("extra_treatment_info", detailInfo));
                break;
            case R.id.ll_cp_pre:
                startActivity(new Intent(this, CpPrescriptionActivity.class).
                        putExtra("extra_treatment_info", detailInfo));
                break;
            case R.id.btn_refuse:
                // Refusal is re-checked against the server first, so a request whose status
                // changed while on screen is not opened for refusal.
                checkCountDown(adoptable -> {
                    if (adoptable) {
                        startActivity(new Intent(this, CheckRefusedActivity.class).
                                putExtra("extra_cp_id", detailInfo == null ? "" : detailInfo.treatmentId));
                    } else {
                        showStatusChanged();
                    }
                });
                break;
            case R.id.btn_adopt:
                checkCountDown(adoptable -> {
                    if (adoptable) {
                        adopt();
                    } else {
                        showStatusChanged();
                    }
                });
                break;
        }
    }

    private void adopt() {
        // The whole detail object is sent as the adoption payload.
        new DoctorApi().adoptContinuePrescription(detailInfo, new ActivityCallback<String>(this, true) {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs whether or not the request worked, so the finish screen opens only
                // when dataLoaded shows a response arrived. The detail is passed under the
                // "extra_cp_id" key.
                if (dataLoaded) {
                    startActivity(new Intent(ContinuePrescriptionCheckDetailActivity.this,
                            ContinuePrescriptionFinishActivity.class).putExtra("extra_cp_id", detailInfo));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContinuePreFinishEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("取消倒计时");
        // Stops the timer while the screen is hidden; onResume fetches a fresh remaining time from
        // the server instead of resuming this one.
        countDownText.stop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("开始倒计时");
        // On resume only the negative case matters: status "2" has already shown and restarted the
        // countdown inside checkCountDown.
        checkCountDown(countDownEnabled -> {
            if (!countDownEnabled) {
                showStatusChanged();
            }
        });
    }

    private void showStatusChanged() {
        // Hides the refuse and adopt buttons and the timer so no further action can be taken on a
        // request whose status has changed.
        operationLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        countDownText.stop();
        // Tells any EventBus subscribers to ContinuePreFinishEvent, such as onEvent above, that
        // this review is over.
        EventBus.getDefault().post(new ContinuePreFinishEvent());
        MiscUtils.showCancelableAlertDialog(this, false, "当前续方状态已变更", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContinuePrescriptionCheckDetailActivity.this, ContinuePrescriptionListActivity.class));
            }
        });
    }

    private void openHealthArchive(String idCardNo) {
        // Both an identity number and a logged-in user with a non-empty token are needed, since
        // the token goes into the archive request.
        if (TextUtils.isEmpty(idCardNo) || AccountManager.getInstance().getUser() == null
                || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            DialogToastUtils.showToast(this, "数据缺失, 无法查看健康档案");
            return;
        }

        ArchiveH5Item param = new ArchiveH5Item();
        try {
            param.personcardNo = CryptoUtils.rsaEncrypt(idCardNo, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.area = "310106000000";
        param.accessToken = AccountManager.getInstance().getUser().getToken();
        // The parameters are turned into JSON, then Base64. The result is URL-encoded below
        // because Base64 can contain characters such as '+', '/' and '=' that would break the URL
        // path.
        String archiveParam = CryptoUtils.base64Encode(JSON.toJSONString(param).getBytes());
        new WebViewActivity.Builder(this)
                .setUrl("https://wechat.health-archive.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/"
                + URLEncoder.encode(archiveParam))
                .start();
    }

    private void checkCountDown(Consumer<Boolean> adoptable) {
        // The callback passed in is told whether the request can still be acted on. For example,
        // status "2" with remainSeconds "90" shows the countdown, passes true, and starts the
        // timer at 90.
        new DoctorApi().getContinuePreCountDown(prescriptionInfo == null ? "" : prescriptionInfo.treatmentId, new ActivityCallback<ContinuePrescriptionCountDownInfo>(this, true) {
            @Override
            public void onSuccess(ContinuePrescriptionCountDownInfo response) {
                super.onSuccess(response);
                if (response != null
                        && "2".equals(response.status)) {
                    countDownLayout.setVisibility(View.VISIBLE);
                    adoptable.accept(true);
                    // A non-numeric remainSeconds still counts as adoptable; only the timer is
                    // skipped, so Integer.parseInt never sees bad input.
                    if (EmojiUtils.isNumeric(response.remainSeconds)) {
                        countDownText.start(Integer.parseInt(response.remainSeconds));
                    }
                } else {
                    adoptable.accept(false);
                }
            }

            @Override
            public boolean showsGenericError() {
                // A generic error is shown only while dataLoaded is still false, meaning no
                // countdown response has arrived on this callback.
                return !dataLoaded;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // A failed check counts as not adoptable. This routes refuse, adopt and resume
                // into showStatusChanged rather than letting the doctor act on an unknown status.
                adoptable.accept(false);
            }
        });
    }
}
