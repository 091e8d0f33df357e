/*
 * Shows a live camera preview that scans barcodes, and can also decode a code from a picture
 * chosen in the gallery; either way it returns the decoded text as the "result_str" extra with
 * RESULT_OK and finishes. Camera setup follows the surface lifecycle. onResume builds a fresh
 * CameraManager and either opens the camera at once, when hasSurface says the surface still
 * exists, or registers for surfaceCreated and opens it there. onPause stops the decode handler and
 * closes the driver. Live decoding goes through CaptureActivityHandler, which reaches
 * handleDecode; picture decoding runs on an RxJava io thread in decodePictureFromIntent and
 * reports failures through uiHandler. The "format" extra narrows the barcode formats and the
 * "title" extra sets the header text.
 */
package com.cyrotec.app.mass.tools.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowToast;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.decode.BitmapDecoder;
import com.google.zxing.decode.CaptureActivityHandler;
import com.google.zxing.decode.FinishListener;
import com.google.zxing.view.ViewfinderView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.mass.tools.manager.AmbientLightManager;
import com.cyrotec.app.mass.tools.manager.BeepManager;
import com.cyrotec.app.mass.tools.util.InactivityTimer;
import com.cyrotec.app.mass.tools.util.IntentSource;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫描页面
 */
@NBSInstrumented
@Router(path = "qrcode_scan")
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-二维码扫描页", pageSubtitle = "")
public final class CaptureActivity extends YmtPluginActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Message codes for MyHandler: the success toast appears only in debug mode, while the failure
     * toast is always shown.
     */
    private static final int MSG_RESTART_PREVIEW = 100;
    private static final int MSG_DECODE_SUCCEEDED = 200;
    private static final int MSG_DECODE_FAILED = 300;

    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to choose between
     * opening the camera now and waiting for the callback, and onPause reads it to decide whether
     * that callback must be removed.
     */
    private boolean hasSurface;


    private InactivityTimer inactivityTimer;//timer回调
    private BeepManager beepManager;    //声音提示管理
    private AmbientLightManager ambientLightManager;    //环境光线管理
    /**
     * Replaced with a new instance on every onResume, so it is null only before the first resume.
     */
    @Nullable
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    /**
     * Built in initCamera2 once the driver opens, and set back to null in both onPause and
     * onResume. While it is null, decodeOrStoreSavedBitmap parks results in savedResultToShow
     * instead of sending them.
     */
    @Nullable
    private CaptureActivityHandler handler;
    @Nullable
    private Result lastResult;//扫描二维码出来的，轮片的Result
    /**
     * Flash state flipped by the flash button in onClick; setTorch is called with the opposite of
     * this value.
     */
    private boolean torchOn;    //是否开启闪光灯

    /**
     * Left null when the "format" extra is empty; otherwise onCreate fills it, and initCamera2
     * passes it on to the new CaptureActivityHandler.
     */
    @Nullable
    private Collection<BarcodeFormat> decodeFormats;
    @Nullable
    private Map<DecodeHintType, ?> decodeHints;
    @Nullable
    private String characterSet;
    /**
     * A result waiting for a handler to exist; it is sent and cleared as soon as
     * decodeOrStoreSavedBitmap runs with a non-null handler.
     */
    @Nullable
    private Result savedResultToShow;
    /**
     * Set to NONE on every onResume; onKeyDown checks it together with lastResult.
     */
    @Nullable
    private IntentSource intentSource;
    /**
     * Path of the chosen gallery picture, written on the io thread by decodePictureFromIntent.
     */
    @Nullable
    private String picturePath;

    /**
     * Built while the activity is constructed on the main thread, so messages posted from the io
     * thread are handled, and their toasts shown, on the main looper.
     */
    private Handler uiHandler = new MyHandler(CaptureActivity.this);

    private TextView titleView;

    /**
     * Static, and holding the activity only through a WeakReference, so a queued message does not
     * keep a finished activity reachable.
     */
    @NBSInstrumented
    static class MyHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private WeakReference<Activity> activityReference;

        public MyHandler(Activity activity) {
            activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            switch (msg.what) {
                case MSG_DECODE_SUCCEEDED:
                    if (BaseYMTApp.getInstance().isDebugMode()) {
                        ShadowToast.show(Toast.makeText(activityReference.get(), "解析成功，结果为：" + msg.obj, Toast.LENGTH_SHORT));
                    }
                    break;
                case MSG_DECODE_FAILED:
                    ShadowToast.show(Toast.makeText(activityReference.get(), "解析图片失败", Toast.LENGTH_SHORT));
                    break;
            }
            super.handleMessage(msg);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Runs when a code is found, both from live scanning and from decodePictureFromIntent. It
     * notes activity for the inactivity timer, draws the decoded bitmap, beeps, converts the raw
     * result with ZXing's ResultParser into its string form and finishes, so each launch returns
     * at most one result.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

        inactivityTimer.onActivity();

        lastResult = rawResult;
        viewfinderView.drawResultBitmap(barcode);

        //播放提示音
        beepManager.playBeep();

        Intent intent = new Intent();
        intent.putExtra("result_str", ResultParser.parseResult(rawResult).toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * With no handler yet, the result is only stored. Once a handler exists, a non-null result
     * replaces the stored one, and whatever is stored is sent as decode_succeeded and then
     * cleared. initCamera2 passes (null, null), which only flushes a result stored earlier.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used yet -- will be used soon
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    /**
     * A null holder is only logged here; initCamera2 then throws IllegalStateException for it. The
     * hasSurface check keeps repeated callbacks from opening the camera twice for the same
     * surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null == holder) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag once the surface is gone means the next onResume() registers the
        // callback and waits for surfaceCreated() instead of opening the camera directly. It also
        // means onPause() then removes the callback.
        hasSurface = false;
    }

    /**
     * Queues restart_preview on the handler after delayMS milliseconds. The status view is reset
     * even when there is no handler, which clears lastResult.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    /**
     * Clearing lastResult makes the back key in onKeyDown fall through to normal handling again.
     */
    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * getCameraManager and getHandler give other classes access to the camera and the decode loop;
     * getHandler returns null after onPause and until initCamera2 succeeds.
     */
    @Nullable
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Nullable
    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * The OK button and cancelling the dialog both go to a FinishListener for this activity.
     */
    private void showCameraErrorAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title));
        builder.setMessage(getString(R.string.camera_open_failed));
        builder.setPositiveButton(R.string.ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * Requires a non-null holder. It returns early when the driver is already open, which guards
     * against a late surface callback. The handler is created only when null, and because onResume
     * nulls it, each resume gets a new one tied to the new CameraManager. Both IOException and
     * RuntimeException are logged and end in the error dialog.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (null == surfaceHolder) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (null == handler) {
                handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, decodeHints, characterSet, cameraManager);
            }

            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            LocalLog.log(ioe, "com/ymt360/app/mass/tools/activity/CaptureActivity");
            Log.w(TAG, ioe);
            showCameraErrorAndExit();
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/CaptureActivity");
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorAndExit();
        }
    }

    /**
     * Runs on the io thread through RxJava. It returns null for a null intent, when the "pictures"
     * extra is missing, or when no usable picture exists; otherwise it returns the chosen path. A
     * successful decode reaches handleDecode, which finishes the activity.
     */
    private String decodePictureFromIntent(Intent data, String s) {

        if (data == null) {
            return null;
        }

        ArrayList<PhotoItem> pictures = (ArrayList<PhotoItem>) data.getSerializableExtra("pictures");
        if (pictures == null) {
            // This method runs off the main thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    ToastUtil.showInCenter(getString(R.string.qrassistant_or_picture));
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            return null;
        }

        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        // Picks the first item whose album type is 0 and whose file exists on disk; other items
        // are ignored.
        for (PhotoItem item : pictures) {
            if (item.getAlbumType() == 0) {
                if (new File(item.getPath()).exists()) {
                    picturePath = item.getPath();
                    break;
                }
            }
        }

        // Failure is reported through uiHandler because this code is not on the main thread.
        if (picturePath == null) {
            Message msg = uiHandler.obtainMessage();
            msg.what = MSG_DECODE_FAILED;
            uiHandler.sendMessage(msg);
            return null;
        }

        // Two passes: the first reads only the image size, the second decodes a reduced bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = null;
        FileInput fileInput = FileInput.newBuilder()
                .setFile(new File(picturePath)).build();
        InputStream fi = FileManager.getInstance().openInputStream(fileInput);

        try {
            NBSBitmapFactoryInstrumentation.decodeStream(fi, null, options);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/CaptureActivity");
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fi);
        }

        options.inJustDecodeBounds = false;
        // Scales by height toward about 200 pixels. A 1000-pixel-tall image gives 1000 / 200 = 5.
        // A 150-pixel image gives 0, which is raised to 1 so the image is decoded at full size.
        int be = (int) (options.outHeight / (float) 200); // 按高度缩放到约200像素
        if (be <= 0) be = 1;
        options.inSampleSize = be;


        // The first stream was read and closed by the bounds pass, so a new stream is opened for
        // the real decode.
        fi = FileManager.getInstance().openInputStream(fileInput);
        try {
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fi, null, options);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/CaptureActivity");
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fi);
        }

        BitmapDecoder bitmapDecoder = new BitmapDecoder(this);
        // A null result, meaning no code was found, goes to the failure toast below.
        Result result = bitmapDecoder.getRawResult(bitmap);
        if (result != null) {
            handleDecode(result, bitmap, 0);
        } else {
            Message msg = uiHandler.obtainMessage();
            msg.what = MSG_DECODE_FAILED;
            uiHandler.sendMessage(msg);
        }


        // Handed to onDecodeFinished on the main thread.
        return picturePath;
    }

    /**
     * Dismisses the progress dialog that onActivityResult shows before starting the decode.
     */
    private void onDecodeFinished(String filePath) {
        dismissProgressDialog();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Request code 2222 matches the one passed to goGallery in onClick. The picture is decoded on
     * an io thread and the result is observed on the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 2222) {
            if (resultCode == 0) return;

            showProgressDialog();

            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map((String s) -> decodePictureFromIntent(data, s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((String s) -> onDecodeFinished(s));


        }
    }

    /**
     * A fast double click returns before onClickEventEnter, so the enter and exit instrumentation
     * calls stay paired. The right button opens the gallery for a single picture; the flash button
     * toggles the torch.
     */
    @Override
    public void onClick(View v) {
        //防抖动
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/tools/activity/CaptureActivity");

        switch (v.getId()) {
            case R.id.right_btn:
                PluginWorkHelper.goGallery("1", false, 2222);
                break;
            case R.id.flash_light_btn:
                if (torchOn) {
                    cameraManager.setTorch(false);
                    torchOn = false;
                } else {
                    cameraManager.setTorch(true);
                    torchOn = true;
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Back restarts the preview instead of leaving when a result is shown and the source is NONE.
     * Focus and camera keys are consumed, and the volume keys zoom the camera.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (intentSource == IntentSource.NONE  && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            // Use volume up/down to zoom
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.zoomOut();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.zoomIn();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the screen on, builds the format filter from the "format" extra and sets the title,
     * falling back to the default text when the "title" extra is empty.
     */
    @Override
    public void onCreate(Bundle icicle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(icicle);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.activity_capture);


        String decodeFormats = getIntent().getStringExtra("format");

        if (!TextUtils.isEmpty(decodeFormats)) {
            this.decodeFormats = new ArrayList<>();

            // Matching is exact and case-sensitive. "EAN" yields EAN_8, EAN_13 and
            // UPC_EAN_EXTENSION. An unknown value such as "qr" leaves an empty but non-null list.
            switch (decodeFormats) {
                case "QRCode":
                    this.decodeFormats.add(BarcodeFormat.QR_CODE);
                    break;
                case "DataMatrix":
                    this.decodeFormats.add(BarcodeFormat.DATA_MATRIX);
                    break;
                case "UPC":
                    this.decodeFormats.add(BarcodeFormat.UPC_A);
                    this.decodeFormats.add(BarcodeFormat.UPC_E);
                    this.decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
                    break;
                case "EAN":
                    this.decodeFormats.add(BarcodeFormat.EAN_8);
                    this.decodeFormats.add(BarcodeFormat.EAN_13);
                    this.decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
                    break;
                case "Code":
                    this.decodeFormats.add(BarcodeFormat.CODE_39);
                    this.decodeFormats.add(BarcodeFormat.CODE_93);
                    this.decodeFormats.add(BarcodeFormat.CODE_128);
                    break;
                case "ITF":
                    this.decodeFormats.add(BarcodeFormat.ITF);
                    break;
                case "Codabar":
                    this.decodeFormats.add(BarcodeFormat.CODABAR);
                    break;
                case "PDF417":
                    this.decodeFormats.add(BarcodeFormat.PDF_417);
                    break;
                case "Aztec":
                    this.decodeFormats.add(BarcodeFormat.AZTEC);
                    break;
                case "MaxiCode":
                    this.decodeFormats.add(BarcodeFormat.MAXICODE);
                    break;
            }

        }
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.flash_light_btn).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);

        String title = getIntent().getStringExtra("title");

        if (TextUtils.isEmpty(title)) {
            titleView.setText("扫码");
        } else {
            titleView.setText(title);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // A new manager on each resume, so the viewfinder and ambientLightManager below are bound
        // to the new instance before the camera is opened.
        cameraManager =  new CameraManager(this.getApplication());

        viewfinderView =  findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Clearing these makes initCamera2 build a fresh handler and drops any result from before
        // the pause.
        handler = null;
        lastResult = null;

        SurfaceView surfaceView =  findViewById(R.id.surfaceView);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        beepManager.prepare();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();

        // Reset on every resume, so the back-key check in onKeyDown sees NONE.
        intentSource = IntentSource.NONE;
        characterSet = null;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The decode handler is stopped and dropped before the driver is closed. The surface callback
     * is removed only when hasSurface is false, since that is the case in which onResume may have
     * registered it.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        if (!hasSurface) {
            SurfaceView surfaceView =  findViewById(R.id.surfaceView);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Shuts down the inactivity timer, which onCreate created.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * onStop, onStart and onRestart only wrap the superclass calls with the NBS instrumentation
     * hooks.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onStart(){
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

}
