/*
 * Drives the lifestyle page of the chronic follow-up flow: smoking, drinking, psychological
 * adjustment, compliance, regular activity, diet and salt intake. The host ChronicFollowUpActivity
 * supplies the option lists, the disease types and the shared followUpItem. Picker rows and edit
 * texts collect the answers, and the next button runs the steps in order: saveFormData copies view
 * state into the item, validateForm checks required fields, and isAllValuesNormal checks value
 * ranges. Only when all three pass, or the user confirms the abnormal-value dialog, does the
 * activity's nextStep run. Which rows are shown, saved and required depends on the chosen codes
 * and the patient's disease types.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;

/**
 * 生活方式
 */
public class ChronicFollowUpLifestyleFragment extends BaseFragment implements ReferralView, View.OnClickListener {

    /**
     * Second step of the chronic follow-up flow. Each picker writes its label as the row's text
     * and its dictionary code as the row's tag. saveFormData copies the tags into the
     * activity's followUpItem, so the tag, not the text, is what gets stored.
     */
    private NestedScrollView scrollView;
    /**
     * Points at the activity's followUpItem object itself, not a copy, so every write in
     * saveFormData changes the record that the later steps of the flow see.
     */
    private ChronicFollowUpItem item;

    private LinearLayout smokeStatusLayout;
    private TextView smokeStatusText;
    private LinearLayout smokeAmountLayout;
    private WarnEditText dailySmokeEdit;
    private LinearLayout quitSmokingLayout;
    private TextView quitSmokingText;
    private LinearLayout drinkStatusLayout;
    private TextView drinkStatusText;
    private LinearLayout drinkAmountLayout;
    private WarnEditText dailyDrinkEdit;
    private LinearLayout psychAdjustLayout;
    private TextView psychAdjustText;
    private LinearLayout complianceLayout;
    private TextView complianceText;
    private LinearLayout activityStatusLayout;
    private TextView activityStatusText;
    private LinearLayout activityDetailLayout;
    private LinearLayout activityTypeLayout;
    private TextView activityTypeText;
    private WarnEditText activityFreqEdit;
    private WarnEditText activityDurationEdit;
    private LinearLayout dietStatusLayout;
    private TextView dietStatusText;
    private WarnEditText mainFoodEdit;
    private LinearLayout saltLayout;
    private TextView saltText;

    private Button nextButton;

