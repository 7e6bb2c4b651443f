/*
 * Shows an editable family-doctor signing form, fills it from one of three launch sources, reads
 * an NFC card id into it, and hands the finished record to a confirm screen. initConfig stores the
 * launch extras, initViews binds widgets and creates the pickers, and initWithState then loads
 * dictionary options, prefills fields and prepares NFC through checkNfcEnabled. Each option picker
 * writes a display name into a TextView's text and the matching code into its tag, while the
 * address screen returns structured address parts straight into the shared signVo. On save,
 * collectFormData copies the widgets into signVo, validateForm checks it, and submit starts the
 * confirm screen with it.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.healthcloud.archive.client.entity.PersonAddress;
import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;
import com.lanrelio.healthcloud.sign.client.entity.FamSignVo;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.picker.DatePickerDialog;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.NfcBaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SignApply;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.SignApi;
import com.belvalin.hs.fdm.doctor.util.DateUtils;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignActivity extends NfcBaseActivity implements View.OnClickListener {

    /**
     * Keys for the launch extras read in initConfig; which of them is present decides how
     * initWithState prefills the form.
     */
    public static String EXTRA_RESIDENT_INFO = "resident_info";
    public static String EXTRA_ID_CARD = "id_card";
    public static String EXTRA_SIGN_APPLY = "sign_apply";
    // the names the resident list and the rehabilitation screen send under
    public static final String idCardKey = EXTRA_ID_CARD, residentKey = EXTRA_RESIDENT_INFO;

    private DatePickerDialog datePicker;
    /**
     * Option pickers for card kind, gender, county and the two hospital levels; each is filled
     * from the matching options list below and, on selection, indexes back into that same list, so
     * a list and its picker must always be replaced together.
     */
    private OptionPicker cardKindPicker, genderPicker, cityPicker, orgLv2Picker, orgLv3Picker;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Code/value pairs shown by the pickers; orgLv2Options stays empty until a county code is
     * known, because its contents are loaded per county.
     */
    private List<SimpleCodeValueItem> cardKindOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> genderOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> cityOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> orgLv2Options = new ArrayList<>();
    private List<SimpleCodeValueItem> orgLv3Options = new ArrayList<>();

    /**
     * Launch data from initConfig; initWithState uses at most one of them, checked in the order
     * resident, sign apply, then id card.
     */
    private String idCard;
    private ResidentItem residentItem;
    private SignApply signApply;

    DictionaryManager dictionary;
    InputMethodManager inputMethodManager;

    EditText nameEdit;
    EditText idCardEdit;
    EditText nfcCardEdit;
    LinearLayout cardKindLayout;
    TextView cardKindText;
    EditText cardIdEdit;
    LinearLayout addressLayout;
    LinearLayout dispatchLayout;
    EditText addressOtherEdit;
    EditText dispatchOtherEdit;
    CheckBox equalAddressCheck;
    TextView genderText;
    TextView birthdayText;
    EditText mobilePhoneEdit;
    EditText phoneEdit;
    LinearLayout cityLayout;
    TextView cityText;
    LinearLayout orgLv2Layout;
    TextView orgLv2Text;
    LinearLayout orgLv3Layout;
    TextView orgLv3Text;

    /**
     * Record being built: address and dispatch parts are written here directly by initWithState
     * and onActivityResult, while the remaining fields are copied in from the widgets only when
     * collectFormData runs at save time.
     */
    FamSignVo signVo;

    /**
     * Copies every form widget into signVo right before validation. Picker-backed fields are read
     * from view tags, not text, so they carry codes (and a Date for birthday), and a field whose
     * tag was never set yields null. Because addressOther and dispatchOther are read from the edit
     * boxes here, what the boxes show at save time replaces any value the address screen or
     * prefill wrote earlier.
     */
    private void collectFormData() {
        signVo.setName(nameEdit.getText().toString());
        signVo.setPersoncard(idCardEdit.getText().toString());
        signVo.setNfcCard(nfcCardEdit.getText().toString());
        signVo.setCardKind((String) cardKindText.getTag());
        signVo.setCardId(cardIdEdit.getText().toString());
        signVo.setAddressOther(addressOtherEdit.getText().toString());
        signVo.setDispatchOther(dispatchOtherEdit.getText().toString());
        signVo.setGender((String) genderText.getTag());
        signVo.setBirth((Date) birthdayText.getTag());
        signVo.setMobilePhone(mobilePhoneEdit.getText().toString());
        signVo.setPhone(phoneEdit.getText().toString());
        signVo.setCtiy((String) cityText.getTag());
        signVo.setSignOrgidLv2((String) orgLv2Text.getTag());
        signVo.setSignOrgidLv3((String) orgLv3Text.getTag());
    }

    /**
     * Checks the rules in a fixed order and shows only the message of the first rule that fails,
     * so the user fixes one problem per save attempt. Only one of the two phone numbers is
     * required, and the mobile number goes through MiscUtils.isMobilePhone only when it is
     * present. Example: phone "1234567" with an empty mobile passes both phone rules and moves on
     * to the county check. Gender and birthday are not checked.
     */
    private boolean validateForm() {
        String msg = null;
        if (TextUtils.isEmpty(signVo.getName())) {
            msg = "请填写姓名";
        } else if (TextUtils.isEmpty(signVo.getPersoncard())) {
            msg = "请填写身份证";
        } else if (TextUtils.isEmpty(signVo.getNfcCard())) {
            msg = "请扫描NFC卡";
        } else if (TextUtils.isEmpty(signVo.getCardKind())) {
            msg = "请选择卡类型";
        } else if (TextUtils.isEmpty(signVo.getCardId())) {
            msg = "请填写卡号";
        } else if (TextUtils.isEmpty(signVo.getPhone()) && TextUtils.isEmpty(signVo.getMobilePhone())) {
            msg = "固定电话和手机号码必填一项";
        } else if (!TextUtils.isEmpty(signVo.getMobilePhone()) && !MiscUtils.isMobilePhone(signVo.getMobilePhone())) {
            msg = "请填写正确的11位手机号";
        } else if (TextUtils.isEmpty(signVo.getCtiy())) {
            msg = "请选择隶属区县";
        } else if (TextUtils.isEmpty(signVo.getSignOrgidLv2())) {
            msg = "请选择签约区属医院";
        } else if (TextUtils.isEmpty(signVo.getSignOrgidLv3())) {
            msg = "请选择签约市属医院";
        } else {
            return true;
        }

        showToast(msg);
        return false;
    }

    /**
     * Hides the soft keyboard before a picker or the address screen opens; with no focused view
     * there is no window token to pass, so nothing is done.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Save path, run from the confirm dialog in the title bar. The data source extra is
     * SignApi.signVersion when the form was opened to edit an existing sign apply, and an empty
     * string otherwise.
     */
    private void submit() {
        collectFormData();
        if (validateForm()) {
            startActivity(new Intent(this, SignConfirmActivity.class).putExtra("extra_sign_data", signVo).putExtra("extra_sign_data_source", signApply != null ? SignApi.signVersion : ""));
        }
    }

    private void showToast(String msg) {
        DialogToastUtils.showToast((Context) this, msg);
    }

    /**
     * Lets the base class decide NFC availability, then builds the pending intent and filter only
     * when it left nfcChecking true; onResume, onPause and handleNfcIntent test the same flag, so
     * with it false every NFC step is skipped.
     */
    @Override
    protected void checkNfcEnabled() {
        super.checkNfcEnabled();
        if (nfcChecking) {
            initNfc();
        }
    }

    /**
     * Attaches click handling for the rows not wired in initViews and selection handling for the
     * option pickers. Each selection handler stores the option's value as text and its code as
     * tag, which collectFormData later reads.
     */
    protected void bindListeners() {
        cardKindLayout.setOnClickListener(this);
        equalAddressCheck.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        dispatchLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        orgLv2Layout.setOnClickListener(this);
        orgLv3Layout.setOnClickListener(this);
        // Only position1 is used; it indexes cardKindOptions, the same list handed to this picker
        // in initWithState.
        cardKindPicker.setOnOptionSelectedListener(
                new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position1, int position2, int position3) {
                        cardKindText.setText(cardKindOptions.get(position1).getValue());
                        cardKindText.setTag(cardKindOptions.get(position1).getCode());
                    }
                }
        );
        genderPicker.setOnOptionSelectedListener(
                new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position1, int position2, int position3) {
                        genderText.setText(genderOptions.get(position1).getValue());
                        genderText.setTag(genderOptions.get(position1).getCode());
                    }
                }
        );
        // Choosing county index 2, for example, stores the code of cityOptions entry 2, clears the
        // county hospital chosen under the old county, and refills the hospital picker from
        // getCountyHospitalList for that code.
        cityPicker.setOnOptionSelectedListener(
                new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position1, int position2, int position3) {
                        cityText.setText(cityOptions.get(position1).getValue());
                        cityText.setTag(cityOptions.get(position1).getCode());
                        // a new county invalidates the chosen county hospital
                        orgLv2Text.setText(null);
                        orgLv2Text.setTag(null);
                        // The field is reassigned rather than refilled, which works because the
                        // orgLv2Picker selection handler reads the field at selection time and so
                        // indexes the new list.
                        orgLv2Options = dictionary.getCountyHospitalList(cityOptions.get(position1).getCode());
                        orgLv2Picker.setPicker((ArrayList) orgLv2Options);
                        orgLv2Picker.setCyclic(false);
                    }
                }
        );
        orgLv2Picker.setOnOptionSelectedListener(
                new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position1, int position2, int position3) {
                        orgLv2Text.setText(orgLv2Options.get(position1).getValue());
                        orgLv2Text.setTag(orgLv2Options.get(position1).getCode());
                    }
                }
        );
        orgLv3Picker.setOnOptionSelectedListener(
                new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position1, int position2, int position3) {
                        orgLv3Text.setText(orgLv3Options.get(position1).getValue());
                        orgLv3Text.setTag(orgLv3Options.get(position1).getCode());
                    }
                }
        );
    }

    /**
     * Builds the dispatch pieces used by enableNfcDispatch. The pending intent targets this same
     * activity with FLAG_ACTIVITY_SINGLE_TOP so a scanned tag reaches the running screen through
     * onNewIntent instead of stacking a new copy; FLAG_MUTABLE lets the system add the tag extras
     * to that intent.
     */
    protected void initNfc() {
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SignActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        intentFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    }

    /**
     * Foreground dispatch gives this screen priority for tags matching techLists; each inner array
     * there names one technology, so a tag supporting any one of the five matches. Android only
     * allows this while the activity is resumed.
     */
    protected void enableNfcDispatch() {
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{intentFilter}, techLists);
    }

    /**
     * Must be called before the activity leaves the resumed state, which is why onPause calls it.
     */
    protected void disableNfcDispatch() {
        nfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * Prefills the form and prepares NFC. It depends on initViews for dictionary, the pickers and
     * the widgets, and on initConfig for the launch data. Card kind starts at the dictionary
     * default and is replaced only in the sign apply branch.
     */
    @Override
    protected void initWithState(Bundle savedInstanceState) {
        signVo = new FamSignVo();

        cardKindOptions = dictionary.getFollowUpOptions();
        genderOptions = dictionary.getSexOptionsList();
        cityOptions = dictionary.getCategoryListUnderRoot();
        orgLv3Options = dictionary.getTier3HospitalList();
        cardKindPicker.setPicker((ArrayList) cardKindOptions);
        genderPicker.setPicker((ArrayList) genderOptions);
        cityPicker.setPicker((ArrayList) cityOptions);
        orgLv3Picker.setPicker((ArrayList) orgLv3Options);
        cardKindPicker.setCyclic(false);
        genderPicker.setCyclic(false);
        cityPicker.setCyclic(false);
        orgLv3Picker.setCyclic(false);
        // Text comes from the dictionary name of the default code while the tag keeps the code
        // itself, so card kind is preselected without opening the picker.
        cardKindText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.followUpDictId, DictionaryManager.defaultGroupCode));
        cardKindText.setTag(DictionaryManager.defaultGroupCode);

        if (residentItem != null) {     //居民
            nameEdit.setText(residentItem.getName());
            PersonInfo personInfo = residentItem.getPersonInfo();
            if (personInfo != null) {
                idCardEdit.setText(personInfo.getPersoncardNo());
                genderText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.sexDictId, personInfo.getGender()));
                genderText.setTag(personInfo.getGender());
                if (personInfo.getBirth() != null) {
                    birthdayText.setText(dateFormat.format(personInfo.getBirth()));
                    birthdayText.setTag(personInfo.getBirth());
                }
                if (personInfo.getAddresses() != null && personInfo.getAddresses().size() > 0) {
                    // Every address marked "1" overwrites the previous match, so with several the
                    // last one wins; with none, the address fields stay empty. Residence and
                    // dispatch parts both get the same address.
                    for (PersonAddress address : personInfo.getAddresses()) {
                        if ("1".equals(address.getIscurrentuse())) {
                            addressOtherEdit.setText(address.getOther());
                            dispatchOtherEdit.setText(address.getOther());
                            signVo.setAddressProvince(address.getProvince());
                            signVo.setAddressCity(address.getCity());
                            signVo.setAddressCounty(address.getCounty());
                            signVo.setAddressTown(address.getTown());
                            signVo.setAddressCommittee(address.getCommittee());
                            signVo.setAddressOther(address.getOther());
                            signVo.setDispatchProvince(address.getProvince());
                            signVo.setDispatchCity(address.getCity());
                            signVo.setDispatchCounty(address.getCounty());
                            signVo.setDispatchTown(address.getTown());
                            signVo.setDispatchCommittee(address.getCommittee());
                            signVo.setDispatchOther(address.getOther());
                        }
                    }
                }
                phoneEdit.setText(personInfo.getPhone());
                mobilePhoneEdit.setText(personInfo.getMobilePhone());
            }
        } else if (signApply != null) {     //编辑签约
            // Editing an existing sign apply: birth arrives as a string, so it is shown as is and
            // parsed only for the Date tag.
            nameEdit.setText(signApply.getName());
            idCardEdit.setText(signApply.getPersoncard());
            cardKindText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.followUpDictId, signApply.getCardKind()));
            cardKindText.setTag(signApply.getCardKind());
            cardIdEdit.setText(signApply.getCardid());
            genderText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.sexDictId, signApply.getGender()));
            genderText.setTag(signApply.getGender());
            if (signApply.getBirth() != null) {
                birthdayText.setText(signApply.getBirth());
                birthdayText.setTag(DateUtils.parseDate(signApply.getBirth()));
            }
            phoneEdit.setText(signApply.getPhone());
            mobilePhoneEdit.setText(signApply.getMobilePhone());
            addressOtherEdit.setText(signApply.getAddressOther());
            // When the stored dispatch text is empty the box shows the residence text instead;
            // since collectFormData reads the box, that fallback is what gets saved, even though
            // signVo's dispatchOther below holds the raw value until then.
            dispatchOtherEdit.setText(TextUtils.isEmpty(signApply.getDispatchOther()) ? signApply.getAddressOther() : signApply.getDispatchOther());
            signVo.setAddressProvince(signApply.getAddressProvince());
            signVo.setAddressCity(signApply.getAddressCity());
            signVo.setAddressCounty(signApply.getAddressCounty());
            signVo.setAddressTown(signApply.getAddressTown());
            signVo.setAddressCommittee(signApply.getAddressCommittee());
            signVo.setAddressOther(signApply.getAddressOther());
            signVo.setDispatchProvince(signApply.getDispatchProvince());
            signVo.setDispatchCity(signApply.getDispatchCity());
            signVo.setDispatchCounty(signApply.getDispatchCounty());
            signVo.setDispatchTown(signApply.getDispatchTown());
            signVo.setDispatchCommittee(signApply.getDispatchCommittee());
            signVo.setDispatchOther(signApply.getDispatchOther());

            // The county name is looked up in the already loaded cityOptions, and both hospitals
            // are named by id through getHospitalNameById, so no hospital list has to be loaded
            // just to show them.
            cityText.setText(dictionary.getValueFromList(cityOptions, signApply.getCtiy()));
            cityText.setTag(signApply.getCtiy());
            // With no county code the county hospital list is not loaded; orgLv2Options then stays
            // empty and onClick refuses to open its picker.
            if (!TextUtils.isEmpty(signApply.getCtiy())) {
                orgLv2Options = dictionary.getCountyHospitalList(signApply.getCtiy());
                orgLv2Picker.setPicker((ArrayList) orgLv2Options);
                orgLv2Picker.setCyclic(false);
            }
            orgLv2Text.setText(dictionary.getHospitalNameById(signApply.getSignOrgidLv2()));
            orgLv2Text.setTag(signApply.getSignOrgidLv2());
            orgLv3Text.setText(dictionary.getHospitalNameById(signApply.getSignOrgidLv3()));
            orgLv3Text.setTag(signApply.getSignOrgidLv3());
        } else {
            // only the ID card number is known: derive gender and birthday from it
            idCardEdit.setText(idCard);
            // Gender and birthday come from IdCardUtils; the birthday string is parsed as
            // yyyyMMdd, and when parsing returns null the birthday stays blank for the user to
            // pick.
            String gender = IdCardUtils.getGenderFromIdCard(idCard);
            genderText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.sexDictId, gender));
            genderText.setTag(gender);
            Date birthday = DateUtils.parseDate(IdCardUtils.getBirthdayFromIdCard(idCard), "yyyyMMdd");
            if (birthday != null) {
                birthdayText.setText(dateFormat.format(birthday));
                birthdayText.setTag(birthday);
            }
        }


        // Tech lists for foreground dispatch; they must be set before checkNfcEnabled and
        // onResume, since enableNfcDispatch passes them on.
        techLists = new String[][]{{IsoDep.class.getName()}, {NfcV.class.getName()}, {Ndef.class.getName()}, {NfcA.class.getName()}, {NfcB.class.getName()},};

        checkNfcEnabled();
    }

    /**
     * Fills the NFC card box from a scanned tag, turning the tag's id bytes into a card id string
     * with MiscUtils.bytesToNfcCardId. tagInfo is reset first, so each scan replaces the earlier
     * value instead of appending to it. Does nothing while nfcChecking is false.
     */
    public void handleNfcIntent(Intent intent) {
        if (!nfcChecking) {
            return;
        }
        currentTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        tagInfo = "";
        tagInfo += MiscUtils.bytesToNfcCardId(currentTag.getId());

        nfcCardEdit.setText(tagInfo);
    }

    /**
     * Only request 1001, the address screen started from onClick, is handled; cancelled results
     * are ignored so the current address stays. All six residence parts and six dispatch parts are
     * copied into signVo, and the two free-text boxes are updated to match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1001:
                // The address screen returns the whole edited record under EXTRA_SIGN_INFO; only
                // its address and dispatch parts are taken.
                FamSignVo signInfo = (FamSignVo) data.getExtras().getSerializable(SignAddressActivity.EXTRA_SIGN_INFO);
                addressOtherEdit.setText(signInfo.getAddressOther());
                dispatchOtherEdit.setText(signInfo.getDispatchOther());
                signVo.setAddressProvince(signInfo.getAddressProvince());
                signVo.setAddressCity(signInfo.getAddressCity());
                signVo.setAddressCounty(signInfo.getAddressCounty());
                signVo.setAddressTown(signInfo.getAddressTown());
                signVo.setAddressCommittee(signInfo.getAddressCommittee());
                signVo.setAddressOther(signInfo.getAddressOther());
                signVo.setDispatchProvince(signInfo.getDispatchProvince());
                signVo.setDispatchCity(signInfo.getDispatchCity());
                signVo.setDispatchCounty(signInfo.getDispatchCounty());
                signVo.setDispatchTown(signInfo.getDispatchTown());
                signVo.setDispatchCommittee(signInfo.getDispatchCommittee());
                signVo.setDispatchOther(signInfo.getDispatchOther());
                break;
            default:
                break;
        }
    }

    /**
     * Routes row clicks. Picker rows only choose the dialog inside the switch and it is shown once
     * afterwards, so a case that leaves pickerDialog null, such as a county hospital click with no
     * county chosen, opens nothing.
     */
    @Override
    public void onClick(View v) {
        PickerDialog pickerDialog = null;
        switch (v.getId()) {
            case R.id.cb_equal_address:
                // The dispatch box is locked while checked and gets a one-time copy of the
                // residence text; later edits of the residence box are not copied over.
                dispatchOtherEdit.setEnabled(!equalAddressCheck.isChecked());
                if (equalAddressCheck.isChecked()) {
                    dispatchOtherEdit.setText(addressOtherEdit.getText());
                }
                break;
            // All address rows and boxes open the same address screen with the current signVo, and
            // its result comes back through onActivityResult with request code 1001.
            case R.id.ll_address:
            case R.id.ll_dispatch:
            case R.id.et_addressOther:
            case R.id.et_dispatchOther:
                hideKeyboard();
                Intent intent = new Intent(this, SignAddressActivity.class);
                intent.putExtra(SignAddressActivity.EXTRA_SIGN_INFO, signVo);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_card_kind:
                hideKeyboard();
                pickerDialog = cardKindPicker;
                break;
            case R.id.ll_gender:
                hideKeyboard();
                pickerDialog = genderPicker;
                break;
            case R.id.ll_ctiy:
                hideKeyboard();
                pickerDialog = cityPicker;
                break;
            case R.id.ll_signOrgidLv2:
                hideKeyboard();
                // county hospitals depend on the chosen county
                if (TextUtils.isEmpty((String) cityText.getTag())) {
                    break;
                }
                pickerDialog = orgLv2Picker;
                break;
            case R.id.ll_signOrgidLv3:
                hideKeyboard();
                pickerDialog = orgLv3Picker;
                break;
            case R.id.ll_birthday:
                hideKeyboard();
                // The date picker is bound to birthdayText before each showing; birthdayText's tag
                // must hold a Date for the cast in collectFormData.
                datePicker.bindTextView(birthdayText);
                pickerDialog = datePicker;
                break;
            default:
                break;
        }
        if (pickerDialog != null) {
            pickerDialog.show();
        }
    }

    /**
     * Scans delivered to the running screen through the single-top pending intent land here; only
     * tech-discovered intents are treated as scans.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            handleNfcIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcChecking) {
            disableNfcDispatch();
        }
    }

    /**
     * Re-enables dispatch on every resume, pairing with onPause. The getIntent check covers a
     * screen launched by a tech-discovered intent; getIntent still returns the launch intent after
     * onNewIntent unless it is replaced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!nfcChecking) {
            return;
        }
        enableNfcDispatch();
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
            handleNfcIntent(getIntent());
        }
    }

    /**
     * Any SignChangeEvent on the event bus closes this form, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignChangeEvent(SignChangeEvent event) {
        finish();
    }

    /**
     * Reads the launch extras once; any of the three may be absent, which initWithState sees as
     * null.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        Bundle bundle = getIntent().getExtras();
        idCard = bundle.getString(EXTRA_ID_CARD);
        residentItem = (ResidentItem) bundle.getSerializable(EXTRA_RESIDENT_INFO);
        signApply = (SignApply) bundle.getSerializable(EXTRA_SIGN_APPLY);
    }

    /**
     * Adds a save action that asks for confirmation before running submit, so nothing is collected
     * or validated until the user agrees.
     */
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("签约信息");
        titleBar.addAction(
                new TitleBar.TitleBarAction("保存") {

                    @Override
                    public void performAction(View view) {
                        DialogToastUtils.showConfirmDialog2(SignActivity.this, "是否要保存？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submit();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Binds widgets, creates the pickers and wires listeners. The gender and birthday rows are
     * wired here through locals, the other rows in bindListeners.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sign);

        dictionary = DictionaryManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_id_card);
        nfcCardEdit = (EditText) findViewById(R.id.et_nfc_card);
        cardKindLayout = (LinearLayout) findViewById(R.id.ll_card_kind);
        cardKindText = (TextView) findViewById(R.id.tv_card_kind);
        cardIdEdit = (EditText) findViewById(R.id.et_card_id);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        dispatchLayout = (LinearLayout) findViewById(R.id.ll_dispatch);
        addressOtherEdit = (EditText) findViewById(R.id.et_addressOther);
        dispatchOtherEdit = (EditText) findViewById(R.id.et_dispatchOther);
        equalAddressCheck = (CheckBox) findViewById(R.id.cb_equal_address);
        LinearLayout genderLayout = (LinearLayout) findViewById(R.id.ll_gender);
        genderText = (TextView) findViewById(R.id.tv_gender);
        LinearLayout birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        mobilePhoneEdit = (EditText) findViewById(R.id.et_mobile_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        cityLayout = (LinearLayout) findViewById(R.id.ll_ctiy);
        cityText = (TextView) findViewById(R.id.tv_ctiy);
        orgLv2Layout = (LinearLayout) findViewById(R.id.ll_signOrgidLv2);
        orgLv2Text = (TextView) findViewById(R.id.tv_signOrgidLv2);
        orgLv3Layout = (LinearLayout) findViewById(R.id.ll_signOrgidLv3);
        orgLv3Text = (TextView) findViewById(R.id.tv_signOrgidLv3);

        // The date picker offers years from 1900 through the current year, read when the screen is
        // built.
        datePicker = new DatePickerDialog(this, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY, 1900, Calendar.getInstance().get(Calendar.YEAR));
        cardKindPicker = new OptionPicker(this);
        genderPicker = new OptionPicker(this);
        cityPicker = new OptionPicker(this);
        orgLv2Picker = new OptionPicker(this);
        orgLv3Picker = new OptionPicker(this);

        // Must come after the pickers above exist, because bindListeners attaches selection
        // handlers to them.
        bindListeners();
    }
}
