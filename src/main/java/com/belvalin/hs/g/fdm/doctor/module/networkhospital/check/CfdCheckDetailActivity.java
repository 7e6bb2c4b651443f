/*
 * Shows one examination item passed in from the search screen and, through the title bar's add
 * action, turns it into a prescription entry for PrescriptionActivity. initConfig reads the
 * DetectItem extra, initViews finds the views and initWithState fills them. addPrescription then
 * checks the typed quantity, copies the charge fields into a PrescriptionsBean, sends it on and
 * closes this screen. initWithState writes to the views found in initViews, so it needs initViews
 * to have run first.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.check.DetectItem;
import com.belvalin.hs.fdm.doctor.module.networkhospital.PrescriptionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：查看检查信息
 */
public class CfdCheckDetailActivity extends BaseActivity {

    private TextView nameView;
    private TextView timeView;
    private TextView priceView;
    private EditText amountEdit;
    private TextView unitView;

    private DetectItem detectItem;
    private CaseDrugSubmitItem.PrescriptionsBean prescription;

    @Override
    protected void initConfig() {
        super.initConfig();
        // The key must match the extra name used by CfdSearchCheckActivity.openCheckDetail; a
        // missing extra falls back to an empty item, so the later getters still have an object to
        // read.
        detectItem = (DetectItem) getIntent().getSerializableExtra("detectItem");
        if (detectItem == null){
            detectItem = new DetectItem();
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        if (prescription == null)
            prescription = new CaseDrugSubmitItem.PrescriptionsBean();
        nameView.setText(detectItem.getChargeName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Shows the current moment when the screen is filled, not a time stored on the item.
        String time = format.format(new Date(System.currentTimeMillis()));
        timeView.setText(time);
        String price = String.valueOf(detectItem.getChargePrice());
        priceView.setText("¥"+price);
        // A missing or non-positive quantity is shown as "1"; for example, a stored num of "0"
        // becomes "1" in both the item and the edit box.
        if (TextUtils.isEmpty(detectItem.getNum()) || Integer.parseInt(detectItem.getNum()) <= 0) detectItem.setNum("1");
        amountEdit.setText(detectItem.getNum());
        unitView.setText(detectItem.getOutpClincm());
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("检查信息");
        // The add action is the only path to addPrescription.
        titleBar.addAction(new TitleBar.TitleBarAction("添加") {
            @Override
            public void onAction(View view) {
                addPrescription();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cfd_examine);
        nameView = (TextView) findViewById(R.id.tv_examine_name);
        timeView = (TextView) findViewById(R.id.tv_examine_time);
        priceView = (TextView) findViewById(R.id.tv_examine_price);
        amountEdit = (EditText) findViewById(R.id.et_examine_dosage);
        unitView = (TextView) findViewById(R.id.tv_examine_unit);
    }

    private void addPrescription(){
        // An empty box or a value of zero or less gets a toast and leaves the prescription
        // untouched.
        if (TextUtils.isEmpty(amountEdit.getText().toString()) || Integer.parseInt(amountEdit.getText().toString().trim()) <= 0){
            DialogToastUtils.showShortToast(this, "数量错误");
            return;
        }
        prescription.chargeCode = detectItem.getChargeId();
        prescription.chargeType = detectItem.getChargeType();
        prescription.chargeName = detectItem.getChargeName();
        prescription.outpClincm = detectItem.getOutpClincm();
        prescription.medInsurPrice = detectItem.getMedInsurPrice();
        prescription.otherPrice = detectItem.getOtherPrice();
        prescription.chargePrice = detectItem.getChargePrice();
        // groupNo and costType are the same fixed literals for every entry built here.
        prescription.groupNo = "0";
        prescription.costType = "3";
        // Parsing and turning the value back into a string normalises the text, so " 007 " is sent
        // as "7".
        int amount = Integer.parseInt(amountEdit.getText().toString().trim());
        prescription.amount = String.valueOf(amount);
        Intent intent = new Intent(this, PrescriptionActivity.class);
        // PrescriptionActivity receives the whole bean under the "cfd_check" key.
        intent.putExtra("cfd_check", prescription);
        startActivity(intent);
        // Finishing removes this screen, so going back from PrescriptionActivity does not return
        // to it.
        finish();
    }
}
