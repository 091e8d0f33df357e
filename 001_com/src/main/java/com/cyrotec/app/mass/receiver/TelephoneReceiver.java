/*
 * Watches phone call broadcasts to identify incoming callers with a floating window, and to report
 * calls to and from a transfer number to the server. An outgoing-call broadcast sends the dialed
 * number to the server when it equals the number held by CallTransferManager. Any other broadcast
 * is handled by the current call state. Ringing looks the caller up in the local blacklist table,
 * or else on the server, and shows an overlay. Off-hook removes the overlay and stamps start
 * times. Idle sends the incoming call duration, ends outgoing tracking and resets state. Call
 * numbers, times, the overlay and its window manager live in static fields, so they carry across
 * receiver instances.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.TelephoneApi;
import com.cyrotec.app.mass.database.entity.BlacklistAccount;
import com.cyrotec.app.mass.database.manager.BlacklistAccountsManager;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.view.CallFlowWindowView;
import com.cyrotec.app.util.LogUtil;

/**
 * 电话广播接收器
 *
 */
public class TelephoneReceiver extends BroadcastReceiver {
    /**
     * Source codes passed to showFloatWindow; BLACK_LIST_REGISTER_USER is not passed by this
     * class, since types 4 and 5 both map to BLACK_LIST_UNREGISTER_USER.
     */
    public static final int YMS_STAFF = 1;
    public static final int PRODUCT_SUPPLIER = 2;
    public static final int PRODUCT_PURCHASER = 3;
    public static final int BLACK_LIST_REGISTER_USER = 4;
    public static final int BLACK_LIST_UNREGISTER_USER = 5;

    /**
     * Fetched again on every onReceive because removeCallFlowWindow sets it to null.
     */
    private TelephonyManager telMgr;

    /**
     * Cached lazily by getWindowManager and reset with the overlay, so the next lookup asks the
     * context again.
     */
    private static WindowManager mWindowManager = null;
    /**
     * While non-null, showFloatWindow adds no second overlay.
     */
    static CallFlowWindowView mCallFlowWindow = null;
    private BlacklistAccount mBlacklistAccount;
    /**
     * Set when a ringing number is first handled and cleared by removeFlowWindow. It stops
     * repeated ringing broadcasts from querying again and lets the server callback drop a reply
     * for an ended call.
     */
    private static boolean isRunning;
    private static String incomingCallNumber;
    /**
     * Zero means the incoming call was never answered, so idle sends no duration for it.
     */
    private static long incomingCallOffHookTime;
    /**
     * outgoingCallNumber is stored whenever a transfer number is pending, but
     * outgoingCallOffHookTime is set only when the dialed number matches it.
     */
    private static String outgoingCallNumber;
    private static long outgoingCallOffHookTime;
    private WindowManager.LayoutParams mCallFlowWindowParams = null;
    /**
     * Set 200 ms after the overlay is added, then sent with the call stat as 1 or 0 and reset.
     */
    static boolean isFlowWindowShowed;

    /**
     * Counts server lookups for this receiver: the first request plus two retries, after which it
     * is set to 0.
     */
    int mAttemptCount = 1;

    CallTransferManager callTransferManager = CallTransferManager.getInstance();

