/*
 * Runs when the CaSignPresenter reports that PIN verification succeeded. It builds an MKeyApi
 * instance from the activity's auth item and CA user JSON, then revokes the certificate with the
 * stored certPassword and hands the outcome to RevokeResultCallback.
 */
package com.belvalin.hs.g.fdm.doctor.module.mine;

import com.garlator.ksmkey.MKeyApi;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CaSignPresenter;

class RevokeAfterAuthCallback implements CaSignPresenter.OnSignResultListener {
  final RevokeClickListener clickListener;

  RevokeAfterAuthCallback(RevokeClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onSignSuccess(MKeyApiResult result) {
    MKeyApi.getInstance(
            clickListener.activity,
            clickListener.activity.authItem.getAppId(),
            clickListener.activity.authItem.code,
            clickListener.caApi.getCaUserJson(clickListener.activity))
        .revokeCert(clickListener.activity.certPassword, new RevokeResultCallback(this));
  }
}
