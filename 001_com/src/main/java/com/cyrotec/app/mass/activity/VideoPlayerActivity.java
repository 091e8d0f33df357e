/*
 * Plays one video in a surface view, either straight from a local file or after downloading a
 * remote one into the app's video folder. It also lets the user delete a recorded or published
 * video. onCreate reads the path or URL and a numeric type from the intent, then decides whether
 * the source is already on disk. It either configures and starts the player at once, or downloads
 * first and does the same when the download completes. The MediaPlayer is created here but handed
 * to the shared VideoPlayerManager, which starts, restarts, seeks and releases it. The surface
 * callbacks, the delete flow and the replay button share the saved position, the pause flag and
 * the prepared flag so playback resumes at the right point.
 */
package com.cyrotec.app.mass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PublishVideoUploadApi;
import com.cyrotec.app.mass.manager.VideoPlayerManager;
import com.cyrotec.app.mass.manager.YMTDownloadManager;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

@PageName(value = "播放视频视频|视频播放页面")
public class VideoPlayerActivity extends YMTActivity implements View.OnClickListener {
    /**
     * Intent extra keys; getIntent2Me writes them and onCreate reads them, so both sides must use
     * the same keys.
     */
    private static final String FILE_PATH_OR_URL_KEY = "filePathOrUrl";
    private static final String VIDEO_FILE_TYPE_KEY = "videoFileType";
    private static final String VIDEO_PREVIEW_IMG_URL_KEY = "videoPreviewImgUrl";

    private static final int DEFAULT_PROGRESS = 0;
    private static final int MAX_PROGRESS = 100;

    /**
     * Types 1 and 3 are always treated as local files, while types 2 and 4 are local only when
     * isMyPublishedSavedLocally finds a saved copy. The type arrives as a string and is parsed in
     * onCreate.
     */
    public static final int VIDEO_TYPE_LOCAL_RECORDED_FILE = 1;
    public static final int VIDEO_TYPE_NETWORK_NORMAL = 2;
    public static final int VIDEO_TYPE_NETWORK_CACHED = 3;
    public static final int VIDEO_TYPE_MY_PUBLISHED = 4;

    public static final int KEY_REQUEST_CODE = 128;
    /**
     * Boolean result extra, set to true together with RESULT_OK after either delete path succeeds.
     */
    public static final String KEY_HAS_REMOVED_RECORDED = "has_removed_recorded";

    TextView tv_cancel;
    Button btn_delete_video;
    ImageView iv_preview;
    ImageView iv_replay;
    ProgressBar pb_video_loading;

    private FrameLayout fl_video_play;

    SurfaceView sv_video;
    boolean isLocalFile;
    int videoFileType;
    String filePathOrUrl;
    String videoPreviewImgUrl;
    /**
     * Holds the original URL once isMyPublishedSavedLocally has replaced filePathOrUrl with a
     * local path.
     */
    String originalFileUrl;

    MediaPlayer mediaPlayer;
    /**
     * Shared manager that receives this activity's MediaPlayer in initMediaPlayer and is used for
     * every start, restart, seek and release.
     */
    VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();

