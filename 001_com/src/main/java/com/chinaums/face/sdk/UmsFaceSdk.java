/*
 * Static entry point of the face SDK. init checks the caller's settings, stores them in Common,
 * FaceConfigManager and UmsFaceHandler, and reports the outcome through a ResultCallback that it
 * keeps in a static field. registerOpenSdk signs appId, a timestamp and a nonce with the given
 * key, shows a loading dialog and sends the request through UmsConnection; each outcome then sets
 * or clears UmsFaceHandler.appId. getToken and bindFace hand their work to the UmsFaceHandler
 * singleton. The loading dialog, the context and the init callback are static, so every caller in
 * the process shares them.
 */
package com.chinaums.face.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.face.sdk.action.GetTokenAction;
import com.chinaums.face.sdk.action.RegistAction;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.face.sdk.config.Common;
import com.chinaums.face.sdk.manager.FaceConfigManager;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.DialogUtils;
import com.chinaums.face.sdk.util.LogUtil2;
import com.chinaums.face.sdk.util.SignUtils;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.UmsConnection;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.didiglobal.booster.instrument.ShadowToast;

public class UmsFaceSdk {

    static final String LOG_TAG = UmsFaceSdk.class.getSimpleName();

    /**
     * 成功
     */
    public static final String SUCCESS_CODE = "0000";

    /**
     * 失败
     */
    public static final String FAILURE_CODE = "9999";

    // loading样式
    private static DialogUtils.LoadingDialog loadingDialog;

    /**
     * Package-visible, so other classes in this package can close the dialog that registerOpenSdk
     * shows.
     */
    static void hideLoading() {
        dismissLoadingDialog();
    }

    private static void showLoading(Activity activity, String message) {
        // Dismissing first keeps a second call from leaving the earlier dialog on screen with no
        // reference left to close it.
        dismissLoadingDialog();

        loadingDialog = new DialogUtils.LoadingDialog(activity, message, false, 1);

        loadingDialog.show();
    }

    /**
     * Written by init once its null check passes, or by setCxt, and read back through getCxt; it
     * keeps whatever Context the caller passed until it is replaced.
     */
    private static Context context;

    /**
     * Only init writes this, and a null argument keeps the previous callback, so notifyResult may
     * report to a callback from an earlier init or to none.
     */
    private static ResultCallback callback;

    /**
     * 绑定人脸
     *
     * @param appCustomerId appCustomerId
     * @param faceTag       faceTag
     * @param idNo          idNo
     * @param customerName  customerName
     * @param mobile        mobile
     * @param callback      callback
     */
    public static void bindFace(final String appCustomerId, final String faceTag, final String idNo, final String customerName,
                                final String mobile,
                                FaceResultCallback callback) {
        // The callback goes straight to bindLF; none of this class's static state is read or
        // changed.
        UmsFaceHandler.getInstance().bindLF(appCustomerId, faceTag, idNo, customerName,mobile, callback);
    }

    private static void notifyResult(String resultCode, String resultInfo) {
        // With no callback ever stored, every report is dropped, so an init given a null callback
        // gives no feedback at all.
        if (callback != null) {
            callback.onResult(resultCode, resultInfo);
        }
    }

