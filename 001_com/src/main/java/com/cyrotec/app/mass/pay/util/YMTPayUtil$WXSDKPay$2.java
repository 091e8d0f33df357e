/*
 * A one-shot receiver for the payment result broadcast. On the first non-null intent it
 * unregisters itself and loads the result into pay.wxResp from the intent extras. It then maps
 * errCode to a callback code: 0 gives 1000 with a success string, -2 gives 3 with a user-cancel
 * message, and anything else gives 99.
 */
package com.cyrotec.app.mass.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

public class YMTPayUtil$WXSDKPay$2 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.WXSDKPay pay;
    final YMTPayUtil.PaySDKCallBack callback;
    
    YMTPayUtil$WXSDKPay$2(final YMTPayUtil.WXSDKPay pay, final YMTPayUtil.PaySDKCallBack callback) {
        super();
        this.pay = pay;
        this.callback = callback;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(PatchProxy.proxy(new Object[]{context, intent},this,changeQuickRedirect,false,3551,new Class[]{Context.class, Intent.class},Void.TYPE).isSupported)
            return;
        if (intent != null) {
            // Unregistering happens before the result is handled, so later broadcasts are not
            // delivered to this receiver.
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).unregisterReceiver(this);
            // Falls back to an error code when the extras carry none
            this.pay.wxResp.errCode = -6;
            this.pay.wxResp.fromBundle(intent.getExtras());
            if (this.pay.wxResp.errCode == 0) {
                if (this.callback != null) {
                    // The third argument is errCode as text, for example "0" on success.
                    this.callback.payCallBack(1000, this.pay.payUtil.getStringById(2131690943), "" + this.pay.wxResp.errCode);
                }
            }
            else if (this.pay.wxResp.errCode == -2) {
                if (this.callback != null) {
                    this.callback.payCallBack(3, "用户取消", "" + this.pay.wxResp.errCode);
                }
            }
            else if (this.callback != null) {
                this.callback.payCallBack(99, this.pay.payUtil.getStringById(2131690935), "" + this.pay.wxResp.errCode);
            }
        }
    }
}
