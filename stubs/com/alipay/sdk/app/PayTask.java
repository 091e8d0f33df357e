// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves. No payment is ever made: each pay
// returns the SDK's "cancelled by the user" result (resultStatus 6001), so every order stays unpaid. Only a
// test's own call to setResultForTest may make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static volatile String sTestResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the result the next pay calls return (null returns to unpaid). */
    public static void setResultForTest(String result) {
        sTestResult = result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String result = sTestResult;
        return result != null ? result : RESULT_CANCELLED;
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    public String getVersion() {
        return "stand-in";
    }
}
