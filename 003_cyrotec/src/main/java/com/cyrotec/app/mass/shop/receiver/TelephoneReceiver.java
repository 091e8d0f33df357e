/*
 * Watches outgoing-call and phone-state broadcasts to track one outgoing and one incoming number,
 * show a caller-information overlay while a call rings, and report call data to the server. An
 * outgoing call is handled only when its number equals the one held by CallTransferManager; later
 * off-hook and idle states tell that manager's listener when dialing starts and ends. A ringing
 * number is looked up in the local blacklist store, then on the server, and the account type picks
 * the overlay content. Off-hook and idle remove the overlay, and idle reports talk time for a
 * number the server marked as backup. Static fields carry numbers, times and flags from one
 * broadcast to the next.
 */
package com.cyrotec.app.mass.shop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.TelephoneApi;
import com.cyrotec.app.mass.database.entity.BlacklistAccount;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;
import com.cyrotec.app.mass.shop.database.manager.BlacklistAccountsManager;
import com.cyrotec.app.mass.shop.manager.CallTransferManager;
import com.cyrotec.app.mass.view.CallFlowWindowView;
import com.cyrotec.app.util.LogUtil;

/**
 * 拦截来电广播
 */
public class TelephoneReceiver extends BroadcastReceiver {
    /**
     * Type codes compared with BlacklistAccount.getType() in judgeIsShowFloatWindow; codes 1 to 3
     * are passed on unchanged as the overlay type.
     */
    public static final int PRODUCT_PURCHASER = 3;
    public static final int PRODUCT_SUPPLIER = 2;
    public static final int YMS_STAFF = 1;
    //4，已经注册用户，5未注册无黑名单用户（小秘书权限）

    public static final int BLACK_LIST_REGISTER_USER = 4;
    /**
     * Codes 4 and 5 both produce overlay type 5.
     */
    public static final int BLACK_LIST_UNREGISTER_USER = 5;
    /**
     * Cached by getWindowManager and set back to null when the overlay is removed.
     */
    private static WindowManager mWindowManager = null;
    /**
     * At most one overlay exists; while this is non-null, showFloatWindow adds nothing.
     */
    static CallFlowWindowView mCallFlowWindow = null;
    /**
     * Instance field, so the layout params are reused only within the same receiver object.
     */
    private WindowManager.LayoutParams mCallFlowWindowParams = null;
    private TelephonyManager telMgr;
    private BlacklistAccount mBlacklistAccount;
    /**
     * Set 200 ms after the overlay is added, to whether it got attached; sent as 1 or 0 with the
     * call statistics, then cleared.
     */
    static boolean isFlowWindowShowed;
    /**
     * True from the start of a ringing lookup until removeFlowWindow; it stops repeated RINGING
     * broadcasts from starting more lookups and lets a late server reply check that the call is
     * still ringing.
     */
    private static boolean isRunning;
    private static String outgoingCallNumber;
    private static String incomingCallNumber;
    /**
     * Off-hook times in milliseconds; 0 means the call was never taken off hook.
     */
    private static long outgoingCallOffHookTime;
    private static long incomingCallOffHookTime;
    /**
     * Retry counter for getCallerInfoFromServer: starting at 1 it allows three requests in total
     * (1→2, 2→3, then 3 stops and resets to 0).
     */
    int mAttemptCount = 1;
    CallTransferManager callTransferManager = CallTransferManager.getInstance();

