/*
 * Shows a chronic-disease patient's basic details and collects the vital signs for the first step
 * of a follow-up. It reads the ChronicItem passed in through newInstance, and takes the follow-up
 * record and all picker option lists from the hosting ChronicFollowUpActivity, which this fragment
 * casts to. initView finds the views, builds four option pickers and shows or hides sections by
 * the activity's chronic type. It then starts a Bluetooth blood-pressure meter once location
 * permission allows. When Next is pressed, the form is copied into the shared record, validated,
 * checked for warnings, and the activity is then told to move on.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.bluetooth.BleManager;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Hem9200Handler;
import com.belvalin.hs.g.fdm.doctor.bluetooth.MeasurementListener;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Ua651BloodPressureHandler;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseFragment;

import java.util.ArrayList;

/**
 * Besides filling the layout, the fragment serves as the ReferralView for the activity's step flow
 * and handles the clicks on the Next button and the four picker rows.
 */
public class ChronicBasicInfoFragment extends BaseFragment implements ReferralView, View.OnClickListener {
    // 左侧足背动脉搏动
    private OptionPicker pickerLeft;
    // 右侧足背动脉搏动
    private OptionPicker pickerRight;
    // 低血糖反应是否有
    private OptionPicker pickerDxtfy;
    // 随访方式
    private OptionPicker pickerSffs;
    // 蓝牙设备管理器
    private BleManager bloodPressureMeter;
    /**
     * This is the activity's own follow-up record, not a copy. initData assigns it only when the
     * arguments carry a ChronicItem, and saveFormData writes into it so later steps see these
     * values.
     */
    private ChronicFollowUpItem followUpItem;

    /**
     * Stores the item under "basic_chronic", the same key initData reads back. The item goes in
     * through putSerializable, so it must be Serializable.
     */
    public static ChronicBasicInfoFragment newInstance(ChronicItem basicChronic) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("basic_chronic", basicChronic);
        ChronicBasicInfoFragment fragment = new ChronicBasicInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //fragment_chronic_follow_up1
    private TextView nameText;
    private TextView ageText;
    private TextView ageTagText;
    private TextView genderText;
    /**
     * Each WarnEditText reports isWarning(), which isAllValuesNormal combines into the single
     * normal-or-not decision for the Next button.
     */
    private WarnEditText systolicEdit;
    private WarnEditText diastolicEdit;
    private WarnEditText heightEdit;
    private WarnEditText weightEdit;
    private WarnEditText waistEdit;
    private WarnEditText hipEdit;
    private WarnEditText heartRateEdit;
    private WarnEditText fastingGlucoseEdit;
    private WarnEditText randomGlucoseEdit;
    // 足背动脉搏动(左)
    private LinearLayout leftBpLayout;
    private TextView leftBpText;
    //足背动脉搏动(右)
    private LinearLayout rightBpLayout;
    private TextView rightBpText;
    //低血糖反应是否有
    private LinearLayout dxtfyLayout;
    private TextView dxtfyText;
    //	随访方式
    private LinearLayout sffsLayout;
    private TextView sffsText;
    private Button nextButton;

    /**
     * The BleManager is created only on the first call, but the two device handlers and the
     * listener are added on every call. The listener copies only systolic and diastolic into their
     * edits, as decimal strings.
     */
    private void initBpMeter() {
        if (bloodPressureMeter == null)
            bloodPressureMeter = new BleManager(activity);
        bloodPressureMeter.addHandler(new Hem9200Handler());
        bloodPressureMeter.addHandler(new Ua651BloodPressureHandler());
        bloodPressureMeter.setListener(new MeasurementListener() {
            @Override
            public void onMeasured(Integer systolic, Integer diastolic, Integer heartRate) {
                diastolicEdit.setText(String.valueOf(diastolic));
                systolicEdit.setText(String.valueOf(systolic));
            }
        });
        // Scanning continues until onDestroy calls stop on the meter.
        bloodPressureMeter.scheduleScan();
    }

