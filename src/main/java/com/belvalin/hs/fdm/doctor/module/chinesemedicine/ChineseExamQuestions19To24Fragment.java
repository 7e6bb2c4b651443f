/*
 * Shows questions 19 to 24 of the Chinese-medicine exam as six single-choice radio groups, each
 * filled with a five-step frequency scale, and writes each checked code into the host
 * ChineseExamActivity's shared answers list at index question minus one. Each group's listener
 * first asks the activity whether that step is blocked; if it is, the selection is cleared instead
 * of stored. initView needs the inflated layout, because it looks up the six groups and the next
 * button there. The next button moves to step 4 only after checking that all 24 answers are
 * present.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on getHostActivity() and the inherited activity field being a ChineseExamActivity, since
 * every listener and check casts to it to reach answers, isStepBlocked, isPreviousAnswered and
 * showStep.
 */
public class ChineseExamQuestions19To24Fragment extends BaseFragment implements ExamPageHost, View.OnClickListener {

    /**
     * Starts at -1 and only changes when a group fires; each listener sets it to its own question
     * number before using it, so it holds the last question touched.
     */
    private int currentQuestion = -1;

    private CodeValueRadioGroup question19Group;
    private CodeValueRadioGroup question20Group;
    private CodeValueRadioGroup question21Group;
    private CodeValueRadioGroup question22Group;
    private CodeValueRadioGroup question23Group;
    private CodeValueRadioGroup question24Group;

    /**
     * Kept as fields so each build method fills its list once and later calls hand back the same
     * list.
     */
    List<SimpleCodeValueItem> question19Options = new ArrayList<>();
    List<SimpleCodeValueItem> question20Options = new ArrayList<>();
    List<SimpleCodeValueItem> question21Options = new ArrayList<>();
    List<SimpleCodeValueItem> question22Options = new ArrayList<>();
    List<SimpleCodeValueItem> question23Options = new ArrayList<>();
    List<SimpleCodeValueItem> question24Options = new ArrayList<>();

    /**
     * Reverse-coded against questions 20 to 24: 没有 (none) is "5" and 总是 (always) is "1", so the
     * same stored code means the opposite answer here. The size()==0 guard fills the list only on
     * the first call, so a second initView on this instance does not add the five items twice.
     */
    private List<SimpleCodeValueItem> buildQuestion19Options() {
        if (question19Options != null && question19Options.size() == 0) {
            question19Options.add(new SimpleCodeValueItem("5", "没有"));
            question19Options.add(new SimpleCodeValueItem("4", "很少"));
            question19Options.add(new SimpleCodeValueItem("3", "有时"));
            question19Options.add(new SimpleCodeValueItem("2", "经常"));
            question19Options.add(new SimpleCodeValueItem("1", "总是"));
        }
        return question19Options;
    }

