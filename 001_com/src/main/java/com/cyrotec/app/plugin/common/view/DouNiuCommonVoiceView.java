/*
 * A press-and-hold voice recording view: on touch down it checks the microphone permission, then
 * asks the server via CheckWanPiMemberRequest whether a voice message may go to mCustomerId. If
 * the reply has a target URL and the finger is still down, it points the record manager at the
 * returned peer, starts recording in a room named from both customer ids, shows a recording dialog
 * and reports success through CheckMemberCallback. Success starts a chain of one-second timer
 * tasks that update the dialog and finally stop and upload. On release, recordings under one
 * second are cancelled and longer ones uploaded, unless the timer already finished. The flags
 * touchReleased, touchSending and timerBlockTouch keep the late server reply, the timer thread and
 * touch events in step.
 */
package com.cyrotec.app.plugin.common.view;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.manager.YmtBaseRecordManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.MultimediaUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 按住说话录制并发送语音的视图。
 */
public class DouNiuCommonVoiceView extends CommonVoiceView implements View.OnTouchListener {


    /**
     * Either of these two source values makes mapServiceSource return "seller_search_video_chat";
     * any other source maps to an empty string.
     */
    public static final String FIND_STALL_YMT = "find_stall_ymt"; //主动点找档口
    public static final String FIND_STALL_DN = "find_stall_dn";     //主动点找档口
    @Nullable
    public YmtBaseRecordManager.SendMessageCallback sendMessageCallback;
    /**
     * Read by the server reply: if the finger was lifted before the reply arrives, no recording is
     * started. It starts true, so a reply with no press in progress does nothing.
     */
    private boolean touchReleased = true; //手指抬起或取消时为true

    public DouNiuCommonVoiceView(Context context) {
        super(context);
    }

