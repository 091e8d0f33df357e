/*
 * Runs the recording timer on the activity's handler: message 1 adds progressStep to progress and
 * re-posts itself every 100 ms, message 2 stops the ticks, and message 3 stops them and resets the
 * UI.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.os.Handler;
import android.os.Message;

class VideoRecorderActivity$1 extends Handler {
	final VideoRecorderActivity activity;
	
	VideoRecorderActivity$1(VideoRecorderActivity videorecorderactivity) {
		super();
		this.activity = videorecorderactivity;
	}

	@Override
	public void dispatchMessage(Message message) {
		switch (message.what) {
		case 1:
			this.activity.progress = this.activity.progress + this.activity.progressStep;
			// With the default 8 seconds the limit is 80 ticks, reached after about 8 s.
			if (this.activity.progress >= this.activity.maxRecordSeconds * 10) {
				this.activity.finshRecording();
			} else {
				this.activity.progressHandler
				.sendEmptyMessageDelayed(1, 100L);
			}
			this.activity.updateProgressUi();
			break;

		case 2:
			this.activity.progressHandler
			.removeMessages(1);
			break;
		case 3:
			this.activity.progressHandler
			.removeMessages(1);
			this.activity.resetRecordingUi();
			break;
		default:
			break;
		}
	}
}