    /**
     * Holds one picker per selection row. Each picker is built in initView over a list owned by
     * the activity, and the index it reports is looked up again in that same list.
     */
    private OptionPicker smokeStatusPicker;
    private OptionPicker quitSmokingPicker;
    private OptionPicker drinkStatusPicker;
    private OptionPicker psychAdjustPicker;
    private OptionPicker compliancePicker;
    private OptionPicker activityStatusPicker;
    private OptionPicker activityTypePicker;
    private OptionPicker dietStatusPicker;
    private OptionPicker saltIntakePicker;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast makes this fragment usable only inside ChronicFollowUpActivity; any other host
        // fails here with a ClassCastException.
        item = ((ChronicFollowUpActivity) activity).followUpItem;
    }

    @Override
    protected void initView() {

        scrollView = (NestedScrollView) findView(R.id.sv_wxys);

        smokeStatusLayout = (LinearLayout) findView(R.id.ll_xy);
        smokeStatusText = (TextView) findView(R.id.tv_xy);
        smokeAmountLayout = (LinearLayout) findView(R.id.ll_xy_yes);
        dailySmokeEdit = (WarnEditText) findView(R.id.et_rxyl);
        quitSmokingLayout = (LinearLayout) findView(R.id.ll_jy);
        quitSmokingText = (TextView) findView(R.id.tv_sfjy);
        drinkStatusLayout = (LinearLayout) findView(R.id.ll_yj);
        drinkStatusText = (TextView) findView(R.id.tv_yj);
        drinkAmountLayout = (LinearLayout) findView(R.id.ll_yj_yes);
        dailyDrinkEdit = (WarnEditText) findView(R.id.et_ryjl);
        psychAdjustLayout = (LinearLayout) findView(R.id.ll_xlts);
        psychAdjustText = (TextView) findView(R.id.tv_xlts);
        complianceLayout = (LinearLayout) findView(R.id.ll_zyxw);
        complianceText = (TextView) findView(R.id.tv_zyxw);
        activityStatusLayout = (LinearLayout) findView(R.id.ll_ywglhd);
        activityStatusText = (TextView) findView(R.id.tv_ywglhd);
        activityDetailLayout = (LinearLayout) findView(R.id.ll_ywglhd_yes);
        activityTypeLayout = (LinearLayout) findView(R.id.ll_glhdzl);
        activityTypeText = (TextView) findView(R.id.tv_glhdzl);
        activityFreqEdit = (WarnEditText) findView(R.id.et_glhdpc);
        activityDurationEdit = (WarnEditText) findView(R.id.et_plhdsj);
        dietStatusLayout = (LinearLayout) findView(R.id.ll_ysqk);
        dietStatusText = (TextView) findView(R.id.tv_ysqk);
        // Kept local because the main-food row is only shown or hidden here; its edit text,
        // mainFoodEdit, is the only part read later.
        LinearLayout mainFoodLayout = (LinearLayout) findView(R.id.ll_zs);
        mainFoodEdit = (WarnEditText) findView(R.id.et_zs);
        saltLayout = (LinearLayout) findView(R.id.ll_syqk);
        saltText = (TextView) findView(R.id.tv_syqk);
        nextButton = (Button) findView(R.id.btn_next_wxys);

        // Starts the page scrolled to the top.
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);

        //实例化选择控件
        smokeStatusPicker = new OptionPicker<>(activity);
        quitSmokingPicker = new OptionPicker<>(activity);
        drinkStatusPicker = new OptionPicker<>(activity);
        psychAdjustPicker = new OptionPicker<>(activity);
        compliancePicker = new OptionPicker<>(activity);
        activityStatusPicker = new OptionPicker<>(activity);
        activityTypePicker = new OptionPicker<>(activity);
        dietStatusPicker = new OptionPicker<>(activity);
        saltIntakePicker = new OptionPicker<>(activity);

        // Raw ArrayList casts pass the activity's typed lists to the picker. The listeners below
        // index these same lists by option1, so a pick at position 2 reads label and code from
        // smokingOptions.get(2); the list order here and in the listener must stay the same.
        smokeStatusPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).smokingOptions);
        quitSmokingPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).yesNoOptions);
        drinkStatusPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).drinkingOptions);
        // Psychological adjustment and compliance both draw from ratingOptions, so one list change
        // alters both pickers.
        psychAdjustPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).ratingOptions);
        compliancePicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).ratingOptions);
        activityStatusPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).yesNoOptions);
        activityTypePicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).activityTypeOptions);
        dietStatusPicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).dietOptions);
        saltIntakePicker.setOptions((ArrayList) ((ChronicFollowUpActivity) activity).saltIntakeOptions);

        smokeStatusPicker.setCyclic(false);
        quitSmokingPicker.setCyclic(false);
        drinkStatusPicker.setCyclic(false);
        psychAdjustPicker.setCyclic(false);
        compliancePicker.setCyclic(false);
        activityStatusPicker.setCyclic(false);
        activityTypePicker.setCyclic(false);
        dietStatusPicker.setCyclic(false);
        saltIntakePicker.setCyclic(false);

        //根据病种进行界面展示控制
        if (!MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode)) {
            // Visibility is decided once, when the view is built. validateForm and isAllValuesNormal
            // repeat the same disease checks, so the hidden fields are never required.
            dietStatusLayout.setVisibility(View.GONE);
            mainFoodLayout.setVisibility(View.GONE);
        } else {
            dietStatusLayout.setVisibility(View.VISIBLE);
            mainFoodLayout.setVisibility(View.VISIBLE);
        }

        // Diabetes and hypertension are checked separately, so a chronic type holding both codes
        // shows the diet, main-food and salt rows, while one with neither hides all three.
        if (!MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
            saltLayout.setVisibility(View.GONE);
        } else {
            saltLayout.setVisibility(View.VISIBLE);
        }

        setupListeners();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with a null parent; BaseFragment attaches the returned view.
        return inflater.inflate(R.layout.fragment_chronic_follow_up2, null);
    }

    /**
     * The fragment is the single click handler for the nine picker rows and the next button;
     * onClick tells them apart by view id.
     */
    private void setupListeners() {
        nextButton.setOnClickListener(this);
        smokeStatusLayout.setOnClickListener(this);
        quitSmokingLayout.setOnClickListener(this);
        drinkStatusLayout.setOnClickListener(this);
        psychAdjustLayout.setOnClickListener(this);
        complianceLayout.setOnClickListener(this);
        activityStatusLayout.setOnClickListener(this);
        activityTypeLayout.setOnClickListener(this);
        dietStatusLayout.setOnClickListener(this);
        saltLayout.setOnClickListener(this);

        // Only option1 is used, as a one-column index into smokingOptions; option2 and option3 are
        // ignored.
        smokeStatusPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                smokeStatusText.setText(((ChronicFollowUpActivity) activity).smokingOptions.get(option1).getValue());
                smokeStatusText.setTag(((ChronicFollowUpActivity) activity).smokingOptions.get(option1).getCode());

                // Codes "1" and "2" are the only smoking states that show the daily amount.
                // saveFormData, validateForm and isAllValuesNormal test the same two codes and
                // must change together with this check.
                if ("1".equals(smokeStatusText.getTag()) || "2".equals(smokeStatusText.getTag())) {
                    smokeAmountLayout.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the row keeps whatever was typed in it. saveFormData blanks rxyl
                    // and sfDsjy instead, so a stale value is not saved.
                    smokeAmountLayout.setVisibility(View.GONE);
                }
            }
        });

        // Uses the shared yesNoOptions list. Its code is saved as sfDsjy only while the smoking
        // code is "1" or "2".
        quitSmokingPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                quitSmokingText.setText(((ChronicFollowUpActivity) activity).yesNoOptions.get(option1).getValue());
                quitSmokingText.setTag(((ChronicFollowUpActivity) activity).yesNoOptions.get(option1).getCode());
            }
        });

        // Picking a drinking state also sets whether the amount row is shown; the typed amount is
        // kept when the row is hidden, and saveFormData blanks ryjl instead.
        drinkStatusPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                drinkStatusText.setText(((ChronicFollowUpActivity) activity).drinkingOptions.get(option1).getValue());
                drinkStatusText.setTag(((ChronicFollowUpActivity) activity).drinkingOptions.get(option1).getCode());

                // Codes "3" and "4" reveal the daily drinking amount. The same pair is checked in
                // saveFormData, validateForm and isAllValuesNormal.
                if ("3".equals(drinkStatusText.getTag()) || "4".equals(drinkStatusText.getTag())) {
                    drinkAmountLayout.setVisibility(View.VISIBLE);
                } else {
                    drinkAmountLayout.setVisibility(View.GONE);
                }
            }
        });

        // Stores a code from ratingOptions, the same list the compliance picker below uses.
        psychAdjustPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                psychAdjustText.setText(((ChronicFollowUpActivity) activity).ratingOptions.get(option1).getValue());
                psychAdjustText.setTag(((ChronicFollowUpActivity) activity).ratingOptions.get(option1).getCode());
            }
        });

        compliancePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                complianceText.setText(((ChronicFollowUpActivity) activity).ratingOptions.get(option1).getValue());
                complianceText.setTag(((ChronicFollowUpActivity) activity).ratingOptions.get(option1).getCode());
            }
        });

        // Code "1" from yesNoOptions shows the activity details row (type, frequency, duration).
        // Any other code hides it, and saveFormData then stores "" for glhdzl, hdpc and mccxsj.
        activityStatusPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                activityStatusText.setText(((ChronicFollowUpActivity) activity).yesNoOptions.get(option1).getValue());
                activityStatusText.setTag(((ChronicFollowUpActivity) activity).yesNoOptions.get(option1).getCode());

                if ("1".equals(activityStatusText.getTag())) {
                    activityDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    activityDetailLayout.setVisibility(View.GONE);
                }
            }
        });

        // The activity type row sits inside activityDetailLayout, so it can only be opened while
        // activityStatusText holds code "1".
        activityTypePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                activityTypeText.setText(((ChronicFollowUpActivity) activity).activityTypeOptions.get(option1).getValue());
                activityTypeText.setTag(((ChronicFollowUpActivity) activity).activityTypeOptions.get(option1).getCode());
            }
        });

        // The diet row is shown only for diabetes, so this picker can only be opened for those
        // patients.
        dietStatusPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                dietStatusText.setText(((ChronicFollowUpActivity) activity).dietOptions.get(option1).getValue());
                dietStatusText.setTag(((ChronicFollowUpActivity) activity).dietOptions.get(option1).getCode());
            }
        });

        // The salt row is shown only for hypertension.
        saltIntakePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                saltText.setText(((ChronicFollowUpActivity) activity).saltIntakeOptions.get(option1).getValue());
                saltText.setTag(((ChronicFollowUpActivity) activity).saltIntakeOptions.get(option1).getCode());
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each picker case first closes the soft keyboard left open by any WarnEditText, then
        // shows its picker; the result comes back through the listeners set up in setupListeners.
        switch (v.getId()) {
            case R.id.ll_xy:
                DialogToastUtils.hideSoftInput(activity);
                smokeStatusPicker.show();
                break;
            case R.id.ll_jy:
                DialogToastUtils.hideSoftInput(activity);
                quitSmokingPicker.show();
                break;
            case R.id.ll_yj:
                DialogToastUtils.hideSoftInput(activity);
                drinkStatusPicker.show();
                break;
            case R.id.ll_xlts:
                DialogToastUtils.hideSoftInput(activity);
                psychAdjustPicker.show();
                break;
            case R.id.ll_zyxw:
                DialogToastUtils.hideSoftInput(activity);
                compliancePicker.show();
                break;
            case R.id.ll_ywglhd:
                DialogToastUtils.hideSoftInput(activity);
                activityStatusPicker.show();
                break;
            case R.id.ll_glhdzl:
                DialogToastUtils.hideSoftInput(activity);
                activityTypePicker.show();
                break;
            case R.id.ll_ysqk:
                DialogToastUtils.hideSoftInput(activity);
                dietStatusPicker.show();
                break;
            case R.id.ll_syqk:
                DialogToastUtils.hideSoftInput(activity);
                saltIntakePicker.show();
                break;
            case R.id.btn_next_wxys:
                // Collection has to run first: validateForm and isAllValuesNormal read only from
                // item, not from the views.
                saveFormData();
                if (validateForm()) {
                    if (isAllValuesNormal()) {
                        ((ChronicFollowUpActivity) activity).nextStep();
                    } else {
                        // Abnormal values don't block the step: the dialog's listener calls
                        // nextStep. A failed validateForm, by contrast, only shows its toast and
                        // the page stays.
                        DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChronicFollowUpActivity) activity).nextStep();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Copies the views into item. A row that was never picked has a null tag, so its item field
     * becomes null, which validateForm treats as empty through TextUtils.isEmpty.
     */
    public void saveFormData() {
        // 吸烟
        item.xyzt = (String) smokeStatusText.getTag();
        if ("1".equals(smokeStatusText.getTag()) || "2".equals(smokeStatusText.getTag())) {
            item.rxyl = dailySmokeEdit.getText().toString().trim();
            item.sfDsjy = (String) quitSmokingText.getTag();
        } else {
            item.rxyl = "";
            item.sfDsjy = "";
        }

        // 饮酒
        item.yjpl = (String) drinkStatusText.getTag();
        if ("3".equals(drinkStatusText.getTag()) || "4".equals(drinkStatusText.getTag())) {
            item.ryjl = dailyDrinkEdit.getText().toString().trim();
        } else {
            item.ryjl = "";
        }

        // 心理调适
        item.xltz = (String) psychAdjustText.getTag();

        // 遵医行为
        item.zyxw = (String) complianceText.getTag();

        // 规律活动
        item.sfGlhd = (String) activityStatusText.getTag();
        // Tests the value just stored in item, which is the same tag shown on activityStatusText.
        if ("1".equals(item.sfGlhd)) {
            item.glhdzl = (String) activityTypeText.getTag();
            item.hdpc = activityFreqEdit.getText().toString().trim();
            item.mccxsj = activityDurationEdit.getText().toString().trim();
        } else {
            item.glhdzl = "";
            item.hdpc = "";
            item.mccxsj = "";
        }

        // 饮食情况
        item.ysqk = (String) dietStatusText.getTag();
        // Main food is always read, even while its row is hidden; only validateForm and
        // isAllValuesNormal limit its use to diabetes.
        item.mtsyszl = mainFoodEdit.getText().toString().trim();

        // 摄盐情况
        item.syqk = (String) saltText.getTag();
    }

    /**
     * The else-if chain stops at the first missing field, so at most one toast appears per press.
     * Example: xyzt "1" with rxyl "" gives "请输入日吸烟量" and returns false, even if later fields are
     * also empty.
     */
    public boolean validateForm() {
        String message = "";

        if (TextUtils.isEmpty(item.xyzt)) {
            message = "请选择吸烟情况";
        } else if (("1".equals(item.xyzt) || "2".equals(item.xyzt)) && TextUtils.isEmpty(item.rxyl)) {
            message = "请输入日吸烟量";
        } else if (("1".equals(item.xyzt) || "2".equals(item.xyzt)) && TextUtils.isEmpty(item.sfDsjy)) {
            message = "请选择是否打算戒烟";
        } else if (TextUtils.isEmpty(item.xltz)) {
            message = "请选择心理调适";
        } else if (TextUtils.isEmpty(item.zyxw)) {
            message = "请选择遵医行为";
        } else if (TextUtils.isEmpty(item.sfGlhd)) {
            message = "请选择是否规律活动";
        } else if (("1".equals(item.sfGlhd)) && TextUtils.isEmpty(item.glhdzl)) {
            message = "请选择规律活动种类";
        } else if (("1".equals(item.sfGlhd)) && TextUtils.isEmpty(item.hdpc)) {
            message = "请输入规律活动频次";
        } else if (("1".equals(item.sfGlhd)) && TextUtils.isEmpty(item.mccxsj)) {
            message = "请输入每次持续时间";
        } else if (TextUtils.isEmpty(item.yjpl)) {
            message = "请选择饮酒情况";
        } else if ((("3".equals(item.yjpl) || "4".equals(item.yjpl)) && TextUtils.isEmpty(item.ryjl))) {
            message = "请输入日饮酒量";
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode) && TextUtils.isEmpty(item.ysqk)) {
            message = "请选择饮食情况";
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode) && TextUtils.isEmpty(item.mtsyszl)) {
            message = "请输入主食";
        } else if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode) && TextUtils.isEmpty(item.syqk)) {
            message = "请选择摄盐情况";
        }

        // An empty message means no rule fired; that is the only path that returns true.
        if (TextUtils.isEmpty(message)) {
            return true;
        } else {
            DialogToastUtils.showShortToast(activity, message);
            return false;
        }
    }

    /**
     * Checks only edits whose rows are required for the current codes, using each WarnEditText's
     * own isAbnormal, and returns false at the first abnormal one. Example: with xyzt "3",
     * dailySmokeEdit is skipped even if it still holds an old out-of-range number.
     */
    public boolean isAllValuesNormal() {
        if (("1".equals(item.xyzt) || "2".equals(item.xyzt)))
            if (dailySmokeEdit.isAbnormal()) return false;
        if (("1".equals(item.sfGlhd)))
            if (activityFreqEdit.isAbnormal() || activityDurationEdit.isAbnormal()) return false;
        if (("3".equals(item.yjpl) || "4".equals(item.yjpl)))
            if (dailyDrinkEdit.isAbnormal()) return false;

        // For patients without diabetes this returns true without looking at mainFoodEdit; with
        // diabetes, the result is whether main food is in range.
        return !MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode) ||
                !mainFoodEdit.isAbnormal();
    }
}
