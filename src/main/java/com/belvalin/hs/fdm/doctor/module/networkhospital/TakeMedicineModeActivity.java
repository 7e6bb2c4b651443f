/*
 * Lets the doctor confirm how a resident will receive medicine: self pickup (1) or home delivery
 * (2). initConfig reads the treatment record from the intent, and initViews preselects a radio
 * button from its sendType. The radio buttons keep takeMode current, and the confirm button
 * forwards that mode with the treatment record and case id to PrescriptionActivity. Leaving by
 * back or the title bar goes through exitPage, which refuses while BaseApp reports a running video
 * call. A CaseAuditChangeEvent closes the page.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseAuditChangeEvent;

import app.base.BaseApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取药方式页面
 */
public class TakeMedicineModeActivity extends BaseActivity {

    private InhabitantInquiryItem treatmentInfo;
    private String treatmentNo;
    private String caseId;
    /**
     * 0 means nothing is chosen yet. Confirm will not proceed until a radio button sets this to 1
     * or 2.
     */
    private int takeMode;//1本人自取 2送药上门

    /**
     * Both the system back key and the title bar's left button end up here, so neither can close
     * the page while app.running is true.
     */
    protected void exitPage() {
        BaseApp app = (BaseApp) BaseApplication.getInstance();
        if (app.running) {
            DialogToastUtils.showShortToast(this, "正在视频聊天中，请先关闭视频后再退出");
        } else {
            finish();
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The page cannot work without the serialized treatment record and its treatmentNo. If
        // either is missing, the activity toasts and finishes.
        if (treatmentInfo == null || TextUtils.isEmpty(treatmentNo)) {
            DialogToastUtils.showShortToast(this, "数据缺失,请稍后重试");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseAuditChangeEvent(CaseAuditChangeEvent event) {
        finish();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // A failed read or cast of the extra is logged and leaves treatmentInfo null. The
        // missing-data check in initWithState then handles it.
        try {
            treatmentInfo = (InhabitantInquiryItem) getIntent().getSerializableExtra("treatment_info");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("取药方式报错: " + e.getMessage());
        }
        if (treatmentInfo != null) {
            treatmentNo = treatmentInfo.treatmentNo;
        }
        caseId = getIntent().getStringExtra("case_id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("取药方式");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_take_medicine_mode_new);
        TextView tvDefaultWay = findViewById(R.id.tv_default_way);
        RadioButton rbSend = (AppCompatRadioButton) findViewById(R.id.rb_send);
        RadioButton rbSelf = (AppCompatRadioButton) findViewById(R.id.rb_self);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        ImageView iv_mode = findViewById(R.id.iv_mode);
        tvDefaultWay.getPaint().setFakeBoldText(true);
        rbSend.getPaint().setFakeBoldText(true);
        rbSelf.getPaint().setFakeBoldText(true);
        btnConfirm.getPaint().setFakeBoldText(true);
        // Without a treatment record, nothing is preselected and no listeners are bound, so
        // confirm does nothing.
        if (treatmentInfo == null) {
            return;
        }
        //1本人自取 2送药上门
        if (treatmentInfo.sendType == 1) {
            rbSelf.setChecked(true);
            iv_mode.setImageResource(R.mipmap.icon_take_mode_self);
            takeMode = 1;
        } else if (treatmentInfo.sendType == 2) {
            rbSend.setChecked(true);
            iv_mode.setImageResource(R.mipmap.icon_take_mode_send);
            takeMode = 2;
        } else {
            // Any sendType other than 1 or 2, for example 0, clears both buttons, hides the mode
            // image, shows a "resident has not chosen" hint and leaves takeMode at 0.
            rbSelf.setChecked(false);
            rbSend.setChecked(false);
            iv_mode.setVisibility(View.INVISIBLE);
            tvDefaultWay.setText("居民暂未选择取药方式");
            takeMode = 0;
        }

        rbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event updates takeMode. The uncheck event for the other button
                // is ignored, so takeMode follows whichever button was checked last.
                if (isChecked) {
                    takeMode = 1;
                }
            }
        });
        rbSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    takeMode = 2;
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (takeMode == 0) {
                    DialogToastUtils.showShortToast(TakeMedicineModeActivity.this, "请选择取药方式");
                } else {
                    // The mode goes out under get_medicine_mode, the same key SearchAdviceActivity
                    // reads. This page stays open underneath the prescription page.
                    startActivity(new Intent(TakeMedicineModeActivity.this, PrescriptionActivity.class)
                            .putExtra("get_medicine_mode", takeMode)
                            .putExtra("treatment_info", treatmentInfo)
                            .putExtra("case_id", caseId));
                }
            }
        });
    }
}
