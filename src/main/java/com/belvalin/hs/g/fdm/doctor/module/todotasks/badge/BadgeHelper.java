package com.belvalin.hs.g.fdm.doctor.module.todotasks.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Sets the count on the app's launcher icon through the BadgeProvider that serves the launcher
 * in use: launchers that take the BADGE_COUNT_UPDATE broadcast, and launchers that read the count
 * from a notification (posted by BadgeIntentService).
 */
public final class BadgeHelper {

    private static final List<BadgeProvider> PROVIDERS = Arrays.asList(new BroadcastProvider(), new NotificationProvider());

    private BadgeHelper() {
    }

    /** False when the launcher can't be badged or refused the count. */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
        if (launcher == null || launcher.activityInfo == null) {
            return false;
        }
        ComponentName current = new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (BadgeProvider provider : PROVIDERS) {
            if (provider.getSupportedLaunchers().contains(current.getPackageName())) {
                try {
                    provider.setBadgeCount(context, current, badgeCount);
                    return true;
                } catch (BadgeException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    /**
     * Puts the count on a notification before it is posted: the standard number, and the message
     * count of launchers whose notifications carry an extraNotification object.
     */
    public static void applyBadgeCount(Context context, Notification notification, int badgeCount) {
        notification.number = badgeCount;
        try {
            Object extra = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, badgeCount);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // this system's notifications have no such object; the number alone is used
        }
    }

    /** The activity the launcher starts for this app, which the count belongs to. */
    static ComponentName launchComponent(Context context) throws BadgeException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            throw new BadgeException("no launch activity for " + context.getPackageName());
        }
        return launch.getComponent();
    }

    private static class BroadcastProvider implements BadgeProvider {
        @Override
        public List<String> getSupportedLaunchers() {
            return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher",
                    "com.lge.launcher2", "com.lge.launcher3");
        }

        @Override
        public void setBadgeCount(Context context, ComponentName currentLauncher, int badgeCount) throws BadgeException {
            ComponentName app = launchComponent(context);
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                    .putExtra("badge_count", badgeCount)
                    .putExtra("badge_count_package_name", app.getPackageName())
                    .putExtra("badge_count_class_name", app.getClassName());
            if (!IntentReceiverUtils.hasBroadcastReceiver(context, intent)) {
                throw new BadgeException("launcher " + currentLauncher.getPackageName() + " takes no badge broadcast");
            }
            context.sendBroadcast(intent);
        }
    }

    private static class NotificationProvider implements BadgeProvider {
        @Override
        public List<String> getSupportedLaunchers() {
            return Arrays.asList("com.miui.home");
        }

        @Override
        public void setBadgeCount(Context context, ComponentName currentLauncher, int badgeCount) throws BadgeException {
            try {
                context.startService(new Intent(context, BadgeIntentService.class).putExtra("badgeCount", badgeCount));
            } catch (IllegalStateException e) {
                throw new BadgeException("badge service not started", e);
            }
        }
    }
}
