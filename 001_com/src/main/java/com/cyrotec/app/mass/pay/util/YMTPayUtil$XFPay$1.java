/*
 * A receiver for the pay_first_result local broadcast. It shows the loading dialog, then on a
 * matching intent unregisters itself and forwards pay_code and pay_message to the callback
 * together with orderInfo. If either extra is missing, it reports code 2 and logs a param error
 * instead. It clears pay.isPaying once a matching intent has been handled.
 */
package com.cyrotec.app.mass.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

public class YMTPayUtil$XFPay$1 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.XFPay pay;
    final YMTPayUtil.PaySDKCallBack callback;
    final String orderInfo;
    
    YMTPayUtil$XFPay$1(final YMTPayUtil.XFPay pay, final YMTPayUtil.PaySDKCallBack callback, final String orderInfo) {
        super();
        this.pay = pay;
        this.callback = callback;
        this.orderInfo = orderInfo;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(PatchProxy.proxy(new Object[]{context, intent},this,changeQuickRedirect,false,3556,new Class[]{Context.class, Intent.class},Void.TYPE).isSupported)
            return;
        // The loading dialog is shown for every broadcast this receiver gets, even one with
        // another action, and it is not hidden here.
        this.pay.payUtil.showLoadingDialog();
        if (intent != null && "pay_first_result".equals(intent.getAction())) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).unregisterReceiver(this);
            if (intent.hasExtra("pay_code") && intent.hasExtra("pay_message")) {
                // Both extras were checked above, so the default 99 applies only when pay_code is
                // present but not an int.
                final int intExtra = intent.getIntExtra("pay_code", 99);
                final String stringExtra = intent.getStringExtra("pay_message");
                if (this.callback != null) {
                    this.callback.payCallBack(intExtra, stringExtra, this.orderInfo);
                }
            }
            else {
                if (this.callback != null) {
                    // orderInfo is joined to "", so a null orderInfo becomes the text "null".
                    this.callback.payCallBack(2, "支付信息错误", "" + this.orderInfo);
                }
                this.pay.payUtil.logPayError("xf_pay", "param_error", "strOrderInfo:" + this.orderInfo);
            }
            // isPaying is reset whether or not the extras were valid, but not for null or
            // non-matching intents.
            this.pay.isPaying = false;
        }
    }
}
