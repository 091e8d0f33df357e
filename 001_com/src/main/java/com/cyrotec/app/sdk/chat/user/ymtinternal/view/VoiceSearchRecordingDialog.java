/*
 * Full-screen dialog that gives feedback while a MediaRecorder records voice input. Once
 * updateVolume is called, it reads the recorder's peak amplitude, converts it to a decibel level,
 * picks one of the volume drawables, and re-posts itself every 100 ms through the handler and
 * volumeUpdater until the recorder reference is cleared. setCancelState, setWillCancel and
 * showCountdown switch the same views between the recording, cancel and countdown displays. These
 * methods use views bound in onCreate, so they must be called after the dialog is created. onStop
 * clears the recorder, which ends the polling, and dismisses the dialog.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.sdk.chat.user.R;

public class VoiceSearchRecordingDialog extends Dialog {

    private boolean cancelState = false; //用户是否取消录音
    private ImageView cancelIcon;
    private ImageView volumeIcon;
    private TextView statusView;
    private TextView countdownText;
    /**
     * Last computed level, from 0 upward, used to choose the volume drawable.
     */
    private int volumeDegree = 0;

    private LinearLayout volumeLayout;

    private final static int MAX_DURATION_MS = 600;
    private static final int AMPLITUDE_DIVISOR = 200;
    private static final int UPDATE_INTERVAL_MS = 100;
    /**
     * Created with no Looper argument, so it posts to the thread that built the dialog.
     */
    private final Handler handler = new Handler();

    /**
     * Each run calls updateVolume, which posts this runnable again, so one call keeps the loop
     * going until recorder becomes null.
     */
    private Runnable volumeUpdater = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (recorder != null) {
                updateVolume();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    private boolean willCancel;
    /**
     * May be null from the start, in which case no volume level is ever shown.
     */
    @Nullable
    private MediaRecorder recorder;


    public VoiceSearchRecordingDialog(Context context, int theme, @Nullable MediaRecorder recorder) {
        super(context, theme);
        this.recorder = recorder;
    }

    /**
     * Clearing recorder is what stops the volume loop: the next scheduled run sees null and does
     * not re-post.
     */
    private void release() {
        /**释放资源*/
        recorder = null;
        volumeLayout.setVisibility(View.GONE);
        volumeLayout.destroyDrawingCache();//销毁绘制缓存
    }

    public void setCancelState(boolean state) {
        // Views change only on an actual transition, so passing the current state again just
        // reassigns the field.
        if (cancelState == false && state == true) {
            //调整到当前取消状态
            volumeLayout.setVisibility(View.INVISIBLE);
            cancelIcon.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.softkeyboard_chatvoicesearch_2_release);
            countdownText.setVisibility(View.INVISIBLE);
            statusView.setText(R.string.cancel_audio_record_tip);
        }
        // Leaving cancel does not bring the countdown back; showCountdown has to be called again
        // for that.
        if (cancelState == true && state == false) {
            //调整到正常录音状态
            volumeLayout.setVisibility(View.VISIBLE);
            cancelIcon.setVisibility(View.GONE);
            statusView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            statusView.setText(R.string.release_to_cancel);
        }
        this.cancelState = state;
    }

    /**
     * Only true changes the status text; passing false keeps whatever text is showing.
     */
    public void setWillCancel(boolean value) {
        this.willCancel = value;
        if (willCancel) {
            statusView.setText(R.string.audio_record_abort);
        }
    }


    /**
     * While cancelling, the countdown is hidden and the cancel icon stays visible, so the number
     * of seconds is not shown.
     */
    public void showCountdown(int second) {
        if (!cancelState) {
            volumeLayout.setVisibility(View.INVISIBLE);
            cancelIcon.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(second + "");
        } else {
            volumeLayout.setVisibility(View.INVISIBLE);
            cancelIcon.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
        }
    }

    public void updateVolume() {
        if (recorder != null) {
            // getMaxAmplitude returns the peak since the previous call, so each poll reflects the
            // last interval. Example: a peak of 20000 gives 100 here, 20 * log10(100) = 40 dB, and
            // 40 / 6 = 6, which selects volumnup5.
            int amplitude = recorder.getMaxAmplitude() / AMPLITUDE_DIVISOR;
            double ratio = (double) amplitude;
            /**分贝*/
            int db = 0;
            // A scaled amplitude of 1 or less, meaning a raw peak under 400, keeps db at 0 and
            // avoids taking the log of zero.
            if (ratio > 1) {
                /**将振幅换算成分贝*/
                db = (int) (20 * Math.log10(ratio));
            }
            volumeDegree = db / 6;
            LogUtil.u("volumeDegree:" + volumeDegree);
            volumeIcon.setVisibility(View.VISIBLE);
            // Level 0 hides the icon; levels 1 to 9 step through the drawables, and anything
            // higher reuses the last one.
            switch (volumeDegree) {
                case 0:
                    volumeIcon.setVisibility(View.INVISIBLE);
                    volumeIcon.setImageResource(R.drawable.volumnup);
                    break;
                case 1:
                    volumeIcon.setImageResource(R.drawable.volumnup);
                    break;
                case 2:
                    volumeIcon.setImageResource(R.drawable.volumnup1);
                    break;
                case 3:
                    volumeIcon.setImageResource(R.drawable.volumnup2);
                    break;
                case 4:
                    volumeIcon.setImageResource(R.drawable.volumnup3);
                    break;
                case 5:
                    volumeIcon.setImageResource(R.drawable.volumnup4);
                    break;
                case 6:
                    volumeIcon.setImageResource(R.drawable.volumnup5);
                    break;
                case 7:
                    volumeIcon.setImageResource(R.drawable.volumnup6);
                    break;
                case 8:
                    volumeIcon.setImageResource(R.drawable.volumnup7);
                    break;
                case 9:
                    volumeIcon.setImageResource(R.drawable.volumnup8);
                    break;
                default:
                    volumeIcon.setImageResource(R.drawable.volumnup8);
                    break;
            }
            // Re-posting here, inside the null check, is what keeps or ends the polling loop.
            handler.postDelayed(volumeUpdater, UPDATE_INTERVAL_MS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**去除标题栏并全屏显示*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_recording_voice_chat); //当前正在显示的界面

        volumeLayout = (LinearLayout) findViewById(R.id.layout_recorder_volume);
        cancelIcon = (ImageView) findViewById(R.id.iv_recorder_cancel);
        volumeIcon = (ImageView) findViewById(R.id.iv_recorder_volume);
        countdownText = (TextView) findViewById(R.id.tv_recorder_countdown);
        statusView = (TextView) findViewById(R.id.tv_recorder_status);
    }


    @Override
    public void onStop() {
        // release clears the recorder before dismissing, so a pending volume poll will not re-post
        // after the dialog stops.
        release();
        this.dismiss();
        super.onStop();
    }
}
