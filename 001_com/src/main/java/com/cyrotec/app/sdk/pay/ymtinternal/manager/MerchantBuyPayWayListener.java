/*
 * Turns the buy dialog's pay-way selection callback into a call on
 * MerchantBuyManager.handlePayWaySelected. The manager, dialog, pay config response, SKU, two
 * texts and result callback are captured at construction, so the static handler receives them
 * together with the chosen ConfigEntity. Nothing is computed here; the listener only carries that
 * state from setup to the moment of selection.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import com.cyrotec.app.sdk.pay.dialog.CommonBuyDialog;
import com.cyrotec.app.sdk.pay.entity.MerchantSku;
import com.cyrotec.app.sdk.pay.interfaces.PayResultCallBack;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;

public final class MerchantBuyPayWayListener implements CommonBuyDialog.OnPayWaySelectListener {
    public final MerchantBuyManager merchantBuyManager;
    public final CommonBuyDialog commonBuyDialog;
    public final YMTPayApi.PayConfigResponse payConfigResponse;
    public final MerchantSku merchantSku;
    public final String firstText;
    public final String secondText;
    public final PayResultCallBack payResultCallBack;

    public MerchantBuyPayWayListener(MerchantBuyManager merchantBuyManager, CommonBuyDialog commonBuyDialog, YMTPayApi.PayConfigResponse payConfigResponse, MerchantSku merchantSku, String firstText, String secondText, PayResultCallBack payResultCallBack) {
        this.merchantBuyManager = merchantBuyManager;
        this.commonBuyDialog = commonBuyDialog;
        this.payConfigResponse = payConfigResponse;
        this.merchantSku = merchantSku;
        this.firstText = firstText;
        this.secondText = secondText;
        this.payResultCallBack = payResultCallBack;
    }

    @Override // com.cyrotec.app.sdk.pay.dialog.CommonBuyDialog.OnPayWaySelectListener
    public final void onPayWaySelected(ConfigEntity configEntity) {
        // The captured fields go in constructor order, with the selected entry appended last.
        // Every selection reuses the same captured values, so a different SKU, dialog or callback
        // needs a new listener.
        MerchantBuyManager.handlePayWaySelected(this.merchantBuyManager, this.commonBuyDialog, this.payConfigResponse, this.merchantSku, this.firstText, this.secondText, this.payResultCallBack, configEntity);
    }
}
