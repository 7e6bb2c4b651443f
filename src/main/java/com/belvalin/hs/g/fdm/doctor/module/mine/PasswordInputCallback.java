/*
 * Receives the PIN confirmed in the revoke password dialog. It stores the PIN on
 * CaSecurityActivity as certPassword for the later revokeCert call and asks the activity's
 * CaSignPresenter to verify it.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import android.view.View;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;

class PasswordInputCallback implements DialogToastUtils.OnInputConfirmListener {
  final RevokeClickListener clickListener;

  PasswordInputCallback(RevokeClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onConfirm(View v, String inputStr) {
    clickListener.activity.certPassword = inputStr;
    clickListener.activity.progressDialog.verifyPin2(inputStr, "");
  }
}
