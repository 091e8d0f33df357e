/*
 * Turns an XFPlaceorderResponse into a "pay_first_result" YMTIntent holding an integer pay_code
 * and a pay_message, passes it to LocalBroadcastManager, then dismisses the XFPay's
 * verificationDialog. Server code "10000" maps to pay_code 1000. An empty code, "99", any
 * unrecognised code, a status error, a null payload and a transport failure all map to pay_code
 * 99. Code "399" is the one case that builds no result and returns early. Messages prefer the
 * server's text and fall back to fixed strings or to values from YMTPayUtil.access$8500.
 */
package com.cyrotec.app.mass.pay.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

public class YMTPayUtil$XFPay$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.XFPay xfPay;

    YMTPayUtil$XFPay$3(YMTPayUtil.XFPay xfPay) {
        this.xfPay = xfPay;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse iapiResponse) {
        if (!PatchProxy.proxy(new Object[]{request, iapiResponse}, this, changeQuickRedirect, false, 3559, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            YMTPayApi.XFPlaceorderResponse resp = (YMTPayApi.XFPlaceorderResponse) iapiResponse;
            Intent intent = new YMTIntent();
            intent.setAction("pay_first_result");
            // The branches below read resp.data.code, so they run only when data is present and
            // isStatusError is false.
            if (!resp.isStatusError() && resp.data != null) {
                // An empty or null code is checked before any equals call on it, and gets pay_code
                // 99 with the access$8500 value for 2131690938.
                if (TextUtils.isEmpty(resp.data.code)) {
                    intent.putExtra("pay_code", 99);
                    intent.putExtra("pay_message", YMTPayUtil.access$8500(this.xfPay.this$0, 2131690938));
                } else if (resp.data.code.equals("99")) {
                    intent.putExtra("pay_code", 99);
                    intent.putExtra("pay_message", TextUtils.isEmpty(resp.data.message) ? YMTPayUtil.access$8500(this.xfPay.this$0, 2131690938) : resp.data.message);
                } else if (resp.data.code.equals("10000")) {
                    intent.putExtra("pay_code", 1000);
                    intent.putExtra("pay_message", TextUtils.isEmpty(resp.data.message) ? YMTPayUtil.access$8500(this.xfPay.this$0, 2131690943) : resp.data.message);
                } else if (resp.data.code.equals("399")) {
                    // SMS code rejected: keep the dialog open so the code can be entered again
                    ToastUtil.show(TextUtils.isEmpty(resp.data.message) ? "短信校验失败" : resp.data.message);
                    this.xfPay.this$0.hideLoadingDialog();
                    // verificationDialog is set by XFPay$4 when the bank card lookup succeeds; the
                    // null check covers a response arriving without that dialog.
                    if (this.xfPay.verificationDialog != null) {
                        this.xfPay.verificationDialog.showInputError();
                    }

                    // Returning before the shared tail means no pay_first_result intent is
                    // produced and the dialog is not dismissed for this code.
                    return;
                } else {
                    intent.putExtra("pay_code", 99);
                    intent.putExtra("pay_message", TextUtils.isEmpty(resp.data.message) ? "支付失败" : resp.data.message);
                }
            } else {
                // A status error or missing payload gives pay_code 99 with the access$8500 value
                // for 2131690938, the same pair as an empty server code.
                intent.putExtra("pay_code", 99);
                intent.putExtra("pay_message", YMTPayUtil.access$8500(this.xfPay.this$0, 2131690938));
                this.xfPay.this$0.hideLoadingDialog();
            }

            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).a(intent);
            // Every path that reaches here has built a result. The dialog is null-checked because
            // XFPay$4 creates it only on a successful card lookup.
            if (this.xfPay.verificationDialog != null) {
                this.xfPay.verificationDialog.dismiss();
            }

        }
    }

    public void failedResponse(int httpCode, String clientError, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(httpCode), clientError, headers}, this, changeQuickRedirect, false, 3560, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            Intent intent = new YMTIntent();
            intent.setAction("pay_first_result");
            intent.putExtra("pay_code", 99);
            intent.putExtra("pay_message", YMTPayUtil.access$8500(this.xfPay.this$0, 2131690938));
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).a(intent);
            // The log detail joins X-Logid, httpCode, clientError and the requestParams JSON, or
            // an empty string when requestParams is null.
            this.xfPay.this$0.logPayError("xf_pay", "request_error", "log_id:" + this.getHeaders("X-Logid") + "-httpCode:" + httpCode + "--clientError:" + clientError + "--request:" + (this.xfPay.requestParams != null ? JsonHelper.toJson(this.xfPay.requestParams) : ""));
        }
    }
}
