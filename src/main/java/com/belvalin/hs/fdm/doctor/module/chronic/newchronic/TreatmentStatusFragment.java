/*
 * Drives the step of the chronic follow-up flow that records newly diagnosed coexisting clinical
 * conditions. A flag group shows, for code "1", a block of condition choices, and each choice
 * needs a year-month diagnosis date. The next button copies the views into the follow-up item
 * shared with ChronicFollowUpActivity. It then validates that item and calls nextStep on the
 * activity only when every check passes. Saved dates use DateUtils.monthFormat, the same format
 * the picker is bound with.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueDateRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.DateItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.base.BaseFragment;

public class TreatmentStatusFragment extends BaseFragment implements ReferralView {

    /**
     * The same instance as the activity's followUpItem; this step writes sfXzBclcqk and bclcqk
     * into it.
     */
    private ChronicFollowUpItem followUpItem;
    private CodeValueRadioGroup symptomGroup;
    private LinearLayout yesLayout;
    private CodeValueDateRadioGroup dateGroup;
    private DatePickerDialog datePicker;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chronic_follow_up4, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires the host to be ChronicFollowUpActivity, or the cast throws. Sharing its object
        // means the later steps read what this step saves.
        followUpItem = ((ChronicFollowUpActivity)activity).followUpItem;
    }

    @Override
    protected void initView() {
        symptomGroup = (CodeValueRadioGroup) findView(R.id.rg_sfzygy_flag);
        yesLayout = (LinearLayout) findView(R.id.ll_bclcqk_yes);
        dateGroup = (CodeValueDateRadioGroup) findView(R.id.rg_bclcqk);

        // No code is preselected, so tapping next without a choice stops at the first toast in
        // validateForm.
        symptomGroup.setItems(((ChronicFollowUpActivity)activity).clinicalConditionFlagOptions);

        // The picker allows years from 1900 to the year current when the view is built, in
        // year-month mode.
        datePicker = new DatePickerDialog(activity, DatePickerDialog.DatePickerMode.YEAR_MONTH, 1900, Calendar.getInstance().get(Calendar.YEAR));
        // clinicalConditionOptions must be filled on the activity before this point, because the
        // date group takes its choices from it.
        dateGroup.setItems(((ChronicFollowUpActivity)activity).clinicalConditionOptions);
        // The picker uses DateUtils.monthFormat, and saveFormData formats zdRq with the same object,
        // so saved strings match what is shown. The cast requires monthFormat to be a
        // SimpleDateFormat.
        dateGroup.bindTimePicker(datePicker, (SimpleDateFormat) DateUtils.monthFormat);

        bindListeners();
    }

    private void bindListeners() {
        symptomGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                // Runs for every change event, checked or not, and decides only by the code passed
                // in: "1" shows the condition block, and any other code hides it.
                if( "1".equals(code) ) {
                    yesLayout.setVisibility(View.VISIBLE);
                } else {
                    yesLayout.setVisibility(View.GONE);
                }
            }
        });
        findView(R.id.btn_next_bclcqk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveFormData runs before validateForm because validateForm only looks at followUpItem.
                saveFormData();
                if(validateForm()){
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
        // The flag code decides whether a condition list is built at all; a missing code is stored
        // as returned and caught by validateForm.
        followUpItem.sfXzBclcqk = symptomGroup.getCheckedCode();
        if( "1".equals(followUpItem.sfXzBclcqk)){
            // A new list each time, built from the group's current checked items, so no entries
            // from an earlier save survive.
            List<ChronicFollowUpItem.BclcqkItem> bclcqkList = new ArrayList<ChronicFollowUpItem.BclcqkItem>();
            List<DateItem> selectedDateItems = dateGroup.getCheckedCodeDates();
            for (DateItem item : selectedDateItems) {
                ChronicFollowUpItem.BclcqkItem bclcqkItem = new ChronicFollowUpItem.BclcqkItem();
                bclcqkItem.bclcqk = item.getCode();
                // An entry without a picked date keeps zdRq null, and validateForm then stops with the
                // date prompt.
                if(item.getDate() != null) {
                    bclcqkItem.zdRq = DateUtils.monthFormat.format(item.getDate());
                }
                bclcqkList.add(bclcqkItem);
            }
            followUpItem.bclcqk = bclcqkList;
        }else{
            // Clears the list for any code but "1", even if conditions are still checked in the
            // hidden group, so hidden choices are not saved.
            followUpItem.bclcqk = null;
        }
    }

    /**
     * The checks stop at the first failure and show a toast. The flag must be chosen. For "1", the
     * list must be non-empty, and each entry needs a condition code and then a date. For example,
     * one condition with a date and one without fail on the second with the date prompt.
     */
    public boolean validateForm() {
        // 没做完填的不能进行下一步
        if(TextUtils.isEmpty(followUpItem.sfXzBclcqk)) {
            DialogToastUtils.showShortToast(activity,"请选择是否有新诊断并存临床情况");
            return false;
        }
        if( "1".equals(followUpItem.sfXzBclcqk) ) {
            List<ChronicFollowUpItem.BclcqkItem> bclcqkList = followUpItem.bclcqk;
            if (bclcqkList == null || bclcqkList.size() == 0) {
                DialogToastUtils.showShortToast(activity,"请选择并存的临床情况");
                return false;
            }
            for (ChronicFollowUpItem.BclcqkItem item : followUpItem.bclcqk) {
                if (TextUtils.isEmpty(item.bclcqk)) {
                    DialogToastUtils.showShortToast(activity,"非法数据,请撤销该选项");
                    return false;
                }

                if(TextUtils.isEmpty(item.zdRq)){
                    DialogToastUtils.showShortToast(activity,"请选择诊断日期");
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isAllValuesNormal() {
        return true;
    }
}
