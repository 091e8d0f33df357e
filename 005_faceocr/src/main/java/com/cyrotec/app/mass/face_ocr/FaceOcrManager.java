/*
 * Drives the real-name identity flow against the riskcontrol OCR endpoints and reports progress as
 * RxEvents. A process-wide singleton keeps the order state between calls: fetchOcrAuthParam places
 * an order and stores authParam and payNo, which later requests need. submitIdentity updates the
 * name and ID, then a license check on a worker thread either opens LivenessActivity or reports
 * failure through identifyOcr. identifyOcr and uploadFaceImages submit data, and queryOcrResult
 * with pollOcrResult ask for the verdict up to three times. Each step posts a showOcrNetworkStatus
 * code.
 */
package com.cyrotec.app.mass.face_ocr;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.face_ocr.activity.LivenessActivity;
import com.cyrotec.app.mass.face_ocr.api.UserInfoApi;
import com.cyrotec.app.mass.face_ocr.apiEntity.OcrAuthParamEntity;
import com.cyrotec.app.mass.face_ocr.util.ConUtil;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceOcrManager {
    // 认证状态
    public final static int STATUS_NONE = 0;
    public final static int STATUS_PASSED = 1;
    public final static int STATUS_REJECTED = 2;
    public final static int STATUS_PENDING = 3;
    public final static int STATUS_TIMEOUT = 4;

    /**
     * Request code sent with the video verification page jump in checkAdvanceVerify, so that
     * page's result can be matched to it.
     */
    public static final int REQUEST_CODE_ADVANCE_VERIFY = 11;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FaceOcrManager instance = null;
    private long oldCid;
    /**
     * Counts result queries since the last identifyOcr or successful face upload, which reset it.
     */
    private int retryCount;
    private int authType;
    private String authToken;
    private String phoneNum;
    /**
     * Filled by a successful fetchOcrAuthParam; submitIdentity and uploadFaceImages dereference
     * it, so that call must have succeeded first.
     */
    OcrAuthParamEntity authParam;

    /**
     * Order number from the same response, sent with every later identify, detect and result
     * request.
     */
    String payNo;

    /**
     * Its messages run on the thread that first calls getInstance; messages 1 and 2 come from
     * startLivenessCheck.
     */
    Handler uiHandler;

    private FaceOcrManager() {
        // Registers this object's receivers with the event bus, such as onUdAuthInfoPosted for
        // postUdAuthInfo.
        RxEvents.getInstance().binding(this);
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // License found: clear the loading state and open the liveness screen from the
                    // current activity.
                    case 1:
                        showNetworkSuccess();
                        getTopActivity().startActivity(LivenessActivity.getIntent2Me());
                        break;
                    // License check failed: tell the user, then send a netWorkWarrantyFail JSON in
                    // place of an OCR token through identifyOcr, without polling.
                    case 2:
                        showNetworkSuccess();
                        ToastUtil.show("联网授权失败, 请稍后再试");
                        String json = toJsonPair("netWorkWarrantyFail", "");
                        identifyOcr(json, false);
                        break;
                }
            }
        };
    }

    public static FaceOcrManager getInstance() {
        if (instance == null) {
            synchronized (FaceOcrManager.class) {
                if (instance == null) {
                    instance = new FaceOcrManager();
                }
            }
        }
        return instance;
    }

    /**
     * 先检查该用户是否开启了加强认证
     *
     * @param scenario 加强认证场景
     */
    public void checkAdvanceVerify(final int scenario) {
        // The scenario is stored before the request, so getAuthType reflects it even when the
        // request fails.
        this.authType = scenario;
        showNetworkLoading();
        API.fetch(new UserInfoApi.AdvanceVerifyConfigRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                UserInfoApi.AdvanceVerifyConfigResponse response = (UserInfoApi.AdvanceVerifyConfigResponse) iapiResponse;

                if (response == null || response.isStatusError()) {
                    showNetworkError();
                    return;
                }

                showNetworkSuccess();

                // With OCR enabled the flow moves straight to placing the order. Otherwise only
                // scenario 0 opens the video verification page, and any other scenario stops after
                // the success status.
                if (response.data.is_ocr_enabled) {
                    // OCR 认证
                    fetchOcrAuthParam(scenario);
                } else {
                    // 视频认证
                    if (scenario == 0) {
                        String url = "ymtpage://com.cyrotec.app.mass/advance_verify_vedio?from_page=advance_verify";
                        MainPluginWorkHelper.jumpForResult(url, REQUEST_CODE_ADVANCE_VERIFY);
                    }
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                showNetworkError();
            }
        });
    }

    /**
     * 请求实名认证
     *
     * @param scenario 认证场景
     */
    public void fetchOcrAuthParam(final int scenario) {
        this.authType = scenario;
        // Only scenario 3 sends oldCid as trans_out_cid; every other scenario sends 0.
        long trans_out_cid = 0;
        if (scenario == 3) {
            trans_out_cid = oldCid;
        }
        showNetworkLoading();
        API.fetchWithPath(new UserInfoApi.OcrAuthParamRequest(scenario, trans_out_cid, timestamp()), "zf/riskcontrol/ocr/placeorder?client_time=" + timestamp(),
                new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                        UserInfoApi.OcrAuthParamResponse response = (UserInfoApi.OcrAuthParamResponse) iapiResponse;
                        if (response != null && !response.isStatusError()) {
                            OcrAuthParamEntity rsp = response.data;
                            // A success status with no data still counts as an error.
                            if (rsp != null) {
                                showNetworkSuccess();
                                authParam = rsp;
                                payNo = authParam.getPay_no();

                                // Opens the ocr_challenge page with the server's name, ID number
                                // and OCR channel appended as parameters.
                                PluginWorkHelper.goWeex("ocr_challenge" + "&user_name=" + authParam.getReal_name() + "&id_no=" + authParam.getId_no() + "&ocr_channel=" + authParam.getChannel_supplier());

                            } else {
                                showNetworkError();
                            }
                        } else {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void failedResponse(int i, String s, Header[] headers) {
                        super.failedResponse(i, s, headers);
                        showNetworkError();
                    }
                }, "");
    }

    /**
     * Milliseconds since the epoch as a decimal string, used for client_time.
     */
    private String timestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /*
    进行人脸检测工作
     */
    public void startLivenessCheck() {
        showNetworkLoading();
        // The license check runs on a new thread, and its result goes back through uiHandler, so
        // the activity start and the toast run on the handler's thread.
        new Thread(() -> {
            Manager manager = new Manager(YMTApp.getContext());
            LivenessLicenseManager licenseManager = new LivenessLicenseManager(YMTApp.getContext());
            manager.a(licenseManager);
            manager.c(ConUtil.getDeviceId(getTopActivity()));
            // A positive value from checkCachedLicense counts as a valid license; zero or a
            // negative value takes the failure path.
            if (licenseManager.checkCachedLicense() > 0) {
                uiHandler.sendEmptyMessage(1);
            } else {
                uiHandler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * 提交身份信息
     */
    public void submitIdentity(String name, String idCard) {
        // Replaces the server's name and ID with the user's values; uploadFaceImages later sends
        // these.
        authParam.setReal_name(name);
        authParam.setId_no(idCard);
        startLivenessCheck();
    }

    public void notifyPrePost() {
        // Publishes the current authParam as JSON under goUdPrePost; notifyUdAuth does the same
        // under goUdAuth.
        RxEvents.getInstance().post("goUdPrePost", JsonHelper.toJson(authParam));
    }

    public void notifyUdAuth() {
        RxEvents.getInstance().post("goUdAuth", JsonHelper.toJson(authParam));
    }


    /**
     * 提交人脸识别数据
     */
    public void uploadFaceImages(String json, Map<String, byte[]> map) {
        // On success the retry counter is reset and the first result query runs at once, without
        // the one-second wait.
        API.fetchWithPath(new UserInfoApi.FaceOcrInfoRequest(payNo, json, map, timestamp(), authParam.getReal_name(), authParam.getId_no()), "zf/riskcontrol/ocr/detect?client_time=" + timestamp(),
                new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                        UserInfoApi.FaceOcrInfoResponse response = (UserInfoApi.FaceOcrInfoResponse) iapiResponse;
                        if (response != null && !response.isStatusError()) {
                            retryCount = 0;
                            queryOcrResult();
                        } else {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void failedResponse(int i, String s, Header[] headers) {
                        super.failedResponse(i, s, headers);
                        showNetworkError();
                    }
                }, "");
    }

    @Receive(tag = "postUdAuthInfo")
    public void onUdAuthInfoPosted(ArrayList<String> info) {
        // Expects the token at index 0 and the polling flag at index 1, and drops null or shorter
        // lists. Boolean.parseBoolean accepts "true" in any letter case, unlike FaceOCRApp's own
        // parsing.
        if (info == null || info.size() < 2) {
            return;
        }
        identifyOcr(info.get(0), Boolean.parseBoolean(info.get(1)));
    }

    public void identifyOcr(String ddu_token, boolean autoPoll) {
        // Resetting here gives each identify call a fresh set of three result queries.
        retryCount = 0;
        showNetworkLoading();
        API.fetchWithPath(new UserInfoApi.OcrAuthInfoRequest(payNo, ddu_token, timestamp()), "zf/riskcontrol/ocr/identify_report?client_time=" + timestamp(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                UserInfoApi.OcrAuthInfoResponse response = (UserInfoApi.OcrAuthInfoResponse) iapiResponse;
                if (response != null && !response.isStatusError()) {
                    // Without polling, success only clears the loading state, and no
                    // showOcrAuthResult event is posted.
                    if (autoPoll) {
                        pollOcrResult();
                    } else {
                        showNetworkSuccess();
                    }
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                showNetworkError();
            }
        }, "");
    }

    final void pollOcrResult() {
        // Trace after a reset: queries run at counts 1, 2 and 3. Once the count reaches 3, this
        // branch stops and posts a false result.
        final int POLL_COUNT = 3;
        if (retryCount < POLL_COUNT) {
            // The delayed query is posted to uiHandler, so it starts on the handler's thread one
            // second later.
            uiHandler.postDelayed(() -> queryOcrResult(), 1000);
        } else { // 轮询结束
            showNetworkSuccess();
            // 通知下面结果
            RxEvents.getInstance().post("showOcrAuthResult", false);
        }
    }

    final void queryOcrResult() {
        // The count rises before the request is sent, so pollOcrResult sees how many queries have
        // already gone out.
        retryCount++; // 最多轮询3次
        API.fetchWithPath(new UserInfoApi.OcrAuthResultRequest(payNo, timestamp()), "zf/riskcontrol/ocr/identify_result?client_time=" + timestamp(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
                UserInfoApi.OcrAuthResultResponse response = (UserInfoApi.OcrAuthResultResponse) iapiResponse;

                // 出错时继续轮询
                if (response == null || response.isStatusError()) {
                    pollOcrResult();
                    return;
                }
                // Results 1 and 2 end the flow with a pass or fail event, and 3 keeps polling; any
                // other value posts nothing further.
                switch (response.data.result) {
                    case 1:
                    case 2:
                        showNetworkSuccess();
                        RxEvents.getInstance().post("showOcrAuthResult", response.data.result == 1);
                        break;
                    case 3:
                        pollOcrResult();
                        break;
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                // Transport failures also count toward the three queries instead of ending the
                // flow.
                pollOcrResult();
            }
        }, "");
    }

    /**
     * 通知网络状态：加载中
     */
    private void showNetworkLoading() {
        // Status codes 0, 1 and 2 stand for loading, success and error, matching the three helper
        // methods.
        RxEvents.getInstance().post("showOcrNetworkStatus", 0);
    }

    final void showNetworkSuccess() {
        RxEvents.getInstance().post("showOcrNetworkStatus", 1);
    }

    final void showNetworkError() {
        RxEvents.getInstance().post("showOcrNetworkStatus", 2);
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getPayNo() {
        return payNo;
    }

    final Activity getTopActivity() {
        // The main app's current activity, used to launch LivenessActivity and to read the device
        // id.
        return YMTApp.getApp().getCurrentActivity();
    }

    /**
     * Builds a one-field JSON object such as {"netWorkWarrantyFail":""}. A JSONException is
     * printed, and the object is returned as built so far.
     */
    public String toJsonPair(String key, String val) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void identifyOcrSingle(String data) {
        identifyOcr(data, false);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getAuthType() {
        return authType;
    }

    public void setOldCid(long oldCid) {
        this.oldCid = oldCid;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
