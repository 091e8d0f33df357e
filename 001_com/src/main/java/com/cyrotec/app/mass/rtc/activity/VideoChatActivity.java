/*
 * Drives the video-call screen on top of RtcChatBaseActivity: it builds the views and two video
 * canvases, shows either the incoming-invitation or the outgoing-call state, and reacts to the
 * base class's call and recording callbacks. The camera preview starts on the full-size
 * remoteView. When onRemoteTrackAvailableNotify fires, showRemoteUser posts VideoChatActivity$1 to
 * the UI thread, which puts the remote stream on remoteView and the camera on the small localView.
 * Tapping the small window swaps the two surfaces, tracked by localOnTop. Recording moves through
 * three codes held in defaultRecordCode (30001 request, 30002 waiting for agreement, 30003
 * recording), and each code has its own button text and tip layout. All methods except
 * getBroadcastAction first ask PatchProxy whether a redirected body handles the call, and return
 * early if it does.
 */
package com.cyrotec.app.mass.rtc.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.rtc.RtcUtil;
import com.cyrotec.app.mass.rtc.api.RtcApi;
import com.cyrotec.app.mass.rtc.apiEntity.RtcAuthInfo;
import com.cyrotec.app.mass.rtc.util.RecordToast;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * 视频通话界面
 */
@PageID("rtc_video_chat")
@PageName("音视频通话|视频通话")
public class VideoChatActivity extends RtcChatBaseActivity{
    /**
     * Preference flag read in onCallConnected with a default of true, so a user who has never
     * started a recording sees the introductory tip; onRecordStarted writes false, after which the
     * tip stays hidden.
     */
    private static final String FIRST_USER_PREF_KEY = "record_first_user";
    /**
     * Passed to every PatchProxy.proxy call in this class; being static, the instance handlers and
     * the static click handlers share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 对方大图
     */
    SophonSurfaceView remoteView;
    /**
     * 本地小图
     */
    SophonSurfaceView localView;

    /**
     * A single canvas object whose view is retargeted by bindLocalCanvas: onCreate points it at
     * remoteView for the full-screen preview, and VideoChatActivity$1 later points it at
     * localView.
     */
    AliRtcEngine.AliVideoCanvas localCanvas;
    /**
     * Wraps remoteView from initPageViews until loadClientConfig clears it; VideoChatActivity$1
     * hands it to setRemoteView for the peer's camera track.
     */
    AliRtcEngine.AliVideoCanvas remoteCanvas;


    FirstNameImageView avatarView;
    TextView nameText;
    TextView statusText;
    LinearLayout leaveLayout;
    RelativeLayout waitingLayout;
    TextView durationText;

    public NBSTraceUnit traceUnit;

    private RelativeLayout bottomLayout;
    private ImageView recordIcon;
    private TextView recordText;
    private RelativeLayout videoContainer;
    private LinearLayout overlayLayout;

