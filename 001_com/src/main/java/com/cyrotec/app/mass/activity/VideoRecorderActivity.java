/*
 * Records a short portrait clip from the camera into an MP4 file, then saves a JPEG thumbnail
 * beside it and lets the user play, discard or confirm the take. StartVideoButton callbacks drive
 * the flow: startRecording prepares and starts the MediaRecorder, onProgressChange counts down,
 * and finshRecording or cancelRecording stop it. mCamera and mMediaRecorder are shared state: the
 * camera is unlocked before the recorder takes it and relocked when the recorder is released. The
 * toPlay flag keeps the camera and activity alive while the player screen is open. Confirming
 * sends the video and thumbnail paths in a local broadcast.
 */
package com.cyrotec.app.mass.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.view.CameraPreview;
import com.cyrotec.app.mass.view.StartVideoButton;
import com.cyrotec.app.mass.view.VideoNetTipsDialog;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相机录像
 */
@PageName("录制视频|视频录制页面")
public class VideoRecorderActivity extends YMTActivity implements View.OnClickListener,
		StartVideoButton.OnRecordListener {

	/**
	 * Only width and height are applied, through setVideoSize in prepareVideoRecorder; 716800 is
	 * 700 × 1024 bits per second.
	 */
	public static int VIDEOHEIGTH = 240;
	public static int VIDEOWIDTH = 320;
	public static int VIDEOBITRATE = 716800; // 700kbps
	public static int VIDEOFRAMERATE = 25; // 图片传输率

	private Camera mCamera;
	private CameraPreview mPreview;
	private MediaRecorder mMediaRecorder;

	/**
	 * True only between a successful mMediaRecorder.start() and the following stop; finshRecording
	 * does nothing when it is false.
	 */
	boolean isRecording = false;

	private ImageView iv_thumbnail;
	private View vg_after_recording;
	private View vg_recording;
	private TextView recording_tips_1;
	private TextView recording_tips_2;
	private TextView recording_tips_3;
	private View play_video;

	/**
	 * Both files are deleted by deleteFile when a take is discarded; the thumbnail path is derived
	 * from mediaPath.
	 */
	private File outputMediaFile;
	private File videoThumbnailFile;
	/**
	 * Set just before the player is launched so that onStop keeps the camera and does not finish;
	 * onRestart clears it on return.
	 */
	private boolean toPlay;
	private String mediaPath;

	int mAttemtpCount = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recorder);

		setTitleText("拍摄视频");

		// 创建不带预览的Camera实例
		mCamera = getCameraInstance();
		// Returning here skips all view wiring, so no listener is registered for a camera that
		// could not be opened.
		if (null == mCamera) {
			ToastUtil.showInCenter("相机程序不能启动，请检查是否被占用。");
			finish();
			return;
		}
		// 创建用来显示本地摄像头实时视频流的Preview实例

		mPreview = new CameraPreview(this, mCamera);
		ViewGroup camera_preview = (ViewGroup) findViewById(R.id.camera_preview);
		// Index 2 places the preview among the layout's existing children; addView throws if the
		// group holds fewer than two.
		camera_preview.addView(mPreview, 2);

		recording_tips_1 = (TextView) findViewById(R.id.recording_tips_1);
		recording_tips_2 = (TextView) findViewById(R.id.recording_tips_2);
		recording_tips_3 = (TextView) findViewById(R.id.recording_tips_3);

		play_video = findViewById(R.id.play_video);
		iv_thumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
		vg_after_recording = findViewById(R.id.vg_after_recording);
		vg_recording = findViewById(R.id.vg_recording);

		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confrim).setOnClickListener(this);
		play_video.setOnClickListener(this);
		((StartVideoButton) findViewById(R.id.btn_start_video)).setOnRecordListener(this);

	}

	@SuppressLint("NewApi")
	private boolean prepareVideoRecorder() {

		// The camera may have been released by releaseCamera, so it is reopened and its preview
		// restarted.
		if (null == mCamera) {
			mCamera = getCameraInstance();
			mCamera.startPreview();
		}

		if (null == mMediaRecorder)
			mMediaRecorder = new MediaRecorder();

		// The camera must be unlocked before setCamera, and both sources must be set before the
		// profile or output format, as MediaRecorder requires.
		mCamera.unlock();
		mMediaRecorder.setCamera(mCamera);
		// Matches the 90-degree display rotation set in getCameraInstance, so the file plays back
		// in portrait.
		mMediaRecorder.setOrientationHint(90);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		try {
			// Uses the QVGA profile but overrides its codecs and audio: 16 * 1024 = 16384 bps at
			// 16 kHz; if the profile cannot be obtained, the catch sets the same values one by
			// one.
			CamcorderProfile profile = CamcorderProfile
					.get(CamcorderProfile.QUALITY_QVGA);
			profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			profile.videoCodec = MediaRecorder.VideoEncoder.H264;
			profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
			profile.audioBitRate = 16 * 1024;
			profile.audioSampleRate = 16000;
			mMediaRecorder.setProfile(profile);
		} catch (Exception e) {
			// 无法使用录制配置时逐项设置
			mMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncodingBitRate(16 * 1024);
			mMediaRecorder.setAudioSamplingRate(16000);
		}

		// Step 4: Set output file
		outputMediaFile = getOutputMediaFile();
		mediaPath = outputMediaFile.toString();
		mMediaRecorder.setOutputFile(mediaPath);
		// Set after the profile, so 320 × 240 replaces the profile's frame size.
		mMediaRecorder.setVideoSize(VIDEOWIDTH, VIDEOHEIGTH);

		// Step 5: Set the preview output

		mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());

		// Step 7: prepare configured MediaRecorder
		try {
			// On failure the recorder is released and false is returned; the caller's own
			// releaseMediaRecorder is then a no-op because mMediaRecorder is already null.
			mMediaRecorder.prepare();
		} catch (IllegalStateException e) {
			releaseMediaRecorder();
			return false;
		} catch (IOException e) {
			releaseMediaRecorder();
			return false;
		}
		return true;

	}

	/**
	 * A safe way to get an instance of the Camera object.
	 */
	@SuppressLint("NewApi")
	public static Camera getCameraInstance() {
		// Any failure while opening is caught and null is returned, before setDisplayOrientation
		// is reached.
		Camera c = null;
		try {
			if (Build.VERSION.SDK_INT >= 9)
				c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			else
				c = Camera.open();

			// Rotates the preview by 90 degrees for a portrait screen.
			c.setDisplayOrientation(90);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
		// returns null if camera is unavailable
	}

	/**
	 * Create a File for saving an image or video
	 */
	private static File getOutputMediaFile() {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		String mediaStorageDir = getVideoPath();

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		// Name is the second-resolution timestamp plus ".mp4", so two takes started in the same
		// second share one path.
		String mImageName = timeStamp + ".mp4";
		mediaFile = new File(mediaStorageDir + File.separator
				+ mImageName);

		return mediaFile;
	}

	private static String getVideoPath() {

		// The directory is created on first use; null is returned if it cannot be created.
		File dir = new File(BaseAppConstants.MASS_RECORDED_VIDEO_DIRECTORY);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}
		return dir.toString();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The recorder is released first because releaseMediaRecorder also stops the preview and
		// relocks the camera.
		releaseMediaRecorder(); // if you are using MediaRecorder,
								// release it first
		mCamera.stopPreview();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Coming back from the player, so a later onStop may release the camera again.
		toPlay = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving for anything other than the player releases the camera and closes the screen.
		if (!toPlay) {
			releaseCamera();
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releaseCamera checks for null, so running it after onStop has already released the
		// camera does nothing.
		releaseCamera();
	}

	private void releaseCamera() {
		if (null != mCamera) {
			mCamera.stopPreview();
			mCamera.release(); // release the camera for other
								// applications
			mCamera = null;
		}

	} // releaseCamera() method end

	private void releaseMediaRecorder() {
		if (null != mMediaRecorder) {
			// Reset then release frees the recorder; lock then returns the camera to this activity
			// so againRecord can restart its preview.
			mMediaRecorder.reset(); // clear recorder configuration
			mMediaRecorder.release(); // release the recorder object
			mMediaRecorder = null;
			if (null != mCamera) {
				mCamera.stopPreview();
				mCamera.lock(); // lock camera for later use
			}

		}

	} // releaseMediaRecorder() method end

	/**
	 * Explicit intent that starts this activity from any context.
	 */
	public static Intent getIntent2Me(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, VideoRecorderActivity.class);
		return intent;
	}

	@Override
	public void startRecording() {
		StatServiceUtil.trackEventV3("video_record");
		// The countdown starts from the full 6 seconds and is updated by onProgressChange.
		recording_tips_3.setText("还能拍摄6.0秒");
		recording_tips_1.setVisibility(View.VISIBLE);
		recording_tips_2.setVisibility(View.GONE);
		recording_tips_3.setVisibility(View.VISIBLE);
		vg_after_recording.setVisibility(View.GONE);
		vg_recording.setVisibility(View.VISIBLE);

		try {
			// initialize video camera
			if (prepareVideoRecorder()) {
				// Camera is available and unlocked, MediaRecorder is
				// prepared,
				// now you can start recording

				mMediaRecorder.start();
				isRecording = true;

			} else {
				// prepare didn't work, release the camera
				releaseMediaRecorder();
			}
		} catch (Exception e) {
			// Any exception from prepare or start ends the activity after a toast.
			e.printStackTrace();
			ToastUtil.showInCenter("录像不能启动，请重试");
			finish();
		}
	}

	@Override
	public void showCancelTips() {
		// Swaps the normal tip for the cancel tip; dismissCancelTips swaps them back.
		recording_tips_1.setVisibility(View.GONE);
		recording_tips_2.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissCancelTips() {
		recording_tips_1.setVisibility(View.VISIBLE);
		recording_tips_2.setVisibility(View.GONE);
	}

	@Override
	public void cancelRecording() {
		recording_tips_1.setVisibility(View.GONE);
		recording_tips_2.setVisibility(View.GONE);
		recording_tips_3.setVisibility(View.INVISIBLE);
		// Whether or not stop succeeds (it can throw on a very short take), the recorder is
		// released, the files are deleted and the preview restarts.
		try {
			mMediaRecorder.stop(); // stop the recording
		} catch (Exception e) {
			e.printStackTrace();
			releaseMediaRecorder();
			isRecording = false;
			deleteFile();
			againRecord();
			return;
		}

		releaseMediaRecorder();
		isRecording = false;
		deleteFile();
		againRecord();
	}

	private void deleteFile() {
		if (null != outputMediaFile)
			outputMediaFile.delete();

		if (null != videoThumbnailFile)
			videoThumbnailFile.delete();

	}

	/**
	 * 更新录像进度
	 */
	@Override
	public void onProgressChange(float maxProgress) {
		// maxProgress is a percentage of 6 seconds: 50 gives 6 − 3 = 3; 75 gives 6 − 4.5 = 1.5,
		// which the int cast truncates to 1.
		int remainSeconds = (int) (6.0f - (maxProgress * 6.0f / 100f));
		recording_tips_3.setText("还能拍摄" + remainSeconds + "秒");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.cancel:
			cancel();
			break;
		case R.id.confrim:
			confrim();
			break;

		case R.id.play_video:
			StatServiceUtil.trackEventV3("video_play_recorded");
			toPlay = true;
			// Request code 1; the result is handled in onActivityResult, and the thumbnail path is
			// derived from mediaPath.
			startActivityForResult(VideoPlayerActivity.getIntent2Me(this,
					mediaPath, "1", getVideoThumbnailPath(mediaPath)), 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the player reports that the take was removed, againRecord is posted to the view's
		// queue rather than run inside this callback.
		if (resultCode == RESULT_OK
				&& data.getBooleanExtra("has_removed_recorded", false)) {
			vg_recording.post(new Runnable() {

				@Override
				public void run() {
					againRecord();
				}
			});
		}
	}

	private void confrim() {

		StatServiceUtil.trackEventV3("video_record_confirm");
		// The broadcast carries the video path and its derived thumbnail path; on a slow network
		// the screen stays open and shows a dialog instead of finishing.
		Intent intent = new Intent("INTENT_VIDEO_RECORDER_DONE");
		intent.putExtra("mediaPath", mediaPath);
		intent.putExtra("picPath", getVideoThumbnailPath(mediaPath));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		if (NetUtil.isFastNetwork(this))
			finish();
		else
			new VideoNetTipsDialog(this).show();

	}

	/**
	 * Discards the finished take and returns to the recording state.
	 */
	private void cancel() {
		deleteFile();
		againRecord();
	}

	/**
	 * Resets the views to the recording layout; a startPreview failure is only logged.
	 */
	final void againRecord() {
		vg_recording.setVisibility(View.VISIBLE);
		vg_after_recording.setVisibility(View.GONE);
		play_video.setVisibility(View.GONE);
		if (null != mCamera)
			try {
				mCamera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void finshRecording() {
		recording_tips_1.setVisibility(View.GONE);
		recording_tips_2.setVisibility(View.GONE);
		recording_tips_3.setVisibility(View.INVISIBLE);
		// Ignored unless start succeeded; a stop failure is reported as a take that was too short,
		// and the preview restarts.
		if (isRecording) {
			// stop recording and release camera
			try {
				mMediaRecorder.stop(); // stop the recording

			} catch (Exception e) {
				e.printStackTrace();
				releaseMediaRecorder();
				isRecording = false;
				againRecord();
				ToastUtil.showInCenter("录制时间过短");
				return;
			}

			releaseMediaRecorder(); // release the MediaRecorder
									// object
			mCamera.stopPreview();
			mCamera.lock();
			isRecording = false;
			// The thumbnail is read back from the finished MP4 and, if decoding worked, shown as
			// the image background.
			Bitmap thumb = getVideoThumbnailAndSave(mediaPath);
			if (null != thumb) {
				BitmapDrawable bd = new BitmapDrawable(thumb);
				iv_thumbnail.setBackgroundDrawable(bd);
			}

			play_video.setVisibility(View.VISIBLE);
			vg_after_recording.setVisibility(View.VISIBLE);
			vg_recording.setVisibility(View.GONE);
			return;
		}

	}

	private Bitmap getVideoThumbnailAndSave(String mediaPath) {

		// Returns null if no frame can be decoded; then no JPEG is written and videoThumbnailFile
		// keeps its earlier value.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath,
				Thumbnails.MINI_KIND);

		if (null != bitmap) {
			String vtp = getVideoThumbnailPath(mediaPath);
			videoThumbnailFile = new File(vtp);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(videoThumbnailFile);

				// Saved at JPEG quality 100 to the derived .jpg path; the stream is closed in
				// finally.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}

		return bitmap;
	}

	private String getVideoThumbnailPath(String mediaPath) {
		// Replaces every ".mp4" in the path, e.g. dir/clip.mp4 becomes dir/clip.jpg.
		return mediaPath.replace(".mp4", ".jpg");
	}
}
