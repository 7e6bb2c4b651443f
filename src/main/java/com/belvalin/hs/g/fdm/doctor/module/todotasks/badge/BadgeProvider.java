package com.belvalin.hs.g.fdm.doctor.module.todotasks.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Implemented per launcher; getSupportedLaunchers lists the launchers that this provider can
 * badge.
 */
public interface BadgeProvider {
	List<String> getSupportedLaunchers();

	/**
	 * Sets the badge for the specified activity.
	 *
	 * @param context
	 *            The activity context.
	 * @param currentLauncher
	 *            The ComponentName of the current launcher
	 * @param badgeCount
	 *            The badge count to display.
	 * @throws BadgeException
	 */
	public void setBadgeCount(Context context, ComponentName currentLauncher, int badgeCount) throws BadgeException;
}
