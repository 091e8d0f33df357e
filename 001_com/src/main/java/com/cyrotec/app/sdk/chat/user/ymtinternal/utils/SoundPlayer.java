/*
 * Plays short sounds process-wide, one clip at a time. getInstance creates the single instance on
 * first use. play starts a new MediaPlayer only when none is playing. When playback ends, the
 * completion listener calls releasePlayer, which stops, resets and releases the player and clears
 * the field, so the next play creates a fresh one.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SoundPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile together with the second null check inside the lock keeps two threads from both
     * creating an instance.
     */
    private static volatile SoundPlayer instance;

    private volatile MediaPlayer mediaPlayer;

    public static SoundPlayer getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24942, new Class[0], SoundPlayer.class);
        if (result.isSupported) {
            return (SoundPlayer) result.result;
        }
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    private SoundPlayer() {
    }

    public void play(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, this, changeQuickRedirect, false, 24943, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A request made while a clip is still playing is ignored, not queued. A player that
            // exists but is not playing is replaced by a new one.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                mediaPlayer = MediaPlayer.create(context, resId);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onCompletion(MediaPlayer mp) {
                        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 24945, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        releasePlayer();
                    }
                });
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/utils/SoundPlayer");
            CodeLog.error("SoundPlayer", "im sound play error", "com/ymt360/app/sdk/chat/user/ymtinternal/utils/SoundPlayer");
        }
    }


    final void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no player present this only clears the field.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }
}
