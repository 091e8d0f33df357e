/*
 * Shows the intro screen that comes before face capture. On creation it asks for the camera
 * permission, sizes the preview image from the screen width, and starts face SDK initialisation
 * with a license, logging whether it worked. The start button opens FaceLivenessExpActivity for a
 * result and passes this screen's own intent extras through to it. canStartDetect blocks a second
 * launch until onActivityResult runs. A RESULT_OK from the capture screen is handed unchanged to
 * this screen's caller, and this screen then closes.
 */
package com.chinaums.face.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.config.Common;
import com.chinaums.face.sdk.config.Config;
import com.chinaums.face.sdk.manager.FaceSdkSetup;
import com.chinaums.face.sdk.util.BaseDialogCallBack;
import com.chinaums.face.sdk.util.CameraPermissionUtil;
import com.chinaums.face.sdk.util.DialogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 *场景介绍
 */
@NBSInstrumented
public class FaceGuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult compares against to recognise results coming back from
     * the capture screen.
     */
    private static final int REQUEST_FACE_LIVENESS = 1;
    public static final String TAG = FaceGuideActivity.class.getSimpleName();

    /**
     * Set to false right after the capture screen is launched, and back to true in
     * onActivityResult, so start taps in between do nothing.
     */
    boolean canStartDetect = true; // 采集页面返回前阻止重复启动

    private ImageView previewImage;
    /**
     * Ratio of height to width for the preview image; initViews multiplies the screen width by it
     * to get the height.
     */
    private float aspectRatio = 1.778f;// 固定长宽比例
    /**
     * 初始化百度 SDK
     */
    private void initFaceSdk() {

        // Initialisation is asynchronous and its outcome is only logged, on the UI thread. onClick
        // does not check it, so the start button works whether or not initialisation has finished
        // or succeeded.
        String faceLicenseId = Common.faceLicenseId;
        FaceSdkSetup.configure();
        FaceSDKManager.getInstance().initialize(this, faceLicenseId,
                Config.licenseFileName, new IInitCallback() {
                    @Override
                    public void initSuccess() {

                        runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                Log.e(TAG, "初始化成功");
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must hold toolbar, start_btn, close_btn and iv_preview, because initViews and
        // the toolbar setup look them up by id.
        setContentView(R.layout.activity_guide_new);
        // 透明状态栏和导航栏
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Asks for the camera permission as soon as the screen opens, with request code 99.
        // onClick checks again and asks once more if the permission is still missing.
        requestPermission(99, Manifest.permission.CAMERA);
        initViews();
        initFaceSdk();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        findViewById(R.id.start_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        previewImage = findViewById(R.id.iv_preview);
        // The cast requires the preview image's parent to be a FrameLayout; any other parent would
        // throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Example: a screen 1080 pixels wide gives (int)(1080 * 1.778) = 1920 pixels, with the
        // fraction dropped.
        layoutParams.height = (int) (width * aspectRatio);
        previewImage.setLayoutParams(layoutParams);
    }

    /**
     * 申请权限可在此增加
     * 引导用户打开权限
     */
    public void requestPermission(int requestCode, String permission) {
        // A null or empty permission name is ignored.
        if (permission == null || permission.length() <= 0) {
            return;
        }
        try {
            // Below Android 6.0 no runtime request is made. On newer versions a request is only
            // made when the permission is not already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteContactsPermission = checkSelfPermission(permission);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);
                    requestPermissions(new String[]{permission}, requestCode);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no sign that the request
            // did not happen.
            e.printStackTrace();
        }
    }

    /**
     * This override and the key and lifecycle overrides below only wrap the framework call with
     * instrumentation hooks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 开始采集
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (view.getId() == R.id.start_btn) {
            // Ignores taps while a capture screen launched earlier has not yet returned. The exit
            // hook still runs before the early return, so the enter and exit hooks stay paired.
            if (!canStartDetect) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // If the camera permission is still off, a dialog explains this and its confirm button
            // asks for it again. The capture screen is not opened on this tap.
            if(!CameraPermissionUtil.hasCameraPermission()){
                DialogUtils.showMessageDialog(FaceGuideActivity.this, "您的相机权限未开启，请开启后重试",  null, false, new BaseDialogCallBack(){

                    @Override
                    public void onConfirm() {
                        requestPermission(99, Manifest.permission.CAMERA);
                    }
                });
            } else {
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                // Copying the extras is how the capture screen gets its actionType, userId and
                // token. Without extras, the capture screen fails its own parameter check.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivityForResult(intent, REQUEST_FACE_LIVENESS);
                canStartDetect = false;
            }
        } else if (view.getId() == R.id.close_btn) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 返回采集结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset before the result is checked, so a cancelled or failed capture lets the user start
        // again from this screen.
        canStartDetect = true;
        if (requestCode == REQUEST_FACE_LIVENESS && resultCode == RESULT_OK) { // 页面返回到此

            // Only a RESULT_OK from the capture screen is passed on. Its data intent, with its
            // respCode, respInfo and token extras, becomes this screen's result for its own
            // caller.
            Intent intent = data;
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            int grantResult = grantResults[i];
        }
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
