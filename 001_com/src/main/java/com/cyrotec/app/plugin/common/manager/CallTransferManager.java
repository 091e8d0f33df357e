/*
 * Handles the step before a trade-line phone call. It checks that the user has a bound phone
 * number and is not calling their own id, asks the server for call info, and acts on the reply.
 * The call400 overloads and call400WithPermissionCheck run the checks, then call the
 * seven-argument notifyServer, which the other notifyServer overloads and bus Intents reach
 * directly. That method records the related id and target customer id, shows a progress dialog and
 * sends the request. showKickResult then shows a dialog, shows a float window or jumps to a URL.
 * The class is a lazily created singleton that binds itself to the event bus when created, and it
 * reports progress and failures through YmtCallLog using CallErrorCode values.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.interfaces.ICallTransferManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.PopupViewFloatWindow;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import java.util.ArrayList;

/**
 * 交易线通话过渡管理类
 */
public class CallTransferManager implements ICallTransferManager {
    /**
     * Values for the source argument; notifyServer sends it in the call-info request and records
     * it as the "function" field of the ymt_call tracking event.
     */
    public static final String CALL_SOURCE_PURCHASE_BID = "purchase_bid";
    public static final String CALL_SOURCE_PURCHASE_DETAIL = "purchase_detail";
    public static final String CALL_SOURCE_SUPPLY_DETAIL = "supply_detail";
    public static final String CALL_SOURCE_BID_DETAIL = "bid_detail";
    public static final String CALL_SOURCE_CHATTING = "chatting";

    public static final String CALL_SOURCE_CHATTING_UNFREE = "chatting_unfree";
    public static final String CALL_SOURCE_USER_GUIDE = "user_guide";

    public static final int REQUEST_CODE_WIRTE_PHONE = 5725;
    private static final int DEFAULT_LEVEL = 2;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CallTransferManager instance;

    private int mode;

    /**
     * Overwritten by every notifyServer call before its request is sent, so it holds the most
     * recent attempt, not necessarily the one whose response is being handled.
     */
    private long toCustomerId;//当前拨打给用户的id
    /**
     * This and dialingNumber are read and written only through the ICallTransferManager getters
     * and setters; no other code in this class touches them.
     */
    @Nullable
    private String incomingCallNumber;
    @Nullable
    private String dialingNumber;
    @Nullable
    private String relatedId;

    /**
     * Binding to RxEvents is what routes "action_callTransferManager" Intents to onEvent; the
     * constructor is private and only getInstance calls it, so the binding happens once.
     */
    private CallTransferManager() {
        RxEvents.getInstance().binding(this);
    }

    //拨打400调用该方法
    public void call400(Context context, String source, String relatedId, long to_customer_id) {
        // An empty stag makes notifyServer fall back to StagManager.getStag(), and a null callback
        // means no kickSucc notification.
        call400(context, source, relatedId, to_customer_id, "", null);
    }

    public void call400(Context context, String source, String relatedId, long to_customer_id, CallKickCallback callback) {
        call400(context, source, relatedId, to_customer_id, "", callback);
    }

    public interface CallKickCallback {
        void kickSucc(long supplyId);
    }

