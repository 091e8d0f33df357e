/*
 * Handles calling a buyer in the purchase secretary feature, gated by phone-call rights. callPhone
 * first requires a bound phone number; without one it records the login scenario and starts SMS
 * verification. It refuses calls to the user's own id, then asks the server for the caller's
 * rights frequency. Depending on the reply it places a forwarded call, shows a deduction popup, or
 * falls through to showCallPopup, which fetches purchasable rights products and shows a purchase
 * popup. Both requests are tied to the current page.
 */
package com.cyrotec.app.plugin.common.manager;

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
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.RightsDeductPopUp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RightsManager {


    /**
     * Rights tag sent with the frequency query in callPhone.
     */
    private final static  String secretaryTag = "purchase_secretary";
    /**
     * Rights tag requested in showCallPopup when fetching products for purchase.
     */
    private final static String secretaryPhoneTag = "purchase_secretary_phone";
    /**
     * Source tag for forwarded calls; the free path appends "_free".
     */
    private final static String caixiaomiOrderTag = "caixiaomi_purchase_order";

    private RightsManager() {
    }

    private static class SingletonHolder {
        private static final RightsManager instance = new RightsManager();
    }

    public static RightsManager getInstance() {
        return SingletonHolder.instance;
    }

    public void callPhone(long customerId){
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (UserInfoManager.getInstance().getCustomerId() == customerId) {
                ToastUtil.showInCenter("不能给您自己打电话哦");
                return;
            }
            API.fetchInPage(new UserInfoApi.RightsFrequencyRequest(secretaryTag, customerId, "tel"), new APICallback<UserInfoApi.getRightsFrequencyResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.getRightsFrequencyResponse callnumberResponse) {
                    BossRightsDataEntity rightsData = callnumberResponse.data;
                    // A reply without data ends handling with no call and no popup.
                    if (rightsData != null) {
                        // Zero consumption goes straight to a forwarded call with source
                        // "caixiaomi_purchase_order_free".
                        if(rightsData.consumeFrequency == 0){   // 免费通话
                            CallTransferManager.
                                    getInstance().
                                    call400(BaseYMTApp.getInstance().getCurrentActivity(), caixiaomiOrderTag +"_free", String.valueOf(customerId), customerId);
                        }else {
                            // Gifted rights also call directly, but with the plain source tag.
                            if(rightsData.isGiftRights == 1) { // 1 赠送
                                CallTransferManager.
                                        getInstance().
                                        call400(BaseYMTApp.getInstance().getCurrentActivity(), caixiaomiOrderTag, String.valueOf(customerId), customerId);
                            }else { // 正常消耗
                                // The popup shows the cost and the remaining count, e.g.
                                // consumeFrequency 1 and rightsFrequency 5 put 1 in the title and
                                // 5 in the subtitle. The popup is also given the source and the
                                // customer id.
                                if(rightsData.inRights == 1){  //1 弹窗扣除次数
                                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                                    new RightsDeductPopUp(activity).setTitle("沟通实名采购商将扣除<font color='#FF4F01'>" + rightsData.consumeFrequency + "</font>次电话权益")
                                            .setButtonText("联系TA")
                                            .setSubTitle("剩余" + rightsData.rightsFrequency + "次电话权益")
                                            .setSource(caixiaomiOrderTag)
                                            .setCustomId(customerId)
                                            .show();
                                    StatServiceUtil.trackEventWithValidation("boss_purchase", "function", "采小秘-扣除权益弹窗");
                                }else{ //no 展示权益可购买弹层
                                    // Any inRights value other than 1 leads to the offer to buy
                                    // rights.
                                    showCallPopup();
                                }
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int code, String message, Header[] headers) {
                    // Failures are left to the base APICallback handling.
                    super.failedResponse(code, message, headers);
                }
            },YMTSupportApp.getInstance2().getCurrentPage());
        } else {
            ToastUtil.show("请先登录");
            // The scenario must be set before goes2SmsVerification; otherwise that call overwrites
            // it with the undefined marker.
            PhoneNumberManagerHelp.getInstance().setLoginWay("采小秘联系登陆");
            // Passes an empty phone number and bossApp false, and ignores the boolean result.
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getAppContext());
        }
    }

    public void showCallPopup(){
        List<String> rightsTag = new ArrayList<>();
        rightsTag.add(secretaryPhoneTag);
        API.fetchInPage(new UserInfoApi.getBossPurchaseInfoRequest(rightsTag), new APICallback<UserInfoApi.getBossPurchaseInfoRequestResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getBossPurchaseInfoRequestResponse getBossPurchaseInfoRequestResponse) {
                if (getBossPurchaseInfoRequestResponse.data != null) {
                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                    BossPurchaseRIghtsBuyPopUp buyPurchaseRightsPopUp = new BossPurchaseRIghtsBuyPopUp(activity);
                    BossInfoEntity bossInfoEntity= getBossPurchaseInfoRequestResponse.data.purchase_secretary_phone;
                    // Missing or empty product data means no popup and no stat event.
                    if (bossInfoEntity == null || bossInfoEntity.subProduct.size()<=0) {
                        return;
                    }

                    // Products without a sku id take their own id instead, e.g. skuId 0 with id 12
                    // becomes skuId 12, before they reach the popup.
                    for(int i =0; i< bossInfoEntity.subProduct.size(); i++) {
                        if (bossInfoEntity.subProduct.get(i).skuId == 0) {
                            bossInfoEntity.subProduct.get(i).skuId = bossInfoEntity.subProduct.get(i).id;
                        }
                    }
                    String title = bossInfoEntity.spuDomain.desc;

                    // The popup is shown only when the description is non-empty, but the stat
                    // event below is tracked either way.
                    if (title != null && !TextUtils.isEmpty(title)) {
                        buyPurchaseRightsPopUp.setTitle(bossInfoEntity.subProduct)
                                .setSubScribe(bossInfoEntity.spuDomain.desc)
                                .show();

                    }
                    StatServiceUtil.trackEventWithValidation("boss_purchase_phone", "function", "采小秘电话-购买权益弹窗");
                }

            }

            @Override
            public void failedResponse(int code, String message, Header[] headers) {
                super.failedResponse(code, message, headers);
            }
        },YMTSupportApp.getInstance2().getCurrentPage());
    }
}
