/*
 * A background task that runs the pay SDK's pay call on orderInfo and maps the result text to the
 * app's pay codes for the callback. The raw result is split on ';' and resultStatus is taken out
 * with extractSdkValue. The status picks the code: 9000 gives 1000, 8000 gives 9999, 6001 gives 3
 * with the raw text as the message, and 6002 or any other status gives 99 with different resource
 * strings. On the status path the raw SDK result is passed as the third callback argument.
 */
package com.cyrotec.app.mass.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.manager.YmtTask;

import java.util.Arrays;

public class YMTPayUtil$AliSDKPay$1 extends YmtTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.AliSDKPay pay;
    final String orderInfo;
    final YMTPayUtil.PaySDKCallBack callback;
    
    YMTPayUtil$AliSDKPay$1(final YMTPayUtil.AliSDKPay pay, final String s, final String orderInfo, final YMTPayUtil.PaySDKCallBack callback) {
        // s goes to the YmtTask base constructor; execute uses only orderInfo and callback.
        super(s);
        this.pay = pay;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }
    
    @Override
    public void execute() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3546,new Class[0],Void.TYPE).isSupported)
            return;
        final String pay = this.pay.pay(this.orderInfo, true);
        Log.print("aplipay result", pay, "com/cyrotec/app/mass/pay/util/YMTPayUtil$AliSDKPay$1");
        // With no callback, the result is logged and nothing else happens.
        if (this.callback == null) {
            return;
        }
        // The SDK result is a ';'-separated list of key=value parts
        final String[] split = pay.split(";");
        Log.print("\u652f\u4ed8\u5b9d\uff1a", Arrays.toString(split), "com/cyrotec/app/mass/pay/util/YMTPayUtil$AliSDKPay$1");
        // s stays empty if no part starts with resultStatus, so that case falls through to the
        // final 99 branch.
        String s = "";
        if (split != null && split.length > 0) {
            for (final String s2 : split) {
                // If several parts start with resultStatus, the last one wins.
                if (s2.startsWith("resultStatus")) {
                    s = this.pay.extractSdkValue(s2, "resultStatus");
                }
                if (s2.startsWith("result")) {
                    this.pay.extractSdkValue(s2, "result");
                }
                if (s2.startsWith("memo")) {
                    this.pay.extractSdkValue(s2, "memo");
                }
            }
            if ("9000".equals(s)) {
                this.callback.payCallBack(1000, this.pay.payUtil.getStringById(2131690943), pay);
            }
            else if ("8000".equals(s)) {
                this.callback.payCallBack(9999, this.pay.payUtil.getStringById(2131690926), pay);
            }
            else if ("6001".equals(s)) {
                // The cancel-style code 3 uses the raw SDK text as its message instead of a
                // resource string.
                this.callback.payCallBack(3, pay, pay);
            }
            else if ("6002".equals(s)) {
                this.callback.payCallBack(99, this.pay.payUtil.getStringById(2131690933), pay);
            }
            else {
                this.callback.payCallBack(99, this.pay.payUtil.getStringById(2131690935), pay);
            }
        }
        else {
            // Code 2 with an empty result, plus a param_error log, is sent when no parts are
            // found.
            this.callback.payCallBack(2, "支付SDK返回参数异常", "");
            this.pay.payUtil.logPayError("ali_pay", "param_error", "param_error is null");
        }
    }
}