    /**
     * Fetches the system WindowManager on first use and keeps it until removeCallFlowWindow clears
     * it.
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果是拨打电话
        telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LogUtil.wmx("phone onReceive getAction " + intent.getAction() + " getCallState " + telMgr.getCallState());
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // Stores the dial start time as a decimal string of milliseconds under
            // CALL_LOG_OUT_START.
            YMTApp.getApp().getAppPrefs().putBasePreferenceString(CALL_LOG_OUT_START, "" + System.currentTimeMillis());
            // Only calls to the number placed in CallTransferManager are tracked; an empty value
            // skips the whole outgoing branch.
            String number = callTransferManager.getPhoneNumber();

            if (!TextUtils.isEmpty(number)) {
                outgoingCallNumber = number;
                // The dialed number from the intent wins; the manager's number is used only when
                // the extra is missing.
                outgoingCallNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                if (outgoingCallNumber == null) {
                    outgoingCallNumber = number;
                }
                LogUtil.wmx("phone onReceive outgoingCallNumber " + number);
                // Plain string equality, so the same number written in another format does not
                // count as a match and nothing is sent.
                if (!TextUtils.isEmpty(outgoingCallNumber) && outgoingCallNumber.equals(number)) {
                    sendGoingCallInfo(outgoingCallNumber);
                }
            }
            telMgr.getCallState();
        } else {
            //如果是来电
            switch (telMgr.getCallState()) {
                // Ringing: record the start time and begin the caller lookup.
                case TelephonyManager.CALL_STATE_RINGING:
                    // 输出来电号码
                    YMTApp.getApp().getAppPrefs().putBasePreferenceString(CALL_LOG_IN_START, "" + System.currentTimeMillis());
                    // This key is the value of TelephonyManager.EXTRA_INCOMING_NUMBER; when the
                    // extra is absent the number is null and no lookup starts.
                    incomingCallNumber = intent.getStringExtra("incoming_number");
                    LogUtil.wmx("phone onReceive CALL_STATE_RINGING " + incomingCallNumber);

                    // Setting isRunning before the lookup means a second RINGING broadcast for the
                    // same call does not query again.
                    if (!TextUtils.isEmpty(incomingCallNumber) && !isRunning) {
                        isRunning = true;
                        queryIncomingCallNumber(context, incomingCallNumber);
                    }
                    break;
                // Off hook covers both an answered incoming call and a started outgoing call; the
                // answer time is kept only when an incoming number is known.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.wmx("phone onReceive CALL_STATE_OFFHOOK " + incomingCallNumber);
                    if (!TextUtils.isEmpty(incomingCallNumber)) {
                        incomingCallOffHookTime = System.currentTimeMillis();
                    }
                    removeFlowWindow(context);

                    // The listener hears onStartDialing only for the outgoing number that matches
                    // the manager's number.
                    if (!TextUtils.isEmpty(outgoingCallNumber) && outgoingCallNumber.equals(callTransferManager.getPhoneNumber())) {
                        outgoingCallOffHookTime = System.currentTimeMillis();
                        if (callTransferManager.getListener() != null) {
                            callTransferManager.getListener().onStartDialing();
                        }
                    }
                    break;
                // Idle ends the call: report incoming talk time if needed, reset incoming state,
                // remove the overlay, and close out the outgoing call.
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.wmx("phone onReceive CALL_STATE_IDLE incomingCallNumber:" + incomingCallNumber);
                    if (!TextUtils.isEmpty(incomingCallNumber) && incomingCallOffHookTime > 0) {
                        // Whole seconds, truncated: off hook at 10,000 ms and idle at 75,500 ms
                        // gives 65.
                        int diff = (int) ((System.currentTimeMillis() - incomingCallOffHookTime) / 1000);
                        // Only the number that the server lookup flagged as backup is reported;
                        // clearing it stops a later call from the same number being reported
                        // again.
                        if (incomingCallNumber.equals(callTransferManager.getBackupNumber())) {
                            sendCallStat(incomingCallNumber, diff);
                            callTransferManager.setBackupNumber(null);
                        }
                    }
                    // Incoming state is reset on every idle, whether or not statistics were sent.
                    incomingCallNumber = null;
                    incomingCallOffHookTime = 0;
                    removeFlowWindow(context);
                    LogUtil.wmx("phone onReceive CALL_STATE_IDLE outgoingCallNumber:" + outgoingCallNumber);
                    // Outgoing state is cleared only when a listener is set; otherwise the number
                    // and off-hook time remain for a later idle broadcast.
                    if (!TextUtils.isEmpty(outgoingCallNumber)
                            && outgoingCallOffHookTime > 0
                            && null != callTransferManager.getListener()
                            ) {
                        callTransferManager.getListener().onEndDialing();
                        callTransferManager.setPhoneNumber(null);
                        outgoingCallNumber = null;
                        outgoingCallOffHookTime = 0;
                    }
                    break;
                // Any other call state only removes the overlay.
                default:
                    removeFlowWindow(context);
                    break;
            }
        }
    }

    /**
     * Does nothing unless a lookup was started; clearing isRunning first lets a late server reply
     * see that the call has ended.
     */
    private void removeFlowWindow(Context context) {
        if (isRunning) {
            isRunning = false;
            removeCallFlowWindow(context);
        }
    }

