/*
 * Plays voice prompts from raw resources one after another on its own handler thread. play() asks
 * getRemainPlayTime() how much of the previous prompt is still running, posts playResource() to
 * the play thread after that delay, and returns the estimated total wait. playResource() loads the
 * resource into the MediaPlayer through a raw file descriptor, which is closed when playback
 * completes, before the next resource is opened, or in release(). playBeginTime and duration are
 * written both by the calling thread in play() and by the play thread in playResource(), and they
 * drive the delay calculation. release() quits the play thread, so prompts still queued or posted
 * afterwards are not played.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.security.rp.R;
import com.didiglobal.booster.instrument.ShadowHandlerThread;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 语音提示播放
 */
public class AudioSoundPlayer implements SoundPlayer {

    /**
     * Current player; on API 19 and later it is replaced by a fresh instance for each prompt, and
     * releasePlayer() sets it to null.
     */
    protected MediaPlayer mediaPlayer;

    /**
     * Descriptor of the raw resource being played; it stays open while the player reads it and is
     * closed by closeSoundFd() or before the next resource is opened.
     */
    protected AssetFileDescriptor soundFd;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * When true, play() and playResource() return 0 without playing, and playResource() still
     * signals completion to its callback.
     */
    protected boolean muted = false;
    protected HandlerThread playThread;
    protected Handler playHandler;
    protected int currentResId;

    protected ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    /**
     * Together with duration, describes the last prompt: its start time in milliseconds and its
     * length, first the table estimate and later the player's real duration.
     */
    private long playBeginTime;
    private int duration;


    public AudioSoundPlayer(Context context) {
        this.context = context;

        // The thread is started before the Handler is built, because the Handler is bound to this
        // thread's looper.
        playThread = ShadowHandlerThread.newHandlerThread("face-sound-play-thread", "\u200bcom.alibaba.security.biometrics.build.aj");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());

        mediaPlayer = new MediaPlayer();
    }


    @Override
    public int play(final int resid) {
        if (muted) {
            return 0;
        }

        // Waits out what remains of the prompt already playing. Example: a 1600 ms prompt began
        // 1000 ms ago, so the delay is 600; a bio_blink prompt is then posted 600 ms later and
        // play returns 1620 + 600 = 2220.
        long delayTime = getRemainPlayTime();
        LogUtil.d("=play delayTime=" + delayTime);
        // Recorded before posting, so a play() call that arrives during the delay measures its own
        // wait from this prompt's estimated length.
        playBeginTime = System.currentTimeMillis();
        duration = getResourceDuration(resid);
        if (delayTime > 0) {
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playResource(resid, null);
                }
            }, delayTime);
        } else {
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    playResource(resid, null);
                }
            });

        }
        return (int) (duration + delayTime);
    }

    public int playResource(final int resid, final PlayCompletionCallback callback) {
        LogUtil.d("=play:resid=" + resid);
        try {
            if (muted) {
                LogUtil.d("isMuted");
                if (callback != null) {
                    callback.onComplete();
                }
                return 0;
            }
            // Estimate first; it is overwritten with the player's real duration once the resource
            // is prepared, and if loading fails the estimate is what gets returned.
            duration = getResourceDuration(resid);
            currentResId = resid;
            int apiLevel = Build.VERSION.SDK_INT;
            // On API 19 and later the old player is released and a new one is created from the
            // resource; if create() fails it returns null, the block below is skipped and duration
            // stays the estimate.
            if (apiLevel >= 19) {
                releasePlayer();
                mediaPlayer = MediaPlayer.create(context, resid);
            }

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // reset() returns the player to its idle state, so setDataSource can be called
                // even on a player that create() has already prepared.
                mediaPlayer.reset();
                try {
                    // The previous descriptor is closed first, so only one resource descriptor is
                    // open at a time.
                    if (soundFd != null) {
                        soundFd.close();
                    }
                    soundFd = context.getResources().openRawResourceFd(resid);
                    mediaPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
                    // The descriptor is closed as soon as playback ends.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            closeSoundFd();
                        }
                    });
                    // prepare() is synchronous; when reached through play() it runs on the play
                    // thread and does not block the caller.
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                    // Timing restarts at the actual start of playback, so getRemainPlayTime()
                    // counts from here.
                    playBeginTime = System.currentTimeMillis();
                    duration = mediaPlayer.getDuration();
                    LogUtil.i("media time t:" + duration);

                } catch (Throwable e) {
                    // A failure while loading or starting is reported and logged, and the current
                    // duration is still returned.
                    EventReporter.getInstance().reportException(e);
                    LogUtil.e("faild to play " + e.toString());

                }
            }
            return duration;
        } catch (Throwable e) {
            EventReporter.getInstance().reportException(e);
            LogUtil.e("faild to play:resid=" + resid);
            return 0;
        }
    }

    /**
     * 停止当前播放
     */
    @Override
    public void stop() {
        // pause() and stop() are called only while playing; reset() then leaves the player idle
        // and ready for the next setDataSource.
        if (isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        // Muting also cuts off the prompt that is playing; unmuting does not resume it.
        if (this.muted) {
            this.stop();
        }

    }

    /**
     * 获取指定资源播放时长
     *
     * @param resId 指定资源ID
     * @return 返回播放时长
     */
    public int getResourceDuration(int resId) {
        // Fixed length estimates in milliseconds for each known prompt, used before the player
        // knows the real duration; any other resource is assumed to last 200 ms.
        int duration = 0;
        if (resId == R.raw.bio_open_face) {
            duration = 1600;
        } else if (resId == R.raw.bio_auth_start) {
            duration = 720;
        } else if (resId == R.raw.bio_blink) {
            duration = 1620;
        } else if (resId == R.raw.bio_hold_still) {
            duration = 1350;
        } else if (resId == R.raw.bio_head_action) {
            duration = 1600;
        } else if (resId == R.raw.bio_failed_blink) {
            duration = 1400;
        } else {
            duration = 200;
        }
        return duration;
    }

    @Override
    public void release() {
        // The player is released before its descriptor is closed, then the thread is quit, which
        // drops prompts still waiting in its queue.
        releasePlayer();
        closeSoundFd();
        if (playThread != null) {
            playThread.quit();
        }
    }

    private void closeSoundFd() {
        try {
            if (soundFd != null) {
                soundFd.close();
                soundFd = null;
            }
        } catch (IOException e) {
            LogUtil.e(e.toString());
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The completion listener is detached before reset and release, and the field is
            // nulled so later calls see no player.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public boolean isMuted() {
        return this.muted;
    }

    public long getRemainPlayTime() {
        // Time still left of the last prompt: start 10000, duration 1350, now 10500 gives 850. A
        // negative result (already finished) or one above 3000 ms is treated as no wait.
        long used = playBeginTime + duration - System.currentTimeMillis();
        if (used < 0 || used > 3000) {
            used = 0;
        }
        LogUtil.d("=play getRemainPlayTime remainTime=" + used + ",playtime=" + duration + ",playBeginTime=" + playBeginTime);

        return used;
    }

    public boolean isPlaying() {
        boolean result = false;
        try {
            // Any exception thrown by the player is swallowed, and the result then counts as not
            // playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                result = true;
            }
        } catch (Throwable t) {
        }
        return result;
    }
}
