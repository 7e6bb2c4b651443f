/*
 * Shows questions 25 to 33 of a questionnaire as radio groups and writes each choice into the host
 * activity's shared answers list, at index question number minus one. The host activity can veto a
 * choice through isStepBlocked, and question 30's answer limits question 31's choices. When all 33
 * answers are present, the Next button builds a TzbsItem from the activity's chronicItem and the
 * joined answers, then submits it through ChineseMedicineApi. On success it posts ExamFinishEvent
 * and opens ChineseExamAllDoneActivity. Answers only land at the right indices if earlier pages
 * have already filled indices 0 to 23.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.base.BaseFragment;
import app.net.callback.ToastCallback;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.TzbsItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.TzbsResultItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.ExamFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.ChineseMedicineApi;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getActivity() result is cast to ChineseExamActivity, so hosting this fragment in any other
 * activity throws ClassCastException on the first answer or button tap.
 */
public class ChineseMedicineQuestion25To33Fragment extends BaseFragment implements ExamPageHost, View.OnClickListener {

    /**
     * Radio groups for questions 25 to 33, bound in initView; question31Group is also cleared from
     * question 30's listener when question 30 changes.
     */
    private CodeValueRadioGroup question25Group;
    private CodeValueRadioGroup question26Group;
    private CodeValueRadioGroup question27Group;
    private CodeValueRadioGroup question28Group;
    private CodeValueRadioGroup question29Group;
    private CodeValueRadioGroup question30Group;
    private CodeValueRadioGroup question31Group;
    private CodeValueRadioGroup question32Group;
    private CodeValueRadioGroup question33Group;
    private Button nextButton;

    /**
     * Created in initData and used only by the Next button's submit request.
     */
    ChineseMedicineApi tzbsRepository;

    /**
     * Starts at -1, and every listener overwrites it with its own question number before using it,
     * so the value only means something inside the listener that just set it.
     */
    private int currentQuestion = -1;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Passing a null parent means the layout root gets no layout params from the fragment
        // container.
        return inflater.inflate(R.layout.fragment_chinese_medicine_question25_33, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tzbsRepository = new ChineseMedicineApi();
    }

