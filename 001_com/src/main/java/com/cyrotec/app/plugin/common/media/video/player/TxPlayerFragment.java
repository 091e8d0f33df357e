/*
 * Plays one on-demand video through a TXVodPlayer inside the base player fragment. onViewCreated
 * reads the video and cover URLs from the arguments, binds the views, builds the player with a
 * disk cache and autoplay, shows the cover and starts playback. onPlayEvent is the central
 * handler: it forwards the playback time to the listener, hides the cover on the first frame,
 * picks a render mode, handles completion and looping, times first frames and stalls for
 * VideoLogUtil, and shuts the player down on errors. setUserVisibleHint works together with it
 * through shared fields: becoming visible resumes playback and restarts first-frame timing, while
 * becoming hidden seeks to the start and pauses, and events that arrive while hidden pause again.
 */
package com.cyrotec.app.plugin.common.media.video.player;

import com.cyrotec.app.plugin.common.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.VideoLogUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 腾讯视频云播放器
 * 1、整个模块的数据初始化，都用Arguments传递
 */
@PageInfo(business = "jishi", owner = "王小明", pageName = "腾讯-视频播放", pageSubtitle = "")
public class TxPlayerFragment extends AbsPlayerFragment implements ITXVodPlayListener {

    private static final String TAG = "TxPlayerFragment";

    /**
     * These must equal the base class keys used by getBundle, or the arguments are not found.
     */
    private static final String VIDEO_URL_KEY2 = "v_url";
    private static final String PLAY_URL_KEY2 = "p_url";

    /**
     * Posted through RxEvents when the cover is first hidden after each visibility change.
     */
    private static final String ACTION_DISMISS_LOADING = "action_dismiss_loading";

    private String videoUrl;
    private String coverUrl;

    // 播放组件
    private TXVodPlayer player;
    private TXCloudVideoView videoView;
    private ImageView playIcon;
    private ImageView coverView;

    private int iconResId;

    /**
     * Guards cover hiding and the dismiss post so they happen once; setUserVisibleHint(true) sets
     * it back to false.
     */
    private boolean firstFrameShown;

    /**
     * Written only in the 2006 branch, where it becomes true only if looping is off; once true,
     * getCurrentPosition returns the duration and getPlayProgress returns 100.
     */
    private boolean playCompleted = false;
    private boolean loop = true;

    /**
     * 0 means no first-frame timing is pending; setUserVisibleHint(true) sets it to the current
     * time, and the 2003 branch reports and clears it.
     */
    private long firstFrameStartTime = 0;
    private boolean stalling = false;
    /**
     * The time of the first 2007 in the current stall; 0 while no stall is being timed.
     */
    private long stallStartTime = 0;
    private boolean bufferingSeen = false; // 是否收到过 2013 事件
    private boolean stallReported = true;  // 为 true 时，收到 2013 后忽略下一次 2007 事件
    private boolean firstFrameReport = true; // 第一次出首帧，否则为下一帧

    /**
     * Called at the end of onViewCreated; it leaves firstFrameShown and playCompleted as they are.
     */
    private void resetPlaybackState() {
        firstFrameStartTime = 0;
        stalling = false;
        stallStartTime = 0;
        bufferingSeen = false;
        stallReported = true;
        firstFrameReport = true;
    }

    /**
     * 初始化 VideoView
     *
     * @param rootView rootView
     */
    private void initVideoView(View rootView) {
        videoView = rootView.findViewById(R.id.videoView);
        // Keeps the screen awake while this view is showing.
        videoView.setKeepScreenOn(true);

        // 创建player对象
        player = new TXVodPlayer(getAttachActivity());
        TXVodPlayConfig playConfig = new TXVodPlayConfig();
        //点播视频缓存配置，设置视频缓存目录
        playConfig.setCacheFolderPath(BaseYMTApp.getInstance().getFilesDir().getPath() + "/video_cache");
        //最多缓存5个视频文件
        playConfig.setMaxCacheItems(5);
        player.setConfig(playConfig);

        // 关联player对象与界面view
        player.setPlayerView(videoView);

        // With autoplay on, startVodPlay in init begins playback without a separate resume call.
        player.setAutoPlay(true);
        // Sends every player event to onPlayEvent; onDestroy and the error branch remove it again.
        player.setVodListener(this);

    }

