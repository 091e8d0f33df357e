/*
 * Records a short camera video and returns it to the caller. startRecording starts
 * YmtVideoRecorder and the 100 ms progress ticks on the handler made by initJoinPoints;
 * finshRecording, called by that handler at the time limit or as a listener method, stops it, and
 * the recorder callback saves a thumbnail and opens VideoReviewActivity. onActivityResult then
 * either broadcasts and returns path, thumbnail and duration, or deletes the files and calls
 * prepareCamera again. Lifecycle and click methods only build AspectJ join points and pass
 * closures to EventHandler; the real bodies are the static advice methods. The helper classes read
 * and write progress, finishing, recordedTicks and recorder directly.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.qupai.QupaiActivity;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.mass.qupai.common.CameraHelper;
import com.cyrotec.app.mass.qupai.common.FileUtils;
import com.cyrotec.app.mass.qupai.common.YmtVideoRecorder;
import com.cyrotec.app.mass.qupai.view.CameraPreviewView;
import com.cyrotec.app.mass.qupai.view.StartVideoButton;
import com.cyrotec.app.mass.qupai.view.VideoNetTipsDialog;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.Trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName(value = "录制视频|视频录制页面")
@PageID(value = "page_video_recorder")
public class VideoRecorderActivity extends QupaiActivity implements View.OnClickListener, StartVideoButton.OnRecordListener {

	/**
	 * Static join point descriptions, one per wrapped method and one per reported catch clause;
	 * each catch site passes its own part to Factory.makeJP before EventHandler.beforeException.
	 */
	private static final JoinPoint.StaticPart JP_ON_CREATE_EXCEPTION;
	private static final JoinPoint.StaticPart JP_ON_CREATE;
	private static final JoinPoint.StaticPart JP_ON_RESUME_EXCEPTION;
	private static final JoinPoint.StaticPart JP_ON_RESUME;
	private static final JoinPoint.StaticPart JP_PREPARE_CAMERA_EXCEPTION;
	private static final JoinPoint.StaticPart JP_RELEASE_CAMERA_EXCEPTION;
	private static final JoinPoint.StaticPart JP_START_RECORDING_EXCEPTION;
	private static final JoinPoint.StaticPart JP_ON_CLICK;
	private static final JoinPoint.StaticPart JP_CLOSE_THUMBNAIL_EXCEPTION;
	private static final JoinPoint.StaticPart JP_SAVE_THUMBNAIL_EXCEPTION;

	// 切面统计所用的连接点
	static {
		Factory factory = new Factory("VideoRecorderActivity.java", VideoRecorderActivity.class);
		JP_ON_CREATE_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.lang.Exception", "<missing>"), 149);
		JP_ON_CREATE = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"), 141);
		JP_ON_CLICK = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"android.view.View", "v", "", "void"), 459);
		JP_CLOSE_THUMBNAIL_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.io.IOException", "e"), 650);
		JP_SAVE_THUMBNAIL_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.io.FileNotFoundException", "e"), 644);
		JP_ON_RESUME_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.lang.Exception", "<missing>"), 211);
		JP_ON_RESUME = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity", "",
						"", "", "void"), 201);
		JP_PREPARE_CAMERA_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.lang.Throwable", "e"), 292);
		JP_RELEASE_CAMERA_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.lang.Throwable", "e"), 369);
		JP_START_RECORDING_EXCEPTION = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.qupai.activity.VideoRecorderActivity",
						"java.lang.Exception", "ex"), 426);
	}

	/**
	 * Message codes handled by progressHandler: tick, stop ticking, and stop plus UI reset.
	 */
	public static final int VIDEO_MSG_PROGRESS = 1;
	public static final int VIDEO_MSG_PAUSE = 2;
	public static final int VIDEO_MSG_RESET = 3;

	/**
	 * progress counts tenths of a second while recording; each tick adds progressStep, which
	 * bindViews sets to 1.
	 */
	int progress = 0, progressStep = 1;
	/**
	 * The default limit in seconds; an integer string in the EXTRA_RECORD_TIME extra replaces it
	 * in onCreate and again on each resume.
	 */
	public int maxRecordSeconds = 8;

	private CameraPreviewView cameraPreview;
	private Camera camera;
	private TextView timerText;
	private ProgressBar progressBar;
	private View recordingLayout;
	private Button flashlightButton, frontCameraButton;

	public static final String EXTRA_RECORD_TIME = "intent_record_time";
	private static final String WAKE_LOCK_TAG = "RecordActivity";

	private PowerManager.WakeLock wakeLock;
	private File videoFile, thumbFile;
	private int cameraId;
	private TextView tipText;
	/**
	 * Created in initJoinPoints during onCreate and null before that; startRecording and
	 * finshRecording post to it.
	 */
	Handler progressHandler;
	/**
	 * Created on the first prepareCamera that gets past opening the camera, then reused across
	 * camera switches and retakes.
	 */
	YmtVideoRecorder recorder;

	String videoPath;// 录制的视频文件路径

	/**
	 * Copied from progress when recording stops; the seconds string sent to review and to the
	 * caller is this value over 10.
	 */
	int recordedTicks;// 录制时长，单位0.1秒

	/**
	 * Set while a stop is being processed, so repeated finish calls and new starts are ignored;
	 * cleared by the stop callback, the zero-progress path and prepareCamera.
	 */
	boolean finishing = false;

	public static int VIDEO_WIDTH = 320, VIDEO_HEIGHT = 320;

	static final void onCreateAdvice(VideoRecorderActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {

		activity.callSuperOnCreate(savedInstanceState);
		activity.setContentView(R.layout.qupai_activity_video_recorder);

		activity.setTitleText("拍摄视频");

		StatServiceUtil.trackEventV5("video_record", "type", "native", "", "");

		// An integer string such as "15" gives a 15 s limit and a bar maximum of 150 in bindViews;
		// a null or non-numeric value throws NumberFormatException, which is reported and keeps
		// the previous limit.
		if (activity.getIntent().hasExtra(EXTRA_RECORD_TIME)) {
			try {
				activity.maxRecordSeconds = Integer.valueOf(activity.getIntent().getStringExtra(EXTRA_RECORD_TIME));
			} catch (Exception e) {
				JoinPoint exceptionPoint = Factory.makeJP(JP_ON_CREATE_EXCEPTION, activity, null, e);
				EventHandler.aspectOf().beforeException(exceptionPoint);
			}
		}


		// A screen-bright wake lock held while the page is in front; onPause and onDestroy release
		// it and null the field, so onResume takes a new one.
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		activity.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
		activity.wakeLock.acquire();

		// Must run before any recording starts, since startRecording and finshRecording post to
		// the handler created here.
		activity.initJoinPoints();

		activity.bindViews();
	}

	// 页面事件交由EventHandler切面处理后再执行onCreateAdvice
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate is reached only through the closure, via callSuperOnCreate inside
		// onCreateAdvice.
		JoinPoint joinPoint = Factory.makeJP(JP_ON_CREATE, this, this, savedInstanceState);
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {this, savedInstanceState, joinPoint};
		handler.onPageEvent(new VideoRecorderActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	private void initJoinPoints() {
		progressHandler = new VideoRecorderActivity$1(this);
	}

	/**
	 * Zeroes progress and the bar and shows the start tip; used by the reset message and by each
	 * prepareCamera call.
	 */
	final void resetRecordingUi() {
		tipText.setText("↓长按开始拍摄");
		progress = 0;
		progressBar.setProgress(0);
		timerText.setText("0'");
		progressBar.setVisibility(View.VISIBLE);
		timerText.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows progress as seconds with one decimal, so 32 ticks display as 3.2 followed by the mark.
	 */
	final void updateProgressUi() {
		progressBar.setProgress(progress);

		timerText.setText((progress * 1.0 / 10) + "’");
	}


	/**
	 * Looks up the views, registers this activity with the record, flip and flash buttons, and
	 * sizes the bar to maxRecordSeconds*10 ticks, so the limit must be parsed before this call.
	 */
	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.recorder_progress);
		timerText = (TextView) findViewById(R.id.tv_timer);
		cameraPreview = (CameraPreviewView) findViewById(R.id.camera_preview);
		flashlightButton = (Button) findViewById(R.id.recorder_flashlight);
		frontCameraButton = (Button) findViewById(R.id.recorder_frontcamera);
		recordingLayout = findViewById(R.id.vg_recording);
		StartVideoButton recorderButton = (StartVideoButton) findViewById(R.id.btn_start_video);
		tipText = (TextView) findViewById(R.id.tv_record_tip);

		recorderButton.setOnRecordListener(this);
		frontCameraButton.setOnClickListener(this);
		flashlightButton.setOnClickListener(this);

		progressStep = 1;
		progressBar.setMax(maxRecordSeconds * 10);
		// The starting camera id; onControlClickAdvice later toggles it between 0 and 1.
		cameraId = CameraHelper.getDefaultCameraId();

		// 如果有前置摄像头，显示翻转按钮
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			frontCameraButton.setVisibility(View.VISIBLE);
		}
	}

	static final void onResumeAdvice(VideoRecorderActivity activity, JoinPoint joinPoint) {
		activity.callSuperOnResume();

		// The lock is null after onPause released it, so a resumed page acquires a fresh one.
		if (activity.wakeLock == null) {
			PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			activity.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
			activity.wakeLock.acquire();
		}

		if (activity.getIntent().hasExtra(EXTRA_RECORD_TIME)) {
			try {
				activity.maxRecordSeconds = Integer.valueOf(activity.getIntent().getStringExtra(EXTRA_RECORD_TIME));
			} catch (Exception e) {
				JoinPoint exceptionPoint = Factory.makeJP(JP_ON_RESUME_EXCEPTION, activity, null, e);
				EventHandler.aspectOf().beforeException(exceptionPoint);
			}
		}
		// prepareCamera may already have called finish; this also sets result -100, for example
		// when storage is not mounted and prepareCamera only returned false.
		if (!activity.prepareCamera()) {
			activity.setResult(-100);
			activity.finish();
		}
	}

	// 页面事件交由EventHandler切面处理后再执行onResumeAdvice
	@Override
	protected void onResume() {
		// As with onCreate, super.onResume runs only inside onResumeAdvice, reached through the
		// closure.
		JoinPoint joinPoint = Factory.makeJP(JP_ON_RESUME, this, this);
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {this, joinPoint};
		handler.onPageEvent(new VideoRecorderActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * True between a successful prepareCamera and the next resetCamera; it lets prepareCamera
	 * return early and gates recording in startRecording.
	 */
	private boolean cameraReady = false;

	/**
	 * Returns true once the camera is open and the recorder has a new output file; any Throwable
	 * is reported to EventHandler and the crash reporter, the activity finishes and false is
	 * returned.
	 */
	private boolean prepareCamera() {
		try {
			// Cleared first, so every call, even the early return, lets startRecording run again.
			finishing = false;
			resetRecordingUi();
			if (cameraReady) {
				return true;
			}
			if (!FileUtils.isExternalStorageMounted()) {
				Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
				return false;
			}

			resetRecordingUi();

			// Tears down any earlier camera and recording session before a new camera is opened,
			// as when switching cameras.
			resetCamera();

			if (Build.VERSION.SDK_INT >= 9 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
				frontCameraButton.setVisibility(View.VISIBLE);
			} else {
				frontCameraButton.setVisibility(View.GONE);
			}

			// 调用摄像头
			camera = CameraHelper.openCamera(cameraId);

			if (camera == null) {
				Trace.e("YmtVideo", "相机程序不能启动，请检查是否被占用");
				LogUtil.ld("相机程序不能启动，请检查是否被占用");
				finish();
				return false;
			}

			// The recorder survives resets; only the camera and the output file are replaced on
			// each call.
			if (recorder == null) {
				recorder = new YmtVideoRecorder();
				recorder.setPreviewView(cameraPreview);
			}
			// 将camera对象传递到预览视图中
			cameraPreview.setCamera(camera, cameraId);
			recorder.setVideoSize(VIDEO_HEIGHT, VIDEO_WIDTH);


			// A file is created on every preparation and videoPath follows it, so later extras and
			// thumbnails refer to the newest file.
			videoFile = FileUtils.createVideoFile();

			videoPath = videoFile.toString();
			recorder.setOutputFile(videoPath);

			flashlightButton.setVisibility(View.GONE);

			cameraReady = true;
			return true;
		} catch (Throwable e) {
			JoinPoint exceptionPoint = Factory.makeJP(JP_PREPARE_CAMERA_EXCEPTION, this, null, e);
			EventHandler.aspectOf().beforeException(exceptionPoint);
			Trace.e("YmtVideo", "摄像机初始化失败");
			CrashReport.postCatchedException(e);
			finish();
			return false;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Releases the camera and the wake lock whenever the page leaves the foreground; onResume
		// opens both again.
		resetCamera();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetCamera();
		// The null check avoids a second release when onPause has already released the lock.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Marks the camera unprepared, stops any recording without a callback and releases the
	 * preview; called before reopening, after a successful stop, and on pause and destroy.
	 */
	final void resetCamera() {
		cameraReady = false;
		clearRecorderListener();
		releasePreview();
	}

	private void clearRecorderListener() {
		if (recorder != null) {
			// A null listener means no completion callback runs, unlike the stop in
			// finshRecording.
			recorder.stopRecording(null);
		}
	}

	/**
	 * With a preview view the release goes through it; releaseCamera is reached only when
	 * cameraPreview is null, such as when bindViews has not run.
	 */
	private void releasePreview() {
		if (cameraPreview != null) {
			cameraPreview.releaseCameraPreviewView();
		} else {
			releaseCamera();
		}
	}

	/**
	 * Clears the preview callback before stopping and releasing; if any step throws, the error is
	 * reported and camera keeps its reference.
	 */
	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Throwable t) {
				JoinPoint exceptionPoint = Factory.makeJP(JP_RELEASE_CAMERA_EXCEPTION, this, null, t);
				EventHandler.aspectOf().beforeException(exceptionPoint);
				t.printStackTrace();
			}
		}
	}

	public static Intent getIntent2Me(Context mContext) {
		return newIntent(VideoRecorderActivity.class);
	}

	/**
	 * 录像
	 */

	@Override
	public void startRecording() {
		// Ignored while a stop is being processed.
		if (finishing) {
			return;
		}
		if (recorder.isRecording()) {
			Toast.makeText(this, "正在录制中…", Toast.LENGTH_SHORT).show();
			return;
		}


		tipText.setText("↓松开结束拍摄");
		StatServiceUtil.trackEventV3("video_record");

		// 正在录像界面
		recordingLayout.setVisibility(View.VISIBLE);

		try {
			// When the camera is not ready nothing is recorded; resetCamera only tears the session
			// down.
			if (cameraReady) {
				LogUtil.ld("start record");
				if (!recorder.startRecording()) {// 录制失败
					Toast.makeText(this, "录制失败…请重试", Toast.LENGTH_SHORT).show();
					Trace.e("YmtVideo", "录制程序出错");
					setResult(-100);
					finish();
					return;
				}
				// The first tick is sent at once; the handler then re-posts every 100 ms.
				progressHandler.sendEmptyMessage(VIDEO_MSG_PROGRESS);
			} else {
				resetCamera();
			}
		} catch (Exception ex) {
			JoinPoint exceptionPoint = Factory.makeJP(JP_START_RECORDING_EXCEPTION, this, null, ex);
			EventHandler.aspectOf().beforeException(exceptionPoint);
			ex.printStackTrace();
			Trace.e("YmtVideo", "相机程序不能启动，请检查是否被占用");
			ToastUtil.showInCenter("录像不能启动，请重试");
			setResult(-100);
			finish();
		}
	}

	/**
	 * Deletes the video and the last saved thumbnail; either field may be null, and a missing file
	 * only makes File.delete return false.
	 */
	private void deleteTempFiles() {
		if (videoFile != null) {
			videoFile.delete();
		}
		if (thumbFile != null) {
			thumbFile.delete();
		}
	}

	static final void onControlClickAdvice(VideoRecorderActivity activity, View v, JoinPoint joinPoint) {
		switch (v.getId()) {
			case R.id.recorder_frontcamera:
				// 切换摄像头
				if (!activity.recorder.isRecording()) {// 录制过程不允许切换
					// Toggles 0 and 1, and any other id becomes 0; clearing cameraReady stops
					// prepareCamera from returning early, so it reopens with the new id.
					activity.cameraId = activity.cameraId == 0 ? 1 : 0;
					activity.cameraReady = false;
					activity.prepareCamera();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Second stage of click handling: wraps onControlClickAdvice in a closure for
	 * EventHandler.onInteractionEvent.
	 */
	static final void onClickInteractionAdvice(VideoRecorderActivity activity, View v, JoinPoint joinPoint) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {activity, v, joinPoint};
		handler.onInteractionEvent(new VideoRecorderActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648));
	}

	// 点击事件先交由EventHandler切面记录
	@Override
	public void onClick(View v) {
		// logClick receives a closure whose run reaches onClickInteractionAdvice; any Throwable
		// from this chain is rethrown unchecked by sneakyThrow.
		try {
			JoinPoint joinPoint = Factory.makeJP(JP_ON_CLICK, this, this, v);
			EventHandler handler = EventHandler.aspectOf();
			Object[] state = {this, v, joinPoint};
			handler.logClick(new VideoRecorderActivity$AjcClosure7(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK with has_removed_comfirmed true accepts the take; any other outcome, cancel
		// included, discards the files and prepares the camera again on a posted runnable.
		if (resultCode == RESULT_OK) {
			if (data.getBooleanExtra("has_removed_comfirmed", false)) {
				broadcastRecordDone();
			} else {
				recordingLayout.post(new VideoRecorderActivity$2(this));
			}
		} else {
			recordingLayout.post(new VideoRecorderActivity$3(this));
		}
	}

	/**
	 * Sends a local broadcast with the same three extras that finishWithResult sets, then finishes
	 * at once on a fast network, or otherwise when the tips dialog is dismissed.
	 */
	private void broadcastRecordDone() {
		StatServiceUtil.trackEventV3("video_record_confirm");
		Intent intent = new Intent("INTENT_VIDEO_RECORDER_DONE");
		intent.putExtra("videoFilePath", videoPath);
		intent.putExtra("videoPreviewFilePath", thumbnailPathFor(videoPath));
		intent.putExtra("videoDurationInSecond", (recordedTicks * 1.0 / 10) + "");
		LocalBroadcastManager.getInstance(VideoRecorderActivity.this).sendBroadcast(intent);
		// 检查速度是否较慢，如果较慢，给出提示
		if (NetUtil.isFastNetwork(this)) {
			finishWithResult();
		} else {
			VideoNetTipsDialog dialog = new VideoNetTipsDialog(VideoRecorderActivity.this);
			dialog.show();
			dialog.setOnDismissListener(new VideoRecorderActivity$4(this));
		}
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("videoFilePath", videoPath);
		intent.putExtra("videoPreviewFilePath", thumbnailPathFor(videoPath));
		// At the default limit 80 ticks give "8.0".
		intent.putExtra("videoDurationInSecond", (recordedTicks * 1.0 / 10) + "");
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * prepareCamera reopens the camera here because the stop callback's resetCamera cleared
	 * cameraReady.
	 */
	final void discardRecording() {
		deleteTempFiles();
		restartCamera();
	}

	private void restartCamera() {
		prepareCamera();
	}

	@Override
	public void finshRecording() {
		if (finishing) {
			return;
		}
		// Nothing to stop unless the recorder is running, which also covers calls after a failed
		// or skipped start.
		if (!recorder.isRecording()) {
			return;
		}

		finishing = true;

		LogUtil.ld("finish record");

		// Snapshot of the elapsed ticks, for example 32 after 3.2 s; the pause message sent below
		// removes pending ticks.
		recordedTicks = progress;

		// A zero-length take is dropped at once: files deleted, UI reset, recorder stopped without
		// a callback and the flag cleared.
		if (progress <= 0) {
			// 直接结束掉
			deleteTempFiles();
			progressHandler.sendEmptyMessage(VideoRecorderActivity.VIDEO_MSG_RESET);
			recorder.stopRecording(null);
			finishing = false;
			return;
		}
		progressHandler.sendEmptyMessage(VideoRecorderActivity.VIDEO_MSG_PAUSE);
		// The dialog stays up until the success callback dismisses it.
		DialogHelper.showProgressDialog(this, "正在处理...");


		recorder.stopRecording(new VideoRecorderActivity$5(this));

	}

	/**
	 * Writes a MINI_KIND frame of the video as a full-quality JPEG at the path from
	 * thumbnailPathFor; when no frame can be taken nothing is written and thumbFile keeps its old
	 * value, and open or close errors are reported and swallowed.
	 */
	final void saveThumbnail(String path) {
		Bitmap bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
		if (bm != null) {
			FileOutputStream fos = null;
			String thumbPath = thumbnailPathFor(path);
			thumbFile = new File(thumbPath);
			try {
				fos = new FileOutputStream(thumbFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				JoinPoint exceptionPoint = Factory.makeJP(JP_SAVE_THUMBNAIL_EXCEPTION, this, null, e);
				EventHandler.aspectOf().beforeException(exceptionPoint);
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						JoinPoint exceptionPoint = Factory.makeJP(JP_CLOSE_THUMBNAIL_EXCEPTION, this, null, e);
						EventHandler.aspectOf().beforeException(exceptionPoint);
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Swaps every ".mp4" for ".jpg", so "/v/a.mp4" gives "/v/a.jpg"; null gives an empty string.
	 */
	final String thumbnailPathFor(String origin) {
		return origin == null ? "" : origin.replace(".mp4", ".jpg");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * These helpers let the static advice methods call super.onCreate and super.onResume, which
	 * static code cannot reach directly.
	 */
	private void callSuperOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void callSuperOnResume() {
		super.onResume();
	}

}
