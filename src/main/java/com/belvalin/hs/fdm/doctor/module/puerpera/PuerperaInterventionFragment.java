/*
 * Records one newborn follow-up entry as a step inside PuerperaFollowUpNewActivity: a yes/no
 * intervention answer and, when yes, six more choice groups. initView fills the groups from
 * HealthEducation option lists and wires the listeners. fillForm then clears the form and reloads
 * the entry at the activity's pendingStep only when the activity is type two or three. The next
 * button checks the form with validateForm and writes the answers into that same list entry with
 * saveForm. It then moves to step 9 on yes, or through goToNextStep on no, which may advance
 * pendingStep and reopen step 6.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiXinshenger;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

/*新生儿情况*/
public class PuerperaInterventionFragment extends BaseFragment {
    private CodeValueRadioGroup interventionRadioGroup;
    private LinearLayout interventionLayout;
    private CodeValueRadioGroup jaundiceRadioGroup;
    private LinearLayout jaundiceLayout;
    private CodeValueRadioGroup jaundiceFaceRadioGroup;
    private CodeValueRadioGroup fontanelleRadioGroup;
    private CodeValueRadioGroup hairRadioGroup;
    private CodeValueRadioGroup bodyStateRadioGroup;
    private CodeValueRadioGroup tongueRadioGroup;
    private CodeValueRadioGroup stoolRadioGroup;
    private Button nextButton;