    /**
     * The local blacklist store is checked first; the server is asked only when it has no record
     * for the number.
     */
    private void queryIncomingCallNumber(Context context, String query) {
        mBlacklistAccount = BlacklistAccountsManager.findByPhone(query);
        if (mBlacklistAccount != null) {
            judgeIsShowFloatWindow(context, mBlacklistAccount);
        } else {//本地没有记录时通过接口查询来电号码信息
            getCallerInfoFromServer(context, query);
        }
    }

    /**
     * 根据返回的type进行判断是否需要展示
     */
    final void judgeIsShowFloatWindow(Context context, BlacklistAccount mBlacklistAccount) {
        // Types outside 1 to 5 show no overlay.
        if (null != mBlacklistAccount) {
            switch (mBlacklistAccount.getType()) {
                case YMS_STAFF://小秘书权限
                    showFloatWindow(context, 1, mBlacklistAccount);
                    break;
                case PRODUCT_SUPPLIER://供应商
                    showFloatWindow(context, 2, mBlacklistAccount);
                    break;
                case PRODUCT_PURCHASER://采购商
                    showFloatWindow(context, 3, mBlacklistAccount);
                    break;
                case BLACK_LIST_REGISTER_USER://已经注册用户，5未注册无黑名单用户（小秘书权限）
                case BLACK_LIST_UNREGISTER_USER:
                    showFloatWindow(context, 5, mBlacklistAccount);
                    break;
            }
        }
    }

    /**
     * Preference keys holding call start times as millisecond strings.
     */
    public static final String CALL_LOG_IN_START = "call_log_int_start";
    public static final String CALL_LOG_OUT_START = "call_log_out_start";

