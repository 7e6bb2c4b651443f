/*
 * Reuses the outpatient case screen as a read-only view of a continued prescription's medical
 * record. initViews hides the editing controls and locks input. initWithState reads the
 * ContinuePreDetailInfo from "extra_treatment_info", fills the patient header, then fetches the
 * case through collectCaseInput and hands it to the inherited onCaseLoaded. Without the extra, the
 * screen shows a toast and closes before any request.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseItem;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.module.networkhospital.OutPatientCaseActivity;

import app.net.callback.ActivityCallback;

public class CpOutPatientCaseActivity extends OutPatientCaseActivity {

	/**
	 * Set only in initWithState; it stays null when the extra is missing, which the archive click
	 * checks.
	 */
	private ContinuePreDetailInfo detailInfo;

	@Override
	protected void createTitleBar() {
		super.createTitleBar();
		titleBar.setTitle("续方病历");
	}

	@Override
	protected void initViews() {
		super.initViews();

		// These controls are hidden and lockInputs is called, so the record cannot be edited here.
		findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		findViewById(R.id.ll_case_temp).setVisibility(View.GONE);
		findViewById(R.id.ll_import).setVisibility(View.GONE);
		findViewById(R.id.tv_add_diagnosis).setVisibility(View.GONE);

		lockInputs();

		archiveView.setOnClickListener(v -> {
			// The health record needs the patient's identity number; with no detail or an empty
			// number, only a toast is shown.
			if (detailInfo == null || TextUtils.isEmpty(detailInfo.patientIdentityNo)) {
				DialogToastUtils.showShortToast(CpOutPatientCaseActivity.this, "患者身份证号为空,不可查看健康档案");
				return;
			}
			openHealthRecord(detailInfo.patientIdentityNo);
		});
	}

	@Override
	protected void handleExit() {
		// Overrides the inherited exit handling so that leaving just finishes the activity.
		finish();
	}

	@Override
	protected void initWithState(Bundle state) {
		detailInfo = (ContinuePreDetailInfo) getIntent().getSerializableExtra("extra_treatment_info");
		caseApi = new DoctorApi();

		if (detailInfo == null) {
			DialogToastUtils.showShortToast(this, "续方信息缺失");
			finish();
		} else {
			// 设置基本信息
			nameView.setText(detailInfo.patientName);
			ageView.setText(!TextUtils.isEmpty(detailInfo.patientAge) ? String.format("%s", detailInfo.patientAge) : "");
			// Code "1" shows 男 and "2" shows 女; anything else, including null, clears the field.
			if ("1".equals(detailInfo.patientGender)) {
				sexView.setText("男");
			} else if ("2".equals(detailInfo.patientGender)) {
				sexView.setText("女");
			} else {
				sexView.setText("");
			}

			collectCaseInput();
		}
	}

	private void collectCaseInput() {
		// 状态为 "10" 时使用当前续方 id，否则使用原就诊 id
		final String id = "10".equals(detailInfo.repeatPrescriptionStatus)
				? detailInfo.treatmentId : detailInfo.oldTreatmentId;
		caseApi.getMedicalRecordByTreatment(id, new ActivityCallback<CaseItem>(this, true) {

			@Override
			public void onSuccess(CaseItem data) {
				super.onSuccess(data);

				// Only a successful response reaches onCaseLoaded.
				onCaseLoaded(data);
			}
		});
	}
}