    /**
     * Ascending scale: 没有 is "1" through 总是 "5", the same codes used for questions 21 to 24.
     */
    private List<SimpleCodeValueItem> buildQuestion20Options() {
        if (question20Options != null && question20Options.size() == 0) {
            question20Options.add(new SimpleCodeValueItem("1", "没有"));
            question20Options.add(new SimpleCodeValueItem("2", "很少"));
            question20Options.add(new SimpleCodeValueItem("3", "有时"));
            question20Options.add(new SimpleCodeValueItem("4", "经常"));
            question20Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question20Options;
    }

    private List<SimpleCodeValueItem> buildQuestion21Options() {
        if (question21Options != null && question21Options.size() == 0) {
            question21Options.add(new SimpleCodeValueItem("1", "没有"));
            question21Options.add(new SimpleCodeValueItem("2", "很少"));
            question21Options.add(new SimpleCodeValueItem("3", "有时"));
            question21Options.add(new SimpleCodeValueItem("4", "经常"));
            question21Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question21Options;
    }

    private List<SimpleCodeValueItem> buildQuestion22Options() {
        if (question22Options != null && question22Options.size() == 0) {
            question22Options.add(new SimpleCodeValueItem("1", "没有"));
            question22Options.add(new SimpleCodeValueItem("2", "很少"));
            question22Options.add(new SimpleCodeValueItem("3", "有时"));
            question22Options.add(new SimpleCodeValueItem("4", "经常"));
            question22Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question22Options;
    }

    private List<SimpleCodeValueItem> buildQuestion23Options() {
        if (question23Options != null && question23Options.size() == 0) {
            question23Options.add(new SimpleCodeValueItem("1", "没有"));
            question23Options.add(new SimpleCodeValueItem("2", "很少"));
            question23Options.add(new SimpleCodeValueItem("3", "有时"));
            question23Options.add(new SimpleCodeValueItem("4", "经常"));
            question23Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question23Options;
    }

    private List<SimpleCodeValueItem> buildQuestion24Options() {
        if (question24Options != null && question24Options.size() == 0) {
            question24Options.add(new SimpleCodeValueItem("1", "没有"));
            question24Options.add(new SimpleCodeValueItem("2", "很少"));
            question24Options.add(new SimpleCodeValueItem("3", "有时"));
            question24Options.add(new SimpleCodeValueItem("4", "经常"));
            question24Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question24Options;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // No parent is passed, so the root view's layout_ attributes are not applied against a
        // container when inflating.
        return inflater.inflate(R.layout.fragment_chinese_medicine_question19_24, null);
    }

    /**
     * Left empty; the option lists are built lazily from initView instead.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Each cast requires the matching id in fragment_chinese_medicine_question19_24 to be a
        // CodeValueRadioGroup, or a ClassCastException is thrown here.
        question19Group = (CodeValueRadioGroup) findView(R.id.question_19);
        question20Group = (CodeValueRadioGroup) findView(R.id.question_20);
        question21Group = (CodeValueRadioGroup) findView(R.id.question_21);
        question22Group = (CodeValueRadioGroup) findView(R.id.question_22);
        question23Group = (CodeValueRadioGroup) findView(R.id.question_23);
        question24Group = (CodeValueRadioGroup) findView(R.id.question_24);

        question19Group.setItems(buildQuestion19Options());
        question19Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup groupView, String value, boolean isChecked) {
                currentQuestion = 19;
                // The blocked check runs only for a check event; an uncheck event skips it and
                // also stores nothing.
                if (isChecked && ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
                    // On a blocked step the pick is undone and the answers list is left unchanged.
                    question19Group.clearChecked();
                } else {
                    if (isChecked) {
                        // Slot 18 holds question 19. If the list already has 19 or more entries,
                        // that slot is overwritten; otherwise the value is appended, which lands
                        // at index 18 only when the list holds exactly 18 entries.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, value);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(value);
                        }
                    }
                }
            }
        });
        // Same flow as question 19, but with index 19 and the ascending scale.
        question20Group.setItems(buildQuestion20Options());
        question20Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup groupView, String value, boolean isChecked) {
                currentQuestion = 20;
                if (isChecked && ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
                    question20Group.clearChecked();
                } else {
                    if (isChecked) {
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, value);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(value);
                        }
                    }
                }
            }
        });
        // Same flow as question 19, writing slot 20.
        question21Group.setItems(buildQuestion21Options());
        question21Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup groupView, String value, boolean isChecked) {
                currentQuestion = 21;
                if (isChecked && ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
                    question21Group.clearChecked();
                } else {
                    if (isChecked) {
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, value);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(value);
                        }
                    }
                }
            }
        });
        // Same flow as question 19, writing slot 21.
        question22Group.setItems(buildQuestion22Options());
        question22Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup groupView, String value, boolean isChecked) {
                currentQuestion = 22;
                if (isChecked && ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
                    question22Group.clearChecked();
                } else {
                    if (isChecked) {
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, value);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(value);
                        }
                    }
                }
            }
        });
        // Same flow as question 19, writing slot 22.
        question23Group.setItems(buildQuestion23Options());
        question23Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup groupView, String value, boolean isChecked) {
                currentQuestion = 23;
                if (isChecked && ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
                    question23Group.clearChecked();
                } else {
                    if (isChecked) {
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, value);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(value);
                        }
                    }
                }
            }
        });
        // Same flow as question 19, writing slot 23, the last slot this page fills.
        question24Group.setItems(buildQuestion24Options());
        question24Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup groupView, String value, boolean isChecked) {
                currentQuestion = 24;
                if (isChecked && ((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion)) {
                    question24Group.clearChecked();
                } else {
                    if (isChecked) {
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, value);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(value);
                        }
                    }
                }
            }
        });
        // Looked up after the groups are set up; bindNextButton then registers this fragment as
        // the click listener.
        nextButton = (Button) findView(R.id.btn_next);
        bindNextButton();
    }

    /**
     * Assigned only in initView, so it is null until then.
     */
    private Button nextButton;

    private void bindNextButton() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.btn_next) {
            if (allQuestionsAnswered()) {
                // When a skip is required, nothing happens at all: saveAnswers is not called
                // and no step is shown.
                if (!shouldSkipPage()) {
                    // 完成当前页的内容
                    saveAnswers();
                    ((ChineseExamActivity) activity).showStep(4);
                }
            } else {
                // Shown whenever allQuestionsAnswered is false, i.e. fewer than 24 answers or
                // isPreviousAnswered(24) is false; the step does not change.
                DialogToastUtils.showShortToast(getHostActivity(), "请完成全部问题");
            }
        }
    }

    /**
     * 完成当前页的内容
     * 子类可复写该方法
     */
    public void saveAnswers() {

    }

    /**
     * Requires at least 24 entries, one per question 1 to 24 in the shared list, and leaves the
     * per-question check to the activity's isPreviousAnswered(24).
     */
    public boolean allQuestionsAnswered() {
        return ((ChineseExamActivity) getHostActivity()).answers.size() >= 24 &&
                ((ChineseExamActivity) getHostActivity()).isPreviousAnswered(24);
    }

    /**
     * Always false here, so the guard in onClick never stops the step change; being public on a
     * non-final class, it can be overridden.
     */
    public boolean shouldSkipPage() {
        return false;
    }

}
