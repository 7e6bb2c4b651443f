/*
 * Shared base for the doctor app's screens. Before a screen initialises, it checks the stored
 * session and, where login is required, sends the user to the login screen if the session is
 * incomplete. It also runs a root check that shows a dialog whose button exits the app. After init
 * it overlays a full-screen watermark and keeps text at the default font scale. It listens on the
 * default EventBus, registered in onCreate and unregistered in onDestroy, for account, token and
 * CA login events that clear session state and return the user to login.
 */
package com.belvalin.hs.fdm.doctor;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.g.fdm.common.entity.event.TokenEmptyEvent;
import com.belvalin.hs.g.fdm.common.entity.event.TokenExpiredEvent;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.doctor.entity.CaNoticeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.AccountChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;
import com.belvalin.hs.g.fdm.doctor.module.mine.LoginActivity;
import com.belvalin.hs.fdm.doctor.util.AppStateUtils;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.fdm.doctor.util.RootDetector;
import com.belvalin.hs.fdm.doctor.util.SignatureVerifier;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;
import com.belvalin.hs.g.fdm.doctor.view.WatermarkView;

import app.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends app.base.BaseActivity {

    /**
     * Returns true to let initialisation go on. If login is required and the account manager
     * reports no login, or the session is incomplete, it starts LoginActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and returns false.
     */
    @Override
    protected boolean shouldInit() {
        Intent intent = null;
        if (requiresLogin() && !AccountManager.getInstance().isLoggedIn()) { //未登录
            intent = new Intent(this, LoginActivity.class);
        } else {
            User user = AccountManager.getInstance().getUser();
            // A login flag alone is not enough: a missing user, access token, personcard or stored
            // "ca_hospital_id" also counts as logged out. For example, a user with a token but an
            // empty personcard is still sent to login.
            if (requiresLogin() && (user == null || user.accessToken == null || TextUtils.isEmpty(user.personcard) || TextUtils.isEmpty(MmkvStore.getString("ca_hospital_id")))) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                // The root check runs only when BaseApp.rootCheckIgnored is false. It is reached
                // only by screens that passed the login checks or skip them.
                if (!BaseApp.rootCheckIgnored){
                    if (RootDetector.isRooted()) {
                        MiscUtils.showAlertDialog(this, "设备已被root,\t当前手机不安全", "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishing the activity before exiting closes this screen as well
                                // as the rest of the application.
                                finish();
                                BaseApplication.getInstance().exit();
                            }
                        });
                        // The dialog is shown, but init still proceeds; leaving the app happens
                        // only through the dialog button.
                        return true;
                    }
                }
                return true;
            }
        }
        // Both branches that reach this line have assigned intent, so it is non-null here.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        return false;
    }

    /**
     * Defaults to true; a screen reachable without login overrides this to false. The value also
     * decides whether logout and token events redirect to login.
     */
    protected boolean requiresLogin() {
        return true;
    }

    @Override
    protected void initConfig() {
    }

    /**
     * When the font scale is not exactly 1, for example 1.3, the shared Resources are updated in
     * place to a default Configuration before they are returned. As a result, text ignores the
     * user's system font size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect of resetting the configuration, before super handles
            // the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns whether a SignatureVerifier, built with this activity and the string from
     * JNIUtils.getCheck(), verifies; no layout is touched here.
     */
    protected boolean initLayout(){
        String check = JNIUtils.getCheck();
        SignatureVerifier signatureVerifier = new SignatureVerifier(this, check);
        return signatureVerifier.verify();
    }

    protected void usesCustomLayout() {
        // Removes any view with id water_maker from the content parent. Because addWatermark calls
        // this first, each screen has at most one watermark.
        ViewGroup decor = getContentParent();
        View waterMaker = decor.findViewById(R.id.water_maker);
        if (waterMaker != null) {
            decor.removeView(waterMaker);
        }
    }

    /**
     * Defaults to true; override to false so onPostInit adds no watermark.
     */
    protected boolean shouldShowWatermark() {
        return true;
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setLeftImageResource(R.mipmap.ic_return);
    }

    /**
     * @return true if the new activity will be started while the current activity is task root
     */
    public boolean returnToMainIfTaskRoot() {
        // When this is the only activity in its task and is not MainActivity, it launches
        // MainActivity, so leaving this screen does not leave the app.
        if (isTaskRoot() && !(this instanceof MainActivity)) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return false;
    }

    protected void addWatermark(final WatermarkView.WatermarkOptions options) {
        WatermarkView.WatermarkOptions opt = options;
        // The default text is the logged-in user's community and name at 18sp; when options is
        // null and no user is loaded, no watermark is added.
        if (options == null) {
            User user = AccountManager.getInstance().getUser();
            if (user == null) {
                return;
            }
            String mobile = MmkvStore.getString("user_mobile");
            opt = new WatermarkView.WatermarkOptions();
            opt.setSize(DialogToastUtils.spToPx(18));
            opt.setText(user.community + " " + user.name);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        usesCustomLayout();
        ViewGroup decor = getContentParent();

        WatermarkView waterMaker = new WatermarkView(this);
        waterMaker.setId(R.id.water_maker);
        // Non-clickable, so touches pass through to the views underneath; it is added last so it
        // draws above the layout.
        waterMaker.setClickable(false);
        waterMaker.setWatermarkText(opt.getText());
        waterMaker.setTextSize(opt.getSize());
        // With null options, the rotation comes from a freshly constructed WatermarkOptions.
        waterMaker.setRotation(opt.getRotation());
        decor.addView(waterMaker, params);
    }

    @Override
    public void onBackPressed() {
        returnToMainIfTaskRoot();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so each live instance
        // receives the @Subscribe events below.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onCaLoginEvent(CaNoticeEvent noticeEvent) {
        CaAuthItem item = noticeEvent.caAuthItem;
        if (item != null && item.isCaLogin) {
            MmkvStore.putBoolean("ca_login", true);
        }
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Runs after the base init, so the watermark is added on top of the finished layout.
        if (shouldShowWatermark()) {
            addWatermark(null);
        }
    }

    @Subscribe
    public void onEvent(AccountChangeEvent event) {
        // On logout, every screen clears the department id, but only screens that require login
        // open LoginActivity and finish.
        if (!event.isLogin) {
            SharedPrefs.getInstance().setDepartmentId("");
            if (requiresLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Subscribe
    public void onEvent(TokenEmptyEvent
                                event) {
        Object data = event.data;
        User user = null;
        if (data instanceof JSONObject) {
            user = JSON.parseObject(data.toString(), User.class);
        }
        AccountManager.getInstance().clearSession();
        SharedPrefs.getInstance().setDepartmentId("");
        if (requiresLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Subscribe
    public void onEvent(TokenExpiredEvent event) {
        Object data = event.data;
        User user = null;
        if (data instanceof JSONObject) {
            user = JSON.parseObject(data.toString(), User.class);
        }
        AccountManager.getInstance().clearSession();
        SharedPrefs.getInstance().setDepartmentId("");
        if (requiresLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the app goes to the background or the screen locks, a toast naming the app warns
        // the user about information security.
        if (AppStateUtils.isAppBackgroundOrLocked(this)) {
            DialogToastUtils.showShortToast(getApplicationContext(), AppInfoUtil.getAppName(getApplicationContext()) + "已进入后台运行,请注意信息安全");
        }
    }

    public void disableView(View v) {
        // Any exception is caught and printed, for example a NullPointerException when v is null.
        try {
            v.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void disableViewById(int viewId) {
        try {
            // findViewById returns null for an id not in this layout; disableView then catches the
            // failure.
            disableView(findViewById(viewId));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enableView(View v) {
        try {
            // As in disableView, a null view only prints a stack trace.
            v.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void enableViewById(int viewId) {
        try {
            // A missing id yields null, which enableView handles.
            enableView(findViewById(viewId));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
