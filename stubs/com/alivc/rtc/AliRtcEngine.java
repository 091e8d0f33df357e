// Stand-in for the AliRTC SDK (com.alivc.rtc). No media or signalling runs and no server is reached: the
// engine keeps its settings and views; joining a channel reports the result to the event listener on the
// main thread - a failure (non-zero), as no RTC service can be reached - and leaving says goodbye.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AliRtcEngine {
    /** The result a join reports when the channel's service cannot be reached. */
    public static final int ERR_JOIN_NO_SERVICE = 0x0102;

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth }

    public enum AliRtcNetworkQuality { Network_Excellent, Network_Good, Network_Poor, Network_Bad, Network_VeryBad, Network_Disconnected, Network_Unknow }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeCrop }

    public enum AliRtcLogLevel { AliRtcLogLevelDump, AliRtcLogLevelDebug, AliRtcLogLevelVerbose, AliRtcLogLevelInfo, AliRtcLogLevelWarn, AliRtcLogLevelError, AliRtcLogLevelFatal, AliRtcLogLevelNone }

    public enum AliRtcVideoProfile { Ali_RTC_Video_Profile_Default, Ali_RTC_Video_Profile_180P_15, Ali_RTC_Video_Profile_360P_15, Ali_RTC_Video_Profile_480P_15, Ali_RTC_Video_Profile_480P_30, Ali_RTC_Video_Profile_720P_30 }

    public static class AliVideoCanvas {
        public View view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
    }

    private static AliRtcEngine sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private AliRtcLogLevel logLevel = AliRtcLogLevel.AliRtcLogLevelInfo;
    private AliRtcVideoProfile videoProfile = AliRtcVideoProfile.Ali_RTC_Video_Profile_Default;
    private AliVideoCanvas localCanvas;
    private boolean previewing;
    private boolean inChannel;
    private boolean speakerOn = true;
    private boolean audioOnly;
    private boolean frontCamera = true;
    private float cameraZoom = 1f;

    private AliRtcEngine(Context context) {
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine(context);
        }
        return sInstance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    public void setLogLevel(AliRtcLogLevel level) {
        logLevel = level;
    }

    public void setVideoProfile(AliRtcVideoProfile profile, AliRtcVideoTrack track) {
        videoProfile = profile;
    }

    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        final AliRtcEngineEventListener listener = eventListener;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onJoinChatResult(ERR_JOIN_NO_SERVICE);
            }
        });
    }

    public void leaveChannel() {
        boolean wasIn = inChannel;
        inChannel = false;
        final AliRtcEngineNotify notify = engineNotify;
        if (wasIn && notify != null) {
            mainHandler.post(() -> notify.onBye(0));
        }
    }

    public boolean isInCall() {
        return inChannel;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
    }

    public void setRemoteViewConfig(AliVideoCanvas canvas, String userId, AliRtcVideoTrack track) {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void enableSpeakerphone(boolean enable) {
        speakerOn = enable;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setCameraZoom(float zoom, boolean animated, boolean force) {
        cameraZoom = zoom;
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void destroy() {
        leaveChannel();
        previewing = false;
        eventListener = null;
        engineNotify = null;
        synchronized (AliRtcEngine.class) {
            sInstance = null;
        }
    }
}
