/*
 * Runnable that reports an SDK failure to the pay listener with code 2 and a fixed message. Unless
 * resultCode is 1000001, it then raises monitoring alarm "19" and logs the result code together
 * with the parameter entity serialised to JSON.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.util.JsonHelper;

    public class YMTPayUtil$7 implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil payUtil;
        final YMTPayUtil.PayCallBackListener callback;
        final int resultCode;
        final YMTPayParamEntity payParam;

        YMTPayUtil$7(YMTPayUtil payUtil, YMTPayUtil.PayCallBackListener callback, int resultCode, YMTPayParamEntity payParam) {
            this.payUtil = payUtil;
            this.callback = callback;
            this.resultCode = resultCode;
            this.payParam = payParam;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26973, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // With no listener the runnable does nothing, not even the alarm or the log, because
            // both are inside this check.
            if (callback != null) {
                callback.payCallBack(2, "支付SDK异常，支付无法进行", null);
                // resultCode 1000001 still produces the failure callback, but it is kept out of
                // the alarm and the error log.
                if (resultCode != 1000001) {
                    MonitoringAlarmUtil.sendAlarm("19", "", "支付SDK异常,结果码resultCode:" + resultCode);
                    payUtil.logError("to_sdk", "other_error", "resultCode:" + resultCode + "param:" + JsonHelper.toJson(payParam));
                }
            }
        }
    }
