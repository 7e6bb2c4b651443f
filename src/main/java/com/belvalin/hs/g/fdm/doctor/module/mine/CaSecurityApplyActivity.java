/*
 * Shows the signed-in user's name, ID card number and mobile number for confirmation before a CA
 * certificate is applied for (type "1") or updated (type "2"). It then passes the type and the
 * CaAuthItem on to CaSecurityPwdActivity. initConfig must read the Intent extras first, because
 * createTitleBar and initViews branch on type. A CaSecurityChangeEvent closes the screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaSecurityChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请或更新CA证书
 *
 */
public class CaSecurityApplyActivity extends BaseActivity {

    private TextView nameView;
    private TextView cardNoView;
    private TextView mobileView;

    /**
     * Only "1" and "2" are accepted. For any other value, including null, createTitleBar shows a
     * toast and finishes.
     */
    private String type; // 1:申请 2:更新
    private CaAuthItem authItem;

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Uses the views bound in initViews. If the user has no display mobile, it falls back to
        // the number CaCertificateActivity stored in MmkvStore under "user_mobile", masked by
        // MiscUtils.
        User user = AccountManager.getInstance().getUser();
        nameView.setText(user.name);
        cardNoView.setText(user.getShowPersonCardNo());
        if (TextUtils.isEmpty(user.getShowMobile())) {
            mobileView.setText(MiscUtils.maskPhoneNumber(MmkvStore.getString("user_mobile")));
        } else {
            mobileView.setText(user.getShowMobile());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaSecurityChangeEvent(CaSecurityChangeEvent event) {
        finish();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        type = getIntent().getStringExtra("type");
        authItem = (CaAuthItem) getIntent().getSerializableExtra("ca_auth_code");

    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if ("1".equals(type)) {
            titleBar.setTitle("申请");
        } else if ("2".equals(type)) {
            titleBar.setTitle("确认更新");
        } else {
            DialogToastUtils.showShortToast(this, "非法请求");
            finish();
            return;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ca_security_apply);
        nameView = (TextView) findViewById(R.id.tv_name);
        cardNoView = (TextView) findViewById(R.id.tv_personCardNo);
        mobileView = (TextView) findViewById(R.id.tv_mobile_phone);
        Button applyButton = (Button) findViewById(R.id.btn_apply);
        // Any type other than "1" gets the update label. An unknown type has already triggered
        // finish in createTitleBar.
        applyButton.setText("1".equals(type) ? "确认申请" : "确认更新");
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaSecurityApplyActivity.this, CaSecurityPwdActivity.class)
                        .putExtra("type", type)
                        .putExtra("ca_auth_code", authItem));
            }
        });
    }
}
