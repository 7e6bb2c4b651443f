/*
 * Edits one newborn entry of the activity's followUpItem, chosen by the activity's pendingStep
 * index, through two code-value groups filled from the HealthEducation dictionary. initView binds
 * the groups and the button. initData loads the entry unless the form is new. The next button
 * validates the selections, writes the checked codes back into the same entry and shows step 10.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiXinshenger;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import app.base.BaseActivity;
import app.base.BaseFragment;

public class PuerperaNewbornFragment extends BaseFragment {
    private HealthEducation optionDictionary;

    private CodeValueRadioGroup zbjzdGroup, zxGroup;
    private Button nextButton;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup10a, null);
    }

    /**
     * Both paths clear the groups first, so no selection carries over from earlier use of the
     * fragment.
     */
    protected void loadFormData(boolean newForm) {
        PuerperaFangshiXinshenger xinshenger = null;

        // Any exception in the lookup, such as a null list or a pendingStep past the end of the
        // list, leaves xinshenger null and the form empty.
        try {
            xinshenger = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().get(
                    ((PuerperaFollowUpNewActivity) activity).pendingStep);
        } catch (Exception ex) {
            // no record for this step: the form stays empty
        }

        if (xinshenger != null && !newForm) {
            zbjzdGroup.clearChecked();
            zxGroup.clearChecked();

            MiscUtils.checkValues(zbjzdGroup, xinshenger.zybjzd);
            MiscUtils.checkValues(zxGroup, xinshenger.cjzzgy);
        } else {
            zbjzdGroup.clearChecked();
            zxGroup.clearChecked();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any type other than two or three counts as a new form; it starts with both groups
        // cleared even if an entry exists.
        boolean isNewForm = !((PuerperaFollowUpNewActivity) activity).isTypeThree() && !((PuerperaFollowUpNewActivity) activity).isTypeTwo();
        loadFormData(isNewForm);
    }

    @Override
    protected void initView() {
        zbjzdGroup = (CodeValueRadioGroup) findView(R.id.rg_zbjzd);
        zxGroup = (CodeValueRadioGroup) findView(R.id.rg_zx);
        nextButton = (Button) findView(R.id.btn_next);

        optionDictionary = HealthEducation.getInstance();
        zbjzdGroup.setItems(optionDictionary.getOptionsById(HealthEducation.ZYBJZD_CATEGORY));
        zxGroup.setItems(optionDictionary.getOptionsById(HealthEducation.ZX_CATEGORY));

        bindNextClick();
    }

    private void bindNextClick() {
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!validateSelection()) {
                    return;
                }

                // Runs only after validation, so this path never writes an empty code into the
                // entry.
                collectFormData();
                ((PuerperaFollowUpNewActivity) activity).showStep(10);
            }
        });
    }

    /**
     * Requires an entry at pendingStep and updates that entry in place, overwriting both fields.
     */
    private void collectFormData() {
        PuerperaFangshiXinshenger xinsheng = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().get(
                ((PuerperaFollowUpNewActivity) activity).pendingStep);

        xinsheng.zybjzd = zbjzdGroup.getCheckedCode();
        xinsheng.cjzzgy = zxGroup.getCheckedCode();
    }

    /**
     * Checks the groups in order and reports only the first empty one. For example, with both
     * groups empty, only the zbjzd message appears.
     */
    private boolean validateSelection() {
        BaseActivity activity = null;
        String text = "";

        if (TextUtils.isEmpty(zbjzdGroup.getCheckedCode())) {
            activity = this.activity;
            text = "请选择中医保健指导";
        } else if (TextUtils.isEmpty(zxGroup.getCheckedCode())) {
            activity = this.activity;
            text = "请选择证型";
        } else {
            return true;
        }

        DialogToastUtils.showShortToast(activity, text);
        return false;
    }
}
