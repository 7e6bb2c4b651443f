/*
 * Runs a seven-step diabetes follow-up form, from basic info through symptoms, complications, lab
 * values, medication, TCM intervention and health education, then submits it. Each step's "next"
 * button goes through onClick, which calls a collect method to copy widget values into the shared
 * form model held in reportModel, then the matching validate method, which toasts the first
 * problem and blocks the move. When a step passes, its ScrollView or list is hidden and the next
 * one is shown. For basic info and labs, out-of-range WarnEditText values bring up a confirmation
 * dialog first. A previous record fetched at start pre-fills some fields, and a Bluetooth blood
 * pressure reading can fill the two pressure fields. initViews must build views and
 * dictionary-derived codes before the bind methods, collect methods or initWithState use them.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.net.callback.ToastCallback;
import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueDateRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.DateItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.bluetooth.BleManager;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Hem9200Handler;
import com.belvalin.hs.g.fdm.doctor.bluetooth.MeasurementListener;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Ua651BloodPressureHandler;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.LatestDiabetesItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReportTnbSfk;
import com.belvalin.hs.g.fdm.doctor.entity.api.SfkServiceFyModel;
import com.belvalin.hs.g.fdm.doctor.entity.api.TnbSfkServiceModel;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryRepository;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 糖尿病随访
 */
