/*
 * Final follow-up step: records whether the patient received health education and in what form. It
 * writes the answers into the follow-up record shared by ChronicFollowUpActivity, validates them
 * and submits the whole record through ChronicRepository. On success it closes the activity and
 * posts a FollowUpChangeEvent.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;

/**
 * Fields are filled in two places: initData sets followUpItem and submitService, and initView sets
 * the views.
 */
public class HealthEducationFragment extends BaseFragment implements ReferralView {
    private ChronicFollowUpItem followUpItem;
    private ChronicRepository submitService;


    private CodeValueRadioGroup healthEducationRadioGroup;
    private LinearLayout healthEducationDetailLayout;
    private CodeValueRadioGroup educationFormRadioGroup;
    private ClearEditText otherEducationEdit;

    private void bindListeners() {
        // Only checked events act. The detail section is visible exactly when the checked code is
        // "1".
        healthEducationRadioGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked)
                    healthEducationDetailLayout.setVisibility("1".equals(code) ? View.VISIBLE : View.GONE);
            }
        });
        // Both checks and unchecks are handled here, so the other-form edit's visibility follows
        // the checked state of code "9".
        educationFormRadioGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if ("9".equals(code)) {
                    otherEducationEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
        // On the complete button, the form is saved, validated and checked for warnings.
        // isAllValuesNormal here always returns true, so submit runs without the confirm dialog.
        findView(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFormData();
                if (validateForm())
                    if (isAllValuesNormal()) {
                        submit();
                    } else {
                        DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submit();
                            }
                        });
                    }
            }
        });
    }

    private void submit() {
        // The loading indicator and the generic error display both depend on dataLoaded being
        // false.
        submitService.submitFollowUp(followUpItem, new ActivityCallback(activity, true) {
            @Override
            public boolean shouldShowLoading() {
                return !dataLoaded;
            }

            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // On success, the activity is finished first and then FollowUpChangeEvent is
                // posted on the default EventBus.
                HealthEducationFragment.this.activity.finish();
                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowUpChangeEvent());
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chronic_follow_up10, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This is the same record object the earlier steps filled, so submit sends all the steps'
        // data together.
        followUpItem = ((ChronicFollowUpActivity) activity).followUpItem;
        submitService = new ChronicRepository();
    }

    @Override
    protected void initView() {
        healthEducationRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_sfjkjy);
        healthEducationDetailLayout = (LinearLayout) findView(R.id.ll_jkjy_yes);
        educationFormRadioGroup = (CodeValueRadioGroup) findView(R.id.rg_jkjyxs);
        otherEducationEdit = (ClearEditText) findView(R.id.et_jkjyxs_qt);

        healthEducationRadioGroup.setItems(((ChronicFollowUpActivity) activity).healthEducationOptions);
        educationFormRadioGroup.setItems(((ChronicFollowUpActivity) activity).educationFormOptions);


        bindListeners();

    }

    @Override
    public void saveFormData() {
        // The education-form code is read only when the first answer is "1". qt keeps the trimmed
        // text only if that code string contains "9"; otherwise qt is set to "". When the answer
        // is not "1", the form code is cleared, but qt is left as it was.
        followUpItem.sfjsgjcjy = healthEducationRadioGroup.getCheckedCode();
        if ("1".equals(followUpItem.sfjsgjcjy)) {

            followUpItem.jsjcjydfs = educationFormRadioGroup.getCheckedCode();
            followUpItem.qt = TextUtils.isEmpty(followUpItem.jsjcjydfs) || !followUpItem.jsjcjydfs.contains("9") ? "" :
                    otherEducationEdit.getText().toString().trim();
        } else {
            followUpItem.jsjcjydfs = "";
        }
    }

    @Override
    public boolean validateForm() {
        // An empty first answer fails with a toast. If the answer is "1", a form must be chosen,
        // and a form containing "9" needs non-empty, emoji-free qt text. Any other answer passes.
        if (!TextUtils.isEmpty(followUpItem.sfjsgjcjy)) {
            if ("1".equals(followUpItem.sfjsgjcjy)) {
                if (TextUtils.isEmpty(followUpItem.jsjcjydfs)) {
                    DialogToastUtils.showShortToast(activity, "请选择接受健康教育形式");
                    return false;
                }
                if (followUpItem.jsjcjydfs.contains("9")) {
                    if (TextUtils.isEmpty(followUpItem.qt)) {
                        DialogToastUtils.showShortToast(activity, "请输入其他健康教育形式");
                        return false;
                    } else if (!EmojiUtils.containsEmoji(followUpItem.qt)) {
                        return true;
                    }
                    DialogToastUtils.showShortToast(activity, "其他健康教育形式不可输入表情文字");
                    return false;
                }
            }
        } else {
            DialogToastUtils.showShortToast(activity, "请选择是否接受过健康教育");
            return false;
        }
        return true;
    }

    @Override
    public boolean isAllValuesNormal() {
        // This step has no warning fields, so the result is always normal.
        return true;
    }
}
