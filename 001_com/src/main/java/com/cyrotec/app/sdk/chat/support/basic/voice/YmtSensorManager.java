/*
 * Switches voice playback between loudspeaker and earpiece from proximity-sensor readings, on
 * devices of two brands only. It also holds a wake lock while something is near the sensor. create
 * registers the instance as an activity lifecycle observer, and init looks up the sensor and audio
 * services, builds the sensor listener and creates the wake lock. register and unregister attach
 * and detach that listener, release lets go of the wake lock, and reset returns to the speaker. A
 * near reading acquires the lock, saves the music volume, turns the speaker off in communication
 * mode and restarts playback from zero. A far reading after a near one releases the lock, turns
 * the speaker back on, restores the volume and re-seeks to the current position. init, register,
 * unregister, release and reset do nothing on other brands.
 */
package com.cyrotec.app.sdk.chat.support.basic.voice;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.facebook.infer.annotation.SuppressLint;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.sdk.chat.support.listener.OnMediaSeekListener;

public class YmtSensorManager implements LifecycleObserver {
    private static final String TAG = "YmtSensorManager";

    @SuppressFieldNotInitialized
    private Sensor proximitySensor;
    @SuppressFieldNotInitialized
    private SensorManager sensorManager;
    @SuppressFieldNotInitialized
    private SensorEventListener sensorListener;
    /**
     * Created only in init; acquireWakeLock and releaseWakeLock use it directly, so init must run
     * before either.
     */
    private PowerManager.WakeLock wakeLock;
    @SuppressFieldNotInitialized
    private AudioManager audioManager;
    @Nullable
    private OnMediaSeekListener seekListener;
    /**
     * registered starts true, so the first sensor event is skipped even if register was never
     * called. proximityNear records whether the last handled reading was a near one.
     */
    private boolean registered = true, proximityNear = false;
    /**
     * -1 means nothing saved. saveVolume stores a value only while it is -1, so repeated near
     * readings keep the volume from before the first switch, and restoreVolume writes it back and
     * resets it to -1.
     */
    private int savedVolume = -1;

    @NonNull
    private final Activity activity;

