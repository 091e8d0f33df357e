/*
 * Declares the request and response types for the chat home screen's server calls. Each request
 * class names its endpoint with @Get or @Post, holds its inputs in its own fields, and is typed by
 * the response class it pairs with. Most responses extend YmtResponse and expose a single result
 * or data field, or flat fields. QueryTelDialogResponse instead implements IAPIResponse and parses
 * its own JSON. Two responses offer verify() so callers can drop incomplete payloads. Only
 * UserInfoManager and OSUtil are read, and only while a request is being constructed.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.BossPurchaseResponseEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.CallRecordStatusEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.CattleTraderBlockEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatBannerEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatEntranceEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTagDataEntityNew;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTopBannerAreaEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTopMarketAreaEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.FollowDataEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.MyNewCallV2Entity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NotifyBannerEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NotifyGuideConfigEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.SmsChatEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.TodayReadeEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.UserImEditIconDataEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.WalletCardResponseEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.WeChatNoticeInfoEntity;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only a namespace: every request and response is nested, and only NotifyChatBannerEntity is
 * non-static.
 */
public class MainChatApi {

    /**
     * Has no fields of its own, so nothing specific to this call is added to the request.
     */
    @Get(value = "/chat-business/im/aggregatedSummary")
    public static class GetSellerMessageMergeRequest extends YmtRequest<GetSellerMessageMergeResponse> {

    }

    public static class GetSellerMessageMergeResponse extends YmtResponse {
        /**
         * May be null, so callers must check it before reading the notice entity.
         */
        @Nullable
        public WeChatNoticeInfoEntity result;
    }

    /**
     * Parses into the same WeChatNoticeInfoEntity shape as the aggregated summary and
     * getWeChatNoticeInfo calls, so one renderer can take all three.
     */
    @Get(value = "/chat-business/videoInteraction/dialog")
    public static class GetInteractionMessageRequest extends YmtRequest<GetInteractionMessageResponse> {

    }

    public static class GetInteractionMessageResponse extends YmtResponse {
        @Nullable
        public WeChatNoticeInfoEntity result;
    }

    @Post(value = "/app-user-abouts/abouts/buyer/getUserImEditIcon")
    public static class getUserImEditIconRequest extends YmtRequest<getUserImEditIconResponse> {

    }

    /**
     * Unlike most responses here, the payload sits under data rather than result, so the field
     * name must match what this endpoint returns.
     */
    public static class getUserImEditIconResponse extends YmtResponse {
        public UserImEditIconDataEntity data;
    }

    /**
     * Served by a different backend path prefix than the market area call below, but both feed the
     * top area of the chat screen.
     */
    @Get(value = "/cml-cattle-runner/cml/grant/banner")
    public static class getTopBannerAreaRequest extends YmtRequest<getTopBannerAreaResponse> {

    }

    @Get(value = "/chat-business/im/topMarketArea")
    public static class getTopMarketAreaRequest extends YmtRequest<getTopMarketAreaResponse> {

    }

    public static class getTopBannerAreaResponse extends YmtResponse {
        public ChatTopBannerAreaEntity result;
    }

    public static class getTopMarketAreaResponse extends YmtResponse {
        public ChatTopMarketAreaEntity result;
    }

    @Get(value = "/chat-business/chat/user/type/getBuyerCall")
    public static class getBuyerCallRequest extends YmtRequest<getBuyerCallResponse> {

    }

    public static class getBuyerCallResponse extends YmtResponse {
        public ArrayList<YmtConversation> data;
    }

    /**
     * Its response is a plain YmtResponse, so only the common fields that class reads are
     * available to the caller.
     */
    @Get(value = "/chat-business/chat/user/type/updateBuyerCall")
    public static class TelDialogUpdateRequest extends YmtRequest<YmtResponse> {

        /**
         * Fixed at construction; the request cannot be pointed at another peer afterwards.
         */
        final long peerCid;

        public TelDialogUpdateRequest(long peerCid) {
            this.peerCid = peerCid;
        }
    }

    @Post(value = "/chat-business/im/telDialog")
    public static class QueryTelDialog extends YmtRequest<QueryTelDialogResponse> {

    }

    /**
     * Implements IAPIResponse directly rather than extending YmtResponse, so it supplies its own
     * parsing and error check.
     */
    public static class QueryTelDialogResponse implements IAPIResponse {
        private YmtConversation result;
        private int status;

        @Override
        public IAPIObject commonResponseData() {
            // Returns no common data block; callers get the outcome only through isStatusError()
            // and getResult().
            return null;
        }

