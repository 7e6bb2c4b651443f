/*
 * Shows the patient's profile from the host ChineseExamActivity and six five-option questions.
 * Each checked code is written into the host's shared answers list at index question number minus
 * one. Every question's listener first asks the host whether that step is blocked and, if so,
 * unchecks the choice; otherwise it records the code. Question 2 is checked against the code
 * already stored for question 1, and a forbidden pairing is rejected with a toast. Re-answering
 * question 1 wipes a stored question 2 answer. The next button moves the host to step 1 once the
 * host reports all six questions answered.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every listener and check casts the host activity to ChineseExamActivity, so this fragment works
 * only inside that activity; any other host fails with ClassCastException.
 */
public class ChineseMedicineQuestion1Fragment extends BaseFragment implements ExamPageHost, View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView, ageView, genderView, addressView;
    /**
     * These tag images are switched between VISIBLE and GONE in initView, from the item's signed
     * flag and its chronic type value.
     */
    private ImageView signedTag, hypertensionTag, diabetesTag;

    private CodeValueRadioGroup question1Group;
    private CodeValueRadioGroup question2Group;
    private CodeValueRadioGroup question3Group;
    private CodeValueRadioGroup question4Group;
    private CodeValueRadioGroup question5Group;
    private CodeValueRadioGroup question6Group;
    private Button nextButton;
    /**
     * Number of the question whose listener ran last. It is -1 until the first selection, and each
     * listener assigns it before reading it, so its value matters only inside one callback.
     */
    private int currentQuestion = -1;

    /**
     * These option lists are filled lazily by the matching buildQuestionNOptions method and kept
     * for the fragment's lifetime, so a rebuilt view reuses them instead of adding a second set.
     */
    List<SimpleCodeValueItem> question1Options = new ArrayList<>();
    List<SimpleCodeValueItem> question2Options = new ArrayList<>();
    List<SimpleCodeValueItem> question3Options = new ArrayList<>();
    List<SimpleCodeValueItem> question4Options = new ArrayList<>();
    List<SimpleCodeValueItem> question5Options = new ArrayList<>();
    List<SimpleCodeValueItem> question6Options = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Fills the list only while it is empty, so calling it again returns the same five items.
     * Codes rise from 1 to 5 in display order, and questions 3 and 6 use the same ascending scale.
     */
    private List<SimpleCodeValueItem> buildQuestion1Options() {
        if (question1Options != null && question1Options.size() == 0) {
            question1Options.add(new SimpleCodeValueItem("1", "没有"));
            question1Options.add(new SimpleCodeValueItem("2", "很少"));
            question1Options.add(new SimpleCodeValueItem("3", "有时"));
            question1Options.add(new SimpleCodeValueItem("4", "经常"));
            question1Options.add(new SimpleCodeValueItem("5", "总是"));

        }
        return question1Options;
    }

    /**
     * Uses the same five labels as question 1 but with the codes reversed, 5 for the first option
     * down to 1 for the last. Questions 4 and 5 use this reversed scale too, and question 2's
     * checks against question 1 compare these reversed codes.
     */
    private List<SimpleCodeValueItem> buildQuestion2Options() {
        if (question2Options != null && question2Options.size() == 0) {
            question2Options.add(new SimpleCodeValueItem("5", "没有"));
            question2Options.add(new SimpleCodeValueItem("4", "很少"));
            question2Options.add(new SimpleCodeValueItem("3", "有时"));
            question2Options.add(new SimpleCodeValueItem("2", "经常"));
            question2Options.add(new SimpleCodeValueItem("1", "总是"));
        }
        return question2Options;
    }

    private List<SimpleCodeValueItem> buildQuestion3Options() {
        if (question3Options != null && question3Options.size() == 0) {
            question3Options.add(new SimpleCodeValueItem("1", "没有"));
            question3Options.add(new SimpleCodeValueItem("2", "很少"));
            question3Options.add(new SimpleCodeValueItem("3", "有时"));
            question3Options.add(new SimpleCodeValueItem("4", "经常"));
            question3Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question3Options;
    }

    private List<SimpleCodeValueItem> buildQuestion4Options() {
        if (question4Options != null && question4Options.size() == 0) {
            question4Options.add(new SimpleCodeValueItem("5", "没有"));
            question4Options.add(new SimpleCodeValueItem("4", "很少"));
            question4Options.add(new SimpleCodeValueItem("3", "有时"));
            question4Options.add(new SimpleCodeValueItem("2", "经常"));
            question4Options.add(new SimpleCodeValueItem("1", "总是"));
        }
        return question4Options;
    }

    private List<SimpleCodeValueItem> buildQuestion5Options() {
        if (question5Options != null && question5Options.size() == 0) {
            question5Options.add(new SimpleCodeValueItem("5", "没有"));
            question5Options.add(new SimpleCodeValueItem("4", "很少"));
            question5Options.add(new SimpleCodeValueItem("3", "有时"));
            question5Options.add(new SimpleCodeValueItem("2", "经常"));
            question5Options.add(new SimpleCodeValueItem("1", "总是"));
        }
        return question5Options;
    }

    private List<SimpleCodeValueItem> buildQuestion6Options() {
        if (question6Options != null && question6Options.size() == 0) {
            question6Options.add(new SimpleCodeValueItem("1", "没有"));
            question6Options.add(new SimpleCodeValueItem("2", "很少"));
            question6Options.add(new SimpleCodeValueItem("3", "有时"));
            question6Options.add(new SimpleCodeValueItem("4", "经常"));
            question6Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question6Options;
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Read once per view build; if the host holds no item, the profile views keep their layout
        // defaults.
        ChronicItem bean = ((ChineseExamActivity) getHostActivity()).chronicItem;
        // 用户信息 UI
        avatarView = findView(R.id.iv_avater);
        nameView = findView(R.id.tv_name);
        ageView = findView(R.id.tv_age);
        genderView = findView(R.id.tv_gender);
        addressView = findView(R.id.tv_address);
        signedTag = findView(R.id.iv_tag_qian);
        hypertensionTag = findView(R.id.iv_tag_gao);
        diabetesTag = findView(R.id.iv_tag_tang);
        // 信息赋值
        if (bean != null) {
            // 头像显示
            if ("1".equals(bean.getGender())) {
                // Only gender codes 1 and 2 are mapped; any other value leaves the avatar and the
                // gender text untouched.
                avatarView.setImageResource(R.mipmap.avater_male);
                genderView.setText("男");
            } else if ("2".equals(bean.getGender())) {
                avatarView.setImageResource(R.mipmap.avater_female);
                genderView.setText("女");
            }

            // 姓名、年龄、住址
            nameView.setText(bean.getName());
            ageView.setText(bean.getAge());
            addressView.setText(bean.getAddress());

            // 是否签约
            if (Boolean.TRUE.equals(bean.getHasSigned())) {
                signedTag.setVisibility(View.VISIBLE);
            } else {
                signedTag.setVisibility(View.GONE);
            }

            // 是否为高血压
            if (MiscUtils.containsValue(bean.getChronicType(), DictionaryManager.hypertensionCode)) {
                // MiscUtils.containsValue decides whether the chronic type value includes the
                // dictionary code. The same value is tested again for the diabetes tag, so a
                // patient can show both tags.
                hypertensionTag.setVisibility(View.VISIBLE);
            } else {
                hypertensionTag.setVisibility(View.GONE);
            }

            // 是否为糖尿病
            if (MiscUtils.containsValue(bean.getChronicType(), DictionaryManager.diabetesCode)) {
                diabetesTag.setVisibility(View.VISIBLE);
            } else {
                diabetesTag.setVisibility(View.GONE);
            }
        }

        question1Group = findView(R.id.question_1);
        question2Group = findView(R.id.question_2);
        question3Group = findView(R.id.question_3);
        question4Group = findView(R.id.question_4);
        question5Group = findView(R.id.question_5);
        question6Group = findView(R.id.question_6);

        question1Group.setItems(buildQuestion1Options());
        question1Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // Stored answers use index question minus one, so this listener reads index 1 for
                // question 2's answer and writes its own code at index 0.
                currentQuestion = 1;
                // A blocked step undoes the tick and stores nothing; the host's isStepBlocked
                // decides from the question number.
                if (isChecked && (((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion))) {
                    question1Group.clearChecked();
                } else {
                    //此段代码说明，
                    // 第一题已有答案，再重新选择第一题，第二题已选择，需要把第二题答案清空
                    if (isChecked) {
                        // If question 2 already has a non-empty answer, it is cleared both on
                        // screen and in the list, because its allowed codes depend on question 1
                        // and may no longer fit. The index is blanked rather than removed, so
                        // later answers keep their positions.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() > currentQuestion
                                && !TextUtils.isEmpty(((ChineseExamActivity) getHostActivity()).answers.get(currentQuestion))) {
                            question2Group.clearChecked();
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion, "");
                        }
                        // With an empty list the code is appended and becomes index 0; with any
                        // larger size, index 0 is overwritten.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, code);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        question2Group.setItems(buildQuestion2Options());
        question2Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                currentQuestion = 2;
                if (isChecked && (((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion))) {
                    question2Group.clearChecked();
                } else {
                    if (isChecked) {
                        //第2题可选的答案受第1题答案的限制
                        String message;
                        // answers.get(0) is question 1's code, and the list must be non-empty here
                        // or get throws IndexOutOfBoundsException. Each branch pairs a question 1
                        // code with the question 2 codes it rules out. For example, question 1
                        // code 4 with question 2 code 2 shows the second message, while question 2
                        // code 3 passes every branch and is stored.
                        if ("5".equals(((ChineseExamActivity) getHostActivity()).answers.get(currentQuestion - 2))
                                && ("3".equals(code) || "2".equals(code) || "1".equals(code))) {
                            message = "第1题选总是，第2题不能选有时.经常和总是";
                        } else if ("4".equals(((ChineseExamActivity) getHostActivity()).answers.get(currentQuestion - 2))
                                && ("2".equals(code) || "1".equals(code))) {
                            message = "第1题选经常，第2题不能选经常和总是";
                        } else if ("3".equals(((ChineseExamActivity) getHostActivity()).answers.get(currentQuestion - 2))
                                && ("1".equals(code))) {
                            message = "第1题选有时，第2题不能选总是";
                        } else if ("2".equals(((ChineseExamActivity) getHostActivity()).answers.get(currentQuestion - 2))
                                && ("5".equals(code) || "4".equals(code))) {
                            message = "第1题选很少，第2题不能选没有和很少";
                        } else if ("1".equals(((ChineseExamActivity) getHostActivity()).answers.get(currentQuestion - 2))
                                && ("5".equals(code) || "4".equals(code) || "3".equals(code))) {
                            message = "第1题选没有，第2题不能选没有.很少和有时";
                        } else {
                            // An accepted code is stored at index 1 by overwrite or append, and
                            // the return skips the rejection steps below.
                            if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                                ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, code);
                            } else {
                                ((ChineseExamActivity) getHostActivity()).answers.add(code);
                            }
                            return;
                        }

                        // On the rejection path the toast explains the conflict and the tick is
                        // removed. Any stored question 2 answer is blanked, so the list never
                        // keeps a code that contradicts question 1.
                        DialogToastUtils.showShortToast(getHostActivity(), message);
                        question2Group.clearChecked();
                        // With fewer than two entries there is nothing at index 1 to blank, so the
                        // list is left as it is.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, "");
                        }
                    }
                }
            }
        });

        question3Group.setItems(buildQuestion3Options());
        question3Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                currentQuestion = 3;
                if (isChecked && (((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion))) {
                    question3Group.clearChecked();
                } else {
                    if (isChecked) {
                        // Questions 3 to 6 share this store rule. When the list holds at least n
                        // entries, index n-1 is overwritten; otherwise the code is appended, which
                        // lands at index n-1 only when exactly n-1 entries are present. For
                        // question 3 with two stored answers, size 2 is below 3, so the code is
                        // appended at index 2.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, code);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        question4Group.setItems(buildQuestion4Options());
        question4Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                currentQuestion = 4;
                if (isChecked && (((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion))) {
                    question4Group.clearChecked();
                } else {
                    if (isChecked) {
                        // Same overwrite-or-append rule as question 3, targeting index 3 here. The
                        // reversed code scale does not change how the code is stored.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, code);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        question5Group.setItems(buildQuestion5Options());
        question5Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                currentQuestion = 5;
                if (isChecked && (((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion))) {
                    question5Group.clearChecked();
                } else {
                    if (isChecked) {
                        // Question 5 stores at index 4 by the same rule and also uses the reversed
                        // scale.
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, code);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(code);
                        }
                    }
                }
            }
        });

        // Question 6 uses the ascending scale like questions 1 and 3; its answer fills index 5,
        // the last index that allQuestionsAnswered needs.
        question6Group.setItems(buildQuestion6Options());
        question6Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                currentQuestion = 6;
                if (isChecked && (((ChineseExamActivity) getHostActivity()).isStepBlocked(currentQuestion))) {
                    question6Group.clearChecked();
                } else {
                    if (isChecked) {
                        if (((ChineseExamActivity) getHostActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getHostActivity()).answers.set(currentQuestion - 1, code);
                        } else {
                            ((ChineseExamActivity) getHostActivity()).answers.add(code);
                        }
                    }
                }
            }
        });
        // The button is looked up last and wired with this fragment as its listener, so its clicks
        // arrive in onClick.
        nextButton = findView(R.id.btn_next);
        bindNextButton();
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled; when questions are missing, a toast is shown and the
        // page stays where it is.
        if (v.getId() == R.id.btn_next) {
            // The page advances to step 1 only when every question is answered and
            // shouldSkipPage() returns false. saveAnswers() runs before the step changes.
            if (allQuestionsAnswered()) {
                if (!shouldSkipPage()) {
                    saveAnswers();
                    ((ChineseExamActivity) activity).showStep(1);
                }
            } else {
                DialogToastUtils.showShortToast(getHostActivity(), "请完成全部问题");
            }
        }
    }

    public void saveAnswers() {
    }

    public boolean allQuestionsAnswered() {
        // Requires at least six stored entries and then defers to the host's
        // isPreviousAnswered(6). Size alone is not enough, because blanked entries still count
        // toward the size.
        return ((ChineseExamActivity) getHostActivity()).answers.size() >=6 && ((ChineseExamActivity) getHostActivity()).isPreviousAnswered(6);
    }

    public boolean shouldSkipPage() {
        // Always false, so a page with every question answered always advances.
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters declared on the layout's root element
        // are not resolved against a parent here.
        return inflater.inflate(R.layout.fragment_chinese_medicine_question1_6, null);
    }

}
