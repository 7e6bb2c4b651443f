/*
 * Lets a user pick two five-level area addresses, a residence address and a delivery address, from
 * cascading option pickers plus a free-text detail line, and returns them in a FamSignVo as the
 * activity result. Each level's TextView shows the chosen name and keeps its area code in the view
 * tag. Picking a level reloads the next level's options and clears every lower level. Cities and
 * counties always come from the local DictionaryManager, and so do towns and committees for the
 * default province; outside it, towns and committees are fetched through ResidentApi. A
 * same-address check box copies the residence fields to the delivery side and makes both sides
 * share the same option list objects.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.healthcloud.sign.client.entity.FamSignVo;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.common.view.picker.view.PickerDialog;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.DicAreaItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.net.callback.ToastCallback;

import java.util.ArrayList;
import java.util.List;

public class SignAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key used both to read the incoming record and to return the edited record in the
     * result Intent.
     */
    public static String EXTRA_SIGN_INFO = "sign_info";

    /**
     * Record being edited. It is filled from the Intent or created empty in initWithState, and
     * collectAddressFields overwrites it from the view tags before each save attempt.
     */
    FamSignVo signVo;

    /**
     * Used by hideKeyboard to close the soft keyboard before a picker opens.
     */
    InputMethodManager inputMethodManager;
    /**
     * Source of the locally stored area lists and the code-to-name lookups. ResidentApi serves the
     * towns and committees that are not looked up locally.
     */
    DictionaryManager areaManager;
    ResidentApi areaApi;
    /**
     * Tappable rows, one per level and address. The cur-prefixed views, lists and pickers belong
     * to the delivery address.
     */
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
    /**
     * Each text holds the display name of its level, and its tag holds the area code. The tags,
     * not the texts, are saved and checked, and a null tag marks a level that has not been picked.
     */
    private TextView provinceText;
    private TextView cityText;
    private TextView countyText;
    private TextView townText;
    private TextView committeeText;
    private EditText otherEdit;
    private CheckBox equalAddressCheck;
    private TextView curProvinceText;
    private TextView curCityText;
    private TextView curCountyText;
    private TextView curTownText;
    private TextView curCommitteeText;
    private EditText curOtherEdit;
    /**
     * One picker per level and address. Each is fed from the matching options list below and is
     * shown from onClick.
     */
    private OptionPicker<SimpleCodeValueItem> provincePicker;
    private OptionPicker<SimpleCodeValueItem> cityPicker;
    private OptionPicker<SimpleCodeValueItem> countyPicker;
    private OptionPicker<SimpleCodeValueItem> townPicker;
    private OptionPicker<SimpleCodeValueItem> committeePicker;
    private OptionPicker<SimpleCodeValueItem> curProvincePicker;
    private OptionPicker<SimpleCodeValueItem> curCityPicker;
    private OptionPicker<SimpleCodeValueItem> curCountyPicker;
    private OptionPicker<SimpleCodeValueItem> curTownPicker;
    private OptionPicker<SimpleCodeValueItem> curCommitteePicker;

    /**
     * Residence option lists, indexed by the position the matching picker reports. These fields
     * are reassigned to new list objects as selections change, so any code holding an earlier
     * reference may still see the older list.
     */
    private List<SimpleCodeValueItem> provinceOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> cityOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> countyOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> townOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> committeeOptions = new ArrayList<SimpleCodeValueItem>();

    /**
     * Delivery option lists. Checking the same-address box points these fields at the residence
     * list objects, and some residence callbacks do the same later, so a residence list that is
     * filled in place can also be the delivery list.
     */
    private List<SimpleCodeValueItem> curProvinceOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> curCityOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> curCountyOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> curTownOptions = new ArrayList<SimpleCodeValueItem>();
    private List<SimpleCodeValueItem> curCommitteeOptions = new ArrayList<SimpleCodeValueItem>();

    /**
     * Sets the layout, gets the keyboard service and the two area sources, then finds the views
     * and creates the pickers before attaching the listeners.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sign_address);
        this.inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        this.areaManager = DictionaryManager.getInstance();
        this.areaApi = new ResidentApi();

        // bindViews must run first, because bindListeners calls methods on the fields it assigns,
        // and those fields are null until then.
        bindViews();
        bindListeners();
    }

    @Override
    protected void parseIntentParams() {
        super.parseIntentParams();
        // getSerializable yields null when the extra is absent; initWithState treats a null record
        // as a new one.
        signVo = (FamSignVo) getIntent().getExtras().getSerializable(EXTRA_SIGN_INFO);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("签约信息");
        // Saving starts from this title-bar action, which calls submit().
        titleBar.addAction(new TitleBar.TitleBarAction("保存") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Both province pickers share one list object from the dictionary's top level. The city
        // lists for the default province are loaded up front, so the city row works before any
        // province is picked.
        provinceOptions = areaManager.getLevelOneCategories();
        curProvinceOptions = provinceOptions;
        provincePicker.setItems((ArrayList) provinceOptions);
        curProvincePicker.setItems((ArrayList) curProvinceOptions);
        provincePicker.setCyclic(false);
        curProvincePicker.setCyclic(false);
        cityOptions = areaManager.getUnitsByUpperCode(DictionaryManager.provinceCode);
        curCityOptions = cityOptions;
        // Both addresses start at the default province, with its code as the tag. A restored
        // record then overrides these values where it has its own.
        provinceText.setText("上海市");
        provinceText.setTag(DictionaryManager.provinceCode);
        curProvinceText.setText("上海市");
        curProvinceText.setTag(DictionaryManager.provinceCode);
        cityPicker.setItems((ArrayList) cityOptions);
        curCityPicker.setItems((ArrayList) curCityOptions);
        cityPicker.setCyclic(false);
        curCityPicker.setCyclic(false);
        // restoreAddressViews must run after the defaults above. It keeps the default province
        // when the saved province is empty, but it sets every lower level from the record.
        if (signVo != null) {
            restoreAddressViews();
        } else {
            signVo = new FamSignVo();
        }
    }

    /**
     * Binds every row, text and edit view by id and creates one picker per level and address. It
     * must run before bindListeners and initWithState, which both use these fields.
     */
    private void bindViews() {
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
        otherEdit = (EditText) findViewById(R.id.et_other);
        equalAddressCheck = (CheckBox) findViewById(R.id.cb_equal_address);
        curProvinceText = (TextView) findViewById(R.id.tv_cur_province);
        curCityText = (TextView) findViewById(R.id.tv_cur_city);
        curCountyText = (TextView) findViewById(R.id.tv_cur_county);
        curTownText = (TextView) findViewById(R.id.tv_cur_town);
        curCommitteeText = (TextView) findViewById(R.id.tv_cur_committee);
        curOtherEdit = (EditText) findViewById(R.id.et_cur_other);

        provincePicker = new OptionPicker<SimpleCodeValueItem>(this);
        cityPicker = new OptionPicker<SimpleCodeValueItem>(this);
        countyPicker = new OptionPicker<SimpleCodeValueItem>(this);
        townPicker = new OptionPicker<SimpleCodeValueItem>(this);
        committeePicker = new OptionPicker<SimpleCodeValueItem>(this);
        curProvincePicker = new OptionPicker<SimpleCodeValueItem>(this);
        curCityPicker = new OptionPicker<SimpleCodeValueItem>(this);
        curCountyPicker = new OptionPicker<SimpleCodeValueItem>(this);
        curTownPicker = new OptionPicker<SimpleCodeValueItem>(this);
        curCommitteePicker = new OptionPicker<SimpleCodeValueItem>(this);
    }

    /**
     * Routes row clicks and the check box to onClick and wires each picker's selection back into
     * the views. While the same-address box is checked, a residence selection is also applied to
     * the delivery side, so both cascades reset in step.
     */
    private void bindListeners() {
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        countyLayout.setOnClickListener(this);
        townLayout.setOnClickListener(this);
        committeeLayout.setOnClickListener(this);
        // The check box goes through onClick as well, so its copy logic runs on every toggle.
        equalAddressCheck.setOnClickListener(this);
        curProvinceLayout.setOnClickListener(this);
        curCityLayout.setOnClickListener(this);
        curCountyLayout.setOnClickListener(this);
        curTownLayout.setOnClickListener(this);
        curCommitteeLayout.setOnClickListener(this);

        // Only the first index is used, as the position in the matching options list.
        provincePicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                provinceText.setText(provinceOptions.get(i).getValue());
                provinceText.setTag(provinceOptions.get(i).getCode());
                onProvinceSelected(provinceOptions.get(i).getCode());

                // Mirrors the pick to the delivery side. onCurProvinceSelected fetches the
                // delivery city list itself instead of reusing the residence list.
                if (equalAddressCheck.isChecked()) {
                    curProvinceText.setText(provinceOptions.get(i).getValue());
                    curProvinceText.setTag(provinceOptions.get(i).getCode());
                    onCurProvinceSelected(provinceOptions.get(i).getCode());
                }
            }
        });
        cityPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                // An empty list means the level has nothing to pick, so the selection is ignored
                // instead of indexing into it.
                if(cityOptions.size() == 0) return;

                cityText.setText(cityOptions.get(i).getValue());
                cityText.setTag(cityOptions.get(i).getCode());
                onCitySelected(cityOptions.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curCityText.setText(cityOptions.get(i).getValue());
                    curCityText.setTag(cityOptions.get(i).getCode());
                    onCurCitySelected(cityOptions.get(i).getCode());
                }
            }
        });
        countyPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(countyOptions.size() == 0) return;

                countyText.setText(countyOptions.get(i).getValue());
                countyText.setTag(countyOptions.get(i).getCode());
                onCountySelected(countyOptions.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curCountyText.setText(countyOptions.get(i).getValue());
                    curCountyText.setTag(countyOptions.get(i).getCode());
                    onCurCountySelected(countyOptions.get(i).getCode());
                }
            }
        });
        townPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(townOptions.size() == 0) return;

                townText.setText(townOptions.get(i).getValue());
                townText.setTag(townOptions.get(i).getCode());
                onTownSelected(townOptions.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curTownText.setText(townOptions.get(i).getValue());
                    curTownText.setTag(townOptions.get(i).getCode());
                    onCurTownSelected(townOptions.get(i).getCode());
                }
            }
        });
        // Committee is the last level, so picking it only sets the text and tag and starts no
        // further loading.
        committeePicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(committeeOptions.size() == 0) return;

                committeeText.setText(committeeOptions.get(i).getValue());
                committeeText.setTag(committeeOptions.get(i).getCode());

                if (equalAddressCheck.isChecked()) {
                    curCommitteeText.setText(committeeOptions.get(i).getValue());
                    curCommitteeText.setTag(committeeOptions.get(i).getCode());
                }
            }
        });

        // Delivery pickers change only the delivery side. onClick ignores their rows while the
        // same-address box is checked, so these listeners fire only while it is unchecked.
        curProvincePicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                curProvinceText.setText(curProvinceOptions.get(i).getValue());
                curProvinceText.setTag(curProvinceOptions.get(i).getCode());
                onCurProvinceSelected(curProvinceOptions.get(i).getCode());
            }
        });
        curCityPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(curCityOptions.size() == 0) return;

                curCityText.setText(curCityOptions.get(i).getValue());
                curCityText.setTag(curCityOptions.get(i).getCode());
                onCurCitySelected(curCityOptions.get(i).getCode());
            }
        });
        curCountyPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(curCountyOptions.size() == 0) return;

                curCountyText.setText(curCountyOptions.get(i).getValue());
                curCountyText.setTag(curCountyOptions.get(i).getCode());
                onCurCountySelected(curCountyOptions.get(i).getCode());
            }
        });
        curTownPicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(curTownOptions.size() == 0) return;

                curTownText.setText(curTownOptions.get(i).getValue());
                curTownText.setTag(curTownOptions.get(i).getCode());
                onCurTownSelected(curTownOptions.get(i).getCode());
            }
        });
        // Picking a delivery committee ends the delivery cascade; only the text and tag change.
        curCommitteePicker.setOnOptionSelectListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int i1, int i2) {
                if(curCommitteeOptions.size() == 0) return;

                curCommitteeText.setText(curCommitteeOptions.get(i).getValue());
                curCommitteeText.setTag(curCommitteeOptions.get(i).getCode());
            }
        });

        // Keeps the delivery detail in step with the residence detail while the box is checked.
        // The delivery edit is disabled during that time.
        otherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (equalAddressCheck.isChecked()) {
                    curOtherEdit.setText(s.toString());
                }
            }
        });
    }

    /**
     * Fills both addresses from the saved record, level by level. Each text gets the dictionary
     * name for the saved code and each tag gets the code. Every non-empty level loads the option
     * list of the level below it, so the next picker can open. Outside the default province, town
     * and committee names arrive only with the request replies below.
     */
    private void restoreAddressViews() {
        // An empty saved province keeps the default province and city list that initWithState set.
        if (!TextUtils.isEmpty(signVo.getAddressProvince())) {
            provinceText.setText(areaManager.getDictNameByCode(signVo.getAddressProvince()));
            provinceText.setTag(signVo.getAddressProvince());
            cityOptions = areaManager.getUnitsByUpperCode(signVo.getAddressProvince());
            cityPicker.setItems((ArrayList) cityOptions);
            cityPicker.setCyclic(false);
        }

        // The city text and tag are set even when the saved city is empty, so the tag holds
        // exactly the record's value.
        cityText.setText(areaManager.getDictNameByCode(signVo.getAddressCity()));
        cityText.setTag(signVo.getAddressCity());
        if (!TextUtils.isEmpty(signVo.getAddressCity())) {
            countyOptions = areaManager.getUnitsByUpperCode(signVo.getAddressCity());
            countyPicker.setItems((ArrayList) countyOptions);
            countyPicker.setCyclic(false);
        }

        countyText.setText(areaManager.getDictNameByCode(signVo.getAddressCounty()));
        countyText.setTag(signVo.getAddressCounty());
        if (!TextUtils.isEmpty(signVo.getAddressCounty())) {
            // Towns for the default province come from the dictionary. For any other province, the
            // saved county's lower areas are requested below.
            if (DictionaryManager.provinceCode.equals(signVo.getAddressProvince())) {
                townOptions = areaManager.getUnitsByUpperCode(signVo.getAddressCounty());
                townPicker.setItems((ArrayList) townOptions);
                townPicker.setCyclic(false);
            } else {
                // Outside the default province the lower areas are loaded from the server
                areaApi.getLowerAreas(signVo.getAddressCounty(), new ToastCallback<DicAreaItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<DicAreaItem> data) {
                        super.onListLoaded(data);
                        // A null reply changes nothing here.
                        if (data != null) {
                            // The existing list object is cleared and refilled rather than
                            // replaced, so the picker and any field sharing this object see the
                            // new items.
                            townOptions.clear();
                            for (DicAreaItem item : data) {
                                // The entry whose code equals the saved town supplies the town
                                // text. The saved code is read from signVo when the reply arrives,
                                // not when the request is sent.
                                if (!TextUtils.isEmpty(signVo.getAddressTown()) && signVo.getAddressTown().equals(item.getCode())) { //保存下来的是编码
                                    townText.setText(item.getExplainMemo());
                                }
                                townOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                            }
                            townPicker.setItems((ArrayList) townOptions);
                            townPicker.setCyclic(false);
                        }
                    }
                });
            }
        }

        // Outside the default province, the town name is filled in by the reply above, so only the
        // tag is set here.
        if (DictionaryManager.provinceCode.equals(signVo.getAddressProvince())) {
            townText.setText(areaManager.getDictNameByCode(signVo.getAddressTown()));
        }
        // The tag is always the saved code, even while the name is still pending from a reply.
        townText.setTag(signVo.getAddressTown());
        if (!TextUtils.isEmpty(signVo.getAddressTown())) {
            if (DictionaryManager.provinceCode.equals(signVo.getAddressProvince())) {
                committeeOptions = areaManager.getUnitsByUpperCode(signVo.getAddressTown());
                committeePicker.setItems((ArrayList) committeeOptions);
                committeePicker.setCyclic(false);
            } else {
                areaApi.getLowerAreas(signVo.getAddressTown(), new ToastCallback<DicAreaItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<DicAreaItem> data) {
                        super.onListLoaded(data);
                        if (data != null) {
                            committeeOptions.clear();
                            for (DicAreaItem item : data) {
                                if (!TextUtils.isEmpty(signVo.getAddressCommittee()) && signVo.getAddressCommittee().equals(item.getCode())) { //保存下来的是编码
                                    committeeText.setText(item.getExplainMemo());
                                }
                                committeeOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                            }
                            committeePicker.setItems((ArrayList) committeeOptions);
                            committeePicker.setCyclic(false);
                        }
                    }
                });
            }
        }

        // As with the town, the committee name outside the default province comes only from the
        // reply.
        if (DictionaryManager.provinceCode.equals(signVo.getAddressProvince())) {
            committeeText.setText(areaManager.getDictNameByCode(signVo.getAddressCommittee()));
        }
        committeeText.setTag(signVo.getAddressCommittee());
        // The detail text is restored as saved. The same-address box is not touched here, so the
        // two addresses restore independently.
        otherEdit.setText(signVo.getAddressOther());

        // The delivery address is restored the same way as the residence address, using the
        // dispatch fields.
        if (!TextUtils.isEmpty(signVo.getDispatchProvince())) {
            curProvinceText.setText(areaManager.getDictNameByCode(signVo.getDispatchProvince()));
            curProvinceText.setTag(signVo.getDispatchProvince());
            curCityOptions = areaManager.getUnitsByUpperCode(signVo.getDispatchProvince());
            curCityPicker.setItems((ArrayList) curCityOptions);
            curCityPicker.setCyclic(false);
        }

        curCityText.setText(areaManager.getDictNameByCode(signVo.getDispatchCity()));
        curCityText.setTag(signVo.getDispatchCity());
        if (!TextUtils.isEmpty(signVo.getDispatchCity())) {
            curCountyOptions = areaManager.getUnitsByUpperCode(signVo.getDispatchCity());
            curCountyPicker.setItems((ArrayList) curCountyOptions);
            curCountyPicker.setCyclic(false);
        }

        curCountyText.setText(areaManager.getDictNameByCode(signVo.getDispatchCounty()));
        curCountyText.setTag(signVo.getDispatchCounty());
        if (!TextUtils.isEmpty(signVo.getDispatchCounty())) {
            if (DictionaryManager.provinceCode.equals(signVo.getDispatchProvince())) {
                curTownOptions = areaManager.getUnitsByUpperCode(signVo.getDispatchCounty());
                curTownPicker.setItems((ArrayList) curTownOptions);
                curTownPicker.setCyclic(false);
            } else {
                // The saved town code is captured before the request, so the reply matches against
                // the value it had at request time.
                final String dispatchTown = signVo.getDispatchTown();
                areaApi.getLowerAreas(signVo.getDispatchCounty(), new ToastCallback<DicAreaItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<DicAreaItem> data) {
                        super.onListLoaded(data);
                        if (data != null) {
                            curTownOptions.clear();
                            for (DicAreaItem item : data) {
                                if (!TextUtils.isEmpty(dispatchTown) && dispatchTown.equals(item.getCode())) { //保存下来的是编码
                                    curTownText.setText(item.getExplainMemo());
                                }
                                curTownOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                            }
                            curTownPicker.setItems((ArrayList) curTownOptions);
                            curTownPicker.setCyclic(false);
                        }
                    }
                });
            }
        }

        if (DictionaryManager.provinceCode.equals(signVo.getDispatchProvince())) {
            curTownText.setText(areaManager.getDictNameByCode(signVo.getDispatchTown()));
        }
        curTownText.setTag(signVo.getDispatchTown());
        if (!TextUtils.isEmpty(signVo.getDispatchTown())) {
            if (DictionaryManager.provinceCode.equals(signVo.getDispatchProvince())) {
                curCommitteeOptions = areaManager.getUnitsByUpperCode(signVo.getDispatchTown());
                curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
                curCommitteePicker.setCyclic(false);
            } else {
                // The saved committee code is captured before the request in the same way.
                final String dispatchCommittee = signVo.getDispatchCommittee();
                areaApi.getLowerAreas(signVo.getDispatchTown(), new ToastCallback<DicAreaItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<DicAreaItem> data) {
                        super.onListLoaded(data);
                        if (data != null) {
                            curCommitteeOptions.clear();
                            for (DicAreaItem item : data) {
                                if (!TextUtils.isEmpty(dispatchCommittee) && dispatchCommittee.equals(item.getCode())) { //保存下来的是编码
                                    curCommitteeText.setText(item.getExplainMemo());
                                }
                                curCommitteeOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                            }
                            curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
                            curCommitteePicker.setCyclic(false);
                        }
                    }
                });
            }
        }

        if (DictionaryManager.provinceCode.equals(signVo.getDispatchProvince())) {
            curCommitteeText.setText(areaManager.getDictNameByCode(signVo.getDispatchCommittee()));
        }
        curCommitteeText.setTag(signVo.getDispatchCommittee());
        curOtherEdit.setText(signVo.getDispatchOther());
    }

    /**
     * Chooses which picker to show for the tapped row, or handles the check box. Each level opens
     * only when the level above has a code in its tag, and town and committee also need a
     * non-empty list. Every case that cannot open a picker returns early, so picker is always
     * assigned when show() is reached.
     */
    @Override
    public void onClick(View view) {
        PickerDialog picker;
        switch (view.getId()) {
            case R.id.ll_province:
                hideKeyboard();
                picker = provincePicker;
                break;
            case R.id.ll_city:
                hideKeyboard();
                // Example: a fresh screen has the default province tag set, so the city row opens
                // at once. The county row does nothing until a city is picked and its code lands
                // in cityText's tag.
                if (!TextUtils.isEmpty((String) provinceText.getTag())) {
                    picker = cityPicker;
                    break;
                }
                return;
            case R.id.ll_county:
                hideKeyboard();
                if (!TextUtils.isEmpty((String) cityText.getTag())) {
                    picker = countyPicker;
                    break;
                }
                return;
            case R.id.ll_town:
                hideKeyboard();
                // Towns may come from a request that has not answered yet, and an empty list keeps
                // the picker closed.
                if (!TextUtils.isEmpty((String) countyText.getTag()) && townOptions.size() > 0) {
                    picker = townPicker;
                    break;
                }
                return;
            case R.id.ll_committee:
                hideKeyboard();
                if (!TextUtils.isEmpty((String) townText.getTag()) && committeeOptions.size() > 0) {
                    picker = committeePicker;
                    break;
                }
                return;

            // The box's click listener reads the state after the toggle.
            case R.id.cb_equal_address:
                if (equalAddressCheck.isChecked()) {
                    // The delivery address mirrors the residence address and shares its option lists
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
                    curOtherEdit.setText(otherEdit.getText());
                    // The delivery detail is disabled while it mirrors the residence detail; the
                    // TextWatcher on otherEdit keeps it in step.
                    curOtherEdit.setEnabled(false);
                    // From here on both addresses share the same list objects, so a residence list
                    // that is later filled in place shows up in the delivery pickers too.
                    curProvinceOptions = provinceOptions;
                    curCityOptions = cityOptions;
                    curCountyOptions = countyOptions;
                    curTownOptions = townOptions;
                    curCommitteeOptions = committeeOptions;
                    curProvincePicker.setItems((ArrayList) curProvinceOptions);
                    curProvincePicker.setCyclic(false);
                    curCityPicker.setItems((ArrayList) curCityOptions);
                    curCityPicker.setCyclic(false);
                    curCountyPicker.setItems((ArrayList) curCountyOptions);
                    curCountyPicker.setCyclic(false);
                    curTownPicker.setItems((ArrayList) curTownOptions);
                    curTownPicker.setCyclic(false);
                    curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
                    curCommitteePicker.setCyclic(false);
                    return;
                }
                // Unchecking only re-enables the delivery detail. The copied values and the shared
                // list references stay until a delivery pick replaces them.
                curOtherEdit.setEnabled(true);
                return;
            case R.id.ll_cur_province:
                // While the box is checked, delivery rows ignore taps before the keyboard is
                // hidden, so the delivery side changes only through the residence pickers.
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                picker = curProvincePicker;
                break;
            case R.id.ll_cur_city:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curProvinceText.getTag())) {
                    picker = curCityPicker;
                    break;
                }
                return;
            case R.id.ll_cur_county:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curCityText.getTag())) {
                    picker = curCountyPicker;
                    break;
                }
                return;
            case R.id.ll_cur_town:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curCountyText.getTag()) && curTownOptions.size() > 0) {
                    picker = curTownPicker;
                    break;
                }
                return;
            case R.id.ll_cur_committee:
                if (equalAddressCheck.isChecked()) {
                    return;
                }
                hideKeyboard();
                if (!TextUtils.isEmpty((String) curTownText.getTag()) && curCommitteeOptions.size() > 0) {
                    picker = curCommitteePicker;
                    break;
                }
                return;
            default:
                return;
        }
        picker.show();
    }

    /**
     * Copies the current selections into signVo. Codes come from the view tags, which stay null
     * for levels never picked or cleared by a cascade, and the two detail texts come from the
     * edits.
     */
    private void collectAddressFields() {
        signVo.setAddressProvince((String) provinceText.getTag());
        signVo.setAddressCity((String) cityText.getTag());
        signVo.setAddressCounty((String) countyText.getTag());
        signVo.setAddressTown((String) townText.getTag());
        signVo.setAddressCommittee((String) committeeText.getTag());
        signVo.setAddressOther(otherEdit.getText().toString());

        signVo.setDispatchProvince((String) curProvinceText.getTag());
        signVo.setDispatchCity((String) curCityText.getTag());
        signVo.setDispatchCounty((String) curCountyText.getTag());
        signVo.setDispatchTown((String) curTownText.getTag());
        signVo.setDispatchCommittee((String) curCommitteeText.getTag());
        signVo.setDispatchOther(curOtherEdit.getText().toString());
    }

    /**
     * Only the first failing check is reported, residence before delivery. The province is not
     * checked because its tag is set by default in initWithState, and committee is optional.
     */
    private boolean validateAddress() {
        // An empty message means every check passed. Example: with the city and county tags set
        // but the town tag null, the residence town message is chosen and no delivery field is
        // examined.
        String errorMsg = "";
        if (TextUtils.isEmpty(signVo.getAddressCity())) {
            errorMsg = "请选择居住地址的市(地区/州)";
        } else if (TextUtils.isEmpty(signVo.getAddressCounty())) {
            errorMsg = "请选择居住地址的县(区)";
        } else if (TextUtils.isEmpty(signVo.getAddressTown())) {
            errorMsg = "请选择居住地址的街道(镇)";
        } else if (TextUtils.isEmpty(signVo.getAddressOther())) {
            errorMsg = "请填写居住地址的详细地址";
        } else if (MiscUtils.isNumeric(signVo.getAddressOther())) {
            errorMsg = "详细地址不要填写纯数字";
        } else if (EmojiUtils.containsEmoji(signVo.getAddressOther())) {
            errorMsg = "详细地址不要输入表情文字";
        } else if (TextUtils.isEmpty(signVo.getDispatchCity())) {
            errorMsg = "请选择配送地址的市(地区/州)";
        } else if (TextUtils.isEmpty(signVo.getDispatchCounty())) {
            errorMsg = "请选择配送地址的县(区)";
        } else if (TextUtils.isEmpty(signVo.getDispatchTown())) {
            errorMsg = "请选择配送地址的街道(镇)";
        } else if (TextUtils.isEmpty(signVo.getDispatchOther())) {
            errorMsg = "请填写配送地址的详细地址";
        } else if (MiscUtils.isNumeric(signVo.getDispatchOther())) {
            errorMsg = "配送地址不要填写纯数字";
        } else if (EmojiUtils.containsEmoji(signVo.getDispatchOther())) {
            errorMsg = "配送地址不要输入表情文字";
        }
        // Only a failure shows a toast; success returns quietly so that submit can finish.
        if (!TextUtils.isEmpty(errorMsg)) {
            showTip(errorMsg);
        }
        return TextUtils.isEmpty(errorMsg);
    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is no
     * window token to pass, so nothing happens.
     */
    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Collects first so that validation sees the current screen state. The result Intent is built
     * before the check but is delivered only when validation passes. Otherwise the activity stays
     * open, with signVo already updated from the views.
     */
    private void submit() {
        collectAddressFields();

        Intent data = new Intent();
        data.putExtra(EXTRA_SIGN_INFO, signVo);
        if (validateAddress()) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The Context cast selects the showToast overload that takes a Context.
     */
    private void showTip(String message) {
        DialogToastUtils.showToast((Context) this, message);
    }

    /**
     * Reloads the residence cities for the picked province and clears the city, county, town and
     * committee selections, whose codes belong to the old province. The lower lists are not
     * reloaded here; the row checks in onClick keep those pickers closed until the level above
     * gets a new code.
     */
    private void onProvinceSelected(String code) {
        cityOptions = areaManager.getUnitsByUpperCode(code);
        cityPicker.setItems((ArrayList) cityOptions);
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
     * Delivery counterpart of onProvinceSelected. It is called by the delivery picker and, while
     * the box is checked, by the residence picker.
     */
    private void onCurProvinceSelected(String code) {
        curCityOptions = areaManager.getUnitsByUpperCode(code);
        curCityPicker.setItems((ArrayList) curCityOptions);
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
     * Reloads the counties for the picked city and clears the three levels below it. Counties come
     * from the dictionary whatever the province.
     */
    private void onCitySelected(String code) {
        countyOptions = areaManager.getUnitsByUpperCode(code);
        countyPicker.setItems((ArrayList) countyOptions);
        countyPicker.setCyclic(false);
        countyText.setText(null);
        countyText.setTag(null);
        townText.setText(null);
        townText.setTag(null);
        committeeText.setText(null);
        committeeText.setTag(null);
    }

    private void onCurCitySelected(String code) {
        curCountyOptions = areaManager.getUnitsByUpperCode(code);
        curCountyPicker.setItems((ArrayList) curCountyOptions);
        curCountyPicker.setCyclic(false);
        curCountyText.setText(null);
        curCountyText.setTag(null);
        curTownText.setText(null);
        curTownText.setTag(null);
        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Loads the towns under the picked county and clears town and committee. The residence
     * province tag decides the source: the dictionary for the default province, a request
     * otherwise.
     */
    private void onCountySelected(String code) {
        if (DictionaryManager.provinceCode.equals(provinceText.getTag())) {
            townOptions = areaManager.getUnitsByUpperCode(code);
            townPicker.setItems((ArrayList) townOptions);
            townPicker.setCyclic(false);
        } else {
            // A fresh list is made for each pick, so a delivery list that still points at the
            // previous object keeps its own options. The reply fills only the list it was sent for.
            final List<SimpleCodeValueItem> towns = new ArrayList<SimpleCodeValueItem>();
            townOptions = towns;
            townPicker.setItems((ArrayList) townOptions);
            townPicker.setCyclic(false);
            areaApi.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }

                @Override
                public void onListLoaded(List<DicAreaItem> data) {
                    super.onListLoaded(data);
                    // Example: picking county A and then county B sends two requests. If A's reply
                    // arrives last, towns is no longer townOptions, so that reply is dropped and
                    // B's towns are not mixed with A's.
                    if (data != null && towns == townOptions) {
                        for (DicAreaItem item : data) {
                            townOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                        }
                        townPicker.setItems((ArrayList) townOptions);
                        townPicker.setCyclic(false);

                        // With the box checked, the delivery side gets this same filled object,
                        // because onCurCountySelected sent no request of its own in that case.
                        if (equalAddressCheck.isChecked()) {
                            curTownOptions = townOptions;
                            curTownPicker.setItems((ArrayList) curTownOptions);
                            curTownPicker.setCyclic(false);
                        }
                    }
                }
            });
        }
        // Town and committee are cleared at once, before any reply, so no town code from the old
        // county remains in a tag.
        townText.setText(null);
        townText.setTag(null);
        committeeText.setText(null);
        committeeText.setTag(null);
    }

    private void onCurCountySelected(String code) {
        // Uses the delivery province tag. While the box is checked it equals the residence tag,
        // because the residence province listener sets both.
        if (DictionaryManager.provinceCode.equals(curProvinceText.getTag())) {
            curTownOptions = areaManager.getUnitsByUpperCode(code);
            curTownPicker.setItems((ArrayList) curTownOptions);
            curTownPicker.setCyclic(false);
        } else {
            // A fresh list is made here too, so the residence list is left untouched. While the
            // same-address box is checked, the residence callback later hands back the filled
            // list.
            final List<SimpleCodeValueItem> curTowns = new ArrayList<SimpleCodeValueItem>();
            curTownOptions = curTowns;
            curTownPicker.setItems((ArrayList) curTownOptions);
            curTownPicker.setCyclic(false);
            // With the same-address box checked the list is copied from the residence side
            if (!equalAddressCheck.isChecked()) {
                areaApi.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<DicAreaItem> data) {
                        super.onListLoaded(data);
                        // Applies the same stale-reply check as onCountySelected, against the
                        // delivery list.
                        if (data != null && curTowns == curTownOptions) {
                            for (DicAreaItem item : data) {
                                curTownOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                            }
                            curTownPicker.setItems((ArrayList) curTownOptions);
                            curTownPicker.setCyclic(false);
                        }
                    }
                });
            }
        }
        curTownText.setText(null);
        curTownText.setTag(null);
        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Loads the delivery committees for the picked town and clears the committee selection.
     * Outside the default province, a fresh empty list is installed and, unless the box is
     * checked, filled by a request. With the box checked, the reply in onTownSelected supplies the
     * list.
     */
    private void onCurTownSelected(String code) {
        if (DictionaryManager.provinceCode.equals(curProvinceText.getTag())) {
            curCommitteeOptions = areaManager.getUnitsByUpperCode(code);
            curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
            curCommitteePicker.setCyclic(false);
        } else {
            // A new list is installed before the request, so the picker does not show the previous
            // town's committees while the reply is pending.
            curCommitteeOptions = new ArrayList<SimpleCodeValueItem>();
            curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
            curCommitteePicker.setCyclic(false);
            if (!equalAddressCheck.isChecked()) {
                areaApi.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onListLoaded(List<DicAreaItem> data) {
                        super.onListLoaded(data);
                        if (data != null) {
                            for (DicAreaItem item : data) {
                                curCommitteeOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                            }
                            curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
                            curCommitteePicker.setCyclic(false);
                        }
                    }
                });
            }
        }
        curCommitteeText.setText(null);
        curCommitteeText.setTag(null);
    }

    /**
     * Residence counterpart of onCurTownSelected. Committees outside the default province are
     * fetched even while the box is checked, and the reply then hands the same list to the
     * delivery side.
     */
    private void onTownSelected(String code) {
        if (DictionaryManager.provinceCode.equals(provinceText.getTag())) {
            committeeOptions = areaManager.getUnitsByUpperCode(code);
            committeePicker.setItems((ArrayList) committeeOptions);
            committeePicker.setCyclic(false);
        } else {
            // Replaced with a fresh list for the same reason as townOptions in onCountySelected: a
            // delivery list may still point at the previous object.
            committeeOptions = new ArrayList<SimpleCodeValueItem>();
            // The empty list is set on the picker at once, so the committee row stays closed until
            // the reply adds items.
            committeePicker.setItems((ArrayList) committeeOptions);
            committeePicker.setCyclic(false);
            areaApi.getLowerAreas(code, new ToastCallback<DicAreaItem>() {
                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }

                @Override
                public void onListLoaded(List<DicAreaItem> data) {
                    super.onListLoaded(data);
                    if (data != null) {
                        for (DicAreaItem item : data) {
                            committeeOptions.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
                        }
                        committeePicker.setItems((ArrayList) committeeOptions);
                        committeePicker.setCyclic(false);

                        // Shares the filled list with the delivery picker only if the box is still
                        // checked when the reply arrives.
                        if (equalAddressCheck.isChecked()) {
                            curCommitteeOptions = committeeOptions;
                            curCommitteePicker.setItems((ArrayList) curCommitteeOptions);
                            curCommitteePicker.setCyclic(false);
                        }
                    }
                }
            });
        }
        // Only the committee selection is cleared; the town stays as the caller just set it.
        committeeText.setText(null);
        committeeText.setTag(null);
    }
}
