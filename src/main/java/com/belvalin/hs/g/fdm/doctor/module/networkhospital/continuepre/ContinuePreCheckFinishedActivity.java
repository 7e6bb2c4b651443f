/*
 * Shows the detail of one repeat prescription and links to the patient's health archive, case
 * history and prescription screens. initWithState takes the ContinuePrescriptionInfo extra, wraps
 * the content layout in a PatientInfoViewHolder and loads the detail by treatmentId. The loaded
 * ContinuePreDetailInfo is kept in detailInfo, which rendering and all three click targets share.
 * The archive link builds an encoded payload from the patient's encrypted ID number and the user's
 * token and opens it in WebViewActivity.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePrescriptionInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;

import app.net.callback.ViewGroupCallback;

import java.net.URLEncoder;

public class ContinuePreCheckFinishedActivity extends BaseActivity implements View.OnClickListener {

    private ContinuePrescriptionInfo prescriptionInfo;
    private ContinuePreDetailInfo detailInfo;
    private PatientInfoViewHolder contentView;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        prescriptionInfo = (ContinuePrescriptionInfo) getIntent().getSerializableExtra("extra_cp_info");
        // Looks up the content layout that setContentView in initViews provides, so this depends
        // on initViews having run first.
        contentView = new PatientInfoViewHolder(findViewById(R.id.ll_continue_pre_content));
        loadDetail();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("续方详情");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_continue_pre_passed_detail);
        findViewById(R.id.ll_cp_archive).setOnClickListener(this);
        findViewById(R.id.ll_cp_case_his).setOnClickListener(this);
        findViewById(R.id.ll_cp_pre).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two screen links leave the switch with an intent; the archive link and unknown
        // ids return early.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_cp_archive:
                // Before the detail arrives, detailInfo is null, and the empty ID makes
                // openArchive show its missing-data toast.
                openArchive(detailInfo == null ? "" : detailInfo.patientIdentityNo);
                return;
            case R.id.ll_cp_case_his:
                intent = new Intent(this, CpOutPatientCaseActivity.class);
                break;
            case R.id.ll_cp_pre:
                intent = new Intent(this, CpPrescriptionActivity.class);
                break;
            default:
                return;
        }
        // Both screens get the whole detailInfo under the same key; if the detail has not loaded
        // yet, this extra is null.
        startActivity(intent.putExtra("extra_treatment_info", detailInfo));
    }

    private void loadDetail() {
        // A missing prescriptionInfo sends an empty treatmentId rather than skipping the request.
        new DoctorApi().getRepeatPrescriptionDetail(prescriptionInfo == null ? "" : prescriptionInfo.treatmentId, new ViewGroupCallback<ContinuePreDetailInfo>(this, true) {

            @Override
            public void onSuccess(ContinuePreDetailInfo data) {
                super.onSuccess(data);
                detailInfo = data;
                renderDetail();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // Retry runs the whole request again with the same treatmentId.
                loadDetail();
            }
        });
    }

    private void renderDetail() {
        contentView.bind(detailInfo);
    }

    private void openArchive(String idCard) {
        // All three are needed: the ID number to encrypt, plus a logged-in user with a token for
        // accessToken.
        if (TextUtils.isEmpty(idCard) || AccountManager.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            DialogToastUtils.showShortToast(this, "数据缺失, 无法查看健康档案");
            return;
        }

        ArchiveH5Item item = new ArchiveH5Item();
        try {
            // The ID number is encrypted with the key from JNIUtils.getRSAKey before it goes into
            // the payload.
            item.personcardNo = CryptoUtils.encrypt(idCard, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.area = "310106000000";
        item.accessToken = AccountManager.getInstance().getUser().getToken();

        // The item is serialised to JSON, encoded with CryptoUtils.encode and then URL-encoded, so
        // it can sit as the last path segment of the archive page address.
        String text = JSON.toJSONString(item);
        String data = CryptoUtils.encode(text.getBytes());

        WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
        String url = "https://records.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(data);
        builder.setUrl(url);
        builder.start();
    }

}
