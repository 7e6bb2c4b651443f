/*
 * Runs the doctor's side of a video consultation. It validates the room and patient extras, then
 * starts a waiting timer and a looping wait tune, and joins a TRTC room. When the remote user's
 * video becomes available, it switches the screen and timer to the in-call state. Every way of
 * ending the call (cancel, back press, timeout, remote leave or SDK error) goes through exitCall;
 * it may report the finished treatment to the backend and open the outpatient case screen before
 * closing. Many fields are shared across these steps, chiefly trtcCloud, startTime,
 * remoteVideoAvailable, caseOpened and exitCounter. The code needs initConfig before initViews,
 * which reads patientInfo, and initViews before initWithState, which uses the trtcCloud that
 * initViews creates.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.entity.PatientAttentionResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RoomMessage;
import com.belvalin.hs.g.fdm.doctor.entity.api.VideoSickBedItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseDoneEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseHandleEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.VideoExitEvent;
import com.belvalin.hs.g.fdm.doctor.module.floatingvideo.FloatingVideoActivity;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.view.DragFloatFrameLayout;

import app.base.BaseApplication;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CallVideoActivity extends FloatingVideoActivity {

    //是否开启音频焦点管理
    private boolean audioFocusEnabled = true;

    private AudioFocusHelper audioFocusHelper;
    private AudioManager audioManager;
    /**
     * Reacts to ACTION_AUDIO_BECOMING_NOISY, for example headphones being unplugged, by calling
     * the pauseAudio hook. That hook is empty in this class, so here the broadcast changes
     * nothing.
     */
    private RegisterableReceiver noisyReceiver = new RegisterableReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pauseAudio();
            }
        }
    };

    /**
     * Both receivers are created and registered in initViews and unregistered in releaseResources;
     * the null checks there cover an activity that finished before initViews ran.
     */
    private NetWorkBroadCastReceiver networkReceiver;
    private HomeKeyBroadcastReceiver homeKeyReceiver;


    /**
     * Consulted by AudioFocusHelper on focus loss. Returning false here means a loss of focus
     * never sets pausedByFocus or calls pauseAudio.
     */
    protected boolean shouldPauseOnFocusLoss() {
        return false;
    }

    protected void pauseAudio() {

    }

    protected void onAudioFocusResumed() {

    }

    /**
     * One handler drives both clocks by message code: 1 is a waiting tick, 3 is an in-call tick, 4
     * is the wait timeout, 2 stops waiting ticks and 5 stops in-call ticks.
     */
    private Handler timerHandler = new TimerHandler(this);
    /**
     * Maximum waiting time before the call is abandoned with status "3"; it is set in initViews
     * from patientInfo.isReverse.
     */
    private long timeoutMillis;


    private TextView countTimeText;
    private View videoPlayerLayout;
    private RelativeLayout remoteViewContainer;
    private DragFloatFrameLayout localViewContainer;
    private TextView  roomIdText;
    private TextView  signStatusText;
    private TextView  statusText;
    private TextView  waitText;
    private Button    switchCameraButton;
    private Button    cancelOrStopButton;
    private Button    minimizeButton;
    private ImageView keyPersonTagImage;
    private Button outButton;
    private RelativeLayout loadingLayout;

    private MediaPlayer waitPlayer;

    /**
     * 1 while the wait tune should keep looping, 0 once stopMusic has run; the completion listener
     * restarts playback only while this is 1.
     */
    private int waitPlayerState;

    private RoomMessage roomMessage;
    private InhabitantInquiryItem patientInfo;
    @Nullable
    private PatientAttentionResponse patientAttention;

    private TRTCCloudDef.TRTCParams trtcParams;
    private TRTCCloud trtcCloud;
    private TrtcListener trtcListener;
    private TXCloudVideoView localVideoView;
    private TXCloudVideoView remoteVideoView;

    //视频, 通话时间计时器
    private long startTime = System.currentTimeMillis();
    /**
     * Picks the exit reason: true means the remote video was seen, so hanging up counts as a
     * normal end ("1") rather than cancelling an unanswered call ("4").
     */
    private boolean remoteVideoAvailable;
    private DoctorApi api;
    private String hospitalId;
    /**
     * Set once the minimize flow has already reported the treatment and opened the case screen. A
     * later normal exit then skips a second finishVideoTreatment call and just finishes.
     */
    private boolean caseOpened;

    /**
     * Counts calls to exitCall. Only the first normal exit, when the count is exactly 1, may send
     * the finish request; later ones return early.
     */
    private AtomicInteger exitCounter = new AtomicInteger(0);
    /**
     * Set after sendCallRequest succeeds; it switches the minimize button from the
     * confirm-and-report dialog to a plain overlay permission request.
     */
    private boolean callConnected;

    @Override
    protected boolean shouldFitSystemWindows() {
        return true;
    }

    @Override
    protected void exitOnPermissionDenied() {
        // The dialog's only button finishes the activity, so denying camera or microphone access
        // ends the consultation.
        MiscUtils.showAlertDialog(this,
                getResources().getString(R.string.notice_permission),
                "知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected Permission[] getPermissions() {
        return new Permission[]{Permission.CAMERA, Permission.RECORD_AUDIO};
    }

    /**
     * Returns whatever remoteVideoView holds at call time. It is only assigned in setupLocalView,
     * which runs from startTrtcRoom.
     */
    @NonNull
    @Override
    protected TXCloudVideoView createVideoView() {
        return remoteVideoView;// 对方的视频界面
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 55 is the request code used for the overlay settings screen in showMinimizeDialog. If
        // the permission is still missing on return (API 23 and above), no request is sent.
        if (requestCode == 55) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                return;
            }

            sendCallRequest();
        }
    }

    /**
     * Back press and the title bar's back arrow both land here; confirming exits with "1" if
     * remote video was seen, otherwise "4".
     */
    private void showExitDialog() {

        DialogToastUtils.showConfirmDialog2(CallVideoActivity.this, "视频通话中, 退出将会中断, 确认退出 ?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason;
                if (remoteVideoAvailable) {
                    reason = "1";
                } else {
                    reason = "4";
                }
                exitCall(reason);
            }
        });
    }

    /**
     * On API 23 and above without overlay permission, this opens the system overlay settings with
     * request code 55. onActivityResult then calls sendCallRequest only if the permission was
     * granted, so the report is never sent without it.
     */
    private void showMinimizeDialog() {
        DialogToastUtils.showConfirmDialog2(CallVideoActivity.this, "您确定最小化视频窗口吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CallVideoActivity.this)) {
                    DialogToastUtils.showShortToast(getApplicationContext(), "请在设置-权限设置里打开悬浮窗权限");
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 55);
                } else {
                    sendCallRequest();
                }
            }
        });
    }

    /**
     * Reports the treatment as finished while the call stays open, so the case screen can be shown
     * over a floating video window. The server's treatmentId replaces patientInfo.treatmentNo
     * before the case screen receives patientInfo.
     */
    private void sendCallRequest() {
        api.finishVideoTreatment(roomMessage.getRoomId(), roomMessage.getUserId(), patientInfo.queueNum, new ActivityCallback<VideoSickBedItem>(CallVideoActivity.this, true) {
            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(VideoSickBedItem data) {
                super.onSuccess(data);

                callConnected = true;
                if (patientInfo != null && data != null && !TextUtils.isEmpty(data.treatmentId)) {
                    patientInfo.treatmentNo = data.treatmentId;
                }
                EventBus.getDefault().post(new CaseDoneEvent());
                EventBus.getDefault().post(new CaseHandleEvent());
                // Without a hospital id there is no case screen to open, so the activity simply
                // finishes after the events are posted.
                if (!DictionaryManager.isNotEmpty(hospitalId)) {
                    finish();
                } else {
                    // The overlay permission is checked again because the floating window needs
                    // it. If it is missing here, the events are still posted but no case screen
                    // opens and caseOpened stays false.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(CallVideoActivity.this)) {
                        Intent intent = new Intent(CallVideoActivity.this, OutPatientCaseActivity.class);
                        intent.putExtra("treatment_info", patientInfo);
                        startActivity(intent);
                        startFloating();
                        // Marks the case screen as opened so a later normal exitCall will not
                        // report the treatment a second time.
                        caseOpened = true;
                    }
                }


            }
        });
    }

    /**
     * initTrtcParams must run first: setupLocalView reads trtcParams.userId to tag the local view.
     * enterRoom is called last, after audio, preview, render and encoder settings are in place.
     */
    private void startTrtcRoom() {
        initTrtcParams();
        setVideoEncodeParams();

        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        this.setupLocalView(true);
        trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        trtcCloud.setBeautyStyle(0, 9, 9, 9);
        trtcCloud.setLocalViewFillMode(0);// 视频铺满界面
        trtcCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);// 本地视频顺时针旋转角度
        trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);//设置听筒或者扬声器
        trtcCloud.setVideoEncoderMirror(false);// 编码器是否开启视频镜像
        trtcCloud.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO);// 视频镜像
        // Turns on periodic volume reports from the SDK; the argument is the reporting interval.
        trtcCloud.enableAudioVolumeEvaluation(200);
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }


    /**
     * Obtains the AudioManager and immediately asks for permanent music-stream focus through a new
     * AudioFocusHelper.
     */
    private void initAudio() {
        if (!audioFocusEnabled) return;

        Context context = getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioFocusHelper = new AudioFocusHelper();
        audioFocusHelper.requestFocus();
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and only logs when the reason is "homekey"; the call
     * keeps running.
     */
    private void initHomeKeyReceiver() {
        homeKeyReceiver = new HomeKeyBroadcastReceiver();
        homeKeyReceiver.setListener(new HomeKeyBroadcastReceiver.ReasonListener() {
            @Override
            public void onReason(String reason) {
                //短按Home键
                if ("homekey".equals(reason)) {
                    LogUtils.log("CallVideoActivity: 按下 home 键");
                }

            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, filter);
    }

    private void initNetworkReceiver() {
        networkReceiver = new NetWorkBroadCastReceiver();
        networkReceiver.setListener(new NetWorkBroadCastReceiver.NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(int type) {
                LogUtils.log("网络状态:" + NetworkTypes.getName(type) + "---" + type);
                // Types -1, 0 and 1 show the connection-lost toast; every other type is only
                // logged.
                if (type == -1 || type == 1 || type == 0) {
                    DialogToastUtils.showShortToast(CallVideoActivity.this, "网络异常, 连接中断");
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * The listener is detached before the shared TRTC instance is destroyed, and the field is
     * nulled so exitCall and hangUp skip their SDK calls afterwards.
     */
    private void releaseResources() {

        if (trtcCloud != null) {
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();

        //abandon 音频焦点
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }

        unregisterNoisyReceiver();

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }

    }


    // 通话连接和建立计时器
    static class TimerHandler extends Handler {

        /**
         * A weak reference lets delayed tick messages sit in the queue without holding a finished
         * activity; each case checks for null before touching it.
         */
        WeakReference<CallVideoActivity> activityRef;

        TimerHandler(CallVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long nowTime;
            long min;
            long sec;
            switch (msg.what) {
                //通话等待
                case 1:
                    if (activityRef.get() == null) {
                        break;
                    }
                    nowTime = System.currentTimeMillis();
                    // Once waiting exceeds timeoutMillis, a code 4 message is posted instead of
                    // another tick, and code 4 ends the call with status "3".
                    if (nowTime - activityRef.get().startTime > activityRef.get().timeoutMillis) {
                        Message timeMsg = obtainMessage(4);
                        sendMessage(timeMsg);
                    } else {
                        // Elapsed time is split into minutes and leftover seconds. For example,
                        // 125000 ms gives min = 2 and sec = (125000 - 120000) / 1000 = 5,
                        // displayed as "02:05".
                        min = (System.currentTimeMillis() - activityRef.get().startTime) / (1000 * 60);
                        sec = (System.currentTimeMillis() - activityRef.get().startTime - min * 60 * 1000) / (1000);
                        activityRef.get().countTimeText.setText(String.format("%02d:%02d", min, sec));
                        // Removing pending code 1 messages before queuing the next one keeps a
                        // single tick chain alive even if startCountTime was called again.
                        removeMessages(1);
                        msg = obtainMessage(1);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
                //视频会话
                case 3:
                    if (activityRef.get() == null) {
                        break;
                    }
                    min = (System.currentTimeMillis() - activityRef.get().startTime) / (1000 * 60);
                    sec = (System.currentTimeMillis() - activityRef.get().startTime - min * 60 * 1000) / (1000);
                    activityRef.get().countTimeText.setText(String.format("%02d:%02d", min, sec));
                    // Same single-chain rule for the in-call clock; startTime was reset when the
                    // remote video appeared, so this counts from that moment.
                    removeMessages(3);
                    msg = obtainMessage(3);
                    sendMessageDelayed(msg, 1000);
                    break;
                case 4:
                    if (activityRef.get() != null) {
                        LogUtils.log("超时等待");
                        activityRef.get().exitCall("3");
                    }
                    break;
                // Code 2 stops waiting ticks and code 5 stops in-call ticks. Each only removes
                // messages already queued; a tick handled later can schedule a new one.
                case 2:
                    removeMessages(1);
                    break;
                case 5:
                    removeMessages(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only reacts while the local view is shown and only to reports whose user id is a prefix of
     * the local view's id. Quality is clamped to 1..6 and values of 4 or more show a warning; for
     * example, 7 becomes 6 and warns, while 3 stays silent.
     */
    private void checkVideoQuality(String userId, int quality) {
        if (localVideoView.getVisibility() != View.VISIBLE) {
            return;
        }


        final String localUserId = localVideoView.getUserId();
        if (localUserId == null) {
            return;
        }
        if (localUserId.startsWith(userId)) {
            if (quality < 1) {
                quality = 1;
            }
            if (quality > 6) {
                quality = 6;
            }
            if (quality >= 4) {
                DialogToastUtils.showShortToast(CallVideoActivity.this, "当前通话质量差");
            }
        }
    }


    /**
     * Every status hides the remote view, shows the loading layer, leaves the room and stops the
     * in-call clock before branching. The existing comment lists the status codes. Only status "1"
     * may contact the backend; all other paths show a toast and finish at the end.
     */
    private void exitCall(String statusCode) {
        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
        }
        // Counted before branching, so a second exit, for example from a remote leave arriving
        // after a hang-up, sees a count of 2 and skips the request below.
        exitCounter.incrementAndGet();
        sendFinishMessage();
        LogUtils.log("CallVideoActivity: Exit");
        //statusCode 为1 1：通话正常结束 2：通话异常结束；3：等待超时（取消等待）； 4：未接听时取消视频；
        if ("1".equals(statusCode)) {
            //释放一下mediaplayer
            if (waitPlayer != null && waitPlayer.isPlaying()) {
                // The wait player is only reset here if it is still playing; it is fully released
                // later by stopWaitMusic in onDestroy.
                waitPlayer.reset();
            }
            if (roomMessage != null && !TextUtils.isEmpty(roomMessage.getUserId())
                    && !TextUtils.isEmpty(roomMessage.getRoomId())
                    && patientInfo != null
                    && !TextUtils.isEmpty(patientInfo.queueNum)) {
                // A repeated normal exit returns here without finishing, because the first call's
                // request is still in flight and its callback will finish the activity.
                if (exitCounter.get() != 1) return;
                LogUtils.log("CallVideoActivity: Normal Exit" + roomMessage.toString() + "---queueNum" + patientInfo.queueNum);
                // If api is null or the case screen was already opened by the minimize flow, the
                // request is skipped and control falls through to finish() below.
                if (api != null && !caseOpened) {
                    api.finishVideoTreatment(roomMessage.getRoomId(), roomMessage.getUserId(), patientInfo.queueNum, new ActivityCallback<VideoSickBedItem>(this, true) {
                        @Override
                        public boolean showsGenericError() {
                            return !dataLoaded;
                        }

                        @Override
                        protected String loadingMessage() {
                            return "视频关闭中";
                        }

                        @Override
                        public void onSuccess(VideoSickBedItem data) {
                            super.onSuccess(data);
                            // The case screen is only started when a hospital id exists and it was
                            // not already opened. The server's treatmentId is copied into
                            // patientInfo before the screen receives it.
                            if (DictionaryManager.isNotEmpty(hospitalId)) {
                                if (!caseOpened) {
                                    Intent intent = new Intent(CallVideoActivity.this, OutPatientCaseActivity.class);
                                    if (patientInfo != null && data != null && !TextUtils.isEmpty(data.treatmentId)) {
                                        patientInfo.treatmentNo = data.treatmentId;
                                    }
                                    intent.putExtra("treatment_info", patientInfo);
                                    startActivity(intent);
                                }
                            }
                            EventBus.getDefault().post(new CaseDoneEvent());
                            EventBus.getDefault().post(new CaseHandleEvent());

                            finish();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            super.onFailure(e);
                            LogUtils.log("CallVideoActivity: failure" + e.getMessage());
                            finish();
                        }
                    });
                    // Returns so the activity stays open until the callback finishes it on success
                    // or failure.
                    return;
                }
            } else {
                // Missing room or queue data only toasts; the method still reaches finish() below.
                DialogToastUtils.showShortToast(this, "数据缺失, 请重试");
            }
        } else if ("2".equals(statusCode)) {
            DialogToastUtils.showToast((Context) this, "异常退出房间");
        } else if ("3".equals(statusCode)) {
            DialogToastUtils.showToast((Context) this, "等待超时");
        } else if ("4".equals(statusCode)) {
            DialogToastUtils.showToast((Context) this, "取消等待");
        }
        finish();
    }


    /**
     * Builds both video views each time it is called. The local one fills its draggable container
     * with 2 dp margins and 10 dp rounded corners, and the remote one fills its container with 12
     * dp corners.
     */
    private void setupLocalView(boolean isSelf) {
        localVideoView = new TXCloudVideoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(DialogToastUtils.dpToPx(2), DialogToastUtils.dpToPx(2), DialogToastUtils.dpToPx(2), DialogToastUtils.dpToPx(2));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//遮罩圆角
            localVideoView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                @TargetApi(21)
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    // The outline is rebuilt from the view's visible size, so the rounded clip
                    // follows the current width and height from the origin.
                    view.getGlobalVisibleRect(rect);
                    outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top), DialogToastUtils.dpToPx(10));
                }
            });
            localVideoView.setClipToOutline(true);
        }

        localViewContainer.addView(localVideoView, params);
        localVideoView.setUserId(trtcParams.userId);
        localVideoView.setVisibility(View.VISIBLE);


        remoteVideoView = new TXCloudVideoView(this);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            remoteVideoView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                @TargetApi(21)
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top), DialogToastUtils.dpToPx(12));
                }
            });
            remoteVideoView.setClipToOutline(true);
        }
        remoteViewContainer.addView(remoteVideoView, params);
        // The remote view stays hidden until onUserVideoAvailable reports the remote user's video.
        remoteVideoView.setVisibility(View.GONE);


        // startTrtcRoom always passes true, so custom audio capture is turned off and the front
        // camera preview starts in the local view.
        if (isSelf) {
            trtcCloud.enableCustomAudioCapture(false);
            trtcCloud.startLocalPreview(true, localVideoView);
        } else {
            trtcCloud.stopLocalPreview();
        }
    }

    /**
     * Looks up attention data by the patient's name and ID card number. The result is kept for the
     * tag's click handler, and the key-person tag is shown only when abnPsn() is true.
     */
    private void queryPatientAttention() {
        api.submitAttentionTag(
                patientInfo.name,
                patientInfo.personcardNo,
                "1",
                new ToastCallback<PatientAttentionResponse>(true) {
                    @Override
                    public boolean showsGenericError() {
                        return false;
                    }

                    @Override
                    public void onSuccess(@Nullable PatientAttentionResponse data) {
                        super.onSuccess(data);
                        patientAttention = data;
                        int visibility = (data != null && data.abnPsn()) ? View.VISIBLE : View.GONE;
                        // A null response also hides the tag, so a failed or empty lookup leaves
                        // it gone.
                        keyPersonTagImage.setVisibility(visibility);
                    }
                }
        );
    }

    /**
     * Shows whether the patient is signed to this institution. A "1" response gives blue "signed"
     * text, any other response gives gray "not signed" text, and a failure hides the label.
     */
    private void loadSignStatus(String checkId) {
        // When BaseApp.rootCheckIgnored is set, the id is shown in a toast and one fixed id is
        // replaced by another before the request.
        if (BaseApp.rootCheckIgnored) {
            DialogToastUtils.showShortToast(getApplicationContext(), checkId);
        }

        if (BaseApp.rootCheckIgnored && "06a38e22132f4ca6a0bd2b1db6bcc04f".equals(checkId)) {
            checkId = "a8c2da99d62b488c90c6910c08f33f4a";
        }

        // Created here as well because initViews calls this before initWithState assigns api.
        if (api == null) {
            api = new DoctorApi();
        }
        api.checkOrgSigned(checkId, new ToastCallback() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                signStatusText.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null && "1".equals(data.toString())) {
                    signStatusText.setTextColor(Color.parseColor("#0cb7f5"));
                    signStatusText.setText("本机构签约居民");
                } else {
                    signStatusText.setTextColor(Color.parseColor("#666666"));
                    signStatusText.setText("非本机构签约居民");
                }
                signStatusText.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Leaves the room, stops the waiting clock and the wait tune, then asks the backend to pass
     * this room number. The activity finishes whether that request succeeds or fails, and also
     * finishes at once when the room data is incomplete.
     */
    private void hangUp() {
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
        stopCountTimer();

        stopWaitMusic();

        if (roomMessage != null && !TextUtils.isEmpty(roomMessage.getRoomId()) && !TextUtils.isEmpty(roomMessage.getUserId())) {
            api.passRoomNumber(roomMessage.getRoomId(), roomMessage.getUserId(), new ActivityCallback<Object>(this, true) {
                @Override
                public boolean showsGenericError() {
                    return !dataLoaded;
                }

                @Override
                protected String loadingMessage() {
                    return "视频关闭中";
                }

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    LogUtils.log("CallVideoActivity: 过号成功");
                    finish();
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                    LogUtils.log("CallVideoActivity: failure" + e.getMessage());
                    finish();
                }
            });
        } else {
            showToast("数据缺失, 请稍后重试");
            finish();
        }
    }

    // status 1 等待计时, 2 通话计时
    private void startCountTime(String status) {
        Message msg = null;
        if ("1".equals(status)) {
            msg = timerHandler.obtainMessage(1);
        } else if ("2".equals(status)) {
            msg = timerHandler.obtainMessage(3);
        } else {
            LogUtils.log("CallVideoActivity-startCountTime params error");
        }
        timerHandler.sendMessage(msg);
    }

    /**
     * The receiver object handles its own registration; this is paired with
     * unregisterNoisyReceiver in releaseResources.
     */
    private void registerNoisyReceiver() {
        if (noisyReceiver != null) {
            noisyReceiver.register(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }
    }

    private void unregisterNoisyReceiver() {
        if (noisyReceiver != null) {
            noisyReceiver.unregister(this);
        }
    }

    /**
     * Tracks the last focus state in focusState. The abandoned and pausedByFocus flags record why
     * audio stopped, so onAudioFocusResumed fires only when focus comes back after one of those.
     */
    private class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
        private boolean abandoned = false;
        private boolean pausedByFocus = false;
        private int focusState = AudioManager.AUDIOFOCUS_NONE;

        void abandonFocus() {
            if (audioManager == null) return;
            abandoned = false;
            audioManager.abandonAudioFocus(this);
        }

        void requestFocus() {
            // Already holding AUDIOFOCUS_GAIN makes a repeat request a no-op, which is why the
            // second request in initViews does nothing once the first was granted.
            if (focusState == AudioManager.AUDIOFOCUS_GAIN) return; // 已经是最高级的焦点, 就不必再次请求了

            if (audioManager == null) return;

            int stream = AudioManager.STREAM_MUSIC;
            int gain = AudioManager.AUDIOFOCUS_GAIN;
            // A refused request sets abandoned, so a later gain callback will call
            // onAudioFocusResumed.
            if (audioManager.requestAudioFocus(this, stream, gain) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusState = AudioManager.AUDIOFOCUS_GAIN;
            } else {
                abandoned = true;
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Repeated callbacks with the same state are ignored, and the new state is stored
            // before handling so the next duplicate is also skipped.
            if (focusState == focusChange) return;

            //保存新的焦点状态
            focusState = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:

                    // Both flags are cleared after onAudioFocusResumed, so the resume hook runs
                    // once per loss or refusal.
                    if (abandoned || pausedByFocus) {
                        onAudioFocusResumed();
                        abandoned = false;
                        pausedByFocus = false;
                    }

                    if (null != audioFocusHelper) {

                        LogUtils.log("测试音量数据: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                    break;

                // Transient and permanent loss are handled the same way; with
                // shouldPauseOnFocusLoss returning false, both only update focusState.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (shouldPauseOnFocusLoss()) {
                        pausedByFocus = true;
                        pauseAudio();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    if (shouldPauseOnFocusLoss()) {
                        pausedByFocus = true;
                        pauseAudio();
                    }
                    break;

                // Ducking only logs the music stream volume when focus loss does not pause audio.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (!shouldPauseOnFocusLoss()) {
                        LogUtils.log("测试音量数据: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                    break;
            }
        }
    }

    private void showToast(String context) {
        DialogToastUtils.showShortToast(this, context);
    }

    /**
     * Lets other screens close this call by posting a VideoExitEvent on EventBus; it only
     * finishes, without leaving the room first.
     */
    @Subscribe
    public void onEvent(VideoExitEvent event) {
        finish();
    }


    private void initTrtcParams() {
        trtcParams = new TRTCCloudDef.TRTCParams();
        // Integer.parseInt requires the app id and room id to be numeric strings. initWithState
        // only checks that they are non-empty, so a non-numeric value throws NumberFormatException
        // here.
        trtcParams.sdkAppId = Integer.parseInt(roomMessage.getSkappid());
        trtcParams.userId = roomMessage.getDoctorId();
        trtcParams.userSig = roomMessage.getDoctorSig();
        trtcParams.roomId = Integer.parseInt(roomMessage.getRoomId());
        // The stream id and the recording id are both set to the current treatment number.
        trtcParams.userDefineRecordId = trtcParams.streamId = patientInfo.treatmentNo;
        LogUtils.log("dev---> 进入房间，诊疗id是" + patientInfo.treatmentNo);
    }

    /**
     * Forwards TRTC callbacks to the activity through a weak reference and ignores each callback
     * once the activity is gone.
     */
    static class TrtcListener extends TRTCCloudListener {
        private static WeakReference<CallVideoActivity> activityRef;
        TrtcListener(CallVideoActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
            final CallVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Toast.makeText(activity, "TRTC onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
            LogUtils.log("TRTC onError: " + errMsg + "[" + errCode + "]");
            // Only error code -3301 ends the call, with status "2"; every other error is just
            // shown and logged.
            if (errCode == -3301) {
                //异常退出
                activity.remoteVideoAvailable = false;
                activity.exitCall("2");
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            super.onWarning(warningCode, warningMsg, extraInfo);
            LogUtils.log("TRTC onWarning: " + warningMsg);
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            LogUtils.log("TRTC: onExitRoom" + reason);
        }

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
            final CallVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Toast.makeText(activity, "加入房间成功", Toast.LENGTH_SHORT).show();
            LogUtils.log("dev--->开始混流");
        }

        /**
         * 远端用户退出房间
         */
        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            LogUtils.log("TRTC onRemoteUserLeaveRoom");
            // A remote user leaving stops that user's main and sub-stream views and ends the call
            // as a normal exit with status "1", which may report the treatment.
            final CallVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.trtcCloud.stopRemoteView(userId);
            activity.trtcCloud.stopRemoteSubStreamView(userId);
            activity.remoteVideoAvailable = false;
            activity.exitCall("1");
        }

        @Override
        public void onRemoteUserEnterRoom(String s) {
            super.onRemoteUserEnterRoom(s);
            LogUtils.log("TRTC onRemoteUserEnterRoom");
        }



        /**
         * 网络质量统计
         * @param localQuality 本地网络质量
         * @param remoteQuality 远端网络质量
         */
        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            super.onNetworkQuality(localQuality, remoteQuality);
            // localQuality is read without a null check. Only the first remote entry is logged,
            // and only the local user's quality is passed to checkVideoQuality.
            LogUtils.log("TRTC本人网络质量: " + localQuality.quality);
            if (remoteQuality != null && remoteQuality.size() != 0) {
                LogUtils.log("TRTC对方网络质量: " + remoteQuality.get(0).quality);
            }
            final CallVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.checkVideoQuality(localQuality.userId, localQuality.quality);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            super.onUserVideoAvailable ( userId, available );
            LogUtils.log ( "TRTC onUserVideoAvailable" + " userId:" + userId + "--available:" + available );

            final CallVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only the true case is handled. A report of false leaves the remote view and the
            // clock as they are.
            if (available) {
                if (activity.remoteVideoView != null) {
                    activity.remoteVideoView.setUserId ( userId );
                    activity.remoteVideoView.setVisibility ( View.VISIBLE );
                }
                // Hides the loading layer, binds the remote view to this user's main stream and
                // relabels the screen and the button for an active call.
                activity.loadingLayout.setVisibility ( View.GONE );
                TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams ();
                activity.trtcCloud.setRemoteRenderParams ( userId,TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams );
                activity.trtcCloud.startRemoteView ( userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,  //可改为TRTC_VIDEO_STREAM_TYPE_SMALL或TRTC_VIDEO_STREAM_TYPE_SUB
                        activity.remoteVideoView );

                activity.waitText.setText("问诊时间");
                activity.statusText.setText("问诊中");
                activity.statusText.setTextColor(activity.getResources().getColor(R.color.gtc19));
                activity.cancelOrStopButton.setText("挂断");

                // The waiting clock is stopped and startTime reset before the in-call clock
                // starts, so the call time counts from zero rather than from when waiting began.
                activity.stopCountTimer();
                activity.startTime = System.currentTimeMillis();
                activity.startCountTime("2");
                activity.stopWaitMusic();
                // Set last; from here on, cancel and back exit with status "1" instead of "4".
                activity.remoteVideoAvailable = true;
            }
        }
    }

    /**
     * Applies fixed encoder settings (resolution code, 15 fps, bitrate and resolution mode) and a
     * fixed network QoS control mode and preference before the room is entered.
     */
    private void setVideoEncodeParams() {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 112;
        encParam.videoFps = 15;
        encParam.videoBitrate = 900;
        encParam.videoResolutionMode = 1;
        trtcCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = 1;
        qosParam.preference = 2;
        trtcCloud.setNetworkQosParam(qosParam);
    }

    /**
     * Plays the bundled wait.mp3 on the music stream. The player is created lazily and reused, and
     * it loops by restarting itself on completion while waitPlayerState is 1.
     */
    private void playWaitMusic() {
        if (waitPlayer == null) {
            waitPlayer = new MediaPlayer();
        }

        try {
            waitPlayerState = 1;
            // The reset lets a reused player accept a new data source.
            waitPlayer.reset();
            AssetFileDescriptor afd = getAssets().openFd("wait.mp3");
            waitPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed once the player has taken its data source; the source is
            // given as offset and length because the file lives inside the assets.
            afd.close();
            waitPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            waitPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (waitPlayerState == 1) {
                                mp.start();
                            }
                        }
                    });
                }

            });


            // Preparation is asynchronous, so playback starts in onPrepared rather than here.
            waitPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the player and nulls it, so the next playWaitMusic builds a new one. Resetting the
     * state stops any pending completion restart.
     */
    private void stopWaitMusic() {
        if (waitPlayer != null) {
            waitPlayer.stop();
            waitPlayer.reset();
            waitPlayer.release();
            waitPlayer = null;
        }
        waitPlayerState = 0;
    }

    /**
     * Sends code 2, which removes only the queued waiting ticks.
     */
    private void stopCountTimer() {
        Message msg = timerHandler.obtainMessage(2);
        timerHandler.sendMessage(msg);
    }

    /**
     * Sends code 5, which removes only the queued in-call ticks.
     */
    private void sendFinishMessage() {
        Message msg = timerHandler.obtainMessage(5);
        timerHandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();//进程切换回前台时会调用
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Releases the SDK, audio focus and receivers, then drops all queued timer messages and nulls
     * the handler, stops the wait tune and clears the app-wide running flag that initWithState
     * set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();

        //释放资源
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;

        //处理mediaplayer资源释放
        stopWaitMusic();
        ((BaseApp) BaseApplication.getInstance()).running = false;
    }

    @Override
    public void onWindowFocusChanged(boolean has) {
        super.onWindowFocusChanged(has);
        if (has && videoPlayerLayout != null) {
            videoPlayerLayout.setSystemUiVisibility(getSystemUiFlags());
        }
    }

    private int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE;
    }


    /**
     * Reads the serialized room and patient extras; later steps rely on both and initWithState
     * rejects the screen if either is missing.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        roomMessage = (RoomMessage) getIntent().getSerializableExtra("room_info"); // 房间信息
        patientInfo = (InhabitantInquiryItem) getIntent().getSerializableExtra("patient_info");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitleColor(getResources().getColor(R.color.gtc99));
        titleBar.applyStyle();
        titleBar.setTitleTextSize(17);
        titleBar.setBackgroundColor(getResources().getColor(R.color.gbc1));
        titleBar.setLeftImageResource(R.mipmap.ic_dark_gray_back);
        titleBar.setImmersive(true);
        titleBar.setTitle("视频问诊");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Ends the screen with a toast if the room or patient data lacks any field needed to enter the
     * room or report the treatment. Everything after this check can rely on those fields being
     * non-empty.
     */
    @Override
    protected void initWithState(Bundle state) {
        if (roomMessage == null || patientInfo == null
                || TextUtils.isEmpty(roomMessage.getDoctorId())
                || TextUtils.isEmpty(roomMessage.getDoctorSig())
                || TextUtils.isEmpty(roomMessage.getSkappid())
                || TextUtils.isEmpty(roomMessage.getRoomId())
                || TextUtils.isEmpty(roomMessage.getUserId())
                || TextUtils.isEmpty(patientInfo.queueNum)
                ) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }

        // An empty hospital id makes both success callbacks skip the case screen and just finish.
        hospitalId = AccountManager.getInstance().getUser().hospitalId;
        if (api == null) {
            api = new DoctorApi();
        }
        // The waiting clock and tune start before the room is entered, so the timeout counts from
        // screen start, not from a successful join.
        startCountTime("1");
        playWaitMusic();
        startTrtcRoom();
        ((BaseApp) BaseApplication.getInstance()).running = true;

        queryPatientAttention();
    }

    /**
     * Builds the UI, wires the buttons and receivers, then creates the shared TRTC instance that
     * initWithState later uses to enter the room.
     */
    @Override
    protected void initViews() {
        //这句保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call_video);
        minimizeButton = findViewById(R.id.iv_minimize);
        videoPlayerLayout = findViewById(R.id.video_player_layout);
        countTimeText = findViewById(R.id.tv_count_time);
        // Reverse calls wait 60000 ms; all others wait 60 * 3 * 1000 = 180000 ms before timing
        // out.
        timeoutMillis = patientInfo.isReverse ? 60000L : 60L * 3 * 1000L;
        remoteViewContainer = findViewById(R.id.rl_remote_view);
        localViewContainer = findViewById(R.id.rl_local_view);
        roomIdText = findViewById(R.id.tv_room_id);
        signStatusText = findViewById(R.id.tv_sign_status);
        cancelOrStopButton = findViewById(R.id.btn_cancel_or_stop);
        switchCameraButton = findViewById(R.id.btn_switch_camera);
        loadingLayout = findViewById(R.id.rl_loading);
        statusText = findViewById(R.id.tv_status);
        waitText = findViewById(R.id.tv_wait);
        outButton = findViewById(R.id.btn_out);
        keyPersonTagImage = findViewById(R.id.iv_key_person_tag);

        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });


        // The sign-status lookup runs here, before initWithState, using the patient user id from
        // the room message.
        if (roomMessage != null && !TextUtils.isEmpty(roomMessage.getUserId())) {
            loadSignStatus(roomMessage.getUserId());
        } else {
            signStatusText.setVisibility(View.GONE);
        }

        roomIdText.setText(roomMessage == null || TextUtils.isEmpty(roomMessage.userName) ? "" : String.format("就诊人姓名: %s", roomMessage.userName));

        // -1 means the patient has no tag icon, so any left drawable is cleared.
        if (patientInfo.getPyResourceFromTag() == -1) {
            roomIdText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(patientInfo.getPyResourceFromTag());
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            roomIdText.setCompoundDrawables(drawable, null, null, null);
        }


        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch camera 切换前后摄像头
            }
        });
        // Cancels an unanswered call ("4") or hangs up an answered one ("1"), depending on whether
        // remote video was ever seen.
        cancelOrStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason;
                if (remoteVideoAvailable) {
                    reason = "1";
                } else {
                    reason = "4";
                }
                exitCall(reason);
            }
        });
        // The explicit request repeats the one inside initAudio; it is a no-op once focus is held
        // and is skipped when focus management is off.
        initAudio();
        if (audioFocusHelper != null) {
            audioFocusHelper.requestFocus();
        }
        registerNoisyReceiver();
        initNetworkReceiver();
        initHomeKeyReceiver();



        // The listener is attached to the shared TRTC instance before initWithState enters the
        // room, so enter and error callbacks reach this activity.
        trtcListener = new TrtcListener(CallVideoActivity.this);
        trtcCloud = TRTCCloud.sharedInstance(CallVideoActivity.this);
        trtcCloud.setListener(trtcListener);


        // Before the treatment is reported, minimizing goes through the confirm dialog and
        // sendCallRequest; afterwards it only asks for overlay permission.
        minimizeButton.setOnClickListener(v -> {
            if (!callConnected) {
                showMinimizeDialog();
            } else {
                requestOverlayPermission();
            }
        });

        // Builds the key-person screen's input from the attention lookup's person number and the
        // patient's ID card number and name; fields stay unset when their source is null.
        keyPersonTagImage.setOnClickListener(v -> {
            InsureOrderPatientInfo data = new InsureOrderPatientInfo();
            if (patientAttention != null) {
                data.setPsn_no(patientAttention.psn_no);
            }
            if (patientInfo != null) {
                data.setIdCardNo(patientInfo.personcardNo);
                data.setPatientName(patientInfo.name);
            }
            startActivity(new Intent(CallVideoActivity.this, KeyPersonInfoActivity.class).putExtra("extra_patient_info", data));
        });
    }
}
