/*
 * Keeps one muted player for the whole app and turns its raw play events into IAdPlayerCallback
 * calls for any number of registered listeners. Callers mark the view created and then call
 * startPlay. The first PREPARED event resumes playback and fires onPrepared, and later events fire
 * onIFrameShow, onCompleted or onError. Each startPlay resets isPrepared and isStopPlayer, which
 * gate the prepare handling and repeated stops.
 */
package com.cyrotec.app.sdk.media.video;

import android.os.Bundle;
import android.util.Log;

import com.tencent.rtmp.TXLiveConstants;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.media.video.interfaces.IAdPlayerCallback;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用单例播放器（静音播放）
 * */
public class SingleVideoPlayer implements IPlayerCallback {

    /**
     * Created once in the constructor and shared by every caller of getDefault, so settings
     * changed through getPlayer affect all users.
     */
    private final IPlayer player;
    private boolean isPrepared;
    private boolean isViewCreate;
    private boolean isStopPlayer;
    /**
     * Stays null until the first addPlayerCallback, which is why every notification loop checks it
     * for null first.
     */
    private List<IAdPlayerCallback> playerCallbacks;

    /**
     * The JVM loads Inner only on this first call, so the instance and its player are created
     * lazily and only once.
     */
    public static SingleVideoPlayer getDefault() {
        return Inner.INSTANCE;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice and needs two
     * removals.
     */
    public void addPlayerCallback(IAdPlayerCallback playerCallback) {
        synchronized (this) {
            if (playerCallbacks == null) {
                playerCallbacks = new ArrayList<>();
            }
            playerCallbacks.add(playerCallback);
        }
    }

    public IPlayer getPlayer() {
        return player;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isStopPlayer() {
        return isStopPlayer;
    }

    private static class Inner {
        static final SingleVideoPlayer INSTANCE = new SingleVideoPlayer();
    }


    /**
     * Registers itself as the player's only callback, so every event passes through onPlayEvent
     * before any listener sees it.
     */
    private SingleVideoPlayer() {
        player = VideoPlayerFactory.createVideoPlayer(BaseYMTApp.getAppContext());
        player.setMute(true);
        player.setPlayerCallback(this);
    }

    @Override
    public void onPlayEvent(IPlayer player, int event, Bundle param) {
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            Log.d("onPlayEvent", "TXVodPlayer onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
        }
        if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Only the first PREPARED event after each startPlay resumes playback and notifies
            // listeners, and only if the view was already marked created. isPrepared is set either
            // way and startPlay clears it.
            if (isViewCreate && !isPrepared) {
                player.resume();
                // notify start
                if (playerCallbacks != null) {
                    for (IAdPlayerCallback playerCallback : playerCallbacks) {
                        if (playerCallback != null) {
                            playerCallback.onPrepared(player);
                        }
                    }
                }
            }
            isPrepared = true;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // notify end
            if (playerCallbacks != null) {
                for (IAdPlayerCallback playerCallback : playerCallbacks) {
                    if (playerCallback != null) {
                        playerCallback.onCompleted(player);
                    }
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            if (playerCallbacks != null) {
                for (IAdPlayerCallback playerCallback : playerCallbacks) {
                    if (playerCallback != null) {
                        playerCallback.onIFrameShow(player);
                    }
                }
            }
        }

        // This check runs after the if-else chain, so any negative event code stops playback and
        // keeps the last frame before each listener gets onError.
        if (event < 0) {
            player.stopPlay(false);
            // notify error
            if (playerCallbacks != null) {
                for (IAdPlayerCallback playerCallback : playerCallbacks) {
                    if (playerCallback != null) {
                        playerCallback.onError(player);
                    }
                }
            }
        }
    }

    @Override
    public void onNetStatus(IPlayer player, Bundle status) {
        // Delegates to the interface default, which does nothing, so network status reports are
        // dropped here.
        IPlayerCallback.super.onNetStatus(player, status);
    }

    public void removePlayerCallback(IAdPlayerCallback playerCallback) {
        synchronized (this) {
            if (playerCallbacks != null) {
                playerCallbacks.remove(playerCallback);
            }
        }
    }

    /*** 标记播放视图已创建 */
    public void setViewCreate() {
        // Must be called before PREPARED arrives, or the auto-resume and onPrepared notification
        // are skipped for that video.
        isViewCreate = true;
    }

    /**
     * Clearing both flags before starting lets the next PREPARED event resume and notify again,
     * and lets the next stopPlay reach the player. If the player throws, the error is logged and
     * each listener gets onStartPlayError instead of any later events.
     */
    public void startPlay(String url) {
        if (player != null) {
            try {
                isPrepared = false;
                isStopPlayer = false;
                player.startPlay(url);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/video/SingleVideoPlayer");
                e.printStackTrace();
                if (playerCallbacks != null) {
                    for (IAdPlayerCallback playerCallback : playerCallbacks) {
                        if (playerCallback != null) {
                            playerCallback.onStartPlayError(player);
                        }
                    }
                }
            }
        }
    }

    public void stopPlay() {
        // isStopPlayer is cleared by startPlay, so only the first call after each start reaches the player.
        if(!isStopPlayer && player != null){
            player.stopPlay(false);
            isStopPlayer = true;
        }
    }
}
