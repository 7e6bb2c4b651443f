/*
 * Fills, checks and saves the feeding part of a postpartum follow-up inside
 * PuerperaFollowUpNewActivity, one PuerperaFangshiXinshenger entry at a time. initView binds the
 * widgets and toggles the mixed-feeding and stool-description panels. initData fills the radio
 * groups from the HealthEducation dictionary and then calls loadForm, which either copies the
 * entry at the activity's pendingStep into the widgets or resets them to default codes. The entry
 * list lives on the activity's followUpItem, and loadForm keeps a reference to it for the
 * birth-order check. The next button validates and may ask for confirmation (except for type
 * three); then saveForm writes the widgets back into the list and the activity is asked to show
 * step 7.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiXinshenger;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产妇随访  喂养方式
 */
public class PuerperaFeedingFragment extends BaseFragment implements View.OnClickListener {

    private WarnEditText shizuDaysEdit;
    private WarnEditText hunheWeiyangDaysEdit;
    private CodeValueRadioGroup taixuGroup;
    private CodeValueRadioGroup muyingTongshiGroup;
    private CodeValueRadioGroup zaoxiyunGroup;
    private CodeValueRadioGroup weiyangFangshiGroup;
    private CodeValueRadioGroup shiyuGroup;
    private CodeValueRadioGroup shuimianGroup;
    private CodeValueRadioGroup dabianTypeGroup;
    private CodeValueRadioGroup dabianCountGroup;
    private EditText hunheWeiyangReasonEdit;
    private EditText dabianOtherEdit;
    private LinearLayout hunheWeiyangLayout, dabianDescLayout;
    /**
     * Dictionary singleton, set in initData and only read there to fill the option lists.
     */
    private HealthEducation dict;
    /**
     * After loadForm this points to the activity's own entry list when one exists, so the taixu
     * listener scans the same entries that saveForm edits. Before that, or when the activity has
     * no list, it is a separate empty list.
     */
    private List<PuerperaFangshiXinshenger> fangshiXinshengers = new ArrayList();

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup5, null);
    }

    /**
     * When isNewRecord is true or no entry can be read, every group except taixu gets its default
     * code and every text field is emptied. The taixu group is handled on its own: a saved value
     * is restored, and otherwise it is cleared once the list has a first entry. The method then
     * refreshes both optional panels and scrolls to the top. Last, it installs a taixu listener
     * that refuses a birth order already used by an entry.
     */
    public void loadForm(boolean isNewRecord){
        // 喂养部分
        PuerperaFangshiXinshenger xinshenger = null;
        try {
            // Any failure here, such as a null list or a pendingStep past the list's end, is
            // swallowed and leaves xinshenger null. A null xinshenger makes needResetData true
            // below.
            xinshenger = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().get(((PuerperaFollowUpNewActivity) activity).pendingStep);
        }catch (Exception e){}



        // Saved data is used only when an entry exists and this is not a new record. For example,
        // pendingStep 1 with a two-entry list and isNewRecord false fills the widgets from entry
        // 1.
        boolean needResetData = xinshenger == null || isNewRecord;
        // This test ignores isNewRecord, so a saved birth order is restored even for a new record.
        if (null != xinshenger && !TextUtils.isEmpty(xinshenger.getTaixu())) {
            taixuGroup.checkItem(xinshenger.getTaixu());
        } else {
            PuerperaFangshiXinshenger xinshenger0 = null;
            try {
                xinshenger0 =((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With at least one entry in the list, the default checked in initData is dropped and
            // no birth order is left checked. With an empty or unreadable list, that default
            // stays.
            if (null!= xinshenger0){
                taixuGroup.clearChecked();
            }
        }
        muyingTongshiGroup.checkItem(needResetData ? HealthEducation.DEFAULT_YES_NO_CODE : xinshenger.getMuyingtongshi());
        zaoxiyunGroup.checkItem(needResetData ? HealthEducation.DEFAULT_YES_NO_CODE : xinshenger.getZaoxishun());
        weiyangFangshiGroup.checkItem(needResetData ? HealthEducation.DEFAULT_FEEDING_CODE : xinshenger.getWeiyangfangshi());
        shiyuGroup.checkItem(needResetData ? HealthEducation.DEFAULT_CONDITION_CODE : xinshenger.getShiyu());
        shuimianGroup.checkItem(needResetData ? HealthEducation.DEFAULT_CONDITION_CODE : xinshenger.getShuimian());
        dabianTypeGroup.checkItem(needResetData ? HealthEducation.DEFAULT_STOOL_TYPE_CODE : xinshenger.getDabianxingzhuang());
        dabianCountGroup.checkItem(needResetData ? HealthEducation.DEFAULT_STOOL_COUNT_CODE : xinshenger.getDabiancishu());

        // A stored "0" is shown as an empty field, so 0 days looks the same as a value never
        // entered; the same rule applies to shizu below.
        hunheWeiyangDaysEdit.setText(needResetData ? "" : "0".equals(xinshenger.getHhwy()) ? "" : xinshenger.getHhwy());
        shizuDaysEdit.setText(needResetData ? "" : "0".equals(xinshenger.getShizu())?"":xinshenger.getShizu());
        hunheWeiyangReasonEdit.setText(needResetData ? "" : xinshenger.getHhwyReason());
        dabianOtherEdit.setText(needResetData ? "" : xinshenger.getDabianxingzhuangms());

        // Applies the same visibility rules as the listeners in initView to the values just
        // loaded. Here the test is MiscUtils.containsValue on the checked code rather than an
        // exact equals.
        if (MiscUtils.containsValue(weiyangFangshiGroup.getCheckedCode(), HealthEducation.CODE_MIXED_FEEDING)) {
            hunheWeiyangLayout.setVisibility(View.VISIBLE);
        } else {
            hunheWeiyangLayout.setVisibility(View.GONE);
        }

        if (MiscUtils.containsValue(dabianTypeGroup.getCheckedCode(), HealthEducation.CODE_STOOL_OTHER)) {
            dabianDescLayout.setVisibility(View.VISIBLE);
        } else {
            dabianDescLayout.setVisibility(View.GONE);
        }

        ((ScrollView) findView(R.id.sv_xxesf_page1)).fullScroll(ScrollView.FOCUS_UP);

        // When the activity has no list, a new one replaces it here, but only in this fragment.
        // Nothing here adds to that substitute, so the listener finds no conflicts in it.
        fangshiXinshengers = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener();
        if (null == fangshiXinshengers) {
            fangshiXinshengers = new ArrayList<PuerperaFangshiXinshenger>();
        }
        // The listener is chosen by whether an entry was read at pendingStep, not by isNewRecord.
        taixuGroup.setOnCheckedChangeListener(null != xinshenger ?
            new CodeValueRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isChecked) {
                    // Looks for any entry, the current one included, whose birth order equals the
                    // newly chosen value. If no entry matches, the choice stands.
                    for (int i = 0; i < fangshiXinshengers.size(); i++) {
                        if (!TextUtils.isEmpty(fangshiXinshengers.get(i).getTaixu()) && fangshiXinshengers.get(i).getTaixu().equals(value)) {
                            // If the current entry already has a birth order, reselecting that
                            // same value is accepted. Any other value used by an entry shows a
                            // toast and restores the current entry's saved birth order.
                            if (!TextUtils.isEmpty(fangshiXinshengers.get(((PuerperaFollowUpNewActivity) activity).pendingStep).getTaixu())) {
                                if (value.equals(fangshiXinshengers.get(((PuerperaFollowUpNewActivity) activity).pendingStep).getTaixu())) {
                                    return;
                                }
                                DialogToastUtils.showShortToast(activity, "请合理选择胎序");
                                taixuGroup.clearChecked();
                                taixuGroup.checkItem(fangshiXinshengers.get(((PuerperaFollowUpNewActivity) activity).pendingStep).getTaixu());
                                return;
                            } else {
                                // The current entry has no birth order saved, so the group is
                                // cleared and checkItem is given that empty value, with no toast.
                                taixuGroup.clearChecked();
                                taixuGroup.checkItem(fangshiXinshengers.get(((PuerperaFollowUpNewActivity) activity).pendingStep).getTaixu());
                                return;
                            }
                        }
                    }
                }
            } : new CodeValueRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isChecked) {
                    // With no entry at pendingStep, any value already used by an entry is refused
                    // with a toast, and nothing is left checked.
                    for (int i = 0; i < fangshiXinshengers.size(); i++) {
                        if (!TextUtils.isEmpty(fangshiXinshengers.get(i).getTaixu()) && fangshiXinshengers.get(i).getTaixu().equals(value)) {
                            DialogToastUtils.showShortToast(activity, "请合理选择胎序");
                            taixuGroup.clearChecked();
                            return;
                        }

                    }

                }
            });

    }

    @Override
    protected void initData(Bundle args) {

        dict = HealthEducation.getInstance();

        // The option lists must be set before loadForm runs, because loadForm checks codes inside
        // these groups.
        taixuGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.DICT_TAIXU));
        muyingTongshiGroup.setItems(dict.getYesNoAnswerOptions());
        zaoxiyunGroup.setItems(dict.getYesNoAnswerOptions());
        weiyangFangshiGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.DICT_FEEDING));
        shiyuGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.DICT_CONDITION));
        shuimianGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.DICT_CONDITION));
        dabianTypeGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.DICT_STOOL_TYPE));
        dabianCountGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.DICT_STOOL_COUNT));

        // This default survives only when loadForm neither restores a saved birth order nor clears
        // the group.
        taixuGroup.checkItem(HealthEducation.DEFAULT_TAIXU_CODE);

        // isNewRecord is false only for types two and three, which edit an existing entry; every
        // other type loads defaults.
        loadForm(!(((PuerperaFollowUpNewActivity) activity).isTypeThree()||((PuerperaFollowUpNewActivity) activity).isTypeTwo()));
    }

    /**
     * initData and loadForm read every field bound here, so this binding has to happen before
     * them.
     */
    @Override
    protected void initView() {
        // 喂养部分
        shizuDaysEdit = (WarnEditText) findView(R.id.et_shizuDays);
        taixuGroup = (CodeValueRadioGroup) findView(R.id.rg_taixu);
        muyingTongshiGroup = (CodeValueRadioGroup) findView(R.id.rg_muyingtongshi);
        zaoxiyunGroup = (CodeValueRadioGroup) findView(R.id.rg_zaoxiyun);
        weiyangFangshiGroup = (CodeValueRadioGroup) findView(R.id.rg_weiyangfangshi);
        shiyuGroup = (CodeValueRadioGroup) findView(R.id.rg_shiyu);
        shuimianGroup = (CodeValueRadioGroup) findView(R.id.rg_shuimian);
        dabianTypeGroup = (CodeValueRadioGroup) findView(R.id.rg_dabianleixing);
        dabianCountGroup = (CodeValueRadioGroup) findView(R.id.rg_dabiancishu);

        hunheWeiyangDaysEdit = (WarnEditText) findView(R.id.et_hunheweiyangDays);
        hunheWeiyangReasonEdit = (ClearEditText) findView(R.id.et_hunheweiyang);
        dabianOtherEdit = (ClearEditText) findView(R.id.et_dabianqita);
        hunheWeiyangLayout = (LinearLayout) findView(R.id.ll_hunheweiyang);
        dabianDescLayout = (LinearLayout) findView(R.id.ll_dabian_shuoming);
        findView(R.id.btn_next).setOnClickListener(this);

        weiyangFangshiGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isChecked) {
                // An uncheck event, or a check of any other code, hides the mixed-feeding panel.
                // Only a checked event for exactly CODE_MIXED_FEEDING shows it.
                if (!isChecked || !HealthEducation.CODE_MIXED_FEEDING.equals(value)) {
                    hunheWeiyangLayout.setVisibility(View.GONE);
                } else {
                    hunheWeiyangLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        dabianTypeGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isChecked) {
                // Same rule for the stool description: it is visible only while CODE_STOOL_OTHER
                // is the checked value.
                if (!isChecked || !HealthEducation.CODE_STOOL_OTHER.equals(value)) {
                    dabianDescLayout.setVisibility(View.GONE);
                } else {
                    dabianDescLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * For types two and three this overwrites the entry at pendingStep, and writes nothing if that
     * index cannot be read. For every other type it appends a new entry, so each save adds one
     * more element to the list.
     */
    private void saveForm(){

        // Creates the list on first save, so that the add and get below have a list to work on.
        if (null == ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener()) {
            ((PuerperaFollowUpNewActivity) activity).followUpItem.setFangshiXinshener(new ArrayList<PuerperaFangshiXinshenger>());
        }

        List<PuerperaFangshiXinshenger> xinshengerSets = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiXinshener();

        PuerperaFangshiXinshenger xinshenger = null;
        if(((PuerperaFollowUpNewActivity) activity).isTypeThree()||((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
            try {
                xinshenger = xinshengerSets.get(((PuerperaFollowUpNewActivity) activity).pendingStep);
            } catch (Exception e) {
            }
        }else{
            xinshenger  = new PuerperaFangshiXinshenger();
            xinshengerSets.add(xinshenger);
        }

        // 喂养部分
        if(null != xinshenger) {
            xinshenger.setShizu(shizuDaysEdit.getText().toString().trim());
            xinshenger.setTaixu(taixuGroup.getCheckedCode());
            xinshenger.setMuyingtongshi(muyingTongshiGroup.getCheckedCode());
            xinshenger.setZaoxishun(zaoxiyunGroup.getCheckedCode());
            xinshenger.setWeiyangfangshi(weiyangFangshiGroup.getCheckedCode());

            // The mixed-feeding days and reason are written only when that mode is chosen.
            // Otherwise the entry keeps whatever values it already had.
            if (MiscUtils.containsValue(xinshenger.getWeiyangfangshi(), HealthEducation.CODE_MIXED_FEEDING)) {
                xinshenger.setHhwy(hunheWeiyangDaysEdit.getText().toString().trim());
                xinshenger.setHhwyReason(hunheWeiyangReasonEdit.getText().toString().trim());
            }

            xinshenger.setShiyu(shiyuGroup.getCheckedCode());
            xinshenger.setShuimian(shuimianGroup.getCheckedCode());
            xinshenger.setDabianxingzhuang(dabianTypeGroup.getCheckedCode());
            // The stool description is likewise written only for the "other" stool type, and left
            // as it was otherwise.
            if (MiscUtils.containsValue(xinshenger.getDabianxingzhuang(), HealthEducation.CODE_STOOL_OTHER)) {
                xinshenger.setDabianxingzhuangms(dabianOtherEdit.getText().toString().trim());
            }
            xinshenger.setDabiancishu(dabianCountGroup.getCheckedCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Type three skips both validation and confirmation and saves straight away.
                if(!((PuerperaFollowUpNewActivity) activity).isTypeThree()) {


                //输入的合法性判断
                if (!validateInput()) return;

                //数值有非正常情况时，确认后再进入下一步
                if (!needsConfirm()) {
                    // In this path, saving happens only from the dialog's confirm button. The
                    // return keeps saveAndGoNext below from also running.
                    DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveAndGoNext();
                        }
                    });
                    return;
                }
                }
                saveAndGoNext();
                break;
            default:
                break;
        }
    }

    /**
     * Requires the mixed-feeding days and reason when that mode is chosen, and the stool
     * description when the "other" stool type is chosen. It shows a toast for the first missing
     * field and returns false; no other field is checked.
     */
    private boolean validateInput() {
        if (MiscUtils.containsValue(weiyangFangshiGroup.getCheckedCode(), HealthEducation.CODE_MIXED_FEEDING)) {
            if (TextUtils.isEmpty(hunheWeiyangDaysEdit.getText().toString().trim())) {
                DialogToastUtils.showShortToast(activity, "请填写混合喂养天数");
                return false;
            }
            if (TextUtils.isEmpty(hunheWeiyangReasonEdit.getText().toString().trim())) {
                DialogToastUtils.showShortToast(activity, "请填写混合喂养原因");
                return false;
            }
        }

        if (MiscUtils.containsValue(dabianTypeGroup.getCheckedCode(), HealthEducation.CODE_STOOL_OTHER)) {
            if (TextUtils.isEmpty(dabianOtherEdit.getText().toString().trim())) {
                DialogToastUtils.showShortToast(activity, "请填写大便性状其他说明");
                return false;
            }
        }

        return true;
    }

    /**
     * 检查输入的数值是否均为正常情况
     *
     * @return 均正常时为 true，需要二次确认时为 false
     */
    private boolean needsConfirm() {
        // Returns false when shizuDaysEdit is abnormal. Otherwise it returns true unless mixed
        // feeding is chosen and its days field is abnormal. For example, a normal shizu field,
        // mixed feeding chosen and an abnormal days field give false, which opens the confirm
        // dialog.
        return shizuDaysEdit.isAbnormal() ? false : !MiscUtils.containsValue(weiyangFangshiGroup.getCheckedCode(), HealthEducation.CODE_MIXED_FEEDING) ||
                !hunheWeiyangDaysEdit.isAbnormal();
    }

    /**
     * 保存并进入下一步
     */
    private void saveAndGoNext() {
        // The entry is written first, so it is already in followUpItem when showStep(7) is called.
        saveForm();
        ((PuerperaFollowUpNewActivity) activity).showStep(7);
    }


}
