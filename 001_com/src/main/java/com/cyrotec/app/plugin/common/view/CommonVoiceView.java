/*
 * Turns a radio button into a hold-to-talk control for sending voice messages to one chat peer.
 * Callers set the peer id (and optionally name, avatar and send callback), then call create(),
 * which builds the record manager that does the recording and upload. Touches on the button arrive
 * at onTouch. A press checks the microphone permission, starts recording, shows a countdown dialog
 * and starts a per-second timer chain. A release discards recordings under one second and stops
 * and uploads longer ones. When the timer reaches its limit, it stops and uploads by itself and
 * sets timerBlockTouch, so the later release only closes things.
 */
package com.cyrotec.app.plugin.common.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.manager.YmtBaseRecordManager;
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
 * im聊天中点击语音发语音消息的按钮。使用RadioButton的动作模拟录音按钮
 */
public class CommonVoiceView extends LinearLayout implements View.OnTouchListener {

    /**
     * Tick count at which MyTimerTask stops and uploads: 60 in release builds, 20 in debug mode.
     * Since tick reaches 60 on the 61st run, a release-build recording ends about 61 seconds after
     * the press. The debug flag is read when the class loads.
     */
    protected final static int COUNT_MAX = BaseYMTApp.getInstance().isDebugMode() ? 20 : 60;
    /**
     * Tick from which updateDialogCount shows the remaining count. With 60 and 50, the dialog
     * shows 10 at tick 50, counting down to 1 at tick 59.
     */
    protected final static int COUNT_START_SHOW = BaseYMTApp.getInstance().isDebugMode() ? 10 : 50;

    protected RadioButton rd_voice;

    protected Context mContext;
    protected VoiceRecordingDialog recordingDialog;
    /**
     * Also the delay before the first timer tick.
     */
    protected static final int MIN_RECORDING_INTERVAL_TIME = 1000; //最小语音长度 1 s
    protected Timer timer;
    /**
     * Set by the timer task once the limit is hit, so the next release returns true without
     * cancelling or uploading a second time.
     */
    protected boolean timerBlockTouch = false;
    /**
     * True only between a press that started recording and its release, so other releases skip the
     * cancel/upload logic.
     */
    protected boolean touchSending = false;
    protected long startRecordingTime;
    /**
     * Must be set through setCustomerId before create(). It is compared with the signed-in user's
     * id to block sending to oneself.
     */
    protected String mCustomerId;  // 对方customer_id
    protected String mPeerName = "";
    protected String mPeerAvatar = "";
    protected String source = "";
    @Nullable
    protected YmtBaseRecordManager mYmtRecordManager;
    @Nullable
    public YmtBaseRecordManager.SendMessageCallback sendMessageCallback;
    @Nullable
    protected VoiceCallBack voiceCallBack;

    /**
     * Notified on a press that started recording, after the start sound.
     */
    public interface VoiceCallBack {
        void start();
    }

    public CommonVoiceView(Context context) {
        super(context);
        init(context);
    }

