package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.CategoryRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.List;

public class ChronicFollowUpActivity extends BaseActivity {

    private ChronicItem chronicItem;

    private String chronicType;

    protected int currentStep;

    public ChronicFollowUpItem followUpItem;

    private CategoryRepository dictionary = CategoryRepository.getInstance();
    protected List<SimpleCodeValueItem> pulseOptions = dictionary.getOptionsG();
    protected List<SimpleCodeValueItem> hypoglycemiaOptions = dictionary.getOptionsH();
    protected List<SimpleCodeValueItem> followUpModeOptions = dictionary.getOptionsI();
    protected List<SimpleCodeValueItem> yesNoOptions;
    protected List<SimpleCodeValueItem> drinkingOptions;
    protected List<SimpleCodeValueItem> ratingOptions;
    protected List<SimpleCodeValueItem> activityTypeOptions;
    protected List<SimpleCodeValueItem> dietOptions;
    protected List<SimpleCodeValueItem> saltIntakeOptions;
    protected List<SimpleCodeValueItem> hypertensionSymptomOptions;
    protected List<SimpleCodeValueItem> clinicalConditionFlagOptions;
    protected List<SimpleCodeValueItem> clinicalConditionOptions;
    protected List<SimpleCodeValueItem> diabetesSymptomOptions;
    protected List<SimpleCodeValueItem> complicationFlagOptions;
    protected List<SimpleCodeValueItem> complicationOptions;
    protected List<SimpleCodeValueItem> medicationStatusOptions;
    protected List<SimpleCodeValueItem> adverseReactionOptions;
    protected List<SimpleCodeValueItem> complicationTypeOptions;
    protected List<SimpleCodeValueItem> educationFormOptions;
    protected List<SimpleCodeValueItem> smokingOptions;
    protected List<SimpleCodeValueItem> adviceOptions;
    protected List<SimpleCodeValueItem> referralOptions;
    protected List<SimpleCodeValueItem> healthEducationOptions;

    public ChronicFollowUpActivity() {
        smokingOptions = dictionary.getLeadingOptions();
        yesNoOptions = dictionary.getOptionsJ();
        drinkingOptions = dictionary.getOptionsK();
        ratingOptions = dictionary.getOptionsL();
        activityTypeOptions = dictionary.getOptionsM();
        dietOptions = dictionary.getOptionsN();
        saltIntakeOptions = dictionary.getOptionsO();
        hypertensionSymptomOptions = dictionary.getOptionsP();
        clinicalConditionFlagOptions = dictionary.getOptionsQ();
        clinicalConditionOptions = dictionary.getOptionsR();
        diabetesSymptomOptions = dictionary.getOptionsS();
        complicationFlagOptions = dictionary.getOptionsT();
        complicationOptions = dictionary.getOptionsU();
        medicationStatusOptions = dictionary.getOptionsV();
        adverseReactionOptions = dictionary.getOptionsW();
        complicationTypeOptions = dictionary.getOptionsX();
        adviceOptions = dictionary.getSpareOptions();
        referralOptions = dictionary.getSecondSpareOptions();
        healthEducationOptions = dictionary.getThirdSpareOptions();
        educationFormOptions = dictionary.getOptionsY();
    }

