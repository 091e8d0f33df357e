/*
 * Prepares a face capture. On creation it asks for the camera permission, wires the next and back
 * buttons, and initializes the face library with Common.faceLicenseId and Config.licenseFileName,
 * only logging the result. The next button checks camera permission again: when it is missing, a
 * dialog offers to ask for it; otherwise FaceLivenessExpActivity starts with this screen's extras.
 * An OK result from that activity becomes this activity's result and closes it, so
 * AgreementActivity can forward it in turn. canStart allows one launch until onRestart resets it.
 */
package com.chinaums.face.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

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

@NBSInstrumented
public class FaceCollectionActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String LOG_TAG = FaceCollectionActivity.class.getSimpleName();

    /**
     * Matched in onActivityResult to pick out the liveness screen's result.
     */
    private static final int REQUEST_CODE_LIVENESS = 1;

    /**
     * Set to false once the liveness screen starts and back to true in onRestart, so each visit
     * launches it at most once.
     */
    boolean canStart = true;

    private void initFaceSdk() {
        String licenseId = Common.faceLicenseId;

        //活体相关
        FaceSdkSetup.configure();

        // Both initialize outcomes are only logged on the UI thread, and onClick does not look at
        // them, so the next button can start the liveness screen even after an init failure.
        FaceSDKManager.getInstance().initialize(this, licenseId, Config.licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Log.e(LOG_TAG, "初始化成功");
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
                        Log.e(LOG_TAG, "初始化失败 = " + errCode + " " + errMsg);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        findViewById(R.id.button_next).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
    }

    public void requestPermission(int requestCode, String permission) {
        // A null or empty permission name is ignored.
        if (permission == null || permission.length() == 0) {
            return;
        }

        try {
            // Runtime permission requests exist only from Android 6.0 (M); on earlier versions
            // nothing is asked here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    shouldShowRequestPermissionRationale(permission);
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }
        } catch (Exception e) {
            // Any exception from the permission calls is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the liveness request is forwarded; any other result leaves this
        // screen open.
        if (requestCode == REQUEST_CODE_LIVENESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        if (v.getId() == R.id.button_next) {
            if (!canStart) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // A missing permission shows a dialog whose confirm asks again with request code 99.
            // The method then returns without starting the capture, so canStart stays true.
            if (!CameraPermissionUtil.hasCameraPermission()) {
                DialogUtils.showMessageDialog(this, "您的相机权限未开启，请开启后重试", null, false, new BaseDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        FaceCollectionActivity.this.requestPermission(99, Manifest.permission.CAMERA);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivityForResult(intent, REQUEST_CODE_LIVENESS);
            // Cleared after launch so a second tap cannot start another capture before onRestart.
            canStart = false;
        } else if (v.getId() == R.id.back_button) {
            finish();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle NBSSavedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(NBSSavedInstanceState);
        setContentView(R.layout.activity_face_collection);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        Toolbar toolbar = (Toolbar) findViewById(R.id.faceSdkUnifiedHead);
        setSupportActionBar(toolbar);

        // The permission is asked for once at creation, and onClick checks it again because the
        // user may deny it.
        requestPermission(99, Manifest.permission.CAMERA);

        bindClickListeners();
        initFaceSdk();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i = 0; i < permissions.length; i++) {
            int grantResult = grantResults[i];
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        // Coming back from the liveness screen restarts this activity and allows another launch.
        canStart = true;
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
