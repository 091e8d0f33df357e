/*
 * Handles the server's answer to a request for a new SMS verification code in the XFPay flow. It
 * reports the outcome to the CardQuickVerificationDialog.ResendVerification it was built with,
 * which restarts the dialog's resend countdown or leaves it alone. A response counts as success
 * only if it has data, carries no status error and has code "00000". Every other answer, and any
 * transport failure, reaches onResendFailed. Both methods call this$0.hideLoadingDialog on the
 * XFPay's outer object, so the loading indicator closes on every path.
 */
package com.cyrotec.app.mass.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.mass.pay.view.CardQuickVerificationDialog;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$XFPay$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.XFPay xfPay;
    final CardQuickVerificationDialog.ResendVerification resendVerification;

    YMTPayUtil$XFPay$2(YMTPayUtil.XFPay xfPay, CardQuickVerificationDialog.ResendVerification resendVerification) {
        this.xfPay = xfPay;
        this.resendVerification = resendVerification;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse iapiResponse) {
        // When the result of PatchProxy.proxy reports isSupported, the rest of this body is
        // skipped.
        if (!PatchProxy.proxy(new Object[]{request, iapiResponse}, this, changeQuickRedirect, false, 3557, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            YMTPayApi.XFPlaceorderResponse placeorderResponse = (YMTPayApi.XFPlaceorderResponse) iapiResponse;
            // A null data payload or a status error takes the generic failure branch with a fixed
            // toast, so the server's own message is shown only when a payload exists but its code
            // is not "00000".
            if (placeorderResponse.data != null && !iapiResponse.isStatusError()) {
                if (placeorderResponse.data.code.equals("00000")) {
                    ToastUtil.show("验证码发送成功");
                    this.resendVerification.onResendSucceeded();
                    this.xfPay.this$0.hideLoadingDialog();
                } else {
                    ToastUtil.show(placeorderResponse.data.message);
                    this.resendVerification.onResendFailed();
                    this.xfPay.this$0.hideLoadingDialog();
                }

            } else {
                ToastUtil.show("获取短信验证码失败");
                this.resendVerification.onResendFailed();
                this.xfPay.this$0.hideLoadingDialog();
            }
        }
    }

    public void failedResponse(int httpCode, String clientError, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(httpCode), clientError, headers}, this, changeQuickRedirect, false, 3558, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            this.resendVerification.onResendFailed();
            this.xfPay.this$0.hideLoadingDialog();
            // The detail string joins the X-Logid header value from getHeaders with the XFPay's
            // requestParams serialized by JsonHelper, and uses an empty string when requestParams
            // is null so no JSON call is made on it.
            this.xfPay.this$0.logPayError("xf_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-param_error:" + (this.xfPay.requestParams != null ? JsonHelper.toJson(this.xfPay.requestParams) : ""));
        }
    }
}
