/*
 * Lets a doctor fill in a prescription for one medicine passed in the intent and hands the result
 * to PrescriptionActivity. initWithState checks the medicine and the user's hospital, fills the
 * form from the medicine, and starts loading the hospital's frequency and usage options into lists
 * shared with two pickers. A chosen option puts its label in a view and its code in that view's
 * tag; validateInput and buildPrescription later read both. The title-bar action runs validation,
 * builds a PrescriptionsBean from the views and the medicine, and passes it on. A separate link
 * opens the patient's health record in a web view.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareAdviceFreItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareAdviceUsageItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import app.net.callback.ActivityCallback;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicineInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView, timeView, standardView, unitView, minUnitView, usageView, frequencyView, priceView, inventoryView, manuNameView;
    private WarnEditText numEdit;
    private EditText dosageEdit, entrustEdit;

    private OptionPicker frequencyPicker;
    private OptionPicker usagePicker;

    /**
     * Read from the intent in initConfig; it fills the form and supplies the codes and prices that
     * buildPrescription copies.
     */
    private CareSearchItem medicineInfo;
    private List<SimpleCodeValueItem> frequencyItems = new ArrayList<>();
    private List<SimpleCodeValueItem> usageItems = new ArrayList<>();

    private DoctorApi doctorApi;

    private CaseDrugSubmitItem.PrescriptionsBean prescription;

    /**
     * Set when the user taps the frequency or usage field and cleared in onStart, so an
     * empty-result toast appears only for loads the user asked for, not for the silent loads
     * started in initWithState.
     */
    private boolean usageRequested, frequencyRequested;

    private String hospitalId;
    private String personCard;

    @Override
    protected void initWithState(Bundle state) {
        // A charge name and a medicine code are required; the form and the built prescription
        // depend on them, so the screen closes with a toast when either is missing.
        if (medicineInfo == null || TextUtils.isEmpty(medicineInfo.getChargeName())
                || TextUtils.isEmpty(medicineInfo.medicineCode)) {
            DialogToastUtils.showShortToast(this, "药品信息缺失, 请稍后重试");
            finish();
            return;
        }

        // Both option lists are requested per hospital, so without a hospital id the screen closes
        // instead of loading.
        hospitalId = AccountManager.getInstance().getUser().hospitalId;
        if (TextUtils.isEmpty(hospitalId)) {
            DialogToastUtils.showShortToast(this, "医院数据缺失, 请稍后重试");
            finish();
            return;
        }

        doctorApi = new DoctorApi();

        // fillForm runs first so any prefilled frequency and usage are in place before the two
        // option loads are started through their callbacks.
        fillForm();
        loadFrequencies();
        loadUsages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_medicine_frequency:
                frequencyRequested = true;
                // With no options loaded yet, a tap reloads the list instead of opening an empty
                // picker. A successful reload only fills the list, so the picker opens on a later
                // tap. If the reload comes back empty, frequencyRequested makes the failure toast
                // show.
                if (frequencyItems == null || frequencyItems.size() == 0) {
                    loadFrequencies();
                } else {
                    frequencyPicker.show();
                }
                break;
            case R.id.tv_medicine_usage:
                usageRequested = true;
                if (usageItems == null || usageItems.size() == 0) {
                    loadUsages();
                } else {
                    usagePicker.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flags are cleared each time the screen becomes visible, so a later empty result
        // stays silent until the user taps a field again.
        usageRequested = false;
        frequencyRequested = false;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        medicineInfo = (CareSearchItem) getIntent().getSerializableExtra("medicine_info");
        personCard = getIntent().getStringExtra("person_card");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("药品信息");
        titleBar.addAction(new TitleBar.TitleBarAction("添加") {
            @Override
            public void performAction(View view) {
                submitPrescription();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_medicine_info);
        nameView = (TextView) findViewById(R.id.tv_medicine_name);
        timeView = (TextView) findViewById(R.id.tv_medicine_time);
        standardView = (TextView) findViewById(R.id.tv_medicine_standard);
        numEdit = (WarnEditText) findViewById(R.id.et_medicine_num);
        unitView = (TextView) findViewById(R.id.tv_medicine_unit);
        dosageEdit = (EditText) findViewById(R.id.et_medicine_dosage);
        minUnitView = (TextView) findViewById(R.id.tv_medicine_minunit);
        frequencyView = (TextView) findViewById(R.id.tv_medicine_frequency);
        usageView = (TextView) findViewById(R.id.tv_medicine_usage);
        priceView = (TextView) findViewById(R.id.tv_medicine_price);
        inventoryView = (TextView) findViewById(R.id.tv_medicine_inventory);
        entrustEdit = (EditText) findViewById(R.id.et_medicine_entrust);
        manuNameView = (TextView) findViewById(R.id.tv_manu_name);

        frequencyPicker = new OptionPicker<>(this);
        usagePicker = new OptionPicker<>(this);

        // The pickers are given the same list instances that loadFrequencies and loadUsages clear
        // and refill in place, and the selection listeners index into those lists by position.
        frequencyPicker.setItems((ArrayList)frequencyItems);
        frequencyPicker.setCycleEnabled(false);

        usagePicker.setItems((ArrayList)usageItems);
        usagePicker.setCycleEnabled(false);

        bindEvents();
    }

    /**
     * Nothing is built or forwarded unless validation passes; the new PrescriptionsBean goes under
     * "advice_info" and this screen closes.
     */
    private void submitPrescription() {
        if (validateInput()) {
            buildPrescription();
            Intent intent = new Intent(MedicineInfoActivity.this, PrescriptionActivity.class);
            intent.putExtra("advice_info", prescription);

            startActivity(intent);
            finish();
        }
    }

    private boolean validateInput() {
        String message;
        String num = numEdit.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown. Quantity must be
        // present, non-zero and free of the edit field's warning; dosage is then checked the same
        // way.
        if (TextUtils.isEmpty(num) || EmojiUtils.toDouble(num) == 0.0 || numEdit.hasWarning()) {
            message = "领药数量错误";
        } else if (TextUtils.isEmpty(dosageEdit.getText().toString().trim()) || EmojiUtils.toDouble(dosageEdit.getText().toString().trim()) == 0.0) {
            message = "每次用量错误";
        } else {
            String inventory = inventoryView.getText().toString().trim();
            // The stock checks run only when an inventory value is shown. Zero stock is rejected,
            // and so is a quantity above stock: inventory "5" with quantity "8" gives 5 < 8 and is
            // rejected, while quantity "5" passes.
            if (!TextUtils.isEmpty(inventory)) {
                if (EmojiUtils.toFloat(inventory) == 0.0f) {
                    message = "库存数量不足";
                    DialogToastUtils.showShortToast(this, message);
                    return false;
                }
                if (EmojiUtils.toFloat(inventory) < Double.parseDouble(num)) {
                    message = "领药数量大于库存数量";
                    DialogToastUtils.showShortToast(this, message);
                    return false;
                }
            }
            // After stock, the remark must contain no emoji, and frequency and usage must each
            // carry a code in their view's tag; a label without a tag still fails.
            if (EmojiUtils.containsEmoji(entrustEdit.getText().toString())) {
                message = "嘱托内容不可包含表情文字";
            } else if (TextUtils.isEmpty((CharSequence) frequencyView.getTag())) {
                message = "请选择使用频次";
            } else if (TextUtils.isEmpty((CharSequence) usageView.getTag())) {
                message = "请选择用法";
            } else {
                return true;
            }
        }
        DialogToastUtils.showShortToast(this, message);
        return false;
    }

    private void loadFrequencies() {
        doctorApi.listFrequencies(hospitalId, new ActivityCallback<CareAdviceFreItem>(this, true) {
            @Override
            public void onListLoaded(List<CareAdviceFreItem> response) {
                super.onListLoaded(response);
                // The shared list is cleared on every response, so an empty response leaves the
                // picker with no options and the next tap reloads.
                frequencyItems.clear();
                if (response == null || response.size() == 0) {
                    if (frequencyRequested) {
                        DialogToastUtils.showShortToast(MedicineInfoActivity.this, "药品频次获取失败");
                    }
                } else {
                    for (CareAdviceFreItem item : response) {
                        frequencyItems.add(item.transCodeValueItem());
                    }
                }
            }

            // Generic errors and success messages from this callback are shown only while
            // dataLoaded is false.
            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }
        });
    }

    private void loadUsages() {
        doctorApi.listUsages(hospitalId, new ActivityCallback<CareAdviceUsageItem>(this, true) {
            @Override
            public void onListLoaded(List<CareAdviceUsageItem> response) {
                super.onListLoaded(response);
                // Usage options are handled the same way as frequencies: clear, refill through
                // transCodeValueItem, and toast on empty only when the user asked.
                usageItems.clear();
                if (response == null || response.size() == 0) {
                    if (usageRequested) {
                        DialogToastUtils.showShortToast(MedicineInfoActivity.this, "药品用法获取失败");
                    }
                } else {
                    for (CareAdviceUsageItem item : response) {
                        usageItems.add(item.transCodeValueItem());
                    }
                }
            }

            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }
        });
    }

    private void bindEvents() {

        frequencyView.setOnClickListener(this);
        usageView.setOnClickListener(this);

        frequencyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int secondPosition, int thirdPosition) {
                // position indexes frequencyItems; the label becomes the view text and the code
                // goes into the tag, which validation requires and buildPrescription sends as
                // orderFra.
                String freqText = frequencyItems.get(position).getValue();
                frequencyView.setText(freqText);
                frequencyView.setTag(frequencyItems.get(position).getCode());
            }
        });

        usagePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int secondPosition, int thirdPosition) {
                // Usage uses the same pairing: the label is shown and the code is kept in the tag,
                // later sent as orderWay.
                String usageText = usageItems.get(position).getValue();
                usageView.setText(usageText);
                usageView.setTag(usageItems.get(position).getCode());
            }
        });

        findViewById(R.id.tv_archive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record link needs the patient's ID card number from the intent; without it a
                // toast says the record cannot be viewed.
                if (!TextUtils.isEmpty(personCard)){
                    openArchive(personCard);
                }else{
                    DialogToastUtils.showShortToast(MedicineInfoActivity.this,"患者身份证号为空,不可查看健康档案");
                }
            }
        });
    }

    private void buildPrescription() {
        prescription = new CaseDrugSubmitItem.PrescriptionsBean();
        prescription.chargeName = nameView.getText().toString().trim();
        // Codes and stock figures come from medicineInfo, while user-editable fields are read back
        // from the views, so what is submitted is the quantity, dosage, remark and picker choices
        // as last shown.
        prescription.chargeCode = medicineInfo.getChargeId();
        prescription.orderStartDate = timeView.getText().toString().trim();
        prescription.outpSpec = standardView.getText().toString().trim();
        prescription.amount = numEdit.getText().toString().trim();
        prescription.singleDoseUnit = minUnitView.getText().toString().trim();
        prescription.singleDose = dosageEdit.getText().toString().trim();

        prescription.chargeType = medicineInfo.getChargeType();
        prescription.orderFraName = frequencyView.getText().toString().trim();
        prescription.orderWayName = usageView.getText().toString().trim();
        prescription.orderFra = (String) frequencyView.getTag();
        prescription.orderWay = (String) usageView.getTag();
        // priceView holds the price with the currency sign that fillForm put in front, so
        // substring(1) drops that first character: "¥12.50" becomes "12.50".
        prescription.chargePrice = priceView.getText().toString().substring(1);
        prescription.remark = entrustEdit.getText().toString().trim();

        prescription.dosage = medicineInfo.dosage;
        prescription.dosageUnit = medicineInfo.dosageUnit;
        prescription.medInsurPrice = medicineInfo.medInsurPrice;
        prescription.otherPrice = medicineInfo.otherPrice;
        prescription.medicineCode = medicineInfo.medicineCode;
        prescription.outpClincm = medicineInfo.getOutpClincm();
        prescription.chargeAmount = medicineInfo.getChargeAmount();
        prescription.modifierFlag = medicineInfo.modifierFlag;
        prescription.dosageCode = medicineInfo.dosageCode;
        // costType is set to "1" for every prescription built here.
        prescription.costType = "1";
    }

    private void fillForm() {
        // The start time is the current device time, formatted as year-month-day
        // hours:minutes:seconds; it is shown in timeView and later copied into orderStartDate.
        String prescriptionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        timeView.setText(prescriptionTime);
        nameView.setText(medicineInfo.getChargeName().trim());
        manuNameView.setText(TextUtils.isEmpty(medicineInfo.manuName) ? "" : medicineInfo.manuName);
        standardView.setText(medicineInfo.getOutpSpec());
        unitView.setText(medicineInfo.getOutpClincm());

        // The quantity is prefilled only when localCount is numeric; otherwise the field stays
        // empty and validation asks for it.
        if (!TextUtils.isEmpty(medicineInfo.localCount) && EmojiUtils.isNumeric(medicineInfo.localCount)) {
            numEdit.setText(medicineInfo.localCount);
        }
        dosageEdit.setText(TextUtils.isEmpty(medicineInfo.getSingleDose()) ? "" : medicineInfo.getSingleDose());
        minUnitView.setText(medicineInfo.getSingleDoseUnit());
        priceView.setText("¥" + medicineInfo.getChargePrice());
        inventoryView.setText(medicineInfo.getChargeAmount());
        entrustEdit.setText(medicineInfo.remark);

        // Usage and frequency are prefilled only when both label and code exist, so a prefilled
        // value already passes the tag checks in validateInput.
        if (!TextUtils.isEmpty(medicineInfo.getOrderWayName()) && !TextUtils.isEmpty(medicineInfo.getOrderWay())){
            usageView.setText(medicineInfo.getOrderWayName());
            usageView.setTag(medicineInfo.getOrderWay());
        }
        if (!TextUtils.isEmpty(medicineInfo.getOrderFraName()) && !TextUtils.isEmpty(medicineInfo.getOrderFra())){
            frequencyView.setText(medicineInfo.getOrderFraName());
            frequencyView.setTag(medicineInfo.getOrderFra());
        }
    }

    private void openArchive(String personCard) {
        // A user token is needed along with the card number, because the token goes into the
        // request payload.
        if (TextUtils.isEmpty(personCard) || AccountManager.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            DialogToastUtils.showShortToast(this, "数据缺失, 无法查看健康档案");
            return;
        }
        ArchiveH5Item archive = new ArchiveH5Item();

        // The card number is RSA-encrypted with a key from JNIUtils. If encryption throws, the
        // exception is printed, personcardNo stays unset, and the page still opens.
        try {
            archive.personcardNo =
                    CryptoUtils.encryptRsa(personCard, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        archive.area = "310106000000";
        archive.accessToken = AccountManager.getInstance().getUser().getToken();
        // The archive fields are serialized to JSON, encoded by CryptoUtils.encodeBytes and then
        // URL-encoded, because the result is appended as the last path segment of the web view
        // address.
        String key = CryptoUtils.encodeBytes(JSON.toJSONString(archive).getBytes());
        WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
        builder.setUrl("https://wechat.health-records.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(key));
        builder.start();
    }
}
