/*
 * Background YmtTask that calls aliPay.pay with the given order string, then parses the
 * semicolon-separated result and maps its resultStatus to a listener code. The raw result is
 * logged first, so it is recorded even when no listener was given. The mapping is 9000 to 1000,
 * 8000 to 9999, 6001 to 3 with the raw string as the message, and 6002 to 99. Any other status
 * maps to 99 and raises monitoring alarm "30", unless the raw text contains resultStatus={4000}.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.manager.YmtTask;

import java.util.Arrays;

    public class YMTPayUtil$AliSDKPay$1 extends YmtTask {
        final YMTPayUtil.AliSDKPay aliPay;
        final String payInfo;
        final YMTPayUtil.PaySDKCallBack callback;
        public static ChangeQuickRedirect changeQuickRedirect;

        YMTPayUtil$AliSDKPay$1(YMTPayUtil.AliSDKPay aliPay, String execute, String payInfo, YMTPayUtil.PaySDKCallBack callback) {
            super(execute);
            this.aliPay = aliPay;
            this.payInfo = payInfo;
            this.callback = callback;
        }

        @Override
        public void execute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26980, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            String strRet = aliPay.pay(payInfo, true);
            Log.infoDetailed("aplipay result", strRet, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$AliSDKPay$1");
            if (callback == null)
                return;

            int resultStatusIndex = -1;
            int resultIndex = -1;
            int memoIndex = -1;
            String resultStatus = "";

            // Example: "resultStatus={9000};memo={};result={x}" splits into three fields.
            // resultStatus is then set to whatever getSplitData returns for the field that starts
            // with "resultStatus".
            String[] resultParams = strRet.split(";");
            Log.infoDetailed("支付宝：", Arrays.toString(resultParams), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$AliSDKPay$1");
            if (resultParams == null || resultParams.length <= 0) {
                callback.payCallBack(2, "支付SDK返回参数异常", "");

                MonitoringAlarmUtil.sendAlarm("29", "", "支付宝返回参数resultParams为空");
                aliPay.payUtil.logError("ali_pay", "param_error", "param_error is null");
            } else {

                /**
                 * 解析支付宝返回结果
                 */
                for (int i = 0; i < resultParams.length; i++) {
                    if (resultParams[i].startsWith("resultStatus")) {//支付宝返回的参数中包含此项时
                        resultStatusIndex = i;
                        resultStatus = aliPay.getSplitData(resultParams[resultStatusIndex], "resultStatus");
                    }
                    if (resultParams[i].startsWith("result")) {//支付宝返回的参数中包含此项时
                        resultIndex = i;
                        aliPay.getSplitData(resultParams[resultIndex], "result");
                    }
                    if (resultParams[i].startsWith("memo")) {//支付宝返回的参数中包含此项时
                        memoIndex = i;
                        aliPay.getSplitData(resultParams[memoIndex], "memo");
                    }
                }

                // With no resultStatus field, resultStatus keeps its initial value and the final
                // else branch handles the result.
                if ("9000".equals(resultStatus)) {
                    callback.payCallBack(1000, aliPay.payUtil.getResString(2131690936), strRet);
                } else if ("8000".equals(resultStatus)) {
                    callback.payCallBack(9999, aliPay.payUtil.getResString(2131690919), strRet);
                } else if ("6001".equals(resultStatus)) {
                    callback.payCallBack(3, strRet, strRet);
                } else if ("6002".equals(resultStatus)) {
                    callback.payCallBack(99, aliPay.payUtil.getResString(2131690926), strRet);
                } else {
                    callback.payCallBack(99, aliPay.payUtil.getResString(2131690928), strRet);
                    // Status 4000 still gets the 99 callback but is kept out of the alarm. The
                    // check matches raw text, so it depends on the exact form
                    // "resultStatus={4000}".
                    if (!strRet.contains("resultStatus={4000}")) {
                        MonitoringAlarmUtil.sendAlarm("30", "", "支付宝支付失败:strRet=" + strRet);
                    }
                }
            }
        }
    }
