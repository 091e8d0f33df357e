/*
 * Decides how a phone call to another user is charged, then places it through CallTransferManager.
 * callCheckRights routes by source: "boss_purchase" dials directly, card, inquiry and supply
 * sources ask the server for speed rights and map the answer to a connect type, and every other
 * source goes to the chat rights check. The rights check either dials at once, shows a deduction
 * popup whose button dials, or, when rights run out, shows a purchase popup or opens a target URL.
 * showCallPopup fetches purchasable products for the source and shows a buy popup. Each request is
 * bound to the current page, and its callback acts only when the response body is non-null.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.CallPhoneBuyPopup;
import com.cyrotec.app.plugin.common.ui.popup.CommonRIghtsDeductPopUp;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class CallChargeCheckUtil {
    /**
     * The exact "boss_purchase" match is tested before the prefixes; a null or empty source falls
     * through to the chat check.
     */
    public static void callCheckRights(long customerUserid, String phoneTo, String source){
        if(!TextUtils.isEmpty(source) && source.equals("boss_purchase")){
            callPhone(source, phoneTo, customerUserid);
            return;
        }

        if(!TextUtils.isEmpty(source) && (source.startsWith("usercard") || source.startsWith("xunjia") || source.startsWith("SERVICE_SOURCE_USER_CARD") || source.startsWith("collect_supply"))){
            // usercard and SERVICE_SOURCE_USER_CARD sources keep bus_card. For example, "xunjia_x"
            // maps to bus_goods and "collect_supply_x" to collect_supply.
            String entrance = "bus_card";
            if(source.startsWith("xunjia")){
                entrance = "bus_goods"; //求购电话拨打权益入口
            }else if(source.startsWith("collect_supply")){//供求详情
                entrance = "collect_supply";
            }
            getBossPurchaseRights(entrance, customerUserid, phoneTo, source);//求购名片免费权益
            return;
        }  //聊天页权益

        getCallRightsCheckRequest("chatting", customerUserid, phoneTo);

    }

    /**
     * Dials through call400 from the current foreground activity, passing source through
     * unchanged.
     */
    public static void callPhone(String source, String phoneTo, long customerUserid){
        CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), source, phoneTo, customerUserid);
    }

    /**
     * Asks for "tel" rights at this entrance. When inRights is 1, the connect type comes from the
     * entrance and the server's connectType: "free" gives name_card, collect_supply or
     * supply_detail, "unfree" gives the *_unfree value, and anything else, including null, gives
     * the *_gift value.
     */
    public static void getBossPurchaseRights(String entrance, long customerUserid, String phoneTo, String source) {
        API.fetchInPage(new UserInfoApi.getSpeedRightsFrequencyRequest(entrance, customerUserid, "tel"), new APICallback<UserInfoApi.getSpeedRightsFrequencyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getSpeedRightsFrequencyResponse response) {
                if(response.data != null){
                    if(response.data.inRights == 1){
                        String connectType = "";
                        if("bus_card".equals(entrance)){
                            if ("free".equals(response.data.connectType)) {
                                connectType = "name_card";
                            } else if ("unfree".equals(response.data.connectType)){
                                connectType = "usercard_unfree";
                            } else {
                                connectType = "usercard_gift";
                            }
                        } else if("collect_supply".equals(entrance)){
                            if ("free".equals(response.data.connectType)) {
                                connectType = "collect_supply";
                            } else if ("unfree".equals(response.data.connectType)){
                                connectType = "collect_supply_unfree";
                            } else {
                                connectType = "collect_supply_gift";
                            }
                        }else {
                            if ("free".equals(response.data.connectType)) {
                                connectType = "supply_detail";
                            } else if ("unfree".equals(response.data.connectType)){
                                connectType = "xunjia_unfree";
                            } else {
                                connectType = "xunjia_gift";
                            }
                        }

                        // Unfree and gift types dial at once, while free types go through the
                        // rights check. For example, bus_card with "unfree" gives usercard_unfree
                        // and dials, but "collect_supply" contains neither substring and is
                        // checked.
                        if(connectType.contains("unfree") || connectType.contains("gift")){
                            callPhone(connectType, phoneTo, customerUserid);
                        }else {
                            getCallRightsCheckRequest(connectType, customerUserid, phoneTo);
                        }
                    }else {//权益不足
                        // Without rights, the purchase popup uses the caller's original source,
                        // not the derived connect type.
                        showCallPopup(source);
                        StatServiceUtil.trackEventWithValidation(source, "function", "打电话-购买权益弹窗");
                    }

                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * The request always sends "chatting"; source is used only for dialing and for the deduction
     * popup.
     */
    public static void getCallRightsCheckRequest(String source, long customerUserid, String phoneTo){
        API.fetchInPage(new UserInfoApi.getCallRightsCheckRequest("chatting", customerUserid), new APICallback<UserInfoApi.callRightsCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.callRightsCheckResponse response) {
                if(response.result != null){

                    // A zero or negative cost means no deduction, so the call goes out tagged with
                    // source.
                    if(response.result.consumeFrequency <= 0){ //不扣除
                        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "打电话按钮点击-不扣除权益");
                        callPhone(source, phoneTo, customerUserid);

                    }else {//需要扣除权益

                        // With rights left, the popup shows the cost and the remaining count. For
                        // example, consumeFrequency 1 and rightsFrequency 5 show 1 and "剩余5次".
                        // Dialing happens only when the popup button is pressed.
                        if (response.result.rightsFrequency > 0) {//剩余权益充足
                            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "打电话按钮点击-扣除且权益充足");

                            CommonRIghtsDeductPopUp mDeductPopUp = new CommonRIghtsDeductPopUp(BaseYMTApp.getAppContext());
                            mDeductPopUp.setTitle(String.format("<b><font color='#333333'>向Ta打电话需消耗</font><font color='#FF4F01'>%s</font><font color='#333333'>次特权</font></b>", response.result.consumeFrequency))
                                    .setSubTitle(String.format("剩余%s次", response.result.rightsFrequency))
                                    .setSource(source)
                                    .setType("call")
                                    .show();
                            // The click handler ignores isChecked and always dials with the
                            // "chatting_unfree" tag.
                            mDeductPopUp.setOnItemClickListener(new CommonRIghtsDeductPopUp.OnItemClickListener() {
                                @Override
                                public void onItemClick(boolean isChecked) {
                                    StatServiceUtil.trackEventWithValidation("rights_deduct_popup", "function", "点击PopUp拨打按钮");
                                    callPhone("chatting_unfree", phoneTo, customerUserid);
                                }
                            });

                        } else {  //权益不足
                            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "打电话按钮点击-权益不足");
                            // Schema "0" shows the in-app buy popup built from the result;
                            // otherwise it opens targetUrl if it is non-empty, and does nothing
                            // when it is empty.
                            if("0".equals(response.result.schema)){
                                new CallPhoneBuyPopup(BaseYMTApp.getAppContext(), response.result).show();

                            } else if (!TextUtils.isEmpty(response.result.targetUrl)) {
                                PluginWorkHelper.jump(response.result.targetUrl);
                            }
                        }
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }



    /**
     * "boss_purchase" maps to boss_purchase_phone and the card, inquiry and supply prefixes map to
     * speed_extension_phone. Any other source leaves the list empty, so neither popup branch below
     * shows anything.
     */
    public static void showCallPopup(String source){

        List<String> mProductKeys = new ArrayList<>();
        if(source != null && source.equals("boss_purchase")){
            mProductKeys.add("boss_purchase_phone");
        } else if(source.startsWith("usercard") || source.startsWith("xunjia") || source.startsWith("SERVICE_SOURCE_USER_CARD") || source.startsWith("collect_supply")){
            mProductKeys.add("speed_extension_phone");
        }

        API.fetchInPage(new UserInfoApi.getBossPurchaseInfoRequest(mProductKeys), new APICallback<UserInfoApi.getBossPurchaseInfoRequestResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getBossPurchaseInfoRequestResponse response) {
                if(response.data != null){
                    Activity mActivity = BaseYMTApp.getInstance().getCurrentActivity();
                    BossPurchaseRIghtsBuyPopUp mPopUp = new BossPurchaseRIghtsBuyPopUp(mActivity);

                    // Only the first key picks the branch. Before the popup is shown, any
                    // sub-product with skuId 0 takes its id as skuId.
                    if(mProductKeys.size() > 0 && "boss_purchase_phone".equals(mProductKeys.get(0)) && response.data.boss_purchase_phone.subProduct != null){

                        for(int i=0; i<response.data.boss_purchase_phone.subProduct.size(); i++){
                            if(response.data.boss_purchase_phone.subProduct.get(i).skuId == 0){
                                response.data.boss_purchase_phone.subProduct.get(i).skuId = response.data.boss_purchase_phone.subProduct.get(i).id; //skuId 为空时使用 id
                            }
                        }

                        mPopUp.setTitle(response.data.boss_purchase_phone.subProduct)
                                .setSource("老板直采电话")
                                .show();

                        StatServiceUtil.trackEventWithValidation(mProductKeys.size() > 0  ? mProductKeys.get(0) : "boss_purchase_phone", "function", "老板直采电话-购买权益弹窗");
                        return;
                    }

                    // Same skuId fill-in for the speed-extension products, shown with the same
                    // popup source label.
                    if(mProductKeys.size() > 0 && "speed_extension_phone".equals(mProductKeys.get(0)) && response.data.speed_extension_phone.subProduct != null){

                        for(int i=0; i<response.data.speed_extension_phone.subProduct.size(); i++){
                            if(response.data.speed_extension_phone.subProduct.get(i).skuId == 0){
                                response.data.speed_extension_phone.subProduct.get(i).skuId = response.data.speed_extension_phone.subProduct.get(i).id; //skuId 为空时使用 id
                            }
                        }

                        mPopUp.setTitle(response.data.speed_extension_phone.subProduct)
                                .setSource("老板直采电话")
                                .show();

                        StatServiceUtil.trackEventWithValidation(mProductKeys.size() > 0  ? mProductKeys.get(0) : "speed_extension_phone", "function", "老板直采电话-购买权益弹窗");
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());

    }


}
