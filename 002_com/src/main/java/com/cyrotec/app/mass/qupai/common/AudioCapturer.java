package com.cyrotec.app.mass.qupai.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * 录音采集：以 44100Hz 单声道 16 位 PCM 读取麦克风，每读到一帧就交给监听者。
 */
public class AudioCapturer {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private Thread captureThread;
    private volatile boolean capturing;
    private OnAudioFrameCapturedListener listener;

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        this.listener = listener;
    }

    /**
     * 开始采集；麦克风不可用时返回 false
     */
    public boolean startCapture() {
        if (capturing) {
            return false;
        }
        final int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (minBufferSize <= 0) {
            return false;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, minBufferSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        audioRecord.startRecording();
        capturing = true;
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[minBufferSize];
                while (capturing) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (read > 0 && listener != null) {
                        // 编码是异步进行的，每帧交出一份拷贝
                        listener.onAudioFrameCaptured(Arrays.copyOf(buffer, read));
                    }
                }
            }
        }, "AudioCapturer");
        captureThread.start();
        return true;
    }

    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        try {
            captureThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        captureThread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData);
    }
}
