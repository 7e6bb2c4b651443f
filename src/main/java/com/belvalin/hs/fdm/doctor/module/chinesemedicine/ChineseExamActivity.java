/*
 * Runs a five-step questionnaire with one fragment per step, shown inside ll_container. showStep
 * hides every fragment the manager holds, then shows the fragment tagged for that step or adds a
 * new one, so revisited steps keep their state. The public answers list and chronicItem are shared
 * with the step fragments, and isStepBlocked checks answers before a forward move. Back presses
 * and the title bar's left button both go through goToPreviousStep, which moves back one step and
 * asks about finishing only at step 0.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.ChineseMedicineApi;

import java.util.ArrayList;
import java.util.List;

public class ChineseExamActivity extends BaseActivity {

    public static String EXTRA_PERSON_INFO = "person_info";
    public ChronicItem chronicItem;
    /**
     * An empty or null entry counts as unanswered in isPreviousAnswered.
     */
    public List<String> answers = new ArrayList<>();
    protected int currentStep;

    private void goToPreviousStep() {
        if (currentStep > 0) {
            currentStep--;
            showStep(currentStep);
        } else {
            // At the first step there is nothing to go back to, so the activity finishes only
            // after the user confirms the dialog.
            DialogToastUtils.showConfirmDialog2(this, "提示", "确定返回 ? ", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Steps 0 to 4 map to fixed fragment classes, and any other step yields null.
     */
    private Fragment createStepFragment(int step) {
        switch (step) {
            case 0:
                return new ChineseMedicineQuestion1Fragment();
            case 1:
                return new ChineseMedicineQuestions7To12Fragment();
            case 2:
                return new ChineseMedicineQuestion13To18Fragment();
            case 3:
                return new ChineseExamQuestions19To24Fragment();
            case 4:
                return new ChineseMedicineQuestion25To33Fragment();
            default:
                return null;
        }
    }

    /**
     * Fragments are hidden, not removed, so each keeps its views and input and showStep can find
     * it again by tag. Each hide is committed in its own transaction.
     */
    public void removeAllFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(fragment);
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        ChineseMedicineApi controller = new ChineseMedicineApi();
        // Falls back to an empty ChronicItem when the intent carried no person.
        if (chronicItem == null) {
            chronicItem = new ChronicItem();
        }
        showStep(0);
    }

    public boolean isStepBlocked(int nextStep) {
        // The size check runs first, so the || short-circuits before isPreviousAnswered indexes
        // the list. For nextStep 3 the list needs at least 2 entries and entries 0 and 1 must be
        // non-empty; otherwise a toast is shown and true is returned.
        if (answers.size() < (nextStep - 1) || !isPreviousAnswered(nextStep)) {
            DialogToastUtils.showShortToast(this, "请按顺序答题");
            return true;
        }
        return false;
    }


    /**
     * Requires answers to hold at least step - 1 entries. Step 1 or lower has nothing before it
     * and returns true.
     */
    public boolean isPreviousAnswered(int step) {
        if (step == 1) {
            return true;
        } else {
            for (int i = 0; i < step - 1; i++) {
                String s = answers.get(i);
                if (TextUtils.isEmpty(s)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void showStep(int step) {
        currentStep = step;
        removeAllFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // The tag is the class name plus the step, so step 2 gives "ChineseExamActivity2". This
        // lets a hidden fragment be shown again instead of added twice.
        Fragment f = getSupportFragmentManager().findFragmentByTag("ChineseExamActivity" + step);
        if (f == null) {
            ft.add(R.id.ll_container, createStepFragment(step), "ChineseExamActivity" + step);
        } else {
            ft.show(f);
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        goToPreviousStep();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        chronicItem = (ChronicItem) getIntent().getExtras().getSerializable(EXTRA_PERSON_INFO);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("中医体质辨识");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPreviousStep();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chinese_exam);
        LinearLayout boxLayout = (LinearLayout) findViewById(R.id.ll_container);

    }


}
