/*
 * Builds the common frame for the app's activities. onCreate fixes the orientation, asks for any
 * permissions from getPermissions, and runs init either at once or from the permission callback.
 * init calls the subclass hooks in a fixed order. When a title bar or status-bar space is used,
 * init wraps the window in a RelativeLayout whose content frame receives every later
 * setContentView call. Intents started here are checked and given clear-top flags. ACTION_VIEW
 * query parameters are copied into intent extras on create and on each new intent.
 */
package app.base;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.KeyboardAdjuster;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.g.StatusBarHelper;

import java.util.Set;

import lib.context.wrap.core.ContextWrappers;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set true in onResume and false in onPause, so it tells whether the activity is between those
     * two calls.
     */
    public boolean isResumed;
    protected PermissionRequester permissionHelper;
    protected TitleBar titleBar;
    protected View statusBarView;
    /**
     * Kept from onCreate because init may run later, from the permission callback, and still needs
     * the bundle for initWithState.
     */
    protected Bundle savedState;
    private RelativeLayout rootLayout;
    private FrameLayout contentFrame;
    /**
     * Created only when shouldShowLoading is true during init.
     */
    private StatusBarHelper immersiveHelper;

    /**
     * Returns at once when usesCustomLayout is false, leaving the subclass to fill the window
     * through the plain setContentView.
     */
    private void initLayout() {
        if (!usesCustomLayout()) return;
        rootLayout = new RelativeLayout(this);
        // The title bar and the status-bar view share the id ViewIds.titlebar, so the BELOW rule
        // on the content frame places it under whichever one was added.
        if (usesTitleBar()) {
            createTitleBar();
            rootLayout.addView(titleBar);
        } else if (usesStatusBarView() && DeviceUtil.hasStatusBarSpace()) {
            createStatusBarView();
            rootLayout.addView(statusBarView);
        }
        contentFrame = new FrameLayout(this);
        contentFrame.setId(ViewIds.content);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.titlebar);
        rootLayout.addView(contentFrame, lp);
        // This two-argument overload is not overridden here, so the root goes straight to the
        // window instead of into contentFrame.
        setContentView(rootLayout, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // The keyboard adjuster is attached only for immersive apps whose window adjust bits equal
        // ADJUST_RESIZE; pan or unspecified modes skip it.
        if (AppInfoUtil.isImmersive(this) &&
                (getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            KeyboardAdjuster.attach(this);
    }

    /**
     * Recomputed on each call, so overrides of usesTitleBar and isStatusBarEnabled must keep their
     * answers stable. initLayout, setContentView, getContentParent and getContentView all rely on
     * agreeing with each other.
     */
    private boolean usesCustomLayout() {
        return usesTitleBar() || (isStatusBarEnabled() && DeviceUtil.hasStatusBarSpace());
    }

    protected boolean shouldFitSystemWindows() {
        return false;
    }

    /**
     * Masks the size bits of screenLayout: LARGE and XLARGE both count as a pad, while NORMAL and
     * SMALL do not.
     */
    protected boolean isPad() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected boolean shouldInit() {
        return true;
    }

    protected void exitOnPermissionDenied() {
        finish();
    }

    protected void initAfterPermission() {
        init();
    }

    protected boolean shouldShowLoading() {
        return false;
    }

    /**
     * 是否使用状态栏. <br/>
     * 当使用状态条时, 设置跟系统窗口适配 {@link #shouldFitSystemWindows()}
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected abstract void initConfig();

    /**
     * With superClass true the intent skips this class's resolve check and added flags.
     */
    public void startActivityOptionally(Intent intent, boolean superClass) {
        if (superClass) super.startActivity(intent);
        else startActivity(intent);
    }

    protected void setOrientation() {
        setRequestedOrientation(isPad() ? SCREEN_ORIENTATION_LANDSCAPE : SCREEN_ORIENTATION_PORTRAIT);
    }

    protected abstract void initViews();

    protected abstract void initWithState(Bundle savedInstanceState);

    protected boolean usesTitleBar() {
        return true;
    }

    protected boolean usesStatusBarView() {
        return true;
    }

    public void setPermissionHelper(PermissionRequester helper) {
        this.permissionHelper = helper;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrappers.wrap(newBase));
    }

    protected void onPostInit() {
    }

    protected void createStatusBarView() {
        statusBarView = new View(this);
        // 状态栏高度.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, AppInfoUtil.getStatusBarHeight());
        statusBarView.setLayoutParams(params);
        statusBarView.setId(ViewIds.titlebar);
        statusBarView.setBackgroundColor(getResources().getColor(ColorIds.colorPrimary));
    }

    protected void createTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.setId(ViewIds.titlebar);
        titleBar.setBackgroundResource(ColorIds.colorPrimary);
        titleBar.setTitleColor(getResources().getColor(ColorIds.colorTitleBar));
        titleBar.setActionTextColor(getResources().getColor(ColorIds.colorTitleBar));
        titleBar.setLeftImageResource(DrawableIds.ic_back);
        titleBar.setImmersive(AppInfoUtil.isImmersive(this));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected Permission[] getPermissions() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so it is in place on whichever path later reaches init.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setOrientation();
        LogUtils.log("是否为pad: " + isPad());
        Permission[] permissions = getPermissions();
        // With no permissions, init runs synchronously inside onCreate. Otherwise init waits for
        // the requester's callback. If no requester can be created, init runs anyway.
        if (permissions == null || permissions.length == 0) {
            init();
        } else {
            permissionHelper = PermissionRequester.create(this, permissions);
            if (permissionHelper == null) {
                init();
                return;
            }
            permissionHelper.setCallback(new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // By default initAfterPermission calls init, and exitOnPermissionDenied
                    // finishes the activity.
                    initAfterPermission();
                }

                @Override
                public void onPermissionDenied() {
                    exitOnPermissionDenied();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        DialogToastUtils.dismissLoadingDialog(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so parseIntentParams reads the new intent rather than the one the
        // activity was created with.
        setIntent(intent);
        parseIntentParams();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // If init is deferred past this point, for example by a pending permission request, the
        // helper does not exist yet and nothing is refreshed.
        if (immersiveHelper != null) immersiveHelper.refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the requester first. The framework handler gets them when no requester
        // exists or when the requester does not claim the request.
        if (permissionHelper == null || !permissionHelper.handleResult(requestCode, permissions, grantResults))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    protected void parseIntentParams() {
        Uri data = getIntent().getData();
        if (data == null || !Intent.ACTION_VIEW.equals(getIntent().getAction())) return;
        Set<String> names = data.getQueryParameterNames();
        if (names != null) {
            for (String name : names) {
                String param = data.getQueryParameter(name);
                // Exactly "true" or "false" become boolean extras, and anything else becomes a
                // string. A query of id=5&dark=true gives id as the string "5" and dark as boolean
                // true. The test is case-sensitive, so "True" stays a string.
                if ("true".equals(param) || "false".equals(param))
                    getIntent().putExtra(name, Boolean.parseBoolean(param));
                else getIntent().putExtra(name, param);
            }
        }
    }

    public ViewGroup getContentParent() {
        // Both this and getContentView fall back to the decor view when no custom layout is used.
        return usesCustomLayout() ? rootLayout : (ViewGroup) getWindow().getDecorView();
    }

    public View getContentView() {
        return usesCustomLayout() ? contentFrame : getWindow().getDecorView();
    }

    public void init() {
        // initialize calls onInitialized only on the first call after start or after release, so
        // every activity can call it.
        BaseApplication application = BaseApplication.getInstance();
        application.initialize();
        // When shouldInit is false the activity finishes without running any hook.
        if (shouldInit()) {
            initConfig();
            if (shouldShowLoading()) {
                immersiveHelper = new StatusBarHelper(this);
                immersiveHelper.apply();
            }
            // Intent extras are filled before initLayout and initViews, so views can read them.
            parseIntentParams();
            if (isStatusBarEnabled()) {
                AppInfoUtil.setFitsSystemWindows(this, shouldFitSystemWindows());
            }
            // The frame must exist before initViews, so setContentView calls made there land in
            // the content frame.
            initLayout();
            initViews();
            initWithState(savedState);
            onPostInit();
        } else {
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root's XML layout params are dropped and
        // setContentView(View) gives it MATCH_PARENT in both directions.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (usesCustomLayout()) {
            // Replaces whatever the frame held. With a custom layout this must come after
            // initLayout, which creates contentFrame.
            contentFrame.removeAllViews();
            contentFrame.addView(view, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent, a missing package manager or an intent no activity resolves is logged and
        // dropped instead of being started.
        if (intent == null || getPackageManager() == null || intent.resolveActivity(getPackageManager()) == null) {
            LogUtils.log("非法 intent 路径");
            return;
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target in this task
        // forward, finishes the activities above it and delivers the intent to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        super.startActivity(intent);
    }

}