        public YmtConversation getResult() {
            return result;
        }

        @Override
        public boolean isStatusError() {
            // Any nonzero status counts as an error, e.g. 0 is success and 1 or -1 is failure. A
            // status missing from the JSON leaves the default 0, which reads as success.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            // Reserialises the JSONObject to a string and parses it into a fresh instance of this
            // class, then copies the two fields over, because populate must fill this object in
            // place.
            QueryTelDialogResponse response = JsonHelper.fromJson2(object.toString(), getClass());
            // If parsing yields null, status and result keep their prior values (0 and null on a
            // new object), so a blank payload reports no error with a null result.
            if (response != null) {
                this.status = response.status;
                this.result = response.result;
            }
        }
    }


    @Post(value = "/ebiz-purchase/purchase/purchaseNote/getImTargetUrl")
    public static class PurchaseOrderUrlRequest extends YmtRequest<PurchaseOrderUrlResponse> {

    }

    public static class PurchaseOrderUrlResponse extends YmtResponse {
        public ChatEntranceEntity result;
    }

    @Post(value = "chat-business/chat/nslimit/close/chat/tips")
    public static class BlockTipsCloseRequest extends YmtRequest<BlockTipsCloseResponse> {

    }

    public static class BlockTipsCloseResponse extends YmtResponse {

    }

    @Get(value = "chat-business/chat/banner/smsBanner")
    public static class SmsBannerRequest extends YmtRequest<SmsBannerResponse> {

    }

    public static class SmsBannerResponse extends YmtResponse {
        @Nullable
        public SmsChatEntity result;
    }

    @Get(value = "chat-business/chat/banner/configBanner")
    public static class ChatEntranceRequest extends YmtRequest<ChatEntranceResponse> {

    }

    public static class ChatEntranceResponse extends YmtResponse {
        @Nullable
        public ChatEntranceEntity result;
    }

    /**
     * Sends the peer's cid together with a queryType string; the type values accepted are decided
     * by the server.
     */
    @Post(value = "chat-business/chat/nslimit/check")
    public static class CattleTraderBlockRequest extends YmtRequest<CattleTraderBlockResponse> {
        public long cid;
        public String queryType;

        public CattleTraderBlockRequest(long cid, String queryType) {
            this.cid = cid;
            this.queryType = queryType;
        }
    }

    public static class CattleTraderBlockResponse extends YmtResponse {
        /**
         * Null when the response carries no data object, so callers must check it before use.
         */
        @Nullable
        public CattleTraderBlockEntity data;
    }

    @Post(value = "/crm-customer-match/todayTradeChance/area")
    public static class GetTodayRradeChanceRequest extends YmtRequest<GetTodayRradeChanceResponse> {

    }

    public static class GetTodayRradeChanceResponse extends YmtResponse {
        public TodayReadeEntity data;
    }

    @Post(value = "/crm-square-core/bizNet/bossPurchase/entrance")
    public static class GetBossPurchaseEntranceRequest extends YmtRequest<GetBossPurchaseEntranceResponse> {
        /**
         * The constructor stores whatever it is given, null included.
         */
        @Nullable
        public String source;

        public GetBossPurchaseEntranceRequest(String source) {
            this.source = source;
        }
    }

    public static class GetBossPurchaseEntranceResponse extends YmtResponse {
        @Nullable
        public BossPurchaseResponseEntity result;
    }

    @Post(value = "/uc/call/info/call_record_info.json")
    public static class GetCallRecordInfoRequest extends YmtRequest<GetCallRecordInfoResponse> {

    }

    public static class GetCallRecordInfoResponse extends YmtResponse {
        @Nullable
        public CallRecordStatusEntity result;
    }

    @Get("/chat-business/weChat/im/getWeChatNoticeInfo")
    public static class getWeChatNoticeInfoRequest extends YmtRequest<getWeChatNoticeInfoResponse> {

    }

    public static class getWeChatNoticeInfoResponse extends YmtResponse {
        @Nullable
        public WeChatNoticeInfoEntity result;
    }

    @Get(value = "/crm-customer-match/callHistory/imEntrance")
    public static class UnreadMissedCallsRequest extends YmtRequest<UnreadMissedCallsResponse> {

    }

    /**
     * The payload fields sit directly on the response instead of under result or data, so each one
     * is read off this object.
     */
    public static class UnreadMissedCallsResponse extends YmtResponse {
        public String peerIcon;
        public String peerName;
        public int redPoint;
        public String summary;
        public long time;
        public String targetUrl;

