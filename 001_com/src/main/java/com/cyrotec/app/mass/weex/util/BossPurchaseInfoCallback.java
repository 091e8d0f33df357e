/*
 * Handles the reply to the boss-purchase info request and, when the reply holds a product, shows
 * the rights-purchase popup. The reply is cast to its typed response, and purchaseType selects one
 * of two entities. Sub-products with no skuId take their id, and the popup receives the
 * sub-products, the description and the source. Failed requests go straight to APICallback's
 * default handling.
 */
package com.cyrotec.app.mass.weex.util;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossInfoEntity;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

public final class BossPurchaseInfoCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String purchaseType;
    final String source;

    /**
     * The first argument is stored as purchaseType and the second as source; handleInfoResponse is
     * the only method that reads them.
     */
    BossPurchaseInfoCallback(String pay_child_type, String source) {
        this.purchaseType = pay_child_type;
        this.source = source;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        // The cast assumes a getBossPurchaseInfoRequestResponse; any other response type throws
        // ClassCastException.
        handleInfoResponse(apiRequest, (UserInfoApi.getBossPurchaseInfoRequestResponse) apiResponse);
    }

    public void handleInfoResponse(IAPIRequest apiRequest, UserInfoApi.getBossPurchaseInfoRequestResponse response) {
        if (PatchProxy.proxy(new Object[]{apiRequest, response}, this, changeQuickRedirect, false, 11097, new Class[]{IAPIRequest.class, UserInfoApi.getBossPurchaseInfoRequestResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data ends the handling, with no popup and no stat event.
        if (response.data != null) {
            Activity activity = BaseYMTApp.b().d();
            BossPurchaseRIghtsBuyPopUp popUp = new BossPurchaseRIghtsBuyPopUp(activity);
            BossInfoEntity entity;
            // Only the exact string boss_purchase_phone selects the phone entity; null or any
            // other value falls back to boss_purchase.
            if ("boss_purchase_phone".equals(purchaseType)) {
                entity = response.data.boss_purchase_phone;
            } else {
                entity = response.data.boss_purchase;
            }
            // A null entity or an empty subProduct list skips both the popup and the stat event.
            if (entity != null && entity.subProduct.size() > 0) {
                for (int i = 0; i < entity.subProduct.size(); i++) {
                    // A skuId of 0 counts as unset: an item with id 42 and skuId 0 ends with skuId
                    // 42, while a nonzero skuId is kept.
                    if (entity.subProduct.get(i).skuId == 0) {
                        entity.subProduct.get(i).skuId = entity.subProduct.get(i).id;
                    }
                }
                // The popup appears only for a non-empty description, but the stat event below is
                // still sent when the description is empty.
                if (entity.spuDomain.desc != null && !TextUtils.isEmpty(entity.spuDomain.desc)) {
                    popUp.setTitle(entity.subProduct).setSubScribe(entity.spuDomain.desc).setSource(source).show();
                }
                StatServiceUtil.d("boss_purchase_phone", "function", "老板直采电话-购买权益弹窗");
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 11098, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
    }


}