    /**
     * Each picker callback indexes into the same activity list that initView gave that picker, so
     * a position maps to the matching entry. The visible text gets the entry's value and the tag
     * gets its code. saveFormData and validateForm read only the tag.
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        leftBpLayout.setOnClickListener(this);
        rightBpLayout.setOnClickListener(this);
        dxtfyLayout.setOnClickListener(this);
        sffsLayout.setOnClickListener(this);
        pickerLeft.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int second, int third) {
                leftBpText.setText(((ChronicFollowUpActivity) activity).pulseOptions.get(position).getValue());
                leftBpText.setTag(((ChronicFollowUpActivity) activity).pulseOptions.get(position).getCode());
            }
        });
        pickerRight.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int second, int third) {
                rightBpText.setText(((ChronicFollowUpActivity) activity).pulseOptions.get(position).getValue());
                rightBpText.setTag(((ChronicFollowUpActivity) activity).pulseOptions.get(position).getCode());
            }
        });
        pickerDxtfy.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int second, int third) {
                dxtfyText.setText(((ChronicFollowUpActivity) activity).hypoglycemiaOptions.get(position).getValue());
                dxtfyText.setTag(((ChronicFollowUpActivity) activity).hypoglycemiaOptions.get(position).getCode());
            }
        });
        pickerSffs.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int second, int third) {
                sffsText.setText(((ChronicFollowUpActivity) activity).followUpModeOptions.get(position).getValue());
                sffsText.setTag(((ChronicFollowUpActivity) activity).followUpModeOptions.get(position).getCode());
            }
        });
    }


    /**
     * The meter stays null when initBpMeter never ran, for example before location permission is
     * granted, so the null check keeps stop from being called on nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bloodPressureMeter != null) {
            bloodPressureMeter.stop();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and BaseFragment takes the returned view as the
        // fragment's content.
        return inflater.inflate(R.layout.fragment_chronic_follow_up1, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the argument is missing, only the toast runs. followUpItem then stays null, and
        // saveFormData would dereference it on Next.
        ChronicItem basicChronic = (ChronicItem) getArguments().getSerializable("basic_chronic");
        if (null != basicChronic) {
            followUpItem = ((ChronicFollowUpActivity) activity).followUpItem;
            nameText.setText(basicChronic.getName());

            // With an ID card number, age and gender are both derived from it through IdCardUtils.
            // Without one, the item's stored age and gender strings are used instead. In both
            // branches, only gender code "1" or "2" changes genderText; any other code leaves it
            // as it was.
            if (!TextUtils.isEmpty(basicChronic.getPersoncardNo())) {
                if (!TextUtils.isEmpty(basicChronic.getPersoncardNo())) {
                    ageTagText.setVisibility(View.VISIBLE);
                    ageText.setText(String.valueOf(IdCardUtils.getAge(basicChronic.getPersoncardNo())));
                } else {
                    ageTagText.setVisibility(View.GONE);
                    ageText.setText("");
                }
                if ("1".equals(IdCardUtils.getGenderCode(basicChronic.getPersoncardNo())))
                    genderText.setText("男");
                else if ("2".equals(IdCardUtils.getGenderCode(basicChronic.getPersoncardNo())))
                    genderText.setText("女");
            } else {
                if (!TextUtils.isEmpty(basicChronic.getAge())) {
                    ageTagText.setVisibility(View.VISIBLE);
                    ageText.setText(basicChronic.getAge());
                } else {
                    ageTagText.setVisibility(View.GONE);
                }
                if ("1".equals(basicChronic.getGender()))
                    genderText.setText("男");
                else if ("2".equals(basicChronic.getGender()))
                    genderText.setText("女");
            }
        } else {
            DialogToastUtils.showShortToast(activity, "数据缺失");
        }
    }

    @Override
    protected void initView() {
        // Everything here relies on the host being a ChronicFollowUpActivity whose option lists
        // are already filled. The pickers copy those lists through setItems.
        NestedScrollView scrollView = (NestedScrollView) findView(R.id.sv_basic);
        nameText = (TextView) findView(R.id.tv_name);
        ageText = (TextView) findView(R.id.tv_age);
        ageTagText = (TextView) findView(R.id.tv_age_tag);
        genderText = (TextView) findView(R.id.tv_gender);
        systolicEdit = (WarnEditText) findView(R.id.et_ssy);
        diastolicEdit = (WarnEditText) findView(R.id.et_szy);
        heightEdit = (WarnEditText) findView(R.id.et_sg);
        weightEdit = (WarnEditText) findView(R.id.et_tz);
        waistEdit = (WarnEditText) findView(R.id.et_yw);
        hipEdit = (WarnEditText) findView(R.id.et_tw);
        LinearLayout heartRateLayout = (LinearLayout) findView(R.id.ll_xl);
        heartRateEdit = (WarnEditText) findView(R.id.et_xl);
        fastingGlucoseEdit = (WarnEditText) findView(R.id.et_glut);
        randomGlucoseEdit = (WarnEditText) findView(R.id.et_rbst);
        leftBpLayout = (LinearLayout) findView(R.id.ll_zbdmbd_l);
        leftBpText = (TextView) findView(R.id.tv_zbdmbd_l);
        rightBpLayout = (LinearLayout) findView(R.id.ll_zbdmbd_r);
        rightBpText = (TextView) findView(R.id.tv_zbdmbd_r);
        dxtfyLayout = (LinearLayout) findView(R.id.ll_dxtfy);
        dxtfyText = (TextView) findView(R.id.tv_dxtfy);
        sffsLayout = (LinearLayout) findView(R.id.ll_sffs);
        sffsText = (TextView) findView(R.id.tv_sffs);
        nextButton = (Button) findView(R.id.btn_next_basic_info);
        // 向上滚动
        scrollView.fullScroll(View.FOCUS_UP);

        // The left and right pickers are separate instances but share pulseOptions, so both offer
        // the same choices.
        pickerLeft = new OptionPicker(activity);
        pickerRight = new OptionPicker(activity);
        pickerDxtfy = new OptionPicker(activity);
        pickerSffs = new OptionPicker(activity);

        // These are raw casts to ArrayList. If the activity's lists are some other List type at
        // runtime, they throw ClassCastException.
        pickerLeft.setItems((ArrayList) ((ChronicFollowUpActivity) activity).pulseOptions);
        pickerRight.setItems((ArrayList) ((ChronicFollowUpActivity) activity).pulseOptions);
        pickerDxtfy.setItems((ArrayList) ((ChronicFollowUpActivity) activity).hypoglycemiaOptions);
        pickerSffs.setItems((ArrayList) ((ChronicFollowUpActivity) activity).followUpModeOptions);

        pickerLeft.setCyclic(false);
        pickerRight.setCyclic(false);
        pickerDxtfy.setCyclic(false);
        pickerSffs.setCyclic(false);

        // 基础数据显示控制----------------------------------------------------------------------------------
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode))
            heartRateLayout.setVisibility(View.VISIBLE);
        else
            heartRateLayout.setVisibility(View.GONE);

        // The three diabetes-only rows appear only when the chronic type contains diabetesCode.
        // validateForm makes them required under the same check, so hidden rows are never
        // demanded.
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode)) {
            dxtfyLayout.setVisibility(View.VISIBLE);
            leftBpLayout.setVisibility(View.VISIBLE);
            rightBpLayout.setVisibility(View.VISIBLE);
        } else {
            dxtfyLayout.setVisibility(View.GONE);
            leftBpLayout.setVisibility(View.GONE);
            rightBpLayout.setVisibility(View.GONE);
        }
        // 默认随访方式为家庭
        sffsText.setText("家庭");
        // The saved value is the tag, not the text. Setting tag "2" therefore makes the follow-up
        // mode count as selected, and it passes validation even if the picker is never opened.
        sffsText.setTag("2");

        // 检测定位权限
        if (!DeviceUtil.needsRuntimePermission() || androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The meter starts at once when the platform needs no runtime permission or fine
            // location has already been granted.
            initBpMeter();
        } else {
            // When request returns true, the meter starts right away. Otherwise it waits for
            // onGranted. onDenied does nothing, so the meter stays null and the fields must be
            // typed by hand.
            if (PermissionRequester.with(activity).request(Permission.ACCESS_FINE_LOCATION, new PermissionRequester.PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {
                    initBpMeter();
                }
            })) {
                initBpMeter();
            }

        }
        // Listeners are bound last because they reference the pickers and layouts assigned above.
        // Moving this call earlier would hit null fields.
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_basic_info:
                // The save happens before validation, so even input that fails validation is
                // copied into the shared record. Moving on still needs validateForm to pass.
                saveFormData();
                if (validateForm()) {
                    // With any warning, nextStep runs only from the confirm dialog's button. With
                    // no warnings, it runs directly.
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
                break;
            case R.id.ll_zbdmbd_l:
                // Each picker row first hides the soft keyboard through DialogToastUtils and then
                // shows its own picker.
                DialogToastUtils.hideSoftInput(activity);
                pickerLeft.show();
                break;
            case R.id.ll_zbdmbd_r:
                DialogToastUtils.hideSoftInput(activity);
                pickerRight.show();
                break;
            case R.id.ll_dxtfy:
                DialogToastUtils.hideSoftInput(activity);
                pickerDxtfy.show();
                break;
            case R.id.ll_sffs:
                DialogToastUtils.hideSoftInput(activity);
                pickerSffs.show();
                break;
        }
    }

    /**
     * Text fields are stored trimmed, and an empty field is stored as "". Picker fields store the
     * tag, which is null until an option is chosen; the follow-up mode is the exception, since
     * initView preset it to "2".
     */
    @Override
    public void saveFormData() {
        followUpItem.ssy1 = systolicEdit.getText().toString().trim();
        followUpItem.szy1 = diastolicEdit.getText().toString().trim();
        followUpItem.sg = heightEdit.getText().toString().trim();
        followUpItem.tz = weightEdit.getText().toString().trim();
        followUpItem.yw = waistEdit.getText().toString().trim();
        followUpItem.tw = hipEdit.getText().toString().trim();
        followUpItem.xl = heartRateEdit.getText().toString().trim();
        followUpItem.glut = fastingGlucoseEdit.getText().toString().trim();
        followUpItem.rbst = randomGlucoseEdit.getText().toString().trim();
        followUpItem.zbdmbdL = (String) leftBpText.getTag();
        followUpItem.zbdmbdR = (String) rightBpText.getTag();
        followUpItem.dxtfy = (String) dxtfyText.getTag();
        followUpItem.sffs = (String) sffsText.getTag();
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false. For
     * example, systolic "120" with diastolic "130" passes both empty checks, then fails because
     * 120 <= 130, so height is never checked.
     */
    @Override
    public boolean validateForm() {
        if (TextUtils.isEmpty(systolicEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入收缩压");
            return false;
        }

        if (TextUtils.isEmpty(diastolicEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入舒张压");
            return false;
        }

        // Both values are parsed as int. Equal values are rejected too, because the test is <=.
        if (Integer.parseInt(systolicEdit.getText().toString().trim())
                <= Integer.parseInt(diastolicEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "收缩压必须大于舒张压");
            return false;
        }

        if (TextUtils.isEmpty(heightEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入身高");
            return false;
        }

        if (TextUtils.isEmpty(weightEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入体重");
            return false;
        }

        if (TextUtils.isEmpty(waistEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入腰围");
            return false;
        }

        if (TextUtils.isEmpty(hipEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入臀围");
            return false;
        }

        // Heart rate is required only when the chronic type contains hypertensionCode, matching
        // the case where initView shows its row.
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
            if (TextUtils.isEmpty(heartRateEdit.getText().toString().trim())) {
                DialogToastUtils.showShortToast(activity, "请输入心率");
                return false;
            }
        }

        // Both glucose fields are required for every chronic type, unlike heart rate and the
        // picker rows.
        if (TextUtils.isEmpty(fastingGlucoseEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入空腹血糖");
            return false;
        }

        if (TextUtils.isEmpty(randomGlucoseEdit.getText().toString().trim())) {
            DialogToastUtils.showShortToast(activity, "请输入随机血糖");
            return false;
        }

        // These rows are judged by their tags, so a row counts as empty until a picker option has
        // been chosen.
        if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.diabetesCode)) {
            if (TextUtils.isEmpty((String) leftBpText.getTag())) {
                DialogToastUtils.showShortToast(activity, "请选择足背动脉搏动(左)");
                return false;
            }

            if (TextUtils.isEmpty((String) rightBpText.getTag())) {
                DialogToastUtils.showShortToast(activity, "请选择足背动脉搏动(右)");
                return false;
            }

            if (TextUtils.isEmpty((String) dxtfyText.getTag())) {
                DialogToastUtils.showShortToast(activity, "请选择低糖反应情况");
                return false;
            }
        }

        // This always passes unless the tag preset in initView is cleared, because that preset is
        // already non-empty.
        if (TextUtils.isEmpty((String) sffsText.getTag())) {
            DialogToastUtils.showShortToast(activity, "请选择随访方式");
            return false;
        }
        return true;
    }

    @Override
    public boolean isAllValuesNormal() {
        if (systolicEdit.isWarning() || diastolicEdit.isWarning() || heightEdit.isWarning()
                || weightEdit.isWarning() || waistEdit.isWarning() || hipEdit.isWarning() || randomGlucoseEdit.isWarning()
                || fastingGlucoseEdit.isWarning()) {
            return false;
        } else {
            if (MiscUtils.containsValue(((ChronicFollowUpActivity) activity).getChronicType(), DictionaryManager.hypertensionCode)) {
                if (heartRateEdit.isWarning())
                    return false;
                else
                    return true;
            } else
                return true;
        }
    }
}
