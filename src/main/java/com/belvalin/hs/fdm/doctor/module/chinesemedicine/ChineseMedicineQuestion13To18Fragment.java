/*
 * Shows questions 13 to 18 of a Chinese medicine questionnaire as six radio groups, each offering
 * a five-point frequency scale from 没有 to 总是. Each chosen code is written into the host
 * ChineseExamActivity's shared answers list at the question number minus one, unless the activity
 * reports that step as blocked. initView must run after the content view is inflated, because it
 * looks up the groups and the next button, fills each group from a lazily built option list and
 * attaches the listeners. The next button asks the activity to show step 3 only once the shared
 * list passes allQuestionsAnswered.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class ChineseMedicineQuestion13To18Fragment extends BaseFragment implements ExamPageHost, View.OnClickListener {
	private CodeValueRadioGroup question13Group;
	private CodeValueRadioGroup question14Group;
	private CodeValueRadioGroup question15Group;
	private CodeValueRadioGroup question16Group;
	private CodeValueRadioGroup question17Group;
	private CodeValueRadioGroup question18Group;

	private Button nextButton;

	/**
	 * Number of the question whose group last fired a change event, or -1 until any group fires.
	 * Each listener sets it first and then uses it both for the isStepBlocked check and as the
	 * list position.
	 */
	private int currentQuestion = -1;

	/**
	 * The option lists are kept in fields and start empty, which is the condition each build
	 * method tests before filling them.
	 */
	List<SimpleCodeValueItem> question13Options = new ArrayList<>();
	List<SimpleCodeValueItem> question14Options = new ArrayList<>();
	List<SimpleCodeValueItem> question15Options = new ArrayList<>();
	List<SimpleCodeValueItem> question16Options = new ArrayList<>();
	List<SimpleCodeValueItem> question17Options = new ArrayList<>();
	List<SimpleCodeValueItem> question18Options = new ArrayList<>();

	// Codes run in reverse order for this question.
	private List<SimpleCodeValueItem> buildQuestion13Options() {
		// Fills the list only while it is empty, so a second call, for example when initView runs
		// again for a recreated view, returns the same five items instead of appending five more.
		// For example, choosing 没有 records "5" here but "1" for questions 14 to 18.
		if (question13Options != null && question13Options.size() == 0) {
			question13Options.add(new SimpleCodeValueItem("5", "没有"));
			question13Options.add(new SimpleCodeValueItem("4", "很少"));
			question13Options.add(new SimpleCodeValueItem("3", "有时"));
			question13Options.add(new SimpleCodeValueItem("2", "经常"));
			question13Options.add(new SimpleCodeValueItem("1", "总是"));
		}
		return question13Options;
	}

	/**
	 * Same lazy fill as question 13, but the codes rise with frequency, from "1" for 没有 to "5" for
	 * 总是; questions 15 to 18 use this same scale.
	 */
	private List<SimpleCodeValueItem> buildQuestion14Options() {
		if (question14Options != null && question14Options.size() == 0) {
			question14Options.add(new SimpleCodeValueItem("1", "没有"));
			question14Options.add(new SimpleCodeValueItem("2", "很少"));
			question14Options.add(new SimpleCodeValueItem("3", "有时"));
			question14Options.add(new SimpleCodeValueItem("4", "经常"));
			question14Options.add(new SimpleCodeValueItem("5", "总是"));
		}
		return question14Options;
	}

	private List<SimpleCodeValueItem> buildQuestion15Options() {
		if (question15Options != null && question15Options.size() == 0) {
			question15Options.add(new SimpleCodeValueItem("1", "没有"));
			question15Options.add(new SimpleCodeValueItem("2", "很少"));
			question15Options.add(new SimpleCodeValueItem("3", "有时"));
			question15Options.add(new SimpleCodeValueItem("4", "经常"));
			question15Options.add(new SimpleCodeValueItem("5", "总是"));
		}
		return question15Options;
	}

	private List<SimpleCodeValueItem> buildQuestion16Options() {
		if (question16Options != null && question16Options.size() == 0) {
			question16Options.add(new SimpleCodeValueItem("1", "没有"));
			question16Options.add(new SimpleCodeValueItem("2", "很少"));
			question16Options.add(new SimpleCodeValueItem("3", "有时"));
			question16Options.add(new SimpleCodeValueItem("4", "经常"));
			question16Options.add(new SimpleCodeValueItem("5", "总是"));
		}
		return question16Options;
	}

	private List<SimpleCodeValueItem> buildQuestion17Options() {
		if (question17Options != null && question17Options.size() == 0) {
			question17Options.add(new SimpleCodeValueItem("1", "没有"));
			question17Options.add(new SimpleCodeValueItem("2", "很少"));
			question17Options.add(new SimpleCodeValueItem("3", "有时"));
			question17Options.add(new SimpleCodeValueItem("4", "经常"));
			question17Options.add(new SimpleCodeValueItem("5", "总是"));
		}
		return question17Options;
	}

	private List<SimpleCodeValueItem> buildQuestion18Options() {
		if (question18Options != null && question18Options.size() == 0) {
			question18Options.add(new SimpleCodeValueItem("1", "没有"));
			question18Options.add(new SimpleCodeValueItem("2", "很少"));
			question18Options.add(new SimpleCodeValueItem("3", "有时"));
			question18Options.add(new SimpleCodeValueItem("4", "经常"));
			question18Options.add(new SimpleCodeValueItem("5", "总是"));
		}
		return question18Options;
	}

	private void bindNextButton() {
		nextButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView(LayoutInflater paramLayoutInflater, Bundle paramBundle) {
		return paramLayoutInflater.inflate(R.layout.fragment_chinese_medicine_question13_18, null);
	}

	@Override
	protected void initData(Bundle paramBundle) {
	}

	@Override
	protected void initView() {
		// Each findView result is cast without a check, so the inflated layout must contain all
		// six question ids and btn_next of these types.
		question13Group = (CodeValueRadioGroup) findView(R.id.question_13);
		question14Group = (CodeValueRadioGroup) findView(R.id.question_14);
		question15Group = (CodeValueRadioGroup) findView(R.id.question_15);
		question16Group = (CodeValueRadioGroup) findView(R.id.question_16);
		question17Group = (CodeValueRadioGroup) findView(R.id.question_17);
		question18Group = (CodeValueRadioGroup) findView(R.id.question_18);

		question13Group.setItems(buildQuestion13Options());

		// Stores the answer at the question's index, or appends it if not yet recorded.
		question13Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CodeValueRadioGroup paramMyRadioGroup, String paramCode,
					boolean paramBoolean) {
				// Set before the checks because both isStepBlocked and the list index read it. An
				// event with paramBoolean false falls through both branches and records nothing.
				currentQuestion = 13;
				if (paramBoolean
						&& ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
					// Undoing the selection keeps a blocked step from storing an answer.
					question13Group.clearChecked();
				} else if (paramBoolean){
					// With 13 answers stored, size 13 >= 13, so index 12 is overwritten. With 12
					// stored, the code is appended and lands at index 12, the same slot.
					if(((ChineseExamActivity) getHostActivity()).answers.size()>=currentQuestion){
						((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1,paramCode);	
					}
					else {
						((ChineseExamActivity) getHostActivity()).answers.add(paramCode);	
					}
				}

			}
		});

		question14Group.setItems(buildQuestion14Options());

		// The listeners for questions 14 to 18 repeat the question 13 logic with their own number,
		// so question 18 writes index 17.
		question14Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CodeValueRadioGroup paramMyRadioGroup, String paramCode,
					boolean paramBoolean) {
				currentQuestion = 14;
				if (paramBoolean
						&& ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
					question14Group.clearChecked();
				} else if (paramBoolean){
					if(((ChineseExamActivity) getHostActivity()).answers.size()>=currentQuestion){
						((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1,paramCode);	
					}
					else {
						((ChineseExamActivity) getHostActivity()).answers.add(paramCode);	
					}
				}

			}
		});

		question15Group.setItems(buildQuestion15Options());

		question15Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CodeValueRadioGroup paramMyRadioGroup, String paramCode,
					boolean paramBoolean) {
				currentQuestion = 15;
				if (paramBoolean
						&& ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
					question15Group.clearChecked();
				} else if (paramBoolean){
					if(((ChineseExamActivity) getHostActivity()).answers.size()>=currentQuestion){
						((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1,paramCode);	
					}
					else {
						((ChineseExamActivity) getHostActivity()).answers.add(paramCode);	
					}
				}

			}
		});

		question16Group.setItems(buildQuestion16Options());

		question16Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CodeValueRadioGroup paramMyRadioGroup, String paramCode,
					boolean paramBoolean) {
				currentQuestion = 16;
				if (paramBoolean
						&& ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
					question16Group.clearChecked();
				} else if (paramBoolean){
					if(((ChineseExamActivity) getHostActivity()).answers.size()>=currentQuestion){
						((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1,paramCode);	
					}
					else {
						((ChineseExamActivity) getHostActivity()).answers.add(paramCode);	
					}
				}

			}
		});

		question17Group.setItems(buildQuestion17Options());

		question17Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CodeValueRadioGroup paramMyRadioGroup, String paramCode,
					boolean paramBoolean) {
				currentQuestion = 17;
				if (paramBoolean
						&& ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
					question17Group.clearChecked();
				} else if (paramBoolean){
					if(((ChineseExamActivity) getHostActivity()).answers.size()>=currentQuestion){
						((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1,paramCode);	
					}
					else {
						((ChineseExamActivity) getHostActivity()).answers.add(paramCode);	
					}
				}

			}
		});

		question18Group.setItems(buildQuestion18Options());

		question18Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CodeValueRadioGroup paramMyRadioGroup, String paramCode,
					boolean paramBoolean) {
				currentQuestion = 18;
				if (paramBoolean
						&& ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
					question18Group.clearChecked();
				} else if (paramBoolean){
					if(((ChineseExamActivity) getHostActivity()).answers.size()>=currentQuestion){
						((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1,paramCode);	
					}
					else {
						((ChineseExamActivity) getHostActivity()).answers.add(paramCode);	
					}
				}

			}
		});

		// Looked up after the groups and before bindNextButton, which dereferences nextButton and
		// would fail if called earlier.
		nextButton = (Button) findView(R.id.btn_next);

		bindNextButton();
	}

	@Override
	public void onClick(View v) {
		// Moves to step 3 only when all answers are present and shouldSkipPage returns false.
		// Otherwise it shows a toast asking for every question to be completed.
		if (v.getId() == R.id.btn_next) {
			// An incomplete list skips saveAnswers and the step change entirely, leaving the user
			// on this page.
			if (allQuestionsAnswered()) {
				if (!shouldSkipPage()) {
					// saveAnswers runs before the step change, so any state it sets is ready when
					// step 3 is shown.
					saveAnswers();
					((ChineseExamActivity) activity).showStep(3);
				}
			} else {
				DialogToastUtils.showShortToast(getHostActivity(), "请完成全部问题");
			}
		}
	}

	public void saveAnswers() {

	}

	public boolean allQuestionsAnswered() {
		// The size test runs first and short-circuits, so isPreviousAnswered(18) is only consulted
		// once the shared list holds at least 18 entries, covering indexes 0 to 17 for questions 1
		// to 18.
		return ((ChineseExamActivity) getHostActivity()).answers.size() >= 18 && ((ChineseExamActivity) getHostActivity()).isPreviousAnswered(18);
	}

	/**
	 * onClick advances only when this returns false, and as written it returns false on every
	 * call.
	 */
	public boolean shouldSkipPage() {

		return false;
	}

}
