package com.belvalin.hs.g.fdm.doctor.dialog.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.AppConfig;

import app.base.BaseApplication;

/**
 * Offers the update that the app config announces. "立即更新" opens the package address
 * (androidUrl) for download; a forced update cannot be put off and closes the app once the
 * download is under way.
 */
public class VersionUpdateDialog {

    private final Activity activity;

    public VersionUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the offer when update has one. Otherwise nothing shows, except the "no new version"
     * toast when the user asked (askedByUser).
     */
    public void show(final AppConfig.AppUpdate update, boolean askedByUser) {
        if (update == null || !update.hasUpdate || TextUtils.isEmpty(update.androidUrl)) {
            if (askedByUser) {
                DialogToastUtils.showShortToast(activity, activity.getString(R.string.no_new_version));
            }
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(update.appVersion)) {
            message.append("版本: ").append(update.appVersion).append('\n');
        }
        if (!TextUtils.isEmpty(update.packageSize)) {
            message.append("大小: ").append(update.packageSize).append('\n');
        }
        if (!TextUtils.isEmpty(update.updateMsg)) {
            message.append(update.updateMsg);
        }
        View.OnClickListener download = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.androidUrl)));
                if (update.forceUpdate) {
                    BaseApplication.getInstance().exit();
                }
            }
        };
        if (update.forceUpdate) {
            Dialog dialog = DialogToastUtils.showConfirmDialog(activity, "发现新版本", message.toString().trim(), "立即更新", download);
            dialog.setCancelable(false);
        } else {
            DialogToastUtils.showConfirmDialog(activity, "发现新版本", message.toString().trim(), "立即更新", download, "以后再说", null);
        }
    }
}
