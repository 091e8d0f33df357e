/*
 * Acts on the rights-frequency reply for a phone call to a seller. When the user holds rights, it
 * places the call through CallTransferManager.call400 and tags the channel as free when
 * consumeFrequency is zero or below. Otherwise it loads the purchase offer. A reply without data
 * does nothing, and failed requests use APICallback's default handling.
 */
package com.cyrotec.app.mass.weex.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

public final class RightsFrequencyCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final long peerUserId;
    final String source;

    /**
     * pid becomes peerUserId, which call400 receives twice: once as a string and once as a number.
     */
    RightsFrequencyCallback(long pid, String source) {
        this.peerUserId = pid;
        this.source = source;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        handleRightsResponse(apiRequest, (UserInfoApi.getRightsFrequencyResponse) apiResponse);
    }

    public void handleRightsResponse(IAPIRequest apiRequest, UserInfoApi.getRightsFrequencyResponse response) {
        if (PatchProxy.proxy(new Object[]{apiRequest, response}, this, changeQuickRedirect, false, 11093, new Class[]{IAPIRequest.class, UserInfoApi.getRightsFrequencyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null data ends the handling silently, whereas PrivacyChatCallback loads the purchase
        // offer in that case.
        if (response.data != null) {
            final BossRightsDataEntity responseData = response.data;
            //剩余是否0次，有则拨打电话
            if (responseData.inRights == 1) {
                String channel = "boss_purchase";
                // Example: consumeFrequency 0 or -1 selects boss_purchase_free, while 1 keeps
                // boss_purchase.
                if (responseData.consumeFrequency <= 0) {
                    channel = "boss_purchase_free";
                }
                CallTransferManager.getInstance().call400(BaseYMTApp.b().d(), channel, String.valueOf(peerUserId), peerUserId);
                //无则弹出权益购买弹窗
            } else {
                // Any inRights other than 1 lands here. The stat event is logged as soon as the
                // offer request goes out, before any popup appears.
                BossPurchaseUtil.fetchBossPurchaseInfo(source, "老板直采电话");
                StatServiceUtil.d("boss_purchase", "function", "打电话-购买权益弹窗");
            }

        }
    }


    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 11094, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
    }
}
