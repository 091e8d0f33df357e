/*
 * Static audio helpers for chat: play a raw resource once, start and stop a MediaRecorder that
 * writes to a file, and read an audio file's length in milliseconds. When the file cannot be
 * prepared, the length is estimated from its size. startRecording and stopRecording act on a
 * recorder the caller owns, and stopRecording releases it, so the next recording needs a new
 * recorder. Every method first lets PatchProxy take over the call.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class MultimediaUtil {
    public static final String AMR_EXTENSION = ".amr";
    public static ChangeQuickRedirect changeQuickRedirect;

    public MultimediaUtil() {
    }

    public static void playResource(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, (Object)null, changeQuickRedirect, true, 24936, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No reference to the player is kept; the completion listener releases it once playback
        // ends.
        final MediaPlayer mPlayer = MediaPlayer.create(context, resId);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 24940, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                mp.release();
            }
        });
    }

    public static void stopRecording(MediaRecorder mediaRecorder) {
        if (PatchProxy.proxy(new Object[]{mediaRecorder}, (Object)null, changeQuickRedirect, true, 24937, new Class[]{MediaRecorder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != mediaRecorder) {
            // stop can throw, for example when nothing was recorded. The exception is logged and
            // swallowed, and finally releases the recorder either way.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/utils/MultimediaUtil");
                e.printStackTrace();
            } finally {
                mediaRecorder.release();
            }

        }

    }

    public static void startRecording(MediaRecorder mediaRecorder, String filePath) throws Exception {
        if (PatchProxy.proxy(new Object[]{mediaRecorder, filePath}, (Object)null, changeQuickRedirect, true, 24938, new Class[]{MediaRecorder.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare before start. Any failure propagates to the caller, and the recorder is left as
        // it was at that point.
        mediaRecorder.setAudioSource(1);
        mediaRecorder.setOutputFormat(3);
        mediaRecorder.setAudioEncoder(1);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    public static int getAudioDuration(String audioPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{audioPath}, (Object)null, changeQuickRedirect, true, 24939, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            MediaPlayer mediaPlayer = new MediaPlayer();

            try {
                // prepare reads the file so that getDuration can report its length.
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/utils/MultimediaUtil");
                e.printStackTrace();
                // When the file exists but cannot be prepared, the length is estimated as bytes /
                // 1.6, with a floor of 1001. Example: 3200 bytes gives 2000, and 800 bytes gives
                // 500, which is returned as 1001. A missing file skips this and falls through to
                // getDuration on the unprepared player.
                File file = new File(audioPath);
                if (file.exists()) {
                    Double time = (double)file.length() / 1000.0D * 1000.0D / 1.6D;
                    mediaPlayer.release();
                    return time.intValue() < 1000 ? 1001 : time.intValue();
                }
            }

            int duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        }
    }
}
