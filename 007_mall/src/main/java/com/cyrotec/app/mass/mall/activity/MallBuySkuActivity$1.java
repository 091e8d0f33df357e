/*
 * Broadcast receiver for the local ymt_pay_result action, which the order callback registers
 * before it opens payment. On a closing result it sets RESULT_OK on the app's current activity and
 * finishes it, but only if that activity is a MallBuySkuActivity. It finds the activity through
 * YMTApp rather than through its own field, so it acts on whichever buy page is in front when the
 * broadcast arrives.
 */
package com.cyrotec.app.mass.mall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrotec.app.mass.YMTApp;

class MallBuySkuActivity$1 extends BroadcastReceiver {
    final MallBuySkuActivity activity;

    MallBuySkuActivity$1(MallBuySkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        if(i != null && "ymt_pay_result".equals(i.getAction())) {
            i.getStringExtra("msg");
            // A missing resultType defaults to 4, which is ignored. Only 1 and 2 close the page
            // with RESULT_OK.
            int resultType = i.getIntExtra("resultType", 4);
            Activity pa = YMTApp.getApp().getCurrentActivity();
            if(resultType == 1) {
                if(pa != null && pa instanceof MallBuySkuActivity) {
                    pa.setResult(Activity.RESULT_OK);
                    pa.finish();
                }
            } else if(resultType != 4 && resultType != 3 && resultType == 2 && pa != null && pa instanceof MallBuySkuActivity) {
                pa.setResult(Activity.RESULT_OK);
                pa.finish();
            }
        }

    }
}
