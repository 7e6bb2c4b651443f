/*
 * Manages the user's CA certificate through the MKeyApi SDK. It fetches the certificate details,
 * shows them with expiry and lock notices, and offers apply, update and revoke actions. initConfig
 * takes the CaAuthItem from the Intent, and initWithState checks its code and app id before
 * calling loadCertInfo, whose SDK callback lands in handleCertResult on the main thread. Revoke
 * runs through RevokeClickListener, PasswordInputCallback, RevokeAfterAuthCallback and
 * RevokeResultCallback. These read authItem, certPassword and progressDialog from this activity
 * and feed back into handleCertResult.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlator.ksmkey.MKeyApi;
import com.garlator.ksmkey.MKeyApiCallback;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CertInfoItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaSecurityChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.CaApi;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CaSignPresenter;
import com.belvalin.hs.fdm.doctor.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// CA管理
public class CaSecurityActivity extends BaseActivity {
    private LinearLayout emptyLayout; // 没有数据布局
    private LinearLayout haveDataLayout; // 有数据布局

    private TextView certSubjectView;   // 持有者
    private TextView certIssuerView; // 颁发者 
    private TextView startDateView;  // 颁发时间
    private TextView endDateView; // 到期时间 
    private TextView serialNumberView; // 序列号

    private Button updateButton; // 更新证书
    private LinearLayout noticeLayout;  // 通知布局
    private TextView noticeView; // 通知

    /**
     * Read once in initWithState from SpUtils under "ca_pwd_locked", so later reloads reuse the
     * same value. When true, an unexpired certificate shows the update button and a lock notice.
     */
    private boolean pwdLocked;  // 密码是否被锁
    /**
     * Package-private so the revoke helper classes can pass its app id and code to MKeyApi. It is
     * assigned only in initConfig, from the "ca_auth_code" extra.
     */
    CaAuthItem authItem;
    /**
     * Bound to the main looper so handleCertResult can update views whichever thread the SDK
     * callback runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily in showRevokeDialog and used by the revoke helpers to verify the PIN.
     * onDestroy disposes it only if it was created.
     */
    CaSignPresenter progressDialog;
    /**
     * Holds the PIN last confirmed in the revoke password dialog. RevokeAfterAuthCallback passes
     * it to revokeCert after verification succeeds.
     */
    String certPassword = "";

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Relies on initConfig having set authItem. Without a code or an app id MKeyApi cannot be
        // built, so the screen closes before any SDK call.
        if (TextUtils.isEmpty(authItem.code)) {
            DialogToastUtils.showShortToast(this, "授权码缺失,无法进行CA管理");
            finish();
            return;
        }
        if (TextUtils.isEmpty(authItem.getAppId())) {
            DialogToastUtils.showShortToast(this, "AppId缺失,无法进行CA管理");
            finish();
            return;
        }

        pwdLocked = SpUtils.getBoolean(this, "ca_pwd_locked");
        loadCertInfo();
    }

    /**
     * Builds a new MKeyApi instance on each call from the app id, the auth code and the CA user
     * JSON. It then requests the certificate info asynchronously, and the result goes to
     * onCertInfoResult.
     */
    private void loadCertInfo() {
        CaApi caApi = new CaApi();
        MKeyApi mKeyApi = MKeyApi.getInstance(this, authItem.getAppId(), authItem.code, caApi.getCaUserJson(this));
        // 获取证书信息
        mKeyApi.getCertInfo(new MKeyApiCallback() {
            @Override
            public void onMKeyApiCallBack(MKeyApiResult result) {
                onCertInfoResult(result);
            }
        });
    }

    /**
     * The presenter must exist before the confirm dialog's listener runs. RevokeClickListener
     * registers its result callback on it, and PasswordInputCallback calls verifyPin2 on it.
     */
    private void showRevokeDialog() {
        if (progressDialog == null) {
            progressDialog = new CaSignPresenter(this);
        }
        CaApi caApi = new CaApi();
        DialogToastUtils.showConfirmDialog2(this, getString(R.string.ca_revoke), new RevokeClickListener(this, caApi));
    }


    // 获取证书信息
    private void onCertInfoResult(MKeyApiResult result){
        handleCertResult(result, false);
    }

    /**
     * Serves both fetch and revoke results. After a revoke, code "0" triggers a fresh fetch so the
     * screen shows the revoked state, and any other code only shows a toast. After a fetch, code
     * "0" fills the detail panel and any other code shows the empty panel.
     */
    void handleCertResult(MKeyApiResult result, boolean fromRevoke) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(String.format("获取证书项Data:%s\nMsg:%s\nCode:%s", result.getData(), result.getMsg(), result.getCode()));
                if (fromRevoke) {
                    if ("0".equals(result.getCode())) {
                        loadCertInfo();
                    } else {
                        DialogToastUtils.showToast(CaSecurityActivity.this, String.format("证书注销失败 %s,%s", result.getCode(), result.getMsg()));
                    }
                } else {
                    if ("0".equals(result.getCode())) {
                        CertInfoItem certInfoItem = JSON.parseObject(result.getData(), CertInfoItem.class);
                        if (certInfoItem == null) {
                            DialogToastUtils.showShortToast(CaSecurityActivity.this, String.format("证书数据解析为空:%s,%s", result.getCode(), result.getMsg()));
                            return;
                        }

                        emptyLayout.setVisibility(View.GONE);
                        haveDataLayout.setVisibility(View.VISIBLE);

                        certSubjectView.setText(certInfoItem.certSubject);
                        certIssuerView.setText(certInfoItem.certIssuer);
                        startDateView.setText(certInfoItem.startDate);
                        endDateView.setText(certInfoItem.endDate);
                        serialNumberView.setText(certInfoItem.certSn);

                        // 判断(xx日期到xx日期)
                        Calendar calendar = Calendar.getInstance();
                        // The fields are filled before the end date is parsed. If
                        // DateUtils.dateFormat cannot parse it, the catch below shows a toast and
                        // leaves the details visible.
                        Date date = calendar.getTime();
                        try {
                            Date endDate = DateUtils.dateFormat.parse(certInfoItem.endDate);
                            //过期时间比当前时间早
                            if (endDate.before(date)) {
                                // An expired certificate is treated like having none: the empty
                                // panel with its apply button replaces the details.
                                emptyLayout.setVisibility(View.VISIBLE);
                                haveDataLayout.setVisibility(View.GONE);
                            } else {
                                // 未到期
                                updateButton.setVisibility(pwdLocked ? View.VISIBLE : View.GONE);
                                if (pwdLocked){
                                    noticeLayout.setVisibility(View.VISIBLE);
                                    noticeView.setText("你的证书已经锁死");
                                }else{
                                    // Moves the calendar three months ahead and compares it with
                                    // the end date. An end date two months away is not after that
                                    // point, so nearEnd is true. One exactly three months away
                                    // also counts, because the test is "not before". One four
                                    // months away gives false and shows no notice.
                                    calendar.add(Calendar.MONTH, 3);
                                    // 还有三个月到期
                                    boolean nearEnd = !calendar.getTime().before(endDate);
                                    if (nearEnd) {
                                        // 更新证书
                                        updateButton.setVisibility(View.VISIBLE);
                                        // 证书通知
                                        noticeLayout.setVisibility(View.VISIBLE);
                                        noticeView.setText("你的证书即将过期");
                                        // 恢复原来日期
                                        calendar.add(Calendar.MONTH, -3);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            DialogToastUtils.showShortToast(CaSecurityActivity.this, "证书解析错误");
                        }

                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        haveDataLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        authItem = (CaAuthItem) getIntent().getSerializableExtra("ca_auth_code");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("CA 管理");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ca_security);

        // 证书是否为空
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        // 申请证书
        Button applyButton = (Button) findViewById(R.id.btn_apply);
        // 证书详情
        haveDataLayout = (LinearLayout) findViewById(R.id.ll_have_data);
        // 持有者
        certSubjectView = (TextView) findViewById(R.id.tv_cyz);
        // 颁发者
        certIssuerView = (TextView) findViewById(R.id.tv_bfz);
        // 颁发时间
        startDateView = (TextView) findViewById(R.id.tv_bfsj);
        // 到期时间
        endDateView = (TextView) findViewById(R.id.tv_dqsj);
        // 序列号
        serialNumberView = (TextView) findViewById(R.id.tv_xlh);
        // 更新证书
        updateButton = (Button) findViewById(R.id.btn_update);
        // 通知
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        // 通知内容
        noticeView = (TextView) findViewById(R.id.tv_notice);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaSecurityActivity.this, CaSecurityApplyActivity.class)
                        .putExtra("type", "1")
                        .putExtra("ca_auth_code", authItem));
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" opens the same screen in update mode. handleCertResult makes this
                // button visible only for an unexpired certificate that is near its end or whose
                // PIN is locked.
                startActivity(new Intent(CaSecurityActivity.this, CaSecurityApplyActivity.class)
                        .putExtra("type", "2")
                        .putExtra("ca_auth_code", authItem));
            }
        });

        findViewById(R.id.btn_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRevokeDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaSecurityChangeEvent(CaSecurityChangeEvent event) {
        loadCertInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dispose();
        }
    }
}
