/*
 * Shows a follow-up step's newborn examination form: temperature and weight fields, a set of
 * code/value radio groups, and three remark fields that are shown only for certain answers.
 * initView binds the views and listeners, and initData then fills the option lists from the
 * HealthEducation singleton and calls fillForm, so it depends on those bound fields. fillForm and
 * saveForm both reach the same record through the host activity: the newborn entry that its
 * pendingStep selects in followUpItem. The next button validates the form, writes the answers back
 * into that record in place, and asks the activity to show the following step.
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

/***
 * 产妇第六步：检查
 */
public class PuerperaFollowUpFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared HealthEducation instance set in initData; it supplies each group's option list, and
     * its code constants drive the defaults and remark rules below.
     */
    private HealthEducation dict;
    //体温
    private WarnEditText temperatureEdit;
    //体重
    private WarnEditText weightEdit;
    /**
     * Single-answer groups except resultGroup, which fillForm can check several codes into.
     */
    private CodeValueRadioGroup spiritGroup;
    private CodeValueRadioGroup complexionGroup;
    private CodeValueRadioGroup veinGroup;
    private CodeValueRadioGroup skinGroup;
    private CodeValueRadioGroup eyeGroup;
    private CodeValueRadioGroup earGroup;
    private CodeValueRadioGroup mouthGroup;
    private CodeValueRadioGroup noseGroup;
    private CodeValueRadioGroup heartGroup;
    private CodeValueRadioGroup lungGroup;
    private CodeValueRadioGroup abdomenGroup;
    private CodeValueRadioGroup umbilicusGroup;
    private CodeValueRadioGroup buttocksGroup;
    private CodeValueRadioGroup genderGroup;
    private CodeValueRadioGroup genitalsGroup;
    private CodeValueRadioGroup congenitalGroup;
    private CodeValueRadioGroup resultGroup;
    /**
     * Remark inputs whose text saveForm stores only while the matching trigger code is checked.
     */
    private EditText genitalsRemarkEdit;
    private EditText congenitalRemarkEdit;
    private EditText resultRemarkEdit;
    /**
     * Containers for the remark inputs; the listeners in initView and the end of fillForm toggle
     * them between VISIBLE and GONE.
     */
    private LinearLayout genitalsRemarkLayout;
    private LinearLayout congenitalRemarkLayout;
    private LinearLayout resultRemarkLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The view returned here is handed back to BaseFragment, whose findView calls in initView
        // look up the widgets inside it.
        return inflater.inflate(R.layout.fragment_puerpera_followup6, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Options come from a singleton, so every group's choices match the codes the rest of the
        // form compares against.
        dict = HealthEducation.getInstance();
        //精神状态
        spiritGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_SPIRIT));
        //面色
        complexionGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_COMPLEXION));
        //头颅血肿
        veinGroup.setItems(dict.getYesNoOptions());
        //皮肤
        skinGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_SKIN));
        //眼
        eyeGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //耳
        earGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //口腔
        mouthGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //鼻
        noseGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //心
        heartGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //肺
        lungGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //腹
        abdomenGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //脐
        umbilicusGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //臀
        buttocksGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //性别
        genderGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_GENDER));
        //生殖器
        genitalsGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_EXAM_RESULT));
        //先天畸形
        congenitalGroup.setItems(dict.getReversedYesNoOptions());
        //结果
        resultGroup.setItems(dict.getUndeletedOptionsById(HealthEducation.KEY_NEWBORN_RESULT));

        // isTypeOne is true only when the activity is neither type two nor type three, and in that
        // case fillForm ignores any saved record and shows defaults.
        fillForm(!((PuerperaFollowUpNewActivity)activity).isTypeThree() && !((PuerperaFollowUpNewActivity)activity).isTypeTwo());
    }

    @Override
    protected void initView() {
        temperatureEdit = (WarnEditText) findView(R.id.et_tiwen);
        weightEdit = (WarnEditText) findView(R.id.et_tizhong);
        spiritGroup = (CodeValueRadioGroup) findView(R.id.rg_jingshen);
        complexionGroup = (CodeValueRadioGroup) findView(R.id.rg_mianse);
        veinGroup = (CodeValueRadioGroup) findView(R.id.rg_touluxuezhong);
        skinGroup = (CodeValueRadioGroup) findView(R.id.rg_pifu);
        eyeGroup = (CodeValueRadioGroup) findView(R.id.rg_yan);
        earGroup = (CodeValueRadioGroup) findView(R.id.rg_er);
        mouthGroup = (CodeValueRadioGroup) findView(R.id.rg_kou);
        noseGroup = (CodeValueRadioGroup) findView(R.id.rg_bi);
        heartGroup = (CodeValueRadioGroup) findView(R.id.rg_xin);
        lungGroup = (CodeValueRadioGroup) findView(R.id.rg_fei);
        abdomenGroup = (CodeValueRadioGroup) findView(R.id.rg_fu);
        umbilicusGroup = (CodeValueRadioGroup) findView(R.id.rg_duqi);
        buttocksGroup = (CodeValueRadioGroup) findView(R.id.rg_tunbu);
        genderGroup = (CodeValueRadioGroup) findView(R.id.rg_xingbie);
        genitalsGroup = (CodeValueRadioGroup) findView(R.id.rg_shengzhiqi);
        congenitalGroup = (CodeValueRadioGroup) findView(R.id.rg_xiantianjixing);
        resultGroup = (CodeValueRadioGroup) findView(R.id.rg_jieguo);
        // The remark inputs are looked up as ClearEditText but held in EditText fields, since only
        // getText and setText are used on them.
        genitalsRemarkEdit = (ClearEditText) findView(R.id.et_shengzhiqishuoming);
        congenitalRemarkEdit = (ClearEditText) findView(R.id.et_jixingshuoming);
        resultRemarkEdit = (ClearEditText) findView(R.id.et_jieguoshuoming);
        genitalsRemarkLayout = (LinearLayout) findView(R.id.ll_shengzhiqi_shuoming);
        congenitalRemarkLayout = (LinearLayout) findView(R.id.ll_jixing_shuoming);
        resultRemarkLayout = (LinearLayout) findView(R.id.ll_jieguo_shuoming);

        // The next button goes to onClick, which handles validation, saving and navigation.
        findView(R.id.btn_next).setOnClickListener(this);

        //生殖器异常
        genitalsGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String checkedCode, boolean isChecked) {
                // Any other code, or an uncheck event, hides the genitals remark, so it is visible
                // only while EXAM_ABNORMAL is selected.
                if (isChecked && HealthEducation.EXAM_ABNORMAL.equals(checkedCode)) {
                    genitalsRemarkLayout.setVisibility(View.VISIBLE);
                } else {
                    genitalsRemarkLayout.setVisibility(View.GONE);
                }
            }
        });

        //先天畸形
        congenitalGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String checkedCode, boolean isChecked) {
                // Shows the congenital remark only while YES_CODE is the checked answer.
                if (isChecked && HealthEducation.YES_CODE.equals(checkedCode)) {
                    congenitalRemarkLayout.setVisibility(View.VISIBLE);
                } else {
                    congenitalRemarkLayout.setVisibility(View.GONE);
                }
            }
        });

        //结果 其他
        resultGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String checkedCode, boolean isChecked) {
                // Events for other result codes are ignored here, so checking or unchecking them
                // leaves the remark layout as it is and only the OTHER code toggles it.
                if (HealthEducation.NEWBORN_RESULT_OTHER.equals(checkedCode)) {
                    resultRemarkLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

     /**
      * Loads the form from the saved newborn record or from defaults; isTypeOne forces the
      * defaults even when a record exists.
      */
     public void fillForm(boolean isTypeOne) {
        PuerperaFangshiXinshenger fangshiXinshenger = null;

        // Any exception thrown while looking up the record is swallowed and leaves it null, so the
        // defaults below apply.
        try {
            fangshiXinshenger = ((PuerperaFollowUpNewActivity)activity).followUpItem.getFangshiXinshener().get(((PuerperaFollowUpNewActivity)activity).pendingStep);
        } catch (Exception e) {}

        // fall back to the default values when there is no saved record or a fresh form is wanted
        boolean isEmpty = fangshiXinshenger == null || isTypeOne;

        // Each group gets either its stored code or a fixed default; gender and result have no
        // default and are handled separately below.
        spiritGroup.checkItem(isEmpty ? HealthEducation.SPIRIT_DEFAULT : fangshiXinshenger.getJingshen());
        complexionGroup.checkItem(isEmpty ? HealthEducation.COMPLEXION_DEFAULT : fangshiXinshenger.getMianse());
        veinGroup.checkItem(isEmpty ? HealthEducation.NO_CODE : fangshiXinshenger.getTouluxuezhong());
        skinGroup.checkItem(isEmpty ? HealthEducation.SKIN_DEFAULT : fangshiXinshenger.getPifu());
        eyeGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getYan());
        earGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getEr());
        mouthGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getKouqiang());
        noseGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getBi());
        heartGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getXin());
        lungGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getFei());
        abdomenGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getFu());
        umbilicusGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getQi());
        buttocksGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getTun());
        genitalsGroup.checkItem(isEmpty ? HealthEducation.EXAM_NORMAL : fangshiXinshenger.getShengzhiqi());
        congenitalGroup.checkItem(isEmpty ? HealthEducation.NO_CODE : fangshiXinshenger.getXiantianjixing());

        if (isEmpty) {
            genderGroup.clearChecked();
            resultGroup.clearChecked();
        }else{
            // Clearing first keeps earlier checks from staying alongside the loaded ones, because
            // checkItem is called once per stored result code.
            resultGroup.clearChecked();
            genderGroup.checkItem(fangshiXinshenger.getSex());
            String result = fangshiXinshenger.getResult();
            if (TextUtils.isEmpty(result)) {
                resultGroup.clearChecked();
            } else {
                // The stored result is a comma-separated list of codes; for example "1,3" becomes
                // two checkItem calls, one for "1" and one for "3".
                String[] rs = result.split(",");
                for (String r : rs) {
                    resultGroup.checkItem(r);
                }
            }
        }

        // A stored "0" or "0.0" is shown as blank so that a zero placeholder does not appear as a
        // reading; "36.5" is shown as is, while another form such as "0.00" would still be shown.
        temperatureEdit.setText(isEmpty ? "" : ("0".equals(fangshiXinshenger.getTiwen()) || "0.0".equals(fangshiXinshenger.getTiwen())) ? "" : fangshiXinshenger.getTiwen());
        weightEdit.setText(isEmpty ? "" : ("0".equals(fangshiXinshenger.getTizhong()) || "0.0".equals(fangshiXinshenger.getTizhong())) ? "" : fangshiXinshenger.getTizhong());
        // Remark text is restored even if its layout ends up hidden below.
        genitalsRemarkEdit.setText(isEmpty ? "" : fangshiXinshenger.getShengzhiqiRemark());
        congenitalRemarkEdit.setText(isEmpty ? "" : fangshiXinshenger.getXiantianjixingRemark());
        resultRemarkEdit.setText(isEmpty ? "" : fangshiXinshenger.getResultRemark());

        // Visibility is set from the groups' checked codes after loading, so each layout matches
        // the loaded answers however the listeners reacted to checkItem.
        if (MiscUtils.containsValue(genitalsGroup.getCheckedCode(), HealthEducation.EXAM_ABNORMAL)) {
            genitalsRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            genitalsRemarkLayout.setVisibility(View.GONE);
        }
        if (MiscUtils.containsValue(congenitalGroup.getCheckedCode(), HealthEducation.YES_CODE)) {
            congenitalRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            congenitalRemarkLayout.setVisibility(View.GONE);
        }

        if (MiscUtils.containsValue(resultGroup.getCheckedCode(), HealthEducation.NEWBORN_RESULT_OTHER)) {
            resultRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            resultRemarkLayout.setVisibility(View.GONE);
        }
        ((ScrollView) findView(R.id.sv_xxesf_page2)).fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Writes the current answers into the same record object that fillForm reads; if no record can
     * be found it saves nothing, but onClick still moves on.
     */
    private void saveForm() {
        PuerperaFangshiXinshenger fangshiXinshenger = null;
        try {
            fangshiXinshenger = ((PuerperaFollowUpNewActivity)activity).followUpItem.getFangshiXinshener().get(((PuerperaFollowUpNewActivity)activity).pendingStep);
        } catch (Exception e) {}
        if (fangshiXinshenger == null) {
            return;
        }

        // Numbers are stored as trimmed text, so a blank field is saved as an empty string and not
        // as zero.
        fangshiXinshenger.setTiwen(temperatureEdit.getText().toString().trim());
        fangshiXinshenger.setTizhong(weightEdit.getText().toString().trim());
        fangshiXinshenger.setJingshen(spiritGroup.getCheckedCode());
        fangshiXinshenger.setMianse(complexionGroup.getCheckedCode());
        fangshiXinshenger.setTouluxuezhong(veinGroup.getCheckedCode());
        fangshiXinshenger.setPifu(skinGroup.getCheckedCode());
        fangshiXinshenger.setYan(eyeGroup.getCheckedCode());
        fangshiXinshenger.setEr(earGroup.getCheckedCode());
        fangshiXinshenger.setKouqiang(mouthGroup.getCheckedCode());
        fangshiXinshenger.setBi(noseGroup.getCheckedCode());
        fangshiXinshenger.setXin(heartGroup.getCheckedCode());
        fangshiXinshenger.setFei(lungGroup.getCheckedCode());
        fangshiXinshenger.setFu(abdomenGroup.getCheckedCode());
        fangshiXinshenger.setQi(umbilicusGroup.getCheckedCode());
        fangshiXinshenger.setTun(buttocksGroup.getCheckedCode());
        fangshiXinshenger.setSex(genderGroup.getCheckedCode());
        fangshiXinshenger.setShengzhiqi(genitalsGroup.getCheckedCode());
        fangshiXinshenger.setXiantianjixing(congenitalGroup.getCheckedCode());
        // fillForm splits this stored value on commas when it reads it back.
        fangshiXinshenger.setResult(resultGroup.getCheckedCode());
        // When a trigger code is not checked, its remark setter is not called, so the record keeps
        // whatever remark it held before.
        if (MiscUtils.containsValue(genitalsGroup.getCheckedCode(), HealthEducation.EXAM_ABNORMAL)) {
            fangshiXinshenger.setShengzhiqiRemark(genitalsRemarkEdit.getText().toString().trim());
        }
        if (MiscUtils.containsValue(congenitalGroup.getCheckedCode(), HealthEducation.YES_CODE)) {
            fangshiXinshenger.setXiantianjixingRemark(congenitalRemarkEdit.getText().toString().trim());
        }
        if (MiscUtils.containsValue(resultGroup.getCheckedCode(), HealthEducation.NEWBORN_RESULT_OTHER)) {
            fangshiXinshenger.setResultRemark(resultRemarkEdit.getText().toString().trim());
        }
    }

    /**
     * Checks genitals, then congenital, then result, and only the first missing remark produces a
     * toast; it returns true when every visible-trigger remark has text.
     */
    private boolean validateRemarks() {
        String message = "";
        if (MiscUtils.containsValue(genitalsGroup.getCheckedCode(), HealthEducation.EXAM_ABNORMAL) && TextUtils.isEmpty(genitalsRemarkEdit.getText().toString().trim())) {
            message = "请填写生殖器异常说明";
        } else if (MiscUtils.containsValue(congenitalGroup.getCheckedCode(), HealthEducation.YES_CODE) && TextUtils.isEmpty(congenitalRemarkEdit.getText().toString().trim())) {
            message = "请填写先天畸形说明";
        } else if (MiscUtils.containsValue(resultGroup.getCheckedCode(), HealthEducation.NEWBORN_RESULT_OTHER) && TextUtils.isEmpty(resultRemarkEdit.getText().toString().trim())) {
            message = "请填写新生儿结果其他说明";
        }
        // An empty message means no check failed.
        if (TextUtils.isEmpty(message)) return true;
        DialogToastUtils.showShortToast(activity, message);
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // Type three saves and moves on without any remark or numeric checks.
            if (((PuerperaFollowUpNewActivity)activity).isTypeThree()) {
                saveForm();
                goToNextStep();
            } else {
                // Missing remarks stop navigation outright, before the numeric warnings are looked
                // at.
                if (!validateRemarks()) {
                    return;
                }
                if (areInputsValid()) {
                    saveForm();
                    goToNextStep();
                } else {
                    // Out-of-range numbers need confirmation; the listener saves and advances, so
                    // if it never runs the user stays on this step with nothing saved.
                    DialogToastUtils.showConfirmDialog2(activity, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveForm();
                            goToNextStep();
                        }
                    });
                }
            }
        }
    }

    private boolean areInputsValid() {
        // The form is valid only when neither the temperature nor the weight field reports a
        // warning.
        return !temperatureEdit.isWarning() && !weightEdit.isWarning();
    }

    private void goToNextStep() {
        // Step 8 is the default; for example, type one always goes to 8, while type two with an
        // empty newborn list goes to 11.
        int pendingStep = 8;
        // jump to step 11 when the follow-up record holds no newborn entries
        if (((PuerperaFollowUpNewActivity)activity).isTypeThree() || ((PuerperaFollowUpNewActivity)activity).isTypeTwo()) {
            if (((PuerperaFollowUpNewActivity)activity).followUpItem == null || ((PuerperaFollowUpNewActivity)activity).followUpItem.getFangshiXinshener() == null || ((PuerperaFollowUpNewActivity)activity).followUpItem.getFangshiXinshener().isEmpty()) {
                pendingStep = 11;
            }
        }
        ((PuerperaFollowUpNewActivity)activity).showStep(pendingStep);
    }

}
