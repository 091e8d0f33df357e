/*
 * Shows a full-screen preview of one video in one of three ways: a local file played by a
 * MediaPlayer on a SurfaceView, a network video that is first downloaded into a cache directory
 * and then played as a local file, or a saved draft played through an IVideoEditor. onCreate reads
 * the intent extras, picks the source, builds the views, and then either configures and starts the
 * player or starts the download. Surface callbacks save and restore the playback position.
 * Deleting removes a local file directly, or asks a helper to delete a published video and
 * finishes when the result event arrives.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import com.cyrotec.app.mass.weex.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.infer.annotation.SuppressLint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.lib.download.DownloadTask;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.editor.VideoEditorFactory;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

@PageInfo(owner = "李明", business = "jishi", pageName = "工具-新版本视频预览页面", pageSubtitle = "")
@Router(path = "video_play")
public class VideoPlayerActivity extends YmtPluginActivity implements View.OnClickListener, IVideoEditor.VideoPreviewListener{
    /**
     * Intent extra keys that onCreate reads and getIntent2Me writes.
     */
    private static final String FILE_PATH_OR_URL_KEY = "filePathOrUrl";
    private static final String VIDEO_FILE_TYPE_KEY = "videoFileType";
    private static final String FROM_PAGE = "page_from";
    private static final String VIDEO_PREVIEW_IMG_URL_KEY = "videoPreviewImgUrl";
    public static final int KEY_REQUEST_CODE = 128;
    /**
     * Result extra set to true once deletelocalVideo has removed the file, returned with
     * RESULT_OK.
     */
    public static final String KEY_HAS_REMOVED_RECORDED = "has_removed_recorded";
    /**
     * Values of the videoFileType extra. Types 1 and 3 are always played as local files, and types
     * 2 and 4 become local only when isMyPublishedSavedLocally finds a cached path.
     */
    public static final int VIDEO_TYPE_LOCAL_RECORDED_FILE = 1;
    public static final int VIDEO_TYPE_NETWORK_NORMAL = 2;
    public static final int VIDEO_TYPE_NETWORK_CACHED = 3;
    public static final int VIDEO_TYPE_MY_PUBLISHED = 4;
    /**
     * Created in initMediaPlayer and also handed to videoPlayerManager, whose play, continue,
     * replay and release calls act on this same instance.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceView sv_video;
    private ProgressBar pb_video_loading;
    private ImageView iv_preview;
    private FrameLayout iv_replay;
    /**
     * Full-width params whose height comes from the manager's default aspect ratio.
     * layoutParamsCustom replaces them when the preview image or the video has a different size.
     */
    private FrameLayout.LayoutParams layoutParamsDefault;
    @Nullable
    private FrameLayout.LayoutParams layoutParamsCustom;
    private VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
    @Nullable
    private String filePathOrUrl;
    private boolean isLocalFile;
    @Nullable
    private String videoPreviewImgUrl;
    private int videoWidth;
    private int videoHeight;
    /**
     * Set in onPrepared and cleared on completion, so the replay overlay appears once for each
     * prepared playback.
     */
    private boolean isPrepared = false;
    private int videoFileType;
    private TextView btn_delete_video;
    private DownloadTask downTask;
    /**
     * Id returned by startTask. onDestroy cancels the download only when this is above 0, so it
     * stays 0 if no download ever started.
     */
    private int taskId;
    @Nullable
    private String originalFileUrl;

    private static final int DEFAULT_PROGRESS = 0;
    private static final int MAX_PROGRESS = 100;
    private static final String USER_INFO_EDIT_PAGE = "from_user_info_edit_page";// 从编辑资料进入的来源页
    private static final String TOP_LINE_EDIT_PAGE = "top_line";// 从头条发布进入的来源页

    private static final String VIDEO_SUPPORT_DELETE = "video_support_delete";// 视频预览页面是否支持删除

    /**
     * Saved in surfaceDestroyed and read in surfaceCreated, so playback continues from the same
     * point after the surface is recreated.
     */
    private int playingPosition;
    private boolean isPlayingPaused;
    private String fromPage;
    @Nullable
    private File mDeleteFile;
    /**
     * Non-null only after initDraftPlayer. videoStart, videoPause and releasePlayer do nothing
     * while it is null.
     */
    private IVideoEditor videoEditor;
    //用来标识是否进入视频草稿的播放
    private boolean isInitDraftPlayer = false;
    /**
     * Defaults to true. getIntent2Me never sets this extra, so callers using it always allow
     * deletion.
     */
    private boolean supportDelete = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_video_preview);
        filePathOrUrl = getIntent().getStringExtra(FILE_PATH_OR_URL_KEY);
        fromPage = getIntent().getStringExtra(FROM_PAGE);

        try{
            // If reading the extra throws, deletion falls back to allowed.
            supportDelete = getIntent().getBooleanExtra(VIDEO_SUPPORT_DELETE,true);
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoPlayerActivity");
            supportDelete = true;
        }

        try{
            // The type arrives as a string. For example, "4" becomes VIDEO_TYPE_MY_PUBLISHED,
            // while a missing extra makes parseInt(null) throw, so the type falls back to
            // VIDEO_TYPE_NETWORK_NORMAL.
            videoFileType = Integer.parseInt(getIntent().getStringExtra(VIDEO_FILE_TYPE_KEY));
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoPlayerActivity");
            videoFileType = VIDEO_TYPE_NETWORK_NORMAL;
        }
        // Must come after videoFileType and supportDelete are read, because initView uses both to
        // set up the delete button and the preview image.
        initView();

        // Overrides initView's choice: "market_publish" always hides the button, and otherwise
        // supportDelete makes it visible whatever the video type is.
        if (btn_delete_video != null) {
            if (fromPage != null && "market_publish".equals(fromPage)){
                btn_delete_video.setVisibility(View.GONE);
            }else{
                if (supportDelete){
                    btn_delete_video.setVisibility(View.VISIBLE);
                }
            }
        }

        // For these two source pages, when a draft video path exists: a path not starting with
        // "http" plays the draft in the editor, and an http path replaces the source as a normal
        // network video. initView has already run with the type from the extra.
        if (("new_agriculture".equals(fromPage) || "market_publish".equals(fromPage)) && SavedPicPath.getDraft() != null && !TextUtils.isEmpty(SavedPicPath.getDraft().getVideoPath())){
            if (!SavedPicPath.getDraft().getVideoPath().startsWith("http")) {
                initDraftPlayer();
            }else{
                videoFileType = VIDEO_TYPE_NETWORK_NORMAL;
                filePathOrUrl = SavedPicPath.getDraft().getVideoPath();
            }
        }

        videoPreviewImgUrl = getIntent().getStringExtra(VIDEO_PREVIEW_IMG_URL_KEY);
        // Because of short-circuit evaluation, isMyPublishedSavedLocally runs only for types other
        // than 1 and 3, and it may rewrite filePathOrUrl as a side effect.
        isLocalFile = (videoFileType == VIDEO_TYPE_LOCAL_RECORDED_FILE || videoFileType == VIDEO_TYPE_NETWORK_CACHED || isMyPublishedSavedLocally());
        // The player has to exist before configMediaPlayer sets its data source.
        initMediaPlayer();
        // The MediaPlayer is configured even for a draft, but it is started only when the draft
        // editor is not already playing.
        if (isLocalFile) {
            configMediaPlayer(filePathOrUrl);
            if (!isInitDraftPlayer) {
                startPlayingVideo();
            }
        } else {
            // An empty source leaves the page with nothing playing and no download started.
            if (!TextUtils.isEmpty(filePathOrUrl)) {
                downloadNetworkVideo();
            }
        }
    }

    //“我发布的”或网络视频已缓存到本地时，filePathOrUrl换成缓存路径并返回true，直接播放本地文件
    //未缓存时返回false，需要先下载
    @SuppressLint("infer")
    private boolean isMyPublishedSavedLocally() {
        //当为“我发布”或网络视频的时候，需要判断是不是已经缓存到本地了
        if (videoFileType == VIDEO_TYPE_MY_PUBLISHED || videoFileType == VIDEO_TYPE_NETWORK_NORMAL) {
            String tempFileName = StringUtil.findFilePathFromURL(filePathOrUrl);
            //如果等于null，缓存路径为空，返回false
            if (tempFileName == null){
                return false;
            }

            //原始的fileUrl为真地址
            originalFileUrl = filePathOrUrl;
            //filePath为视频缓存路径
            filePathOrUrl = tempFileName;
            // From here on, isLocalFile is true and the cached path is played directly, while
            // originalFileUrl keeps the remote address for deletion.
            return true;
        }

        return false;
    }

    private void initView() {
        // The status bar was made translucent in onCreate, so the top bar is pushed down by the
        // status bar height.
        View statusBar = findViewById(R.id.rl_topbar);
        RelativeLayout.LayoutParams statusBarLayoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        statusBarLayoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // Height is screen width × default height ÷ default width, using integer division. For
        // example, if the screen were 1080 px wide and the default size 640×360, the height would
        // be 1080*360/640 = 607.
        layoutParamsDefault = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth() * VideoPlayerManager.defaultVideoHeight() / VideoPlayerManager.defaultVideoWidth());
        layoutParamsDefault.gravity = Gravity.CENTER;
        btn_delete_video = (TextView) findViewById(R.id.tv_delete_video);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated clicks within the fast-double-click window, keyed on this activity's
                // hash code, are ignored.
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                onBackPressed();
            }
        });
        // Initial visibility only: the delete button is shown for recorded or published videos
        // when supportDelete is true. onCreate may change it afterwards.
        boolean isShowDeleteButton = videoFileType == VIDEO_TYPE_LOCAL_RECORDED_FILE
                || videoFileType == VIDEO_TYPE_MY_PUBLISHED;
        if (isShowDeleteButton && supportDelete){
            btn_delete_video.setVisibility(View.VISIBLE);
        }else{
            btn_delete_video.setVisibility(View.GONE);
        }
        btn_delete_video.setOnClickListener(this);
        iv_replay = (FrameLayout) findViewById(R.id.fl_replay);
        iv_replay.setVisibility(View.GONE);
        iv_replay.setOnClickListener(this);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        iv_preview.setVisibility(View.GONE);
        iv_preview.setLayoutParams(layoutParamsDefault);
        iv_preview.setOnClickListener(this);

        pb_video_loading = (ProgressBar) findViewById(R.id.pb_video_loading);
        pb_video_loading.setVisibility(View.GONE);

        sv_video = (SurfaceView) findViewById(R.id.sv_video);
        sv_video.setLayoutParams(layoutParamsDefault);
        sv_video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder surfaceHolder) {
                LogUtil.logDevOnly("surfaceCreated playingPosition:" + playingPosition);
                try {
                    // A recreated surface has to be attached to the player again before frames can
                    // show.
                    mediaPlayer.setDisplay(sv_video.getHolder());
                    // Resumes from the saved position. If that throws IllegalStateException, the
                    // manager replays from the start instead.
                    if (isPlayingPaused) {
                        try {
                            videoPlayerManager.continuePlayingVideo(playingPosition);
                        } catch (IllegalStateException e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoPlayerActivity$2");
                            LogUtil.logDevOnly(e.getMessage());
                            videoPlayerManager.replayVideo();
                        }
                        // Cleared after either path, so one surface loss causes only one resume.
                        isPlayingPaused = false;
                    }
                } catch (IllegalStateException e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoPlayerActivity$2");
                }
            }

            @Override
            public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
                LogUtil.logDevOnly("surfaceChanged format:" + format + " width:" + width + " height:" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                LogUtil.logDevOnly("surfaceDestroyed");
                try {
                    // Saves the position and pauses only while the video is playing, so a finished
                    // or unprepared player leaves isPlayingPaused false and nothing is resumed
                    // later.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playingPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        isPlayingPaused = true;
                    }
                } catch (IllegalStateException e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/media/tool/activity/VideoPlayerActivity$2");
                }
            }
        });

        // Only normal network videos load a preview image. It stays hidden until the download's
        // started callback shows it.
        if(videoFileType == VIDEO_TYPE_NETWORK_NORMAL){
            ImageLoader.getInstance().displayImage(videoPreviewImgUrl, iv_preview, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure, a centered placeholder icon replaces the preview.
                    iv_preview.setScaleType(ImageView.ScaleType.CENTER);
                    iv_preview.setImageResource(R.drawable.icon_default_goods);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Resizes the preview to the image's own aspect ratio when it differs from the
                    // default. For example, a 720×1280 bitmap on a 1080 px screen gets a height of
                    // 1080*1280/720 = 1920.
                    if (bitmap!=null && (bitmap.getWidth() != VideoPlayerManager.defaultVideoWidth()
                            || bitmap.getHeight() != VideoPlayerManager.defaultVideoHeight())) {
                        layoutParamsCustom = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                DisplayUtil.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth());
                        layoutParamsCustom.gravity = Gravity.CENTER;
                        iv_preview.setLayoutParams(layoutParamsCustom);
                    }
                    iv_preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    private void initMediaPlayer() {
        // A new player is made for each page, and registering it with the manager lets
        // startPlayingVideo and the surface callbacks drive it through the manager.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        videoPlayerManager.setMediaPlayer(mediaPlayer);
    }

    private void deletelocalVideo(final File mDeleteFile) {
        // The broadcast and the sticky event are sent before the file is deleted, so listeners are
        // told of the removal even when the delete itself fails.
        StatServiceUtil.reportEvent("video_delete_recorded");
        Intent intent = new YMTIntent();
        intent.setAction("INTENT_REMOVED_RECORDED");
        intent.putExtra("videoPreviewFilePath", videoPreviewImgUrl);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        RxEvents.getInstance().postSticky("action_deletePublishVideo2", intent);
        // The file is remembered and deleted here.
        this.mDeleteFile = mDeleteFile;
        // The RESULT_OK with KEY_HAS_REMOVED_RECORDED is returned only when the file existed and was
        // deleted, and the page closes 1 s after the toast.
        if (mDeleteFile.exists() && mDeleteFile.delete()) {
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.video_is_deleted));
            // The delayed finish is posted on a view, so it runs on the UI thread after 1000 ms.
            btn_delete_video.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_HAS_REMOVED_RECORDED, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }, 1000);
        }
    }

    private void deleteVideo() {
        if (isPlayingPaused) {
            mediaPlayer.pause();
            playingPosition = mediaPlayer.getCurrentPosition();
        }
        // Deletion works only on a local file that exists. A network source that has not been
        // downloaded is still a URL, and no such file exists, so it gets the corrupt-video toast.
        if (TextUtils.isEmpty(filePathOrUrl)) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.video_is_corrupt));
            return;
        }
        final File localVideoFile = new File(filePathOrUrl);
        // Also refuses while the window is not active, so the confirm dialog is not shown then.
        if (!localVideoFile.exists() || !getWindow().isActive()) {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.video_is_corrupt));
            return;
        }

        // Confirming ("删除") passes the checked file to onDeleteVideo. Cancelling ("取消") resumes
        // playback if it was paused.
        YMTDialogUtil.createNormDialog(this, "是否删除该视频？", "", "删除", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                onDeleteVideo(localVideoFile);
                dialog.dismiss();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (isPlayingPaused) {
                    videoPlayerManager.continuePlayingVideo(playingPosition);
                    videoPlayerManager.continuePlayingVideo(playingPosition);
                }
                dialog.dismiss();
            }
        }).showHorizontalButton(true).show();
    }

    private void onDeleteVideo(final File mDeleteFile) {
        // Recorded videos and published ones opened from TOP_LINE_EDIT_PAGE are deleted locally.
        // Other published videos are deleted through the helper, and the result comes back through
        // onDeletedVideo. Any other type does nothing.
        if (videoFileType == VIDEO_TYPE_LOCAL_RECORDED_FILE) {
            deletelocalVideo(mDeleteFile);
        } else if (videoFileType == VIDEO_TYPE_MY_PUBLISHED) {
            // The "user" path keeps the page open until the result event. The "supply" path below
            // finishes immediately.
            if (USER_INFO_EDIT_PAGE.equals(fromPage)) {
                EventManagerHelper.deletePublishVideo(originalFileUrl, "user");
            } else if (TOP_LINE_EDIT_PAGE.equals(fromPage)) {
                deletelocalVideo(mDeleteFile);
            } else {
                EventManagerHelper.deletePublishVideo(originalFileUrl, "supply");
                finish();
            }
        }
    }

    private void downloadNetworkVideo() {
        File dir = new File(ImageConstants.CACHED_VIDEOS_DIRECTORY);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The cache file is named after the last path segment of the URL, so a URL ending in
        // "/v/abc.mp4" is saved as "abc.mp4" in the cache directory.
        final File saveFile = new File(dir, filePathOrUrl.substring(filePathOrUrl.lastIndexOf(File.separator) + 1));
        downTask = YmtDownLoad.getInstance().create(filePathOrUrl, 2).setPath(saveFile.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            public void started(DownloadTask baseDownloadTask) {
                // View changes from the download listener are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_preview.setVisibility(View.VISIBLE);
                        pb_video_loading.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void progress(DownloadTask task, int current, int total) {

            }

            @Override
            public void paused(DownloadTask task, int current, int total) {

            }

            @Override
            public void completed(DownloadTask task, int current, int total) {
                LogUtil.logDevOnly("downloading onCompleted");
                // Once the file is complete, the source switches to the cached path, the URL is
                // kept for deletion, and playback follows the same configure-then-play path as the
                // local branch.
                if (saveFile != null && saveFile.exists() && saveFile.isFile()) {
                    originalFileUrl = filePathOrUrl;
                    filePathOrUrl = saveFile.getAbsolutePath();
                    configMediaPlayer(filePathOrUrl);
                    isLocalFile = true;
                    startPlayingVideo();
                }
            }

            @Override
            public void error(DownloadTask task, Throwable e, int errorCode) {
                LogUtil.logDevOnly("downloading onFail");
                // The partial file is removed. The page then shows a network-error toast and
                // closes after 500 ms.
                if (saveFile != null && saveFile.exists()) {
                    saveFile.delete();
                }
                iv_preview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.network_error));
                        finish();
                    }
                }, 500);
            }
        });
        taskId = downTask.startTask();
    }

    private void startPlayingVideo() {
        // A missing file shows a toast and closes the page instead of starting playback.
        File videoFile = new File(filePathOrUrl);
        if (!videoFile.exists()) {
            ToastUtil.showInCenter(BaseYMTApp.getInstance().getString(R.string.video_is_corrupt));
            finish();
            return;
        }
        // The manager's playVideo runs on the UI thread 300 ms later.
        sv_video.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayerManager.playVideo();
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        if(XClickUtil.isFastDoubleClick(hashCode(),v)){
            return;
        }
        switch (v.getId()) {
            case R.id.fl_replay:
                StatServiceUtil.reportEvent("video_replay");
                iv_replay.setVisibility(View.GONE);
                // With a draft editor, replay restarts the editor. The MediaPlayer branch below
                // runs only when no draft is playing.
                if (videoEditor != null){
                    videoStart();
                }

                // Replay pauses if needed, seeks to 0 and starts again.
                if (mediaPlayer != null && !isInitDraftPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    // Replaces the completion listener set in configMediaPlayer, so after one
                    // replay the overlay shows on every completion without the isPrepared or size
                    // checks.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            iv_replay.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case R.id.tv_delete_video:
                deleteVideo();
                break;
        }
    }


    private void configMediaPlayer(String filePath) {
        try {
            // If setDataSource fails, a toast is posted, the page finishes, and no listeners are
            // installed.
            mediaPlayer.setDataSource(filePath);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/activity/VideoPlayerActivity");
            if (iv_preview != null) {
                iv_preview.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.video_play_failed));
                    }
                });
            }
            finish();
            return;
        }
        // onPrepared hides the overlays, reads the video size, resizes the surface if needed, and
        // starts playback on the UI thread.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                LogUtil.logDevOnly("mediaPlayer onPrepared");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks this playback as prepared, so the completion listener may show the
                        // replay overlay.
                        isPrepared = true;
                        iv_replay.setVisibility(View.GONE);
                        iv_preview.setVisibility(View.GONE);
                        videoWidth = mediaPlayer.getVideoWidth();
                        videoHeight = mediaPlayer.getVideoHeight();
                        // A size of 0 means the size is not known, so the player is left unstarted
                        // and the spinner stays visible.
                        if (videoWidth == 0 || videoHeight == 0) {
                            return;
                        }
                        // Same aspect-ratio rule as the preview image. For example, a 720×1280
                        // video on a 1080 px screen is laid out 1920 px tall.
                        if (videoWidth != VideoPlayerManager.defaultVideoWidth()
                                || videoHeight != VideoPlayerManager.defaultVideoHeight()) {
                            layoutParamsCustom = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    DisplayUtil.getScreenWidth() * videoHeight / videoWidth);
                            layoutParamsCustom.gravity = Gravity.CENTER;
                            sv_video.setLayoutParams(layoutParamsCustom);
                        }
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
            public void onCompletion(final MediaPlayer mediaPlayer) {
                // Shows the replay overlay once for a prepared video of known size, then clears
                // isPrepared so a second completion does not show it again.
                if (videoHeight != 0 && videoWidth != 0 && isPrepared) {
                    iv_replay.setVisibility(View.VISIBLE);
                    isPrepared = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the player through the manager, then detaches the download listener so late
        // completed or error callbacks do nothing, and cancels any download still running.
        videoPlayerManager.releaseMediaPlayer();
        if (downTask != null) {
            downTask.setListener(null);
        }
        if (taskId > 0) {
            YmtDownLoad.getInstance().cancelTask(taskId);
        }
        // Stops and releases the draft editor if one was created.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @SuppressLint("infer")
    @Receive(tag = "action_delete_publish_video_result", thread = 1)
    protected void onDeletedVideo(Boolean success) {
        // The Boolean is unboxed here, so the event must carry a non-null value. On success, a
        // remembered local file is deleted too, and removal broadcasts are sent before the page
        // closes.
        if (success) {
            if (mDeleteFile != null && mDeleteFile.delete()) {
                ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.video_is_deleted));
                Intent intent = new YMTIntent();
                intent.setAction("INTENT_REMOVED_RECORDED");
                intent.putExtra("videoPreviewFilePath", videoPreviewImgUrl);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // Both branches broadcast INTENT_REMOVED_RECORDED carrying originalFileUrl, so
            // listeners keyed on the remote URL drop it.
            if (USER_INFO_EDIT_PAGE.equals(fromPage)) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setV_url(originalFileUrl);
                Intent intent = new YMTIntent();
                intent.putExtra("videoPreviewFilePath", originalFileUrl);
                intent.setAction("INTENT_REMOVED_RECORDED");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                Intent intent = new YMTIntent();
                intent.putExtra("videoPreviewFilePath", originalFileUrl);
                intent.setAction("INTENT_REMOVED_RECORDED");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            finish();
        } else {
            ToastUtil.show(BaseYMTApp.getInstance().getString(R.string.bypass_review));
        }
    }

    private void videoStart() {
        // Called from onResume and the replay button. It restarts the draft preview from the
        // editor's set start time and hides the overlay.
        if (videoEditor != null) {
            iv_replay.setVisibility(View.GONE);
            videoEditor.startPlayFromTime();
        }
    }

    private void videoPause() {
        if (videoEditor != null) {
            iv_replay.setVisibility(View.VISIBLE);
            videoEditor.pausePlay();
        }
    }

    /**
     * Convenience overload that passes "" as the source page.
     */
    public static Intent getIntent2Me(Context context, String filePathOrUrl, String videoFileType,String videoPreviewImgUrl) {
        return getIntent2Me(context,filePathOrUrl,videoFileType,videoPreviewImgUrl,"");
    }

    public static Intent getIntent2Me(Context context, String filePathOrUrl, String videoFileType,String videoPreviewImgUrl,String fromPage) {
        // The type is put in as a string, because onCreate parses it with Integer.parseInt. Any
        // string that is not a number falls back to a normal network video.
        Intent intent = YmtPluginActivity.newIntent(VideoPlayerActivity.class);
        intent.putExtra(FILE_PATH_OR_URL_KEY, filePathOrUrl);
        intent.putExtra(VIDEO_FILE_TYPE_KEY, videoFileType);
        intent.putExtra(VIDEO_PREVIEW_IMG_URL_KEY, videoPreviewImgUrl);
        intent.putExtra(FROM_PAGE, fromPage);
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoStart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPreviewProgress(int startTime) {

    }

    /**
     * When the draft preview ends, it is paused and the replay overlay is shown.
     */
    @Override
    public void onPreviewFinished() {
        videoPause();
    }

    /**
     * Called only after onCreate has checked that the draft and its video path are present. It
     * applies the draft's music, rotation and clip range before the preview starts.
     */
    private void initDraftPlayer() {
        videoEditor = VideoEditorFactory.createEditor();
        videoEditor.setVideoPath(SavedPicPath.getDraft().getVideoPath());
        videoEditor.setMusic(SavedPicPath.getDraft().getBgmPath(), "", 1, 0.5f);
        videoEditor.setRenderRotation(SavedPicPath.getDraft().getRotation());
        videoEditor.setCutFromTime(SavedPicPath.getDraft().getClipStartTime(), SavedPicPath.getDraft().getClipEndTime());
        videoEditor.initWithPreview((FrameLayout) findViewById(R.id.fl_draft_preview));
        videoEditor.setVideoPreviewListener(this);
        // Starts the draft immediately. isInitDraftPlayer then stops onCreate from also starting
        // the MediaPlayer.
        videoEditor.startPlayFromTime();
        isInitDraftPlayer = true;
    }

    private void releasePlayer() {
        // The editor is stopped before it is released.
        if (videoEditor != null) {
            videoEditor.stopPlay();
            videoEditor.release();
        }
    }
}
