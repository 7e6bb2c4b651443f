/*
 * Collects or edits a resident's health archive through a wizard of eleven pages, each a
 * ScrollView, with one page visible at a time. initConfig reads the id card, name and any existing
 * PersonInfo from the intent. initViews finds the views and binds their listeners, and
 * initWithState fills the pickers from DictionaryManager and either presets defaults or restores
 * the saved archive. Pickers write the readable label into a TextView's text and the dictionary
 * code or Date into its tag. When a page's next button is pressed, onClick copies those tags and
 * edits into personInfo and validates, and only then swaps to the next page. The last page sends
 * personInfo through ResidentApi.createArchive and posts change events on success.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrelio.healthcloud.archive.client.entity.PersonAddress;
import com.lanrelio.healthcloud.archive.client.entity.PersonAllergy;
import com.lanrelio.healthcloud.archive.client.entity.PersonBloodtrans;
import com.lanrelio.healthcloud.archive.client.entity.PersonDisability;
import com.lanrelio.healthcloud.archive.client.entity.PersonExposure;
import com.lanrelio.healthcloud.archive.client.entity.PersonFamilyhistory;
import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;
import com.lanrelio.healthcloud.archive.client.entity.PersonOperation;
import com.lanrelio.healthcloud.archive.client.entity.PersonPasthistory;
import com.lanrelio.healthcloud.archive.client.entity.PersonTrauma;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.GenderPicker;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueDateRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.DateItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.DicAreaItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.HealthArchiveChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.TodoChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.view.RedStarTextView;

import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthArchiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initConfig. A caller that starts this activity must put its values
     * under these same keys.
     */
    public static String idCardKey = "id_card";
    public static String idNameKey = "id_name";
    public static String personInfoKey = "person_info";
    /**
     * Codes of the two entries in codeItems. Each of the six yes/no flag groups compares its
     * checked code against these two values.
     */
    public static String noFlag = "0";
    public static String yesFlag = "1";
    /**
     * Stored in PersonInfo.IspermamentAddress. saveAddress writes permanentFlag when the
     * equal-address box is checked, and fillAddress checks the box again only for this exact
     * value.
     */
    public static String notPermanentFlag = "0";
    public static String permanentFlag = "1";
    /**
     * Code preset on nationText for a new archive. fillBasicInfo replaces it with the saved nation
     * when an archive is being edited.
     */
    public static String defaultNationCode = "01";

    InputMethodManager inputMethodManager;
    DictionaryManager dictManager;
    ResidentApi archiveService;
    /**
     * Two-entry list of no and yes, filled at the start of initViews. It is then handed to all six
     * flag groups, so it must be filled before any init*Views method runs.
     */
    List<CodeValueItem> codeItems = new ArrayList<>();

    /**
     * Full id card number. idCardEdit only shows a masked copy, so saveBasicInfo writes this field
     * into personInfo and never the edit text.
     */
    private String idCard;
    private String idName;
    /**
     * Null until initWithState when a new archive is being created. initWithState then creates an
     * empty PersonInfo, and every save* method writes into that same instance.
     */
    private PersonInfo personInfo;
    private User.CityTown defaultCityTown;
    /**
     * Parses the birthday taken from the id card and formats every date shown on the pages. The
     * format is yyyy-MM-dd, so 1980-05-12 is both the text read and the text written.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Codes of the "none" and "other" options. Each is taken from the first or last item of a
     * dictionary list in the matching init*Views method, and it stays empty when that list is
     * empty.
     */
    private String allergyOtherCode = "";
    private String riskFactorNoneCode = "";
    private String riskFactorOtherCode = "";
    private String disabilityNoneCode = "";
    private String disabilityOtherCode = "";
    private String pasthistoryOtherCode = "";
    private String familyOtherCode = "";

    private ScrollView basicInfoScroll;
    private LinearLayout nationLayout;
    private LinearLayout educationLayout;
    private LinearLayout marriageLayout;
    private LinearLayout professionLayout;
    private LinearLayout employLayout;
    private LinearLayout aboBtypeLayout;
    private LinearLayout rhLayout;
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView genderText;
    private TextView birthdayText;
    private TextView nationText;
    private TextView educationText;
    private TextView marriageText;
    private TextView professionText;
    private TextView employText;
    private TextView aboText;
    private TextView rhText;
    private Button nextBasicBtn;
    private RedStarTextView professionStar;
    private OptionPicker genderPicker;
    private DatePickerDialog datePicker;
    private OptionPicker nationPicker;
    private OptionPicker educationPicker;
    private OptionPicker marriagePicker;
    private OptionPicker professionPicker;
    private OptionPicker employPicker;
    private OptionPicker aboPicker;
    private OptionPicker rhPicker;
    /**
     * Each picker listener indexes into its list with the selected position i. The list field must
     * therefore hold the same items, in the same order, that were last passed to that picker's
     * setItems.
     */
    private List<SimpleCodeValueItem> nationList = new ArrayList<>();
    private List<SimpleCodeValueItem> genderList = new ArrayList<>();
    private List<SimpleCodeValueItem> educationList = new ArrayList<>();
    private List<SimpleCodeValueItem> marriageList = new ArrayList<>();
    private List<SimpleCodeValueItem> professionList = new ArrayList<>();
    private List<SimpleCodeValueItem> employList = new ArrayList<>();
    private List<SimpleCodeValueItem> aboList = new ArrayList<>();
    private List<SimpleCodeValueItem> rhList = new ArrayList<>();

    private ScrollView addressScroll;
    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;
    private LinearLayout countyLayout;
    private LinearLayout townLayout;
    private LinearLayout committeeLayout;
    private LinearLayout curProvinceLayout;
    private LinearLayout curCityLayout;
    private LinearLayout curCountyLayout;
    private LinearLayout curTownLayout;
    private LinearLayout curCommitteeLayout;
    private TextView provinceText;
    private TextView cityText;
    private TextView countyText;
    private TextView townText;
    private TextView committeeText;
    private EditText addressOtherEdit;
    private CheckBox equalAddressCheck;
    private TextView curProvinceText;
    private TextView curCityText;
    private TextView curCountyText;
    private TextView curTownText;
    private TextView curCommitteeText;
    private EditText curOtherEdit;
    private Button nextAddressBtn;
    private Button lastAddressBtn;
    private OptionPicker provincePicker;
    private OptionPicker cityPicker;
    private OptionPicker countyPicker;
    private OptionPicker townPicker;
    private OptionPicker committeePicker;
    private OptionPicker curProvincePicker;
    private OptionPicker curCityPicker;
    private OptionPicker curCountyPicker;
    private OptionPicker curTownPicker;
    private OptionPicker curCommitteePicker;
    /**
     * Lists behind the ten address pickers. The cur* lists can become the same instances as the
     * registered-address lists once the equal-address box is clicked, so clearing one of them can
     * empty both.
     */
    private List<SimpleCodeValueItem> provinceList = new ArrayList<>();
    private List<SimpleCodeValueItem> cityList = new ArrayList<>();
    private List<SimpleCodeValueItem> countyList = new ArrayList<>();
    private List<SimpleCodeValueItem> townList = new ArrayList<>();
    private List<SimpleCodeValueItem> committeeList = new ArrayList<>();
    private List<SimpleCodeValueItem> curProvinceList = new ArrayList<>();
    private List<SimpleCodeValueItem> curCityList = new ArrayList<>();
    private List<SimpleCodeValueItem> curCountyList = new ArrayList<>();
    private List<SimpleCodeValueItem> curTownList = new ArrayList<>();
    private List<SimpleCodeValueItem> curCommitteeList = new ArrayList<>();

    private ScrollView familyInfoScroll;
    private LinearLayout kitchenLayout;
    private LinearLayout fuelLayout;
    private LinearLayout drinkwaterLayout;
    private EditText phoneEdit;
    private EditText mobilePhoneEdit;
    private TextView kitchenText;
    private TextView fuelText;
    private TextView drinkwaterText;
    private Button nextFamilyInfoBtn;
    private Button lastFamilyInfoBtn;
    private OptionPicker kitchenPicker;
    private OptionPicker fuelPicker;
    private OptionPicker drinkwaterPicker;
    private List<SimpleCodeValueItem> kitchenList = new ArrayList<>();
    private List<SimpleCodeValueItem> fuelList = new ArrayList<>();
    private List<SimpleCodeValueItem> drinkwaterList = new ArrayList<>();

    private ScrollView allergyScroll;
    private CodeValueRadioGroup allergyFlagGroup;
    private LinearLayout allergyLayout;
    private CodeValueRadioGroup allergyGroup;
    private EditText allergyOtherEdit;
    private Button nextAllergyBtn;
    private RedStarTextView drugStar;
    private Button lastAllergyBtn;

    private ScrollView riskFactorScroll;
    private CodeValueRadioGroup riskFactorGroup;
    private EditText riskFactorOtherEdit;
    private Button riskFactorNextBtn;
    private Button riskFactorLastBtn;

    private ScrollView pasthistoryScroll;
    private CodeValueRadioGroup pasthistoryFlagGroup;
    private LinearLayout pasthistoryLayout;
    private CodeValueDateRadioGroup pasthistoryGroup;
    private EditText pasthistoryOtherEdit;
    private Button nextPasthistoryBtn;
    private RedStarTextView pasthistoryStar;
    private Button lastPasthistoryBtn;
    /**
     * Disease options shared by the past-history group and by every per-relation family disease
     * group. The last item is taken as the "other" code for both uses.
     */
    private List<SimpleCodeValueItem> diseaseList = new ArrayList<>();

    private ScrollView operationScroll;
    private CodeValueRadioGroup operationFlagGroup;
    private LinearLayout operation1Layout;
    private EditText operation1NameEdit;
    private TextView operation1DateText;
    private LinearLayout operation2Layout;
    private EditText operation2NameEdit;
    private TextView operation2DateText;
    private Button nextOperationBtn;
    private RedStarTextView surgeryStar;
    private Button lastOperationBtn;

    private ScrollView traumaScroll;
    private CodeValueRadioGroup traumaFlagGroup;
    private LinearLayout trauma1Layout;
    private EditText trauma1NameEdit;
    private TextView trauma1DateText;
    private LinearLayout trauma2Layout;
    private EditText trauma2NameEdit;
    private TextView trauma2DateText;
    private Button nextTraumaBtn;
    private RedStarTextView traumaStar;
    private Button lastTraumaBtn;

    private ScrollView bloodtransScroll;
    private CodeValueRadioGroup bloodtransFlagGroup;
    private LinearLayout bloodtrans1Layout;
    private EditText bloodtrans1ReasonEdit;
    private TextView bloodtrans1DateText;
    private LinearLayout bloodtrans2Layout;
    private EditText bloodtrans2ReasonEdit;
    private TextView bloodtrans2DateText;
    private Button nextBloodtransBtn;
    private RedStarTextView bloodStar;
    private Button lastBloodtransBtn;

    private ScrollView familyHistoryScroll;
    private CodeValueRadioGroup familyHistoryFlagGroup;
    private CodeValueRadioGroup relationGroup;
    private LinearLayout familyHistoryLayout;
    private LinearLayout diseaseContainer;
    private Button nextFamilyHistoryBtn;
    /**
     * Keyed by relation code. An entry is added the first time a relation is checked or restored
     * and is never removed, so unchecking a relation only hides its block.
     */
    private Map<String, LinearLayout> familyHistoryLayouts;
    private Map<String, CodeValueRadioGroup> familyDiseaseGroups;
    private Map<String, EditText> familyOtherEdits;
    private Map<String, String> relationNames;
    private RedStarTextView familyHistoryStar;
    private Button lastFamilyHistoryBtn;

    private ScrollView disabilityScroll;
    private CodeValueRadioGroup disabilityGroup;
    private EditText disabilityOtherEdit;
    private EditText disabilityCardEdit;
    private Button completeBtn;
    private Button lastDisabilityBtn;

    /**
     * Fills every picker from the dictionary and then takes one of two paths: defaults for a new
     * archive, or restoring the saved one. It uses pickers created in initViews and personInfo
     * read in initConfig, so both of those must have run first.
     */
    @Override
    protected void initWithState(Bundle bundle) {
        // May be null. In that case the registered address below city level is left empty for a
        // new archive.
        defaultCityTown = AccountManager.getInstance().getUser().cityTown;

        // Each list field is filled from the DictionaryManager method named here. Its picker then
        // gets that same list, so the picker's index i maps back into the matching field.
        nationList = dictManager.getInsuranceOptions();
        genderList = dictManager.getSexOptionsList();
        educationList = dictManager.getDiseaseOptions();
        marriageList = dictManager.getEducationOptions();
        professionList = dictManager.getVisitTypeOptions();
        employList = dictManager.getMaritalOptions();
        aboList = dictManager.getPatientStatusOptions();
        rhList = dictManager.getRegionOptions();
        // The raw casts require each dictionary method to return an ArrayList. Any other List type
        // would throw ClassCastException at this point.
        nationPicker.setItems((ArrayList) nationList);
        genderPicker.setItems((ArrayList) genderList);
        educationPicker.setItems((ArrayList) educationList);
        marriagePicker.setItems((ArrayList) marriageList);
        professionPicker.setItems((ArrayList) professionList);
        employPicker.setItems((ArrayList) employList);
        aboPicker.setItems((ArrayList) aboList);
        rhPicker.setItems((ArrayList) rhList);
        // This class pairs every OptionPicker.setItems call with setCyclic(false), both here and
        // in every later reload.
        nationPicker.setCyclic(false);
        genderPicker.setCyclic(false);
        educationPicker.setCyclic(false);
        marriagePicker.setCyclic(false);
        professionPicker.setCyclic(false);
        employPicker.setCyclic(false);
        aboPicker.setCyclic(false);
        rhPicker.setCyclic(false);

        // The label is looked up by the insurance dictionary id and defaultNationCode. The tag
        // holds the code itself, which saveBasicInfo later copies into the nation field.
        nationText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.insuranceDictId, defaultNationCode));
        nationText.setTag(defaultNationCode);

        provinceList = dictManager.getLevelOneCategories();
        // Both address sides start with the same list instance for the province level. The
        // province list is never replaced afterwards, so the two sides keep sharing it.
        curProvinceList = provinceList;
        provincePicker.setItems((ArrayList) provinceList);
        curProvincePicker.setItems((ArrayList) curProvinceList);
        provincePicker.setCyclic(false);
        curProvincePicker.setCyclic(false);

        // Both addresses start in the default province
        cityList = dictManager.getUnitsByUpperCode(DictionaryManager.provinceCode);
        // curCityList starts as the same instance as cityList. It stays shared until loadCityList
        // or loadCurCityList assigns a freshly loaded list to one of them.
        curCityList = cityList;
        // The label is a fixed literal, while the tag is DictionaryManager.provinceCode. That tag
        // is what the load methods compare to choose local dictionary lists over getLowerAreas.
        provinceText.setText("上海市");
        provinceText.setTag(DictionaryManager.provinceCode);
        curProvinceText.setText("上海市");
        curProvinceText.setTag(DictionaryManager.provinceCode);
        cityPicker.setItems((ArrayList) cityList);
        curCityPicker.setItems((ArrayList) curCityList);
        cityPicker.setCyclic(false);
        curCityPicker.setCyclic(false);

        kitchenList = dictManager.getEthnicityOptions();
        fuelList = dictManager.getIncomeOptions();
        drinkwaterList = dictManager.getPayTypeOptions();
        kitchenPicker.setItems((ArrayList) kitchenList);
        fuelPicker.setItems((ArrayList) fuelList);
        drinkwaterPicker.setItems((ArrayList) drinkwaterList);
        kitchenPicker.setCyclic(false);
        fuelPicker.setCyclic(false);
        drinkwaterPicker.setCyclic(false);

        // New archive: the lists and labels below are preset, and personInfo is created at the
        // very end of this branch.
        if (personInfo == null) {
            // Preselect the doctor's own district and street
            if (defaultCityTown != null) {
                // The city is fixed to DictionaryManager.cityCode. The county and town come from
                // the doctor's own district and street codes, and each level's picker is loaded
                // with the children of the level above, so the preset can still be changed.
                cityText.setText("市辖区");
                cityText.setTag(DictionaryManager.cityCode);
                countyText.setText(dictManager.getDictNameByCode(defaultCityTown.districtCode));
                countyText.setTag(defaultCityTown.districtCode);
                countyList = dictManager.getUnitsByUpperCode(DictionaryManager.cityCode);
                // getUnitsByUpperCode can yield null here. An empty list keeps the size checks in
                // the picker listeners and in onClick from failing.
                if (countyList == null) {
                    countyList = new ArrayList<>();
                }
                countyPicker.setItems((ArrayList) countyList);
                countyPicker.setCyclic(false);

                townText.setText(dictManager.getDictNameByCode(defaultCityTown.streetCode));
                townText.setTag(defaultCityTown.streetCode);
                townList = dictManager.getUnitsByUpperCode(defaultCityTown.districtCode);
                if (townList == null) {
                    townList = new ArrayList<>();
                }
                townPicker.setItems((ArrayList) townList);
                townPicker.setCyclic(false);

                committeeList = dictManager.getUnitsByUpperCode(defaultCityTown.streetCode);
                if (committeeList == null) {
                    committeeList = new ArrayList<>();
                }
                committeePicker.setItems((ArrayList) committeeList);
                committeePicker.setCyclic(false);
            }

            // Without an id card the activity toasts and closes. The return happens before
            // personInfo is created, so nothing below it runs.
            if (TextUtils.isEmpty(idCard)) {
                DialogToastUtils.showShortToast(this, "数据缺失");
                finish();
                return;
            }
            // Only the masked form is displayed. The unmasked number stays in the idCard field.
            idCardEdit.setText(MiscUtils.maskIdCard(idCard));

            if (!TextUtils.isEmpty(idName)) {
                nameEdit.setText(idName);
            }

            // IdCardUtils supplies the birthday as a yyyy-MM-dd string, so "1980-05-12" becomes a
            // Date tag and the same text. If parsing fails, the text and tag stay empty and
            // saveBasicInfo stores a null birth, which validateBasicInfo does not check.
            String birthdayStr = IdCardUtils.getBirthday(idCard);
            try {
                Date date = dateFormat.parse(birthdayStr);
                birthdayText.setText(birthdayStr);
                birthdayText.setTag(date);
            } catch (ParseException e) {}

            // Gender code "1" from the id card gives the first label and tag "1". Any other
            // result, null included, gives tag "2".
            String genderCode = IdCardUtils.getGender(idCard);
            if ("1".equals(genderCode)) {
                genderText.setText("男");
                genderText.setTag("1");
            } else {
                genderText.setText("女");
                genderText.setTag("2");
            }

            // Presets the three household types of the family-info page with the default codes
            // from DictionaryManager, each label looked up by its own dictionary id.
            kitchenText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.ethnicityDictId, DictionaryManager.defaultStatusCode));
            kitchenText.setTag(DictionaryManager.defaultStatusCode);
            fuelText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.incomeDictId, DictionaryManager.defaultLevelCode));
            fuelText.setTag(DictionaryManager.defaultLevelCode);
            drinkwaterText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.payTypeDictId, DictionaryManager.defaultCategoryCode));
            drinkwaterText.setTag(DictionaryManager.defaultCategoryCode);

            // The risk-factor and disability pages have no yes/no flag, so their "none" option
            // starts checked. Both none codes must already be set by initRiskFactorViews and
            // initDisabilityViews.
            riskFactorGroup.checkItem(riskFactorNoneCode);

            disabilityGroup.checkItem(disabilityNoneCode);

            personInfo = new PersonInfo();
        } else {
            // Existing archive: each fill method reads personInfo and restores one page. They use
            // the "other" and "none" codes set during initViews.
            fillBasicInfo();
            fillAddress();
            fillContact();
            fillAllergies();
            fillExposures();
            fillPastHistory();
            fillOperations();
            fillTraumas();
            fillBloodtrans();
            fillFamilyHistory();
            fillDisabilities();
        }
    }

    /**
     * Routes the basic-info rows and next button to onClick. It also makes each picker write the
     * label and code of its selected index i into the matching TextView; i1 and i2 are ignored.
     * The gender and birthday rows are registered in initBasicInfoViews instead.
     */
    private void bindBasicInfoListeners() {
        nationLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        marriageLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        employLayout.setOnClickListener(this);
        aboBtypeLayout.setOnClickListener(this);
        rhLayout.setOnClickListener(this);
        nextBasicBtn.setOnClickListener(this);

        genderPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                // genderPicker was built as a GenderPicker, but initWithState gave it genderList,
                // so index i is read from that list.
                genderText.setText(genderList.get(i).getValue());
                genderText.setTag(genderList.get(i).getCode());
            }
        });
        nationPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                nationText.setText(nationList.get(i).getValue());
                nationText.setTag(nationList.get(i).getCode());
            }
        });
        educationPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                educationText.setText(educationList.get(i).getValue());
                educationText.setTag(educationList.get(i).getCode());
            }
        });
        marriagePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                marriageText.setText(marriageList.get(i).getValue());
                marriageText.setTag(marriageList.get(i).getCode());
            }
        });
        professionPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                professionText.setText(professionList.get(i).getValue());
                professionText.setTag(professionList.get(i).getCode());
            }
        });
        employPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                employText.setText(employList.get(i).getValue());
                employText.setTag(employList.get(i).getCode());
            }
        });
        aboPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                aboText.setText(aboList.get(i).getValue());
                aboText.setTag(aboList.get(i).getCode());
            }
        });
        rhPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                rhText.setText(rhList.get(i).getValue());
                rhText.setTag(rhList.get(i).getCode());
            }
        });
    }

    /**
     * Finds the basic-info views and builds their pickers. The one DatePickerDialog created here
     * is shared by the birthday row, the six history date fields and the past-history group, and
     * onClick sets its target view before each show.
     */
    private void initBasicInfoViews() {
        basicInfoScroll = (ScrollView) findViewById(R.id.sv_basic_info);
        LinearLayout genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
        LinearLayout birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        nationLayout = (LinearLayout) findViewById(R.id.ll_nation);
        educationLayout = (LinearLayout) findViewById(R.id.ll_education);
        marriageLayout = (LinearLayout) findViewById(R.id.ll_marriage);
        professionLayout = (LinearLayout) findViewById(R.id.ll_profession);
        employLayout = (LinearLayout) findViewById(R.id.ll_employ_situation);
        aboBtypeLayout = (LinearLayout) findViewById(R.id.ll_abo_btype);
        rhLayout = (LinearLayout) findViewById(R.id.ll_rh_btype);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_id_card);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        nationText = (TextView) findViewById(R.id.tv_nation);
        educationText = (TextView) findViewById(R.id.tv_education);
        marriageText = (TextView) findViewById(R.id.tv_marriage);
        professionText = (TextView) findViewById(R.id.tv_profession);
        employText = (TextView) findViewById(R.id.tv_employ_situation);
        aboText = (TextView) findViewById(R.id.tv_abo_btype);
        rhText = (TextView) findViewById(R.id.tv_rh_btype);
        nextBasicBtn = (Button) findViewById(R.id.btn_next_basic_info);
        professionStar = (RedStarTextView) findViewById(R.id.rt_profession);

        // Stored in the OptionPicker field. Its items are replaced with genderList in
        // initWithState.
        genderPicker = new GenderPicker(this);

        // Dates can be picked from 1900 up to the current calendar year, read once when the page
        // is built.
        datePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY,
                1900, Calendar.getInstance().get(Calendar.YEAR));

        nationPicker = new OptionPicker<>(this);
        nationPicker.setTitleText("");

        educationPicker = new OptionPicker<>(this);
        educationPicker.setTitleText("");

        marriagePicker = new OptionPicker<>(this);
        marriagePicker.setTitleText("");

        professionPicker = new OptionPicker<>(this);
        professionPicker.setTitleText("");

        employPicker = new OptionPicker<>(this);
        employPicker.setTitleText("");

        aboPicker = new OptionPicker<>(this);
        aboPicker.setTitleText("");

        rhPicker = new OptionPicker<>(this);
        rhPicker.setTitleText("");
    }

    /**
     * Restores the basic-info page. Each label is looked up by dictionary id and saved code, and
     * the raw code goes into the tag. idCard is reset from the archive so saveBasicInfo writes
     * back the same number.
     */
    private void fillBasicInfo() {
        nameEdit.setText(personInfo.getName());
        idCardEdit.setText(MiscUtils.maskIdCard(personInfo.getPersoncardNo()));
        idCard = personInfo.getPersoncardNo();
        genderText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.sexDictId,
                personInfo.getGender()));
        genderText.setTag(personInfo.getGender());
        // A null birth leaves the birthday text and tag empty.
        if (personInfo.getBirth() != null) {
            birthdayText.setText(dateFormat.format(personInfo.getBirth()));
            birthdayText.setTag(personInfo.getBirth());
        }
        nationText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.insuranceDictId,
                personInfo.getNation()));
        nationText.setTag(personInfo.getNation());
        educationText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.diseaseDictId,
                personInfo.getEducation()));
        educationText.setTag(personInfo.getEducation());
        marriageText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.educationDictId,
                personInfo.getMarriage()));
        marriageText.setTag(personInfo.getMarriage());
        professionText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.visitTypeDictId,
                personInfo.getProfession()));
        professionText.setTag(personInfo.getProfession());
        employText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.maritalDictId,
                personInfo.getEmploySituation()));
        employText.setTag(personInfo.getEmploySituation());
        aboText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.patientStatusDictId,
                personInfo.getAboBtype()));
        aboText.setTag(personInfo.getAboBtype());
        rhText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.regionDictId,
                personInfo.getRhBtype()));
        rhText.setTag(personInfo.getRhBtype());

        // Marks profession as required when the saved employment code equals
        // DictionaryManager.statusCode, which matches the rule in validateBasicInfo. The star is
        // only set here.
        if (DictionaryManager.statusCode.equals(personInfo.getEmploySituation())) {
            professionStar.setFlag(true);
        }
    }

    /**
     * Copies the page's tags and name into personInfo before validation, because validateBasicInfo
     * reads personInfo and not the views. The casts rely on each tag being a String, or a Date for
     * the birthday, or null.
     */
    private void saveBasicInfo() {
        personInfo.setName(nameEdit.getText().toString());
        personInfo.setPersoncardNo(idCard);
        personInfo.setGender((String) genderText.getTag());
        personInfo.setBirth((Date) birthdayText.getTag());
        personInfo.setNation((String) nationText.getTag());
        personInfo.setEducation((String) educationText.getTag());
        personInfo.setMarriage((String) marriageText.getTag());
        personInfo.setProfession((String) professionText.getTag());
        personInfo.setEmploySituation((String) employText.getTag());
        personInfo.setAboBtype((String) aboText.getTag());
        personInfo.setRhBtype((String) rhText.getTag());
    }

    /**
     * Checks the rules in order and shows only the first failure. At least one of profession and
     * employment is required, and profession is also required when employment equals statusCode.
     * For example, employment statusCode with no profession gives the profession message. Gender
     * and birth are not checked.
     */
    private boolean validateBasicInfo() {
        String errorMsg;
        if (TextUtils.isEmpty(personInfo.getName())) {
            errorMsg = "请填写姓名";

        } else if (TextUtils.isEmpty(personInfo.getNation())) {
            errorMsg = "请选择民族";

        } else if (TextUtils.isEmpty(personInfo.getEducation())) {
            errorMsg = "请选择文化程度";

        } else if (TextUtils.isEmpty(personInfo.getMarriage())) {
            errorMsg = "请选择婚姻状况";

        } else if (TextUtils.isEmpty(personInfo.getProfession())
                && TextUtils.isEmpty(personInfo.getEmploySituation())) {
            errorMsg = "职业和就业情况必须选一个";

        } else if (DictionaryManager.statusCode.equals(personInfo.getEmploySituation())
                && TextUtils.isEmpty(personInfo.getProfession())) {
            errorMsg = "请选择职业";

        } else if (TextUtils.isEmpty(personInfo.getAboBtype())) {
            errorMsg = "请选择血型";

        } else if (TextUtils.isEmpty(personInfo.getRhBtype())) {
            errorMsg = "请选择RH血型";

        } else {
            return true;
        }
        showToast(errorMsg);
        return false;
    }

    /**
     * Routes the address rows, the checkbox and the navigation buttons to onClick. A picker change
     * at any level reloads the next level and clears everything below it. While the box is
     * checked, registered-address changes are copied to the current address.
     */
    private void bindAddressListeners() {
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        countyLayout.setOnClickListener(this);
        townLayout.setOnClickListener(this);
        committeeLayout.setOnClickListener(this);
        equalAddressCheck.setOnClickListener(this);
        curProvinceLayout.setOnClickListener(this);
        curCityLayout.setOnClickListener(this);
        curCountyLayout.setOnClickListener(this);
        curTownLayout.setOnClickListener(this);
        curCommitteeLayout.setOnClickListener(this);
        nextAddressBtn.setOnClickListener(this);
        lastAddressBtn.setOnClickListener(this);

        // Has no empty-list guard, unlike the lower levels. The province list is loaded once in
        // initWithState.
        provincePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                provinceText.setText(provinceList.get(i).getValue());
                provinceText.setTag(provinceList.get(i).getCode());
                // loadCityList clears the city, county, town and committee text and tags. Any code
                // from the previous province is therefore dropped.
                loadCityList(provinceList.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curProvinceText.setText(provinceList.get(i).getValue());
                    curProvinceText.setTag(provinceList.get(i).getCode());
                    // The current side gets its own reload through loadCurCityList, which clears
                    // its lower levels in the same way.
                    loadCurCityList(provinceList.get(i).getCode());
                }
            }
        });
        cityPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                // When the list is empty, get(i) would throw IndexOutOfBoundsException, so the
                // selection is ignored.
                if (cityList.size() == 0) return;

                cityText.setText(cityList.get(i).getValue());
                cityText.setTag(cityList.get(i).getCode());
                loadCountyList(cityList.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curCityText.setText(cityList.get(i).getValue());
                    curCityText.setTag(cityList.get(i).getCode());
                    loadCurCountyList(cityList.get(i).getCode());
                }
            }
        });
        countyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (countyList.size() == 0) return;

                countyText.setText(countyList.get(i).getValue());
                countyText.setTag(countyList.get(i).getCode());
                // Outside the default province, loadTownList fills townList asynchronously through
                // getLowerAreas. Until then the town row refuses to open because the list is
                // empty.
                loadTownList(countyList.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curCountyText.setText(countyList.get(i).getValue());
                    curCountyText.setTag(countyList.get(i).getCode());
                    loadCurTownList(countyList.get(i).getCode());
                }
            }
        });
        townPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (townList.size() == 0) return;

                townText.setText(townList.get(i).getValue());
                townText.setTag(townList.get(i).getCode());
                // loadCommitteeList follows the same local-or-remote choice as loadTownList, based
                // on provinceText's tag.
                loadCommitteeList(townList.get(i).getCode());
                if (equalAddressCheck.isChecked()) {
                    curTownText.setText(townList.get(i).getValue());
                    curTownText.setTag(townList.get(i).getCode());
                    loadCurCommitteeList(townList.get(i).getCode());
                }
            }
        });
        committeePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (committeeList.size() == 0) return;

                committeeText.setText(committeeList.get(i).getValue());
                committeeText.setTag(committeeList.get(i).getCode());
                if (equalAddressCheck.isChecked()) {
                    curCommitteeText.setText(committeeList.get(i).getValue());
                    curCommitteeText.setTag(committeeList.get(i).getCode());
                }
            }
        });

        // The current-address listeners change only the current side. Nothing is copied back to
        // the registered address.
        curProvincePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                curProvinceText.setText(curProvinceList.get(i).getValue());
                curProvinceText.setTag(curProvinceList.get(i).getCode());
                loadCurCityList(curProvinceList.get(i).getCode());
            }
        });
        curCityPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (curCityList.size() == 0) return;

                curCityText.setText(curCityList.get(i).getValue());
                curCityText.setTag(curCityList.get(i).getCode());
                loadCurCountyList(curCityList.get(i).getCode());
            }
        });
        curCountyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (curCountyList.size() == 0) return;

                curCountyText.setText(curCountyList.get(i).getValue());
                curCountyText.setTag(curCountyList.get(i).getCode());
                loadCurTownList(curCountyList.get(i).getCode());
            }
        });
        curTownPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (curTownList.size() == 0) return;

                curTownText.setText(curTownList.get(i).getValue());
                curTownText.setTag(curTownList.get(i).getCode());
                loadCurCommitteeList(curTownList.get(i).getCode());
            }
        });
        curCommitteePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if (curCommitteeList.size() == 0) return;

                curCommitteeText.setText(curCommitteeList.get(i).getValue());
                curCommitteeText.setTag(curCommitteeList.get(i).getCode());
            }
        });

        // Only afterTextChanged acts. While the box is checked it keeps curOtherEdit equal to the
        // registered detail address, which onClick has disabled for direct editing.
        addressOtherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (equalAddressCheck.isChecked()) {
                    curOtherEdit.setText(editable.toString());
                }
            }
        });
    }

    /**
     * Finds both address blocks and builds their ten empty pickers. Their items come later from
     * initWithState, fillAddress, the load methods and the checkbox.
     */
    private void initAddressViews() {
        addressScroll = (ScrollView) findViewById(R.id.sv_address);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_province);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        countyLayout = (LinearLayout) findViewById(R.id.ll_county);
        townLayout = (LinearLayout) findViewById(R.id.ll_town);
        committeeLayout = (LinearLayout) findViewById(R.id.ll_committee);
        curProvinceLayout = (LinearLayout) findViewById(R.id.ll_cur_province);
        curCityLayout = (LinearLayout) findViewById(R.id.ll_cur_city);
        curCountyLayout = (LinearLayout) findViewById(R.id.ll_cur_county);
        curTownLayout = (LinearLayout) findViewById(R.id.ll_cur_town);
        curCommitteeLayout = (LinearLayout) findViewById(R.id.ll_cur_committee);
        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);
        countyText = (TextView) findViewById(R.id.tv_county);
        townText = (TextView) findViewById(R.id.tv_town);
        committeeText = (TextView) findViewById(R.id.tv_committee);
        addressOtherEdit = (EditText) findViewById(R.id.et_other);
        equalAddressCheck = (CheckBox) findViewById(R.id.cb_equal_address);
        curProvinceText = (TextView) findViewById(R.id.tv_cur_province);
        curCityText = (TextView) findViewById(R.id.tv_cur_city);
        curCountyText = (TextView) findViewById(R.id.tv_cur_county);
        curTownText = (TextView) findViewById(R.id.tv_cur_town);
        curCommitteeText = (TextView) findViewById(R.id.tv_cur_committee);
        curOtherEdit = (EditText) findViewById(R.id.et_cur_other);
        nextAddressBtn = (Button) findViewById(R.id.btn_next_address);
        lastAddressBtn = (Button) findViewById(R.id.btn_last_address);

        provincePicker = new OptionPicker<>(this);
        provincePicker.setTitleText("");

        cityPicker = new OptionPicker<>(this);
        cityPicker.setTitleText("");

        countyPicker = new OptionPicker<>(this);
        countyPicker.setTitleText("");

        townPicker = new OptionPicker<>(this);
        townPicker.setTitleText("");

        committeePicker = new OptionPicker<>(this);
        committeePicker.setTitleText("");

        curProvincePicker = new OptionPicker<>(this);
        curProvincePicker.setTitleText("");

        curCityPicker = new OptionPicker<>(this);
        curCityPicker.setTitleText("");

        curCountyPicker = new OptionPicker<>(this);
        curCountyPicker.setTitleText("");

        curTownPicker = new OptionPicker<>(this);
        curTownPicker.setTitleText("");

        curCommitteePicker = new OptionPicker<>(this);
        curCommitteePicker.setTitleText("");
    }

    /**
     * Replaces the current city list with the children of the chosen province. It clears the text
     * and tag of every lower current level, so validateAddress reports a missing city until a new
     * one is picked.
     */
    private void loadCurCityList(String code) {
        curCityList = dictManager.getUnitsByUpperCode(code);
        curCityPicker.setItems((ArrayList) curCityList);
        curCityPicker.setCyclic(false);

        curCityText.setText(null);
        curCityText.setTag(null);
        curCountyText.setText(null);
        curCountyText.setTag(null);
        curTownText.setText(null);
        curTownText.setTag(null);
        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Same as loadCurCityList one level down: it reloads counties and clears the current county,
     * town and committee.
     */
    private void loadCurCountyList(String code) {
        curCountyList = dictManager.getUnitsByUpperCode(code);
        curCountyPicker.setItems((ArrayList) curCountyList);
        curCountyPicker.setCyclic(false);

        curCountyText.setText(null);
        curCountyText.setTag(null);
        curTownText.setText(null);
        curTownText.setTag(null);
        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Towns come from the local dictionary only under DictionaryManager.provinceCode. Elsewhere
     * they come from getLowerAreas. The list is replaced by an empty one first, so the picker
     * shows nothing until results arrive, and the row click refuses to open an empty list. A list
     * that shared the old instance, such as townList after the box was checked, keeps its items.
     */
    private void loadCurTownList(String code) {
        // The tag is an Object, and equals on the String constant matches only a String tag with
        // the same code.
        if (DictionaryManager.provinceCode.equals(curProvinceText.getTag())) {
            curTownList = dictManager.getUnitsByUpperCode(code);
            curTownPicker.setItems((ArrayList) curTownList);
            curTownPicker.setCyclic(false);
        } else {
            curTownList = new ArrayList<>();
            curTownPicker.setItems((ArrayList) curTownList);
            curTownPicker.setCyclic(false);

            // With equal addresses the list is shared from the registered address
            if (!equalAddressCheck.isChecked()) {
                // The callback reads the curTownList field when the response arrives, not when the
                // request was sent. Items are appended to whatever list the field holds at that
                // moment, and then the picker is refreshed.
                archiveService.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                    @Override
                    public void onListLoaded(List<DicAreaItem> dateList) {
                        super.onListLoaded(dateList);
                        if (dateList != null) {
                            for (DicAreaItem area : dateList) {
                                curTownList.add(new SimpleCodeValueItem(area.getCode(),
                                        area.getExplainMemo()));
                            }
                            curTownPicker.setItems((ArrayList) curTownList);
                            curTownPicker.setCyclic(false);
                        }
                    }

                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }
                });
            }
        }

        // The current town and committee selections are cleared at once, without waiting for the
        // remote list.
        curTownText.setText(null);
        curTownText.setTag(null);
        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Picks committees for the current address from the dictionary in the default province, or
     * from getLowerAreas elsewhere. Unlike loadCurTownList, the list is emptied in place with
     * clear(). After the box was clicked, that can also empty committeeList, because the two
     * fields can hold the same instance.
     */
    private void loadCurCommitteeList(String code) {
        if (DictionaryManager.provinceCode.equals(curProvinceText.getTag())) {
            curCommitteeList = dictManager.getUnitsByUpperCode(code);
            curCommitteePicker.setItems((ArrayList) curCommitteeList);
            curCommitteePicker.setCyclic(false);
        } else {
            curCommitteeList.clear();
            curCommitteePicker.setItems((ArrayList) curCommitteeList);
            curCommitteePicker.setCyclic(false);

            // While the box is checked the request is skipped. The registered side's
            // loadCommitteeList callback points curCommitteeList at committeeList instead.
            if (!equalAddressCheck.isChecked()) {
                archiveService.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                    @Override
                    public void onListLoaded(List<DicAreaItem> dateList) {
                        super.onListLoaded(dateList);
                        if (dateList != null) {
                            for (DicAreaItem area : dateList) {
                                curCommitteeList.add(new SimpleCodeValueItem(area.getCode(),
                                        area.getExplainMemo()));
                            }
                            curCommitteePicker.setItems((ArrayList) curCommitteeList);
                            curCommitteePicker.setCyclic(false);
                        }
                    }

                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }
                });
            }
        }

        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Always loaded synchronously from the dictionary, whatever the province. Only the town and
     * committee levels ever use getLowerAreas.
     */
    private void loadCityList(String code) {
        cityList = dictManager.getUnitsByUpperCode(code);
        cityPicker.setItems((ArrayList) cityList);
        cityPicker.setCyclic(false);

        cityText.setText(null);
        cityText.setTag(null);
        countyText.setText(null);
        countyText.setTag(null);
        townText.setText(null);
        townText.setTag(null);
        committeeText.setText(null);
        committeeText.setTag(null);
    }

    /**
     * Reloads counties for the chosen city and clears the registered county, town and committee.
     */
    private void loadCountyList(String code) {
        countyList = dictManager.getUnitsByUpperCode(code);
        countyPicker.setItems((ArrayList) countyList);
        countyPicker.setCyclic(false);

        countyText.setText(null);
        countyText.setTag(null);
        townText.setText(null);
        townText.setTag(null);
        committeeText.setText(null);
        committeeText.setTag(null);
    }

    /**
     * In the default province, towns come synchronously from the dictionary. Elsewhere the list is
     * cleared in place and then filled from getLowerAreas. Because clear() keeps the instance, a
     * curTownList that shares it is emptied too.
     */
    private void loadTownList(String code) {
        if (DictionaryManager.provinceCode.equals(provinceText.getTag())) {
            townList = dictManager.getUnitsByUpperCode(code);
            townPicker.setItems((ArrayList) townList);
            townPicker.setCyclic(false);
        } else {
            townList.clear();
            townPicker.setItems((ArrayList) townList);
            townPicker.setCyclic(false);
            archiveService.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                @Override
                public void onListLoaded(List<DicAreaItem> dateList) {
                    super.onListLoaded(dateList);
                    if (dateList != null) {
                        for (DicAreaItem area : dateList) {
                            townList.add(new SimpleCodeValueItem(area.getCode(), area.getExplainMemo()));
                        }
                        townPicker.setItems((ArrayList) townList);
                        townPicker.setCyclic(false);

                        // With the box checked, the current side is pointed at the same registered
                        // town list and its picker refreshed. loadCurTownList skips its own
                        // request in that case.
                        if (equalAddressCheck.isChecked()) {
                            curTownList = townList;
                            curTownPicker.setItems((ArrayList) curTownList);
                            curTownPicker.setCyclic(false);
                        }
                    }
                }

                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }
            });
        }

        townText.setText(null);
        townText.setTag(null);
        committeeText.setText(null);
        committeeText.setTag(null);
    }

    /**
     * Mirrors loadTownList for the committee level. The local-or-remote choice depends on
     * provinceText's tag, and the list is cleared in place before the request.
     */
    private void loadCommitteeList(String code) {
        if (DictionaryManager.provinceCode.equals(provinceText.getTag())) {
            committeeList = dictManager.getUnitsByUpperCode(code);
            committeePicker.setItems((ArrayList) committeeList);
            committeePicker.setCyclic(false);
        } else {
            committeeList.clear();
            committeePicker.setItems((ArrayList) committeeList);
            committeePicker.setCyclic(false);

            archiveService.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                @Override
                public void onListLoaded(List<DicAreaItem> dateList) {
                    super.onListLoaded(dateList);
                    if (dateList != null) {
                        for (DicAreaItem area : dateList) {
                            committeeList.add(new SimpleCodeValueItem(area.getCode(),
                                    area.getExplainMemo()));
                        }
                        committeePicker.setItems((ArrayList) committeeList);
                        committeePicker.setCyclic(false);

                        // Shares the freshly filled committee list with the current side while the
                        // box is checked.
                        if (equalAddressCheck.isChecked()) {
                            curCommitteeList = committeeList;
                            curCommitteePicker.setItems((ArrayList) curCommitteeList);
                            curCommitteePicker.setCyclic(false);
                        }
                    }
                }

                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }
            });
        }

        committeeText.setText(null);
        committeeText.setTag(null);
    }

    /**
     * Restores both addresses from personInfo. In the default province, labels and lists come
     * synchronously from the dictionary. Elsewhere the town and committee tags are set at once,
     * while their labels appear only when getLowerAreas returns a matching code. The saved code
     * therefore survives even if that request fails.
     */
    private void fillAddress() {
        // setChecked does not fire the box's click listener. The current lists are not shared and
        // curOtherEdit stays enabled, but the current-address rows ignore clicks while the box is
        // checked.
        if (permanentFlag.equals(personInfo.getIspermamentAddress())) {
            equalAddressCheck.setChecked(true);
        } else {
            equalAddressCheck.setChecked(false);
        }

        provinceText.setText(dictManager.getDictNameByCode(personInfo.getPaddressProvince()));
        provinceText.setTag(personInfo.getPaddressProvince());

        // An empty province skips loading cities. The same guard is applied at each lower level.
        if (!TextUtils.isEmpty(personInfo.getPaddressProvince())) {
            cityList = dictManager.getUnitsByUpperCode(personInfo.getPaddressProvince());
            cityPicker.setItems((ArrayList) cityList);
            cityPicker.setCyclic(false);
        }
        cityText.setText(dictManager.getDictNameByCode(personInfo.getPaddressCity()));
        cityText.setTag(personInfo.getPaddressCity());

        if (!TextUtils.isEmpty(personInfo.getPaddressCity())) {
            countyList = dictManager.getUnitsByUpperCode(personInfo.getPaddressCity());
            countyPicker.setItems((ArrayList) countyList);
            countyPicker.setCyclic(false);
        }
        countyText.setText(dictManager.getDictNameByCode(personInfo.getPaddressCounty()));
        countyText.setTag(personInfo.getPaddressCounty());

        if (!TextUtils.isEmpty(personInfo.getPaddressCounty())) {
            if (DictionaryManager.provinceCode.equals(personInfo.getPaddressProvince())) {
                townList = dictManager.getUnitsByUpperCode(personInfo.getPaddressCounty());
                townPicker.setItems((ArrayList) townList);
                townPicker.setCyclic(false);
            } else {
                archiveService.getLowerAreas(personInfo.getPaddressCounty(), new ToastCallback<DicAreaItem>() {
                    @Override
                    public void onListLoaded(List<DicAreaItem> dateList) {
                        super.onListLoaded(dateList);
                        if (dateList != null) {
                            // townList is cleared only when the response arrives, then rebuilt
                            // from it in server order.
                            townList.clear();

                            for (DicAreaItem area : dateList) {
                                // The label is set from the entry whose code equals the saved town
                                // code. With saved code X and entries A, X, B, the label becomes
                                // X's memo while all three entries fill the picker.
                                if (!TextUtils.isEmpty(personInfo.getPaddressTown())
                                        && personInfo.getPaddressTown().equals(area.getCode())) {
                                    townText.setText(area.getExplainMemo());
                                }
                                townList.add(new SimpleCodeValueItem(area.getCode(),
                                        area.getExplainMemo()));
                            }

                            townPicker.setItems((ArrayList) townList);
                            townPicker.setCyclic(false);
                        }
                    }

                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }
                });
            }
        }

        // Outside the default province the label is filled by the callback above. The tag is still
        // set right away so that saving keeps the code.
        if (DictionaryManager.provinceCode.equals(personInfo.getPaddressProvince())) {
            townText.setText(dictManager.getDictNameByCode(personInfo.getPaddressTown()));
        }
        townText.setTag(personInfo.getPaddressTown());

        if (!TextUtils.isEmpty(personInfo.getPaddressTown())) {
            if (DictionaryManager.provinceCode.equals(personInfo.getPaddressProvince())) {
                committeeList = dictManager.getUnitsByUpperCode(personInfo.getPaddressTown());
                committeePicker.setItems((ArrayList) committeeList);
                committeePicker.setCyclic(false);
            } else {
                archiveService.getLowerAreas(personInfo.getPaddressTown(), new ToastCallback<DicAreaItem>() {
                    @Override
                    public void onListLoaded(List<DicAreaItem> dateList) {
                        super.onListLoaded(dateList);
                        if (dateList != null) {
                            committeeList.clear();

                            for (DicAreaItem area : dateList) {
                                if (!TextUtils.isEmpty(personInfo.getPaddressCommittee())
                                        && personInfo.getPaddressCommittee().equals(area.getCode())) {
                                    committeeText.setText(area.getExplainMemo());
                                }
                                committeeList.add(new SimpleCodeValueItem(area.getCode(),
                                        area.getExplainMemo()));
                            }

                            committeePicker.setItems((ArrayList) committeeList);
                            committeePicker.setCyclic(false);
                        }
                    }

                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }
                });
            }
        }

        if (DictionaryManager.provinceCode.equals(personInfo.getPaddressProvince())) {
            committeeText.setText(dictManager.getDictNameByCode(personInfo.getPaddressCommittee()));
        }
        committeeText.setTag(personInfo.getPaddressCommittee());
        addressOtherEdit.setText(personInfo.getPaddressOther());

        // Only addresses marked "1" are applied. If several are marked, each overwrites the
        // current fields in turn and the last one is what shows.
        if (personInfo.getAddresses() != null) {
            for(PersonAddress address: personInfo.getAddresses()) {
                if ("1".equals(address.getIscurrentuse())) {
                    curProvinceText.setText(dictManager.getDictNameByCode(address.getProvince()));
                    curProvinceText.setTag(address.getProvince());

                    if (!TextUtils.isEmpty(address.getProvince())) {
                        curCityList = dictManager.getUnitsByUpperCode(address.getProvince());
                        curCityPicker.setItems((ArrayList) curCityList);
                        curCityPicker.setCyclic(false);
                    }
                    curCityText.setText(dictManager.getDictNameByCode(address.getCity()));
                    curCityText.setTag(address.getCity());

                    if (!TextUtils.isEmpty(address.getCity())) {
                        curCountyList = dictManager.getUnitsByUpperCode(address.getCity());
                        curCountyPicker.setItems((ArrayList) curCountyList);
                        curCountyPicker.setCyclic(false);
                    }
                    curCountyText.setText(dictManager.getDictNameByCode(address.getCounty()));
                    curCountyText.setTag(address.getCounty());

                    if (!TextUtils.isEmpty(address.getCounty())) {
                        if (DictionaryManager.provinceCode.equals(address.getProvince())) {
                            curTownList = dictManager.getUnitsByUpperCode(address.getCounty());
                            curTownPicker.setItems((ArrayList) curTownList);
                            curTownPicker.setCyclic(false);
                        } else {
                            // Copied into a final local so the callback can still match the saved
                            // town after the loop has moved on.
                            final String townCode = address.getTown();
                            archiveService.getLowerAreas(address.getCounty(), new ToastCallback<DicAreaItem>() {
                                @Override
                                public void onListLoaded(List<DicAreaItem> dateList) {
                                    super.onListLoaded(dateList);
                                    if (dateList != null) {
                                        curTownList.clear();

                                        for (DicAreaItem area : dateList) {
                                            if (!TextUtils.isEmpty(townCode)
                                                    && townCode.equals(area.getCode())) {
                                                curTownText.setText(area.getExplainMemo());
                                            }
                                            curTownList.add(new SimpleCodeValueItem(area.getCode(),
                                                    area.getExplainMemo()));
                                        }

                                        curTownPicker.setItems((ArrayList) curTownList);
                                        curTownPicker.setCyclic(false);
                                    }
                                }

                                @Override
                                public boolean showsSuccessMessage() {
                                    return false;
                                }
                            });
                        }
                    }

                    if (DictionaryManager.provinceCode.equals(address.getProvince())) {
                        curTownText.setText(dictManager.getDictNameByCode(address.getTown()));
                    }
                    curTownText.setTag(address.getTown());

                    if (!TextUtils.isEmpty(address.getTown())) {
                        if (DictionaryManager.provinceCode.equals(address.getProvince())) {
                            curCommitteeList = dictManager.getUnitsByUpperCode(address.getTown());
                            curCommitteePicker.setItems((ArrayList) curCommitteeList);
                            curCommitteePicker.setCyclic(false);
                        } else {
                            // Same pattern for the committee: the saved code is matched against
                            // the remote list to set the label.
                            final String committeeCode = address.getCommittee();
                            archiveService.getLowerAreas(address.getTown(), new ToastCallback<DicAreaItem>() {
                                @Override
                                public void onListLoaded(List<DicAreaItem> dateList) {
                                    super.onListLoaded(dateList);
                                    if (dateList != null) {
                                        curCommitteeList.clear();

                                        for (DicAreaItem area : dateList) {
                                            if (!TextUtils.isEmpty(committeeCode)
                                                    && committeeCode.equals(area.getCode())) {
                                                curCommitteeText.setText(area.getExplainMemo());
                                            }
                                            curCommitteeList.add(new SimpleCodeValueItem(area.getCode(),
                                                    area.getExplainMemo()));
                                        }

                                        curCommitteePicker.setItems((ArrayList) curCommitteeList);
                                        curCommitteePicker.setCyclic(false);
                                    }
                                }

                                @Override
                                public boolean showsSuccessMessage() {
                                    return false;
                                }
                            });
                        }
                    }

                    if (DictionaryManager.provinceCode.equals(address.getProvince())) {
                        curCommitteeText.setText(dictManager.getDictNameByCode(address.getCommittee()));
                    }
                    curCommitteeText.setTag(address.getCommittee());
                    curOtherEdit.setText(address.getOther());
                }
            }
        }
    }

    /**
     * Writes the registered address into personInfo's own fields. It replaces the address list
     * with a single current address marked "1", so any other saved addresses are dropped. Unpicked
     * levels are stored as null tags.
     */
    private void saveAddress() {
        personInfo.setIspermamentAddress(equalAddressCheck.isChecked() ? permanentFlag : notPermanentFlag);
        personInfo.setPaddressProvince((String) provinceText.getTag());
        personInfo.setPaddressCity((String) cityText.getTag());
        personInfo.setPaddressCounty((String) countyText.getTag());
        personInfo.setPaddressTown((String) townText.getTag());
        personInfo.setPaddressCommittee((String) committeeText.getTag());
        personInfo.setPaddressOther(addressOtherEdit.getText().toString());

        List<PersonAddress> addresses = new ArrayList<>();
        PersonAddress address = new PersonAddress();
        address.setProvince((String) curProvinceText.getTag());
        address.setCity((String) curCityText.getTag());
        address.setCounty((String) curCountyText.getTag());
        address.setTown((String) curTownText.getTag());
        address.setCommittee((String) curCommitteeText.getTag());
        address.setOther(curOtherEdit.getText().toString());
        address.setIscurrentuse("1");
        addresses.add(address);
        personInfo.setAddresses(addresses);
    }

    /**
     * Checks the registered address first, then the current one, and shows the first failure. The
     * province and committee are not required. A detail address that MiscUtils.isNumeric accepts,
     * such as "123", is rejected with its own toast on either side.
     */
    private boolean validateAddress() {
        String errorMsg;
        if (TextUtils.isEmpty(personInfo.getPaddressCity())) {
            errorMsg = "请选择户籍地的市(地区/州)";
        } else if (TextUtils.isEmpty(personInfo.getPaddressCounty())) {
            errorMsg = "请选择户籍地的县(区)";
        } else if (TextUtils.isEmpty(personInfo.getPaddressTown())) {
            errorMsg = "请选择户籍地的街道(镇)";
        } else if (TextUtils.isEmpty(personInfo.getPaddressOther())) {
            errorMsg = "请填写户籍地的详细地址";
        } else if (MiscUtils.isNumeric(personInfo.getPaddressOther())) {
            showToast("详细地址不要填写纯数字");
            return false;

        } else if (TextUtils.isEmpty((String) curCityText.getTag())) {
            errorMsg = "请选择居住地的市(地区/州)";
        } else if (TextUtils.isEmpty((String) curCountyText.getTag())) {
            errorMsg = "请选择居住地的县(区)";
        } else if (TextUtils.isEmpty((String) curTownText.getTag())) {
            errorMsg = "请选择居住地的街道(镇)";
        } else if (TextUtils.isEmpty(curOtherEdit.getText().toString())) {
            errorMsg = "请填写居住地的详细地址";
        } else {
            if (MiscUtils.isNumeric(curOtherEdit.getText().toString())) {
                showToast("详细地址不要填写纯数字");
                return false;
            }
            return true;
        }
        showToast(errorMsg);
        return false;
    }

    /**
     * Both allergy-page buttons are handled in onClick.
     */
    private void bindAllergyButtons() {
        nextAllergyBtn.setOnClickListener(this);
        lastAllergyBtn.setOnClickListener(this);
    }

    /**
     * Finds the allergy views and sets up two groups. The flag group starts at no and shows or
     * hides the allergy list and its star. The source group shows the free-text box only while the
     * last item, taken as "other", is checked.
     */
    private void initAllergyViews() {
        allergyScroll = (ScrollView) findViewById(R.id.sv_allergy);
        allergyFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_allergy_flag);
        allergyLayout = (LinearLayout) findViewById(R.id.ll_Allergy);
        allergyGroup = (CodeValueRadioGroup) findViewById(R.id.rg_allergy);
        allergyOtherEdit = (EditText) findViewById(R.id.et_allergy_other);
        nextAllergyBtn = (Button) findViewById(R.id.btn_next_allergy);
        drugStar = (RedStarTextView) findViewById(R.id.rt_drug);
        lastAllergyBtn = (Button) findViewById(R.id.btn_last_allergy);

        allergyFlagGroup.setItems(codeItems);
        allergyFlagGroup.checkItem(noFlag);
        allergyFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                if (isChecked && yesFlag.equals(code)) {
                    allergyLayout.setVisibility(View.VISIBLE);
                    drugStar.setFlag(true);
                } else if (isChecked && noFlag.equals(code)) {
                    allergyLayout.setVisibility(View.GONE);
                    drugStar.setFlag(false);
                }
            }
        });

        // The last option is "other" and needs a free-text explanation
        List<SimpleCodeValueItem> allergyItems = dictManager.getSourceOptions();
        // With an empty list allergyOtherCode stays empty and no source counts as "other".
        if (allergyItems.size() > 0) {
            allergyOtherCode = allergyItems.get(allergyItems.size() - 1).getCode();
        }
        allergyGroup.setItems(allergyItems);
        allergyGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                // Reacts to both check and uncheck of the "other" code, so unchecking it hides the
                // text box again.
                if (allergyOtherCode.equals(code)) {
                    allergyOtherEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Any saved allergy switches the flag to yes. The list and star are shown explicitly, and
     * every saved source is re-checked, with its text restored when it is the "other" code.
     */
    private void fillAllergies() {
        if (personInfo.getAllergies() != null && personInfo.getAllergies().size() > 0) {
            allergyFlagGroup.checkItem(yesFlag);
            drugStar.setFlag(true);
            allergyLayout.setVisibility(View.VISIBLE);
            for (PersonAllergy allergy: personInfo.getAllergies()) {
                allergyGroup.checkItem(allergy.getAllergySource());
                if (allergyOtherCode.equals(allergy.getAllergySource())) {
                    allergyOtherEdit.setText(allergy.getAllergyOther());
                    allergyOtherEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * With yes, builds one PersonAllergy per checked source; the other text is only read for the
     * "other" code. With no, allergies become null, so any sources still checked in the hidden
     * list are not saved.
     */
    private void saveAllergies() {
        if (yesFlag.equals(allergyFlagGroup.getCheckedCode())) {
            List<PersonAllergy> allergies = new ArrayList<>();
            List<String> allergySources = allergyGroup.getCheckedCodes();
            for(String source: allergySources) {
                PersonAllergy allergy = new PersonAllergy();
                allergy.setAllergySource(source);
                if (allergyOtherCode.equals(source)) {
                    allergy.setAllergyOther(allergyOtherEdit.getText().toString());
                }
                allergies.add(allergy);
            }
            personInfo.setAllergies(allergies);

        } else {
            personInfo.setAllergies(null);
        }
    }

    /**
     * Only checked when the flag is yes. It needs at least one source, and the "other" source
     * needs text. With no, the page always passes.
     */
    private boolean validateAllergies() {
        if (yesFlag.equals(allergyFlagGroup.getCheckedCode())) {
            String errorMsg;
            if (personInfo.getAllergies() != null && personInfo.getAllergies().size() != 0) {
                for (PersonAllergy allergy: personInfo.getAllergies()) {
                    if (allergyOtherCode.equals(allergy.getAllergySource())
                            && TextUtils.isEmpty(allergy.getAllergyOther())) {
                        errorMsg = "请填写其他";
                        showToast(errorMsg);
                        return false;
                    }
                }
            } else {
                errorMsg = "请填写药物过敏史";
                showToast(errorMsg);
                return false;
            }
        }
        return true;
    }

    private void bindRiskFactorButtons() {
        riskFactorNextBtn.setOnClickListener(this);
        riskFactorLastBtn.setOnClickListener(this);
    }

    /**
     * Finds the risk-factor views. Both the none and other codes come from the dictionary list's
     * first and last items.
     */
    private void initRiskFactorViews() {
        riskFactorScroll = (ScrollView) findViewById(R.id.sv_riskfactors);
        riskFactorGroup = (CodeValueRadioGroup) findViewById(R.id.rg_riskfactors);
        riskFactorOtherEdit = (EditText) findViewById(R.id.et_riskfactors_other);
        riskFactorNextBtn = (Button) findViewById(R.id.btn_next_riskfactors);
        riskFactorLastBtn = (Button) findViewById(R.id.btn_last_riskfactors);

        // The first option means "none", the last one "other"
        List<SimpleCodeValueItem> riskFactorItems = dictManager.getOccupationOptions();
        if (riskFactorItems.size() > 0) {
            riskFactorNoneCode = riskFactorItems.get(0).getCode();
            riskFactorOtherCode = riskFactorItems.get(riskFactorItems.size() - 1).getCode();
        }

        riskFactorGroup.setItems(riskFactorItems);
        riskFactorGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                // Keeps "none" exclusive. Checking none clears all others and hides the other
                // text, and checking any other code unchecks none. For example, with none checked,
                // checking code X leaves only X checked.
                if (isChecked) {
                    if (riskFactorNoneCode.equals(code)) {
                        riskFactorGroup.clearChecked();
                        riskFactorGroup.setItemChecked(riskFactorNoneCode, true);
                        riskFactorOtherEdit.setVisibility(View.GONE);
                    } else {
                        riskFactorGroup.setItemChecked(riskFactorNoneCode, false);
                    }
                }
                if (riskFactorOtherCode.equals(code)) {
                    if (isChecked)  {
                        riskFactorOtherEdit.setVisibility(View.VISIBLE);
                    } else {
                        riskFactorOtherEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * This page has no flag group. Every checked code becomes an exposure, with text only for the
     * "other" code, and an empty selection gives an empty list.
     */
    private void saveExposures() {
        List<PersonExposure> exposures = new ArrayList<PersonExposure>();
        List<String> riskList = riskFactorGroup.getCheckedCodes();
        for (String riskcode: riskList) {
            PersonExposure exposure = new PersonExposure();
            exposure.setExposureType(riskcode);
            if (riskFactorOtherCode.equals(riskcode)) {
                exposure.setExposureOther(riskFactorOtherEdit.getText().toString());
            }
            exposures.add(exposure);
        }
        personInfo.setExposures(exposures);
    }

    /**
     * An empty exposure list fails, so at least one option, possibly "none", must be checked. The
     * "other" option needs text.
     */
    private boolean validateExposures() {
        String errorMsg;
        if (personInfo.getExposures() != null && personInfo.getExposures().size() != 0) {
            for (PersonExposure exposure: personInfo.getExposures()) {
                if (riskFactorOtherCode.equals(exposure.getExposureType())
                        && TextUtils.isEmpty(exposure.getExposureOther())) {
                    errorMsg = "请填写其他";
                    showToast(errorMsg);
                    return false;
                }
            }
        } else {
            errorMsg = "请选择环境危险因素暴露类别";
            showToast(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Re-checks each saved exposure type and restores the "other" text. The "none" preset from
     * initWithState is not applied on this path.
     */
    private void fillExposures() {
        if (personInfo.getExposures() != null && personInfo.getExposures().size() > 0) {
            for (PersonExposure exposure: personInfo.getExposures()) {
                riskFactorGroup.checkItem(exposure.getExposureType());
                if (riskFactorOtherCode.equals(exposure.getExposureType())) {
                    riskFactorOtherEdit.setText(exposure.getExposureOther());
                    riskFactorOtherEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void bindPastHistoryButtons() {
        nextPasthistoryBtn.setOnClickListener(this);
        lastPasthistoryBtn.setOnClickListener(this);
    }

    /**
     * Finds the past-history views. The flag group starts at no, and the disease group carries a
     * date per checked item, chosen through the shared datePicker.
     */
    private void initPastHistoryViews() {
        pasthistoryScroll = (ScrollView) findViewById(R.id.sv_pasthistory);
        pasthistoryFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_pasthistory_flag);
        pasthistoryLayout = (LinearLayout) findViewById(R.id.ll_pasthistory);
        pasthistoryGroup = (CodeValueDateRadioGroup) findViewById(R.id.rg_pasthistory);
        pasthistoryOtherEdit = (EditText) findViewById(R.id.et_pasthistory_other);
        nextPasthistoryBtn = (Button) findViewById(R.id.btn_next_pasthistory);
        pasthistoryStar = (RedStarTextView) findViewById(R.id.rt_dis);
        lastPasthistoryBtn = (Button) findViewById(R.id.btn_last_pasthistory);

        pasthistoryFlagGroup.setItems(codeItems);
        pasthistoryFlagGroup.checkItem(noFlag);
        pasthistoryFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                if (isChecked && yesFlag.equals(code)) {
                    pasthistoryLayout.setVisibility(View.VISIBLE);
                    pasthistoryStar.setFlag(true);
                } else if (isChecked && noFlag.equals(code)) {
                    pasthistoryLayout.setVisibility(View.GONE);
                    pasthistoryStar.setFlag(false);
                }
            }
        });

        // The "other" disease code is diseaseList's last item, the same rule
        // initFamilyHistoryViews uses for familyOtherCode.
        if (diseaseList.size() > 0) {
            pasthistoryOtherCode = diseaseList.get(diseaseList.size() - 1).getCode();
        }

        pasthistoryGroup.setItems(diseaseList);
        pasthistoryGroup.setTimePicker(datePicker);
        pasthistoryGroup.setOnCheckedChangeListener(new CodeValueDateRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueDateRadioGroup cvdRadioGroup, String code, boolean isChecked) {
                if (pasthistoryOtherCode.equals(code)) {
                    pasthistoryOtherEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void fillPastHistory() {
        // A single "no disease" entry counts as no past history
        if (personInfo.getPasthistories() != null && personInfo.getPasthistories().size() > 0
                && !(personInfo.getPasthistories().size() == 1
                && DictionaryManager.serviceTypeCode.equals(personInfo.getPasthistories().get(0).getDiseaseCode()))) {
            // For example, a saved list holding only serviceTypeCode keeps the flag at no. Any
            // other non-empty list switches to yes and re-checks every entry with its confirm
            // date.
            pasthistoryFlagGroup.checkItem(yesFlag);
            pasthistoryStar.setFlag(true);
            pasthistoryLayout.setVisibility(View.VISIBLE);
            for (PersonPasthistory pasthistory: personInfo.getPasthistories()) {
                pasthistoryGroup.checkItem(pasthistory.getDiseaseCode(), pasthistory.getConfirmDate());
                if (pasthistoryOtherCode.equals(pasthistory.getDiseaseCode())) {
                    pasthistoryOtherEdit.setText(pasthistory.getDiseaseExplain());
                    pasthistoryOtherEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * With yes, one entry is stored per checked disease, carrying its date and, for "other", the
     * text. With no, a single entry with serviceTypeCode is stored, which fillPastHistory
     * recognises as no history.
     */
    private void savePastHistory() {
        List<PersonPasthistory> pasthistories;
        if (yesFlag.equals(pasthistoryFlagGroup.getCheckedCode())) {
            pasthistories = new ArrayList<>();
            List<DateItem> checkedDiseases = pasthistoryGroup.getCheckedCodeDates();
            for (DateItem dateItem: checkedDiseases) {
                PersonPasthistory pasthistory = new PersonPasthistory();
                pasthistory.setDiseaseCode(dateItem.getCode());
                pasthistory.setConfirmDate(dateItem.getDate());
                if (pasthistoryOtherCode.equals(dateItem.getCode())) {
                    pasthistory.setDiseaseExplain(pasthistoryOtherEdit.getText().toString());
                }
                pasthistories.add(pasthistory);
            }
        } else {
            pasthistories = new ArrayList<>();
            PersonPasthistory pasthistory = new PersonPasthistory();
            pasthistory.setDiseaseCode(DictionaryManager.serviceTypeCode);
            pasthistories.add(pasthistory);
        }
        personInfo.setPasthistories(pasthistories);
    }

    /**
     * Only checked when the flag is yes. serviceTypeCode entries are skipped, every other entry
     * needs a confirm date, and "other" needs text. For example, a disease checked without a date
     * gives the time message.
     */
    private boolean validatePastHistory() {
        if (yesFlag.equals(pasthistoryFlagGroup.getCheckedCode())) {
            String errorMsg;
            if (personInfo.getPasthistories() != null && personInfo.getPasthistories().size() != 0) {
                for (PersonPasthistory pasthistory: personInfo.getPasthistories()) {
                    if (DictionaryManager.serviceTypeCode.equals(pasthistory.getDiseaseCode())) continue;
                    if (pasthistory.getConfirmDate() == null) {
                        errorMsg = "请选择确诊时间";
                        showToast(errorMsg);
                        return false;
                    }
                    if (pasthistoryOtherCode.equals(pasthistory.getDiseaseCode())
                            && TextUtils.isEmpty(pasthistory.getDiseaseExplain())) {
                        errorMsg = "请填写其他";
                        showToast(errorMsg);
                        return false;
                    }
                }
            } else {
                errorMsg = "请填写疾病史";
                showToast(errorMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * The operation page has two fixed name-and-date rows, shown or hidden together by the yes/no
     * flag.
     */
    private void initOperationViews() {
        operationScroll = (ScrollView) findViewById(R.id.sv_operation);
        operationFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_operation_flag);
        operation1Layout = (LinearLayout) findViewById(R.id.ll_operation1);
        operation1NameEdit = (EditText) findViewById(R.id.et_operation1_name);
        operation1DateText = (TextView) findViewById(R.id.tv_operation1_date);
        operation2Layout = (LinearLayout) findViewById(R.id.ll_operation2);
        operation2NameEdit = (EditText) findViewById(R.id.et_operation2_name);
        operation2DateText = (TextView) findViewById(R.id.tv_operation2_date);
        nextOperationBtn = (Button) findViewById(R.id.btn_next_operation);
        surgeryStar = (RedStarTextView) findViewById(R.id.rt_sur);
        lastOperationBtn = (Button) findViewById(R.id.btn_last_operation);

        operationFlagGroup.setItems(codeItems);
        operationFlagGroup.checkItem(noFlag);
        operationFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                if (isChecked && yesFlag.equals(code)) {
                    operation1Layout.setVisibility(View.VISIBLE);
                    operation2Layout.setVisibility(View.VISIBLE);
                    surgeryStar.setFlag(true);
                } else if (isChecked && noFlag.equals(code)) {
                    operation1Layout.setVisibility(View.GONE);
                    operation2Layout.setVisibility(View.GONE);
                    surgeryStar.setFlag(false);
                }
            }
        });
    }

    private void bindOperationListeners() {
        operation1DateText.setOnClickListener(this);
        operation2DateText.setOnClickListener(this);
        nextOperationBtn.setOnClickListener(this);
        lastOperationBtn.setOnClickListener(this);
    }

    /**
     * Shows at most the first two saved operations. saveOperations rebuilds the list from the two
     * rows, so any further entries are dropped when the page is next saved.
     */
    private void fillOperations() {
        if (personInfo.getOperations() != null && personInfo.getOperations().size() > 0) {
            operationFlagGroup.checkItem(yesFlag);
            surgeryStar.setFlag(true);
            operation1Layout.setVisibility(View.VISIBLE);
            operation2Layout.setVisibility(View.VISIBLE);

            PersonOperation operation1 = personInfo.getOperations().get(0);
            if (operation1 != null) {
                operation1NameEdit.setText(operation1.getOperationHistory());
                if (operation1.getOperationDate() != null) {
                    operation1DateText.setText(dateFormat.format(operation1.getOperationDate()));
                    operation1DateText.setTag(operation1.getOperationDate());
                }
            }

            if (personInfo.getOperations().size() > 1) {
                PersonOperation operation2 = personInfo.getOperations().get(1);
                if (operation2 != null) {
                    operation2NameEdit.setText(operation2.getOperationHistory());
                    if (operation2.getOperationDate() != null) {
                        operation2DateText.setText(dateFormat.format(operation2.getOperationDate()));
                        operation2DateText.setTag(operation2.getOperationDate());
                    }
                }
            }
        }
    }

    /**
     * A row is kept when its name or date text is non-empty. The Date comes from the tag only when
     * date text exists. For example, a name with no date becomes an entry with a null date, which
     * validateOperations rejects.
     */
    private void saveOperations() {
        if (yesFlag.equals(operationFlagGroup.getCheckedCode())) {
            List<PersonOperation> operations = new ArrayList<>();
            if (!TextUtils.isEmpty(operation1NameEdit.getText().toString())
                    || !TextUtils.isEmpty(operation1DateText.getText().toString())) {
                PersonOperation operation1 = new PersonOperation();
                operation1.setOperationHistory(operation1NameEdit.getText().toString());
                if (!TextUtils.isEmpty(operation1DateText.getText().toString())) {
                    operation1.setOperationDate((Date) operation1DateText.getTag());
                }
                operations.add(operation1);
            }

            if (!TextUtils.isEmpty(operation2NameEdit.getText().toString())
                    || !TextUtils.isEmpty(operation2DateText.getText().toString())) {
                PersonOperation operation2 = new PersonOperation();
                operation2.setOperationHistory(operation2NameEdit.getText().toString());
                if (!TextUtils.isEmpty(operation2DateText.getText().toString())) {
                    operation2.setOperationDate((Date) operation2DateText.getTag());
                }
                operations.add(operation2);
            }
            personInfo.setOperations(operations);
        } else {
            personInfo.setOperations(null);
        }
    }

    /**
     * Only checked when the flag is yes. Both rows empty gives an empty list and the page message.
     * Each kept row needs both a name and a date.
     */
    private boolean validateOperations() {
        if (yesFlag.equals(operationFlagGroup.getCheckedCode())) {
            String errorMsg;
            if (personInfo.getOperations() != null && personInfo.getOperations().size() != 0) {
                for (PersonOperation operation: personInfo.getOperations()) {
                    if (TextUtils.isEmpty(operation.getOperationHistory())) {
                        errorMsg = "请填写名称";
                        showToast(errorMsg);
                        return false;
                    }
                    if (operation.getOperationDate() == null) {
                        errorMsg = "请选择时间";
                        showToast(errorMsg);
                        return false;
                    }
                }
            } else {
                errorMsg = "请填写手术史";
                showToast(errorMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * The trauma date fields open the shared datePicker through onClick.
     */
    private void bindTraumaListeners() {
        trauma1DateText.setOnClickListener(this);
        trauma2DateText.setOnClickListener(this);
        nextTraumaBtn.setOnClickListener(this);
        lastTraumaBtn.setOnClickListener(this);
    }

    /**
     * Same two-row layout and yes/no handling as the operation page.
     */
    private void initTraumaViews() {
        traumaScroll = (ScrollView) findViewById(R.id.sv_trauma);
        traumaFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_trauma_flag);
        trauma1Layout = (LinearLayout) findViewById(R.id.ll_trauma1);
        trauma1NameEdit = (EditText) findViewById(R.id.et_trauma1_name);
        trauma1DateText = (TextView) findViewById(R.id.tv_trauma1_date);
        trauma2Layout = (LinearLayout) findViewById(R.id.ll_trauma2);
        trauma2NameEdit = (EditText) findViewById(R.id.et_trauma2_name);
        trauma2DateText = (TextView) findViewById(R.id.tv_trauma2_date);
        nextTraumaBtn = (Button) findViewById(R.id.btn_next_trauma);
        traumaStar = (RedStarTextView) findViewById(R.id.rt_out);
        lastTraumaBtn = (Button) findViewById(R.id.btn_last_trauma);
        traumaFlagGroup.setItems(codeItems);
        traumaFlagGroup.checkItem(noFlag);
        traumaFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                if (isChecked && yesFlag.equals(code)) {
                    trauma1Layout.setVisibility(View.VISIBLE);
                    trauma2Layout.setVisibility(View.VISIBLE);
                    traumaStar.setFlag(true);
                } else if (isChecked && noFlag.equals(code)) {
                    trauma1Layout.setVisibility(View.GONE);
                    trauma2Layout.setVisibility(View.GONE);
                    traumaStar.setFlag(false);
                }
            }
        });
    }

    /**
     * Restores at most two traumas into the fixed rows, skipping null entries and null dates.
     */
    private void fillTraumas() {
        if (personInfo.getTraumas() != null && personInfo.getTraumas().size() > 0) {
            traumaFlagGroup.checkItem(yesFlag);
            traumaStar.setFlag(true);
            trauma1Layout.setVisibility(View.VISIBLE);
            trauma2Layout.setVisibility(View.VISIBLE);

            PersonTrauma trauma1 = personInfo.getTraumas().get(0);
            if (trauma1 != null) {
                trauma1NameEdit.setText(trauma1.getTraumaName());
                if (trauma1.getTraumaDate() != null) {
                    trauma1DateText.setText(dateFormat.format(trauma1.getTraumaDate()));
                    trauma1DateText.setTag(trauma1.getTraumaDate());
                }
            }

            if (personInfo.getTraumas().size() > 1) {
                PersonTrauma trauma2 = personInfo.getTraumas().get(1);
                if (trauma2 != null) {
                    trauma2NameEdit.setText(trauma2.getTraumaName());
                    if (trauma2.getTraumaDate() != null) {
                        trauma2DateText.setText(dateFormat.format(trauma2.getTraumaDate()));
                        trauma2DateText.setTag(trauma2.getTraumaDate());
                    }
                }
            }
        }
    }

    /**
     * Same row rule as saveOperations: a row with a name or date text becomes a trauma, and no
     * gives null.
     */
    private void saveTraumas() {
        if (yesFlag.equals(traumaFlagGroup.getCheckedCode())) {
            List<PersonTrauma> traumas = new ArrayList<>();
            if (!TextUtils.isEmpty(trauma1NameEdit.getText().toString())
                    || !TextUtils.isEmpty(trauma1DateText.getText().toString())) {
                PersonTrauma trauma1 = new PersonTrauma();
                trauma1.setTraumaName(trauma1NameEdit.getText().toString());
                if (!TextUtils.isEmpty(trauma1DateText.getText().toString())) {
                    trauma1.setTraumaDate((Date) trauma1DateText.getTag());
                }
                traumas.add(trauma1);
            }

            if (!TextUtils.isEmpty(trauma2NameEdit.getText().toString())
                    || !TextUtils.isEmpty(trauma2DateText.getText().toString())) {
                PersonTrauma trauma2 = new PersonTrauma();
                trauma2.setTraumaName(trauma2NameEdit.getText().toString());
                if (!TextUtils.isEmpty(trauma2DateText.getText().toString())) {
                    trauma2.setTraumaDate((Date) trauma2DateText.getTag());
                }
                traumas.add(trauma2);
            }
            personInfo.setTraumas(traumas);
        } else {
            personInfo.setTraumas(null);
        }
    }

    /**
     * With yes, at least one row is required, and each row needs a name and a date.
     */
    private boolean validateTraumas() {
        if (yesFlag.equals(traumaFlagGroup.getCheckedCode())) {
            String errorMsg;
            if (personInfo.getTraumas() != null && personInfo.getTraumas().size() != 0) {
                for (PersonTrauma trauma: personInfo.getTraumas()) {
                    if (TextUtils.isEmpty(trauma.getTraumaName())) {
                        errorMsg = "请填写名称";
                        showToast(errorMsg);
                        return false;
                    }
                    if (trauma.getTraumaDate() == null) {
                        errorMsg = "请选择时间";
                        showToast(errorMsg);
                        return false;
                    }
                }
            } else {
                errorMsg = "请填写外伤史";
                showToast(errorMsg);
                return false;
            }
        }
        return true;
    }

    private void bindBloodtransListeners() {
        bloodtrans1DateText.setOnClickListener(this);
        bloodtrans2DateText.setOnClickListener(this);
        nextBloodtransBtn.setOnClickListener(this);
        lastBloodtransBtn.setOnClickListener(this);
    }

    /**
     * Same two-row layout and yes/no handling as the operation page, with a reason field instead
     * of a name.
     */
    private void initBloodtransViews() {
        bloodtransScroll = (ScrollView) findViewById(R.id.sv_bloodtrans);
        bloodtransFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_bloodtrans_flag);
        bloodtrans1Layout = (LinearLayout) findViewById(R.id.ll_bloodtrans1);
        bloodtrans1ReasonEdit = (EditText) findViewById(R.id.et_bloodtrans1_reason);
        bloodtrans1DateText = (TextView) findViewById(R.id.tv_bloodtrans1_date);
        bloodtrans2Layout = (LinearLayout) findViewById(R.id.ll_bloodtrans2);
        bloodtrans2ReasonEdit = (EditText) findViewById(R.id.et_bloodtrans2_reason);
        bloodtrans2DateText = (TextView) findViewById(R.id.tv_bloodtrans2_date);
        nextBloodtransBtn = (Button) findViewById(R.id.btn_next_bloodtrans);
        bloodStar = (RedStarTextView) findViewById(R.id.rt_blood);
        lastBloodtransBtn = (Button) findViewById(R.id.btn_last_bloodtrans);

        bloodtransFlagGroup.setItems(codeItems);
        bloodtransFlagGroup.checkItem(noFlag);
        bloodtransFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                if (isChecked && yesFlag.equals(code)) {
                    bloodtrans1Layout.setVisibility(View.VISIBLE);
                    bloodtrans2Layout.setVisibility(View.VISIBLE);
                    bloodStar.setFlag(true);
                } else if (isChecked && noFlag.equals(code)) {
                    bloodtrans1Layout.setVisibility(View.GONE);
                    bloodtrans2Layout.setVisibility(View.GONE);
                    bloodStar.setFlag(false);
                }
            }
        });
    }

    /**
     * Restores at most two transfusions, each with its reason and, when present, its date.
     */
    private void fillBloodtrans() {
        if (personInfo.getBloodtranses() != null && personInfo.getBloodtranses().size() > 0) {
            bloodtransFlagGroup.checkItem(yesFlag);
            bloodStar.setFlag(true);
            bloodtrans1Layout.setVisibility(View.VISIBLE);
            bloodtrans2Layout.setVisibility(View.VISIBLE);

            PersonBloodtrans trans1 = personInfo.getBloodtranses().get(0);
            if (trans1 != null) {
                bloodtrans1ReasonEdit.setText(trans1.getBloodtransReason());
                if (trans1.getBloodtransDate() != null) {
                    bloodtrans1DateText.setText(dateFormat.format(trans1.getBloodtransDate()));
                    bloodtrans1DateText.setTag(trans1.getBloodtransDate());
                }
            }

            if (personInfo.getBloodtranses().size() > 1) {
                PersonBloodtrans trans2 = personInfo.getBloodtranses().get(1);
                if (trans2 != null) {
                    bloodtrans2ReasonEdit.setText(trans2.getBloodtransReason());
                    if (trans2.getBloodtransDate() != null) {
                        bloodtrans2DateText.setText(dateFormat.format(trans2.getBloodtransDate()));
                        bloodtrans2DateText.setTag(trans2.getBloodtransDate());
                    }
                }
            }
        }
    }

    /**
     * Each row with reason or date text becomes an entry. The date is only read from the tag when
     * date text is present.
     */
    private void saveBloodtrans() {
        if (yesFlag.equals(bloodtransFlagGroup.getCheckedCode())) {
            List<PersonBloodtrans> bloodtranses = new ArrayList<>();
            if (!TextUtils.isEmpty(bloodtrans1ReasonEdit.getText().toString())
                    || !TextUtils.isEmpty(bloodtrans1DateText.getText().toString())) {
                PersonBloodtrans trans1 = new PersonBloodtrans();
                trans1.setBloodtransReason(bloodtrans1ReasonEdit.getText().toString());
                if (!TextUtils.isEmpty(bloodtrans1DateText.getText().toString())) {
                    trans1.setBloodtransDate((Date) bloodtrans1DateText.getTag());
                }
                bloodtranses.add(trans1);
            }

            if (!TextUtils.isEmpty(bloodtrans2ReasonEdit.getText().toString())
                    || !TextUtils.isEmpty(bloodtrans2DateText.getText().toString())) {
                PersonBloodtrans trans2 = new PersonBloodtrans();
                trans2.setBloodtransReason(bloodtrans2ReasonEdit.getText().toString());
                if (!TextUtils.isEmpty(bloodtrans2DateText.getText().toString())) {
                    trans2.setBloodtransDate((Date) bloodtrans2DateText.getTag());
                }
                bloodtranses.add(trans2);
            }
            personInfo.setBloodtranses(bloodtranses);
        } else {
            personInfo.setBloodtranses(null);
        }
    }

    /**
     * With yes, each kept row needs a reason and a date, and at least one row is required.
     */
    private boolean validateBloodtrans() {
        if (yesFlag.equals(bloodtransFlagGroup.getCheckedCode())) {
            String errorMsg;
            if (personInfo.getBloodtranses() != null && personInfo.getBloodtranses().size() != 0) {
                for (PersonBloodtrans trans: personInfo.getBloodtranses()) {
                    if (TextUtils.isEmpty(trans.getBloodtransReason())) {
                        errorMsg = "请填写原因";
                        showToast(errorMsg);
                        return false;
                    }
                    if (trans.getBloodtransDate() == null) {
                        errorMsg = "请选择时间";
                        showToast(errorMsg);
                        return false;
                    }
                }
            } else {
                errorMsg = "请填写输血史";
                showToast(errorMsg);
                return false;
            }
        }
        return true;
    }

    private void bindFamilyHistoryButtons() {
        nextFamilyHistoryBtn.setOnClickListener(this);
        lastFamilyHistoryBtn.setOnClickListener(this);
    }

    /**
     * Builds the family-history page. The relation group's listener creates a disease block for a
     * relation the first time it is checked, and registers that block's group, text box and layout
     * in the maps. Unchecking later only hides the block, so its checked diseases come back on
     * re-check.
     */
    private void initFamilyHistoryViews() {
        familyHistoryLayouts = new HashMap<>();
        familyDiseaseGroups = new HashMap<>();
        familyOtherEdits = new HashMap<>();
        relationNames = new HashMap<>();

        familyHistoryScroll = (ScrollView) findViewById(R.id.sv_familyhistory);
        familyHistoryFlagGroup = (CodeValueRadioGroup) findViewById(R.id.rg_familyhistory_flag);
        familyHistoryLayout = (LinearLayout) findViewById(R.id.ll_familyhistory);
        diseaseContainer = (LinearLayout) findViewById(R.id.ll_disease_code);
        relationGroup = (CodeValueRadioGroup) findViewById(R.id.rg_relation_code);
        nextFamilyHistoryBtn = (Button) findViewById(R.id.btn_next_familyhistory);
        familyHistoryStar = (RedStarTextView) findViewById(R.id.rt_family);
        lastFamilyHistoryBtn = (Button) findViewById(R.id.btn_last_familyhistory);

        familyHistoryFlagGroup.setItems(codeItems);
        familyHistoryFlagGroup.checkItem(noFlag);
        familyHistoryFlagGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                if (isChecked && yesFlag.equals(code)) {
                    familyHistoryLayout.setVisibility(View.VISIBLE);
                    familyHistoryStar.setFlag(true);
                } else if (isChecked && noFlag.equals(code)) {
                    familyHistoryLayout.setVisibility(View.GONE);
                    familyHistoryStar.setFlag(false);
                }
            }
        });

        List<SimpleCodeValueItem> relations = dictManager.getAgeGroupOptions();
        for (SimpleCodeValueItem relation: relations) {
            // relationNames maps a relation code to its label. It is used for block headers and
            // for the missing-relation message.
            relationNames.put(relation.getCode(), relation.getValue());
        }

        if (diseaseList.size() > 0) {
            familyOtherCode = diseaseList.get(diseaseList.size() - 1).getCode();
        }

        relationGroup.setItems(relations);
        relationGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String relationCode, boolean isChecked) {
                // An existing block is only shown or hidden; it is never rebuilt.
                if (familyHistoryLayouts.containsKey(relationCode)) {
                    LinearLayout relationLayout = familyHistoryLayouts.get(relationCode);
                    if (isChecked) {
                        relationLayout.setVisibility(View.VISIBLE);
                    } else {
                        relationLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Each relation gets its own disease block, created on first check
                    if (isChecked) {
                        // Inflated with attachToRoot false so the block can be wired and
                        // registered before addView places it in diseaseContainer.
                        final LinearLayout familyHistoryLayout2 = (LinearLayout)
                                LayoutInflater.from(HealthArchiveActivity.this).inflate(
                                R.layout.layout_familyhistory, diseaseContainer, false);

                        final CodeValueRadioGroup diseaseGroup2 =
                                (CodeValueRadioGroup) familyHistoryLayout2.findViewById(R.id.rg_disease_code);

                        final EditText otherEdit2 = (EditText) familyHistoryLayout2.findViewById(R.id.et_other);

                        TextView relationText = (TextView) familyHistoryLayout2.findViewById(R.id.tv_relation_code);

                        RelativeLayout diseaseNameLayout = (RelativeLayout) familyHistoryLayout2.findViewById(R.id.rl_disease_code_name);

                        final LinearLayout diseaseCodeLayout = (LinearLayout) familyHistoryLayout2.findViewById(R.id.ll_disease_code);

                        relationText.setText(relationNames.get(relationCode));

                        // Tapping the block header toggles its disease list between visible and
                        // gone.
                        diseaseNameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                diseaseCodeLayout.setVisibility(diseaseCodeLayout.getVisibility() == View.GONE
                                        ? View.VISIBLE : View.GONE);
                            }
                        });
                        // Every block gets the same diseaseList. The "other" text box appears only
                        // while familyOtherCode is checked in that block.
                        diseaseGroup2.setItems(diseaseList);
                        diseaseGroup2.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup2, String code, boolean isChecked2) {
                                if (familyOtherCode.equals(code)) {
                                    otherEdit2.setVisibility(isChecked2 ? View.VISIBLE : View.GONE);
                                }
                            }
                        });

                        familyDiseaseGroups.put(relationCode, diseaseGroup2);
                        familyOtherEdits.put(relationCode, otherEdit2);
                        familyHistoryLayouts.put(relationCode, familyHistoryLayout2);
                        diseaseContainer.addView(familyHistoryLayout2);
                    }
                }
            }
        });
    }

    /**
     * Restores one record per relation-disease pair. For (father, D1) and (father, D2), the father
     * relation is checked, one block is found or built, and both diseases are checked in it. A
     * block already created by the relation listener is reused through containsKey.
     */
    private void fillFamilyHistory() {
        if (personInfo.getFamilyhistories() != null && personInfo.getFamilyhistories().size() > 0) {
            familyHistoryFlagGroup.checkItem(yesFlag);
            familyHistoryStar.setFlag(true);
            familyHistoryLayout.setVisibility(View.VISIBLE);
            for (PersonFamilyhistory familyhistory: personInfo.getFamilyhistories()) {
                relationGroup.checkItem(familyhistory.getRelationCode());
                if (familyHistoryLayouts.containsKey(familyhistory.getRelationCode())) {
                    familyHistoryLayouts.get(familyhistory.getRelationCode()).setVisibility(View.VISIBLE);
                } else {
                    final LinearLayout familyHistoryLayout3 = (LinearLayout)
                            LayoutInflater.from(HealthArchiveActivity.this).inflate(
                                    R.layout.layout_familyhistory, diseaseContainer, false);

                    final CodeValueRadioGroup diseaseGroup3 =
                            (CodeValueRadioGroup) familyHistoryLayout3.findViewById(R.id.rg_disease_code);

                    final EditText otherEdit3 = (EditText) familyHistoryLayout3.findViewById(R.id.et_other);

                    TextView relationText = (TextView) familyHistoryLayout3.findViewById(R.id.tv_relation_code);

                    RelativeLayout diseaseNameLayout = (RelativeLayout) familyHistoryLayout3.findViewById(R.id.rl_disease_code_name);

                    final LinearLayout diseaseCodeLayout = (LinearLayout) familyHistoryLayout3.findViewById(R.id.ll_disease_code);

                    relationText.setText(relationNames.get(familyhistory.getRelationCode()));

                    diseaseNameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            diseaseCodeLayout.setVisibility(diseaseCodeLayout.getVisibility() == View.GONE
                                    ? View.VISIBLE : View.GONE);
                        }
                    });
                    diseaseGroup3.setItems(diseaseList);
                    diseaseGroup3.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup3, String code, boolean isChecked3) {
                            if (familyOtherCode.equals(code)) {
                                otherEdit3.setVisibility(isChecked3 ? View.VISIBLE : View.GONE);
                            }
                        }
                    });

                    familyDiseaseGroups.put(familyhistory.getRelationCode(), diseaseGroup3);
                    familyOtherEdits.put(familyhistory.getRelationCode(), otherEdit3);
                    familyHistoryLayouts.put(familyhistory.getRelationCode(), familyHistoryLayout3);
                    diseaseContainer.addView(familyHistoryLayout3);
                }

                // By now the map holds a group for this relation, created either here or by the
                // listener.
                familyDiseaseGroups.get(familyhistory.getRelationCode()).checkItem(familyhistory.getDiseaseCode());
                if (familyOtherCode.equals(familyhistory.getDiseaseCode())) {
                    familyOtherEdits.get(familyhistory.getRelationCode()).setText(familyhistory.getDiseaseExplain());
                    familyOtherEdits.get(familyhistory.getRelationCode()).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Flattens the checked relations into records: for each checked relation, one record per
     * disease checked in its block. Father with D1 and D2 plus mother with D3 gives three records.
     * "Other" text is read from that relation's own box.
     */
    private void saveFamilyHistory() {
        if (yesFlag.equals(familyHistoryFlagGroup.getCheckedCode())) {
            List<PersonFamilyhistory> familyhistories = new ArrayList<>();
            List<String> relationCodes = relationGroup.getCheckedCodes();
            for (String relationCode: relationCodes) {
                CodeValueRadioGroup diseaseGroup = familyDiseaseGroups.get(relationCode);
                List<String> diseaseCodes = diseaseGroup.getCheckedCodes();
                for (String diseaseCode: diseaseCodes) {
                    PersonFamilyhistory familyhistory = new PersonFamilyhistory();
                    familyhistory.setRelationCode(relationCode);
                    familyhistory.setDiseaseCode(diseaseCode);
                    if (familyOtherCode.equals(diseaseCode)) {
                        familyhistory.setDiseaseExplain(familyOtherEdits.get(relationCode).getText().toString());
                    }
                    familyhistories.add(familyhistory);
                }
            }
            personInfo.setFamilyhistories(familyhistories);
        } else {
            personInfo.setFamilyhistories(null);
        }
    }

    /**
     * Only checked when the flag is yes. It collects the relations that produced records, rejects
     * "other" without text, and then names the first checked relation without any record. Father
     * checked with no disease gives a message with father's label.
     */
    private boolean validateFamilyHistory() {
        if (yesFlag.equals(familyHistoryFlagGroup.getCheckedCode())) {
            String errorMsg;
            if (personInfo.getFamilyhistories() != null && personInfo.getFamilyhistories().size() != 0) {
                List<String> relationCodes = relationGroup.getCheckedCodes();
                Map<String, String> existRelations = new HashMap<>();
                for (PersonFamilyhistory familyhistory: personInfo.getFamilyhistories()) {
                    existRelations.put(familyhistory.getRelationCode(), familyhistory.getRelationCode());
                    if (familyOtherCode.equals(familyhistory.getDiseaseCode())
                            && TextUtils.isEmpty(familyhistory.getDiseaseExplain())) {
                        errorMsg = "请填写其他";
                        showToast(errorMsg);
                        return false;
                    }
                }

                // Every checked relation needs at least one disease
                for (String code: relationCodes) {
                    if (!existRelations.containsKey(code)) {
                        errorMsg = "请填写" + relationNames.get(code) +"的家族病史";
                        showToast(errorMsg);
                        return false;
                    }
                }
            } else {
                errorMsg = "请填写家族病史";
                showToast(errorMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the disability views. The none and other codes are the dictionary list's first and
     * last items.
     */
    private void initDisabilityViews() {
        disabilityScroll = (ScrollView) findViewById(R.id.sv_disability);
        disabilityGroup = (CodeValueRadioGroup) findViewById(R.id.rg_disability);
        disabilityOtherEdit = (EditText) findViewById(R.id.et_disability_other);
        disabilityCardEdit = (EditText) findViewById(R.id.et_disability_card);
        completeBtn = (Button) findViewById(R.id.btn_complete);
        lastDisabilityBtn = (Button) findViewById(R.id.btn_last);

        // The first option means "none", the last one "other"
        List<SimpleCodeValueItem> disabilityItems = dictManager.getServiceTypeOptions();
        if (disabilityItems.size() > 0) {
            disabilityNoneCode = disabilityItems.get(0).getCode();
            disabilityOtherCode = disabilityItems.get(disabilityItems.size() - 1).getCode();
        }

        disabilityGroup.setItems(disabilityItems);
        disabilityGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup cvRadioGroup, String code, boolean isChecked) {
                // Checking none clears every other code and hides and empties the card number.
                // Checking any other code unchecks none and shows the card field. Unchecking a
                // code leaves the card field as it is.
                if (isChecked) {
                    if (disabilityNoneCode.equals(code)) {
                        disabilityGroup.clearChecked();
                        disabilityGroup.setItemChecked(disabilityNoneCode, true);
                        disabilityOtherEdit.setVisibility(View.GONE);
                        disabilityCardEdit.setVisibility(View.GONE);
                        disabilityCardEdit.setText("");
                    } else {
                        disabilityGroup.setItemChecked(disabilityNoneCode, false);
                        disabilityCardEdit.setVisibility(View.VISIBLE);
                    }
                }
                if (disabilityOtherCode.equals(code)) {
                    if (isChecked)  {
                        disabilityOtherEdit.setVisibility(View.VISIBLE);
                    } else  {
                        disabilityOtherEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void bindDisabilityButtons() {
        lastDisabilityBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
    }

    /**
     * Re-checks each saved disability. The card number is shown whenever a saved code is not the
     * none code.
     */
    private void fillDisabilities() {
        if (personInfo.getDisabilities() != null && personInfo.getDisabilities().size() > 0) {
            for (PersonDisability disability: personInfo.getDisabilities()) {
                disabilityGroup.checkItem(disability.getDisabilityCode());
                if (disabilityOtherCode.equals(disability.getDisabilityCode())) {
                    disabilityOtherEdit.setText(disability.getDisabilityExplain());
                    disabilityOtherEdit.setVisibility(View.VISIBLE);
                }
                if (!disabilityNoneCode.equals(disability.getDisabilityCode())) {
                    disabilityCardEdit.setVisibility(View.VISIBLE);
                    disabilityCardEdit.setText(personInfo.getDisabilityNum());
                }
            }
        }
    }

    /**
     * One record per checked code, with text for "other". disabilityNum is set inside the loop, so
     * it is written only when at least one code is checked. With only none checked, it is the
     * empty text the none branch left.
     */
    private void saveDisabilities() {
        List<PersonDisability> disabilities = new ArrayList<>();
        List<String> disabilityList = disabilityGroup.getCheckedCodes();
        for (String disabilityCode: disabilityList) {
            PersonDisability disability = new PersonDisability();
            disability.setDisabilityCode(disabilityCode);
            if (disabilityOtherCode.equals(disabilityCode)) {
                disability.setDisabilityExplain(disabilityOtherEdit.getText().toString());
            }

            disabilities.add(disability);
            personInfo.setDisabilityNum(disabilityCardEdit.getText().toString());
        }
        personInfo.setDisabilities(disabilities);
    }

    /**
     * An empty list fails. Any code other than none needs a card number, and "other" needs text.
     */
    private boolean validateDisabilities() {
        String errorMsg;
        if (personInfo.getDisabilities() != null && personInfo.getDisabilities().size() != 0) {
            for (PersonDisability disability: personInfo.getDisabilities()) {
                if (!disabilityNoneCode.equals(disability.getDisabilityCode())) {
                    if (TextUtils.isEmpty(personInfo.getDisabilityNum())) {
                        errorMsg = "请填写残疾证号";
                        showToast(errorMsg);
                        return false;
                    }
                }
                if (disabilityOtherCode.equals(disability.getDisabilityCode())
                        && TextUtils.isEmpty(disability.getDisabilityExplain())) {
                    errorMsg = "请填写其他";
                    showToast(errorMsg);
                    return false;
                }
            }
        } else {
            errorMsg = "请选择残疾史";
            showToast(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Finds the contact page views and builds the three household-type pickers.
     */
    private void initFamilyInfoViews() {
        familyInfoScroll = (ScrollView) findViewById(R.id.sv_family_info);
        kitchenLayout = (LinearLayout) findViewById(R.id.ll_kitchen_type);
        fuelLayout = (LinearLayout) findViewById(R.id.ll_fuel_type);
        drinkwaterLayout = (LinearLayout) findViewById(R.id.ll_drinkwater_type);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        mobilePhoneEdit = (EditText) findViewById(R.id.et_mobile_phone);
        kitchenText = (TextView) findViewById(R.id.tv_kitchen_type);
        fuelText = (TextView) findViewById(R.id.tv_fuel_type);
        drinkwaterText = (TextView) findViewById(R.id.tv_drinkwater_type);
        nextFamilyInfoBtn = (Button) findViewById(R.id.btn_next_family_info);
        lastFamilyInfoBtn = (Button) findViewById(R.id.btn_last_family_info);

        kitchenPicker = new OptionPicker<>(this);
        kitchenPicker.setTitleText("");

        fuelPicker = new OptionPicker<>(this);
        fuelPicker.setTitleText("");

        drinkwaterPicker = new OptionPicker<>(this);
        drinkwaterPicker.setTitleText("");
    }

    /**
     * Routes the contact page rows and buttons to onClick. Each picker writes the label and code
     * at index i.
     */
    private void bindFamilyInfoListeners() {
        kitchenLayout.setOnClickListener(this);
        fuelLayout.setOnClickListener(this);
        drinkwaterLayout.setOnClickListener(this);
        nextFamilyInfoBtn.setOnClickListener(this);
        lastFamilyInfoBtn.setOnClickListener(this);

        kitchenPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                kitchenText.setText(kitchenList.get(i).getValue());
                kitchenText.setTag(kitchenList.get(i).getCode());
            }
        });
        fuelPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                fuelText.setText(fuelList.get(i).getValue());
                fuelText.setTag(fuelList.get(i).getCode());
            }
        });
        drinkwaterPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                drinkwaterText.setText(drinkwaterList.get(i).getValue());
                drinkwaterText.setTag(drinkwaterList.get(i).getCode());
            }
        });
    }

    /**
     * Restores both phones and the three household types, each label looked up by its dictionary
     * id and saved code.
     */
    private void fillContact() {
        mobilePhoneEdit.setText(personInfo.getMobilePhone());
        phoneEdit.setText(personInfo.getPhone());
        kitchenText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.ethnicityDictId, personInfo.getKitchenType()));
        kitchenText.setTag(personInfo.getKitchenType());
        fuelText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.incomeDictId, personInfo.getFuelType()));
        fuelText.setTag(personInfo.getFuelType());
        drinkwaterText.setText(dictManager.getDictNameByIdAndCode(DictionaryManager.payTypeDictId, personInfo.getDrinkwaterType()));
        drinkwaterText.setTag(personInfo.getDrinkwaterType());
    }

    /**
     * Copies both phones and the three type tags into personInfo for validateContact.
     */
    private void saveFamilyInfo() {
        personInfo.setMobilePhone(mobilePhoneEdit.getText().toString());
        personInfo.setPhone(phoneEdit.getText().toString());
        personInfo.setKitchenType((String) kitchenText.getTag());
        personInfo.setFuelType((String) fuelText.getTag());
        personInfo.setDrinkwaterType((String) drinkwaterText.getTag());
    }

    /**
     * At least one phone is required, and each phone given must pass its MiscUtils check. For
     * example, an empty mobile with a landline that passes moves on to the kitchen check. The
     * three household types are then required in order.
     */
    private boolean validateContact() {
        String errorMsg;

        if (TextUtils.isEmpty(personInfo.getPhone()) && TextUtils.isEmpty(personInfo.getMobilePhone())) {
            errorMsg = "固定电话和手机号码必填一项";
        } else if (!TextUtils.isEmpty(personInfo.getMobilePhone())
                && !MiscUtils.isMobilePhone(personInfo.getMobilePhone())) {
            errorMsg = "请填写正确的11位手机号";
        } else if (!TextUtils.isEmpty(personInfo.getPhone())
                && !MiscUtils.isLandlinePhone(personInfo.getPhone())) {
            errorMsg = "请填写正确的固定电话";
        } else if (TextUtils.isEmpty(personInfo.getKitchenType())) {
            errorMsg = "请选择家庭厨房排风设施类别";
        } else if (TextUtils.isEmpty(personInfo.getFuelType())) {
            errorMsg = "请选择家庭燃料类别";
        } else if (TextUtils.isEmpty(personInfo.getDrinkwaterType())) {
            errorMsg = "请选择家庭饮水类别";
        } else {
            return true;
        }

        showToast(errorMsg);
        return false;
    }

    /**
     * Every validation message goes through this one toast helper.
     */
    private void showToast(String message) {
        DialogToastUtils.showToast(this, message);
    }

    /**
     * Handles every row and button registered with this activity. Picker rows hide the keyboard
     * first. Next buttons save their page and switch only when validation passes, while back
     * buttons switch without saving. Page order: basic info, address, contact, allergy, risk
     * factors, past history, operation, trauma, transfusion, family history, disability.
     */
    @Override
    public void onClick(final View v) {
        // A page is only left once its own data passed validation
        ScrollView currentScroll = null;
        ScrollView nextScroll = null;
        switch (v.getId()) {
            case R.id.ll_gender:
                hideKeyboard();
                genderPicker.show();
                break;

            case R.id.ll_birthday:
                hideKeyboard();
                datePicker.setTargetView(birthdayText);
                datePicker.show();
                break;

            case R.id.ll_nation:
                hideKeyboard();
                nationPicker.show();
                break;

            case R.id.ll_education:
                hideKeyboard();
                educationPicker.show();
                break;

            case R.id.ll_marriage:
                hideKeyboard();
                marriagePicker.show();
                break;

            case R.id.ll_profession:
                hideKeyboard();
                professionPicker.show();
                break;

            case R.id.ll_employ_situation:
                hideKeyboard();
                employPicker.show();
                break;

            case R.id.ll_abo_btype:
                hideKeyboard();
                aboPicker.show();
                break;

            case R.id.ll_rh_btype:
                hideKeyboard();
                rhPicker.show();
                break;

            case R.id.btn_next_basic_info:
                saveBasicInfo();

                if (validateBasicInfo()) {
                    currentScroll = basicInfoScroll;
                    nextScroll = addressScroll;
                }
                break;

            case R.id.ll_province:
                hideKeyboard();
                provincePicker.show();
                break;

            case R.id.ll_city:
                hideKeyboard();
                // The city row opens only once a province is chosen. Town and committee rows also
                // need a non-empty list, since a remote list may still be loading or may have
                // returned nothing.
                if (!TextUtils.isEmpty((String) provinceText.getTag())) {
                    cityPicker.show();
                }
                break;

            case R.id.ll_county:
                hideKeyboard();
                if (!TextUtils.isEmpty((String) cityText.getTag())) {
                    countyPicker.show();
                }
                break;

            case R.id.ll_town:
                hideKeyboard();
                if (!TextUtils.isEmpty((String) countyText.getTag())
                        && townList.size() > 0) {
                    townPicker.show();
                }
                break;

            case R.id.ll_committee:
                hideKeyboard();
                if (!TextUtils.isEmpty((String) townText.getTag())
                        && committeeList.size() > 0) {
                    committeePicker.show();
                }
                break;

            case R.id.cb_equal_address:
                // Copy the registered address and share its option lists
                if (equalAddressCheck.isChecked()) {
                    curProvinceText.setText(provinceText.getText());
                    curProvinceText.setTag(provinceText.getTag());
                    curCityText.setText(cityText.getText());
                    curCityText.setTag(cityText.getTag());
                    curCountyText.setText(countyText.getText());
                    curCountyText.setTag(countyText.getTag());
                    curTownText.setText(townText.getText());
                    curTownText.setTag(townText.getTag());
                    curCommitteeText.setText(committeeText.getText());
                    curCommitteeText.setTag(committeeText.getTag());
                    curOtherEdit.setText(addressOtherEdit.getText());
                    // Disabled while checked; the text watcher keeps it in step with the
                    // registered detail address.
                    curOtherEdit.setEnabled(false);

                    // From here the current pickers share the registered lists. Later
                    // registered-side reloads that assign a new list end the sharing, while
                    // in-place clears empty both sides.
                    curProvinceList = provinceList;
                    curCityList = cityList;
                    curCountyList = countyList;
                    curTownList = townList;
                    curCommitteeList = committeeList;
                    curProvincePicker.setItems((ArrayList) curProvinceList);
                    curProvincePicker.setCyclic(false);
                    curCityPicker.setItems((ArrayList) curCityList);
                    curCityPicker.setCyclic(false);
                    curCountyPicker.setItems((ArrayList) curCountyList);
                    curCountyPicker.setCyclic(false);
                    curTownPicker.setItems((ArrayList) curTownList);
                    curTownPicker.setCyclic(false);
                    curCommitteePicker.setItems((ArrayList) curCommitteeList);
                    curCommitteePicker.setCyclic(false);
                } else {
                    // Unchecking only re-enables the detail address. The copied values and shared
                    // lists remain until the current side is picked again.
                    curOtherEdit.setEnabled(true);
                }
                break;

            case R.id.ll_cur_province:
                // Returning here skips the keyboard hide and the page switch at the end.
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                curProvincePicker.show();
                break;

            case R.id.ll_cur_city:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curProvinceText.getTag())) {
                    curCityPicker.show();
                }
                break;

            case R.id.ll_cur_county:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curCityText.getTag())) {
                    curCountyPicker.show();
                }
                break;

            case R.id.ll_cur_town:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curCountyText.getTag())
                        && curTownList.size() > 0) {
                    curTownPicker.show();
                }
                break;

            case R.id.ll_cur_committee:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curTownText.getTag())
                        && curCommitteeList.size() > 0) {
                    curCommitteePicker.show();
                }
                break;

            case R.id.btn_next_address:
                saveAddress();

                if (validateAddress()) {
                    currentScroll = addressScroll;
                    nextScroll = familyInfoScroll;
                }
                break;

            // Back buttons do not save. The page's edits stay in the views and are saved when next
            // is pressed again.
            case R.id.btn_last_address:
                currentScroll = addressScroll;
                nextScroll = basicInfoScroll;
                break;
            case R.id.btn_last_family_info:
                currentScroll = familyInfoScroll;
                nextScroll = addressScroll;
                break;
            case R.id.btn_next_family_info:
                saveFamilyInfo();
                if (validateContact()) {
                    currentScroll = familyInfoScroll;
                    nextScroll = allergyScroll;
                }
                break;

            case R.id.btn_next_allergy:
                saveAllergies();

                if (validateAllergies()) {
                    currentScroll = allergyScroll;
                    nextScroll = riskFactorScroll;
                }
                break;

            case R.id.btn_last_allergy:
                currentScroll = allergyScroll;
                nextScroll = familyInfoScroll;
                break;

            case R.id.btn_next_riskfactors:
                saveExposures();

                if (validateExposures()) {
                    currentScroll = riskFactorScroll;
                    nextScroll = pasthistoryScroll;
                }

                break;

            case R.id.btn_last_riskfactors:
                currentScroll = riskFactorScroll;
                nextScroll = allergyScroll;
                break;

            case R.id.btn_next_pasthistory:
                savePastHistory();

                if (validatePastHistory()) {
                    currentScroll = pasthistoryScroll;
                    nextScroll = operationScroll;
                }

                break;

            case R.id.btn_last_pasthistory:
                currentScroll = pasthistoryScroll;
                nextScroll = riskFactorScroll;
                break;

            case R.id.btn_next_operation:
                saveOperations();

                if (validateOperations()) {
                    currentScroll = operationScroll;
                    nextScroll = traumaScroll;
                }

                break;

            case R.id.btn_last_operation:
                currentScroll = operationScroll;
                nextScroll = pasthistoryScroll;
                break;

            case R.id.btn_next_trauma:
                saveTraumas();

                if (validateTraumas()) {
                    currentScroll = traumaScroll;
                    nextScroll = bloodtransScroll;
                }

                break;

            case R.id.btn_last_trauma:
                currentScroll = traumaScroll;
                nextScroll = operationScroll;
                break;

            case R.id.btn_next_bloodtrans:
                saveBloodtrans();

                if (validateBloodtrans()) {
                    currentScroll = bloodtransScroll;
                    nextScroll = familyHistoryScroll;
                }
                break;

            case R.id.btn_last_bloodtrans:
                currentScroll = bloodtransScroll;
                nextScroll = traumaScroll;
                break;

            case R.id.btn_next_familyhistory:
                saveFamilyHistory();

                if (validateFamilyHistory()) {
                    currentScroll = familyHistoryScroll;
                    nextScroll = disabilityScroll;
                }
                break;

            case R.id.btn_last_familyhistory:
                currentScroll = familyHistoryScroll;
                nextScroll = bloodtransScroll;
                break;

            case R.id.tv_operation1_date:
                hideKeyboard();
                datePicker.setTargetView(operation1DateText);
                datePicker.show();
                break;

            case R.id.tv_operation2_date:
                hideKeyboard();
                datePicker.setTargetView(operation2DateText);
                datePicker.show();
                break;

            case R.id.tv_trauma1_date:
                hideKeyboard();
                datePicker.setTargetView(trauma1DateText);
                datePicker.show();
                break;

            case R.id.tv_trauma2_date:
                hideKeyboard();
                datePicker.setTargetView(trauma2DateText);
                datePicker.show();
                break;

            case R.id.tv_bloodtrans1_date:
                hideKeyboard();
                datePicker.setTargetView(bloodtrans1DateText);
                datePicker.show();
                break;

            case R.id.tv_bloodtrans2_date:
                hideKeyboard();
                datePicker.setTargetView(bloodtrans2DateText);
                datePicker.show();
                break;

            // The last page submits instead of switching. A failed validation leaves it on screen
            // with its toast.
            case R.id.btn_complete:
                saveDisabilities();

                if (validateDisabilities()) {
                    submit();
                }
                break;

            case R.id.btn_last:
                currentScroll = disabilityScroll;
                nextScroll = familyHistoryScroll;
                break;

            case R.id.ll_kitchen_type:
                hideKeyboard();
                kitchenPicker.show();
                break;

            case R.id.ll_fuel_type:
                hideKeyboard();
                fuelPicker.show();
                break;

            case R.id.ll_drinkwater_type:
                hideKeyboard();
                drinkwaterPicker.show();
                break;
        }

        // Both stay null when nothing moves, such as after a failed validation or a picker row.
        // Otherwise the current page is hidden and the next one is shown scrolled to its top.
        if (currentScroll != null) {
            currentScroll.setVisibility(View.GONE);
        }
        if (nextScroll != null) {
            nextScroll.setVisibility(View.VISIBLE);
            nextScroll.fullScroll(View.FOCUS_UP);
        }
    }

    private void submit() {
        archiveService.createArchive(personInfo, new ToastCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(HealthArchiveActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(HealthArchiveActivity.this, "正在提交");
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new HealthArchiveChangeEvent(personInfo));
                EventBus.getDefault().post(new TodoChangeEvent());
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard only when some view has focus.
     */
    private void hideKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requires intent extras: a null bundle would throw NullPointerException on getString. A
     * missing person_info leaves personInfo null, which starts a new archive.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        Bundle bundle = getIntent().getExtras();
        idCard = bundle.getString(idCardKey);
        idName = bundle.getString(idNameKey);
        personInfo = (PersonInfo) bundle.getSerializable(personInfoKey);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("健康档案");
        // The back action asks for confirmation and closes only when it is accepted.
        titleBar.setLeftClickListener(v -> DialogToastUtils.showConfirmDialog2(this, "是否要退出健康档案？", view -> finish()));
    }

    /**
     * Sets the layout and builds the shared state in order. codeItems and diseaseList are filled
     * before the init methods that read them, and every init*Views runs before the bind methods,
     * which use the fields those init methods assign.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_health_archive);
        codeItems.add(new SimpleCodeValueItem(noFlag, "无"));
        codeItems.add(new SimpleCodeValueItem(yesFlag, "有"));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        dictManager = DictionaryManager.getInstance();
        archiveService = new ResidentApi();

        // Loaded before initPastHistoryViews and initFamilyHistoryViews, which both take its last
        // item as their "other" code.
        diseaseList = dictManager.getHistoryDiseaseOptions();

        initBasicInfoViews();
        initAddressViews();
        initFamilyInfoViews();
        initAllergyViews();
        initRiskFactorViews();
        initPastHistoryViews();
        initOperationViews();
        initTraumaViews();
        initBloodtransViews();
        initFamilyHistoryViews();
        initDisabilityViews();

        bindBasicInfoListeners();
        bindAddressListeners();
        bindFamilyInfoListeners();
        bindAllergyButtons();
        bindRiskFactorButtons();
        bindPastHistoryButtons();
        bindOperationListeners();
        bindTraumaListeners();
        bindBloodtransListeners();
        bindFamilyHistoryButtons();
        bindDisabilityButtons();
    }
}
