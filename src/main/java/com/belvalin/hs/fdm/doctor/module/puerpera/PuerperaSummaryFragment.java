/*
 * Collects the closing summary of a visit into the summary object of the host activity's follow-up
 * item: a remark, a handling result, whether this is the last visit, the visitor, the visit date
 * and the next-visit date. initView binds the widgets and builds two date pickers whose year
 * ranges depend on the activity type. initData presets the visitor with the signed-in user's name
 * and the visit date with today, then for types two and three overwrites them from the stored
 * summary. saveToSummary and validateSummary are public and not called here; validation reads the
 * summary object rather than most widgets, so it only sees what saveToSummary last wrote.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.BaseFragment;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaSummary;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PuerperaSummaryFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText remarkEdit;
	private EditText processResultEdit;
	private CheckBox lastVisitCheck;
	private TextView visitorText;
	private LinearLayout interviewDateLayout;
	private LinearLayout nextInterviewDateLayout;
	private TextView interviewDateText;
	private TextView nextInterviewDateText;
	private Button completeButton;

	private DatePickerDialog interviewPicker;
	private DatePickerDialog nextInterviewPicker;
	/**
	 * Visit date as loaded from the stored summary; only fillFromSummary sets it, and validation
	 * uses it as the reference date for every type except type one.
	 */
	private String interviewDate;

	/**
	 * Gives the yyyy-MM-dd text used for the preset visit date.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private void bindViews() {
		ScrollView scrollView = (ScrollView) findView(R.id.sv_xiaojie);
		remarkEdit = (EditText) findView(R.id.et_xiaojie);
		processResultEdit = (EditText) findView(R.id.et_chuli);
		lastVisitCheck = (CheckBox) findView(R.id.cb_last_sui_fang);
		visitorText = (TextView) findView(R.id.tv_sui_fang_ren);
		interviewDateLayout = (LinearLayout) findView(R.id.ll_interview_date);
		nextInterviewDateLayout = (LinearLayout) findView(R.id.ll_next_interview_date);
		interviewDateText = (TextView) findView(R.id.tv_interview_date);
		nextInterviewDateText = (TextView) findView(R.id.tv_next_interview_date);
		completeButton = (Button) findView(R.id.btn_complete);
		Calendar c = Calendar.getInstance();
		// For type one, with current year Y, the visit picker spans Y-1 to Y and the next-visit
		// picker Y to Y+1; other types get Y-1 to Y+1 for both pickers.
		if (((PuerperaFollowUpNewActivity) activity).isTypeOne()) {
			interviewPicker = new DatePickerDialog(activity,
					DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
					c.get(Calendar.YEAR) - 1,
					c.get(Calendar.YEAR),
					1
			);
			nextInterviewPicker = new DatePickerDialog(activity,
					DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
					c.get(Calendar.YEAR),
					c.get(Calendar.YEAR) + 1,
					4
			);
		} else {
			interviewPicker = new DatePickerDialog(activity,
					DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
					c.get(Calendar.YEAR) - 1,
					c.get(Calendar.YEAR) + 1,
					0
			);
			nextInterviewPicker = new DatePickerDialog(activity,
					DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
					c.get(Calendar.YEAR) - 1,
					c.get(Calendar.YEAR) + 1,
					0
			);
		}
	}

	private void bindListeners() {
		completeButton.setOnClickListener(this);
		lastVisitCheck.setOnClickListener(this);
		interviewDateLayout.setOnClickListener(this);
		nextInterviewDateLayout.setOnClickListener(this);
	}

	// 填充小结
	private void fillFromSummary() {
		PuerperaSummary summary = ((PuerperaFollowUpNewActivity) activity).followUpItem
				.getSummary();
		if (summary != null) {
			remarkEdit.setText(summary.getSummaryRemark());
			processResultEdit.setText(summary.getProcessResult());
			// Any stored flag other than the last-visit value, null included, counts as not last
			// and shows the next-date row.
			if (HealthEducation.FLAG_LAST_VISIT.equals(summary.getMcfs())) {
				lastVisitCheck.setChecked(true);
				nextInterviewDateLayout.setVisibility(View.GONE);
			} else {
				lastVisitCheck.setChecked(false);
				nextInterviewDateLayout.setVisibility(View.VISIBLE);
			}
			visitorText.setText(summary.getFangshiYS());
			interviewDateText.setText(summary.getFangshiDate());
			nextInterviewDateText.setText(summary.getNextFangshiDate());
			// Keeps the stored visit date apart from the text view, which the picker may later
			// change.
			interviewDate = summary.getFangshiDate();
		}
	}

	// 将填写的内容存入summary
	public void saveToSummary() {
		PuerperaSummary summary = ((PuerperaFollowUpNewActivity) activity).followUpItem
				.getSummary();
		if (summary != null) {
			summary.setSummaryRemark(remarkEdit.getText().toString());
			summary.setProcessResult(processResultEdit.getText().toString());
			// Stays null when last visit is ticked, so saving a last visit clears any stored next
			// date even if the hidden row still shows text.
			String nextFollowUpDate = null;
			if (lastVisitCheck.isChecked()) {
				summary.setMcfs(HealthEducation.FLAG_LAST_VISIT); // 末次随访
			} else {
				summary.setMcfs(HealthEducation.FLAG_NOT_LAST_VISIT); // 非末次随访
				nextFollowUpDate = nextInterviewDateText.getText().toString();
			}
			summary.setNextFangshiDate(nextFollowUpDate);
			summary.setFangshiYS(visitorText.getText().toString());
			summary.setFangshiDate(interviewDateText.getText().toString());
		}
	}

	/**
	 * Returns true without any check when there is no summary; otherwise the checks run in order
	 * and the first failure shows a toast and returns false.
	 */
	public boolean validateSummary() {
		PuerperaSummary summary = ((PuerperaFollowUpNewActivity) activity).followUpItem
				.getSummary();
		if (summary != null) {
			if (TextUtils.isEmpty(summary.getProcessResult())) {
				DialogToastUtils.showShortToast(activity, "请填写处理");
				return false;
			} else if (TextUtils.isEmpty(summary.getFangshiDate())) {
				DialogToastUtils.showShortToast(activity, "请选择随访时间");
				return false;
			} else if (!lastVisitCheck.isChecked()
					&& TextUtils.isEmpty(summary.getNextFangshiDate())) {
				DialogToastUtils.showShortToast(activity, "请选择下次随访时间");
				return false;
			} else {
				// 随访时间与参照日期相差须在0到6天之间
				String today = DateUtils.formatDate(new Date());
				String currentDate;
				// Type one measures against today; other types measure against the visit date
				// loaded from the stored summary, so an edited visit date must stay within the
				// window around the original one.
				if (((PuerperaFollowUpNewActivity) activity).isTypeOne()) {
					currentDate = today;
				} else {
					currentDate = interviewDate;
				}
				Long differences = DateUtils.daysBetween(summary.getFangshiDate(), currentDate);
				// A difference of 6 passes while 7 or any negative value fails, and a null result
				// is treated as a failure too.
				if (differences == null || differences > 6 || differences < 0) {
					DialogToastUtils.showShortToast(activity, "随访时间必须在一周之内");
					return false;
				} else if (!lastVisitCheck.isChecked()) {
					Long nextDifferences = DateUtils.daysBetween(summary.getFangshiDate(),
							summary.getNextFangshiDate()
					);
					// The next visit must give a positive difference from the visit date, so a
					// next visit on the same day, giving 0, is rejected.
					if (nextDifferences == null || nextDifferences <= 0) {
						DialogToastUtils.showShortToast(activity, "下次随访时间必须大于随访时间");
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	protected View createContentView(LayoutInflater layoutInflater,
									 Bundle savedInstanceState) {
		View view = layoutInflater.inflate(
				R.layout.fragment_puerpera_followup8, null);
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// These presets run before fillFromSummary, so for types two and three the stored visitor
		// and visit date replace them.
		visitorText.setText(AccountManager.getInstance().getUser().name);
		interviewDateText.setText(dateFormat.format(new Date()));

		if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || ((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
			fillFromSummary();
		}
	}

	@Override
	protected void initView() {
		bindViews();
		bindListeners();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.cb_last_sui_fang) {
			// Only toggles visibility; the next-date text is kept, and saving ignores it while the
			// box is ticked.
			if (lastVisitCheck.isChecked()) {
				nextInterviewDateLayout.setVisibility(View.GONE);
			} else {
				nextInterviewDateLayout.setVisibility(View.VISIBLE);
			}
		} else if (viewId == R.id.ll_interview_date) {
			// Hides the soft keyboard before showing the picker, which writes its chosen date into
			// the text view set as its target.
			DialogToastUtils.hideSoftInput(activity);
			interviewPicker.setTargetView(interviewDateText);
			interviewPicker.show();
		} else if (viewId == R.id.ll_next_interview_date) {
			DialogToastUtils.hideSoftInput(activity);
			nextInterviewPicker.setTargetView(nextInterviewDateText);
			nextInterviewPicker.show();
		}
	}

}
