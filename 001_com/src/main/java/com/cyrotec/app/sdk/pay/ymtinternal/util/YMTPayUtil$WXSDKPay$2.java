/*
 * One-shot local broadcast receiver for a WeChat pay result. On a non-null intent it unregisters
 * itself, loads the intent extras into wxPay.resp and maps errCode to a listener code. errCode 0
 * maps to 1000, -2 maps to 3 with a cancel message, and any other value maps to 99 and raises
 * monitoring alarm "34". Every branch passes errCode as a string in the third argument.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;

    public class YMTPayUtil$WXSDKPay$2 extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil.WXSDKPay wxPay;
        final YMTPayUtil.PaySDKCallBack callback;

        YMTPayUtil$WXSDKPay$2(YMTPayUtil.WXSDKPay wxPay, YMTPayUtil.PaySDKCallBack callback) {
            super();
            this.wxPay = wxPay;
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 26985, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (intent != null) {
                // The receiver unregisters before reading the result, which keeps later broadcasts
                // from reaching it again.
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp().getAppContext()).unregisterReceiver((BroadcastReceiver) this);
                wxPay.resp.errCode = -6;
                wxPay.resp.fromBundle(intent.getExtras());
                if (wxPay.resp.errCode == 0) {
                    if (callback != null)
                        callback.payCallBack(1000, wxPay.payUtil.getResString(2131690936), wxPay.resp.errCode + "");
                } else if (wxPay.resp.errCode == -2) {
                    if (callback != null)
                        callback.payCallBack(3, "用户取消", wxPay.resp.errCode + "");
                } else if (callback != null) {
                    MonitoringAlarmUtil.sendAlarm("34", "", "微信支付信息错误:resp.errCode=" + wxPay.resp.errCode);
                    callback.payCallBack(99, wxPay.payUtil.getResString(2131690928), wxPay.resp.errCode + "");
                }
            }
        }
    }
