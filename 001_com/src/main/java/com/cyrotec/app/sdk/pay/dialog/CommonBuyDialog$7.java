/*
 * Click handler for a buy button that behaves like the primary one. Manual-pay orders that still
 * lack a bank card or payer name are first sent to the bank-info edit screen, and the click is
 * then passed on to primaryButtonListener when one is set.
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

public class CommonBuyDialog$7
        implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$7(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26639, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$7");
        // The screen is launched only for a non-null config whose channel_id is "YMTMANUALPAY",
        // when bankcard_id is at most 0 or payor_realname is empty or null.
        if (dialog.config != null && dialog.config.channel_id.equals("YMTMANUALPAY") && (dialog.payLoad.bankcard_id <= 0L || TextUtils.isEmpty(dialog.payLoad.payor_realname))) {
            Activity activity = BaseYMTApp.getApp().getCurrentActivity();
            Context context = dialog.getContext();
            String merchantId = dialog.payEntity.merchantSku.merchant_id;
            double d = dialog.amount;
            Double.isNaN(d);
            // The amount text is amount / 100 as a double, so 250 gives "2.5". Merchant id, title,
            // a true flag and the payment info as JSON go into the intent, which is started with
            // request code 1121.
            activity.startActivityForResult(BuyerPaymentBankInfoEditActivity.newIntent(context, merchantId, (d * 1.0D) / 100D + "", dialog.title, true, JsonHelper.toJson(PaymentManager.getInstance().getPaymentInfo())), 1121);
        }
        // The forward happens whether or not the edit screen was opened.
        if (dialog.primaryButtonListener != null) {
            dialog.primaryButtonListener.onClick(view);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
