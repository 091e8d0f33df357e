/*
 * Wraps a Tencent TXLivePlayer so callers can play a live or on-demand stream into a
 * TXCloudVideoView and get first-frame and connection callbacks. A caller builds an instance with
 * newInstance, calls init with a view and cache mode, sets a PlayerCallBack, then calls startPlay;
 * pause, resume, stop, stopAndRelease and destroy control the player afterwards. startPlay
 * registers the object as the player's listener, so SDK events arrive in onPlayEvent. onPlayEvent
 * logs them, reports them through LiveManager.sendLiveLog, calls the callback for a few codes, and
 * switches stream on lag events. The player sits in a static field, so every instance shares it.
 */
package com.cyrotec.app.mass.live.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.live.utils.ToastNetUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.HashMap;

public class YmtLivePlayer implements ITXLivePlayListener {

    private Context context;
    /**
     * Static, so each init replaces the one player for all instances, and stopAndRelease or
     * destroy on any instance nulls it for all; the methods below null-check it for that reason.
     */
    private static TXLivePlayer livePlayer;

    //热播模式
    public static final int MODE_SMOOTH = 1;  //极速模式
    /**
     * setCacheMode turns auto-adjust off for this mode and pins both cache bounds to
     * MAX_CACHE_TIME, while MODE_SMOOTH (1) pins both bounds to MIN_CACHE_TIME.
     */
    public static final int MODE_FAST = 2;    //流畅模式
    public static final int MODE_AUTO = 3;    //自动模式

    //内部默认控制参数
    private static final float MIN_CACHE_TIME = 1;
    /**
     * MODE_AUTO uses these two as the minimum and maximum, and the two fixed modes each use one of
     * them for both bounds.
     */
    private static final float MAX_CACHE_TIME = 5;


    //live类型
    public static final int PLAY_TYPE_LIVE = 1;
    //点播flv
    public static final int PLAY_TYPE_VOD_FLV = 2;
    //点播hls
    public static final int PLAY_TYPE_VOD_HLS = 3;
    //点播 mp4 相当于播放普通的 http 连接
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    /**
     * These values are passed unchanged as the playType of startLivePlay, and an unsupported value
     * makes it return -3.
     */
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    private TXLivePlayConfig playConfig;
    private TXCloudVideoView videoView;
    /**
     * Both this and renderRotation are set to 0 in init and applied on every startPlay, and
     * nothing shown here changes them.
     */
    private int renderMode;

    private int renderRotation;
    /**
     * Starts at 0, which matches no mode, so the first setCacheMode call with 1, 2 or 3 always
     * applies its settings.
     */
    private int cacheMode = 0;
    /**
     * Set when startLivePlay succeeds, and the 2004 event subtracts it to log how long the first
     * frame took.
     */
    private long playStartTime = 0;


    /**
     * 初始化 TXLivePlayer
     *
     * @param context
     * @param cacheMode
     * @return
     */
    public YmtLivePlayer init(Context context, int cacheMode, TXCloudVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
        // Replaces the shared static player for every instance.
        livePlayer = new TXLivePlayer(context);

        renderMode = 0;
        renderRotation = 0;

        // The config must exist before setCacheMode runs, because that method writes into it and
        // pushes it into the new player.
        playConfig = new TXLivePlayConfig();
        setCacheMode(cacheMode);
        return this;
    }

