/*
 * Shows one examination item passed as "order_bean", lets the doctor set its frequency and dosage,
 * and turns it into a submit order. initConfig fills blank defaults: frequency "ST" and classify
 * type "2". initViews prepares the frequency picker from the default dictionary, and initWithState
 * fills the views from the bean. The add action reads the values back from the views into a new
 * SickbedSubmitOrderItem with orderType "1" and hands it to DoctorAdviceActivity under "order",
 * which that screen reads in onNewIntent.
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
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;
import com.belvalin.hs.g.fdm.doctor.request.DictRepository;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已选检验详情
 */
public class ExamineInformationActivity extends BaseActivity {

    private SickbedOrderItem orderBean;
    private SickbedSubmitOrderItem orderItem;
    private OptionPicker frequencyPicker;
    private List<SimpleCodeValueItem> frequencyItems;
    private DictRepository frequencyService;
    private TextView frequencyView;
    private TextView nameView;
    private TextView timeView;
    private TextView priceView;
    private EditText dosageEdit;
    private TextView unitView;

    @Override
    protected void initConfig() {
        super.initConfig();
        orderBean = (SickbedOrderItem) getIntent().getSerializableExtra("order_bean");

        // The defaults are written into the bean itself, so later reads see "ST" and "2" where the
        // source left them blank.
        if (orderBean!=null){
            if (TextUtils.isEmpty(orderBean.getDefaultFre())){
                orderBean.setDefaultFre("ST");
            }
            if (TextUtils.isEmpty(orderBean.getClassifyType())){
                orderBean.setClassifyType("2");
            }
        }

    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("检查信息");
        titleBar.addAction(new TitleBar.TitleBarAction("添加") {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sickbed_examine);
        frequencyView = (TextView) findViewById(R.id.tv_examine_frequency);
        nameView = (TextView) findViewById(R.id.tv_examine_name);
        timeView = (TextView) findViewById(R.id.tv_examine_time);
        priceView = (TextView) findViewById(R.id.tv_examine_price);
        dosageEdit = (EditText) findViewById(R.id.et_examine_dosage);
        unitView = (TextView) findViewById(R.id.tv_examine_unit);

        // The picker and the selection listener index the same frequencyItems list, so a selected
        // position maps straight to a dictionary entry.
        frequencyPicker = new OptionPicker<SimpleCodeValueItem>(this);
        frequencyService = DictRepository.getInstance();
        frequencyItems = frequencyService.getDefaultDictList();
        frequencyPicker.setItems((ArrayList<SimpleCodeValueItem>) frequencyItems);
        frequencyPicker.setCyclic(false);
        bindListeners();
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        //频次
        String frquencyName = frequencyService.findDictName(frequencyService.defaultDictCode, orderBean.getDefaultFre());
        // The view's text holds the frequency name and its tag holds the code; submitOrder reads
        // both back.
        frequencyView.setText(frquencyName);
        frequencyView.setTag(orderBean.getDefaultFre());

        //新建对象
        orderItem =new SickbedSubmitOrderItem();
        //价格
        String price = String.valueOf(orderBean.getPrice());
        // The price is kept only as this text. submitOrder strips the leading "¥" and parses the
        // rest, so 35.0 shows as "¥35.0" and is read back as 35.0.
        priceView.setText("¥" + price);
        //名称
        nameView.setText(orderBean.getChargeName());
        //时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time when the screen opens becomes the order's start date.
        String time = df.format(new Date(System.currentTimeMillis()));
        timeView.setText(time);
        //单位
        unitView.setText(orderBean.getUnit());
        //剂量
        dosageEdit.setText(String.valueOf(orderBean.getBasicDose()));
    }

    private void bindListeners() {
        //频次
        frequencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frequencyPicker.show();
            }
        });
        frequencyPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int position2, int position3) {
                // Picking updates the name and the code together so the two stay in step.
                frequencyView.setText(frequencyItems.get(position).getValue());
                frequencyView.setTag(frequencyItems.get(position).getCode());
            }
        });
    }

    private void submitOrder() {
        // Dosage must be present and non-zero. Text that is not a number counts as zero.
        if (!TextUtils.isEmpty(dosageEdit.getText().toString()) &&
                (EmojiUtils.toDouble(dosageEdit.getText().toString()) != 0)) {
            // The dosage is stored as the text of a parsed double, so "2" becomes "2.0".
            orderItem.setNum(""+Double.parseDouble(dosageEdit.getText().toString().trim()));
            orderItem.setOrderName(nameView.getText().toString().trim());
            // DoctorAdviceActivity files type "1" under examine orders.
            orderItem.setOrderType("1");
            orderItem.setChargeCode(orderBean.getChargeCode());
            orderItem.setOrderSatrDate(timeView.getText().toString().trim());
            orderItem.setSingleDoseUnit(unitView.getText().toString().trim());
            orderItem.setClassifyType(orderBean.getClassifyType());
            orderItem.setChargeType(orderBean.getChargeType());
            String frequencyName = frequencyView.getText().toString().trim();
            orderItem.setOrderFreName(frequencyName);
            orderItem.setOrderFreCode((String) frequencyView.getTag());
            double price = Double.parseDouble(priceView.getText().toString().trim().substring(1));
            orderItem.setPrice(price);

            Intent intent = new Intent(ExamineInformationActivity.this, DoctorAdviceActivity.class);
            intent.putExtra("order", orderItem);
            startActivity(intent);
            // Closing here removes this detail screen once its order has been handed on.
            finish();
        } else {
            DialogToastUtils.showShortToast(ExamineInformationActivity.this, "每次用量错误");
        }
    }
}
