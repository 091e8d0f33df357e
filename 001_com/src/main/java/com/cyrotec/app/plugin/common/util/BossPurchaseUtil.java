/*
 * Gates the chat and phone actions on a listing behind a paid-rights check and opens the matching
 * purchase or deduction popup. callChat and callPhone require a bound phone number, sending the
 * user to toLogin otherwise, refuse the user's own customer id, then ask the server for rights
 * frequency toward that customer. With rights, chat either opens directly or asks to confirm a
 * deduction, and phone goes through call400; without rights, showPopup picks one of two
 * purchase-info requests by page_source. getConsumeSource maps page_source and the deduction count
 * to the service-source string sent along. Every result arrives in a callback bound to the current
 * page and opens UI on whichever activity is current when the response arrives.
 */
package com.cyrotec.app.plugin.common.util;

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
import com.cyrotec.app.plugin.common.apiEntity.BossPurchaseEntity;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.WankebaoEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsDeductPopUp;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BossPurchaseUtil {

    /**
     * 打电话或者聊天时触发,弹出购买权益弹窗
     */
    private static void showBuyRightsPopup(String type) {
        // The request takes a list of types; here it carries exactly one.
        List<String> st_types = new ArrayList<>();
        st_types.add(type);
        API.fetchInPage(new UserInfoApi.getBossPurchaseInfoRequest(st_types), new APICallback<UserInfoApi.getBossPurchaseInfoRequestResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, UserInfoApi.getBossPurchaseInfoRequestResponse response) {
                if (response.data!= null){
                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                    BossPurchaseRIghtsBuyPopUp rightsPopUp = new BossPurchaseRIghtsBuyPopUp(activity);
                    // Only the exact type "boss_purchase_phone" reads the boss_purchase_phone
                    // block; any other type reads boss_purchase.
                    BossInfoEntity bossInfoData =  "boss_purchase_phone".equals(type)
                            ? response.data.boss_purchase_phone : response.data.boss_purchase;
                    if (bossInfoData != null){
                        if (bossInfoData.subProduct.size()>0){
                            for (int i = 0; i <bossInfoData.subProduct.size() ; i++) {
                                // Entries with skuId 0 get their id copied into skuId, in place on
                                // the response objects, before the popup receives them; {id 12,
                                // skuId 0} becomes skuId 12.
                                if (bossInfoData.subProduct.get(i).skuId == 0){
                                    bossInfoData.subProduct.get(i).skuId = bossInfoData.subProduct.get(i).id;
                                }
                            }
                            // The popup shows only with a non-empty desc, while the tracking event
                            // below fires whenever subProduct is non-empty.
                            if (bossInfoData.spuDomain.desc!= null && !TextUtils.isEmpty(bossInfoData.spuDomain.desc)){
                                rightsPopUp.setTitle(bossInfoData.subProduct).setSubScribe(bossInfoData.spuDomain.desc).setSource("付费权益").show();
                            }
                            StatServiceUtil.trackEventWithValidation("boss_purchase_phone", "function","老板直采电话-购买权益弹窗");

                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                // Failures only reach the base callback; no popup or message is shown here.
                super.failedResponse(statusCode, errorMsg, headers);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());

    }

    public static void callChat(String source,SupplyItemInSupplyListEntity listEntity,String page_source){
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            // The self-contact check happens before any request and ends with a toast.
            if (UserInfoManager.getInstance().getCustomerId() == (listEntity.customer_id)) {
                ToastUtil.showInCenter("不能和自己进行聊天~");
                return;
            }
            StatServiceUtil.trackEventWithValidation(source, "function","马上开聊点击" );
            // Asks for rights of type "privacy_chat" toward the listing's customer id, tagged with
            // page_source.
            API.fetchInPage(new UserInfoApi.getRightsFrequencyRequest(page_source,listEntity.customer_id,"privacy_chat"), new APICallback<UserInfoApi.getRightsFrequencyResponse>() {
            @Override
                public void completedResponse(IAPIRequest req, UserInfoApi.getRightsFrequencyResponse response) {
                    BossRightsDataEntity data = response.data;
                    if (data != null) {
                        // consumeSource is stored on listEntity before branching, so the deduction
                        // popup receives it through listEntity.
                        listEntity.consumeSource = getConsumeSource(data,page_source);
                    }
                    // A null data falls into the else branch, so a missing payload is treated the
                    // same as having no rights.
                    if (data!=null&&data.inRights==1){
                        // With rights and nothing to deduct the native_chat route opens at once,
                        // carrying peer id, nickname, consume source and moment_id; a nonzero
                        // count goes through the deduction popup first.
                        if (data.consumeFrequency ==0){
                            //直接进入聊天
                            PluginWorkHelper.jump("native_chat?peer_uid=" + listEntity.customer_id + "&peer_type=0&peer_name=" + listEntity.nick_name + "&service_source=" + getConsumeSource(data,page_source) + "&boss_source=boss_purchase&video_id="+listEntity.moment_id);
                        }else {
                            showDeductPopup(data,listEntity);
                        }

                    }else {
                        //未开通权益,弹框提示购买
                        showPopup("privacy_chat", "boss_purchase",page_source);
                        StatServiceUtil.trackEventWithValidation("boss_purchase", "function","视频-购买权益弹窗");
                    }
                }

                @Override
                public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                    super.failedResponse(statusCode, errorMsg, headers);

                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }else {
            toLogin();
        }
    }


    public static void callPhone(String source,long mobile,long customerId,String pageSource){
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (UserInfoManager.getInstance().getCustomerId() == (customerId)) {
                ToastUtil.showInCenter("不能给您自己打电话哦");
                return;
            }
            API.fetchInPage(new UserInfoApi.getRightsFrequencyRequest(pageSource,customerId,"tel"), new APICallback<UserInfoApi.getRightsFrequencyResponse>() {
                @Override
                public void completedResponse(IAPIRequest req, UserInfoApi.getRightsFrequencyResponse response) {
                    BossRightsDataEntity data = response.data;
                    // Unlike callChat, a null data here does nothing at all.
                    if (data!= null){
                        // With rights the call goes to call400 with the current activity, the
                        // consume source and the mobile as a string; otherwise showPopup runs with
                        // st_type "boss_purchase_phone".
                        if (data.inRights==1){
                            //走400电话
                            CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(),getConsumeSource(data,pageSource), String.valueOf(mobile),customerId);
                        }else{
                            showPopup("tel", "boss_purchase_phone",pageSource);
                            StatServiceUtil.trackEventWithValidation(source, "function", "打电话-购买权益弹窗");

                        }

                    }
                }

                @Override
                public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                    super.failedResponse(statusCode, errorMsg, headers);

                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        }else {
            toLogin();
        }
    }




    /**
     * Sets the login-way label before starting SMS verification on the current activity with an
     * empty first argument; callers in this class ignore the returned value.
     */
    public static boolean toLogin(){
        PhoneNumberManagerHelp.getInstance()
                .setLoginWay("老板直采购买发起的登陆");

      return   PhoneNumberManagerHelp.getInstance()
                .goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
    }

    //需要消费权益时,弹出扣除权益确认框
    private static void showDeductPopup(BossRightsDataEntity data ,SupplyItemInSupplyListEntity listEntity){
        // The binding is checked again here; when unbound, no request is made and nothing is
        // shown.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()){
            API.fetchInPage(new UserInfoApi.GetUserIdentifyRequest(), new APICallback<UserInfoApi.GetUserIdentifyResponse>() {
                @Override
                public void completedResponse(IAPIRequest req, UserInfoApi.GetUserIdentifyResponse response) {

                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                    BossPurchaseRIghtsDeductPopUp rightsPopUp = new BossPurchaseRIghtsDeductPopUp(activity);
                    // The title string wraps data.consumeFrequency in a font tag and the subtitle
                    // carries data.rightsFrequency; with 1 and 5 they show 1 and 5.
                    rightsPopUp.setTitle("沟通实名采购商将扣除<font color='#FF4F01'>"+data.consumeFrequency+"</font>次开聊权益").setSubTitle("剩余"+data.rightsFrequency+"次开聊权益")
                            .setUserInfo(response.identity_name,response.location_name,response.user_name,response.portrait).show(listEntity);
                    StatServiceUtil.trackEventWithValidation("boss_purchase", "function","视频-扣除权益弹窗");

                }

                @Override
                public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                    super.failedResponse(statusCode, errorMsg, headers);

                }
            }, YMTSupportApp.getInstance2().getCurrentPage());

        }
    }
    /**
     * "boss_purchase_fpr" with consumeFrequency 2 gives "find_purchase_boss_purchase" and with 0
     * gives "find_purchase_free"; any other page_source gives "boss_purchase" or
     * "boss_purchase_free". A count of zero or less counts as free.
     */
    private static String getConsumeSource(BossRightsDataEntity response,String page_source){
        String s;

        switch (page_source){
            case "boss_purchase_fpr":
                if (response.consumeFrequency>0){
                    s = "find_purchase_boss_purchase";
                }else {
                    s = "find_purchase_free";

                }
                break;
            // The default label and "boss_purchase" share this branch.
            default: case"boss_purchase":
            if (response.consumeFrequency>0){
                s = "boss_purchase";
            }else {
                s = "boss_purchase_free";

            }
            break;

        }
        return s;
    }

    /**
     *  老板直采购买权益弹窗
     */
    public static void getBossPurchaseInfo(String st_type) {
        // The tag path embeds st_type, and showPopup passes the rights type ("privacy_chat" or
        // "tel") as that value.
        API.fetchInPageWithTag(new UserInfoApi.BossRightsDetailListRequest(), "/crm-store-business/boss/wanKeBao/goBuyShopDetail?st_type="+st_type, new APICallback<UserInfoApi.BossRightsDetailListResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, UserInfoApi.BossRightsDetailListResponse response) {
                if (response.data != null) {
                    BossPurchaseEntity data = response.data;
                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                    BossPurchaseRIghtsBuyPopUp rightsPopUp = new BossPurchaseRIghtsBuyPopUp(activity);
                    WankebaoEntity wankebao = data.wankebao;
                    // A non-empty targetURl from the server takes precedence: the app jumps there
                    // and no popup opens.
                    if (!TextUtils.isEmpty(data.targetURl)) {
                        PluginWorkHelper.jump(data.targetURl);
                    } else {
                        if (wankebao != null) {
                            // Uses the same skuId fill-in as showBuyRightsPopup, here over
                            // subSkuDomain; the popup and its tracking event both need a non-empty
                            // storeSpuDTO.desc.
                            if (wankebao.subSkuDomain.size() > 0) {
                                for (int i = 0; i < wankebao.subSkuDomain.size(); i++) {
                                    if (wankebao.subSkuDomain.get(i).skuId == 0) {
                                        wankebao.subSkuDomain.get(i).skuId = wankebao.subSkuDomain.get(i).id;
                                    }
                                }
                                if (wankebao.storeSpuDTO.desc != null && !TextUtils.isEmpty(wankebao.storeSpuDTO.desc)) {
                                    rightsPopUp.setTitle(wankebao.subSkuDomain).setSubScribe(wankebao.storeSpuDTO.desc).setSource("付费权益").show();
                                    StatServiceUtil.trackEventWithValidation("boss_purchase_phone", "function", "老板直采电话-购买权益弹窗");

                                }
                            }
                        }
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }


    /**
     * page_source "boss_purchase" calls getBossPurchaseInfo(type), and any other value calls
     * showBuyRightsPopup(st_type); callPhone with "boss_purchase_fpr" thus calls
     * showBuyRightsPopup("boss_purchase_phone").
     */
    public static void showPopup(String type,String st_type,String page_source){
        switch (page_source){
            case "boss_purchase":
                getBossPurchaseInfo(type);
                break;
            default:
                showBuyRightsPopup(st_type);
                break;

        }


    }


}
