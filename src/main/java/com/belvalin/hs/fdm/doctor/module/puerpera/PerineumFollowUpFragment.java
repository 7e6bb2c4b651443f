/*
 * Edits one page of a postpartum follow-up record: four single-choice elou groups plus an
 * abdominal-wound group (shangkouGroup) and a perineal-wound group (huiyinGroup) that can hold
 * several codes, all stored in the PuerperaFangshiChanfu owned by the hosting
 * PuerperaFollowUpNewActivity. initView loads dictionary options, builds and defaults the groups
 * and wires listeners. initData then refills the form from the record when the activity is type
 * two or three. The next button copies the form into the record, validates it unless the activity
 * is type three, and asks the activity for step 3. Both wound groups share one option list and one
 * "other" code that reveals a remark field.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会阴
 */

public class PerineumFollowUpFragment extends BaseFragment implements View.OnClickListener {

    private Button nextButton;

    /**
     * Single-choice elou group filled from DICT_ZIGONG_ELOU and defaulted to DEFAULT_ELOU in
     * initViews.
     */
    private CodeValueRadioGroup elouGroup;

    private CodeValueRadioGroup elouSeGroup;
    private CodeValueRadioGroup elouLiangGroup;
    private CodeValueRadioGroup elouWeiGroup;

    /**
     * The wound groups store their selection as one comma-separated code string, which fillForm
     * splits back into individual codes.
     */
    private CodeValueRadioGroup shangkouGroup;
    private EditText shangkouRemarkEdit;

    private CodeValueRadioGroup huiyinGroup;
    private EditText huiyinRemarkEdit;

    private HealthEducation dictRepository;
    private List<SimpleCodeValueItem> seOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> liangOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> shangkouOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> elouOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> weiOptions = new ArrayList<>();
    /**
     * Code of the last abdominal-wound option, set in initViews; when it is among the checked
     * codes of either wound group, the matching remark field is shown and its text is saved and
     * required.
     */
    private String otherCode = "";

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup3, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // fillForm reads views assigned in initViews, so it depends on initView having run before
        // this method.
        if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || ((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
            fillForm();
        }
    }

    @Override
    protected void initView() {
        // Options must be loaded before initViews passes them to the groups, and the groups must
        // exist before bindListeners attaches to them.
        loadOptions();
        initViews();
        bindListeners();
    }

    /**
     * 保存表单数据
     */
    private void saveForm() {

        // Writes into the record object held by the activity, which shares it with the other
        // follow-up pages.
        PuerperaFangshiChanfu dto = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (dto != null) {
            dto.setElou(elouGroup.getCheckedCode());

            dto.setElouse(elouSeGroup.getCheckedCode());
            dto.setElouliang(elouLiangGroup.getCheckedCode());
            dto.setElouwei(elouWeiGroup.getCheckedCode());

            dto.setShangkou(shangkouGroup.getCheckedCode());
            dto.setHuiyin(huiyinGroup.getCheckedCode());

            // A remark is written only while "other" is checked; otherwise the record keeps
            // whatever remark it already held.
            if (MiscUtils.containsValue(dto.getShangkou(), otherCode)) {
                dto.setShangkouRemark(shangkouRemarkEdit.getText().toString());
            }
            if (MiscUtils.containsValue(dto.getHuiyin(), otherCode)) {
                dto.setHuiyinRemark(huiyinRemarkEdit.getText().toString());
            }
        }
    }

    /**
     * 检查表单的合法性
     */
    private boolean checkForm() {
        PuerperaFangshiChanfu dto = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (dto != null) {
            // At least one wound group needs a selection; leaving both empty blocks the step.
            if (TextUtils.isEmpty(dto.getShangkou()) && TextUtils.isEmpty(dto.getHuiyin())) {
                DialogToastUtils.showShortToast(activity, "请选择腹部伤口或者会阴伤口");
                return false;
            }
            // A remark is required only when that group's codes contain the "other" code, matching
            // the rule saveForm uses to decide whether to write it.
            if (MiscUtils.containsValue(dto.getShangkou(), otherCode)
                    && TextUtils.isEmpty(dto.getShangkouRemark())) {
                DialogToastUtils.showShortToast(activity, "请填写腹部伤口其他");
                return false;
            }
            if (MiscUtils.containsValue(dto.getHuiyin(), otherCode)
                    && TextUtils.isEmpty(dto.getHuiyinRemark())) {
                DialogToastUtils.showShortToast(activity, "请填写会阴伤口其他");
                return false;
            }
        }
        return true;
    }