        /**
         * Requires peerIcon, peerName, summary and targetUrl to be non-empty; TextUtils.isEmpty
         * treats null and "" alike, so summary "" fails. redPoint and time are not checked, so 0
         * for either still passes.
         */
        public boolean verify() {
            if (TextUtils.isEmpty(peerIcon)) {
                return false;
            }
            if (TextUtils.isEmpty(peerName)) {
                return false;
            }
            if (TextUtils.isEmpty(summary)) {
                return false;
            }
            if (TextUtils.isEmpty(targetUrl)) {
                return false;
            }
            return true;
        }
    }

    @Post("/ebiz-visitor/talkBusiness/entranceInfo")
    public static class VisitorEntranceInfoRequest extends YmtRequest<VisitorEntranceInfoResponse> {

    }

    /**
     * Flat fields with no verify(), so callers must handle null strings themselves.
     */
    public static class VisitorEntranceInfoResponse extends YmtResponse {
        public String msg_text;
        public String schema;
        public long time;
        public String title;
        public int updated;
        public String targetUrl;
    }

    /**
     * Paging is driven by start and page_size, with type choosing the list; how start counts is up
     * to the server.
     */
    @Post(value = "uc/call/record/relationlistv2.json")
    public static class RecentConnectionV2Request extends YmtRequest<RecentCallResponse> {
        @Nullable
        public int start;
        @Nullable
        public int page_size;
        @Nullable
        public String type;

        public RecentConnectionV2Request(int start, int page_size, String type) {
            this.start = start;
            this.page_size = page_size;
            this.type = type;
        }
    }

    public static class RecentCallResponse extends YmtResponse {
        @Nullable
        public List<MyNewCallV2Entity> result;
    }

    @Post("chat-business/personnel/personTag")
    public static class ChatTagRequest extends YmtRequest<ChatTagResponse> {
        @Nullable
        public ArrayList<Long> customer_ids;

        /**
         * Keeps the caller's list reference, not a copy, so changing the list before the request
         * is sent changes what it carries.
         */
        public ChatTagRequest(@NonNull ArrayList<Long> customer_ids) {
            this.customer_ids = customer_ids;
        }
    }

    public static class ChatTagResponse extends YmtResponse {
        @Nullable
        public ChatTagDataEntityNew data;
    }

    @Post("uc/ucenter/userinfo/WalletCard.json")
    public static class WalletCardRequest extends YmtRequest<WalletCardResponse> {
        /**
         * Starts at 0 and has no constructor; callers assign page directly to ask for another
         * page.
         */
        public int page = 0;
    }

    public static class WalletCardResponse extends YmtResponse {
        @Nullable
        public WalletCardResponseEntity data;
    }

    @Post("chat-business/chat/banner")
    public static class NotifyChatBannerRequest extends YmtRequest<NotifyChatBannerResponse> {
        /**
         * Set once through the constructor; the request carries only this value.
         */
        public String parent;

        public NotifyChatBannerRequest(String parent) {
            this.parent = parent;
        }
    }

    public static class NotifyChatBannerResponse extends YmtResponse {
        @Nullable
        public NotifyChatBannerEntity data;
    }


    /**
     * Shared by NotifyChatBannerResponse and CheckFriendRelationshipResponse, so a change to its
     * fields affects both endpoints. closeHours is a count of hours, and isXiaotianFriend is a
     * primitive flag that defaults to false when absent.
     */
    public class NotifyChatBannerEntity {

        @Nullable
        public ArrayList<ChatBannerEntity> bannerList;
        public long closeHours;
        @Nullable
        public String actionText;
        @Nullable
        public boolean isXiaotianFriend;
    }


    @Post("/crm-notify-wx/scrm/externalUser/checkFriendRelationship")
    public static class CheckFriendRelationshipRequest extends YmtRequest<CheckFriendRelationshipResponse> {
        /**
         * Read from UserInfoManager when the request object is created, so a request built before
         * the user changes still carries the earlier id.
         */
        long cid = UserInfoManager.getInstance().getCustomerId();
    }

    public static class CheckFriendRelationshipResponse extends YmtResponse {
        @Nullable
        public NotifyChatBannerEntity result;
    }

    @Post("/chat-business/im/dialog/getTopMsg")
    public static class GetTopMsgRequest extends YmtRequest<GetTopMsgResponse> {
        public long appNotify;
        public String userType;

