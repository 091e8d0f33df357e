/*
 * Declares the request and response pairs the chat client uses to call its server endpoints,
 * grouped under one holder class with no state of its own. Each request type carries its path and
 * HTTP method in a @Post or @Get annotation and keeps the caller's arguments in fields set by its
 * constructor. The paired response type, named in the YmtRequest type argument, declares the
 * fields a reply fills in. Most responses extend YmtResponse, but the dialog-removal and
 * message-list pairs implement IAPIResponse themselves and use Gson both to parse the reply and to
 * build the request body. The types share nothing, so any request can be built and sent on its
 * own, in any order.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.apiEntity.BossInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.apiEntity.PraiseAndCertData;
import com.cyrotec.app.sdk.chat.user.apiEntity.DialoagMessageEntity;
import com.cyrotec.app.sdk.chat.user.apiEntity.SubscribeAuthEntity;
import com.cyrotec.app.sdk.chat.user.apiEntity.SupplyEntity;
import com.cyrotec.app.sdk.chat.user.apiEntity.WeChatCardInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoResponseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CallbackEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CreatePhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileCopyWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MsgSearchTagsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every nested type except SpuInfoEntity and checkHistoryUserEntity is static, so in Java code
 * only those two need an enclosing NativeChatUserApi instance before new can build them.
 */
public class NativeChatUserApi {

    /**
     * Reply for CallbackRequest; data is marked nullable, so read it only after a null check.
     */
    public static class CallbackResponse extends YmtResponse {

        @Nullable
        public CallbackEntity data;
    }

    @Post(value = "")
    public static class CallbackRequest extends YmtRequest<CallbackResponse> {

        /**
         * Raw JSON object text from the caller; toJSONObject parses this text itself instead of
         * placing it under a key.
         */
        public String data;

        public CallbackRequest(String data) {
            this.data = data;
        }

        /**
         * 请求体直接使用传入的 JSON 字符串，为空时发送空对象
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either case
            // gives a new empty JSONObject. Otherwise the text must parse as a JSON object:
            // "{\"a\":1}" yields an object with key a, while "[1]" or plain words make the
            // JSONObject constructor throw JSONException, which reaches the caller.
            return TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
        }
    }

    /**
     * Both arguments are stored unchanged; the list is kept by reference, not copied, so later
     * changes the caller makes to it are seen by this request.
     */
    @Post(value = "/crm-customer-match/subscription/updateStatus")
    public static class UpdateStatusRequest extends YmtRequest<YmtResponse> {

        List<String> type;
        int status;

        public UpdateStatusRequest(int status, List<String> type) {
            this.type = type;
            this.status = status;
        }
    }

    /**
     * Reply to getSubscriptionAuthsRequest; data is nullable and needs a check before use.
     */
    public static class getSubscriptionAuthResponse extends YmtResponse {

        @Nullable
        public SubscribeAuthEntity data;

    }

    /**
     * Carries the single id fromCid; the paired reply holds a SubscribeAuthEntity in data.
     */
    @Post(value = "/chat-business/chat/realTimeAuth/getAuth")
    public static class getSubscriptionAuthsRequest extends YmtRequest<getSubscriptionAuthResponse> {

        long fromCid;

        public getSubscriptionAuthsRequest(long fromCid) {
            this.fromCid = fromCid;
        }
    }

    /**
     * Declares no fields of its own, so a caller can read only what YmtResponse itself exposes.
     */
    public static class ignoreCommendMsgResponse extends YmtResponse {
    }

    /**
     * Carries only the message id passed to the constructor.
     */
    @Post(value = "/app-purchase-order/purchases/ignoreCommendMsg")
    public static class ignoreCommendMsgRequest extends YmtRequest<ignoreCommendMsgResponse> {

        long messageId;

        public ignoreCommendMsgRequest(long messageId) {
            this.messageId = messageId;
        }

    }

    public static class cancelSendWechatCardResponse extends YmtResponse {
    }

    /**
     * One of the two GET requests in this file; its only value is the source string.
     */
    @Get(value = "/chat-business/weChat/commend/unsubscribeCommendPush")
    public static class cancelSendWechatCardRequest extends YmtRequest<cancelSendWechatCardResponse> {

