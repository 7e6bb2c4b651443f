/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CmdMessage: a command result handed to
 * JPushMessageReceiver.onCommandResult. The stand-in push sends none, and the app only logs it.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
