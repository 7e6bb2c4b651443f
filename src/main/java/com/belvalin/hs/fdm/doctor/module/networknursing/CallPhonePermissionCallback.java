/*
 * Permission callback that, once the permission request is granted, dials the number held by its
 * owning CallPhoneClickListener through that listener's activity; a denial does nothing.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;

class CallPhonePermissionCallback implements PermissionRequester.PermissionCallback {
    final CallPhoneClickListener clickListener;

    CallPhonePermissionCallback(CallPhoneClickListener parent) {
        this.clickListener = parent;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {
        PhoneUtils.dialPhone(clickListener.activity, clickListener.phone);
    }
}