        String source;

        public cancelSendWechatCardRequest(String source) {
            this.source = source;
        }
    }

    /**
     * Declares no fields, so only the YmtResponse members are there to read.
     */
    public static class showPurchasesPublishResponse extends YmtResponse {
    }

    /**
     * moq and supplyId are stored exactly as passed, with no range check.
     */
    @Post(value = "/app-purchase-order/purchases/showPurchasesPublish")
    public static class showPurchasesPublishRequest extends YmtRequest<showPurchasesPublishResponse> {

        int moq;
        long supplyId;

        public showPurchasesPublishRequest(int moq, long supplyId) {
            this.moq = moq;
            this.supplyId = supplyId;
        }
    }


    /**
     * From here on several replies keep their payload in a field named result, while others use
     * data, so the field name depends on which reply is being read.
     */
    public static class copyDialogProfileWechatResponse extends YmtResponse {

        @Nullable
        public DialogProfileCopyWechatEntity result;
    }

    /**
     * Takes the dialog id as a string, unlike the numeric ids most other requests use.
     */
    @Post(value = "/ymtclaw/sales_assistant/dialog_profile/copy_wechat")
    public static class copyDialogProfileWechatRequest extends YmtRequest<copyDialogProfileWechatResponse> {
        String dialog_id;

        public copyDialogProfileWechatRequest(String dialog_id) {
            this.dialog_id = dialog_id;
        }
    }

    public static class getDialogProfileWechatResponse extends YmtResponse {

        @Nullable
        public DialogProfileWechatEntity result;
    }

    /**
     * Same dialog_id shape as the copy request, but at the get_wechat path and with a
     * DialogProfileWechatEntity reply.
     */
    @Post(value = "/ymtclaw/sales_assistant/dialog_profile/get_wechat")
    public static class getDialogProfileWechatRequest extends YmtRequest<getDialogProfileWechatResponse> {
        String dialog_id;

        public getDialogProfileWechatRequest(String dialog_id) {
            this.dialog_id = dialog_id;
        }
    }

    /**
     * 获取配置微信号及微信名片URL
     */

    public static class getWeChatNumberResponse extends YmtResponse {

        /**
         * Nullable; check it before reading the card details.
         */
        @Nullable
        public WeChatCardInfoEntity result;
    }

    /**
     * userId and type are stored as given; type is a free string and is not checked here.
     */
    @Post(value = "/chat-business/weChat/getWeChatNumber")
    public static class getWeChatNumberRequest extends YmtRequest<getWeChatNumberResponse> {

        long userId;
        String type;

        public getWeChatNumberRequest(long userId, String type) {
            this.userId = userId;
            this.type = type;
        }
    }

    public static class upsertWeChatCardResponse extends YmtResponse {

        /**
         * The payload is a plain string, not an entity, and may be null.
         */
        @Nullable
        public String result;
    }

    /**
     * Carries the single wechat string passed in; no trimming or validation happens here.
     */
    @Post(value = "/chat-business/weChat/upsertWeChatCard")
    public static class upsertWeChatCardRequest extends YmtRequest<upsertWeChatCardResponse> {

        String wechat;

        public upsertWeChatCardRequest(String wechat) {
            this.wechat = wechat;

        }
    }


    /**
     * Carries only fromCid and has no reply type of its own, only the base YmtResponse.
     */
    @Post("crm-customer-match/sms/sendTips")
    public static class SendTips extends YmtRequest<YmtResponse> {
        long fromCid;

        public SendTips(long fromCid) {
            this.fromCid = fromCid;
        }
    }

    public static class getWeChatByCidResponse extends YmtResponse {

        /**
         * The payload is a plain string and may be null.
         */
        @Nullable
        public String result;
    }

    /**
     * Looks up by a single numeric cid.
     */
    @Post(value = "/chat-business/weChat/getWeChatByCid")
    public static class getWeChatByCidRequest extends YmtRequest<getWeChatByCidResponse> {
        long cid;

        public getWeChatByCidRequest(long cid) {
            this.cid = cid;
        }
    }