    protected void addMedicineAction() {
        titleBar.addAction(new TitleBar.TitleBarAction("添加药品") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(ChronicFollowUpActivity.this, AddMedicineActivityNew.class);
                intent.putExtra("chronic_type", chronicType);
                // Request code 1001; the result comes back through onActivityResult to the
                // fragment of the current step.
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * The step rises before showFragment runs; nothing checks the upper bound, so callers must
     * stop at the last step of the current sequence.
     */
    protected void nextStep() {
        showFragment(++currentStep);
    }

    /**
     * The medication step calls this when its status choice shows or hides the medicine section:
     * the form is copied into followUpItem first, so showFragment's add-medicine check sees it.
     */
    protected void refreshSteps() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChronicFollowUpActivity" + currentStep);
        if (fragment instanceof ReferralView) {
            ((ReferralView) fragment).saveFormData();
        }
        showFragment(currentStep);
    }

    protected void clearTitleActions() {
        titleBar.removeAllActions();
    }

    protected void updateTitle() {
        // The combined title is checked first because a type holding both codes would also match
        // each single-code branch.
        if (MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode)
                && MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)) {
            titleBar.setTitle("糖高随访");
        } else if (MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode)) {
            titleBar.setTitle("高血压随访");
        } else if (MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)) {
            titleBar.setTitle("糖尿病随访");
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // chronicItem comes from the "chronic_item" extra read in initConfig; a missing item, type
        // or sflb closes the screen.
        if (chronicItem == null || TextUtils.isEmpty(chronicItem.getChronicType())
                || TextUtils.isEmpty(chronicItem.sflb)) {
            DialogToastUtils.showShortToast(this, "数据缺失");
            finish();
            return;
        } else {
            chronicType = chronicItem.getChronicType();
            // A type with neither code would make createFragment return null for every step, so
            // the screen closes here instead.
            if (!MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode)
                    && !MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)) {
                DialogToastUtils.showShortToast(this, "随访对象类型有误, 无法随访");
                finish();
                return;
            }
        }
        updateTitle();

        String sflb = chronicItem.sflb;

        followUpItem = new ChronicFollowUpItem();
        User user = AccountManager.getInstance().getUser();
        // Both the hospital id and the register id are copied into followUpItem below, so an empty
        // value in either one ends the follow-up.
        if (user == null || TextUtils.isEmpty(user.hospitalId) || TextUtils.isEmpty(user.getRegisterId())) {
            DialogToastUtils.showShortToast(this, "数据缺失");
            finish();
            return;
        }
        followUpItem.mbglbh = chronicItem.mbglbh;
        followUpItem.zjlx = chronicItem.getPersoncardType();
        followUpItem.zjhm = chronicItem.getPersoncardNo();
        followUpItem.personId = chronicItem.personId;
        followUpItem.bcsfDxlx = chronicItem.getChronicType();
        followUpItem.bcsfGllb = chronicItem.gllb;
        followUpItem.sfysNo = user.getRegisterId();
        followUpItem.yljgDm = user.hospitalId;
        // Every follow-up starts at step 0, the basic info page built from chronicItem.
        showFragment(0);

    }

    public String getChronicType() {
        return chronicType;
    }

    // The step sequence depends on whether the person has diabetes, hypertension or both
    private Fragment createFragment(int step) {
        // Both codes give ten steps (0 to 9) and one code gives eight (0 to 7); any other step
        // falls through to return null.
        if (MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)
                && MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode)) {
            // Steps that feed each other must stay in this order, since showFragment and
            // handleBack move by exactly one step at a time.
            switch (step) {
                case 0:
                    return ChronicBasicInfoFragment.newInstance(chronicItem);
                case 1:
                    return new ChronicFollowUpLifestyleFragment();
                case 2:
                    return new HypertensionSymptomsFragment();
                case 3:
                    return new TreatmentStatusFragment();
                case 4:
                    return new DiabetesSymptomsFragment();
                case 5:
                    return new ComplicationFragment();
                case 6:
                    return new MedicineFollowUpFragment();
                case 7:
                    return new ComplicationFollowUpFragment();
                case 8:
                    return new ReferralFragment();
                case 9:
                    return new HealthEducationFragment();
                default:
            }
        } else if (MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode)) {
            switch (step) {
                case 0:
                    return ChronicBasicInfoFragment.newInstance(chronicItem);
                case 1:
                    return new ChronicFollowUpLifestyleFragment();
                case 2:
                    return new HypertensionSymptomsFragment();
                case 3:
                    return new TreatmentStatusFragment();
                case 4:
                    return new MedicineFollowUpFragment();
                case 5:
                    return new ComplicationFollowUpFragment();
                case 6:
                    return new ReferralFragment();
                case 7:
                    return new HealthEducationFragment();
                default:
            }
        } else if (MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)) {
            switch (step) {
                case 0:
                    return ChronicBasicInfoFragment.newInstance(chronicItem);
                case 1:
                    return new ChronicFollowUpLifestyleFragment();
                case 2:
                    return new HypertensionSymptomsFragment();
                case 3:
                    return new DiabetesSymptomsFragment();
                case 4:
                    return new ComplicationFragment();
                case 5:
                    return new MedicineFollowUpFragment();
                case 6:
                    return new ReferralFragment();
                case 7:
                    return new HealthEducationFragment();
                default:
            }
        }
        return null;
    }

    /**
     * The step is stored before anything else because onActivityResult rebuilds the tag from
     * currentStep to reach the fragment on screen.
     */
    protected void showFragment(int step) {
        currentStep = step;
        clearFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        // The tag "ChronicFollowUpActivity" plus the step number must stay the same as the one
        // built in onActivityResult, or results stop reaching the fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChronicFollowUpActivity" + step);
        if (fragment == null) {
            fragment = createFragment(step);
            transaction.add(R.id.ll_container, fragment, "ChronicFollowUpActivity" + step);
        } else {
            transaction.show(fragment);
        }

        // The add-medicine button shows only on the medication step, and only when isSameCategory
        // holds for the two medication fields; every other step removes all title actions so the
        // button does not carry over.
        if (fragment instanceof MedicineFollowUpFragment
                && CategoryRepository.isSameCategory(followUpItem.jyyFyqk, followUpItem.jtyFyqk)) {
            addMedicineAction();
        } else {
            clearTitleActions();
        }

        transaction.commitAllowingStateLoss();
    }

    private void clearFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // A null or empty list needs no work; null entries inside the list are skipped.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is passed on; a cancelled or failed result is dropped.
        if (resultCode == Activity.RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChronicFollowUpActivity" + currentStep);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleBack() {
        // Above step 0, back goes to the previous step; at step 0 it asks before closing, because
        // the entered data has not been submitted.
        if (currentStep > 0) {
            showFragment(--currentStep);
        } else {

            DialogToastUtils.showConfirmDialog2(this, "提示", "随访数据未提交, 确定返回 ? ", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        chronicItem = (ChronicItem) getIntent().getSerializableExtra("chronic_item");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("随访");
        // The title-bar back button goes through the same path as the system back key, so both
        // step back in the same way.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chronic_follow_up);
    }

}
