/*
 * Handles the bank card lookup response for the XFPay flow. A BankCardResponse with data and no
 * status error opens a CardQuickVerificationDialog for data.mobile. Any other answer, or a
 * transport failure, reports status 2 through the PaySDKCallBack. The dialog is stored in
 * xfPay.verificationDialog, where XFPay$3 later finds it, and XFPay itself is its listener. A key
 * listener turns the back key into a status 3 cancel report, and the loading dialog is hidden on
 * every path.
 */
package com.cyrotec.app.mass.pay.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.mass.pay.view.CardQuickVerificationDialog;

import org.apache.http.Header;

public class YMTPayUtil$XFPay$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.PaySDKCallBack callback;
    final YMTPayUtil.XFPay xfPay;

    YMTPayUtil$XFPay$4(YMTPayUtil.XFPay xfPay, YMTPayUtil.PaySDKCallBack callback) {
        this.xfPay = xfPay;
        this.callback = callback;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse iapiResponse) {
        if (!PatchProxy.proxy(new Object[]{request, iapiResponse}, this, changeQuickRedirect, false, 3561, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            YMTPayApi.BankCardResponse bankCardResponse = (YMTPayApi.BankCardResponse) iapiResponse;
            if (bankCardResponse.data != null && !bankCardResponse.isStatusError()) {
                // The dialog is attached to the app's current activity. XFPay is passed as the
                // CardQuickVerificationDialogLisitener, so resend taps and entered codes go back
                // to it.
                this.xfPay.verificationDialog = new CardQuickVerificationDialog(BaseYMTApp.getApp().getCurrentActivity(), bankCardResponse.data.mobile, this.xfPay);
                // The dialog makes itself non-cancelable, so this listener is what lets the back
                // key end the flow; it captures callback so handleDialogKey can report the cancel.
                this.xfPay.verificationDialog.setOnKeyListener((dialog, keyCode, event) -> handleDialogKey(this.callback, dialog, keyCode, event));
                this.xfPay.verificationDialog.show();
                this.xfPay.this$0.hideLoadingDialog();
            } else {
                // callback may be null; then the failure is silent apart from hiding the loading
                // dialog.
                if (this.callback != null) {
                    this.callback.payCallBack(2, "读取银行卡数据错误", null);
                }

                this.xfPay.this$0.hideLoadingDialog();
            }

        }
    }

    // The back key on the verification dialog cancels the payment
    private static boolean handleDialogKey(YMTPayUtil.PaySDKCallBack callback, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Being static, it hands PatchProxy a null target and a true static flag, and returns a
        // supported result's boolean unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, dialog, new Integer(keyCode), event}, null, changeQuickRedirect, true, 3563, new Class[]{YMTPayUtil.PaySDKCallBack.class, DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only key code 4 is consumed. It reports status 3, cancels the dialog and returns true;
        // any other key returns false so the dialog handles it normally.
        if (keyCode == 4) {
            if (callback != null) {
                callback.payCallBack(3, "取消支付", null);
            }
            dialog.cancel();
            return true;
        } else {
            return false;
        }
    }

    public void failedResponse(int httpCode, String clientError, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(httpCode), clientError, headers}, this, changeQuickRedirect, false, 3562, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            this.xfPay.this$0.hideLoadingDialog();
            // The log records the X-Logid header, httpCode and clientError; callback, if set, gets
            // the same status 2 report as a failed lookup.
            this.xfPay.this$0.logPayError("xf_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "httpCode:" + httpCode + "--clientError:" + clientError);
            if (this.callback != null) {
                this.callback.payCallBack(2, "读取银行卡数据错误", null);
            }
        }
    }
}