    /**
     * 获取功能指引
     */
    public static class checkChatToolsEntityResponse extends YmtResponse {

        /**
         * Nullable ChatToolsEntity; check it before use.
         */
        @Nullable
        public ChatToolsEntity result;
    }

    /**
     * Named getChatToolsInfo but paired with checkChatToolsEntityResponse; it sends only
     * customerId.
     */
    @Post("chat-business/guide/chatTools")

    public static class getChatToolsInfo extends YmtRequest<checkChatToolsEntityResponse> {

        long customerId;

        public getChatToolsInfo(long customerId) {
            this.customerId = customerId;
        }
    }

    /**
     * Non-static inner class holding a single BossInfoEntity under history_chat.
     */
    public class SpuInfoEntity {
        public BossInfoEntity history_chat;

    }

    /**
     * data is nullable, and its history_chat can be unset as well, so check both levels.
     */
    public static class SpuInfoResponse extends YmtResponse {
        @Nullable
        public SpuInfoEntity data;
    }

    /**
     * The codes list is stored by reference, not copied.
     */
    @Post(value = "/chat-business/chat/user/type/store/spu/detail")
    public static class getSpuInfoRequest extends YmtRequest<SpuInfoResponse> {

        public List<String> codes;

        public getSpuInfoRequest(List<String> codes) {

            this.codes = codes;

        }
    }


    /**
     * Two separate lock flags; as primitive booleans both read false until set.
     */
    public class checkHistoryUserEntity {

        public boolean chatLock;
        public boolean simpleChatLock;

    }


    /**
     * data is nullable; check it before reading either lock flag.
     */
    public static class checkHistoryUserChatResponse extends YmtResponse {
        @Nullable
        public checkHistoryUserEntity data;
    }

    /**
     * Carries only chatCustomerId.
     */
    @Post(value = "chat-business/chat/user/type/checkHistoryUserChatRights")
    public static class checkHistoryUserChatRights extends YmtRequest<checkHistoryUserChatResponse> {

        long chatCustomerId;

        public checkHistoryUserChatRights(long chatCustomerId) {
            this.chatCustomerId = chatCustomerId;

        }
    }

    /**
     * list may be null while cnt, a primitive int, reads 0 until set, so the two values must be
     * read separately.
     */
    public static class GetMySupplyListResponse extends YmtResponse {
        @Nullable
        public List<SupplyEntity> list;
        public int cnt;

    }

    /**
     * start, on_sale and page_size are stored as passed with no range check; a call with (0, 1,
     * 20) keeps exactly those three numbers.
     */
    @Post(value = "supply_mgr/v1/supply_selector")
    public static class getMySuplyLists extends YmtRequest<GetMySupplyListResponse> {

        int start;
        int on_sale;
        int page_size;


        public getMySuplyLists(int start, int on_sale, int page_size) {
            this.start = start;
            this.on_sale = on_sale;
            this.page_size = page_size;
        }
    }

    /**
     * 获取对话页tips返回数据
     */
    public static class ChatDetailTipsResponse extends YmtResponse {
        /**
         * Nullable; check it before reading any tip fields.
         */
        @Nullable
        public TipsResultEntity result;

        /**
         * Only type, content and target_url carry the nullable mark, but the other String fields
         * and data are references too and can equally be null; canShowCallPop reads false until
         * set.
         */
        public static class TipsResultEntity {
            @Nullable
            public String type;
            @Nullable
            public String content;
            @Nullable
            public String target_url;
            public String userRemindContent;
            public String button;
            public String icon;
            public String callPopTitle;
            public String callPopContent;
            public String callPopButtonTargetUrl;
            public String callPopButtonIcon;
            public boolean canShowCallPop;
            public PraiseAndCertData data;
        }
    }

    /**
     * 获取对话页tips请求
     */
    @Post(value = "/chat-business/im/dialog/tips", background = false)
    public static class ChatDetailTipsRequest extends YmtRequest<ChatDetailTipsResponse> {

        /**
         * Both fields are private and set only by the constructor.
         */
        private long peer_cid;
        private String type;

        public ChatDetailTipsRequest(long peer_cid, String type) {
            this.peer_cid = peer_cid;
            this.type = type;
        }
    }