    /**
     * Sends nothing until the user's own phone number is verified; both callbacks are empty, so
     * the reply is ignored.
     */
    private void sendGoingCallInfo(String backupNumber) {
        IPhoneNumberManager verifyManager = PhoneNumberManager.getInstance();
        if (verifyManager.hasPhoneNumberVerified() && backupNumber != null) {
            CallTransferManager manager = CallTransferManager.getInstance();
            API.fetch(new TelephoneApi.GoingCallInfoRequest(manager.getCallType(), manager.getCustomerId(),
                            verifyManager.getVerifiedPhoneNumber(), manager.getRequestId(), backupNumber),
                    new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                }

                @Override
                public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                }

            });
        }
    }

    /**
     * Sends the number, the duration in seconds and the overlay flag, then resets the flag so the
     * next call starts from false.
     */
    private void sendCallStat(String phone, int call_time_length) {

        API.fetch(new TelephoneApi.CallStatRequest(phone, call_time_length, isFlowWindowShowed ? 1 : 0),
                new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
            }

        });
        isFlowWindowShowed = false;
    }

    /**
     * Asks the server about an unknown incoming number and, on a positive answer, shows the
     * overlay as a staff-type account.
     */
    final void getCallerInfoFromServer(final Context mContext, final String number) {
        final TelephoneApi.ComingCallInfoRequest request = new TelephoneApi.ComingCallInfoRequest(number);
        API.fetch(
                request,
                new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {
                // The identity check makes sure this reply belongs to the request made in this
                // call, not to a retry or another lookup.
                if (apiRequest == request && dataResponse != null && dataResponse.success) {
                    if (dataResponse.responseData != null) {
                        TelephoneApi.ComingCallInfoResponse result = (TelephoneApi.ComingCallInfoResponse) dataResponse.responseData;
                        // Only source 1 leads to an overlay; the number is also stored as the
                        // backup number so its talk time is reported at idle.
                        if (!result.isStatusError() && result.getSource() == 1) {
                            callTransferManager.setBackupNumber(number);
                            BlacklistAccount mBlacklistAccount = new BlacklistAccount();
                            mBlacklistAccount.setType(YMS_STAFF);
                            mBlacklistAccount.setPhone(number);
                            // Falls back to a fixed default label when the server sends no text.
                            mBlacklistAccount.setName(TextUtils.isEmpty(result.getText()) ? "青禾网客户来电" : result.getText());
                            // A reply that arrives after the call was answered, ended or replaced
                            // by another ringing number shows nothing, though the backup number is
                            // still set.
                            if (isRunning && number.equals(incomingCallNumber)) {
                                judgeIsShowFloatWindow(mContext, mBlacklistAccount);
                            }
                        }
                    }
                } else {
                    // 请求失败时重试
                    if (mAttemptCount < 3) {
                        mAttemptCount++;
                        getCallerInfoFromServer(mContext, number);
                    } else {
                        mAttemptCount = 0;
                    }
                }
            }

        });
    }

    /**
     * 显示浮窗
     */
    private void showFloatWindow(Context context, int type, BlacklistAccount mBlacklistAccount) {
        // The view receives a fresh account with six copied fields, not the object passed in.
        BlacklistAccount mBlacklistAccount2 = new BlacklistAccount();
        mBlacklistAccount2.setId(mBlacklistAccount.getId());
        mBlacklistAccount2.setName(mBlacklistAccount.getName());
        mBlacklistAccount2.setAddr(mBlacklistAccount.getAddr());
        mBlacklistAccount2.setReport_num(mBlacklistAccount.getReport_num());
        mBlacklistAccount2.setType(mBlacklistAccount.getType());
        mBlacklistAccount2.setPhone(mBlacklistAccount.getPhone());

        WindowManager windowManager = getWindowManager(context);
        Display display = windowManager.getDefaultDisplay();
        // Screen height in pixels, used to place the overlay: on a 1920-pixel screen it starts 384
        // pixels below the top.
        int height = display.getHeight();
        // If an overlay already exists, the call returns without changing it, so the first caller
        // info stays shown.
        if (mCallFlowWindow == null) {
            mCallFlowWindow = new CallFlowWindowView(BaseYMTApp.getInstance());
            mCallFlowWindow.setCallerInfoText(type, mBlacklistAccount2);
            if (mCallFlowWindowParams == null) {
                mCallFlowWindowParams = new WindowManager.LayoutParams();
                // A toast-type window that never takes focus; with FLAG_NOT_TOUCH_MODAL, touches
                // outside it go to the windows behind.
                mCallFlowWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                mCallFlowWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mCallFlowWindowParams.format = PixelFormat.RGBA_8888;
                mCallFlowWindowParams.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗口至左上角
                // 以屏幕左上角为原点，设置x、y初始值
                mCallFlowWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mCallFlowWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mCallFlowWindowParams.x = 0;
                mCallFlowWindowParams.y = height / 5;
            }
            mCallFlowWindow.setParams(mCallFlowWindowParams);
            windowManager.addView(mCallFlowWindow, mCallFlowWindowParams);

            final CallFlowWindowView window = mCallFlowWindow;
            // After 200 ms the overlay counts as shown only if it has a parent, which is the value
            // sent later by sendCallStat.
            window.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFlowWindowShowed = window.getParent() != null;
                    LogUtil.wmx("phone onReceive flowWindow showed " + isFlowWindowShowed);
                }
            }, 200);
        }
    }

    /**
     * Removes the overlay only while it is shown, then drops the view, the cached WindowManager
     * and the TelephonyManager reference.
     */
    public void removeCallFlowWindow(Context context) {
        // 移除悬浮窗
        if (mCallFlowWindow != null && mCallFlowWindow.isShown()) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(mCallFlowWindow);
            mCallFlowWindow = null;
            mWindowManager = null;
            telMgr = null;
        }
    }
}
