/*
 * Wraps a TXLivePusher and its TXLivePushConfig to run one outgoing live stream, either from the
 * camera with a preview view or from screen capture. Callers build an instance with create or
 * createPureAudio and must call initPusher before other use, since most methods dereference pusher
 * and pushConfig; startPush or startScreenPush then writes the quality preset and beauty values
 * into the config before starting the stream URL. Push events return through onPushEvent, which
 * logs them, stops on camera or mic failure or on disconnect, and reports to the PushCallBack.
 * pauseLive, resumeLive, stopPush and stopAndHide tie the stream to the host screen's lifecycle,
 * gated by the shared pushing and captureMode fields.
 */
package com.cyrotec.app.mass.live.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.IOException;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.live.utils.ToastNetUtil;
import com.cyrotec.app.mass.live.view.BeautySettingPannel;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * Acts both as the beauty panel's listener, routing slider changes to the pusher, and as the
 * pusher's event listener once startPusherWithMode registers it.
 */
@NBSInstrumented
public class YmtLivePusher implements BeautySettingPannel.IOnBeautyParamsChangeListener, ITXLivePushListener {
    /**
     * Null until initPusher runs; setMute, switchCamera, stopAndHide, stopPushing and startPushUrl
     * dereference it without a check.
     */
    private TXLivePusher pusher;
    private TXLivePushConfig pushConfig;
    private boolean muted;
    /**
     * Set by startPush and cleared by stopPush or stopAndHide; startPush returns early while it is
     * true, and pause and resume act only while it is true.
     */
    private boolean pushing;
    private static final int MODE_CAMERA = 0;
    private static final int MODE_SCREEN_CAPTURE = 1;
    private PushCallBack callBack;
    private boolean frontCamera = true;
    /**
     * MODE_CAMERA when startPush received a preview view and MODE_SCREEN_CAPTURE when it received
     * null; chooses preview or screen capture and whether pause and resume touch the stream.
     */
    private int captureMode = 0;
    private TXCloudVideoView previewView;
    /**
     * This level, the two below and beautyFilterIndex are LiveConfig fallbacks at start and are
     * updated by applyBeautyParam, which always re-sends all four together.
     */
    private int beautyLevel = 3;
    private int whiteningLevel = 3;
    private int ruddyLevel = 2;
    /**
     * Written to every face-shaping and beauty setting when switchCamera moves to the rear camera.
     */
    private int beautyOffLevel = 0;
    private int beautyFilterIndex = 0;
    private int qualityProfile = 0;
    /**
     * Epoch millis when the live began; zero or less means unset, so getLiveDurationText returns
     * empty and startPush stamps the current time.
     */
    private long startTimeMillis = 0;
    private int videoQualityLevel = 1;

    /**
     * Neither flag is assigned anywhere in this class, so setVideoQuality in applyQualityPreset is
     * always called with false for both.
     */
    private boolean adjustBitrate = false;
    private boolean adjustResolution = false;

    /**
     * Set only through createPureAudio; initPusher turns on audio-only push in the config when it
     * is true.
     */
    private boolean pureAudio = false;

    /**
     * These player levels serve the LivePlayerActivity front-camera path in initPusher and the
     * return to the front camera in switchCamera.
     */
    private int playerBeautyLevel = 3;
    private int playerWhiteningLevel = 3;
    private int playerRuddyLevel = 2;
    private int defaultFaceLevel = 3;
    private int defaultVideoLevel = 5;

    /**
     * The context is not used here; the pusher objects are created later by initPusher.
     */
    public static YmtLivePusher create(Context context) {
        return new YmtLivePusher();
    }

    public static YmtLivePusher createPureAudio(Context context, boolean pureAudio) {
        YmtLivePusher pusher = new YmtLivePusher();
        pusher.pureAudio = pureAudio;
        return pusher;
    }


