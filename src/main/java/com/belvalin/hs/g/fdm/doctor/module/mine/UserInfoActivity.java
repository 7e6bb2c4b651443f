/*
 * Shows the signed-in doctor's profile and runs the account actions from one screen. initViews
 * binds the views, underlines the three link buttons, creates the CA API and wires every click
 * handler; initWithState then fills the name, team, institution and version from the stored user.
 * Each action does one of three things: it opens a web page through WebViewActivity.Builder, it
 * checks for an app update, or it calls AccountManager or CaApi with a callback that shows a
 * loading dialog in onStart and dismisses it in onFinish. Logout and account cancellation close
 * the screen only when they succeed.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.fdm.doctor.util.UrlConstants;
import com.belvalin.hs.g.fdm.doctor.dialog.update.VersionUpdateDialog;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.AppConfigManager;
import com.belvalin.hs.g.fdm.doctor.request.CaApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

public class UserInfoActivity extends BaseActivity {
    private TextView nameText;
    private TextView teamText;
    private TextView hospitalText;
    private TextView logoutButton;
    private TextView versionText;
    private TextView caButton;
    private TextView logoffButton;
    private TextView userProtocolButton;
    private TextView privacyProtocolButton;

    /**
     * Created in initViews and used only by the CA button handler, so a new instance exists for
     * each time the activity is created.
     */
    private CaApi caService;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Reads the user's fields directly, so it needs a stored user, and it needs initViews to
        // have assigned the TextViews already.
        User user = AccountManager.getInstance().getUser();
        nameText.setText(user.name);
        teamText.setText(user.teamsName);
        hospitalText.setText(user.community);
        // The app's version name goes into the format string, so a version name of 2.3.1 gives
        // 家医V2.3.1版本.
        versionText.setText(String.format("家医V%s版本", AppInfoUtil.getVersionName(this)));
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        // Sets the title only after super.createTitleBar(), because that call is what makes
        // titleBar available here.
        titleBar.setTitle("医生信息");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_info);

        nameText = findViewById(R.id.tv_name);
        teamText = findViewById(R.id.tv_team);
        hospitalText = findViewById(R.id.tv_hospital);
        logoutButton = findViewById(R.id.tv_logout);
        versionText = findViewById(R.id.tv_version);
        caButton = findViewById(R.id.tv_ca);

        logoffButton = findViewById(R.id.tv_logoff);
        userProtocolButton = findViewById(R.id.tv_user_protocol);
        privacyProtocolButton = findViewById(R.id.tv_privacy_protocol);
        // setFlags replaces the whole flag set with underline alone, which clears anti-aliasing,
        // so the next line turns it back on; each of the three link buttons gets this same pair of
        // calls.
        logoffButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        logoffButton.getPaint().setAntiAlias(true);
        userProtocolButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocolButton.getPaint().setAntiAlias(true);
        privacyProtocolButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyProtocolButton.getPaint().setAntiAlias(true);

        caService = new CaApi();
        // Runs last, because the listeners read the view fields and caService that were assigned
        // above.
        setupListeners();
    }

    private void setupListeners() {
        // The version-check row is looked up only to attach its listener, so no field keeps it.
        findViewById(R.id.tv_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out needs the user to confirm; dismissing the dialog sends no request.
                DialogToastUtils.showConfirmDialog2(UserInfoActivity.this, "您确定要退出登录？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // showsSuccessMessage returns false so the callback's own success message
                        // is suppressed and only the fixed toast in onSuccess appears; onStart
                        // shows the loading dialog that onFinish dismisses.
                        AccountManager.getInstance().logout(new ToastCallback<User>() {
                            @Override
                            public boolean showsSuccessMessage() {
                                return false;
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                DialogToastUtils.dismissLoadingDialog(UserInfoActivity.this);
                            }

                            @Override
                            public void onSuccess(User data) {
                                super.onSuccess(data);
                                // The toast uses the application context, because the next line
                                // finishes this activity.
                                DialogToastUtils.showShortToast(UserInfoActivity.this.getApplicationContext(), "退出登录成功");
                                UserInfoActivity.this.finish();
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                DialogToastUtils.showLoadingDialog(UserInfoActivity.this);
                            }
                        });
                    }
                });
            }
        });

        userProtocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转webView
                WebViewActivity.Builder builder = new WebViewActivity.Builder(UserInfoActivity.this);
                builder.setUrl(UrlConstants.userAgreementUrl());
                builder.setTitle("用户服务协议");
                builder.start();
            }

        });

        privacyProtocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.Builder builder = new WebViewActivity.Builder(UserInfoActivity.this);
                builder.setUrl(UrlConstants.privacyPolicyUrl());
                builder.setTitle("隐私政策");
                builder.start();
            }
        });

        findViewById(R.id.ll_info_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.Builder builder = new WebViewActivity.Builder(UserInfoActivity.this);
                builder.setUrl(UrlConstants.informationCollectionUrl());
                builder.setTitle("个人信息收集");
                builder.start();
            }
        });

        logoffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is fixed text, the body comes from the log_off_notice string resource,
                // and only the positive button, labelled 注销, starts the cancellation request.
                DialogToastUtils.showConfirmDialog2(UserInfoActivity.this, "账号注销有以下风险", getResources().getString(R.string.log_off_notice), "注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is a raw ToastCallback, so onSuccess receives the response
                        // as a plain Object that this screen never reads.
                        AccountManager.getInstance().cancelAccount(new ToastCallback() {
                            @Override
                            public boolean showsSuccessMessage() {
                                return false;
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                DialogToastUtils.dismissLoadingDialog(UserInfoActivity.this);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                DialogToastUtils.showLoadingDialog(UserInfoActivity.this);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                // The stored "user_mobile" is blanked, the toast shown and the
                                // screen closed only on a successful cancellation; the loading
                                // dialog in onFinish does not depend on it.
                                MmkvStore.putString("user_mobile", "");
                                DialogToastUtils.showShortToast(UserInfoActivity.this, "注销成功");
                                UserInfoActivity.this.finish();
                            }
                        });
                    }
                });
            }
        });
        caButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is blocked only when both the stored ca_hospital_id and the user's
                // hospitalId are empty. For example, if the stored id is empty but the user has a
                // hospitalId, the request still goes ahead.
                if (TextUtils.isEmpty(MmkvStore.getString("ca_hospital_id")) && TextUtils.isEmpty(AccountManager.getInstance().getUser().hospitalId)) {
                    DialogToastUtils.showToast(UserInfoActivity.this, "医疗机构ID缺失,请稍后重试");
                    return;
                }
                // Whether the callback shows its own success message depends on its dataLoaded
                // flag: it shows it only while that flag is false.
                caService.getCaAuthorize(new ActivityCallback<CaAuthItem>(UserInfoActivity.this, true) {
                    @Override
                    public boolean showsSuccessMessage() {
                        return !dataLoaded;
                    }

                    @Override
                    public void onSuccess(CaAuthItem caAuth) {
                        super.onSuccess(caAuth);
                        LogUtils.log("---appId:" + caAuth.getAppId());
                        // The security screen opens only when the response has both a code and an
                        // app id; otherwise nothing happens after the log line. The whole
                        // CaAuthItem is passed under the extra key ca_auth_code.
                        if (!TextUtils.isEmpty(caAuth.code) && !TextUtils.isEmpty(caAuth.getAppId())) {
                            UserInfoActivity.this.startActivity(new Intent(UserInfoActivity.this, CaSecurityActivity.class).putExtra("ca_auth_code", caAuth));
                        }
                    }
                });
            }
        });
    }

    /**
     * 版本升级
     */
    private void checkVersion() {
        // A loading dialog covers the config fetch. onFailure2 only reports that no newer version
        // exists, and onSuccess2 opens the update dialog.
        AppConfigManager.getInstance().fetchConfig(new AppConfigManager.AppConfigListener() {
            @Override
            public void onFinish() {
                DialogToastUtils.dismissLoadingDialog(UserInfoActivity.this);
            }

            @Override
            public void onStart() {
                DialogToastUtils.showLoadingDialog(UserInfoActivity.this);
            }

            @Override
            public void onFailure2() {
                DialogToastUtils.showShortToast(UserInfoActivity.this, getString(R.string.no_new_version));
            }

            @Override
            public void onSuccess2() {
                // The update details come from the AppConfigManager singleton after the fetch, not
                // from the callback's arguments.
                new VersionUpdateDialog(UserInfoActivity.this).show(AppConfigManager.getInstance().getAppUpdate(), true);
            }
        });
    }
}
