/*
 * Prescription form used in two modes chosen by the type_prescription extra. Mode 1 lets the
 * doctor enter a name, pick target populations and write content, then save. Mode 0 loads an
 * existing prescription by rxId and fills the form. Text watchers mirror both edit texts into the
 * prescriptionName and prescriptionContent fields, which checkInput and savePrescription read. A
 * KeyboardVisibilityObserver, the Enter key and the back key hide or restore the population layout
 * so the content editor has room while typing.
 */
package com.belvalin.hs.g.fdm.doctor.module.healtheducation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionDetilItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionSaveItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.PrescriptionApi;

import app.net.callback.ToastCallback;

import java.util.List;

public class PrescriptionDetailActivity extends BaseActivity {
    /**
     * Read from the intent with default 0. Any value other than 1 is treated as view mode by
     * createTitleBar.
     */
    private int prescriptionType; //处方的用途 1新增处方 0查看处方
    private String prescriptionId,prescriptionName,prescriptionContent;//根据rxId查看处方
    /**
     * Code of the first entry in the population dictionary, or empty if the dictionary has no
     * entries. It is the exclusive "default" choice in the crowd radio group.
     */
    private String defaultCrowd="";//默认人群的Code
    private EditText nameEdit;
    private CodeValueRadioGroup crowdGroup;
    private EditText contentEdit;
    private PrescriptionApi prescriptionApi;//开处方、获取处方
    private LinearLayout dateLayout;
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if(prescriptionType==1){
           titleBar.setTitle("新增处方");
           titleBar.addAction(new TitleBar.TitleBarAction("保存") {
               @Override
               public void onClick(View v) {
                   checkInput();
               }
           });
       }else{
           titleBar.setTitle("查看处方");
           titleBar.clearActions();
       }
    }
    @Override
    protected void initConfig() {
        super.initConfig();
        prescriptionType=getIntent().getIntExtra("type_prescription",0);
        if(prescriptionType==0){
            //查看处方
            prescriptionId=getIntent().getStringExtra("rxId");

        }
    }
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_prescription_detail);
        nameEdit=(EditText)findViewById(R.id.et_cfmc);
        crowdGroup = (CodeValueRadioGroup)findViewById(R.id.rg_hsrq);
        contentEdit = (EditText)findViewById(R.id.et_content);
        dateLayout = (LinearLayout) findViewById(R.id.ll_rq);
        // Taking the first dictionary entry as the default crowd is guarded by the size check, so
        // an empty dictionary leaves defaultCrowd empty.
        List<SimpleCodeValueItem> crowdTypes=DictionaryManager.getInstance().getPopulationTypes();
        if(crowdTypes.size()>0){
            defaultCrowd=crowdTypes.get(0).getCode();
        }
        crowdGroup.setItems(crowdTypes);
        bindListeners();

    }

    /**
     * 隐藏该布局
     */
    private void hideDateLayout(){
        if(dateLayout.getVisibility()==View.VISIBLE){
            dateLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 显示该布局
     */
    private void showDateLayout(){
        if(dateLayout.getVisibility()==View.GONE){
            dateLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 绑定输入、人群选择及键盘弹出收起的监听
     */
    private void bindListeners() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole current text on every change, so prescriptionName always
                // matches the field. This includes text set programmatically by fillForm.
                prescriptionName=nameEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //监听回车键事件
                   hideDateLayout();
                }
                // Returning false leaves the Enter key to the EditText's normal handling after the
                // date layout is hidden.
                return false;
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                prescriptionContent=contentEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //选中默认人群时只保留默认人群，选中其他人群时取消默认人群
        crowdGroup.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String currentControlCode, boolean isChecked) {
                // Only check events matter. Picking the default code unchecks everything and
                // re-checks just the default. Picking any other code unchecks the default. For
                // example, with default "0" and "1" checked, checking "0" leaves only "0".
                if (isChecked) {
                    if (defaultCrowd.equals(currentControlCode)) {
                        crowdGroup.clearChecked();
                        crowdGroup.setItemChecked(defaultCrowd, true);
                    } else {
                        crowdGroup.setItemChecked(defaultCrowd, false);
                    }
                }
            }
        });

        //监听键盘弹出与收起
        View activityRootView = findViewById(R.id.ll_cfyl);
        // The observer watches ll_cfyl. Hiding the date layout happens only while the content
        // editor is enabled and focused, but every keyboard hide restores it.
        KeyboardVisibilityObserver keyboardVisibilityObserver = new KeyboardVisibilityObserver(activityRootView);
        keyboardVisibilityObserver.addListener(new KeyboardVisibilityObserver.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if(contentEdit.isEnabled()&&contentEdit.isFocused()){

                    hideDateLayout();
                }
            }

            @Override
            public void onKeyboardHidden() {
                showDateLayout();
            }
        });
    }
    /**
     * 根据处方的RxId获取处方
     */
    private void loadDetail() {
        // prescriptionApi must already exist, which initWithState ensures by creating it before
        // calling this method. A null data bean leaves the form empty.
        prescriptionApi.getPrescription(prescriptionId, new ToastCallback<PrescriptionDetilItem.DataBean>(){
            @Override
            public void onSuccess(PrescriptionDetilItem.DataBean dataBean) {
                super.onSuccess(dataBean);
                if(dataBean!=null){
                    fillForm(dataBean);
                }
            }

            @Override
            public boolean showsSuccessMessage() {
                // Suppresses the success toast for a plain load; errors still go through
                // ToastCallback.
                return false;
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The API is created here, so loadDetail and savePrescription depend on initWithState
        // having run first.
        prescriptionApi=new PrescriptionApi();
        if(prescriptionType==0){

            loadDetail();
        }
    }
    /**
     * 处方信息填充
     */
    private void fillForm(PrescriptionDetilItem.DataBean bean){
        contentEdit.setText(bean.getRxContent());
        nameEdit.setText(bean.getRxName());
        // suitCrowds is a comma-separated list of codes. For example, "1,3" checks items "1" and
        // "3" in the radio group.
        String[] crowds=bean.getSuitCrowds().split(",");
        for(int i=0;i<crowds.length;i++){
            crowdGroup.checkItem(crowds[i]);

        }
    }

    /**
     * A back press while the date layout is hidden only restores the layout; a back press while it
     * is visible finishes the activity. Other keys fall through to the false return.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(dateLayout.getVisibility()==View.GONE){
                dateLayout.setVisibility(View.VISIBLE);

            }else{
                finish();
            }
        }
       return false;
    }
    /**
     *输入信息校验
     */
    private void checkInput() {
        // Checks run in a fixed order and only the first failure is shown. For example, a
        // 21-character name with no emoji gets "处方名称不能超过20字" even if the content is also empty.
        // Only when every check passes is the prescription saved.
        String message = null;
       if (TextUtils.isEmpty(nameEdit.getText())) {
            message = "处方名称不能为空";
        } else if (EmojiUtils.containsEmoji(prescriptionContent)||EmojiUtils.containsEmoji(prescriptionName)) {
            message = "输入内容不能包含表情文字";
        }else if (prescriptionName.length() > 20) {
            message = "处方名称不能超过20字";
        } else if (prescriptionName.startsWith(" ")) {
            message = "处方名称不能以空格开头";
        } else if (TextUtils.isEmpty(crowdGroup.getCheckedCode())){
            message="请选择合适人群";
        } else if (TextUtils.isEmpty(contentEdit.getText())) {
            message = "处方内容不能为空";
        } else if (prescriptionContent.startsWith(" ")) {
            message = "处方内容不能以空格开头";
        } else if (prescriptionContent.length() > 1000) {
            message = "处方内容不能超过1000字";
        }
       if (message != null) {
            showToast(message);
        } else {
           savePrescription();
        }

    }

    /**
     * 开处方
     */
    private void savePrescription() {
        // The request uses the mirrored text fields and the group's checked code string as the
        // suitable-crowds value.
        PrescriptionSaveItem item=new PrescriptionSaveItem();
        item.setRxName(prescriptionName);
        item.setSuitCrowds(crowdGroup.getCheckedCode());
        item.setRxContent(prescriptionContent);
        prescriptionApi.savePrescription(item, new ToastCallback(){
            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PrescriptionDetailActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PrescriptionDetailActivity.this, "正在保存");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing HealthEducationActivity in the task is
                // brought forward and the activities above it are removed. The list and this form
                // are then closed, and finish() closes this form as well.
                Intent intent=new Intent(PrescriptionDetailActivity.this, HealthEducationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
    private void showToast(String message) {
        DialogToastUtils.showShortToast(this, message);
    }
}