    public DouNiuCommonVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DouNiuCommonVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 检查会员，并且在可以开始录音的时候，进行录音，并且在录音开始时回调callback
     */
    private void checkMemberAndStart(final CheckMemberCallback callback) {
        // Without a record manager nothing happens, and the callback is never called.
        if (mYmtRecordManager == null) {
            return;
        }
        // When checkPhoneNumber returns true, the callback receives false and no server request is
        // sent.
        if (PhoneNumberManager.getInstance().checkPhoneNumber("", getContext())) {
            callback.onCallBack(false);
            return;
        }

        try {
            // Long.parseLong throws on a null or non-numeric mCustomerId; the catch below only
            // logs it, so the callback is never invoked in that case.
            UserInfoApi.CheckWanPiMemberRequest request = new UserInfoApi.CheckWanPiMemberRequest(UserInfoManager.getInstance().getCustomerId(), Long.parseLong(mCustomerId), 1, source);
            API.fetchInPage(request, new APICallback<UserInfoApi.CheckWanPiMemberResponse>() {
                @Override
                public void completedResponse(final IAPIRequest apiRequest, final UserInfoApi.CheckWanPiMemberResponse response) {
                    // Any progress dialog is dismissed first, whatever the reply status.
                    DialogHelper.dismissProgressDialog();
                    // On a status error, null data or an empty target_url, the callback is never
                    // called and the touch flags stay as they were.
                    if (!response.isStatusError()) {
                        if (response.data != null && !TextUtils.isEmpty(response.data.target_url)) {
                            // If the finger is already up, recording is skipped, but the transfer
                            // statistic below is still sent.
                            if (!touchReleased) {
                                // A positive peer id replaces the manager's peer settings; zero or
                                // below keeps whatever was set before.
                                if (response.data.peer_customer_id > 0) {
                                    // Returning here also skips the transfer statistic and leaves
                                    // the callback uncalled.
                                    if (response.data.peer_customer_id == UserInfoManager.getInstance().getCustomerId()) {
                                        ToastUtil.showInCenter("不能给您自己发语音哦");
                                        return;
                                    }
                                    mPeerAvatar = response.data.peer_avatar;
                                    mPeerName = response.data.peer_name;
                                    mYmtRecordManager.setmCustomerId(String.valueOf(response.data.peer_customer_id));
                                    mYmtRecordManager.setmPeerAvatar(!TextUtils.isEmpty(response.data.peer_avatar) ? response.data.peer_avatar : "");
                                    mYmtRecordManager.setmPeerName(!TextUtils.isEmpty(response.data.peer_name) ? response.data.peer_name : "");
                                    mYmtRecordManager.setService_source(mapServiceSource(source));
                                }

                                // Example: peer 42 and own id 7 give "c_42-c_7"; a peer id of 0
                                // gives "c_0-c_7".
                                String roomId = "c_" + response.data.peer_customer_id + "-c_" + UserInfoManager.getInstance().getCustomerId();
                                // startRecording returns a timestamp string; an empty one means
                                // recording did not start, so the file path is cleared and an
                                // error toast is shown.
                                mYmtRecordManager.setCurrentTimestampStr(mYmtRecordManager.startRecording(roomId));
                                if (TextUtils.isEmpty(mYmtRecordManager.getCurrentTimestampStr())) {
                                    mYmtRecordManager.setRecordFilePath(null);
                                    ToastUtil.showInCenter(mContext.getString(2131691477));
                                } else {
                                    if (mYmtRecordManager != null) {
                                        // The dialog is shown before the success callback, so the
                                        // timer that callback starts has a dialog whose count it
                                        // can update.
                                        recordingDialog = new VoiceRecordingDialog(mContext, 2131756128);
                                        recordingDialog.show();
                                        recordingDialog.setCanceledOnTouchOutside(false);
                                        callback.onCallBack(true);
                                    }
                                }
                            }
                            // Sent whenever target_url is present, even if recording was skipped
                            // because the finger was already released.
                            if (response.data.is_transfered) {
                                StatServiceUtil.trackEventWithParamsCompat("ground_video", "function",
                                        "chat_transfered");
                            }
                        }


                    }
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        } catch (Throwable e) {
            // Any failure while building or sending the request is logged only; the callback is
            // not called.
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/DouNiuCommonVoiceView");
            e.printStackTrace();
        }


    }

    /**
     * Example: "find_stall_dn" maps to "seller_search_video_chat", and null or "other" maps to "".
     */
    private String mapServiceSource(String source) {
        if (FIND_STALL_YMT.equals(source) || FIND_STALL_DN.equals(source)) {
            return "seller_search_video_chat";
        } else {
            return "";
        }
    }

    /**
     * With the permission held, it goes straight to the member check. Otherwise it only opens a
     * permission request and never calls the callback, so the user has to press again after
     * granting it.
     */
    public void douNiuOnClickStart(final CheckMemberCallback callback) {

        if (PhoneUtil.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
            checkMemberAndStart(callback);
        } else {
            YMTPeimissionDialog.startRequestPermissiononChick("没有录音权限，客户可听不到您的声音哦～", "请在“权限”设置中开启录音权限，客户才能听到您的声音。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymt2Menu() {

                }

                @Override
                public void ymtGanted() {
                    // If the permission is still missing when this runs, a popup offers to open
                    // the app settings; if it was granted, nothing starts until the next press.
                    if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        PermissionPopupView.PopupPermission.show(
                                BaseYMTApp.getInstance().getCurrentActivity(),
                                "权限申请",
                                "请在“权限”设置中开启录音权限，客户才能听到您的声音。",
                                "去设置", v -> {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    YMTPermissionHelper.getInstance().openSettings();
                                    NBSActionInstrumentation.onClickEventExit();
                                },
                                "取消", v -> {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    NBSActionInstrumentation.onClickEventExit();
                                }, false);
                    }
                }

                @Override
                public void ymtCancel() {

                }
            }, "为了上传语音，是否可以获取您语音权限？", Manifest.permission.RECORD_AUDIO);
        }
        // Logged on every press, whether or not the permission is held.
        StatServiceUtil.trackEventWithParamsCompat("dn_ground_video", "function", "按住说话",
                "source", source);

    }

