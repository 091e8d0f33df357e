/*
 * Routes named actions from intents and string maps into chat syncing, marketing and purchase
 * popups, WeChat-card sending and face/OCR verification. handleIntent covers a few intent-borne
 * actions. It forwards getOcrAuthParam to invoke after parsing the JSON paraMap extra, and invoke
 * dispatches the rest, mostly to singleton managers, popups or async tasks. The verification path
 * keeps state: getOcrAuthParam fills the faceAuthTask, channel, realName and idNo fields. Then
 * checkRealNameAndStartAuth's server callback reads them to pick a face-auth task or an activity.
 * startFaceAuthTask and routeVideoAuthOrFaceResult continue from that task's callbacks.
 */
package com.cyrotec.app.mass.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.user.activity.BankCardAuthActivity;
import com.cyrotec.app.mass.user.activity.FaceAuthInputActivity;
import com.cyrotec.app.mass.user.activity.FaceOcrResultActivity;
import com.cyrotec.app.mass.user.activity.VideoAuthActivity;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.PublicNumVerifyInfoEntity;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.plugin.common.apiEntity.CallRightsDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.GetRealNameVerify;
import com.cyrotec.app.plugin.common.apiEntity.WeChatRightEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.CallMatchFreeCallPopupWindow;
import com.cyrotec.app.plugin.common.ui.popup.CallPhoneBuyPopup;
import com.cyrotec.app.plugin.common.ui.popup.PhoneNegotiationMarkingPopupWindow;
import com.cyrotec.app.plugin.common.ui.popup.PhoneNegotiationTopUpCenterPopupWindow;
import com.cyrotec.app.plugin.common.ui.popup.PopularityRankBuyPopup;
import com.cyrotec.app.plugin.common.ui.popup.WeChatCardsBuyPopUp;
import com.cyrotec.app.plugin.common.ui.popup.WeChatCardsUpgradeBuyPopUp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatPopUp;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatUserCardPopUp;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.YmtMessagePopup;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.sdk.ocr.OcrStatusCallBack;
import com.cyrotec.app.stat.ymtinternal.entity.BaseStagEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.zpath.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component(name = "com.cyrotec.app.mass.user")
public class PluginActionRouter implements IComponent {

    /**
     * Scenario codes compared with the scenario parsed in getOcrAuthParam. Scenario 9 can take the
     * quick face-OCR path and reports its result as an event. Scenarios 4, 7 and 10 route by trade
     * verification status when no face task is started.
     */
    public static final int SCENARIO_TRADE_AUTH = 4;
    public static final int SCENARIO_WECHAT_CARD = 7;
    public static final int SCENARIO_FACE_OCR = 9;
    public static final int SCENARIO_TRADE_OCR = 10;

    /**
     * States accepted by handleLoadingState; a value that matches none of its cases changes
     * nothing.
     */
    private static final int LOADING_SHOW_STATE = 0;

    private static final int LOADING_DISMISS_STATE = 1;

    private static final int SERVICE_UNAVAILABLE_STATE = 2;

    private static final int RESERVED_STATE_3 = 3;

    /**
     * Created against a qualifying activity and reused while that activity stays current. Later
     * message_popup calls over the same activity only swap its content.
     */
    private YmtMessagePopup messagePopup;
    /**
     * The activity the current messagePopup was built on, compared by identity to decide between
     * reuse and rebuild.
     */
    private Activity messagePopupActivity;
    /**
     * Built by getOcrAuthParam and read by checkRealNameAndStartAuth's stag argument, by its
     * callback and by startFaceAuthTask, so it must be set before checkRealNameAndStartAuth runs.
     */
    FaceAuthTask faceAuthTask;
    /**
     * channel, realName and idNo are copied from the latest getOcrAuthParam map; each is null when
     * its key is absent, and every later call overwrites all three.
     */
    String channel;
    private String realName;
    private String idNo;