    /**
     * 停止播放并释放
     * 对象将做回收可重新承载
     */
    public void stopAndRelease() {
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);// 释放
            // stopPlay(true) also clears the last rendered frame; after this startPlay returns
            // false until init runs again.
            livePlayer.stopPlay(true);
            livePlayer = null;
        }
    }

    /**
     * 对象将被完全回收
     * 请调用后置null
     */
    public void destroy() {
        //释放文件占用
        if (videoView != null) {
            // Drops the view as well as the player and config, so unlike stopAndRelease nothing is
            // left to replay with.
            videoView.onDestroy();
            videoView = null;
        }
        if (livePlayer != null) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
            livePlayer = null;
        }
        if (playConfig != null) {
            playConfig = null;
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Acts only when the player is not already playing, and re-attaches videoView before
        // resuming so output goes to the current view.
        if (livePlayer != null && !livePlayer.isPlaying()) {
            livePlayer.setPlayerView(videoView);
            livePlayer.resume();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }


    public void setCacheMode(int cacheMode) {

        // Repeating the current mode does nothing, and a value other than 1, 2 or 3 is stored but
        // changes no setting.
        if(this.cacheMode == cacheMode)
            return;

        this.cacheMode = cacheMode;

        switch (cacheMode) {
            // The cache adjusts between MIN_CACHE_TIME and MAX_CACHE_TIME, that is 1 to 5.
            case MODE_AUTO: //自动模式
                playConfig.setAutoAdjustCacheTime(true);                                   //   设置成自动调整缓存时间
                playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                playConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                // Every case needs livePlayer to be non-null, so init must come before this call.
                livePlayer.setConfig(playConfig);
                break;
            // Auto-adjust with both bounds at MIN_CACHE_TIME keeps the cache at 1.
            case MODE_SMOOTH: //极速模式
                playConfig.setAutoAdjustCacheTime(true);
                playConfig.setMaxAutoAdjustCacheTime(MIN_CACHE_TIME);
                playConfig.setMinAutoAdjustCacheTime(MIN_CACHE_TIME);
                livePlayer.setConfig(playConfig);
                break;
            case MODE_FAST: //流畅模式
                // Auto-adjust off with both bounds at MAX_CACHE_TIME gives a fixed cache of 5.
                playConfig.setAutoAdjustCacheTime(false);
                playConfig.setMaxAutoAdjustCacheTime(MAX_CACHE_TIME);
                playConfig.setMinAutoAdjustCacheTime(MAX_CACHE_TIME);
                livePlayer.setConfig(playConfig);
                break;
        }
    }


    //----------------内部业务开始-----------------
    private PlayerCallBack callBack;

    public void setCallBack(PlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * onPlayEvent calls both methods without a null check: onFirstRender on 2004,
     * onConnectionChanged(false) on 3005 and onConnectionChanged(true) on -2301, so set a callback
     * before startPlay.
     */
    public interface PlayerCallBack {
        void onFirstRender();

        void onConnectionChanged(boolean success);
    }


    public boolean startPlay(String url, int playType) {
        if(!isValidUrl(url)) return false;
        if(livePlayer == null) return false;

        if (livePlayer.isPlaying()) {
            // stopPlay(false) ends the current stream but keeps its last frame before the new
            // stream starts.
            livePlayer.stopPlay(false);
        }

        // Kept for onPlayEvent, which passes it to switchStream on lag events.
        this.url = url;

        livePlayer.setPlayerView(videoView);
        // Registered again on every start because stop clears the listener.
        livePlayer.setPlayListener(this); //增加本类监听器
        livePlayer.setRenderRotation(renderRotation);
        livePlayer.setRenderMode(renderMode);

        // 增加Referer设置
        HashMap<String, String> requestHeader = new HashMap<String, String>();
        requestHeader.put("Referer", "qcloud.com");

        // Set on the shared config and applied again, so the headers travel together with the
        // cache settings from setCacheMode.
        playConfig.setHeaders(requestHeader);
        livePlayer.setConfig(playConfig);

        LogUtil.o("livePlayer", "url: " + url);
        int result = livePlayer.startLivePlay(url, playType);
        // A non-zero result means the SDK refused to start; -1, -2 and -3 get a text, and any
        // other code is logged with an empty message.
        if (result != 0) {
            String error = "";
            switch (result) {
                case -1:
                    error = "empty url";
                    break;
                case -2:
                    error = "invalid url";
                    break;
                case -3:
                    error = "invalid playType";
                    break;
            }
            LiveManager.sendLiveLog("ERROR", 1, 1,
                    "PLAY_EVT_START_ERROR", error);
            return false;
        } else {
            // Only a successful start stamps the clock used by the 2004 timing log.
            playStartTime = System.currentTimeMillis();
            return true;
        }
    }

    private boolean isValidUrl(String url) {
        // TextUtils.isEmpty also covers null, only the prefix is checked, and a leading "/" lets a
        // local file path through.
        return !TextUtils.isEmpty(url) && (
                url.startsWith("http://") || url.startsWith("https://")
                        //rtmp
                        || url.startsWith("rtmp://")

                        //本地文件
                        || url.startsWith("/")
        );
    }

    public void stop() {
        // Unlike stopAndRelease, keeps the player and its last frame, so startPlay can run again
        // without init and puts the listener back.
        if (null != livePlayer) {
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(false);
        }
    }

    /**
     * Returns an instance with no player or config, so init must run before setCacheMode or
     * startPlay.
     */
    public static YmtLivePlayer newInstance() {
        return new YmtLivePlayer();
    }

    /**
     * 回调函数 - 网络状态
     *
     * @param bundle
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }


    private String url;

    /**
     * 回调函数 - 播放器事件
     *
     * @param event 播放事件ID
     * @param bundle 参数信息
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Reads EVT_MSG from the bundle only for logging, and expects the bundle to be non-null.
        String stateLog = "receive event: " + event + ", " + bundle.getString("EVT_MSG");
        LogUtil.o("livePlayer", stateLog);
        Log.e("liveDebug","playEventLog:" + stateLog);
        com.cyrotec.app.log.codelog.Log.d("livePlayer", stateLog, "com/ymt360/app/mass/live/manager/YmtLivePlayer");

        // Reports these codes at WARNING level; -2301 to -2304 also reach the chain below and get
        // a second report at ERROR level.
        switch (event) {
            case 2101: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_WARNING_VIDEO_DECODE_FAIL");
                break;
            }
            case 2102: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_WARNING_AUDIO_DECODE_FAIL");
                break;
            }
            case -2303: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_ERR_FILE_NOT_FOUND");
                break;
            }
            case -2301: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_ERR_NET_DISCONNECT");
                break;
            }
            case -2306: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_ERR_GET_PLAYINFO_FAIL");
                break;
            }
            case -2302: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_ERR_GET_RTMP_ACC_URL_FAIL");
                break;
            }
            case -2304: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_ERR_HEVC_DECODE_FAIL");
                break;
            }
            case -2305: {
                LiveManager.sendLiveLog("WARNING", 2, 1, "PLAY_EVT_STOP", "PLAY_ERR_HLS_KEY");
                break;
            }
        }

        // The chain runs after the switch for every event.
        if (event == 2004) {
            LiveManager.sendLiveLog("INFO", 2, 1, "PLAY_EVT_PULL_BEGIN", "");
            // Logs the milliseconds since startPlay succeeded; for example, a start at 1000 and
            // the event at 1850 logs cost=850.
            Log.d("AutoMonitor", "PlayFirstRender,cost=" + (System.currentTimeMillis() - playStartTime));
            callBack.onFirstRender();
        } else if (event == 3005) {
            callBack.onConnectionChanged(false);
            LiveManager.sendLiveLog("ERROR", 1, 1, "PLAY_EVT_ERROR", "PLAY_WARNING_READ_WRITE_FAIL");
        } else if (event == -2301) {
            callBack.onConnectionChanged(true);
            LiveManager.sendLiveLog("ERROR", 1, 1, "PLAY_EVT_ERROR", "PLAY_ERR_NET_DISCONNECT");
        } else if (event == 2103) {
            LiveManager.sendLiveLog("INFO", 2, 1, "PLAY_EVT_RECONNECT", "");
        } else if (event == 2006) {
            // 无需处理
        } else if (event == -2302) {
            LiveManager.sendLiveLog("ERROR", 1, 1, "PLAY_EVT_ERROR", "PLAY_ERR_GET_RTMP_ACC_URL_FAIL");
        } else if (event == -2303) {
            LiveManager.sendLiveLog("ERROR", 1, 1, "PLAY_EVT_ERROR", "PLAY_ERR_FILE_NOT_FOUND");
        } else if (event == -2304) {
            LiveManager.sendLiveLog("ERROR", 1, 1, "PLAY_EVT_ERROR", "PLAY_ERR_HEVC_DECODE_FAIL");
        } else if (event == 2007) {

        } else if (event == 2003) {
            // videoView is null after destroy, hence the check.
            if (videoView != null)
                videoView.setVisibility(View.VISIBLE);
        } else if (event == 2009) {

        } else if (event == 2011) {
            // Returns early, but nothing follows the chain, so this has the same effect as the
            // empty branches.
            return;
        } else if (event == 2104) {
            //切换线路
            if (BaseYMTApp.getInstance().isDebugMode()) {
                ToastUtil.show("网络状况不佳，已为您自动切换视频清晰度");
            }
            ToastNetUtil.showToast("当前您的网络状态不佳");
            LiveManager.sendLiveLog("WARNING", 1, 1, "PLAY_EVT_QA_LEAK", "PLAY_WARNING_RECV_DATA_LAG");
            if(livePlayer!=null){
                // Switches to the same url that startPlay stored, with the player checked because
                // a release may have nulled it.
                livePlayer.switchStream(url);
            }
        } else if (event == 2105) {
            //切换线路
            if (BaseYMTApp.getInstance().isDebugMode()) {
                ToastUtil.show("手机状况不佳，已为您自动切换视频清晰度");
            }
            ToastNetUtil.showToast("当前您的手机状态不佳");
            LiveManager.sendLiveLog("WARNING", 1, 1, "PLAY_EVT_QA_LEAK", "PLAY_WARNING_VIDEO_PLAY_LAG");
            if(livePlayer!=null){
                // Same as the 2104 branch, but with different toasts and a different log reason.
                livePlayer.switchStream(url);
            }
        }
    }
}
