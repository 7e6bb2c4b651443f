/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage: a pushed message's text, as
 * JPushMessageReceiver.onMessage receives it. The stand-in push delivers none by itself.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}
