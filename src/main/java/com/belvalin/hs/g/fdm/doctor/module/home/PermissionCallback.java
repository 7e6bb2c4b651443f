/*
 * Handles privacy and info-collection dialog results for HomeFragment with empty bodies, so
 * neither result triggers any action.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import com.belvalin.hs.privacy.fdm.doctor.module.PrivacyProtocolHelper;

class PermissionCallback implements PrivacyProtocolHelper.PrivacyCallback {

    PermissionCallback(HomeFragment fragment) {
    }

    @Override
    public void onPrivacyProtocolResult(boolean is_agree) {

    }

    @Override
    public void onInfoCollectResult(boolean is_agree) {

    }
}
