/*
 * Lets a doctor pick one medicine for a chronic-disease follow-up and returns it to the calling
 * screen as an activity result. The chronic type arrives as an intent extra and is narrowed in
 * initWithState. After that, three dictionary lists (dosage units, routes and frequencies) are
 * preloaded without opening any picker. Entering a keyword and pressing Enter, or tapping the
 * search row, queries matching medicines and opens a picker; choosing one can prefill unit,
 * frequency and route from that medicine's data. Each picker listener writes a display name into a
 * TextView and the matching code into its tag, and submitting reads those tags back, validates
 * them and finishes with RESULT_OK.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.ScaleEditText;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicMedicineDictItem;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import app.net.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the shared click listener for the search row, the dosage-unit text and the frequency and
 * route rows, dispatching by view id in onClick.
 */
public class AddMedicineActivityNew extends BaseActivity implements View.OnClickListener {

    private EditText medicineNameEdit;
    private LinearLayout searchLayout;
    private TextView tvMedicineName;
    private ScaleEditText dosageEdit;
    private TextView tvDosageUnit;
    private LinearLayout referenceDosageLayout;
    private TextView tvReferenceDosage;
    private TextView tvReferenceDosageUnit;
    private LinearLayout frequencyLayout;
    private TextView tvFrequency;
    private LinearLayout routeLayout;
    private TextView tvRoute;

    /**
     * Built in initViews, each over one of the option lists below, and shown only from onClick or
     * from a load callback's onFinish.
     */
    private OptionPicker medicineNamePicker;
    private OptionPicker dosageUnitPicker;
    private OptionPicker frequencyPicker;
    private OptionPicker routePicker;

    private ChronicRepository repository;
    private String searchKeyword;
    // Set after the first (preloading) request; later requests open the picker.
    private boolean dosageUnitsLoaded;
    /**
     * Follows the same preload rule as dosageUnitsLoaded, applied to the frequency request;
     * routeLoaded does the same for routes.
     */
    private boolean frequencyLoaded;
    private boolean routeLoaded;

    /**
     * Taken from the "chronic_type" extra, normalized once in initWithState, then sent with every
     * medicine search.
     */
    private String chronicType;

    /**
     * These lists are only cleared and refilled, never reassigned, so each field keeps holding the
     * same object that initViews handed to its picker.
     */
    private List<SimpleCodeValueItem> medicineNameOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> dosageUnitOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> frequencyOptions = new ArrayList<>();
    private List<SimpleCodeValueItem> routeOptions = new ArrayList<>();
    /**
     * Holds the raw search results in the same order as medicineNameOptions, so one picker index
     * selects the matching entry in both lists.
     */
    private List<ChronicFollowUpItem.MedicineItem> medicineItems = new ArrayList<>();

    /**
     * Last accepted search result. Its dmlx, ynYljgdm and dflCd are copied into the form on
     * submit; until a result is picked they hold whatever a fresh MedicineItem holds.
     */
    private ChronicFollowUpItem.MedicineItem selectedMedicine = new ChronicFollowUpItem.MedicineItem();
    /**
     * One reused object, overwritten by fillMedicineForm on every submit attempt and sent back as
     * the "chronic_medicine" result extra.
     */
    private ChronicFollowUpItem.MedicineItem medicineForm = new ChronicFollowUpItem.MedicineItem();

