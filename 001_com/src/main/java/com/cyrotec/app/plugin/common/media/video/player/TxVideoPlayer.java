/*
 * Wraps a TXVodPlayer and a TXCloudVideoView in a player view that also holds a cover image, a
 * pause button and a seek bar, and reports first-frame, stall, duration and error timings to
 * VideoLogUtil. The constructor builds the views through initView and listens for layout so the
 * video view can be rebuilt once it is on screen. Playback is loaded by setVideoURI or prepare
 * with autoplay off, then begun by resume or start, which attach the video view and start
 * first-frame timing. Player callbacks arrive in onPlayEvent, which syncs the seek bar, hides the
 * cover, loops or completes, and drives the stall-timing flags. onDestroy releases the player and
 * nulls it and the video view, so that a later createIfNotExist can rebuild them.
 */
package com.cyrotec.app.plugin.common.media.video.player;

import com.cyrotec.app.plugin.common.R;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.stat.VideoLogUtil;

/**
 * 腾讯视频播放器
 */

@NBSInstrumented
public class TxVideoPlayer extends AbstractPlayer implements ITXVodPlayListener, ViewTreeObserver.OnGlobalLayoutListener, SeekBar.OnSeekBarChangeListener {
    private static final String LOG_TAG = "TxVideoPlayer";
    private TXVodPlayer vodPlayer;
    private TXCloudVideoView videoView;//视频窗体
    /**
     * Set by resume and cleared by stop and onDestroy; when true, setVideoURI restarts playback,
     * and the first frame may post the dismiss-loading event.
     */
    private boolean started;
    private LinearLayout progressLayout;
    private ImageView coverImage, playButton;
    private static final String ACTION_DISMISS_LOADING = "action_dismiss_loading";
    private String scaleMode;
    private String coverUrl;
    /**
     * Only ever set to true, so the dismiss-loading event is posted at most once for each
     * instance.
     */
    private boolean loadingDismissed = false;
    private SeekBar seekBar;
    private boolean pauseIconHidden = false;
    private int playState = STATE_PLAYING;
    private static final int STATE_PLAYING = 1, STATE_PAUSED = 2, STATE_STOPPED = 3, STATE_COMPLETED = 4;
    /**
     * Defaults to true: at PLAY_EVT_PLAY_END the player is resumed instead of completing.
     */
    private boolean circlePlay = true;
    /**
     * True only after a non-looping end; getCurrentDuration then reports the full duration.
     * resume, prepare, setVideoURI and onClickPlay clear it.
     */
    private boolean finished = false;
    private String source;
    // 视频生产打点相关
    private long firstFrameStartTime = 0;   // 首帧打点计时
    /**
     * stallTiming marks an open stall, and stallStartTime holds its start in ms, where 0 means
     * none.
     */
    private boolean stallTiming = false;
    private long stallStartTime = 0L;
    /**
     * bufferedOnce is set on PLAY_EVT_VOD_PLAY_PREPARED; while stallReportPending is also true,
     * the next loading event is treated as initial buffering and not timed.
     */
    private boolean bufferedOnce = false;
    private boolean stallReportPending = true;
    /**
     * Chooses between a first-frame event and a next-frame event when the first I-frame arrives;
     * resume recomputes it from bufferedOnce.
     */
    private boolean firstPlay = true;    //true 首帧  false 下一帧

    /**
     * 重置计时状态
     */
    private void resetTimingStats() {
        // Called on every rebuild in initView, so a recreated player never reports timings left
        // over from the previous one.
        firstFrameStartTime = 0L;
        stallTiming = false;
        stallStartTime = 0L;
        bufferedOnce = false;
        stallReportPending = true;
        firstPlay = true;
    }

