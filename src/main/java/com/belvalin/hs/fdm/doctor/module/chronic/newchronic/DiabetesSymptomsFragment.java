/*
 * Collects the diabetes clinical symptom choices for one step of the chronic follow-up flow. The
 * checked codes are stored in the follow-up item shared with ChronicFollowUpActivity. The group's
 * options come from the activity, and the change listener keeps code "13" apart from every other
 * code. The next button saves, validates the saved item and then asks the activity for nextStep.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;

import app.base.BaseFragment;

public class DiabetesSymptomsFragment extends BaseFragment implements ReferralView {

    /**
     * Shared with the activity; this step writes only tnbLczz.
     */
    private ChronicFollowUpItem followUpItem;
    private CodeValueRadioGroup symptomGroup;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chronic_follow_up5, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the activity's followUpItem reference, so saveFormData writes into the object the
        // other steps read.
        followUpItem = ((ChronicFollowUpActivity)activity).followUpItem;
    }

    @Override
    protected void initView() {
        symptomGroup = (CodeValueRadioGroup) findView(R.id.rg_tnblczz);
        ClearEditText otherSymptomEditText = (ClearEditText) findView(R.id.et_tnblczzqt);

        // diabetesSymptomOptions must already be set on the activity, since the group is filled
        // from it here; nothing is preselected.
        symptomGroup.setItems(((ChronicFollowUpActivity)activity).diabetesSymptomOptions);

        bindListeners();
    }

    private void bindListeners() {
        symptomGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                // Keeps "13" exclusive. For example, with "2" and "5" checked, checking "13"
                // clears both and leaves only "13"; checking "4" after that unchecks "13", so only
                // "4" remains. Uncheck events change nothing.
                if(checked) {
                    if( "13".equals(code) ) {
                        symptomGroup.clearChecked();
                        symptomGroup.checkItem("13");
                    } else {
                        symptomGroup.setItemChecked("13", false);
                    }
                }
            }
        });
        findView(R.id.btn_next_tnblczz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveFormData runs before validateForm because validateForm checks followUpItem, not the
                // group.
                saveFormData();
                if(validateForm()){
                    //进行异常值校验
                    if(isAllValuesNormal()){
                        ((ChronicFollowUpActivity)activity).nextStep();
                    }else{
                        DialogToastUtils.showConfirmDialog2(activity,"您输入的数值有非正常情况，是否继续下一步？",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChronicFollowUpActivity)activity).nextStep();
                            }
                        });
                    }

                }
            }
        });
    }


    public void saveFormData() {
        // A null or empty result here makes validateForm show the selection toast and block nextStep.
        followUpItem.tnbLczz = symptomGroup.getCheckedCode();
    }

    /**
     * Reads only tnbLczz, so the result reflects the last saveFormData call and not the live state
     * of the group.
     */
    public boolean validateForm() {
        // 没做完填的不能进行下一步
        if(TextUtils.isEmpty(followUpItem.tnbLczz)) {
            DialogToastUtils.showShortToast(activity,"请选择糖尿病临床症状");
            return false;
        }

        return true;
    }

    public boolean isAllValuesNormal() {
        return true;
    }
}