    /**
     * 视频界面回调
     */
    public interface CheckMemberCallback {
        /**
         * True only after recording has started and the dialog is showing.
         */
        void onCallBack(boolean secusss);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press within 800 ms is ignored and touchReleased is not changed.
                if (OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                    return false;
                }
                // Cleared before the asynchronous check so the server reply can tell whether the
                // finger is still down.
                touchReleased = false;
                douNiuOnClickStart(new CheckMemberCallback() {
                    @Override
                    public void onCallBack(boolean secusss) {
                        if (secusss) {
                            // The start time is taken when recording actually begins, not at touch
                            // down, so the one-second minimum counts only recorded time.
                            startRecordingTime = System.currentTimeMillis();
                            try {
                                // A failure to play the start sound is logged and does not stop
                                // the recording.
                                MultimediaUtil.playAudioResource(mContext);
                            } catch (Throwable e) {
                                LocalLog.log(e, "com/cyrotec/app/plugin/common/view/DouNiuCommonVoiceView$1");
                                e.printStackTrace();
                            }
                            if (voiceCallBack != null) {
                                voiceCallBack.start();
                            }
                            // The old timer is cancelled first. tick starts at -1, so the first
                            // run, one second later, reports 0; run k reports k-1, and the run
                            // where that reaches COUNT_MAX ends the recording, about COUNT_MAX+1
                            // seconds after start.
                            cancelTimer();
                            timer = new ShadowTimer("\u200bcom.ymt360.app.plugin.common.view.DouNiuCommonVoiceView$1");
                            timer.schedule(new MyTimerTask(timer, -1, DouNiuCommonVoiceView.this), 1000);
                            // touchSending tells the release handler that a recording is active
                            // and must be finished.
                            timerBlockTouch = false;
                            touchSending = true;
                        }
                    }
                });
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Setting this makes any reply that is still pending skip recording; the UI and
                // timer are reset on every release.
                touchReleased = true;
                restoreDefaultUI();
                cancelTimer();
                // False when recording never started (reply still pending, failed, or a quick
                // second press), so there is nothing to stop.
                if (touchSending) {
                    touchSending = false;
                    // The timer task has already stopped and uploaded, so returning here avoids a
                    // second upload.
                    if (timerBlockTouch) {//倒计时结束了，不再进行响应
                        return true;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: a release 600 ms after start cancels the recording. The too-short
                    // toast appears only if 600 ms exceeds the long-press timeout, so a very quick
                    // tap cancels silently.
                    if (currentTimeMillis - startRecordingTime < 1000) {
                        //录音时间太短，取消
                        if (currentTimeMillis - startRecordingTime > ViewConfiguration.getLongPressTimeout()) {
                            if (mYmtRecordManager != null) {
                                mYmtRecordManager.showImNoticeToast(mContext.getString(2131691823));
                            }
                        }

                        if (mYmtRecordManager != null) {
                            mYmtRecordManager.cancelRecording();
                        }

                        if (recordingDialog != null) {
                            recordingDialog.onStop();
                        }

                        return false;
                    } else {//成功
                        if (mYmtRecordManager != null) {
                            // One second or more is uploaded.
                            mYmtRecordManager.stopRecordAndUpload();
                        }

                        break;
                    }
                }
                break;
        }
        // Every path returns false except a release after the timer has finished.
        return false;
    }

    /**
     * Each task runs once and schedules its successor on the same Timer with the updated tick. The
     * view is held weakly, so queued tasks do not keep it alive.
     */
    private static class MyTimerTask extends TimerTask {

        private int tick;
        private Timer timer;
        private WeakReference<DouNiuCommonVoiceView> mLayoutWeak;

        MyTimerTask(Timer timer, int tick, DouNiuCommonVoiceView layout) {
            this.timer = timer;
            this.tick = tick;
            mLayoutWeak = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            // Once the view has been collected, the chain stops without touching the recording.
            final DouNiuCommonVoiceView layout = mLayoutWeak.get();
            if (layout == null) {
                return;
            }

            if (++tick < COUNT_MAX) {
                // Timer tasks run on the Timer's own thread, so the dialog update is posted to the
                // main thread.
                BaseYMTApp.getInstance().getMainHandler().post(() -> layout.updateDialogCount(tick));
                try {
                    // Timer.schedule throws IllegalStateException once cancelTimer has cancelled
                    // the timer; that is logged and the chain ends there.
                    timer.schedule(new MyTimerTask(timer, tick, layout), 1000);
                } catch (IllegalStateException e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/DouNiuCommonVoiceView$MyTimerTask");
                    Trace.errorTraceDetail("NativeChatDetail timer schedule after cancelled", e.getMessage(),
                            "com/cyrotec/app/plugin/common/view/DouNiuCommonVoiceView$MyTimerTask");
                }
            } else {//结束
                // Set on the timer thread before the post, so a release that arrives later returns
                // early instead of uploading a second time.
                layout.timerBlockTouch = true;
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    layout.restoreDefaultUI();
                    layout.cancelTimer();
                    if (layout.mYmtRecordManager != null) {
                        layout.mYmtRecordManager.stopRecordAndUpload();
                    }
                });
            }
        }
    }
}