    /**
     * Gate before the server call: with no bound phone number the user is sent to login or SMS
     * verification and the call is abandoned, and calling one's own customer id shows a hint
     * dialog and stops. Only when both checks pass is notifyServer run, with no session id.
     */
    public void call400(Context context, String source, String relatedId, long to_customer_id, String stag, CallKickCallback callback) {
        YmtCallLog.flowLog(YmtCallLog.STEP_START_NATIVE_DIRECT_INVOKE);
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            AppPreferences appPreferences = AppPreferences.getInstance();
            // The preference defaults to 0, so unless it is explicitly 1 the SMS verification path
            // is taken.
            if (appPreferences.getBasePrefs().getInt("seller_call_login_type", 0) == 1) {
                PluginWorkHelper.goLoginForCallForResult();
            } else {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", context);
            }
            return;
        }
        if (isSelfCall(to_customer_id)) {
            YmtCallLog.branchLog(CallErrorCode.CALL_SELF);
            DialogHelper.showHintDialog(BaseYMTApp.getInstance().getCurrentActivity(), "温馨提示", "不能打电话给自己哦~");
            return;
        }
        notifyServer(context, source, relatedId, to_customer_id, stag, callback, null);
    }


    /**
     * Same checks and request as call400; it differs only in the flow steps it logs, starting with
     * STEP_START_CALL_SUPPLY_DETAIL and logging STEP_CHECK_SELF before the self-call check. No
     * permission is requested in this method.
     */
    public void call400WithPermissionCheck(Context context, String source, String relatedId, long to_customer_id, String stag, CallKickCallback callback) {
        YmtCallLog.flowLog(YmtCallLog.STEP_START_CALL_SUPPLY_DETAIL);
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            AppPreferences appPreferences = AppPreferences.getInstance();
            if (appPreferences.getBasePrefs().getInt("seller_call_login_type", 0) == 1) {
                PluginWorkHelper.goLoginForCallForResult();
            } else {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", context);
            }
            return;
        }
        YmtCallLog.flowLog(YmtCallLog.STEP_CHECK_SELF);
        if (CallTransferManager.getInstance().isSelfCall(to_customer_id)) {
            YmtCallLog.branchLog(CallErrorCode.CALL_SELF);
            DialogHelper.showHintDialog(BaseYMTApp.getInstance().getCurrentActivity(), "温馨提示", "不能打电话给自己哦~");
            return;
        }
        notifyServer(context, source, relatedId, to_customer_id, stag, callback, null);
    }

    //获取被叫的号码
    @Override
    @Nullable
    public String getIncomingCallNumber() {
        return incomingCallNumber;
    }

    //设置被叫的号码
    @Override
    public void setIncomingCallNumber(String incomingCallNumber) {
        this.incomingCallNumber = incomingCallNumber;
    }

    //获取主叫的号码
    @Override
    @Nullable
    public String getDialingNumber() {
        return dialingNumber;
    }

    //设置主叫的号码
    @Override
    public void setDialingNumber(String dialingNumber) {
        this.dialingNumber = dialingNumber;
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating, and binding, an
     * instance.
     */
    public static CallTransferManager getInstance() {
        if (instance == null) {
            synchronized (CallTransferManager.class) {
                if (instance == null) {
                    instance = new CallTransferManager();
                }
            }
        }
        return instance;
    }


    //通知服务器
    @Override
    public void notifyServer(Context context, String source, String relatedId, long to_customer_id) {
        notifyServer(context, source, relatedId, to_customer_id, "", null, null);
    }

    /**
     * Called through the generated binder for Intents posted under this tag; the Intent carries
     * source, related_id and to_customer_id extras.
     */
    @Receive(tag = "action_callTransferManager")
    public void onEvent(Intent intent) {
        notifyServerFromIntent(intent);
    }

    public void notifyServer(Context context, String source, String relatedId, long to_customer_id, String stag, String sessionId) {
        notifyServer(context, source, relatedId, to_customer_id, stag, null, sessionId);
    }

    /**
     * Tracks the call, stores relatedId and toCustomerId, shows a progress dialog, then fetches
     * call info asynchronously. The phone-binding and self-call checks of call400 are not repeated
     * here, so callers that come straight to this method, bus Intents included, bypass them.
     */
    @EventInfo("{'eventID':'ymt_call','eventName':'打电话','function':'xx','position':'','source':'来源业务','relatedID':'呼叫的用户id','selectType':'','page':'公共组件','owner':'dev_lead'}")
    public void notifyServer(Context context, String source, String relatedId, long to_customer_id, String stag, CallKickCallback callback, @Nullable String session_id) {
        StatServiceUtil.track("ymt_call", "related_id", to_customer_id + "", "function", source);
        this.relatedId = relatedId;
        this.toCustomerId = to_customer_id;
        // A non-Activity context cannot host the dialog, so the app's current Activity is used
        // instead.
        if (context instanceof Activity) {
            DialogHelper.showProgressDialog((Activity) context);
        } else {
            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        }

        // A null or empty stag is replaced by the one StagManager currently holds; it is passed as
        // the last argument of fetchWithCallback.
        if (TextUtils.isEmpty(stag)) {
            stag = StagManager.getStag();
        }
        API.fetchWithCallback(new UserInfoApi.CallInfoRequest(source, relatedId, to_customer_id, false, session_id), new IAPICallback<UserInfoApi.CallInfoResponse>() {
            // Left empty; all handling happens in receivedResponse.
            @Override
            public void completedResponse(IAPIRequest request, DataResponse user) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // Dismissed first so the progress dialog closes on every outcome, success or
                // failure.
                DialogHelper.dismissDialog();
                // A missing response, an unsuccessful one, or a success without data are all
                // logged as V2KICK_FAIL_NETWORK, with the log id and, when present, the client
                // error code and message appended.
                if (response == null || !response.success || response.responseData == null) {
                    YmtCallLog.branchLog(CallErrorCode.V2KICK_FAIL_NETWORK,
                            null, "logid:" + (response == null ? "" : response.getLogID()) + (response == null || response.clientError == null ? "" : (",net_errcode:" + response.clientError.code + ",msg:" + response.clientError.message)));
                } else {
                    UserInfoApi.CallInfoResponse callInfoResponse = (UserInfoApi.CallInfoResponse) response.responseData;
                    // A status error is logged as V2KICK_FAIL_STATUS with the log id and status;
                    // neither failure branch shows anything to the user beyond closing the
                    // progress dialog.
                    if (callInfoResponse.isStatusError()) {
                        YmtCallLog.branchLog(CallErrorCode.V2KICK_FAIL_STATUS,
                                null, "logid:" + response.getLogID() + (",status:" + callInfoResponse.getStatus()));
                    } else {
                        YmtCallLog.flowLog(YmtCallLog.STEP_V2KICK_SUCC);
                        // The server's handle_type decides what the user sees; the returned phone
                        // is the number dialed and also the fallback title.
                        showKickResult(context, callInfoResponse.phone, callInfoResponse.dialog_msg, callInfoResponse.handle_type, callInfoResponse.phone, callInfoResponse.target_url);
                        // Reached only on a successful reply without a status error; the callback
                        // gets the id from that reply.
                        if (null != callback) {
                            callback.kickSucc(callInfoResponse.id);
                        }
                    }
                }
            }
        }, stag);
    }

    @Nullable
    public String getRelatedId() {
        return relatedId;
    }

    public long getToCustomerId() {
        return toCustomerId;
    }

    /**
     * A target id equal to the logged-in customer's id counts as calling oneself.
     */
    private boolean isSelfCall(long toCustomerId) {
        return UserInfoManager.getInstance().getCustomerId() == toCustomerId;
    }

    /**
     * Missing extras give a null source and related_id and a to_customer_id of 0; the request is
     * still sent with those values from the app's current Activity.
     */
    private void notifyServerFromIntent(Intent intent) {
        String source = intent.getStringExtra("source");
        String relatedId = intent.getStringExtra("related_id");
        long toCustomerId = intent.getLongExtra("to_customer_id", 0);
        notifyServer(BaseYMTApp.getInstance().getCurrentActivity(), source, relatedId, toCustomerId);
    }


    /**
     * @param handle_type 操作标识码：
     *                    1：确认弹窗后拨打，10：自动消失的悬浮窗后拨打，103：跳转targetUrl
     * @param targetUrl   type为103时需要跳转的地址
     */
    private void showKickResult(Context context, String phone, ArrayList<String> dialog_msg, int handle_type, String callNumber, String targetUrl) {
        // Title and content come from dialog_msg: element 0 is the title and element 1, if
        // present, the content, and further elements are ignored. For example, two messages give
        // that title and content, one message gives an empty content, and a null or empty list
        // uses the phone number as title.
        String title = null;
        String content = null;
        if (dialog_msg != null && dialog_msg.size() > 0) {
            title = dialog_msg.get(0);
            if (dialog_msg.size() > 1) {
                content = dialog_msg.get(1);
            } else {
                content = "";
            }
        } else {
            title = phone;
            content = "";
        }
        // Any handle_type other than 103, 10 or 1 shows nothing and places no call.
        switch (handle_type) {
            case 103:
                // 103 navigates to targetUrl instead of dialing; title, content and phone go
                // unused.
                PluginWorkHelper.jump(targetUrl);
                break;
            case 10:
                // 10 shows a float window that closes by itself, and dialing happens in onFinish
                // after its countdown.
                PopupViewManager.getInstance().showFloatWindowAutoDismiss(context, title, content, 2, new PopupViewFloatWindow.ICommonPopupFloatWindowCountDown() {
                    @Override
                    public void onFinish() {
                        CallUtil.call(context, phone);
                    }
                });
                break;
            case 1:
                // 1 asks for confirmation: the cancel button only closes the dialog, while the
                // call button closes it and dials phone.
                PopupViewManager.getInstance().showConfirmDialog(context, title, content, false, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "打给对方", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CallUtil.call(context, phone);
                    }
                });
                break;
        }
    }

    private interface IMRequestPermissionCallBack {
        void onPermissionResult(boolean granted);
    }

    /**
     * flowLog records a normal progress step at INFO under event "ymt_call_flow". branchLog
     * records an abort or failure at WARN under "ymt_call_breaked", with the error code, message
     * and type taken from a CallErrorCode.
     */
    public static class YmtCallLog {
        public static final String STEP_CHECK_SELF = "check_self";
        public static final String STEP_START_YMTACTION_CALL_BY_400 = "start_ymtaction_call_by_400";
        public static final String STEP_V2KICK_SUCC = "v2kick_succ";
        public static final String STEP_POPUP_SHOW = "popup_show";
        public static final String STEP_GO_TO_SYS_DIAL = "go_sys_dial_page";
        public static final String STEP_GO_WRITE_CONTACTS = "go_write_contacts";
        public static final String STEP_START_CALL_SUPPLY_DETAIL = "start_call_supply_detail";
        public static final String STEP_DIALOG_CALL = "action_dialog_call";
        public static final String STEP_START_NATIVE_DIRECT_INVOKE = "start_code_call";

        public static void flowLog(String call1) {
            new CodeLogBuilder(LogLevel.INFO).collectSystemInfo().setEventId("ymt_call_flow").setBrief(call1).setOwner("dev_owner").setOwnerAndSend("com/cyrotec/app/plugin/common/manager/CallTransferManager$YmtCallLog");
        }

        public static void branchLog(CallErrorCode callEmpty) {
            branchLog(callEmpty, null);
        }

        public static void branchLog(CallErrorCode callErrorCode, @Nullable Throwable throwable) {
            branchLog(callErrorCode, throwable, "");
        }

        /**
         * The stack field is the text of throwable, which Log.getStackTraceString gives as an
         * empty string for null; the shorter overloads pass a null throwable and an empty message.
         */
        public static void branchLog(CallErrorCode callErrorCode, @Nullable Throwable throwable, String msg) {
            new CodeLogBuilder(LogLevel.WARN).collectSystemInfo().
                    setEventId("ymt_call_breaked").
                    setBrief(callErrorCode.errorMsg).
                    setErrCode(callErrorCode.errorCode).setType(callErrorCode.errorType).setStack(Log.getStackTraceString(throwable)).
                    setOwner("dev_owner").setMessage(msg).setOwnerAndSend("com/cyrotec/app/plugin/common/manager/CallTransferManager$YmtCallLog");
        }
    }

    /**
     * Each constant holds a code string, a short English message and a category, all three of
     * which branchLog copies into the log; the leading digit groups them into parameter checks
     * (1), server reply (2), popup (3) and system dialer (4).
     */
    public enum CallErrorCode {
        CALL_400_PARAMS_INIT_FAIL("1001", "call_by_400 params init fail", "WRAONG_PARAMS"),
        CALL_SELF("1002", "call self", "WRAONG_PARAMS"),
        V2KICK_FAIL_NETWORK("2001", "v2kick response null", "REQUEST_FAIL"),
        V2KICK_FAIL_STATUS("2002", "v2kick response status not 0", "REQUEST_FAIL"),
        V2KICK_FAIL_POPUP_WRONG("2003", "v2kick response popup is invalid", "REQUEST_FAIL"),
        POPUP_SHOW_EXCEPTION("3001", "popup show exception", "POPUP"),
        GO_SYS_CALL_EXCEPTION("4001", "go to sys dial exception", "CALL_SYS"),
        ;

        private String errorCode;
        private String errorMsg;
        private String errorType;
        private String args;

        CallErrorCode(String errCode, String errMsg, String errorType) {
            this.errorCode = errCode;
            this.errorMsg = errMsg;
            this.errorType = errorType;
        }

    }
}
