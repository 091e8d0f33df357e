/*
 * Runs the chat and phone actions toward a boss-purchase seller, driven by a rights-frequency
 * response from the server. Both public entry points return early unless
 * PhoneNumberManager.m().b() is true and the target is not the user's own customer id. They then
 * ask for the target's rights and, in the callback, either proceed straight to chat or a call,
 * show a deduct-rights popup, or fall back to showBuyRightsPopup. Every request goes through API.g
 * with YMTSupportApp.S().o() as its last argument, and popups are built on BaseYMTApp.f().k(). All
 * failure callbacks just defer to APICallback's default.
 */
package com.cyrotec.app.mass.weex.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsDeductPopUp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 次数计费，老板沟通权益有关的抽象逻辑
 */
public class CommonFrequencyUtil {

    /**
     * 马上开聊：按权益次数直接开聊、弹出扣权益或购买权益弹窗
     */
    public static void openBossPrivacyChat(final String productKey, final long customerId, final String peerName, final long momentId, final long productId, final String preUrl, final String categoryName, final String nickName, final String avatarUrl) {
        if (!PhoneNumberManager.m().b()) return;
        // Compares the long ids directly, so opening a chat with one's own customer id shows a
        // toast and sends no request.
        if (UserInfoManager.getInstance().getCustomerId() == customerId) {
            ToastUtil.showInCenter("不能和自己进行聊天~");
            return;
        }
        StatServiceUtil.d("boss_purchase", "function", "马上开聊点击");
        // Asks for the "privacy_chat" rights of this customer under the "boss_purchase" source;
        // everything after this runs in the callback.
        API.g(new UserInfoApi.getRightsFrequencyRequest("boss_purchase", customerId, "privacy_chat"), new APICallback<UserInfoApi.getRightsFrequencyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getRightsFrequencyResponse response) {
                // The supply item is built even when data is null, but only the chat jump (its
                // moment_id) and the deduct popup use it.
                BossRightsDataEntity data = response.data;
                SupplyItemInSupplyListEntity supplyItem = new SupplyItemInSupplyListEntity();
                supplyItem.customer_id = customerId;
                supplyItem.moment_id = momentId;
                supplyItem.product_id = productId;
                supplyItem.category_name = categoryName;
                supplyItem.nick_name = nickName;
                supplyItem.avatar_url = avatarUrl;

                // The video list holds one entry whose only field set is pre_url, taken from the
                // caller's preUrl.
                List<ImageUrlEntity> videos = new ArrayList<>();
                ImageUrlEntity pic = new ImageUrlEntity();
                pic.pre_url = preUrl;
                videos.add(pic);
                supplyItem.video = videos;

                // Three outcomes: inRights 1 with consumeFrequency 0 opens the chat, inRights 1
                // with any other count (e.g. 2) shows the deduct popup, and null data or inRights
                // other than 1 shows the buy popup.
                if (data != null && data.inRights == 1) {
                    // With customerId 42 and momentId 7 this jumps to
                    // native_chat?peer_uid=42&peer_type=0&peer_name=<peerName>&service_source=boss_purchase&boss_source=boss_purchase&video_id=7;
                    // peerName is concatenated as given.
                    if (data.consumeFrequency == 0)
                        PluginWorkHelper.jump("native_chat?peer_uid=" + customerId + "&peer_type=0&peer_name=" + peerName + "&service_source=" + "boss_purchase" + "&boss_source=" + "boss_purchase" + "&video_id=" + supplyItem.moment_id);
                    else showDeductRightsPopup(data, supplyItem);

                } else {
                    // The chat path passes an empty source, while the phone path passes "老板直采电话".
                    showBuyRightsPopup(productKey, "");
                    StatServiceUtil.d("boss_purchase", "function", "视频-购买权益弹窗");
                }
            }

            @Override
            public void failedResponse(final int statusCode, final String message, final Header[] headers) {
                // Only the default handling runs, so a failed request shows no popup and records
                // no stat.
                super.failedResponse(statusCode, message, headers);
            }
        }, YMTSupportApp.S().o());
    }

    /**
     * 打电话：有权益时拨打，否则弹出购买权益弹窗
     */
    public static void callBossByPhone( final String productKey, final long customerId) {
        if (!PhoneNumberManager.m().b()) return;
        // Same self-check as the chat path, with a phone-specific toast.
        if (UserInfoManager.getInstance().getCustomerId() == customerId) {
            ToastUtil.showInCenter("不能给您自己打电话哦");
            return;
        }
        API.g(new UserInfoApi.getRightsFrequencyRequest("boss_purchase", customerId, "tel")
                , new APICallback<UserInfoApi.getRightsFrequencyResponse>() {
                    @Override
                    public void completedResponse(final IAPIRequest request, final UserInfoApi.getRightsFrequencyResponse response) {
                        BossRightsDataEntity data = response.data;
                        // Unlike the chat path, null data here does nothing: there is no call and
                        // no buy popup.
                        if (data != null) {
                            if (data.inRights == 1) {
                                String fromPage = "boss_purchase";
                                // The test is <= 0 rather than the chat path's == 0, so a count of
                                // 0 or less makes the call with fromPage "boss_purchase_free", and
                                // 1 keeps "boss_purchase".
                                if (data.consumeFrequency <= 0) {
                                    fromPage = "boss_purchase_free";
                                }
                                // customerId is passed twice, once as its decimal string and once
                                // as the long.
                                CallTransferManager.getInstance().call400(BaseYMTApp.f().k(), fromPage, String.valueOf(customerId), customerId);
                            } else {
                                showBuyRightsPopup(productKey, "老板直采电话");
                                StatServiceUtil.d("boss_purchase", "function", "打电话-购买权益弹窗");
                            }
                        }
                    }

                    @Override
                    public void failedResponse(final int statusCode, final String message, final Header[] headers) {
                        super.failedResponse(statusCode, message, headers);
                    }
                }, YMTSupportApp.S().o());
    }

    /**
     * 弹出扣权益
     */
    private static void showDeductRightsPopup(final BossRightsDataEntity rightsData, final SupplyItemInSupplyListEntity supplyItem) {
        // The same guard is checked again before the identity request, because this method is
        // reached from an asynchronous response.
        if (!PhoneNumberManager.m().b()) return;
        // The identity response supplies the name, location, user name and portrait shown in the
        // popup.
        API.g(new UserInfoApi.GetUserIdentifyRequest(), new APICallback<UserInfoApi.GetUserIdentifyResponse>() {

            @Override
            public void completedResponse(final IAPIRequest request, final UserInfoApi.GetUserIdentifyResponse response) {
                Activity activity = BaseYMTApp.f().k();
                BossPurchaseRIghtsDeductPopUp bossPurchaseRIghtsDeductPopUp = new BossPurchaseRIghtsDeductPopUp(activity);
                // With consumeFrequency 1 and rightsFrequency 5 the title shows 1 in an orange
                // font tag and the subtitle reads 剩余5次开聊权益. The counts come from the earlier
                // rights response, not from this one.
                bossPurchaseRIghtsDeductPopUp.setTitle("沟通实名采购商将扣除<font color='#FF4F01'>" + rightsData.consumeFrequency + "</font>次开聊权益").setSubTitle("剩余" + rightsData.rightsFrequency + "次开聊权益").setUserInfo(response.identity_name, response.location_name, response.user_name, response.portrait).show(supplyItem);
                StatServiceUtil.d("boss_purchase", "function", "视频-扣除权益弹窗");
            }

            @Override
            public void failedResponse(final int statusCode, final String message, final Header[] headers) {
                super.failedResponse(statusCode, message, headers);
            }

        }, YMTSupportApp.S().o());
    }

    /**
     * 弹出购买权益
     */
    public static void showBuyRightsPopup(final String productKey, final String source) {
        // The request always carries a single product key.
        List<String> productKeys = new ArrayList<>();
        productKeys.add(productKey);
        API.g(new UserInfoApi.getBossPurchaseInfoRequest(productKeys), new APICallback<UserInfoApi.getBossPurchaseInfoRequestResponse>() {
            @Override
            public void completedResponse(final IAPIRequest request, final UserInfoApi.getBossPurchaseInfoRequestResponse response) {
                if (response.data != null) {
                    Activity activity = BaseYMTApp.f().k();
                    BossPurchaseRIghtsBuyPopUp bossPurchaseRIghtsBuyPopUp = new BossPurchaseRIghtsBuyPopUp(activity);

                    BossInfoEntity bossInfoEntity = null;
                    // Only "boss_purchase_phone" selects the phone entity; any other key,
                    // including "boss_purchase", reads the boss_purchase entity.
                    if ("boss_purchase_phone".equals(productKey)) {
                        bossInfoEntity = response.data.boss_purchase_phone;
                    } else {
                        bossInfoEntity = response.data.boss_purchase;
                    }

                    // Nothing is shown unless the chosen entity exists and has at least one
                    // sub-product.
                    if (bossInfoEntity != null && bossInfoEntity.subProduct.size() > 0) {
                        for (int i = 0; i < bossInfoEntity.subProduct.size(); i++) {
                            // A skuId of 0 is replaced in place with the sub-product's id, e.g. id
                            // 15 with skuId 0 becomes skuId 15, before the list reaches the popup.
                            if (bossInfoEntity.subProduct.get(i).skuId == 0) {
                                bossInfoEntity.subProduct.get(i).skuId = bossInfoEntity.subProduct.get(i).id;
                            }
                        }
                        // The popup is shown only when spuDomain.desc is non-empty.
                        if(bossInfoEntity.spuDomain.desc != null && !TextUtils.isEmpty(bossInfoEntity.spuDomain.desc)){
                            bossPurchaseRIghtsBuyPopUp.setTitle(bossInfoEntity.subProduct).setSubScribe(bossInfoEntity.spuDomain.desc).setSource(source).show();
                        }
                        // This stat is recorded whenever the sub-product list is non-empty, even
                        // if the popup was not shown, and always under the phone label, whatever
                        // productKey was given.
                        StatServiceUtil.d("boss_purchase_phone", "function", "老板直采电话-购买权益弹窗");
                    }
                }
            }

            @Override
            public void failedResponse(final int statusCode, final String message, final Header[] headers) {
                super.failedResponse(statusCode, message, headers);
            }
        }, YMTSupportApp.S().o());
    }
}