    /**
     * Shared HealthEducation instance that supplies the option lists and the CODE_YES/CODE_NO
     * constants used by every check below.
     */
    private HealthEducation dictManager;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup9a, null);
    }

    @Override
    protected void initView() {
        interventionRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_puer_gy_flag);
        interventionLayout = (LinearLayout) findView(R.id.ll_gy_yes);
        jaundiceRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_ms_flag);
        jaundiceLayout = (LinearLayout) findView(R.id.ll_whd);
        jaundiceFaceRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_ms_whd);
        fontanelleRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_qx);
        hairRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_tf);
        bodyStateRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_tt);
        tongueRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_cs);
        stoolRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_cb);
        nextButton = (Button) findView(R.id.btn_next);

        dictManager = HealthEducation.getInstance();

        interventionRadioGroup.setItems(dictManager.getYesNoAnswerOptions());
        // Preselects No so the detail section starts hidden. fillForm clears and sets this again,
        // and its value stands unless a saved entry is restored.
        interventionRadioGroup.checkItem(HealthEducation.CODE_NO);
        jaundiceRadioGroup.setItems(dictManager.getJaundiceOptions());
        jaundiceFaceRadioGroup.setItems(dictManager.getOptionsById(HealthEducation.DICT_FACE_COLOR));
        fontanelleRadioGroup.setItems(dictManager.getOptionsById(HealthEducation.DICT_FONTANELLE));
        hairRadioGroup.setItems(dictManager.getOptionsById(HealthEducation.DICT_HAIR));
        bodyStateRadioGroup.setItems(dictManager.getOptionsById(HealthEducation.DICT_BODY_STATE));
        tongueRadioGroup.setItems(dictManager.getOptionsById(HealthEducation.DICT_TONGUE));
        stoolRadioGroup.setItems(dictManager.getOptionsById(HealthEducation.DICT_STOOL));

        bindListeners();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    	// canReset is false only for type two or three activities. fillForm restores a saved entry
    	// only in that case and shows defaults otherwise.
    	boolean canReset = !(((PuerperaFollowUpNewActivity) activity).isTypeThree() || ((PuerperaFollowUpNewActivity) activity)
				.isTypeTwo());
        fillForm(canReset);
    }

    protected void fillForm(boolean canReset) {
    	// Clears every group first so answers from an earlier entry do not carry over when the
    	// form is filled again.
    	interventionRadioGroup.clearChecked();
        interventionLayout.setVisibility(View.GONE);

		jaundiceRadioGroup.clearChecked();
		jaundiceLayout.setVisibility(View.GONE);
		jaundiceFaceRadioGroup.clearChecked();
        
        fontanelleRadioGroup.clearChecked();
        hairRadioGroup.clearChecked();
        bodyStateRadioGroup.clearChecked();
        tongueRadioGroup.clearChecked();
        stoolRadioGroup.clearChecked();
        PuerperaFangshiXinshenger newDetail = null;
        // Any exception here, such as a missing followUpItem or an index past the list end, is
        // swallowed. newDetail then stays null and the form falls back to the defaults below.
        try {
        	newDetail = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().get(
        			((PuerperaFollowUpNewActivity) activity).pendingStep);
        } catch (Exception e) {
        }

		// Restores only when an entry exists and canReset is false. A saved bcsfgy that is empty
		// leaves everything cleared with no default.
		if (newDetail != null && (newDetail != null && !canReset)) {
			if (!TextUtils.isEmpty(newDetail.bcsfgy)) {
				interventionRadioGroup.checkItem(newDetail.bcsfgy);
				if (HealthEducation.CODE_YES.equals(newDetail.bcsfgy)) {
					interventionLayout.setVisibility(View.VISIBLE);	
					
					// Mirrors the jaundice listener: a saved CODE_YES keeps the face-colour group
					// hidden. Any other non-empty code shows it and restores ms.
					if (!TextUtils.isEmpty(newDetail.hd)) {
						jaundiceRadioGroup.checkItem(newDetail.hd);
						if (HealthEducation.CODE_YES.equals(newDetail.hd)) {
							jaundiceLayout.setVisibility(View.GONE);
						}else {
							jaundiceLayout.setVisibility(View.VISIBLE);
							jaundiceFaceRadioGroup.checkItem(newDetail.ms);
						}
					}
					
					fontanelleRadioGroup.checkItem(newDetail.qx);
					// Hair, body state and stool are restored through MiscUtils.checkValues, while
					// the other groups use checkItem directly.
					MiscUtils.checkValues(hairRadioGroup, newDetail.tf);
					MiscUtils.checkValues(bodyStateRadioGroup, newDetail.tt);
					tongueRadioGroup.checkItem(newDetail.cs);
					MiscUtils.checkValues(stoolRadioGroup, newDetail.cdb);
				} else {
					interventionLayout.setVisibility(View.GONE);
				}
			}
		}else {
			// Default state: intervention set to No, detail section hidden and every detail group
			// unchecked.
			interventionRadioGroup.clearChecked();
			interventionRadioGroup.checkItem(HealthEducation.CODE_NO);
			interventionLayout.setVisibility(View.GONE);

			jaundiceRadioGroup.clearChecked();
			jaundiceLayout.setVisibility(View.GONE);
			jaundiceFaceRadioGroup.clearChecked();

			fontanelleRadioGroup.clearChecked();
			hairRadioGroup.clearChecked();
			bodyStateRadioGroup.clearChecked();
			tongueRadioGroup.clearChecked();
			stoolRadioGroup.clearChecked();
		}
        // Scrolls to the top after each fill so a new entry is not shown part-way down.
        ScrollView sv = (ScrollView) findView(R.id.sv_xse_gy);
        sv.fullScroll(ScrollView.FOCUS_UP);
    }

	private void bindListeners() {
        // 本次干预 如果选是，则展开后面内容，如果选否，则收起
        interventionRadioGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup codeValueRadioGroup, String s, boolean isChecked) {
                // Only reacts to the newly checked item. Uncheck events and codes other than
                // yes/no leave the section as it is.
                if (isChecked) {
                    if (HealthEducation.CODE_YES.equals(s)) {
                        interventionLayout.setVisibility(View.VISIBLE);
                    } else if (HealthEducation.CODE_NO.equals(s)) {
                        interventionLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

		jaundiceRadioGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
				if (isChecked) {
					// The face-colour group is hidden for CODE_YES and shown for any other code.
					// validateForm requires it and saveForm keeps it only when the code is
					// CODE_NO.
					if (HealthEducation.CODE_YES.equals(code)) {
						jaundiceLayout.setVisibility(View.GONE);
					} else{
						jaundiceLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
        
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is saved before navigation, so the next step sees the answers already
                // written at pendingStep.
                if (validateForm()) {
                    saveForm();
                    if (HealthEducation.CODE_YES.equals(interventionRadioGroup.getCheckedCode())) {
                        //进入接下来的填写模块
                        ((PuerperaFollowUpNewActivity) activity).showStep(9);
                    } else if (HealthEducation.CODE_NO.equals(interventionRadioGroup.getCheckedCode())) {
    					goToNextStep();
                    }
                }
            }
        });
    }

	/**
	 * Type two or three activities walk the existing entries. Other activities offer to add
	 * another one until pendingStep passes 2.
	 */
	private void goToNextStep() {
		if (((PuerperaFollowUpNewActivity) activity).isTypeThree()
				|| ((PuerperaFollowUpNewActivity) activity)
						.isTypeTwo()) {
			// Another entry exists when pendingStep <= size - 2. With 3 entries, pendingStep 1
			// passes (1 <= 1), moves to 2 and shows step 6 again. At pendingStep 2 the check fails
			// and step 11 follows.
			if (((PuerperaFollowUpNewActivity) activity).followUpItem != null
					&& ((PuerperaFollowUpNewActivity) activity).followUpItem
							.getFangshiXinshener() != null
					&& !((PuerperaFollowUpNewActivity) activity).followUpItem
							.getFangshiXinshener().isEmpty()
					&& ((PuerperaFollowUpNewActivity) activity).pendingStep <= (((PuerperaFollowUpNewActivity) activity).followUpItem
							.getFangshiXinshener().size() - 2)) {
				((PuerperaFollowUpNewActivity) activity).shownStep = ((PuerperaFollowUpNewActivity) activity).pendingStep;
				((PuerperaFollowUpNewActivity) activity).pendingStep++;
				((PuerperaFollowUpNewActivity) activity).showStep(6);
			} else {
				((PuerperaFollowUpNewActivity) activity).showStep(11);
			}
			return;

		}

		// The prompt appears only for pendingStep 0 to 2. From 3 upward the flow goes straight to
		// step 11. Confirming records the current index in shownStep before incrementing, as the
		// branch above does.
		if (((PuerperaFollowUpNewActivity) activity).pendingStep <= 2) {
			DialogToastUtils.showConfirmDialog(activity, "提示", "需要再次添加新生儿随访吗 ? ",
					"确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							((PuerperaFollowUpNewActivity) activity).shownStep = ((PuerperaFollowUpNewActivity) activity).pendingStep;
							((PuerperaFollowUpNewActivity) activity).pendingStep++;
							((PuerperaFollowUpNewActivity) activity).showStep(6);
						}
					}, "不需要", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							((PuerperaFollowUpNewActivity) activity).showStep(11);
						}
					});
		} else {
			((PuerperaFollowUpNewActivity) activity).showStep(11);
		}
	}

	/**
	 * Writes into the list entry at pendingStep in place, the same entry fillForm reads. It
	 * assumes followUpItem and that entry exist, with no catch.
	 */
	private void saveForm() {
		PuerperaFangshiXinshenger newDetail = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().get(
				((PuerperaFollowUpNewActivity) activity).pendingStep);
		newDetail.bcsfgy = interventionRadioGroup.getCheckedCode(); // 本次随访是否有干预
		// Any answer other than CODE_YES blanks every detail field to "". This way, a switch from
		// yes to no does not leave earlier details saved.
		if (TextUtils.isEmpty(newDetail.bcsfgy) || (!HealthEducation.CODE_YES.equals(newDetail.bcsfgy))) {
			newDetail.hd = "";
			newDetail.ms = "";
			newDetail.qx = "";
			newDetail.tf = "";
			newDetail.tt = "";
			newDetail.cs = "";
			newDetail.cdb = "";
			return;
		}
		newDetail.hd = jaundiceRadioGroup.getCheckedCode(); // 黄疸

		// ms is stored only when the jaundice code is exactly CODE_NO, which is the only case
		// where the face-colour group is shown. Otherwise it is blanked.
		if (TextUtils.isEmpty(newDetail.hd) || (!HealthEducation.CODE_NO.equals(newDetail.hd))) {
			newDetail.ms = ""; // 面色
		}else {
			newDetail.ms = jaundiceFaceRadioGroup.getCheckedCode(); // 面色
		}
		newDetail.qx = fontanelleRadioGroup.getCheckedCode(); // 前囟
		newDetail.tf = hairRadioGroup.getCheckedCode(); // 头发
		newDetail.tt = bodyStateRadioGroup.getCheckedCode(); // 体态
		newDetail.cs = tongueRadioGroup.getCheckedCode(); // 查舌
		newDetail.cdb = stoolRadioGroup.getCheckedCode(); // 查便
	}

	/**
	 * Checks groups in screen order and stops at the first empty one, showing its toast. When the
	 * intervention is not yes, only the intervention answer is required.
	 */
	private boolean validateForm() {
		if (TextUtils.isEmpty(interventionRadioGroup.getCheckedCode())) {
			DialogToastUtils.showShortToast(activity, "请选择是否本次干预");
			return false;
		}

		if (HealthEducation.CODE_YES.equals(interventionRadioGroup.getCheckedCode())) {
			if (TextUtils.isEmpty(jaundiceRadioGroup.getCheckedCode())) {
				DialogToastUtils.showShortToast(activity, "请选择是否有黄疸");
				return false;
			}
			// The face colour is required only for CODE_NO, matching when the listener shows that
			// group.
			if(HealthEducation.CODE_NO.equals(jaundiceRadioGroup.getCheckedCode())){
				if (TextUtils.isEmpty(jaundiceFaceRadioGroup.getCheckedCode())) {
					DialogToastUtils.showShortToast(activity, "请选择面色");
					return false;
				}
			}
			if (TextUtils.isEmpty(fontanelleRadioGroup.getCheckedCode())) {
				DialogToastUtils.showShortToast(activity, "请选择前囟");
				return false;
			}
			if (TextUtils.isEmpty(hairRadioGroup.getCheckedCode())) {
				DialogToastUtils.showShortToast(activity, "请选择头发");
				return false;
			}
			if (TextUtils.isEmpty(bodyStateRadioGroup.getCheckedCode())) {
				DialogToastUtils.showShortToast(activity, "请选择体态");
				return false;
			}
			if (TextUtils.isEmpty(tongueRadioGroup.getCheckedCode())) {
				DialogToastUtils.showShortToast(activity, "请选择查舌");
				return false;
			}
			if (TextUtils.isEmpty(stoolRadioGroup.getCheckedCode())) {
				DialogToastUtils.showShortToast(activity, "请选择查便");
				return false;
			}
		}

		return true;
	}

}
