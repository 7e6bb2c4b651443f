/*
 * Drives the new-complication step of the chronic follow-up flow. A flag group decides whether a
 * block of complication choices is shown and saved; only code "1" reveals it, and each choice
 * carries a year-month diagnosis date. The next button first copies the views into the follow-up
 * item shared with ChronicFollowUpActivity. It then validates that item and calls the activity's
 * nextStep only when validation passes. Dates are turned into strings with DateUtils.monthFormat.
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

public class ComplicationFragment extends BaseFragment implements ReferralView {

    /**
     * The same instance as the activity's followUpItem; this step writes only sfXzdbfz and bfzList
     * into it.
     */
    private ChronicFollowUpItem followUpItem;
    private CodeValueRadioGroup symptomGroup;
    private LinearLayout yesLayout;
    private CodeValueDateRadioGroup dateGroup;
    private DatePickerDialog datePicker;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chronic_follow_up6, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host is ChronicFollowUpActivity. Holding
        // the activity's object rather than a copy makes what this step saves visible to the later
        // steps.
        followUpItem = ((ChronicFollowUpActivity)activity).followUpItem;
    }

    @Override
    protected void initView() {
        symptomGroup = (CodeValueRadioGroup) findView(R.id.rg_bfz);
        yesLayout = (LinearLayout) findView(R.id.ll_xzdbfz_yes);
        dateGroup = (CodeValueDateRadioGroup) findView(R.id.rg_xgjb);

        symptomGroup.setItems(((ChronicFollowUpActivity)activity).complicationFlagOptions);
        // Code "2" is preselected before bindListeners attaches the change listener, so this
        // selection does not pass through it and yesLayout keeps the visibility it was inflated
        // with.
        symptomGroup.checkItem("2");

        // The year-month picker runs from 1900 up to the current year, read once when the view is
        // built.
        datePicker = new DatePickerDialog(activity, DatePickerDialog.DatePickerMode.YEAR_MONTH, 1900, Calendar.getInstance().get(Calendar.YEAR));
        // The activity must have filled complicationOptions before this view is built, because the
        // date group takes its choices from it here.
        dateGroup.setItems(((ChronicFollowUpActivity)activity).complicationOptions);
        // The picker uses DateUtils.monthFormat, and saveFormData formats zdRq with the same object,
        // so saved strings match the picker. The cast requires a SimpleDateFormat.
        dateGroup.bindTimePicker(datePicker, (SimpleDateFormat) DateUtils.monthFormat);

        bindListeners();
    }

    private void bindListeners() {
        symptomGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                // Only check events switch the block, and uncheck events are ignored. For example,
                // choosing "1" shows the date choices, and then choosing "2" hides them again.
                if(checked) {
                    if( "1".equals(code) ) {
                        yesLayout.setVisibility(View.VISIBLE);
                    } else {
                        yesLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        findView(R.id.btn_next_bfz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveFormData runs before validateForm because validateForm reads followUpItem.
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
        // A new list is built on every save from what the date group reports now, so entries from
        // an earlier save are never carried over.
        followUpItem.sfXzdbfz = symptomGroup.getCheckedCode();
        if( "1".equals(followUpItem.sfXzdbfz)){
            List<ChronicFollowUpItem.BfzItem> bfzList = new ArrayList<ChronicFollowUpItem.BfzItem>();
            List<DateItem> selectedDateItems = dateGroup.getCheckedCodeDates();
            for (DateItem item : selectedDateItems) {
                ChronicFollowUpItem.BfzItem bfzItem = new ChronicFollowUpItem.BfzItem();
                bfzItem.bfzdm = item.getCode();
                // An entry with no picked date keeps zdRq null, and validateForm then stops with the
                // date prompt.
                if(item.getDate() != null) {
                    bfzItem.zdRq = DateUtils.monthFormat.format(item.getDate());
                }
                bfzList.add(bfzItem);
            }
            followUpItem.bfzList = bfzList;
        }else{
            // Any code other than "1", or no code at all, clears the list even if date items are
            // still checked in the hidden group, so hidden choices are not saved.
            followUpItem.bfzList = null;
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast. A flag must be chosen.
     * For "1", the list must be non-empty, and each entry needs a code and then a date. For
     * example, two checked complications where the second has no date fail on the second entry
     * with the date prompt.
     */
    public boolean validateForm() {
        // 没做完填的不能进行下一步
        if(TextUtils.isEmpty(followUpItem.sfXzdbfz)) {
            DialogToastUtils.showShortToast(activity,"请选择是否有新诊断并发症");
            return false;
        }
        if( "1".equals(followUpItem.sfXzdbfz) ) {
            List<ChronicFollowUpItem.BfzItem> bfzList = followUpItem.bfzList;
            if (bfzList == null || bfzList.size() == 0) {
                DialogToastUtils.showShortToast(activity,"请选择新诊断的并发症");
                return false;
            }
            for (ChronicFollowUpItem.BfzItem item : followUpItem.bfzList) {
                if (TextUtils.isEmpty(item.bfzdm)) {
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
