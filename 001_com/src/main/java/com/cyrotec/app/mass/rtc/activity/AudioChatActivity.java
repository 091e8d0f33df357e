/*
 * Runs an audio-only call screen on top of RtcChatBaseActivity, which drives the call and calls
 * the hooks overridden here, while this class only updates views. The shared status text is
 * rewritten by each hook: calling prompt, incoming prompt, elapsed time, offline warning, or
 * blank. The controls move from the call layout to the accept and deny layout for an incoming
 * call, and the end-of-call layout is shown once the call ends. Audio-only mode is switched on
 * just after the base class sets up rtcManager.
 */
package com.cyrotec.app.mass.rtc.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.rtc.RtcUtil;
import com.cyrotec.app.mass.rtc.api.RtcApi;
import com.cyrotec.app.mass.rtc.apiEntity.RtcAuthInfo;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

/**
 * 语音通话页面
 */
@PageName(value = "音视频通话|音频通话")
@PageID(value = "rtc_audio_chat")
public class AudioChatActivity extends RtcChatBaseActivity {

    /** 通话结束后显示的布局 */
    private LinearLayout connectedLayout;

    /** 通话结束后的按钮 */
    private ImageView connectedButton;

    /** 头像 */
    private FirstNameImageView avatarView;

    /** 对端姓名 */
    private TextView nameText;

    /** 状态文字 */
    private TextView tv_status;

    /** 底部离开按钮 */
    private LinearLayout leaveLayout;

    /** 通话控制区（免提等） */
    private RelativeLayout connectingLayout;

    /** 结束原因文字 */
    private TextView tv_error;

    /**
     * The view fields are assigned only here, and later hooks such as onCallDuration use tv_status
     * without a null check, so this must run before them.
     */
    @Override
    void initPageViews() {
        setContentView(2131492897);

        avatarView = findViewById(2131296623);
        nameText = findViewById(2131300120);
        tv_status = findViewById(2131299917);

        connectingLayout = findViewById(2131298495);
        connectingLayout.setVisibility(View.VISIBLE);
        ImageView ivMute = findViewById(2131297531);
        TextView tvMute = findViewById(2131300025);
        LinearLayout llMute = findViewById(2131298039);
        // The lambda captures the local icon and label views, so the toggle needs no extra fields.
        llMute.setOnClickListener((v) -> toggleMute(ivMute, tvMute));

        leaveLayout = findViewById(2131297877);
        leaveLayout.setOnClickListener((v) -> onLeaveClick());

        connectedLayout = findViewById(2131298062);
        connectedButton = findViewById(2131296952);
        tv_error = findViewById(2131300129);
    }

    private void toggleMute(ImageView ivMute, TextView tvMute) {
        // Both views read the speaker state before setSpeakerphone flips it, so the label names
        // the next action: with the speaker off, the label becomes "取消免提" and the speaker is then
        // turned on.
        ivMute.setImageResource(!rtcManager.isSpeakerOn() ? 2131232088 : 2131232337);
        tvMute.setText(rtcManager.isSpeakerOn() ? "免提" : "取消免提");
        rtcManager.setSpeakerphone(!rtcManager.isSpeakerOn());
    }

    private void onLeaveClick() {
        LogUtil.log("audio ll_leave click close");
        // Hang-up handling while the call is live is left to the base class.
        hangUpOnPhoneState();
    }

    @Override
    void onCallDuration(Long callDuration) {
        // The status line becomes a running timer while connected, which is why the other hooks
        // clear it.
        tv_status.setText(RtcUtil.formatDuration(callDuration));
    }

    @Override
    void onInviteTimeout() {
        super.onInviteTimeout();
        // Clears whatever prompt was showing once the base class has handled the timeout.
        tv_status.setText("");
    }

    @Override
    void endCallWithTeleGuide(int errorCode, boolean isBusy, int remindReason, boolean isCaller) {
        super.endCallWithTeleGuide(errorCode, isBusy, remindReason, isCaller);
        tv_status.setText("");
        // The end reason text comes from the same error code that the end-of-call button later
        // sends.
        tv_error.setText(RtcUtil.getErrorMessage(errorCode));
        connectedLayout.setVisibility(View.VISIBLE);

        connectedButton.setOnClickListener(v -> onRejectClick(errorCode, v));

        // Rebinds the leave button set in initPageViews: once the call has ended it only closes the
        // screen instead of hanging up again.
        leaveLayout.setOnClickListener(v -> onCancelClick(v));
    }

    // === 通话结束后离开按钮点击 ===

    private void onCancelClick(View v) {
        finish();
    }

