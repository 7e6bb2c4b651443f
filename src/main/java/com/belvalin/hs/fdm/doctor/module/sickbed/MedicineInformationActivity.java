/*
 * Shows one medicine order and either records it as a new order or executes a pending one,
 * depending on the "input_type" extra ("1" adds, "2" executes). initConfig reads the intent
 * extras, initViews binds the views and builds the frequency and usage pickers, createTitleBar
 * adds the matching action button, and initWithState fills the fields and starts both dictionary
 * loads. The frequency and usage views keep the display name as text and the code as their view
 * tag, and the pickers, loaders and both submit paths all read or write those tags. Adding builds
 * a SickbedSubmitOrderItem and hands it to DoctorAdviceActivity, while executing sends a
 * SickbedExecuteItem through SickbedApi.submitCharges.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickBedOrderFreItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickBedOrderWayItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedExecuteItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;
import com.belvalin.hs.g.fdm.doctor.request.DictRepository;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.view.CenterRadioButton;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 药品信息界面
 * input_type 为 1 时录入药品医嘱（添加后跳转医嘱界面），
 * 为 2 时执行待执行的药品医嘱（直接提交）
 */
public class MedicineInformationActivity extends BaseActivity implements View.OnClickListener {
    private CenterRadioButton longRadioButton;  // 长期
    private CenterRadioButton temporaryRadioButton; // 临时
    private TextView nameView;  // 药品名称
    private TextView timeView;  // 开始时间
    private TextView specView; // 药品规格
    private WarnEditText numEdit;  // 药品数量
    private TextView unitView;  // 药品单位
    private EditText dosageEdit;  // 药品单次用量
    private TextView minUnitView;  // 单次用量最小单位
    private TextView frequencyView;  // 药品频次
    private TextView usageView;  // 药品用法
    private TextView priceView;  // 药品价格
    private TextView stockView;  // 药品库存
    private EditText entrustEdit;  // 医嘱嘱托
    /**
     * Filled in place by loadFrequencies and read by index in the frequency picker listener, so
     * picker positions match list positions.
     */
    private List<SimpleCodeValueItem> frequencyList = new ArrayList<>();  //频次列表，由网络获取
    /**
     * Usage counterpart of frequencyList, filled by loadUsages and indexed by the usage picker
     * listener.
     */
    private List<SimpleCodeValueItem> usageList = new ArrayList<>();  //用法列表，由网络获取
    /**
     * Created in initWithState, given its order type by the long and temporary radio buttons,
     * completed by fillSubmitOrder and then passed to DoctorAdviceActivity.
     */
    private SickbedSubmitOrderItem submitOrder; // 待提交的医嘱
    /**
     * Set only when inputType is "1"; in that case initConfig also fills in empty default
     * frequency, usage and classify type.
     */
    private SickbedOrderItem orderItem;  // 录入的药品
    /**
     * Assigned only in fillSubmitOrder, from the price text without its leading currency sign.
     */
    private double price; // 药品医嘱的价格
    private String inputType; // 输入的type，1为药品录入，2为药品执行
    /**
     * Read from the intent whenever inputType is not "1", and used by the execute path for its
     * order id and initial field values.
     */
    private HisDocAdviceItem.BedCheckItem bedCheckItem;  // 待执行药品医嘱的item
    private SickbedApi sickbedApi; // 网络请求汇总
    /**
     * Set on the first tap of the frequency field and never cleared; it decides whether an empty
     * load result shows a toast.
     */
    private boolean frequencyClicked; // 是否点击了频次
    private boolean usageClicked; // 是否点击了用法
    /**
     * Read from the "drug_sotre" extra; in add mode initWithState closes the screen when it is
     * empty.
     */
    private String drugStoreCode;    // 药房编码
    private OptionPicker frequencyPicker;  // 频次选择器
    private OptionPicker usagePicker;  // 用法选择器
    /**
     * Runs from the "添加" action. Validation comes first, then the usage tag is checked because
     * fillSubmitOrder parses it with Integer.parseInt and would throw on a bad value.
     */
    private void addOrder() {
        if (checkInput()) {
            try {
                // A null tag also lands in the catch, since Integer.parseInt(null) throws
                // NumberFormatException; a tag of "1" passes.
                Integer.parseInt((String) usageView.getTag());
            } catch (NumberFormatException e) {
                DialogToastUtils.showToast(this, "药品用法错误");
                return;
            }
            fillSubmitOrder();
            Intent intent = new Intent(this, DoctorAdviceActivity.class);
            intent.putExtra("order", submitOrder);
            startActivity(intent);
            // Closing this screen means going back from DoctorAdviceActivity skips the already
            // submitted form.
            finish();
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown; str holds each input in
     * turn and then the message. For example a count of "abc" parses to 0 and gives "领药数量错误", and
     * a stock of "5" with a count of "8" gives "领药数量大于库存数量".
     */
    private boolean checkInput() {
        String str = numEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str) || parseFloatSafely(str) == 0)
            str = "领药数量错误";
        else if (TextUtils.isEmpty(dosageEdit.getText().toString().trim()) || (parseFloatSafely(dosageEdit.getText().toString().trim()) == 0))
            str = "每次用量错误";
        else {
            // From here str holds the stock text; empty, unparsable and zero stock all count as
            // insufficient.
            str = stockView.getText().toString().trim();
            if (TextUtils.isEmpty(str) || parseFloatSafely(str) == 0) {
                str = "库存数量不足";
            } else {
                // The count already passed the first check, so this parse does not throw. A count
                // equal to the stock is accepted.
                if (parseFloatSafely(str) < Double.parseDouble(numEdit.getText().toString().trim())) {
                    str = "领药数量大于库存数量";
                } else {
                    // The emoji check covers only the exhortation text and is the last rule, so it
                    // returns true only once every numeric rule has passed.
                    if (!EmojiUtils.containsEmoji(entrustEdit.getText().toString()))
                        return true;
                    str = "嘱托内容不可包含表情文字";
                }
            }
        }
        DialogToastUtils.showToast(this, str);
        return false;
    }
    // 提交药品执行
    private void submitExecute() {
        // Runs from the "提交" action, which createTitleBar adds only in execute mode, so
        // bedCheckItem is set here.
        SickbedApi checkHttp = new SickbedApi();
        if (checkInput()) {
            // Both parses are reached only after checkInput accepted the texts as non-zero
            // numbers.
            float num = Float.parseFloat(numEdit.getText().toString().trim());
            float singleDose = Float.parseFloat(dosageEdit.getText().toString().trim());
            SickbedExecuteItem sickbedExecuteItem = new SickbedExecuteItem();
            sickbedExecuteItem.setNum(num);
            sickbedExecuteItem.setOrderId(bedCheckItem.getOrderId());
            sickbedExecuteItem.setSingleDose(singleDose);
            // Frequency and usage codes are read from the view tags set in initWithState or by the
            // pickers.
            sickbedExecuteItem.setOrderFreCode((String) frequencyView.getTag());
            sickbedExecuteItem.setOrderFreName(frequencyView.getText().toString());
            sickbedExecuteItem.setOrderWayName(usageView.getText().toString());
            sickbedExecuteItem.setOrderWay((String) usageView.getTag());
            sickbedExecuteItem.setExhortation(entrustEdit.getText().toString().trim());
            // The loading dialog spans onStart to onFinish, and the screen closes only in
            // onSuccess, so a failed submit leaves the form open for another try.
            checkHttp.submitCharges(sickbedExecuteItem, new ToastCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    DialogToastUtils.dismissLoadingDialog(MedicineInformationActivity.this);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogToastUtils.showLoadingDialog(MedicineInformationActivity.this, "正在提交");
                }

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    MedicineInformationActivity.this.finish();
                }
            });
        }
    }
    // 获取频率
    private void loadFrequencies() {
        // Called once from initWithState and again from onClick whenever a tap finds the list
        // empty.
        sickbedApi.queryOrderFrequency("", new ActivityCallback<SickBedOrderFreItem>(this) {
            @Override
            public void onListLoaded(List<SickBedOrderFreItem> list) {
                super.onListLoaded(list);
                frequencyList.clear();
                if (list == null || list.size() == 0) {
                    // The list object is replaced here, so it is handed to the picker again to
                    // keep the picker and the listener on the same list.
                    frequencyList = new ArrayList<>();
                    frequencyPicker.setItems((ArrayList) frequencyList);
                    // The failure toast appears only after the user has tapped the field, so the
                    // silent load from initWithState stays quiet.
                    if (frequencyClicked)
                        DialogToastUtils.showToast(MedicineInformationActivity.this, "药品频次获取失败");
                    return;
                }
                // Each response item becomes a code/value pair through transCodeValueItem, in
                // response order.
                for (SickBedOrderFreItem item : list) {
                    frequencyList.add(item.transCodeValueItem());
                    LogUtils.debug("测试频次: " + item.FreName);
                }
                // 录入时套用默认频次
                if ("1".equals(inputType) && !TextUtils.isEmpty(orderItem.getDefaultFre())) {
                    // The default is never empty here because initConfig falls back to "QN".
                    // findValueByCode returns "" when no entry has that code, which leaves an
                    // empty label while the tag still holds the code.
                    String value = findValueByCode(orderItem.getDefaultFre(), frequencyList);
                    frequencyView.setText(value);
                    frequencyView.setTag(orderItem.getDefaultFre());
                }
            }

            @Override
            public boolean shouldShowLoading() {
                // Whether the loading indicator shows depends on the inherited dataLoaded flag.
                return !dataLoaded;
            }
        });
    }
    // 获取用法
    private void loadUsages() {
        // Same flow as loadFrequencies, driven by usageClicked and usageList.
        sickbedApi.queryOrderWays(new ActivityCallback<SickBedOrderWayItem>(MedicineInformationActivity.this) {
            @Override
            public void onListLoaded(List<SickBedOrderWayItem> list) {
                super.onListLoaded(list);
                usageList.clear();
                if (list == null || list.size() == 0) {
                    usageList = new ArrayList<>();
                    usagePicker.setItems((ArrayList) usageList);
                    if (usageClicked)
                        DialogToastUtils.showToast(MedicineInformationActivity.this, "药品用法获取失败");
                    return;
                }
                for (SickBedOrderWayItem item : list) {
                    usageList.add(item.transCodeValueItem());
                    LogUtils.debug("测试用法: " + item.OrderWayName);
                }

                // 录入时套用默认用法
                if ("1".equals(inputType) && !TextUtils.isEmpty(orderItem.getDefaultWay())) {
                    // initConfig falls back to "1" for the default usage, so a code is always
                    // present in add mode.
                    String value = findValueByCode(orderItem.getDefaultWay(), usageList);
                    usageView.setText(value);
                    usageView.setTag(orderItem.getDefaultWay());
                }
            }

            @Override
            public boolean shouldShowLoading() {
                return !dataLoaded;
            }
        });
    }

    // 初始化点击事件及联网选择的两个Option，频次与用法
    @SuppressWarnings("unchecked")
    private void initListeners() {
        // All five views route to onClick, which tells them apart by view id.
        frequencyView.setOnClickListener(this);
        usageView.setOnClickListener(this);
        temporaryRadioButton.setOnClickListener(this);
        longRadioButton.setOnClickListener(this);
        minUnitView.setOnClickListener(this);
        // opt1 indexes frequencyList; the chosen code goes into the view tag, where
        // fillSubmitOrder and submitExecute read it.
        frequencyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int opt1, int opt2, int opt3) {
                String str = frequencyList.get(opt1).getValue();
                String code = frequencyList.get(opt1).getCode();
                frequencyView.setText(str);
                frequencyView.setTag(code);
            }
        });

        // Same pattern for usage; the stored code must be numeric for addOrder to accept it.
        usagePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int opt1, int opt2, int opt3) {
                String str = usageList.get(opt1).getValue();
                String code = usageList.get(opt1).getCode();
                usageView.setText(str);
                usageView.setTag(code);
            }
        });
    }

    /**
     * Nothing happens unless there are at least two dose units, since with zero or one there is
     * nothing to choose. A new picker is built on every tap.
     */
    private void showDoseUnitPicker() {
        if (orderItem == null || orderItem.getDoseUnits() == null || orderItem.getDoseUnits().size() <= 1)
            return;
        OptionPicker minIn = new OptionPicker<String>(this);
        minIn.setItems((ArrayList) orderItem.getDoseUnits());
        minIn.setTitle("");
        minIn.setCyclic(false);
        minIn.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int opt1, int opt2, int opt3) {
                // Only the unit text changes; fillSubmitOrder later reads it back from this view.
                minUnitView.setText(orderItem.getDoseUnits().get(opt1));
            }
        });
        minIn.show();
    }

    // 将界面数据写入待提交的医嘱
    private void fillSubmitOrder() {
        submitOrder.setOrderName(nameView.getText().toString().trim());
        submitOrder.setNum(numEdit.getText().toString().trim());
        submitOrder.setChargeCode(orderItem.getChargeCode());
        // The start time is the text set in initWithState, so it records when the screen was
        // opened.
        submitOrder.setOrderSatrDate(timeView.getText().toString().trim());
        submitOrder.setExhortation(entrustEdit.getText().toString().trim());
        submitOrder.setSingleDoseUnit(minUnitView.getText().toString().trim());
        submitOrder.setSingleDose(Double.parseDouble(dosageEdit.getText().toString().trim()));
        submitOrder.setClassifyType(orderItem.getClassifyType());
        submitOrder.setChargeType(orderItem.getChargeType());
        String orderFreName = frequencyView.getText().toString().trim();
        submitOrder.setOrderFreName(orderFreName);
        String orderWayName = usageView.getText().toString().trim();
        submitOrder.setOrderWayName(orderWayName);
        submitOrder.setOrderFreCode((String) frequencyView.getTag());
        // The usage tag must hold a numeric code string. It is either the default from initConfig
        // ("1" when empty) or the code chosen in the usage picker.
        submitOrder.setOrderWay(Integer.parseInt((String) usageView.getTag()));
        // Drops the first character, the "¥" that initWithState puts before the price, so the rest
        // parses as a number. A text of "¥12.5" gives 12.5.
        String s = priceView.getText().toString().substring(1);
        price = Double.parseDouble(s);
        submitOrder.setPrice(price);

        // The pharmacy code is written straight to the public field, not through a setter.
        submitOrder.drugStoreCode = drugStoreCode;
    }

    // 按code查找对应的value,未找到返回空串
    private String findValueByCode(String str, List<SimpleCodeValueItem> list) {
        if (TextUtils.isEmpty(str) || list == null) return "";
        for (SimpleCodeValueItem temp : list) {
            if (!str.equals(temp.getCode()))
                continue;
            if (!TextUtils.isEmpty(temp.getValue()))
                return temp.getValue();
        }
        return "";
    }

    // 字符串转浮点数，解析失败返回0
    private float parseFloatSafely(String str) {
        float num = 0;
        try {
            num = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // 录入时药房数据缺失则退出
        if ("1".equals(inputType) && TextUtils.isEmpty(drugStoreCode)) {
            DialogToastUtils.showToast(this, "药房数据缺失!");
            MedicineInformationActivity.this.finish();
            return;
        }
        // Order type "0" is the long-term value that the long radio button also sets in onClick.
        submitOrder = new SickbedSubmitOrderItem();
        submitOrder.setOrderType("0");
        if ("2".equals(inputType))
            submitOrder.setOrderType("0");
        // The pattern gives local date and time to the second, and this text becomes the order
        // start date.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        timeView.setText(nowTime);
        // In add mode frequency and usage are left empty here; the two loaders fill them from the
        // defaults once the lists arrive.
        if ("1".equals(inputType)) {  // 药品录入时
            nameView.setText(orderItem.getChargeName().trim());
            priceView.setText(String.valueOf(orderItem.getPrice()));
            specView.setText(orderItem.getSpec());
            unitView.setText(orderItem.getUnit());
            String defaultUse = String.valueOf(orderItem.getDefaultUse());
            dosageEdit.setText(TextUtils.isEmpty(defaultUse) ? "" : defaultUse);
            minUnitView.setText(orderItem.getDefaultUseUnit());
            priceView.setText("¥" + String.valueOf(orderItem.getPrice()));
            stockView.setText(orderItem.getStock());
        } else if ("2".equals(inputType)) {  // 药品执行时
            nameView.setText(bedCheckItem.getOrderName());
            priceView.setText("¥" + String.valueOf(bedCheckItem.getPrice()));
            specView.setText(bedCheckItem.getSpec());
            numEdit.setText(String.valueOf(bedCheckItem.getNum()));
            dosageEdit.setText(bedCheckItem.getSingleDose() + "");
            minUnitView.setText(bedCheckItem.getSingleDoseUnit());
            stockView.setText(bedCheckItem.getStock());
            frequencyView.setText(bedCheckItem.getOrderFreName());
            frequencyView.setTag(bedCheckItem.getOrderFreCode());
            usageView.setText(bedCheckItem.getOrderWayName());
            usageView.setTag(bedCheckItem.getOrderWay());
            entrustEdit.setText(bedCheckItem.getExhortation());
        }
        // Places the cursor after the prefilled text in both editable fields.
        numEdit.setSelection(numEdit.getText().toString().length());
        entrustEdit.setSelection(entrustEdit.getText().toString().length());
        // The api object must exist before the two loads below, which use it.
        sickbedApi = new SickbedApi();
        // These loads run before any tap, so both click flags are still false and an empty result
        // shows no toast.
        loadFrequencies();
        loadUsages();
    }

    @Override
    public void onClick(View view) {
        // The long and temporary buttons only switch the order type on submitOrder; in execute
        // mode they are disabled by initViews.
        switch (view.getId()) {
            case R.id.crb_long:
                submitOrder.setOrderType("0");
                break;
            case R.id.crb_temporary:
                submitOrder.setOrderType("1");
                break;
            case R.id.tv_medicine_frequency:
                frequencyClicked = true;
                // With no data yet the tap triggers a reload instead of opening the picker, so the
                // user has to tap again once the list arrives.
                if (frequencyList == null || frequencyList.size() == 0) {
                    loadFrequencies();
                    return;
                }
                frequencyPicker.show();
                break;
            case R.id.tv_medicine_usage:
                usageClicked = true;
                if (usageList == null || usageList.size() == 0) {
                    loadUsages();
                    return;
                }
                usagePicker.show();
                break;
            case R.id.tv_medicine_minunit:
                // Picking a dose unit uses orderItem, which exists only in add mode.
                if ("1".equals(inputType))
                    showDoseUnitPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Any input_type other than "1", null included, reads "order_bean" as a BedCheckItem.
        Intent intent = getIntent();
        // initViews and createTitleBar read inputType, so this must have run first.
        inputType = intent.getStringExtra("input_type");
        if ("1".equals(inputType))
            orderItem = (SickbedOrderItem) intent.getSerializableExtra("order_bean");
        else
            bedCheckItem = (HisDocAdviceItem.BedCheckItem) intent.getSerializableExtra("order_bean");
        // 默认用法、频次及分类的空检测
        if (orderItem != null) {
            if (TextUtils.isEmpty(orderItem.getDefaultFre()))
                orderItem.setDefaultFre("QN");
            if (TextUtils.isEmpty(orderItem.getDefaultWay()))
                orderItem.setDefaultWay("1");
            if (TextUtils.isEmpty(orderItem.getClassifyType()))
                orderItem.setClassifyType("1");
        }
        drugStoreCode = intent.getStringExtra("drug_sotre");
    }

    // 配置顶部title;
    @Override
    protected void createTitleBar() {
        // Only types "1" and "2" get an action button; any other value leaves the bar with a
        // default title and no action.
        super.createTitleBar();
        if ("1".equals(inputType)) {
            titleBar.setTitle("药品信息");
            titleBar.addAction(new TitleBar.TitleBarAction("添加") {
                @Override
                public void performAction(View view) {
                    addOrder();
                }
            });
        } else if ("2".equals(inputType)) {
            titleBar.setTitle("执行药品");
            titleBar.addAction(new TitleBar.TitleBarAction("提交") {
                @Override
                public void performAction(View view) {
                    submitExecute();
                }
            });
        }
    }

    // 初始化控件
    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        // The radio state set below must be in place before initWithState, which also fixes the
        // order type to long-term.
        setContentView(R.layout.activity_sickbed_medical_advice);
        longRadioButton = (CenterRadioButton) findViewById(R.id.crb_long);
        temporaryRadioButton = (CenterRadioButton) findViewById(R.id.crb_temporary);
        // Execute mode locks the order to long-term, matching the order type set in initWithState.
        if ("2".equals(inputType)) {
            longRadioButton.setChecked(true);
            temporaryRadioButton.setChecked(false);
            longRadioButton.setEnabled(false);
            temporaryRadioButton.setEnabled(false);
        }
        nameView = (TextView) findViewById(R.id.tv_medicine_name);
        timeView = (TextView) findViewById(R.id.tv_medicine_time);
        specView = (TextView) findViewById(R.id.tv_medicine_standard);
        numEdit = (WarnEditText) findViewById(R.id.et_medicine_num);
        unitView = (TextView) findViewById(R.id.tv_medicine_unit);
        dosageEdit = (EditText) findViewById(R.id.et_medicine_dosage);
        minUnitView = (TextView) findViewById(R.id.tv_medicine_minunit);
        frequencyView = (TextView) findViewById(R.id.tv_medicine_frequency);
        usageView = (TextView) findViewById(R.id.tv_medicine_usage);
        priceView = (TextView) findViewById(R.id.tv_medicine_price);
        stockView = (TextView) findViewById(R.id.tv_medicine_inventory);
        entrustEdit = (EditText) findViewById(R.id.et_medicine_entrust);
        // The pickers must exist before initListeners runs, since it attaches their selection
        // listeners.
        frequencyPicker = new OptionPicker<SimpleCodeValueItem>(this);
        usagePicker = new OptionPicker<SimpleCodeValueItem>(this);
        DictRepository.getInstance();
        // Both pickers start with the empty lists that the loaders later fill.
        frequencyPicker.setItems((ArrayList) frequencyList);
        frequencyPicker.setCyclic(false);
        usagePicker.setItems((ArrayList) usageList);
        usagePicker.setCyclic(false);
        initListeners();
    }
}
