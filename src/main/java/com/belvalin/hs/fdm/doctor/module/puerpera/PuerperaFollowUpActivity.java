/*
 * Runs a multi-page form for recording, editing or viewing a postpartum follow-up visit and saving
 * it through PuerperaApi. Six ScrollView pages (basic signs, uterus, perineum, cfjg result and
 * referral, guidance, summary) are shown one at a time. Each page's "next" button copies that
 * page's widgets into the shared followUpItem and validates it, except in view-only mode, before
 * showing the next page. The fill methods do the reverse when an existing record is loaded. The
 * summary page's title-bar action validates, asks for confirmation, submits, broadcasts a change
 * event and closes the screen.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.lib.common.net.http.api.callback.BaseCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaGuidance;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaSummary;
import com.belvalin.hs.g.fdm.doctor.entity.api.ZzjgItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.PuerperaFollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.g.fdm.doctor.request.PuerperaApi;
import com.belvalin.hs.fdm.doctor.util.DateUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A single onClick dispatches every button, layout and checkbox click by view id, so each
 * clickable view registered with this listener needs a matching case below.
 */
public class PuerperaFollowUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras key for the serialized PuerperaItem read in initConfig; its id and display fields
     * feed the header and the saved record.
     */
    public static String PERSON_INFO_KEY = "person_info";
    /**
     * Extras key that initConfig reads without keeping the value.
     */
    public static String FOLLOW_UP_SERIAL_KEY = "sflsh";
    /**
     * Extras key for the mode string that selects new, edit or view-only behaviour throughout the
     * screen.
     */
    public static String TYPE_KEY = "type";

    /**
     * Widgets of the first page; the four WarnEditTexts are both read into the model and checked
     * through isValid in checkValuesNormal.
     */
    private ScrollView basicScroll;
    private TextView nameText;
    private TextView ageText;
    private TextView genderText;
    private TextView addressText;
    private WarnEditText postpartumDaysEdit;
    private WarnEditText temperatureEdit;
    private WarnEditText systolicEdit;
    private WarnEditText diastolicEdit;
    private CodeValueRadioGroup milkLeftGroup;
    private CodeValueRadioGroup milkRightGroup;
    private CodeValueRadioGroup breastPainLeftGroup;
    private CodeValueRadioGroup breastPainRightGroup;
    private CodeValueRadioGroup breastRedLeftGroup;
    private CodeValueRadioGroup breastRedRightGroup;
    private CodeValueRadioGroup nippleLeftGroup;
    private CodeValueRadioGroup nippleRightGroup;
    private CodeValueRadioGroup breastLeftGroup;
    private CodeValueRadioGroup breastRightGroup;
    private Button nextBasicButton;
    /**
     * Option lists are replaced in the init methods by dictionary lookups, so these initial empty
     * lists only matter if a method reads them before that.
     */
    private List<SimpleCodeValueItem> milkOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> nippleOptions = new ArrayList<>();

    /**
     * Uterus page; the tenderness, texture and pubic inputs sit inside fundusNoLayout and are
     * hidden when the default fundus code is selected.
     */
    private ScrollView uterusScroll;
    private CodeValueRadioGroup uterusGroup;
    private CodeValueRadioGroup fundusGroup;
    private LinearLayout fundusNoLayout;
    private CodeValueRadioGroup tendernessGroup;
    private CodeValueRadioGroup textureGroup;
    private EditText pubicEdit;
    private Button nextUterusButton;
    private List<SimpleCodeValueItem> fundusOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> tendernessOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> textureOptions = new ArrayList<>();

    /**
     * Perineum page; the shangkou and huiyin groups allow several checked codes, stored as one
     * comma-joined string.
     */
    private ScrollView perineumScroll;
    private CodeValueRadioGroup lochiaGroup;
    private CodeValueRadioGroup lochiaColorGroup;
    private CodeValueRadioGroup lochiaAmountGroup;
    private CodeValueRadioGroup lochiaOdorGroup;
    private EditText shangkouRemarkEdit;
    private CodeValueRadioGroup shangkouGroup;
    private EditText huiyinRemarkEdit;
    private CodeValueRadioGroup huiyinGroup;
    private Button nextElouButton;
    private List<SimpleCodeValueItem> lochiaColorOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> lochiaAmountOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> shangkouOptions = new ArrayList<>();

    /**
     * Result and referral page; the referral-only inputs live in referralYesLayout and
     * hospitalText keeps the chosen hospital code in its tag and the name in its text.
     */
    private ScrollView cfjgScroll;
    private CodeValueRadioGroup cfjgGroup;
    private EditText cfjgOtherEdit;
    private EditText healthInfoEdit, psychInfoEdit;
    private CodeValueRadioGroup referralGroup;
    private LinearLayout referralYesLayout;
    private LinearLayout hospitalLayout;
    private TextView hospitalText;
    private EditText departmentEdit;
    private CodeValueRadioGroup reasonGroup;
    private EditText otherReasonEdit;
    private Button nextCfjgButton;
    private List<SimpleCodeValueItem> cfjgOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> reasonOptions = new ArrayList<>();

    /**
     * Filled by loadHospitals and used as the hospital picker's data, so picker indexes map
     * straight into this list.
     */
    private List<SimpleCodeValueItem> hospitalOptions = new ArrayList<>();
    private OptionPicker hospitalPicker;

    private ScrollView guidanceScroll;
    private EditText restAdviceEdit;
    private EditText breastfeedAdviceEdit;
    private EditText medicationAdviceEdit;
    private EditText hygieneAdviceEdit;
    private EditText exerciseAdviceEdit;
    private EditText contraceptionAdviceEdit;
    private EditText lifestyleAdviceEdit;
    private EditText checkupAdviceEdit;
    private EditText sexualLifeAdviceEdit;
    private EditText nutritionAdviceEdit;
    private EditText immunityAdviceEdit;
    private EditText headCareAdviceEdit;
    private EditText sideCareAdviceEdit;
    private EditText abdomenAdviceEdit;
    private EditText recheckAdviceEdit;
    private EditText herbalAdviceEdit;
    private Button nextGuidanceButton;

    /**
     * Summary page; nextInterviewDateLayout is hidden while lastVisitCheckBox is checked.
     */
    private ScrollView summaryScroll;
    private EditText summaryEdit;
    private EditText processEdit;
    private CheckBox lastVisitCheckBox;
    private TextView visitorText;
    private LinearLayout interviewDateLayout;
    private LinearLayout nextInterviewDateLayout;
    private TextView interviewDateText;
    private TextView nextInterviewDateText;
    private DatePickerDialog interviewDatePicker;
    private DatePickerDialog nextInterviewDatePicker;
    private Button completeButton;

    /**
     * Formats today's date for the default interview date shown when the screen opens.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private List<CodeValueItem> yesNoReverseOptions = new ArrayList<>();

    /**
     * Dictionary of coded options; every getUndeletedOptionsById call in the init methods goes
     * through it.
     */
    private HealthEducation dictionary;
    private List<CodeValueItem> yesNoOptions = new ArrayList<>();
    private List<CodeValueItem> referralOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> commonOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> lochiaOdorOptions = new ArrayList<>();
    /**
     * Service used for loading the record, loading the hospital list and saving.
     */
    private PuerperaApi followUpService;
    /**
     * Person passed in by the caller; its id is used both for a new record and for the change
     * event after saving.
     */
    private PuerperaItem puerperaItem;
    /**
     * Model shared by every collect, validate, fill and submit method; it must hold non-null
     * sections before any of them run.
     */
    private PuerperaFollowUpItem followUpItem;
    /**
     * Code of the last shangkou option, used as the "other" code for both wound groups because
     * they share one option list.
     */
    private String perineumOtherCode = "";
    private String cfjgOtherCode = "";
    private String reasonOtherCode = "";
    // "1": new follow-up, "2": edit an existing one, "3": view only (no validation, no submit)
    private String followUpType;
    /**
     * Interview date of the loaded record, captured in fillSummary and used as the reference day
     * when validating an existing follow-up.
     */
    private String lastVisitDate;

    /**
     * View-only mode closes at once since nothing can be lost; the other modes ask for
     * confirmation first and only finish from the dialog's confirm button.
     */
    private void confirmExit() {
        if ("3".equals(followUpType)) {
            finish();
        } else {
            DialogToastUtils.showConfirmDialog2(this, "提示", "随访尚未提交,确定返回 ? ", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Copies the first page into the model: text fields as typed strings, radio groups as their
     * checked code. With no FangshiChanfu section nothing is copied.
     */
    private void collectBasicInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            puerperaFangshiChanfu.setChanhouDays(postpartumDaysEdit.getText().toString());
            puerperaFangshiChanfu.setTiwen(temperatureEdit.getText().toString());
            puerperaFangshiChanfu.setXueya1(systolicEdit.getText().toString());
            puerperaFangshiChanfu.setXueya2(diastolicEdit.getText().toString());
            puerperaFangshiChanfu.setRuzhi(milkLeftGroup.getCheckedCode());
            puerperaFangshiChanfu.setRuzhi_r(milkRightGroup.getCheckedCode());
            puerperaFangshiChanfu.setRfzt_l(breastPainLeftGroup.getCheckedCode());
            puerperaFangshiChanfu.setRfzt_r(breastPainRightGroup.getCheckedCode());
            puerperaFangshiChanfu.setRfhz_l(breastRedLeftGroup.getCheckedCode());
            puerperaFangshiChanfu.setRfhz_r(breastRedRightGroup.getCheckedCode());
            puerperaFangshiChanfu.setRt_l(nippleLeftGroup.getCheckedCode());
            puerperaFangshiChanfu.setRt_y(nippleRightGroup.getCheckedCode());
            puerperaFangshiChanfu.setRufang(breastLeftGroup.getCheckedCode());
            puerperaFangshiChanfu.setRufang_r(breastRightGroup.getCheckedCode());
        }
    }

    /**
     * Copies the result and referral page. The other remark, and the referral fields, are copied
     * only when their trigger is selected; otherwise those model fields keep what they already
     * held.
     */
    private void collectCheckupInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            puerperaFangshiChanfu.setCfjgzc(cfjgGroup.getCheckedCode());
            if (cfjgOtherCode.equals(puerperaFangshiChanfu.getCfjgzc())) {
                puerperaFangshiChanfu.setCfjgqtRemark(cfjgOtherEdit.getText().toString());
            }
            puerperaFangshiChanfu.setJiankanginfo(healthInfoEdit.getText().toString());
            puerperaFangshiChanfu.setXinliinfo(psychInfoEdit.getText().toString());
            puerperaFangshiChanfu.setZhuanzhen(referralGroup.getCheckedCode());
            // Referral fields are read only when referral is CODE_YES, matching
            // validateCheckupInfo which checks them under the same condition.
            if (HealthEducation.CODE_YES.equals(puerperaFangshiChanfu.getZhuanzhen())) {
                // The hospital code lives in the TextView tag, set by the picker listener or by
                // fillCheckupInfo, while the text shows the name.
                puerperaFangshiChanfu.setJgks((String) hospitalText.getTag());
                puerperaFangshiChanfu.setKs(departmentEdit.getText().toString());
                puerperaFangshiChanfu.setReason(reasonGroup.getCheckedCode());
                // The reason group may hold several codes; the other-reason text is copied only
                // when MiscUtils.containsValue finds reasonOtherCode in the stored reason string.
                if (MiscUtils.containsValue(puerperaFangshiChanfu.getReason(), reasonOtherCode)) {
                    puerperaFangshiChanfu.setQtzzyy(otherReasonEdit.getText().toString());
                }
            }
        }
    }

    /**
     * Copies the perineum page; the two wound groups yield comma-joined code strings, and each
     * remark is copied only when its group includes perineumOtherCode.
     */
    private void collectPerineumInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            puerperaFangshiChanfu.setElou(lochiaGroup.getCheckedCode());
            puerperaFangshiChanfu.setElouse(lochiaColorGroup.getCheckedCode());
            puerperaFangshiChanfu.setElouliang(lochiaAmountGroup.getCheckedCode());
            puerperaFangshiChanfu.setElouwei(lochiaOdorGroup.getCheckedCode());
            puerperaFangshiChanfu.setShangkou(shangkouGroup.getCheckedCode());
            puerperaFangshiChanfu.setHuiyin(huiyinGroup.getCheckedCode());
            if (MiscUtils.containsValue(puerperaFangshiChanfu.getShangkou(), perineumOtherCode)) {
                puerperaFangshiChanfu.setShangkouRemark(shangkouRemarkEdit.getText().toString());
            }
            if (MiscUtils.containsValue(puerperaFangshiChanfu.getHuiyin(), perineumOtherCode)) {
                puerperaFangshiChanfu.setHuiyinRemark(huiyinRemarkEdit.getText().toString());
            }
        }
    }

    /**
     * Copies the summary page. The last-visit checkbox decides between storing CODE_YES with no
     * next date, or CODE_NO with the date shown in nextInterviewDateText.
     */
    private void collectSummaryInfo() {
        PuerperaSummary puerperaSummary = followUpItem.getSummary();
        if (puerperaSummary != null) {
            puerperaSummary.setSummary(summaryEdit.getText().toString());
            puerperaSummary.setProcessResult(processEdit.getText().toString());
            if (lastVisitCheckBox.isChecked()) {
                puerperaSummary.setMcfs(HealthEducation.CODE_YES);
                // The next date is cleared so a final visit is never saved with a follow-up date.
                puerperaSummary.setNextFangshiDate(null);
            } else {
                puerperaSummary.setMcfs(HealthEducation.CODE_NO);
                puerperaSummary.setNextFangshiDate(nextInterviewDateText.getText().toString());
            }
            // Visitor and interview date come from TextViews set in initWithState or fillSummary,
            // or by the date picker bound to interviewDateText.
            puerperaSummary.setFangshiYS(visitorText.getText().toString());
            puerperaSummary.setFangshiDate(interviewDateText.getText().toString());
        }
    }

    /**
     * Copies all sixteen advice fields with no null check, so the guidance section must already
     * exist, as initWithState and loadFollowUp ensure.
     */
    private void collectGuidanceInfo() {
        PuerperaGuidance puerperaGuidance = followUpItem.getGuidance();
        puerperaGuidance.setXiuyang(restAdviceEdit.getText().toString());
        puerperaGuidance.setZdmr(breastfeedAdviceEdit.getText().toString());
        puerperaGuidance.setZdyy(medicationAdviceEdit.getText().toString());
        puerperaGuidance.setZdws(hygieneAdviceEdit.getText().toString());
        puerperaGuidance.setZdchyd(exerciseAdviceEdit.getText().toString());
        puerperaGuidance.setZdbycs(contraceptionAdviceEdit.getText().toString());
        puerperaGuidance.setZdxl(lifestyleAdviceEdit.getText().toString());
        puerperaGuidance.setZdzwjc(checkupAdviceEdit.getText().toString());
        puerperaGuidance.setZdxbj(sexualLifeAdviceEdit.getText().toString());
        puerperaGuidance.setZdwy(nutritionAdviceEdit.getText().toString());
        puerperaGuidance.setZdmy(immunityAdviceEdit.getText().toString());
        puerperaGuidance.setZdtoubhl(headCareAdviceEdit.getText().toString());
        puerperaGuidance.setZdqbhl(sideCareAdviceEdit.getText().toString());
        puerperaGuidance.setZdtunbhl(abdomenAdviceEdit.getText().toString());
        puerperaGuidance.setZdfc(recheckAdviceEdit.getText().toString());
        puerperaGuidance.setZyzd(herbalAdviceEdit.getText().toString());
    }

    /**
     * Stores uterus and fundus codes; tenderness, texture and pubic text are stored only when the
     * fundus code is not DEFAULT_GONGDI, the same case in which their layout is visible.
     */
    private void collectUterusInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            puerperaFangshiChanfu.setZigong(uterusGroup.getCheckedCode());
            puerperaFangshiChanfu.setGongdi(fundusGroup.getCheckedCode());
            if (!HealthEducation.DEFAULT_GONGDI.equals(puerperaFangshiChanfu.getGongdi())) {
                puerperaFangshiChanfu.setYatong(tendernessGroup.getCheckedCode());
                puerperaFangshiChanfu.setZhidi(textureGroup.getCheckedCode());
                puerperaFangshiChanfu.setChigu(pubicEdit.getText().toString());
            }
        }
    }

    /**
     * Runs after collectBasicInfo and checks the model, not the widgets, so it sees exactly what
     * was copied. Postpartum days is checked before temperature, so only the first missing one is
     * reported.
     */
    private boolean validateBasicInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            if (TextUtils.isEmpty(puerperaFangshiChanfu.getChanhouDays())) {
                showToast("请填写产后天数");
                return false;
            }
            if (TextUtils.isEmpty(puerperaFangshiChanfu.getTiwen())) {
                showToast("请填写体温");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: result chosen, its
     * other remark, then for referrals hospital, department, reason and the other-reason text.
     */
    private boolean validateCheckupInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            if (TextUtils.isEmpty(puerperaFangshiChanfu.getCfjgzc())) {
                showToast("请选择产妇结果");
                return false;
            }
            // Example: if the last cfjg option is the checked one and its remark is blank, the
            // step is blocked with the remark prompt.
            if (cfjgOtherCode.equals(puerperaFangshiChanfu.getCfjgzc()) && TextUtils.isEmpty(puerperaFangshiChanfu.getCfjgqtRemark())) {
                showToast("请填写产妇结果其他");
                return false;
            }
            if (HealthEducation.CODE_YES.equals(puerperaFangshiChanfu.getZhuanzhen())) {
                if (TextUtils.isEmpty(puerperaFangshiChanfu.getJgks())) {
                    showToast("请选择转诊机构");
                    return false;
                }
                if (TextUtils.isEmpty(puerperaFangshiChanfu.getKs())) {
                    showToast("请填写转诊科室");
                    return false;
                }
                if (TextUtils.isEmpty(puerperaFangshiChanfu.getReason())) {
                    showToast("请选择转诊原因");
                    return false;
                }
                if (MiscUtils.containsValue(puerperaFangshiChanfu.getReason(), reasonOtherCode) &&
                        TextUtils.isEmpty(puerperaFangshiChanfu.getQtzzyy())) {
                    showToast("请填写转诊原因其他");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * At least one of the two wound groups must have a code; after that each group that includes
     * the other code needs its remark filled.
     */
    private boolean validatePerineumInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            if (TextUtils.isEmpty(puerperaFangshiChanfu.getShangkou()) &&
                    TextUtils.isEmpty(puerperaFangshiChanfu.getHuiyin())) {
                showToast("请选择腹部伤口或者会阴伤口");
                return false;
            }
            if (MiscUtils.containsValue(puerperaFangshiChanfu.getShangkou(), perineumOtherCode) &&
                    TextUtils.isEmpty(puerperaFangshiChanfu.getShangkouRemark())) {
                showToast("请填写腹部伤口其他");
                return false;
            }
            if (MiscUtils.containsValue(puerperaFangshiChanfu.getHuiyin(), perineumOtherCode) &&
                    TextUtils.isEmpty(puerperaFangshiChanfu.getHuiyinRemark())) {
                showToast("请填写会阴伤口其他");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when each of the four WarnEditTexts reports isValid false; if any reports
     * true the basic step asks before moving on.
     */
    private boolean checkValuesNormal() {
        return !systolicEdit.isValid() && !diastolicEdit.isValid() &&
                !postpartumDaysEdit.isValid() && !temperatureEdit.isValid();
    }

    /**
     * Checks summary, processing text and visit date for presence, then the next date unless this
     * is the last visit, then the date ranges.
     */
    private boolean validateSummary() {
        PuerperaSummary puerperaSummary = followUpItem.getSummary();
        if (puerperaSummary != null) {
            if (TextUtils.isEmpty(puerperaSummary.getSummary())) {
                showToast("请填写小结");
                return false;
            }
            if (TextUtils.isEmpty(puerperaSummary.getProcessResult())) {
                showToast("请填写处理");
                return false;
            }
            if (TextUtils.isEmpty(puerperaSummary.getFangshiDate())) {
                showToast("请选择随访时间");
                return false;
            }
            if (!lastVisitCheckBox.isChecked()) {
                if (TextUtils.isEmpty(puerperaSummary.getNextFangshiDate())) {
                    showToast("请选择下次随访时间");
                    return false;
                }
            }
            // a new follow-up is checked against today, an existing one against its stored date
            String baseDay = DateUtils.formatDate(new Date());
            if (!"1".equals(followUpType)) {
                baseDay = lastVisitDate;
            }
            // The visit date must give a day count from 0 to 6 against the base day; a count of 7
            // or more, a negative count, or null when daysBetween cannot compute one, is rejected.
            Long day = DateUtils.daysBetween(puerperaSummary.getFangshiDate(), baseDay);
            if (day == null || day > 6L || day < 0L) {
                showToast("随访时间必须在一周之内");
                return false;
            }
            // The next visit must come after the visit date: a count of 0 for the same day, a
            // negative count or null all block submission.
            if (!lastVisitCheckBox.isChecked()) {
                day = DateUtils.daysBetween(puerperaSummary.getFangshiDate(), puerperaSummary.getNextFangshiDate());
                if (day == null || day <= 0L) {
                    showToast("下次随访时间必须大于随访时间");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Guidance has no required fields, so this always passes; it keeps the guidance step in the
     * same collect-then-validate pattern as the others.
     */
    private boolean validateGuidance() {
        return true;
    }

    /**
     * The pubic text is required only when the fundus code differs from DEFAULT_GONGDI, the case
     * where collectUterusInfo reads it.
     */
    private boolean validateUterusInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            if (!HealthEducation.DEFAULT_GONGDI.equals(puerperaFangshiChanfu.getGongdi()) &&
                    TextUtils.isEmpty(puerperaFangshiChanfu.getChigu())) {
                showToast("请填写耻骨上N指");
                return false;
            }
        }
        return true;
    }

    private void showToast(String message) {
        DialogToastUtils.showToast(this, message);
    }

    /**
     * Stamps the summary's interview date into the FangshiChanfu section before saving, so both
     * sections carry the same date.
     */
    private void submitFollowUp() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        puerperaFangshiChanfu.setFsrq(followUpItem.getSummary().getFangshiDate());
        // The loading dialog opens in onStart and closes in onFinish; only onSuccess closes the
        // screen, so on failure the user stays on the summary page.
        followUpService.savePuerperaFollowUp(followUpItem, new BaseCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PuerperaFollowUpActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PuerperaFollowUpActivity.this, "正在提交");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Other screens can react to the change through the default EventBus; the event
                // carries the person's id.
                EventBus.getDefault().post(new PuerperaFollowUpChangeEvent(puerperaItem.getId()));
                finish();
            }
        });
    }

    /**
     * Pushes the stored first-page values back into the widgets, overriding the defaults that
     * initBasicViews checked.
     */
    private void fillBasicInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            postpartumDaysEdit.setText(puerperaFangshiChanfu.getChanhouDays());
            temperatureEdit.setText(puerperaFangshiChanfu.getTiwen());
            systolicEdit.setText(puerperaFangshiChanfu.getXueya1());
            diastolicEdit.setText(puerperaFangshiChanfu.getXueya2());
            milkLeftGroup.checkItem(puerperaFangshiChanfu.getRuzhi());
            milkRightGroup.checkItem(puerperaFangshiChanfu.getRuzhi_r());
            breastPainLeftGroup.checkItem(puerperaFangshiChanfu.getRfzt_l());
            breastPainRightGroup.checkItem(puerperaFangshiChanfu.getRfzt_r());
            breastRedLeftGroup.checkItem(puerperaFangshiChanfu.getRfhz_l());
            breastRedRightGroup.checkItem(puerperaFangshiChanfu.getRfhz_r());
            nippleLeftGroup.checkItem(puerperaFangshiChanfu.getRt_l());
            nippleRightGroup.checkItem(puerperaFangshiChanfu.getRt_y());
            breastLeftGroup.checkItem(puerperaFangshiChanfu.getRufang());
            breastRightGroup.checkItem(puerperaFangshiChanfu.getRufang_r());
        }
    }

    private void setBasicNextListener() {
        nextBasicButton.setOnClickListener(this);
    }

    /**
     * Binds the first page and gives every radio group its options and a default code; the
     * dictionary, yesNoOptions and commonOptions must be ready first, which initViews arranges.
     */
    private void initBasicViews() {
        basicScroll = (ScrollView) findViewById(R.id.sv_basic_info);
        nameText = (TextView) findViewById(R.id.tv_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        genderText = (TextView) findViewById(R.id.tv_gender);
        addressText = (TextView) findViewById(R.id.tv_address);
        postpartumDaysEdit = (WarnEditText) findViewById(R.id.et_chanhouDays);
        temperatureEdit = (WarnEditText) findViewById(R.id.et_tiwen);
        systolicEdit = (WarnEditText) findViewById(R.id.et_ssy);
        diastolicEdit = (WarnEditText) findViewById(R.id.et_szy);
        nextBasicButton = (Button) findViewById(R.id.btn_next_basic_info);

        // Left and right groups share the same option list, so each side offers the same codes.
        milkOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_RUZHI);
        milkLeftGroup = (CodeValueRadioGroup) findViewById(R.id.rg_ruzhi);
        milkRightGroup = (CodeValueRadioGroup) findViewById(R.id.rg_ruzhi_r);
        milkLeftGroup.setItems(milkOptions);
        milkRightGroup.setItems(milkOptions);
        milkLeftGroup.checkItem(HealthEducation.DEFAULT_RUZHI);
        milkRightGroup.checkItem(HealthEducation.DEFAULT_RUZHI);
        breastPainLeftGroup = (CodeValueRadioGroup) findViewById(R.id.rg_rufangzhangtong);
        breastPainRightGroup = (CodeValueRadioGroup) findViewById(R.id.rg_rufangzhangtong_r);
        breastPainLeftGroup.setItems(yesNoOptions);
        breastPainRightGroup.setItems(yesNoOptions);
        // Both pain groups and both redness groups start on CODE_NONE from yesNoOptions.
        breastPainLeftGroup.checkItem(HealthEducation.CODE_NONE);
        breastPainRightGroup.checkItem(HealthEducation.CODE_NONE);
        breastRedLeftGroup = (CodeValueRadioGroup) findViewById(R.id.rg_hongzhong);
        breastRedRightGroup = (CodeValueRadioGroup) findViewById(R.id.rg_hongzhong_r);
        breastRedLeftGroup.setItems(yesNoOptions);
        breastRedRightGroup.setItems(yesNoOptions);
        breastRedLeftGroup.checkItem(HealthEducation.CODE_NONE);
        breastRedRightGroup.checkItem(HealthEducation.CODE_NONE);

        nippleOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_RUTOU);
        nippleLeftGroup = (CodeValueRadioGroup) findViewById(R.id.rg_rutou);
        nippleRightGroup = (CodeValueRadioGroup) findViewById(R.id.rg_rutou_r);
        nippleLeftGroup.setItems(nippleOptions);
        nippleRightGroup.setItems(nippleOptions);
        nippleLeftGroup.checkItem(HealthEducation.DEFAULT_RUTOU);
        nippleRightGroup.checkItem(HealthEducation.DEFAULT_RUTOU);
        breastLeftGroup = (CodeValueRadioGroup) findViewById(R.id.rg_rufang);
        breastRightGroup = (CodeValueRadioGroup) findViewById(R.id.rg_rufang_r);
        breastLeftGroup.setItems(commonOptions);
        breastRightGroup.setItems(commonOptions);
        breastLeftGroup.checkItem(HealthEducation.DEFAULT_RUFANG);
        breastRightGroup.checkItem(HealthEducation.DEFAULT_RUFANG);
    }

    /**
     * Restores the result and referral page and sets visibility of the other remark and referral
     * block to match the stored codes, since the change listeners only react to later clicks.
     */
    private void fillCheckupInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            cfjgGroup.checkItem(puerperaFangshiChanfu.getCfjgzc());
            if (cfjgOtherCode.equals(puerperaFangshiChanfu.getCfjgzc())) {
                cfjgOtherEdit.setVisibility(View.VISIBLE);
            } else {
                cfjgOtherEdit.setVisibility(View.GONE);
            }
            cfjgOtherEdit.setText(puerperaFangshiChanfu.getCfjgqtRemark());

            healthInfoEdit.setText(puerperaFangshiChanfu.getJiankanginfo());
            psychInfoEdit.setText(puerperaFangshiChanfu.getXinliinfo());

            referralGroup.checkItem(puerperaFangshiChanfu.getZhuanzhen());
            if (HealthEducation.CODE_YES.equals(puerperaFangshiChanfu.getZhuanzhen())) {
                referralYesLayout.setVisibility(View.VISIBLE);
                // A stored referral needs the hospital list so the picker can open and the stored
                // code can be shown by name.
                loadHospitals();
            } else {
                referralYesLayout.setVisibility(View.GONE);
            }
            // The tag is set even without a referral so the hospital code is kept; loadHospitals
            // compares list codes against this tag to show the matching name.
            hospitalText.setTag(puerperaFangshiChanfu.getJgks());
            departmentEdit.setText(puerperaFangshiChanfu.getKs());
            String reasons = puerperaFangshiChanfu.getReason();
            if (!TextUtils.isEmpty(reasons)) {
                // Stored reasons are comma-joined, so each code is checked one by one; for example
                // a string of two codes separated by a comma checks two items.
                for (String reason : reasons.split(",")) {
                    reasonGroup.checkItem(reason);
                }
            }
            otherReasonEdit.setText(puerperaFangshiChanfu.getQtzzyy());
            if (MiscUtils.containsValue(reasons, reasonOtherCode)) {
                otherReasonEdit.setVisibility(View.VISIBLE);
            } else {
                otherReasonEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers listeners that show or hide dependent inputs as the user changes choices, and the
     * picker listener that writes the chosen hospital.
     */
    private void setCheckupListeners() {
        nextCfjgButton.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        cfjgGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // Any change that leaves a code other than cfjgOtherCode checked hides the remark
                // box.
                if (isChecked && cfjgOtherCode.equals(code)) {
                    cfjgOtherEdit.setVisibility(View.VISIBLE);
                } else {
                    cfjgOtherEdit.setVisibility(View.GONE);
                }
            }
        });
        referralGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked && HealthEducation.CODE_YES.equals(code)) {
                    referralYesLayout.setVisibility(View.VISIBLE);
                    // The hospital list is fetched on the first yes only; later yes clicks reuse
                    // the loaded list.
                    if (hospitalOptions.size() == 0) {
                        loadHospitals();
                    }
                } else {
                    referralYesLayout.setVisibility(View.GONE);
                }
            }
        });
        reasonGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // Only the reason other code toggles the extra text box; other reason codes leave
                // it as is.
                if (reasonOtherCode.equals(code)) {
                    otherReasonEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
        hospitalPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int first, int second, int third) {
                // The picker's data is hospitalOptions, so the first-column index picks the same
                // entry here; the name goes to the text and the code to the tag read by
                // collectCheckupInfo.
                hospitalText.setText(hospitalOptions.get(first).getValue());
                hospitalText.setTag(hospitalOptions.get(first).getCode());
            }
        });
    }

    /**
     * Binds the result and referral page, derives the other codes from the dictionary lists and
     * creates the hospital picker that setCheckupListeners and loadHospitals use later.
     */
    private void initCheckupViews() {
        cfjgScroll = (ScrollView) findViewById(R.id.sv_cfjg);
        cfjgOtherEdit = (EditText) findViewById(R.id.et_cfjgqt_remark);
        healthInfoEdit = (EditText) findViewById(R.id.et_jiankang_info);
        psychInfoEdit = (EditText) findViewById(R.id.et_xinli_info);
        referralYesLayout = (LinearLayout) findViewById(R.id.ll_zhuanzhen_yes);
        hospitalLayout = (LinearLayout) findViewById(R.id.ll_jgks);
        hospitalText = (TextView) findViewById(R.id.tv_jgks);
        departmentEdit = (EditText) findViewById(R.id.et_ks);
        otherReasonEdit = (EditText) findViewById(R.id.et_qtzzyy);
        nextCfjgButton = (Button) findViewById(R.id.btn_next_cfjg);

        // the last option of each list is the "other" entry that needs a remark
        cfjgOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_CFJG);
        // With an empty list cfjgOtherCode keeps its initial value.
        if (cfjgOptions.size() > 0) {
            cfjgOtherCode = cfjgOptions.get(cfjgOptions.size() - 1).getCode();
        }
        cfjgGroup = (CodeValueRadioGroup) findViewById(R.id.rg_cfjg);
        cfjgGroup.setItems(cfjgOptions);
        referralGroup = (CodeValueRadioGroup) findViewById(R.id.rg_zhuanzhen);
        referralGroup.setItems(referralOptions);
        // New records start with no referral, so referralYesLayout's inputs are not needed until
        // yes is picked.
        referralGroup.checkItem(HealthEducation.CODE_NO);

        reasonOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_ZHUANZHENYU);
        if (reasonOptions.size() > 0) {
            reasonOtherCode = reasonOptions.get(reasonOptions.size() - 1).getCode();
        }
        reasonGroup = (CodeValueRadioGroup) findViewById(R.id.rg_reason);
        reasonGroup.setItems(reasonOptions);
        // The picker has no data until loadHospitals runs; the ll_jgks click only shows it once
        // hospitalOptions is non-empty.
        hospitalPicker = new OptionPicker(this);
    }

    /**
     * Restores the perineum page; both wound strings are split on commas to check each stored
     * code, then the remark boxes are shown only when the other code is present.
     */
    private void fillPerineumInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            lochiaGroup.checkItem(puerperaFangshiChanfu.getElou());
            lochiaColorGroup.checkItem(puerperaFangshiChanfu.getElouse());
            lochiaAmountGroup.checkItem(puerperaFangshiChanfu.getElouliang());
            lochiaOdorGroup.checkItem(puerperaFangshiChanfu.getElouwei());

            shangkouRemarkEdit.setText(puerperaFangshiChanfu.getShangkouRemark());
            huiyinRemarkEdit.setText(puerperaFangshiChanfu.getHuiyinRemark());

            String[] options;
            String value = puerperaFangshiChanfu.getShangkou();
            if (!TextUtils.isEmpty(value)) {
                options = value.split(",");
                for (String option : options) {
                    shangkouGroup.checkItem(option);
                }
            }
            // Visibility is set here because checkItem restoration is not relied on to trigger the
            // listener's remark toggling.
            if (MiscUtils.containsValue(value, perineumOtherCode)) {
                shangkouRemarkEdit.setVisibility(View.VISIBLE);
            } else {
                shangkouRemarkEdit.setVisibility(View.GONE);
            }
            value = puerperaFangshiChanfu.getHuiyin();
            if (!TextUtils.isEmpty(value)) {
                options = value.split(",");
                for (String option : options) {
                    huiyinGroup.checkItem(option);
                }
            }
            if (MiscUtils.containsValue(value, perineumOtherCode)) {
                huiyinRemarkEdit.setVisibility(View.VISIBLE);
            } else {
                huiyinRemarkEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives both wound groups the same rules: the exclusive code clears all others, any other code
     * unchecks the exclusive one, and the other code toggles its remark box.
     */
    private void setPerineumListeners() {
        nextElouButton.setOnClickListener(this);
        shangkouGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // the exclusive option cannot be combined with any other
                if (isChecked) {
                    // Example: with two codes checked, picking CODE_EXCLUSIVE clears both,
                    // re-checks only the exclusive code and hides the remark, since the other code
                    // is gone.
                    if (HealthEducation.CODE_EXCLUSIVE.equals(code)) {
                        shangkouGroup.clearChecked();
                        shangkouGroup.setItemChecked(HealthEducation.CODE_EXCLUSIVE, true);
                        shangkouRemarkEdit.setVisibility(View.GONE);
                    } else {
                        // Picking any non-exclusive code unchecks the exclusive one so the two
                        // kinds never coexist.
                        shangkouGroup.setItemChecked(HealthEducation.CODE_EXCLUSIVE, false);
                    }
                }
                // Checked outside the isChecked branch so unchecking the other code also hides its
                // remark.
                if (perineumOtherCode.equals(code)) {
                    if (isChecked) {
                        shangkouRemarkEdit.setVisibility(View.VISIBLE);
                    } else {
                        shangkouRemarkEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same rules as the shangkou group, applied to the huiyin group and its remark box.
        huiyinGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked) {
                    if (HealthEducation.CODE_EXCLUSIVE.equals(code)) {
                        huiyinGroup.clearChecked();
                        huiyinGroup.setItemChecked(HealthEducation.CODE_EXCLUSIVE, true);
                        huiyinRemarkEdit.setVisibility(View.GONE);
                    } else {
                        huiyinGroup.setItemChecked(HealthEducation.CODE_EXCLUSIVE, false);
                    }
                }
                if (perineumOtherCode.equals(code)) {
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
     * Binds the perineum page and gives each lochia group its options and default code;
     * lochiaOdorOptions comes from initViews.
     */
    private void initPerineumViews() {
        perineumScroll = (ScrollView) findViewById(R.id.sv_elou);
        shangkouRemarkEdit = (EditText) findViewById(R.id.et_shangkou_remark);
        huiyinRemarkEdit = (EditText) findViewById(R.id.et_huiyin_remark);
        nextElouButton = (Button) findViewById(R.id.btn_next_elou);
        lochiaGroup = (CodeValueRadioGroup) findViewById(R.id.rg_elou);
        lochiaGroup.setItems(commonOptions);
        lochiaGroup.checkItem(HealthEducation.DEFAULT_RUFANG);
        lochiaColorOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_ELOUSE);
        lochiaColorGroup = (CodeValueRadioGroup) findViewById(R.id.rg_elouSe);
        lochiaColorGroup.setItems(lochiaColorOptions);
        lochiaColorGroup.checkItem(HealthEducation.DEFAULT_ELOUSE);
        lochiaAmountOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_ELOULIANG);
        lochiaAmountGroup = (CodeValueRadioGroup) findViewById(R.id.rg_elouLiang);
        lochiaAmountGroup.setItems(lochiaAmountOptions);
        lochiaAmountGroup.checkItem(HealthEducation.DEFAULT_ELOULIANG);
        lochiaOdorGroup = (CodeValueRadioGroup) findViewById(R.id.rg_elouWei);
        lochiaOdorGroup.setItems(lochiaOdorOptions);
        lochiaOdorGroup.checkItem(HealthEducation.DEFAULT_ELOUWEI);
        // The last shangkou option becomes perineumOtherCode; with an empty list it keeps its
        // initial value.
        shangkouOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_SHANGKOUGANRAN);
        if (shangkouOptions.size() > 0) {
            perineumOtherCode = shangkouOptions.get(shangkouOptions.size() - 1).getCode();
        }
        shangkouGroup = (CodeValueRadioGroup) findViewById(R.id.rg_shangkou);
        shangkouGroup.setItems(shangkouOptions);
        huiyinGroup = (CodeValueRadioGroup) findViewById(R.id.rg_huiyin);
        // Huiyin reuses the shangkou list, which is why one other code serves both groups.
        huiyinGroup.setItems(shangkouOptions);
    }

    /**
     * Restores the summary page and matches the next-date layout to the stored last-visit flag,
     * since the checkbox click handler only runs on user clicks.
     */
    private void fillSummary() {
        PuerperaSummary puerperaSummary = followUpItem.getSummary();
        if (puerperaSummary != null) {
            summaryEdit.setText(puerperaSummary.getSummary());
            processEdit.setText(puerperaSummary.getProcessResult());
            if (HealthEducation.CODE_YES.equals(puerperaSummary.getMcfs())) {
                lastVisitCheckBox.setChecked(true);
                nextInterviewDateLayout.setVisibility(View.GONE);
            } else {
                lastVisitCheckBox.setChecked(false);
                nextInterviewDateLayout.setVisibility(View.VISIBLE);
            }
            visitorText.setText(puerperaSummary.getFangshiYS());
            interviewDateText.setText(puerperaSummary.getFangshiDate());
            nextInterviewDateText.setText(puerperaSummary.getNextFangshiDate());
            // Captured as the base day for the one-week check in validateSummary when editing;
            // without a loaded summary it stays unset.
            lastVisitDate = puerperaSummary.getFangshiDate();
        }
    }

    /**
     * The checkbox goes through onClick rather than a checked-change listener, so only user clicks
     * toggle the next-date layout; fillSummary sets the layout itself.
     */
    private void setSummaryListeners() {
        completeButton.setOnClickListener(this);
        lastVisitCheckBox.setOnClickListener(this);
    }

    /**
     * Binds the summary page and builds the two date pickers; followUpType must already be set by
     * initConfig because the year ranges depend on it.
     */
    private void initSummaryViews() {
        summaryScroll = (ScrollView) findViewById(R.id.sv_xiaojie);
        summaryEdit = (EditText) findViewById(R.id.et_xiaojie);
        processEdit = (EditText) findViewById(R.id.et_chuli);
        lastVisitCheckBox = (CheckBox) findViewById(R.id.cb_last_sui_fang);
        visitorText = (TextView) findViewById(R.id.tv_sui_fang_ren);
        interviewDateLayout = (LinearLayout) findViewById(R.id.ll_interview_date);
        nextInterviewDateLayout = (LinearLayout) findViewById(R.id.ll_next_interview_date);
        interviewDateText = (TextView) findViewById(R.id.tv_interview_date);
        nextInterviewDateText = (TextView) findViewById(R.id.tv_next_interview_date);
        completeButton = (Button) findViewById(R.id.btn_complete);

        Calendar calendar = Calendar.getInstance();
        // For a new record with current year Y, the visit date picker spans Y-1 to Y and the
        // next-date picker spans Y to Y+1.
        if ("1".equals(followUpType)) {
            interviewDatePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
                    calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR), 1);
            nextInterviewDatePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1, 4);
        } else {
            // Editing or viewing uses Y-1 to Y+1 for both pickers so stored dates outside the
            // new-record ranges remain selectable.
            interviewDatePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
                    calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 1, 0);
            nextInterviewDatePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
                    calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 1, 0);
        }
    }

    /**
     * Restores all sixteen advice fields from the guidance section when it exists.
     */
    private void fillGuidance() {
        PuerperaGuidance puerperaGuidance = followUpItem.getGuidance();
        if (puerperaGuidance != null) {
            restAdviceEdit.setText(puerperaGuidance.getXiuyang());
            breastfeedAdviceEdit.setText(puerperaGuidance.getZdmr());
            medicationAdviceEdit.setText(puerperaGuidance.getZdyy());
            hygieneAdviceEdit.setText(puerperaGuidance.getZdws());
            exerciseAdviceEdit.setText(puerperaGuidance.getZdchyd());
            contraceptionAdviceEdit.setText(puerperaGuidance.getZdbycs());
            lifestyleAdviceEdit.setText(puerperaGuidance.getZdxl());
            checkupAdviceEdit.setText(puerperaGuidance.getZdzwjc());
            sexualLifeAdviceEdit.setText(puerperaGuidance.getZdxbj());
            nutritionAdviceEdit.setText(puerperaGuidance.getZdwy());
            immunityAdviceEdit.setText(puerperaGuidance.getZdmy());
            headCareAdviceEdit.setText(puerperaGuidance.getZdtoubhl());
            sideCareAdviceEdit.setText(puerperaGuidance.getZdqbhl());
            abdomenAdviceEdit.setText(puerperaGuidance.getZdtunbhl());
            recheckAdviceEdit.setText(puerperaGuidance.getZdfc());
            herbalAdviceEdit.setText(puerperaGuidance.getZyzd());
        }
    }

    /**
     * The guidance page's listener set also registers the two date layouts that sit on the summary
     * page.
     */
    private void setGuidanceListeners() {
        nextGuidanceButton.setOnClickListener(this);
        interviewDateLayout.setOnClickListener(this);
        nextInterviewDateLayout.setOnClickListener(this);
    }

    private void initGuidanceViews() {
        guidanceScroll = (ScrollView) findViewById(R.id.sv_zhidao);
        restAdviceEdit = (EditText) findViewById(R.id.et_zdxy);
        breastfeedAdviceEdit = (EditText) findViewById(R.id.et_zdmr);
        medicationAdviceEdit = (EditText) findViewById(R.id.et_zdyy);
        hygieneAdviceEdit = (EditText) findViewById(R.id.et_zdws);
        exerciseAdviceEdit = (EditText) findViewById(R.id.et_zdyd);
        contraceptionAdviceEdit = (EditText) findViewById(R.id.et_zdby);
        lifestyleAdviceEdit = (EditText) findViewById(R.id.et_zdxl);
        checkupAdviceEdit = (EditText) findViewById(R.id.et_zdzwjc);
        sexualLifeAdviceEdit = (EditText) findViewById(R.id.et_zdxbj);
        nutritionAdviceEdit = (EditText) findViewById(R.id.et_zdwy);
        immunityAdviceEdit = (EditText) findViewById(R.id.et_zdmy);
        headCareAdviceEdit = (EditText) findViewById(R.id.et_zdtoubu);
        sideCareAdviceEdit = (EditText) findViewById(R.id.et_zdqibu);
        abdomenAdviceEdit = (EditText) findViewById(R.id.et_zdtunbu);
        recheckAdviceEdit = (EditText) findViewById(R.id.et_zdfc);
        herbalAdviceEdit = (EditText) findViewById(R.id.et_zdzy);
        nextGuidanceButton = (Button) findViewById(R.id.btn_next_zhidao);
    }

    /**
     * Restores the uterus page and shows the dependent layout only when the stored fundus code
     * differs from DEFAULT_GONGDI.
     */
    private void fillUterusInfo() {
        PuerperaFangshiChanfu puerperaFangshiChanfu = followUpItem.getFangshiChanfu();
        if (puerperaFangshiChanfu != null) {
            uterusGroup.checkItem(puerperaFangshiChanfu.getZigong());
            fundusGroup.checkItem(puerperaFangshiChanfu.getGongdi());
            if (HealthEducation.DEFAULT_GONGDI.equals(puerperaFangshiChanfu.getGongdi())) {
                fundusNoLayout.setVisibility(View.GONE);
            } else {
                fundusNoLayout.setVisibility(View.VISIBLE);
            }
            tendernessGroup.checkItem(puerperaFangshiChanfu.getYatong());
            textureGroup.checkItem(puerperaFangshiChanfu.getZhidi());
            pubicEdit.setText(puerperaFangshiChanfu.getChigu());
        }
    }

    /**
     * Hides the dependent layout when the default fundus code is checked and shows it for any
     * other change, matching the condition in collectUterusInfo and validateUterusInfo.
     */
    private void setUterusListeners() {
        nextUterusButton.setOnClickListener(this);
        fundusGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked && HealthEducation.DEFAULT_GONGDI.equals(code)) {
                    fundusNoLayout.setVisibility(View.GONE);
                } else {
                    fundusNoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds the uterus page; each group starts on its dictionary default, with fundus on
     * DEFAULT_GONGDI so the dependent layout starts hidden.
     */
    private void initUterusViews() {
        uterusScroll = (ScrollView) findViewById(R.id.sv_zigong);
        fundusNoLayout = (LinearLayout) findViewById(R.id.ll_gongdi_no);
        pubicEdit = (EditText) findViewById(R.id.et_chigu);
        nextUterusButton = (Button) findViewById(R.id.btn_next_zigong);

        uterusGroup = (CodeValueRadioGroup) findViewById(R.id.rg_zigong);
        uterusGroup.setItems(commonOptions);
        uterusGroup.checkItem(HealthEducation.DEFAULT_RUZHI);

        fundusOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_GONGDI);
        fundusGroup = (CodeValueRadioGroup) findViewById(R.id.rg_gongdi);
        fundusGroup.setItems(fundusOptions);
        fundusGroup.checkItem(HealthEducation.DEFAULT_GONGDI);
        tendernessOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_YATONG);
        tendernessGroup = (CodeValueRadioGroup) findViewById(R.id.rg_yatong);
        tendernessGroup.setItems(tendernessOptions);
        tendernessGroup.checkItem(HealthEducation.DEFAULT_YATONG);
        textureOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_ZHIDI);
        textureGroup = (CodeValueRadioGroup) findViewById(R.id.rg_zhidi);
        textureGroup.setItems(textureOptions);
        textureGroup.checkItem(HealthEducation.DEFAULT_ZHIDI);
    }

    /**
     * Used for edit and view modes; until onSuccess runs, followUpItem stays unset, and a null
     * result leaves the form on its defaults.
     */
    private void loadFollowUp() {
        followUpService.getPuerperaFollowUps(null, null, new BaseCallback<PuerperaFollowUpItem>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onSuccess(PuerperaFollowUpItem puerperaFollowUpItem) {
                super.onSuccess(puerperaFollowUpItem);
                if (puerperaFollowUpItem != null) {
                    followUpItem = puerperaFollowUpItem;
                    // Missing sections are replaced with empty ones so the fill, collect and
                    // validate methods always find their section.
                    if (followUpItem.getFangshiChanfu() == null) {
                        followUpItem.setFangshiChanfu(new PuerperaFangshiChanfu());
                    }
                    if (followUpItem.getGuidance() == null) {
                        followUpItem.setGuidance(new PuerperaGuidance());
                    }
                    if (followUpItem.getSummary() == null) {
                        followUpItem.setSummary(new PuerperaSummary());
                    }
                    // Fills every page in one pass, overwriting the defaults set by the init
                    // methods.
                    fillBasicInfo();
                    fillUterusInfo();
                    fillPerineumInfo();
                    fillCheckupInfo();
                    fillGuidance();
                    fillSummary();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PuerperaFollowUpActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PuerperaFollowUpActivity.this);
            }
        });
    }

    /**
     * Replaces hospitalOptions with the returned list and hands it to the picker; entries keep the
     * list order so picker indexes stay aligned.
     */
    private void loadHospitals() {
        followUpService.getPuerperaHospitals(new BaseCallback<ZzjgItem>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onListLoaded(List<ZzjgItem> list) {
                super.onListLoaded(list);
                if (list != null) {
                    // Clearing first keeps repeated loads from duplicating entries.
                    hospitalOptions.clear();
                    for (ZzjgItem item : list) {
                        hospitalOptions.add(new SimpleCodeValueItem(item.getCode(), item.getName()));
                        // Shows the name of the entry whose code matches the tag, so a stored
                        // hospital code appears as its name.
                        if (item.getCode().equals(hospitalText.getTag())) {
                            hospitalText.setText(item.getName());
                        }
                    }
                    // The picker gets the same list object, which the selection listener indexes
                    // into.
                    hospitalPicker.setData((ArrayList) hospitalOptions);
                    hospitalPicker.setCyclic(false);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PuerperaFollowUpActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PuerperaFollowUpActivity.this);
            }
        });
    }

    /**
     * Fills the person header, defaults the visitor and interview date to the current user and
     * today, then either loads the stored record or starts a new one.
     */
    @Override
    protected void initWithState(Bundle savedInstanceState) {
        if (puerperaItem != null) {
            nameText.setText(puerperaItem.getName());
            ageText.setText(!TextUtils.isEmpty(puerperaItem.getAge()) ? puerperaItem.getAge() + "岁" : "");
            genderText.setText("女");
            addressText.setText(puerperaItem.getRestAddress());
        }
        // The visitor name and today's date are defaults that fillSummary replaces when an
        // existing record is loaded.
        User user = AccountManager.getInstance().getUser();
        visitorText.setText(user.name);
        interviewDateText.setText(dateFormat.format(new Date()));
        // Modes 2 and 3 read the stored record; any other value is handled as a new follow-up.
        if ("3".equals(followUpType) || "2".equals(followUpType)) {
            loadFollowUp();
        } else {
            // A new record is keyed by the person's id and gets empty sections so every collect
            // method has somewhere to write.
            followUpItem = new PuerperaFollowUpItem();
            followUpItem.setId(puerperaItem.getId());
            followUpItem.setFangshiChanfu(new PuerperaFangshiChanfu());
            followUpItem.setGuidance(new PuerperaGuidance());
            followUpItem.setSummary(new PuerperaSummary());
        }
    }

    /**
     * System back goes through the same confirmation as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Each next case collects first and validates second, because the validate methods read the
     * model rather than the widgets; view-only mode skips validation but still collects.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_basic_info:
                collectBasicInfo();
                if (!"3".equals(followUpType) && !validateBasicInfo()) {
                    return;
                }
                // A non-normal value does not block; the confirm dialog moves to the uterus page
                // only from its confirm button, and cancelling stays here.
                if (!"3".equals(followUpType) && !checkValuesNormal()) {
                    DialogToastUtils.showConfirmDialog2(this, "您输入的数值有非正常情况，是否继续下一步？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            basicScroll.setVisibility(View.GONE);
                            uterusScroll.setVisibility(View.VISIBLE);
                            uterusScroll.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                } else {
                    basicScroll.setVisibility(View.GONE);
                    uterusScroll.setVisibility(View.VISIBLE);
                    uterusScroll.fullScroll(ScrollView.FOCUS_UP);
                }
                break;
            case R.id.btn_next_zigong:
                collectUterusInfo();
                if (!"3".equals(followUpType) && !validateUterusInfo()) {
                    return;
                }
                uterusScroll.setVisibility(View.GONE);
                perineumScroll.setVisibility(View.VISIBLE);
                perineumScroll.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.btn_next_elou:
                collectPerineumInfo();
                if (!"3".equals(followUpType) && !validatePerineumInfo()) {
                    return;
                }
                perineumScroll.setVisibility(View.GONE);
                cfjgScroll.setVisibility(View.VISIBLE);
                cfjgScroll.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.btn_next_cfjg:
                collectCheckupInfo();
                if (!"3".equals(followUpType) && !validateCheckupInfo()) {
                    return;
                }
                // From the result page onward the title bar names the current page.
                titleBar.setTitle("宣教指导");
                cfjgScroll.setVisibility(View.GONE);
                guidanceScroll.setVisibility(View.VISIBLE);
                guidanceScroll.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.btn_next_zhidao:
                collectGuidanceInfo();
                if (!"3".equals(followUpType) && !validateGuidance()) {
                    return;
                }
                titleBar.setTitle("查床小结");
                // The submit action is added only outside view-only mode, so a viewed record can
                // be paged through but never saved.
                if (!"3".equals(followUpType)) {
                    titleBar.addAction(new TitleBar.TitleBarAction("提交") {
                        @Override
                        public void onClick(View view) {
                            // Collects the summary at press time so the latest edits, including
                            // picked dates, are validated and submitted.
                            collectSummaryInfo();
                            if (validateSummary()) {
                                DialogToastUtils.showConfirmDialog2(PuerperaFollowUpActivity.this, "是否确认提交？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                submitFollowUp();
                                            }
                                        });
                            }
                        }
                    });
                }

                guidanceScroll.setVisibility(View.GONE);
                summaryScroll.setVisibility(View.VISIBLE);
                summaryScroll.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.ll_interview_date:
                DialogToastUtils.hideSoftInput(this);
                // Binding the picker to the TextView lets the chosen date land there, where
                // collectSummaryInfo reads it.
                interviewDatePicker.bindTextView(interviewDateText);
                interviewDatePicker.show();
                break;
            case R.id.ll_next_interview_date:
                DialogToastUtils.hideSoftInput(this);
                nextInterviewDatePicker.bindTextView(nextInterviewDateText);
                nextInterviewDatePicker.show();
                break;
            // Hides the next-date layout for a final visit; collectSummaryInfo and validateSummary
            // ignore the next date in that case.
            case R.id.cb_last_sui_fang:
                if (lastVisitCheckBox.isChecked()) {
                    nextInterviewDateLayout.setVisibility(View.GONE);
                } else {
                    nextInterviewDateLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_jgks:
                DialogToastUtils.hideSoftInput(this);
                // The picker opens only after the hospital list has loaded, since it has no data
                // before then.
                if (hospitalOptions.size() > 0) {
                    hospitalPicker.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the launch extras; getExtras must be non-null and must carry the person and mode,
     * since later methods use both.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        Bundle bundle = getIntent().getExtras();
        puerperaItem = (PuerperaItem) bundle.getSerializable(PERSON_INFO_KEY);
        bundle.getString(FOLLOW_UP_SERIAL_KEY);
        followUpType = bundle.getString(TYPE_KEY);
    }

    /**
     * Both the title-bar back button and system back route through confirmExit.
     */
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("产妇随访");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    /**
     * Builds the fixed option lists and loads the shared dictionary lists before the init methods,
     * which read them; views are bound before listeners so no listener targets an unbound view.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_puerpera_follow_up);
        dictionary = HealthEducation.getInstance();
        followUpService = new PuerperaApi();
        // yesNoOptions lists none before have; referralOptions lists yes before no.
        yesNoOptions.add(new SimpleCodeValueItem(HealthEducation.CODE_NONE, "无"));
        yesNoOptions.add(new SimpleCodeValueItem(HealthEducation.CODE_HAVE, "有"));
        yesNoReverseOptions.add(new SimpleCodeValueItem(HealthEducation.CODE_HAVE, "有"));
        yesNoReverseOptions.add(new SimpleCodeValueItem(HealthEducation.CODE_NONE, "无"));
        referralOptions.add(new SimpleCodeValueItem(HealthEducation.CODE_YES, "是"));
        referralOptions.add(new SimpleCodeValueItem(HealthEducation.CODE_NO, "否"));

        // The common and lochia odor lists are fetched here because several pages' init methods
        // use them.
        commonOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_COMMON);
        lochiaOdorOptions = dictionary.getUndeletedOptionsById(HealthEducation.FILED_ELOUWEI);
        initBasicViews();
        initUterusViews();
        initPerineumViews();
        initCheckupViews();
        initGuidanceViews();
        initSummaryViews();
        setBasicNextListener();
        setPerineumListeners();
        setCheckupListeners();
        setUterusListeners();
        setGuidanceListeners();
        setSummaryListeners();
    }
}
