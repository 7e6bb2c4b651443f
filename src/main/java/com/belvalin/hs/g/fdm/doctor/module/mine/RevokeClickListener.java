/*
 * Handles confirmation of the revoke dialog by opening a numeric password prompt whose validator
 * accepts exactly six characters. It then registers RevokeAfterAuthCallback on the activity's
 * presenter. Registration happens before the user can confirm the prompt, so the listener is in
 * place when PasswordInputCallback starts verification.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.doctor.request.CaApi;

class RevokeClickListener implements View.OnClickListener {
  final CaSecurityActivity activity;
  final CaApi caApi;

  RevokeClickListener(CaSecurityActivity activity, CaApi caApi) {
    this.activity = activity;
    this.caApi = caApi;
  }

  @Override
  public void onClick(View v) {
    DialogToastUtils.showEditDialog(
        activity,
        "验证密码",
        "请输入CA管理密码",
        new PasswordInputCallback(this),
        new DialogToastUtils.OnInputValidator() {
          @Override
          public boolean isValid(String content) {
            return !TextUtils.isEmpty(content) && content.length() == 6;
          }
        },
        InputType.TYPE_CLASS_NUMBER
            | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
        6);
    activity.progressDialog.setResultListener(new RevokeAfterAuthCallback(this));
  }
}
