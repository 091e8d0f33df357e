/*
 * Audio helpers around MediaRecorder and MediaPlayer: start AMR-NB microphone recording to a file,
 * stop and release a recorder, measure a clip's duration, and play a raw sound resource. When the
 * player cannot open a file, its duration is estimated from file size.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class MultimediaUtil {
    public static final String AMR_FORMAT_EXTENTION = ".amr";

    /**
     * 释放MediaRecorder的资源
     */
    public static void cleanupMediaRecorder(@Nullable MediaRecorder mediaRecorder) {
        // stop() can throw when the recorder never captured data; the finally block still releases
        // the recorder so its native resources are freed.
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/MultimediaUtil");
            e.printStackTrace();
        } finally {
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
        }
    }

    public static int getMediaPlayerDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/MultimediaUtil");
            e.printStackTrace();
            File file = new File(path);
            if (file.exists()) {
                // The player is released here because this branch returns before the release
                // below.
                mediaPlayer.release();
                // 按文件大小估算时长
                Double size = file.length() / 1000.0;
                int fileTime = 0;
                fileTime = (int) ((size * 1000) / 1.6);
                if (fileTime < 1000) {
                    return 1001;//至少按1s计算语音时间
                }
                return fileTime;
            }
        }
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    public static void startRecording(MediaRecorder mediaRecorder, String path) throws Exception {
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare before start; any exception goes to the caller.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(path);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    public static void playAudioResource(Context context) {
        playAudioResource(context, R.raw.ymt_msg_notice);
    }

    /** Plays a raw sound once; the player lets itself go when done. */
    public static void playAudioResource(Context context, int rawResId) {
        final MediaPlayer mp = MediaPlayer.create(context, rawResId);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
}