    /**
     * The first context passed supplies the service until removeCallFlowWindow clears the cache.
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        LogUtil.wmx("phone onReceive getAction " + intent.getAction() + " getCallState " + telMgr.getCallState());
        if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) { // 拨出电话，做拦截，转移
            // Stores the outgoing call start as a millisecond string in base preferences.
            YMTApp.getApp().getAppPrefs().setStringToBaseSP("call_log_out_start", "" + System.currentTimeMillis());
            String phoneSp = callTransferManager.getPhoneNumber();//需要转移的电话
            // The dialed number is tracked only while a transfer number is pending; otherwise
            // outgoingCallNumber keeps its old value.
            if (!TextUtils.isEmpty(phoneSp)) {
                outgoingCallNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                LogUtil.wmx("phone onReceive outgoingCallNumber " + outgoingCallNumber);
                if (!TextUtils.isEmpty(outgoingCallNumber) && outgoingCallNumber.equals(phoneSp)) { // 将转移号码拨出的信息发送到服务器端
                    sendGoingCallInfo(outgoingCallNumber);
                }
            }
            // Every branch only breaks, so the outgoing path takes no further action from the call
            // state.
            switch (telMgr.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        } else { // 来电话，做身份识别
            switch (telMgr.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING: // 来电ring of the phone
                    // Stores the incoming call start as a millisecond string in base preferences.
                    YMTApp.getApp().getAppPrefs().setStringToBaseSP("call_log_int_start", "" + System.currentTimeMillis());
                    incomingCallNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    LogUtil.wmx("phone onReceive CALL_STATE_RINGING " + incomingCallNumber);
                    // A missing or empty number triggers no lookup and leaves isRunning unchanged.
                    if (!TextUtils.isEmpty(incomingCallNumber)) {
                        if (isRunning) { // 防止监听多次
                            break;
                        } else {
                            isRunning = true;
                        }
                        queryIncomingCallNumber(context, incomingCallNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接起before or after hang up
                    LogUtil.wmx("phone onReceive CALL_STATE_OFFHOOK " + incomingCallNumber);
                    if (!TextUtils.isEmpty(incomingCallNumber)) { // 保存接听开始时间 便于来电统计时长
                        incomingCallOffHookTime = System.currentTimeMillis();
                    }
                    removeFlowWindow(context); // 去除显示的状态框
                    // Only a call to the transfer number gets an off-hook time, and idle needs
                    // that time before it calls onEndDialing.
                    if (!TextUtils.isEmpty(outgoingCallNumber) && outgoingCallNumber.equals(callTransferManager.getPhoneNumber())) {
                        outgoingCallOffHookTime = System.currentTimeMillis(); // 保存拨出时间，便于拨出统计时长
                        if (callTransferManager.getListener() != null) {
                            callTransferManager.getListener().onStartDialing();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE: // 没有电话、来电结束、hang up
                    LogUtil.wmx("phone onReceive CALL_STATE_IDLE incomingCallNumber:" + incomingCallNumber);
                    if (!TextUtils.isEmpty(incomingCallNumber) && incomingCallOffHookTime > 0) { // 来电停止
                        // Example: answered at 10,000 ms and idle at 75,500 ms gives 65,500 / 1000
                        // = 65 seconds, with the remainder dropped.
                        int duration = (int) ((System.currentTimeMillis() - incomingCallOffHookTime) / 1000); // 本次通话时长
                        if (incomingCallNumber.equals(callTransferManager.getExtraNumber())) { // 如果是记录过的沟通者
                            sendCallStat(incomingCallNumber, duration);
                            // Cleared so a later call from this number is counted only if the
                            // server lookup marks it again.
                            callTransferManager.setExtraNumber(null);
                        }
                    }
                    // Reset even when nothing was sent, so the next incoming call starts with no
                    // number and no off-hook time.
                    incomingCallNumber = null;
                    incomingCallOffHookTime = 0;
                    removeFlowWindow(context); // 去除显示的状态框
                    LogUtil.wmx("phone onReceive CALL_STATE_IDLE outgoingCallNumber:" + outgoingCallNumber);
                    // All three conditions must hold; otherwise the outgoing number, its time and
                    // the transfer number stay as they are.
                    if (!TextUtils.isEmpty(outgoingCallNumber) && outgoingCallOffHookTime > 0 && callTransferManager.getListener() != null) {
                        callTransferManager.getListener().onEndDialing();
                        callTransferManager.setPhoneNumber(null);
                        outgoingCallNumber = null;
                        outgoingCallOffHookTime = 0;
                    }
                    break;
                // Any other state also drops the overlay.
                default:
                    removeFlowWindow(context);
                    break;
            }
        }
    }

    /**
     * 去除状态框
     */
    private void removeFlowWindow(Context context) {
        // Guarded by isRunning, so the overlay is removed once per ringing episode and the flag is
        // freed for the next call.
        if (isRunning) {
            isRunning = false;
            removeCallFlowWindow(context);
        }
    }

