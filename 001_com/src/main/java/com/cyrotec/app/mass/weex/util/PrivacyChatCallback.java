/*
 * Decides what a private-chat click leads to once the rights-frequency reply arrives. It packs the
 * stored ids, names and image URL into a SupplyItemInSupplyListEntity with a one-element video
 * list, then branches. Rights at consumeFrequency 0 open the native chat route. Rights at any
 * other cost go to showDeductPopup with that entity. No rights, or no data, load the purchase
 * offer. All fields are set once in the constructor.
 */
package com.cyrotec.app.mass.weex.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public final class PrivacyChatCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final long customerId;
    final long momentId;    //视频ID
    final long productId;   //商品ID
    final String categoryName;
    final String nickName;
    final String avatarUrl;
    final String imageUrl;
    final String peerName;
    final String source;

    /**
     * Parameters map by position: pid goes to customerId, preUrl to imageUrl, and each remaining
     * parameter to the field of the same name.
     */
    PrivacyChatCallback(long pid, long momentId, long productId, String categoryName, String nickName, String avatarUrl, String preUrl, String peerName, String source) {
        this.customerId = pid;
        this.momentId = momentId;
        this.productId = productId;
        this.categoryName = categoryName;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.imageUrl = preUrl;
        this.peerName = peerName;
        this.source = source;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        // The cast assumes a getRightsFrequencyResponse; any other response type throws
        // ClassCastException.
        handleVideoRightsResponse(apiRequest, (UserInfoApi.getRightsFrequencyResponse) apiResponse);
    }

    public void handleVideoRightsResponse(IAPIRequest apiRequest, UserInfoApi.getRightsFrequencyResponse response) {
        if (PatchProxy.proxy(new Object[]{apiRequest, response}, this, changeQuickRedirect, false, 11095, new Class[]{IAPIRequest.class, UserInfoApi.getRightsFrequencyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The chat route reads only moment_id from the entity built here, while the deduction
        // popup receives the whole entity.
        BossRightsDataEntity infEndIMData = response.data;
        SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
        entity.customer_id = customerId;
        entity.moment_id = momentId;
        entity.product_id = productId;
        entity.category_name = categoryName;
        entity.nick_name = nickName;
        entity.avatar_url = avatarUrl;
        // The single image URL becomes the only video entry, so the entity always carries exactly
        // one preview.
        List<ImageUrlEntity> list = new ArrayList<>();
        ImageUrlEntity entity1 = new ImageUrlEntity();
        entity1.pre_url = imageUrl;
        list.add(entity1);
        entity.video = list;
        // Null data is handled the same way as inRights other than 1: both go to the purchase
        // branch.
        if (infEndIMData != null && infEndIMData.inRights == 1) {
            // Only exactly 0 opens the chat directly; any other value, including a negative one,
            // goes to the deduction popup.
            if (infEndIMData.consumeFrequency == 0) {
                // Example: customerId 7, peerName X and moment_id 9 give
                // native_chat?peer_uid=7&peer_type=0&peer_name=X&service_source=boss_purchase&boss_source=boss_purchase&video_id=9.
                String url = "native_chat?peer_uid=" + customerId + "&peer_type=0&peer_name=" + peerName + "&service_source=boss_purchase&boss_source=boss_purchase&video_id=" + entity.moment_id;
                PluginWorkHelper.jump(url);
            } else {
                //显示点击【马上开聊】扣除次数弹窗
                BossPurchaseUtil.showDeductPopup(infEndIMData, entity);
            }
        } else {
            //无则弹出购买弹窗
            BossPurchaseUtil.fetchBossPurchaseInfo(source, "");
            // The purchase-popup event is logged when the offer request is sent, before any reply
            // shows a popup.
            StatServiceUtil.d("boss_purchase", "function", "视频-购买权益弹窗");
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 11096, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
    }
}
