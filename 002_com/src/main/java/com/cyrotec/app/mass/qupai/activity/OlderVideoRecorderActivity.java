/*
 * Records a short portrait video with the back camera through MediaRecorder, then lets the user
 * play, discard or confirm the take. onCreate and onClick hand their work to EventHandler aspects
 * inside closure objects, whose run methods call back into the static onCreateBody and onClickBody
 * where the real work happens. A record button drives startRecording, onProgressChange, and then
 * finshRecording or cancelRecording. Finishing stops the recorder, relocks the camera, writes a
 * JPEG thumbnail beside the MP4 and switches to the after-recording layout. Confirming sends the
 * paths and duration as a local broadcast and returns them as the activity result. The camera is
 * shared by preview and recorder, so each take unlocks it first and relocks it afterwards.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.qupai.QupaiActivity;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.mass.view.CameraPreview;
import com.cyrotec.app.mass.qupai.view.StartVideoButtonOlder;
import com.cyrotec.app.mass.qupai.view.VideoNetTipsDialog;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageID("page_older_recorder")
@PageName("录制视频|视频录制页面")
public class OlderVideoRecorderActivity extends QupaiActivity implements
		View.OnClickListener, StartVideoButtonOlder.OnRecordListener {
	/**
	 * Opened in onCreateBody and shared by the preview and the recorder; it is null after
	 * releaseCamera, and initJoinPoints reopens it when needed.
	 */
	private Camera camera;
	/**
	 * Created for a take in initJoinPoints and set back to null by releaseRecorder, so a non-null
	 * value means a recorder is configured or running.
	 */
	private MediaRecorder mediaRecorder;
	private CameraPreview cameraPreview;
	private String videoPath;
	/**
	 * Outputs of the current take; deleteRecordedFiles removes both, and thumbnailFile stays null
	 * until a thumbnail has been written.
	 */
	private File videoFile, thumbnailFile;
	private TextView recordingTips1, recordingTips2, recordingTips3;// 摄像引导
	/**
	 * Set just before the player opens, so onStop keeps the camera and the activity; onRestart
	 * clears it again.
	 */
	private boolean returningFromPlayer;
	/**
	 * True only between a successful mediaRecorder.start() and the following stop; finshRecording
	 * leaves the recorder alone while it is false.
	 */
	boolean isRecording = false;
	private View afterRecordingLayout, recordingLayout, playVideoButton;
	private ImageView thumbnailView;
	/**
	 * Whole seconds used of the six-second span, kept by onProgressChange and sent as the duration
	 * on confirm.
	 */
	private int recordedSeconds;
	/**
	 * Size and bit rate are read by initJoinPoints; the size is applied after setProfile and so
	 * replaces the profile's frame size.
	 */
	public static int videoHeight = 240, videoWidth =320, videoBitRate = 1382400;
	public static int recordLimitSeconds = 29;
	int recordingMode = 1;

	// Runs the page body through the page-event aspect.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// OnCreateClosure reads this array back by position, so the order activity, bundle, join
		// point must stay as written.
		JoinPoint joinPoint = Factory.makeJP(onCreateExecution, this, this, savedInstanceState);
		Object[] state = { this, savedInstanceState, joinPoint };
		// Setup happens only when the aspect runs the closure, which calls onCreateBody.
		EventHandler.aspectOf().onPageEvent(new OnCreateClosure(
				state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Static body of onCreate reached through OnCreateClosure; it works on the activity passed in
	 * rather than on this.
	 */
	final static void onCreateBody(OlderVideoRecorderActivity activity, Bundle savedInstanceState,
			JoinPoint joinPoint) {
		// A static method cannot call super.onCreate, so the call goes through the private helper
		// superOnCreate.
		activity.superOnCreate(savedInstanceState);
		activity.setContentView(R.layout.activity_video_recorder_old);
		activity.setTitleText("拍摄视频");

		activity.camera = getCameraInstance();
		// getCameraInstance gives null when opening fails; the view fields then stay unset and the
		// page closes.
		if (activity.camera == null) {
			ToastUtil.showInCenter("相机程序不能启动，请检查是否被占用。");
			activity.finish();
		} else {
			StatServiceUtil.trackEventV5("video_record", "type", "native", "",
					"");
			activity.cameraPreview = new CameraPreview(activity, activity.camera);
			ViewGroup cameraPreviewLayout = (ViewGroup) activity.findViewById(R.id.camera_preview);
			// Inserts the preview at child index 2 of the container, so the layout must already
			// hold at least two children or addView throws.
			cameraPreviewLayout.addView(activity.cameraPreview, 2);

			activity.recordingTips1 = (TextView) activity.findViewById(R.id.recording_tips_1);
			activity.recordingTips2 = (TextView) activity.findViewById(R.id.recording_tips_2);
			activity.recordingTips3 = (TextView) activity.findViewById(R.id.recording_tips_3);
			activity.playVideoButton = activity.findViewById(R.id.play_video);
			activity.thumbnailView = (ImageView) activity.findViewById(R.id.iv_thumbnail);
			activity.afterRecordingLayout = activity.findViewById(R.id.vg_after_recording);
			activity.recordingLayout = activity.findViewById(R.id.vg_recording);
			activity.findViewById(R.id.cancel).setOnClickListener(activity);
			activity.findViewById(R.id.confrim).setOnClickListener(activity);
			activity.playVideoButton.setOnClickListener(activity);
			StartVideoButtonOlder button = (StartVideoButtonOlder) activity.findViewById(R.id.btn_start_video);
			button.setOnRecordListener(activity);
		}
	}

	/**
	 * Configures mediaRecorder for one take and returns whether prepare() succeeded; on false the
	 * recorder has already been released and set to null.
	 */
	@SuppressLint("NewApi")
	private boolean initJoinPoints() {
		if (camera == null) {
			camera = getCameraInstance();
			camera.startPreview();
		}
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		// MediaRecorder can use the camera only after the app unlocks it; releaseRecorder relocks
		// it when the take ends.
		camera.unlock();

		mediaRecorder.setCamera(camera);
		// Stores a 90-degree rotation hint in the file, matching the 90-degree display orientation
		// set in getCameraInstance.
		mediaRecorder.setOrientationHint(90);

		// Sources must be set before setProfile or setOutputFormat, which MediaRecorder requires
		// in that order.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		try {
			// Starts from the device's QVGA profile and overrides its container, codecs and rates;
			// any exception from get or setProfile sends control to the explicit settings below.
			CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA);
			camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
			camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
			camcorderProfile.audioBitRate = 16384;
			camcorderProfile.audioSampleRate = 8000;
			camcorderProfile.videoBitRate = videoBitRate;
			mediaRecorder.setProfile(camcorderProfile);
		} catch (Exception e) {
			// Fall back to explicit settings when the profile cannot be applied.
			EventHandler.aspectOf().beforeException(Factory.makeJP(profileFailure, this, null, e));
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncodingBitRate(16384);
			// Unlike the profile path, this path samples audio at 16000 Hz rather than 8000.
			mediaRecorder.setAudioSamplingRate(16000);
		}
		// Each take gets a new timestamped file, which replaces the path of the previous take.
		videoFile = createVideoFile();
		videoPath = videoFile.toString();
		mediaRecorder.setOutputFile(videoPath);

		// Must come after the output format is set and before prepare().
		mediaRecorder.setVideoSize(videoWidth, videoHeight);

		mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

		try {
			// On either failure the recorder is released, which also relocks the camera, and false
			// tells startRecording not to call start().
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(prepareStateFailure, this, null, e));
			releaseRecorder();
			return false;
		} catch (IOException e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(prepareIoFailure, this, null, e));
			releaseRecorder();
			return false;
		}
		return true;
	}

	/**
	 * Opens the back camera on API 9 and later, or the default camera before that, and turns its
	 * display 90 degrees for portrait; returns null when opening fails.
	 */
	@SuppressLint("NewApi")
	public static Camera getCameraInstance() {
		Camera camera = null;
		try {
			if (Build.VERSION.SDK_INT >= 9) {
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			} else {
				camera = Camera.open();
			}
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(openCameraFailure, null, null, e));
			e.printStackTrace();
		}
		return camera;
	}

	/**
	 * Builds, without creating, an .mp4 path named from the local time to the second, so two takes
	 * started within the same second get the same path.
	 */
	private static File createVideoFile() {
		// Name the video file after the current time
		String videoFolderPath = ensureVideoDirectory();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = videoFolderPath + File.separator + timeStamp
				+ ".mp4";
		return new File(imageFileName);
	}

	/**
	 * Creates the recording directory if it is absent and returns its path, or null when it is
	 * absent and mkdirs fails.
	 */
	private static String ensureVideoDirectory() {

		File dir = new File(BaseAppConstants.MASS_RECORDED_VIDEO_DIRECTORY);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing the recorder here also relocks the camera before the preview is stopped.
		releaseRecorder();
		camera.stopPreview();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the flag set before the player opened, so a later onStop releases the camera and
		// finishes.
		returningFromPlayer = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a stop caused by opening the player keeps the camera and the activity; any other
		// stop releases the camera and closes the page.
		if (!returningFromPlayer) {
			releaseCamera();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	private void releaseCamera() {
		// The null check turns a second call, such as onDestroy after onStop, into a no-op.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Reset and release come first, then the camera is stopped and relocked, undoing the unlock in
	 * initJoinPoints; with no recorder nothing happens.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			if (camera != null) {
				camera.stopPreview();
				camera.lock();
			}
		}
	}

	public static Intent getIntent2Me(Context context) {
		return newIntent(VideoRecorderActivity.class);
	}

	/**
	 * Resets the tips to a full six seconds, then prepares and starts a take; isRecording is set
	 * only after start() returns.
	 */
	@Override
	public void startRecording() {
		StatServiceUtil.trackEventV3("video_record");
		recordingTips3.setText("还能拍摄6.0秒");
		recordingTips1.setVisibility(View.VISIBLE);
		recordingTips2.setVisibility(View.GONE);
		recordingTips3.setVisibility(View.VISIBLE);
		afterRecordingLayout.setVisibility(View.GONE);
		recordingLayout.setVisibility(View.VISIBLE);
		try {

			if (initJoinPoints()) {
				mediaRecorder.start();
				isRecording = true;
			} else {
				// initJoinPoints has already released the recorder on failure, so this call finds
				// it null and does nothing.
				releaseRecorder();
			}

		} catch (Exception e) {
			// Any exception while preparing or starting is reported, then a toast is shown and the
			// page closes.
			EventHandler.aspectOf().beforeException(Factory.makeJP(startRecordingFailure, this, null, e));
			e.printStackTrace();
			ToastUtil.showInCenter("录像不能启动，请重试");
			finish();
		}
	}

	@Override
	public void showCancelTips() {
		recordingTips1.setVisibility(View.GONE);
		recordingTips2.setVisibility(View.VISIBLE);

	}

	@Override
	public void dismissCancelTips() {
		recordingTips1.setVisibility(View.VISIBLE);
		recordingTips2.setVisibility(View.GONE);

	}

	/**
	 * Throws the take away: whether stop() succeeds or throws, the recorder is released, the flag
	 * cleared, both files deleted and the preview restarted.
	 */
	@Override
	public void cancelRecording() {
		recordingTips1.setVisibility(View.GONE);
		recordingTips2.setVisibility(View.GONE);
		recordingTips3.setVisibility(View.INVISIBLE);

		try {
			// stop() throws when the recorder never started or received no data; a null recorder
			// ends in the same catch, since NullPointerException is an Exception.
			mediaRecorder.stop();
		} catch (Exception e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(stopRecordingFailure, this, null, e));
			e.printStackTrace();
			releaseRecorder();
			isRecording = false;
			deleteRecordedFiles();
			resetPreview();
			return;
		}
		releaseRecorder();
		isRecording = false;
		deleteRecordedFiles();
		resetPreview();

	}

	private void deleteRecordedFiles() {
		if (videoFile != null) {
			videoFile.delete();
		}
		if (thumbnailFile != null) {
			thumbnailFile.delete();
		}
	}

	/**
	 * Treats progress as a percentage of a six-second span and truncates: progress 40 gives 6 -
	 * 2.4 = 3.6, shown as 3 seconds left, and recordedSeconds becomes 6 - 3 = 3.
	 */
	@Override
	public void onProgressChange(float progress) {
		int stillRecord = (int) (6.0f - (6.0f * progress / 100f));
		recordingTips3.setText("还能拍摄" + stillRecord + "秒");
		recordedSeconds = (int) (6.0f - stillRecord);
	}

	@Override
	public void onClick(View v) {
		try {
			// The click runs through logClick, then onClickInteraction and onInteractionEvent, and
			// finally onClickBody; the state order must match what OnClickClosure reads.
			JoinPoint joinPoint = Factory.makeJP(onClickExecution, this, this, v);
			Object[] state = { this, v, joinPoint };
			EventHandler.aspectOf().logClick(new OnClickClosure(
					state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow lets any Throwable from the aspect chain escape unchanged, although onClick
			// declares no checked exceptions.
			throw OlderVideoRecorderActivity.<RuntimeException>rethrow(throwable);
		}
	}

	/**
	 * Only an OK result whose data says the take was removed restores the recording layout; the
	 * request code is not checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& data.getBooleanExtra("has_removed_recorded", false)) {
			// Posting defers resetPreview to the view's message queue, so it runs after this
			// callback returns.
			recordingLayout.post(new Runnable() {
				@Override
				public void run() {
					resetPreview();
				}
			});
		}

	}

	/**
	 * Publishes the take twice, first as a local broadcast and then through finishWithResult; when
	 * NetUtil does not report a fast network, the result waits until the tips dialog is dismissed.
	 */
	private void confirmRecording() {
		StatServiceUtil.trackEventV3("video_record_confirm");
		Intent intent = new Intent("INTENT_VIDEO_RECORDER_DONE");
		intent.putExtra("videoFilePath", videoPath);
		intent.putExtra("videoPreviewFilePath", toThumbnailPath(videoPath));
		// Duration is sent as text: the seconds followed by a double-quote character, so 4 seconds
		// becomes 4".
		intent.putExtra("videoDurationInSecond", recordedSeconds + "\"");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		if (NetUtil.isFastNetwork(this)) {
			finishWithResult();
		} else {
			VideoNetTipsDialog dialog = new VideoNetTipsDialog(this);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finishWithResult();
				}
			});
		}
	}

	/**
	 * Returns the same three extras as the broadcast to the caller with RESULT_OK, then closes the
	 * page.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("videoFilePath", videoPath);
		intent.putExtra("videoPreviewFilePath", toThumbnailPath(videoPath));
		intent.putExtra("videoDurationInSecond", recordedSeconds + "\"");
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Cancel after a finished take: deletes the video and thumbnail and returns to the recording
	 * layout with a live preview.
	 */
	private void discardRecording() {
		deleteRecordedFiles();
		resetPreview();
	}

	/**
	 * Shows the recording controls again and restarts the preview; a failing startPreview is
	 * reported and swallowed, so the layout change still stands.
	 */
	final void resetPreview() {
		recordingLayout.setVisibility(View.VISIBLE);
		afterRecordingLayout.setVisibility(View.GONE);
		playVideoButton.setVisibility(View.GONE);
		if (camera != null) {
			try {
				camera.startPreview();
			} catch (Exception e) {
				EventHandler.aspectOf().beforeException(Factory.makeJP(resetPreviewFailure, this, null, e));
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends a take normally; the tips are hidden even when no take is running, and the method then
	 * returns early.
	 */
	@Override
	public void finshRecording() {
		recordingTips1.setVisibility(View.GONE);
		recordingTips2.setVisibility(View.GONE);
		recordingTips3.setVisibility(View.INVISIBLE);

		if (!isRecording) {
			return;
		}
		try {
			// A stop() that throws is treated as a take too short to keep: everything is cleaned
			// up and a toast is shown.
			mediaRecorder.stop();
		} catch (Exception e) {
			EventHandler.aspectOf().beforeException(Factory.makeJP(finishStopFailure, this, null, e));
			e.printStackTrace();
			releaseRecorder();
			isRecording = false;
			deleteRecordedFiles();
			resetPreview();
			ToastUtil.showInCenter("录制时间过短");
			return;
		}
		releaseRecorder();
		camera.stopPreview();
		camera.lock();
		isRecording = false;

		// The thumbnail is read from the finished file, so it can only be built after stop() has
		// completed it.
		Bitmap thumb = createThumbnail(videoPath);
		// Without a thumbnail the image view keeps its old background, but the play and
		// after-recording controls still appear.
		if (thumb != null) {
			BitmapDrawable thumbDrawable = new BitmapDrawable(thumb);
			thumbnailView.setBackgroundDrawable(thumbDrawable);
		}
		playVideoButton.setVisibility(View.VISIBLE);
		afterRecordingLayout.setVisibility(View.VISIBLE);
		recordingLayout.setVisibility(View.GONE);

	}

	/**
	 * Decodes a MINI_KIND frame from the video and, when one is produced, writes it as a
	 * full-quality JPEG at the matching .jpg path and records it in thumbnailFile; the bitmap is
	 * returned even if writing fails.
	 */
	private Bitmap createThumbnail(String videoPath) {
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND);
		if (thumb != null) {
			String thumbpath = toThumbnailPath(videoPath);
			thumbnailFile = new File(thumbpath);
			FileOutputStream fos = null;
			// A failed close is reported under the join point of the path that led to it.
			JoinPoint.StaticPart closeFailure = closeStreamFailureFinal;
			try {
				fos = new FileOutputStream(thumbnailFile);
				thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// After a successful write a close failure is reported as closeStreamFailure; if
				// compress throws, it stays closeStreamFailureFinal.
				closeFailure = closeStreamFailure;
			} catch (FileNotFoundException e) {
				EventHandler.aspectOf().beforeException(Factory.makeJP(openStreamFailure, this, null, e));
				e.printStackTrace();
				closeFailure = closeStreamFailureAfterNotFound;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						EventHandler.aspectOf().beforeException(Factory.makeJP(closeFailure, this, null, e));
						e.printStackTrace();
					}
				}
			}
		}
		return thumb;
	}

	/**
	 * Replaces every .mp4 in the path, so clip.mp4 maps to clip.jpg; the thumbnail path is derived
	 * this way each time rather than stored.
	 */
	private String toThumbnailPath(String videoPath) {
		return videoPath.replace(".mp4", ".jpg");
	}

	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable propagates as it is; T is
		// inferred as RuntimeException at the call site, and the return type only lets callers
		// write throw.
		throw (T) thrown;
	}

	/**
	 * Builds each join point static part once, pairing a kind, method execution or exception
	 * handler, with a signature and a number; the three close-stream parts share one signature.
	 */
	private static void initJoinPoints8() {
		Factory factory = new Factory("OlderVideoRecorderActivity.java",
				OlderVideoRecorderActivity.class);
		onCreateExecution = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "onCreate",
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"android.os.Bundle", "savedInstanceState", "",
								"void"), 70);

		profileFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.Exception", "e"), 141);

		closeStreamFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.io.IOException", "e"), 521);

		openStreamFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.io.FileNotFoundException", "e"), 515);

		closeStreamFailureAfterNotFound = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.io.IOException", "e"), 521);

		closeStreamFailureFinal = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.io.IOException", "e"), 521);

		prepareStateFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.IllegalStateException", "e"), 161);

		prepareIoFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.io.IOException", "e"), 164);

		openCameraFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.Exception", "e"), 183);

		startRecordingFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.Exception", "ex"), 304);

		stopRecordingFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.Exception", "e"), 338);

		onClickExecution = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "onClick",
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"android.view.View", "v", "", "void"), 369);

		resetPreviewFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.Exception", "e"), 460);

		finishStopFailure = factory
				.makeSJP(
						"exception-handler",
						factory.makeCatchClauseSig(
								"com.cyrotec.app.mass.qupai.activity.OlderVideoRecorderActivity",
								"java.lang.Exception", "e"), 475);

	}

	static {
		initJoinPoints8();
	}

	/**
	 * These declarations have no initializers; one such as = null would run after the static block
	 * above, in textual order, and wipe the values it set.
	 */
	private static JoinPoint.StaticPart onCreateExecution;
	private static JoinPoint.StaticPart profileFailure;
	private static JoinPoint.StaticPart prepareStateFailure;
	private static JoinPoint.StaticPart prepareIoFailure;
	private static JoinPoint.StaticPart openCameraFailure;
	private static JoinPoint.StaticPart onClickExecution;
	private static JoinPoint.StaticPart closeStreamFailure;
	private static JoinPoint.StaticPart closeStreamFailureAfterNotFound;
	private static JoinPoint.StaticPart closeStreamFailureFinal;
	private static JoinPoint.StaticPart openStreamFailure;
	private static JoinPoint.StaticPart resetPreviewFailure;
	private static JoinPoint.StaticPart startRecordingFailure;
	private static JoinPoint.StaticPart finishStopFailure;
	private static JoinPoint.StaticPart stopRecordingFailure;

	/**
	 * Dispatches a click by view id; unknown ids are ignored.
	 */
	final static void onClickBody(OlderVideoRecorderActivity activity, View v,
			JoinPoint joinPoint) {
		switch (v.getId()) {
		case R.id.cancel:
			activity.discardRecording();
			break;
		case R.id.confrim:
			activity.confirmRecording();
			break;
		case R.id.play_video:
			StatServiceUtil.trackEventV3("video_play_recorded");
			// Must be set before the player starts, so the onStop that follows keeps the camera
			// and does not close the page.
			activity.returningFromPlayer = true;
			Intent intent = VideoPlayerActivity.getIntent2Me(activity,
					activity.videoPath,
					"1", activity
							.toThumbnailPath(activity.videoPath));
			activity.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}

	/**
	 * Second stage of the click chain: wraps the same state in an OnInteractionClosure for
	 * onInteractionEvent, whose run calls onClickBody.
	 */
	final static void onClickInteraction(OlderVideoRecorderActivity activity, View v,
			JoinPoint joinPoint) {
		Object[] state = { activity, v, joinPoint };
		EventHandler.aspectOf().onInteractionEvent(new OnInteractionClosure(
				state).linkClosureAndJoinPoint(69648));

	}
}
