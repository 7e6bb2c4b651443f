package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.view.View;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;

/**
 * Dial action for the confirm dialog shown by callPhone.
 */
class CallPhoneClickListener implements View.OnClickListener {
    final NursingPlanDetailActivity activity;
    final String phone;

    CallPhoneClickListener(NursingPlanDetailActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // Without telephony, it goes straight to dialPhone with no permission request.
        if (!DeviceUtil.hasTelephony()) {
            PhoneUtils.dialPhone(activity, phone);
            return;
        }
        // A true return lets it dial at once. Otherwise the callback dials after the permission is
        // granted.
        if (PermissionRequester.from(activity).request(Permission.CALL_PHONE, new CallPhonePermissionCallback(this))) {
            PhoneUtils.dialPhone(activity, phone);
        }
    }
}
