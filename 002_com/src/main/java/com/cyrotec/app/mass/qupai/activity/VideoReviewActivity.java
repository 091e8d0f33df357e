/*
 * Shows a recorded video before it is sent. The screen reads a file path, a preview image path and
 * a duration from the launching intent, shows the preview image with a play overlay, and plays the
 * file in a SurfaceView through a MediaPlayer registered with VideoPlayerManager. onCreate and
 * onClick do no work themselves: they pass closures to EventHandler, and the real logic lives in
 * onCreateBody and onClickBody. The numbered helper classes $1 to $9 hold the listeners and tasks,
 * and they read and write the package-private fields below as shared playback state.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.qupai.QupaiActivity;
import com.cyrotec.app.mass.qupai.QupaiMiniApplication;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("播放视频-小屏|视频播放页面-小屏")
@PageID("page_video_review")
public class VideoReviewActivity extends QupaiActivity implements View.OnClickListener {

    /**
     * Set to true in the RESULT_OK intent from the tv_send listener; it is public so the calling
     * screen can read it.
     */
    public static final String KEY_HAS_REMOVED_CONFIRMED = "has_removed_comfirmed";
    /**
     * These three keys are written by getIntent2Me and read in onCreateBody, so the two must stay
     * in sync.
     */
    private static final String KEY_FILE_PATH_OR_URL = "filePathOrUrl";
    private static final String KEY_PREVIEW_IMG_URL = "videoPreviewImgUrl";
    private static final String KEY_VIDEO_TIME = "video_time";
    /**
     * Built once in initJoinPoints: one descriptor each for onCreate, the prepareVideo catch
     * clause and onClick.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart prepareExceptionJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;

    private String filePath;
    private String previewImgUrl;
    private String videoTime;

    SurfaceView surfaceView;
    FrameLayout replayLayout;
    private FrameLayout playLayout;
    ImageView previewImage;

    MediaPlayer mediaPlayer;
    private TextView timeText;
    /**
     * Millisecond offset saved by the surface callback when the surface is destroyed during
     * playback.
     */
    int playingPosition;

    /**
     * True between a pause caused by surface loss and the next surfaceCreated.
     */
    boolean resumeOnSurfaceCreated;
    /**
     * Taken at field initialization; initMediaPlayer registers the player with it, and onDestroy
     * releases the player through it.
     */
    VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
    /**
     * Square box: full width by screen width, for example 1080x1080; shared by the preview and the
     * surface until the player is prepared.
     */
    private FrameLayout.LayoutParams screenLayoutParams;
    /**
     * Zero until the prepared task records the real size; completion and start checks depend on
     * them being non-zero.
     */
    int videoWidth, videoHeight;
    FrameLayout.LayoutParams videoLayoutParams;
    boolean isPrepared = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoReviewActivity.java", VideoReviewActivity.class);
        onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.qupai.activity.VideoReviewActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 66);
        prepareExceptionJoinPoint = factory.makeSJP(JoinPoint.EXCEPTION_HANDLER,
                factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoReviewActivity",
                "java.lang.Exception", "e"), 190);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoReviewActivity",
                "android.view.View", "v", "", "void"), 270);
    }

    // Body of onCreate, run by the page-event aspect
    static final void onCreateBody(VideoReviewActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A static method cannot call super, so the private superOnCreate forwards to
        // QupaiActivity.onCreate, and it must run before setContentView.
        activity.superOnCreate(savedInstanceState);
        activity.getWindow().setFormat(PixelFormat.TRANSPARENT);
        activity.setContentView(R.layout.activity_video_player_reviewer);
        activity.setTitle("");
        activity.findViewById(R.id.tv_send).setOnClickListener(new VideoReviewActivity$1(activity));
        activity.findViewById(R.id.tv_again).setOnClickListener(new VideoReviewActivity$2(activity));

        // The extras are null if the screen is started without getIntent2Me; initPageViews then
        // passes previewImgUrl to new File, which throws on null.
        activity.filePath = activity.getIntent().getStringExtra(KEY_FILE_PATH_OR_URL);
        activity.previewImgUrl = activity.getIntent().getStringExtra(KEY_PREVIEW_IMG_URL);
        activity.videoTime = activity.getIntent().getStringExtra(KEY_VIDEO_TIME);

        // Order matters. The player must exist before initPageViews registers the surface callback
        // that sets its display, and before prepareVideo sets its data source.
        activity.initMediaPlayer();
        activity.initPageViews();

        // On failure prepareVideo finishes the activity, but the two visibility calls below still
        // run.
        activity.prepareVideo(activity.filePath);
        // initPageViews hid the preview. It is shown here and hidden again once the player is
        // prepared.
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.playLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {this, savedInstanceState, joinPoint};
        // The state array order must match the casts in VideoReviewActivity$AjcClosure1.run.
        handler.onPageEvent(new VideoReviewActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Creates a fresh player and registers it with the manager, so playVideo, continuePlayingVideo
     * and releaseMediaPlayer all act on this instance.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerManager.setMediaPlayer(mediaPlayer);
    }

    private void initPageViews() {
        // MATCH_PARENT width with a height equal to the screen width gives a square view until the
        // real video size is known.
        screenLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());

        replayLayout = (FrameLayout) findViewById(R.id.iv_replay);
        playLayout = (FrameLayout) findViewById(R.id.iv_play);

        // The replay overlay stays hidden until a completion listener shows it.
        replayLayout.setVisibility(View.GONE);
        // The replay, play and preview views all share this activity's onClick, and the switch in
        // onClickBody tells them apart by id.
        replayLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);

        previewImage = (ImageView) findViewById(R.id.iv_preview);
        previewImage.setVisibility(View.GONE);
        previewImage.setLayoutParams(screenLayoutParams);
        previewImage.setOnClickListener(this);

        timeText = (TextView) findViewById(R.id.iv_time);
        // A missing duration extra is shown as the text null followed by the suffix, because
        // string concatenation turns null into that text.
        timeText.setText(videoTime + "秒");

        previewImage.setImageURI(Uri.fromFile(new File(previewImgUrl)));
        surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        surfaceView.setLayoutParams(screenLayoutParams);
        // The callback reads mediaPlayer, so the player must already exist when the surface is
        // first created.
        surfaceView.getHolder().addCallback(new VideoReviewActivity$3(this));
    }

    /**
     * Sets only the data source and the listeners; it never calls prepare or start itself, and
     * playback begins through the play click.
     */
    private void prepareVideo(String path) {
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            // The failure is reported to the aspect before the toast and finish.
            JoinPoint joinPoint = Factory.makeJP(prepareExceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            if (previewImage != null) {
                // The toast is posted through the preview view, which exists because initPageViews
                // ran first.
                previewImage.post(new VideoReviewActivity$4(this));
            }
            finish();
            // Returning early skips the listener setup, so a failed source gets no prepared or
            // completion callbacks.
            return;
        }
        mediaPlayer.setOnPreparedListener(new VideoReviewActivity$5(this));
        // This first completion listener is replaced by the replay and play click handlers.
        mediaPlayer.setOnCompletionListener(new VideoReviewActivity$6(this));
    }

    private void checkAndPlay() {
        // Only a path that exists on the local file system passes; anything else shows a centered
        // toast and finishes the screen.
        if (!new File(filePath).exists()) {
            ToastUtil.showInCenter(QupaiMiniApplication.getInstance().getString(R.string.video_file_not_existing));
            finish();
        } else {
            // playVideo runs 300 ms later on the surface view's handler rather than at once.
            surfaceView.postDelayed(new VideoReviewActivity$7(this), 300);
        }
    }


    @Override
    protected void onDestroy() {
        // The player is released through the manager before the superclass tears down the
        // activity.
        playerManager.releaseMediaPlayer();

        super.onDestroy();
    }

    // Body of onClick, run by the interaction-event aspect
    static final void onClickBody(VideoReviewActivity activity, View view, JoinPoint joinPoint) {
        // The preview image also sends clicks here, but its id matches no case, so those clicks do
        // nothing.
        switch (view.getId()) {

            case R.id.iv_replay:
                StatServiceUtil.trackEventV3("video_replay");
                // Replay steps: hide the overlay, pause if playing, seek to 0, start, then swap
                // the completion listener.
                activity.replayLayout.setVisibility(View.GONE);
                if (activity.mediaPlayer != null) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                    activity.mediaPlayer.seekTo(0);
                    activity.mediaPlayer.start();
                    // From this point on, completions no longer check isPrepared or the video
                    // size.
                    activity.mediaPlayer.setOnCompletionListener(new VideoReviewActivity$8(activity));
                }
                break;
            case R.id.iv_play:
                // The play click records the same event name as replay.
                StatServiceUtil.trackEventV3("video_replay");
                activity.playLayout.setVisibility(View.GONE);
                if (activity.mediaPlayer != null) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                    // This may finish the activity when the file is missing; the completion
                    // listener is still replaced afterwards.
                    activity.checkAndPlay();
                    activity.mediaPlayer.setOnCompletionListener(new VideoReviewActivity$9(activity));
                }
                break;
            default:
                break;
        }
    }

    static final void onClickInteraction(VideoReviewActivity activity, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {activity, view, joinPoint};
        // The state array order must match the casts in VideoReviewActivity$AjcClosure3.run.
        handler.onInteractionEvent(new VideoReviewActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, view, joinPoint};
            // logClick runs first; its closure leads on to onClickInteraction and then to
            // onClickBody.
            handler.logClick(new VideoReviewActivity$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Passes any Throwable out of onClick unchanged, without wrapping it.
            throw rethrow(e);
        }
    }

    public static Intent getIntent2Me(Context context, String filePathOrUrl, String previewImgUrl, String videoTime) {
        // The three extras are stored under the keys that onCreateBody reads.
        Intent intent = newIntent(VideoReviewActivity.class);
        intent.putExtra(KEY_FILE_PATH_OR_URL, filePathOrUrl);
        intent.putExtra(KEY_PREVIEW_IMG_URL, previewImgUrl);
        intent.putExtra(KEY_VIDEO_TIME, videoTime);
        return intent;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets the call site be written as a throw
        // statement; this line itself always throws.
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to reach the superclass onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
