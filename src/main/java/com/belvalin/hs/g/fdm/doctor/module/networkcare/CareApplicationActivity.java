/*
 * Shows a care assessment application and lets the doctor sign for it, then agree to it or refuse
 * it. The CareApplicationItem passed under "person_info" fills the patient fields. Its applyStatus
 * picks the mode: "4" shows the agree/refuse choice with a submit action in the title bar, and "3"
 * shows a sign button that switches to the same choice once the sign-in request succeeds. Each
 * successful sign, agree or refuse request posts a CareApplyChangeEvent on EventBus; agreeing then
 * opens DoctorAdviceActivity and refusing closes the screen. A record icon, shown only for a valid
 * ID card number, opens a web page with that number encrypted into the address.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.ImageInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CareApplyChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.fdm.doctor.module.sickbed.DoctorAdviceActivity;
import com.belvalin.hs.g.fdm.doctor.view.CenterRadioButton;
import com.belvalin.hs.g.fdm.doctor.view.ImageContainer;
import app.net.callback.ActivityCallback;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 评估申请
 */
public class CareApplicationActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvMobile;
    private TextView tvAddress;
    private TextView tvHospital;
    private TextView tvRemark;

    /**
     * Refusal reason; visible only while the refuse option is checked.
     */
    private EditText denyEdit;
    private CenterRadioButton agreeRadio;
    private CenterRadioButton denyRadio;

    private RadioGroup radioGroup;
    private Button signButton;

    private LinearLayout blzlLayout;
    private ImageView jkdaIcon;
    private ImageContainer imageContainer;

    private CareApplicationItem applyItem;
    private NursingApi presenter;
    /**
     * Copied from the item in bindData; openRecord encrypts it.
     */
    private String personcardNo;

    /**
     * 确认同意申请
     */
    private void approve() {
        if(presenter != null) {
            // presenter is set in initWithState; without it the request is skipped.
            presenter.postAgreeApply(applyItem.applyId, new ActivityCallback(this, true) {
                @Override
                public boolean shouldShowLoading() {
                    return !dataLoaded;
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    EventBus.getDefault().post(new CareApplyChangeEvent());
                    Intent intent = new Intent(CareApplicationActivity.this, DoctorAdviceActivity.class);
                    // The next screen gets advice_type 1 and the item converted by transToSickBed;
                    // this screen then closes.
                    intent.putExtra("advice_type", 1);
                    intent.putExtra("person_info", applyItem.transToSickBed());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void denyApply() {
        if(presenter != null) {
            // The reason is trimmed for each check; empty text or text with emoji stops here with
            // a toast and no request is sent.
            if(TextUtils.isEmpty(denyEdit.getText().toString().trim())) {
                DialogToastUtils.showShortToast(this, "请输入拒绝理由");
                return;
            } else if(EmojiUtils.containsEmoji(denyEdit.getText().toString().trim())) {
                DialogToastUtils.showShortToast(this, "输入内容不能包含表情");
                return;
            } else {
                presenter.postRefuseApply(applyItem.applyId, denyEdit.getText().toString().trim(), new ActivityCallback(this, true) {
                    @Override
                    public boolean shouldShowLoading() {
                        return !dataLoaded;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        EventBus.getDefault().post(new CareApplyChangeEvent());
                        finish();
                    }
                });
            }
        }
    }

    private void bindSignListeners() {
        denyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The reason box follows the refuse option: when it appears it takes focus and the
                // soft keyboard opens, and leaving the option hides the keyboard.
                denyEdit.setVisibility(isChecked? View.VISIBLE: View.GONE);
                if(isChecked) {
                    denyEdit.setFocusable(true);
                    denyEdit.setFocusableInTouchMode(true);
                    denyEdit.requestFocus();

                    DialogToastUtils.showSoftInput(CareApplicationActivity.this);
                } else {
                    DialogToastUtils.hideSoftInput(CareApplicationActivity.this);
                }
            }
        });

        jkdaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecord();
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is sent for the same applyId, and the screen moves to the agree/refuse
                // step only on success.
                presenter.postSignInApply(applyItem.applyId, new ActivityCallback(CareApplicationActivity.this, true) {
                    @Override
                    public boolean shouldShowLoading() {
                        return !dataLoaded;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        EventBus.getDefault().post(new CareApplyChangeEvent());

                        // Showing the choice and hiding the sign button mirrors status "4" in
                        // bindData; with the button gone it cannot be pressed again to add a
                        // second submit action.
                        radioGroup.setVisibility(View.VISIBLE);
                        signButton.setVisibility(View.GONE);
                        titleBar.addAction(new TitleBar.TitleBarAction("提交") {
                            @Override
                            public void performAction(View view) {
                                // With neither option checked, submit does nothing.
                                if(agreeRadio.isChecked()) {
                                    approve();
                                } else if (denyRadio.isChecked()) {
                                    denyApply();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 至健康档案
     */
    private void openRecord() {
        // Needs a card number and a logged-in user with a token; otherwise the tap does nothing.
        if(!TextUtils.isEmpty(personcardNo) && AccountManager.getInstance().getUser() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            ArchiveH5Item item = new ArchiveH5Item();
            try {
                // The number is RSA-encrypted with the key from JNIUtils; on failure the stack
                // trace is printed and the item is still built and sent.
                item.personcardNo = CryptoUtils.rsaEncrypt(personcardNo, JNIUtils.getRSAKey());
                LogUtils.debug("encc card: " + item.personcardNo);
            } catch (Exception e){
                e.printStackTrace();
            }
            // The area field gets the same fixed value on every call.
            item.area = "310106000000";
            item.accessToken = AccountManager.getInstance().getUser().getToken();

            // The item is serialized to JSON, its bytes are encoded by CryptoUtils, and the result
            // is URL-encoded and appended to the page path.
            String encString = CryptoUtils.encodeToString(JSON.toJSONString(item).getBytes());
            WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
            String url = "https://health.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/"+ URLEncoder.encode(encString);
            builder.setUrl(url);
            builder.start();
        }
    }

    private void bindData() {
        tvName.setText(applyItem.consumerName);
        tvAge.setText(applyItem.consumerAge + "岁");
        // Only "1" shows male; any other value, including null, shows female.
        tvGender.setText("1".equals(applyItem.consumerGender) ? "男" : "女");
        tvMobile.setText(TextUtils.isEmpty(applyItem.consumerMobile) ? "暂无":applyItem.consumerMobile);

        tvAddress.setText(applyItem.fullAddress);
        tvHospital.setText(applyItem.hospitalName);
        tvRemark.setText(applyItem.remark);

        // Status selects the mode; any value other than "4" or "3" closes the screen, and the
        // return skips the image and record setup.
        if("4".equals(applyItem.applyStatus)) {
            radioGroup.setVisibility(View.VISIBLE);
            signButton.setVisibility(View.GONE);
            titleBar.addAction(new TitleBar.TitleBarAction("提交") {
                @Override
                public void performAction(View view) {
                    if(agreeRadio.isChecked()) {
                        approve();
                    } else if (denyRadio.isChecked()) {
                        denyApply();
                    }
                }
            });
        } else if("3".equals(applyItem.applyStatus)) {
            radioGroup.setVisibility(View.GONE);
            signButton.setVisibility(View.VISIBLE);
        } else {
            DialogToastUtils.showShortToast(this, "非法数据状态, 请稍后重试");
            finish();
            return;
        }

        List<ImageInfo> images = new ArrayList<>();
        // A non-null id list shows the attachment section even when it holds no ids.
        if(applyItem.imageIds != null) {
            blzlLayout.setVisibility(View.VISIBLE);
            for (String id : applyItem.imageIds) {
                // Ids are read in order until the first empty one, and later ids are ignored; each
                // id gives one image whose full and thumbnail addresses are the same file request.
                if (!TextUtils.isEmpty(id)) {
                    ImageInfo info = new ImageInfo();
                    info.url = ("https://health.example/fdapp/api/file/v1/getFile?id=" + id);
                    info.thumb = ("https://health.example/fdapp/api/file/v1/getFile?id=" + id);
                    images.add(info);
                } else {
                    break;
                }
            }
            imageContainer.setImages(images);
        } else {
            blzlLayout.setVisibility(View.GONE);
            imageContainer.setImages(new ArrayList<ImageInfo>());
        }

        personcardNo = applyItem.consumerPersoncardNo;
        // The icon is INVISIBLE rather than GONE, so it keeps its space while hidden; a number
        // that fails IdCardUtils.isValidIdCard also hides it.
        if(TextUtils.isEmpty(personcardNo) || !IdCardUtils.isValidIdCard(personcardNo)) {
            jkdaIcon.setVisibility(View.INVISIBLE);
        } else {
            jkdaIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // presenter is created before the check, so the request methods find it set whenever
        // bindData runs.
        presenter = new NursingApi();
        if(applyItem != null && !TextUtils.isEmpty(applyItem.applyId)) {
            bindData();
        }  else {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        Bundle bundle = getIntent().getExtras();
        // "person_info" must hold a CareApplicationItem, and initWithState requires its applyId.
        applyItem = (CareApplicationItem) bundle.getSerializable("person_info");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("评估");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_care_application);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        agreeRadio = (CenterRadioButton) findViewById(R.id.crb_agree);
        denyRadio = (CenterRadioButton) findViewById(R.id.crb_deny);
        denyEdit = (EditText) findViewById(R.id.et_deny);
        jkdaIcon = (ImageView) findViewById(R.id.iv_jkda);
        radioGroup = (RadioGroup) findViewById(R.id.rg_pg);
        signButton = (Button) findViewById(R.id.btn_sign);
        blzlLayout = (LinearLayout) findViewById(R.id.ll_blzl);
        imageContainer = (ImageContainer) findViewById(R.id.ic_image_uri);
        imageContainer.setNeedHeader(true);

        // Sign listeners are bound here because they use the views found above.
        bindSignListeners();
    }
}
