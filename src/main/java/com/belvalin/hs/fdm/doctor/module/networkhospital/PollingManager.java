/*
 * Runs two timers for the inquiry screen on Android Handlers. One polls room status while the
 * doctor is online and idle; the other retries after the long connection drops and gives up past a
 * limit. One shared manager holds both handlers, getInstance rebinds it when a different context
 * asks, and release drops every queued message. On each handler, message 1 starts or continues a
 * loop and message 2 ends it. Both reach the screen only through a weak reference and stop when it
 * is gone or is not an InhabitantInquiryActivity.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;

import java.lang.ref.WeakReference;

public class PollingManager {
    private static PollingManager instance;

    public PollingHandler pollingHandler;
    public ReconnectHandler reconnectHandler;

    /**
     * Held weakly so the manager, kept in a static field, does not keep a finished screen alive.
     */
    WeakReference<Context> contextRef;

    PollingManager(Context context){
        contextRef = new WeakReference<>(context);
        initHandlers();
    }

    /**
     * The manager serves the screen that asks now: a new context gets fresh handlers bound to it.
     */
    public static PollingManager getInstance(Context context){
        if (instance == null){
            instance = new PollingManager(context);
        } else if (instance.contextRef.get() != context) {
            // release runs first so messages queued for the old screen never run against it.
            instance.release();
            instance.contextRef = new WeakReference<>(context);
            instance.initHandlers();
        }
        return instance;
    }

    /**
     * Recreates only the handlers that release() cleared, for the current screen's context.
     */
    public void initHandlers(){
        // The subclasses use Handler's no-argument constructor, which attaches them to the calling
        // thread's Looper. This must therefore run on a thread that has one, normally the main
        // thread.
        if (pollingHandler == null)
            pollingHandler = new PollingHandler(contextRef.get());
        if (reconnectHandler == null)
            reconnectHandler= new ReconnectHandler(contextRef.get());
    }

    public void release() {
        if (pollingHandler != null) {
            // A null token removes every pending callback and message on this handler.
            pollingHandler.removeCallbacksAndMessages(null);
            pollingHandler = null;
        }

        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacksAndMessages(null);
            reconnectHandler = null;
        }
    }

    /**
     * Retry loop: each message 1 refreshes room status and schedules the next attempt, until the
     * limit is passed or message 2 arrives.
     */
    static class ReconnectHandler extends Handler {
        static WeakReference<Context> contextRef;

        ReconnectHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {//开始重连
                    // When the screen is gone, it posts message 2 to itself so the stop path still
                    // clears pending retries.
                    if (contextRef.get() == null || !(contextRef.get() instanceof InhabitantInquiryActivity)) {
                        LogUtils.log("RepeatHandler.start_repeat: 互联网医院-弱引用被回收");
                        sendMessage(obtainMessage(2, null));
                        return;
                    }

                    InhabitantInquiryActivity inquiryActivity = (InhabitantInquiryActivity) contextRef.get();
                    // The tag marks a reconnect in progress; message 2 reads it to tell a failed
                    // run from a normal stop.
                    inquiryActivity.controlLayout.setTag("stomp_reconnect");
                    // Gives up once nextRequestId() returns more than maxReconnectCount: marks the
                    // error, shows a toast, leaves the queue and posts the stop.
                    if (inquiryActivity.nextRequestId() > inquiryActivity.maxReconnectCount) {
                        inquiryActivity.controlLayout.setTag("stomp_reconnect_error");
                        DialogToastUtils.showShortToast(inquiryActivity, "长连接超时");

                        inquiryActivity.leaveQueue();

                        sendMessage(obtainMessage(2, null));
                        return;
                    }
                    LogUtils.log(String.format("长连接中断, 进行第%s次重试", InhabitantInquiryActivity.sequenceCounter));
                    inquiryActivity.refreshRoomStatus();
                    // Removing first keeps at most one retry pending, so repeated starts do not
                    // stack; 15 * 1000 ms is 15 s between attempts.
                    removeMessages(1);
                    sendMessageDelayed(obtainMessage(1, null), 15 * 1000);
                    break;
                }
                case 2: {//结束重连
                    removeMessages(1);
                    if (contextRef.get() == null || !(contextRef.get() instanceof InhabitantInquiryActivity)) {
                        LogUtils.log("RepeatHandler.stop_repeat: 互联网医院-弱引用被回收");
                        return;
                    }
                    InhabitantInquiryActivity inquiryActivity = (InhabitantInquiryActivity) contextRef.get();

                    inquiryActivity.onReconnectStopped();
                    // After giving up, room status is refreshed once more; after a normal stop,
                    // the tag returns to "status".
                    if ("stomp_reconnect_error".equals(inquiryActivity.controlLayout.getTag())) {
                        LogUtils.log("websocket---失败");
                        inquiryActivity.refreshRoomStatus();
                    } else {
                        inquiryActivity.controlLayout.setTag("status");
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Idle-based polling: status is refreshed only after the screen has gone 10 s without a
     * recorded touch, checking every 5 s until then.
     */
    static class PollingHandler extends Handler {

        WeakReference<Context> contextRef;

        PollingHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (contextRef.get() == null || !(contextRef.get() instanceof InhabitantInquiryActivity)) {
                        removeMessages(1);
                        return;
                    }
                    InhabitantInquiryActivity mContext = (InhabitantInquiryActivity) contextRef.get();
                    // Polling stops while the "doctor_online" preference is false.
                    if (!SpUtils.getBoolean(mContext, "doctor_online")) {
                        removeMessages(1);
                        return;
                    }
                    LogUtils.log("轮询时间计时" + System.currentTimeMillis());

                    long now = System.currentTimeMillis();
                    // Trace after startPolling: elapsed 0 s is under 10, so it waits 5 s; at 5 s
                    // it waits again; at 10 s it refreshes. A refresh does not schedule another
                    // tick here.
                    if (now - mContext.lastTouchTime >= 10 * 1000) {
                        mContext.refreshRoomStatus();
                    } else {
                        sendMessageDelayed(obtainMessage(1, null), 5 * 1000);
                    }
                    break;

                case 2:
                    // Removes any queued message 1, so no pending tick runs after the stop.
                    removeMessages(1);
                    LogUtils.log("取消轮询时间计时");
                    break;
                default:
                    break;
            }
        }
    }

    public void startPolling() {
        if (pollingHandler == null)
            return;
        // Clearing first keeps a single tick chain. Resetting lastTouchTime to now puts the first
        // refresh about 10 s later.
        pollingHandler.removeMessages(1);
        if (contextRef.get() instanceof InhabitantInquiryActivity){
            InhabitantInquiryActivity activity = (InhabitantInquiryActivity) contextRef.get();
            activity.lastTouchTime = System.currentTimeMillis();
        }

        Message message = pollingHandler.obtainMessage(1, null);
        pollingHandler.sendMessage(message);
    }

    /**
     * Restarts the retry loop at once, dropping any pending attempt so only one chain runs.
     */
    protected void startReconnect(){
        if (reconnectHandler == null)
            return;
        reconnectHandler.removeMessages(1);
        Message message = reconnectHandler.obtainMessage(1, null);
        reconnectHandler.sendMessage(message);
    }

    /**
     * The stop is asynchronous and takes effect when message 2 is handled, so a tick already ahead
     * of it in the queue still runs.
     */
    public void stopPolling() {
        if (pollingHandler == null)
            return;
        Message message = pollingHandler.obtainMessage(2, null);
        pollingHandler.sendMessage(message);
    }

    /**
     * Also asynchronous; message 2 then runs the screen's stop handling.
     */
    protected void stopReconnect(){
        if (reconnectHandler == null)
            return;
        Message message = reconnectHandler.obtainMessage(2, null);
        reconnectHandler.sendMessage(message);
    }
}