        /**
         * Parameter order (userType, appNotify) differs from field order, so call sites must pass
         * the string first.
         */
        public GetTopMsgRequest(String userType, long appNotify) {
            this.appNotify = appNotify;
            this.userType = userType;
        }
    }

    public static class GetTopMsgResponse extends YmtResponse {
        @Nullable
        public NotifyBannerEntity result;
    }

    @Post("crm-dict/dict/IM_NOTIFY_LEAD_CARPUSSEL/list")
    public static class NotifyGuideConfigRequest extends YmtRequest<NotifyGuideConfigResponse> {
        public String parent;

        public NotifyGuideConfigRequest(String parent) {
            this.parent = parent;
        }
    }

    /**
     * Returns the same list shape as the guide config call, so both parse into
     * NotifyGuideConfigResponse.
     */
    @Get("crm-dict/dict/IM_CUSTOMER_SERVICE/list")
    public static class CustomerServiceequest extends YmtRequest<NotifyGuideConfigResponse> {

    }

    public static class NotifyGuideConfigResponse extends YmtResponse {
        @Nullable
        public ArrayList<NotifyGuideConfigEntity> data;
    }

    @Post("/crm-service/api/dict/phoneSettingLead")
    public static class NotifyConfigListRequest extends YmtRequest<NotifyConfigListResponse> {
        @Nullable
        public String osName; // os name
        public String osVersion; // os version name

        public NotifyConfigListRequest() {
            // If two checks both match, the earlier one wins, so reordering this chain changes the
            // value sent for such devices.
            if (OSUtil.getInstance().isColorOs()) {
                osName = "ColorOS";
            } else if (OSUtil.getInstance().isEmui()) {
                osName = "EMUI";
            } else if (OSUtil.getInstance().isFuntouchOs()) {
                osName = "FuntouchOS";
            } else if (OSUtil.getInstance().isMiui()) {
                osName = "MIUI";
            } else if (OSUtil.getInstance().isFlyme()) {
                osName = "Flyme";
            }
            // Assigned whether or not an OS name was found, so osVersion can be set while osName
            // is null.
            osVersion = OSUtil.getInstance().getRomVersionName();
        }

    }

    public static class NotifyConfigListResponse extends YmtResponse {
        @Nullable
        public ArrayList<NoticeSettingEntity> data;
    }

    @Post("uc/ucenter/userinfo/checkonline")
    public static class CheckUserOnlineRequest extends YmtRequest<CheckUserOnlineResponse> {

        /**
         * Sent as given; the reply arrives as a HashSet<Long> in CheckUserOnlineResponse, so
         * repeated ids collapse to one.
         */
        public ArrayList<Long> check_customer_ids;

        public CheckUserOnlineRequest(ArrayList<Long> check_customer_ids) {
            this.check_customer_ids = check_customer_ids;
        }
    }


    @Post("uc/ucenter/wechat/app_check_authorize.json")
    public static class IsFollowYmtWechatRequest extends YmtRequest<IsFollowYmtWechatResponse> {
        @Nullable
        public String role;
        @Nullable
        public String scene;

        public IsFollowYmtWechatRequest(String scene) {
            // Taken from UserInfoManager at construction, like the cid in
            // CheckFriendRelationshipRequest, so the role is fixed when the object is built.
            this.role = UserInfoManager.getInstance().getUserRole();
            this.scene = scene;
        }
    }

    public static class IsFollowYmtWechatResponse extends YmtResponse {
        /**
         * authorize and follow_service are plain ints and read as 0 when absent; data holds the
         * follow details.
         */
        public int authorize;
        public FollowDataEntity data;
        public int follow_service;
    }

    public static class CheckUserOnlineResponse extends YmtResponse {
        @Nullable
        public HashSet<Long> result;
    }

    @Post("/ebiz-purchase/purchaseOnlineTel/imPop")
    public static class GetPurchaseOnlineTelPopRequest extends YmtRequest<GetPurchaseOnlineTelPopResponse> {

    }

    public static class GetPurchaseOnlineTelPopResponse extends YmtResponse {
        public String name;
        public String action_time;
        public String action_category;
        public long customer_id;
        public long category_id;
        public String portrait;

        /**
         * Checks only for non-null strings and nonzero ids, so name "" passes here, unlike
         * UnreadMissedCallsResponse.verify(), which rejects empty strings. customer_id 0 or
         * category_id 0 fails. portrait is not checked.
         */
        public boolean verify() {
            return name != null && action_time != null && action_category != null && customer_id != 0 && category_id != 0;
        }
    }
}
