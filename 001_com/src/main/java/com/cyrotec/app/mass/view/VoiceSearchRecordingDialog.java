/*
 * Shows a full-screen, title-less recording dialog for voice search that reflects the live input
 * level of a MediaRecorder supplied by the caller. Each call to updateMicStatus reads the
 * recorder's peak amplitude, picks a volume image and schedules the next reading, until onStop
 * clears the recorder. changeDisplayedText switches between the talking and release-to-cancel
 * looks, and updateCount shows a number in place of the level. All public methods touch views that
 * are only assigned in onCreate, so they must not run before the dialog is created.
 */
package com.cyrotec.app.mass.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.util.LogUtil;

public class VoiceSearchRecordingDialog extends Dialog {
	private ImageView iv_to_cancel_recording;
	private ImageView iv_im_voice_vol;
	private TextView tv_read_count;
	private LinearLayout ll_voice_level;
	private TextView tv_recording_continue_or_cancel;


	private static final int BASE = 600;
	/**
	 * Polling interval in milliseconds, passed to postDelayed.
	 */
	private static final int RATE = 300;
	/**
	 * Divisor that turns the raw amplitude into the ratio fed to log10.
	 */
	private static final int BASE_200 = 200;

	private boolean releaseCancle;
	/**
	 * Last value passed to changeDisplayedText, so only a change of state updates the views.
	 */
	private boolean isToCancel = false;

	private int volumeDegree = 0;

	/**
	 * Set to null by hideMicView, and updateMicStatus does nothing while it is null, which ends
	 * the polling loop.
	 */
	private MediaRecorder mediaRecorder;

	public VoiceSearchRecordingDialog(Context context, int theme, MediaRecorder mediaRecorder) { // 录音中
		super(context, theme);
		this.mediaRecorder = mediaRecorder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_voice_search_recording);

		this.ll_voice_level = (LinearLayout) this.findViewById(R.id.ll_voice_level);
		this.iv_to_cancel_recording = (ImageView) this.findViewById(R.id.iv_to_cancel_recording);
		this.iv_im_voice_vol = (ImageView) this.findViewById(R.id.iv_im_voice_vol);
		this.tv_read_count = (TextView) this.findViewById(R.id.tv_read_count);
		this.tv_recording_continue_or_cancel = (TextView) this
				.findViewById(R.id.tv_recording_continue_or_cancel);
	}

	/**
	 * Created without a Looper argument, so ticks run on the looper of the thread that builds the
	 * dialog.
	 */
	private final Handler updateMicStatusHandler = new Handler();
	private Runnable updateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	/** 根据发送过来的分贝数值切换voice_level的图片 */
	public void updateMicStatus() {
		if (mediaRecorder != null) {
			// Example: a peak of 20000 gives ratio 100, db 20 * log10(100) = 40 and volumeDegree
			// 4, so im_voice_vol_4 is shown; a peak under 400 gives ratio 0 or 1, db 0 and degree
			// 0.
			int ratio = mediaRecorder.getMaxAmplitude() / BASE_200;
			int db = 0;// 分贝
			if (ratio > 1){
				db = (int) (20 * Math.log10(ratio));
			}
			this.volumeDegree = db / 10;

			LogUtil.wmx("volumeDegree:"+volumeDegree);
			iv_im_voice_vol.setVisibility(View.VISIBLE);
			// Degree 0 hides the icon, and any degree above 9 reuses the level-9 image.
			switch (volumeDegree) {
			case 0:
				iv_im_voice_vol.setVisibility(View.INVISIBLE);
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_1);
				break;
			case 1:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_1);
				break;
			case 2:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_2);
				break;
			case 3:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_3);
				break;
			case 4:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_4);
				break;
			case 5:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_5);
				break;
			case 6:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_6);
				break;
			case 7:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_7);
				break;
			case 8:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_8);
				break;
			case 9:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_9);
				break;
			default:
				iv_im_voice_vol.setImageResource(R.drawable.im_voice_vol_9);
				break;
			}
			// Reposts itself, so one call starts a loop that repeats every RATE ms while the
			// recorder is set.
			updateMicStatusHandler.postDelayed(updateMicStatusTimer, RATE);
		}
	}

	public void changeDisplayedText(boolean isCancel) {
		// Entering cancel mode hides the level and count and shows the cancel icon and prompt.
		if (!isToCancel && isCancel) {
			ll_voice_level.setVisibility(View.INVISIBLE);
			iv_to_cancel_recording.setVisibility(View.VISIBLE);
			tv_recording_continue_or_cancel.setBackgroundResource(R.drawable.bg_im_voice_cancel_bounder);
			tv_read_count.setVisibility(View.INVISIBLE);
			tv_recording_continue_or_cancel.setText(R.string.loose_to_cancel);
		}
		// Leaving cancel mode brings back the level view and clears the prompt background to
		// transparent.
		if (isToCancel && !isCancel) {
			ll_voice_level.setVisibility(View.VISIBLE);
			iv_to_cancel_recording.setVisibility(View.GONE);
			tv_recording_continue_or_cancel.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			tv_recording_continue_or_cancel.setText(R.string.please_talk);
		}
		isToCancel = isCancel;
	}

	public void setReleaseToCancle(boolean releaseToCancle) {
		releaseCancle = releaseToCancle;
		// Passing false only updates the flag and leaves the current text as it is.
		if (releaseCancle) {
			tv_recording_continue_or_cancel.setText(R.string.release_to_cancle_record);
		}
	}

	@Override
	public void onStop() {
		// Clearing the recorder first makes any pending tick stop rescheduling itself.
		hideMicView();
		dismiss();
		super.onStop();
	}

	private void hideMicView() {
		mediaRecorder = null;
		ll_voice_level.setVisibility(View.GONE);
		ll_voice_level.destroyDrawingCache();
	}

	public void updateCount(int readCount) {
		// Outside cancel mode the count replaces the level view; in cancel mode the cancel icon
		// stays visible and the count stays hidden.
		if (!isToCancel) {
			ll_voice_level.setVisibility(View.INVISIBLE);
			iv_to_cancel_recording.setVisibility(View.INVISIBLE);
			tv_read_count.setVisibility(View.VISIBLE);
			tv_read_count.setText(readCount + "");
		} else {
			ll_voice_level.setVisibility(View.INVISIBLE);
			iv_to_cancel_recording.setVisibility(View.VISIBLE);
			tv_read_count.setVisibility(View.INVISIBLE);
		}
	}
}
