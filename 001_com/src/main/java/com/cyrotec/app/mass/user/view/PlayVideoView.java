/*
 * Shows a video with a cover image, a play button, a progress bar and a duration label, and
 * downloads remote videos into a local cache before they play. setPath stores the path. If a
 * cached copy already exists, that local file is used instead, and the video counts as downloaded
 * unless the path still starts with "http". A tap, onStart or setAutoPlay(true) then either starts
 * the VideoView on the local file or calls startDownload. The download listener updates the
 * progress bar and, once the file exists, points the VideoView at it, playing at once when
 * autoPlay is set. onPrepared sizes video and cover to the screen width at the video's aspect
 * ratio, and onDetachedFromWindow cancels a pending download.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

/**
 * The view is its own listener for VideoView prepare, completion and error events and for clicks
 * on both itself and the play button, so a tap anywhere on it runs the same play/pause logic.
 */
@NBSInstrumented
public class PlayVideoView extends LinearLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
    private VideoView videoView;
    private ImageView coverImage;
    private ImageView playButton;
    private ProgressBar progressBar;
    private TextView durationText;
    /**
     * True once videoPath names a local file; it decides whether a tap plays directly or downloads
     * first.
     */
    private boolean downloaded = false;

    /**
     * Relative directory made from the app key plus a separator, used by getCacheFile for every
     * download. It is evaluated once when the class loads, so BaseYMTApp.getInstance() must
     * already return an instance by then.
     */
    private static final String cachePath = BaseYMTApp.getInstance().getAppKey() + File.separator;

    /**
     * Filled in onPrepared from the media player; a reported width of zero or less is replaced by
     * 320 by 320.
     */
    private int videoWidth;
    private int videoHeight;
    @Nullable
    private FrameLayout.LayoutParams videoLayoutParams;
    private RelativeLayout.LayoutParams coverLayoutParams;
    /**
     * Set while a download runs so startDownload ignores repeat calls; cleared on completion, on
     * error and on detach.
     */
    private boolean downloading;
    @Nullable
    private String coverUrl;
    /**
     * Starts empty; setPath stores a remote URL or a local file path here, and a finished download
     * replaces it with the cached file's absolute path.
     */
    @Nullable
    private String videoPath = "";
    /**
     * When true, a finished download starts playback at once; when false it only loads the file
     * into the VideoView.
     */
    private boolean autoPlay = false;
    /**
     * Kept so onDetachedFromWindow can remove its listener and cancel it.
     */
    private DownloadTask downloadTask;

    public PlayVideoView(Context context) {
        this(context, null);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set before inflating so the inflated children stack vertically.
        this.setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * 下载文件
     */
    private void startDownload(String fileUrl) {
        // A second call while a download is running returns here, so repeated taps never start
        // parallel downloads of the same file.
        if (downloading) {
            return;
        }
        downloading = true;
        // The target file comes from the URL's last path segment, so the same URL always lands in
        // the same cache file and setPath can find it next time.
        final File cacheFile = getCacheFile(fileUrl);
        downloadTask = YmtDownLoad.getInstance().create(fileUrl, 2).setPath(cacheFile.getAbsolutePath())
                .setListener(new FileDownloadListener() {

                    @Override
                    public void progress(DownloadTask task, int progress, int total) {
                        // The product is taken in long because progress * 100 can exceed the int
                        // range for large files; for example 30,000,000 of 60,000,000 gives 50. A
                        // total of zero or less reports 0.
                        final int progress1 = total > 0 ? (int) ((long) progress * 100 / total) : 0;
                        // Widget updates are posted through the view's handler so they run on the
                        // UI thread whatever thread the callback comes from.
                        playButton.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                progressBar.setProgress(progress1);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    @Override
                    public void paused(DownloadTask task, int progress, int total) {

                    }

                    @Override
                    public void completed(DownloadTask task, int progress, int total) {
                        // Reset first, so a later tap can start a new download even when the file
                        // check below fails.
                        downloading = false;
                        if (cacheFile.exists() && cacheFile.isFile()) {
                            // Switching videoPath and downloaded here makes later taps and onStart
                            // play the local file without downloading again.
                            videoPath = cacheFile.getAbsolutePath();
                            downloaded = true;
                            if (autoPlay) {
                                playButton.post(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        // The URI is set before start, and the cover is hidden
                                        // only after start, so the cover stays up until playback
                                        // has begun.
                                        videoView.setVideoURI(Uri.parse(cacheFile.getAbsolutePath()));
                                        progressBar.setVisibility(GONE);
                                        playButton.setVisibility(GONE);
                                        videoView.start();
                                        coverImage.setVisibility(GONE);
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                            } else {
                                // Without autoPlay the file is only opened, which lets onPrepared
                                // size the view and show the duration while the cover and play
                                // button stay visible.
                                coverImage.post(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        videoView.setVideoURI(Uri.parse(cacheFile.getAbsolutePath()));
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int errorCode) {
                        // The play button comes back and the spinner goes away, so the user can
                        // tap to retry; downloading was reset above so that retry is not ignored.
                        downloading = false;
                        playButton.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                ToastUtil.showInCenter(getResources().getString(R.string.download_video_failed));
                                progressBar.setVisibility(GONE);
                                playButton.setVisibility(VISIBLE);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                });
        // Starts the transfer only after the path and listener are set on the task.
        downloadTask.startTask();
    }

    @NonNull
    private File getCacheFile(String fileUrl) {
        // The cache directory is created on demand. The file name is everything after the last
        // separator, so "a/b/clip.mp4" becomes "clip.mp4" in cachePath, and a string with no
        // separator is used whole because lastIndexOf returns -1. Two URLs ending in the same name
        // share one file.
        File fileCacheDir = new File(cachePath);
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }

        int y = fileUrl.lastIndexOf(File.separator);
        return new File(fileCacheDir, fileUrl.substring(y + 1));
    }

    private void initView(Context context) {
        // Inflates into this view; the layout must supply every id looked up below, and the
        // cover's parent must be a RelativeLayout for the cast to hold.
        View.inflate(context, R.layout.ymt_view_play_video, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        coverImage = (ImageView) findViewById(R.id.iv_cover);

        // The cover starts as a screen-width square until onPrepared knows the real aspect ratio.
        coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.width = DisplayUtil.getScreenWidth();
        coverLayoutParams.height = DisplayUtil.getScreenWidth();
        coverImage.setLayoutParams(coverLayoutParams);

        playButton = (ImageView) findViewById(R.id.start_button);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden until a download starts.
        progressBar.setVisibility(GONE);
        playButton.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.tv_duration);
        // Clicks on the whole view go to the same handler as the play button.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a repeat tap that comes too soon after the last one, keyed on this view's hash
        // code.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/view/PlayVideoView");
        // Playing: pause and show the play button; the position is kept, so the next tap resumes.
        if (videoView.isPlaying()) {
            videoView.pause();
            progressBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(GONE);
            // A new URI is set only while the cover still shows, meaning first play or after an
            // error. A paused or finished video has the cover hidden, so start continues with the
            // player it already has.
            if (downloaded) {
                if (coverImage.getVisibility() != GONE) {
                    videoView.setVideoURI(Uri.parse(videoPath));
                }
                videoView.start();
                coverImage.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
                autoPlay = true;
                startDownload(videoPath);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The cover stays hidden, so the next tap takes the start branch without setting the URI
     * again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed first so no callback touches a detached view. The task is
        // cancelled only when its id is positive, and downloading is reset so the view can
        // download again if it is attached again.
        if (downloadTask != null) {
            downloadTask.setListener(null);
            if (downloadTask.getId() > 0) {
                YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
            }
            downloading = false;

        }
        super.onDetachedFromWindow();


    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog and
        // onCompletion is not called. The cover and the play button come back, so a tap opens the
        // file again.
        progressBar.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        return true;
    }

    /**
     * Host hook: pauses only a playing video and shows the play button; a stopped video is left
     * untouched.
     */
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            playButton.setVisibility(VISIBLE);
            videoView.pause();
            progressBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is in milliseconds and is shown to one decimal by truncation; for 12345 ms,
        // 12345 / 1000 = 12 and 12345 % 1000 / 100 = 3, giving 12.3 seconds.
        int duration = mp.getDuration();
        durationText.setText("视频时长：" + (duration / 1000 + "." + duration % 1000 / 100 + "秒"));
        progressBar.setVisibility(GONE);
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // The fallback keeps the divisions below from dividing by zero and gives a square view
        // when the width is unknown.
        if (videoWidth <= 0) {
            videoWidth = 320;
            videoHeight = 320;
        }
        // Height is scaled to the screen width with integer division; a 1920 by 1080 video on a
        // 1080-pixel-wide screen gets 1080 * 1080 / 1920 = 607.
        videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight * DisplayUtil.getScreenWidth() / videoWidth); //按照视频比例显示
        videoView.setLayoutParams(videoLayoutParams);
        // The cover gets the same size, so switching between cover and video does not change the
        // layout.
        coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.width = DisplayUtil.getScreenWidth();
        coverLayoutParams.height = (videoHeight * DisplayUtil.getScreenWidth() / videoWidth);
        coverImage.setLayoutParams(coverLayoutParams);
    }

    /**
     * Host hook with the same play-or-download logic as the not-playing branch of onClick, but it
     * skips the double-tap guard and does not check whether playback is already running.
     */
    public void onStart() {
        if (videoView == null) {
            return;
        }
        playButton.setVisibility(GONE);

        if (downloaded) {
            if (coverImage.getVisibility() != GONE) {
                videoView.setVideoURI(Uri.parse(videoPath));
            }
            videoView.start();
            coverImage.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            autoPlay = true;
            startDownload(videoPath);
        }
    }

    /**
     * Passing true runs onClick with videoView as the source, so it plays or downloads, but it
     * pauses a video that is already playing and can be swallowed by the double-tap guard.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            this.onClick(videoView);
        }
    }

    /**
     * A null or empty path hides the whole view, after coverUrl has already been stored. Otherwise
     * a cached copy replaces the path, and only a path that still starts with "http" needs a
     * download, so a cache hit counts as downloaded. Neither the cover visibility nor the
     * VideoView is reset here.
     */
    public void setPath(String path, @Nullable String coverUrl) {
        this.coverUrl = coverUrl;
        if (path == null || TextUtils.isEmpty(path)) {
            this.setVisibility(GONE);
            return;
        }
        File cacheFile = getCacheFile(path);
        if (cacheFile.exists()) {
            path = cacheFile.getAbsolutePath();
        }

         this.setVisibility(VISIBLE);

        if (path.startsWith("http")){
            downloaded = false;
        }else {
            downloaded = true;
        }
        this.videoPath = path;

        ImageLoadManager.loadImage(getContext(),coverUrl,coverImage);
    }
}
