/*
 * Shows a page of sixteen free-text fields that mirror the guidance object held by the host
 * activity's follow-up item, then moves the user on to step 12. initView binds the fields and the
 * next button. initData then copies stored guidance text into the fields, but only when the
 * activity reports type two or three. Pressing next writes every field back into that same
 * guidance object before asking the activity for the next step, so the activity holds the data and
 * this fragment edits it in place.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import app.base.BaseFragment;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaGuidance;

public class PuerperaGuidanceFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText xiuyangEdit;

	private EditText zdmrEdit;
	private EditText zdyyEdit;

	private EditText zdwsEdit;
	private EditText zdchydEdit;
	private EditText zdbycsEdit;
	private EditText zdxlEdit;
	private EditText zdzwjcEdit;
	private EditText zdxbjEdit;
	private EditText zdwyEdit;
	private EditText zdmyEdit;
	private EditText zdtoubhlEdit;
	private EditText zdqbhlEdit;
	private EditText zdtunbhlEdit;
	private EditText zdfcEdit;
	private EditText zyzdEdit;

	private Button nextButton;

	/**
	 * Must run before fillFromGuidance or saveToGuidance, since both read these fields; the scroll
	 * view looked up here is not kept.
	 */
	private void bindViews() {
		ScrollView scrollView = (ScrollView) findView(R.id.sv_zhidao);
		xiuyangEdit = (EditText) findView(R.id.et_zdxy);

		zdmrEdit = (EditText) findView(R.id.et_zdmr);
		zdyyEdit = (EditText) findView(R.id.et_zdyy);
		zdwsEdit = (EditText) findView(R.id.et_zdws);
		zdchydEdit = (EditText) findView(R.id.et_zdyd);
		zdbycsEdit = (EditText) findView(R.id.et_zdby);
		zdxlEdit = (EditText) findView(R.id.et_zdxl);
		zdzwjcEdit = (EditText) findView(R.id.et_zdzwjc);
		zdxbjEdit = (EditText) findView(R.id.et_zdxbj);
		zdwyEdit = (EditText) findView(R.id.et_zdwy);
		zdmyEdit = (EditText) findView(R.id.et_zdmy);
		zdtoubhlEdit = (EditText) findView(R.id.et_zdtoubu);
		zdqbhlEdit = (EditText) findView(R.id.et_zdqibu);
		zdtunbhlEdit = (EditText) findView(R.id.et_zdtunbu);
		zdfcEdit = (EditText) findView(R.id.et_zdfc);
		zyzdEdit = (EditText) findView(R.id.et_zdzy);
		nextButton = (Button) findView(R.id.btn_next_zhidao);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
	}

	/**
	 * Reads the guidance through the host activity, so the fragment must be attached to a
	 * PuerperaFollowUpNewActivity; a null guidance leaves every field with its layout text.
	 */
	private void fillFromGuidance() {
		PuerperaGuidance guidance = ((PuerperaFollowUpNewActivity) activity).followUpItem
				.getGuidance();
		if (guidance != null) {
			xiuyangEdit.setText(guidance.getXiuyang());

			zdmrEdit.setText(guidance.getZdmr());
			zdyyEdit.setText(guidance.getZdyy());
			zdwsEdit.setText(guidance.getZdws());
			zdchydEdit.setText(guidance.getZdchyd());
			zdbycsEdit.setText(guidance.getZdbycs());
			zdxlEdit.setText(guidance.getZdxl());
			zdzwjcEdit.setText(guidance.getZdzwjc());
			zdxbjEdit.setText(guidance.getZdxbj());
			zdwyEdit.setText(guidance.getZdwy());
			zdmyEdit.setText(guidance.getZdmy());
			zdtoubhlEdit.setText(guidance.getZdtoubhl());
			zdqbhlEdit.setText(guidance.getZdqbhl());
			zdtunbhlEdit.setText(guidance.getZdtunbhl());
			zdfcEdit.setText(guidance.getZdfc());
			zyzdEdit.setText(guidance.getZyzd());

		}
	}

	/**
	 * Writes each field's current text, empty string included, so a cleared field overwrites
	 * stored text; unlike the fill path there is no null check, so the follow-up item must already
	 * hold a guidance object here.
	 */
	private void saveToGuidance() {
		PuerperaGuidance guidance = ((PuerperaFollowUpNewActivity) activity).followUpItem
				.getGuidance();
		guidance.setXiuyang(xiuyangEdit.getText().toString());

		guidance.setZdmr(zdmrEdit.getText().toString());
		guidance.setZdyy(zdyyEdit.getText().toString());
		guidance.setZdws(zdwsEdit.getText().toString());
		guidance.setZdchyd(zdchydEdit.getText().toString());
		guidance.setZdbycs(zdbycsEdit.getText().toString());
		guidance.setZdxl(zdxlEdit.getText().toString());
		guidance.setZdzwjc(zdzwjcEdit.getText().toString());
		guidance.setZdxbj(zdxbjEdit.getText().toString());
		guidance.setZdwy(zdwyEdit.getText().toString());
		guidance.setZdmy(zdmyEdit.getText().toString());
		guidance.setZdtoubhl(zdtoubhlEdit.getText().toString());
		guidance.setZdqbhl(zdqbhlEdit.getText().toString());
		guidance.setZdtunbhl(zdtunbhlEdit.getText().toString());
		guidance.setZdfc(zdfcEdit.getText().toString());
		guidance.setZyzd(zyzdEdit.getText().toString());

	}

	private boolean isValid() {
		return true;
	}

	@Override
	protected View createContentView(LayoutInflater layoutInflater,
									 Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.fragment_puerpera_followup7,
				null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// 填充以前填写的内容
		if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || ((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
			fillFromGuidance();
		}
	}

	@Override
	protected void initView() {
		bindViews();
		bindListeners();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_next_zhidao) {
			// Saving comes first so the typed text reaches the guidance on both branches; type
			// three goes straight to step 12, while other types go there only when isValid returns
			// true.
			saveToGuidance();
			if (((PuerperaFollowUpNewActivity) activity).isTypeThree()) {
				((PuerperaFollowUpNewActivity) activity).showStep(12);
			} else {
				if (isValid()) {
					((PuerperaFollowUpNewActivity) activity).showStep(12);
				}
			}
		}
	}
}
