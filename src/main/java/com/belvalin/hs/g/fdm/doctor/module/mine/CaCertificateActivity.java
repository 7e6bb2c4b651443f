/*
 * Shows a CA certificate status screen with either a success panel or a failure panel, chosen by
 * an Intent flag, and lets the user start a CA login through AccountManager. initConfig reads the
 * flag before initViews uses it to hide one panel. The login callback drives a loading dialog and,
 * on success, saves the returned mobile number to MmkvStore under "user_mobile" before closing.
 * CaSecurityApplyActivity reads that same key as a fallback.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

import app.net.callback.ToastCallback;

/**
 * CA证书信息
 *
 */
@Deprecated
public class CaCertificateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "isSucceed" extra in initConfig and false when the extra is absent. True keeps
     * the success panel; false keeps the failure panel.
     */
    private boolean succeed;

    private LinearLayout failedLayout;
    private LinearLayout succeedLayout;
    private Button applyButton; // 申请证书
    private Button loginButton; // CA登陆

    private AccountManager loginManager;


    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        loginManager = AccountManager.getInstance();
    }


    /**
     * Both buttons register this activity as their listener in initViews. A click on any other id
     * matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_apply:
                applyCert();
                break;
            case R.id.but_login:
                loginWithCa();
                break;
        }
    }

    private void applyCert() {
    }

    /**
     * Sends a freshly constructed User to AccountManager.login. The loading dialog is shown in
     * onStart and dismissed in onFinish, so it is removed after success and failure alike.
     */
    private void loginWithCa() {
        User user = new User();
        loginManager.login(user, new ToastCallback<User>() {
            @Override
            public void onSuccess(User data) {
                super.onSuccess(data);
                MmkvStore.putString("user_mobile", data.mobile);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(CaCertificateActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(CaCertificateActivity.this, "登录中");
            }

            @Override
            public boolean showsSuccessMessage() {
                return false;
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        succeed = getIntent().getBooleanExtra("isSucceed", false);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("CA认证登录");
        titleBar.setLeftVisible(false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ca_certificate);
        failedLayout = (LinearLayout) findViewById(R.id.ll_ca_failed);
        succeedLayout = (LinearLayout) findViewById(R.id.ll_ca_succeed);
        applyButton = (Button) findViewById(R.id.but_apply);
        loginButton = (Button) findViewById(R.id.but_login);
        applyButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        if (succeed) {
            failedLayout.setVisibility(View.GONE);
        } else {
            succeedLayout.setVisibility(View.GONE);
        }
    }
}
