/*
 * Runs the whole identity flow in one activity. dispatchMode reads the "mode" extra set by
 * createIntent and places a card-OCR, liveness or licence-OCR fragment in the container view.
 * Those fragments call back into the public methods to show a popup, cache images, confirm an ID
 * or finish. finishWithResult passes the result to the static AuthBuilder listeners and clears
 * each one, so it fires once. A back exit sets finishedByBack, and onDestroy then sends a
 * cancellation result instead.
 */
package com.lorritor.ui;

import com.lorritor.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorritor.api.AuthBuilder;
import com.lorritor.api.VideoParameter;
import com.lorritor.module.IDResponse;
import com.lorritor.module.LogBean;
import com.lorritor.LogHelper;
import com.lorritor.LogReporter2;
import com.lorritor.LogTypes;
import com.lorritor.util.IDCard;
import com.lorritor.util.PermissionTool;
import com.lorritor.util.ScreenAdapter;
import com.lorritor.util.ToastUtil;
import com.lorritor.util.ULog;
import com.garlevel.face.LLog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperActivity extends Activity {

    final static String TAG = com.lorritor.ui.SuperActivity.class.getSimpleName();
    /***日志上报**/
    public LogTypes.LogStage logChannel;
    /***图片缓存**/
    public Map<String, byte[]> imageCache;
    public String mode;
    /**
     * The exit dialog from showExitDialog, kept so dismissDialog can close it from onDestroy or
     * resetTextView.
     */
    AlertDialog dialog;
    /**
     * Set only by doBack and read in onDestroy to decide whether listeners get the cancellation
     * JSON.
     */
    private boolean finishedByBack = false;
    private boolean flagFlag = true;

    private OnResultListener2 focusListener;
    private TextView popupText;
    /**
     * The mode as read by dispatchMode; back handling and finishWithResult branch on it. It stays
     * null after recreation from saved state, because dispatchMode returns before reading it.
     */
    private String mode2;
    private PopupWindow popupWindow;

    /**
     * Starts true and becomes false the first time userAgreementChange sees the box checked;
     * nothing here sets it back to true.
     */
    public boolean agreementUnchecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        ScreenAdapter.setup(getApplication());
        ScreenAdapter.match(getApplicationContext(), 720, 1, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_layout_sdk);
        this.setupStatusBar();
        ULog.i(TAG, "SuperActivity onCreate");
        // finish() only schedules the close, so the rest of onCreate still runs.
        if (TextUtils.isEmpty(AuthBuilder.AUTH_KEY)) {
            finish();
        }
        dispatchMode(savedInstanceState);
        // Fragments may call showPopup and setPopupText, so the popup must exist once they start.
        initPopup();
        imageCache = new HashMap<>();
        Log.i(TAG, "onCreate: ");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showPopup(false);
        dismissDialog();
        ToastUtil.cancel();
        LLog.clearLogCache();
        imageCache.clear();
        focusListener = null;
        ULog.i(TAG, "SuperActivity onDestroy ");
        try {
            // Only a back exit sends the cancellation JSON. A normal finish already nulled the
            // listeners in finishWithResult, so no result is sent twice. Each listener is nulled
            // after its call.
            if (finishedByBack && AuthBuilder.mResultListener != null) {
                AuthBuilder.mResultListener.onResult("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消操作\"}");
                AuthBuilder.mResultListener = null;
            }
            if (finishedByBack && AuthBuilder.mCallListener != null) {
                JSONObject obj = NBSJSONObjectInstrumentation.init("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消操作\"}");
                AuthBuilder.mCallListener.onResultCall("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消操作\"}",obj);
                AuthBuilder.mCallListener = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode must be one dispatchMode recognises, such as "auth" or "bank_card_ocr"; any other
     * value shows no fragment.
     */
    public static Intent createIntent(Context ctx, String mode) {
        Intent intent = new Intent(ctx, com.lorritor.ui.SuperActivity.class);
        intent.putExtra("mode", mode);
        return intent;
    }

    /**
     * Builds a full-screen popup with a transparent background that outside touches do not
     * dismiss, and keeps its text view for setPopupText.
     */
    private void initPopup() {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);
        View root = LayoutInflater.from(this).inflate(R.layout.layout_popup_sdk, null, false);
        popupText = (TextView) root.findViewById(R.id.tv_popupText);
        popupWindow.setContentView(root);
    }

    /**
     * On API 19 to 22 both system bars turn translucent. On API 23 and later, content is laid out
     * under a transparent status bar with dark icons, while the navigation bar stays translucent.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence this order.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Chooses the first fragment from the mode. The four identify-style modes go to liveness, the
     * auth and recognise modes to card OCR, and licence and bank-card modes to their own OCR
     * fragments.
     */
    private void dispatchMode(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the previous fragment, so none is added
        // here.
        if (savedInstanceState != null) {
            return;
        }
        mode2 = getIntent().getStringExtra("mode");
        if ("auth".equals(mode2) || "single_auth".equals(mode2)) {
            // Validation is skipped only when both ID fields are empty. If either is set,
            // checkIdInfo must pass, or the flow stops after its toast with no fragment added.
            if (TextUtils.isEmpty(AuthBuilder.ID_NO) && TextUtils.isEmpty(AuthBuilder.ID_NAME)) {
                startRecognize(mode2);
            } else {
                if (checkIdInfo()) {
                    startRecognize(mode2);
                }
            }
        } else if ("identify".equals(mode2)) {
            startIdentify(mode2);
        } else if ("identify_special".equals(mode2)) {
            startIdentify(mode2);
        } else if ("auth_simple".equals(mode2)) {
            startIdentify(mode2);
        } else if ("auth_separate_simple".equals(mode2)) {
            startIdentify(mode2);
        } else if ("recognize".equals(mode2)) {
            startRecognize(mode2);
        } else if ("idcardsingleocr".equals(mode2)) {
            startRecognize(mode2);
        } else if ("drive_licence_ocr".equals(mode2)) {       //驾驶证OCR
            startDriveLicenceOcr(mode2);
        } else if ("vehicle_licence_ocr".equals(mode2)) {     //行驶证OCR
            startVehicleLicenceOcr(mode2);
        } else if ("bank_card_ocr".equals(mode2)) {     //银行卡OCR
            startBankCardOcr(mode2);
        }

    }

    private void startBankCardOcr(String mode2) {
        Fragment f = CardOcrFragment.newInstance(mode2);
        replaceFragment(f);
    }

    private void startVehicleLicenceOcr(String mode2) {
        Fragment f = OcrVehicleFragment.newInstance(mode2);
        replaceFragment(f);
    }

    private void startDriveLicenceOcr(String mode2) {
        Fragment f = OcrCaptureFragment.newInstance(mode2);
        replaceFragment(f);
    }

    /**
     * Checks the number first, then the name, and returns false at the first failure after its
     * toast.
     */
    public boolean checkIdInfo() {
        if (!IDCard.isValidate(AuthBuilder.ID_NO)) {
            ToastUtil.show(this, R.string.cardNo_error, 1);
            return false;
        }
        if (!IDCard.isChinaName(AuthBuilder.ID_NAME)) {
            ToastUtil.show(this, R.string.name_error, 1);
            return false;
        }
        return true;
    }

    public void setOnBack(View back) {
        if (back == null) {
            Log.e(TAG, "the click View is null");
            return;
        }
        back.setOnClickListener(new SuperActivity$1(this));
    }

    public void startRecognize(String mode) {
        final CardOcrFragment2 f = CardOcrFragment2.newInstance(mode);
        replaceFragment(f);
    }

    public void startIdentify(String mode) {
        Fragment f = (Fragment) LivenessFragment.newInstance(mode);
        replaceFragment(f);
    }

    /**
     * Replaces the current fragment with the confirmation screen for the recognised card.
     */
    public void showIdResponse(IDResponse idResponse) {
        Fragment f = IdConfirmFragment.newInstance(idResponse);
        replaceFragment(f);
    }

    /**
     * Every screen change goes through here. commitAllowingStateLoss accepts a change requested
     * after state was saved instead of throwing. Other exceptions are printed and the old screen
     * stays.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before initPopup. Exceptions, for example from showing before the window is
     * attached, are printed and ignored.
     */
    public void showPopup(boolean show) {
        if (popupWindow == null) return;
        try {
            if (show) {
                View parent = getWindow().getDecorView();
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            } else {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPopupText(String text) {
        popupText.setText(text);
    }

    /**
     * Single exit for a finished flow: it clears the ID fields, notifies and nulls each listener,
     * then releases the liveness and video resources, resets the log reporter and closes the
     * activity.
     */
    public void finishWithResult(String result) {
        try {
            ULog.e(TAG, "onFinish : " + result);
            AuthBuilder.ID_NAME = null;
            AuthBuilder.ID_NO = null;
            // The result listener gets the raw string; a parse failure here only skips its log
            // entry.
            if (AuthBuilder.mResultListener != null) {
                AuthBuilder.mResultListener.onResult(result);
                AuthBuilder.mResultListener = null;
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                    LogBean.BodyBean body = LogHelper.createLogBody("onResult", LogTypes.LogLevel2.I, "msg", "onResult",obj.getString("ret_code"));
                    LogReporter2.addOnResult(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result must parse and contain ret_code. Otherwise the JSONException jumps to the
            // outer catch, which skips the release steps and finish().
            if (AuthBuilder.mCallListener != null) {
                JSONObject obj = NBSJSONObjectInstrumentation.init(result);
                String retCode = obj.getString("ret_code");
                LogBean.BodyBean body = LogHelper.createLogBody("onResult", LogTypes.LogLevel2.I, "msg", "onResult",retCode);
                LogReporter2.addOnResult(body);
                // Images are attached only for ret_code "000000", each decoded from cached JPEG
                // bytes. A missing or empty entry is left out.
                if ("000000".equals(retCode)) {
                    if (obj.has("url_frontcard")) {
                        byte[] bytesFront = imageCache.get("sdk_url_frontcard");
                        byte[] bytesBack = imageCache.get("sdk_url_backcard");
                        byte[] bytesAvatar = imageCache.get("sdk_url_photoget");
                        ULog.i(TAG, "front length:" + ((bytesFront == null) ? "0" : bytesFront.length));
                        ULog.i(TAG, "back length:" + ((bytesBack == null) ? "0" : bytesBack.length));
                        ULog.i(TAG, "avatar length:" + ((bytesAvatar == null) ? "0" : bytesAvatar.length));
                        if (bytesFront != null && bytesFront.length > 0) {
                            obj.put("sdk_url_frontcard", NBSBitmapFactoryInstrumentation.decodeByteArray(bytesFront, 0, bytesFront.length));
                        }
                        if (bytesBack != null && bytesBack.length > 0) {
                            obj.put("sdk_url_backcard", NBSBitmapFactoryInstrumentation.decodeByteArray(bytesBack, 0, bytesBack.length));
                        }
                        if (bytesAvatar != null && bytesAvatar.length > 0) {
                            obj.put("sdk_url_photoget", NBSBitmapFactoryInstrumentation.decodeByteArray(bytesAvatar, 0, bytesAvatar.length));
                        }
                    }

                    byte[] bytesPhoto = imageCache.get("sdk_url_photoliving");
                    if (bytesPhoto != null && bytesPhoto.length > 0) {
                        // The live photo is attached if the result has url_photoliving or the mode
                        // is "identify". When both hold, the second put replaces the first with an
                        // equal decode.
                        if (obj.has("url_photoliving")) {
                            obj.put("sdk_url_photoliving", NBSBitmapFactoryInstrumentation.decodeByteArray(bytesPhoto, 0, bytesPhoto.length));
                        }
                        if ("identify".equals(mode2)) {
                            obj.put("sdk_url_photoliving", NBSBitmapFactoryInstrumentation.decodeByteArray(bytesPhoto, 0, bytesPhoto.length));
                        }
                    }
                }
                // The listener gets the original string together with the JSON object, which may
                // now hold Bitmap values under the sdk_ keys.
                AuthBuilder.mCallListener.onResultCall(result,obj);
            }
            LivenessFragment.releaseFaceAr();
            VideoParameter.recycle();
            LogReporter2.reset();
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        ToastUtil.cancel();
        LogBean.BodyBean body = LogHelper.createLogBody("onBackPressed", LogTypes.LogLevel2.W, "msg", "onBackPressed");
        LogReporter2.addByStage(logChannel, body, true);

        // Asks for confirmation only in these four modes; every other mode, including
        // "single_auth" and a null mode, leaves directly.
        if ("auth".equals(mode2) || "bank_card_ocr".equals(mode2) || "drive_licence_ocr".equals(mode2) || "vehicle_licence_ocr".equals(mode2)) {
            showExitDialog();
        } else {
            doBack();
        }
    }

    public void resetTextView(TextView textView) {
        dismissDialog();
        textView.setText("");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setVisibility(View.GONE);
    }

    public void setFocusListener(OnResultListener2 focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Index 1 opens the user agreement with the current time in milliseconds as its data
     * parameter; any other index opens the second agreement page.
     */
    public void openAgreement(int index) {
        String title;
        String url;
        if (index == 1) {
            title = getResources().getString(R.string.title_auth);
            url = "https://static.vendor.example/id/userAgreement.html?data=" + new Date().getTime();
        } else {
            title = getResources().getString(R.string.st_module_auto_frament_txt_lias);
            url = "https://static.vendor.example/id/safeAgreement.html";
        }
        Intent intent = WebActivity.newIntent(this, url, title);
        startActivity(intent);
    }

    /**
     * Forwards the checkbox state to the container fragment's agree control, assuming v is a
     * CheckBox and a fragment is present.
     */
    public void userAgreementChange(View v) {
        CheckBox agreement = (CheckBox) v;
        if (agreement.isChecked()) {
            agreementUnchecked = false;
        }
        getAuthFragment().setAgreeEnabled(agreement.isChecked());
    }

    /**
     * Casts whatever fragment fills the container; null when the container is empty.
     */
    final BaseFragment2 getAuthFragment() {
        return (BaseFragment2) getFragmentManager().findFragmentById(R.id.container);
    }

    public void setAgreementFlag(boolean b) {
        this.flagFlag = b;
    }

    /**
     * Licence and bank-card modes use the update message. Because the dialog is not cancelable,
     * either SuperActivity$2 restores submit or SuperActivity$3 leaves.
     */
    private void showExitDialog() {
        String message;
        if ("vehicle_licence_ocr".equals(mode2)
                || "drive_licence_ocr".equals(mode2)
                || "bank_card_ocr".equals(mode2)) {
            message = getResources().getString(R.string.dialog_message_back_update);
        } else {
            message = getResources().getString(R.string.dialog_message_back);
        }
        BaseFragment2 authFragment = getAuthFragment();
        if (authFragment != null) {
            authFragment.setSubmitEnabled(false);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.title_dialog_back));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.cancel_back),
                new SuperActivity$2(this));
        builder.setNegativeButton(getResources().getString(R.string.ok_back),
                new SuperActivity$3(this));
        dialog = builder.show();
    }

    /**
     * The flag must be set before destruction because onDestroy reads it; finish() only schedules
     * destruction, so the log entry below is still written.
     */
    final void doBack() {
        finishedByBack = true;
        finish();
        LogBean.BodyBean body = LogHelper.createLogBody("doBack", LogTypes.LogLevel2.E, "msg", "doBack");
        LogReporter2.addByStage(logChannel, body, true);
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fragments registered through setFocusListener are told of each focus gain and loss.
        if (focusListener != null)
            focusListener.onResult(hasFocus);
    }

    /**
     * Uses a new thread per call, so the bytes reach imageCache after this returns.
     * finishWithResult reads only the keys sdk_url_frontcard, sdk_url_backcard, sdk_url_photoget
     * and sdk_url_photoliving.
     */
    public void cacheImage(final Bitmap bitmap, final String key) {
        Thread th = new Thread(new SuperActivity$4(this, bitmap, key), "\u200bcom.lorritor.ui.SuperActivity");
        th.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            // Called only for its side effect: resetting a non-default font scale before the
            // superclass handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fixes text scale at the default. A user scale of, for example, 1.3 is replaced by a default
     * configuration with fontScale 1.0, and the resources are fetched again.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return super.getResources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ULog.i(TAG, " onRequestPermissionsResult requestCode " + requestCode);
        BaseFragment2 fragment = getAuthFragment();
        if (fragment != null) {
            // Only request code 100 is handled. A denied permission is passed to the fragment;
            // otherwise it goes on through onLoadComplete2.
            if (requestCode == 100) {
                String refusedPermission = PermissionTool.hasDeniedPermission(permissions, grantResults);
                ULog.i("BaseFragment", "refused permission " + refusedPermission);
                if (refusedPermission != null) {
                    fragment.showPermissionDenied(refusedPermission);
                } else {
                    fragment.onLoadComplete2();
                }
            }
        }
    }

    /**
     * This method and the lifecycle overrides below only wrap the superclass call in performance
     * instrumentation hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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

    public NBSTraceUnit _nbs_trace;

}
