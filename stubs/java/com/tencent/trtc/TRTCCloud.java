/*
 * Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloud. The real SDK needs native code built
 * for Android devices and Tencent's media cloud; neither is here, and no audio or video is sent or
 * received. This one keeps the room and the settings it is given and reports to its listener on
 * the main thread as the call screen waits for: enterRoom answers onEnterRoom (or onError when the
 * room parameters can't be used) and exitRoom answers onExitRoom. A preview or remote view gets a
 * plain TextureView in its TXCloudVideoView. No remote user ever joins.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.ViewGroup;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    /** onError code for room parameters that can't be used (this stand-in's own). */
    private static final int ERR_ROOM_PARAMS = -1;

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    /** Every setting handed in, by name; nothing renders or plays them here. */
    private final Bundle settings = new Bundle();
    private TextureView localTexture;
    private final Map<String, TextureView> remoteTextures = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    /** Leaves the room without a callback and drops the shared instance. */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.listener = null;
            instance.exitRoom();
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.sdkAppId == 0 || params.roomId == 0
                || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(ERR_ROOM_PARAMS, "enterRoom: sdkAppId, roomId, userId and userSig are required", null);
                    }
                }
            });
            return;
        }
        settings.putInt("scene", scene);
        room = params;
        final long start = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && room == params) {
                    listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
                }
            }
        });
    }

    public void exitRoom() {
        if (room == null) {
            return;
        }
        room = null;
        stopLocalPreview();
        for (String userId : remoteTextures.keySet().toArray(new String[0])) {
            stopRemoteView(userId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        settings.putBoolean("frontCamera", frontCamera);
        stopLocalPreview();
        localTexture = new TextureView(view.getContext());
        view.addVideoView(localTexture);
    }

    public void stopLocalPreview() {
        detach(localTexture);
        localTexture = null;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        stopRemoteView(userId);
        TextureView texture = new TextureView(view.getContext());
        remoteTextures.put(userId, texture);
        view.addVideoView(texture);
    }

    public void stopRemoteView(String userId) {
        detach(remoteTextures.remove(userId));
    }

    public void stopRemoteSubStreamView(String userId) {
        // Nothing here starts a sub stream view, so there is none to stop.
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        settings.putInt("remoteStreamType." + userId, streamType);
    }

    public void startLocalAudio(int quality) {
        settings.putInt("localAudio", quality);
    }

    public void stopLocalAudio() {
        settings.remove("localAudio");
    }

    public void enableCustomAudioCapture(boolean enable) {
        settings.putBoolean("customAudioCapture", enable);
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        settings.putInt("volumeEvaluationMs", intervalMs);
    }

    public void setAudioRoute(int route) {
        settings.putInt("audioRoute", route);
    }

    public void setGSensorMode(int mode) {
        settings.putInt("gSensorMode", mode);
    }

    public void setBeautyStyle(int style, int beauty, int whiteness, int ruddiness) {
        settings.putIntArray("beautyStyle", new int[]{style, beauty, whiteness, ruddiness});
    }

    public void setLocalViewFillMode(int mode) {
        settings.putInt("localFillMode", mode);
    }

    public void setLocalViewRotation(int rotation) {
        settings.putInt("localRotation", rotation);
    }

    public void setLocalViewMirror(int mirrorType) {
        settings.putInt("localMirror", mirrorType);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        settings.putBoolean("encoderMirror", mirror);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        settings.putIntArray("videoEncoder", new int[]{param.videoResolution, param.videoFps,
                param.videoBitrate, param.videoResolutionMode});
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        settings.putIntArray("networkQos", new int[]{param.controlMode, param.preference});
    }

    private static void detach(TextureView texture) {
        if (texture != null && texture.getParent() != null) {
            ((ViewGroup) texture.getParent()).removeView(texture);
        }
    }
}
