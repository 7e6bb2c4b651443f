/*
 * Forwards the SDK's revoke result to CaSecurityActivity.handleCertResult with fromRevoke set.
 * There, code "0" reloads the certificate and any other code shows a toast.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import com.garlator.ksmkey.MKeyApiCallback;
import com.garlator.ksmkey.MKeyApiResult;

class RevokeResultCallback implements MKeyApiCallback {
  final RevokeAfterAuthCallback afterAuthCallback;

  RevokeResultCallback(RevokeAfterAuthCallback afterAuthCallback) {
    this.afterAuthCallback = afterAuthCallback;
  }

  @Override
  public void onMKeyApiCallBack(MKeyApiResult result) {
    afterAuthCallback.clickListener.activity.handleCertResult(result, true);
  }
}
