/*
 * Collects a six-digit certificate PIN and hands it to MKeyApi. With type "1" it runs a two-screen
 * entry (enter, then repeat) and calls applyCert once both entries match; any other type asks once
 * and calls updateCert. The screen position lives in step, firstPwd and repeatPwd, and moves
 * through a single StepListener that both the next button and back navigation call. SDK callbacks
 * go through handleResult, which reposts to the main thread, closes the loading dialog, and on
 * code "0" posts CaSecurityChangeEvent (plus AccountChangeEvent for login-driven items) before
 * finishing.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlator.ksmkey.MKeyApi;
import com.garlator.ksmkey.MKeyApiCallback;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.AccountChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaSecurityChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.CaApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.view.CodeGroupEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * CA证书密码
 */
public class CaSecurityPwdActivity extends BaseActivity {

    private TextView noticeText;
    private CodeGroupEditText pwdInput;
    private CodeGroupEditText pwdRepeatInput;
    private Button nextButton;

    /**
     * "1" selects the two-screen apply flow; any other value, including null, uses the
     * single-entry update flow, though a title is set only for "1" and "2".
     */
    private String authType;
    /**
     * 0 shows the first PIN field and 1 shows the repeat field; onStep increments only from 0 and
     * decrements only from non-zero, so step stays within 0 and 1.
     */
    private int step = 0;
    /**
     * Captured when leaving step 0 and compared with repeatPwd before applyCert is called.
     */
    private String firstPwd = "";
    private String repeatPwd = "";

    private CaApi caHelper;
    /**
     * User JSON from CaApi, passed as the last argument to MKeyApi.getInstance in both the apply
     * and update calls.
     */
    private String caKey;
    private CaAuthItem caAuthItem;//继续处理该CA证书认证

    private StepListener stepListener;

