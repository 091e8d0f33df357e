/*
 * Runs face liveness capture on top of the SDK's capture activity. When capture completes, it
 * sends the highest-scoring best image to UmsFaceHandler for the operation named by the actionType
 * extra. onCreate reads actionType, userId and token from the extras and posts a delayed
 * parameter-missing result if they do not fit together. Each backend callback closes the loading
 * dialog and hands its respCode to handleResponse. handleResponse either shows a toast and
 * finishes after two seconds through DelayedResultTask, or shows a retry dialog. The finishing
 * paths in this class set RESULT_OK even on failure, so callers tell outcomes apart by the
 * respCode extra.
 */
package com.chinaums.face.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.CameraPermissionUtil;
import com.chinaums.face.sdk.util.DialogUtils;
import com.chinaums.face.sdk.util.LogUtil2;
import com.chinaums.face.sdk.util.NormalDialogCallBack;
import com.didiglobal.booster.instrument.ShadowToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活体检测
 */
@NBSInstrumented
public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Pause between making the outcome toast and finishing with the result; every
     * DelayedResultTask posting uses it.
     */
    private static final long TIMEOUT_DELAY_MS = 2000;
    /**
     * actionType values that onCreate accepts. The extra must match one of them exactly.
     */
    private static final String ACTION_BIND = "UMS_FACE_ACTION_BIND";
    private static final String ACTION_UPDATE = "UMS_FACE_ACTION_UPDATE";
    private static final String ACTION_RECOGNITION = "UMS_FACE_ACTION_RECOGNITION";
    private static final String ACTION_MATCH = "UMS_FACE_ACTION_MATCH";
    /**
     * Handler on the main looper, so a DelayedResultTask sets the result and finishes on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The empty defaults mean the equals checks and TextUtils.isEmpty tests work even when the
     * intent has no extras.
     */
    private String actionType = "";
    private String userId = "";
    private String token = "";
    /**
     * Cleared when a DelayedResultTask is created and set again when it runs. onBackPressed
     * ignores the back key while it is false.
     */
    private boolean backPressAllowed = true;
    /**
     * Base64 字符串转 Bitmap
     * @param base64 图片base64 字符串
     * @return Bitmap 图片
     */
    private static Bitmap decodeBase64Image(String base64) {
        // Turns the base64 text into bytes with the NO_WRAP flag, then decodes the whole array as
        // a bitmap.
        byte[] data = Base64Utils.decode(base64, Base64.NO_WRAP);
        return NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
    }

    /**
     * 兼容 Android 11 以上系统toast展示，以及可以定制 toast 样式
     *
     * @param msg 消息内容
     */
    private Toast makeToast(String msg, int duration) {

        Toast toast = null;

        // From Android 11 the toast keeps its default look. On older versions the default toast
        // view is reached into so its text can be enlarged to 20sp. Callers keep the returned
        // toast so that DelayedResultTask can cancel it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast = Toast.makeText(this, msg, duration);
            ShadowToast.a(toast);
        } else {
            // Android 11 以下可以自定义 toast
            try {
                toast = Toast.makeText(this, msg, duration);
                // Expects the default toast view to be a LinearLayout whose first child is the
                // TextView. If the layout differs, the cast throws, the exception is printed, and
                // the toast made so far is still returned.
                LinearLayout linearLayout = (LinearLayout) toast.getView();
                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                messageTextView.setTextSize(20);
                messageTextView.setText(msg);
                ShadowToast.a(toast);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return toast;
    }

    /**
     * 按 key 中的分值降序排序，选择小图（bestImage）中的第一张
     * 若无小图数据，则返回 null
     * @param images 大图（backgroundInfo）
     * @param bestImages  小图（bestImage）
     * @return 对应 Base64 字符串
     */
    private String selectBase64Image(HashMap<String, ImageInfo> images, HashMap<String, ImageInfo> bestImages) {
        // Only bestImages decides the return value, which is null when bestImages is null or
        // empty.
        String base64ImageCallbackInfo = null;
        if (images != null && images.size() > 0) {
            List<Map.Entry<String, ImageInfo>> imageList = new ArrayList<>(images.entrySet());
            Collections.sort(imageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    return Float.valueOf(o2.getKey().split("_")[2])
                            .compareTo(Float.valueOf(key1));
                }
            });
        }
         if (bestImages != null && bestImages.size() > 0) {
             List<Map.Entry<String, ImageInfo>> bestImageList = new ArrayList<>(bestImages.entrySet());
             Collections.sort(bestImageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                 @Override
                 public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                     // Each key is split on underscores and its third field is parsed as a float
                     // score. Comparing o2 before o1 sorts the highest score first. A key with
                     // fewer than three fields, or with a non-numeric third field, throws.
                     String key1 = o1.getKey().split("_")[2];
                     return Float.valueOf(o2.getKey().split("_")[2])
                             .compareTo(Float.valueOf(key1));
                 }
             });
             // Example: for two keys whose third fields are 0.92 and 0.87, the 0.92 entry sorts
             // first, and its base64 is normalised and returned.
             ImageInfo firstImage = bestImageList.get(0).getValue();
             base64ImageCallbackInfo = CameraPermissionUtil.normalizeBase64(firstImage.getBase64());
         }

        return base64ImageCallbackInfo;
    }

    /**
     * Each callback closes the loading dialog and forwards to handleResponse with its type code:
     * 100 for bind, 102 for update, 101 for identify. The match request also uses
     * identifyCallback, so it is labelled as recognition.
     */
    FaceResultCallback bindCallback = new FaceResultCallback() {
        @Override
        public void onResult(String respCode, String respInfo, String token) {
            dismissLoadingDialog();
            // A non-empty token is logged as asterisks; an empty or null token is logged as it is.
            String msg = "bindCallback: " + "respCode :" + respCode + "respInfo:" + respInfo + "token:"
                    + (TextUtils.isEmpty(token) ? token : "***");
            LogUtil2.d(TAG, msg);
            handleResponse(100, respCode, respInfo, token);

        }
    };

    FaceResultCallback updateCallback = new FaceResultCallback() {
        @Override
        public void onResult(String respCode, String respInfo, String token) {
            String msg = "updateCallback: " + "respCode :" + respCode + "respInfo:" + respInfo + "token:"
                    + (TextUtils.isEmpty(token) ? token : "***");
            LogUtil2.d(TAG, msg);
            dismissLoadingDialog();
            handleResponse(102, respCode, respInfo, token);
        }
    };

    FaceResultCallback identifyCallback = new FaceResultCallback() {
        @Override
        public void onResult(String respCode, String respInfo, String token) {
            String msg = "identifyCallback: " + "respCode :" + respCode + "respInfo:" + respInfo + "token:"
                    + (TextUtils.isEmpty(token) ? token : "***");
            LogUtil2.d(TAG, msg);
            dismissLoadingDialog();
            handleResponse(101, respCode, respInfo, token);
        }
    };

    private void dismissLoadingDialog() {
        // The reference is dropped after dismissal, so repeated calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void handleResponse(int type, String respCode, String respInfo, String token) {
        // 100 人脸绑定  101 人脸识别  102 人脸更新
        String msgType = "";
        switch (type) {
            case 100:
                msgType = "人脸绑定";
                break;
            case 101:
                msgType = "人脸识别";
                break;
            case 102:
                msgType = "人脸更新";
                break;
            default:
                break;
        }
        String msg = "handleResponseInfo msg 类型 :" + msgType;
        LogUtil2.d(TAG, msg);
        String message = "handleResponseInfo: respCode :" + respCode + "respInfo:" + respInfo + "token:"
                + (TextUtils.isEmpty(token) ? token : "***");
        LogUtil2.d(TAG, message);
        // Success branch: the toast shows the label with a success suffix, and only this branch
        // passes the token into the delayed result.
        if ("0000".equals(respCode)) {
            Toast toast = makeToast(msgType + "成功", Toast.LENGTH_LONG);
            handler.postDelayed(new DelayedResultTask(respCode, respInfo, token, toast), TIMEOUT_DELAY_MS);
        } else {
            // These two codes show respInfo as a toast and use the three-argument task, so the
            // token extra in the result is null.
            if ("TOKEN_NO_VALID".equals(respCode)) {
                Toast toast = makeToast(respInfo, Toast.LENGTH_LONG);
                handler.postDelayed(new DelayedResultTask(respCode, respInfo, toast), TIMEOUT_DELAY_MS);
            } else if ("406".equals(respCode)) {
                Toast toast = makeToast(respInfo, Toast.LENGTH_LONG);
                handler.postDelayed(new DelayedResultTask(respCode, respInfo, toast), TIMEOUT_DELAY_MS);
            } else {
                // Any other code shows a dialog offering a retry. Cancel returns respCode and
                // respInfo at once, without the delay. The dialog's message is tipMsg, which is
                // also logged.
                String tipMsg;
                // Example: respCode "E1" with an empty respInfo gives the unknown-error text. An
                // empty respCode and an empty respInfo together give the label with a failure
                // suffix.
                if (TextUtils.isEmpty(respInfo) && TextUtils.isEmpty(respCode)) {
                    tipMsg = msgType + "失败";
                } else if (TextUtils.isEmpty(respInfo)) {
                    tipMsg = "未知错误";
                } else {
                    tipMsg = respInfo;
                }
                String tips = "handleResponseInfo: tipMsg :" + tipMsg;
                LogUtil2.d(TAG, tips);
                showErrorDialog(TextUtils.isEmpty(msgType) ? "错误提示" : msgType, tipMsg, new NormalDialogCallBack() {
                    @Override
                    public void onPositive() {
                        // Retry calls restartDetect from the SDK activity and leaves this screen
                        // open, so a later completion can send a new request.
                        restartDetect();
                    }

                    @Override
                    public void onNegative() {
                        Intent intent = new Intent();
                        intent.putExtra("respCode", respCode);
                        intent.putExtra("respInfo", respInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
        String end = "handleResponseInfo end :";
        LogUtil2.d(TAG, end);
    }

    @NBSInstrumented
    private class DelayedResultTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        String respCode;
        String respInfo;
        String token;
        private Toast toast;



        /**
         * The four-argument form is the only one that sets token; the other paths leave it null.
         */
        DelayedResultTask(String respCode, String respInfo, String token, Toast toast) {
            this(respCode, respInfo, toast);
            this.token = token;
        }

        DelayedResultTask(String respCode, String respInfo, Toast toast) {
            this();
            this.respCode = respCode;
            this.respInfo = respInfo;
            this.toast = toast;
        }

        DelayedResultTask() {
            backPressAllowed = false;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            backPressAllowed = true;
            toast.cancel();
            Intent intent = new Intent();
            intent.putExtra("respCode", respCode);
            intent.putExtra("respInfo", respInfo);
            intent.putExtra("token", token);
            setResult(RESULT_OK, intent);
            finish();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // When there are no extras, the three fields keep their empty defaults and the check below
        // fails.
        if(getIntent().getExtras()!=null){
            actionType = getIntent().getExtras().getString("actionType", "");
            userId = getIntent().getExtras().getString("userId", "");
            token = getIntent().getExtras().getString("token", "");
        }
        LogUtil2.d(TAG, "onCreate");
        LogUtil2.d(TAG, "actionType: " + actionType);
        LogUtil2.d(TAG, "userId: " + userId);
        LogUtil2.d(TAG, "token: " + (TextUtils.isEmpty(token) ? token : "***"));
        boolean paramValid = false;
        // Recognition needs nothing more, match needs userId, and bind and update need both userId
        // and token. Any other actionType fails. Example: a match request with an empty userId is
        // rejected.
        if (ACTION_BIND.equals(actionType) || ACTION_UPDATE.equals(actionType) || ACTION_RECOGNITION.equals(actionType) || ACTION_MATCH.equals(actionType)) {
            if (ACTION_RECOGNITION.equals(actionType)) {
                paramValid = true;
            } else if (ACTION_MATCH.equals(actionType)) {
                if (!TextUtils.isEmpty(userId)) {
                    paramValid = true;
                }
            } else {
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    paramValid = true;
                }
            }
        }
        if (!paramValid) {
            // An invalid request sets mIsCompletion, makes a toast, and finishes after the delay
            // with respCode "0009". The instrumentation end hook still runs before the early
            // return.
            mIsCompletion = true;
            Toast toast = makeToast("参数缺失", Toast.LENGTH_LONG);
            handler.postDelayed(new DelayedResultTask("0009", "参数缺失", toast), TIMEOUT_DELAY_MS);
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void showErrorDialog(String title, String message, final NormalDialogCallBack callBack) {
        DialogUtils.showConfirmDialog(this, title, message, getString(R.string.base_cancel), getString(R.string.try_again), false, callBack);
    }

    private DialogUtils.LoadingDialog loadingDialog;

    /**
     * Any dialog already showing is closed first, so the field holds at most one loading dialog at
     * a time.
     */
    private void showLoadingDialog(String message) {
        dismissLoadingDialog();
        loadingDialog = new DialogUtils.LoadingDialog(FaceLivenessExpActivity.this, message, false, 1);
        loadingDialog.show();
    }

    /**
     * This override and the key and lifecycle overrides below only wrap the superclass call with
     * instrumentation hooks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open, for example one for a request whose callback has
        // not arrived, before the activity is torn down.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> base64BestImageMap, int showRemindCode) {
        super.onLivenessCompletion(status, message, base64ImageMap, base64BestImageMap, showRemindCode);
        LogUtil2.i(TAG, "onLivenessCompletion: start ");
        // A request is sent only for an OK status while mIsCompletion is set. bestImage may be
        // null if the SDK supplied no best images.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {

            String bestImage = selectBase64Image(base64ImageMap, base64BestImageMap);
            showLoadingDialog("正在加载");
            LogUtil2.d(TAG, "onLivenessCompletion: actionType :" + actionType);
            // actionType picks the UmsFaceHandler call. An unrecognised type finishes at once with
            // respCode "0009", without the delay or a toast.
            if ("UMS_FACE_ACTION_BIND_LF".equals(actionType)) {
                UmsFaceHandler.getInstance().bindLF(bestImage, userId, "", "", "", bindCallback);
            } else if (ACTION_BIND.equals(actionType)) {
                UmsFaceHandler.getInstance().bind(userId, token, bestImage, bindCallback);
            } else if (ACTION_RECOGNITION.equals(actionType)) {
                UmsFaceHandler.getInstance().identify(bestImage, identifyCallback);
            } else if (ACTION_MATCH.equals(actionType)) {
                UmsFaceHandler.getInstance().match(userId, bestImage, identifyCallback);
            } else if (ACTION_UPDATE.equals(actionType)) {
                UmsFaceHandler.getInstance().updateFace(userId, token, bestImage, updateCallback);
            } else {
                Intent intent = new Intent();
                intent.putExtra("respCode", "0009");
                intent.putExtra("respInfo", "参数缺失");
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // showLoadingDialog closes the dialog opened above before showing this one, so the
            // processing message replaces the earlier text.
            showLoadingDialog(getString(R.string.do_processing));
            LogUtil2.d(TAG, "onLivenessCompletion: end");
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
          mIsCompletion = true;
            showErrorDialog(getString(R.string.title_collect_failed),
                    getString(R.string.content_collect_failed), new NormalDialogCallBack() {
                        @Override
                        public void onPositive() {
                            restartDetect();
                            mIsCompletion = false;
                        }

                        @Override
                        public void onNegative() {
                            Intent intent = new Intent();
                            intent.putExtra("respCode", "9999");
                            intent.putExtra("respInfo", "采集超时");
                            setResult(RESULT_OK, intent);
                            FaceLivenessExpActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // While a delayed result is pending, the back key is ignored, so the user cannot leave
        // before the result is set.
        if (!backPressAllowed) {
           return; // 阻止返回
        }
        super.onBackPressed();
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
