/*
 * Edits the uterus-recovery page of a postpartum follow-up record. It holds four single-choice
 * groups (zigong, gongdi, yatong, zhidi), a remark field for an abnormal zigong and a chigu text
 * field, and stores them in the PuerperaFangshiChanfu owned by PuerperaFollowUpNewActivity. Its
 * lifecycle matches the wound page: initView loads options, builds and defaults the groups and
 * binds listeners, and initData refills the form for activity types two and three. The yatong,
 * zhidi and chigu fields sit in gongdiNoLayout, and they are shown, saved and validated only when
 * gongdi is not DEFAULT_GONGDI. The next button saves the form, validates it unless the activity
 * is type three, and asks for step 2.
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

import app.base.BaseFragment;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;

import java.util.ArrayList;
import java.util.List;

/**
 * 子宫恢复
 */

public class UterusFollowUpFragment extends BaseFragment implements View.OnClickListener {

    private Button nextButton;

    private CodeValueRadioGroup zigongGroup;
    private EditText zigongRemarkEdit;

    private CodeValueRadioGroup gongdiGroup;
    /**
     * Shown only while gongdi is not DEFAULT_GONGDI; both fillForm and the gongdi listener toggle
     * it.
     */
    private LinearLayout gongdiNoLayout;

    private CodeValueRadioGroup yatongGroup;

    private CodeValueRadioGroup zhidiGroup;
    private EditText chiguEdit;