    /**
     * Opens the raw resource only to fill the TypedValue with its density, then decodes with that
     * density as the target so BitmapFactory does not rescale it for the screen; if opening fails,
     * the warning is logged and value.density keeps its default.
     */
    private Bitmap decodeRawBitmap(Resources res, int id) {
        TypedValue value = new TypedValue();
        try {
            res.openRawResource(id, value).close();
        } catch (IOException e) {
            Log.w("YmtLivePusher", e);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        return NBSBitmapFactoryInstrumentation.decodeResource(res, id, options);
    }


    /**
     * Always reports true; startPush stores this as pushing, so start failures surface only later
     * through onPushEvent.
     */
    private boolean startPushStream(String url, boolean isMuted) {
        startPusherWithMode(url, isMuted);
        return true;
    }

    /**
     * Requires initPusher to have run, a non-null url and, in camera mode, a stored previewView.
     * The config is fully written before startCameraPreview or startScreenCapture, and startPusher
     * comes last with the URL trimmed of surrounding whitespace.
     */
    private void startPusherWithMode(String url, boolean isMuted) {
        if (captureMode != MODE_SCREEN_CAPTURE) {
            previewView.setVisibility(View.VISIBLE);
        }
        pusher.setPushListener(this);

        pushConfig.setCustomModeType(0);
        pushConfig.setPauseImg(300, 5);
        pushConfig.setPauseFlag(3);

        if (captureMode != MODE_SCREEN_CAPTURE) {
            pushConfig.setFrontCamera(frontCamera);
            // Levels come from LiveConfig keys with the current fields as fallbacks; for example,
            // with no stored beautyLevel the filter gets 3.
            pushConfig.setBeautyFilter(LiveConfig.getIntConfig("beautyLevel", beautyLevel),
                    LiveConfig.getIntConfig("whiteningLevel", whiteningLevel),
                    LiveConfig.getIntConfig("ruddyLevel", ruddyLevel));
            // The config is applied before the preview starts so front-camera and beauty settings
            // are in place when it opens.
            pusher.setConfig(pushConfig);
            setMute(isMuted);
            // Face-shaping levels are fixed at 4 for camera pushes, whatever the beauty fields
            // hold.
            pusher.setFaceShortLevel(4);
            pusher.setFaceSlimLevel(4);
            pusher.setFaceVLevel(4);
            pusher.setEyeScaleLevel(4);
            pusher.setNoseSlimLevel(4);
            pusher.startCameraPreview(previewView);
        } else {
            pusher.setConfig(pushConfig);
            // isMuted is applied here for screen capture, as it is above for camera mode.
            setMute(isMuted);
            pusher.startScreenCapture();
        }
        pusher.startPusher(url.trim());
    }


    /**
     * A live log entry is always sent first. Each type reads only its own field of beautyParams;
     * types 1, 2, 9 and 10 store the new value and re-send all four beauty values, because
     * setBeautyFilter takes them in one call. Before initPusher the null checks skip the pusher,
     * though stored levels still change; unknown types do nothing.
     */
    @Override
    public void applyBeautyParam(BeautySettingPannel.BeautyParams beautyParams, int type) {
        LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_CHANGE_BEAUTY", "");
        switch (type) {
            case 0:
                if (null != pusher) {
                    pusher.setExposureCompensation(beautyParams.exposure);
                }
                break;
            case 1:
                beautyLevel = beautyParams.beautyLevel;
                if (null != pusher) {
                    pusher.setBeautyFilter(beautyFilterIndex, beautyLevel, whiteningLevel, ruddyLevel);
                }
                break;
            case 2:
                whiteningLevel = beautyParams.whiteningLevel;
                if (null != pusher) {
                    pusher.setBeautyFilter(beautyFilterIndex, beautyLevel, whiteningLevel, ruddyLevel);
                }
                break;
            case 9:
                beautyFilterIndex = beautyParams.beautyStyle;
                if (null != pusher) {
                    pusher.setBeautyFilter(beautyFilterIndex, beautyLevel, whiteningLevel, ruddyLevel);
                }
                break;
            case 10:
                ruddyLevel = beautyParams.ruddyLevel;
                if (null != pusher) {
                    pusher.setBeautyFilter(beautyFilterIndex, beautyLevel, whiteningLevel, ruddyLevel);
                }
                break;
            case 3:
                if (null != pusher) {
                    pusher.setFaceSlimLevel(beautyParams.faceSlimLevel);
                }
                break;
            case 4:
                if (null != pusher) {
                    pusher.setEyeScaleLevel(beautyParams.bigEyeLevel);
                }
                break;
            case 5:
                if (null != pusher) {
                    pusher.setFilter(beautyParams.filterBitmap);
                }
                break;
            case 6:
                if (null != pusher) {
                    // The panel's integer mix level is divided by 10, e.g. a mix level of 5
                    // becomes a ratio of 0.5f.
                    pusher.setSpecialRatio((float) beautyParams.filterMixLevel / 10.f);
                }
                break;
            case 7:
                if (null != pusher) {
                    pusher.setMotionTmpl(beautyParams.motionTmplPath);
                }
                break;
            case 8:
                if (null != pusher) {
                    pusher.setGreenScreenFile(beautyParams.greenScreenFile);
                }
                break;
            case 11:
                if (null != pusher) {
                    pusher.setNoseSlimLevel(beautyParams.noseSlimLevel);
                }
                break;
            case 12:
                if (null != pusher) {
                    pusher.setChinLevel(beautyParams.chinLevel);
                }
                break;
            case 13:
                if (null != pusher) {
                    pusher.setFaceVLevel(beautyParams.faceVLevel);
                }
                break;
            case 14:
                if (null != pusher) {
                    pusher.setFaceShortLevel(beautyParams.faceShortLevel);
                }
                break;
        }
    }

    /**
     * Builds a watermark from LiveManager.liveId turned into a string and hands it to setWatermark
     * with 0.65, 0.06 and 0.17 as x, y and width, then re-applies the config; does nothing before
     * initPusher.
     */
    public void applyWatermark(Context context) {
        if (pushConfig != null && pusher != null) {
            pushConfig.setWatermark(WatermarkUtil.createIdWatermark(context, LiveManager.liveId + ""), 0.65f, 0.06f, 0.17f);
            pusher.setConfig(pushConfig);
        }

    }

    /**
     * Teardown that tolerates nulls: destroys and hides the preview, clears pushing so a later
     * startPush can start again, detaches the listener before stopPusher so onPushEvent receives
     * nothing more, and clears the pause image from the config. startTimeMillis is left as it is.
     */
    public void stopPush() {
        if (previewView != null) {
            previewView.onDestroy();
            previewView.setVisibility(View.GONE);
        }
        pushing = false;
        if (pusher != null) {
            pusher.stopBGM();
            pusher.stopCameraPreview(true);
            pusher.stopScreenCapture();
            pusher.setPushListener(null);
            pusher.stopPusher();
        }
        if (pushConfig != null) {
            pushConfig.setPauseImg(null);
        }
    }

    /**
     * Requires initPusher first; it only changes the config and does not pass it to the pusher
     * here.
     */
    public void enablePureAudioPush(boolean enable) {
        pushConfig.enablePureAudioPush(enable);
    }

    /**
     * Acts only after initPusher and sets the GOP from LiveConfig key videoEncodeGop (default 5)
     * for any type. Preset 1 uses a fixed bitrate from key bitrate (700 by default) with
     * auto-adjust off; preset 2 turns auto-adjust on between 400 and 1000 without calling
     * setVideoQuality; presets 3 to 6 pass their own number as the videoQuality fallback, with a
     * 400 floor and a ceiling of 1100 for 3 and 4 or 1000 for 5 and 6. Other types only get the
     * GOP.
     */
    public void applyQualityPreset(int type) {
        if (pushConfig != null && pusher != null) {
            pushConfig.setVideoEncodeGop(LiveConfig.getIntConfig("videoEncodeGop", 5));
            switch (type) {
                case 2:
                    if (null != pusher) {
                        pushConfig.setAutoAdjustBitrate(true);
                        pushConfig.setMinVideoBitrate(400);
                        pushConfig.setMaxVideoBitrate(1000);
                        pushConfig.setVideoEncodeGop(LiveConfig.getIntConfig("videoEncodeGop", 5));
                        pushConfig.enableAEC(true);
                        pushConfig.enableANS(true);
                        pusher.setConfig(pushConfig);

                    }
                    break;
                case 3:
                    if (null != pusher) {
                        videoQualityLevel = 3;
                        pusher.setVideoQuality(LiveConfig.getIntConfig("videoQuality", 3), adjustBitrate, adjustResolution);
                        pushConfig.setMinVideoBitrate(400);
                        pushConfig.setMaxVideoBitrate(1100);
                        qualityProfile = 2;
                        pushConfig.setVideoEncodeGop(LiveConfig.getIntConfig("videoEncodeGop", 5));
                        pushConfig.enableAEC(true);
                        pushConfig.enableANS(true);
                        pusher.setConfig(pushConfig);

                    }
                    break;
                case 1:
                    if (null != pusher) {
                        videoQualityLevel = 1;
                        pusher.setVideoQuality(LiveConfig.getIntConfig("videoQuality", 1), adjustBitrate, adjustResolution);
                        qualityProfile = 0;
                        pushConfig.setVideoEncodeGop(LiveConfig.getIntConfig("videoEncodeGop", 5));
                        pushConfig.enableANS(true);
                        pushConfig.setAutoAdjustBitrate(false);
                        pushConfig.setVideoBitrate(LiveConfig.getIntConfig("bitrate", 700));
                        pushConfig.enableAEC(true);
                        pusher.setConfig(pushConfig);
                    }
                    break;
                case 4:
                    if (null != pusher) {
                        videoQualityLevel = 4;
                        pusher.setVideoQuality(LiveConfig.getIntConfig("videoQuality", 4), adjustBitrate, adjustResolution);
                        pushConfig.setMinVideoBitrate(400);
                        pushConfig.setMaxVideoBitrate(1100);
                        qualityProfile = 0;
                        pushConfig.enableAEC(true);
                        pushConfig.enableANS(true);
                        pusher.setConfig(pushConfig);

                    }
                    break;
                case 5:
                    if (null != pusher) {
                        videoQualityLevel = 5;
                        pusher.setVideoQuality(LiveConfig.getIntConfig("videoQuality", 5), adjustBitrate, adjustResolution);
                        pushConfig.setMinVideoBitrate(400);
                        pushConfig.setMaxVideoBitrate(1000);
                        qualityProfile = 6;
                        pushConfig.enableAEC(true);
                        pushConfig.enableANS(true);
                        pusher.setConfig(pushConfig);
                    }
                    break;
                case 6:
                    if (null != pusher) {
                        videoQualityLevel = 6;
                        pusher.setVideoQuality(LiveConfig.getIntConfig("videoQuality", 6), adjustBitrate, adjustResolution);
                        pushConfig.setMinVideoBitrate(400);
                        pushConfig.setMaxVideoBitrate(1000);
                        qualityProfile = 0;
                        pushConfig.enableAEC(true);
                        pushConfig.enableANS(true);
                        pusher.setConfig(pushConfig);

                    }
                    break;
            }
        }
    }


    //是否静音
    public boolean isMuted() {
        return muted;
    }

    /**
     * Formats the time elapsed since startTimeMillis with TimeUtil.fmtMusciTime; returns an empty
     * string until startPush or setStartTime has set a start time.
     */
    public String getLiveDurationText() {
        if (startTimeMillis > 0) {
            return TimeUtil.fmtMusciTime(System.currentTimeMillis() - startTimeMillis);
        } else {
            return "";
        }
    }


    /**
     * Must run before any start, mute or camera call. Each call replaces both the pusher and the
     * config fields with new objects and returns this for chaining.
     */
    public YmtLivePusher initPusher(Context context) {
        pusher = new TXLivePusher(context);
        pushConfig = new TXLivePushConfig();
        if (pureAudio) {
            pushConfig.enablePureAudioPush(true);
        }
        pushConfig.setVideoEncodeGop(LiveConfig.getIntConfig("videoEncodeGop", 5));
        // image shown while the push is paused
        pushConfig.setPauseImg(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                2131233288));
        pushConfig.setPauseImg(300, 5);
        pushConfig.setPauseFlag(3);

        // Only when the context's class simple name is LivePlayerActivity and frontCamera is true
        // (true unless switchCamera already ran) does the pusher itself get a filter bitmap, a 0.2
        // ratio and style 1 beauty; otherwise only the config receives beauty levels.
        if (context.getClass().getSimpleName().equals("LivePlayerActivity") && frontCamera) {
            // raw filter image applied to the pusher
            Bitmap bmp = decodeRawBitmap(context.getResources(), 2131232247);
            pusher.setFilter(bmp);
            pusher.setSpecialRatio(0.2f);
            pusher.setBeautyFilter(1, playerBeautyLevel, playerWhiteningLevel, playerRuddyLevel);

            // The config still takes LiveConfig values with the player levels as fallbacks; both
            // sets of defaults are 3, 3 and 2.
            pushConfig.setBeautyFilter(LiveConfig.getIntConfig("beautyLevel", playerBeautyLevel),
                    LiveConfig.getIntConfig("whiteningLevel", playerWhiteningLevel),
                    LiveConfig.getIntConfig("ruddyLevel", playerRuddyLevel));

        } else {
            pushConfig.setBeautyFilter(LiveConfig.getIntConfig("beautyLevel", beautyLevel),
                    LiveConfig.getIntConfig("whiteningLevel", whiteningLevel),
                    LiveConfig.getIntConfig("ruddyLevel", ruddyLevel));
        }

        pusher.setConfig(pushConfig);
        return this;
    }


