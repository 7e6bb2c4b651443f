/*
 * One step of a chronic follow-up form: a follow-up advice choice and whether, where and why to
 * refer. The step reads and writes the followUpItem held by ChronicFollowUpActivity. The radio
 * group's options and the picker's options both come from lists on that activity, so the host must
 * be ChronicFollowUpActivity with those lists ready before initView runs. The next button calls
 * saveFormData, then validateForm on the saved fields, then nextStep on the activity. It asks for
 * confirmation first when isAllValuesNormal is false.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;

import java.util.ArrayList;

/**
 * 转诊
 */

public class ReferralFragment extends BaseFragment implements ReferralView {
    /**
     * The same object the activity holds, not a copy, so saveFormData writes straight into the
     * activity's record.
     */
    private ChronicFollowUpItem followUpItem;
    private CodeValueRadioGroup referralGroup;
    private LinearLayout zzLayout;
    private TextView zzText;
    private LinearLayout zzYesLayout;
    private EditText zzReasonInput, zzOrgInput, zzDeptInput;
    private OptionPicker departmentPicker;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_chronic_follow_up9, null);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Must run before saveFormData, which dereferences followUpItem. The cast fails if the
        // fragment is hosted by any other activity.
        followUpItem = ((ChronicFollowUpActivity) activity).followUpItem;
    }

    @Override
    protected void initView() {
        referralGroup = (CodeValueRadioGroup) findView(R.id.rg_sfjy);
        zzLayout = (LinearLayout) findView(R.id.ll_zz);
        zzText = (TextView) findView(R.id.tv_zz);
        zzYesLayout = (LinearLayout) findView(R.id.ll_zz_yes);
        zzReasonInput = (EditText) findView(R.id.et_zzyy);
        zzOrgInput = (EditText) findView(R.id.et_zzjg);
        zzDeptInput = (EditText) findView(R.id.et_zzkb);

        referralGroup.setItems(((ChronicFollowUpActivity) activity).adviceOptions);

        departmentPicker = new OptionPicker(activity);
        // The options list is passed through a raw ArrayList cast, so at run time it must really
        // be an ArrayList.
        departmentPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).referralOptions);

        departmentPicker.setCyclic(false);

        bindListeners();
    }

    private void bindListeners() {

        // 选项"10"与其他选项互斥
        referralGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isChecked) {
                // Only a newly checked item triggers the rule. If "2" and "5" are checked and the
                // user checks "10", the group is cleared and only "10" stays. Checking "3" after
                // that unchecks "10" and leaves "3".
                if (isChecked) {
                    if ("10".equals(value)) {
                        referralGroup.clearChecked();
                        referralGroup.checkItem("10");
                    } else {
                        referralGroup.setItemChecked("10", false);
                    }
                }
            }
        });

        zzLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first because one of the reason, organisation or
                // department inputs may still have focus.
                DialogToastUtils.hideSoftInput(activity);
                departmentPicker.show();
            }
        });

        departmentPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstIndex, int secondIndex, int thirdIndex) {
                // The label shows the option's value. The tag holds its code, and saveFormData
                // reads the tag, not the text.
                zzText.setText(((ChronicFollowUpActivity) activity).referralOptions.get(firstIndex).getValue());
                zzText.setTag(((ChronicFollowUpActivity) activity).referralOptions.get(firstIndex).getCode());
                // Code "1" shows the three extra inputs. Any other code hides them, and
                // saveFormData then clears their fields.
                if ("1".equals(zzText.getTag())) {
                    zzYesLayout.setVisibility(View.VISIBLE);
                } else {
                    zzYesLayout.setVisibility(View.GONE);
                }
            }
        });

        referralGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isChecked) {
                if (isChecked) {
                    if ("10".equals(value)) {
                        referralGroup.clearChecked();
                        referralGroup.checkItem("10");
                    } else {
                        referralGroup.setItemChecked("10", false);
                    }
                }
            }
        });

        findView(R.id.btn_next_sfjy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFormData();
                // Saving comes before validation because validateForm reads the fields of
                // followUpItem, not the views.
                if (validateForm()) {
                    // When isAllValuesNormal reports false, the confirm dialog still lets the user go
                    // on.
                    if (isAllValuesNormal()) {
                        ((ChronicFollowUpActivity) activity).nextStep();
                    } else {
                        DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChronicFollowUpActivity) activity).nextStep();
                            }
                        });
                    }
                }
            }
        });
    }

    public void saveFormData() {
        followUpItem.qtxgjy = referralGroup.getCheckedCode();
        // The tag stays null until an option is picked. sfZz is then null, and validateForm
        // rejects it as empty.
        followUpItem.sfZz = (String) zzText.getTag();
        // When the code is not "1", the three text fields are blanked. Text left in hidden inputs
        // from an earlier "1" choice is therefore never stored.
        if ("1".equals(followUpItem.sfZz)) {
            followUpItem.zzyy = zzReasonInput.getText().toString().trim();
            followUpItem.zzjg = zzOrgInput.getText().toString().trim();
            followUpItem.zzkb = zzDeptInput.getText().toString().trim();
        } else {
            followUpItem.zzyy = "";
            followUpItem.zzjg = "";
            followUpItem.zzkb = "";
        }
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure only and returns
     * false. The reason, organisation and department texts are checked only when sfZz is "1", each
     * first for emptiness and then for emoji.
     */
    public boolean validateForm() {
        if (TextUtils.isEmpty(followUpItem.qtxgjy)) {
            DialogToastUtils.showShortToast(activity, "请选择随访建议");
            return false;
        }

        if (TextUtils.isEmpty(followUpItem.sfZz)) {
            DialogToastUtils.showShortToast(activity, "请选择是否转诊");
            return false;
        }

        // Example: sfZz "1", a filled reason and an empty organisation gives the organisation
        // toast and false. The department is not checked.
        if ("1".equals(followUpItem.sfZz)) {
            if (TextUtils.isEmpty(followUpItem.zzyy)) {
                DialogToastUtils.showShortToast(activity, "请输入转诊原因");
                return false;
            } else {
                if (EmojiUtils.containsEmoji(followUpItem.zzyy)) {
                    DialogToastUtils.showShortToast(activity, "转诊原因不可输入表情文字");
                    return false;
                }
            }

            if (TextUtils.isEmpty(followUpItem.zzjg)) {
                DialogToastUtils.showShortToast(activity, "请输入转诊机构");
                return false;
            } else {
                if (EmojiUtils.containsEmoji(followUpItem.zzjg)) {
                    DialogToastUtils.showShortToast(activity, "转诊机构不可输入表情文字");
                    return false;
                }
            }

            if (TextUtils.isEmpty(followUpItem.zzkb)) {
                DialogToastUtils.showShortToast(activity, "请输入转诊科别");
                return false;
            } else {
                if (EmojiUtils.containsEmoji(followUpItem.zzkb)) {
                    DialogToastUtils.showShortToast(activity, "转诊科别不可输入表情文字");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true here, so this step's next button always goes straight to nextStep.
     */
    public boolean isAllValuesNormal() {
        return true;
    }
}