    /**
     * 关闭对话页某类tips提示，不再显示该提示
     */
    @Post(value = "pub/v10/appim/init_dialog/close_tips.json", background = false)
    public static class ChatDetailCloseTipsRequest extends YmtRequest<YmtResponse> {

        /**
         * Stores only the type of tip to close.
         */
        private String type;

        public ChatDetailCloseTipsRequest(String type) {
            this.type = type;
        }
    }

    /**
     * 是否显示放心交货金按钮接口
     */
    public static class ChatDetailAssuredPayResponse extends YmtResponse {
        /**
         * Starts as false, so it stays false unless the reply sets it.
         */
        public boolean can_safe_pay = false;
    }

    /**
     * Declares no fields, so it carries no values of its own.
     */
    @Post(value = "/seller-home/v1/safe_pay_customer", background = false)
    public static class ChatDetailAssuredPay extends YmtRequest<ChatDetailAssuredPayResponse> {

    }

    /**
     * 查询电话拉黑状态
     */
    public static class GetRefuseCallRequestResponse extends YmtResponse {
        /**
         * As a primitive int this field can never hold null and reads 0 until set, so callers
         * compare it as a number.
         */
        @Nullable
        public int refuse_status;
    }

    @Post("uc/call/info/get_refuse_status.json")
    public static class GetRefuseCallRequest extends YmtRequest<GetRefuseCallRequestResponse> {

        /**
         * Both ids are primitives, so each always holds a number; the constructor takes refuse_cid
         * first and cid second.
         */
        @Nullable
        long refuse_cid;

        long cid;

        public GetRefuseCallRequest(long refuse_cid, long cid) {
            this.refuse_cid = refuse_cid;
            this.cid = cid;
        }
    }

    /**
     * 电话拉黑接口
     */
    @Post("uc/call/info/set_refuse.json")
    public static class SetRefuseCallRequest extends YmtRequest<YmtResponse> {

        /**
         * refuse_cid and status are primitives and are stored as passed.
         */
        @Nullable
        long refuse_cid;

        @Nullable
        int status;

        public SetRefuseCallRequest(long refuse_cid, int status) {
            this.refuse_cid = refuse_cid;
            this.status = status;
        }
    }

    /**
     * 私聊拉黑关闭
     */
    @Post("pub/v10/appim/refuse/off")
    public static class SetRefuseSwitchOffRequest extends YmtRequest<YmtResponse> {

        /**
         * The refuse off and on requests have identical fields and constructors and differ only in
         * path, so the action is chosen by which class is built; peer_cid is a primitive, while
         * dialog_id may be null.
         */
        @Nullable
        long peer_cid;

        @Nullable
        String dialog_id;

        public SetRefuseSwitchOffRequest(long peer_cid, String dialog_id) {
            this.peer_cid = peer_cid;
            this.dialog_id = dialog_id;
        }
    }

    /**
     * 私聊拉黑 开启
     */
    @Post("pub/v10/appim/refuse/on")
    public static class SetRefuseSwitchOnRequest extends YmtRequest<YmtResponse> {
        /**
         * Same fields as SetRefuseSwitchOffRequest; only the path differs.
         */
        @Nullable
        long peer_cid;

        @Nullable
        String dialog_id;

        public SetRefuseSwitchOnRequest(long peer_cid, String dialog_id) {
            this.peer_cid = peer_cid;
            this.dialog_id = dialog_id;
        }
    }

    /**
     * 私聊消息免打扰关闭
     */
    @Post("pub/v10/appim/mute/off")
    public static class SetDisturbSwitchOffRequest extends YmtRequest<YmtResponse> {

        /**
         * The mute off and on requests follow the same pattern as the refuse pair: the same
         * peer_cid and dialog_id fields, with the action chosen by the path.
         */
        @Nullable
        long peer_cid;

        @Nullable
        String dialog_id;

        public SetDisturbSwitchOffRequest(long peer_cid, String dialog_id) {
            this.peer_cid = peer_cid;
            this.dialog_id = dialog_id;
        }
    }