    /**
     * The preview resumes whenever it exists, but the stream and background music resume only
     * while pushing in camera mode.
     */
    public void resumeLive() {
        if (previewView != null) {
            previewView.onResume();
        }

        if (pushing && pusher != null && captureMode == MODE_CAMERA) {
            pusher.resumePusher();
            pusher.resumeBGM();
        }
    }

    /**
     * Only camera-mode pushes are paused, so a screen-capture push keeps streaming while the host
     * screen is paused.
     */
    public void pauseLive() {

        if (previewView != null) {
            previewView.onPause();
        }
        if (pushing && pusher != null && captureMode == MODE_CAMERA) {
            pusher.pausePusher();
            pusher.pauseBGM();
        }
    }


    /**
     * Stops only the stream; unlike stopPush it leaves the preview, the listener and the pushing
     * flag alone, so startPushUrl can restart on the same pusher.
     */
    public void stopPushing() {
        pusher.stopPusher();
    }

    /**
     * Starts with the URL exactly as given, without the trim that startPusherWithMode applies, and
     * changes neither pushing nor startTimeMillis.
     */
    public void startPushUrl(String rtmpPushUrl) {
        pusher.startPusher(rtmpPushUrl);
    }

    /**
     * Each network-status bundle is only logged.
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        Log.i("bundle", bundle.toString());
    }


    /**
     * Every event is logged first. Codes from -1309 to -1301 are then named in a live log, and
     * camera or mic open failure also tears down through stopPush. callBack must already be set,
     * as startPush does, before error or push-begin events arrive.
     */
    @Override
    public void onPushEvent(int event, Bundle bundle) {
        String msg = "receive event: " + event + ", " + bundle.getString("EVT_MSG");
        com.cyrotec.app.log.util.LogUtil.logArrow("onPushEvent", msg);
        com.cyrotec.app.log.codelog.Log.infoFormatted("onPushEvent", msg, "com/ymt360/app/mass/live/manager/YmtLivePusher");
        if (event <= -1301 && event >= -1309) {
            // Camera or mic failure stops everything, preview included, and passes false as
            // needToStop to the callback.
            if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL || event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                com.cyrotec.app.log.codelog.Log.warnFormatted("live_stop", "camera not useful", "com/ymt360/app/mass/live/manager/YmtLivePusher");
                Trace.warnTraceDetail("camera not useful", "", "com/ymt360/app/mass/live/manager/YmtLivePusher");
                stopPush();
                callBack.onPushError(false);
            }
            switch (event) {
                case -1301:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_OPEN_CAMERA_FAIL");
                    break;
                case -1302:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_OPEN_MIC_FAIL");
                    break;
                case -1303:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_VIDEO_ENCODE_FAIL");
                    break;
                case -1304:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_AUDIO_ENCODE_FAIL");
                    break;
                case -1305:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_UNSUPPORTED_RESOLUTION");
                    break;
                case -1306:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_UNSUPPORTED_SAMPLERATE");
                    break;
                case -1307:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_NET_DISCONNECT");
                    break;
                case -1308:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_SCREEN_CAPTURE_START_FAILED");
                    break;
                case -1309:
                    LiveManager.sendLiveLog("WARNING", 2, 2, "CREATE_EVT_STOP", "PUSH_ERR_SCREEN_CAPTURE_UNSURPORT");
                    break;
            }

        }