    private YmtSensorManager(@NonNull FragmentActivity activity) {
        this.activity = activity;
        // Observing the lifecycle lets onDestroy run when the activity is destroyed.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * 释放WakeLock
     */
    private void releaseWakeLock() {
        wakeLock.release();
        Log.d(TAG, "releaseLock", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");
    }

    /**
     * 恢复音量
     */
    private void restoreVolume() {
        // Does nothing unless a volume was saved, so calling reset or openSpeakphone without a
        // prior earpiece switch leaves the volume unchanged.
        if (savedVolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            savedVolume = -1;
        }
    }

    /**
     * 保存音量
     */
    private void saveVolume() {
        if (savedVolume == -1) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 申请获取WakeLock
     */
    @SuppressLint("WakelockTimeout")
    private void acquireWakeLock() {
        wakeLock.acquire();
        Log.d(TAG, "acquireLock", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");
    }

    /**
     * 切换听筒
     */
    private void switchToEarpiece() {
        if (needsSpeakerphoneWorkaround()) {
            Log.d(TAG, "closeSpeakphone", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");

            saveVolume();
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            // The music stream is raised to the maximum level of the ring stream while the
            // earpiece is in use; the volume saved just above undoes this later.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_RING), 0);

            if (seekListener != null) {
                // Playback restarts from the beginning once the sound moves to the earpiece.
                seekListener.seekTo(0);
            }
        }
    }

    /**
     * 工厂方法
     */
    public static YmtSensorManager create(FragmentActivity activity) {
        return new YmtSensorManager(activity);
    }

    /**
     * 初始化WakeLock
     */
    @android.annotation.SuppressLint("InvalidWakeLockTag")
    private void initWakeLock() {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager
                .newWakeLock(32, "ymt");
        // Without reference counting, one release undoes any number of acquires, so repeated near
        // readings that each acquire need only one release.
        wakeLock.setReferenceCounted(false);
    }

    /**
     * 是否插入耳机
     */
    private boolean isHeadsetConnected() {
        // True for a wired headset or Bluetooth A2DP output; false if init has not set
        // audioManager.
        return audioManager != null && (audioManager.isWiredHeadsetOn()
                || audioManager.isBluetoothA2dpOn());
    }

    /**
     * 是否为需要切换听筒的机型（vivo、OPPO）
     */
    private boolean needsSpeakerphoneWorkaround() {
        return android.os.Build.BRAND.equals("vivo") || android.os.Build.BRAND.equals("OPPO");
    }

    /**
     * 打开扬声器
     */
    private void openSpeakphone() {
        if (needsSpeakerphoneWorkaround()) {
            Log.d(TAG, "openSpeakphone", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");

            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            restoreVolume();

            if (seekListener != null) {
                // Seeking to the current position continues playback from where it was after the
                // route change.
                seekListener.seekTo(seekListener.getCurrentPosition());
            }
        }
    }

    /**
     * 恢复方法
     */
    public void reset() {
        if (needsSpeakerphoneWorkaround()) {
            Log.d(TAG, "reset", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");

            // Same speaker restore as openSpeakphone, but without touching the wake lock or
            // seeking.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            restoreVolume();
        }
    }
    /**
     * 设置播放监听
     */
    public void setSeekListener(@Nullable OnMediaSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * 设置是否刚注册（为true时忽略下一次传感器回调）
     */
    public void setRegistered(boolean registered) {
        // Passing true makes the listener ignore the next sensor event.
        this.registered = registered;
    }

    /**
     * 注销
     */
    public void unregister() {
        if (needsSpeakerphoneWorkaround()) {
            Log.d(TAG, "unregister", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");
            if (sensorManager != null && sensorListener != null) {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    /**
     * 生命周期方法，销毁时执行
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner lifecycleOwner) {
        Log.d(TAG, "SupportSensorManager onDestroy", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");
        // After this, unregister skips unregisterListener because sensorManager is null, and seeks
        // are no longer sent.
        seekListener = null;
        sensorManager = null;
    }

    /**
     * 释放WakeLock
     */
    public void release() {
        if (needsSpeakerphoneWorkaround()) {
            releaseWakeLock();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        if (!needsSpeakerphoneWorkaround()) {
            return;
        }
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no proximity sensor; register then
        // skips registration.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                Log.d(TAG, "sensorChanged - register " + registered + " - headset " + isHeadsetConnected(),
                        "com/cyrotec/app/sdk/chat/support/basic/voice/YmtSensorManager$1");
                // The skip consumes the flag. While a headset is connected, every event is ignored
                // and the flag is cleared each time.
                if (registered || isHeadsetConnected()) {
                    registered = false;
                    return;
                }
                // For a proximity sensor, values[0] is the distance reading, compared below with
                // the sensor's maximum range.
                float distance = event.values[0];
                Log.d(TAG, "isProximity - " + proximityNear + " - range "
                        + distance + " - " + proximitySensor.getMaximumRange(),
                        "com/cyrotec/app/sdk/chat/support/basic/voice/YmtSensorManager$1");

                // Returning to the speaker needs a reading exactly equal to getMaximumRange()
                // after a near state. A far reading without a near state changes nothing. Every
                // other reading takes the near branch.
                if (distance == proximitySensor.getMaximumRange() && proximityNear) {
                    proximityNear = false;
                    releaseWakeLock();
                    openSpeakphone();
                } else if (distance != proximitySensor.getMaximumRange()) {
                    proximityNear = true;
                    acquireWakeLock();
                    switchToEarpiece();
                }
            }

            /**
             * 方法必须重写
             */
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };

        // The wake lock is created last, after the services and listener it works with.
        initWakeLock();
    }

    /**
     * 注册
     */
    public void register() {
        if (needsSpeakerphoneWorkaround()) {
            Log.d(TAG, "register", "com/ymt360/app/sdk/chat/support/basic/voice/YmtSensorManager");
            registered = true;
            // Registration needs init to have run and a proximity sensor to exist; otherwise it
            // silently does nothing.
            if (sensorManager != null && sensorListener != null && proximitySensor != null) {
                sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }
}
