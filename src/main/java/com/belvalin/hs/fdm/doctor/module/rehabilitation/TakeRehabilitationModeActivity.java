/*
 * Offers two entry points for rehabilitation work. The first opens an H5 page whose address
 * carries an encrypted JSON payload holding the user's access token, after getting call-phone
 * permission on devices that need it. The second checks that the logged-in user has the
 * rehabilitation flag, fetches therapist details by the stored mobile number and hospital id,
 * saves them in TherapistSession and starts RehabilitationMainActivity. Both paths end in a toast
 * when the required user data is missing.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.doctor.request.TherapistSession;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.TherapistsUserInfo;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import app.net.callback.ActivityCallback;

import java.net.URLEncoder;

public class TakeRehabilitationModeActivity extends BaseActivity {
    private LinearLayout jjLayout;
    private LinearLayout mzLayout;

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("互联网康复");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_take_rehabilitation_mode);
        jjLayout = (LinearLayout) findViewById(R.id.ll_jj);
        ImageView jjImageView = (ImageView) findViewById(R.id.iv_jj);
        mzLayout = (LinearLayout) findViewById(R.id.ll_mz);
        ImageView mzImageView = (ImageView) findViewById(R.id.iv_mz);
        jjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Devices that do not need call permission open the page at once; on other devices
                // the permission request decides.
                if (!DeviceUtil.needsCallPermission()) {
                    openWebView();
                } else if (PermissionRequester.from(TakeRehabilitationModeActivity.this)
                        .request(Permission.CALL_PHONE, new PermissionRequester.PermissionCallback() {
                            // Denial shows a notice whose button closes this activity.
                            @Override
                            public void onDenied() {
                                MiscUtils.showAlertDialog(TakeRehabilitationModeActivity.this, getResources().getString(R.string.notice_permission), "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TakeRehabilitationModeActivity.this.finish();
                            }
                        });
                    }

                            @Override
                            public void onGranted() {
                                openWebView();
                            }
                        })) {
                    // A true return from request(...) also opens the page immediately.
                    openWebView();
                }

            }


        });


        mzLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing user is reported before isRehabilitation is checked, which also
                // ensures goToRehabilitationMain sees a non-null user.
                if (AccountManager.getInstance().getUser() == null) {
                    DialogToastUtils.showShortToast(TakeRehabilitationModeActivity.this, "数据缺失, 请稍后重试");
                } else if(AccountManager.getInstance().getUser().isRehabilitation()) {
                    goToRehabilitationMain();
                } else {
                    DialogToastUtils.showShortToast(TakeRehabilitationModeActivity.this, "暂无相关权限");
                }
            }
        });
    }
    private void openWebView() {
        // Both a user and a non-empty token are required, because the token becomes the payload's
        // access token.
        if (AccountManager.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            DialogToastUtils.showShortToast(TakeRehabilitationModeActivity.this, "数据缺失, 请稍后重试");

        } else {
            ArchiveH5Item archiveH5Item = new ArchiveH5Item();
            archiveH5Item.area = "310106000000";
            String token = AccountManager.getInstance().getUser().getToken();
            archiveH5Item.accessToken = token;
            // The item is serialized by fastjson, turned into bytes with the platform default
            // charset and encrypted. The result is then URL-encoded so that it fits into the path
            // as a single segment.
            String afterEncryptString = CryptoUtils.encrypt(JSON.toJSONString(archiveH5Item).getBytes());
            WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
            builder.setShowTitle(false);
            String url = "https://portal.example/kftreatH5/index/" + URLEncoder.encode(afterEncryptString);
            builder.setUrl(url);
            builder.start();
        }
    }

    private void goToRehabilitationMain() {
        // Precondition: getUser() is non-null here, as the click handler checks before calling.
        // The mobile number is read from MMKV under "user_mobile".
        RehabApi.getInstance().getUserInfo(MmkvStore.getString("user_mobile"),AccountManager.getInstance().getUser().hospitalId,new ActivityCallback<TherapistsUserInfo>(this,true) {
            @Override
            public void onSuccess(TherapistsUserInfo info) {
                super.onSuccess(info);
                // The session is set only when doctorId, medicId and medicName are all non-empty.
                // If any one is blank, a toast is shown and the user stays on this screen.
                if (info == null || TextUtils.isEmpty(info.doctorId) || TextUtils.isEmpty(info.medicId) || TextUtils.isEmpty(info.medicName)) {
                    DialogToastUtils.showShortToast(TakeRehabilitationModeActivity.this, "数据缺失,请稍后重试");
                } else {
                    TherapistSession.getInstance().setUserInfo(info);
                    startActivity(new Intent(TakeRehabilitationModeActivity.this, RehabilitationMainActivity.class));
                }
            }

            // Both overrides follow the inherited dataLoaded flag, returning true only while it is
            // false.
            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }
        });
    }
}