    @Override
    protected void initView() {
        // Each id must be a CodeValueRadioGroup in the layout, or the cast throws
        // ClassCastException.
        question25Group = (CodeValueRadioGroup) findView(R.id.question_25);
        question26Group = (CodeValueRadioGroup) findView(R.id.question_26);
        question27Group = (CodeValueRadioGroup) findView(R.id.question_27);
        question28Group = (CodeValueRadioGroup) findView(R.id.question_28);
        question29Group = (CodeValueRadioGroup) findView(R.id.question_29);
        question30Group = (CodeValueRadioGroup) findView(R.id.question_30);
        question31Group = (CodeValueRadioGroup) findView(R.id.question_31);
        question32Group = (CodeValueRadioGroup) findView(R.id.question_32);
        question33Group = (CodeValueRadioGroup) findView(R.id.question_33);
        question25Group.setItems(buildQuestion25Options());
        question25Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                // Set first because both the block check and the answer index below are computed
                // from it.
                currentQuestion = 25;
                // When the activity reports this step as blocked, the selection is undone and
                // nothing is recorded. Because both branches need checked to be true, any callback
                // with checked false does nothing.
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question25Group.clearChecked();
                    return;
                }
                if (checked) {
                    // If the list already reaches question 25 (size 25 or more), index 24 is
                    // overwritten. Otherwise the code is appended, which lands at index 24 only
                    // when exactly 24 answers exist. Example: with size 24, choosing "3" appends
                    // it at index 24; changing it later to "4" finds size 25 and sets index 24.
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        // Same veto-then-write pattern as question 25, keyed to index 25.
        question26Group.setItems(buildQuestion26Options());
        question26Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                currentQuestion = 26;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question26Group.clearChecked();
                    return;
                }
                if (checked) {
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        // Same pattern, keyed to index 26.
        question27Group.setItems(buildQuestion27Options());
        question27Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                currentQuestion = 27;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question27Group.clearChecked();
                    return;
                }
                if (checked) {
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        // Same pattern, keyed to index 27; the options differ (see buildQuestion28Options).
        question28Group.setItems(buildQuestion28Options());
        question28Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                currentQuestion = 28;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question28Group.clearChecked();
                    return;
                }
                if (checked) {
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        // Same pattern, keyed to index 28.
        question29Group.setItems(buildQuestion29Options());
        question29Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                currentQuestion = 29;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question29Group.clearChecked();
                    return;
                }
                if (checked) {
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        question30Group.setItems(buildQuestion30Options());
        question30Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                // Besides its own write, question 30 resets question 31, whose allowed choices
                // depend on this answer.
                currentQuestion = 30;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question30Group.clearChecked();
                    return;
                }
                if (checked) {
                    // 第30题改变时清除已选的第31题答案
                    if (((ChineseExamActivity) getActivity()).answers.size() > currentQuestion) {
                        // Index 30 is question 31's slot and exists only when the size is over 30.
                        // A non-empty answer there is replaced with "" rather than removed, so
                        // later answers keep their indices. Example: size 33 with question 31 set
                        // to "4"; changing question 30 unchecks question 31 and stores "" at index
                        // 30.
                        if (!TextUtils.isEmpty(((ChineseExamActivity) getActivity()).answers.get(currentQuestion))) {
                            question31Group.clearChecked();
                            ((ChineseExamActivity) getActivity()).answers.set(currentQuestion, "");
                        }
                    }
                    // Question 30's own answer goes to index 29, after any dependent reset.
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        question31Group.setItems(buildQuestion31Options());
        question31Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                currentQuestion = 31;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question31Group.clearChecked();
                    return;
                }
                // Question 30's answer is read from index 29 (currentQuestion - 2). Question 30
                // "5" rejects question 31 codes "3", "4" and "5"; "4" rejects "4" and "5"; "3"
                // rejects "5"; "1" and "2" allow any code. In effect, when question 30 is 3 or
                // more, the two codes must sum to at most 7. Example: question 30 "4" and question
                // 31 "3" gives 7, which is accepted.
                if (checked) {
                    // 第31题可选的答案受第30题答案限制
                    if ("5".equals(((ChineseExamActivity) getActivity()).answers.get(currentQuestion - 2)) && ("3".equals(code) || "4".equals(code) || "5".equals(code))) {
                        // Toast warning that question 30 "always" forbids "sometimes", "often" and
                        // "always" on question 31; the selection is cleared and the method returns
                        // so the code is never stored.
                        DialogToastUtils.showShortToast(getActivity(), "第30题选总是，第31题不能选有时.经常和总是");
                        question31Group.clearChecked();
                        // A slot that already exists is blanked so an earlier accepted answer does
                        // not survive a rejected change. If the slot does not exist, nothing is
                        // appended and question 31 stays unanswered.
                        if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, "");
                        }
                        return;
                    } else if ("4".equals(((ChineseExamActivity) getActivity()).answers.get(currentQuestion - 2)) && ("5".equals(code) || "4".equals(code))) {
                        DialogToastUtils.showShortToast(getActivity(), "第30题选经常，第31题不能选经常和总是");
                        question31Group.clearChecked();
                        if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, "");
                        }
                        return;
                    } else if ("3".equals(((ChineseExamActivity) getActivity()).answers.get(currentQuestion - 2)) && ("5".equals(code))) {
                        DialogToastUtils.showShortToast(getActivity(), "第30题选有时，第31题不能选总是");
                        question31Group.clearChecked();
                        if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                            ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, "");
                        }
                        return;
                    }
                    // Reached only when no rule rejected the code; written to index 30.
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        question32Group.setItems(buildQuestion32Options());
        question32Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                // Same veto-then-write pattern, keyed to index 31.
                currentQuestion = 32;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question32Group.clearChecked();
                    return;
                }
                if (checked) {
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        question33Group.setItems(buildQuestion33Options());
        question33Group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup view, String code, boolean checked) {
                // Same pattern, keyed to index 32; appending here is what brings the list to size
                // 33, which allQuestionsAnswered requires.
                currentQuestion = 33;
                if (checked && ((ChineseExamActivity) getActivity()).isStepBlocked(currentQuestion)) {
                    question33Group.clearChecked();
                    return;
                }
                if (checked) {
                    if (((ChineseExamActivity) getActivity()).answers.size() >= currentQuestion) {
                        ((ChineseExamActivity) getActivity()).answers.set(currentQuestion - 1, code);
                    } else {
                        ((ChineseExamActivity) getActivity()).answers.add(code);
                    }
                }
            }
        });
        // The button handles clicks through this fragment's onClick.
        nextButton = (Button) findView(R.id.btn_next);
        initNextButton();
    }

    /**
     * Runs each time the view is built; the click listener is always attached, whether or not the
     * answers are complete.
     */
    private void initNextButton() {
        if (allQuestionsAnswered() && !shouldSkipPage()) {
            saveAnswers();
        }
        nextButton.setOnClickListener(this);
    }

    public void saveAnswers() {

    }

    /**
     * Cached option list, filled on the first build call. The size()==0 check stops a second
     * initView on the same fragment instance from adding duplicate items.
     */
    List<SimpleCodeValueItem> question25Options = new ArrayList<>();

    /**
     * Codes "1" to "5" follow rising frequency, from never to always; the code is what gets stored
     * in answers, and the label is what is shown.
     */
    private List<SimpleCodeValueItem> buildQuestion25Options() {
        if (question25Options != null && question25Options.size() == 0) {
            question25Options.add(new SimpleCodeValueItem("1", "没有"));
            question25Options.add(new SimpleCodeValueItem("2", "很少"));
            question25Options.add(new SimpleCodeValueItem("3", "有时"));
            question25Options.add(new SimpleCodeValueItem("4", "经常"));
            question25Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question25Options;
    }

    /**
     * Same cache and five frequency options as question 25.
     */
    List<SimpleCodeValueItem> question26Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion26Options() {
        if (question26Options != null && question26Options.size() == 0) {
            question26Options.add(new SimpleCodeValueItem("1", "没有"));
            question26Options.add(new SimpleCodeValueItem("2", "很少"));
            question26Options.add(new SimpleCodeValueItem("3", "有时"));
            question26Options.add(new SimpleCodeValueItem("4", "经常"));
            question26Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question26Options;
    }

    /**
     * Same cache and frequency options.
     */
    List<SimpleCodeValueItem> question27Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion27Options() {
        if (question27Options != null && question27Options.size() == 0) {
            question27Options.add(new SimpleCodeValueItem("1", "没有"));
            question27Options.add(new SimpleCodeValueItem("2", "很少"));
            question27Options.add(new SimpleCodeValueItem("3", "有时"));
            question27Options.add(new SimpleCodeValueItem("4", "经常"));
            question27Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question27Options;
    }

    /**
     * Same cache, but question 28 uses its own labels.
     */
    List<SimpleCodeValueItem> question28Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion28Options() {
        // Codes "1" to "5" still rise with size, but the labels are waist-circumference bands in
        // centimetres with the matching chi values.
        if (question28Options != null && question28Options.size() == 0) {
            question28Options.add(new SimpleCodeValueItem("1", "(腹围<80cm，相当于2.4尺)"));
            question28Options.add(new SimpleCodeValueItem("2", "(腹围80-85cm，2.4-2.55尺)"));
            question28Options.add(new SimpleCodeValueItem("3", "(腹围86-90cm，2.56-2.7尺)"));
            question28Options.add(new SimpleCodeValueItem("4", "(腹围91-105cm，2.71-3.15尺)"));
            question28Options.add(new SimpleCodeValueItem("5", "(腹围>105cm或3.15尺)"));
        }
        return question28Options;
    }

    /**
     * Same cache and frequency options.
     */
    List<SimpleCodeValueItem> question29Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion29Options() {
        if (question29Options != null && question29Options.size() == 0) {
            question29Options.add(new SimpleCodeValueItem("1", "没有"));
            question29Options.add(new SimpleCodeValueItem("2", "很少"));
            question29Options.add(new SimpleCodeValueItem("3", "有时"));
            question29Options.add(new SimpleCodeValueItem("4", "经常"));
            question29Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question29Options;
    }

    /**
     * Same cache and frequency options; the codes here are what question 31's rules compare
     * against.
     */
    List<SimpleCodeValueItem> question30Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion30Options() {
        if (question30Options != null && question30Options.size() == 0) {
            question30Options.add(new SimpleCodeValueItem("1", "没有"));
            question30Options.add(new SimpleCodeValueItem("2", "很少"));
            question30Options.add(new SimpleCodeValueItem("3", "有时"));
            question30Options.add(new SimpleCodeValueItem("4", "经常"));
            question30Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question30Options;
    }

    /**
     * Same cache and frequency options; which codes are accepted depends on question 30's code.
     */
    List<SimpleCodeValueItem> question31Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion31Options() {
        if (question31Options != null && question31Options.size() == 0) {
            question31Options.add(new SimpleCodeValueItem("1", "没有"));
            question31Options.add(new SimpleCodeValueItem("2", "很少"));
            question31Options.add(new SimpleCodeValueItem("3", "有时"));
            question31Options.add(new SimpleCodeValueItem("4", "经常"));
            question31Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question31Options;
    }

    /**
     * Same cache and frequency options.
     */
    List<SimpleCodeValueItem> question32Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion32Options() {
        if (question32Options != null && question32Options.size() == 0) {
            question32Options.add(new SimpleCodeValueItem("1", "没有"));
            question32Options.add(new SimpleCodeValueItem("2", "很少"));
            question32Options.add(new SimpleCodeValueItem("3", "有时"));
            question32Options.add(new SimpleCodeValueItem("4", "经常"));
            question32Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question32Options;
    }

    /**
     * Same cache and frequency options.
     */
    List<SimpleCodeValueItem> question33Options = new ArrayList<>();

    private List<SimpleCodeValueItem> buildQuestion33Options() {
        if (question33Options != null && question33Options.size() == 0) {
            question33Options.add(new SimpleCodeValueItem("1", "没有"));
            question33Options.add(new SimpleCodeValueItem("2", "很少"));
            question33Options.add(new SimpleCodeValueItem("3", "有时"));
            question33Options.add(new SimpleCodeValueItem("4", "经常"));
            question33Options.add(new SimpleCodeValueItem("5", "总是"));
        }
        return question33Options;
    }

    /**
     * Needs the list to be exactly 33 long and the activity's isPreviousAnswered(33) check to
     * pass. A blank "" left by a question 31 reset still counts toward the size of 33.
     */
    public boolean allQuestionsAnswered() {
        return ((ChineseExamActivity) getActivity()).answers.size() == 33 && ((ChineseExamActivity) getActivity()).isPreviousAnswered(33);
    }

    public boolean shouldSkipPage() {
        // This always returns false, so every !shouldSkipPage() check here passes.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the Next button is handled; any other view id falls through to default.
        switch (v.getId()) {
            case R.id.btn_next:
                // With answers incomplete, the "please complete all questions" toast is shown
                // instead and nothing is sent.
                if (allQuestionsAnswered()) {
                    if (!shouldSkipPage()) {
                        saveAnswers();
                        // Both the patient record and a logged-in user are required; if either is
                        // null, the click returns silently with no toast and no request.
                        ChronicItem chronicItem = ((ChineseExamActivity) getActivity()).chronicItem;
                        User user = AccountManager.getInstance().getUser();
                        if (chronicItem == null || user == null) {
                            return;
                        }
                        // The person card number goes into Sfzh and the name into Xm.
                        TzbsItem tzbsItem = new TzbsItem();
                        tzbsItem.setSfzh(chronicItem.getPersoncardNo());
                        // Gtbs is chosen from chronicType. Empty gives "01"; containing both the
                        // hypertension and diabetes codes gives "04"; only hypertension gives
                        // "02"; only diabetes gives "03". A non-empty type with neither code
                        // leaves Gtbs unset. The combined check must come first, or a type with
                        // both codes would stop at "02".
                        if (TextUtils.isEmpty(chronicItem.getChronicType())) {
                            tzbsItem.setGtbs("01");
                        } else if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.hypertensionCode) &&
                                MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.diabetesCode)) {
                            tzbsItem.setGtbs("04");
                        } else if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.hypertensionCode)) {
                            tzbsItem.setGtbs("02");
                        } else if (MiscUtils.containsValue(chronicItem.getChronicType(), DictionaryManager.diabetesCode)) {
                            tzbsItem.setGtbs("03");
                        }
                        // Ztda carries every answer for questions 1 to 33, comma-joined in list
                        // order.
                        tzbsItem.setZtda(joinAnswers());
                        tzbsItem.setXm(chronicItem.getName());
                        // The loading dialog is shown in onStart and dismissed in onFinish, and
                        // each callback first calls the ToastCallback super method.
                        tzbsRepository.submitTzbs(tzbsItem, new ToastCallback<TzbsResultItem>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                DialogToastUtils.showLoadingDialog(getActivity(), "正在提交");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                DialogToastUtils.dismissLoadingDialog(getActivity());
                            }

                            @Override
                            public void onSuccess(TzbsResultItem tzbsResultItem) {
                                super.onSuccess(tzbsResultItem);
                                // The finish event is posted on every success. The done screen
                                // opens, and this activity finishes, only when a non-null result
                                // came back, so a null result leaves the user on this page.
                                EventBus.getDefault().post(new ExamFinishEvent());
                                if (tzbsResultItem != null) {
                                    // The result travels to the done screen as an extra under
                                    // EXTRA_INFO, and finishing the exam activity keeps Back from
                                    // returning to the questionnaire.
                                    Intent intent = new Intent(getActivity(), ChineseExamAllDoneActivity.class);
                                    intent.putExtra(ChineseExamAllDoneActivity.EXTRA_INFO, tzbsResultItem);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                } else {
                    DialogToastUtils.showShortToast(getActivity(), "请完成全部问题");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拼接答案
     */
    private String joinAnswers() {
        // Appends each answer followed by a comma, then drops the final character, which is always
        // the trailing comma. Example: ["1", "", "3"] builds "1,,3," and returns "1,,3", so blank
        // answers keep their position. An empty list returns "".
        String result = "";
        for (String s : ((ChineseExamActivity) getActivity()).answers) {
            result += s + ",";
        }
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
