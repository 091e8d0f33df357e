/*
 * Singleton wrapper around a single MediaPlayer that callers install with setMediaPlayer and then
 * drive through start, restart, seek and release.
 */
package com.cyrotec.app.mass.manager;

import android.media.MediaPlayer;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class VideoPlayerManager {
	private static VideoPlayerManager instance;

	private VideoPlayerManager() {

	}

	public static VideoPlayerManager getInstance() {
		if (instance == null) {
			instance = new VideoPlayerManager();
		}
		return instance;
	}

	private MediaPlayer mediaPlayer;

	public void setMediaPlayer(MediaPlayer mp) {
		mediaPlayer = mp;
	}

	public void startPlayback() {

		if (mediaPlayer != null) {
			try {
				// Prepares synchronously before starting. Any failure is logged when it has a
				// message and shown as a toast instead of being thrown.
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				if (null != e.getMessage()) {
					LogUtil.wmx(e.getMessage());

				}
				ToastUtil.show(YMTApp.getApp().getMutableString(R.string.video_playing_failed));
			}
		}
	}

	public void restartPlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			// Pausing first means a playing video jumps back and resumes from position 0.
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}

	public void seekAndPlay(int seekPosition) throws IllegalStateException {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(seekPosition);
			mediaPlayer.start();
		}
	}

	public void releasePlayer() {

		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (Exception e) {
			}
			// Errors from stop are ignored so release always runs; clearing the field makes later
			// calls no-ops until a new player is set.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