    /**
     * 私聊消息免打扰开启
     */
    @Post("pub/v10/appim/mute/on")
    public static class SetDisturbSwitchOnRequest extends YmtRequest<YmtResponse> {
        /**
         * Same fields as SetDisturbSwitchOffRequest; only the path differs.
         */
        @Nullable
        long peer_cid;

        @Nullable
        String dialog_id;

        public SetDisturbSwitchOnRequest(long peer_cid, String dialog_id) {
            this.peer_cid = peer_cid;
            this.dialog_id = dialog_id;
        }
    }


    /**
     * 查询拉黑、免打扰
     */
    public static class GetSwitchStatusResponse extends YmtResponse {
        /**
         * result is nullable; check it before reading the three status values.
         */
        @Nullable
        public SwicthStatusEntity result;

        /**
         * All three status fields are primitive ints, so none can be null and each reads 0 until
         * set.
         */
        public static class SwicthStatusEntity {

            /**
             * 拉黑状态
             */
            @Nullable
            public int refuse_status;

            /**
             * 是否免打扰
             */
            @Nullable
            public int mute_status;


            /**
             * 是否置顶
             */
            @Nullable
            public int sticky_on_top_status;
        }
    }

    /**
     * Takes the same peer_cid and dialog_id pair as the refuse and mute switches.
     */
    @Post("pub/v10/appim/default/switch_status")
    public static class GetSwicthStatusRequest extends YmtRequest<GetSwitchStatusResponse> {
        long peer_cid;
        String dialog_id;

        public GetSwicthStatusRequest(long peer_cid, String dialog_id) {
            this.peer_cid = peer_cid;
            this.dialog_id = dialog_id;
        }
    }


    /**
     * 删除常用语
     */
    public static class DelPhraseResponse extends YmtResponse {

    }

    /**
     * The reply declares no fields.
     */
    @Post("pub/v10/appim/chat_phrase/delete")
    public static class DelPhraseRequest extends YmtRequest<DelPhraseResponse> {
        /**
         * The phrase id is an int, so only values in int range can be passed.
         */
        int phrase_id;//常用语id

        public DelPhraseRequest(int phrase_id) {
            this.phrase_id = phrase_id;
        }
    }

    /**
     * 消息入口接口
     */
    public static class IMentryResponse extends YmtResponse {
        /**
         * Implements Serializable, so it can go through Java serialization; both flags start
         * false.
         */
        public static class IMentryResponseEntity implements Serializable {

            public boolean reset = false;
            public boolean tip = false;
        }

        /**
         * Nullable; check it before reading reset or tip.
         */
        @Nullable
        public IMentryResponseEntity data;
    }

    /**
     * The constructor takes no arguments; the only value this request holds is os_version, filled
     * at construction.
     */
    @Post("pub/v10/appim/default/Entry.json")
    public static class IMentryRequest extends YmtRequest<IMentryResponse> {

        /**
         * Initial value kept whenever the ROM name cannot be read.
         */
        private String os_version = "";

        public IMentryRequest() {
            try {
                // getInstance is called twice, once for the null test and once for the call, and a
                // null instance leaves the initial value. A null return from getRomDisplayName is
                // stored as is.
                os_version = OSUtil.getInstance() != null ? OSUtil.getInstance().getRomDisplayName() : "";
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/api/NativeChatUserApi$IMentryRequest");
            }

        }
    }


    /**
     * 短语创建
     */
    public static class CreatePhraseResponse extends YmtResponse {
        /**
         * Nullable; check it before reading the created phrase.
         */
        @Nullable
        public CreatePhraseEntity result;
    }

    /**
     * The phrase text is stored unchanged.
     */
    @Post("pub/v10/appim/chat_phrase/create")
    public static class CreatePhraseRequest extends YmtRequest<CreatePhraseResponse> {
        String phrase;//常用语

        public CreatePhraseRequest(String phrase) {
            this.phrase = phrase;
        }
    }

    /**
     * 请求常用语列表
     */
    public static class GetPhraseResponse extends YmtResponse {
        /**
         * A null list is different from an empty one, so check for null before iterating.
         */
        @Nullable
        public List<PhraseEntity> result;
    }

