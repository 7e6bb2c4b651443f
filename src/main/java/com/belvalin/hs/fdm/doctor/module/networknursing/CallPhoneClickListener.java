/*
 * Dials a stored phone number when the call dialog's button is pressed, asking for the call-phone
 * permission first where needed. The constructor used fixes planDetail. The list-screen form
 * checks permission only when DeviceUtil requires it and hands a pending request to
 * CallPermissionCallback. The plan-detail form skips permission on devices without telephony.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.app.Activity;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;

/**
 * Dial action for the confirm dialog shown by callPhone, in NursingListActivity and
 * NursingPlanDetailActivity.
 */
class CallPhoneClickListener implements View.OnClickListener
{
	/**
	 * Package-private so CallPermissionCallback can read the activity and number when permission
	 * is granted later.
	 */
	final Activity activity;
	final String phone;
	// NursingPlanDetailActivity's form: it checks for telephony first
	private final boolean planDetail;

	CallPhoneClickListener(NursingListActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
		this.planDetail = false;
	}

	CallPhoneClickListener(NursingPlanDetailActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
		this.planDetail = true;
	}

	@Override
	public void onClick(View v)
	{
		if (planDetail) {
			onPlanDetailClick();
			return;
		}
		if (DeviceUtil.needsPermissionCheck())
		{
			PermissionRequester pr = PermissionRequester.with(activity);
			// A true result means permission is already held, so dialing happens now; otherwise
			// dialing is left to CallPermissionCallback.onGranted.
			if (pr.request(Permission.CALL_PHONE, new CallPermissionCallback(this)))
			{
				PhoneUtils.dial(activity, phone);
			}
		}
		else
		{
			PhoneUtils.dial(activity, phone);
		}
	}

    private void onPlanDetailClick() {
        if (!DeviceUtil.hasTelephony()) {
            PhoneUtils.dialPhone(activity, phone);
            return;
        }
        if (PermissionRequester.from(activity).request(Permission.CALL_PHONE, new CallPhonePermissionCallback(this))) {
            PhoneUtils.dialPhone(activity, phone);
        }
    }
}
