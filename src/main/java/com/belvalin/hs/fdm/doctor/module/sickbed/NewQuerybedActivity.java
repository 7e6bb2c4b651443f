/*
 * Form for recording a new bed check: it shows the patient name and bed number from the intent,
 * stamps the opening time as the check date, and collects free text plus four vital-sign fields. A
 * TextWatcher keeps content and contentLength current, and submitCheck validates them before a
 * confirm dialog sends the record through SickbedApi. The add button opens ImportQuerybedActivity,
 * whose result appends advice text and may fill the vitals. Once location permission is available,
 * a BleManager with two blood-pressure handlers scans and writes readings into three of the vital
 * fields; it is stopped on the back action, after a successful submit and in onDestroy.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.KeyboardLayoutAdjuster;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.doctor.bluetooth.BleManager;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Hem9200Handler;
import com.belvalin.hs.g.fdm.doctor.bluetooth.MeasurementListener;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Ua651BloodPressureHandler;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedBedCheckItem;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;

import app.net.callback.ToastCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewQuerybedActivity extends BaseActivity {

    /**
     * Request code for the import screen; onActivityResult checks only resultCode, not this value.
     */
    private static int REQUEST_IMPORT = 1;

    private TextView nameView;
    private TextView bedNumberView;
    private TextView dateView;
    private TextView codeNumberView;

    private EditText contentEdit;
    private WarnEditText xlzEdit;
    private WarnEditText xtzEdit;
    private WarnEditText ssyzEdit;
    private WarnEditText szyzEdit;

    private Button addButton;

    /**
     * Updated only in onTextChanged, so they stay null and 0 until the first edit and submitCheck
     * rejects an untouched form.
     */
    private String content;
    private int contentLength;

    private String patientName;
    private String bedNo;
    private String bedRegId;

    private String checkDate;

    /**
     * Created lazily in showDateTimePicker and null-checked everywhere, since without permission
     * it may never exist.
     */
    BleManager bleManager;

    @Override
    protected void initConfig() {
        super.initConfig();
        patientName = getIntent().getStringExtra("name");
        bedNo = getIntent().getStringExtra("bedNo");
        bedRegId = getIntent().getStringExtra("bedRegId");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("新增查床");
        titleBar.addAction(new TitleBar.TitleBarAction("提交") {
            @Override
            public void performAction(View view) {
                submitCheck();
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops scanning before the title bar's back action closes the screen.
                if(bleManager != null)
                    bleManager.stop();
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_querybed);

        KeyboardLayoutAdjuster.attach(findViewById(R.id.ll_ts));
        nameView = (TextView) findViewById(R.id.tv_name);
        bedNumberView = (TextView) findViewById(R.id.tv_bednumber);
        dateView = (TextView) findViewById(R.id.tv_bed_date);

        codeNumberView = (TextView) findViewById(R.id.tv_code_number);
        contentEdit = (EditText) findViewById(R.id.et_content);

        xlzEdit = (WarnEditText) findViewById(R.id.et_xl);
        xtzEdit = (WarnEditText) findViewById(R.id.et_xt);
        ssyzEdit = (WarnEditText) findViewById(R.id.et_ssy);
        szyzEdit = (WarnEditText) findViewById(R.id.et_szy);

        addButton = (Button) findViewById(R.id.btn_add);

        bindEvents();

        // Scanning starts at once when no runtime check is needed, the permission is already
        // granted, or request returns true; otherwise it waits for onGranted, and a denial leaves
        // the vitals for manual entry.
        if(!DeviceUtil.needsPermissionCheck()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || PermissionRequester.with(this).request(Permission.ACCESS_FINE_LOCATION, new PermissionRequester.PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {
                    showDateTimePicker();
                }
            })) {
            showDateTimePicker();
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // 24-hour format with seconds; the date is fixed when the screen opens, not when the form
        // is submitted.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date=new Date(System.currentTimeMillis());
        checkDate = simpleDateFormat.format(date)+"";
        dateView.setText(checkDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            HisBedCheckItem hisBedCheckItem= (HisBedCheckItem) data.getSerializableExtra(ImportQuerybedActivity.keyImportContent);
            String docAdvice = data.getStringExtra("doc_advice");
            // setText fires the TextWatcher, so content and contentLength follow the appended text
            // too.
            String string  = contentEdit.getText().toString() + docAdvice;
            contentEdit.setText(string);
            // Moves the cursor to the end of the combined text.
            contentEdit.setSelection(contentEdit.getText().toString().length());
            // Vital fields are replaced only when the import returned a record.
            if(hisBedCheckItem != null){
                ssyzEdit.setText(hisBedCheckItem.getSsyz());
                szyzEdit.setText(hisBedCheckItem.getSzyz());
                xlzEdit.setText(hisBedCheckItem.getXlz());
                xtzEdit.setText(hisBedCheckItem.getXtz());
            }
        }
    }

    private void submitCheck(){
        String message = null;
        // contentLength 0 also catches text that was typed and then cleared, where content is an
        // empty string.
        if(content == null || contentLength == 0){
            message = "查床内容不能为空";
        }else if(content.length() > 500) {
            message = "查床内容不能超过500字";
        }else if(EmojiUtils.containsEmoji(content)){
            message = "回答内容不可包含表情文字";
        }else{
            // Vitals are read only after confirmation and sent as typed, with no validation and
            // possibly empty.
            DialogToastUtils.showConfirmDialog(this, "提示", "确定提交 ? ", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SickbedApi sickbedApi = new SickbedApi();
                            SickbedBedCheckItem item = new SickbedBedCheckItem();
                            String xlz = NewQuerybedActivity.this.xlzEdit.getText().toString();
                            String xtz = NewQuerybedActivity.this.xtzEdit.getText().toString();
                            String ssyz = NewQuerybedActivity.this.ssyzEdit.getText().toString();
                            String szyz = NewQuerybedActivity.this.szyzEdit.getText().toString();

                            item.setBedRegId(bedRegId);
                            item.setCheckContent(content);
                            // Uses the time stamped in initWithState.
                            item.setCheckDate(checkDate);
                            item.setXlz(xlz);
                            item.setXtz(xtz);
                            item.setSsyz(ssyz);
                            item.setSzyz(szyz);
                            // ToastCallback lifecycle shows the loading dialog in onStart and
                            // dismisses it in onFinish.
                            sickbedApi.submitBedCheck(item, new ToastCallback() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    DialogToastUtils.dismissLoadingDialog(NewQuerybedActivity.this);
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    DialogToastUtils.showLoadingDialog(NewQuerybedActivity.this, "正在提交");
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    Intent intent = new Intent();
                                    // Returns the bed registration id to the caller under
                                    // person_info with RESULT_OK.
                                    intent.putExtra("person_info", bedRegId);
                                    NewQuerybedActivity.this.setResult(RESULT_OK,intent);
                                    if(bleManager != null)
                                        bleManager.stop();
                                    finish();
                                }
                            });

                        }
                    }, "取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            // Returning here keeps the toast below for validation failures only, where message is
            // always set.
            return;
        }
        DialogToastUtils.showShortToast(this, message);
    }

    /**
     * Reuses an existing manager but registers both handlers and the listener again on each call
     * before scheduling the scan.
     */
    private void showDateTimePicker(){
        if(bleManager == null)
            bleManager = new BleManager(this);
        bleManager.addHandler(new Hem9200Handler());
        bleManager.addHandler(new Ua651BloodPressureHandler());
        bleManager.setListener(new MeasurementListener(){
            @Override
            public void onMeasured(Integer systolic, Integer diastolic, Integer pulse) {
                // Diastolic goes to szyz, systolic to ssyz and pulse to xlz; the xtz field is
                // never filled from a reading.
                szyzEdit.setText(String.valueOf(diastolic));
                ssyzEdit.setText(String.valueOf(systolic));
                xlzEdit.setText(String.valueOf(pulse));
            }
        });
        bleManager.scheduleScan();
    }

    @Override
    protected void onDestroy() {
        if(bleManager != null)
            bleManager.stop();
        super.onDestroy();
    }

    private void bindEvents() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the count from before the edit; onTextChanged overwrites it straight away.
                codeNumberView.setText(contentLength+"");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = contentEdit.getText().toString();
                // Counts characters in the field, the same measure submitCheck applies to content.
                contentLength = contentEdit.length();
                codeNumberView.setText(contentLength+"");
                // Highlights the counter once the text passes the 500-character submit limit.
                if(contentLength > 500){
                    codeNumberView.setTextColor(getResources().getColor(R.color.assistColor1));
                }else{
                    codeNumberView.setTextColor(getResources().getColor(R.color.gtc5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewQuerybedActivity.this, ImportQuerybedActivity.class);
                intent.putExtra("bedRegId", bedRegId);
                startActivityForResult(intent, REQUEST_IMPORT);
            }
        });

        // Name and bed number come from the intent and are set once here.
        nameView.setText(patientName);
        bedNumberView.setText(bedNo);
    }

}
