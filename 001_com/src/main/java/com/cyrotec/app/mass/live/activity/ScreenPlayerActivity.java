/*
 * Plays a screen-sharing room's stream full screen. On creation it reads the "roomId" extra and
 * asks the server for that room's play URL, and when the answer arrives it starts a V2TXLivePlayer
 * that renders into the video view. A close icon hides itself five seconds after creation or after
 * the last tap on the video, using a single shared timer. Statistics callbacks hide the status
 * text and log load figures. onDestroy stops the player and cancels the pending hide timer.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.live.LiveActivity;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.LiveScreenRoomInfo;
import com.cyrotec.app.mass.live.manager.YmtLivePlayer;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

@PageName("同屏演示播放页")
@PageID("page_screen_player")
@Router(path = "screen_player")
public class ScreenPlayerActivity extends LiveActivity implements YmtLivePlayer.PlayerCallBack {

    private TXCloudVideoView videoView;
    private ImageView hintView;
    private String webrtcUrl = "webrtc://dev-live-play.example/live/dev_test_3333";
    private String rtmpUrl = "rtmp://dev-live-play.example/live/dev_test_3333";
    /**
     * Stays null until a valid room-info response arrives, so teardown must check it before use.
     */
    private V2TXLivePlayer tencentPlayer;
    private TextView statsView;
    /**
     * The one pending hide timer; each new schedule cancels it first, so only the most recent
     * 5-second window hides the close icon.
     */
    private CountDownTimer hideTimer;
    /**
     * Assigned only by startYmtPlayer; this activity receives its PlayerCallBack events.
     */
    private YmtLivePlayer livePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_player);
        videoView = findViewById(R.id.txcv_video);
        statsView = findViewById(R.id.txt_status);
        hintView = findViewById(R.id.close);
        hintView.setOnClickListener(view -> {
            finish();
        });
        // Total 5000 ms with 1000 ms ticks; ticks do nothing, and only onFinish hides the icon.
        scheduleHideHint(5000, 1000);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null from getStringExtra, and that null goes into the request
            // as is.
            loadRoomInfo(intent.getStringExtra("roomId"));
        }

        // A tap on the video shows the close icon again and restarts the 5-second hide countdown.
        videoView.setOnClickListener(view -> {
            hintView.setVisibility(View.VISIBLE);
            scheduleHideHint(5000, 1000);
        });
    }

    /**
     * Asynchronous; playback starts only if the response exists, has no status error and carries
     * data. Otherwise nothing happens and no message is shown.
     */
    private void loadRoomInfo(String roomId) {
        API.fetch(new LiveApi.LiveScreenRoomInfoRequest(roomId), new APICallback<LiveApi.LiveScreenRoomInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.LiveScreenRoomInfoResponse response) {
                if (response != null && !response.isStatusError()) {
                    LiveScreenRoomInfo data = response.data;
                    if (data != null) {
                        String url = data.getPlayUrl();
                        startTencentPlay(url);
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Shared by onCreate and the video tap so that repeated taps never stack timers.
     */
    private void scheduleHideHint(long millisInFuture, long countDownInterval) {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                hintView.setVisibility(View.GONE);
            }
        };
        hideTimer.start();
    }

    private void startYmtPlayer(String url) {
        livePlayer = YmtLivePlayer.newInstance();
        // The callback is registered after startPlay has already been called on the initialised
        // player.
        livePlayer.init(this, 1, videoView).startPlay(url, 0);
        livePlayer.setCallBack(this);
    }

    /**
     * Builds a new player on every call; observer callbacks mostly just log and defer to the
     * default implementation.
     */
    private void startTencentPlay(String url) {
        tencentPlayer = new V2TXLivePlayerImpl(this);
        tencentPlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                Log.i("ScreenPlayerActivity", "onError: ");
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
                Log.i("ScreenPlayerActivity", "onPlayoutVolumeUpdate: ");
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
                Log.i("ScreenPlayerActivity", "onReceiveSeiMessage: ");

            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                super.onRenderVideoFrame(player, videoFrame);
                Log.i("ScreenPlayerActivity", "onRenderVideoFrame: ");
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
                Log.i("ScreenPlayerActivity", "onSnapshotComplete: ");
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
                // Hides the status text on the first statistics update; the check skips redundant
                // visibility changes on later periodic updates.
                if (statsView.getVisibility() != View.GONE) {
                    statsView.setVisibility(View.GONE);
                }
                Log.i("ScreenPlayerActivity", "onStatisticsUpdate: appCpu:" + statistics.appCpu);
                Log.i("ScreenPlayerActivity", "onStatisticsUpdate: systemCpu:" + statistics.systemCpu);
                Log.i("ScreenPlayerActivity", "onStatisticsUpdate: fps:" + statistics.fps);
                Log.i("ScreenPlayerActivity", "onStatisticsUpdate: videoBitrate:" + statistics.videoBitrate);
                Log.i("ScreenPlayerActivity", "onStatisticsUpdate: audioBitrate:" + statistics.audioBitrate);
            }
        });
        // The minimum and maximum cache times are equal, so the player holds a fixed small buffer.
        tencentPlayer.setCacheParams(1f, 1f);
        // The render view is attached before startLivePlay so the first frames have a target.
        tencentPlayer.setRenderView(videoView);
        tencentPlayer.startLivePlay(url);
    }

    private void releaseYmtPlayer() {
        // The guard covers the case where the alternative player was never started.
        if (livePlayer != null)
            livePlayer.stopAndRelease();
    }

    private void stopTencentPlay() {
        // stopPlay is called whenever a player exists, whatever isPlaying() reports.
        if (tencentPlayer != null) {
            tencentPlayer.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even if room info never loaded; the null check inside covers that.
        stopTencentPlay();
        if (hideTimer != null) {
            // Cancelling stops onFinish from touching the hint view after the activity is gone.
            hideTimer.cancel();
        }
    }

    @Override
    public void onFirstRender() {
        // Only logs; no UI change on first frame.
        Log.i("ScreenPlayerActivity", "playSuccess: ");
    }

    @Override
    public void onConnectionChanged(boolean state) {
        // Logs the same message whatever the state flag is.
        Log.i("ScreenPlayerActivity", "playFail: ");
    }

}