    // === 通话结束后按钮点击 ===

    private void onRejectClick(int errorCode, View v) {
        // The end code goes out in the broadcast before the screen closes.
        sendLeaveBroadcast(errorCode, true);
        finish();
    }


    @Override
    void onCallConnected() {
        super.onCallConnected();
        tv_status.setText("");
    }

    @Override
    void startInviteFlow() {
        super.startInviteFlow();
        // The incoming-call views are looked up only for an incoming call, and the layout is
        // handed to the accept handler so it can hide it again.
        RelativeLayout incomingLayout = findViewById(2131298549);
        LinearLayout denyButton = findViewById(2131297810);
        LinearLayout acceptButton = findViewById(2131297682);
        // An incoming call swaps the controls shown by initPageViews for the accept and deny layout.
        // onAcceptClick swaps them back.
        if (connectingLayout != null) connectingLayout.setVisibility(View.GONE);
        incomingLayout.setVisibility(View.VISIBLE);
        if (tv_status != null) tv_status.setText("邀请你语音聊天...");

        // 拒绝
        denyButton.setOnClickListener(v -> onDenyClick(v));

        // 接听
        acceptButton.setOnClickListener(v -> onAcceptClick(incomingLayout, v));
    }

    // === 拒绝接听按钮点击 ===

    private void onDenyClick(View v) {
        LogUtil.log("audio deny close");
        // Denying ends the call with the code 10001 and does not join the channel.
        endCallByCode(10001);
    }

    // === 同意接听按钮点击 ===

    private void onAcceptClick(RelativeLayout layout, View v) {
        // The channel is joined only when the user accepts, using the auth info the base class
        // already holds.
        if (rtcManager != null) {
            rtcManager.joinChannel(authInfo.getAliRtcAuthInfo(), authInfo.userid);
        }
        // 隐藏来电布局
        if (layout != null) layout.setVisibility(View.GONE);
        // 显示通话控制区
        if (connectingLayout != null) connectingLayout.setVisibility(View.VISIBLE);
        if (tv_status != null) tv_status.setText("正在接入...");
        stopRecordTimer();
    }

    /**
     * 显示对方头像和姓名
     */
    @Override
    void showTargetUser(RtcAuthInfo.RtcTargetUserInfo info) {
        // With null info the avatar and name keep their defaults. Each field is applied only when
        // non-empty, and the display name also sets the avatar's first-name placeholder.
        if (info == null) {
            LogUtil.log("target user info null");
            return;
        }
        // 头像图片
        if (!TextUtils.isEmpty(info.portrait)) {
            ImageLoadManager.loadImage(this, info.portrait, avatarView);
        }
        // 姓名
        if (!TextUtils.isEmpty(info.display_name)) {
            nameText.setText(info.display_name);
            avatarView.setFirstName(info.display_name);
        }
    }

    // === 空实现的模板方法 ===

    @Override
    void onRecordStarted() {}
    /**
     * The audio screen ignores all four record events.
     */
    @Override
    void onRecordEnded() {}
    @Override
    void onRecordCancelled() {}
    @Override
    void onRecordAgreed() {}

    // === RTC 初始化 ===

    @Override
    void applyChannelAuth(RtcApi.CreateChannelResponse response) {
        super.applyChannelAuth(response);
        // Once channel auth is applied, this is the caller's waiting prompt, and markOnline
        // restores it.
        tv_status.setText("正在呼叫, 请稍候...");
    }

    @Override
    void initRtcManager() {
        super.initRtcManager();
        // Called after super because rtcManager only exists once the base setup has run.
        rtcManager.setAudioOnlyMode(true);
    }

    @Override
    String getBroadcastAction() {
        // The action string that the base class asks for on the audio screen.
        return "rtc_audio";
    }

    @Override
    public void markOffline() {
        super.markOffline();
        tv_status.setText("网络断开, 请及时恢复连接!");
    }

    @Override
    public void markOnline() {
        super.markOnline();
        // Restores the prompt that fits the call state: blank when connected so the timer can
        // refill it, the invite text for an incoming call, otherwise the calling text.
        if (isConnected) {
            tv_status.setText("");
        } else if (isNotifyIn()) {
            tv_status.setText("邀请你语音聊天...");
        } else {
            tv_status.setText("正在呼叫, 请稍候...");
        }
    }

    @Override
    public void onRemoteTrackAvailableNotify(
            String s, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
        super.onRemoteTrackAvailableNotify(s, aliRtcAudioTrack, aliRtcVideoTrack);
        // The engine callback may not be on the main thread, so the view changes in
        // onCallConnected are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallConnected();
            }
        });
    }
}