    /**
     * Carries only peer_cid.
     */
    @Post("pub/v10/appim/chat_phrase/phrase_list")
    public static class GetPhraseRequest extends YmtRequest<GetPhraseResponse> {
        long peer_cid;

        public GetPhraseRequest(long peer_cid) {
            this.peer_cid = peer_cid;
        }
    }


    /**
     * doUnSubscribe and doSubscribe have the same type and key fields and differ only in path.
     */
    @Post("uc/collect/appinfo/unsubscribe.json")
    public static class doUnSubscribe extends YmtRequest<YmtResponse> {
        String type;
        long key;

        public doUnSubscribe(String type, long key) {
            this.type = type;
            this.key = key;
        }
    }

    @Post("uc/collect/appinfo/subscribe.json")
    public static class doSubscribe extends YmtRequest<YmtResponse> {
        String type;
        long key;

        public doSubscribe(String type, long key) {
            this.type = type;
            this.key = key;
        }
    }


    /**
     * Nullable UserInfoEntity; check it before use.
     */
    public static class GetDialogUserInfoResponse extends YmtResponse {
        @Nullable
        public UserInfoEntity result;
    }

    /**
     * Carries only peer_cid.
     */
    @Post(value = "pub/v10/appim/default/user_info")
    public static class GetDialogUserInfoRequest extends YmtRequest<GetDialogUserInfoResponse> {
        long peer_cid;

        public GetDialogUserInfoRequest(long peer_cid) {
            this.peer_cid = peer_cid;
        }
    }


    /**
     * Not marked nullable, but as a reference data can still be null.
     */
    public static class MsgSearchTagsResponse extends YmtResponse {
        public MsgSearchTagsEntity data;
    }

    /**
     * Declares no fields, so it carries no values.
     */
    @Post("visitor/v1/msg_search_tags")
    public static class GetMagSearchTagsRequest extends YmtRequest<MsgSearchTagsResponse> {

    }


    /**
     * content is stored as given.
     */
    @Post(value = "pub/v10/appim/auto_reply/save")
    public static class SaveAutoResponseRequest extends YmtRequest<YmtResponse> {
        String content;

        public SaveAutoResponseRequest(String content) {
            this.content = content;
        }
    }


    /**
     * This off request and the on request below declare no fields; the path alone selects the
     * action.
     */
    @Post(value = "pub/v10/appim/auto_reply/off")
    public static class SetAutoResponseOffRequest extends YmtRequest<YmtResponse> {

    }


    @Post(value = "pub/v10/appim/auto_reply/on")
    public static class SetAutoResponseOnRequest extends YmtRequest<YmtResponse> {

    }

    /**
     * 自动回复开关是否开启
     */
    public static class GetAutoResponseDataResponse extends YmtResponse {
        /**
         * Nullable; check it before reading the auto-reply settings.
         */
        @Nullable
        public AutoResponseEntity result;
    }

    /**
     * Declares no fields, so it carries no values.
     */
    @Post(value = "pub/v10/appim/auto_reply/info")
    public static class GetAutoReplyDataRequest extends YmtRequest<GetAutoResponseDataResponse> {

    }


    /**
     * Handles its reply itself instead of going through YmtResponse.
     */
    public static class MessageDialogRemoveResponse implements IAPIResponse {

        private int status;

        /**
         * A status of 0 means success and any other value is an error: 0 gives false, while 1 or
         * -1 gives true.
         */
        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Gson parses the JSON text into a new instance, and only status is copied over. If
            // the reply has no status key, the new instance keeps 0, so a missing status counts as
            // success. A non-numeric status makes Gson throw its own unchecked exception rather
            // than JSONException.
            MessageDialogRemoveResponse response
                    = new Gson().fromJson(jsonObject.toString(), MessageDialogRemoveResponse.class);
            // The null check leaves status untouched if Gson yields no object.
            if (response != null) {
                this.status = response.status;
            }

        }

        /**
         * Offers no shared response data; callers always get null.
         */
        @Override
        public @Nullable
        IAPIObject commonResponseData() {
            return null;
        }
    }

    /**
     * dialog_id and message_type are private ints, written into the body by toJSONObject.
     */
    @Post(value = "pub/v10/message/dialog_remove", background = false)
    public static class MessageDialogRemoveRequest extends YmtRequest<MessageDialogRemoveResponse> {
        private int dialog_id;
        private int message_type;