    /**
     * status starts at 0; only an unrecognised action or a false result from fetchNewMessagesSync
     * sets it to -1.
     */
    @Override
    public YmtResult handleIntent(Intent intent) {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = 0;
        String action = intent.getAction();
        switch (action) {
            case "fetchNewMessagesSync": {
                // A missing extra becomes "open", the same default action_fetchNewMessages uses
                // for an empty channel.
                String invokedBy = intent.getStringExtra("invokedBy");
                if (invokedBy == null) {
                    invokedBy = "open";
                }
                boolean is_init_pull = intent.getBooleanExtra("is_init_pull", false);
                try {
                    // Runs synchronously on the caller's thread; true maps to status 0 and false
                    // to -1, and a thrown exception is logged and printed.
                    ymtResult.status = YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessagesSync(invokedBy) ? 0 : -1;
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                    e.printStackTrace();
                }
                break;
            }
            case "evaluate_customer_service_finish": {
                // A missing id extra defaults to 0 and is passed on as is, here and in
                // evaluateFinish below.
                long cid = intent.getLongExtra("service_customer_id", 0);
                YmtChatCoreManager.getInstance().getMessageHandle().evaluateCustomerService(cid);
                break;
            }
            case "evaluateFinish": {
                long dialogId = intent.getLongExtra("related_id", 0);
                YmtChatCoreManager.getInstance().getMessageHandle().evaluateFinish(dialogId);
                break;
            }
            case "getUnreadIntRx":
                YmtChatCoreManager.getInstance().getMessageHandle().getUnreadIntRx(new Object());
                break;
            case "action_updateMessageStatus":
                try {
                    YmtChatCoreManager.getInstance().getMessageHandle().updateMessageStatus(intent);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                    e.printStackTrace();
                }
                break;
            case "getOcrAuthParam":
                String paraMapString = intent.getStringExtra("paraMap");
                // The extra holds, as a JSON object string, the same key/value map invoke expects;
                // it is cast unchecked and handed to invoke's getOcrAuthParam case.
                Map<String, String> paraMap = (Map<String, String>) JSON.parse(paraMapString);
                invoke(action, paraMap);
                break;
            case "addContact":
                // -1 marks a missing extra, so only a present customer_id reaches addContact.
                long cid = intent.getLongExtra("customer_id", -1);
                if (cid != -1) {
                    MyPhoneBookController.getInstance().addContact(cid, null, null);
                }
                break;
            default:
                // Unrecognised actions report -1 here, unlike invoke, which has no default case.
                ymtResult.status = -1;
                break;
        }
        return ymtResult;
    }