    /**
     * Bound to the main looper so handleResult can touch dialogs and views whatever thread the SDK
     * callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void initWithState(Bundle bundle) {
        caHelper = new CaApi();
        caKey = caHelper.getCaUserJson(this);
    }

    /**
     * initViews installs its listener through here; a later call replaces the one used by both the
     * next button and confirmExit.
     */
    protected void setStepListener(StepListener listener) {
        stepListener = listener;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * In the apply flow at step 1, back returns to the first field without a prompt; at step 0, or
     * in any other flow, a dialog finishes the activity only when confirmed.
     */
    private void confirmExit() {
        if ("1".equals(authType)) {
            if (step == 0) {
                DialogToastUtils.showConfirmDialog2(CaSecurityPwdActivity.this, "申请证书未完成, 确认退出? ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                });
            } else {
                // Trace: step goes from 1 to 0, pwdInput still holds the first PIN because it was
                // only hidden, so the step-0 branch shows the first field again and clears both
                // inputs.
                stepListener.onStep(true);
            }

        } else {
            DialogToastUtils.showConfirmDialog2(CaSecurityPwdActivity.this, "更新证书未完成, 确认退出? ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });
        }
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        authType = getIntent().getStringExtra("type");
        // Both SDK calls and handleResult dereference this item, so the activity depends on the
        // "ca_auth_code" extra being present.
        caAuthItem = (CaAuthItem) getIntent().getSerializableExtra("ca_auth_code");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if ("1".equals(authType)) {
            titleBar.setTitle("设置密码");
        } else if ("2".equals(authType)) {
            titleBar.setTitle("验证密码");
        }
        // Routes the title bar back button through the same confirmExit as the hardware back key
        // so both behave the same.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();

            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ca_security_pwd);
        noticeText = findViewById(R.id.tv_notice);
        pwdInput = findViewById(R.id.et_pwd);
        pwdRepeatInput = findViewById(R.id.et_pwd_repeat);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The apply flow leaves all validation to onStep(false); the update flow checks
                // completeness here and sends the single entry to updateCert.
                if ("1".equals(authType)) {
                    stepListener.onStep(false);
                } else if (!pwdInput.isComplete()) {
                    DialogToastUtils.showShortToast(CaSecurityPwdActivity.this, "请输入6位数字密码");
                } else {
                    DialogToastUtils.showLoadingDialog(CaSecurityPwdActivity.this);
                    MKeyApi mKeyApi = MKeyApi.getInstance(CaSecurityPwdActivity.this,
                            caAuthItem.getAppId(),
                            caAuthItem.code, caKey);
                    mKeyApi.updateCert(pwdInput.getText().toString(), new MKeyApiCallback() {
                        @Override
                        public void onMKeyApiCallBack(MKeyApiResult result) {
                            handleResult(result);
                        }
                    });
                }
            }
        });
        stepListener = new StepListener() {
            @Override
            public void onStep(boolean goBack) {
                // Holds the toast shown at the end; every branch that returns early skips the
                // toast.
                String msg = "";
                if (goBack) {
                    if (step != 0) {
                        step--;
                    }
                } else {
                    // Advancing needs a complete first entry; an incomplete one leaves step at 0
                    // and falls through to the "请输入6位数字密码" toast.
                    if (step == 0) {
                        if (pwdInput.isComplete()) {
                            firstPwd = pwdInput.getText().toString();
                            step++;
                        }
                    }
                }
                // A complete entry at step 0 is reached only by going back from step 1, because a
                // forward click with a complete entry has already moved step to 1.
                if (step == 0) {
                    if (pwdInput.isComplete()) {
                        noticeText.setText("请输入密码");
                        nextButton.setText("下一步");
                        pwdInput.setVisibility(View.VISIBLE);
                        pwdRepeatInput.setVisibility(View.GONE);
                        repeatPwd = "";
                        pwdRepeatInput.setText("");
                        pwdInput.setText("");
                        return;
                    } else {
                        msg = "请输入6位数字密码";
                    }
                } else if (step == 1) {
                    // On the first pass after advancing, the repeat field is empty, so the branch
                    // at 185 just switches the UI to the repeat field and returns without a toast.
                    repeatPwd = pwdRepeatInput.getText().toString();
                    // The notice text marks that the repeat screen is already visible, so the
                    // reminder toast appears only on clicks after that first switch.
                    if (noticeText.getText().toString().equals("请再次输入密码")) {
                        if (!pwdRepeatInput.isComplete()) {
                            DialogToastUtils.showShortToast(CaSecurityPwdActivity.this, "请再次输入6位数字密码");
                        }
                    }
                    if (!pwdRepeatInput.isComplete()) {
                        noticeText.setText("请再次输入密码");
                        nextButton.setText("确认");
                        pwdInput.setVisibility(View.GONE);
                        pwdRepeatInput.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // A mismatch keeps step at 1 and only toasts; the repeat field keeps its
                        // content until the user edits it.
                        if (!repeatPwd.equals(firstPwd)) {
                            msg = "两次密码输入不一致";
                        } else {
                            msg = "输入完成";
                            DialogToastUtils.showLoadingDialog(CaSecurityPwdActivity.this);

                            MKeyApi mKeyApi = MKeyApi.getInstance(CaSecurityPwdActivity.this, caAuthItem.getAppId(), caAuthItem.code, caKey);
                            mKeyApi.applyCert(repeatPwd, new MKeyApiCallback() {
                                @Override
                                public void onMKeyApiCallBack(MKeyApiResult result) {
                                    handleResult(result);
                                }
                            });
                        }
                    }
                } else {
                    return;
                }
                DialogToastUtils.showShortToast(CaSecurityPwdActivity.this, msg);
            }
        };
        setStepListener(stepListener);
    }

    /**
     * Reposts the SDK result onto the main thread, logs its code and message, then either
     * completes the flow or shows an alert whose button decides what happens next.
     */
    private void handleResult(final MKeyApiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogToastUtils.dismissLoadingDialog(CaSecurityPwdActivity.this);
                LogUtils.log("CA:" + result.getCode() + "---" + result.getMsg());
                if ("0".equals(result.getCode())) {
                    DialogToastUtils.showShortToast(CaSecurityPwdActivity.this, result.getMsg());
                    EventBus.getDefault().post(new CaSecurityChangeEvent());
                    if (caAuthItem.isCaLogin) {//如果是登录流程的更新CA就通知登录状态更新
                        EventBus.getDefault().post(new AccountChangeEvent(false));
                    }
                    finish();
                } else {
                    MiscUtils.showAlertDialog(CaSecurityPwdActivity.this, result.getMsg(), "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Code "210" stores ca_pwd_locked=true and finishes; codes accepted by
                            // caHelper.isOkCode clear the field of the active flow for another
                            // try; any other code leaves the screen unchanged.
                            if ("210".equals(result.getCode())) {
                                SpUtils.putBoolean(CaSecurityPwdActivity.this, "ca_pwd_locked", true);
                                finish();
                            } else if (caHelper.isOkCode(result.getCode())) {
                                if ("1".equals(authType)) {
                                    pwdRepeatInput.setText("");
                                } else {
                                    pwdInput.setText("");
                                }
                            }
                        }
                    });
                }

            }
        });
    }


    /**
     * goBack true moves back a step; false tries to advance, validating the visible field.
     */
    public interface StepListener {
        void onStep(boolean goBack);
    }

}
