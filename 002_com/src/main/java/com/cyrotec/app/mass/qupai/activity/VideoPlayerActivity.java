/*
 * Small-screen player page for one video, which may be recorded, a local file, a remote URL or a
 * published video. onCreate reads the path, type, preview URL and entry page from the intent, and
 * decides whether a local file can be played. It sets up the player and views, then plays the
 * local file or downloads the remote one into the cache directory and plays it when done. Creation
 * and clicks run through EventHandler advice via closure classes. Deleting asks for confirmation:
 * recorded files are removed locally, and published ones through a request whose result reaches
 * onDeletedVideo on the bus.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.lib.download.YmtDownLoad;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.qupai.QupaiActivity;
import com.cyrotec.app.mass.qupai.QupaiMiniApplication;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 播放视频,小屏
 */
@PageName(value = "播放视频-小屏|视频播放页面-小屏")
@PageID(value = "page_video_player")
public class VideoPlayerActivity extends QupaiActivity implements
        View.OnClickListener {
    /**
     * Type codes arrive as a string extra and are parsed in onCreate. A missing or unparsable
     * value becomes TYPE_REMOTE.
     */
    public static final int TYPE_RECORDED = 1;// 录制
    public static final int TYPE_REMOTE = 2;// 远程播放
    public static final int TYPE_LOCAL_FILE = 3;// 本地文件
    public static final int TYPE_PUBLISHED = 4;// 服务器端上已发布
    /**
     * Boolean result extra that the delayed finish sets after a recorded file has been deleted
     * locally.
     */
    public static final String EXTRA_HAS_REMOVED_RECORDED = "has_removed_recorded";

    public static final int BUFFER_SIZE = 128;

    /**
     * Static join points for the two catch clauses and the two advised methods. The static
     * initializer fills them before any instance exists.
     */
    private static JoinPoint.StaticPart parseFileTypeExceptionJp = null;
    private static JoinPoint.StaticPart onCreateJp = null;
    private static JoinPoint.StaticPart setDataSourceExceptionJp = null;
    private static JoinPoint.StaticPart onClickJp = null;

    /**
     * Fields without private are read and written directly by the listener classes in this
     * package, so their values are shared state.
     */
    SurfaceView surfaceView;
    FrameLayout.LayoutParams videoLayoutParams;

    /**
     * Starts as the intent's path or URL. It is replaced by a local path when StringUtil finds one
     * or the download completes, and originalVideoUrl then keeps the URL.
     */
    String videoPath;
    String originalVideoUrl;
    private String previewImgUrl;//视频预览图

    private int videoFileType;//3:本地文件,1:录制,2:远程播放  4:已上传的视频
    private String pageFrom;//入口

    ImageView previewImage; // 视频的预览图
    FrameLayout replayView; // 视频播放完时，需要重新播放
    ProgressBar loadingBar;
    private TextView deleteButton;
    /**
     * Real video size, set when the player is prepared. It stays 0 before that, and the completion
     * listener treats 0 as unknown.
     */
    int videoWidth, videoHeight;
    /**
     * Resume state shared by the surface callback and the delete dialog. It is set when one of
     * them pauses playback and is used when the surface returns or the dialog is cancelled.
     */
    boolean wasPlayingBeforePause;
    int playingPosition;
    private FrameLayout.LayoutParams surfaceLayoutParams;
    /**
     * Set by deleteRecordedVideo. onDeletedVideo deletes it if it is set when a successful result
     * arrives.
     */
    private File pendingDeleteFile;
    private static final String USER_INFO_EDIT_PAGE_FROM = "from_user_info_edit_page";

    /**
     * Singleton manager. It receives this page's player in initMediaPlayer and releases it in
     * onDestroy.
     */
    VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
    MediaPlayer mediaPlayer;

    boolean isPrepared = false;//前端检测播放完毕
    boolean canPlayLocally = false;//是否能播放本地路径的视频

    /**
     * Extra keys. getIntent2Me writes them and onCreate reads them, so both sides must use the
     * same names.
     */
    private static final String EXTRA_FILE_PATH_OR_URL = "filePathOrUrl";
    private static final String EXTRA_VIDEO_FILE_TYPE = "videoFileType";
    private static final String EXTRA_VIDEO_PREVIEW_IMG_URL = "videoPreviewImgUrl";
    private static final String EXTRA_PAGE_FROM = "page_from";

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoPlayerActivity.java", VideoPlayerActivity.class);
        parseFileTypeExceptionJp = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity",
                        "java.lang.Exception", "e"), 106);
        onCreateJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 98);
        setDataSourceExceptionJp = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity",
                        "java.lang.Exception", "e"), 384);
        onClickJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoPlayerActivity",
                        "android.view.View", "v", "", "void"), 470);
    }

    /**
     * Package-level bridges that let the listener classes call the private methods deleteVideoFile
     * and setVideoSource.
     */
    static void accessDeleteVideoFile(VideoPlayerActivity activity, File file) {
        activity.deleteVideoFile(file);
    }

    static void accessSetVideoSource(VideoPlayerActivity activity, String videoPath) {
        activity.setVideoSource(videoPath);
    }

    // Body of onCreate, run through the page-event advice
    static final void onCreateBody(VideoPlayerActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Goes through superOnCreate because this static method cannot call super.onCreate itself.
        activity.superOnCreate(savedInstanceState);

        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        activity.setContentView(R.layout.activity_video_player_small_screen);

        activity.videoPath = activity.getIntent().getStringExtra(EXTRA_FILE_PATH_OR_URL);
        activity.pageFrom = activity.getIntent().getStringExtra(EXTRA_PAGE_FROM);

        try {
            // Integer.parseInt throws NumberFormatException for a null extra or a value such as
            // "abc", so those cases fall through to the remote default.
            activity.videoFileType = Integer.parseInt(activity.getIntent().getStringExtra(
                    EXTRA_VIDEO_FILE_TYPE));
        } catch (Exception e) {
            EventHandler.aspectOf().beforeException(Factory.makeJP(parseFileTypeExceptionJp, activity, null, e));
            activity.videoFileType = TYPE_REMOTE;// 远程播放
        }

        activity.previewImgUrl = activity.getIntent().getStringExtra(EXTRA_VIDEO_PREVIEW_IMG_URL);


        // resolveVideoPath runs only when the type is neither recorded nor local, because of
        // short-circuiting. It may rewrite videoPath to a local file. initMediaPlayer must come
        // before initPageViews, since the surface callback uses mediaPlayer.
        activity.canPlayLocally = activity.videoFileType == TYPE_RECORDED
                || activity.videoFileType == TYPE_LOCAL_FILE || activity.resolveVideoPath();
        activity.initMediaPlayer();
        activity.initPageViews();

        // Local playback needs only the data source and a start. Otherwise the URL is fetched
        // first, and the download listener repeats these two steps on the cached file.
        if (activity.canPlayLocally) {
            activity.setVideoSource(activity.videoPath);
            activity.startPlaybackIfExists();
        } else {
            activity.downloadVideo();//如果以上条件都不满足则只特例其他情况为远程/已上传视频
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole creation body runs inside onPageEvent through AjcClosure1, so the views and
        // player exist only once that advice has run the closure.
        JoinPoint joinPoint = Factory.makeJP(onCreateJp, this, this, savedInstanceState);
        EventHandler.aspectOf().onPageEvent(new VideoPlayerActivity$AjcClosure1(
                new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only published or remote types are looked up. If StringUtil maps the URL to a local file,
     * the URL moves to originalVideoUrl, videoPath becomes the file, and the method returns true.
     * Any other result returns false, and onCreate downloads.
     */
    private boolean resolveVideoPath() {
        if (videoFileType == TYPE_PUBLISHED || videoFileType == TYPE_REMOTE) {
            String filePath = StringUtil.findFilePathFromURL(videoPath);
            if (filePath != null) {
                originalVideoUrl = videoPath;
                videoPath = filePath;
                return true;
            }
        }

        return false;
    }

    private void initMediaPlayer() {
        // The manager gets this same instance, so playVideo, continuePlayingVideo, replayVideo and
        // releaseMediaPlayer all act on the player that the listeners are set on.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerManager.setMediaPlayer(mediaPlayer);
    }

    private void initPageViews() {
        int screenWidth = DisplayUtil.getScreenWidth();
        // Full screen width, with the height from the default video aspect ratio. For example,
        // with defaults of 640 wide and 480 high, a 1080-wide screen gives 1080*480/640 = 810.
        surfaceLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                screenWidth * VideoPlayerManager.defaultVideoHeight()
                        / VideoPlayerManager.defaultVideoWidth());
        surfaceLayoutParams.gravity = Gravity.CENTER;

        deleteButton = (TextView) findViewById(R.id.btn_delete_video);
        // Delete is offered only for the two types that deleteVideoFile handles.
        boolean shouldShowDeleteButton = videoFileType == TYPE_RECORDED || videoFileType == TYPE_PUBLISHED;
        deleteButton.setVisibility(shouldShowDeleteButton ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(this);

        replayView = (FrameLayout) findViewById(R.id.iv_replay);
        replayView.setVisibility(View.GONE);
        replayView.setOnClickListener(this);

        previewImage = (ImageView) findViewById(R.id.iv_preview);
        previewImage.setVisibility(View.GONE);
        // The preview and the surface start with the same params object. Later resizes assign new
        // objects, so the two can then differ.
        previewImage.setLayoutParams(surfaceLayoutParams);
        previewImage.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.pb_video_loading);
        loadingBar.setVisibility(View.GONE);

        surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        surfaceView.setLayoutParams(surfaceLayoutParams);
        // The surface callback saves the position when the surface goes away and resumes playback
        // when it comes back.
        surfaceView.getHolder().addCallback(new VideoPlayerActivity$1(this));

        // Only the remote type loads a preview picture, and only into the view hidden above. The
        // download listener makes the view visible when the download starts.
        if (videoFileType == TYPE_REMOTE) {
            ImageLoader.getInstance().displayImage(previewImgUrl, previewImage,
                    new VideoPlayerActivity$2(this));
        }
    }

    private void downloadVideo() {
        File cacheRecordedVideoDirectory = new File(
                BaseAppConstants.MASS_CACHED_VIDEO_DIRECTORY);
        if (!cacheRecordedVideoDirectory.exists()) {
            // mkdirs creates any missing parent folders too. Its result is not checked, so a
            // failure shows up only as a download error.
            cacheRecordedVideoDirectory.mkdirs();
        }
        // The cache name is the text after the last separator. For a URL ending in /v/clip.mp4 it
        // is clip.mp4. With no separator, lastIndexOf returns -1, so the whole string is used.
        final File file = new File(cacheRecordedVideoDirectory, videoPath.substring(videoPath.lastIndexOf(File.separator) + 1));
        // The listener gets the target file so that, on completion, playback can switch to it.
        YmtDownLoad.getInstance().create(videoPath, 2).setPath(file.getAbsolutePath())
                .setListener(new VideoPlayerActivity$3(this, file)).startTask();

    }

    /**
     * On failure, the page shows a toast and finishes. The listeners are attached only after
     * setDataSource succeeds.
     */
    private void setVideoSource(String videoPath) {
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (Exception e) {
            EventHandler.aspectOf().beforeException(Factory.makeJP(setDataSourceExceptionJp, this, null, e));
            // previewImage is null only if this runs before initPageViews. The toast is then
            // skipped, but the page still finishes.
            if (previewImage != null) {
                previewImage.post(new VideoPlayerActivity$4(this));
            }

            finish();
            return;
        }

        mediaPlayer.setOnPreparedListener(new VideoPlayerActivity$5(this));

        mediaPlayer.setOnCompletionListener(new VideoPlayerActivity$6(this));
    }


    /**
     * 开始播放视频
     */
    final void startPlaybackIfExists() {
        // Reached only with a local path, from onCreate or after a completed download. A missing
        // file shows a toast and closes the page.
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            ToastUtil.showInCenter(QupaiMiniApplication.getInstance().getString(
                    R.string.video_file_not_existing));
            finish();
        } else {
            // Playback is posted to the surface view's UI-thread queue 300 ms later instead of
            // being started here.
            surfaceView.postDelayed(new VideoPlayerActivity$7(this), 300);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the shared player before the activity tears down. Later manager calls from pending
        // callbacks then act on a released player.
        playerManager.releaseMediaPlayer();

        super.onDestroy();
    }

    // Body of onClick, run through the interaction advice
    static final void onClickBody(VideoPlayerActivity activity, View v, JoinPoint joinPoint) {
        // Only the replay overlay and the delete button act. The preview image also uses this
        // listener but falls to default.
        switch (v.getId()) {
            case R.id.iv_replay:
                StatServiceUtil.trackEventV3("video_replay");
                // The overlay is hidden first. Then a seek to 0 followed by start replays from the
                // beginning, whether or not playback was still running.
                activity.replayView.setVisibility(View.GONE);
                if (activity.mediaPlayer != null) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                    activity.mediaPlayer.seekTo(0);
                    activity.mediaPlayer.start();
                    // Replaces the first completion listener, so every later completion shows the
                    // overlay again.
                    activity.mediaPlayer.setOnCompletionListener(new VideoPlayerActivity$8(activity));
                }
                break;
            case R.id.btn_delete_video:

                activity.confirmDeleteVideo();
                break;
            default:
                break;
        }
    }

    static final void onClickInteraction(VideoPlayerActivity activity, View v, JoinPoint joinPoint) {
        // Second layer of the click chain: onClick sends AjcClosure5 to logClick, AjcClosure5
        // calls this method, and this method sends AjcClosure3 to onInteractionEvent, which runs
        // onClickBody.
        EventHandler.aspectOf().onInteractionEvent(new VideoPlayerActivity$AjcClosure3(
                new Object[]{activity, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJp, this, this, v);
            EventHandler.aspectOf().logClick(new VideoPlayerActivity$AjcClosure5(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice chain, checked or not, is rethrown unchanged. The
            // generic cast in rethrow lets it pass without a throws clause.
            throw rethrow(thrown);
        }
    }


    private void confirmDeleteVideo() {
        // 需要恢复播放
        wasPlayingBeforePause = mediaPlayer.isPlaying();
        if (wasPlayingBeforePause) {
            mediaPlayer.pause();
            // The saved position is read after pausing. The cancel button resumes from it.
            playingPosition = mediaPlayer.getCurrentPosition();
        }

        final File file = new File(videoPath);
        // The dialog is shown only when the file at videoPath exists and the window is active.
        if (!file.exists() || !getWindow().isActive()) {
            ToastUtil.show(QupaiMiniApplication.getInstance().getString(R.string.video_file_not_existing));
            return;
        }


        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so one
        // of the two buttons must be chosen.
        new AlertDialog.Builder(this)
                .setMessage(QupaiMiniApplication.getInstance().getString(R.string.confirm_to_delete_video_file))
                .setPositiveButton(QupaiMiniApplication.getInstance().getString(R.string.ok),
                        new VideoPlayerActivity$10(this, file))//删除录制的文件或已上传的文件
                .setNegativeButton(QupaiMiniApplication.getInstance().getString(R.string.cancel),
                        new VideoPlayerActivity$9(this)).setCancelable(false).show();
    }

    private void deleteVideoFile(File file) {
        // Only recorded and published types delete. Any other type does nothing, which matches the
        // delete button being visible only for these two.
        if (videoFileType == TYPE_RECORDED) {
            StatServiceUtil.trackEventV3("video_delete_recorded");
            deleteRecordedVideo(file);
        } else if (videoFileType == TYPE_PUBLISHED) {
            deletePublishedVideo();
        }
    }


    /**
     * 接收删除已发布视频的结果
     */
    @Receive(tag = "action_delete_publish_video_result", thread = 1)
    protected void onDeletedVideo(Boolean state) {
        // Runs on the main thread through the event binder. On success, it removes
        // pendingDeleteFile if set, broadcasts the removal and finishes. On failure, it shows a
        // toast and keeps the page open.
        if (state) {
            if (pendingDeleteFile != null && pendingDeleteFile.delete()) {
                ToastUtil.show(QupaiMiniApplication.getInstance().getString(R.string.video_file_deleted));
                Intent intent = new Intent();
                intent.setAction("INTENT_REMOVED_RECORDED");
                intent.putExtra("videoPreviewFilePath", previewImgUrl);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // From the user-info edit page, the video is also removed from UserInfoManager's list.
            // Both branches broadcast originalVideoUrl with the same action.
            if (USER_INFO_EDIT_PAGE_FROM.equals(pageFrom)) {
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setV_url(originalVideoUrl);
                UserInfoManager.getInstance().deleteUserVideo(entity);
                Intent intent = new Intent();
                intent.putExtra("videoPreviewFilePath", originalVideoUrl);
                intent.setAction("INTENT_REMOVED_RECORDED");
                LocalBroadcastManager.getInstance(VideoPlayerActivity.this).sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("videoPreviewFilePath", originalVideoUrl);
                intent.setAction("INTENT_REMOVED_RECORDED");
                LocalBroadcastManager.getInstance(VideoPlayerActivity.this).sendBroadcast(intent);
            }
            VideoPlayerActivity.this.finish();
        } else {
            ToastUtil.show(QupaiMiniApplication.getInstance().getString(R.string.delete_video_failed));
        }

    }


    /**
     * Broadcasts the removal before checking the file. The file is remembered and deleted here.
     * If the file existed and was deleted, the page finishes with a result after 1 s.
     */
    private void deleteRecordedVideo(File file) {
        Intent intent = new Intent();
        intent.setAction("INTENT_REMOVED_RECORDED");
        intent.putExtra("videoPreviewFilePath", previewImgUrl);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        pendingDeleteFile = file;

        if (pendingDeleteFile.exists() && pendingDeleteFile.delete()) {
            ToastUtil.showInCenter(QupaiMiniApplication.getInstance().getString(
                    R.string.video_file_deleted));

            // Closes the page one second later with the removed-recorded result, through the class
            // that sets the result.
            deleteButton.postDelayed(new VideoPlayerActivity$11(this), 1000);
        }
    }

    private void deletePublishedVideo() {
        // The same URL goes to the server with a scope string chosen by the entry page. The result
        // returns on the bus tag that onDeletedVideo receives.
        if (USER_INFO_EDIT_PAGE_FROM.equals(pageFrom)) {
            EventManagerHelper.deletePublishVideo(originalVideoUrl, "user");
        } else {
            EventManagerHelper.deletePublishVideo(originalVideoUrl, "supply");
        }
    }

    public static Intent getIntent2Me(Context context, String videoPath,
                                      String videoFileType, String previewImgUrl) {
        // An empty page source never equals the user-info tag, so deletes from pages opened this
        // way use the supply scope.
        return getIntent2Me(context, videoPath, videoFileType, previewImgUrl, "");
    }

    public static Intent getIntent2Me(Context context, String videoPath,
                                      String videoFileType, String previewImgUrl, String pageFrom) {
        Intent intent = newIntent(VideoPlayerActivity.class);
        intent.putExtra(EXTRA_FILE_PATH_OR_URL, videoPath);
        // The type is passed as a string, such as "1" for recorded, and parsed to an int in
        // onCreate.
        intent.putExtra(EXTRA_VIDEO_FILE_TYPE, videoFileType);
        intent.putExtra(EXTRA_VIDEO_PREVIEW_IMG_URL, previewImgUrl);
        intent.putExtra(EXTRA_PAGE_FROM, pageFrom);
        return intent;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach the parent class's onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
