/*
 * Reuses the prescription screen to show an existing continued prescription read-only.
 * initWithState takes the ContinuePreDetailInfo from "extra_treatment_info", fills the patient
 * header, locks the advice fragment, and hides the bottom bar and right title button. It then
 * requests the stored prescription for the chosen treatment id. A missing extra closes the screen
 * with a toast. The result is kept in the inherited submitItem and drawn by
 * fillPrescriptionDetails.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.module.networkhospital.PrescriptionActivity;

import app.net.callback.ActivityCallback;

/**
 * 续方处方页
 */
public class CpPrescriptionActivity extends PrescriptionActivity {

    private ContinuePreDetailInfo detailInfo;

    @Override
    protected void confirmExit() {
        // Overrides the inherited exit step so that leaving just finishes the activity.
        finish();
    }

    @Override
    protected void initWithState(Bundle state) {
        detailInfo = (ContinuePreDetailInfo) getIntent().getSerializableExtra("extra_treatment_info");

        if (detailInfo == null) {
            DialogToastUtils.showShortToast(this, "续方信息缺失");
            finish();
        } else {
            nameText.setText(detailInfo.patientName);
            ageText.setText(!TextUtils.isEmpty(detailInfo.patientAge) ? String.format("%s", detailInfo.patientAge) : "");
            // Code "1" shows 男 and "2" shows 女; any other value, including null, clears the field.
            if ("1".equals(detailInfo.patientGender)) {
                sexText.setText("男");
            } else if ("2".equals(detailInfo.patientGender)) {
                sexText.setText("女");
            } else {
                sexText.setText("");
            }

            // Made read-only before the request runs, and again once data arrives.
            adviceFragment.setReadOnly(true);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            titleBar.hideRightButton();

            prescriptionApi = new DoctorApi();
            submitPrescription();
        }
    }

    /**
     * Only fetches and shows the prescription for the chosen id; nothing else is sent.
     */
    private void  submitPrescription() {
        // 状态为 "10" 时使用当前续方 id，否则使用原就诊 id
        final String id = "10".equals(detailInfo.repeatPrescriptionStatus)
                ? detailInfo.treatmentId : detailInfo.oldTreatmentId;
        prescriptionApi.getPrescriptionByTreatment(id, new ActivityCallback<CaseDrugSubmitItem>(this, true) {
            @Override
            public boolean showsSuccessMessage() {
                // The success message appears only while the inherited dataLoaded flag is false.
                return !dataLoaded;
            }

            @Override
            public void onSuccess(CaseDrugSubmitItem data) {
                super.onSuccess(data);

                // A null body changes nothing; otherwise the result replaces submitItem and is
                // drawn.
                if (data != null) {
                    submitItem = data;
                    adviceFragment.setReadOnly(true);
                    fillPrescriptionDetails();
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                // On failure, the advice fragment shows its load-failed state.
                adviceFragment.showLoadFailed();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        findViewById(R.id.tv_archive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without detail or an identity number, a toast is shown instead of the archive.
                if (detailInfo == null || TextUtils.isEmpty(detailInfo.patientIdentityNo)) {
                    DialogToastUtils.showShortToast(CpPrescriptionActivity.this, "患者身份证号为空,不可查看健康档案");
                    return;
                }
                openHealthArchive(detailInfo.patientIdentityNo);
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }
}
