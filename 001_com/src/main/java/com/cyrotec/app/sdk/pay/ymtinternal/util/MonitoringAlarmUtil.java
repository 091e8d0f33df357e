/*
 * Sends payment alarm reports and payment tracking-point reports without involving the caller in
 * their outcome. Each request gets a callback that ignores success and only logs a debug line on
 * failure, and anything thrown while building or sending it is caught and logged locally. The
 * reportPayPoint overloads fill a missing tag and message with empty strings, and all of them end
 * in reportPayPointDetailed.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.sdk.pay.ymtinternal.api.MonitoringAlarmApi;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

public class MonitoringAlarmUtil {

    /**
     * 支付报警信息上报
     */
    public static void reportPayAlarm(String orderNo, String alarmCode, String alarmMsg) {
        // The whole call, including the current-page lookup for the last argument, sits inside the
        // try. A failure there is logged and is not propagated to the payment flow.
        try {
            API.fetchWithCallbackAndTag(new MonitoringAlarmApi.MonitoringAlarmRequest(orderNo, alarmCode, alarmMsg), "ymtpay_tradeorder/report?app_key=0", new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YmtResponse response) {
                }

                @Override
                public void failedResponse(int statusCode, String message, Header[] headers) {
                    LogUtil.logDebug("upLoadPayAlarm_failed", "支付报警上报接口错误");
                }
            }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());

        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/MonitoringAlarmUtil");
            e.printStackTrace();
        }
    }


    /**
     * 支付埋点上报
     */
    public static void reportPayPoint(String pointId, String type, String code) {
        // Delegates with an empty tag; reportPayPointWithTag then adds an empty message.
        reportPayPointWithTag(pointId, type, code, "");
    }

    public static void reportPayPointWithTag(String pointId, String type, String code, String tag) {
        reportPayPointDetailed(pointId, type, code, tag, "");
    }

    public static void reportPayPointDetailed(String pointId, String type, String code, String tag, String message) {
        try {
            // Epoch milliseconds taken when this method runs, passed as a decimal string.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            API.fetchWithCallback(new MonitoringAlarmApi.PayPointRequest(pointId, type, code, tag, message, timeStamp), new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YmtResponse response) {
                }

                @Override
                public void failedResponse(int statusCode, String message, Header[] headers) {
                    LogUtil.logDebug("upLoadPayPoint_failed", "支付埋点上报接口错误");
                }
            }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());

        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/MonitoringAlarmUtil");
            e.printStackTrace();
        }
    }
}
