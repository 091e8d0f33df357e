/*
 * Lets the user record a short video, preview it, and submit it as identity verification tied to
 * the FaceAuthTask passed in the launch intent. createStartIntent packs the task, onCreate builds
 * the views and reads the task back, and the recorder hands a local file path back through
 * onActivityResult. The submit button then uploads that file, derives a cover address from the
 * returned video address, and posts both with the task's callback value. videoFilePath, videoUrl
 * and coverUrl carry state between these steps: a new recording clears both addresses so the next
 * submit uploads again, while a failed auth request keeps them so a retry skips the upload. A
 * successful verification sets RESULT_OK, announces "ocr_got_result" and closes the screen.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.PublishVideoUploadApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "用户-视频认证", pageSubtitle = "")
@Router(path = "video_auth")
public class VideoAuthActivity extends YmtPluginActivity {

    /**
     * Request code for the playback screen opened from the thumbnail; onActivityResult matches it
     * to learn whether the user deleted the recording there.
     */
    private static final int REQUEST_VIDEO_PLAY = 14;
    private VideoView videoView;
    private ImageView thumbnailView;
    private ImageView removeIcon;
    private ImageView recordButton;
    private Button submitButton;

    /**
     * Local path of the current recording; resetVideoState sets it to an empty string, which the
     * submit listener treats as nothing recorded.
     */
    private String videoFilePath;
    /**
     * Uploaded video address, null until an upload succeeds and reset to null whenever a new
     * recording arrives, so an old address is not sent with a new file.
     */
    @Nullable
    private String videoUrl;
    /**
     * Cover address derived from videoUrl once the upload returns.
     */
    @Nullable
    private String coverUrl;
    /**
     * Read from the launch intent; when it is null, submitAuthRequest only dismisses the dialog
     * and re-enables the button.
     */
    private FaceAuthTask faceAuthTask;

    /**
     * 上传视频文件并提交认证请求
     */
    private void uploadVideoAndAuth() {
        // The button stays disabled while requests run and is re-enabled on every failure path,
        // which blocks a second submission in the meantime.
        submitButton.setEnabled(false);
        DialogHelper.showProgressDialog(getActivity());
        // Both addresses present means an earlier upload of this same recording succeeded, so only
        // the auth request is sent again.
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(coverUrl)) {
            submitAuthRequest();
        } else {
            List<File> files = new ArrayList<>();
            PublishVideoUploadApi.UpLoadVideoRequest videoUploadRequest = new PublishVideoUploadApi.UpLoadVideoRequest(videoFilePath);
            api.fetch(videoUploadRequest, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    PublishVideoUploadApi.UploadVideoResponse uploadVideoResponse = (PublishVideoUploadApi.UploadVideoResponse) response;
                    // A missing video address counts as failure; unlike failedResponse, this path
                    // closes the screen without showing a toast.
                    if (uploadVideoResponse == null || uploadVideoResponse.isStatusError() || TextUtils.isEmpty(uploadVideoResponse.getVideo())) {
                        DialogHelper.dismissProgressDialog();
                        submitButton.setEnabled(true);
                        finish();
                        return;
                    }
                    videoUrl = uploadVideoResponse.getVideo();
                    if(uploadVideoResponse.getVideo() != null){
                        // String.replace swaps every occurrence, so ".../a.mp4" becomes
                        // ".../a.jpeg" and ".../mp4/a.mp4" becomes ".../jpeg/a.jpeg".
                        String cover = uploadVideoResponse.getVideo().replace("mp4","jpeg");
                        coverUrl = cover;
                    }
                    submitAuthRequest();
                }

                @Override
                public void failedResponse(int statusCode, String error_msg, Header[] headers) {
                    super.failedResponse(statusCode, error_msg, headers);
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.show("上传视频服务暂不可用，请稍后重试");
                    submitButton.setEnabled(true);
                    finish();
                }
            });
        }
    }

    /**
     * 向后端提交视频认证请求
     */
    private void submitAuthRequest() {
        if (faceAuthTask != null) {
            api.fetch(new UserInfoApi.AdvanceUserAuthRequest(videoUrl, coverUrl, faceAuthTask.getCall_back()), new APICallback<UserInfoApi.AdvanceUserAuthResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.AdvanceUserAuthResponse response) {
                    DialogHelper.dismissProgressDialog();
                    submitButton.setEnabled(true);
                    // On a status error the dialog is closed and the button re-enabled, but the
                    // screen stays open for another try.
                    if (!response.isStatusError()) {
                        setResult(RESULT_OK);
                        // The same key goes out as a broadcast and as an RxEvents post, so
                        // listeners of either kind learn that verification finished.
                        sendBroadcast(new YMTIntent("ocr_got_result"));
                        RxEvents.getInstance().post("ocr_got_result", "");
                        finish();
                    }
                }

                @Override
                public void failedResponse(int statusCode, String error_msg, Header[] headers) {
                    super.failedResponse(statusCode, error_msg, headers);
                    DialogHelper.dismissProgressDialog();
                    submitButton.setEnabled(true);
                }
            });
        } else {
            DialogHelper.dismissProgressDialog();
            submitButton.setEnabled(true);
        }
    }

    /**
     * 用于创建启动此Activity的Intent
     *
     * @param faceAuthTask task
     * @return 启动此Activity的Intent
     */
    public static Intent createStartIntent(FaceAuthTask faceAuthTask) {
        Intent intent = newIntent(VideoAuthActivity.class);
        // The class loader must be set so the Parcelable task can be read back; initView does the
        // same before reading it.
        intent.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        intent.putExtra("task", faceAuthTask);
        // Calling getStag means faceAuthTask must be non-null; the "stag" extra is added only when
        // a value exists.
        if (faceAuthTask.getStag() != null) {
            intent.putExtra("stag", faceAuthTask.getStag());
        }
        return intent;
    }

    /**
     * Starts the fixed remote sample video as soon as it is prepared, with standard media controls
     * anchored to the view.
     */
    private void setupVideoPlayer() {
        videoView.setVideoURI(Uri.parse("http://video.example/misc/5b190dbc6ef143302200003207fa4799.mp4"));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }

    private static void openVideoPlayer(String videoFilePath, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The same path fills both the file and the preview image parameters; the result comes
        // back under REQUEST_VIDEO_PLAY.
        String url = String.format("video_play?filePathOrUrl=%s&videoFileType=1&videoPreviewImgUrl=%s", videoFilePath, videoFilePath);
        PluginWorkHelper.jumpForResult(url, REQUEST_VIDEO_PLAY);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only reports the click to instrumentation; it is the thumbnail listener while no video
     * exists.
     */
    private static void ignoreClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the views to the nothing-recorded state; videoUrl and coverUrl are left as they are
     * until a new recording clears them.
     */
    private void resetVideoState() {
        removeIcon.setVisibility(View.GONE);
        videoFilePath = "";
        thumbnailView.setImageResource(R.drawable.rectangle_grey_base_placeholder);
        recordButton.setImageResource(R.drawable.ic_upload_video_photograph);
        // Replaces the listener that opened the player, so tapping the placeholder does nothing.
        thumbnailView.setOnClickListener(view -> VideoAuthActivity.ignoreClick(view));
    }

    private void initView() {
        setTitleText("实人认证");
        videoView = findViewById(R.id.video_view);
        thumbnailView = findViewById(R.id.video_photo_iv);
        removeIcon = findViewById(R.id.remove_icon);
        recordButton = findViewById(R.id.upload_video_bt);
        submitButton = findViewById(R.id.button_submit);

        Intent intent = getIntent();
        // The loader has to be set before getParcelableExtra, or the task class may not be found.
        intent.setExtrasClassLoader(FaceAuthTask.class.getClassLoader());
        faceAuthTask = intent.getParcelableExtra("task");

        recordButton.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            PluginWorkHelper.startVideoRecorder();
            NBSActionInstrumentation.onClickEventExit();
        });

        submitButton.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            // A path that is no longer on disk is treated the same as no recording.
            if (TextUtils.isEmpty(videoFilePath) || !new File(videoFilePath).exists()) {
                ToastUtil.show("请拍摄视频!");
            } else {
                uploadVideoAndAuth();
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        // Both calls touch the views, so they must come after the findViewById lookups above.
        resetVideoState();
        setupVideoPlayer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_PLAY) {
            if (resultCode == RESULT_OK) {
                // The playback screen reports a deletion with "has_removed_recorded" set to true;
                // any other result leaves the recording in place.
                if (data.getBooleanExtra("has_removed_recorded", false)) {
                    resetVideoState();
                }
            }
        } else if (requestCode == 9877) {
            // 视频录制页返回
            if (resultCode == 9876) {
                // Results whose path is empty or whose file does not exist are ignored, leaving
                // the previous state untouched.
                String filePath = data.getStringExtra("videoFilePath");
                if (!TextUtils.isEmpty(filePath)) {
                    File videoFile = new File(filePath);
                    if (videoFile.exists()) {
                        videoFilePath = filePath;
                        // Clearing both addresses forces the next submit to upload this new file
                        // instead of reusing an earlier upload.
                        videoUrl = null;
                        coverUrl = null;
                        ImageLoadManager.loadImage(this, videoFile, thumbnailView, 1.0f);
                        // The lambda captures this recording's path, so the player always opens
                        // the file that the thumbnail shows.
                        thumbnailView.setOnClickListener(view -> VideoAuthActivity.openVideoPlayer(filePath, view));
                        removeIcon.setVisibility(View.VISIBLE);
                        recordButton.setImageResource(R.drawable.ic_upload_video_rerecord);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation markers bracket the whole create step, including layout inflation and
        // initView.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_auth);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Stop is reported once, before super, with no matching end marker unlike the other
        // lifecycle hooks.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