    @Override
    public YmtResult invoke(String action, final Map<String, String> paraMap) {
        YmtResult result = new YmtResult();
        result.status = 0;
        switch (action) {
            case "need_wechat_user_card": {
                requestNeedWeChatUserRights(paraMap);
                break;
            }
            case "wechat_user_card": {
                handleWeChatUserCard(paraMap);
                break;
            }
            case "niushang_card": {
                sendNiushangCard(paraMap);
                break;
            }
            case "action_initDialogAndSequence":
                YmtChatCoreManager.getInstance().getConversionHandle().initDialogAndSequence(0);
                break;
            case "sendMarketVideo": {
                // Both numbers fall back to 0 when missing or non-numeric; for example,
                // message_type "abc" is logged and the message is stored with type 0.
                String customer_id_str = paraMap.get("customer_id");
                String message_type_str = paraMap.get("message_type");
                int message_type = 0;
                if (message_type_str != null) {
                    try {
                        message_type = Integer.parseInt(message_type_str);
                    } catch (NumberFormatException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                    }
                }
                long customer_id = 0;
                try {
                    customer_id = customer_id_str != null ? Long.parseLong(customer_id_str) : 0;
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                }
                String message_content = paraMap.get("message_content");
                String meta = paraMap.get("meta");
                String peer_name = paraMap.get("peer_name");
                String peer_avatar = paraMap.get("peer_avatar");
                String service_source = paraMap.get("service_source");
                String object_id = paraMap.get("object_id");
                // THREAD_POOL_EXECUTOR runs the task's database lookup in parallel instead of
                // queuing it behind other AsyncTasks on the default serial executor.
                new MarketVideoMessageTask(this, customer_id, message_content, message_type, meta, peer_name, peer_avatar)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case "visitor_talk_marketing":
                showVisitorTalkCallPopup(paraMap);
                break;
            case "action_fetchNewMessages":
                // An empty or missing channalString becomes "open" before being wrapped in an
                // Intent, since fetchNewMessagesRx takes its parameters as extras.
                String channalString = paraMap.get("channalString");
                if (TextUtils.isEmpty(channalString)) {
                    channalString = "open";
                }
                Intent paramsIntent = new Intent();
                paramsIntent.putExtra("channalString", channalString);
                YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessagesRx(paramsIntent);
                break;
            case "action_processCommonTips":
                YmtChatCoreManager.getInstance().getMessageHandle().processCommonTips(paraMap);
                break;
            case "action_chatOnLogout":
                YmtChatManager.getInstance().resetDialogPrefs();
                break;
            case "phone_negotiation_marketing": {
                // Built on the application context, not an activity, and given the whole map
                // unchanged.
                Context context = BaseYMTApp.getAppContext().getApplicationContext();
                PhoneNegotiationMarkingPopupWindow phoneNegotiationMarkingPopupWindow = new PhoneNegotiationMarkingPopupWindow(context, paraMap);
                phoneNegotiationMarkingPopupWindow.show();
                break;
            }
            case "phone_negotiation_pay": {
                showPhoneNegotiationTopUp(paraMap);
                break;
            }
            case "phone_negotiation_free_call": {
                // Without peer_uid nothing is shown.
                String uid = paraMap.get("peer_uid");
                if (uid == null) {
                    break;
                }
                CallMatchFreeCallPopupWindow callMatchFreeCallPopupWindow = new CallMatchFreeCallPopupWindow(BaseYMTApp.getAppContext().getApplicationContext());
                callMatchFreeCallPopupWindow.show(uid);
                break;
            }
            case "popularity_rank": {
                showPopularityRankBuy(paraMap);
                break;
            }
            case "wechat_number_input_popup": {
                EditWeChatPopUp editWeChatPopUp = new EditWeChatPopUp(BaseYMTApp.getAppContext());
                // "1" calls setWechatSucceed(true) and any other integer calls it with false; a
                // non-numeric value is logged and the popup keeps its own default.
                String isNeedBroadcastString = paraMap.get("isNeedBroadcast");
                if (isNeedBroadcastString != null) {
                    try {
                        int isNeedBroadcast = Integer.parseInt(isNeedBroadcastString);
                        editWeChatPopUp.setWechatSucceed(isNeedBroadcast == 1);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                        e.printStackTrace();
                    }
                }

                editWeChatPopUp.show();
                break;
            }
            case "message_popup":
                String customerIdStr = paraMap.get("customer_id");
                String name = paraMap.get("peer_name");
                String iconUrl = paraMap.get("avatar");
                String messages = paraMap.get("messages");
                // messages is a JSON array of YmtMessage; the popup needs at least one parsed
                // item.
                List<YmtMessage> ymtMessages = JsonHelper.parseList(messages, YmtMessage[].class);
                // All three strings must be non-empty and the message list non-empty; customer id
                // 0 is then ignored as well.
                if (!TextUtils.isEmpty(customerIdStr) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(iconUrl) && !ymtMessages.isEmpty()) {
                    long customerId = Long.parseLong(customerIdStr);
                    if (customerId != 0) {
                        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
                        // Shown only over a live activity with an active window whose simple class
                        // name is WXPageActivity; otherwise the call is dropped, not queued.
                        if (currentActivity != null && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed() && "WXPageActivity".equals(currentActivity.getClass().getSimpleName())) {
                            if (messagePopup == null || messagePopupActivity != currentActivity) {
                                messagePopup = new YmtMessagePopup(currentActivity, customerId, name, iconUrl, ymtMessages);
                                messagePopupActivity = currentActivity;
                            } else {
                                messagePopup.updateContent(customerId, name, iconUrl, ymtMessages);
                            }
                            // Animated in on both the create path and the reuse path.
                            messagePopup.showWithAnimation();
                        }
                    }
                }
                break;
            case "getOcrAuthParam": {
                // scenario stays 0 when the key is missing, but an empty string gives -1 through
                // parseIntOrDefault; for example "9" selects SCENARIO_FACE_OCR.
                String scenarioStr = paraMap.get("scenario");
                int scenario = 0;
                if (scenarioStr != null) {
                    scenario = parseIntOrDefault(scenarioStr);
                }
                LogUtil.logDevDump("face Auth from Link", paraMap.toString());
                String backTargetUrl = paraMap.get("backTargetUrl");
                // Each call replaces the field, and the verification callbacks read the field when
                // they run, not this local construction.
                faceAuthTask = new FaceAuthTask();
                faceAuthTask.setScenario(scenario);
                if (backTargetUrl != null && !TextUtils.isEmpty(backTargetUrl)) {
                    faceAuthTask.setBackTargetUrl(backTargetUrl);
                }
                String stag = paraMap.get("stag");
                if (stag != null && !TextUtils.isEmpty(stag)) {
                    faceAuthTask.setStag(stag);
                }
                // Boolean.parseBoolean treats anything but case-insensitive "true", including
                // null, as false.
                boolean quickOrc = Boolean.parseBoolean(paraMap.get("quick_ocr"));
                faceAuthTask.setQuickOcr(quickOrc);
                // cancelable defaults to true only when the key is absent; a present value must be
                // exactly "true", so "1" or "TRUE" yields false.
                boolean cancelable = paraMap.get("cancelable") == null || parseBooleanFlag(paraMap.get("cancelable"));
                faceAuthTask.setCancelable(cancelable);
                String from = paraMap.get("from");
                if (from != null)
                    faceAuthTask.setFromPage(from);
                String psw = paraMap.get("psw");
                if (psw != null)
                    faceAuthTask.setPsw(psw);

                String oldCidstr = paraMap.get("old_cid");
                if (oldCidstr != null) {
                    // An empty old_cid becomes 0; a non-numeric one throws NumberFormatException
                    // out of invoke.
                    long old_cid = parseLongOrZero(oldCidstr);
                    faceAuthTask.setOld_cid(old_cid);
                }

                // This parsed customer_id is what checkRealNameAndStartAuth receives as its oldCid
                // argument, so a positive value selects the cid-specific verify request there.
                long customerId = parseLongOrZero(paraMap.get("customer_id"));

                String phonenumber = paraMap.get("phone_number");
                if (phonenumber != null) {
                    faceAuthTask.setPhonenumber(phonenumber);
                }

                // from, psw, phone_number and popup are applied only when present, leaving the
                // task's defaults otherwise.
                String popup = paraMap.get("popup");
                if (popup != null) {
                    faceAuthTask.setPopupString(popup);
                }
                // Stored on the router rather than the task, because the verify callback reads
                // them later to decide whether to start a face task with caller-supplied identity.
                channel = paraMap.get("channel");
                realName = paraMap.get("real_name");
                idNo = paraMap.get("id_no");
                checkRealNameAndStartAuth(faceAuthTask.getScenario(), customerId, quickOrc);
                break;
            }
            case "sendMessage": {
                // Parsed exactly as in sendMarketVideo, but this task also sends the message over
                // the network and carries service_source, consume_source and object_id.
                String customer_id_str = paraMap.get("customer_id");
                String message_type_str = paraMap.get("message_type");
                int message_type = 0;
                if (message_type_str != null) {
                    try {
                        message_type = Integer.parseInt(message_type_str);
                    } catch (NumberFormatException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                    }
                }
                long customer_id = 0;
                try {
                    customer_id = customer_id_str != null ? Long.parseLong(customer_id_str) : 0;
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                }
                String message_content = paraMap.get("message_content");
                String meta = paraMap.get("meta");
                String peer_name = paraMap.get("peer_name");
                String peer_avatar = paraMap.get("peer_avatar");
                String service_source = paraMap.get("service_source");
                String consume_source = paraMap.get("consume_source");
                String object_id = paraMap.get("object_id");

                SendChatMessageTask queryTask = new SendChatMessageTask(this, customer_id, message_content, message_type, meta, peer_name, peer_avatar, service_source, consume_source, object_id);
                queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case "action_notifyDataChange":
                // The map is handed on unchanged.
                YmtChatCoreManager.getInstance().getMessageHandle().notifyDataChange(paraMap);
                break;
        }
        return result;
    }


    private void showPhoneNegotiationTopUp(Map<String, String> paraMap) {
        Context context = BaseYMTApp.getAppContext().getApplicationContext();
        PhoneNegotiationTopUpCenterPopupWindow phoneNegotiationTopUpCenterPopupWindow = new PhoneNegotiationTopUpCenterPopupWindow(context, paraMap);
        phoneNegotiationTopUpCenterPopupWindow.show();
    }

    /**
     * Missing keys reach the popup as null; code goes to showPopup rather than the constructor.
     */
    private void showPopularityRankBuy(Map<String, String> paraMap) {
        String stagString = paraMap.get("stag");
        String codeString = paraMap.get("code");
        String supplyIdString = paraMap.get("supply_id");

        PopularityRankBuyPopup popularityRankBuyPopup = new PopularityRankBuyPopup(BaseYMTApp.getAppContext().getApplicationContext(), stagString, supplyIdString);
        popularityRankBuyPopup.showPopup(codeString);
    }

    /**
     * 游客营销弹窗，传入游客ID 和 类型
     */
    private void showVisitorTalkCallPopup(Map<String, String> paraMap) {
        // A missing field or a non-numeric toCustomerId ends the call silently, before any request
        // is made.
        if (paraMap == null || paraMap.isEmpty()) {
            return;
        }

        String toCustomerIdStr = paraMap.get("toCustomerId");
        if (TextUtils.isEmpty(toCustomerIdStr)) {
            return;
        }
        String toCustomerType = paraMap.get("type");
        if (TextUtils.isEmpty(toCustomerType)) {
            return;
        }

        long toCustomerId = 0L;
        try {
            toCustomerId = Long.parseLong(toCustomerIdStr);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
            return;
        }

        // The current page is captured now, before the request, and passed as the page for
        // fetchInPage.
        IStagPage entranceStag = YMTSupportApp.getInstance2().getCurrentPage();
        API.fetchInPage(new com.cyrotec.app.plugin.common.api.UserInfoApi.VisitorTalkSkuRequest(toCustomerType, "chatting", toCustomerId), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.callRightsCheckResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.callRightsCheckResponse response) {
                if (response == null) {
                    return;
                }
                CallRightsDataEntity callRightsData = response.result;
                // The buy popup appears only when the result's rightsFrequency is zero or below; a
                // null result or a positive count shows nothing.
                if (callRightsData != null && callRightsData.rightsFrequency <= 0) {
                    CallPhoneBuyPopup callPhoneBuyPopup = new CallPhoneBuyPopup(BaseYMTApp.getAppContext(), response.result);
                    callPhoneBuyPopup.show();
                }
            }
        }, entranceStag);
    }