    private void initView() {
        // The null check makes initView idempotent: it runs from the constructor, createIfNotExist
        // and createVideoViewIfVisible, and does work only when no video view exists.
        if (videoView == null) {
            // 重新初始化时，清理旧的计时数据
            resetTimingStats();
            Log.i(LOG_TAG, "initView");
            // The layout is inflated only once; after onDestroy the existing cover, button and
            // seek bar are reused, and only a new video view and player are created.
            if (coverImage == null) {
                View.inflate(getContext(), R.layout.content_tx_video_player_cld_remote, this);
            }
            videoView = new TXCloudVideoView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            // Index 0 places the video surface beneath the inflated cover, button and progress
            // views.
            addView(videoView, 0);
            videoView.setKeepScreenOn(true);
            coverImage = (ImageView) findViewById(R.id.iv_cover);
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
            }
            coverImage.setVisibility(VISIBLE);
            playButton = (ImageView) findViewById(R.id.pause_icon);
            progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
            progressLayout.setVisibility(GONE);
            progressLayout.setOnClickListener(v -> onProgressLayoutClick(v));
            seekBar = (SeekBar) findViewById(R.id.seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
            playButton.setOnClickListener(v -> onPlayButtonClick(v));
            vodPlayer = new TXVodPlayer(getContext());
            //设置视频缓存目录，开启缓存
            TXVodPlayConfig config = new TXVodPlayConfig();
            // The cache lives under the app files directory and is capped at 5 items.
            config.setCacheFolderPath(BaseYMTApp.getInstance().getFilesDir().getPath() + "/video_cache");
            config.setMaxCacheItems(5);
            // With autoplay off, startVodPlay in prepare and setVideoURI only loads the video, and
            // playback begins at resume; looping is handled by hand at PLAY_EVT_PLAY_END through
            // circlePlay.
            vodPlayer.setAutoPlay(false);
            vodPlayer.setLoop(false);//不循环播放
            vodPlayer.setVodListener(this);//设置播放器的监听器
            vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);//设置视频在播放器中渲染的模式
            vodPlayer.setConfig(config);//把播放配置设置给播放器

        }
    }

    /**
     * Setting this listener makes the progress layout clickable, so taps on it are consumed; the
     * body only reports enter and exit to the click instrumentation.
     */
    private static void onProgressLayoutClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPlayButtonClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        onClickPlay();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fades the seek bar to half alpha over 500 ms, keeps that state through fillAfter, then swaps
     * in the normal drawables; it runs 1 s after a drag ends.
     */
    private void dimSeekBar() {
        Animation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (seekBar != null) {
                    seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_player_seekbar));
                    seekBar.setThumb(getResources().getDrawable(R.drawable.shape_seekbar_dot));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        seekBar.startAnimation(animation);
    }

    /**
     * Restores full alpha in 50 ms and swaps in the light drawables, marking the seek bar as
     * active while it is dragged.
     */
    private void brightenSeekBar() {
        Animation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(50);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (seekBar != null) {
                    seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_player_seekbar_light));
                    seekBar.setThumb(getResources().getDrawable(R.drawable.shape_seekbar_dot_light));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        seekBar.startAnimation(animation);
    }

    @Override
    public void createIfNotExist() {
        super.createIfNotExist();
        initView();
    }

    @Override
    public boolean createVideoViewIfVisible() {
        // Returns true at once if the video view exists; otherwise it builds the view only when
        // getGlobalVisibleRect reports a non-empty on-screen area, so a hidden or zero-sized
        // player stays unbuilt.
        Rect currentViewGlobalVisibleRect = new Rect(); // 如果可见，则截取可见的区域，宽高有一个为0，则代表不可见
        if(videoView != null){
            return true;
        }
        if (this.getGlobalVisibleRect(currentViewGlobalVisibleRect) && !currentViewGlobalVisibleRect.isEmpty()) {
            initView();
            return true;
        }
        return false;
    }


    @Override
    public long getCurrentDuration() {
        if (vodPlayer != null) {
            // Both values are truncated to int. For example, a duration of 12.8 and a position of
            // 5.6 become 12 and 5. It returns 0 until the duration is known, and the full duration
            // after a non-looping end.
            int duration = (int) vodPlayer.getDuration();
            int currrentProgress = (int) vodPlayer.getCurrentPlaybackTime();
            if (duration == 0) {
                return 0;
            }
            if (finished) {
                return duration;
            } else {
                return currrentProgress;
            }
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        return (int) vodPlayer.getDuration();
    }

    @Override
    public boolean getPlayStatus() {
        return vodPlayer.isPlaying();
    }

    @Override
    public void hidePauseIcon(boolean hidePauseIcon) {
        this.pauseIconHidden = hidePauseIcon;
        if (playButton != null) {
            if (hidePauseIcon) {
                playButton.setVisibility(GONE);
            } else {
                playButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClickPlay() {
        // Toggles playback. The pause icon is shown on pause unless hidden, and hidden on resume;
        // finished is cleared so position reporting resumes.
        if (vodPlayer != null) {
            if (vodPlayer.isPlaying()) {
                vodPlayer.pause();
                if (!pauseIconHidden) {
                    playButton.setVisibility(VISIBLE);
                }
            } else {
                finished = false;
                vodPlayer.resume();
                playButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e(LOG_TAG, "onDestroy");
        started = false;
        if (vodPlayer != null) {
            // Detaching the listener first keeps later player events from reaching onPlayEvent
            // while the player is torn down.
            vodPlayer.setVodListener(null);
            vodPlayer.stopPlay(true); // true代表清除最后一帧画面
        }
        if (videoView != null) {
            removeView(videoView);
        }
        playState = STATE_COMPLETED;
        // With the player and view nulled, the null-guarded methods do nothing until initView
        // rebuilds both.
        vodPlayer = null;
        videoView = null;
    }

    @Override
    public void onGlobalLayout() {
        if(createVideoViewIfVisible()){
            // The listener is registered in the constructor and removed once a video view exists,
            // so later layouts cost nothing.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // Progress events are left out of the log; every other event is logged with its message.
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            //只打印非进度事件日志
            String msg = "TXVodPlayer onPlayEvent event: " + event + ", " + bundle.getString(TXLiveConstants.EVT_MSG);
            YMTMediaLogger.getInstance().d("onPlayEvent", msg);
        }
        if (seekBar != null && txVodPlayer != null) {
            // Every event resyncs the seek bar to position / duration * max, rounded. For example,
            // position 30 of duration 120 with max 100 gives progress 25.
            float currentPciture = txVodPlayer.getCurrentPlaybackTime();
            int maxSeekBarProgress = seekBar.getMax();
            int progress = Math.round(currentPciture / getDuration() * maxSeekBarProgress);
            seekBar.setProgress(progress);
        }

        switch (event) {
            // The first-frame time is reported only when resume started the timer. It is sent as a
            // first-frame event while firstPlay is true and as a next-frame event afterwards, and
            // zeroing the start limits it to one report per resume.
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                // 首帧打点结束
                if (firstFrameStartTime > 0) {
                    Log.d(LOG_TAG, "上传日志，首帧用时记录：" + (System.currentTimeMillis() - firstFrameStartTime));
                    if (firstPlay) {
                        VideoLogUtil.getInstance().addFirstFrameEvent(System.currentTimeMillis() - firstFrameStartTime, videoUrl);
                    } else {
                        VideoLogUtil.getInstance().addNextFrameEvent(System.currentTimeMillis() - firstFrameStartTime, videoUrl);
                    }
                    firstPlay = false;

                    firstFrameStartTime = 0;

                }

                if (onPlayStateChangedListener != null) {
                    onPlayStateChangedListener.onStart();
                }
                coverImage.setVisibility(GONE);
                if (started && !loadingDismissed) {
                    RxEvents.getInstance().post(ACTION_DISMISS_LOADING, "");//通知界面去掉加载中的logo
                    loadingDismissed = true;
                }
                playButton.setVisibility(GONE);
                break;
            // Playback began, so any stall still open is dropped without a report.
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: //播放成功
                if (onPlayStateChangedListener != null) {
                    onPlayStateChangedListener.onStart();
                }
                stallStartTime = 0L;
                stallTiming = false;
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // Looping resumes the same stream. Resetting stallReportPending makes the first
                // loading event of the replay count as initial buffering, and finished is set only
                // when not looping.
                if (circlePlay) { // 重播
                    vodPlayer.resume();

                } else {//播放完结
                    if (!pauseIconHidden) {
                        playButton.setVisibility(VISIBLE);
                    }


                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(null);
                    }
                }
                playState = STATE_COMPLETED;
                finished = !circlePlay;
                stallReportPending = true;  //重播时重置打点标志
                stallTiming = false;
                stallStartTime = 0L;
                break;
            // Example: PREPARED sets bufferedOnce; the next LOADING, with stallReportPending still
            // true, is skipped and clears the flag; later LOADING events start timing. The
            // earliest start is kept if several arrive before LOADING_END. Before PREPARED, every
            // LOADING is timed.
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING: {
                //开始卡顿计时，准备完成后的第一次加载不计入
                if (bufferedOnce && stallReportPending) {
                    stallReportPending = false;
                } else {
                    stallTiming = true;
                    if (stallStartTime == 0) {
                        stallStartTime = System.currentTimeMillis();
                    }
                }
                break;
            }
            // Picks the render mode in this order: fill for the "supply_theme" source, otherwise
            // the stored scaleMode reapplied, otherwise adjust for landscape video (width >
            // height) and fill for portrait or square video.
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:

                String sourcesource = source;
                if (sourcesource != null && !TextUtils.isEmpty(sourcesource) && source.equals("supply_theme")) {
                    txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                } else if (!TextUtils.isEmpty(scaleMode)) {
                    setScaleMode(scaleMode);
                } else {
                    if (txVodPlayer.getWidth() > txVodPlayer.getHeight()) {
                        txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                    } else {
                        txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                    }
                }


                break;
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                bufferedOnce = true;
                break;
            case TXLiveConstants.PLAY_EVT_VOD_LOADING_END: {
                //卡顿结束，超过50毫秒时上报卡顿时长
                if (stallTiming && stallStartTime > 0 && System.currentTimeMillis() - stallStartTime > 50) {
                    Log.d("onPlayEvent", "上传卡顿时长：" + (System.currentTimeMillis() - stallStartTime));
                    VideoLogUtil.getInstance().addFpsDropEvent(System.currentTimeMillis() - stallStartTime, videoUrl);
                }
                stallStartTime = 0;
                stallTiming = false;

            }
        }

        //失败错误事件，进行打点和提示
        if (event < 0) {
            String msg = bundle.getString(TXLiveConstants.EVT_MSG);
            if (onErrorListener != null) {
                Log.e(LOG_TAG, msg);
                onErrorListener.onError(null, event, 0);
            }

            Log.d("onPlayEvent", "上传日志，错误事件记录：" + bundle.getString(TXLiveConstants.EVT_MSG));
            VideoLogUtil.getInstance().addVideoErrorEvent(TextUtils.isEmpty(msg) ? "播放错误" : msg, videoUrl);
            stop();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar != null && vodPlayer != null) {
            // Brightens only while a player exists; onStopTrackingTouch dims the bar again after
            // the seek.
            brightenSeekBar();
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (vodPlayer != null) {
            // Maps the thumb back to a time and rounds it. For example, progress 50 of max 100
            // with duration 120 seeks to 60; the bar dims 1000 ms later.
            int currentTime = (int) Math.round(seekBar.getProgress() * 1.0 / seekBar.getMax() * getDuration());
            vodPlayer.seek(currentTime);
            if (this.seekBar != null) {
                this.seekBar.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {

                        NBSRunnableInstrumentation.preRunMethod(this);
                        dimSeekBar();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 1000);
            }
        }
    }

    public TxVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public TxVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TxVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The views and player are built at once, and the layout listener rebuilds the video view
        // later if it is removed while off screen.
        initView();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void pause() {
        if (vodPlayer != null) {
            Log.e(LOG_TAG, "pause");
            vodPlayer.pause();
            // Marks the state as paused, notifies the listener, and shows the pause icon unless it
            // is hidden.
            playState = STATE_PAUSED;
            if (onPlayStateChangedListener != null) {
                onPlayStateChangedListener.onPause();
            }
            if (!pauseIconHidden) {
                playButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void prepare() {

        // Loads videoUrl without playing, because autoplay is off; the duration event is logged
        // only if the player already knows a positive duration right after startVodPlay.
        if (vodPlayer != null && !TextUtils.isEmpty(videoUrl)) {

            finished = false;
            vodPlayer.startVodPlay(videoUrl);
            if(vodPlayer.getDuration() > 0){
                //上报视频时长埋点
                VideoLogUtil.getInstance().addVideoPlayInfoEvent((long) vodPlayer.getDuration(),videoUrl);
            }
        }
    }

    @Override
    public void resume() {
        started = true;
        if (vodPlayer != null) {
            Log.e(LOG_TAG, "resume");
            // The view is attached before resuming, so the first frame renders into it; a newly
            // built view after onDestroy is also picked up here.
            vodPlayer.setPlayerView(videoView);
            finished = false;
            vodPlayer.resume();
            // 设置首帧打点计时
            firstFrameStartTime = System.currentTimeMillis();
            stallReportPending = true;
            // Before PREPARED, the coming frame counts as a first frame; after it, as a next
            // frame.
            firstPlay = !bufferedOnce;

            if (playButton.getVisibility() == VISIBLE) {
                playButton.setVisibility(GONE);
            }

            playState = STATE_PLAYING;
        }
    }

    @Override
    public void seek(int progress) {
        if (vodPlayer != null) {
            vodPlayer.seek(progress);
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (vodPlayer != null) {
            vodPlayer.setAutoPlay(autoPlay);
        }
    }

    @Override
    public void setIsCirclePlay(boolean isCirclePlay) {
        if (vodPlayer != null) {
            circlePlay = isCirclePlay;
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (vodPlayer != null) {
            vodPlayer.setMute(mute);
        }
    }

    @Override
    public void setPreSrc(@Nullable String url) {
        // The URL is kept so that initView reloads the cover on rebuild; coverImage must already
        // exist, which the constructor ensures.
        this.coverUrl = url;
        if (!TextUtils.isEmpty(url)) {
            coverImage.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), url, coverImage);
        } else {
            coverImage.setVisibility(GONE);
        }
    }

    @Override
    public void setRenderRotation(String rotation) {
        if (vodPlayer != null) {
            // portrait, landscape
            if ("portrait".equals(rotation)) {
                vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            } else if ("landscape".equals(rotation)) {
                vodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void setScaleMode(String scaleMode) {
        // Stored even without a player so the resolution-change case can reapply it; the cover
        // scale type is kept in step with the render mode.
        this.scaleMode = scaleMode;
        if (vodPlayer != null) {
            // fill, adjust
            if ("fill".equals(scaleMode)) { // 裁剪填充
                if (coverImage != null) {
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            } else if ("adjust".equals(scaleMode)) { // 居中(居中后四周留黑边)
                if (coverImage != null) {
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
        }
    }

    @Override
    public void setShowProgress(boolean showProgress) {
        if (vodPlayer != null && progressLayout != null) {
            if (showProgress) {
                progressLayout.setVisibility(VISIBLE);
            } else {
                progressLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setSilencePattern(boolean silence) {
        if (vodPlayer != null) {
            vodPlayer.setMute(silence);
        }
    }

    @Override
    public void setSource(String source) {
        if (null != vodPlayer) {
            //腾讯云播放器
            this.source = source;
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        Log.e(LOG_TAG, "setVideoURI:" + uri.toString());
        if (vodPlayer != null) {
            finished = false;
            // Loads videoUrl after the superclass call. A result of 0 fires onPrepared at once,
            // not on the prepared event, and an earlier start() is repeated if started is still
            // set.
            int result = vodPlayer.startVodPlay(videoUrl);

            if (!TextUtils.isEmpty(coverUrl)) {
                coverImage.setVisibility(VISIBLE);
            }

            if (started) {
                start();
            }

            if (result == 0 && onPreparedListener != null) {
                onPreparedListener.onPrepared(null);
            }
        }
    }

    @Override
    public void start() {
        // Starting is the same as resuming, since the video was already loaded by setVideoURI or
        // prepare.
        resume();
    }

    @Override
    public void stop() {
        Log.e(LOG_TAG, "stop");
        // Clearing started keeps a later setVideoURI from starting playback on its own.
        started = false;
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true); // true代表清除最后一帧画面
            playState = STATE_PAUSED;
        }
    }
}
