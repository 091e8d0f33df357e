/*
 * Keeps one shared set of call details (call type, customer id, request id, fallback type, phone
 * number) and uses it to place a phone call after an optional prompt. Callers first store the
 * details through setCallInfo or setPhoneNumber, then call dial. dial picks a countdown float
 * window, a confirm dialog or no prompt from the entity's display_type, and each of these paths
 * ends in callByType. callByType either dials at once or first fetches SupplyApi.CallInfoRequest,
 * dialing only when the response succeeds without a status error. The details live on one lazily
 * created instance, so a later setCallInfo replaces what any pending prompt will use.
 */
package com.cyrotec.app.mass.shop.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.shop.view.CommonPopupAlertDialog;
import com.cyrotec.app.mass.shop.view.CommonPopupFloatWindow;
import com.cyrotec.app.plugin.common.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;

/**
 * 拨号中转管理:根据弹窗类型展示提示后,直接拨号或先请求接口再拨号
 */
public class CallTransferManager {
    /**
     * Created on the first getInstance call and shared by every caller, so the call fields below
     * act as global state.
     */
    private static CallTransferManager instance;

    /**
     * callByType compares its type against these three values; any other value only closes the
     * progress dialog.
     */
    public static final int TYPE_DIRECT_CALL = 1;//不走api
    public static final int TYPE_REQUEST_CALL = 2;//走api
    /**
     * callByType handles this exactly like TYPE_REQUEST_CALL.
     */
    public static final int TYPE_REQUEST_CALLBACK = 3;//走api


    private int callType;
    private String customerId;
    private long requestId;
    /**
     * Used as the type argument to callByType on every path through dial, and also sent in the
     * call-info request.
     */
    int fallbackType;

    String phoneNumber;

    /**
     * Only reachable through its getter and setter; the dialing code here does not read it.
     */
    private String backupNumber;

    private CallTransferManager() {

    }

    public static CallTransferManager getInstance() {
        // The outer null check skips the lock once the instance exists; the inner one, taken under
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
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

    public interface ICallTransferListener {
        /**
         * 请求已收到
         */
        void onRequestReceived();

        /**
         * 开始拨号
         */
        void onStartDialing();

        /**
         * 拨号结束
         */
        void onEndDialing();

    }

    /**
     * Replaced on every dial call and read when the request returns, so a second dial before the
     * response arrives sends the earlier result to the newer listener.
     */
    ICallTransferListener listener;

    /**
     * Must run before dial: the prompt title and the dialed number come from phoneNumber, and the
     * request sends the other fields.
     */
    public void setCallInfo(int callType, String customerId, long requestId, int fallbackType, String phoneNumber) {
        this.callType = callType;
        this.customerId = customerId;
        this.requestId = requestId;
        this.fallbackType = fallbackType;
        setPhoneNumber(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBackupNumber() {
        return backupNumber;
    }

    public void setBackupNumber(String backupNumber) {
        this.backupNumber = backupNumber;
    }

    /**
     * 根据弹窗类型展示提示后拨号
     *
     * @param callInfoEntity 拨号包含信息
     * @param listener       拨号的监听器
     */
    public void dial(final Context context, final CallInfoEntity callInfoEntity, ICallTransferListener listener) {
        this.listener = listener;
        if (callInfoEntity != null) {
            // The title falls back to the stored number and the content to empty. With dialog_msg
            // ["Call seller?", "Free call"] the title becomes the first entry and the content the
            // second, while a one-entry list leaves the content empty.
            String title = phoneNumber;
            String content = "";
            if (callInfoEntity.dialog_msg != null && callInfoEntity.dialog_msg.size() > 0) {
                title = callInfoEntity.dialog_msg.get(0);
                if (callInfoEntity.dialog_msg.size() > 1) {
                    content = callInfoEntity.dialog_msg.get(1);
                }
            }
            // Only 10 and 1 show a prompt; any other display_type dials straight away.
            switch (callInfoEntity.display_type) {
                case 10://倒计时浮窗,结束后拨号
                    // display_time is passed to the float window as its countdown, and dialing
                    // happens in onFinish rather than after show returns.
                    CommonPopupFloatWindow commonAlertDialog = new CommonPopupFloatWindow(context, title, content, callInfoEntity.display_time);
                    commonAlertDialog.show(new CommonPopupFloatWindow.ICommonPopupFloatWindowCountDown() {
                        @Override
                        public void onFinish() {
                            callByType(context, fallbackType);
                        }
                    });
                    break;

                case 1://底部弹窗,确认后拨号
                    final CommonPopupAlertDialog popupAlertDialog = new CommonPopupAlertDialog(context, title, content);
                    // The buttons are set after show. Cancelling only dismisses the dialog, so
                    // neither a call nor a listener callback follows.
                    popupAlertDialog.show();
                    popupAlertDialog.setPositiveButton(YMTApp.getApp().getMutableString(R.string.call_out), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupAlertDialog.dismiss();
                            callByType(context, fallbackType);
                        }
                    });

                    popupAlertDialog.setNegativeButton(YMTApp.getApp().getMutableString(R.string.cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupAlertDialog.dismiss();
                        }
                    });
                    break;

                default:
                    callByType(context, fallbackType);
                    break;
            }
        } else {
            callByType(context, fallbackType);
            //弹窗信息为空,降级处理
        }
    }


    /**
     * 根据传入的拨号类型进行拨号动作
     *
     * @param type 拨号类型
     */
    final void callByType(final Context context, int type) {
        // The context is cast to Activity here, so dial must be given an Activity. The progress
        // dialog is shown before the type is checked, and each branch dismisses it; the request
        // branch does so only once the response arrives.
        DialogHelper.showProgressDialog((Activity) context);
        if (type == TYPE_DIRECT_CALL) {
            DialogHelper.dismissProgressDialog();
            if (listener != null) {
                // onRequestReceived also fires for direct calls, before dialing, so listeners get
                // the same callback on both paths.
                listener.onRequestReceived();
            }
            CallPhoneUtil.dialForResult(context, phoneNumber);
        } else if ((type == TYPE_REQUEST_CALL) || (type == TYPE_REQUEST_CALLBACK)) {
            //先请求接口,成功后再拨号
            YMTApp.getApiManager().fetch(new SupplyApi.CallInfoRequest(callType, customerId, requestId, fallbackType), new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest apiRequest, DataResponse res) {
                    // The request sent above carries callType, customerId, requestId and
                    // fallbackType from the stored state. On return, the progress dialog closes
                    // and the listener is told before the result is checked, so it hears back even
                    // on failure.
                    DialogHelper.dismissProgressDialog();
                    if (listener != null) {
                        listener.onRequestReceived();
                    }
                    // Dials only when the response succeeded, carries data whose isStatusError is
                    // false, and a number is stored; otherwise nothing more happens. responseData
                    // is cast to CallInfoResponse without a type check.
                    if (res != null && res.success) {
                        if (res.responseData != null
                                && !((SupplyApi.CallInfoResponse) res.responseData).isStatusError()) {

                            if (!TextUtils.isEmpty(phoneNumber)) {
                                CallPhoneUtil.dialForResult(context, phoneNumber);
                            }
                        }
                    }
                }

                // Left empty; all handling is in receivedResponse.
                @Override
                public void completedResponse(IAPIRequest apiRequest, DataResponse res) {

                }
            });

        } else {
            // Any other type only dismisses the progress dialog, and the listener is not told.
            DialogHelper.dismissProgressDialog();
        }
    }

    public int getCallType() {
        return callType;
    }

    public long getRequestId() {
        return requestId;
    }


    public String getCustomerId() {
        return customerId;
    }
}
