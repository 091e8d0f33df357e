/*
 * Video player view that shows a cover image with a play button, plays local files directly and
 * downloads remote ones to a cache folder before playing. setPath hides the view for empty input,
 * treats any url starting with "http" as remote, stores the url and loads the cover. Taps on the
 * view or the play button toggle between pause and play. The first play of a remote video goes
 * through cacheVideo, whose listener points url at the cached file, marks it local and starts
 * playback on the UI thread. onPrepared shows the duration and onCompletion brings back the play
 * button.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.YMTDownloadManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

public class PlayVideoView extends LinearLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    VideoView videoView;
    ImageView iv_bg;
    ImageView iv_play;
    ProgressBar pb_loading;
    boolean isCacheing;
    boolean isLocationVideo = false;
    private RelativeLayout.LayoutParams params;

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    public PlayVideoView(Context context) {
        this(context, null);
    }

    private TextView tv_time;

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video, this);

        videoView = (VideoView) findViewById(R.id.video);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        params = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth();
        // Integer division runs first, so a 1080 px screen gives 360 * 4 = 1440 px, and 1081 px
        // gives the same 1440 px.
        params.height = DisplayUtil.getScreenWidth() / 3 * 4;
        iv_bg.setLayoutParams(params);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading.setVisibility(GONE);
        iv_play.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // The whole view is a click target, so tapping anywhere on it toggles playback just like
        // the play button.
        setOnClickListener(PlayVideoView.this);
    }

    private String url = "";

    /**
     * 视频的url
     * 封面图 的绝对路径
     *
     * @param url
     * @param cloudUrl
     */
    public void setPath(String url, String cloudUrl) {
        // A null or empty url hides the whole view and leaves the previous url and flags
        // unchanged.
        if (null == url || TextUtils.isEmpty(url)) {
            this.setVisibility(View.GONE);
            return;
        } else {
            this.setVisibility(View.VISIBLE);
            // "https" urls also count as remote because they start with "http"; everything else is
            // treated as a local path.
            if (url.startsWith("http"))
                isLocationVideo = false;
            else
                isLocationVideo = true;

            this.url = url;

            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
            ImageLoader.getInstance().displayImage(cloudUrl, iv_bg, options);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();

        // Converts milliseconds to seconds with one truncated decimal; 65432 ms becomes "65.4".
        tv_time.setText("视频时长：" + (duration / 1000) + "." + (duration % 1000 / 100) + "秒");
        pb_loading.setVisibility(View.GONE);
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (videoView.isPlaying()) {
            videoView.pause();
            pb_loading.setVisibility(GONE);
            iv_play.setVisibility(View.VISIBLE);

        } else {
            iv_play.setVisibility(View.GONE);
            if (isLocationVideo) {
                // The URI is set only while the cover is still showing, which means the first
                // play; later taps resume the video already loaded.
                if (iv_bg.getVisibility() != View.GONE) {
                    videoView.setVideoURI(Uri.parse(url));
                }
                videoView.start();
                iv_bg.setVisibility(View.GONE);
            } else {
                pb_loading.setVisibility(View.VISIBLE);
                // Tells the download callback to start playback as soon as the file is cached.
                autoPlay = true;
                cacheVideo(url);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        iv_play.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);

    }

    boolean autoPlay = false;

    private void cacheVideo(final String videoUrl) {
        // Guards against repeated taps during a download starting a second one.
        if (!isCacheing) {
            isCacheing = true;
            File localFile = new File(BaseAppConstants.VIDEO_CACHE_DIR);
            if (!localFile.exists()) localFile.mkdirs();

            // The cache file is named after the last path segment of the url, so two urls ending
            // in the same file name share one cache file.
            final File cacheFile = new File(localFile, videoUrl.substring(videoUrl.lastIndexOf(File.separator) + 1));

            YMTDownloadManager.getInstance().download(videoUrl, cacheFile, new YMTDownloadManager.OnDownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onReceiving(int receivedFileSize, int totalFileSize) {
                    // Widening to long before multiplying keeps large byte counts from overflowing
                    // int; 5,000,000 of 20,000,000 gives 25.
                    final int progress = (int) ((long) receivedFileSize * 100 / totalFileSize);
                    // post runs the progress update on the UI thread.
                    iv_play.post(new Runnable() {
                        @Override
                        public void run() {
                            pb_loading.setProgress(progress);
                        }
                    });
                }

                @Override
                public void onComplete() {
                    isCacheing = false;
                    if (cacheFile.exists() && cacheFile.isFile()) {
                        // From here on the view plays the cached file directly, so later taps take
                        // the local branch in onClick.
                        url = cacheFile.getAbsolutePath();
                        isLocationVideo = true;

                        if (autoPlay) {
                            iv_play.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.setVideoURI(Uri.parse(cacheFile.getAbsolutePath()));
                                    pb_loading.setVisibility(View.GONE);
                                    iv_play.setVisibility(View.GONE);
                                    videoView.start();

                                    iv_bg.setVisibility(View.GONE);
                                }
                            });

                        } else {
                            // Without autoPlay the cached file is only loaded into the VideoView,
                            // ready for the next tap.
                            iv_bg.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.setVideoURI(Uri.parse(cacheFile.getAbsolutePath()));
                                }
                            });

                        }
                    }
                }

                @Override
                public void onFail() {
                    // Clearing the flag lets a later tap retry the download.
                    isCacheing = false;
                    iv_play.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.supply_detail_video_error));
                            pb_loading.setVisibility(View.GONE);
                            iv_play.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }
}
