/*
 * Background service that posts a notification with empty text, carrying the badge count from the
 * intent's "badgeCount" extra (0 if absent). Each intent it handles replaces the previous
 * notification with one under the next id, after BadgeHelper has applied the count.
 */
package com.belvalin.hs.g.fdm.doctor.module.todotasks.badge;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvalin.hs.fdm.doctor.R;

public class BadgeIntentService extends IntentService {
	private NotificationManager notificationManager;
	/**
	 * Id of the last posted notification; it starts at 0 and grows by one for each handled intent.
	 */
	private int notificationId;

	public BadgeIntentService() {
		super("BadgeIntentService");
		notificationId = 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			int badgeCount = intent.getIntExtra("badgeCount", 0);

			// The old id is cancelled before the increment. The first intent cancels 0 and posts
			// 1, and the next cancels 1 and posts 2.
			notificationManager.cancel(notificationId);
			notificationId++;

			Notification.Builder builder = new Notification.Builder(this.getApplicationContext())
				.setContentTitle("")
				.setContentText("")
				.setSmallIcon(R.mipmap.ic_launcher);
			Notification notification = builder.build();
			BadgeHelper.applyBadgeCount(this.getApplicationContext(), notification, badgeCount);
			notificationManager.notify(notificationId, notification);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The manager must be ready before the worker thread handles the queued intent
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		super.onStart(intent, startId);
	}
}
