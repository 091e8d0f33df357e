/*
 * Reports a fixed failure to the pay listener from a Runnable: payCallBack gets code 2, a set
 * message and no result, and a null listener is skipped.
 */
package com.cyrotec.app.mass.pay.util;

public class CheckNetworkRunnable implements Runnable {
    final YMTPayUtil util;
    final YMTPayUtil.PayCallBackListener listener;

    CheckNetworkRunnable(YMTPayUtil util, YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.payCallBack(2, "请检查网络状态", null);
        }
    }
}
