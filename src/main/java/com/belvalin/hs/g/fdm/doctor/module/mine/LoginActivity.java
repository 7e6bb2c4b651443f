/*
 * Login screen that signs in with mobile and password, either plainly or through a CA certificate.
 * Input is checked as the user types, to enable the button, and again before sending. A plain
 * login stores the mobile, ca_login=false and the hospital id. A CA login also creates a
 * CaSignPresenter and starts the MKey SDK; on PIN success an AccountChangeEvent opens
 * MainActivity, while a missing or expired certificate posts a CaNoticeEvent that opens
 * CaSecurityActivity. inForeground is cleared before each deliberate exit so onPause skips the
 * background warning.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.garlator.ksmkey.MKeyApi;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.BackPressListener;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.DoubleBackPressHandler;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.CaNoticeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.AccountChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CaSignPresenter;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.fdm.doctor.util.XposedGuard;

import app.base.BaseApplication;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private AccountManager userManager;
    private EditText mobileInput;
    private EditText pwdInput;
    private CheckBox showPwdCheckBox;
    private Button loginButton;
    private Button caButton;

    private CaSignPresenter caHelper;

    private DoubleBackPressHandler backPressHandler;
    /**
     * Cleared before each intentional exit or navigation so onPause stays silent; onRestart sets
     * it back to true.
     */
    public boolean inForeground = true;

    /**
     * Records the storage permission as handled, so getPermissions returns null on later launches,
     * then calls init().
     */
    @Override
    public void exitOnPermissionDenied() {
        SpUtils.putBoolean(this, "key_external_storage_permission", true);
        init();
    }

    @Override
    protected boolean shouldShowWatermark() {
        return false;
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected void initWithState(Bundle state) {
        inForeground = true;
        userManager = AccountManager.getInstance();
        // mobileInput and pwdInput are dereferenced here, so initViews must already have run; the
        // mobile comes from what onSuccess stored and the cursor is placed at its end.
        String mobile = MmkvStore.getString("user_mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mobileInput.setText(mobile);
            mobileInput.setSelection(mobile.length());
        }
        // When BaseApp.rootCheckIgnored is set, both fields get fixed values, overwriting the
        // stored mobile set just above.
        if (BaseApp.rootCheckIgnored) {
            mobileInput.setText("13000000000");
            pwdInput.setText("PASSWORD_PLACEHOLDER");
        }
        // onBackWarning only shows a toast; onBackExit clears inForeground before finishing so no
        // background warning appears, then releases the application.
        backPressHandler = new DoubleBackPressHandler(new BackPressListener() {
            @Override
            public void onBackWarning() {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onBackExit() {
                inForeground = false;
                finish();
                BaseApplication.getInstance().release();
            }
        }, 3000);
    }

    @Override
    protected boolean usesTitleBar() {
        return false;
    }

    @Override
    protected Permission[] getPermissions() {
        // Once the flag is set, returning null means no permission is requested at all.
        if (SpUtils.getBoolean(this, "key_external_storage_permission", false)) {
            return null;
        } else {
            return new Permission[]{Permission.WRITE_EXTERNAL_STORAGE};
        }
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        // A false initLayout shows a non-cancelable dialog whose only button finishes and releases
        // the app; execution still continues to the check below.
        if (!initLayout()) {
            MiscUtils.showCancelableAlertDialog(this, false,
                    " 应用签名不匹配,\n请从正规途径下载", "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            BaseApplication.getInstance().release();
                        }
                    });
        }
        // On detection, shows a fixed message, finishes and releases the application.
        if (XposedGuard.isXposedDetected()) {
            String msg = new String(Base64.decode("6Z2e5rOV5pON5L2c77yM5b2T5YmN5omL5py65LiN5a6J5YWo".getBytes(), Base64.NO_WRAP));
            DialogToastUtils.showShortToast(LoginActivity.this, msg);
            finish();
            BaseApplication.getInstance().release();
        }
    }

    @Override
    protected void initViews() {
        //禁止截屏和录屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        mobileInput = findViewById(R.id.et_mobile);
        pwdInput = findViewById(R.id.et_pwd);
        showPwdCheckBox = findViewById(R.id.cb_pwd_isvisiable);
        loginButton = findViewById(R.id.btn_login);
        caButton = findViewById(R.id.btn_ca);

        bindListeners();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        caButton.setOnClickListener(this);
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((View) pwdInput.getParent()).setBackgroundResource(hasFocus ? R.drawable.shape_login_edit : R.drawable.shape_login_edit_grey);
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher reads the other field, so editing either one re-evaluates the
                // button; it is enabled only when the password and the mobile both pass.
                loginButton.setEnabled(EmojiUtils.isValidPassword(s.toString()) &&
                        EmojiUtils.isMobile(mobileInput.getText().toString()));
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(EmojiUtils.isValidPassword(pwdInput.getText().toString().trim()) && EmojiUtils.isMobile(s.toString()));
            }
        });

        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked applies PasswordTransformationMethod to mask the text, unchecked removes
                // it; the cursor is then set at the trimmed text length.
                pwdInput.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : null);
                pwdInput.setSelection(pwdInput.getText().toString().trim().length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps the two buttons to the CA flag; clicks from any other view return without
        // attempting a login.
        boolean isCaLogin = false;
        switch (v.getId()) {
            case R.id.btn_login:
                isCaLogin = false;
                break;
            case R.id.btn_ca:
                isCaLogin = true;
                break;
            default:
                return;
        }

        doLogin(isCaLogin);
    }

    /**
     * Must run after a successful login and after caHelper is set, because appId joins the user's
     * hospitalId and registerId, e.g. "H1" and "R2" give "H1-R2".
     */
    private void initCa() {
        AccountManager accountManager = AccountManager.getInstance();
        String appId = String.format("%s-%s", accountManager.getUser().hospitalId, accountManager.getUser().getRegisterId());
        MKeyApi.initSDK("https://203.0.113.1:18285/sdk/v1", appId);
        caHelper.requestCert();

        caHelper.setPinListener(new CaSignPresenter.OnPinResultListener() {
            @Override
            public void onPinSuccess(MKeyApiResult result) {
                MmkvStore.putString("ca_hospital_id", AccountManager.getInstance().getUser().hospitalId);
                EventBus.getDefault().post(new AccountChangeEvent(true));
            }
        });
        caHelper.setErrorListener(new CaSignPresenter.OnCaErrorListener() {
            @Override
            public void onCaError(final Throwable e, final CaAuthItem caAuthItem) {
                String msg = "";
                // The exception message carries the code: 1000, 1002 and 1001 map to fixed texts,
                // and anything else is shown as the raw message.
                if ("1000".equals(e.getMessage())) {
                    msg = "无效的CA授权码,请稍后重试";
                } else if ("1002".equals(e.getMessage())) {
                    msg = "暂无证书,请前往CA管理中心申请";
                } else if ("1001".equals(e.getMessage())) {
                    msg = "证书过期,请前往CA管理中心更新证书";
                } else {
                    msg = e.getMessage();
                }
                MiscUtils.showCancelableAlertDialog(LoginActivity.this, false, msg, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only 1002 and 1001 continue; isCaLogin makes CaSecurityPwdActivity post
                        // AccountChangeEvent after it succeeds, and the CaNoticeEvent is handled
                        // by onEvent below, which opens CaSecurityActivity.
                        if ("1002".equals(e.getMessage()) || "1001".equals(e.getMessage())) {
                            caAuthItem.isCaLogin = true;
                            //证书申请或更新完成在启动进入登录
                            EventBus.getDefault().post(new CaNoticeEvent(caAuthItem));
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds the user from the inputs, validates it, and only then calls login; the loading dialog
     * is shown in onStart and dismissed in onFinish.
     */
    private void doLogin(final boolean caFlag) {
        User user = buildUser(caFlag);
        if (validateInput(user)) {
            userManager.login(user, new ToastCallback<User>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogToastUtils.showLoadingDialog(LoginActivity.this, "登录中");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    DialogToastUtils.dismissLoadingDialog(LoginActivity.this);
                }

                @Override
                public boolean showsSuccessMessage() {
                    // Returning false suppresses the callback's own success toast.
                    return false;
                }

                @Override
                public void onSuccess(User result) {
                    super.onSuccess(result);
                    // Stored before branching so initWithState can prefill it on the next launch
                    // in either flow.
                    MmkvStore.putString("user_mobile", mobileInput.getText().toString());
                    if (caFlag) {
                        // A new presenter is created on each successful CA login. The previous
                        // one is disposed first, and onDestroy disposes the latest one.
                        if (caHelper != null) caHelper.dispose();
                        caHelper = new CaSignPresenter(LoginActivity.this);
                        initCa();
                    } else {
                        // Plain login records that CA was not used and saves the hospital id;
                        // navigation is left to an AccountChangeEvent.
                        MmkvStore.putBoolean("ca_login", false);
                        MmkvStore.putString("ca_hospital_id", AccountManager.getInstance().getUser().hospitalId);
                    }
                }
            });
        }
    }

    private User buildUser(boolean caFlag) {
        User user = new User();
        user.mobile = mobileInput.getText().toString();
        user.pwd = pwdInput.getText().toString();
        user.caFlag = caFlag;
        return user;
    }

    /**
     * Checks the mobile first, then an empty password, then its format; it toasts only the first
     * failure and returns true only when all pass.
     */
    private boolean validateInput(User user) {
        String msg = "";
        if (!EmojiUtils.isMobile(user.mobile)) {
            msg = "请输入正确的手机号码！";
        } else {
            if (TextUtils.isEmpty(user.pwd)) {
                msg = "密码不能为空！";
            } else if (!EmojiUtils.isValidPassword(user.pwd)) {
                msg = getString(R.string.password_invalidate);
            } else {
                return true;
            }
        }
        DialogToastUtils.showShortToast(this, msg);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the most recent presenter; earlier ones were disposed in onSuccess.
        if (caHelper != null) caHelper.dispose();
    }

    @Override
    @Subscribe
    public void onEvent(AccountChangeEvent event) {
        // Only login events navigate; an event with isLogin false is ignored here.
        if (event.isLogin) {
            inForeground = false;
            DialogToastUtils.dismissLoadingDialog(LoginActivity.this);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Subscribe
    public void onEvent(final CaNoticeEvent event) {
        // Events without an auth item are ignored; otherwise the item is forwarded as the
        // "ca_auth_code" extra that the certificate screens read.
        if (null != event.caAuthItem) {
            inForeground = false;
            DialogToastUtils.dismissLoadingDialog(LoginActivity.this);
            startActivity(new Intent(LoginActivity.this, CaSecurityActivity.class).putExtra("ca_auth_code", event.caAuthItem));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event goes to the double-back handler, and its return value becomes this
        // method's result.
        return backPressHandler.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause with inForeground still true means the user left without using an in-app exit,
        // so the app name and a security reminder are toasted.
        if (inForeground) {
            String msg = AppInfoUtil.getAppName(getApplicationContext()) + "已进入后台运行，请注意信息安全";
            DialogToastUtils.showShortToast(getApplicationContext(), msg);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        inForeground = true;
    }
}