        public MessageDialogRemoveRequest(int dialog_id, int message_type) {
            this.dialog_id = dialog_id;
            this.message_type = message_type;
        }

        /**
         * Returns null rather than a raw byte body.
         */
        @Override
        public @Nullable
        byte[] getPostBlob() {
            return null;
        }

        /**
         * Gson writes every non-transient field, private ones included, under its Java name:
         * dialog_id 12 and message_type 3 give {"dialog_id":12,"message_type":3}. Non-transient
         * fields inherited from YmtRequest would be included too.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // The Gson string is parsed again because this method must return a JSONObject.
            return new JSONObject(gson.toJson(this));
        }
    }


    /**
     * Parses the same way as MessageDialogRemoveResponse, but also keeps the dialogs list.
     */
    public static class MessageListResponse implements IAPIResponse {

        private int status;
        private @Nullable
        ArrayList<DialoagMessageEntity> dialogs;

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // dialogs is copied along with status and is null when the reply lacks that key.
            MessageListResponse response = new Gson().fromJson(jsonObject.toString(), MessageListResponse.class);
            if (response != null) {
                this.status = response.status;
                this.dialogs = response.dialogs;
            }
        }

        @Override
        public @Nullable
        IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Returns the stored list itself, not a copy; null when the reply had none.
         */
        public @Nullable
        ArrayList<DialoagMessageEntity> getDialogs() {
            return dialogs;
        }
    }

    @Post(value = "pub/v10/message/home", background = false)
    public static class MessageListRequest extends YmtRequest<MessageListResponse> {
        private int start;
        private int pagesize;

        /**
         * start and pagesize are stored unchanged and reach the body under those exact names.
         */
        public MessageListRequest(int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
        }

        /**
         * Returns null rather than a raw byte body.
         */
        @Override
        public @Nullable
        byte[] getPostBlob() {
            return null;
        }

        /**
         * Same Gson body building as MessageDialogRemoveRequest; (0, 20) gives
         * {"start":0,"pagesize":20}.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }
    }


    /**
     * All three strings are nullable and need checks before use.
     */
    public static class WelcomeMsgEntity {
        @Nullable
        public String description;
        @Nullable
        public String value;
        @Nullable
        public String code;

    }

    /**
     * The list is nullable; check it before iterating.
     */
    public static class WelcomeMsgListResponse extends YmtResponse {
        @Nullable
        public ArrayList<WelcomeMsgEntity> data;
    }

    /**
     * A GET request with no fields.
     */
    @Get("crm-dict/dict/WELCOME_MSG/list")
    public static class WelcomeMsgListRequest extends YmtRequest<WelcomeMsgListResponse> {

    }

    /**
     * Declares no fields, so only the YmtResponse members can be read.
     */
    public static class MsgCanSendResponse extends YmtResponse {

    }

    @Post(value = "pub/v10/appim/check_limit")
    public static class MsgCanSendRequest extends YmtRequest<MsgCanSendResponse> {
        private long peer_uid;
        private int peer_type;
        private int type;


        /**
         * peer_uid, peer_type and type are stored exactly as passed.
         */
        public MsgCanSendRequest(long peer_uid, int peer_type, int type) {
            this.peer_uid = peer_uid;
            this.peer_type = peer_type;
            this.type = type;
        }
    }

    public static class CheckUserOnlineResponse extends YmtResponse {
        /**
         * Being a HashSet, repeated ids collapse to one entry and contains checks are direct; the
         * set is null when absent.
         */
        @Nullable
        public HashSet<Long> result;
    }


    @Post(value = "uc/ucenter/userinfo/checkonline")
    public static class CheckUserOnlineRequest extends YmtRequest<CheckUserOnlineResponse> {
        /**
         * The id list is stored by reference, not copied, and may hold duplicates.
         */
        public ArrayList<Long> check_customer_ids;

        public CheckUserOnlineRequest(ArrayList<Long> check_customer_ids) {
            this.check_customer_ids = check_customer_ids;
        }
    }
}
