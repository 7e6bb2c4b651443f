/*
 * Reports whether at least one broadcast receiver on the device matches an intent, by asking the
 * package manager to resolve it. A null or empty result means none.
 */
package com.belvalin.hs.g.fdm.doctor.module.todotasks.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentReceiverUtils {
	public static boolean hasBroadcastReceiver(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent,0);
		if (resolveInfoList != null && resolveInfoList.size() > 0)
			return true;
		return false;
	}
}