    /**
     * Saved playback position and pause flag, written when the surface is destroyed or the delete
     * dialog opens, and read to resume from the same point.
     */
    int playingPosition;
    boolean isPlayingPaused;
    int videoWidth, videoHeight;
    /**
     * Set when onPrepared runs and cleared after a completion; onCompletion ignores events while
     * it is false.
     */
    boolean isPrepared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video_player);

        filePathOrUrl = getIntent().getStringExtra(FILE_PATH_OR_URL_KEY);
        try {
            // A missing or non-numeric extra throws here, so the type falls back to a normal
            // network video.
            videoFileType = Integer.parseInt(getIntent().getStringExtra(VIDEO_FILE_TYPE_KEY));
        } catch (Exception e) {
            videoFileType = VIDEO_TYPE_NETWORK_NORMAL; //默认设置为网络视频
        }
        videoPreviewImgUrl = getIntent().getStringExtra(VIDEO_PREVIEW_IMG_URL_KEY);

        isLocalFile = (videoFileType == VIDEO_TYPE_LOCAL_RECORDED_FILE);
        // The non-short-circuit | means isMyPublishedSavedLocally runs for every type. For types 2
        // and 4 it may swap filePathOrUrl to a local path, which the steps below then use.
        isLocalFile |= (videoFileType == VIDEO_TYPE_NETWORK_CACHED) | isMyPublishedSavedLocally();

        // The player must exist before initView, because the surface callbacks registered there
        // call mediaPlayer directly.
        initMediaPlayer();
        initView();

        // Local sources are configured and started at once; otherwise the video is downloaded, and
        // onComplete performs the same two steps with the downloaded file.
        if (isLocalFile) {
            configMediaPlayer(filePathOrUrl);

            startPlayingVideo();
        } else {
            downloadNetworkVideo();
        }
    }

    /**
     * Returns true only for types 2 and 4 when StringUtil.getLocalVideoPath gives a non-null path.
     * As a side effect it keeps the URL in originalFileUrl and points filePathOrUrl at that path.
     */
    private boolean isMyPublishedSavedLocally() {
        if (videoFileType == VIDEO_TYPE_MY_PUBLISHED
                || videoFileType == VIDEO_TYPE_NETWORK_NORMAL){
            String supply_id = StringUtil.getLocalVideoPath(filePathOrUrl);
            //本地是否有文件
            if(supply_id != null){
                originalFileUrl = filePathOrUrl;
                filePathOrUrl = supply_id;
                return true;
            }
        }
        return false;
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The manager and this activity now drive the same player instance.
        videoPlayerManager.setMediaPlayer(mediaPlayer);
    }

    private void initView() {
        fl_video_play = (FrameLayout) findViewById(R.id.fl_video_play);
        // The frame height keeps a 240:320 width-to-height ratio based on the screen width. For
        // example, a screen 720 px wide gives 720 * 320 / 240 = 960 px high.
        int height = DisplayUtil.getScreenWidth() * 320 / 240;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 40, 0, 0);
        fl_video_play.setLayoutParams(params);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        btn_delete_video = (Button) findViewById(R.id.btn_delete_video);
        // Deleting is offered only for recorded files and the user's published videos, the two
        // types that deleteVideo acts on.
        boolean show = videoFileType == VIDEO_TYPE_LOCAL_RECORDED_FILE || videoFileType == VIDEO_TYPE_MY_PUBLISHED;
        btn_delete_video.setVisibility(show ? View.VISIBLE : View.GONE);
        btn_delete_video.setOnClickListener(this);

        iv_replay = (ImageView) findViewById(R.id.iv_replay);
        iv_replay.setVisibility(View.GONE);
        iv_replay.setOnClickListener(this);

        iv_preview = (ImageView) findViewById(R.id.iv_preview);

        iv_preview.setVisibility(View.GONE);
        iv_preview.setOnClickListener(this);

        pb_video_loading = (ProgressBar) findViewById(R.id.pb_video_loading);
        pb_video_loading.setVisibility(View.GONE);

        sv_video = (SurfaceView) findViewById(R.id.sv_video);
        sv_video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.wmx("surfaceDestroyed");
                // When the surface goes away during playback, the position is saved and playback
                // is paused so that surfaceCreated can resume from it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    playingPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    isPlayingPaused = true;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.wmx("surfaceCreated playingPosition:" + playingPosition);
                // A new surface must be attached to the player each time one is created, or the
                // video has nothing to draw on.
                mediaPlayer.setDisplay(sv_video.getHolder());
                if (isPlayingPaused) {
                    try {
                        // If the player cannot seek in its current state, the manager restarts
                        // playback instead.
                        videoPlayerManager.seekAndPlay(playingPosition);
                    }catch (IllegalStateException ex){
                        LogUtil.wmx(ex.getMessage());
                        videoPlayerManager.restartPlayback();
                    }
                    isPlayingPaused = false;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.wmx("surfaceChanged format:" + format + " width:" + width + " height:" + height);
            }
        });

        // Only normal network videos load a preview image, which is shown while the download runs.
        if (videoFileType == VIDEO_TYPE_NETWORK_NORMAL) {//代表视频文件是标准的网络视频
            ImageLoader.getInstance().displayImage(videoPreviewImgUrl, iv_preview, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // On failure a placeholder drawable is shown centered instead of stretched.
                    iv_preview.setScaleType(ImageView.ScaleType.CENTER);
                    iv_preview.setImageResource(R.drawable.wait_loading_video);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // A loaded bitmap is passed through rotateBitmap with 90 degrees before
                    // display, and the view is set to stretch it to fit.
                    if (bitmap != null)
                        iv_preview.setImageBitmap(BitmapUtil.rotateBitmap(bitmap, 90));
                    iv_preview.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }


    }

    /**
     * Saves the remote video under VIDEO_DOWNLOAD_DIR, named after the last path segment of the
     * URL, and plays it from there once the download completes.
     */
    private void downloadNetworkVideo() {
        File dir = new File(BaseAppConstants.VIDEO_DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Takes the text after the last separator, so ".../videos/a.mp4" gives "a.mp4". If there
        // is no separator, lastIndexOf returns -1, so the index is 0 and the whole string is used.
        String fileName = filePathOrUrl.substring(filePathOrUrl.lastIndexOf(File.separator) + 1);
        final File localFile = new File(dir, fileName);

        YMTDownloadManager.getInstance().download(filePathOrUrl, localFile, new YMTDownloadManager.OnDownloadListener() {

            @Override
            public void onStart() {
                // The download callback may arrive on another thread, so the view changes are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_preview.setVisibility(View.VISIBLE);//视频预览底图
                        pb_video_loading.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onReceiving(final int progress, final int total) {
            }

            @Override
            public void onComplete() {
                LogUtil.wmx("downloading onCompleted");
                // Playback starts only if a regular file was actually written; otherwise nothing
                // further happens.
                if (localFile.exists() && localFile.isFile()) {
                    filePathOrUrl = localFile.getAbsolutePath();
                    configMediaPlayer(filePathOrUrl);
                    isLocalFile = true;
                    startPlayingVideo();
                }
            }

            @Override
            public void onFail() {
                LogUtil.wmx("downloading onFail");
                // Any partly written file is removed. After 500 ms, posted through the preview
                // view onto the UI thread, a failure toast is shown and the page closes.
                if (localFile != null && localFile.exists())
                    localFile.delete();

                iv_preview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.video_download_failed));
                        finish();
                    }
                }, 500);

            }
        });
    }


    /**
     * Sets the data source and installs the prepared and completion listeners. Starting playback
     * is left to startPlayingVideo through the manager.
     */
    final void configMediaPlayer(String filePathOrUrl) {
        try {
            mediaPlayer.setDataSource(filePathOrUrl);
        } catch (Exception e) {
            // If the source cannot be set, a toast is posted, the activity finishes, and no
            // listener is installed.
            if (iv_preview != null)
                iv_preview.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.video_loading_failed));
                    }
                });
            finish();
            return;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                LogUtil.wmx("mediaPlayer onPrepared");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it changes views. The spinner is hidden
                        // and playback started only when the player reports a nonzero width and
                        // height; a zero size leaves the spinner showing.
                        isPrepared = true;
                        iv_replay.setVisibility(View.GONE);
                        iv_preview.setVisibility(View.GONE);

                        videoWidth = mediaPlayer.getVideoWidth();
                        videoHeight = mediaPlayer.getVideoHeight();

                        if (videoHeight != 0 && videoWidth != 0) {
                            pb_video_loading.setVisibility(View.GONE);
                            mp.start();
                        }
                    }
                });
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                // A completion is ignored if the video had no size or was never prepared, so the
                // replay button appears only after real playback. Clearing isPrepared makes later
                // completions without a new prepare do nothing.
                if (videoHeight == 0 || videoWidth == 0 || !isPrepared) {
                    return;
                }
                //播放完成时显示重放按钮
                iv_replay.setVisibility(View.VISIBLE);
                isPrepared = false;
            }
        });
    }

    /**
     * Checks that the file exists before handing over to the manager; a missing file shows a
     * centered toast and closes the page.
     */
    final void startPlayingVideo() {
        File sourceFile = new File(filePathOrUrl);
        if (!sourceFile.exists()) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.video_file_not_existing));
            finish();
        } else {
            // Playback starts 300 ms later, run on the UI thread through the surface view's
            // message queue.
            sv_video.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoPlayerManager.startPlayback();
                }
            }, 300);
        }
    }

    @Override
    public void onDestroy() {
        // The shared player is released before the activity itself is torn down.
        videoPlayerManager.releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_delete_video:
                deleteVideo();
                break;
            case R.id.iv_replay:
                // Replay hides its own button and asks the manager to start the video again.
                StatServiceUtil.trackEventV3("video_replay");
                iv_replay.setVisibility(View.GONE);
                videoPlayerManager.restartPlayback();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void deleteVideo() {
        // Records whether the video was playing and, if so, pauses it and stores the position so
        // that Cancel in the dialog can resume.
        isPlayingPaused = mediaPlayer.isPlaying();
        if (isPlayingPaused) {
            mediaPlayer.pause();
            playingPosition = mediaPlayer.getCurrentPosition();
        }
        final File localVideoFile = new File(filePathOrUrl);

        // The dialog is not cancelable, so the user must choose OK or Cancel.
        if (localVideoFile.exists()) {
            //确认是否删除
            new AlertDialog.Builder(this).setMessage(YMTApp.getApp().getMutableString(R.string.confirm_to_delete_video_file))
                    .setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a recorded video, Cancel is disabled and INTENT_REMOVED_RECORDED
                            // is broadcast locally with the preview path as picPath. The video and
                            // its preview file are then deleted on a worker thread.
                            if (videoFileType == VIDEO_TYPE_LOCAL_RECORDED_FILE) {
                                StatServiceUtil.trackEventV3("video_delete_recorded");
                                //用户拍摄或录制，播放界面删除
                                tv_cancel.setEnabled(false);
                                Intent intent = new Intent();
                                intent.setAction("INTENT_REMOVED_RECORDED");
                                intent.putExtra("picPath", videoPreviewImgUrl);//视频预览路径
                                LocalBroadcastManager.getInstance(VideoPlayerActivity.this).sendBroadcast(intent);
                                if (localVideoFile.exists()) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            //删除本地视频
                                            localVideoFile.delete();
                                            if (videoPreviewImgUrl != null && new File(videoPreviewImgUrl).exists())
                                                new File(videoPreviewImgUrl).delete();//删除本地的预览图
                                        }
                                    }.start();

                                    // The toast appears at once while the files are deleted in the
                                    // background. After 1 s the result flag is returned with
                                    // RESULT_OK and the page closes.
                                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.video_file_deleted));
                                    //延迟1s后结束页面
                                    btn_delete_video.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra(KEY_HAS_REMOVED_RECORDED, true);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    // If the file disappeared between the two existence checks,
                                    // Cancel is enabled again and nothing is deleted.
                                    tv_cancel.setEnabled(true);
                                }
                            } else if (videoFileType == VIDEO_TYPE_MY_PUBLISHED) {
                                // For a published video, the server delete runs off the UI thread.
                                // The local file is removed and the result returned only if the
                                // server reports success.
                                AsyncTask<Void,Void,Void> deleteVideo = new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        if (deleteVideo(filePathOrUrl, videoPreviewImgUrl)) {
                                            localVideoFile.delete();

                                            Intent intent = new Intent();
                                            intent.putExtra(KEY_HAS_REMOVED_RECORDED, true);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }

                                        return null;
                                    }
                                };
                                Void[] params = new Void[0];
                                if (!(deleteVideo instanceof AsyncTask)) {
                                    deleteVideo.execute(params);
                                } else {
                                    NBSAsyncTaskInstrumentation.execute((AsyncTask) deleteVideo, params);
                                }

                            }
                        }
                    }).setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel resumes from the saved position only if the video was playing when
                    // the dialog opened.
                    if (isPlayingPaused) {
                        videoPlayerManager.seekAndPlay(playingPosition);
                    }
                }
            }).setCancelable(false).show();
        } else {
            //文件不存在，不可以执行删除动作
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.video_file_not_existing));
        }
    }

    //请求服务端删除已发布的视频，状态为0时返回true
    final boolean deleteVideo(String supply_id, String v_url) {
        // Success stays false on a null response, a failed response or any nonzero status. This
        // method is called from doInBackground.
        boolean success = false;

        PublishVideoUploadApi.PublishVideoDelRequest request = new PublishVideoUploadApi.PublishVideoDelRequest();
        // The current filePathOrUrl is sent as supply_id and the preview URL as v_url.
        request.setSupply_id(supply_id);
        request.setV_url(v_url);

        DataResponse response
                = YMTApp.getApiManager().fetchSynchronized(request, "");

        if (response != null && response.success) {
            int status = ((PublishVideoUploadApi.PublishVideoDelResponse) response.responseData).getStatus();
            success = status == 0;
        }
        return success;
    }

    /**
     * Builds the launch intent. The type is passed as a string, for example "1" for a recorded
     * file, and onCreate parses it, so a non-numeric value makes the video a normal network one.
     */
    public static Intent getIntent2Me(Context context, String filePathOrUrl
            , String fileType, String previewImgUrl) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        intent.putExtra(FILE_PATH_OR_URL_KEY, filePathOrUrl);
        intent.putExtra(VIDEO_FILE_TYPE_KEY, fileType);
        intent.putExtra(VIDEO_PREVIEW_IMG_URL_KEY, previewImgUrl);

        return intent;
    }
}
