/*
 * Runs one page of a multi-step puerpera follow-up form: a delivery-result choice, free-text
 * health and psych notes, and a yes/no referral block with hospital, department and reasons, all
 * kept on the fangshiChanfu object of the host PuerperaFollowUpNewActivity. initView loads option
 * lists from the HealthEducation dictionary, hands them to the views, then wires listeners that
 * show or hide the "other" text fields and the referral block. For type two or three visits,
 * initData puts saved values back into the views. The next button copies the views into
 * fangshiChanfu with saveForm, checks them with validateForm unless the visit is type three, and
 * lets goNext pick the next step. Hospitals come from a network call that fills both the picker
 * and the hospital label.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.BaseFragment;
import app.net.callback.ToastCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.entity.api.ZzjgItem;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.g.fdm.doctor.request.PuerperaApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class PuerperaFollowUpStep3Fragment extends BaseFragment implements View.OnClickListener {
    private CodeValueRadioGroup deliveryResultGroup;
    private EditText deliveryOtherEdit;

    private EditText healthInfoEdit;
    private EditText psychInfoEdit;

    private CodeValueRadioGroup referralGroup;
    private LinearLayout referralLayout;
    private LinearLayout hospitalLayout;
    private TextView hospitalText;
    private EditText departmentEdit;
    private CodeValueRadioGroup reasonGroup;
    private EditText otherReasonEdit;

    private Button nextButton;

    // 字典选项
    private HealthEducation dictionary;

    // 转诊机构查询
    private PuerperaApi hospitalService;

    // 产妇结果选项
    private List<SimpleCodeValueItem> deliveryItems = new ArrayList<>();

    // 转诊原因选项
    private List<SimpleCodeValueItem> reasonItems = new ArrayList<>();

    // 是否选项
    private List<CodeValueItem> referralItems = new ArrayList<>();

    // “其他”选项值
    private String noneDeliveryCode = "";
    /**
     * Set in initViews from the last referral-reason option; the "other reason" text field is
     * shown, saved and required only while this code is among the checked reasons.
     */
    private String otherReasonCode = "";

    // 转诊机构列表
    private OptionPicker hospitalPicker;
    /**
     * Code/name pairs for referral hospitals, rebuilt by loadHospitals and given to the picker, so
     * the picker's first index picks an entry here; while it is empty, tapping the hospital row
     * opens nothing.
     */
    private List<SimpleCodeValueItem> hospitalItems = new ArrayList<>();

    /**
     * Copies the views into fangshiChanfu and does nothing when the item has no fangshiChanfu. The
     * "other" delivery remark is kept only when the "other" code is checked; otherwise it is set
     * to null, so stale text is not saved.
     */
    private void saveForm() {
        PuerperaFangshiChanfu fangshiChanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (fangshiChanfu != null) {
            fangshiChanfu.setCfjgzc(deliveryResultGroup.getCheckedCode());
            fangshiChanfu.setCfjgqtRemark(
                    (noneDeliveryCode.equals(fangshiChanfu.getCfjgzc()))
                            ? deliveryOtherEdit.getText().toString() : null
            );

            fangshiChanfu.setJiankanginfo(healthInfoEdit.getText().toString());
            fangshiChanfu.setXinliinfo(psychInfoEdit.getText().toString());

            fangshiChanfu.setZhuanzhen(referralGroup.getCheckedCode());
            // Referral fields are written only when referral is yes; on no, whatever the object
            // already held for them is left as it was.
            if (HealthEducation.CODE_YES.equals(fangshiChanfu.getZhuanzhen())) {
                // The hospital code is read from the label's tag, which the picker or fillForm
                // sets, not from the name on screen.
                fangshiChanfu.setJgks((String) hospitalText.getTag());
                fangshiChanfu.setKs(departmentEdit.getText().toString());
                fangshiChanfu.setReason(reasonGroup.getCheckedCode());
                // Reasons may hold several codes, so "other" is tested with containsValue rather
                // than equals, matching how fillForm splits the value on commas.
                if (MiscUtils.containsValue(fangshiChanfu.getReason(), otherReasonCode)) {
                    fangshiChanfu.setQtzzyy(otherReasonEdit.getText().toString());
                }
            }
        }
    }

    /**
     * Checks the values saveForm already wrote, not the views, so saveForm must run first. The
     * first failing rule is shown as a toast and returns false; a missing fangshiChanfu counts as
     * valid.
     */
    private boolean validateForm() {
        PuerperaFangshiChanfu fangshiChanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (fangshiChanfu != null) {
            String errMsg = null;

            if (TextUtils.isEmpty(fangshiChanfu.getCfjgzc())) {
                errMsg = "请选择产妇结果";
            } else if (noneDeliveryCode.equals(fangshiChanfu.getCfjgzc())
                    && TextUtils.isEmpty(fangshiChanfu.getCfjgqtRemark())) {
                errMsg = "请填写产妇结果其他";
            } else if (HealthEducation.CODE_YES.equals(fangshiChanfu.getZhuanzhen())) {
                if (TextUtils.isEmpty(fangshiChanfu.getJgks())) {
                    errMsg = "请选择转诊机构";
                } else if (TextUtils.isEmpty(fangshiChanfu.getKs())) {
                    errMsg = "请填写转诊科室";
                } else if (TextUtils.isEmpty(fangshiChanfu.getReason())) {
                    errMsg = "请选择转诊原因";
                } else if (MiscUtils.containsValue(fangshiChanfu.getReason(), otherReasonCode)
                        && TextUtils.isEmpty(fangshiChanfu.getQtzzyy())) {
                    errMsg = "请填写转诊原因其他";
                }
            } else {
                // A delivery result is set and referral isn't yes, so nothing else is required.
                return true;
            }

            if (errMsg != null) {
                DialogToastUtils.showShortToast(activity, errMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Puts the saved fangshiChanfu values back into the views and sets the visibility of the
     * dependent fields directly from those values.
     */
    private void fillForm() {
        PuerperaFangshiChanfu fangshiChanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (fangshiChanfu != null) {
            deliveryResultGroup.checkItem(fangshiChanfu.getCfjgzc());
            if (noneDeliveryCode.equals(fangshiChanfu.getCfjgzc())) {
                deliveryOtherEdit.setVisibility(View.VISIBLE);
            } else {
                deliveryOtherEdit.setVisibility(View.GONE);
            }
            deliveryOtherEdit.setText(fangshiChanfu.getCfjgqtRemark());

            healthInfoEdit.setText(fangshiChanfu.getJiankanginfo());
            psychInfoEdit.setText(fangshiChanfu.getXinliinfo());

            referralGroup.checkItem(fangshiChanfu.getZhuanzhen());
            if (HealthEducation.CODE_YES.equals(fangshiChanfu.getZhuanzhen())) {
                referralLayout.setVisibility(View.VISIBLE);
                // Only the hospital code is saved. The tag is set just below, and the callback in
                // loadHospitals matches each loaded code against it to show the hospital's name.
                loadHospitals();
            } else {
                referralLayout.setVisibility(View.GONE);
            }
            hospitalText.setTag(fangshiChanfu.getJgks());
            departmentEdit.setText(fangshiChanfu.getKs());
            String reasons = fangshiChanfu.getReason();
            if (!TextUtils.isEmpty(reasons)) {
                // Reasons are one comma-joined string; for example, "A,B" checks both A and B in
                // the group.
                for (String item : reasons.split(",")) {
                    reasonGroup.checkItem(item);
                }
            }
            otherReasonEdit.setText(fangshiChanfu.getQtzzyy());
            if (MiscUtils.containsValue(reasons, otherReasonCode)) {
                otherReasonEdit.setVisibility(View.VISIBLE);
            } else {
                otherReasonEdit.setVisibility(View.GONE);
            }
        }
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);

        deliveryResultGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean checked) {
                // Hiding the "other" delivery field also empties it, so a remark typed for "other"
                // is dropped once another result is picked.
                if (checked && noneDeliveryCode.equals(value)) {
                    deliveryOtherEdit.setVisibility(View.VISIBLE);
                } else {
                    deliveryOtherEdit.setVisibility(View.GONE);
                    deliveryOtherEdit.setText(null);
                }
            }
        });

        referralGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean checked) {
                if (checked && HealthEducation.CODE_YES.equals(value)) {
                    referralLayout.setVisibility(View.VISIBLE);
                    // Hospitals are fetched on a switch to yes only while the list is still empty.
                    // After a null or failed result the list stays empty, so the next yes asks
                    // again.
                    if (hospitalItems.size() == 0) {
                        loadHospitals();
                    }
                } else {
                    referralLayout.setVisibility(View.GONE);
                }
            }
        });

        reasonGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean checked) {
                // Only the "other" reason toggles its text field. The text isn't cleared on hide,
                // but saveForm copies it only while "other" is checked.
                if (otherReasonCode.equals(value)) {
                    otherReasonEdit.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
            }
        });

        hospitalPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                // option1 indexes hospitalItems because the picker was given that list. The name
                // goes to the label text and the code to its tag, which saveForm reads.
                hospitalText.setText(hospitalItems.get(option1).getValue());
                hospitalText.setTag(hospitalItems.get(option1).getCode());
            }
        });


    }

    /**
     * Must run after initData(), which sets deliveryItems and dictionary; with dictionary still
     * null, the reason lookup below would throw.
     */
    private void initViews() {
        ScrollView scrollView = findView(R.id.sv_cfjg);
        deliveryOtherEdit = findView(R.id.et_cfjgqt_remark);

        healthInfoEdit = findView(R.id.et_jiankang_info);
        psychInfoEdit = findView(R.id.et_xinli_info);

        referralLayout = findView(R.id.ll_zhuanzhen_yes);
        hospitalLayout = findView(R.id.ll_jgks);
        hospitalText = findView(R.id.tv_jgks);
        departmentEdit = findView(R.id.et_ks);
        otherReasonEdit = findView(R.id.et_qtzzyy);

        nextButton = findView(R.id.btn_next_cfjg);

        // The last delivery option is treated as "other"; with no options, noneDeliveryCode keeps
        // its initial value.
        if (deliveryItems.size() > 0) {
            // 通过代码获取“其他”
            noneDeliveryCode = deliveryItems.get(deliveryItems.size() - 1).getCode();
        }
        deliveryResultGroup = findView(R.id.rg_cfjg);
        deliveryResultGroup.setItems(deliveryItems);

        referralGroup = findView(R.id.rg_zhuanzhen);
        referralGroup.setItems(referralItems);
        // 默认为“否“
        referralGroup.checkItem(HealthEducation.CODE_NO);

        reasonItems = dictionary.getUndeletedOptionsById(HealthEducation.DICT_REFERRAL_REASON);
        if (reasonItems.size() > 0) {
            otherReasonCode = reasonItems.get(reasonItems.size() - 1).getCode();
        }
        reasonGroup = findView(R.id.rg_reason);
        reasonGroup.setItems(reasonItems);

        // The picker has no items until loadHospitals fills it.
        hospitalPicker = new OptionPicker<>(activity);
    }

    /**
     * Replaces the empty lists set at declaration with dictionary options for yes/no and delivery
     * result, and creates the hospital request object.
     */
    private void initData() {
        dictionary = HealthEducation.getInstance();
        hospitalService = new PuerperaApi();
        referralItems = dictionary.getYesNoAnswerOptions();
        deliveryItems = dictionary.getUndeletedOptionsById(HealthEducation.DICT_DELIVERY_RESULT);
    }

    /**
     * Asks for referral hospitals, with a loading dialog during the request and no success
     * message. On a non-null list it rebuilds hospitalItems, and where a code equals the label's
     * tag it shows that name, which restores the label for saved data.
     */
    private void loadHospitals() {
        hospitalService.getPuerperaHospitals(new ToastCallback<ZzjgItem>() {
            @Override
            public void onListLoaded(List<ZzjgItem> list) {
                super.onListLoaded(list);

                if (list != null) {
                    hospitalItems.clear();
                    for (ZzjgItem item : list) {
                        hospitalItems.add(new SimpleCodeValueItem(item.getCode(), item.getName()));
                        if (item.getCode().equals(hospitalText.getTag())) {
                            hospitalText.setText(item.getName());
                        }
                    }
                    // The picker gets hospitalItems, so each picker index matches the entry the
                    // selection listener reads.
                    hospitalPicker.setItems(((ArrayList) hospitalItems));
                    hospitalPicker.setCyclic(false);
                }
            }

            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(activity);
            }
        });
    }

    /**
     * For type two or three visits, goes to step 11 when the item has no fangshiXinshener entries
     * (null or empty) and to step 4 otherwise; every other type goes to step 4.
     */
    private void goNext(){
        if(((PuerperaFollowUpNewActivity)activity).isTypeThree() || ((PuerperaFollowUpNewActivity)activity).isTypeTwo()){
            if(((PuerperaFollowUpNewActivity)activity).followUpItem == null
                    || ((PuerperaFollowUpNewActivity)activity).followUpItem.getFangshiXinshener() == null
                    || ((PuerperaFollowUpNewActivity)activity).followUpItem.getFangshiXinshener().isEmpty()){
                ((PuerperaFollowUpNewActivity) activity).showStep(11);
            }else{
                ((PuerperaFollowUpNewActivity) activity).showStep(4);
            }

        }else{
            ((PuerperaFollowUpNewActivity) activity).showStep(4);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup4, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only type two or three visits get saved values put back; other visits keep the defaults
        // set in initViews.
        if(((PuerperaFollowUpNewActivity)activity).isTypeThree() || ((PuerperaFollowUpNewActivity)activity).isTypeTwo()) {
            fillForm();
        }
    }

    @Override
    protected void initView() {
        // Order matters: initData fills the dictionary and lists that initViews reads, and
        // bindListeners needs the views that initViews finds.
        initData();
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_cfjg:
                // Saves before validating because validateForm reads the saved object; type three
                // visits skip validation and move on with whatever is entered.
                saveForm();
                if(((PuerperaFollowUpNewActivity)activity).isTypeThree() || validateForm()) {
                    goNext();
                }
                break;
            case R.id.ll_jgks:
                // Hides the keyboard first; with no hospitals loaded yet, the tap does nothing
                // else.
                DialogToastUtils.hideSoftInput(activity);
                if (hospitalItems.size() > 0) {
                    hospitalPicker.show();
                }
                break;
        }
    }
}