    /**
     * 访问是否有该电话本地数据库信息
     *
     * @param phoneNumber 电话号码
     */
    private void queryIncomingCallNumber(Context context, String phoneNumber) {
        // A local record shows the overlay at once; otherwise the server is asked asynchronously.
        mBlacklistAccount = BlacklistAccountsManager.getInstance().getAccountByPhone(phoneNumber);
        if (mBlacklistAccount != null) {
            judgeIsShowFloatWindow(context, mBlacklistAccount);
        } else {
            getCallerInfoFromServer(context, phoneNumber);
        }
    }

    /**
     * 判断是否显示浮点窗口
     *
     * @param context  上下文
     * @param resource 资源
     */
    final void judgeIsShowFloatWindow(Context context, BlacklistAccount resource) {
        // Types 1 to 3 map to the constants of the same value, 4 and 5 both show as
        // BLACK_LIST_UNREGISTER_USER, and any other type shows nothing.
        if (resource != null) {
            switch (resource.getType()) {
                case 1:
                    showFloatWindow(context, YMS_STAFF, resource);
                    break;
                case 2:
                    showFloatWindow(context, PRODUCT_SUPPLIER, resource);
                    break;
                case 3:
                    showFloatWindow(context, PRODUCT_PURCHASER, resource);
                    break;
                case 4:
                case 5:
                    showFloatWindow(context, BLACK_LIST_UNREGISTER_USER, resource);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将拨出的号码发送到服务端
     *
     * @param outgoingCallNumber 外拨电话号码
     */
    private void sendGoingCallInfo(String outgoingCallNumber) {
        PhoneNumberManager phoneManager = PhoneNumberManager.getInstance();
        // Nothing is sent until the user's own number is verified, since that number goes into the
        // request.
        if (!phoneManager.hasPhoneNumberVerified() || outgoingCallNumber == null) { // 用户未注册
            return;
        }
        CallTransferManager phoneManager2 = CallTransferManager.getInstance();
        // Request type, call key and timestamp come from the pending transfer state in
        // CallTransferManager.
        TelephoneApi.GoingCallInfoRequest data = new TelephoneApi.GoingCallInfoRequest(phoneManager2.getRequestType(), phoneManager2.getCallKey(), phoneManager.getVerifiedPhoneNumber(), phoneManager2.getTimestamp(), outgoingCallNumber);
        // Both callbacks are empty, so the result of the report is not read.
        YMTApp.getApiManager().fetch(data, new IAPICallback() {

            @Override
            public void completedResponse(IAPIRequest request, DataResponse responseTag) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse data) {
            }
        }, "");
    }

    /**
     * 统计通话时长
     *
     * @param callNumber   呼叫的号码
     * @param callDuration 本次通话时长
     */
    private void sendCallStat(String callNumber, int callDuration) {
        // The overlay flag is sent as 1 or 0, then cleared below for the next call.
        TelephoneApi.CallStatRequest callStatRequest = new TelephoneApi.CallStatRequest(callNumber, callDuration, isFlowWindowShowed ? 1 : 0);
        YMTApp.getApiManager().fetch(callStatRequest, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse responseTag) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse data) {
            }
        }, "");
        isFlowWindowShowed = false;
    }

    /**
     * 去服务器查看该来电用户是否显示来电浮点窗口，失败时最多重试
     *
     * @param phoneNumber 电话号码
     */
    final void getCallerInfoFromServer(final Context context, final String phoneNumber) {
        final TelephoneApi.ComingCallInfoRequest apiRequest = new TelephoneApi.ComingCallInfoRequest(phoneNumber);
        YMTApp.getApiManager().fetch(apiRequest, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // Only a successful reply to this exact request is used; a null, failed or
                // mismatched reply goes to the retry branch.
                if (request == apiRequest && response != null && response.success
                ) { // 有返回数据
                    TelephoneApi.ComingCallInfoResponse infoResponse = (TelephoneApi.ComingCallInfoResponse) response.responseData;
                    // A success with no data or with an error status stops here and is not
                    // retried.
                    if (response.responseData == null || infoResponse.isStatusError()) {
                        return;
                    }
                    // Only source 1 is acted on: it is built as type 1, which
                    // judgeIsShowFloatWindow shows as YMS_STAFF, with a fixed default label when
                    // the text is empty.
                    if (infoResponse.getSource() == 1) {
                        // Remembered so the idle branch sends this caller's call duration.
                        callTransferManager.setExtraNumber(phoneNumber); // 记录这个沟通者的电话号码，便于统计其通话时长
                        BlacklistAccount blacklistAccount = new BlacklistAccount();
                        blacklistAccount.setType(1);
                        blacklistAccount.setPhone(phoneNumber);
                        blacklistAccount.setName(TextUtils.isEmpty(infoResponse.getText()) ? "示例平台客户来电" : infoResponse.getText());
                        // The reply can arrive after the call has ended or another call has
                        // started, so the overlay is shown only while this number is still the
                        // ringing one.
                        if (isRunning && phoneNumber.equals(incomingCallNumber)) {
                            judgeIsShowFloatWindow(context, blacklistAccount);
                        }
                    }
                } else {// 无返回数据
                    // Example: mAttemptCount goes from 1 to 2 on the first failure and from 2 to 3
                    // on the second, and a third failure sets it to 0. That makes three requests
                    // in all.
                    if (mAttemptCount < 3) {
                        mAttemptCount++;
                        // Each retry sends a new request with a new callback, which applies the
                        // same checks.
                        getCallerInfoFromServer(context,phoneNumber);
                    } else {
                        mAttemptCount = 0;
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
            }
        }, "");
    }

    /**
     * 浮点窗口
     *
     * @param context        上下文
     * @param source         来源
     * @param blacklistCache 黑名单缓存
     */
    private void showFloatWindow(Context context, int source, BlacklistAccount blacklistCache) {
        WindowManager wm = getWindowManager(context);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // If an overlay already exists, nothing changes, including its caller text.
        if (mCallFlowWindow == null) {
            mCallFlowWindow = new CallFlowWindowView(context);
            mCallFlowWindow.setCallerInfoText(source, blacklistCache);
            if (mCallFlowWindowParams == null) {
                mCallFlowWindowParams = new WindowManager.LayoutParams();
                // Not focusable and not touch-modal, so the overlay takes no focus and touches
                // outside it reach the windows behind.
                mCallFlowWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                mCallFlowWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mCallFlowWindowParams.format = 1;
                mCallFlowWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                mCallFlowWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mCallFlowWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mCallFlowWindowParams.x = 0;
                // Example: on a 1920-pixel-high screen the overlay sits at y = 1920 / 5 = 384,
                // against the left edge.
                mCallFlowWindowParams.y = screenHeight / 5;
            }
            mCallFlowWindow.setParams(mCallFlowWindowParams);
            wm.addView(mCallFlowWindow, mCallFlowWindowParams);
            // Captured locally so the delayed check reads this view even if mCallFlowWindow is
            // cleared in the meantime.
            final CallFlowWindowView window = mCallFlowWindow;
            window.postDelayed(new Runnable() { // 延迟检查窗口是否已显示
                @Override
                public void run() {
                    // A parent 200 ms after addView is taken to mean the overlay was actually
                    // displayed.
                    isFlowWindowShowed = window.getParent() != null; // 记录是否显示状态窗口
                    LogUtil.wmx("phone onReceive flowWindow showed " + isFlowWindowShowed);
                }
            }, 200);
        }
    }

    public void removeCallFlowWindow(Context context) {
        // Requires isShown(); when the view is not shown, the view, window manager and telMgr
        // fields keep their values.
        if (mCallFlowWindow != null && mCallFlowWindow.isShown()) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(mCallFlowWindow);
            // Clearing the view, the cached window manager and telMgr lets the next call build
            // them again from its own context.
            mCallFlowWindow = null;
            mWindowManager = null;
            telMgr = null;
        }
    }

}
