/*
 * Turns a user-identity reply into the rights-deduction popup. It keeps the rights data and the
 * supply item handed over by showDeductPopup. The title comes from consumeFrequency and the
 * subtitle from rightsFrequency, and the name, location, user name and portrait come from the
 * reply. The popup is then shown for the supply item and a stat event is logged. Failed requests
 * use APICallback's default handling.
 */
package com.cyrotec.app.mass.weex.util;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsDeductPopUp;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

public final class IdentifyDeductCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BossRightsDataEntity rightsData;
    final SupplyItemInSupplyListEntity supplyItem;

    IdentifyDeductCallback(BossRightsDataEntity responseData, SupplyItemInSupplyListEntity entity) {
        this.rightsData = responseData;
        this.supplyItem = entity;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        // The cast assumes a GetUserIdentifyResponse; any other response type throws
        // ClassCastException.
        handleIdentifyResponse(apiRequest, (UserInfoApi.GetUserIdentifyResponse) apiResponse);
    }

    public void handleIdentifyResponse(IAPIRequest apiRequest, UserInfoApi.GetUserIdentifyResponse response) {
        if (PatchProxy.proxy(new Object[]{apiRequest, response}, this, changeQuickRedirect, false, 11099, new Class[]{IAPIRequest.class, UserInfoApi.GetUserIdentifyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The popup is built on whatever activity BaseYMTApp.b().d() returns when the reply
        // arrives, not when the request was sent.
        Activity activity = BaseYMTApp.b().d();
        BossPurchaseRIghtsDeductPopUp deductPopUp = new BossPurchaseRIghtsDeductPopUp(activity);
        // The title is HTML with the cost inside a font tag: consumeFrequency 2 renders an orange
        // 2 in a sentence saying 2 chat rights will be deducted. With rightsFrequency 5, the
        // subtitle says 5 rights remain.
        deductPopUp.setTitle("沟通实名采购商将扣除<font color='#FF4F01'>" + rightsData.consumeFrequency + "</font>次开聊权益")
                .setSubTitle("剩余" + rightsData.rightsFrequency + "次开聊权益")
                .setUserInfo(response.identity_name, response.location_name, response.user_name, response.portrait)
                .show(supplyItem);
        // The event is logged right after show is called, whatever the user then does with the
        // popup.
        StatServiceUtil.d("boss_purchase", "function", "视频-扣除权益弹窗");
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 11100, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
    }
}
