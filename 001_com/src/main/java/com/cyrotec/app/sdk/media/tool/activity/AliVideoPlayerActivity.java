/*
 * Plays one video, whose path or URL comes in the launching intent, on a full-screen surface,
 * using the Aliyun editor as the player. onCreate sets a translucent status bar, inflates the
 * layout and reads the extra. It then calls initView before initPlayer, because the player needs
 * the surface view and the replay overlay to exist first. The editor field is shared by the
 * lifecycle methods: onPause pauses it, onResume resumes it, and onDestroy stops and releases it.
 * When playback ends the replay overlay appears, and tapping it restarts the video and hides the
 * overlay again.
 */
package com.cyrotec.app.sdk.media.tool.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.editor.AliyunIEditor;
import com.aliyun.svideosdk.editor.EditorCallBack;
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 基于阿里云视频编辑器的视频预览页
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "工具-ali视频预览页面", pageSubtitle = "")
@Router(path = "ali_video_play")
public class AliVideoPlayerActivity extends YmtPluginActivity implements View.OnClickListener {
    /**
     * Created once in initPlayer and released in onDestroy; the pause, resume, replay and destroy
     * paths all check it for null first.
     */
    private AliyunIEditor videoEditor;
    private SurfaceView sv_video;
    private String filePathOrUrl;
    /**
     * Kept hidden while the video plays; the end callback shows it so the user can start the video
     * again.
     */
    private FrameLayout iv_replay;

    /**
     * Intent extra key under which the caller passes the video location.
     */
    private static final String FILE_PATH_OR_URL_KEY = "filePathOrUrl";

    private void initPlayer() {
        // The extra is parsed as a URI, so a local path and a remote URL go through the same
        // editor creation call.
        videoEditor = AliyunEditorFactory.creatAliyunEditor(Uri.parse(filePathOrUrl), new EditorCallBack() {
            @Override
            public void onDataReady() {

            }

            @Override
            public void onError(int i) {
                // Any editor error closes the page without showing a message.
                finish();
            }

            @Override
            public void onEnd(int i) {
                // Posted to the app's main handler so the overlay's visibility changes on the UI
                // thread rather than on the thread that delivered the callback.
                BaseYMTApp.getInstance().getMainHandler().post(() -> iv_replay.setVisibility(View.VISIBLE));
            }

            @Override
            public void onPlayProgress(long l, long l1) {

            }

            @Override
            public int onTextureRender(int i, int i1, int i2, long l) {
                return 0;
            }

            @Override
            public int onCustomRender(int i, int i1, int i2, long l) {
                return 0;
            }
        });
        // Binds the editor output to the surface view found in initView, which is why onCreate
        // runs initView first.
        videoEditor.init(sv_video, this);
        videoEditor.setDisplayMode(VideoDisplayMode.SCALE);
        // A fill color of 0 is fully transparent in ARGB, so areas the scaled video doesn't cover
        // stay clear.
        videoEditor.setFillBackgroundColor(0);
        videoEditor.play();
    }

    private void initView() {
        // Pushes the title bar down by the status bar height, because the translucent status bar
        // set in onCreate lets content draw beneath it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.layout_title_bar).getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.tv_back).setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onBackPressed();
            NBSActionInstrumentation.onClickEventExit();
        });
        sv_video = findViewById(R.id.sw_video);
        iv_replay = findViewById(R.id.iv_replay);
        iv_replay.setOnClickListener(this);
    }

    private void videoPause() {
        if (videoEditor != null) {
            videoEditor.pause();
        }
    }

    private void videoStart() {
        if (videoEditor != null) {
            videoEditor.resume();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View v) {
        // Taps that fall inside the debounce window are dropped before any logging or
        // instrumentation begins.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/media/tool/activity/AliVideoPlayerActivity");

        if (v.getId() == R.id.iv_replay) {
            StatServiceUtil.reportEvent("video_replay");
            // A return value of 0 from replay() counts as success. Only then is the overlay
            // hidden, so after a failed replay it stays visible and can be tapped again.
            if (null != videoEditor && (0 == videoEditor.replay())) {
                iv_replay.setVisibility(View.GONE);
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_ali_video_player);
        filePathOrUrl = getIntent().getStringExtra(FILE_PATH_OR_URL_KEY);
        initView();
        initPlayer();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoEditor != null) {
            // Playback is stopped before the editor's own onDestroy releases it.
            videoEditor.stop();
            videoEditor.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here, and resuming in onResume, keeps playback tied to whether the page is in
        // the foreground.
        videoPause();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        videoStart();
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
