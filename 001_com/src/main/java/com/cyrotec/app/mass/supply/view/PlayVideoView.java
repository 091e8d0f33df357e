/*
 * Shows a video cover as wide as the screen, and any tap on the view or its play icon opens a
 * separate player screen with the stored path and cover URL. setPath chooses between the remote
 * URL and a copy already in the video cache directory, then loads the cover. When the VideoView
 * prepares a source, onPrepared reads the duration and frame size and resizes both the video and
 * the cover to that aspect ratio. downloadVideo fetches a URL into the cache and reports progress
 * and errors on the UI thread. It then sets the cached file as the video source, and starts
 * playback at once when autoPlay is on.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

@NBSInstrumented
public class PlayVideoView extends LinearLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * Set by setPath, and by a finished download, to whether the current path is not an http URL.
     */
    private boolean isLocal = false;
    @Nullable
    private String videoPath = "";
    @Nullable
    private String coverUrl;

    private VideoView videoView;
    private ImageView coverImage;
    private ImageView playIcon;
    private RelativeLayout.LayoutParams coverLayoutParams;
    @Nullable
    private FrameLayout.LayoutParams videoLayoutParams;
    private int videoWidth;
    private int videoHeight;
    private ProgressBar progressBar;
    /**
     * Keeps downloadVideo from starting a second transfer while one is running; cleared on
     * completion or error.
     */
    private boolean downloading;
    private TextView durationText;
    /**
     * Read by the download completion callback to choose between starting playback and only
     * setting the source.
     */
    private boolean autoPlay = false;

    public PlayVideoView(Context context) {
        this(context, null);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.ymt_mass_necessary_video, this);
        videoView = (VideoView) findViewById(R.id.video);
        videoView.setOnPreparedListener(this);//准备播放的监听
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        coverImage = (ImageView) findViewById(R.id.cover);
        // Until a video is prepared, the cover is a square as wide as the screen; onPrepared later
        // changes its height.
        coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.width = DisplayUtil.getScreenWidth();
        coverLayoutParams.height = DisplayUtil.getScreenWidth();
        coverImage.setLayoutParams(coverLayoutParams);

        playIcon = (ImageView) findViewById(R.id.iv_play);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        playIcon.setOnClickListener(this);

        durationText = (TextView) findViewById(R.id.tv_duration);
        // The whole view and the play icon share onClick, so a tap anywhere opens the player.
        setOnClickListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        int duration = mp.getDuration();
        // Duration is in milliseconds and shown with one truncated decimal: 12345 gives 12345 /
        // 1000 = 12 and 345 / 100 = 3, so "12.3".
        durationText.setText("视频时长：" + duration / 1000 + "." + duration % 1000 / 100 + "秒");
        progressBar.setVisibility(View.GONE);

        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        // A missing width falls back to a 320 by 320 square, which also keeps the divisions below
        // from dividing by zero.
        if (videoWidth <= 0) {
            videoWidth = 320;
            videoHeight = 320;
        }

        // Height scales the screen width by the video's ratio: on a 1080-pixel-wide screen, a 1920
        // by 1080 video gets 1080 * 1080 / 1920 = 607 pixels.
        videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth() * videoHeight / videoWidth);
        videoView.setLayoutParams(videoLayoutParams);

        coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.width = DisplayUtil.getScreenWidth();
        coverLayoutParams.height = DisplayUtil.getScreenWidth() * videoHeight / videoWidth;
        coverImage.setLayoutParams(coverLayoutParams);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog and no
        // completion callback follows.
        return true;
    }


    @Override
    public void onClick(View v) {
        // Taps that XClickUtil flags as too fast return before anything is logged or opened.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {//屏蔽快速点击
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v,"com/ymt360/app/mass/supply/view/PlayVideoView");
        // videoPath is still the initial empty string if setPath has not yet stored a URL.
        PluginWorkHelper.goVideoPlayerActivity(BaseYMTApp.getApp().getCurrentActivity(), videoPath, "2", coverUrl, "");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @NonNull
    private File getCacheFile(String url) {
        File videoFileDirectory = new File(ImageConstants.CACHED_VIDEOS_DIRECTORY);
        if (!videoFileDirectory.exists()) {
            videoFileDirectory.mkdirs();
        }

        // The cache name is the last path segment of the URL, so ".../media/clip.mp4" maps to
        // clip.mp4 in the cache directory, and two URLs ending in the same name share one file.
        // Because the directory is created here, setPath's lookup can create it as well.
        return new File(videoFileDirectory, url.substring(url.lastIndexOf(File.separator) + 1));
    }

    private void downloadVideo(String url) {
        if (downloading) {
            return;
        }
        downloading = true;
        File cacheFile = getCacheFile(url);
        YmtDownLoad.getInstance().create(url, 2).setPath(cacheFile.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            public void progress(DownloadTask task, final int done, final int total) {
                // Widening done to long before multiplying keeps done * 100 from overflowing int
                // on large transfers; 30,000,000 of 60,000,000 gives 50.
                final int progress = (int) ((long) done * 100 / total);
                // The callbacks touch views only through post, which runs each update on the
                // view's UI thread.
                playIcon.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        progressBar.setProgress(progress);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                });
            }

            @Override
            public void completed(DownloadTask task, int done, int total) {
                downloading = false;
                // If no file is there after completion, nothing changes and isLocal keeps its
                // earlier value.
                if (!cacheFile.exists() || !cacheFile.isFile()) {
                    return;
                }
                isLocal = true;

                if (autoPlay) {
                    playIcon.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // Setting the URI makes VideoView open and prepare the file, which
                            // leads to onPrepared resizing the video and cover.
                            videoView.setVideoURI(Uri.parse(cacheFile.getAbsolutePath()));
                            progressBar.setVisibility(View.GONE);
                            playIcon.setVisibility(View.GONE);
                            videoView.start();

                            coverImage.setVisibility(View.GONE);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }

                    });
                } else {
                    coverImage.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // Without autoPlay the source is only loaded, and the cover and play
                            // icon stay in place.
                            videoView.setVideoURI(Uri.parse(cacheFile.getAbsolutePath()));
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }

                    });
                }

            }

            @Override
            public void error(DownloadTask task, Throwable e, int errorCode) {
                downloading = false;
                playIcon.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // On failure the user sees a retry message and the play icon returns;
                        // downloading was already cleared, so a new download can start.
                        ToastUtil.showInCenter(getResources().getString(R.string.cache_error_please_retry));
                        progressBar.setVisibility(View.GONE);
                        playIcon.setVisibility(View.VISIBLE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }

                });

            }

            @Override
            public void paused(DownloadTask task, int done, int total) {

            }
        }).startTask();


    }

    public void setPath(String url, String coverUrl) {
        this.coverUrl = coverUrl;
        // An empty URL hides the whole view with GONE, but coverUrl is still stored first.
        if (url == null || TextUtils.isEmpty(url)) {
            this.setVisibility(GONE);
            return;
        }

        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            // A cached copy with the URL's file name takes priority over the remote address.
            url = cacheFile.getAbsolutePath();
        }
        this.setVisibility(VISIBLE);

        // Any path not starting with "http", the cached file path included, counts as local.
        isLocal = !url.startsWith("http");

        this.videoPath = url;
        ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);

    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            // Turning autoPlay on runs onClick at once, which opens the player screen unless the
            // fast-click check drops the call.
            onClick(videoView);
        }

    }

}
