/*
 * Click handler for the primary buy button. On the manual pay channel with incomplete payer bank
 * details, it opens the bank-info edit screen for a result from the app's current activity. In
 * every case it then forwards the click to primaryButtonListener if one is set.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.pay.PaymentManager;
import com.cyrotec.app.sdk.pay.activity.BuyerPaymentBankInfoEditActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class CommonBuyDialog$2
        implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$2(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26634, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$2");
        // The edit screen opens only when config is non-null, channel_id equals "YMTMANUALPAY",
        // and either bankcard_id is zero or negative or payor_realname is null or empty.
        if (dialog.config != null && dialog.config.channel_id.equals("YMTMANUALPAY") && (dialog.payLoad.bankcard_id <= 0L || TextUtils.isEmpty(dialog.payLoad.payor_realname))) {
            Activity activity = BaseYMTApp.getApp().getCurrentActivity();
            Context context = dialog.getContext();
            String merchantId = dialog.payEntity.merchantSku.merchant_id;
            double d = dialog.amount;
            Double.isNaN(d);
            // The amount is divided by 100 and concatenated into text, so 12345 becomes "123.45"
            // and 500 becomes "5.0". The result comes back to the current activity with request
            // code 1121.
            activity.startActivityForResult(BuyerPaymentBankInfoEditActivity.newIntent(context, merchantId, (d * 1.0D) / 100D + "", dialog.title, true, JsonHelper.toJson(PaymentManager.getInstance().getPaymentInfo())), 1121);
        }
        // The listener runs even after the edit screen was launched, so launching that screen does
        // not stop the normal click handling.
        if (dialog.primaryButtonListener != null) {
            dialog.primaryButtonListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