    public CommonVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and hooks touches on the radio button, so press and
     * release reach onTouch.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_voice_view, this, true);
        rd_voice = (RadioButton) findViewById(R.id.rd_voice);
        rd_voice.setOnTouchListener(this);
    }

    public void setVoiceText(String voiceText) {
        if (rd_voice != null) {
            rd_voice.setText(voiceText);
        }
    }

    /**
     * 实例化
     */
    public void create() {
        // The peer id is required because the manager is built for it; calling create() again
        // replaces the manager.
        if (mCustomerId == null) {
            throw new IllegalArgumentException("缺少对方customerId");
        } else {
            mYmtRecordManager = YmtBaseRecordManager.createInstance(mContext, mCustomerId, mPeerName, mPeerAvatar);
            if (sendMessageCallback != null) {
                mYmtRecordManager.setSendMessageCallback(sendMessageCallback);
            }
        }
    }

    /**
     * 点击开始录音
     */
    public boolean onClickStart() {
        // Returns true only when recording actually started. Without the permission, it asks for
        // it, logs a stat event and returns false, so that press records nothing even if the user
        // grants access.
        if (PhoneUtil.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
            return beginRecording();
        } else {
            YMTPeimissionDialog.startRequestPermissiononChick("没有语音权限可没法发语音消息哦，请您一定不要拒绝哦～", "请在“权限”设置中开启语音和权限，您才可以发消息。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    // If the permission is still missing after the grant callback, a dialog points
                    // the user to the system settings.
                    if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        PermissionPopupView.PopupPermission.show(BaseYMTApp.getInstance().getCurrentActivity(), "权限申请", "请在“权限”设置中开启录音权限，客户才能听到您的声音。", "去设置", view -> {
                            YMTPermissionHelper.getInstance().openSettings();
                        }, "取消", view -> {
                        }, false);
                    }
                }

                @Override
                public void ymtCancel() {
                }

                @Override
                public void ymt2Menu() {

                }
            }, "为了方便您上传语音信息，是否可以获取您的语音权限？", Manifest.permission.RECORD_AUDIO);
            StatServiceUtil.trackEventWithValidation("ground_video", "function", "语音联系");
            return false;
        }

    }


    /**
     * Returns false if create() has not run, if the phone-verification helper took over, if the
     * peer is the current user, if startRecording gives an empty timestamp, or if anything throws.
     */
    private boolean beginRecording() {
        if (mYmtRecordManager != null) {
            boolean isPoped = PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
            if (isPoped) {
                return false;
            }
            try {
                if (mCustomerId.equals(String.valueOf(UserInfoManager.getInstance().getCustomerId()))) {
                    ToastUtil.showInCenter("不能给您自己发语音哦");
                } else {
                    // The recording key joins both ids; for example, peer 42 and self 7 give
                    // "c_42-c_7". The returned timestamp string marks the current recording.
                    mYmtRecordManager.setCurrentTimestampStr(mYmtRecordManager.startRecording("c_" + mCustomerId + "-c_" + UserInfoManager.getInstance().getCustomerId()));
                    // An empty timestamp means recording did not start, so the file path is
                    // cleared and a mic-unavailable toast is shown.
                    if (TextUtils.isEmpty(mYmtRecordManager.getCurrentTimestampStr())) {
                        mYmtRecordManager.setRecordFilePath(null);
                        ToastUtil.showInCenter(mContext.getString(R.string.mic_not_available));
                    } else {
                        if (mYmtRecordManager != null) {
                            recordingDialog = new VoiceRecordingDialog(mContext, R.style.alert_dialog);
                            recordingDialog.show();
                            // Outside touches don't close the dialog; it closes through onStop on
                            // release or at the time limit.
                            recordingDialog.setCanceledOnTouchOutside(false);
                            return true;
                        }
                    }
                }

            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/CommonVoiceView");
                e.printStackTrace();
            }
        }
        return false;
    }

    public CommonVoiceView setCustomerId(long customerId) {
        this.mCustomerId = String.valueOf(customerId);
        return this;
    }

    public String getSource() {
        return source;
    }

    /**
     * Null keeps the previous value (empty at first), so create() never passes a null name; the
     * same holds for setPeerAvatar.
     */
    public CommonVoiceView setPeerName(@Nullable String name) {
        if (name != null) {
            mPeerName = name;
        }
        return this;
    }

    public CommonVoiceView setPeerAvatar(@Nullable String avatar) {
        if (avatar != null) {
            mPeerAvatar = avatar;
        }
        return this;
    }

    /**
     * Works before or after create(): the callback is stored here and pushed to the manager if one
     * exists. Null clears the field but leaves any callback already on the manager.
     */
    public void setSendMessageCallback(@Nullable YmtBaseRecordManager.SendMessageCallback sendMessageCallback) {
        this.sendMessageCallback = sendMessageCallback;
        if (sendMessageCallback != null && mYmtRecordManager != null) {
            mYmtRecordManager.setSendMessageCallback(sendMessageCallback);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // A press reported as a quick repeat (window 800) is ignored; nothing starts, and
                // touchSending is not set.
                if (!OnSingleClickListenerUtil.isQuickDoubleClick(800)) {
                    // When recording did not start, returning false skips the sound, the callback
                    // and the timer.
                    if (!onClickStart()) {
                        return false;
                    }
                    // The start time is taken after the checks succeed, so the one-second minimum
                    // counts from the real start of recording.
                    startRecordingTime = System.currentTimeMillis();
                    try {
                        MultimediaUtil.playAudioResource(mContext);
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/view/CommonVoiceView");
                        e.printStackTrace();
                    }
                    if (voiceCallBack != null) {
                        voiceCallBack.start();
                    }

                    // Any timer from an earlier press is cancelled first, so only one countdown
                    // runs.
                    cancelTimer();
                    timer = new ShadowTimer("\u200bcom.ymt360.app.plugin.common.view.CommonVoiceView");
                    // The first tick fires after one second with tick -1, which the task raises to
                    // 0.
                    timer.schedule(new MyTimerTask(timer, -1, this), MIN_RECORDING_INTERVAL_TIME);
                    timerBlockTouch = false;
                    touchSending = true;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The dialog is closed and the countdown stopped on every release or cancel, even
                // when nothing was recording.
                restoreDefaultUI();
                cancelTimer();
                if (touchSending) {
                    touchSending = false;
                    if (timerBlockTouch) {
                        return true;
                    }
                    long currentTime = System.currentTimeMillis();

                    // Under one second the recording is discarded. The press-and-hold hint shows
                    // only if the hold also passed the long-press timeout: with a 500 ms timeout,
                    // a 700 ms hold shows it and a 200 ms tap does not.
                    if (currentTime - startRecordingTime < MIN_RECORDING_INTERVAL_TIME) {
                        if (currentTime - startRecordingTime > ViewConfiguration.getLongPressTimeout()) {
                            if (mYmtRecordManager != null) {
                                mYmtRecordManager.showImNoticeToast(mContext.getString(R.string.press_and_record));
                            }
                        }
                        if (mYmtRecordManager != null) {
                            mYmtRecordManager.cancelRecording();
                        }
                        if (recordingDialog != null) {
                            recordingDialog.onStop();
                        }
                        return false;
                    } else {
                        if (mYmtRecordManager != null) {
                            mYmtRecordManager.stopRecordAndUpload();
                        }
                    }
                }
                break;
        }
        return false;
    }


    /**
     * Each run covers one second and schedules a new task on the same Timer with the next tick,
     * since a TimerTask can be scheduled only once. The view is held weakly; once it is gone, the
     * chain stops.
     */
    private static class MyTimerTask extends TimerTask {
        private int tick;
        private Timer timer;
        private WeakReference<CommonVoiceView> mLayoutWeak;

        MyTimerTask(Timer timer, int tick, CommonVoiceView layout) {
            this.timer = timer;
            this.tick = tick;
            this.mLayoutWeak = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            CommonVoiceView layout = mLayoutWeak.get();
            if (layout == null) {
                return;
            }
            tick++;
            // Below the limit, the dialog update is posted to the main thread because this runs on
            // the timer thread.
            if (tick < COUNT_MAX) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    layout.updateDialogCount(tick);
                });

                try {
                    // schedule throws IllegalStateException if the Timer was cancelled meanwhile,
                    // for example by a release; the exception is logged and the chain ends.
                    timer.schedule(new MyTimerTask(timer, tick, layout), 1000);
                } catch (IllegalStateException e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/CommonVoiceView$MyTimerTask");
                    Trace.errorTraceDetail("NativeChatDetail timer schedule after cancelled", e.getMessage(), "com/cyrotec/app/plugin/common/view/CommonVoiceView$MyTimerTask");
                }
            } else {
                // Set before posting, so a release that comes before the posted work runs returns
                // early and leaves the stop and upload to this task.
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

    /**
     * Nulling the field makes further calls do nothing until a new timer is made.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * With release values, count 55 shows 5; counts below 50 show nothing.
     */
    protected void updateDialogCount(int count) {
        if (recordingDialog != null && count >= COUNT_START_SHOW) {
            recordingDialog.updateCount(COUNT_MAX - count);
        }
    }

    protected void restoreDefaultUI() {
        if (recordingDialog != null) {
            recordingDialog.onStop();
        }
    }

    public void setVoiceCallBack(@Nullable VoiceCallBack voiceCallBack) {
        this.voiceCallBack = voiceCallBack;
    }

    public CommonVoiceView setSource(String source) {
        this.source = source;
        return this;
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
    }
}
