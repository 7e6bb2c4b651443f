/*
 * Drives the first step of the follow-up form held by PuerperaFollowUpNewActivity. It shows the
 * person's header fields, offers paired radio groups loaded from the HealthEducation code
 * dictionary, and reads or writes the activity's followUpItem.getFangshiChanfu() record. initView
 * loads the options, binds the views and binds the next button, in that order. initData then shows
 * the header and, for type two or three, replaces the defaults with the stored record. Pressing
 * next copies the form into the record, checks required fields and warnings, and then either moves
 * to step 1 or asks the user to confirm abnormal values.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PuerperaBasicInfoFragment extends BaseFragment implements View.OnClickListener {
    private HealthEducation codeDictionary;
    /**
     * The option lists start empty and are replaced in loadOptions. The yes/no list is shared by
     * both rfzt groups and both rfhz groups.
     */
    private List<CodeValueItem> zhangtongOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> ruzhiOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> rutouOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> rufangOptions = new ArrayList<>();

    private TextView tvName, tvAge, tvGender, tvAddress;

    private WarnEditText chanhouDaysEdit, tiwenEdit, ssyEdit, szyEdit;
    private Button nextButton;

    /**
     * The groups come in left/right pairs, and each pair shares one option list and one default
     * code.
     */
    private CodeValueRadioGroup ruzhiGroup, ruzhiRGroup, rfztLGroup, rfztRGroup, rfhzLGroup, rfhzRGroup, rtLGroup, rtRGroup, rufangGroup,
            rufangRGroup;

    /**
     * This must run before bindViews, because bindViews passes these lists to setItems.
     */
    private void loadOptions() {
        codeDictionary = HealthEducation.getInstance();
        zhangtongOptions = codeDictionary.getReversedYesNoOptions();
        ruzhiOptions = codeDictionary.getUndeletedOptionsById(HealthEducation.RUZHI_CATEGORY);
        rutouOptions = codeDictionary.getUndeletedOptionsById(HealthEducation.RUTOU_CATEGORY);
        rufangOptions = codeDictionary.getUndeletedOptionsById(HealthEducation.RUFANG_CATEGORY);
    }

    private void bindViews() {
        ScrollView sView = (ScrollView) findView(R.id.sv_basic_info);
        tvName = (TextView) findView(R.id.tv_name);
        tvAge = (TextView) findView(R.id.tv_age);
        tvGender = (TextView) findView(R.id.tv_gender);
        tvAddress = (TextView) findView(R.id.tv_address);

        chanhouDaysEdit = (WarnEditText) findView(R.id.et_chanhouDays);
        tiwenEdit = (WarnEditText) findView(R.id.et_tiwen);
        ssyEdit = (WarnEditText) findView(R.id.et_ssy);
        szyEdit = (WarnEditText) findView(R.id.et_szy);

        nextButton = (Button) findView(R.id.btn_next_basic_info);

        // 乳汁
        ruzhiGroup = (CodeValueRadioGroup) findView(R.id.rg_ruzhi);
        ruzhiRGroup = (CodeValueRadioGroup) findView(R.id.rg_ruzhi_r);
        ruzhiGroup.setItems(ruzhiOptions);
        ruzhiRGroup.setItems(ruzhiOptions);
        // Defaults are checked here so that a new form starts with a selection; fillFormFromEntity
        // may replace them later.
        ruzhiGroup.checkItem(HealthEducation.RUZHI_DEFAULT);
        ruzhiRGroup.checkItem(HealthEducation.RUZHI_DEFAULT);

        // 乳房张痛
        rfztLGroup = (CodeValueRadioGroup) findView(R.id.rg_rufangzhangtong);
        rfztRGroup = (CodeValueRadioGroup) findView(R.id.rg_rufangzhangtong_r);
        rfztLGroup.setItems(zhangtongOptions);
        rfztRGroup.setItems(zhangtongOptions);
        rfztLGroup.checkItem(HealthEducation.YES_NO_DEFAULT);
        rfztRGroup.checkItem(HealthEducation.YES_NO_DEFAULT);

        // 乳房红肿
        rfhzLGroup = (CodeValueRadioGroup) findView(R.id.rg_hongzhong);
        rfhzRGroup = (CodeValueRadioGroup) findView(R.id.rg_hongzhong_r);
        rfhzLGroup.setItems(zhangtongOptions);
        rfhzRGroup.setItems(zhangtongOptions);
        rfhzLGroup.checkItem(HealthEducation.YES_NO_DEFAULT);
        rfhzRGroup.checkItem(HealthEducation.YES_NO_DEFAULT);

        // 乳头
        rtLGroup = (CodeValueRadioGroup) findView(R.id.rg_rutou);
        rtRGroup = (CodeValueRadioGroup) findView(R.id.rg_rutou_r);
        rtLGroup.setItems(rutouOptions);
        rtRGroup.setItems(rutouOptions);
        rtLGroup.checkItem(HealthEducation.RUTOU_DEFAULT);
        rtRGroup.checkItem(HealthEducation.RUTOU_DEFAULT);

        // 乳房
        rufangGroup = (CodeValueRadioGroup) findView(R.id.rg_rufang);
        rufangRGroup = (CodeValueRadioGroup) findView(R.id.rg_rufang_r);
        rufangGroup.setItems(rufangOptions);
        rufangRGroup.setItems(rufangOptions);
        rufangGroup.checkItem(HealthEducation.RUFANG_DEFAULT);
        rufangRGroup.checkItem(HealthEducation.RUFANG_DEFAULT);

    }

    private void bindNextButton() {
        // 下一步
        nextButton.setOnClickListener(this);
    }

    /**
     * Reads the record rather than the views, so it only sees what collectFormData has just
     * stored. A null record passes. Otherwise an empty chanhouDays or an empty tiwen shows a toast
     * and fails. The fields are checked in that order, so only the first missing one is reported.
     */
    private boolean validateInput() {
        PuerperaFangshiChanfu chanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (chanfu != null) {
            if (TextUtils.isEmpty(chanfu.getChanhouDays())) {
                showToast("请填写产后天数");
                return false;
            }

            if (TextUtils.isEmpty(chanfu.getTiwen())) {
                showToast("请填写体温");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when none of the four numeric inputs reports a warning; the radio groups
     * play no part in this check.
     */
    private boolean hasNoErrors() {
        return !ssyEdit.isWarning() && !szyEdit.isWarning() && !chanhouDaysEdit.isWarning() && !tiwenEdit.isWarning();
    }

    private void showToast(String text) {
        DialogToastUtils.showToast((Context) activity, text);
    }

    /**
     * Needs bindViews to have run first, because it writes straight into the bound views. Each
     * checkItem call replaces the default that bindViews set.
     */
    private void fillFormFromEntity() {
        PuerperaFangshiChanfu chanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (chanfu != null) {
            chanhouDaysEdit.setText(chanfu.getChanhouDays());
            tiwenEdit.setText(chanfu.getTiwen());
            ssyEdit.setText(chanfu.getXueya1());
            szyEdit.setText(chanfu.getXueya2());

            ruzhiGroup.checkItem(chanfu.getRuzhi());
            ruzhiRGroup.checkItem(chanfu.getRuzhi_r());

            rfztLGroup.checkItem(chanfu.getRfzt_l());
            rfztRGroup.checkItem(chanfu.getRfzt_r());

            rfhzLGroup.checkItem(chanfu.getRfhz_l());
            rfhzRGroup.checkItem(chanfu.getRfhz_r());

            rtLGroup.checkItem(chanfu.getRt_l());
            rtRGroup.checkItem(chanfu.getRt_y());

            rufangGroup.checkItem(chanfu.getRufang());
            rufangRGroup.checkItem(chanfu.getRufang_r());
        }
    }

    /**
     * Creates the record on the activity when it is absent, so the next-button path always has
     * somewhere to write. Every field is overwritten from the views, including fields the user did
     * not touch.
     */
    private void collectFormData() {
        if (((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu() == null) {
            ((PuerperaFollowUpNewActivity) activity).followUpItem.setFangshiChanfu(new PuerperaFangshiChanfu());
        }

        PuerperaFangshiChanfu chanfu = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (chanfu != null) {
            chanfu.setChanhouDays(chanhouDaysEdit.getText().toString());
            chanfu.setTiwen(tiwenEdit.getText().toString());
            chanfu.setXueya1(ssyEdit.getText().toString());
            chanfu.setXueya2(szyEdit.getText().toString());

            chanfu.setRuzhi(ruzhiGroup.getCheckedCode());
            chanfu.setRuzhi_r(ruzhiRGroup.getCheckedCode());

            chanfu.setRfzt_l(rfztLGroup.getCheckedCode());
            chanfu.setRfzt_r(rfztRGroup.getCheckedCode());

            chanfu.setRfhz_l(rfhzLGroup.getCheckedCode());
            chanfu.setRfhz_r(rfhzRGroup.getCheckedCode());

            chanfu.setRt_l(rtLGroup.getCheckedCode());
            chanfu.setRt_y(rtRGroup.getCheckedCode());

            chanfu.setRufang(rufangGroup.getCheckedCode());
            chanfu.setRufang_r(rufangRGroup.getCheckedCode());
        }
    }

    private void showBasicInfo() {
        // The header comes from the activity's puerperaItem, not from the follow-up record. A null
        // item leaves the header views as they were inflated.
        PuerperaItem personFile = ((PuerperaFollowUpNewActivity) activity).puerperaItem;
        if (personFile != null) {
            tvName.setText(personFile.getName());
            tvAge.setText(TextUtils.isEmpty(personFile.getAge()) ? "" : (personFile.getAge() + "岁"));
            // Gender is a fixed literal and is not read from the record.
            tvGender.setText("女");
            tvAddress.setText(personFile.getRestAddress());
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // applied.
        return inflater.inflate(R.layout.fragment_puerpera_followup1, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showBasicInfo();

        // For any other type, the defaults from bindViews stay in place and the record is not
        // read.
        if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || ((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
            fillFormFromEntity();
        }
    }

    @Override
    protected void initView() {
        loadOptions();
        bindViews();
        bindNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_basic_info:
                // Collect first: validateInput checks the record, not the views, so swapping these
                // steps would validate stale data.
                collectFormData();

                // Type three skips the required-field check entirely.
                if (!((PuerperaFollowUpNewActivity) activity).isTypeThree()) {
                    if (!validateInput()) {
                        return;
                    }
                }

                // Type two advances even when inputs show warnings, without showing the confirm
                // dialog.
                if (((PuerperaFollowUpNewActivity) activity).isTypeTwo() || hasNoErrors()) {
                    ((PuerperaFollowUpNewActivity) activity).showStep(1);
                } else {
                    //非正常情况强提示
                    try {
                        // Both values must parse for the range checks to run. For example, ssy 300
                        // fails the ssy >= 300 test and stops with a toast, while ssy 120 and szy
                        // 80 pass both checks and reach the confirm dialog.
                        int ssy = Integer.parseInt(ssyEdit.getText().toString().trim());
                        int szy = Integer.parseInt(szyEdit.getText().toString().trim());

                        if (ssy <= 0 || ssy >= 300) {
                            DialogToastUtils.showShortToast(activity, "收缩压必须大于0且小于300");
                            return;
                        }

                        if (szy <= 0 || szy >= 300) {
                            DialogToastUtils.showShortToast(activity, "舒张压必须大于0且小于300");
                            return;
                        }
                    } catch (Exception ex) {
                        // unparsable values fall through to the confirm dialog
                    }

                    // Reached in two cases: a value fails to parse (an empty field, for instance),
                    // or both pressures are in range but some input still warns. Confirming
                    // advances to the same step 1.
                    DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((PuerperaFollowUpNewActivity) activity).showStep(1);
                        }
                    });
                }

                break;
        }
    }
}