    private static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                // Dismisses only while the owning Activity is not finishing and the dialog is
                // showing. An exception thrown here is caught, so it does not reach hideLoading or
                // showLoading.
                if (loadingDialog.context instanceof Activity) {
                    if (!((Activity) loadingDialog.context).isFinishing()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } else {
                    if (loadingDialog.context != null) {
                        if (loadingDialog.context instanceof Activity) {
                        }
                    }
                }
            } catch (final Exception e) {
            }
        }
        // Cleared in every case, so the next showLoading starts with no leftover reference.
        loadingDialog = null;
    }

    /**
     * Returns null until init gets past its context check or setCxt is called.
     */
    public static Context getCxt() {
        return context;
    }

    /**
     * 获取GetToken
     *
     * @param activity         activity
     * @param appCustomerId    appCustomerId
     * @param action           action
     * @param actionDetailJson actionDetailJson
     * @param callback         callback
     */
    public static void getToken(final Activity activity, String appCustomerId, String action, String actionDetailJson,
                                final ResultCallback callback) {
        final GetTokenAction.Request request = new GetTokenAction.Request();
        request.appCustomerId = appCustomerId;
        request.action = action;

        // The caller's callback gets the server errCode with the token when a non-empty token
        // arrives. An empty token and every failure path show a toast and report FAILURE_CODE.
        UmsFaceHandler.getInstance().doServerRequest(request, GetTokenAction.Response.class, new IRequestCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse response) {
                // The cast relies on doServerRequest having parsed the body as
                // GetTokenAction.Response, the class passed to it above.
                GetTokenAction.Response resp = (GetTokenAction.Response) response;

                String token = resp.token;

                if (TextUtils.isEmpty(token)) {
                    ShadowToast.show(Toast.makeText(activity, "获取token错误", Toast.LENGTH_SHORT));
                    callback.onResult(FAILURE_CODE, "获取token错误");
                } else {
                    // Reports the server's errCode exactly as sent rather than SUCCESS_CODE, with
                    // the token in the info slot.
                    callback.onResult(resp.errCode, token);
                }
            }

            @Override
            public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                ShadowToast.show(Toast.makeText(activity, "获取token错误", Toast.LENGTH_SHORT));
                callback.onResult(FAILURE_CODE, "获取token错误");
            }

            @Override
            public void onTimeout(Context context) {
                // This branch builds its toast on the Context passed to onTimeout, while the other
                // branches use the caller's activity.
                ShadowToast.show(Toast.makeText(context, "获取token错误", Toast.LENGTH_SHORT));
                callback.onResult(FAILURE_CODE, "获取token错误");
            }

            @Override
            public void onNetError(Context context, String code, String message, int failedTimes) {
                ShadowToast.show(Toast.makeText(activity, "获取token错误", Toast.LENGTH_SHORT));
                callback.onResult(FAILURE_CODE, "获取token错误");
            }
        });

    }

    /**
     * 初始化
     *
     * @param context            context
     * @param appId              appId
     * @param sdkKey             sdkKey
     * @param environment        environment
     * @param faceLicenseId      faceLicenseId
     * @param faceLiveRandomCount faceLiveRandomCount
     * @param callback           callback
     */
    public static void init(Context context, String appId, String sdkKey, String environment, String faceLicenseId, int faceLiveRandomCount, ResultCallback callback) {
        // Uses the current Common.faceLiveLevel, so the call passes init's level check only if
        // that value is HARD, NORMAL or LOW.
        init(context, appId, sdkKey, environment, faceLicenseId, faceLiveRandomCount, Common.faceLiveLevel, callback);
    }

    /**
     * Registers appId with the open SDK. Failures before the request and server outcomes go to the
     * callback passed here.
     */
    public static void registerOpenSdk(final Context context, final String appId, String key, final ResultCallback callback) {

        String nonce = SignUtils.generateNonce(10);
        String timestamp = SignUtils.getTimestamp();
        String signstr;
        try {
            // The signed text is appId, timestamp and nonce joined with no separator, then signed
            // with key by SignUtils.sign.
            signstr = appId + timestamp + nonce;
            signstr = SignUtils.sign(signstr, key);
        } catch (Exception e) {
            // Returns before the loading dialog is shown, so this path has nothing to hide.
            callback.onResult(FAILURE_CODE, "生成请求签名异常");
            return;
        }

        // These checks run after signing, and a failure here also returns before the dialog
        // appears.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(signstr)) {
            callback.onResult(FAILURE_CODE, "生成请求参数异常");
            return;
        }

        // The cast requires context to be an Activity; any other Context type throws
        // ClassCastException here, after the checks pass and before any request is sent.
        showLoading((Activity) context, "注册中…");

        // appId is not a field of the request; it is passed to UmsConnection.doServerRequest as
        // its own argument.
        RegistAction.Request request = new RegistAction.Request();
        request.timestamp = timestamp;
        request.nonce = nonce;
        request.signature = signstr;

        String requestJson = request.toJsonString();

        LogUtil2.debug(LOG_TAG, "registerOpenSdk appId : " + appId);
        LogUtil2.debug(LOG_TAG, "registerOpenSdk requestJson : " + requestJson);

        // Every outcome hides the dialog and settles UmsFaceHandler.appId. It is set to appId on
        // success and set to null on error, timeout and net error, so a failed registration also
        // clears the appId that init stored.
        UmsConnection.doServerRequest(context, appId, request, null, Timeout.NORMAL, RegistAction.Response.class, false, new IRequestCallback() {
            @Override
            public void onSuccess(Context context, BaseResponse response) {
                LogUtil2.debug(LOG_TAG, "registerOpenSdk onSuccess : " + response._rawJson);

                hideLoading();
                UmsFaceHandler.appId = appId;

                RegistAction.Response resp = (RegistAction.Response) response;

                // appId stays set whatever errCode says, and the server's code and info reach the
                // callback unchanged.
                callback.onResult(resp.errCode, resp.errInfo);
            }

            @Override
            public void onError(Context context, String errCode, String errInfo, BaseResponse response) {
                LogUtil2.debug(LOG_TAG, "registerOpenSdk onError : " + response._rawJson);

                hideLoading();
                UmsFaceHandler.appId = null;

                // A null or blank code becomes FAILURE_CODE, so " " becomes "9999" and the
                // callback never gets an empty code; errInfo passes through as is.
                errCode = (errCode == null || "".equals(errCode.trim())) ? FAILURE_CODE : errCode;

                callback.onResult(errCode, errInfo);
            }

            @Override
            public void onTimeout(Context context) {
                UmsFaceHandler.appId = null;

                hideLoading();

                // A timeout reports the fixed code 2000 rather than FAILURE_CODE.
                callback.onResult("2000", "网络通讯超时");
            }

            @Override
            public void onNetError(Context context, String code, String message, int errorCode) {
                LogUtil2.debug(LOG_TAG, "registerOpenSdk onNetError : " + message);

                hideLoading();

                UmsFaceHandler.appId = null;

                code = (code == null || "".equals(code.trim())) ? FAILURE_CODE : code;
                // A blank message is replaced by text that carries the numeric errorCode; for
                // example, errorCode 404 gives 通讯错误(404).
                message = (message == null || "".equals(message.trim())) ? "通讯错误(" + errorCode + ")" : message;

                callback.onResult(code, message);
            }
        });
    }

    public static void setCxt(Context context) {
        UmsFaceSdk.context = context;
    }

    /**
     * 设置Face活体随机步骤
     * @param faceLiveRandomCount faceLiveRandomCount
     */
    public static void setFaceLiveActionCount(int faceLiveRandomCount) {
        // There is no range check here, unlike init, so any int reaches
        // Common.setFaceLiveRandomCount.
        Common.setFaceLiveRandomCount(faceLiveRandomCount);
        LogUtil2.debug(LOG_TAG,"setFaceLiveActionCount: "+faceLiveRandomCount);
    }

    /**
     * faceLiveLevel
     *
     * @param faceLiveLevel Common.Level.HARD   高
     *                      Common.Level.NORMAL 中
     *                      Common.Level.LOW    低
     */
    public static void setFaceLiveLevel(String faceLiveLevel) {
        // There is no check against HARD, NORMAL or LOW here, unlike init.
        Common.setFaceLiveLevel(faceLiveLevel);
        LogUtil2.debug(LOG_TAG,"setFaceLiveLevel: "+faceLiveLevel);
    }

    /**
     * 设置日志输出
     *
     * @param logDebug true false
     */
    public static void setLogDebug(boolean logDebug) {
        LogUtil2.setDebug(logDebug);
    }

    /**
     * 初始化
     *
     * @param context            context
     * @param appId              appId
     * @param sdkKey             sdkKey
     * @param environment        environment
     * @param faceLicenseId      faceLicenseId
     * @param faceLiveRandomCount faceLiveRandomCount
     * @param faceLiveLevel      faceLiveLevel
     * @param callback           callback
     */
    public static void init(Context context, String appId, String sdkKey, String environment, String faceLicenseId, int faceLiveRandomCount, String faceLiveLevel, ResultCallback callback) {
        // The callback is stored before any check, so every validation failure below reaches it; a
        // null argument leaves the earlier callback in place.
        if (callback != null) {
            UmsFaceSdk.callback = callback;
        }

        // A null context is rejected before setCxt runs, so the stored context stays as it was.
        if (context == null) {
            notifyResult(FAILURE_CODE, "请传入context");
            return;
        }
        // The context is stored before the remaining checks, so it stays in place even when a
        // later check fails.
        setCxt(context);

        if (TextUtils.isEmpty(appId)) {
            notifyResult(FAILURE_CODE, "请传入appId");
            return;
        }

        if (TextUtils.isEmpty(sdkKey)) {
            notifyResult(FAILURE_CODE, "请传入sdkKey");
            return;
        }

        if (TextUtils.isEmpty(environment)) {
            notifyResult(FAILURE_CODE, "请传入environment");
            return;
        } else {
            // Matching is exact and case-sensitive, so "prod" is rejected.
            if (!environment.equals("PROD") && !environment.equals("TEST")) {
                notifyResult(FAILURE_CODE, "请传入正确的environment");
                return;
            }
        }

        if (TextUtils.isEmpty(faceLicenseId)) {
            notifyResult(FAILURE_CODE, "请传入faceLicenseId");
            return;
        }

        // Only 1 and 2 pass; for example, 0 and 3 are both rejected.
        if (faceLiveRandomCount <=0 || faceLiveRandomCount>2) {
            notifyResult(FAILURE_CODE, "请传入正确的faceLiveRandomCount 取值范围[1-2]");
            return;
        }

        if (TextUtils.isEmpty(faceLiveLevel)) {
            notifyResult(FAILURE_CODE, "请传入faceLiveLevel");
            return;
        } else {
            if (!faceLiveLevel.equals(Common.Level.HARD) && !faceLiveLevel.equals(Common.Level.NORMAL) && !faceLiveLevel.equals(Common.Level.LOW)) {
                notifyResult(FAILURE_CODE, "请传入正确的faceLiveLevel");
                return;
            }
        }

        LogUtil2.debug(LOG_TAG,"init environment: "+environment+"faceLicenseId: "+faceLicenseId+"faceLiveRandomCount:"+faceLiveRandomCount+"faceLiveLevel:"+faceLiveLevel);

        // Settings are written only after every check passes, so a failed init changes nothing
        // except the callback and the context.
        Common.currentEnvironment = environment;
        Common.faceLicenseId = faceLicenseId;
        Common.faceLiveLevel = faceLiveLevel;
        Common.setFaceLiveRandomCount(faceLiveRandomCount);
        FaceConfigManager.getInstance().init(context);

        UmsFaceHandler.appId = appId;
        UmsFaceHandler.sdkKey = sdkKey;

        notifyResult(SUCCESS_CODE, "初始化成功");
    }

    /**
     * 初始化
     *
     * @param context       context
     * @param appId         appId
     * @param sdkKey        sdkKey
     * @param currentEnvironment currentEnvironment
     * @param faceLicenseId faceLicenseId
     * @param callback      callback
     */
    public static void init(Context context, String appId, String sdkKey, String currentEnvironment, String faceLicenseId, ResultCallback callback) {
        // Falls back to whatever Common holds at the moment, including values set through
        // setFaceLiveActionCount or setFaceLiveLevel, and init's range and level checks then apply
        // to them.
        init(context, appId, sdkKey, currentEnvironment, faceLicenseId, Common.faceLiveRandomCount, Common.faceLiveLevel, callback);
    }
}
