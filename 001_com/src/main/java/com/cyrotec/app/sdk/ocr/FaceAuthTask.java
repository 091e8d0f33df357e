/*
 * Runs one face-verification attempt end to end. start fetches scene data and a supplier channel
 * list, appPreAuth requests auth parameters, and ready2SDK sends the task down one of three paths:
 * degrade, the "UNIONPAY" path through UdFaceAuthTask, or the ZIMFacade path. Results come back
 * from the ZIM callback, or through the "postUdAuthInfo" bus event, into postOcrAuthInfo. That
 * method reports them to the server and then polls identify_result with growing delays until it
 * gets a final code. Ending paths call destroy, which records errorType, clears FaceAuthManager's
 * task and unbinds the bus. The task is Parcelable, but its transient unBinder and handler are
 * rebuilt lazily after unparcelling.
 */
package com.cyrotec.app.sdk.ocr;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.ocr.api.OcrApi;
import com.cyrotec.app.sdk.ocr.entity.OcrAuthParamEntity;
import com.cyrotec.app.sdk.ocr.entity.OcrAuthResultResponseEntity;
import com.cyrotec.app.sdk.ocr.entity.SceneEntity;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.apache.http.Header;

public class FaceAuthTask implements Parcelable {

    /**
     * Set by start from the scene response, and its supply channel list is handed to appPreAuth.
     */
    public SceneEntity sceneEntity;
    //网络状态
    public static final int OCR_NETWORKING = 0;
    public static final int OCR_NETWORK_COMPLETE = 1;
    public static final int OCR_NETWORK_RETRY = 2;

    //认证场景
    public static final int OCR_ADVANCE_VERIFY = 0;
    public static final int OCR_RESET_PSW = 1;
    public static final int OCR_DELETE_BANK_CARD = 2;
    public static final int OCR_CHANGE_ACCOUNT = 3;
    public static final int OCR_LIVENESS_CHALLENGE = 4;
    public static final int OCR_SPEED_ACCOUNT = 6;
    public static final int OCR_NOT_GO_RESULT_PAGE = 7;

    public static final int REQUEST_CODE_TAKE_VIDEO = 11;


    /**
     * These strings are the values destroy stores in errorType, and FINISH and CANCEL are the only
     * two that skip statusCallback.onError.
     */
    public static final String ALI_PARAM_ERROR = "ali param error";
    public static final String ALI_UNKNOWN_ERROR = "ali unknown error";
    public static final String AUTH_PARAM_RESPONSE_ERROR = "auth param response error";
    public static final String AUTH_PARAM_REQUEST_FAIL = "auth param request fail";
    public static final String POST_OCR_INFO_RESPONSE_ERROR = "post ocr info response error";
    public static final String POST_OCR_INFO_REQUEST_FAIL = "post ocr info request fail";
    public static final String CANCEL = "cancel";
    public static final String UNKNOWN_CHANNEL = "unknown channel";
    public static final String FINISH = "finish";
    public static final String UD_TASK_RECEIVE_UUID_ERROR = "ud task receive uuid error";
    public static final String GET_RESULT_RETRY_FAIL = "get result retry fail";
    public static final String UNKNOWN_RESULT_CODE = "unknown result code";


    //license状态
    public static final int LICENSE_SUCCESS = 1;
    public static final int LICENSE_FAIL = 2;


    /**
     * Holds the bus subscription made by RxEvents.binding. It is null after unparcelling or after
     * destroy, and appPreAuth binds again when it finds it null.
     */
    @Nullable
    private transient UnBinder unBinder; //此字段使用transient关键字，不参与序列化
    @Nullable
        private transient Handler handler;
    /**
     * Random per constructed task and written to the Parcel, so it survives recreation.
     * logWithUuid appends it to every line it logs.
     */
    private String uuid;
    /**
     * Taken from the pre-auth response's auth number. postOcrAuthInfo sends nothing while it is
     * empty, and getOcrAuthResult stops while it is null.
     */
    private String pay_no;
    /**
     * Counts result queries. postOcrAuthInfo resets it to 0, each getOcrAuthResult call adds 1,
     * and polling ends once it reaches 4.
     */
    private int getResultRetryTimes;
    private OcrAuthParamEntity ocrAuthParam;
    private String call_back;
    private String ocrInfo;
    /**
     * Set true only by postUdAuthInfo when it accepts a matching result.
     */
    private boolean getResult;
    /**
     * True only when the result query returned code 1.
     */
    private boolean success;
    private String signUrl = "";
    /**
     * Last value passed to destroy.
     */
    private String errorType;