    /**
     * Only a form that passes validation is returned. On failure the activity stays open with a
     * toast, so the user can correct the form and tap again.
     */
    private void submitMedicine() {
        fillMedicineForm();
        if (validateMedicineForm()) {
            Intent intent = new Intent();
            intent.putExtra("chronic_medicine", medicineForm);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void fillMedicineForm() {
        medicineForm.dmlx = selectedMedicine.dmlx;
        medicineForm.ynYljgdm = selectedMedicine.ynYljgdm;
        medicineForm.dflCd = selectedMedicine.dflCd;
        // Codes come from view tags set by the picker listeners, while names come from visible
        // text. A tag that was never set yields null, which validation treats as missing.
        medicineForm.ywdm = (String) tvMedicineName.getTag();
        // Dosage is the only typed value; trimming makes a whitespace-only entry count as empty.
        medicineForm.ywjl = dosageEdit.getText().toString().trim();
        medicineForm.jldw = (String) tvDosageUnit.getTag();
        medicineForm.ywsytj = (String) tvRoute.getTag();
        medicineForm.ywsypl = (String) tvFrequency.getTag();
        medicineForm.ywmc = tvMedicineName.getText().toString().trim();
        medicineForm.jldwmc = tvDosageUnit.getText().toString().trim();
        medicineForm.ywsytjmc = tvRoute.getText().toString().trim();
        medicineForm.ywsyplmc = tvFrequency.getText().toString().trim();
    }

    /**
     * Checks run in a fixed order (medicine, dosage, unit, frequency, route) and only the first
     * gap is toasted. For example, with neither a medicine nor a dosage given, only the
     * choose-a-medicine prompt appears.
     */
    private boolean validateMedicineForm() {
        String message = null;
        if (TextUtils.isEmpty(medicineForm.ywdm)) {
            message = "请选择药物";
        } else if (TextUtils.isEmpty(medicineForm.ywjl)) {
            message = "请输入药物使用剂量";
        } else if (TextUtils.isEmpty(medicineForm.jldw)) {
            message = "请选择剂量单位";
        } else if (TextUtils.isEmpty(medicineForm.ywsypl)) {
            message = "请选择药物使用频率";
        } else if (TextUtils.isEmpty(medicineForm.ywsytj)) {
            message = "请选择药物使用途径";
        }
        if (message != null) {
            DialogToastUtils.showShortToast(this, message);
            return false;
        }
        return true;
    }

    private void bindListeners() {
        medicineNameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ENTER key-down, so one key press runs one search instead of two for
                // the down and up events.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(AddMedicineActivityNew.this);
                    searchKeyword = medicineNameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKeyword)) {
                        DialogToastUtils.showShortToast(AddMedicineActivityNew.this, "请输入药物关键字");
                    } else if (EmojiUtils.containsEmoji(searchKeyword)) {
                        DialogToastUtils.showShortToast(AddMedicineActivityNew.this, "药物名称不可输入表情");
                    } else {
                        searchMedicines();
                    }
                }
                // Returns false so the key event is not consumed and still reaches the EditText's
                // own handling.
                return false;
            }
        });
        medicineNamePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                // Index i addresses medicineItems and medicineNameOptions alike, because
                // searchMedicines fills both from the same result list in one pass.
                ChronicFollowUpItem.MedicineItem candidate = medicineItems.get(i);
                // A result lacking ymHxm or ywdm is ignored entirely, and the earlier selection
                // and views stay as they were.
                if (candidate != null
                        && !TextUtils.isEmpty(candidate.ymHxm)
                        && !TextUtils.isEmpty(candidate.ywdm)
                        ) {
                    selectedMedicine = candidate;
                    tvMedicineName.setText(medicineNameOptions.get(i).getValue());
                    tvMedicineName.setTag(medicineNameOptions.get(i).getCode());
                    // Unit, frequency and route are prefilled only when the result carries both
                    // code and name. Otherwise the user's earlier choice stays and is not cleared.
                    if (!TextUtils.isEmpty(selectedMedicine.jldw)
                            && !TextUtils.isEmpty(selectedMedicine.jldwmc)) {
                        tvDosageUnit.setText(selectedMedicine.jldwmc);
                        tvDosageUnit.setTag(selectedMedicine.jldw);
                    }
                    // The reference dosage row is shown only when dosage, code and unit name are
                    // all present, and is hidden again when a later pick lacks them.
                    if (!TextUtils.isEmpty(selectedMedicine.ywjl) && !TextUtils.isEmpty(selectedMedicine.ywdm) && !TextUtils.isEmpty(selectedMedicine.jldwmc)) {
                        referenceDosageLayout.setVisibility(View.VISIBLE);
                        tvReferenceDosage.setText(selectedMedicine.ywjl);
                        tvReferenceDosageUnit.setText(selectedMedicine.jldwmc);
                    } else {
                        referenceDosageLayout.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(selectedMedicine.ywsypl) &&
                            !TextUtils.isEmpty(selectedMedicine.ywsyplmc)) {
                        tvFrequency.setText(selectedMedicine.ywsyplmc);
                        tvFrequency.setTag(selectedMedicine.ywsypl);
                    }

                    if (!TextUtils.isEmpty(selectedMedicine.ywsytj) &&
                            !TextUtils.isEmpty(selectedMedicine.ywsytjmc)) {
                        tvRoute.setText(selectedMedicine.ywsytjmc);
                        tvRoute.setTag(selectedMedicine.ywsytj);
                    }
                }
            }
        });
        // Each dictionary picker stores the name as text and the code as tag; fillMedicineForm
        // relies on this split.
        dosageUnitPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                tvDosageUnit.setText(dosageUnitOptions.get(i).getValue());
                tvDosageUnit.setTag(dosageUnitOptions.get(i).getCode());
            }
        });
        frequencyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                tvFrequency.setText(frequencyOptions.get(i).getValue());
                tvFrequency.setTag(frequencyOptions.get(i).getCode());
            }
        });
        routePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                tvRoute.setText(routeOptions.get(i).getValue());
                tvRoute.setTag(routeOptions.get(i).getCode());
            }
        });
        searchLayout.setOnClickListener(this);
        tvDosageUnit.setOnClickListener(this);
        frequencyLayout.setOnClickListener(this);
        routeLayout.setOnClickListener(this);
    }

    /**
     * Fetches the "ywjldw" dictionary. The first call, from initWithState, only fills the list.
     * Later calls come from onClick when the list is empty and open the picker once data arrives.
     */
    private void loadDosageUnits() {
        repository.getDictItems("ywjldw", new ActivityCallback<ChronicMedicineDictItem>(this, true) {
            @Override
            public void onListLoaded(List<ChronicMedicineDictItem> datas) {
                super.onListLoaded(datas);
                // The list is cleared before checking the response, so an empty or null result
                // leaves no stale units behind.
                dosageUnitOptions.clear();
                if (datas != null && datas.size() != 0) {
                    for (ChronicMedicineDictItem item : datas) {
                        AddMedicineActivityNew.this.dosageUnitOptions.add(item.transDictToCodeValueItem());
                    }
                } else {
                    DialogToastUtils.showShortToast(AddMedicineActivityNew.this, "药物剂量单位列表为空");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Shows the picker only when the callback's dataLoaded is true, the list is
                // non-empty and this is not the preload.
                if (dataLoaded && dosageUnitOptions != null && dosageUnitOptions.size() != 0) {
                    if (dosageUnitsLoaded) {
                        dosageUnitPicker.show();
                    }
                }
                // The flag is set after the check above, so the preloading request itself never
                // opens the picker.
                if (!dosageUnitsLoaded) {
                    dosageUnitsLoaded = true;
                }
            }

            @Override
            public boolean showsGenericError() {
                // Returns false throughout the preload, whatever dataLoaded is; on later requests
                // it returns true only when no data was loaded.
                return !dataLoaded && dosageUnitsLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded && dosageUnitsLoaded;
            }
        });
    }

    /**
     * Uses the searchKeyword stored by the caller just before. Unlike the dictionary loaders it
     * has no preload stage, so every non-empty loaded result opens the picker.
     */
    private void searchMedicines() {
        repository.queryMedicines(searchKeyword, chronicType, new ActivityCallback<ChronicFollowUpItem.MedicineItem>(this, true) {
            @Override
            public void onListLoaded(List<ChronicFollowUpItem.MedicineItem> datas) {
                super.onListLoaded(datas);
                // Both lists are cleared together to keep indices aligned. An empty result leaves
                // the picker nothing to show and toasts a hint to try another keyword.
                medicineItems.clear();
                medicineNameOptions.clear();
                if (datas != null && datas.size() != 0) {
                    medicineItems.addAll(datas);
                    for (ChronicFollowUpItem.MedicineItem item : datas) {
                        medicineNameOptions.add(item.medicineTansToCodeValue());
                    }
                } else {
                    DialogToastUtils.showShortToast(AddMedicineActivityNew.this, "暂无相关药品,请输入其他关键字");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dataLoaded && medicineNameOptions != null && medicineNameOptions.size() != 0) {
                    medicineNamePicker.show();
                }
            }

            @Override
            public boolean showsGenericError() {
                // With no preload flag, this depends only on whether data was loaded.
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }
        });
    }

    /**
     * Applies the same preload-then-show pattern as loadDosageUnits to the "ywsypl" frequency
     * dictionary, gated by frequencyLoaded.
     */
    private void loadFrequencies() {
        repository.getDictItems("ywsypl", new ActivityCallback<ChronicMedicineDictItem>(this, true) {
            @Override
            public void onListLoaded(List<ChronicMedicineDictItem> datas) {
                super.onListLoaded(datas);
                frequencyOptions.clear();
                if (datas != null && datas.size() != 0) {
                    for (ChronicMedicineDictItem item : datas) {
                        AddMedicineActivityNew.this.frequencyOptions.add(item.transDictToCodeValueItem());
                    }
                } else {
                    DialogToastUtils.showShortToast(AddMedicineActivityNew.this, "药物使用频率列表为空");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dataLoaded && frequencyOptions != null && frequencyOptions.size() != 0) {
                    if (frequencyLoaded) {
                        frequencyPicker.show();
                    }
                }
                if (!frequencyLoaded) {
                    frequencyLoaded = true;
                }
            }

            @Override
            public boolean showsGenericError() {
                return !dataLoaded && frequencyLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded && frequencyLoaded;
            }
        });
    }

    /**
     * Applies the same preload-then-show pattern as loadDosageUnits to the "ywsytj" route
     * dictionary, gated by routeLoaded.
     */
    private void loadRoutes() {
        repository.getDictItems("ywsytj", new ActivityCallback<ChronicMedicineDictItem>(this, true) {
            @Override
            public void onListLoaded(List<ChronicMedicineDictItem> datas) {
                super.onListLoaded(datas);
                routeOptions.clear();
                if (datas != null && datas.size() != 0) {
                    for (ChronicMedicineDictItem item : datas) {
                        AddMedicineActivityNew.this.routeOptions.add(item.transDictToCodeValueItem());
                    }
                } else {
                    DialogToastUtils.showShortToast(AddMedicineActivityNew.this, "药物使用途径列表为空");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dataLoaded && routeOptions != null && routeOptions.size() != 0) {
                    if (routeLoaded) {
                        routePicker.show();
                    }
                }
                if (!routeLoaded) {
                    routeLoaded = true;
                }
            }

            @Override
            public boolean showsGenericError() {
                return !dataLoaded && routeLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded && routeLoaded;
            }
        });
    }


    @Override
    protected void initWithState(Bundle state) {
        if (TextUtils.isEmpty(chronicType)) {
            DialogToastUtils.showShortToast(this, "慢病类型缺失");
            finish();
            return;
        }
        // When containsValue matches both disease codes, searches are sent an empty type. When it
        // matches one, the type becomes exactly that code. When it matches neither, the value is
        // left as received.
        if (MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode) &&
                MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)) {
            chronicType = "";
        } else if (MiscUtils.containsValue(chronicType, DictionaryManager.hypertensionCode)) {
            chronicType = DictionaryManager.hypertensionCode;
        } else if (MiscUtils.containsValue(chronicType, DictionaryManager.diabetesCode)) {
            chronicType = DictionaryManager.diabetesCode;
        }
        // The repository must exist before the three loaders run; each of them is the preloading
        // request for its list.
        repository = new ChronicRepository();
        loadDosageUnits();
        loadRoutes();
        loadFrequencies();
    }

    @Override
    public void onClick(View v) {
        // Stays null only in the default branch, which returns before picker.show() is reached.
        PickerDialog picker = null;
        switch (v.getId()) {
            // Applies the same keyword checks as the Enter-key listener, so tapping the search row
            // and pressing Enter behave alike.
            case R.id.ll_ywcd:
                DialogToastUtils.hideSoftInput(this);
                searchKeyword = medicineNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(searchKeyword)) {
                    DialogToastUtils.showShortToast(this, "请输入药物关键字");
                } else if (EmojiUtils.containsEmoji(searchKeyword)) {
                    DialogToastUtils.showShortToast(this, "药物名称不可输入表情文字");
                } else {
                    searchMedicines();
                }
                return;
            case R.id.tv_jldw:
                DialogToastUtils.hideSoftInput(this);
                // An empty list means the preload failed or returned nothing, so a new load is
                // requested instead. Once the preload has finished its flag is true, so this load
                // opens the picker itself when data arrives.
                if (dosageUnitOptions != null && dosageUnitOptions.size() > 0) {
                    picker = dosageUnitPicker;
                } else {
                    loadDosageUnits();
                    return;
                }
                break;
            case R.id.ll_ywpl:
                DialogToastUtils.hideSoftInput(this);
                if (frequencyOptions != null && frequencyOptions.size() > 0) {
                    picker = frequencyPicker;
                } else {
                    loadFrequencies();
                    return;
                }
                break;
            case R.id.ll_ywtj:
                DialogToastUtils.hideSoftInput(this);
                if (routeOptions != null && routeOptions.size() > 0) {
                    picker = routePicker;
                } else {
                    loadRoutes();
                    return;
                }
                break;
            default:
                return;
        }
        picker.show();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Only read here; initWithState later checks it and narrows it.
        chronicType = getIntent().getStringExtra("chronic_type");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("药物信息");
        // The "添加" action submits the form, and the activity closes only when validation passes.
        titleBar.addAction(new TitleBar.TitleBarAction("添加") {
            @Override
            public void onClick(View view) {
                submitMedicine();
            }
        });
    }

    @Override
    protected void initViews() {
        // Every view must be found before the pickers and listeners below are set up, since
        // bindListeners dereferences these fields.
        setContentView(R.layout.activity_add_medicine_new);
        medicineNameEdit = (EditText) findViewById(R.id.et_ywmc);
        searchLayout = (LinearLayout) findViewById(R.id.ll_ywcd);
        tvMedicineName = (TextView) findViewById(R.id.tv_ywmc);
        dosageEdit = (ScaleEditText) findViewById(R.id.et_ywjl);
        tvDosageUnit = (TextView) findViewById(R.id.tv_jldw);
        referenceDosageLayout = (LinearLayout) findViewById(R.id.ll_ckjl);
        tvReferenceDosage = (TextView) findViewById(R.id.tv_ckjl);
        tvReferenceDosageUnit = (TextView) findViewById(R.id.tv_ckjldw);
        frequencyLayout = (LinearLayout) findViewById(R.id.ll_ywpl);
        tvFrequency = (TextView) findViewById(R.id.tv_ywpl);
        routeLayout = (LinearLayout) findViewById(R.id.ll_ywtj);
        tvRoute = (TextView) findViewById(R.id.tv_ywtj);

        medicineNamePicker = new OptionPicker(this);
        dosageUnitPicker = new OptionPicker(this);
        frequencyPicker = new OptionPicker(this);
        routePicker = new OptionPicker(this);

        // The raw ArrayList casts match what setItems is called with; the fields are initialized
        // as ArrayList instances, so the casts succeed.
        medicineNamePicker.setItems((ArrayList) medicineNameOptions);
        medicineNamePicker.setCyclic(false);
        dosageUnitPicker.setItems((ArrayList) dosageUnitOptions);
        dosageUnitPicker.setCyclic(false);
        routePicker.setItems((ArrayList) routeOptions);
        routePicker.setCyclic(false);
        frequencyPicker.setItems((ArrayList) frequencyOptions);
        frequencyPicker.setCyclic(false);

        // Bound last, because the listeners reference the pickers and views assigned above.
        bindListeners();
    }

}
