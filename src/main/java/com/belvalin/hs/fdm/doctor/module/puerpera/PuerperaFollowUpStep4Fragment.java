/*
 * Handles the intervention page of the puerpera follow-up: a yes/no choice for intervention and,
 * for yes, a multi-select group of guidance options from the HealthEducation dictionary. The next
 * button validates the views, copies them into the activity's fangshiChanfu as bcsfgy and gyzdcs,
 * then shows step 5 for yes or step 6 for no. Listeners show the guidance block only for yes and
 * keep certain guidance options exclusive of each other. For type two or three visits, initData
 * puts saved values back into the views.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

public class PuerperaFollowUpStep4Fragment extends BaseFragment {
    private CodeValueRadioGroup interventionGroup;
    private LinearLayout certificateLayout;
    private CodeValueRadioGroup certificateGroup;

    private Button nextButton;

    // 字典选项
    private HealthEducation dictionary;

    /**
     * Unlike fillForm, this doesn't check fangshiChanfu for null. gyzdcs becomes an empty string
     * unless the answer is yes, so guidance picked before a switch to no is not saved.
     */
    private void saveForm() {
        PuerperaFangshiChanfu fangshiChanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        fangshiChanfu.bcsfgy = interventionGroup.getCheckedCode();
        fangshiChanfu.gyzdcs = !TextUtils.isEmpty(fangshiChanfu.bcsfgy)
                && HealthEducation.CODE_YES.equals(fangshiChanfu.bcsfgy)
                ? certificateGroup.getCheckedCode() : "";
    }

    /**
     * Reads the views directly, so here it runs before saveForm, the reverse of step 3. It toasts
     * the first missing value and returns false.
     */
    private boolean validateForm() {
        String errMsg = null;

        if (TextUtils.isEmpty(interventionGroup.getCheckedCode())) {
            errMsg = "请选择是否本次干预";
        } else if (HealthEducation.CODE_YES.equals(interventionGroup.getCheckedCode())
                && TextUtils.isEmpty(certificateGroup.getCheckedCode())) {
            errMsg = "请选择证型";
        } else {
            return true;
        }

        if (errMsg != null) {
            DialogToastUtils.showShortToast(activity, errMsg);
        }
        return false;
    }

    private void bindListeners() {
        interventionGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean checked) {
                // Reacts only to a newly checked answer; the guidance block is shown for yes and
                // hidden for anything else.
                if (checked) {
                    certificateLayout.setVisibility(
                            HealthEducation.CODE_YES.equals(value)
                                    ? View.VISIBLE : View.GONE
                    );
                }
            }
        });

        certificateGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean checked) {
                // After each check, the postpartum diet option excludes all others, and external
                // treatment and breast care exclude each other.
                if (checked) {
                    // 该项与其他选项互斥
                    if (HealthEducation.ADVICE_CODE_POSTPARTUM_DIET.equals(value)) {
                        // Clears everything and then checks diet again, so picking diet leaves it
                        // as the only choice.
                        certificateGroup.clearChecked();
                        certificateGroup.checkItem(HealthEducation.ADVICE_CODE_POSTPARTUM_DIET);
                    } else {
                        // Any other check unticks diet; for example, diet then breast care leaves
                        // only breast care.
                        certificateGroup.setItemChecked(HealthEducation.ADVICE_CODE_POSTPARTUM_DIET, false);
                    }

                    // 这两项互斥
                    if (HealthEducation.ADVICE_CODE_EXTERNAL_TREATMENT.equals(value)) {
                        // Checked codes come back together in one value, so presence is tested
                        // with containsValue.
                        if (MiscUtils.containsValue(certificateGroup.getCheckedCode(), HealthEducation.ADVICE_CODE_BREAST_CARE)) {
                            certificateGroup.setItemChecked(HealthEducation.ADVICE_CODE_BREAST_CARE, false);
                        }
                    } else if (HealthEducation.ADVICE_CODE_BREAST_CARE.equals(value)) {
                        if (MiscUtils.containsValue(certificateGroup.getCheckedCode(), HealthEducation.ADVICE_CODE_EXTERNAL_TREATMENT)) {
                            certificateGroup.setItemChecked(HealthEducation.ADVICE_CODE_EXTERNAL_TREATMENT, false);
                        }
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation reads the views, so it runs first; saveForm then stores only input
                // that passed.
                if (validateForm()) {
                    saveForm();
                    // Neither branch runs when no answer is checked, but validateForm already
                    // rejects that case.
                    if (HealthEducation.CODE_YES.equals(interventionGroup.getCheckedCode())) {
                        // 需要干预
                        ((PuerperaFollowUpNewActivity) activity).showStep(5);
                    } else if (HealthEducation.CODE_NO.equals(interventionGroup.getCheckedCode())) {
                        // 不予干预
                        ((PuerperaFollowUpNewActivity) activity).showStep(6);
                    }
                }
            }
        });
    }

    /**
     * Restores bcsfgy and gyzdcs. With no saved answer it only hides the guidance block.
     */
    private void fillForm() {
        PuerperaFangshiChanfu fangshiChanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (fangshiChanfu != null) {
            if (!TextUtils.isEmpty(fangshiChanfu.bcsfgy)) {
                interventionGroup.checkItem(fangshiChanfu.bcsfgy);

                certificateLayout.setVisibility(
                        HealthEducation.CODE_YES.equals(fangshiChanfu.bcsfgy)
                                ? View.VISIBLE : View.GONE
                );

                if (!TextUtils.isEmpty(fangshiChanfu.gyzdcs)) {
                    // gyzdcs can hold several codes, and checkValues ticks each of them in the
                    // group.
                    MiscUtils.checkValues(certificateGroup, fangshiChanfu.gyzdcs);
                }
            } else {
                certificateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup5a, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(((PuerperaFollowUpNewActivity)activity).isTypeThree() || ((PuerperaFollowUpNewActivity)activity).isTypeTwo()) {
            fillForm();
        }
    }

    @Override
    protected void initView() {
        interventionGroup = findView(R.id.rg_puer_gy_flag);
        certificateLayout = findView(R.id.ll_puer_zx);
        certificateGroup = findView(R.id.rg_puer_zx);
        nextButton = findView(R.id.btn_next);

        dictionary = HealthEducation.getInstance();
        interventionGroup.setItems(dictionary.getYesNoAnswerOptions());
        certificateGroup.setItems(dictionary.getOptionsById(HealthEducation.DICT_GUIDANCE));
        // 默认选中“否”
        interventionGroup.checkItem(HealthEducation.CODE_NO);

        // Bound after the default no is checked, so that default does not run the visibility
        // listener.
        bindListeners();
    }
}