    private ArrayList<String> channelList;
    private int scenario;
    private String id_no;
    private String user_name;
    /**
     * Not written to the Parcel, so it must be supplied again through setOcrStatusCallBack after
     * unparcelling. It receives onVerifyComplete, onDegrade, onResult and onError.
     */
    private OcrStatusCallBack statusCallback;

    private boolean quickOcr; //是否是极速认证
    private boolean cancelable;
    private @Nullable
        String fromPage;
    private @Nullable
        String phone_number;
    private long old_cid;
    private int result_status;
    private @Nullable
        String result_reason; //认证失败原因
    private String popupString; //弹窗要现实的内容
    private @Nullable
        String backTargetUrl; //返回的目标地址
    private @Nullable
        String stag;


    /**
     * Leaves scenario, id_no and user_name at defaults, so they need setters before start. The
     * task is bound to the bus at once.
     */
    public FaceAuthTask() {
        this.handler = new Handler();
        uuid = UUID.randomUUID().toString();

        unBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Binds to the bus immediately, so "postUdAuthInfo" events reach this task from construction
     * on.
     */
    public FaceAuthTask(int scenario, String id_no, String user_name,  OcrStatusCallBack statusCallBack) {
        this.scenario = scenario;
        this.id_no = id_no;
        this.user_name = user_name;
        this.statusCallback = statusCallBack;
        this.handler = new Handler();
        uuid = UUID.randomUUID().toString();

        unBinder = RxEvents.getInstance().binding(this);

    }

    /**
     * Reruns the whole chain from start with the same uuid. Fields such as pay_no and ocrAuthParam
     * are overwritten by the new responses.
     */
    public void restart() {
        start();
    }

    public void setQuickOcr(boolean quickOcr) {
        this.quickOcr = quickOcr;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public @Nullable
    String getFromPage() {
        return fromPage;
    }

    public void setFromPage(@Nullable String fromPage) {
        this.fromPage = fromPage;
    }

    public void setChannelList(ArrayList<String> channelList) {
        this.channelList = channelList;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }


    public @Nullable
    String getPayno() {
        return pay_no;
    }

    public @Nullable
    String getCall_back() {
        return call_back;
    }

    public int getScenario() {
        return scenario;
    }

    public @Nullable
    String getUser_name() {
        return user_name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any change must be mirrored
     * in both. sceneEntity, channelList, statusCallback, quickOcr, unBinder and handler are not
     * restored.
     */
    protected FaceAuthTask(Parcel in) {
        uuid = in.readString();
        scenario = in.readInt();
        id_no = in.readString();
        user_name = in.readString();
        pay_no = in.readString();
        getResultRetryTimes = in.readInt();
        // Must be read with this class loader to match the writeParcelable call.
        ocrAuthParam = in.readParcelable(OcrAuthParamEntity.class.getClassLoader());
        call_back = in.readString();
        ocrInfo = in.readString();
        // Booleans travel as bytes, where any nonzero value means true.
        getResult = in.readByte() != 0;
        success = in.readByte() != 0;
        errorType = in.readString();
        signUrl = in.readString();
        cancelable = in.readByte() != 0;
        fromPage = in.readString();
        old_cid = in.readLong();
        result_status = in.readInt();
        result_reason = in.readString();
        psw = in.readString();
        phone_number = in.readString();
        popupString = in.readString();
        backTargetUrl = in.readString();
        stag = in.readString();
    }

    public static final Creator<FaceAuthTask> CREATOR = new Creator<FaceAuthTask>() {
        @Override
        public FaceAuthTask createFromParcel(Parcel in) {
            return new FaceAuthTask(in);
        }

        @Override
        public FaceAuthTask[] newArray(int size) {
            return new FaceAuthTask[size];
        }
    };

    public void setOcrStatusCallBack(OcrStatusCallBack callBack) {
        this.statusCallback = callBack;
    }

    public String getPopupString() {
        return popupString;
    }

    public void setPopupString(String popupString) {
        this.popupString = popupString;
    }

    public String getBackTargetUrl() {
        return backTargetUrl;
    }

    public void setBackTargetUrl(String backTargetUrl) {
        this.backTargetUrl = backTargetUrl;
    }

    /**
     * Milliseconds since the epoch as text. Each call reads the clock again, so a request reads it
     * once and uses that value for both the body and the tag.
     */
    private String getClientTime() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Requests scene data for the current scenario. Only a non-null, non-error response with
     * non-null data stores sceneEntity and channelList and continues to appPreAuth. A bad body or
     * an HTTP failure is only logged, so destroy is not called and statusCallback hears nothing.
     */
    public void start() {
        API.fetchWithCallback(new OcrApi.OcrAuthCodeRequest(scenario), new APICallback<OcrApi.OcrAuthCodeResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, OcrApi.OcrAuthCodeResponse data) {
                if (data != null && !data.isStatusError() && data.data != null) {
                    sceneEntity = data.data;
                    channelList = sceneEntity.getSupplyChannel();
                    appPreAuth(channelList);
                } else {
                    Log.e("FaceAuthTask", "start: 渠道code请求失败", null);

                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] header) {
                super.failedResponse(statusCode, content, header);
                Log.e("FaceAuthTask", "failedResponse: ", null);
            }

        }, "");

    }

    /**
     * Requires a non-empty certify id from the pre-auth response, otherwise the task ends with
     * ALI_PARAM_ERROR before verify is called.
     */
    private void goAliAuth(OcrAuthParamEntity obj) {
        logWithUuid("ocr ali");
        ZIMFacade.install(BaseYMTApp.getApp().getCurrentActivity());
        final String zimId = obj.getCertify_id();
        if (zimId == null || zimId.length() <= 0) {
            destroy(ALI_PARAM_ERROR);
            return;
        }
        // The whole response, serialized to JSON, is what gets reported to the server in every
        // branch below.
        ZIMFacadeBuilder.create(BaseYMTApp.getApp().getCurrentActivity()).verify(zimId, true, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                // 将response转成JSON字符串，同步后台

                String responseStr = JsonHelper.toJson3(response);
                if (response != null) {
                    // Code 1003 is handled as a user cancel. The report is sent with get_result
                    // false so no polling starts, and destroy(CANCEL) does not call onError.
                    if (1003 == response.code) {
                        logWithUuid("aliyun cancel");
                        postOcrAuthInfo(responseStr, false); //取消人脸识别，通知服务端，不需要获取结果
                        ToastUtil.show("取消认证");
                        destroy(CANCEL);
                    } else {
                        // Any other code starts server-side polling, and onVerifyComplete fires
                        // right away, before the final result is known.
                        logWithUuid("result get");
                        postOcrAuthInfo(responseStr, true);
                        statusCallback.onVerifyComplete(FaceAuthTask.this);
                    }
                } else {
                    //response为空，通知服务端后结束任务
                    postOcrAuthInfo(responseStr, false);
                    destroy(ALI_UNKNOWN_ERROR);
                }
                LogUtil.logDevDump("sdk_ocr:" + JSON.toJSONString(response));
                return true;
            }
        });
    }

    /**
     * The verification result does not come back here. It arrives later as a "postUdAuthInfo" bus
     * event handled by postUdAuthInfo, which is why appPreAuth makes sure the task is bound.
     */
    private void goUdAuth() {
        UdFaceAuthTask udFaceAuthTask = new UdFaceAuthTask();
        LogUtil.logDevDump("receive do ud auth", udFaceAuthTask);
        udFaceAuthTask.doUdOcrAuth(id_no, user_name);
    }

    /**
     * Depends on ocrAuthParam, which ready2SDK sets before calling this. It ends with CANCEL, so
     * statusCallback gets onDegrade but not onError.
     */
    private void ocrDegrade() {
        logWithUuid("ocr degrade");
        //降级处理
        call_back = ocrAuthParam.getCall_back();
        statusCallback.onDegrade(this);
        destroy(CANCEL);
    }

    /**
     * Binds again if needed, registers this task with FaceAuthManager and shows the progress
     * dialog. It then sends the auth-parameter request with the ZIMFacade meta infos and a channel
     * list.
     */
    private void appPreAuth(@Nullable ArrayList<String> channelList) {
        if (unBinder == null) {
            LogUtil.logDevDump("id", hashCode(), "rebind");
            unBinder = RxEvents.getInstance().binding(this);
        }
        FaceAuthManager.setTask(this);
        logWithUuid("app pre auth");
        showOcrNetworkStatus(OCR_NETWORKING);
        ZIMFacade.install(BaseYMTApp.getApp().getCurrentActivity());
        // 获取metaInfo
        String mateInfos = ZIMFacade.getMetaInfos(BaseYMTApp.getApp().getCurrentActivity());
        LogUtil.logDebug("sdk_ocr", "mateInfos:" + mateInfos);
        // When meta infos are null or empty, the passed list is replaced by a new list holding
        // only "UNIONPAY". For example, ["ALI"] with empty meta infos sends ["UNIONPAY"]. Only the
        // local parameter changes; the channelList field does not.
        if (mateInfos == null || "".equals(mateInfos)) {
            channelList = new ArrayList<>();
            channelList.add("UNIONPAY");
        }
        String clientTime = getClientTime();
        API.fetchWithCallbackAndTag(new OcrApi.OcrAuthParamRequest(scenario, old_cid, clientTime, user_name, id_no,
                        mateInfos, channelList)
                , "npp-ras-web/person_auth/identify_pre_auth?client_time=" + clientTime,
                new APICallback<OcrApi.OcrAuthParamResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, OcrApi.OcrAuthParamResponse data) {
                        // Usable means a non-null, non-error response with non-null data, and only
                        // then does the flow reach ready2SDK.
                        if (data != null && !data.isStatusError() && data.data != null) {
                            ready2SDK(data.data);
                        } else {
                            destroy(AUTH_PARAM_RESPONSE_ERROR);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String content, Header[] header) {
                        // Dismisses the dialog and shows the retry toast before ending with
                        // AUTH_PARAM_REQUEST_FAIL.
                        super.failedResponse(statusCode, content, header);
                        showOcrNetworkStatus(OCR_NETWORK_RETRY);
                        destroy(AUTH_PARAM_REQUEST_FAIL);
                    }
                }, "");
    }

    /**
     * Passes no channel list, so the request carries null unless the meta infos are empty.
     */
    private void appPreAuth() {
        appPreAuth(null);
    }

    /**
     * Overwrites the response's real name and id number with this task's own values before storing
     * it. A true degrade flag wins over any channel. Channel names are matched exactly, so for
     * example "ali" ends with UNKNOWN_CHANNEL.
     */
    private void ready2SDK(OcrAuthParamEntity obj) {
        showOcrNetworkStatus(OCR_NETWORK_COMPLETE);
        obj.setReal_name(user_name);
        obj.setId_no(id_no);

        ocrAuthParam = obj;
        pay_no = ocrAuthParam.getAuth_no();
        if (ocrAuthParam.isDegrade()) {
            ocrDegrade();
        } else {
            String channel = obj.getChannel_supplier();

            logWithUuid(channel);
            if ("UNIONPAY".equals(channel)) {
                logWithUuid("ocr UNIONPAY");
                goUdAuth();
            } else if ("ALI".equals(channel)) {
                goAliAuth(obj);
            } else {
                destroy(UNKNOWN_CHANNEL);
            }
        }
    }

    /**
     * Counts the attempt before checking pay_no. A null pay_no returns without scheduling anything
     * further.
     */
    final void getOcrAuthResult() {
        logWithUuid("get ocr auth result");
        getResultRetryTimes++;
        if (pay_no == null) {
            return;
        }
        String clientTime = getClientTime();
        API.fetchWithCallbackAndTag(new OcrApi.OcrAuthResultRequest(pay_no, clientTime),
                "npp-ras-web/person_auth/identify_result?client_time=" + clientTime, new APICallback<OcrApi.OcrAuthResultResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, OcrApi.OcrAuthResultResponse response) {
                        // An unusable response is retried in the same way as code 3.
                        if (response == null || response.isStatusError() || response.data == null) {
                            retryOcrAuthResult();
                            return;
                        }
                        int result = response.data.result;
                        logWithUuid("result", result);
                        // 1：身份认证成功 2：身份认证失败 3：处理中
                        if (result == 2) {
                            //认证失败原因
                            result_reason = response.data.err_msg;
                        }
                        // Codes 1 and 2 are final. destroy(FINISH) unbinds and clears
                        // FaceAuthManager without calling onError, and success and signUrl are
                        // then set before onResult. For example, code 2 sets result_reason from
                        // err_msg and success to false.
                        if (result == 1 || result == 2) {
                            destroy(FINISH);
                            showOcrNetworkStatus(OCR_NETWORK_COMPLETE);
                            success = result == 1;
                            signUrl = response.data.signUrl;
                            statusCallback.onResult(FaceAuthTask.this);
                        } else if (result == 3) {
                            retryOcrAuthResult();
                        } else {
                            // Any code other than 1, 2 or 3 ends the task with
                            // UNKNOWN_RESULT_CODE.
                            destroy(UNKNOWN_RESULT_CODE);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String content, Header[] header) {
                        super.failedResponse(statusCode, content, header);
                        retryOcrAuthResult();
                    }
                },"");
    }

    /**
     * Waits (count + 1) seconds before the next query. Starting from the reset 0, queries run
     * after 1, 2, 3 and 4 seconds, raising the count to 4. The retry after the fourth query then
     * ends with GET_RESULT_RETRY_FAIL, for about 10 seconds of polling in all.
     */
    private void retryOcrAuthResult() {
        logWithUuid("retry get ocr result", getResultRetryTimes);
        if (getResultRetryTimes < 4) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOcrAuthResult();
                }
            }, (getResultRetryTimes + 1) * 1000);
        } else {
            destroy(GET_RESULT_RETRY_FAIL);
        }

    }

    /**
     * NETWORKING shows the progress dialog on the current activity, COMPLETE dismisses it, and
     * RETRY dismisses it and shows a toast. Any other value does nothing.
     */
    private void showOcrNetworkStatus(Integer status) {
        switch (status) {
            case OCR_NETWORKING:
                DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
                break;
            case OCR_NETWORK_COMPLETE:
                DialogHelper.dismissProgressDialog();
                break;
            case OCR_NETWORK_RETRY:
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后再试");
                break;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public String getUuid() {
        return uuid;
    }


    /**
     * The uuid goes last, so log lines from concurrent or recreated tasks can be told apart.
     */
    private void logWithUuid(Object... objects) {
        ArrayList<Object> params = new ArrayList<>();
        params.addAll(Arrays.asList(objects));
        params.add(uuid);
        LogUtil.logDevDump(params.toArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(scenario);
        dest.writeString(id_no);
        dest.writeString(user_name);
        dest.writeString(pay_no);
        dest.writeInt(getResultRetryTimes);
        dest.writeParcelable(ocrAuthParam, flags);
        dest.writeString(call_back);
        dest.writeString(ocrInfo);
        dest.writeByte((byte) (getResult ? 1 : 0));
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorType);
        dest.writeString(signUrl);
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeString(fromPage);
        dest.writeLong(old_cid);
        dest.writeInt(result_status);
        dest.writeString(result_reason);
        dest.writeString(psw);
        dest.writeString(phone_number);
        dest.writeString(popupString);
        dest.writeString(backTargetUrl);
        dest.writeString(stag);
    }

    /**
     * Resets the retry count so each report gets a fresh polling budget, then shows the progress
     * dialog. When pay_no is null or empty, showing the dialog is the only effect.
     */
    public void postOcrAuthInfo(final String info, final boolean get_result) {
        logWithUuid("post ocr auth info", info, "get result", get_result);
        getResultRetryTimes = 0;
        showOcrNetworkStatus(OCR_NETWORKING);
        if (!TextUtils.isEmpty(pay_no)) {
            String clientTime = getClientTime();
            API.fetchWithCallbackAndTag(new OcrApi.OcrAuthInfoRequest(pay_no, info, clientTime),
                    "npp-ras-web/person_auth/identify_report?client_time=" + clientTime,
                    new APICallback<OcrApi.OcrAuthInfoResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, OcrApi.OcrAuthInfoResponse data) {
                            // A body that is non-null and not a status error counts as success
                            // even if its data is null. With get_result true, polling starts
                            // through retryOcrAuthResult, so the first query runs after 1 second;
                            // otherwise the dialog is simply dismissed.
                            if (data == null || data.isStatusError()) {
                                destroy(POST_OCR_INFO_RESPONSE_ERROR);
                            } else {
                                if (get_result) {
                                    retryOcrAuthResult();
                                } else {
                                    showOcrNetworkStatus(OCR_NETWORK_COMPLETE);
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String content, Header[] header) {
                            super.failedResponse(statusCode, content, header);
                            showOcrNetworkStatus(OCR_NETWORK_RETRY);
                            destroy(POST_OCR_INFO_REQUEST_FAIL);

                        }
                    }
                   ,"");
        }

    }

    /**
     * Called through the generated binder when a "postUdAuthInfo" event arrives. It does nothing
     * without a callback, and it accepts the info only if the string contains this task's id_no.
     * It then marks getResult, keeps the info, reports it with polling and calls onVerifyComplete.
     */
    @Receive(tag = "postUdAuthInfo")
    public void postUdAuthInfo(String ocrInfo) {
        if (statusCallback == null) {
            return;
        }
        if (ocrInfo.contains(id_no)) {
            getResult = true;
            this.ocrInfo = ocrInfo;
            postOcrAuthInfo(ocrInfo, true);
            statusCallback.onVerifyComplete(this);
        }
    }

    /**
     * Stores errorType first so callbacks can read it, and calls onError only for values other
     * than FINISH and CANCEL. The task's registration with FaceAuthManager is cleared. The bus is
     * unbound at most once, because unBinder is nulled afterwards.
     */
    public void destroy(String errorType) {
        this.errorType = errorType;
        if (!errorType.equals(FINISH) && !errorType.equals(CANCEL)) {
            statusCallback.onError(this);
            logWithUuid("ocr error type", errorType);
        }
        FaceAuthManager.setTask(null);
        if (unBinder != null) {
            LogUtil.logDevDump("id", hashCode(), "unbind");
            unBinder.unbind();
            unBinder = null;
        }
    }

    @Override
    public String toString() {
        return "FaceAuthTask{" +
                "unBinder=" + unBinder +
                ", handler=" + handler +
                ", uuid='" + uuid + '\'' +
                ", pay_no='" + pay_no + '\'' +
                ", getResultRetryTimes=" + getResultRetryTimes +
                ", ocrAuthParam=" + ocrAuthParam +
                ", call_back='" + call_back + '\'' +
                ", ocrInfo='" + ocrInfo + '\'' +
                ", getResult=" + getResult +
                ", success=" + success +
                ", signUrl='" + signUrl + '\'' +
                ", errorType='" + errorType + '\'' +
                ", channelList=" + channelList +
                ", scenario=" + scenario +
                ", id_no='" + id_no + '\'' +
                ", user_name='" + user_name + '\'' +
                ", statusCallback=" + statusCallback +
                ", quickOcr=" + quickOcr +
                ", cancelable=" + cancelable +
                ", fromPage='" + fromPage + '\'' +
                ", psw='" + psw + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", old_cid=" + old_cid +
                ", result_status=" + result_status +
                ", result_reason='" + result_reason + '\'' +
                ", popupString='" + popupString + '\'' +
                ", backTargetUrl='" + backTargetUrl + '\'' +
                ", stag='" + stag + '\'' +
                '}';
    }

    public @Nullable
    String getId_no() {
        return id_no;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    /**
     * Written to the Parcel between result_reason and phone_number.
     */
    @Nullable
    private String psw;

    public @Nullable
    String getPsw() {
        return psw;
    }

    public @Nullable
    String getPhonenumber() {
        return phone_number;
    }

    public void setPhonenumber(@Nullable String phone_number) {
        this.phone_number = phone_number;
    }

    public long getOld_cid() {
        return old_cid;
    }

    public void setOld_cid(long old_cid) {
        this.old_cid = old_cid;
    }

    public @Nullable
    String getResult_reason() {
        return result_reason;
    }

    public void setResult_reason(@Nullable String result_reason) {
        this.result_reason = result_reason;
    }

    public int getResult_status() {
        return result_status;
    }

    public void setResult_status(int result_status) {
        this.result_status = result_status;
    }

    //获得认证result
    public boolean isGetResult() {
        return getResult;
    }

    public @Nullable
    String getOcrInfo() {
        return ocrInfo;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public String getStag() {
        return stag;
    }

    public void setStag(@Nullable String stag) {
        this.stag = stag;
    }
}