    /**
     * True while localView is the small window drawn above remoteView; each cancelCallNotification
     * call flips it, so two swaps restore the starting layout.
     */
    private boolean localOnTop = true;
    LinearLayout infoLayout;
    LinearLayout recordLayout;
    ImageView hangupButton;
    private TextView timeText;
    private RelativeLayout recordTipLayout;
    private View recordTipView;
    private TextView recordTipText;
    private LinearLayout recordButtonLayout;
    private LinearLayout recordControlLayout;
    private View recordingIndicator;
    private View recordOffView;
    /**
     * Created only in onRecordAgreed, so it stays null until a recording has been agreed once;
     * that is why onRecordEnded and onRecordCancelled null-check it before cancelling.
     */
    private AlphaAnimation blinkAnimation;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports the call as supported, a redirected body has already handled it
        // and this one is skipped; the same guard, each with its own numeric id and argument
        // types, opens the other methods.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3518, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate so the setup done there falls inside the traced
        // span; activityCreateEndIns closes it after the preview is bound.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The camera preview is bound to remoteView first, so it fills the screen before anyone
        // joins. localCanvas is only created in initPageViews, so it must already exist here. Once a
        // remote track arrives, VideoChatActivity$1 gives remoteView to the remote stream and
        // moves the camera to localView.
        bindLocalCanvas(remoteView);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    void startInviteFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base flow runs first; the lines below then switch the screen from the calling layout
        // to the accept/decline invitation.
        super.startInviteFlow();
        // These views are looked up here rather than in initPageViews because only the incoming-call
        // flow uses them.
        RelativeLayout invitationLayout = (RelativeLayout) findViewById(R.id.invitation_layout);
        LinearLayout denyCloseLayout = (LinearLayout) findViewById(R.id.ll_deny_close);
        LinearLayout inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        // The leave button is hidden while the invitation is shown and comes back only when the
        // call is accepted in onAcceptClick.
        leaveLayout.setVisibility(View.GONE);
        invitationLayout.setVisibility(View.VISIBLE);
        statusText.setText("邀请你视频聊天...");
        denyCloseLayout.setOnClickListener(view -> onDenyCloseClick(view));
        // The lambda captures invitationLayout so the accept handler can hide it without keeping a
        // field.
        inviteLayout.setOnClickListener(view -> onAcceptClick(invitationLayout, view));
    }

    private void onDenyCloseClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3552, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"video deny close"});
        // Declining ends the call through the base class with code 10001, without ever joining the
        // channel.
        endCallByCode(10001);
    }

    private void onAcceptClick(RelativeLayout invitationLayout, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{invitationLayout, view}, this, changeQuickRedirect, false, 3551, new Class[]{RelativeLayout.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The channel is joined only on accept, using the auth data and user id already held in
        // authInfo; the layout then returns to the in-call state with the leave button visible.
        rtcManager.joinChannel(authInfo.getAliRtcAuthInfo(),authInfo.userid);
        invitationLayout.setVisibility(View.GONE);
        leaveLayout.setVisibility(View.VISIBLE);
        statusText.setText("正在接入...");
        stopRecordTimer();
    }

    @Override
    void applyChannelAuth(RtcApi.CreateChannelResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3520, new Class[]{RtcApi.CreateChannelResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        super.applyChannelAuth(response);
        // The status text is set after the base class has applied the channel auth; markOnline
        // restores this same text while the call is neither connected nor incoming.
        statusText.setText("正在呼叫, 请稍候...");

    }


    @Override
    void onRecordEnded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All recording UI changes are skipped when the video-record switch is off; in that case
        // initPageViews wires only recordOffView, not the record controls.
        if (ClientConfigManager.getVideoRecordSwitch()) {
            recordIcon.setImageResource(2131232411);
            recordText.setText("录制视频");
            // 30001 sends the next record-button click to recordChannel (see onRecordActionClick).
            defaultRecordCode = 30001;
            if (blinkAnimation != null) {
                blinkAnimation.cancel();
            }
            recordTipLayout.setVisibility(View.GONE);
            // 设置底部按钮与底部的距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            // px_40 is the bottom margin used whenever the tip bar is hidden; the states that show
            // the tip use px_6 instead.
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_40));
        }

    }

    /**
     * Shows the waiting-for-agreement state after a recording request; the blinking indicator
     * stays hidden until onRecordAgreed.
     */
    @Override
    void onRecordStarted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ClientConfigManager.getVideoRecordSwitch()) {
            recordIcon.setImageResource(2131232409);
            recordText.setText("取消录制");
            // 30002 makes the next click call exitActivity, which withdraws the pending request.
            defaultRecordCode = 30002;
            recordTipLayout.setVisibility(View.VISIBLE);
            // 设置tip背景
            recordTipView.setBackgroundResource(2131231413);
            // 设置tip文字
            recordTipText.setText("正在等待对方同意录制…");
            // 隐藏正在录制的动画
            recordingIndicator.setVisibility(View.GONE);

            // 设置tip文字大小
            recordTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
            // 设置tip高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordTipView.getLayoutParams();
            // The tip bar is sized to px_98 here and in onRecordAgreed, while the first-call tip
            // in onCallConnected uses px_108 with px_32 text.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_98);
            recordTipView.setLayoutParams(layoutParams);
            // 设置录制按钮与底部的距离
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) recordControlLayout.getLayoutParams();
            params2.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_28));
            // 设置底部按钮与底部的距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_6));
            //设置sp中的字段为false，表示不是第一次录制
            AppPreferences.getInstance().getPreferences().edit().putBoolean(FIRST_USER_PREF_KEY, false).commit();

        }
    }


    /**
     * Resets the record controls the same way onRecordEnded does: idle icon and text, code 30001,
     * blink stopped, tip hidden, px_40 bottom margin.
     */
    @Override
    void onRecordCancelled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ClientConfigManager.getVideoRecordSwitch()) {
            recordIcon.setImageResource(2131232411);
            recordText.setText("录制视频");
            defaultRecordCode = 30001;
            if (blinkAnimation != null) {
                blinkAnimation.cancel();
            }
            recordTipLayout.setVisibility(View.GONE);
            // 设置底部按钮与底部的距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_40));
        }

    }

    /**
     * Runs once the other side agrees: the button becomes a stop control, the tip reads as
     * recording in progress, and a blinking indicator starts.
     */
    @Override
    void onRecordAgreed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ClientConfigManager.getVideoRecordSwitch()) {
            recordIcon.setImageResource(2131232410);
            recordText.setText("结束录制");
            // 30003 routes the next click to closeRecordChannel.
            defaultRecordCode = 30003;
            recordTipLayout.setVisibility(View.VISIBLE);
            // 设置tip背景
            recordTipView.setBackgroundResource(2131231413);
            // 设置tip文字
            recordTipText.setText("视频录制中");
            // 设置tip高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordTipView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_98);
            recordTipView.setLayoutParams(layoutParams);

            recordTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
            // 设置录制按钮与底部的距离
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) recordControlLayout.getLayoutParams();
            params2.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_28));
            // 设置底部按钮与底部的距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_6));
            RecordToast.showToast("点击小窗口可切换为录制主窗口");

            // 显示正在录制的动画
            recordingIndicator.setVisibility(View.VISIBLE);
            // 设置动画
            blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
            blinkAnimation.setDuration(1000); // duration in ms
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.RESTART);
            recordingIndicator.setAnimation(blinkAnimation);
            blinkAnimation.start();

        }
    }

    /**
     * 展示用户头像和昵称
     */
    @Override
    void showTargetUser(final RtcAuthInfo.RtcTargetUserInfo userInfo) {

        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 3525, new Class[]{RtcAuthInfo.RtcTargetUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null user is only logged, so the avatar and name keep whatever the layout already
        // showed.
        if (null == userInfo) {
            LogUtil.logDevDump(new Object[]{"target user info null"});
            return;
        }

        // Portrait and name are applied separately, each only when non-empty, so a user with a
        // name but no portrait still gets the first-name avatar.
        if (!TextUtils.isEmpty(userInfo.portrait)) {
            ImageLoadManager.loadImage(this, userInfo.portrait, avatarView);
        }
        if (!TextUtils.isEmpty(userInfo.display_name)) {
            nameText.setText(userInfo.display_name);
            avatarView.setFirstName(userInfo.display_name);
        }
    }

    @Override
    void initRtcManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Engine setup in the base class comes first; this subclass then sets zoom to 1.0 and
        // turns audio-only mode off, because this screen carries video.
        super.initRtcManager();
        rtcManager.setCameraZoom(1.0F, false, true);
        rtcManager.setAudioOnlyMode(false);
        LogUtil.logDevDump(new Object[]{"init initRtcEngine"});
    }

    @Override
    void initPageViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout must be set before any findViewById below, otherwise the lookups find
        // nothing.
        setContentView(2131493051);
        //底部按钮(录制和挂断)
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        //开始录制图标
        recordIcon = (ImageView) findViewById(R.id.record_icon);
        //开始录制文字
        recordText = (TextView) findViewById(R.id.record_text);

        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        overlayLayout = (LinearLayout) findViewById(R.id.overlay_layout);

        recordTipLayout = (RelativeLayout) findViewById(R.id.record_tip_layout);
        recordTipView = findViewById(R.id.record_tip_background);
        recordControlLayout = (LinearLayout) findViewById(R.id.record_control_layout);
        recordingIndicator=  findViewById(R.id.video_recording_indicator);
        //录制tip文字
        recordTipText = (TextView) findViewById(R.id.record_tip_text);

        localView = (SophonSurfaceView) findViewById(R.id.local_video_view);
        // The small local surface is made a media overlay so it draws above the full-size
        // remoteView surface; cancelCallNotification moves this flag between the two views when
        // swapping.
        localView.setZOrderMediaOverlay(true);
        // Even before any remote stream arrives, tapping the small window already swaps the two
        // views.
        localView.setOnClickListener(view -> onVideoSwitchClick(view));
        localCanvas = new AliRtcEngine.AliVideoCanvas();
        localCanvas.view = localView;
        localCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;

        remoteView = (SophonSurfaceView) findViewById(R.id.remote_video_view);
        remoteView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        remoteCanvas = new AliRtcEngine.AliVideoCanvas();
        remoteCanvas.view = remoteView;
        remoteCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;

        avatarView = (FirstNameImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name);
        statusText = (TextView) findViewById(R.id.status);
        leaveLayout = (LinearLayout) findViewById(R.id.ll_leave);
        // This leave handler is replaced by onCloseClick once endCallWithTeleGuide runs.
        leaveLayout.setOnClickListener(view -> onLeaveClick(view));
        waitingLayout = (RelativeLayout) findViewById(R.id.waiting_layout);
        durationText = (TextView) findViewById(R.id.call_duration);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record_video);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        hangupButton = (ImageView) findViewById(R.id.iv_hangup);
        timeText = (TextView) findViewById(R.id.time_text);
        recordOffView = findViewById(R.id.record_off_view);
        recordButtonLayout = (LinearLayout) findViewById(R.id.height_btn);

        // 针对录制开关关闭的情况
        if(ClientConfigManager.getVideoRecordSwitch()){
            recordLayout.setOnClickListener(view -> onLocalRecordClick(view));
            recordButtonLayout.setOnClickListener(view -> onRecordActionClick(view));
        } else {
            recordOffView.setOnClickListener(view -> onRecordOffClick(view));
        }
    }

    /**
     * Initial handler on localView from initPageViews; it logs and swaps the windows. The first
     * swap replaces it with the handlers set in cancelCallNotification.
     */
    private void onVideoSwitchClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3550, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"init switch"});
        cancelCallNotification();
    }

    private void onLeaveClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3549, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"video ll_leave close"});
        // Hang-up goes through hangUpOnPhoneState in the base class.
        hangUpOnPhoneState();
    }

    /**
     * Bound to recordLayout when recording is enabled; the click flips the camera through
     * rtcManager.
     */
    private void onLocalRecordClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3548, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rtcManager.switchCamera();
    }

    /**
     * 按钮的点击事件
     */
    private void onRecordActionClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3547, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // defaultRecordCode holds the state last set by the record callbacks: 30001 starts a
        // request, 30002 withdraws a pending one, 30003 stops an agreed recording; any other value
        // ignores the click.
        switch (defaultRecordCode) {
            case 30001:
                recordChannel();
                break;
            case 30002:
                exitActivity();
                break;
            case 30003:
                closeRecordChannel();
                break;
            default:
                break;
        }
    }

    private void onRecordOffClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3546, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same camera switch as onLocalRecordClick, reached through recordOffView when the record
        // switch is off.
        rtcManager.switchCamera();
    }

    /**
     * 交换本地视频和远端视频的大小窗口
     */
    private void cancelCallNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 先移除两个视频View和overlayLayout
        // 交换两者的布局参数后按新的层级顺序加回
        // 最后重新加入overlayLayout
        videoContainer.removeView(remoteView);
        videoContainer.removeView(localView);
        videoContainer.removeView(overlayLayout);
        // Example: at start localOnTop is true and localView holds the small-window params. This
        // branch gives localView the full-screen params and remoteView the small ones, makes
        // remoteView the media overlay and adds it after localView, and localOnTop then becomes
        // false; the else branch reverses exactly this.
        if (localOnTop) {
            ViewGroup.LayoutParams position = localView.getLayoutParams();
            ViewGroup.LayoutParams position2 = remoteView.getLayoutParams();
            localView.setLayoutParams(position2);
            remoteView.setLayoutParams(position);
            // 改变click事件
            // 对换之后本地视频是全屏的
            localView.setOnClickListener(view -> onLocalNormalClick(view));
            remoteView.setOnClickListener(view -> onRemoteSwapClick(view));
            remoteView.setZOrderMediaOverlay(true);
            localView.setZOrderMediaOverlay(false);
            videoContainer.addView(localView);
            videoContainer.addView(remoteView);
        }else {
            ViewGroup.LayoutParams position = localView.getLayoutParams();
            ViewGroup.LayoutParams position2 = remoteView.getLayoutParams();
            localView.setLayoutParams(position2);
            remoteView.setLayoutParams(position);
            // 对换之后本地视频是小视频
            // 改变click事件
            remoteView.setOnClickListener(view -> onRemoteNormalClick(view));
            localView.setOnClickListener(view -> onLocalSwapClick(view));
            localView.setZOrderMediaOverlay(true);
            remoteView.setZOrderMediaOverlay(false);
            videoContainer.addView(remoteView);
            videoContainer.addView(localView);
        }
        videoContainer.addView(overlayLayout);
        // The flag is flipped only after the views are re-added, so it matches the layout now on
        // screen.
        localOnTop = !localOnTop;
    }

    /**
     * 本地视频全屏时点击本地视频，只记录日志
     */
    private static void onLocalNormalClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Static handlers pass null as the target and true as the static flag to PatchProxy.
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3545, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"isnormal to opposite", "local"});

    }

    /**
     * 点击远端小图，换成大图
     */
    private void onRemoteSwapClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3544, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"isnormal to opposite", "mremote with switch"});

        cancelCallNotification();

    }

    /**
     * 远端视频全屏时点击远端视频，只记录日志
     */
    private static void onRemoteNormalClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3543, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"unnormal to opposite", "remote"});
    }

    /**
     * 点击本地小图，换成大图
     */
    private void onLocalSwapClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3542, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logDevDump(new Object[]{"unnormal to opposite", "local with switch"});

        cancelCallNotification();

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Preview and canvases are released before super.onDestroy runs the base teardown.
        loadClientConfig();
        super.onDestroy();



    }

    /**
     * 停止预览并释放视频画布和视图
     */
    void loadClientConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Preview stops and the engine's local view is cleared before the canvas fields are
        // dropped. bindLocalCanvas dereferences localCanvas, so it must not run after this.
        rtcManager.stopPreview();
        rtcManager.setLocalView(null, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        localCanvas.view = null;
        remoteCanvas.view = null;
        remoteCanvas = null;
        localCanvas = null;
        localView = null;
        remoteView = null;
    }

    @Override
    void onCallDuration(Long seconds) {
        if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 3531, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class supplies elapsed seconds, and RtcUtil.formatDuration turns them into the
        // text shown.
        durationText.setText(RtcUtil.formatDuration(seconds));
    }

    /**
     * Points the shared localCanvas at the given surface, registers it with the engine for the
     * camera track, then starts the preview; the view is set before setLocalView so the engine
     * receives the new surface. Called with remoteView from onCreate and with localView from
     * VideoChatActivity$1.
     */
    void bindLocalCanvas(SophonSurfaceView localView) {
        if (PatchProxy.proxy(new Object[]{localView}, this, changeQuickRedirect, false, 3532, new Class[]{SophonSurfaceView.class}, Void.TYPE).isSupported) {
            return;
        }
        localCanvas.view = localView;
        rtcManager.setLocalView(localCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        rtcManager.startPreview();
    }

    void showRemoteUser(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {
        if (PatchProxy.proxy(new Object[]{uid, videoTrack, audioTrack}, this, changeQuickRedirect, false, 3533, new Class[]{String.class, AliRtcEngine.AliRtcVideoTrack.class, AliRtcEngine.AliRtcAudioTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        // videoTrack and audioTrack are only logged; the posted Runnable uses the uid alone and
        // binds the camera track.
        LogUtil.logDevDump(new Object[]{"update diaplay uid", uid, "vt", videoTrack, "at", audioTrack});
        // 在主线程中绑定远端和本地画布
        this.runOnUiThread(new VideoChatActivity$1(this, uid));
    }

    @Override
    void endCallWithTeleGuide(int code, boolean fromServer, int callDuration, boolean showTeleGuide) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), new Byte(fromServer ? (byte) 1 : (byte) 0), new Integer(callDuration), new Byte(showTeleGuide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3534, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base class ends the call first; this override then replaces the status line with
        // RtcUtil's message for the end code and shows infoLayout.
        super.endCallWithTeleGuide(code, fromServer, callDuration, showTeleGuide);
        statusText.setText("");

        timeText.setText(RtcUtil.getErrorMessage(code));
        infoLayout.setVisibility(View.VISIBLE);
        // The lambda captures code, so the hang-up button reports that same end code through
        // sendLeaveBroadcast before finishing; the leave button is rewired to finish without a
        // broadcast.
        hangupButton.setOnClickListener(view -> onHangupClick(code, view));
        leaveLayout.setOnClickListener(view -> onCloseClick(view));
    }

    private void onHangupClick(int code, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{new Integer(code), view}, this, changeQuickRedirect, false, 3541, new Class[]{Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        sendLeaveBroadcast(code,true);
        finish();
    }

    private void onCloseClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3540, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @Override
    void onCallConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After the base handling, the waiting layout replaces the avatar and the name and status
        // lines are blanked.
        super.onCallConnected();
        avatarView.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.VISIBLE);
        nameText.setText("");
        statusText.setText("");
        //获取是否是第一次录制
        boolean isFirstUser = AppPreferences.getInstance().getPreferences().getBoolean(FIRST_USER_PREF_KEY, true);
        //录制的开关
        if (isFirstUser && ClientConfigManager.getVideoRecordSwitch()) {
            // Example: where the flag was never written, getBoolean returns true, so with the
            // switch on this branch shows the px_108 tip with px_32 text. Once onRecordStarted has
            // stored false, the else branch hides the tip and uses the px_40 margin.
            recordTipLayout.setVisibility(View.VISIBLE);
            recordTipView.setBackgroundResource(2131231414);
            recordTipText.setText("录制看货和验货视频可作为交易凭证");
            // 设置tip文字大小
            recordTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_32));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordTipView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px_108);
            recordTipView.setLayoutParams(layoutParams);
            // 设置录制按钮与底部的距离
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) recordControlLayout.getLayoutParams();
            params2.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_26));
            //设置底部按钮与底部的距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_6));
        }else {
            recordTipLayout.setVisibility(View.GONE);
            // 设置底部按钮与底部的距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_40));
        }

        //开关开启展示录制界面
        if (ClientConfigManager.getVideoRecordSwitch()) {
            // When recording is enabled, both record controls are shown reset to the idle icon and
            // text; when disabled, only recordOffView is shown.
            recordLayout.setVisibility(View.VISIBLE);
            recordButtonLayout.setVisibility(View.VISIBLE);
            recordIcon.setImageResource(2131232411);
            recordText.setText("录制视频");
        } else {
            recordOffView.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            recordButtonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void markOffline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.markOffline();
        statusText.setText("网络断开, 请及时恢复连接!");
    }

    @Override
    public void markOnline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.markOnline();
        // The status text is picked in order: a connected call clears it, an incoming call shows
        // the invitation text, and otherwise the outgoing-call text appears, matching what
        // startInviteFlow and applyChannelAuth set.
        if (isConnected) {
            statusText.setText("");
        }else if (isNotifyIn()) {
            statusText.setText("邀请你视频聊天...");
        } else {
            statusText.setText("正在呼叫, 请稍候...");
        }
    }

    /**
     * 取消当前录制并恢复录制按钮的状态
     */
    private void exitActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //结束录制
        stopRecord();
        //设置按钮背景和文本
        recordIcon.setImageResource(2131232411);
        // After stopRecord, the button returns to code 30001, the same reset that
        // onRecordCancelled applies.
        recordText.setText("录制视频");
        defaultRecordCode = 30001;
        //隐藏录制提示
        recordTipLayout.setVisibility(View.GONE);
        // 设置底部按钮与底部的距离
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
        params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_40));

    }

    @Override
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
        if (PatchProxy.proxy(new Object[]{uid, audioTrack, videoTrack}, this, changeQuickRedirect, false, 3539, new Class[]{String.class, AliRtcEngine.AliRtcAudioTrack.class, AliRtcEngine.AliRtcVideoTrack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first, then showRemoteUser moves the view binding onto the UI thread.
        super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
        showRemoteUser(uid, videoTrack, audioTrack);
    }

    @Override
    String getBroadcastAction() {
        return "rtc_video";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the void methods, this guard keeps the PatchProxyResult: when supported, its
        // boxed result is returned in place of the normal key handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3554, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (!result.isSupported) {
            NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
            return super.onKeyDown(keyCode, event);
        } else {
            return (Boolean)result.result;
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The instrumentation begin and end calls bracket super.onRestart so its duration is
        // measured; onResume follows the same pattern, and onStart uses the state monitor as its
        // begin call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onStop reports the stop to the state monitor before super.onStop and makes no end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
