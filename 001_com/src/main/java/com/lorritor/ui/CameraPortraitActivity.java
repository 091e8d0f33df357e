/*
 * Runs a portrait camera screen that photographs one side of a vehicle document, crops the shot to
 * an on-screen guide frame and hands the bitmap back through a static callback. The camera opens
 * when the preview surface is created. A shutter tap stores the JPEG bytes, shows a rotated still
 * and releases the camera. Confirming crops those bytes against guideRect. For camera component 0
 * the crop goes to AuthFlow for a quality check, whose callbacks, backed by a timeout runnable,
 * end in finishWithResult; other components finish at once. Gallery images follow the same path,
 * and configurePreview must run before any capture is processed, because it sets guideRect,
 * pictureSize and displayOrientation.
 */
package com.lorritor.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lorritor.AuthFlow;
import com.lorritor.LogHelper;
import com.lorritor.LogReporter2;
import com.lorritor.LogTypes;
import com.lorritor.R;
import com.lorritor.VehicleOcrCallback;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.OnCameraPortraitCallback;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.QualityResponse;
import com.lorritor.util.BlackJudge;
import com.lorritor.util.ToastUtil;
import com.lorritor.util.ULog;
import com.lorritor.util.Utils;
import com.lorritor.widget.OverlayMaskView;
import com.lorritor.widget.OverlayView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements VehicleOcrCallback so that the AuthFlow created in onCreate, which gets this activity
 * as both context and listener, can report loading, readiness, quality and upload results back to
 * it.
 */
public class CameraPortraitActivity extends Activity implements VehicleOcrCallback {

	private static final String TAG = CameraPortraitActivity.class.getSimpleName();

	public NBSTraceUnit _nbs_trace;

	/**
	 * 预览surface
	 */
	private SurfaceView surfaceView;
	/**
	 * 预览图片
	 */
	ImageView previewImage;
	/**
	 * 上传loading
	 */
	RelativeLayout loadingLayout;
	/**
	 * 拍摄提示
	 */
	TextView tipText;
	/**
	 * loading文字
	 */
	TextView loadingText;
	/**
	 * 重拍预览控件
	 */
	private View retryView;
	/**
	 * 拍摄按钮
	 */
	ImageButton shutterButton;
	/**
	 * titleText
	 */
	private TextView titleText;
	/**
	 * 重拍
	 */
	ImageView leftImage;
	/**
	 * 确认
	 */
	ImageView rightImage;
	/**
	 * 两边进入动画
	 */
	boolean animating = false;

	/**
	 * previewBitmap is the full rotated still shown after a shot. capturedBitmap is the cropped or
	 * gallery image that finishWithResult delivers; it stays null until a capture is confirmed or
	 * a gallery image loads.
	 */
	Bitmap previewBitmap, capturedBitmap;

	/**
	 * Set in onCreate and read in onDestroy to log how long the screen was open.
	 */
	private long startTimeMillis;
	/**
	 * 拍摄的正反
	 */
	private boolean frontCamera = true;
	/**
	 * 从相册选择
	 */
	TextView albumButton;

	/**
	 * Screen pixel size, read once in onCreate; it sizes the mask, the overlay, the surface and
	 * the guide frame.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Read from the "camera_component" extra, default 0. Value 0 sends the result through the
	 * quality upload; 0 and 1 use a 1.6 guide aspect ratio, and any other value uses 1.45.
	 */
	int cameraComponent;
	/**
	 * 拍摄时的屏幕旋转角度
	 */
	int displayOrientation = 0;
	/**
	 * 拍摄回调bundle
	 */
	private Bundle pictureBundle;

	/**
	 * Shutter presses per side, counted when takePicture is issued and reported in onDestroy.
	 */
	private int frontPhotoCount, backPhotoCount;

	/**
	 * 拍摄显示视图
	 */
	private RelativeLayout cameraContainer;
	/**
	 * Holds maskView and then overlayView, stacked over the camera preview.
	 */
	private FrameLayout previewContainer;
	AuthFlow uploader;

	/**
	 * Null whenever no camera is open; releaseCamera resets it, and callers check it before use.
	 */
	Camera camera;
	private SurfaceHolder surfaceHolder;
	private OverlayView overlayView;

	/**
	 * Chosen in configurePreview; both decode paths divide its width by 900 to get the sample
	 * size.
	 */
	Camera.Size pictureSize;
	private Rect guideRect;
	private Rect focusRect;
	private Rect meteringRect;
	/**
	 * Surface size captured at configure time; triggerAutoFocus passes it to Utils with the focus
	 * and metering rects.
	 */
	private int previewWidth;
	private int previewHeight;
	private OverlayMaskView maskView;

	/**
	 * Zero means no shutter press has been accepted yet; otherwise it holds the time of the last
	 * accepted press.
	 */
	private long lastClickTime;

