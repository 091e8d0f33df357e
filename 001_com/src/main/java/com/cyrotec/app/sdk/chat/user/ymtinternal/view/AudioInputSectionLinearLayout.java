/*
 * Makes a hold-to-talk button: a press plays a start sound and starts a chain of one-second timer
 * tasks, the long-click that follows asks for microphone permission and starts recording with its
 * dialog, and the release discards the recording, rejects it as too short, or finishes it. Swiping
 * up beyond a threshold marks the dialog as cancelling and discards on release. Ticks run on a
 * Timer thread and are handed to the main thread; late ticks show a countdown, and the last tick
 * finishes the recording and sets a flag so the release adds nothing. The managers and dialog id
 * come from setters and may be null.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtRecordManager;
import com.cyrotec.app.sdk.chat.support.basic.voice.YmtVoiceManager;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.MultimediaUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class AudioInputSectionLinearLayout extends LinearLayout implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * Upward travel, in the touch event's pixel units, past which a release discards; pressing at
     * y=300 and releasing at y=150 gives 150 > 100, so the recording is cancelled.
     */
    private static final int CANCEL_DISTANCE = 100;
    private final Context context;
    private TextView tipView;
    private long pressTime;
    /**
     * Tick at which the timer ends the recording; the first task runs 1 s after the press with
     * tick 0, so in release builds tick 60 comes about 61 s after the press.
     */
    private static final int MAX_RECORD_TICKS = BaseYMTApp.getInstance().isDebugMode() ? 20 : 60;
    /**
     * In release builds tick 50 shows 10 remaining and tick 59 shows 1.
     */
    private static final int DIALOG_SHOW_TICK = BaseYMTApp.getInstance().isDebugMode() ? 10 : 50; // 倒记时的时候进度条
    /**
     * Presses released within this many milliseconds are discarded as too short rather than sent.
     */
    private static final int CLICK_TIME_LIMIT = 500;
    /**
     * Written on the timer thread and read on the main thread at release, hence volatile; cleared
     * on every new press.
     */
    private volatile boolean timedOut = false;
    private float pressY;
    @Nullable
    private VoiceSearchRecordingDialog recordingDialog;
    @Nullable
    private Timer timer;
    @Nullable
    private YmtRecordManager recordManager;
    @Nullable
    private YmtVoiceManager voiceManager;
    private String dialogId;

    public AudioInputSectionLinearLayout(Context context) {
        this(context, null);
    }

    public AudioInputSectionLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as its own touch and long-click listener; the touch handler records the
     * press and the long-click starts recording, so both are needed.
     */
    public AudioInputSectionLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        pressY = 0;
        tipView = View.inflate(context, R.layout.audio_input_section, this).findViewById(R.id.textview_tip);
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Restores the idle tip and background and stops any dialog; runs on every release and on
     * timeout.
     */
    private void resetState() {
        tipView.setText(context.getString(R.string.send_voice));
        tipView.setBackgroundResource(R.drawable.send_button_bg_selector);
        if (recordingDialog != null) {
            recordingDialog.onStop();
        }
    }

    /**
     * Runs on the main thread for each tick below the limit; before DIALOG_SHOW_TICK it does
     * nothing.
     */
    private void updateDialogProgress(int tick) {
        if (recordingDialog != null && tick >= DIALOG_SHOW_TICK) {
            recordingDialog.showCountdown(MAX_RECORD_TICKS - tick);
        }
    }

    /**
     * Nulling the field makes repeated calls do nothing; a task already running may then hit
     * IllegalStateException on schedule, which it catches.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onLongClick(View v) {        // 长按进行录制语音
        NBSActionInstrumentation.onLongClickEventEnter(v);
        YMTPeimissionDialog.startRequestPermissiononChick("没有录音权限，客户可听不到您的声音哦～",
                "请在“权限”设置中开启录音权限，客户才能听到您的声音。",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        // Nothing starts without a record manager; the returned timestamp is
                        // stored, and an empty one counts as a failed start.
                        if (recordManager != null) {
                            recordManager.setTimestamp(recordManager.startRecording(dialogId));
                            if (TextUtils.isEmpty(recordManager.getTimestamp())) {
                                recordManager.setRecordFilePath(null);
                                ToastUtil.show(context.getString(R.string.no_storage_permission));
                            } else {
                                if (voiceManager != null) {
                                    voiceManager.stopPlayer(true);
                                }
                                if (recordManager != null) {
                                    // Each successful start creates a new dialog and replaces the
                                    // reference to any earlier one.
                                    recordingDialog = new VoiceSearchRecordingDialog(context, R.style.dialog_giv_info, recordManager.getMediaRecorder());
                                    recordingDialog.show();
                                    recordingDialog.setCanceledOnTouchOutside(false);
                                    recordingDialog.updateVolume();
                                    tipView.setText(R.string.swipe_up_to_cancel_sending_voice);
                                }
                            }
                        }
                    }

                    @Override
                    public void ymt2Menu() {
                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("没有录音权限,无法发送语音");
                    }
                }, "为了方便您记录语音信息，是否可以获取您的麦克风权限？", Manifest.permission.RECORD_AUDIO);
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Any earlier timer is cancelled first; the first task runs after one second with tick
            // -1, so its first increment yields 0.
            case MotionEvent.ACTION_DOWN:
                tipView.setBackgroundResource(R.drawable.send_button_bg_selector_pressed);
                pressY = event.getY();
                pressTime = System.currentTimeMillis();
                // A failure to play the start sound is only logged, so the press is still handled.
                try {
                    MultimediaUtil.playResource(context, R.raw.start_record);
                } catch (Throwable throwable) {
                    LocalLog.log(throwable, "com/ymt360/app/sdk/chat/user/ymtinternal/view/AudioInputSectionLinearLayout");
                    throwable.printStackTrace();
                }
                cancelTimer();
                timer = new ShadowTimer("\u200bcom.ymt360.app.sdk.chat.user.ymtinternal.view.AudioInputSectionLinearLayout");
                timer.schedule(new MyTimerTask(timer, -1, this), 1000);
                timedOut = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (recordingDialog != null) {
                    // Live feedback only; the discard decision is made again at release from the
                    // same distance test.
                    recordingDialog.setCancelState(pressY - event.getY() > CANCEL_DISTANCE);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like a lift, so an interrupted gesture also resets the button and
            // stops the timer.
            case MotionEvent.ACTION_CANCEL:
                resetState();
                cancelTimer();
                // After a timeout the timer has already finished the recording, so the release
                // stops here and returns true, keeping this event from the view's own handling.
                if (timedOut) {
                    return true;
                }
                if (pressY - event.getY() > CANCEL_DISTANCE) {
                    tipView.setText(context.getString(R.string.send_voice));
                    tipView.setBackgroundResource(R.drawable.send_button_bg_selector);
                    if (recordManager != null) {
                        recordManager.discardRecording();
                    }
                } else {
                    // A 300 ms tap is under 500 ms and is discarded; the toast appears only if the
                    // press also outlasted the system long-press timeout, when the long-click may
                    // have started a recording.
                    long pressInterval = System.currentTimeMillis() - pressTime;
                    if (pressInterval < CLICK_TIME_LIMIT) {
                        // 录音时间过短
                        if ((pressInterval) > ViewConfiguration.getLongPressTimeout()) {
                            if (recordManager != null) {
                                recordManager.showToast(context.getString(R.string.talk_not_long));
                            }
                        }
                        if (recordManager != null) {
                            recordManager.discardRecording();
                        }
                        if (recordingDialog != null) {
                            recordingDialog.onStop();
                        }
                    } else {
                        // Held at least 500 ms without the cancel swipe, so the recording is
                        // finished.
                        if (recordManager != null) {
                            recordManager.finishRecording();
                        }
                    }
                }
                break;
        }
        // Returning false lets the view's own touch handling run, which is what detects the long
        // press.
        return false;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setYmtRecordManager(@Nullable YmtRecordManager recordManager) {
        this.recordManager = recordManager;
    }

    public void setYmtVoiceManager(@Nullable YmtVoiceManager voiceManager) {
        this.voiceManager = voiceManager;
    }

    /**
     * Each run schedules a fresh task with the new tick on the same Timer, as a TimerTask cannot
     * be scheduled twice; the view is held weakly so pending tasks do not keep it alive.
     */
    private static class MyTimerTask extends TimerTask {
        private Timer timer;
        private int tick;
        private WeakReference<AudioInputSectionLinearLayout> layoutRef;

        MyTimerTask(Timer timer, int tick, AudioInputSectionLinearLayout layout) {
            this.timer = timer;
            this.tick = tick;
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            AudioInputSectionLinearLayout layout = layoutRef.get();
            if (layout == null) return;
            if (++tick < MAX_RECORD_TICKS) {
                // UI work is posted to the main handler because run executes on the Timer thread.
                BaseYMTApp.getInstance().getMainHandler().post(() -> layout.updateDialogProgress(tick));
                try {
                    timer.schedule(new MyTimerTask(timer, tick, layout), 1000);
                } catch (IllegalStateException e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/view/AudioInputSectionLinearLayout$MyTimerTask");
                    Trace.errorTraceDetail("NativeChatDetail timer schedule after cancelled" , e.getMessage()
                        ,"com/cyrotec/app/sdk/chat/user/ymtinternal/view/AudioInputSectionLinearLayout$MyTimerTask");
                }
            } else {
                // Set before posting, so a release that arrives before the posted block runs
                // already sees the timeout.
                layout.timedOut = true;
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    layout.resetState();
                    layout.cancelTimer();
                    if (layout.recordManager != null) {
                        layout.recordManager.finishRecording();
                    }
                });
            }
        }
    }
}