    private HealthEducation dictRepository;
    private List<SimpleCodeValueItem> gongdiOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> yatongOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> zhidiOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> zigongOptions = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_puerpera_followup2, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || ((PuerperaFollowUpNewActivity) activity).isTypeTwo()) {
            fillForm();
        }
    }

    @Override
    protected void initView() {
        loadOptions();
        initViews();
        bindListeners();
    }

    /**
     * 保存表单数据
     */
    private void saveForm() {
        PuerperaFangshiChanfu dto = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (dto != null) {
            dto.setZigong(zigongGroup.getCheckedCode());
            // The remark is always saved as typed. The zigong listener and fillForm empty the
            // field whenever the code is not CODE_ZIGONG_ABNORMAL.
            dto.setZigongRemark(zigongRemarkEdit.getText().toString());
            dto.setGongdi(gongdiGroup.getCheckedCode());
            // With the default gongdi, the yatong, zhidi and chigu values are not written, and the
            // record keeps whatever it held before.
            if (!HealthEducation.DEFAULT_GONGDI.equals(dto.getGongdi())) {
                dto.setYatong(yatongGroup.getCheckedCode());
                dto.setZhidi(zhidiGroup.getCheckedCode());
                dto.setChigu(chiguEdit.getText().toString());
            }
        }
    }

    /**
     * 检查表单的合法性
     */
    private boolean checkForm() {
        PuerperaFangshiChanfu dto = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (dto != null) {
            // A zigong of CODE_ZIGONG_ABNORMAL needs a non-empty remark.
            if (HealthEducation.CODE_ZIGONG_ABNORMAL.equals(dto.getZigong()) && TextUtils.isEmpty(dto.getZigongRemark())) {
                DialogToastUtils.showShortToast(activity, "请填写子宫异常备注");
                return false;
            }
            // The default gongdi ends validation early because the chigu field is hidden in that
            // case.
            if (HealthEducation.DEFAULT_GONGDI.equals(dto.getGongdi())) {
                return true;
            }

            // For any other gongdi, chigu must be filled in; yatong and zhidi are not checked
            // here.
            if (TextUtils.isEmpty(dto.getChigu())) {
                DialogToastUtils.showShortToast(activity, "请填写耻骨上N指");
                return false;
            }
        }
        return true;
    }

    /***
     * 加载数据字典
     */
    private void loadOptions() {
        dictRepository = HealthEducation.getInstance();
        // The zigong group uses the same dictionary id as the wound page's elou group.
        zigongOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_ZIGONG_ELOU);
        gongdiOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_GONGDI);
        yatongOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_YATONG);
        zhidiOptions = dictRepository.getUndeletedOptionsById(HealthEducation.DICT_ZHIDI);
    }

    /**
     * 根据随访数据填充表单
     */
    private void fillForm() {
        // fillForm reads views assigned in initViews, so it depends on initView having run first.
        PuerperaFangshiChanfu dto = ((PuerperaFollowUpNewActivity) activity).followUpItem.getFangshiChanfu();
        if (dto != null) {
            zigongGroup.checkItem(dto.getZigong());
            gongdiGroup.checkItem(dto.getGongdi());
            zigongRemarkEdit.setText(dto.getZigongRemark());

            String zigong = dto.getZigong();
            // For any zigong other than abnormal, the remark text is cleared as well as hidden.
            if (HealthEducation.CODE_ZIGONG_ABNORMAL.equals(zigong)) {
                zigongRemarkEdit.setVisibility(View.VISIBLE);
            } else {
                zigongRemarkEdit.setText(null);
                zigongRemarkEdit.setVisibility(View.GONE);
            }

            if (HealthEducation.DEFAULT_GONGDI.equals(dto.getGongdi())) {
                gongdiNoLayout.setVisibility(View.GONE);
            } else {
                gongdiNoLayout.setVisibility(View.VISIBLE);
            }

            // Hidden values are restored too, so they reappear if the user later picks a
            // non-default gongdi.
            yatongGroup.checkItem(dto.getYatong());
            zhidiGroup.checkItem(dto.getZhidi());
            chiguEdit.setText(dto.getChigu());
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        gongdiGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // The layout is hidden only when DEFAULT_GONGDI becomes checked. Any other event,
                // including the default being unchecked, shows it.
                if (isChecked && HealthEducation.DEFAULT_GONGDI.equals(code)) {
                    gongdiNoLayout.setVisibility(View.GONE);
                } else {
                    gongdiNoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        zigongGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // Any event other than checking CODE_ZIGONG_ABNORMAL hides the remark field and
                // empties it, so saveForm then stores empty text.
                if (isChecked && HealthEducation.CODE_ZIGONG_ABNORMAL.equals(code)) {
                    zigongRemarkEdit.setVisibility(View.VISIBLE);
                } else {
                    zigongRemarkEdit.setVisibility(View.GONE);
                    zigongRemarkEdit.setText(null);
                }
            }
        });
    }

    private void initViews() {
        ScrollView sv_zigong = (ScrollView) findView(R.id.sv_zigong);
        gongdiNoLayout = (LinearLayout) findView(R.id.ll_gongdi_no);
        chiguEdit = (EditText) findView(R.id.et_chigu);
        nextButton = (Button) findView(R.id.btn_next_zigong);
        // Each group gets its options and is then defaulted; fillForm may later replace these
        // defaults with saved values.
        zigongGroup = (CodeValueRadioGroup) findView(R.id.rg_zigong);
        zigongGroup.setItems(zigongOptions);
        zigongGroup.checkItem(HealthEducation.DEFAULT_ZIGONG);
        zigongRemarkEdit = (EditText) findView(R.id.et_zigong_remark);
        gongdiGroup = (CodeValueRadioGroup) findView(R.id.rg_gongdi);
        gongdiGroup.setItems(gongdiOptions);
        // Starting on DEFAULT_GONGDI means checkForm takes the early return unless the user picks
        // another value.
        gongdiGroup.checkItem(HealthEducation.DEFAULT_GONGDI);
        yatongGroup = (CodeValueRadioGroup) findView(R.id.rg_yatong);
        yatongGroup.setItems(yatongOptions);
        yatongGroup.checkItem(HealthEducation.DEFAULT_YATONG);
        zhidiGroup = (CodeValueRadioGroup) findView(R.id.rg_zhidi);
        zhidiGroup.setItems(zhidiOptions);
        zhidiGroup.checkItem(HealthEducation.DEFAULT_ZHIDI);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_zigong:
                // Must run before checkForm, which reads the values from the record.
                saveForm();
                // Type three goes forward without validation; the other types go forward only when
                // checkForm passes.
                if (((PuerperaFollowUpNewActivity) activity).isTypeThree() || checkForm()) {
                    ((PuerperaFollowUpNewActivity) activity).showStep(2);
                }
                break;
        }
    }

}