    private void showCoverBitmap(Bitmap bitmap) {
        int picHeight = bitmap.getHeight();
        int picWidth = bitmap.getWidth();
        // The cast assumes the cover view sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // A wider-than-tall bitmap (for example 1280x720) is shown whole at its natural height; a
        // tall or square one (for example 720x1280) fills the parent and is center-cropped.
        if (picWidth > picHeight) { // 横图，不裁剪
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverView.setAdjustViewBounds(true);
        } else { // 竖图 裁剪
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverView.setAdjustViewBounds(false);
        }
        coverView.setLayoutParams(layoutParams);
        coverView.setImageBitmap(bitmap);
    }

    private void logMessage(String method, String msg) {
        // The method argument is used as the log tag.
        Log.i(method, msg);
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            int duration = (int) player.getDuration();// 获取视频总时长
            int position = (int) player.getCurrentPlaybackTime(); // 获取视频当前播放时间
            // A duration of 0 means nothing is loaded yet, so 0 is returned even if the position
            // reads otherwise; both values are truncated to int.
            if (duration == 0) {
                return 0;
            } else if (playCompleted) {
                return duration;
            } else {
                return position;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return (int) player.getDuration();// 获取视频总时长
        } else {
            return 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tx_video_player;
    }

    @Override
    public int getPlayProgress() {
        if (player != null) {
            if (playCompleted) {
                return 100;
            } else {
                int duration = (int) (player.getDuration() * 1000);// 获取视频总时长
                int position = (int) (player.getCurrentPlaybackTime() * 1000); // 获取视频当前播放时间
                if (duration == 0) {
                    return 0;
                } else {
                    // Both values are scaled by 1000 before the division so fractional values
                    // still count. For example, a duration of 20.0 and a position of 5.0 give 5000
                    // * 100 / 20000 = 25.
                    return (position * 100) / duration;
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean getPlayStatus() {
        if (player != null && player.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化其他控件
     */
    public void init() {
        // Needs initPlay to have run first, since this uses coverView and player.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.VISIBLE);
            //封面大小展示不一致，拉取图片获取高度，做图片自适应
            ImageLoadManager.loadBitmap(getAttachActivity(), coverUrl).subscribe(bitmap -> {
                showCoverBitmap(bitmap);
            });
            ImageLoadManager.loadImage(getAttachActivity(), coverUrl, coverView);
        } else {
            coverView.setVisibility(View.GONE);
        }

        // 开始播放视频
        if (!TextUtils.isEmpty(videoUrl) && player != null) {
            logMessage("onFirstFrameStart", "prepareAsync url: " + videoUrl);
            player.startVodPlay(videoUrl);
        }
    }

    /**
     * 初始化播放器
     *
     * @param rootView rootView
     */
    public void initPlay(View rootView) {
        playIcon = rootView.findViewById(R.id.play_icon);
        coverView = rootView.findViewById(R.id.cover_img);
        // Only an icon set through setIcon before the view was created is applied; later setIcon
        // calls only store the id.
        if (iconResId > 0) {
            playIcon.setImageResource(iconResId);
        }
        initVideoView(rootView);
    }

    @Override
    public void onClickPlay() {
        if (player != null) {
            // playIcon is shown while paused and hidden while playing.
            if (player.isPlaying()) {// 如果播放器正在播放
                player.pause();// 暂停播放器
                playIcon.setVisibility(View.VISIBLE);
            } else {
                player.resume();// 继续播放
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Removing the listener stops further events for a fragment being destroyed; nulling
            // the fields makes every null-guarded method do nothing afterwards.
            player.stopPlay(true); // true代表清除最后一帧画面
            player.setVodListener(null);
        }

        player = null;
        videoView = null;
    }


    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Playback is not restarted in onResume; it resumes only through onPlay, onClickPlay
            // or setUserVisibleHint(true).
            player.pause();
        }
    }

    @Override
    public void onPlay() {
        if (player != null) {
            player.resume();
            playIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPlayEvent(final TXVodPlayer txVodPlayer, int event, final Bundle bundle) {
        // Progress events (2005) are left out of this debug log.
        if (event != 2005) {
            android.util.Log.d("onPlayEvent", "TXVodPlayer onPlayEvent event: " + event + ", " + bundle.getString("EVT_MSG"));
        }
        android.util.Log.d("TXVodPlayer listener", listener + "" + txVodPlayer.getCurrentPlaybackTime());
        // The listener gets the current playback time on every event, not only on progress events.
        if (listener != null) {
            listener.onPlayTimeBack(txVodPlayer.getCurrentPlaybackTime());
        }
        if (event == 2003) {// 首帧
            // Timing is reported only if setUserVisibleHint(true) started it. For example,
            // becoming visible at t=1000 and a 2003 at t=1450 reports 450: as a first-frame event
            // the first time, and as a next-frame event after that.
            if (firstFrameStartTime > 0L) {
                Log.d(TAG, "上传日志，首帧用时记录：" + (System.currentTimeMillis() - firstFrameStartTime));

                if (firstFrameReport) {
                    VideoLogUtil.getInstance().addFirstFrameEvent(System.currentTimeMillis() - firstFrameStartTime, videoUrl);
                } else {
                    VideoLogUtil.getInstance().addNextFrameEvent(System.currentTimeMillis() - firstFrameStartTime, videoUrl);
                }
                firstFrameReport = false;
                firstFrameStartTime = 0L;
            }

            // A frame that arrives while the fragment is hidden must not keep playing, so the
            // player is paused.
            if (!getUserVisibleHint()) {
                txVodPlayer.pause();
            }

            if (!firstFrameShown) {
                coverView.setVisibility(View.GONE);
                RxEvents.getInstance().post(ACTION_DISMISS_LOADING, "");
                firstFrameShown = true;
            }

        } else if (event == 2004) {// 清除卡顿计时
            stallStartTime = 0L;
            stalling = false;
        } else if (event == 2009) {// 按视频宽高设置渲染模式
            if (txVodPlayer.getWidth() > txVodPlayer.getHeight()) {// 横屏视频
                txVodPlayer.setRenderMode(1);
            } else {// 竖屏视频
                txVodPlayer.setRenderMode(0);
            }
        } else if (event == 2005) {// 播放进度变化
            int currentTime = bundle.getInt("EVT_PLAY_PROGRESS");
            if (!getUserVisibleHint()) {
                txVodPlayer.pause();
                return;
            }

            if (currentTime > 0 && !firstFrameShown) {
                coverView.setAlpha(0);
                RxEvents.getInstance().post(ACTION_DISMISS_LOADING, "");
                firstFrameShown = true;
            }
        } else if (event == 2006) {// 视频播放结束
            // With looping on, playback restarts, but the completion callback still fires;
            // playCompleted is set only when not looping.
            if (loop) {
                // Stall state is reset below as well, so a stall cannot carry across a loop or the
                // end of playback.
                txVodPlayer.resume();
            }
            if (playCallBack != null) {
                playCallBack.playCompleted((int) txVodPlayer.getDuration());
            }
            playCompleted = !loop;
            stallReported = true;
            stalling = false;
            stallStartTime = 0;
        } else if (event == 2013) {
            // Lets the next 2007 count as ordinary buffering instead of a stall, as long as
            // stallReported is still true.
            bufferingSeen = true;
        } else if (event == 2007) {// 卡顿开始
            // For example, after a 2013 the first 2007 only clears stallReported; a later 2007
            // starts timing, and repeated 2007s keep the earliest start time.
            if (bufferingSeen && stallReported) {
                // 收到 2013 后的第一次 2007 不计入卡顿
                stallReported = false;
            } else {
                stalling = true;
                if (stallStartTime == 0L) {
                    stallStartTime = System.currentTimeMillis();
                }
            }
        } else if (event == 2014) {// 卡顿结束
            // Stalls of 50 ms or less are not reported.
            if (stalling && stallStartTime > 0) {
                // For example, a 2007 at t=0 followed by a 2014 at t=120 reports about 120.
                long cost = System.currentTimeMillis() - stallStartTime;
                if (cost > 50) {
                    Log.d("onPlayEvent", "上传卡顿时长：" + (System.currentTimeMillis() - stallStartTime));
                    VideoLogUtil.getInstance().addFpsDropEvent(System.currentTimeMillis() - stallStartTime, videoUrl);
                }
            }
            stallStartTime = 0L;
            stalling = false;
        } else if (event < 0) {// 失败
            String msg = bundle.getString("EVT_MSG");
            Log.e("onPlayEvent", "上传日志，错误事件记录：" + msg);
            // An empty error message is replaced with a generic text before it is reported.
            if (TextUtils.isEmpty(msg)) {
                msg = "播放错误";
            }
            VideoLogUtil.getInstance().addVideoErrorEvent(msg, videoUrl);

            txVodPlayer.stopPlay(false);// 释放内部播放器资源，但View不清空
            // Once the listener is removed, this player sends no more events, but the player field
            // stays set, so seek, pause and resume still reach the stopped player.
            txVodPlayer.setVodListener(null);
        }
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle b = getArguments();
        // Without arguments nothing is initialised and player stays null, so every guarded method
        // does nothing.
        if (b != null) {
            videoUrl = b.getString(VIDEO_URL_KEY2);
            coverUrl = b.getString(PLAY_URL_KEY2);
            // The order matters: initPlay creates the views and the player that init uses, and
            // resetPlaybackState runs last.
            initPlay(rootView);
            init();
            resetPlaybackState();
        }
    }

    @Override
    public void seek(int pos) {
        if (player != null) {
            // The position is handed to the player unchanged.
            player.seek(pos);
        }
    }

    @Override
    public void setIcon(int iconRes) {
        super.setIcon(iconRes);
        iconResId = iconRes;
    }

    @Override
    public void setLoop(boolean loop) {
        super.setLoop(loop);
        // Read at the next 2006 event to decide whether to resume and whether to mark playback
        // complete.
        this.loop = loop;
    }

    @Override
    public void setOnPlayTimeBackListener(OnPlayTimeBackListener listener) {
        super.setOnPlayTimeBackListener(listener);
        this.listener = listener;
    }

    @Override
    public void setPlayCallBack(PlayCallBack playCallBack) {
        super.setPlayCallBack(playCallBack);
        this.playCallBack = playCallBack;
    }

    /**
     * 可见时继续播放，不可见时回到开头并暂停
     *
     * @param isVisibleToUser 当前是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {// 播放器尚未创建时 player 为 null
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (player != null) {
                playIcon.setVisibility(View.GONE);
                logMessage("setUserVisibleHint", "rePlay url: " + videoUrl);
                player.resume();
                firstFrameShown = false;
                firstFrameStartTime = System.currentTimeMillis();
                stallReported = true;
                // If buffering was already seen, the next 2003 is reported as a next-frame event
                // rather than a first-frame event.
                firstFrameReport = !bufferingSeen;
                float duration = player.getDuration();
                // Play info is reported only once a duration is known.
                if (duration > 0) {
                    VideoLogUtil.getInstance().addVideoPlayInfoEvent((long) duration, videoUrl);
                }
            }
        } else {
            if (player != null) {
                logMessage("setUserVisibleHint", "pause url: " + videoUrl);
                // Seeking to 0 before pausing makes the next visible call resume from the start.
                player.seek(0);
                player.pause();
            }
        }
    }
}
