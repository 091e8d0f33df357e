/*
 * Runs the steps of one outgoing phone call through a shared singleton. A caller first stores the
 * request data and number with setCallInfo, then calls handleCallInfo with the server's display
 * settings. Depending on display_type, that method shows a confirm dialog or a counting-down float
 * window, or goes straight to executeTransfer. executeTransfer either dials at once or first sends
 * a call-info request and dials only if it succeeds, notifying the listener when the wait ends.
 * All state sits in the singleton's fields, so a later setCallInfo overwrites what an earlier
 * pending flow will use.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.mass.util.DialogHelper;
import com.cyrotec.app.mass.view.PopupViewFloatWindow;

/**
 * 管理电话拨打流程
 */
public class CallTransferManager {
    private static CallTransferManager instance;

    /**
     * Replaced on every handleCallInfo call; the network callback reads this field when the answer
     * arrives, so it notifies whichever listener was set last.
     */
    ICallTransferListener listener;

    // 拨打电话请求方式
    public static final int modeOne = 1;						// 客户端直接拨打电话
    public static final int modeTwo = 2;						// 客户端请求后台
    /**
     * Modes 2 and 3 take the same server-request path in executeTransfer.
     */
    public static final int modeThree = 3;					// 客户端请求后台

    public interface ICallTransferListener {
        void onRequestReceived();							// 请求后台数据接口返回
        void onStartDialing();								// 拨号开始时回调
        void onEndDialing();									// 拨号结束时回调
    }

    String phoneNumber;										// 拨打的手机号
    private int requestType;
    private String callKey;
    private long timestamp;
    int sourceType;
    private String extraNumber;

    private CallTransferManager() {

    }

    public static CallTransferManager getInstance() {

        if (instance == null) {
            // The lock is taken only while instance is still null, and the inner check stops two
            // threads that both passed the outer check from each creating an instance.
            synchronized (CallTransferManager.class) {
                if (instance == null) {
                    instance = new CallTransferManager();
                }
            }
        }
        return instance;
    }

    public ICallTransferListener getListener() {
        return listener;
    }


    /**
     * sourceType also serves as the call mode passed to executeTransfer, and mobile_web becomes
     * the number that is dialed.
     */
    public void setCallInfo(int requestType, String callKey, long timestamp, int sourceType, String mobile_web) {
        this.requestType = requestType;
        this.callKey = callKey;
        this.timestamp = timestamp;
        this.sourceType = sourceType;
        this.setPhoneNumber(mobile_web);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getExtraNumber() {
        return extraNumber;
    }

    public void setExtraNumber(String extraNumber) {
        this.extraNumber = extraNumber;
    }

    public void handleCallInfo(final Context context, CallInfoEntity callInfoEntity, ICallTransferListener listener) {
        this.listener = listener;
        if (callInfoEntity == null) {
            executeTransfer(context, sourceType);
            return;
        }

        // Prompt text defaults to the phone number and an empty second line; dialog_msg overrides
        // them in order, e.g. a one-item list replaces only the first line.
        String firstString = phoneNumber;
        String secondString = "";
        if (callInfoEntity.dialog_msg != null && callInfoEntity.dialog_msg.size() > 0) {
            firstString = callInfoEntity.dialog_msg.get(0);
            if (callInfoEntity.dialog_msg.size() > 1) {
                secondString = callInfoEntity.dialog_msg.get(1);
            }
        }

        // display_type only picks how the user is prompted; the call mode still comes from
        // sourceType, not from this entity.
        switch (callInfoEntity.display_type) {
            case 1:
                // display confirm dialog
                PopupViewManager.showConfirmDialog(context, firstString, secondString, false, YMTApp.getApp().getMutableString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, YMTApp.getApp().getMutableString(R.string.call_out)
                            , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            executeTransfer(context, sourceType);
                        }
                    }
                );
                break;
            case 10:
                // display float window
                PopupViewFloatWindow.ICommonPopupFloatWindowCountDown countDown = new PopupViewFloatWindow.ICommonPopupFloatWindowCountDown() {

                    @Override
                    public void onFinish() {
                        executeTransfer(context, sourceType);
                    }
                };
                // The float window calls onFinish when its display_time countdown ends, which
                // starts the transfer without further input.
                PopupViewManager.showFloatWindow(context, firstString, secondString, callInfoEntity.display_time, countDown);
                break;
            default:
                executeTransfer(context, sourceType);
        }
    }

    final void executeTransfer(final Context context, final int callModel) {
        // The cast requires context to be an Activity. The progress dialog is shown before the
        // mode is checked, so each branch below dismisses it.
        DialogHelper.showProgressDialog((Activity) context);
        // Direct mode dials without asking the server and without checking that a number is set.
        if (callModel == modeOne) {
            DialogHelper.dismissProgressDialog();
            if (listener != null) {
                listener.onRequestReceived();
            }
            CallPhoneUtil.dialPhone(context, phoneNumber);
        } else if (callModel == modeTwo || callModel == modeThree) {
            // 依靠后台返回决定是否拨号。
            YMTApp.getApiManager()
                    .fetch(
                            new SupplyApi.CallInfoRequest(requestType, callKey, timestamp, sourceType),
                            new IAPICallback() {
                                @Override
                                public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
                                    DialogHelper.dismissProgressDialog();
                                    if (CallTransferManager.this.listener != null) {
                                        CallTransferManager.this.listener.onRequestReceived();
                                    }
                                    // Dialing needs a non-null successful response with data, no
                                    // status error and a non-empty number; otherwise the listener
                                    // is still notified but nothing is dialed.
                                    if (dataResponse != null && dataResponse.success && dataResponse.responseData != null &&
                                            !((SupplyApi.CallInfoResponse) dataResponse.responseData).isStatusError() && !TextUtils.isEmpty(phoneNumber)) {
                                        CallPhoneUtil.dialPhone(context, phoneNumber);
                                    }
                                }

                                @Override
                                public void completedResponse(IAPIRequest request, DataResponse dataResponse) {

                                }
                            }
                    );
        } else {
            DialogHelper.dismissProgressDialog();
        }
    }

    public int getRequestType() {
        return requestType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCallKey() {
        return callKey;
    }

    /**
     * The same for the plugins' copy of the call info that newer responses carry.
     */
    public void handleCallInfo(final Context context, com.cyrotec.app.plugin.common.entity.CallInfoEntity callInfo, ICallTransferListener listener) {
        // A null plugin entity stays null, so the shared method transfers directly; otherwise six
        // display and phone fields are copied into the app's own entity type.
        CallInfoEntity callInfoEntity = null;
        if (callInfo != null) {
            callInfoEntity = new CallInfoEntity();
            callInfoEntity.display_type = callInfo.display_type;
            callInfoEntity.display_time = callInfo.display_time;
            callInfoEntity.source = callInfo.source;
            callInfoEntity.handle_type = callInfo.handle_type;
            callInfoEntity.phone = callInfo.phone;
            callInfoEntity.dialog_msg = callInfo.dialog_msg;
        }
        handleCallInfo(context, callInfoEntity, listener);
    }
}