    /***
     * 加载数据字典
     */
    private void loadOptions() {
        // Each list holds the options that getUndeletedOptionsById returns for its dictionary id;
        // each list replaces the empty one set by its field initializer.
        dictRepository = HealthEducation.getInstance();
        seOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_ELOU_SE);
        liangOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_ELOU_LIANG);
        shangkouOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_WOUND);
        elouOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_ZIGONG_ELOU);
        weiOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_ELOU_WEI);
    }

    /**
     * 根据随访数据填充表单
     */
    private void fillForm() {
        // Restores saved values over the defaults chosen in initViews and sets each remark field's
        // visibility to match the saved codes.
        PuerperaFangshiChanfu dto = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (dto != null) {
            elouGroup.checkItem(dto.getElou());
            elouSeGroup.checkItem(dto.getElouse());
            elouLiangGroup.checkItem(dto.getElouliang());
            elouWeiGroup.checkItem(dto.getElouwei());
            shangkouRemarkEdit.setText(dto.getShangkouRemark());
            huiyinRemarkEdit.setText(dto.getHuiyinRemark());

            //多项选择
            String[] options;
            // A multi-select value such as "A,B" is split into "A" and "B", and each one is
            // checked on its own.
            String shangkou = dto.getShangkou();
            if (!TextUtils.isEmpty(shangkou)) {
                options = shangkou.split(",");
                for (String option : options) {
                    shangkouGroup.checkItem(option);
                }
            }
            // The remark field is shown only when the saved codes include the "other" code.
            if (MiscUtils.containsValue(shangkou, otherCode)) {
                shangkouRemarkEdit.setVisibility(View.VISIBLE);
            } else {
                shangkouRemarkEdit.setVisibility(View.GONE);
            }

            String huiyin = dto.getHuiyin();
            if (!TextUtils.isEmpty(huiyin)) {
                options = huiyin.split(",");
                for (String option : options) {
                    huiyinGroup.checkItem(option);
                }
            }
            if (MiscUtils.containsValue(huiyin, otherCode)) {
                huiyinRemarkEdit.setVisibility(View.VISIBLE);
            } else {
                huiyinRemarkEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);

        // Keeps the exclusive wound code apart from every other code in this group and follows the
        // "other" code to show or hide the remark field.
        shangkouGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked) {
                    // Checking the exclusive code clears every other selection, re-checks the
                    // exclusive code and hides the remark field.
                    if (HealthEducation.CODE_WOUND_EXCLUSIVE.equals(code)) {
                        shangkouGroup.clearChecked();
                        shangkouGroup.setItemChecked(HealthEducation.CODE_WOUND_EXCLUSIVE, true);
                        shangkouRemarkEdit.setVisibility(View.GONE);
                    } else {
                        // Checking any non-exclusive code unchecks the exclusive one, so the two
                        // kinds never stay selected together.
                        shangkouGroup.setItemChecked(HealthEducation.CODE_WOUND_EXCLUSIVE, false);
                    }
                }
                // Runs for both check and uncheck events, so unchecking "other" hides the remark
                // field again.
                if (otherCode.equals(code)) {
                    if (isChecked) {
                        shangkouRemarkEdit.setVisibility(View.VISIBLE);
                    } else {
                        shangkouRemarkEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same rules as the abdominal-wound listener, applied to the perineal group and its remark
        // field.
        huiyinGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked) {
                    if (HealthEducation.CODE_WOUND_EXCLUSIVE.equals(code)) {
                        huiyinGroup.clearChecked();
                        huiyinGroup.setItemChecked(HealthEducation.CODE_WOUND_EXCLUSIVE, true);
                        huiyinRemarkEdit.setVisibility(View.GONE);
                    } else {
                        huiyinGroup.setItemChecked(HealthEducation.CODE_WOUND_EXCLUSIVE, false);
                    }
                }
                if (otherCode.equals(code)) {
                    if (isChecked) {
                        huiyinRemarkEdit.setVisibility(View.VISIBLE);
                    } else {
                        huiyinRemarkEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ScrollView sv_elou = (ScrollView) findView(R.id.sv_elou);
        shangkouRemarkEdit = (EditText) findView(R.id.et_shangkou_remark);
        huiyinRemarkEdit = (EditText) findView(R.id.et_huiyin_remark);
        nextButton = (Button) findView(R.id.btn_next_elou);

        elouGroup = (CodeValueRadioGroup) findView(R.id.rg_elou);
        elouGroup.setItems(elouOptions);
        elouGroup.checkItem(HealthEducation.DEFAULT_ELOU);

        elouSeGroup = (CodeValueRadioGroup) findView(R.id.rg_elouSe);
        elouSeGroup.setItems(seOptions);
        elouSeGroup.checkItem(HealthEducation.DEFAULT_ELOU_SE);

        elouLiangGroup = (CodeValueRadioGroup) findView(R.id.rg_elouLiang);
        elouLiangGroup.setItems(liangOptions);
        elouLiangGroup.checkItem(HealthEducation.DEFAULT_ELOU_LIANG);


        elouWeiGroup = (CodeValueRadioGroup) findView(R.id.rg_elouWei);
        elouWeiGroup.setItems(weiOptions);
        elouWeiGroup.checkItem(HealthEducation.DEFAULT_ELOU_WEI);

        // 最后一项为“其他”，选中时需要填写备注
        if (shangkouOptions.size() > 0) {
            // The "other" code is taken by position: the dictionary's last option is treated as
            // "other". If the list is empty, otherCode keeps its initial value.
            otherCode = shangkouOptions.get(shangkouOptions.size() - 1).getCode();
        }
        shangkouGroup = (CodeValueRadioGroup) findView(R.id.rg_shangkou);
        shangkouGroup.setItems(shangkouOptions);
        huiyinGroup = (CodeValueRadioGroup) findView(R.id.rg_huiyin);
        // The perineal group reuses the abdominal-wound option list, so the single otherCode
        // applies to both groups.
        huiyinGroup.setItems(shangkouOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_elou:
                // The record must be updated before checkForm runs, because checkForm validates
                // the record and not the views.
                saveForm();
                // Type three goes forward without validation; the other types go forward only when
                // checkForm passes.
                if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || checkForm()) {
                    ((PuerperaFollowUpNewActivity) activity).showStep(3);
                }
                break;
        }
    }
}
