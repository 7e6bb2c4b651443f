/*
 * Holds the views of a patient header and fills them from a ContinuePreDetailInfo. The constructor
 * looks up every child view once from the given root. bind can then be called again and again;
 * each call resets every field, including the gender icon's visibility and the medicine list's
 * adapter, so the header shows only the latest patient.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;

/**
 * 继方处方纪录 --- 患者信息标题
 */
public class PatientInfoViewHolder {

    private TextView nameText;       // 姓名
	private TextView ageText;        // 年龄
	private ImageView genderIcon;    // 性别图标
	private TextView cardNumText;    // 卡号
	private TextView phoneText;      // 电话
	private TextView applyDateText;  // 申请时间
	private TextView originalDateText;
	private TextView diagnoseText;   // 诊断
	private BaseRecyclerView medicineList;  // 处方列表
	private ImageView avatarImage;

	/**
	 * Taken from the root view; used by the image loader and the medicine adapter.
	 */
	private Context context;
	private View rootView;

	public PatientInfoViewHolder(View rootView) {
		this.rootView = rootView;
		context = rootView.getContext();
		bindViews();
	}

	private void bindViews() {
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		ageText = (TextView) rootView.findViewById(R.id.tv_age);
		genderIcon = (ImageView) rootView.findViewById(R.id.iv_gender);
		cardNumText = (TextView) rootView.findViewById(R.id.tv_card_num);
		phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
		applyDateText = (TextView) rootView.findViewById(R.id.tv_apply_date);
		originalDateText = (TextView) rootView.findViewById(R.id.tv_original_date);
		diagnoseText = (TextView) rootView.findViewById(R.id.tv_diagnose);
		medicineList = (BaseRecyclerView) rootView.findViewById(R.id.rv_medicine);
		avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);

		// With nested scrolling off, the list does not join nested scroll handling with its
		// scrolling parent.
		medicineList.setNestedScrollingEnabled(false);
	}

	public void bind(ContinuePreDetailInfo bean) {


		nameText.setText(bean.patientName);
		// A null age still gets the suffix and shows just "岁"; "45" shows "45岁".
		ageText.setText(String.format("%s岁", bean.patientAge == null ? "" : bean.patientAge));
		// Visibility is reset first because an earlier bind may have hidden the icon; only codes
		// "1" and "2" keep it shown.
		genderIcon.setVisibility(View.VISIBLE);
		if ("1".equals(bean.patientGender)) {
			genderIcon.setImageResource(R.mipmap.icon_nh_male_new);
		} else if ("2".equals(bean.patientGender)) {
			genderIcon.setImageResource(R.mipmap.icon_nh_female_new);
		} else {
			genderIcon.setVisibility(View.GONE);
		}
		phoneText.setText(bean.patientPhone);
		applyDateText.setText(bean.applyDateTime);
		originalDateText.setText(bean.historyDateTime);
		cardNumText.setText(bean.cardNo);
		diagnoseText.setText(bean.diagnoseName);

		// 加载患者头像资源
		new ImageLoader(context).display(avatarImage, bean.patientPhoto, R.mipmap.avater_unknown);

		// A null or empty list is hidden; otherwise each bind builds a new PrescriptionAdapter.
		if (bean.prescriptions == null || bean.prescriptions.isEmpty()) {
			medicineList.setVisibility(View.GONE);
		} else {
			medicineList.setVisibility(View.VISIBLE);
			medicineList.setAdapter(new PrescriptionAdapter(context, bean.prescriptions));
		}
	}
}
