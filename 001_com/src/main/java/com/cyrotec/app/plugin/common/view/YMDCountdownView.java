/*
 * Shows a countdown prefixed with 限时 in HH:MM:SS form, driven by an Android CountDownTimer. When
 * the window becomes visible, the view reloads the total from TimeUtil.secondsUntilNextMidnight,
 * resets and starts; when it is hidden, the timer is cancelled. When the timer finishes, it
 * reloads the total and starts again, so the countdown repeats while the window stays visible.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.util.TimeUtil;

public class YMDCountdownView extends TextView {
    private long remainingMillis; // 剩余时间（毫秒）
    private long totalMillis = 1 * 60 * 1000; // 总时间（毫秒），用于重置
    private long tickInterval = 1000; // 间隔时间（毫秒）
    private CountDownTimer timer; // 倒计时器
    /**
     * Guards startCountdown against creating a second timer; pauseCountdown clears it when it
     * cancels a timer.
     */
    private boolean running = false; // 倒计时是否运行中

    public YMDCountdownView(Context context) {
        super(context);
        showInitialTime(); // 初始显示
    }

    public YMDCountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        showInitialTime(); // 初始显示
    }

    public YMDCountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showInitialTime(); // 初始显示
    }

    private String formatTime(long millis) {
        // Hours are not wrapped at 24, and partial seconds are dropped. For example, 3,725,000 ms
        // gives 3725 s, shown as 01:02:05.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return "限时 " + String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void showInitialTime() {
        remainingMillis = totalMillis;
        setText(formatTime(remainingMillis));
    }

    // 监听窗口可见性变化
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            setTotalTime(TimeUtil.secondsUntilNextMidnight()); // 设置总时间
            resetCountdown(); // 重置倒计时
            startCountdown(); // 只有可见时启动
        } else {
            pauseCountdown(); // 暂停倒计时
        }
    }

    // 暂停倒计时
    public void pauseCountdown() {
        // remainingMillis keeps the last tick's value, so a later startCountdown without a reset
        // resumes from there.
        if (timer != null) {
            timer.cancel(); // 停止计时器
            timer = null;
            running = false;
        }
    }

    // 重置倒计时到初始值（总时间）
    public void resetCountdown() {
        pauseCountdown(); // 先停止当前倒计时
        remainingMillis = totalMillis;
        setText(formatTime(remainingMillis)); // 更新显示
    }

    public void setTotalTime(long totalTime) {
        this.totalMillis = totalTime;
        // remainingMillis is logged before resetCountdown copies the new total into it.
        Log.e("dev", "setTotalTime---" + remainingMillis + "---" + totalMillis);
        resetCountdown();
    }

    // 启动倒计时
    public void startCountdown() {
        if (running) return;
        running = true;
        if (timer != null) {
            timer.cancel(); // 强制取消旧计时器
        }
        timer = new CountDownTimer(remainingMillis, tickInterval) {
            // 每隔一秒更新UI
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                setText(formatTime(remainingMillis)); // 更新显示
            }

            // 倒计时结束
            public void onFinish() {
                // The display shows zero, then the total is reloaded and a fresh timer started.
                // resetCountdown cancels the finished timer and clears running, so the guard in
                // startCountdown lets the restart through.
                setText(formatTime(0));
                running = false;
                setTotalTime(TimeUtil.secondsUntilNextMidnight());
                resetCountdown(); // 重置倒计时
                startCountdown(); // 倒计时结束后重新开始
            }
        }.start();
    }
}
