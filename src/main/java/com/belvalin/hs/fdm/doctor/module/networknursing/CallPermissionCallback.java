/*
 * Dials the number held by the CallPhoneClickListener it was built from once the call permission
 * is granted; a denial dials nothing.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;

class CallPermissionCallback implements PermissionRequester.PermissionCallback
{
	final CallPhoneClickListener clickListener;

	CallPermissionCallback(CallPhoneClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onGranted()
	{
		PhoneUtils.dial(clickListener.activity, clickListener.phone);
	}

	@Override
	public void onDenied()
	{

	}
}
