package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.view.View;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;

class CallPhoneClickListener implements View.OnClickListener
{
	final NursingListActivity activity;
	final String phone;

	CallPhoneClickListener(NursingListActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View v)
	{
		// If no runtime permission check is needed, the number is dialled directly.
		if (DeviceUtil.needsPermissionCheck())
		{
			PermissionRequester pr = PermissionRequester.with(activity);
			// A true result means the permission is already held, so the number is dialled at
			// once. Otherwise CallPermissionCallback dials after the permission is granted.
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
}
