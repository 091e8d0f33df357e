/*
 * Plays one video in a reusable fragment. onViewCreated reads the video and cover URLs from the
 * arguments built by getBundle, then sets up the pause icon, the cover and the player, in that
 * order. Player events return through FragmentPlayerCallback and dispatchPlayEvent, are forwarded
 * to the callback given to setPlayerCallback, and hide the cover once the first frame arrives.
 * Hosts drive playback with onClickPlay, onPlay and seek; onPause pauses the player and onDestroy
 * stops and releases it.
 */
package com.cyrotec.app.plugin.common.media.video.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.VideoPlayerFactory;
import com.cyrotec.app.sdk.media.video.config.VideoPlayerConfig;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;

@NBSInstrumented
public class VideoPlayerFragment extends YmtPluginFragment {
    private static final String LOG_TAG = "video_fragment";
    private static final String KEY_VIDEO_URL = "v_url";
    private static final String KEY_PAGE_URL = "p_url";

    private TXCloudVideoView playerView;
    private IPlayer videoPlayer;
    private ImageView ivCover;
    private ImageView ivPause;

    private IPlayerCallback playerCallback;
    private int iconResId;
    private String coverUrl;
    private String videoUrl;
    private View rootView;
    private boolean firstFrameShown = false;

    /**
     * Empty or null URLs are left out of the bundle, so getString later returns null and the
     * matching setup step is skipped; the cover URL is stored under KEY_PAGE_URL.
     */
    public static Bundle getBundle(String videoUrl, String coverUrl) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(videoUrl)) {
            bundle.putString(KEY_VIDEO_URL, videoUrl);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            bundle.putString(KEY_PAGE_URL, coverUrl);
        }
        return bundle;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses: onResume does not restart playback, so a host must call onPlay or
        // onClickPlay to continue.
        if (null != videoPlayer) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player and drops both references, so after destruction getPlayStatus returns
        // false and the playback methods do nothing.
        if (null != videoPlayer) {
            videoPlayer.stopPlay(true);
        }
        videoPlayer = null;
        playerView = null;
    }

    private void initPlayer(View view) {
        playerView = view.findViewById(R.id.vp_record_video);
        playerView.setKeepScreenOn(true);

        // A player left from an earlier view is stopped before its reference is overwritten, so it
        // does not keep playing unreachable.
        if (null != videoPlayer) {
            videoPlayer.stopPlay(true);
        }
        videoPlayer = VideoPlayerFactory.createVideoPlayer(getAttachActivity());
        VideoPlayerConfig playerConfig = new VideoPlayerConfig();
        playerConfig.setCacheFolderPath(BaseYMTApp.getInstance().getFilesDir().getPath() + "/video_cache");
        playerConfig.setMaxCacheItems(5);
        videoPlayer.setConfig(playerConfig);
        // Autoplay is off; startPlay below is called only when a video URL is present.
        videoPlayer.setAutoPlay(false);
        videoPlayer.setPlayerView(playerView);
        // Events travel through FragmentPlayerCallback and dispatchPlayEvent to notifyPlayEvent,
        // which drops them unless setPlayerCallback was called first.
        videoPlayer.setPlayerCallback(new FragmentPlayerCallback(this));

        if (!TextUtils.isEmpty(videoUrl)) {
            logInfo("prepareAsync url: " + videoUrl);
            videoPlayer.startPlay(videoUrl);
        }
    }

    private void initPauseIcon(View view) {
        ivPause = view.findViewById(R.id.iv_pause);
        // A resource id of 0 or less keeps the layout's own pause image; setIcon must be called
        // before onViewCreated to take effect.
        if (iconResId > 0) {
            ivPause.setImageResource(iconResId);
        }
    }

    private void initCoverImage(View view) {
        ivCover = view.findViewById(R.id.iv_cover);
        if (!TextUtils.isEmpty(coverUrl)) {
            ivCover.setVisibility(View.VISIBLE);
            // The cover view is shown at once while its bitmap loads asynchronously;
            // adjustCoverLayout sizes the view when the bitmap arrives.
            ImageLoadManager.loadBitmap(getAttachActivity(), coverUrl).subscribe(this::adjustCoverLayout);
        } else {
            ivCover.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the cover layout from the bitmap's shape. Landscape, e.g. 1280x720, keeps wrap-content
     * height with FIT_XY and adjusted bounds so the view follows the image's aspect. Portrait or
     * square, e.g. 720x1280 or 500x500, fills the parent with CENTER_CROP. The cast needs the
     * cover's parent to be a RelativeLayout.
     */
    private void adjustCoverLayout(Bitmap bitmap) {
        int bitHeight = bitmap.getHeight();
        int bitWidth = bitmap.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        if (bitWidth > bitHeight) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
            ivCover.setAdjustViewBounds(true);
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivCover.setAdjustViewBounds(false);
        }
        ivCover.setLayoutParams(layoutParams);
        ivCover.setImageBitmap(bitmap);
    }

    public ImageView getIvCover() {
        return ivCover;
    }

    public ImageView getIvPause() {
        return ivPause;
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean getPlayStatus() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    /**
     * Toggles playback and keeps the pause icon in step, visible while paused and gone while
     * playing; does nothing before the player exists.
     */
    public void onClickPlay() {
        if (null != videoPlayer) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                ivPause.setVisibility(View.VISIBLE);
            } else {
                videoPlayer.resume();
                ivPause.setVisibility(View.GONE);
            }
        }
    }

    public void onPlay() {
        if (null != videoPlayer) {
            videoPlayer.resume();
            ivPause.setVisibility(View.GONE);
        }
    }

    public static void dispatchPlayEvent(VideoPlayerFragment fragment, IPlayer player, int event, Bundle bundle) {
        fragment.notifyPlayEvent(player, event, bundle);
    }

    /**
     * Cover updates run only when an outside callback is set, because updateCoverVisibility is
     * called inside this check.
     */
    private void notifyPlayEvent(IPlayer player, int event, Bundle bundle) {
        if (playerCallback != null) {
            playerCallback.onPlayEvent(player, event, bundle);
            updateCoverVisibility(player, event);
        }
    }

    /**
     * Once the first frame has been seen, every later event hides the cover again, undoing any
     * visibility set through getIvCover.
     */
    private void updateCoverVisibility(IPlayer player, int event) {
        if (firstFrameShown) {
            ivCover.setVisibility(View.GONE);
        }
        // 2003: first video frame received
        if (event == 2003) {
            firstFrameShown = true;
            ivCover.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the player's getTotalPlayDuration narrowed to int, or 0 when there is no player.
     */
    public int getCurrentPosition() {
        if (null != videoPlayer) {
            return (int) videoPlayer.getTotalPlayDuration();
        }
        return 0;
    }

    public int getDuration() {
        if (null != videoPlayer) {
            return (int) videoPlayer.getDuration();
        }
        return 0;
    }

    public void seek(int position) {
        if (null != videoPlayer) {
            videoPlayer.seek(position);
        }
    }

    public IPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is kept and reused when the view is recreated. It must first be
        // detached from its old parent, because a view that has a parent cannot be added to
        // another.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is initialised: the views stay null and no player is created,
        // so the playback methods do nothing.
        Bundle bundle = getArguments();
        if (null != bundle) {
            videoUrl = bundle.getString(KEY_VIDEO_URL);
            coverUrl = bundle.getString(KEY_PAGE_URL);
            // Icon and cover are set up before initPlayer starts playback, so the cover view is
            // visible before any frame can arrive.
            initPauseIcon(view);
            initCoverImage(view);
            initPlayer(view);
        }
    }

    private static void logInfo(String message) {
        Log.i(LOG_TAG, message);
    }

    public void setPlayerCallback(IPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }
}
