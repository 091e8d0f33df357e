/*
 * Static helpers around the platform MediaRecorder and MediaPlayer: one configures and starts
 * microphone recording into a file, one stops and releases a recorder, one measures an audio
 * file's length in milliseconds with a size-based fallback, and one plays a raw resource once.
 * Callers create the recorder they pass in, but stopRecording releases it, so it cannot be started
 * again after that call.
 */
package com.cyrotec.app.sdk.chat.support.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import androidx.annotation.Nullable;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

/**
 * 多媒体工具类
 */
public class MultimediaUtil {

    /**
     * 开始录音
     */
    public static void startRecording(MediaRecorder recorder, String filePath) throws Exception {
        // Source, output format, encoder and output file must all be set in this order before
        // prepare and start, as MediaRecorder requires; any failure is thrown to the caller.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
    }

    /**
     * 停止录音
     */
    public static void stopRecording(@Nullable MediaRecorder recorder) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/utils/MultimediaUtil");
            e.printStackTrace();
        } finally {
            // Release runs in finally so the recorder is freed even when stop throws, as it can if
            // no audio was captured.
            recorder.release();
        }
    }

    /**
     * 取得音频长度，无法解析时按文件大小估算
     */
    public static int getAudioDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/utils/MultimediaUtil");
            e.printStackTrace();
            File file = new File(path);
            if (file.exists()) {
                mediaPlayer.release();
                // Example: an 8000-byte file gives 8000 / 1000.0 * 1000.0 / 1.6 = 5000; any
                // estimate below 1000 is raised to 1001.
                int temp = (int) (file.length() / 1000.0 * 1000.0 / 1.6);
                return temp < 1000 ? 1001 : temp;
            }
        }
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * 播放raw资源
     */
    public static void playRawResource(Context context, int rawId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player releases itself when playback ends, so the caller keeps no reference
                // to it.
                mp.release();
            }
        });
    }

}