        // Disconnect uses stopPushing rather than stopPush, so the preview, listener and pushing
        // flag stay as they are while the callback gets needToStop true.
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
            com.cyrotec.app.log.codelog.Log.warnFormatted("live_stop", "net not connect", "com/ymt360/app/mass/live/manager/YmtLivePusher");
            Trace.warnTraceDetail("net not connect", "", "com/ymt360/app/mass/live/manager/YmtLivePusher");
            stopPushing();
            callBack.onPushError(true);
        } else if (event == 1103) {
            // Forces acceleration type 0 and re-applies the config to the running pusher.
            setHardwareAcceleration(0);
        } else if (event == 3005 || event == 1005) {
            // these events need no handling
        } else if (event == TXLiveConstants.PUSH_WARNING_NET_BUSY) {
            ToastNetUtil.showToast("当前您的网络状态不佳");
            LiveManager.sendLiveLog("WARNING", 1, 2, "CREATE_EVT_WARN", "PUSH_WARNING_NET_BUSY");
        } else if (event == 1008) {
            bundle.getInt("EVT_PARAM1");
        } else if (event == 1102) {
            LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_RECONNECT", "");
            bundle.getInt("EVT_PARAM1");
        } else if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            // The push-begin event is the only place onPushSuccess is called; the toast appears
            // only when the plugin app reports debug.
            if (YmtPluginApp.DEBUG()) {
                ToastUtil.showLongTime("PUSH_EVT_PUSH_BEGIN");
            }
            LiveManager.sendLiveLog("INFO", 2, 2, "CREATE_EVT_PUSH_OK", "");
            callBack.onPushSuccess();
        } else if (event == 1006) {
            if (BaseYMTApp.getInstance().isDebugMode()) {
                ToastUtil.show(msg);
            }
        }
    }

    public void setCallBack(PushCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Requires initPusher first; the new type is written to the config and applied at once.
     */
    public void setHardwareAcceleration(int accelerationType) {
        pushConfig.setHardwareAcceleration(accelerationType);
        pusher.setConfig(pushConfig);
    }

    /**
     * Keeps muted in step with the pusher so isMuted reports the last value set; requires
     * initPusher first.
     */
    public void setMute(boolean mute) {
        muted = mute;
        pusher.setMute(mute);
    }

    //开始时间，用于计算主播直播时长
    public void setStartTime(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * @param isMuted     是否静音
     */
    public void startPush(String rtmpPushUrl, TXCloudVideoView previewView, boolean isMuted, int qualityType, PushCallBack callBack) {
        com.cyrotec.app.log.util.LogUtil.logArrow("onPushEvent", "start push " + rtmpPushUrl + " mode " + qualityType);

        // The callback is stored and the capture mode chosen before the pushing check, so a repeat
        // call while live still replaces both but starts nothing.
        setCallBack(callBack);

        // A null previewView selects screen capture and leaves any previously stored previewView
        // field unchanged.
        if (previewView != null) {
            this.previewView = previewView;
            captureMode = MODE_CAMERA;
        } else {
            captureMode = MODE_SCREEN_CAPTURE;
        }

        if (pushing) {
            return;
        }

        // Quality presets apply only in camera mode; screen pushes keep the config left by
        // initPusher.
        if (captureMode == MODE_CAMERA) {
            applyQualityPreset(qualityType);
        }

        pushing = startPushStream(rtmpPushUrl, isMuted);
        // Stamped only when no start time exists, so an earlier session or setStartTime keeps the
        // duration base.
        if (pushing && startTimeMillis <= 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }


    /**
     * 开启录屏模式
     */
    public void startScreenPush(String rtmp_url, boolean isChatEssay, PushCallBack callBack) {
        // Passes a null preview so startPush selects screen capture; isChatEssay becomes the mute
        // flag, and quality type 0 has no effect because presets are skipped in screen mode.
        startPush(rtmp_url, null, isChatEssay, 0, callBack);
    }

    /**
     * Same teardown as stopPush but without null checks and without destroying the preview, which
     * is only hidden; requires initPusher and an earlier camera-mode startPush so previewView is
     * set.
     */
    public void stopAndHide() {
        pushing = false;
        pusher.stopBGM();
        pusher.stopCameraPreview(true);
        pusher.stopScreenCapture();
        pusher.setPushListener(null);
        pusher.stopPusher();
        previewView.setVisibility(View.GONE);
        if (pushConfig != null) {
            pushConfig.setPauseImg(null);
        }
    }

    /**
     * Flips frontCamera, switches the live camera only while the pusher is pushing, and records
     * the side in the config without re-applying it. The rear camera zeroes every face-shape and
     * beauty level and the filter ratio; the front camera restores shape level 4, ratio 0.2 and
     * style 1 with the player levels 3, 3 and 2, not the values changed by applyBeautyParam.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
        if (pusher.isPushing()) {
            pusher.switchCamera();
        }
        pushConfig.setFrontCamera(frontCamera);
        if (!frontCamera) {
            pusher.setSpecialRatio(0.f);
            pusher.setFaceShortLevel(beautyOffLevel);
            pusher.setFaceSlimLevel(beautyOffLevel);
            pusher.setFaceVLevel(beautyOffLevel);
            pusher.setEyeScaleLevel(beautyOffLevel);
            pusher.setNoseSlimLevel(beautyOffLevel);
            pusher.setBeautyFilter(1, beautyOffLevel, beautyOffLevel, beautyOffLevel);
        } else {
            pusher.setFaceShortLevel(4);
            pusher.setFaceSlimLevel(4);
            pusher.setFaceVLevel(4);
            pusher.setEyeScaleLevel(4);
            pusher.setNoseSlimLevel(4);
            pusher.setSpecialRatio(0.2f);
            pusher.setBeautyFilter(1, playerBeautyLevel, playerWhiteningLevel, playerRuddyLevel);
        }
    }


    /**
     * Set through startPush; onPushError gets false after a camera or mic open failure and true
     * after a network disconnect, and onPushSuccess fires on the push-begin event.
     */
    public interface PushCallBack {
        void onPushError(boolean needToStop);

        void onPushSuccess();
    }
}