	/**
	 * Set just before takePicture; PhotoTakenListener drops any picture that arrives while it is
	 * false, and confirm, retry and releaseCamera all clear it.
	 */
	private boolean capturing;

	/**
	 * Created on the thread that constructs the activity; it only schedules abortRunnable as the
	 * upload timeout.
	 */
	private Handler handler = new Handler();

	/**
	 * Static, so it outlives any one activity instance; setCallback must be called before
	 * launching, and clearCallback drops the reference.
	 */
	private static OnCameraPortraitCallback callback;

	public static void setCallback(OnCameraPortraitCallback callback) {
		CameraPortraitActivity.callback = callback;
	}

	public static void clearCallback() {
		CameraPortraitActivity.callback = null;
	}

	/**
	 * 自动对焦回调
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		// On success cancelAutoFocus ends the focus cycle, so a later triggerAutoFocus starts a
		// new one. A failed focus is left as is, and exceptions from the camera are only logged.
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			try {
				if (success) {
					camera.cancelAutoFocus();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the views and stacks the overlays, reads the side, component and titles from the
	 * intent, and registers the surface callback that later opens the camera.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_portrait);
		setupWindow();
		startTimeMillis = System.currentTimeMillis();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// AuthFlow receives this activity as its callback, so upload results arrive in onQuality,
		// onResponse, onFailure, setLoading and onReady.
		uploader = new AuthFlow(this, this);
		capturedBitmap = null;

		// Allocated once and filled in configurePreview; triggerAutoFocus reads them on every tap.
		focusRect = new Rect();
		meteringRect = new Rect();

		TextView subTitleText = (TextView) findViewById(R.id.tv_hint);
		previewContainer = (FrameLayout) findViewById(R.id.flCameraShow);
		previewImage = (ImageView) findViewById(R.id.iv_show);
		retryView = findViewById(R.id.iv_show_result);
		leftImage = (ImageView) findViewById(R.id.iv_show_retry);
		rightImage = (ImageView) findViewById(R.id.iv_show_success);
		shutterButton = (ImageButton) findViewById(R.id.shutter_button);
		titleText = (TextView) findViewById(R.id.tv_title);
		tipText = (TextView) findViewById(R.id.iv_notice);
		surfaceView = (SurfaceView) findViewById(R.id.preview);
		cameraContainer = (RelativeLayout) findViewById(R.id.ll_preview);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_result_authing);
		loadingText = (TextView) findViewById(R.id.tvAuthingTitle);
		albumButton = (TextView) findViewById(R.id.tvAlbum);

		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openAlbum();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The gallery button only appears when AuthBuilder.isOpenLocalAlbum is set.
		albumButton.setVisibility(AuthBuilder.isOpenLocalAlbum ? View.VISIBLE : View.GONE);

		Intent intent = getIntent();
		// 正反面
		frontCamera = intent.getBooleanExtra("isFront", true);
		// 组件
		cameraComponent = intent.getIntExtra("camera_component", 0);

		String title = intent.getStringExtra("camera_title");
		String subTitle = intent.getStringExtra("camera_sub_title");

		// The mask is added before the overlay, so the overlay sits on top and receives taps.
		maskView = new OverlayMaskView(this, null);
		ViewGroup.LayoutParams maskLayoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
		maskView.setLayoutParams(maskLayoutParams);
		maskView.isBlackBackground();
		maskView.startDetecting(true);
		previewContainer.addView(maskView);

		//设置拍摄蒙版
		overlayView = new OverlayView(this, null);
		overlayView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
		// A tap anywhere on the overlay refocuses on the guide frame, but only while a camera is
		// open.
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				NBSActionInstrumentation.onClickEventEnter(view, this);
				if (camera != null) {
					triggerAutoFocus();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		overlayView.setClickable(true);

		previewContainer.addView(overlayView);
		//设置摄像持有者
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		// Opening the camera is driven by the surface lifecycle, not by onResume.
		surfaceView.getHolder().addCallback(new PreviewSurfaceCallback());
		String defaultTitle = frontCamera ? getResources().getString(R.string.axsj_sdk_vehicle_front) : getResources().getString(R.string.axsj_sdk_vehicle_opposite);
		String defaultSubTitle = getResources().getString(R.string.axsj_sdk_vehicle_shoot_hint);
		// The defaults replace the subtitle together with the title. With a null title and a
		// subtitle of "x", the subtitle still becomes the default shooting hint.
		if (TextUtils.isEmpty(title)) {
			title = defaultTitle;
			subTitle = defaultSubTitle;
		}
		titleText.setText(title);
		subTitleText.setText(subTitle);

		LogReporter2.addManual(LogHelper.createLogBody("init_" + (frontCamera ? "front" : "back"), LogTypes.LogLevel2.I, "msg", "into"), 1);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Re-reads the parameters, cancels any focus in progress, maps the screen-space focus and
	 * metering rects to camera areas through Utils, re-applies the current focus mode and starts
	 * autofocus. Callers must check that camera is non-null; errors are only logged.
	 */
	final void triggerAutoFocus() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			camera.cancelAutoFocus();
			parameters.setFocusAreas(Utils.getFocusAeras(camera, focusRect, previewWidth, previewHeight));
			parameters.setMeteringAreas(Utils.getMeteringAreas(camera, meteringRect, previewWidth, previewHeight));
			parameters.setFocusMode(parameters.getFocusMode());
			camera.setParameters(parameters);
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colours the status bar by platform level. API 23 and up gets light status-bar icons. API
	 * 21–22 uses applyOppoStatusBar on OPPO devices and a coloured bar elsewhere. API 19–20 gets a
	 * translucent bar with fitsSystemWindows, and older levels are left unchanged.
	 */
	private void setupWindow() {
		// set different color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
				applyOppoStatusBar();
			} else {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.setStatusBarColor(ActivityCompat.getColor(this, R.color.status_bar_color));
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setFitsSystemWindows(true);
		}
	}
	/**
	 * ORs the new flag into the decor view's existing visibility bits, so flags set earlier are
	 * kept.
	 */
	private void applyOppoStatusBar() {
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		int vis = window.getDecorView().getSystemUiVisibility();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
		}
		window.getDecorView().setSystemUiVisibility(vis);

	}
	/**
	 * Configures sizes before attaching the holder and starting the preview, so the preview starts
	 * at the chosen size. If opening fails, camera stays null and a toast is shown. A focus pass
	 * is always scheduled 2 s later, and it re-checks camera because the camera may have been
	 * released by then.
	 */
	private void openCamera() {
		try {
			Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
			camera = Utils.openCamera(false, mCameraInfo);
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			if (camera != null) {
				configurePreview();
				camera.setPreviewDisplay(surfaceHolder);
				configureOrientation(camera);
				camera.startPreview();
			} else {
				ToastUtil.showCenter(this, getResources().getString(R.string.axsj_sdk_camera_faild));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		retryView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (camera != null) {
					triggerAutoFocus();
				}
			}
		}, 2000);
	}


	/**
	 * Defaults to 90. On API 21 and up it uses camera 0's sensor orientation minus the window
	 * rotation, and adding 360 keeps the result non-negative. Sensor 90 with window 0 gives 90;
	 * sensor 90 with window 270 gives (90-270+360)%360=180. The value is stored for the bitmap
	 * rotation in the decode paths.
	 */
	@SuppressWarnings("deprecation")
	private void configureOrientation(Camera camera) {
		int rotation = 90;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			if (Camera.getNumberOfCameras() > 0) {
				Camera.getCameraInfo(0, info);
			} else {
				Camera.getCameraInfo(Camera.getNumberOfCameras() - 1, info);
			}

			int windowRotation = getWindowRotationDegrees(this);
			rotation = (info.orientation - windowRotation + 360) % 360;
		}
		this.displayOrientation = rotation;
		camera.setDisplayOrientation(rotation);
	}

	/**
	 * Sorts the supported sizes by width, widest first; the sort changes the list the parameters
	 * returned. The widest size is only a fallback and is not ratio-tested; the loop returns the
	 * first later 4:3 size, for example 1440x1080 since 3*1440 == 4*1080 == 4320. An empty list
	 * returns null.
	 */
	private Camera.Size chooseBestPreviewSize(Camera.Parameters params) {
		List<Camera.Size> previewSizeList = params.getSupportedPreviewSizes();

		Collections.sort(previewSizeList, new Comparator<Camera.Size>() {
			public int compare(Camera.Size s1, Camera.Size s2) {
				return s2.width - s1.width;
			}
		});

		Camera.Size bestSize = null;
		for (Camera.Size size : previewSizeList) {
			if (bestSize == null) {
				bestSize = size;
				continue;
			} else if (3 * size.width == 4 * size.height) {
				bestSize = size;
				break;
			}
		}
		return bestSize;
	}

	/**
	 * 选择合适的预览分辨率
	 */
	private void configurePreview() {
		// Sets the camera sizes and focus mode, then lays out the surface, the still image and
		// both containers, and derives guideRect, focusRect and meteringRect from the laid-out
		// surface.
		if (this.camera != null) {
			try {
				Camera.Parameters params = this.camera.getParameters();

				Camera.Size bestSize = chooseBestPreviewSize(params);
				pictureSize = choosePictureSize(params, bestSize);
				// Zoom is reset and JPEG output requested, so processCapturedPhoto can decode the
				// bytes with BitmapFactory.
				params.setZoom(0);
				params.setPictureFormat(ImageFormat.JPEG);
				params.setPreviewSize(bestSize.width, bestSize.height);
				params.setPictureSize(pictureSize.width, pictureSize.height);
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				this.camera.setParameters(params);

				// Camera sizes are landscape and the preview is portrait, so the height scales the
				// screen width by size width over size height. A 1080-px screen with 1440x1080
				// gives a height of 1440.
				int width = (int) ((float) screenWidth);
				int height = (int) ((double) (1.0f * width * bestSize.width) / bestSize.height);

				final int cameraHeight = height;
				double guideAspectRatio;

				// If more than 600 px remain below the preview, the cap is 2/3 of the screen,
				// otherwise 15/24, and the preview height is used when smaller. Height 2340 with
				// preview 1440 leaves 900, so min(1440,1560)=1440; height 1920 leaves 480, so
				// min(1440,1200)=1200.
				final int container_height = Math.min(cameraHeight, screenHeight - cameraHeight > 600 ? screenHeight * 2 / 3 : screenHeight * 15 / 24);

				android.widget.FrameLayout.LayoutParams cameraParam = (android.widget.FrameLayout.LayoutParams) this.surfaceView
						.getLayoutParams();
				// The same size is built as two LayoutParams classes, one for each container.
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(screenWidth, container_height);

				cameraParam.width = width;
				cameraParam.height = height;

				this.surfaceView.setLayoutParams(cameraParam);
				this.previewImage.setLayoutParams(cameraParam);

				// 相机预览显示容器
				LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(screenWidth, container_height);
				this.cameraContainer.setLayoutParams(containerParam);
				// 相机frame显示容器
				this.previewContainer.setLayoutParams(containerParams);
				// This is the raw Surface rotation constant, not degrees; the overlay receives it
				// as is.
				int orientation = getWindowManager().getDefaultDisplay().getRotation();

				if (this.overlayView != null) {
					// 添加显示相机图片的遮罩
					overlayView.setCameraPreviewRect(new Rect(this.surfaceView.getLeft(), this.surfaceView.getTop(), this.surfaceView.getRight(),
							this.surfaceView.getBottom()));

					// Leaves a 30-px margin on each side, which is why the guide's left edge is
					// 30. Width 1080 gives 1020; at 1.6 the height is 637; a container of 1440
					// leaves 803, so the rect is (30,401,1050,1038).
					int guideWidth = this.surfaceView.getWidth() - 60;
					int guideHeight;

					if (cameraComponent == 0) {
						guideAspectRatio = 1.60;
					} else if (cameraComponent == 1) {
						guideAspectRatio = 1.60;
					} else {
						guideAspectRatio = 1.45;
					}

					// 取框的高度
					guideHeight = (int) (guideWidth / guideAspectRatio);

					int hide_height = container_height - guideHeight;
					guideRect = new Rect(30, hide_height / 2, guideWidth + 30, hide_height / 2 + guideHeight);
					overlayView.setGuideAndRotation(guideRect, orientation);
					maskView.setGuideAndRotation(guideRect);
				}

				// A 60-px square at the horizontal centre of the screen and the vertical centre of
				// the guide. With the rect above that gives left 510, right 570, top 689 and
				// bottom 749.
				int deviceWidth = getResources().getDisplayMetrics().widthPixels;
				focusRect.left = deviceWidth / 2 - 30;
				focusRect.top = guideRect.top + (guideRect.height()) / 2 - 30;
				focusRect.right = deviceWidth / 2 + 30;
				focusRect.bottom = guideRect.top + (guideRect.height()) / 2 + 30;
				// Metering covers the whole guide frame, so exposure follows the document rather
				// than the background.
				meteringRect.left = guideRect.left;
				meteringRect.top = guideRect.top;
				meteringRect.right = guideRect.right;
				meteringRect.bottom = guideRect.bottom;
				// Stored for triggerAutoFocus, which maps the rects against these dimensions.
				previewWidth = surfaceView.getWidth();
				previewHeight = surfaceView.getHeight();
				camera.getParameters().setMeteringAreas(Utils.getMeteringAreas(camera, meteringRect, previewWidth, previewHeight));
				camera.getParameters().setFocusAreas(Utils.getFocusAeras(camera, focusRect, previewWidth, previewHeight));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sorts the picture sizes widest first and keeps the widest as the default. It skips widths
	 * under 640, remembers the first 4:3 size, and returns at once any size equal to the preview.
	 * For 4000x3000, 1920x1080, 1440x1080 and 640x480 with a 1440x1080 preview, it returns
	 * 1440x1080; 1920x1080 is not 4:3 because 5760 ≠ 4320.
	 */
	private Camera.Size choosePictureSize(Camera.Parameters params, Camera.Size previewSize) {
		List<Camera.Size> pictureSizeList = params.getSupportedPictureSizes();
		Collections.sort(pictureSizeList, new Comparator<Camera.Size>() {
			public int compare(Camera.Size s1, Camera.Size s2) {
				return s2.width - s1.width;
			}
		});

		Camera.Size defaultPictureSize = null;
		Camera.Size bestSize = null;
		for (Camera.Size size : pictureSizeList) {
			if (defaultPictureSize == null) {
				defaultPictureSize = size;
				continue;
			} else {
				if (size.width < 640) {
					// 分辨率太低
					continue;
				}
				if (3 * size.width == 4 * size.height && bestSize == null) {
					bestSize = size;
				}
				if (size.width == previewSize.width && size.height == previewSize.height) {
					return size;
				}
			}
		}

		return bestSize != null ? bestSize : defaultPictureSize;
	}

	/**
	 * Maps the Surface rotation constants to degrees; an unexpected value yields 0.
	 */
	public static int getWindowRotationDegrees(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		return degrees;
	}

	/**
	 * Routes clicks by view id to shutter, confirm, retake and return handling; any other id does
	 * nothing.
	 */
	public void btnOnclick(View v) {
		int id = v.getId();
		/* 拍照 */
		if (id == R.id.shutter_button) {
			try {
				// Debounces the shutter. With a press accepted at t=0, a press at 800 ms is
				// dropped, and one at 1200 ms is accepted and becomes the new reference.
				if (lastClickTime < 1) {
					lastClickTime = System.currentTimeMillis();
				} else {
					long timeInterval = System.currentTimeMillis() - lastClickTime;
					if (1000 > timeInterval) {
						return;
					} else {
						lastClickTime = System.currentTimeMillis();
					}
				}
				// Clears the old still and sets capturing before takePicture so PhotoTakenListener
				// accepts the result. Only the JPEG callback is supplied, and the gallery is
				// locked during capture.
				if (camera != null) {
					previewImage.setImageBitmap(null);
					previewImage.setVisibility(View.GONE);
					capturing = true;
					albumButton.setEnabled(false);
					albumButton.setClickable(false);
					camera.takePicture(null, null, new PhotoTakenListener());
					if (frontCamera) {
						frontPhotoCount++;
					} else {
						backPhotoCount++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		/* 图片确认 */
		if (id == R.id.iv_show_success) {
			try {
				// Confirm is ignored while the buttons slide, then everything is locked to prevent
				// a second submission during processing.
				if (animating) {
					return;
				}
				capturing = false;
				disableControls();
				processCapturedPhoto();
				LogReporter2.addManual(LogHelper.createLogBody("clickBtn_" + (frontCamera ? "front" : "back"), LogTypes.LogLevel2.I, "type", "yes"), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		/* 重拍 */
		if (id == R.id.iv_show_retry) {
			// PhotoTakenListener released the camera, so resumePreview reopens it; the gallery
			// button is unlocked again.
			capturing = false;
			albumButton.setEnabled(true);
			albumButton.setClickable(true);
			resumePreview();
			LogReporter2.addManual(LogHelper.createLogBody("clickBtn_" + (frontCamera ? "front" : "back"), LogTypes.LogLevel2.I, "type", "no"), 0);
			return;
		}
		/* 返回 */
		if (id == R.id.btnReturn) {
			// Closing releases the camera before finishing and tells the callback the flow was
			// cancelled.
			releaseCamera();
			finish();
			LogReporter2.addManual(LogHelper.createLogBody("clickBtn_" + (frontCamera ? "front" : "back"), LogTypes.LogLevel2.I, "type", "back"), 0);
			if (callback != null) {
				callback.cancel();
			}
		}
	}

	/**
	 * Returns early while the buttons are sliding. Otherwise it reopens or restarts the preview,
	 * hides the still, and slides both buttons back. After the same 300 ms it shows the shutter,
	 * hides the buttons and unlocks the controls.
	 */
	private void resumePreview() {
		try {
			if (animating) {
				return;
			}
			if (camera == null) {
				openCamera();
			} else {
				camera.startPreview();
			}
			// 隐藏预览图片
			previewImage.setVisibility(View.GONE);
			previewImage.setImageBitmap(null);
			previewBitmap = null;

			// 重拍和确认动画
			leftImage.animate().setListener(animatorListener).translationX(0).setDuration(300).start();
			rightImage.animate().setListener(animatorListener).translationX(0).setDuration(300).start();

			shutterButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 拍照按钮显示
					shutterButton.setVisibility(View.VISIBLE);
					rightImage.setClickable(true);
					rightImage.setEnabled(true);
					rightImage.setVisibility(View.INVISIBLE);
					leftImage.setClickable(true);
					leftImage.setEnabled(true);
					leftImage.setVisibility(View.INVISIBLE);
					enableControls();
				}
			}, 300);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍摄成功处理照片
	 */
	private void processCapturedPhoto() {
		// Needs pictureBundle from PhotoTakenListener and pictureSize from configurePreview. The
		// sample size is the integer width/900: 1440 gives 1, so full size, and 4000 gives 4.
		byte[] data = pictureBundle.getByteArray("bytes");
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		bfoOptions.inSampleSize = this.pictureSize.width / 900;

		if (data != null) {
			Bitmap decodeBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, bfoOptions);
			// Only rotations above 90, such as 180 or 270, get a pre-rotation of
			// displayOrientation-90. The fixed 90° rotation applied during the crop then completes
			// the turn.
			if (displayOrientation - 90 > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(displayOrientation - 90);
				decodeBitmap = Bitmap.createBitmap(decodeBitmap, 0, 0, decodeBitmap.getWidth(), decodeBitmap.getHeight(), matrix, false);
			}
			Matrix matrixt = new Matrix();
			matrixt.setRotate(90);

			// The short side of the landscape bitmap spans the full preview width, which is the
			// guide width plus its 60-px margin. A 1440x1080 bitmap with a guide width of 1020
			// gives a ratio of 1080/1080 = 1.0.
			float ratio = decodeBitmap.getHeight() * 1.0f / (guideRect.width() + 60) * 1.0f;// 缩放比

			// The crop is taken in landscape coordinates: screen y maps to bitmap x. With the
			// earlier rect and ratio 1: x=401, y=540-510=30, width 637 and height
			// (int)(637*1.6)=1019. The 90° matrix then turns it into 1019x637.
			int guideTop = decodeBitmap.getHeight() / 2;
			int guideHeight = (int) (guideRect.width() * ratio / 2.0f);

			int guideWidth;
			if (cameraComponent == 0) {
				guideWidth = (int) (guideRect.height() * ratio * 1.6);
			} else if (cameraComponent == 1) {
				guideWidth = (int) (guideRect.height() * ratio * 1.6);
			} else {
				guideWidth = (int) (guideRect.height() * ratio * 1.45);
			}

			decodeBitmap = Bitmap.createBitmap(decodeBitmap,
					(int) (guideRect.top * ratio),
					guideTop - guideHeight,
					(int) (guideRect.height() * ratio),
					guideWidth, matrixt,
					false);

			// When IS_COPY is set and BlackJudge.isBlackWhite returns true at 0.75, the shot is
			// rejected with a tip and the preview reopens.
			if (AuthBuilder.IS_COPY && BlackJudge.isBlackWhite(decodeBitmap, 0.75f)) {
				showTip(R.string.axsj_sdk_decode_black_tip);
				resumePreview();
				return;
			}
			capturedBitmap = decodeBitmap;
			// Component 0 waits for AuthFlow's result after releasing the camera; other components
			// deliver the crop immediately.
			if (cameraComponent == 0) {
				// 上传质量检测
				uploader.uploadQualityImage(capturedBitmap);
				releaseCamera();
			} else {
				finishWithResult();
			}
		} else {
			Log.e(TAG, "preview picture bytes is null");
		}
	}

	/**
	 * Decodes off the main thread with the same sample size. It pre-rotates by
	 * displayOrientation-90 when that is positive, then adds 90, so 270 becomes 180+90.
	 * previewBitmap is written in the background and shown on the main thread in onPostExecute.
	 */
	private void decodeCapturedPhoto(final byte[]bytes) {
		if (bytes==null){
			return;
		}
		new AsyncTask<byte[], Void, Void>() {
			protected Void doInBackground(byte[]... bytes) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = pictureSize.width / 900;
				previewBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes[0], 0, bytes[0].length, options);

				Matrix matrix = new Matrix();
				if (displayOrientation - 90 > 0) {
					matrix.setRotate(displayOrientation - 90);
				}

				matrix.postRotate(90);
				// 旋转bitmap
				previewBitmap = Bitmap.createBitmap(previewBitmap, 0, 0,
						previewBitmap.getWidth(),
						previewBitmap.getHeight(),
						matrix, false);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				previewImage.setVisibility(View.VISIBLE);
				previewImage.setImageBitmap(previewBitmap);
			}
		}.execute(bytes);
	}

	/**
	 * Releases the camera again, which is harmless because releaseCamera checks for null, then
	 * logs the session time. It also logs the front count for a front screen with shots, or else
	 * the back count if there is one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		capturedBitmap = null;
		releaseCamera();
		ToastUtil.cancel();
		long endTime = System.currentTimeMillis();
		LogReporter2.addManual(LogHelper.createLogBody("takePhotoTime", LogTypes.LogLevel2.I, "start_time", String.valueOf(startTimeMillis), "end_time", String
				.valueOf(endTime), "total_time", String.valueOf(endTime - startTimeMillis)), 1);
		if (frontCamera && frontPhotoCount > 0) {
			LogReporter2.addManual(LogHelper.createLogBody("takePhotoCount", LogTypes.LogLevel2.I, "side", "front", "count", String.valueOf(frontPhotoCount)), 1);
		} else if (backPhotoCount > 0) {
			LogReporter2.addManual(LogHelper.createLogBody("takePhotoCount", LogTypes.LogLevel2.I, "side", "back", "count", String.valueOf(backPhotoCount)), 1);
		}
	}

	/**
	 * 动画监听
	 */
	Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

		// Shared by both buttons. Each start sets animating, and either button's end or cancel
		// clears it; confirm and resumePreview read the flag.
		@Override
		public void onAnimationStart(Animator animation) {
			animating = true;
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			animating = false;
		}
	};

	/**
	 * 释放摄像头
	 */
	synchronized void releaseCamera() {
		// Clearing capturing first makes a late picture callback a no-op. The preview callback is
		// detached before stopPreview and release, and the null check makes repeated calls
		// harmless.
		capturing = false;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}


	/**
	 * super finishes the activity; the camera is then released and the callback told of the
	 * cancel.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		previewImage.setVisibility(View.GONE);
		releaseCamera();
		if (callback != null) {
			callback.cancel();
		}
	}

	/**
	 * Posting with a 1-ms delay runs the update on the view's UI queue. Each call schedules its
	 * own hide 1500 ms later.
	 */
	private void showTip(final int tip) {
		tipText.postDelayed(new Runnable() {
			@Override
			public void run() {
				tipText.setText(tip);
				tipText.setVisibility(View.VISIBLE);
				tipText.postDelayed(new Runnable() {
					@Override
					public void run() {
						tipText.setVisibility(View.GONE);
					}
				}, 1500);
			}
		}, 1);
	}

	/**
	 * 拍摄成功回调
	 */
	private final class PhotoTakenListener implements Camera.PictureCallback {
		/**
		 * Keeps the JPEG in pictureBundle for processCapturedPhoto and swaps the shutter for the
		 * retake and confirm buttons. Each button slides by half its width plus half the title
		 * width, for example 120/2+400/2=260. The still is decoded asynchronously before the
		 * camera is released.
		 */
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			if (data == null) {
				return;
			}
			try {
				if (!capturing) {
					return;
				}

				pictureBundle = new Bundle();
				pictureBundle.putByteArray("bytes", data);
				leftImage.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.VISIBLE);
				shutterButton.setVisibility(View.GONE);

				// 拍照成功动画
				float toX = (leftImage.getWidth() / 2 + titleText.getWidth() / 2);
				leftImage.animate().setListener(animatorListener).translationX(toX * -1).setDuration(300).start();
				rightImage.animate().setListener(animatorListener).translationX(toX).setDuration(300).start();
				decodeCapturedPhoto(data);
				releaseCamera();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拍摄回调
	 *
	 */
	private final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * surfaceCreated stores the holder before openCamera because setPreviewDisplay uses it.
		 * surfaceDestroyed releases the camera, so a new surface reopens it.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			openCamera();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (camera != null) {
				triggerAutoFocus();
			} else {
				ToastUtil.showCenter(CameraPortraitActivity.this, getResources().getString(R.string.axsj_sdk_camera_faild));
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
		}
	}

	/**
	 * Cancels the upload timeout and hides loading before judging the quality result.
	 */
	@Override
	public void onQuality(QualityResponse response) {
		handler.removeCallbacks(abortRunnable);
		setLoading2(false);
		showQualityResult(response);
	}

	/**
	 * Success and failure both end in finishWithResult, so the captured bitmap is delivered either
	 * way. Resetting the start time and cancelling the timeout keep abortUpload from running
	 * afterwards.
	 */
	@Override
	public void onResponse(BaseResponse response) {
		setLoading2(false);
		uploader.setStartTime(0);
		handler.removeCallbacks(abortRunnable);
		finishWithResult();
	}

	@Override
	public void onFailure(BaseResponse response) {
		setLoading2(false);
		uploader.setStartTime(0);
		handler.removeCallbacks(abortRunnable);
		finishWithResult();
	}

	/**
	 * Every call disables the controls and re-arms a 10-s timeout that aborts the upload and
	 * finishes, whatever loading flag is passed.
	 */
	@Override
	public void setLoading(boolean loading) {
		setLoading2(loading);
		disableControls();
		handler.removeCallbacks(abortRunnable);
		handler.postDelayed(abortRunnable, 10000);
	}

	/**
	 * Re-arms the timeout with a shorter 2-s window.
	 */
	@Override
	public void onReady() {
		handler.removeCallbacks(abortRunnable);
		handler.postDelayed(abortRunnable, 2000);
	}

	/**
	 * 拍摄质量检测回调
	 */
	private void showQualityResult(QualityResponse response) {
		// When both fields are empty, the screen shows the failure tip and retakes. A single
		// missing field counts as 0. The shot is rejected when incomplete exceeds 0.9 or blurry
		// exceeds 0.5: "0.95" and "0.1" retake, while "0.2" and "0.4" finish. Unparsable text is
		// only logged.
		if (response == null) {
			return;
		}
		try {
			float incomplete;
			float blurry;
			String incompletes = response.getIncomplete();
			String blurrys = response.getBlurry();
			if (TextUtils.isEmpty(blurrys) && TextUtils.isEmpty(incompletes)) {
				ULog.i(TAG, "blurry and incomplete is null");
				ToastUtil.showCenter(this, getResources().getString(R.string.axsj_sdk_decode_failed_tip));
				resumePreview();
				return;
			} else {
				incomplete = TextUtils.isEmpty(incompletes) ? 0f : Float.parseFloat(incompletes);
				blurry = TextUtils.isEmpty(blurrys) ? 0f : Float.parseFloat(blurrys);
			}

			BigDecimal incompleteB = new BigDecimal(incomplete);
			BigDecimal blurryB = new BigDecimal(blurry);
			incomplete = incompleteB.floatValue();
			blurry = blurryB.floatValue();
			ULog.i(TAG, "incomplete " + incomplete);
			ULog.i(TAG, "blurry " + blurry);
			ULog.i(TAG, ">>>>>>> " + (incomplete < 0.0001));
			if (incomplete > 0.9 || blurry > 0.5) {
				ToastUtil.showCenter(this, getResources().getString(R.string.axsj_sdk_decode_failed_tip));
				resumePreview();
			} else {
				ULog.i(TAG, "success()");
				finishWithResult();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback only fires when both the callback and the bitmap exist, but RESULT_OK is set
	 * and the activity finishes in every case.
	 */
	final void finishWithResult() {
		releaseCamera();
		ULog.i("onUploadFailed onCameraPortraitCallback " + this.callback);
		ULog.i("onUploadFailed callBitmap " + this.capturedBitmap);
		if (callback != null && capturedBitmap != null) {
			callback.callBack(capturedBitmap);
		}
		this.setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * Resets the loading text each time, since loadFromAlbum shows the same layout.
	 */
	private void setLoading2(boolean loading) {
		loadingText.setText(getResources().getString(R.string.axsj_sdk_auth_loading_tip));
		loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Kept as one instance so removeCallbacks can cancel a pending timeout before it is re-posted.
	 */
	private Runnable abortRunnable = new Runnable() {
		@Override
		public void run() {
			abortUpload();
		}
	};

	/**
	 * Resets AuthFlow's start time, stops its quality thread and hides loading. It then delivers
	 * whatever capturedBitmap holds.
	 */
	final void abortUpload() {
		uploader.setStartTime(0);
		uploader.stopQualityThread();
		setLoading2(false);
		finishWithResult();
	}

	/**
	 * Locks the shutter, both result buttons and the gallery button; enableControls is its exact
	 * inverse.
	 */
	private void disableControls() {
		shutterButton.setClickable(false);
		shutterButton.setEnabled(false);
		rightImage.setClickable(false);
		rightImage.setEnabled(false);
		leftImage.setClickable(false);
		leftImage.setEnabled(false);
		albumButton.setEnabled(false);
		albumButton.setClickable(false);
	}

	final void enableControls() {
		shutterButton.setClickable(true);
		shutterButton.setEnabled(true);
		rightImage.setClickable(true);
		rightImage.setEnabled(true);
		leftImage.setClickable(true);
		leftImage.setEnabled(true);
		albumButton.setEnabled(true);
		albumButton.setClickable(true);
	}

	/**
	 * Request code 10001 is matched in onActivityResult; the controls stay locked until the picker
	 * returns.
	 */
	final void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 10001);
		disableControls();
	}

	/**
	 * A cancelled pick or any other request re-enables the controls; a successful pick with data
	 * goes to loadFromAlbum.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ULog.i(TAG, "requestCode " + requestCode + " resultCode " + resultCode);
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			loadFromAlbum(data);
		} else {
			enableControls();
		}
	}

	/**
	 * Reads the bitmap in the background, re-encodes it as JPEG at quality 90 and decodes it again
	 * with sample size width/900, so 3000 px gives 3. I/O errors yield null. A result then follows
	 * the same component branch as a camera shot.
	 */
	private void loadFromAlbum(Intent data) {
		Uri mPhotoUri = data.getData();

		new AsyncTask<Uri, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadingText.setText(getResources().getString(R.string.axsj_sdk_auth_loading_tip));
				loadingLayout.setVisibility(View.VISIBLE);
				albumButton.setClickable(false);
				albumButton.setEnabled(false);
			}

			@Override
			protected Bitmap doInBackground(Uri... uris) {
				try {
					Uri uri = uris[0];
					if (uri != null) {
						Bitmap bit = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						if (bit != null) {
							BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
							bfoOptions.inSampleSize = bit.getWidth() / 900;
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bit.compress(Bitmap.CompressFormat.JPEG, 90, baos);
							byte[] bytes = baos.toByteArray();
							bit = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, bfoOptions);
							return bit;
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				loadingLayout.setVisibility(View.GONE);
				// A failed load re-enables all controls, since openAlbum disabled them.
				if (bitmap == null) {
					enableControls();
					return;
				}
				capturedBitmap = bitmap;
				if (cameraComponent == 0) {
					uploader.uploadQualityImage(capturedBitmap);
				} else {
					finishWithResult();
				}
			}
		}.execute(mPhotoUri);
	}

	/**
	 * The remaining overrides only wrap the lifecycle calls with instrumentation. The camera is
	 * managed by the surface callback, not by onResume or onStop.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
