/*
 * Plays one video in place, with a cover image, play button, progress bar and duration label.
 * setPath marks the source as local or remote and prefers an already cached copy. A tap, onStart
 * or setAutoPlay(true) then plays a local file, or downloads a remote one into the cache first.
 * Download and MediaPlayer callbacks switch the cover, button and progress bar, and resize the
 * video and cover to the video's ratio. isLocalFile, videoPath, autoPlay and downloading are
 * shared by these paths, and onDetachedFromWindow detaches and cancels a running download.
 */
package com.cyrotec.app.mass.user_auth.view;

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
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

@NBSInstrumented
public class PlayVideoView extends LinearLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Cache directory for downloaded videos, read from the app key when the class is first loaded;
     * getCacheFile creates it on demand.
     */
    private static final String cacheDir = BaseYMTApp.getInstance().getAppKey();
    private VideoView videoView;
    private ImageView playButton;
    private TextView durationView;

    private FrameLayout.LayoutParams videoLayoutParams;
    private int videoWidth, videoHeight;

    private ImageView coverImage;//封面
    private RelativeLayout.LayoutParams coverLayoutParams;
    private ProgressBar progressBar;

    /**
     * True when videoPath names a file on the device. It decides whether a play request starts the
     * VideoView or starts a download.
     */
    private boolean isLocalFile = false;

    /**
     * videoPath starts empty, is set by setPath, and is replaced by the cached file's path when a
     * download completes.
     */
    @Nullable
    private String videoPath = "", coverUrl;
    /**
     * When true, a finished download starts playback at once instead of only loading the file.
     */
    private boolean autoPlay = false;

    private DownloadTask downloadTask;
    /**
     * Guards startDownload so that only one download runs at a time. It is cleared on completion,
     * on error and on detach.
     */
    private boolean downloading;

    public PlayVideoView(Context context) {
        // Delegates to the two-argument constructor, which sets vertical orientation and inflates
        // the layout.
        this(context, null);
    }

    private void startDownload(String url) {
        // A second request while a download runs is ignored. The first download's completion still
        // reads autoPlay as it stands at that moment.
        if (downloading) return;
        downloading = true;
        final File file = getCacheFile(url);
        // The download is written straight to the cache path that setPath checks, so a later
        // setPath call for the same URL finds that file.
        downloadTask = YmtDownLoad.getInstance().create(url, 2)
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    public void paused(DownloadTask task, int finishedbytes, int totalbytes) {

                    }

                    @Override
                    public void completed(DownloadTask task, int finishedbytes, int totalbytes) {
                        // Clearing the flag lets a later request start again. If the file is then
                        // missing, nothing else changes and the progress bar stays as it was.
                        downloading = false;
                        if (file.exists() && file.isFile()) {
                            videoPath = file.getAbsolutePath();
                            isLocalFile = true;
                            if (autoPlay) {
                                // UI work is posted through a view so it runs on the UI thread.
                                // With autoPlay, the file is loaded and started, and the cover,
                                // button and progress bar are hidden. Without it, the file is only
                                // loaded, the cover stays, and a later tap sets the URI again and
                                // starts it.
                                playButton.post(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler =
                                            new NBSRunnableInspect();
                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
                                        progressBar.setVisibility(GONE);
                                        playButton.setVisibility(GONE);
                                        videoView.start();
                                        coverImage.setVisibility(GONE);
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                            } else {
                                coverImage.post(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler =
                                            new NBSRunnableInspect();
                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void progress(DownloadTask task, final int finishedbytes, int totalbytes) {
                        // The product is widened to long so finishedbytes * 100 cannot overflow
                        // int on large files. For example, 512 of 2048 bytes gives 51200 / 2048 =
                        // 25, and a total of 0 gives 0.
                        final int percent = totalbytes > 0 ? (int) ((long) finishedbytes * 100 / totalbytes) : 0;
                        playButton.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler =
                                    new NBSRunnableInspect();
                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                progressBar.setProgress(percent);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e, int errorgCode) {
                        // Clearing the flag lets the next tap retry; on the UI thread the button
                        // is shown again and the progress bar hidden.
                        downloading = false;
                        playButton.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler =
                                    new NBSRunnableInspect();
                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                ToastUtil.showInCenter(getResources().getString(R.string.network_error_to_tip));
                                progressBar.setVisibility(GONE);
                                playButton.setVisibility(VISIBLE);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                });
        downloadTask.startTask();
    }

    //获取缓存文件
    @NonNull
    private File getCacheFile(String url) {
        File parentFile = new File(cacheDir);
        if (!parentFile.exists()) parentFile.mkdirs();
        return new File(parentFile, url.substring(url.lastIndexOf(File.separator) + 1));
    }


    private void initView(Context context) {
        View.inflate(context, R.layout.view_play_video_layout, this);
        videoView = (VideoView) findViewById(R.id.video_play_video);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        coverImage = (ImageView) findViewById(R.id.video_cover_image);
        // The cover starts as a square of screen width; onPrepared later gives it the video's
        // aspect ratio.
        coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.width = DisplayUtil.getScreenWidth();
        coverLayoutParams.height = DisplayUtil.getScreenWidth();
        coverImage.setLayoutParams(coverLayoutParams);
        playButton = (ImageView) findViewById(R.id.video_play_button);
        progressBar = (ProgressBar) findViewById(R.id.video_play_progressbar);
        progressBar.setVisibility(GONE);
        playButton.setOnClickListener(this);
        //播放时长
        durationView = (TextView) findViewById(R.id.video_duration_show_tv);

        // Taps anywhere on this view, not only on the play button, go to onClick.
        setOnClickListener(this);

    }

    /**
     * 播放或暂停视频
     */
    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/PlayVideoView");
        // When playing, the video is paused and the button shown. Otherwise a local file gets its
        // URI set only while the cover is still visible: before the first start, or after an error
        // has shown it again. So resuming after a pause goes on without reloading. A remote path
        // shows the progress bar and downloads with autoPlay on.
        if (videoView.isPlaying()) {
            videoView.pause();
            progressBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(GONE);
            if (isLocalFile) {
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
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The cover stays hidden after the end, so a later tap calls start without setting the URI
        // again.
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (downloadTask != null) {
            // The listener is cleared first so no callback posts work to a detached view. Only a
            // task with a positive id is cancelled, and downloading is reset so a later request
            // can download again.
            downloadTask.setListener(null);
            if (downloadTask.getId() > 0)
                YmtDownLoad.getInstance().cancelTask(downloadTask.getId());
            downloading = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call onCompletion. A toast tells of the failure, and the cover and the play button
        // come back, so a tap opens the file again.
        ToastUtil.showInCenter("视频播放失败");
        progressBar.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            playButton.setVisibility(VISIBLE);
            videoView.pause();
            progressBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //获取视频时长
        int milSecond = mediaPlayer.getDuration();
        // Formats milliseconds as seconds with one truncated decimal. For example, 12345 ms gives
        // 12345 / 1000 = 12 and 345 / 100 = 3, shown as 12.3.
        durationView.setText("视频时长：" + milSecond / 1000 + "." + milSecond % 1000 / 100 + "秒");
        progressBar.setVisibility(GONE);
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // A player that reports no width falls back to a square 320 by 320, which also keeps the
        // divisions below from dividing by zero.
        if (videoWidth <= 0) {
            videoWidth = 320;
            videoHeight = 320;
        }
        // The height follows the video's ratio at full screen width, and the cover gets the same
        // size. For example, a 1920 by 1080 video on a 1080 px wide screen gives 1080 * 1080 /
        // 1920 = 607 px.
        videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth() * videoHeight / videoWidth);
        videoView.setLayoutParams(videoLayoutParams);
        coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverLayoutParams.width = DisplayUtil.getScreenWidth();
        coverLayoutParams.height = DisplayUtil.getScreenWidth() * videoHeight / videoWidth;
        coverImage.setLayoutParams(coverLayoutParams);
    }

    /**
     * Does what a tap does when nothing is playing, without the click check and logging, and
     * returns at once while videoView is null.
     */
    public void onStart() {
        if (videoView == null) return;
        playButton.setVisibility(GONE);
        if (isLocalFile) {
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

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            // Passing videoView to onClick runs the tap path, including its click check. If the
            // video is already playing, that path pauses it. With false, the flag is only stored.
            onClick(videoView);
        }
    }


    /**
     * @param path     视频路径
     * @param coverUrl 封面地址
     */
    public void setPath(String path, String coverUrl) {
        this.coverUrl = coverUrl;
        // A non-empty path makes the view visible. A cached copy in cacheDir takes the place of
        // the given path, and since that copy's absolute path does not start with http, it is
        // marked local. A null or empty path hides the whole view.
        if (path != null && !TextUtils.isEmpty(path)) {
            File file = getCacheFile(path);
            if (file.exists()) path = file.getAbsolutePath();
            setVisibility(VISIBLE);
            if (path.startsWith("http")) {
                isLocalFile = false;
            } else {
                isLocalFile = true;
            }
            videoPath = path;
            ImageLoadManager.loadImage(getContext(), coverUrl, coverImage);
        } else {
            setVisibility(GONE);
        }
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

}
