/*
 * Adapter that implements CommonBuyDialog.OtherCompleteListener by capturing a manager, dialog,
 * SKU and two strings at construction. When the dialog reports completion, it forwards those
 * captured values, followed by the payload entity, to a static method on MerchantBuyManager.
 */
package com.cyrotec.app.mass.pay.manager;

import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.view.CommonBuyDialog;
import com.cyrotec.app.plugin.common.entity.MerchantSku;

public final /* synthetic */ class _$$Lambda$MerchantBuyManager$kcuz7qq_bCL4LV_7ry06J9td6Hc implements CommonBuyDialog.OtherCompleteListener {
    /**
     * Captured values are fixed at construction and passed on in this same order.
     */
    private final /* synthetic */ MerchantBuyManager f$0;
    private final /* synthetic */ CommonBuyDialog f$1;
    private final /* synthetic */ MerchantSku f$2;
    private final /* synthetic */ String f$3;
    private final /* synthetic */ String f$4;

    public /* synthetic */ _$$Lambda$MerchantBuyManager$kcuz7qq_bCL4LV_7ry06J9td6Hc(MerchantBuyManager merchantBuyManager, CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String str, String str2) {
        this.f$0 = merchantBuyManager;
        this.f$1 = commonBuyDialog;
        this.f$2 = merchantSku;
        this.f$3 = str;
        this.f$4 = str2;
    }

    @Override // com.cyrotec.app.mass.pay.view.CommonBuyDialog.OtherCompleteListener
    public final void OtherCompleteListener(YMTPayLoadEntity yMTPayLoadEntity) {
        // The payload from the dialog is appended as the last argument.
        MerchantBuyManager._lambda$kcuz7qq_bCL4LV_7ry06J9td6Hc(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, yMTPayLoadEntity);
    }
}
