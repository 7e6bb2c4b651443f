/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage: a pushed notification's
 * title and text, as the JPushMessageReceiver notification callbacks receive them. The stand-in
 * push delivers none by itself.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent + "}";
    }
}
