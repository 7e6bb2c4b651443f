/*
 * Captures whether a follow-up patient has a complication and, if so, which complication types
 * with a year-month diagnosis date each, as one step of the flow hosted by
 * ChronicFollowUpActivity. Options come from the activity, and answers go into the activity's
 * shared followUpItem. Checking code "1" in the flag group reveals the type/date group. The next
 * button runs saveFormData, then validateForm, and only on success asks the activity to advance.
 * initData must run before any click so that followUpItem is set.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueDateRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.DateItem;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import app.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ComplicationFollowUpFragment extends BaseFragment implements ReferralView {

    /**
     * The same object the host activity holds, so values written here are seen by the other steps.
     */
    private ChronicFollowUpItem followUpItem;
    private CodeValueRadioGroup complicationGroup;
    private LinearLayout complicationLayout;
    private CodeValueDateRadioGroup diagnosisDateGroup;
    private DatePickerDialog datePicker;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chronic_follow_up8, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Throws ClassCastException if the host is not a ChronicFollowUpActivity.
        followUpItem = ((ChronicFollowUpActivity) activity).followUpItem;
    }

    @Override
    protected void initView() {
        complicationGroup = (CodeValueRadioGroup) findView(R.id.rg_bqg_flag);
        complicationLayout = (LinearLayout) findView(R.id.ll_bqg_yes);
        diagnosisDateGroup = (CodeValueDateRadioGroup) findView(R.id.rg_bqgsh);
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Dates are limited to year and month, from 1900 up to the year Calendar reports when the
        // view is built.
        datePicker = new DatePickerDialog(
                activity, DatePickerDialog.DatePickerMode.YEAR_MONTH, 1900, c.get(java.util.Calendar.YEAR));
        diagnosisDateGroup.setItems(((ChronicFollowUpActivity) activity).complicationTypeOptions);
        // saveFormData formats with this same DateUtils.monthFormat, so picked dates and saved
        // strings share one pattern.
        diagnosisDateGroup.bindTimePicker(datePicker, (SimpleDateFormat) DateUtils.monthFormat);

        complicationGroup.setItems(((ChronicFollowUpActivity) activity).complicationFlagOptions);
        bindListeners();
    }

    private void bindListeners() {
        complicationGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // Only the newly checked button acts, so the unchecked event of the previous
                // button cannot hide the layout again.
                if (isChecked) {
                    complicationLayout.setVisibility("1".equals(code) ? View.VISIBLE : View.GONE);
                }

            }
        });
        findView(R.id.btn_next_bqgsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes first because validateForm reads followUpItem, not the views.
                saveFormData();
                if (validateForm()) {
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
        followUpItem.xfBqgsh = complicationGroup.getCheckedCode();
        // Any code other than "1", including null when nothing is checked, clears the list, so
        // entries from an earlier "1" choice are dropped.
        if ("1".equals(followUpItem.xfBqgsh)) {
            List<ChronicFollowUpItem.XfbqgItem> items = new ArrayList<>();
            for (DateItem item : diagnosisDateGroup.getCheckedCodeDates()) {
                ChronicFollowUpItem.XfbqgItem item1 = new ChronicFollowUpItem.XfbqgItem();
                item1.xfBqgsh = item.getCode();
                // An item checked without a date keeps zdRq null, which validateForm rejects with
                // a toast.
                if (item.getDate() != null) {
                    item1.zdRq = DateUtils.monthFormat.format(item.getDate());
                }
                items.add(item1);
            }
            followUpItem.xfBqgshs = items;
        } else {
            followUpItem.xfBqgshs = null;
        }
    }

    public boolean validateForm() {
        List<ChronicFollowUpItem.XfbqgItem> xfbqgItems;
        if (TextUtils.isEmpty(followUpItem.xfBqgsh)) {
            // 未选择时不提示，返回 false
        } else if ("1".equals(followUpItem.xfBqgsh)) {//1是有
            if ((xfbqgItems = followUpItem.xfBqgshs) == null || xfbqgItems.size() == 0) {
                // 未选择并发症时不提示，返回 false
            } else {
                for (ChronicFollowUpItem.XfbqgItem item : followUpItem.xfBqgshs) {
                    // Stops at the first item without a date, so at most one toast is shown.
                    if (TextUtils.isEmpty(item.zdRq)) {
                        DialogToastUtils.showShortToast(activity, "请选择诊断日期");
                        return false;
                    }
                }
                return true;
            }
        } else {
            // Any non-empty code other than "1" passes without further checks.
            return true;
        }
        // Reached only for an empty flag or an empty complication list.
        return false;
    }

    /**
     * Always true, so the next button goes straight to nextStep.
     */
    public boolean isAllValuesNormal() {
        return true;
    }
}
