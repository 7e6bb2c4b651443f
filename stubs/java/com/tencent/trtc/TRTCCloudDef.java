/*
 * Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudDef: the constants and parameter holders
 * that the call screen hands to the stand-in TRTCCloud. The values are this stand-in's own.
 */
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;
    public static final int TRTC_VIDEO_ROTATION_0 = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    /** Who enters which room: TRTCCloud.enterRoom refuses zero ids and an empty user or signature. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String streamId;
        public String userDefineRecordId;
    }

    /** A user's network quality, as TRTCCloudListener.onNetworkQuality reports it. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCRenderParams {
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoResolutionMode;
    }

    public static class TRTCNetworkQosParam {
        public int controlMode;
        public int preference;
    }
}
