/*
 * Lets the user build one medicine entry and return it to the calling screen as a
 * SfkServiceFyModel extra. The type extra chooses between two sets of DictionaryRepository lists:
 * the categories, the names for a chosen category, and each name's default dose, unit, frequency
 * and route. Choosing a category clears the previous name and its defaults and reloads the name
 * picker. Choosing a name copies that name's defaults into the form. The title bar action reads
 * every view into a fresh model and checks the rules in a fixed order, and only if all pass does
 * it set RESULT_OK and finish.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.dictionary.GxyYwItem;
import com.belvalin.hs.g.fdm.doctor.dictionary.TnbYwItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SfkServiceFyModel;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryRepository;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddMedicineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys: the caller passes the type under EXTRA_TYPE and gets the built model back under
     * EXTRA_MEDICINE in the result data.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_MEDICINE = "medicine";

    /**
     * Only TYPE_ONE is ever compared, so any other value, including a missing extra, selects the
     * type-two dictionary lists.
     */
    public static String TYPE_ONE = "1";
    public static String TYPE_TWO = "2";

    DictionaryRepository repository;
    /**
     * A new model is created on every save attempt, so a failed check never leaves fields from
     * earlier input in it.
     */
    SfkServiceFyModel medicine;
    private String type;

    private LinearLayout layoutCategory;
    private LinearLayout layoutName;
    private LinearLayout layoutRoute;

    private TextView tvCategory;
    private TextView tvName;
    private TextView tvRoute;

    private EditText etCustomName;
    private EditText etDose;
    private EditText etDoseUnit;
    private EditText etFrequency;
    private TextView tvDose;
    private TextView tvDoseUnit;

    private OptionPicker categoryPicker;
    private OptionPicker namePicker;
    private OptionPicker routePicker;

    /**
     * Each picker's selected index is looked up in the list handed to that picker's setItems, so a
     * list and its picker must stay paired; nameList is replaced together with the name picker's
     * items.
     */
    private List<SimpleCodeValueItem> categoryList = new ArrayList<>();
    private List<SimpleCodeValueItem> nameList = new ArrayList<>();
    private List<SimpleCodeValueItem> routeList = new ArrayList<>();

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    /**
     * The result is set only after the checks pass; on failure a toast is shown and the screen
     * stays open for correction.
     */
    private void saveMedicine() {
        fillMedicineFromViews();
        if (!validateMedicine()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_MEDICINE, medicine);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Dictionary codes travel in the view tags and display texts in the view text; the three
     * picker listeners set both together.
     */
    private void fillMedicineFromViews() {
        medicine = new SfkServiceFyModel();
        medicine.setYwzl((String) tvCategory.getTag());
        // An empty name text stores empty code and display strings instead of reading the tag, so
        // the check treats the name as not chosen.
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            medicine.setYwcd("");
            medicine.setYwmcDisplay("");
        } else {
            medicine.setYwcd((String) tvName.getTag());
            medicine.setYwmcDisplay(tvName.getText().toString());
        }
        // The typed name goes into ywmc, separate from the dictionary code in ywcd; the check
        // needs exactly one of the two.
        medicine.setYwmc(etCustomName.getText().toString());
        medicine.setYwjl(etDose.getText().toString());
        medicine.setYwjldw(etDoseUnit.getText().toString());
        medicine.setYwpl(etFrequency.getText().toString());
        medicine.setYwtj((String) tvRoute.getTag());
        medicine.setYwtjDisplay(tvRoute.getText().toString());
    }

    /**
     * Only the first failing rule is reported. For example, an empty category is reported even if
     * the dose is also empty. A dictionary name and a typed name are mutually exclusive, and one
     * of them is required.
     */
    private boolean validateMedicine() {
        String errorMessage;
        if (TextUtils.isEmpty(medicine.getYwzl()))
            errorMessage = "请选择药物种类";
        else if (TextUtils.isEmpty(medicine.getYwcd()) && TextUtils.isEmpty(medicine.getYwmc()))
            errorMessage = "请选择药物名称或者输入其他药物名称";
        else if (!TextUtils.isEmpty(medicine.getYwcd()) && !TextUtils.isEmpty(medicine.getYwmc()))
            errorMessage = "选择药物名称后不可再输入其他药物名称";
        else if (TextUtils.isEmpty(medicine.getYwjl()))
            errorMessage = "请输入每次剂量";
        else if (TextUtils.isEmpty(medicine.getYwjldw()))
            errorMessage = "请输入剂量单位";
        else if (TextUtils.isEmpty(medicine.getYwpl()))
            errorMessage = "请输入药物使用频率";
        else if (TextUtils.isEmpty(medicine.getYwtj()))
            errorMessage = "请选择药物使用途径";
        else
            return true;

        showToast(errorMessage);
        return false;
    }

    private void bindListeners() {

        layoutCategory.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutRoute.setOnClickListener(this);
        // The name text shares the name-picker branch of onClick with its row, so a tap on either
        // one opens the same picker.
        tvName.setOnClickListener(this);

        // A category choice stores its text and code, then clears the name, the defaults copied
        // from an earlier name, and the route, because they belonged to the old category.
        categoryPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index1, int index2, int index3) {
                tvCategory.setText(categoryList.get(index1).getValue());
                tvCategory.setTag(categoryList.get(index1).getCode());

                tvName.setText("");
                tvName.setTag(null);

                etDoseUnit.setText("");
                tvDose.setText("");
                tvDoseUnit.setText("");
                etFrequency.setText("");
                tvRoute.setText("");
                tvRoute.setTag(null);

                // Names are reloaded for the new category from the type-specific dictionary, and
                // the same list is given to the name picker so later indexes match it.
                nameList = TYPE_ONE.equals(type) ? repository.getTypeOneNames(categoryList.get(index1).getCode())
                        : repository.getTypeTwoNames(categoryList.get(index1).getCode());
                namePicker.setItems((ArrayList) nameList);
                namePicker.setCyclic(false);
            }
        });
        namePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index1, int index2, int index3) {
                // A name choice looks its code up in the type-specific dictionary; if no item
                // comes back, only the name changes and the other fields keep their current
                // values.
                tvName.setText(nameList.get(index1).getValue());
                tvName.setTag(nameList.get(index1).getCode());

                if (TYPE_ONE.equals(type)) {
                    GxyYwItem item = repository.getTypeOneItem(nameList.get(index1).getCode());
                    if (item == null) {
                        return;
                    }
                    // The unit goes into both the editable unit field and the read-only unit text,
                    // and the dose goes only into the read-only dose text. The route code is shown
                    // through the CODE_00014 dictionary lookup and kept as the tag.
                    etDoseUnit.setText(item.getYwJldw());
                    tvDose.setText(item.getYwJl());
                    tvDoseUnit.setText(item.getYwJldw());
                    etFrequency.setText(item.getPl());
                    tvRoute.setText(repository.getValue(DictionaryRepository.CODE_00014,item.getYwTj()));
                    tvRoute.setTag(item.getYwTj());
                } else {
                    TnbYwItem item = repository.getTypeTwoItem(nameList.get(index1).getCode());
                    if (item == null) {
                        return;
                    }
                    etDoseUnit.setText(item.getYwJldw());
                    tvDose.setText(item.getYwJl());
                    tvDoseUnit.setText(item.getYwJldw());
                    etFrequency.setText(item.getPl());
                    tvRoute.setText(repository.getValue(DictionaryRepository.CODE_00014,item.getYwTj()));
                    tvRoute.setTag(item.getYwTj());
                }
            }
        });
        routePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index1, int index2, int index3) {
                // A route chosen here replaces any route filled in from a name's defaults.
                tvRoute.setText(routeList.get(index1).getValue());
                tvRoute.setTag(routeList.get(index1).getCode());
            }
        });
    }

    private void showToast(String text) {
        DialogToastUtils.showToast(this, text);
    }

    @Override
    public void onClick(View v) {
        PickerDialog picker;
        // Each branch hides the soft keyboard before its picker opens; any other view id returns
        // without opening a picker.
        switch (v.getId()) {
            case R.id.ll_ywcd:
            case R.id.tv_ywcd:
                DialogToastUtils.hideSoftInput(this);
                // The name picker only opens once a category with names has been chosen
                if (TextUtils.isEmpty((String) tvCategory.getTag()) || nameList.size()<1) {
                    return;
                }
                picker = namePicker;
                break;
            case R.id.ll_ywtj:
                DialogToastUtils.hideSoftInput(this);
                picker = routePicker;
                break;
            case R.id.ll_ywzl:
                DialogToastUtils.hideSoftInput(this);
                picker = categoryPicker;
                break;
            default:
                return;
        }
        picker.show();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // initViews and both picker listeners compare this value against TYPE_ONE; if it is null,
        // the type-two lists are used.
        type = getIntent().getStringExtra(EXTRA_TYPE);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("药物信息");
        // This title bar action is the only path that calls saveMedicine.
        titleBar.addAction(new TitleBar.TitleBarAction("添加") {
            @Override
            public void onClick(View view) {
                saveMedicine();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consult_add_medicine);
        repository = DictionaryRepository.getInstance();

        layoutCategory = (LinearLayout) findViewById(R.id.ll_ywzl);
        layoutName = (LinearLayout) findViewById(R.id.ll_ywcd);
        layoutRoute = (LinearLayout) findViewById(R.id.ll_ywtj);

        tvCategory = (TextView) findViewById(R.id.tv_ywzl);
        tvName = (TextView) findViewById(R.id.tv_ywcd);
        tvRoute = (TextView) findViewById(R.id.tv_ywtj);

        etCustomName = (EditText) findViewById(R.id.et_ywmc);
        etDose = (EditText) findViewById(R.id.et_ywjl);
        etDoseUnit = (EditText) findViewById(R.id.et_ywjldw);
        etFrequency = (EditText) findViewById(R.id.et_ywpl);
        tvDose = (TextView) findViewById(R.id.tv_ywjl);
        tvDoseUnit = (TextView) findViewById(R.id.tv_ywjldw);

        categoryPicker = new OptionPicker(this);
        namePicker = new OptionPicker(this);
        routePicker = new OptionPicker(this);

        // The category list depends on type, while the route list is the same for both types.
        categoryList = TYPE_ONE.equals(type) ? repository.getTypeOneCategories() : repository.getTypeTwoCategories();
        routeList = repository.getRouteList();

        // The raw ArrayList casts require the repository to return ArrayList instances at runtime,
        // or they throw ClassCastException.
        categoryPicker.setItems((ArrayList) categoryList);
        routePicker.setItems((ArrayList) routeList);

        categoryPicker.setCyclic(false);
        routePicker.setCyclic(false);

        // Listeners are bound last because they use the pickers and lists created above.
        bindListeners();
    }


}