    /**
     * Sends the rights request and ignores the reply. cid is required: Long.parseLong throws on a
     * missing or non-numeric value. A null stag is replaced by the current page's stag.
     */
    private static void requestNeedWeChatUserRights(Map<String, String> paraMap) {
        if (paraMap != null) {
            String stag = paraMap.get("stag");
            String cidStr = paraMap.get("cid");
            long cid = Long.parseLong(cidStr);

            API.fetchWithCallback(new com.cyrotec.app.plugin.common.api.UserInfoApi.getNeedWeChatUserRightsRequest(cid), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.getNeedWeChatUserRightsResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.getNeedWeChatUserRightsResponse response) {

                }
            }, stag == null ? BaseYMTApp.getInstance().getCurrentPage().getMyStag() : stag);
        }
    }

    /**
     * A null map or an empty cid sends cid 0 with a null source; the reply is ignored.
     */
    private static void sendNiushangCard(Map<String, String> paraMap) {
        long cid = 0;
        String stag = null;
        String from = null;
        if (paraMap != null) {
            String cidStr = paraMap.get("cid");
            stag = paraMap.get("stag");
            from = paraMap.get("source");
            if (!TextUtils.isEmpty(cidStr)) {
                cid = Long.parseLong(cidStr);
            }
        }

        API.fetchWithCallback(new com.cyrotec.app.plugin.common.api.UserInfoApi.sendNiushangCardRequest(cid, from), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.sendNiushangCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.sendNiushangCardResponse response) {

            }
        }, stag == null ? BaseYMTApp.getInstance().getCurrentPage().getMyStag() : stag);
    }

    private static void handleWeChatUserCard(Map<String, String> paraMap) {
        long cid = 0L;
        long peerUid = 0L;
        String type = "";
        String stag = null;
        boolean noPopup = false;
        String peer_name = "";
        String peer_icon_url = "";
        if (paraMap != null) {
            String cidStr = paraMap.get("cid");
            // The containsKey guards keep the empty-string and zero defaults when a key is absent;
            // a present peer_uid must be numeric or Long.parseLong throws.
            if (paraMap.containsKey("type")) {
                type = paraMap.get("type");
            }
            if (paraMap.containsKey("peer_uid")) {
                peerUid = Long.parseLong(paraMap.get("peer_uid"));
            }
            if (paraMap.containsKey("peer_name")) {
                peer_name = paraMap.get("peer_name");
            }
            if (paraMap.containsKey("peer_icon_url")) {
                peer_icon_url = paraMap.get("peer_icon_url");
            }

            stag = paraMap.get("stag");
            if (!TextUtils.isEmpty(cidStr)) {
                cid = Long.parseLong(cidStr);
            }
            // Any value other than case-insensitive "true" leaves noPopup false.
            if (paraMap.containsKey("noPopup")) {
                try {
                    noPopup = Boolean.parseBoolean(paraMap.get("noPopup"));
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/user/PluginActionRouter");
                }
            }
        }
        // Copied into final locals so the anonymous callback below can capture them.
        final boolean finalNoPopup = noPopup;
        final String finalStag = stag;
        final String finalType = type;
        final String finalPeer_name = peer_name;
        final String finalPeer_icon_url = peer_icon_url;
        final long finalPeerUid = peerUid;
        // The request's stag falls back to the current page's stag when the map had none, while
        // finalStag keeps the raw value for the callback.
        API.fetchWithCallback(new com.cyrotec.app.plugin.common.api.UserInfoApi.getWeChatUserRightsRequest(cid, type, 1, "wechat_card"), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.getWeChatUserRightsResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, com.cyrotec.app.plugin.common.api.UserInfoApi.getWeChatUserRightsResponse response) {
                if (response.isStatusError())
                    return;
                WeChatRightEntity result = response.result;
                if (result != null) {
                    if (result.hasRights) {
                        // The upgrade popup needs a negative remainedNum, canUp set and popups
                        // allowed. For example, remainedNum -1 with canUp false, or with noPopup
                        // true, falls through to the card-sending branch instead.
                        if (result.remainedNum < 0 && result.canUp && !finalNoPopup) {
                            String stag2 = finalStag;
                            if (TextUtils.isEmpty(stag2)) {
                                stag2 = BaseYMTApp.getInstance().getCurrentPage().getMyStag();
                            }
                            // Only the copy given to the upgrade popup gets st_channel_l3
                            // overridden; if the stag isn't valid JSON, the exception is logged
                            // and the unmodified stag is used.
                            try {
                                BaseStagEntity baseStagEntity = JsonHelper.fromJson2(stag2, BaseStagEntity.class);
                                baseStagEntity.st_channel_l3 = "聊天页发微信场景";
                                stag2 = JsonHelper.toJson3(baseStagEntity);
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/user/PluginActionRouter$4");
                                e.printStackTrace();
                            }
                            WeChatCardsUpgradeBuyPopUp wechatCard = new WeChatCardsUpgradeBuyPopUp(BaseYMTApp.getAppContext().getApplicationContext(), stag2);
                            wechatCard.showPopup();
                        } else {
                            // A null card ends the reply here, with no popup, toast or dismiss
                            // event.
                            WeChatRightEntity.WeChatCard weChatCard = result.weChatCard;
                            if (weChatCard != null) {
                                WeChatUserCardMeta meta = new WeChatUserCardMeta();
                                meta.cid = weChatCard.cid;
                                meta.avatar = weChatCard.avatar;
                                meta.title = weChatCard.company_name;
                                meta.position = weChatCard.position;
                                meta.wechat_display = weChatCard.wechat_display;
                                // Both numbers are encrypted with the default AES key before going
                                // into the meta; the plain wechat_num is still what decides the
                                // branches below.
                                meta.wechat_num = AESToolsUtil.encryptWithDefaultKey(weChatCard.wechat_num);
                                meta.phone_num = AESToolsUtil.encryptWithDefaultKey(weChatCard.phone_num);
                                meta.remained_num = response.result.remainedNum;
                                meta.senderRemindContent = "要诚信经营，如有买家投诉虚假交易会关店";
                                meta.isRight = false;
                                // shop, name and tag are copied only when non-empty, so the meta
                                // keeps its defaults otherwise.
                                if (!TextUtils.isEmpty(weChatCard.shop))
                                    meta.shop = weChatCard.shop;
                                if (!TextUtils.isEmpty(weChatCard.name))
                                    meta.name = weChatCard.name;
                                if (!ListUtil.isEmpty(response.result.tag))
                                    meta.tag = response.result.tag;

                                meta.receiverMakeSelfWeChatCardUrl = result.receiverMakeSelfWeChatCardUrl;
                                meta.receiverMakeSelfWeChatCardName = result.receiverMakeSelfWeChatCardName;
                                meta.receiverHasWeChatCardRights = result.receiverHasWeChatCardRights;


                                // For type weChatCardPhone, a missing WeChat number opens the edit
                                // popup with the peer's details. A present number shows the toast
                                // and opens the native chat page with auto_send_wechat=true,
                                // unless a NativeChatDetailActivity is already current. This
                                // branch posts nothing on send_wechat_user_card.
                                if (!TextUtils.isEmpty(finalType) && finalType.equals("weChatCardPhone")) {
                                    if (TextUtils.isEmpty(weChatCard.wechat_num)) {
                                        if (!finalNoPopup) {
                                            EditWeChatUserCardPopUp editWeChatUserCardPopUp = new EditWeChatUserCardPopUp(BaseYMTApp.getAppContext());
                                            editWeChatUserCardPopUp.setPeerInfo(finalPeerUid, finalPeer_name, finalPeer_icon_url, finalType);
                                            editWeChatUserCardPopUp.showForCard(meta, true);
                                        }
                                    } else if (!TextUtils.isEmpty(weChatCard.wechat_num)) {
                                        ToastUtil.show("发送成功");

                                        if (!(BaseYMTApp.getInstance().getCurrentActivity() instanceof NativeChatDetailActivity)) {
                                            //没在聊天页面，直接跳转到聊天页面
                                            String url = "ymtpage://com.cyrotec.app.mass/native_chat?" +
                                                    "peer_uid=" + finalPeerUid + "&peer_type=0&peer_name=" +
                                                    Uri.encode(finalPeer_name) + "&peer_icon_url=" + Uri.encode(finalPeer_icon_url) + "&service_source=wechat&auto_send_wechat=true";
                                            // Name and icon URL are URI-encoded because they go
                                            // into the query string; peer_type is fixed at 0.
                                            PluginWorkHelper.jump(url);
                                        }
                                    }
                                } else if (TextUtils.isEmpty(weChatCard.wechat_num)) {

                                    // For any other type, a missing number opens the edit popup
                                    // without peer details, and a present number posts the meta on
                                    // send_wechat_user_card.
                                    if (!finalNoPopup)
                                        new EditWeChatUserCardPopUp(BaseYMTApp.getAppContext()).showForCard(meta, true);
                                } else {
                                    RxEvents.getInstance().post("send_wechat_user_card", meta);
                                    ToastUtil.show("发送成功");

                                }
                                // Posted after every card-present outcome, including when noPopup
                                // suppressed a popup.
                                RxEvents.getInstance().post("call_popup_dismiss", "");
                            }
                        }
                    } else if (!result.hasRights && !finalNoPopup) {
                        // With no rights, the buy popup gets finalStag as given, which may be
                        // null, rather than the page fallback used for the request.
                        WeChatCardsBuyPopUp wechatCard = new WeChatCardsBuyPopUp(BaseYMTApp.getAppContext().getApplicationContext(), finalStag);
                        wechatCard.showPopup();

                    }
                }
            }
        }, stag == null ? BaseYMTApp.getInstance().getCurrentPage().getMyStag() : stag);
    }


    /**
     * Case-sensitive: only the exact string "true" yields true; null and empty give false.
     */
    private boolean parseBooleanFlag(String flag) {
        if (TextUtils.isEmpty(flag))
            return false;
        return "true".equals(flag);
    }

    /**
     * Null or empty gives -1; a non-numeric value throws NumberFormatException.
     */
    private int parseIntOrDefault(String flag) {
        if (!TextUtils.isEmpty(flag))
            return Integer.parseInt(flag);
        return -1;
    }

    /**
     * Null or empty gives 0, for example old_cid "" becomes 0; a non-numeric value throws
     * NumberFormatException.
     */
    private long parseLongOrZero(String flag) {
        if (!TextUtils.isEmpty(flag))
            return Long.parseLong(flag);
        return 0;
    }

    /**
     * Asks the server for the user's real-name state and starts the matching verification step; a
     * positive oldCid selects the cid-specific request. faceAuthTask must already be set, because
     * its stag is read for the request and the callback fills in its identity and status.
     */
    public void checkRealNameAndStartAuth(final int scenario, final long oldCid, final boolean quickOcr) {
        API.fetchWithCallback((oldCid > 0L) ? new com.cyrotec.app.plugin.common.api.UserInfoApi.GetRealNameVerifyRequestNew(oldCid) : new com.cyrotec.app.plugin.common.api.UserInfoApi.GetRealNameVerifyRequest(), new APICallback<com.cyrotec.app.plugin.common.api.UserInfoApi.GetRealNameVerifyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final com.cyrotec.app.plugin.common.api.UserInfoApi.GetRealNameVerifyResponse response) {
                // A failed call, like a reply without data below, dismisses the progress dialog
                // and shows the unavailable toast, then stops.
                if (response == null || response.isStatusError()) {
                    handleLoadingState(SERVICE_UNAVAILABLE_STATE);
                    return;
                }
                final GetRealNameVerify data = response.data;
                if (data != null) {
                    // Status code 2 counts as ID-verified; it decides quick-OCR eligibility here
                    // and video versus bank-card auth later.
                    boolean isIdVerify = data.id_verify_status_code == 2;
                    String idNo = null;
                    String userName = null;
                    // Decrypted values are used only when id_card_number and real_name are
                    // non-empty and sfz_no is present; they are trimmed and copied into
                    // faceAuthTask. Otherwise idNo and userName stay null.
                    if (!TextUtils.isEmpty(data.id_card_number) && !TextUtils.isEmpty(response.data.real_name)) {
                        try {
                            if (response.data.sfz_no != null) {
                                // The id number arrives encrypted with the session key
                                String sfz_no_str = new String(SecurityUtil.decryptBase64Bytes(response.data.sfz_no.getBytes(), BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()));
                                String real_name_str = response.data.real_name;
                                if (!TextUtils.isEmpty(sfz_no_str) && !TextUtils.isEmpty(real_name_str)) {

                                    idNo = sfz_no_str.trim();
                                    userName = real_name_str.trim();
                                    faceAuthTask.setId_no(idNo);
                                    faceAuthTask.setUser_name(userName);
                                }
                            }
                        } catch (Exception e) {
                            // On a decrypt failure only MD5 hashes of the encrypted id and the
                            // session key are traced, then a toast is shown; the flow continues
                            // with null idNo and userName.
                            LocalLog.log(e, "com/cyrotec/app/mass/user/PluginActionRouter$7");
                            e.printStackTrace();
                            Trace.errorTrace("ymt bank account data error info sfz:" + MD5.encode(response.data.sfz_no.getBytes()),
                                    "com/cyrotec/app/mass/user/PluginActionRouter$7");
                            Trace.errorTrace("sessionKey:" + MD5.encode(BaseYMTApp.getInstance().getUserInfoProvider().getSessionKey()),
                                    "com/cyrotec/app/mass/user/PluginActionRouter$7");
                            ToastUtil.show("身份信息异常");
                        }
                    }

                    // Set on every data-present path, so whichever activity starts below receives
                    // the trade status.
                    faceAuthTask.setResult_status(response.data.trade_verify_status_code);
                    LogUtil.logDevDump("faceAuthTask:", faceAuthTask);


                    // Quick OCR with scenario 9 or an ID-verified user starts a face task with the
                    // decrypted identity. Otherwise, real_name and id_no from the request map
                    // start one with those values. Failing both, scenarios 4, 7 and 10 route by
                    // trade status, and any other scenario opens the input page. For example,
                    // scenario 9 with quick_ocr true starts the task even for a user who isn't
                    // ID-verified.
                    if (quickOcr && (scenario == SCENARIO_FACE_OCR || isIdVerify)) {
                        ArrayList<String> channelList = new ArrayList<>();
                        // The list holds at most the single channel from the map;
                        // startFaceAuthTask skips an empty list.
                        if (channel != null)
                            channelList.add(channel);
                        startFaceAuthTask(oldCid, scenario, idNo, userName, channelList, isIdVerify, faceAuthTask.getBackTargetUrl(), faceAuthTask.getStag());
                    } else if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(PluginActionRouter.this.idNo)) {
                        ArrayList<String> channelList = new ArrayList<>();
                        if (channel != null)
                            channelList.add(channel);
                        // PluginActionRouter.this.idNo reaches the field, because the local idNo
                        // declared above shadows it.
                        startFaceAuthTask(oldCid, scenario, PluginActionRouter.this.idNo, realName, channelList, isIdVerify, faceAuthTask.getBackTargetUrl(), faceAuthTask.getStag());
                    } else {
                        if (scenario == SCENARIO_TRADE_AUTH || scenario == SCENARIO_WECHAT_CARD || scenario == SCENARIO_TRADE_OCR) {
                            // Trade status 0 opens the input page and 1 to 3 the result page; any
                            // other code starts nothing.
                            switch (response.data.trade_verify_status_code) {
                                case 0:
                                    BaseYMTApp.getInstance().getCurrentActivity()
                                            .startActivity(FaceAuthInputActivity.createStartIntent(faceAuthTask));
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    BaseYMTApp.getInstance().getCurrentActivity()
                                            .startActivity(FaceOcrResultActivity.createIntent(faceAuthTask));
                                    break;
                            }
                        } else {
                            // The progress dialog is dismissed before the input page opens.
                            handleLoadingState(LOADING_DISMISS_STATE);
                            LogUtil.logDevDump("ocr challenge");
                            BaseYMTApp.getInstance()
                                    .getCurrentActivity()
                                    .startActivity(FaceAuthInputActivity.createStartIntent(faceAuthTask));
                        }

                    }
                } else {
                    handleLoadingState(SERVICE_UNAVAILABLE_STATE);
                }
            }
        }, faceAuthTask.getStag() != null ? faceAuthTask.getStag() : "");
    }

    /**
     * Starts a new FaceAuthTask, separate from the faceAuthTask field, with the given identity and
     * a callback that routes its outcomes. Optional values are applied only when non-empty or
     * positive.
     */
    private void startFaceAuthTask(final long oldCid, final int scenario, final String idNo, final String userName, ArrayList<String> channelList, final boolean isIdVerify, String backTargetUrl, String stag) {
        FaceAuthTask task = new FaceAuthTask(scenario, idNo, userName, new OcrStatusCallBack() {

            @Override
            public void onShowResultPage(FaceAuthTask task) {
                // For scenario 9 the result page opens only when result_status is 2; every other
                // scenario always opens it.
                if (scenario == SCENARIO_FACE_OCR && task.getResult_status() != 2) {
                    return;
                }
                BaseYMTApp.getInstance().getCurrentActivity()
                        .startActivity(FaceOcrResultActivity.createIntent(task));
            }

            @Override
            public void onStart(FaceAuthTask task) {

            }

            @Override
            public void onNeedOtherAuth(FaceAuthTask faceAuthTask) {
                // Continues with the identity and ID-verified flag this task was started with.
                routeVideoAuthOrFaceResult(faceAuthTask, idNo, userName, isIdVerify);
            }

            @Override
            public void onResult(FaceAuthTask task) {

                // Scenario 9 results are posted as a map on native_to_weex_result, with authNo
                // only for a non-empty payno; every other scenario posts the task itself on
                // showOcrAuthResult.
                if (task.getScenario() == SCENARIO_FACE_OCR) {
                    // Only the scenario 9 path dismisses the progress dialog here.
                    DialogHelper.dismissProgressDialog();
                    LogUtil.logDevDump("get ocr result", task);
                    Map<String, Object> result = new HashMap<>();
                    result.put("faceOcrResultIsSuccess", task.isSuccess());
                    result.put("signUrl", task.getSignUrl());
                    result.put("listener_tag", "face_ocr_result_to_weex");
                    String payno = task.getPayno();
                    if (!TextUtils.isEmpty(payno)) {
                        result.put("authNo", payno);
                    }
                    result.put("scene", task.getScenario());
                    RxEvents.getInstance().post("native_to_weex_result", result);
                } else {
                    RxEvents.getInstance().post("showOcrAuthResult", task);
                }
            }
        });
        if (backTargetUrl != null && !TextUtils.isEmpty(backTargetUrl)) {
            task.setBackTargetUrl(backTargetUrl);
        }
        if (stag != null && !TextUtils.isEmpty(stag)) {
            task.setStag(stag);
        }
        // An empty list leaves the task's default channel list in place.
        if (!ListUtil.isEmpty(channelList)) {
            task.setChannelList(channelList);
        }
        if (oldCid > 0L) {
            task.setOld_cid(oldCid);
        }

        // Applied after the oldCid argument, so a positive old_cid on the field wins over it; for
        // example, argument 5 and field 8 give 8.
        if (faceAuthTask != null && faceAuthTask.getOld_cid() > 0L)
            task.setOld_cid(faceAuthTask.getOld_cid());
        // Called last, after every optional field has been applied.
        task.start();
    }

    /**
     * Checks the video verification status. Status 1 opens the result page; otherwise an
     * ID-verified user goes to video auth and anyone else to bank-card auth. A null or failed
     * reply starts nothing.
     */
    private void routeVideoAuthOrFaceResult(final FaceAuthTask task, final String idNo, final String userName, final boolean isIdVerify) {
        LogUtil.logDevDump("check video authing");
        API.fetchWithCallback(new UserInfoApi.PublicNumVerifyStatusRequest("video"),
                new APICallback<UserInfoApi.PublicNumVerifyStatusResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.PublicNumVerifyStatusResponse response) {
                        if (response == null || response.isStatusError())
                            return;
                        PublicNumVerifyInfoEntity verify_info = response.verify_info;
                        if (verify_info != null && verify_info.status == 1) {
                            BaseYMTApp.getInstance().getCurrentActivity()
                                    .startActivity(FaceOcrResultActivity.createIntent(task));
                        } else {
                            if (isIdVerify) {
                                BaseYMTApp.getInstance()
                                        .getCurrentActivity()
                                        .startActivity(VideoAuthActivity.createStartIntent(task));
                            } else {
                                BaseYMTApp
                                        .getInstance()
                                        .getCurrentActivity()
                                        .startActivity(BankCardAuthActivity.createStartIntent(task));
                            }
                        }
                    }
                }, task.getStag() != null ? task.getStag() : "");

    }

    public void handleLoadingState(Integer state) {

        // The Integer is unboxed for the switch; a value matching no case, such as
        // RESERVED_STATE_3, does nothing.
        switch (state) {
            case LOADING_SHOW_STATE:
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                break;
            case LOADING_DISMISS_STATE:
                DialogHelper.dismissProgressDialog();
                break;
            // Same dismissal as LOADING_DISMISS_STATE, followed by the service-unavailable toast.
            case SERVICE_UNAVAILABLE_STATE:
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("服务暂不可用，请稍后再试");
                break;
        }
    }

}
