/*
 * Shows questions 7 to 12 of the exam as six radio groups, one of them offering BMI ranges, and
 * writes each choice the user makes into the host ChineseExamActivity's shared answers list. The
 * listeners attached in initView do all the recording, keyed by question number. The Next button
 * reads that list to decide whether to move on to step 2. The fragment must be attached to a
 * ChineseExamActivity, since every listener and check casts getActivity() to that type.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.base.BaseFragment;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class ChineseMedicineQuestions7To12Fragment extends BaseFragment implements ExamPageHost, View.OnClickListener{
    private CodeValueRadioGroup question7Group;
    /**
     * Holds the number of the question whose listener fired last. It is -1 until the first
     * callback, and each listener overwrites it before using it as the list position.
     */
    private int currentQuestionNo = -1;
    private CodeValueRadioGroup question8Group;
    private CodeValueRadioGroup question9Group;
    private CodeValueRadioGroup question10Group;
    private CodeValueRadioGroup question11Group;
    private CodeValueRadioGroup question12Group;
    private Button nextButton;
    /**
     * Option lists start empty and are filled once by their build methods. Because they are never
     * rebuilt, calling initView again hands the same items back to the groups.
     */
    List<SimpleCodeValueItem> question7Options = new ArrayList<>();
    List<SimpleCodeValueItem> question8Options = new ArrayList<>();
    /**
     * Feeds question 9, which asks for a BMI range rather than the five-level scale the other
     * questions share.
     */
    List<SimpleCodeValueItem> bmiOptions = new ArrayList<>();
    List<SimpleCodeValueItem> question10Options = new ArrayList<>();
    List<SimpleCodeValueItem> question11Options = new ArrayList<>();
    List<SimpleCodeValueItem> question12Options = new ArrayList<>();

    /**
     * Fills the list only while it is empty, so repeated calls return the same five items without
     * duplicating them. Codes run "1" to "5" in display order.
     */
    private List<SimpleCodeValueItem> buildQuestion7Options() {
        if (question7Options != null && question7Options.size() == 0) {
            question7Options.add(new SimpleCodeValueItem("1", "没有"));
            question7Options.add(new SimpleCodeValueItem("2", "很少"));
            question7Options.add(new SimpleCodeValueItem("3", "有时"));
            question7Options.add(new SimpleCodeValueItem("4", "经常"));
            question7Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question7Options;
    }

    /**
     * Same lazy fill as question 7. Calling it twice still leaves five entries, not ten.
     */
    private List<SimpleCodeValueItem> buildQuestion8Options() {
        if (question8Options != null && question8Options.size() == 0) {
            question8Options.add(new SimpleCodeValueItem("1", "没有"));
            question8Options.add(new SimpleCodeValueItem("2", "很少"));
            question8Options.add(new SimpleCodeValueItem("3", "有时"));
            question8Options.add(new SimpleCodeValueItem("4", "经常"));
            question8Options.add(new SimpleCodeValueItem("5", "总是"));
        }

        return question8Options;
    }

    private List<SimpleCodeValueItem> buildQuestion10Options() {
        if (question10Options != null && question10Options.size() == 0) {
            question10Options.add(new SimpleCodeValueItem("1", "没有"));
            question10Options.add(new SimpleCodeValueItem("2", "很少"));
            question10Options.add(new SimpleCodeValueItem("3", "有时"));
            question10Options.add(new SimpleCodeValueItem("4", "经常"));
            question10Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question10Options;
    }

    private List<SimpleCodeValueItem> buildQuestion11Options() {
        if (question11Options != null && question11Options.size() == 0) {
            question11Options.add(new SimpleCodeValueItem("1", "没有"));
            question11Options.add(new SimpleCodeValueItem("2", "很少"));
            question11Options.add(new SimpleCodeValueItem("3", "有时"));
            question11Options.add(new SimpleCodeValueItem("4", "经常"));
            question11Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question11Options;
    }

    private List<SimpleCodeValueItem> buildQuestion12Options() {
        if (question12Options != null && question12Options.size() == 0) {
            question12Options.add(new SimpleCodeValueItem("1", "没有"));
            question12Options.add(new SimpleCodeValueItem("2", "很少"));
            question12Options.add(new SimpleCodeValueItem("3", "有时"));
            question12Options.add(new SimpleCodeValueItem("4", "经常"));
            question12Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question12Options;
    }

    /**
     * Codes follow ascending BMI bands that touch without gaps. A BMI of 25.5 falls in
     * "25=<BMI<26" and records code "3"; a BMI of exactly 28 falls in the last band, code "5".
     */
    private List<SimpleCodeValueItem> buildBmiOptions() {
        if (bmiOptions != null && bmiOptions.size() == 0) {
            bmiOptions.add(new SimpleCodeValueItem("1", "BMI<24"));
            bmiOptions.add(new SimpleCodeValueItem("2", "24=<BMI<25"));
            bmiOptions.add(new SimpleCodeValueItem("3", "25=<BMI<26"));
            bmiOptions.add(new SimpleCodeValueItem("4", "26=<BMI<28"));
            bmiOptions.add(new SimpleCodeValueItem("5", "BMI>=28"));
        }
        return bmiOptions;
    }

    /**
     * nextButton must already be assigned, or this call throws. initView therefore calls it only
     * after the findView lookup for btn_next.
     */
    private void setNextButtonListener() {
        nextButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflates with a null parent, so the returned view is not yet attached to any container.
        return inflater.inflate(R.layout.fragment_chinese_medicine_question7_12, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Each cast assumes the layout declares these ids as CodeValueRadioGroup. A different view
        // type would fail here with a ClassCastException.
        question7Group = (CodeValueRadioGroup) findView(R.id.question_7);

        question8Group = (CodeValueRadioGroup) findView(R.id.question_8);

        question9Group = (CodeValueRadioGroup) findView(R.id.question_9);

        question10Group = (CodeValueRadioGroup) findView(R.id.question_10);

        question11Group = (CodeValueRadioGroup) findView(R.id.question_11);

        question12Group = (CodeValueRadioGroup) findView(R.id.question_12);

        // Items are set before the listener, so any checked-change this may raise finds no
        // listener yet.
        question7Group.setItems(buildQuestion7Options());
        question7Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean byUser) {
                // All six listeners share this field rather than a local constant, so the value
                // reflects whichever group changed most recently.
                currentQuestionNo = 7;
                // Answers are stored by position: question N lives at index N - 1
                if(byUser && ((ChineseExamActivity)getActivity()).isStepBlocked(currentQuestionNo)){
                    // A user pick on a step the activity reports as blocked is undone, and nothing
                    // is written to answers.
                    question7Group.clearChecked();
                }else{
                    // Changes not made by the user, such as programmatic checks, are ignored and
                    // leave answers untouched.
                    if(byUser){
                        // When the list already holds this position, the old answer is replaced.
                        // With 12 entries, re-answering question 7 sets index 6. Otherwise the
                        // code is appended at the end: with 6 entries, answering question 7 adds
                        // at index 6, and that position follows only from earlier questions having
                        // been answered in order.
                        if (((ChineseExamActivity)getActivity()).answers.size() >= currentQuestionNo) {
                            ((ChineseExamActivity)getActivity()).answers.set(currentQuestionNo - 1, code);
                        } else {
                            ((ChineseExamActivity)getActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        // Uses the same record-by-position logic as question 7, with question number 8.
        question8Group.setItems(buildQuestion8Options());
        question8Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean byUser) {
                currentQuestionNo = 8;
                if(byUser && ((ChineseExamActivity)getActivity()).isStepBlocked(currentQuestionNo)){
                    question8Group.clearChecked();
                }else{
                    if(byUser){
                        if (((ChineseExamActivity)getActivity()).answers.size() >= currentQuestionNo) {
                            ((ChineseExamActivity)getActivity()).answers.set(currentQuestionNo - 1, code);
                        } else {
                            ((ChineseExamActivity)getActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        // Question 9 takes the BMI bands, but records its chosen code at position 9 the same way
        // as the others.
        question9Group.setItems(buildBmiOptions());
        question9Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean byUser) {
                currentQuestionNo = 9;
                if(byUser && ((ChineseExamActivity)getActivity()).isStepBlocked(currentQuestionNo)){
                    question9Group.clearChecked();
                }else{
                    if(byUser){
                        if (((ChineseExamActivity)getActivity()).answers.size() >= currentQuestionNo) {
                            ((ChineseExamActivity)getActivity()).answers.set(currentQuestionNo - 1, code);
                        } else {
                            ((ChineseExamActivity)getActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        // Question 10 repeats the pattern with number 10. An answer lands at index 9 only once
        // questions 1 to 9 are already in the list.
        question10Group.setItems(buildQuestion10Options());
        question10Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean byUser) {
                currentQuestionNo = 10;
                if(byUser && ((ChineseExamActivity)getActivity()).isStepBlocked(currentQuestionNo)){
                    question10Group.clearChecked();
                }else{
                    if(byUser){
                        if (((ChineseExamActivity)getActivity()).answers.size() >= currentQuestionNo) {
                            ((ChineseExamActivity)getActivity()).answers.set(currentQuestionNo - 1, code);
                        } else {
                            ((ChineseExamActivity)getActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        // Question 11 repeats the pattern, writing to index 10 when that slot exists.
        question11Group.setItems(buildQuestion11Options());
        question11Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean byUser) {
                currentQuestionNo = 11;
                if(byUser && ((ChineseExamActivity)getActivity()).isStepBlocked(currentQuestionNo)){
                    question11Group.clearChecked();
                }else{
                    if(byUser){
                        if (((ChineseExamActivity)getActivity()).answers.size() >= currentQuestionNo) {
                            ((ChineseExamActivity)getActivity()).answers.set(currentQuestionNo - 1, code);
                        } else {
                            ((ChineseExamActivity)getActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        // Question 12 is the last slot this page fills. Its index 11 is what allQuestionsAnswered
        // later requires to exist.
        question12Group.setItems(buildQuestion12Options());
        question12Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean byUser) {
                currentQuestionNo = 12;
                if(byUser && ((ChineseExamActivity)getActivity()).isStepBlocked(currentQuestionNo)){
                    question12Group.clearChecked();
                }else{
                    if(byUser){
                        if (((ChineseExamActivity)getActivity()).answers.size() >= currentQuestionNo) {
                            ((ChineseExamActivity)getActivity()).answers.set(currentQuestionNo - 1, code);
                        } else {
                            ((ChineseExamActivity)getActivity()).answers.add(code);
                        }
                    }
                }
            }
        });
        // Looked up after the radio groups. The listener wiring on the next line depends on this
        // assignment.
        nextButton = (Button) findView(R.id.btn_next);
        setNextButtonListener();
    }

    @Override
    public void onClick(View v) {
        // Only btn_next is handled. Clicks from any other view that uses this listener fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.btn_next:
                // The page advances only when the answers list is judged complete. Otherwise a
                // short toast asks the user to finish all questions.
                if (allQuestionsAnswered()) {
                    // shouldSkipPage always returns false here, so a complete list always leads to
                    // saveAnswers and then showStep(2).
                    if (!shouldSkipPage()) {
                        saveAnswers();
                        ((ChineseExamActivity) activity).showStep(2);
                    }
                } else {
                    // Shown whenever the completeness check fails. No question is highlighted, and
                    // the current selections are kept.
                    DialogToastUtils.showShortToast(getActivity(), "请完成全部问题");
                }
                break;
        }
    }

    /**
     * Part of the ExamPageHost contract that onClick calls before moving on. Answers are already
     * written live by the listeners.
     */
    @Override
    public void saveAnswers() {

    }

    /**
     * Needs at least 12 recorded entries and a true result from the activity's
     * isPreviousAnswered(12). With only 11 entries, the size test fails and isPreviousAnswered is
     * never called.
     */
    @Override
    public boolean allQuestionsAnswered() {
        return ((ChineseExamActivity)getActivity()).answers.size() >= 12 && ((ChineseExamActivity)getActivity()).isPreviousAnswered(12);
    }

    /**
     * Always returns false, so this page is never skipped by the Next-button flow.
     */
    @Override
    public boolean shouldSkipPage() {
        return false;
    }
}