@Deprecated
public class DiabetesFollowUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which parseIntentParams reads the serialized ChronicItem from the launching
     * intent.
     */
    public static String personInfoKey = "person_info";
    /**
     * Passed to startActivityForResult when the title-bar action opens AddMedicineActivity;
     * onActivityResult picks up the returned medicine.
     */
    public static int medicineRequestCode = 1;
    /**
     * yesCode and hasCode are both "1", and noCode and noneCode are both "2". Some checks use one
     * name and some the other for the same answer, and they agree only because the values match.
     * For example, the ywglhd picker tests hasCode while collectBasicInfo tests yesCode. These
     * fields are not final, so changing one of a pair alone would split such checks.
     */
    public static String yesCode = "1";
    public static String noCode = "2";
    public static String hasCode = "1";
    public static String noneCode = "2";

    /**
     * Set from the intent in parseIntentParams. When it is null, the header stays blank, no cardId
     * is written into the model, and loadLatestDiabetesItem returns without fetching.
     */
    private ChronicItem chronicItem;
    /**
     * Dictionary singleton assigned in initViews before any init method runs. Every option list
     * and every code-to-label lookup comes from it.
     */
    DictionaryRepository dataProvider;
    /**
     * Created in initWithState. It serves both the previous-record fetch and the final submit.
     */
    private ChronicRepository presenter;
    /**
     * Created lazily in startMeasure. It is stopped when the user leaves the basic info step,
     * presses the title-bar back action, or the activity is destroyed.
     */
    BleManager bleManager;
    /**
     * Request body built in initWithState. getArg0 is the form model that every collect method
     * writes and every validate method reads. getArg1 receives medicineList from
     * collectAdverseReaction.
     */
    ReportTnbSfk reportModel;

    /**
     * Filled once in initViews. yesNoOptions feeds sfzygyFlagGroup; hasNoneOptions, with "none"
     * before "has", feeds bfzGroup and ywblfyGroup.
     */
    List<CodeValueItem> yesNoOptions = new ArrayList<>();
    List<CodeValueItem> hasNoneOptions = new ArrayList<>();

    /**
     * Codes taken from positions in dictionary lists by the init methods. noSymptomCode is the
     * first tnblczz item and otherSymptomCode the last; otherTcmCode is the last qttsgy item;
     * noMedicationCode is the last fyqk item; otherAdviceCode is the last sfjy item. Each stays an
     * empty string when its list is empty.
     */
    private String noSymptomCode = "";
    private String otherSymptomCode = "";
    private String otherTcmCode = "";
    private String noMedicationCode = "";
    private String otherAdviceCode = "";

    /*基本信息*/
    private ScrollView basicInfoScroll;

    /**
     * Header views that initWithState fills from chronicItem. Gender is shown only for codes "1"
     * and "2".
     */
    private TextView nameText;
    private TextView ageText;
    private TextView genderText;
    private TextView addressText;

    /**
     * Pressure fields, filled by hand or by the Bluetooth listener in startMeasure. Their
     * isWarning state feeds isVitalsEmpty.
     */
    private WarnEditText systolicEdit;
    private WarnEditText diastolicEdit;

    /**
     * Also pre-filled by applyLatestDiabetesItem from the previous record when that record's value
     * is non-zero.
     */
    private WarnEditText heightEdit;
    private WarnEditText weightEdit;
    private WarnEditText waistEdit;
    private WarnEditText hipEdit;

    /**
     * Each layout-and-text pair follows one pattern. Clicking the layout opens a picker in
     * onClick, the picker listener writes the label into the TextView's text and the code into its
     * tag, and the collect method reads the tag back as a String.
     */
    private LinearLayout zbdmbdLayout;
    private TextView zbdmbdText;

    private LinearLayout dxtfyLayout;
    private TextView dxtfyText;

    private LinearLayout tnbjzsLayout;
    private TextView tnbjzsText;

    private LinearLayout ysqkLayout;
    private TextView ysqkText;

    private LinearLayout ywglhdLayout;
    private TextView ywglhdText;

    /**
     * Holds the glhdzl, glhdpc and plhdsj inputs. The ywglhd picker listener shows it only when
     * the picked code is "1", and collectBasicInfo copies these inputs only in that case.
     */
    private LinearLayout ywglhdYesLayout;

    private LinearLayout glhdzlLayout;
    private TextView glhdzlText;

    /**
     * Parsed as integers by validateBasicInfo when ywglhd is "1". The frequency must be at most 21
     * and the duration above 0; both also count in isVitalsEmpty in that case.
     */
    private WarnEditText glhdpcEdit;
    private WarnEditText plhdsjEdit;

    private LinearLayout sffsLayout;
    private TextView sffsText;

    /**
     * Shown by the sffs picker only when code "9" is picked. Its text is copied and validated only
     * for that code.
     */
    private LinearLayout sffsQtLayout;
    private EditText sffsQtEdit;

    /**
     * All three must be non-empty to pass validateBasicInfo; their warning state is not consulted
     * by isVitalsEmpty.
     */
    private WarnEditText zsEdit;
    private WarnEditText rxylEdit;
    private WarnEditText ryjlEdit;

    private LinearLayout xltsLayout;
    private TextView xltsText;

    private LinearLayout zyxwLayout;
    private TextView zyxwText;

    /**
     * Validated as non-empty. The listener in bindPickerListeners keeps its codes "1" and "2" from
     * both being checked.
     */
    private CodeValueRadioGroup ccsfflGroup;

    private Button nextBasicInfoButton;

    /**
     * Created and loaded in initBasicInfoViews, with listeners attached in bindPickerListeners.
     * Each listener indexes the matching item list by the picked position.
     */
    private OptionPicker<SimpleCodeValueItem> zbdmbdPicker;
    private OptionPicker<SimpleCodeValueItem> dxtfyPicker;
    private OptionPicker<SimpleCodeValueItem> tnbjzsPicker;
    private OptionPicker<SimpleCodeValueItem> ysqkPicker;
    private OptionPicker<SimpleCodeValueItem> ywglhdPicker;
    private OptionPicker<SimpleCodeValueItem> glhdzlPicker;
    private OptionPicker<SimpleCodeValueItem> sffsPicker;
    private OptionPicker<SimpleCodeValueItem> zyxwPicker;
    private OptionPicker<SimpleCodeValueItem> xltsPicker;

    /*并发症*/
    private ScrollView bfzScroll;

    /**
     * Starts on noneCode. Picking hasCode reveals xgjbLayout, where each checked complication
     * carries its own diagnosis date.
     */
    private CodeValueRadioGroup bfzGroup;

    private LinearLayout xgjbLayout;
    private CodeValueDateRadioGroup xgjbGroup;
    /**
     * Year-month-day picker from 1900 through the current year, handed to xgjbGroup so each
     * checked item can get a date.
     */
    private DatePickerDialog xgjbTimePicker;

    private Button nextBfzButton;

    /*用药情况*/
    private BaseRecyclerView fyqkList;

    /**
     * These views live in the RecyclerView header inflated in initMedicineViews, not in the
     * activity layout, so they are found through headerView.
     */
    private LinearLayout fyqkLayout;
    private TextView fyqkText;
    private OptionPicker<SimpleCodeValueItem> fyqkPicker;

    private LinearLayout fyqkYesLayout;
    private CodeValueRadioGroup ywblfyGroup;

    private EditText blfymsEdit;

    private Button nextSffyButton;

    /**
     * Tracks whether the title bar currently carries the add-medicine action. The fyqk picker
     * listener uses it so repeated picks of the same kind neither add the action twice nor park
     * the list twice.
     */
    private boolean addMedicineActionShown;
    /**
     * Set only by applyLatestDiabetesItem when the previous record listed medication with an
     * ywblfy answer. Read when leaving the lab step, to decide whether to add the add-medicine
     * action at once.
     */
    private boolean hasAdverseMedicine;
    /**
     * Created in initMedicineViews and handed to TakeMedicineAdapter, so it is mutated in place
     * and the adapter is notified after each change. Replacing the reference would detach it from
     * the list on screen.
     */
    private List<SfkServiceFyModel> medicineList;
    private TakeMedicineAdapter medicineAdapter;

    /*临床症状*/
    private ScrollView tnblczzScroll;

    /**
     * Items come from getTnblczzItems. The listener in bindSymptomsListeners makes the first item,
     * noSymptomCode, exclusive of all the others.
     */
    private CodeValueRadioGroup tnblczzGroup;

    private EditText tnblczzqtEdit;

    private Button nextTnblczzButton;

    /*中医干预*/
    private ScrollView sfzygyScroll;

    /**
     * Starts on noCode. Picking yesCode reveals sfzygyLayout holding the three TCM groups.
     */
    private CodeValueRadioGroup sfzygyFlagGroup;

    private LinearLayout sfzygyLayout;

    private CodeValueRadioGroup ztsZxGroup;

    private CodeValueRadioGroup gyzdcsGroup;

    private CodeValueRadioGroup qttsgyGroup;

    /**
     * Shown only while the otherTcmCode item of qttsgyGroup is checked.
     */
    private EditText qttsgyEdit;
    private Button nextSfzygyButton;

    /*化验检查*/
    private ScrollView xtzScroll;

    private LinearLayout fpgclfsLayout;
    private TextView fpgclfsText;

    /**
     * Entering fpg makes its measurement-method tag required; at least one of fpg and sjxt must be
     * filled.
     */
    private WarnEditText fpgEdit;

    private LinearLayout sjclfsLayout;
    private TextView sjclfsText;

    private WarnEditText sjxtEdit;

    private LinearLayout hba1cDateLayout;
    /**
     * Its tag holds the date that hba1cDatePicker sets through setTargetView. collectLabResults
     * formats it only when hba1c is filled.
     */
    private TextView hba1cDateText;

    private WarnEditText hba1cEdit;
    private WarnEditText tcEdit;
    private WarnEditText tgEdit;
    private WarnEditText hdlcEdit;
    private WarnEditText ldlcEdit;
    private WarnEditText acrEdit;
    /**
     * Plain EditText, so it is not part of the warning check in isLabInputEmpty.
     */
    private EditText ndbdlEdit;

    private Button nextXtzButton;

    /**
     * Both pickers show the same xtzItems list and both default to
     * DictionaryRepository.CLFS_DEFAULT.
     */
    private OptionPicker<SimpleCodeValueItem> fpgclfsPicker;
    private OptionPicker<SimpleCodeValueItem> sjclfsPicker;
    /**
     * Covers the previous calendar year through the current one, built in initXtzViews.
     */
    private DatePickerDialog hba1cDatePicker;

    /* 健康教育*/
    private ScrollView healthEduScroll;

    private LinearLayout sfjsgjkjyLayout;
    private TextView sfjsgjkjyText;
    /**
     * Defaults to code "2" in initHealthEducationViews. Picking yesCode reveals jsjkjyxsLayout.
     */
    private OptionPicker<SimpleCodeValueItem> sfjsgjkjyPicker;

    private LinearLayout jsjkjyxsLayout;
    private TextView jsjkjyxsText;
    private OptionPicker<SimpleCodeValueItem> jsjkjyxsPicker;

    private CodeValueRadioGroup sfjyGroup;

    /**
     * Shown only while otherAdviceCode is checked in sfjyGroup.
     */
    private EditText sfjyqtEdit;

    private Button completeButton;

    /**
     * Empty lists that the init methods replace with dictionary lists. Each picker listener
     * indexes its own list by the picked position, so a list must be the same one given to its
     * picker.
     */
    private List<SimpleCodeValueItem> zbdmbdItems = new ArrayList<>();
    private List<SimpleCodeValueItem> dxtfyItems = new ArrayList<>();
    private List<SimpleCodeValueItem> tnbjzsItems = new ArrayList<>();
    private List<SimpleCodeValueItem> ysqkItems = new ArrayList<>();
    private List<SimpleCodeValueItem> ywglhdItems = new ArrayList<>();
    private List<SimpleCodeValueItem> glhdzlItems = new ArrayList<>();
    private List<SimpleCodeValueItem> sffsItems = new ArrayList<>();
    private List<SimpleCodeValueItem> xltsItems = new ArrayList<>();
    private List<SimpleCodeValueItem> zyxwItems = new ArrayList<>();
    private List<SimpleCodeValueItem> ccsfflItems = new ArrayList<>();
    private List<SimpleCodeValueItem> tnblczzItems = new ArrayList<>();
    private List<SimpleCodeValueItem> xgjbItems = new ArrayList<>();
    private List<SimpleCodeValueItem> xtzItems = new ArrayList<>();
    private List<SimpleCodeValueItem> fyqkItems = new ArrayList<>();
    /**
     * Medicines parked here when "no medication" is picked, and moved back into medicineList when
     * another fyqk code is picked.
     */
    private List<SfkServiceFyModel> removedMedicines = new ArrayList<>();

    private List<SimpleCodeValueItem> ztsZxItems = new ArrayList<>();
    private List<SimpleCodeValueItem> gyzdcsItems = new ArrayList<>();
    private List<SimpleCodeValueItem> qttsgyItems = new ArrayList<>();

    private List<SimpleCodeValueItem> sfjyItems = new ArrayList<>();
    private List<SimpleCodeValueItem> sfjsgjkjyItems = new ArrayList<>();
    private List<SimpleCodeValueItem> jsjkjyxsItems = new ArrayList<>();

    /**
     * Copies basic-info inputs into the form model. EditText values are stored as raw strings, and
     * picker answers come from TextView tags. For example, zbdmbdText after its default setup
     * yields "1".
     */
    private void collectBasicInfo() {
        TnbSfkServiceModel model = reportModel.getArg0();

        model.setSsy(systolicEdit.getText().toString());
        model.setSzy(diastolicEdit.getText().toString());
        model.setSg(heightEdit.getText().toString());
        model.setTz(weightEdit.getText().toString());
        model.setYw(waistEdit.getText().toString());
        model.setTw(hipEdit.getText().toString());
        model.setZbdmbd((String) zbdmbdText.getTag());
        model.setDxtfy((String) dxtfyText.getTag());
        model.setTnbjzs((String) tnbjzsText.getTag());
        model.setYsqk((String) ysqkText.getTag());
        model.setYwglhd((String) ywglhdText.getTag());

        // glhdzl, glhdpc and plhdsj are written only when ywglhd is "1". Otherwise whatever those
        // model fields already held is left as it is.
        if (yesCode.equals(ywglhdText.getTag())) {
            model.setGlhdzl((String) glhdzlText.getTag());
            model.setGlhdpc(glhdpcEdit.getText().toString());
            model.setPlhdsj(plhdsjEdit.getText().toString());
        }

        model.setSffs((String) sffsText.getTag());
        // sffsqt is taken only for sffs code "9", the same code that makes sffsQtLayout visible.
        if ("9".equals(model.getSffs())) {
            model.setSffsqt(sffsQtEdit.getText().toString());
        }

        model.setZs(zsEdit.getText().toString());
        model.setRxyl(rxylEdit.getText().toString());
        model.setRyjl(ryjlEdit.getText().toString());
        model.setXlts((String) xltsText.getTag());
        model.setZyxw((String) zyxwText.getTag());

        // setXysjcjfs always receives the fixed value "1".
        model.setCcsffl(ccsfflGroup.getCheckedCode());
        model.setXysjcjfs("1");
    }

    /**
     * Writes bfz, and when it is hasCode also the checked xgjb codes and one date per checked
     * item. Each date goes into the setter matching the item's code.
     */
    private void collectDiagnosisInfo() {
        TnbSfkServiceModel model = reportModel.getArg0();

        String checkCO = bfzGroup.getCheckedCode();
        model.setBfz(checkCO);

        // With bfz set to noneCode, the xgjb fields and dates are not written at all.
        if (hasCode.equals(checkCO)) {
            model.setXgjb(xgjbGroup.getCheckedCode());
            // Each date becomes an eight-character year-month-day string, such as a value of the
            // form yyyyMMdd.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Codes "1" through "9" each map to their own setter, so an item with code "4" and a
            // date is stored through setXgjbrq4. An item with another code or a null date is
            // skipped here, while validateDiagnosis rejects null dates.
            for (DateItem item : xgjbGroup.getCheckedCodeDates()) {
                if ("1".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq1(format.format(item.getDate()));
                }

                if ("2".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq2(format.format(item.getDate()));
                }

                if ("3".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq3(format.format(item.getDate()));
                }

                if ("4".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq4(format.format(item.getDate()));
                }

                if ("5".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq5(format.format(item.getDate()));
                }

                if ("6".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq6(format.format(item.getDate()));
                }

                if ("7".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq7(format.format(item.getDate()));
                }

                if ("8".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq8(format.format(item.getDate()));
                }

                if ("9".equals(item.getCode()) && item.getDate() != null) {
                    model.setXgjbrq9(format.format(item.getDate()));
                }
            }
        }
    }

    /**
     * Writes fyqk, and for any code other than empty or noMedicationCode also the ywblfy answer,
     * its description, and the medicine list as arg1.
     */
    private void collectAdverseReaction() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String fyqkCode = (String) fyqkText.getTag();
        model.setFyqk(fyqkCode);
        // An empty fyqk or the "no medication" code returns early, so arg1 is never set on this
        // path; validateMedication accepts the no-medication case without it.
        if (TextUtils.isEmpty(fyqkCode) || noMedicationCode.equals(fyqkCode)) {
            return;
        }

        String checkCo = ywblfyGroup.getCheckedCode();
        model.setYwblfy(checkCo);
        // The description is kept only when ywblfy is hasCode and is otherwise set to null, so a
        // description typed earlier is dropped.
        model.setBlfyms(hasCode.equals(checkCo) ? blfymsEdit.getText().toString() : null);

        // Passes the live medicineList reference, so later edits to the list are seen by
        // reportModel until submit.
        reportModel.setArg1(medicineList);
    }

    /**
     * Copies health-education answers. jsjkjyxs is kept only when sfjsgjkjy is yesCode and is
     * otherwise set to null.
     */
    private void collectHealthEducation() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String sfjsgjkjyCode = (String) sfjsgjkjyText.getTag();
        model.setSfjsgjkjy(sfjsgjkjyCode);
        model.setJsjkjyxs(yesCode.equals(sfjsgjkjyCode) ? (String) jsjkjyxsText.getTag() : null);

        String sfjyCode = sfjyGroup.getCheckedCode();
        model.setSfjy(sfjyCode);
        // contains tests for the other-advice code within the checked code string. Only then is
        // the free-text sfjyqt copied.
        if (sfjyCode.contains(otherAdviceCode)) {
            model.setSfjyqt(sfjyqtEdit.getText().toString());
        }
    }

    /**
     * Writes sfzygy. Only for yesCode does it go on to copy the three TCM groups and, when
     * otherTcmCode is among the qttsgy codes, the free text.
     */
    private void collectTcmIntervention() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String checkCo = sfzygyFlagGroup.getCheckedCode();
        model.setSfzygy(checkCo);
        if (!yesCode.equals(checkCo)) {
            return;
        }
        model.setZytsZx(ztsZxGroup.getCheckedCode());
        model.setZytsGyzdcs(gyzdcsGroup.getCheckedCode());
        String qttsgyGroupCheckedCode = qttsgyGroup.getCheckedCode();
        model.setZytsQttsgy(qttsgyGroupCheckedCode);
        if (qttsgyGroupCheckedCode.contains(otherTcmCode)) {
            model.setZytsQttsgyqt(qttsgyEdit.getText().toString());
        }
    }

    /**
     * Stores the checked symptom codes, plus the free text when otherSymptomCode is among them.
     */
    private void collectSymptoms() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String tnblczzCode = tnblczzGroup.getCheckedCode();
        model.setTnblczz(tnblczzCode);
        if (tnblczzCode.contains(otherSymptomCode)) {
            model.setTnblczzqt(tnblczzqtEdit.getText().toString());
        }
    }

    /**
     * Each glucose value's measurement method and its "1" flag are stored only when that value is
     * entered. The values themselves, including empty strings, are always written.
     */
    private void collectLabResults() {
        TnbSfkServiceModel model = reportModel.getArg0();
        if (!TextUtils.isEmpty(fpgEdit.getText().toString())) {
            model.setFpgclfs((String) fpgclfsText.getTag());
            model.setFpgsjcjfs("1");
        }
        model.setFpg(fpgEdit.getText().toString());

        if (!TextUtils.isEmpty(sjxtEdit.getText().toString())) {
            model.setSjclfs((String) sjclfsText.getTag());
            model.setSjxtsjcjfs("1");
        }
        model.setSjxt(sjxtEdit.getText().toString());

        model.setHba1C(hba1cEdit.getText().toString());

        model.setTc(tcEdit.getText().toString());
        model.setTg(tgEdit.getText().toString());
        model.setHdlC(hdlcEdit.getText().toString());
        model.setLdlC(ldlcEdit.getText().toString());
        model.setAcr(acrEdit.getText().toString());
        model.setNdbdl(ndbdlEdit.getText().toString());

        // The HbA1c date is taken from hba1cDateText's tag and formatted with SimpleDateFormat.
        // That format accepts a Date or a Number, so the tag must hold one of those; with no tag
        // the date stays unset and validateLabResults asks for it.
        if (!TextUtils.isEmpty(hba1cEdit.getText().toString())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            if (hba1cDateText.getTag() != null) {
                model.setHba1cjcrq(format.format(hba1cDateText.getTag()));
            }
            model.setHba1csjcjfs("1");
        }
    }

    /**
     * A single else-if chain, so only the first failing rule is toasted. Rules run in screen order
     * and read only the model that collectBasicInfo has just filled.
     */
    private boolean validateBasicInfo() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getSsy())) {
            errorMessage = "请填写收缩压";

        } else if (TextUtils.isEmpty(model.getSzy())) {
            errorMessage = "请填写舒张压";

        } else if (Integer.parseInt(model.getSsy()) <= Integer.parseInt(model.getSzy())) {
            errorMessage = "收缩压必须大于舒张压";

        } else if (TextUtils.isEmpty(model.getSg())) {
            errorMessage = "请填写身高";

        } else if (TextUtils.isEmpty(model.getTz())) {
            errorMessage = "请填写体重";

        } else if (TextUtils.isEmpty(model.getYw())) {
            errorMessage = "请填写腰围";

        } else if (TextUtils.isEmpty(model.getTw())) {
            errorMessage = "请填写臀围";

        } else if (TextUtils.isEmpty(model.getZbdmbd())) {
            errorMessage = "请选择足背动脉搏动";

        } else if (TextUtils.isEmpty(model.getDxtfy())) {
            errorMessage = "请选择低血糖反应";

        } else if (TextUtils.isEmpty(model.getTnbjzs())) {
            errorMessage = "请选择糖尿病家族史";

        } else if (TextUtils.isEmpty(model.getYsqk())) {
            errorMessage = "请选择饮食情况";

        } else if (TextUtils.isEmpty(model.getYwglhd())) {
            errorMessage = "请选择是否规律活动";

        } else if (yesCode.equals(model.getYwglhd()) && TextUtils.isEmpty(model.getGlhdzl())) {
            errorMessage = "请选择规律活动种类";

        } else if (yesCode.equals(model.getYwglhd()) && TextUtils.isEmpty(model.getGlhdpc())) {
            errorMessage = "请填写规律活动频次";

        } else if (yesCode.equals(model.getYwglhd()) && Integer.parseInt(model.getGlhdpc()) > 21) {
            errorMessage = "规律活动频次不能大于21次";

        } else if (yesCode.equals(model.getYwglhd()) && TextUtils.isEmpty(model.getPlhdsj())) {
            errorMessage = "请填写每次持续时间";

        } else if (yesCode.equals(model.getYwglhd()) && Integer.parseInt(model.getPlhdsj()) <= 0) {
            errorMessage = "每次持续时间必须大于0";

        } else if (TextUtils.isEmpty(model.getSffs())) {
            errorMessage = "请选择随访方式";

        } else if ("9".equals(model.getSffs()) && TextUtils.isEmpty(model.getSffsqt())) {
            errorMessage = "请填写其他随访方式";

        } else if ("9".equals(model.getSffs()) && EmojiUtils.containsEmoji(model.getSffsqt())) {
            errorMessage = "不可输入表情文字";

        } else if (TextUtils.isEmpty(model.getZs())) {
            errorMessage = "请填写主食";

        } else if (TextUtils.isEmpty(model.getRxyl())) {
            errorMessage = "请填写日吸烟量";

        } else if (TextUtils.isEmpty(model.getRyjl())) {
            errorMessage = "请填写日饮酒量";

        } else if (TextUtils.isEmpty(model.getXlts())) {
            errorMessage = "请选择心理调适";

        } else if (TextUtils.isEmpty(model.getZyxw())) {
            errorMessage = "请选择遵医行为";

        } else if (TextUtils.isEmpty(model.getCcsffl())) {
            errorMessage = "请选择此次随访分类";
        }

        // An empty message means no rule failed, and the step may move on.
        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * Requires a bfz answer. For hasCode it also needs at least one complication code and a date
     * on every checked item.
     */
    private boolean validateDiagnosis() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getBfz())) {
            errorMessage = "请选择新诊断并发症";

        } else if (hasCode.equals(model.getBfz())) {
            if (TextUtils.isEmpty(model.getXgjb())) {
                errorMessage = "请选择疾病名称";//有并发症

            } else {
                // Reads dates straight from xgjbGroup rather than the model, so an item of any
                // code without a date fails here.
                for (DateItem item : xgjbGroup.getCheckedCodeDates()) {
                    if (item.getDate() == null) {
                        errorMessage = "请选择确诊时间";
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * Requires an fyqk answer. Unless it is noMedicationCode, it also needs an ywblfy answer, a
     * description when that answer is hasCode, and at least one medicine in arg1.
     */
    private boolean validateMedication() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getFyqk())) {
            errorMessage = "请选择服药情况";

        } else if (noMedicationCode.equals(model.getFyqk())) {
            // 未服药，无需继续校验
        } else if (TextUtils.isEmpty(model.getYwblfy())) {
            errorMessage = "请选择药物不良反应";

        } else if (hasCode.equals(model.getYwblfy()) && TextUtils.isEmpty(model.getBlfyms())) {
            errorMessage = "请填写不良反应描述";

        } else if (reportModel.getArg1() == null || reportModel.getArg1().size() == 0) {
            errorMessage = "请添加服药信息";

        }

        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * Requires sfjsgjkjy, a jsjkjyxs choice when that answer is yesCode, at least one sfjy code,
     * and free text when otherAdviceCode is among the sfjy codes.
     */
    private boolean validateHealthEducation() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getSfjsgjkjy())) {
            errorMessage = "请选择是否接受过健康教育";
        } else if (yesCode.equals(model.getSfjsgjkjy()) && TextUtils.isEmpty(model.getJsjkjyxs())) {
            errorMessage = "请选择接受健康教育形式";

        } else if (TextUtils.isEmpty(model.getSfjy())) {
            errorMessage = "请选择随访建议";

        } else if (model.getSfjy().contains(otherAdviceCode) && TextUtils.isEmpty(model.getSfjyqt())) {
            errorMessage = "请输入其他随访建议";

        }
        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * Requires an sfzygy answer. Only for yesCode does it then need zx, gyzdcs and qttsgy choices,
     * plus free text when otherTcmCode is among the qttsgy codes.
     */
    private boolean validateTcmIntervention() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getSfzygy())) {
            errorMessage = "请选择是否中医干预";

        } else if (!yesCode.equals(model.getSfzygy())) {//非中医干预

        } else if (TextUtils.isEmpty(model.getZytsZx())) {
            errorMessage = "请选择证型";

        } else if (TextUtils.isEmpty(model.getZytsGyzdcs())) {
            errorMessage = "请选择干预指导措施";

        } else if (TextUtils.isEmpty(model.getZytsQttsgy())) {
            errorMessage = "请选择其他特色干预";

        } else if (model.getZytsQttsgy().contains(otherTcmCode) &&
                TextUtils.isEmpty(model.getZytsQttsgyqt())) {
            errorMessage = "请输入其他特色干预";

        }
        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * Requires at least one symptom code, and free text when otherSymptomCode is among them.
     */
    private boolean validateSymptoms() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getTnblczz())) {
            errorMessage = "请选择糖尿病临床症状";

        } else if (model.getTnblczz().contains(otherSymptomCode) &&
                TextUtils.isEmpty(model.getTnblczzqt())) {//选择有其它症状

            errorMessage = "请输入其他糖尿病临床症状";

        }

        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * @return true 基本信息中没有超出正常范围的数值
     */
    private boolean isVitalsEmpty() {
        // True only when none of the six vital fields is flagged. When ywglhd is "1", the
        // frequency and duration fields must also be unflagged. A true result lets onClick advance
        // without the confirmation dialog.
        if (!systolicEdit.isWarning() &&
                !diastolicEdit.isWarning() &&
                !heightEdit.isWarning() &&
                !weightEdit.isWarning() &&
                !waistEdit.isWarning() &&
                !hipEdit.isWarning()) {

            TnbSfkServiceModel model = reportModel.getArg0();
            // For example, with ywglhd "2" a flagged glhdpcEdit is ignored, since the activity
            // fields are hidden and not collected.
            return !yesCode.equals(model.getYwglhd()) || (!glhdpcEdit.isWarning() && !plhdsjEdit.isWarning());
        }
        return false;
    }

    /**
     * Pre-fills the form from the previous record. Body sizes go into their edits, and the fyqk
     * answer goes into its text and tag. When that record had medication with an ywblfy answer, it
     * also restores that answer and appends the old medicines with display names looked up in the
     * dictionary.
     */
    private void applyLatestDiabetesItem(LatestDiabetesItem latestItem) {
        // Zero is treated as "no value", so a stored zero leaves the edit empty rather than
        // showing "0".
        if (latestItem.sg != 0) {
            heightEdit.setText(String.valueOf(latestItem.sg));
        }

        if (latestItem.tz != 0) {
            weightEdit.setText(String.valueOf(latestItem.tz));
        }

        if (latestItem.yw != 0) {
            waistEdit.setText(String.valueOf(latestItem.yw));
        }

        if (latestItem.tw != 0) {
            hipEdit.setText(String.valueOf(latestItem.tw));
        }

        if (!TextUtils.isEmpty(latestItem.fyqk)) {
            fyqkText.setTag(latestItem.fyqk);
            // The label comes from dictionary CODE_00025 while the tag keeps the raw code,
            // matching how the fyqk picker sets both.
            fyqkText.setText(dataProvider.getValue(DictionaryRepository.CODE_00025, latestItem.fyqk));

            // A previous "no medication" answer, or an empty ywblfy, clears hasAdverseMedicine and
            // hides the medication details.
            if ((noMedicationCode.equals(latestItem.fyqk)) || TextUtils.isEmpty(latestItem.ywblfy)) {
                hasAdverseMedicine = false;
                fyqkYesLayout.setVisibility(View.GONE);

            } else {
                hasAdverseMedicine = true;
                fyqkYesLayout.setVisibility(View.VISIBLE);

                ywblfyGroup.checkItem(latestItem.ywblfy);

                // For each old medicine, ywcd resolves a name through getTypeTwoItem, and ywtj
                // resolves a label through dictionary CODE_00014; empty codes are left without a
                // display value.
                if (latestItem.tbSffyxxList != null && latestItem.tbSffyxxList.size() > 0) {

                    for (int i = 0; i < latestItem.tbSffyxxList.size(); i++) {

                        if (!TextUtils.isEmpty(latestItem.tbSffyxxList.get(i).getYwcd())) {
                            latestItem.tbSffyxxList.get(i).setYwmcDisplay(dataProvider.getTypeTwoItem(latestItem.tbSffyxxList.get(i).getYwcd()).getYwName());
                        }

                        if (!TextUtils.isEmpty(latestItem.tbSffyxxList.get(i).getYwtj())) {
                            latestItem.tbSffyxxList.get(i).setYwtjDisplay(dataProvider.getValue(DictionaryRepository.CODE_00014, latestItem.tbSffyxxList.get(i).getYwtj()));
                        }
                    }

                    // Appends rather than replaces, so any medicine already in the list stays. The
                    // adapter is then refreshed as a whole.
                    medicineList.addAll(latestItem.tbSffyxxList);
                    medicineAdapter.notifyDataSetChanged();

                }

            }
        }
    }

    private void showToast(String errorMessage) {
        DialogToastUtils.showToast(this, errorMessage);
    }

    /**
     * @return true 化验数值中没有超出正常范围的数值
     */
    private boolean isLabInputEmpty() {
        // True when none of the eight WarnEditText lab fields is flagged. ndbdlEdit is a plain
        // EditText and is not checked.
        return !fpgEdit.isWarning() &&
                !sjxtEdit.isWarning() &&
                !hba1cEdit.isWarning() &&
                !tcEdit.isWarning() &&
                !tgEdit.isWarning() &&
                !hdlcEdit.isWarning() &&
                !ldlcEdit.isWarning() &&
                !acrEdit.isWarning();
    }

    /**
     * Needs fpg or sjxt. Each entered value must have its measurement method, and a filled hba1c
     * must have a date. For example, only sjxt entered with an empty sjclfs tag toasts the sjxt
     * method message.
     */
    private boolean validateLabResults() {
        TnbSfkServiceModel model = reportModel.getArg0();
        String errorMessage = "";

        if (TextUtils.isEmpty(model.getFpg()) && TextUtils.isEmpty(model.getSjxt())) {
            errorMessage = "请输入空腹血糖或者随机血糖";
        } else if (!TextUtils.isEmpty(model.getFpg()) && TextUtils.isEmpty(model.getFpgclfs())) {
            errorMessage = "请选择空腹血糖测量方式";
        } else if (!TextUtils.isEmpty(model.getSjxt()) && TextUtils.isEmpty(model.getSjclfs())) {
            errorMessage = "请选择随机血糖测量方式";
        } else if (!TextUtils.isEmpty(model.getHba1C())) {
            if (TextUtils.isEmpty(model.getHba1cjcrq())) {
                errorMessage = "请选择HbA1c检查日期";
            }
        }

        if (TextUtils.isEmpty(errorMessage)) {
            return true;
        }

        showToast(errorMessage);
        return false;
    }

    /**
     * Sends reportModel through ChronicRepository, with a loading dialog shown from onStart to
     * onFinish. On success it posts FollowUpChangeEvent on the default EventBus for any subscriber
     * to react to, then closes the activity.
     */
    private void submitFollowUp() {
        presenter.submitDiabetesFollowUp(reportModel, new ToastCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(DiabetesFollowUpActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(DiabetesFollowUpActivity.this, "正在提交");
            }

            @Override
            public void onSuccess(Object r) {
                super.onSuccess(r);
                EventBus.getDefault().post(new FollowUpChangeEvent());
                finish();
            }
        });
    }

    /**
     * Routes every basic-info picker layout and the next button to onClick. Each picker listener
     * then stores the picked label as text and its code as the tag read by collectBasicInfo.
     */
    private void bindPickerListeners() {
        zbdmbdLayout.setOnClickListener(this);
        dxtfyLayout.setOnClickListener(this);
        tnbjzsLayout.setOnClickListener(this);
        ysqkLayout.setOnClickListener(this);
        ywglhdLayout.setOnClickListener(this);
        glhdzlLayout.setOnClickListener(this);
        sffsLayout.setOnClickListener(this);
        xltsLayout.setOnClickListener(this);
        zyxwLayout.setOnClickListener(this);
        nextBasicInfoButton.setOnClickListener(this);

        zbdmbdPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = zbdmbdItems.get(firstCheckedPosition).getCode();
                zbdmbdText.setText(zbdmbdItems.get(firstCheckedPosition).getValue());
                zbdmbdText.setTag(code);
            }
        });

        dxtfyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = dxtfyItems.get(firstCheckedPosition).getCode();
                dxtfyText.setText(dxtfyItems.get(firstCheckedPosition).getValue());
                dxtfyText.setTag(code);
            }
        });

        tnbjzsPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = tnbjzsItems.get(firstCheckedPosition).getCode();
                tnbjzsText.setText(tnbjzsItems.get(firstCheckedPosition).getValue());
                tnbjzsText.setTag(code);
            }
        });

        ysqkPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = ysqkItems.get(firstCheckedPosition).getCode();
                ysqkText.setText(ysqkItems.get(firstCheckedPosition).getValue());
                ysqkText.setTag(code);
            }
        });

        ywglhdPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = ywglhdItems.get(firstCheckedPosition).getCode();
                ywglhdText.setText(ywglhdItems.get(firstCheckedPosition).getValue());
                ywglhdText.setTag(code);

                // Code "1" reveals the activity detail block and any other code hides it. Hidden
                // values are not collected, because collectBasicInfo checks the same code.
                if (hasCode.equals(code)) {
                    ywglhdYesLayout.setVisibility(View.VISIBLE);
                } else {
                    ywglhdYesLayout.setVisibility(View.GONE);
                }
            }
        });

        glhdzlPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = glhdzlItems.get(firstCheckedPosition).getCode();
                glhdzlText.setText(glhdzlItems.get(firstCheckedPosition).getValue());
                glhdzlText.setTag(code);
            }
        });

        sffsPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = sffsItems.get(firstCheckedPosition).getCode();
                sffsText.setText(sffsItems.get(firstCheckedPosition).getValue());
                sffsText.setTag(code);

                // Code "9" reveals the free-text field for the follow-up method; the same code
                // drives collection and validation.
                if ("9".equals(code)) {
                    sffsQtLayout.setVisibility(View.VISIBLE);
                } else {
                    sffsQtLayout.setVisibility(View.GONE);
                }
            }
        });

        xltsPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = xltsItems.get(firstCheckedPosition).getCode();
                xltsText.setText(xltsItems.get(firstCheckedPosition).getValue());
                xltsText.setTag(code);
            }
        });

        zyxwPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = zyxwItems.get(firstCheckedPosition).getCode();
                zyxwText.setText(zyxwItems.get(firstCheckedPosition).getValue());
                zyxwText.setTag(code);
            }
        });

        // 此次随访分类中前两项互斥
        ccsfflGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup codeValueRadioGroup, String code, boolean isChecked) {
                // Only a newly checked item triggers the rule, so unchecking one of the pair
                // leaves the other as it is.
                if (!isChecked) {
                    return;
                }

                // Checking "1" unchecks "2" and checking "2" unchecks "1". Other codes can be
                // checked alongside either one.
                if ("1".equals(code)) {
                    ccsfflGroup.setItemChecked("2", false);
                } else if ("2".equals(code)) {
                    ccsfflGroup.setItemChecked("1", false);
                }
            }
        });
    }

    /**
     * Binds basic-info views, builds the nine pickers from dictionary lists, and preselects four
     * pickers with fixed default codes and their dictionary labels. dataProvider must already be
     * set.
     */
    private void initBasicInfoViews() {
        basicInfoScroll = (ScrollView) findViewById(R.id.sv_basic_info);

        nameText = (TextView) findViewById(R.id.tv_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        genderText = (TextView) findViewById(R.id.tv_gender);
        addressText = (TextView) findViewById(R.id.tv_address);

        systolicEdit = (WarnEditText) findViewById(R.id.et_ssy);
        diastolicEdit = (WarnEditText) findViewById(R.id.et_szy);

        heightEdit = (WarnEditText) findViewById(R.id.et_sg);
        weightEdit = (WarnEditText) findViewById(R.id.et_tz);
        waistEdit = (WarnEditText) findViewById(R.id.et_yw);
        hipEdit = (WarnEditText) findViewById(R.id.et_tw);

        zbdmbdLayout = (LinearLayout) findViewById(R.id.ll_zbdmbd);
        zbdmbdText = (TextView) findViewById(R.id.tv_zbdmbd);

        dxtfyLayout = (LinearLayout) findViewById(R.id.ll_dxtfy);
        dxtfyText = (TextView) findViewById(R.id.tv_dxtfy);

        tnbjzsLayout = (LinearLayout) findViewById(R.id.ll_tnbjzs);
        tnbjzsText = (TextView) findViewById(R.id.tv_tnbjzs);

        ysqkLayout = (LinearLayout) findViewById(R.id.ll_ysqk);
        ysqkText = (TextView) findViewById(R.id.tv_ysqk);

        ywglhdLayout = (LinearLayout) findViewById(R.id.ll_ywglhd);
        ywglhdText = (TextView) findViewById(R.id.tv_ywglhd);

        ywglhdYesLayout = (LinearLayout) findViewById(R.id.ll_ywglhd_yes);
        glhdzlLayout = (LinearLayout) findViewById(R.id.ll_glhdzl);
        glhdzlText = (TextView) findViewById(R.id.tv_glhdzl);

        glhdpcEdit = (WarnEditText) findViewById(R.id.et_glhdpc);
        plhdsjEdit = (WarnEditText) findViewById(R.id.et_plhdsj);

        sffsLayout = (LinearLayout) findViewById(R.id.ll_sffs);
        sffsText = (TextView) findViewById(R.id.tv_sffs);

        sffsQtLayout = (LinearLayout) findViewById(R.id.ll_sffs_qt);
        sffsQtEdit = (EditText) findViewById(R.id.et_sffs_qt);

        zsEdit = (WarnEditText) findViewById(R.id.et_zs);
        rxylEdit = (WarnEditText) findViewById(R.id.et_rxyl);
        ryjlEdit = (WarnEditText) findViewById(R.id.et_ryjl);

        xltsLayout = (LinearLayout) findViewById(R.id.ll_xlts);
        xltsText = (TextView) findViewById(R.id.tv_xlts);

        zyxwLayout = (LinearLayout) findViewById(R.id.ll_zyxw);
        zyxwText = (TextView) findViewById(R.id.tv_zyxw);

        ccsfflGroup = (CodeValueRadioGroup) findViewById(R.id.rg_ccsffl);

        nextBasicInfoButton = (Button) findViewById(R.id.btn_next_basic_info);

        zbdmbdPicker = new OptionPicker<>(this);
        dxtfyPicker = new OptionPicker<>(this);
        tnbjzsPicker = new OptionPicker<>(this);
        ysqkPicker = new OptionPicker<>(this);
        ywglhdPicker = new OptionPicker<>(this);
        glhdzlPicker = new OptionPicker<>(this);
        sffsPicker = new OptionPicker<>(this);
        zyxwPicker = new OptionPicker<>(this);
        xltsPicker = new OptionPicker<>(this);

        zbdmbdItems = dataProvider.getZbdmbdItems();
        dxtfyItems = dataProvider.getDxtfyItems();
        tnbjzsItems = dataProvider.getTnbjzsItems();
        ysqkItems = dataProvider.getYsqkItems();
        ywglhdItems = dataProvider.getYwglhdItems();
        glhdzlItems = dataProvider.getGlhdzlItems();
        sffsItems = dataProvider.getOptionsById(DictionaryRepository.CODE_00106);
        xltsItems = dataProvider.getOptionsById(DictionaryRepository.CODE_00101);
        zyxwItems = dataProvider.getOptionsById(DictionaryRepository.CODE_00102);
        ccsfflItems = dataProvider.getOptionsById(DictionaryRepository.CODE_00103);

        // ccsfflGroup takes its items from dictionary CODE_00103.
        ccsfflGroup.setItems(ccsfflItems);

        // setPicker takes ArrayList, so each dictionary list is cast. The dictionary must return
        // ArrayList instances or the cast throws.
        zbdmbdPicker.setPicker((ArrayList) zbdmbdItems);
        dxtfyPicker.setPicker((ArrayList) dxtfyItems);
        tnbjzsPicker.setPicker((ArrayList) tnbjzsItems);
        ysqkPicker.setPicker((ArrayList) ysqkItems);
        ywglhdPicker.setPicker((ArrayList) ywglhdItems);
        glhdzlPicker.setPicker((ArrayList) glhdzlItems);
        sffsPicker.setPicker((ArrayList) sffsItems);
        zyxwPicker.setPicker((ArrayList) zyxwItems);
        xltsPicker.setPicker((ArrayList) xltsItems);

        zbdmbdPicker.setCyclic(false);
        dxtfyPicker.setCyclic(false);
        tnbjzsPicker.setCyclic(false);
        ysqkPicker.setCyclic(false);
        ywglhdPicker.setCyclic(false);
        glhdzlPicker.setCyclic(false);
        sffsPicker.setCyclic(false);
        zyxwPicker.setCyclic(false);
        xltsPicker.setCyclic(false);

        // Defaults: zbdmbd and dxtfy start on "1", and tnbjzs and ywglhd on "2". Because ywglhd
        // starts on "2", the activity details are not collected until "1" is picked.
        String zbdmbd = dataProvider.getValue(DictionaryRepository.CODE_00015, "1");
        zbdmbdText.setText(zbdmbd);
        zbdmbdText.setTag("1");

        String dxtfy = dataProvider.getValue(DictionaryRepository.CODE_00016, "1");
        dxtfyText.setText(dxtfy);
        dxtfyText.setTag("1");

        String tnbjzs = dataProvider.getValue(DictionaryRepository.CODE_00017, "2");
        tnbjzsText.setText(tnbjzs);
        tnbjzsText.setTag("2");

        String ywglhd = dataProvider.getValue(DictionaryRepository.CODE_00019, "2");
        ywglhdText.setText(ywglhd);
        ywglhdText.setTag("2");
    }

    /**
     * Wires the next button and toggles xgjbLayout from the bfz answer. The preselected noneCode
     * is set in initDiagnosisViews before this listener exists, so that initial check does not
     * pass through it.
     */
    private void bindDiagnosisListeners() {
        nextBfzButton.setOnClickListener(this);
        bfzGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                // Only checked events act; an uncheck event changes nothing, so the layout follows
                // whichever item was checked last.
                if (isChecked && hasCode.equals(code)) {
                    xgjbLayout.setVisibility(View.VISIBLE);
                } else if (isChecked && noneCode.equals(code)) {
                    xgjbLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests the previous record by the patient's diabetes card id. When chronicItem is null
     * there is nothing to ask for.
     */
    private void loadLatestDiabetesItem(int index) {
        if (chronicItem == null) {
            return;
        }
        presenter.getLatestDiabetesItem(chronicItem.getDiabetesCardId(), new ToastCallback<LatestDiabetesItem>() {
            @Override
            public void onSuccess(LatestDiabetesItem item) {
                super.onSuccess(item);
                // applyLatestDiabetesItem runs only on success with a non-null item. A failed or
                // empty fetch leaves the defaults from the init methods in place.
                if (item != null) {
                    applyLatestDiabetesItem(item);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the basic info step always ends scrolled to
                // its top even after pre-filled edits take focus.
                basicInfoScroll.fullScroll(View.FOCUS_UP);
            }

            @Override
            public boolean showsGenericError() {
                return false;
            }
        });
    }

    /**
     * Binds the complication views, loads the xgjb items, starts bfz on noneCode, and gives
     * xgjbGroup its date picker.
     */
    private void initDiagnosisViews() {
        bfzScroll = (ScrollView) findViewById(R.id.sv_bfz);
        bfzGroup = (CodeValueRadioGroup) findViewById(R.id.rg_bfz);
        xgjbLayout = (LinearLayout) findViewById(R.id.ll_xgjb);
        xgjbGroup = (CodeValueDateRadioGroup) findViewById(R.id.rg_xgjb);

        xgjbItems = dataProvider.getXgjbItems();
        bfzGroup.setItems(hasNoneOptions);
        bfzGroup.checkItem(noneCode);

        xgjbTimePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY, 1900,
                Calendar.getInstance().get(Calendar.YEAR));
        xgjbGroup.setItems(xgjbItems);
        xgjbGroup.setTimePicker(xgjbTimePicker);

        nextBfzButton = (Button) findViewById(R.id.btn_next_bfz);
    }

    /**
     * 连接蓝牙血压计，测量结果回填收缩压、舒张压
     */
    private void startMeasure() {
        // The manager is created once. Each call adds a handler for each of the two supported
        // blood pressure devices before scanning starts.
        if (bleManager == null) {
            bleManager = new BleManager(this);
        }
        bleManager.addHandler(new Hem9200Handler());
        bleManager.addHandler(new Ua651BloodPressureHandler());
        bleManager.setListener(new MeasurementListener() {
            @Override
            public void onMeasured(Integer systolic, Integer diastolic, Integer pulse) {
                // Writes the reading into the two pressure edits, so any value typed earlier is
                // overwritten. Pulse is not used.
                diastolicEdit.setText(String.valueOf(diastolic));
                systolicEdit.setText(String.valueOf(systolic));
            }
        });
        bleManager.scheduleScan();
    }

    /**
     * Adds a title-bar text action that opens AddMedicineActivity with TYPE_TWO. The result comes
     * back in onActivityResult under medicineRequestCode.
     */
    private void addMedicineAction() {
        titleBar.addAction(new TitleBar.TextAction("添加药品") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(DiabetesFollowUpActivity.this, AddMedicineActivity.class);
                intent.putExtra(AddMedicineActivity.EXTRA_TYPE, AddMedicineActivity.TYPE_TWO);
                startActivityForResult(intent, medicineRequestCode);
            }
        });
    }

    /**
     * Wires the fyqk picker and next button. The picker listener moves medicines between
     * medicineList and removedMedicines and adds or removes the add-medicine action. ywblfyGroup
     * shows its description field only for hasCode.
     */
    private void bindMedicineListeners() {
        fyqkLayout.setOnClickListener(this);
        nextSffyButton.setOnClickListener(this);

        fyqkPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = fyqkItems.get(firstCheckedPosition).getCode();
                fyqkText.setText(fyqkItems.get(firstCheckedPosition).getValue());
                fyqkText.setTag(code);

                // With "no medication" picked, work happens only if the action is currently shown.
                // Medication details are hidden, the list is moved into removedMedicines, and all
                // title-bar actions are removed. For example, two added medicines move out,
                // leaving an empty list.
                if (noMedicationCode.equals(code)) {
                    if (!addMedicineActionShown) {
                        return;
                    }
                    // 未服药时暂存已填写的药品
                    fyqkYesLayout.setVisibility(View.GONE);
                    removedMedicines.clear();
                    removedMedicines.addAll(medicineList);
                    medicineList.clear();
                    medicineAdapter.notifyDataSetChanged();
                    titleBar.removeAllActions();
                    addMedicineActionShown = false;
                } else {
                    // With any other code, work happens only if the action is not yet shown.
                    // Parked medicines come back, the details are shown, and the action is added.
                    // In the example above, the two medicines reappear.
                    if (addMedicineActionShown) {
                        return;
                    }
                    fyqkYesLayout.setVisibility(View.VISIBLE);
                    medicineList.clear();
                    medicineList.addAll(removedMedicines);
                    removedMedicines.clear();
                    medicineAdapter.notifyDataSetChanged();
                    addMedicineAction();
                    addMedicineActionShown = true;
                }
            }
        });

        ywblfyGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup codeValueRadioGroup, String code, boolean isChecked) {
                if (isChecked && hasCode.equals(code)) {
                    blfymsEdit.setVisibility(View.VISIBLE);
                } else if (isChecked && noneCode.equals(code)) {
                    blfymsEdit.setVisibility(View.GONE);
                    // Choosing noneCode also clears the description text, so it is not kept.
                    blfymsEdit.setText(null);
                }
            }
        });
    }

    /**
     * Builds the medication step as a RecyclerView whose header holds the fyqk and ywblfy inputs
     * and whose footer holds the next button. It also derives noMedicationCode from the last fyqk
     * item and creates the list shared with the adapter.
     */
    private void initMedicineViews() {
        fyqkList = (BaseRecyclerView) findViewById(R.id.rv_fyqk);
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.head_chronic_diabetes_sffy, null, false);
        View footerView = inflater.inflate(R.layout.foot_chronic_diabetes_sffy, null, false);
        fyqkList.setHeaderView(headerView);
        fyqkList.setFooterView(footerView);

        fyqkLayout = (LinearLayout) headerView.findViewById(R.id.ll_fyqk);
        fyqkYesLayout = (LinearLayout) headerView.findViewById(R.id.ll_fyqk_yes);
        fyqkText = (TextView) headerView.findViewById(R.id.tv_fyqk);
        ywblfyGroup = (CodeValueRadioGroup) headerView.findViewById(R.id.rg_ywblfy);
        blfymsEdit = (EditText) headerView.findViewById(R.id.et_blfyms);
        nextSffyButton = (Button) footerView.findViewById(R.id.btn_next_sffy);

        fyqkPicker = new OptionPicker<>(this);
        ywblfyGroup.setItems(hasNoneOptions);
        ywblfyGroup.checkItem(noneCode);

        fyqkItems = dataProvider.getFyqkItems();
        // An empty fyqk list leaves noMedicationCode as an empty string.
        if (fyqkItems.size() > 0) {
            noMedicationCode = fyqkItems.get(fyqkItems.size() - 1).getCode();
        }
        fyqkPicker.setPicker((ArrayList) fyqkItems);
        fyqkPicker.setCyclic(false);

        medicineList = new ArrayList<>();
        medicineAdapter = new TakeMedicineAdapter(this, medicineList);
        fyqkList.setAdapter(medicineAdapter);
    }

    /**
     * Wires the health-education pickers and complete button. The sfjy listener toggles the
     * free-text field whenever the other-advice item changes state.
     */
    private void bindHealthEducationListeners() {
        sfjsgjkjyLayout.setOnClickListener(this);
        jsjkjyxsLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        sfjyGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (otherAdviceCode.equals(code)) {
                    sfjyqtEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });

        sfjsgjkjyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = sfjsgjkjyItems.get(firstCheckedPosition).getCode();
                sfjsgjkjyText.setText(sfjsgjkjyItems.get(firstCheckedPosition).getValue());
                sfjsgjkjyText.setTag(code);

                // yesCode reveals the jsjkjyxs choice; any other code hides it, and
                // collectHealthEducation then stores null for it.
                if (yesCode.equals(code)) {
                    jsjkjyxsLayout.setVisibility(View.VISIBLE);
                } else {
                    jsjkjyxsLayout.setVisibility(View.GONE);
                }
            }
        });

        jsjkjyxsPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = jsjkjyxsItems.get(firstCheckedPosition).getCode();
                jsjkjyxsText.setText(jsjkjyxsItems.get(firstCheckedPosition).getValue());
                jsjkjyxsText.setTag(code);
            }
        });
    }

    /**
     * Binds the last step, loads both pickers and sfjyGroup from the dictionary, and takes
     * otherAdviceCode from the last sfjy item.
     */
    private void initHealthEducationViews() {
        healthEduScroll = (ScrollView) findViewById(R.id.sv_sfjy);
        sfjyqtEdit = (EditText) findViewById(R.id.et_sfjyqt);
        completeButton = (Button) findViewById(R.id.btn_complete);
        sfjsgjkjyLayout = (LinearLayout) findViewById(R.id.ll_sfjsgjkjy);
        sfjsgjkjyText = (TextView) findViewById(R.id.tv_sfjsgjkjy);
        jsjkjyxsLayout = (LinearLayout) findViewById(R.id.ll_jsjkjyxs);
        jsjkjyxsText = (TextView) findViewById(R.id.tv_jsjkjyxs);

        sfjsgjkjyPicker = new OptionPicker<>(this);
        jsjkjyxsPicker = new OptionPicker<>(this);
        sfjsgjkjyItems = dataProvider.getSfjsgjkjyItems();
        jsjkjyxsItems = dataProvider.getOptionsById(DictionaryRepository.CODE_JSJKJYXS);
        sfjsgjkjyPicker.setPicker((ArrayList) sfjsgjkjyItems);
        jsjkjyxsPicker.setPicker((ArrayList) jsjkjyxsItems);
        sfjsgjkjyPicker.setCyclic(false);
        jsjkjyxsPicker.setCyclic(false);

        sfjyGroup = (CodeValueRadioGroup) findViewById(R.id.rg_sfjy);
        sfjyItems = dataProvider.getSfjyItems();
        if (sfjyItems.size() > 0) {
            otherAdviceCode = sfjyItems.get(sfjyItems.size() - 1).getCode();
        }
        sfjyGroup.setItems(sfjyItems);

        // sfjsgjkjy starts on "2" with its dictionary label, so jsjkjyxs starts out not required.
        sfjsgjkjyText.setText(dataProvider.getValue(DictionaryRepository.CODE_SFJSGJKJY, "2"));
        sfjsgjkjyText.setTag("2");
    }

    /**
     * Wires the TCM next button. yesCode or noCode on the flag group shows or hides the TCM block,
     * and the other-intervention item toggles its free-text field.
     */
    private void bindTcmListeners() {
        nextSfzygyButton.setOnClickListener(this);

        sfzygyFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (isChecked && yesCode.equals(code)) {
                    sfzygyLayout.setVisibility(View.VISIBLE);
                } else if (isChecked && noCode.equals(code)) {
                    sfzygyLayout.setVisibility(View.GONE);
                }
            }
        });

        qttsgyGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean isChecked) {
                if (otherTcmCode.equals(code)) {
                    qttsgyEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Binds the TCM views, starts the flag group on noCode, loads the three groups from the
     * dictionary, and takes otherTcmCode from the last qttsgy item.
     */
    private void initTcmViews() {
        sfzygyScroll = (ScrollView) findViewById(R.id.sv_sfzygy);
        sfzygyFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_sfzygy_flag);
        sfzygyLayout = (LinearLayout) findViewById(R.id.ll_sfzygy);
        ztsZxGroup = (CodeValueRadioGroup) findViewById(R.id.rg_zyts_zx);
        gyzdcsGroup = (CodeValueRadioGroup) findViewById(R.id.rg_zyts_gyzdcs);
        qttsgyGroup = (CodeValueRadioGroup) findViewById(R.id.rg_zyts_qttsgy);
        qttsgyEdit = (EditText) findViewById(R.id.et_zyts_qttsgyqt);
        nextSfzygyButton = (Button) findViewById(R.id.btn_next_sfzygy);

        sfzygyFlagGroup.setItems(yesNoOptions);
        sfzygyFlagGroup.checkItem(noCode);

        ztsZxItems = dataProvider.getZytsZxItems();
        gyzdcsItems = dataProvider.getZytsGyzdcsItems();
        qttsgyItems = dataProvider.getZytsQttsgyItems();
        if (qttsgyItems.size() > 0) {
            otherTcmCode = qttsgyItems.get(qttsgyItems.size() - 1).getCode();
        }
        ztsZxGroup.setItems(ztsZxItems);
        gyzdcsGroup.setItems(gyzdcsItems);
        qttsgyGroup.setItems(qttsgyItems);
    }

    private void bindSymptomsListeners() {
        nextTnblczzButton.setOnClickListener(this);
        // 选择“无症状”时清除其它选项，选择其它症状时取消“无症状”
        tnblczzGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String checkedCode, boolean isChecked) {
                // For example, if the no-symptom item is checked, checking any other symptom
                // unchecks it. Checking the no-symptom item again clears everything else, rechecks
                // only that item, and hides the other-symptom text.
                if (isChecked) {
                    if (noSymptomCode.equals(checkedCode)) {
                        tnblczzGroup.clearChecked();
                        tnblczzGroup.setItemChecked(noSymptomCode, true);
                        tnblczzqtEdit.setVisibility(View.GONE);
                    } else {
                        tnblczzGroup.setItemChecked(noSymptomCode, false);
                    }
                }

                // The free-text field follows the other-symptom item both on check and on uncheck.
                if (otherSymptomCode.equals(checkedCode)) {
                    if (isChecked) {
                        tnblczzqtEdit.setVisibility(View.VISIBLE);
                    } else {
                        tnblczzqtEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Binds the symptom views. The first dictionary item becomes noSymptomCode and the last
     * becomes otherSymptomCode; with a single item, both codes are the same.
     */
    private void initTnblczzViews() {
        tnblczzScroll = (ScrollView) findViewById(R.id.sv_tnblczz);
        tnblczzqtEdit = (EditText) findViewById(R.id.et_tnblczzqt);
        nextTnblczzButton = (Button) findViewById(R.id.btn_next_tnblczz);

        tnblczzItems = dataProvider.getTnblczzItems();
        if (tnblczzItems.size() > 0) {
            noSymptomCode = tnblczzItems.get(0).getCode();
            otherSymptomCode = tnblczzItems.get(tnblczzItems.size() - 1).getCode();
        }

        tnblczzGroup = (CodeValueRadioGroup) findViewById(R.id.rg_tnblczz);
        tnblczzGroup.setItems(tnblczzItems);
    }

    /**
     * Wires the lab pickers, the HbA1c date layout and the next button. Both method pickers index
     * the shared xtzItems list.
     */
    private void bindXtzListeners() {
        fpgclfsLayout.setOnClickListener(this);
        sjclfsLayout.setOnClickListener(this);
        hba1cDateLayout.setOnClickListener(this);
        nextXtzButton.setOnClickListener(this);

        fpgclfsPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = xtzItems.get(firstCheckedPosition).getCode();
                fpgclfsText.setText(xtzItems.get(firstCheckedPosition).getValue());
                fpgclfsText.setTag(code);
            }
        });

        sjclfsPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int firstCheckedPosition, int secondCheckedPosition, int thirdCheckedPosition) {
                String code = xtzItems.get(firstCheckedPosition).getCode();
                sjclfsText.setText(xtzItems.get(firstCheckedPosition).getValue());
                sjclfsText.setTag(code);
            }
        });
    }

    private void initXtzViews() {
        xtzScroll = (ScrollView) findViewById(R.id.sv_xtz);
        fpgclfsLayout = (LinearLayout) findViewById(R.id.ll_fpgclfs);
        fpgclfsText = (TextView) findViewById(R.id.tv_fpgclfs);
        sjclfsLayout = (LinearLayout) findViewById(R.id.ll_sjclfs);
        sjclfsText = (TextView) findViewById(R.id.tv_sjclfs);
        fpgEdit = (WarnEditText) findViewById(R.id.et_fpg);
        sjxtEdit = (WarnEditText) findViewById(R.id.et_sjxt);
        hba1cEdit = (WarnEditText) findViewById(R.id.et_hba1c);
        tcEdit = (WarnEditText) findViewById(R.id.et_tc);
        tgEdit = (WarnEditText) findViewById(R.id.et_tg);
        hdlcEdit = (WarnEditText) findViewById(R.id.et_hdl_c);
        ldlcEdit = (WarnEditText) findViewById(R.id.et_ldl_c);
        acrEdit = (WarnEditText) findViewById(R.id.et_acr);
        ndbdlEdit = (EditText) findViewById(R.id.et_ndbdl);
        hba1cDateText = (TextView) findViewById(R.id.tv_hba1cjcrq);
        hba1cDateLayout = (LinearLayout) findViewById(R.id.ll_hba1cjcrq);
        nextXtzButton = (Button) findViewById(R.id.btn_next_xtz);

        // xtzItems backs both measurement pickers, so a position from either maps to the same
        // item.
        xtzItems = dataProvider.getClfsItems();
        fpgclfsPicker = new OptionPicker<>(this);
        sjclfsPicker = new OptionPicker<>(this);
        fpgclfsPicker.setPicker((ArrayList) xtzItems);
        sjclfsPicker.setPicker((ArrayList) xtzItems);
        fpgclfsPicker.setCyclic(false);
        sjclfsPicker.setCyclic(false);

        Calendar calendar = Calendar.getInstance();
        hba1cDatePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
                calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR), 4);

        // Both method tags start on CLFS_DEFAULT, so entering a glucose value satisfies the method
        // rule unless the user clears nothing else.
        String clfs = dataProvider.getValue(DictionaryRepository.CODE_CLFS, DictionaryRepository.CLFS_DEFAULT);
        fpgclfsText.setText(clfs);
        fpgclfsText.setTag(DictionaryRepository.CLFS_DEFAULT);
        sjclfsText.setText(clfs);
        sjclfsText.setTag(DictionaryRepository.CLFS_DEFAULT);
    }

    /**
     * Creates an empty report, fills the header and cardId from chronicItem, then starts the
     * previous-record fetch. nameText and the other header views must already be bound by
     * initBasicInfoViews.
     */
    @Override
    protected void initWithState(Bundle savedInstanceState) {
        reportModel = new ReportTnbSfk();
        reportModel.setArg0(new TnbSfkServiceModel());
        if (chronicItem != null) {
            nameText.setText(chronicItem.getName());
            ageText.setText(chronicItem.getAge());
            // Gender codes "1" and "2" get a label; any other value leaves genderText unchanged.
            if ("1".equals(chronicItem.getGender())) {
                genderText.setText("男");
            } else if ("2".equals(chronicItem.getGender())) {
                genderText.setText("女");
            }
            addressText.setText(chronicItem.getAddress());
            reportModel.getArg0().setCardId(chronicItem.getDiabetesCardId());
        }
        presenter = new ChronicRepository();
        loadLatestDiabetesItem(0);
    }

    /**
     * On RESULT_OK, appends the SfkServiceFyModel returned under EXTRA_MEDICINE to the shared
     * medicine list. Other result codes add nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            SfkServiceFyModel model = (SfkServiceFyModel) data.getSerializableExtra(AddMedicineActivity.EXTRA_MEDICINE);
            medicineList.add(model);
            medicineAdapter.notifyItemInserted(medicineList.size());
        }
    }

    /**
     * Step buttons collect and validate. Steps that pass without a confirmation switch views and
     * return, and picker layouts hide the soft keyboard and open their picker. Only the complete,
     * basic-info and lab branches break out of the switch to reach showConfirmDialog, with the
     * listener that runs on confirm.
     */
    @Override
    public void onClick(View v) {
        // Default prompt for out-of-range values. The complete branch replaces it with a save
        // prompt.
        String message = "您输入的数值有非正常情况，是否继续下一步？";
        View.OnClickListener listener;
        switch (v.getId()) {
            // The final step always asks for confirmation, and submitFollowUp runs only when the
            // user confirms.
            case R.id.btn_complete:
                collectHealthEducation();
                if (!validateHealthEducation()) {
                    return;
                }
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitFollowUp();
                    }
                };
                message = "是否要保存？";
                break;
            case R.id.btn_next_basic_info:
                collectBasicInfo();
                if (!validateBasicInfo()) {
                    return;
                }
                // With no flagged vitals, the form moves straight to the symptom step and stops
                // Bluetooth scanning. Otherwise the same move waits for confirmation.
                if (isVitalsEmpty()) {
                    basicInfoScroll.setVisibility(View.GONE);
                    tnblczzScroll.setVisibility(View.VISIBLE);
                    tnblczzScroll.fullScroll(View.FOCUS_UP);
                    if (bleManager != null) {
                        bleManager.stop();
                    }
                    return;
                }
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        basicInfoScroll.setVisibility(View.GONE);
                        tnblczzScroll.setVisibility(View.VISIBLE);
                        tnblczzScroll.fullScroll(View.FOCUS_UP);
                        if (bleManager != null) {
                            bleManager.stop();
                        }
                    }
                };
                break;
            // Step order is complications, then labs, then medication, even though the fields are
            // declared in a different order.
            case R.id.btn_next_bfz:
                collectDiagnosisInfo();
                if (validateDiagnosis()) {
                    bfzScroll.setVisibility(View.GONE);
                    xtzScroll.setVisibility(View.VISIBLE);
                    xtzScroll.fullScroll(View.FOCUS_UP);
                }
                return;
            case R.id.btn_next_sffy:
                collectAdverseReaction();
                if (validateMedication()) {
                    // Removing all title-bar actions drops the add-medicine action once the
                    // medication step is left.
                    titleBar.removeAllActions();
                    fyqkList.setVisibility(View.GONE);
                    sfzygyScroll.setVisibility(View.VISIBLE);
                    sfzygyScroll.fullScroll(View.FOCUS_UP);
                }
                return;
            case R.id.btn_next_sfzygy:
                collectTcmIntervention();
                if (validateTcmIntervention()) {
                    sfzygyScroll.setVisibility(View.GONE);
                    healthEduScroll.setVisibility(View.VISIBLE);
                    healthEduScroll.fullScroll(View.FOCUS_UP);
                }
                return;
            case R.id.btn_next_tnblczz:
                collectSymptoms();
                if (validateSymptoms()) {
                    tnblczzScroll.setVisibility(View.GONE);
                    bfzScroll.setVisibility(View.VISIBLE);
                    bfzScroll.fullScroll(View.FOCUS_UP);
                }
                return;
            case R.id.btn_next_xtz:
                collectLabResults();
                if (!validateLabResults()) {
                    return;
                }
                if (isLabInputEmpty()) {
                    xtzScroll.setVisibility(View.GONE);
                    fyqkList.setVisibility(View.VISIBLE);
                    // On entering the medication step, the add-medicine action appears at once
                    // only when the previous record had medication. Otherwise it appears when the
                    // fyqk picker gets a code other than "no medication".
                    if (hasAdverseMedicine) {
                        addMedicineAction();
                        addMedicineActionShown = true;
                    }
                    return;
                }
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        xtzScroll.setVisibility(View.GONE);
                        fyqkList.setVisibility(View.VISIBLE);
                        if (hasAdverseMedicine) {
                            addMedicineAction();
                            addMedicineActionShown = true;
                        }
                    }
                };
                break;
            // Each picker layout first hides the soft keyboard so the picker is not covered, then
            // shows its picker.
            case R.id.ll_dxtfy:
                DialogToastUtils.hideSoftInput(this);
                dxtfyPicker.show();
                return;
            case R.id.ll_fpgclfs:
                DialogToastUtils.hideSoftInput(this);
                fpgclfsPicker.show();
                return;
            case R.id.ll_fyqk:
                DialogToastUtils.hideSoftInput(this);
                fyqkPicker.show();
                return;
            case R.id.ll_glhdzl:
                DialogToastUtils.hideSoftInput(this);
                glhdzlPicker.show();
                return;
            case R.id.ll_hba1cjcrq:
                DialogToastUtils.hideSoftInput(this);
                // The date picker is pointed at hba1cDateText, whose tag collectLabResults later
                // formats.
                hba1cDatePicker.setTargetView(hba1cDateText);
                hba1cDatePicker.show();
                return;
            case R.id.ll_jsjkjyxs:
                DialogToastUtils.hideSoftInput(this);
                jsjkjyxsPicker.show();
                return;
            case R.id.ll_sffs:
                DialogToastUtils.hideSoftInput(this);
                sffsPicker.show();
                return;
            case R.id.ll_sfjsgjkjy:
                DialogToastUtils.hideSoftInput(this);
                sfjsgjkjyPicker.show();
                return;
            case R.id.ll_sjclfs:
                DialogToastUtils.hideSoftInput(this);
                sjclfsPicker.show();
                return;
            case R.id.ll_tnbjzs:
                DialogToastUtils.hideSoftInput(this);
                tnbjzsPicker.show();
                return;
            case R.id.ll_xlts:
                DialogToastUtils.hideSoftInput(this);
                xltsPicker.show();
                return;
            case R.id.ll_ysqk:
                DialogToastUtils.hideSoftInput(this);
                ysqkPicker.show();
                return;
            case R.id.ll_ywglhd:
                DialogToastUtils.hideSoftInput(this);
                ywglhdPicker.show();
                return;
            case R.id.ll_zbdmbd:
                DialogToastUtils.hideSoftInput(this);
                zbdmbdPicker.show();
                return;
            case R.id.ll_zyxw:
                DialogToastUtils.hideSoftInput(this);
                zyxwPicker.show();
                return;
            default:
                return;
        }
        DialogToastUtils.showConfirmDialog(this, message, listener);
    }

    /**
     * Stops any Bluetooth scan before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (bleManager != null) {
            bleManager.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void parseIntentParams() {
        super.parseIntentParams();
        // The launching intent must carry an extras bundle, since getExtras is dereferenced
        // directly. A missing ChronicItem under personInfoKey leaves chronicItem null.
        chronicItem = (ChronicItem) getIntent().getExtras().getSerializable(personInfoKey);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("糖尿病随访");
        // Back in the title bar stops Bluetooth before closing, without saving anything.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bleManager != null) {
                    bleManager.stop();
                }
                finish();
            }
        });
    }

    /**
     * Inflates the layout, fills the yes/no and has/none lists, and sets dataProvider, all before
     * the init methods that use them. Then every step is initialized, the listeners are bound, and
     * the Bluetooth reading starts when location permission allows.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chronic_diabetes_follow_up);

        yesNoOptions.add(new SimpleCodeValueItem(yesCode, "是"));
        yesNoOptions.add(new SimpleCodeValueItem(noCode, "否"));

        // "None" is added before "has", so that order is what bfzGroup and ywblfyGroup show.
        hasNoneOptions.add(new SimpleCodeValueItem(noneCode, "无"));
        hasNoneOptions.add(new SimpleCodeValueItem(hasCode, "有"));

        dataProvider = DictionaryRepository.getInstance();

        // Every init method runs before any bind method, because the bind methods attach listeners
        // to pickers and views that the init methods create.
        initBasicInfoViews();
        initTnblczzViews();
        initDiagnosisViews();
        initXtzViews();
        initMedicineViews();
        initTcmViews();
        initHealthEducationViews();
        bindPickerListeners();
        bindSymptomsListeners();
        bindDiagnosisListeners();
        bindXtzListeners();
        bindMedicineListeners();
        bindTcmListeners();
        bindHealthEducationListeners();

        // 蓝牙测量需要定位权限
        if (!DeviceUtil.needsRuntimePermission()
                || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                || PermissionRequester.with(this).request(Permission.ACCESS_FINE_LOCATION, new PermissionRequester.Callback() {
            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                startMeasure();
            }
        })) {
            startMeasure();
        }
    }
}
