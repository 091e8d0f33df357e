/*
 * Reports a fixed failure to the pay listener: payCallBack gets code 2, a set message and no
 * result, and a null listener is skipped; it differs from CheckNetworkRunnable only in the
 * message.
 */
package com.cyrotec.app.mass.pay.util;

public class SelectPayWayRunnable implements Runnable {
    final YMTPayUtil util;
    final YMTPayUtil.PayCallBackListener listener;

    SelectPayWayRunnable(YMTPayUtil util, YMTPayUtil.PayCallBackListener listener) {
        this.util = util;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.payCallBack(2, "请选择正确的支付方式", null);
        }
    }
}
