/*
 * Declares the request and response types used for user-center, business-circle posts and
 * comments, call records, notification settings, subscriptions and account-change calls. Each
 * request is a nested class that extends YmtRequest or YmtMainRequest, typed with the response
 * class its reply is read into, and carries its endpoint path and HTTP method in a @Post or @Get
 * annotation. Instance fields hold the call's parameters; constructors or field initializers fill
 * them, some reading UserInfoManager, OSUtil or the clock at construction time, so a request
 * reflects the state when it was built, not when it is sent. Most responses extend YmtResponse and
 * expose the parsed payload as public fields, usually named result or data. A few types step
 * outside that pattern: three requests compute a SHA-1 access_token from their parameters, a time
 * or id value and a signing secret; one request merges URL query parameters into
 * getExtraParameters; and two responses reshape or parse the JSON themselves.
 */
package com.cyrotec.app.mass.ymt_main.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.YmtMainRequest;
import com.cyrotec.app.mass.ymt_main.apiEntity.AccountChangeCheckEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.AccountChangeEnableEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.AccountCheckRespEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.AuthUserTagEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.BizStatusEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.CallRecordStatusEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.CallResponse;
import com.cyrotec.app.mass.ymt_main.apiEntity.ColdTimeEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.CommunityRedInfoEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.CoverImageEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.CustomerManageBubbleEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.DynamicDetailEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.Feed0Info;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindPurchaseBubbleEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeUserInfoEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyNewCallV2Entity;
import com.cyrotec.app.mass.ymt_main.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeVideoSettingEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.PhoneCallStatusEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.ProductIdEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.PublishEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.RecentCallBannerEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.RedPacketEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerManageCenterEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.TagSuggestEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UnreadEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserCenterModelResultEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserInfoEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSettingEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.YearFateEntity;
import com.cyrotec.app.plugin.common.apiEntity.ScreenLivConfigEntify;
import com.cyrotec.app.plugin.common.entity.BottowWheelGuideEntity;
import com.cyrotec.app.plugin.common.entity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.entity.FindItem;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.FollowInfoEntity;
import com.cyrotec.app.plugin.common.entity.GifButtonEntity;
import com.cyrotec.app.plugin.common.entity.LiveInfoEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QaInfoEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static nested types and has no state of its own. A request's type argument fixes
 * which response class its reply is parsed into, so two requests that share a response class get
 * replies of the same shape.
 */
public class UserInfoApi {
    @Post(value = "/crm-customer-match/fate/get", useHttps = true)
    public static class NewYearFateRequest extends YmtRequest<NewYearFateResponse> {
        /**
         * Defaults to 1 when the no-argument constructor is used; the int constructor overwrites
         * it, because field initializers run before the constructor body.
         */
        public int type = 1;

        public NewYearFateRequest(int w_type) {
            type = w_type;
        }

        public NewYearFateRequest() {
        }
    }

    @Post(value = "/orderv3_core/red_packet/v3/stats", useHttps = true)
    public static class RedPacketStatsRequest extends YmtRequest<RedPacketStatsResponse> {
        /**
         * Reads the customer id from the UserInfoManager singleton when the enclosing request is
         * created, so the id sent is the one current at construction, not at send time.
         */
        static class PayLoad {
            long customer_id = UserInfoManager.getInstance().getCustomerId();
        }

        /**
         * Sent as a nested object holding only customer_id; requestId and the sign key never
         * appear in the payload, only in the hash.
         */
        PayLoad data = new PayLoad();

        /**
         * Holds the digest returned by StringUtil.sha_1 over the string assembled in the
         * constructor.
         */
        String access_token;

        /**
         * The hashed string is "0", then requestId, then "customer_id=" plus the id, then the text
         * form of the sign key. For example, requestId 42 and customer id 1001 give
         * "042customer_id=1001" followed by the key's bracketed text. No field stores requestId,
         * so the caller must keep it if the same value is needed anywhere else.
         */
        public RedPacketStatsRequest(long requestId) {
            // getCustomerId is called here and again in PayLoad; both calls happen inside one
            // construction, so the hashed id and the sent id normally match.
            String paramsStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            // Arrays.toString renders the key as "[e1, e2, ...]" text, and that exact formatting
            // is part of the hashed input; a null key yields the four letters "null". Changing how
            // the key is turned into text changes every token produced.
            String hashContent = "0" + requestId + paramsStr + Arrays.toString(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey());
            access_token = StringUtil.sha_1(hashContent);
        }
    }

    @Post(value = "/crm-customer-match/fate/openRedPacket", useHttps = true)
    public static class OpenRedPacketRequest extends YmtRequest<NewYearFateResponse> {
    }

    @Post("/app-channel-core/rpc/closeLowQualityPop")
    public static class CloseLowQualityPopRequest extends YmtRequest<YmtResponse> {
        /**
         * The one parameter of the call; the constructor stores it unchanged.
         */
        long supplyId;

        public CloseLowQualityPopRequest(long supplyId) {
            this.supplyId = supplyId;
        }
    }

    public static class NewYearFateResponse extends YmtResponse {
        /**
         * May be absent in the reply, so callers must null-check result before use.
         */
        @Nullable
        public YearFateEntity result;
    }

    public static class RedPacketStatsResponse extends YmtResponse {
        /**
         * The red-packet statistics arrive under data rather than result, unlike the fate response
         * above.
         */
        @Nullable
        public RedPacketEntity data;
    }

    @Get("/crm-customer-match/todayTradeChance/v2/popup/supplyRefresh")
    public static class requestSupplyRefresh extends YmtRequest<requestSupplyRefreshResponse> {
        String style; // 样式

        public requestSupplyRefresh(String style) {
            this.style = style;
        }
    }

    public static class requestSupplyRefreshResponse extends YmtResponse {
    }

    /**
     * The path has no leading slash, like several others below; each annotation's path text is
     * used as written.
     */
    @Post("crm-customer-match/todayTradeChance/send/message")
    public static class todayTradeChanceSendMessageRequest extends YmtRequest<todayTradeChanceSendMessageResponse> {
        /**
         * The list is stored by reference, not copied, so later changes to the caller's list
         * before sending also change what is sent.
         */
        public List<Long> toCustomerIds; // 目标用户的customerId列表
        public String content; // 发送的话术内容
        private String previewUrl; // 视频预览图
        private String videoUrl; // 视频链接
        private long duration; // 视频时长
        private long momentId;

        /**
         * The argument order differs from the field order: content comes first and the id list
         * second, while video preview, link, duration and moment id follow.
         */
        public todayTradeChanceSendMessageRequest(String content, List<Long> toCustomerIds, String previewUrl, String videoUrl, long duration, long momentId) {
            this.content = content;
            this.toCustomerIds = toCustomerIds;
            this.previewUrl = previewUrl;
            this.videoUrl = videoUrl;
            this.duration = duration;
            this.momentId = momentId;
        }
    }

    public static class todayTradeChanceSendMessageResponse extends YmtResponse {
    }

    @Post("/crm-customer-match/todayTradeChance/findPushMessage")
    public static class findPushMessageRequest extends YmtRequest<findPushMessageResponse> {
        public long momentId;

        public findPushMessageRequest(long momentId) {
            this.momentId = momentId;
        }
    }

    public static class findPushMessageResponse extends YmtResponse {
        /**
         * The pushed message text is read from result.message; result can be null if the reply has
         * no result object.
         */
        public findPushMessage result;

        public class findPushMessage {
            public String message;
        }
    }

    /**
     * Sends no parameters; the reply carries the current cover image status.
     */
    @Post("/supply_search/p/v1/get_cover_image_status")
    public static class GetCoverImageStatusRequest extends YmtRequest<GetCoverImageStatusResponse> {

    }

    /**
     * Reuses GetCoverImageStatusResponse, so the set and get calls both answer with a
     * CoverImageEntity result.
     */
    @Post("/supply_search/p/v1/set_cover_image_status")
    public static class SetCoverImageStatusRequest extends YmtRequest<GetCoverImageStatusResponse> {
        /**
         * Holds the int status passed to the constructor.
         */
        int cover_image;

        public SetCoverImageStatusRequest(int status) {
            this.cover_image = status;
        }
    }

    public static class GetCoverImageStatusResponse extends YmtResponse {
        public CoverImageEntity result;
    }

    @Post("/app-user-abouts/userSetting/list")
    public static class GetUserSettingRequest extends YmtRequest<GetUserSettingResponse> {
    }

    /**
     * Posts to the same path as GetUserBehaviorCollectionRequest but carries only
     * locationCollection, so each call changes a single setting.
     */
    @Post(value = "/app-user-abouts/userSetting/add")
    public static class GetUserLocationCollectionRequest extends YmtRequest<YmtResponse> {
        public boolean locationCollection;

        public GetUserLocationCollectionRequest(boolean locationCollection) {
            this.locationCollection = locationCollection;
        }
    }

    /**
     * Shares its path with the location request and carries only behaviorCollection.
     */
    @Post(value = "/app-user-abouts/userSetting/add")
    public static class GetUserBehaviorCollectionRequest extends YmtRequest<YmtResponse> {
        public boolean behaviorCollection;

        public GetUserBehaviorCollectionRequest(boolean behaviorCollection) {
            this.behaviorCollection = behaviorCollection;
        }
    }

    @Post("/crm-customer-match/customer/management/clean")
    public static class CustomerManageCleanRequest extends YmtRequest<YmtResponse> {
        /**
         * Defaults to "customer" and has no constructor, so only direct assignment to the public
         * field changes it.
         */
        @Nullable
        public String type = "customer";
    }

    @Post("/crm-customer-match/customer/management/moments")
    public static class CustomerManageBubbleRequest extends YmtRequest<CustomerManageBubbleResponse> {

    }

    /**
     * Sends no fields; the reply's data is a ScreenLivConfigEntify and may be null.
     */
    @Post("app-channel-core/display/screen/auth")
    public static class ScreenLivConfigRequest extends YmtRequest<ScreenLivConfigResponse> {

    }

    @Post("ebiz-purchase/find/purchase/bubble")
    public static class FindPurchaseBubbleRequest extends YmtRequest<FindPurchaseBubbleResponse> {

    }

    @Post("ebiz-seller/seller/task/recycle")
    public static class SellerTaskRecycleRequest extends YmtRequest<SellerTaskRecycleResponse> {
        /**
         * The three task identifiers are set only through the constructor and kept private.
         */
        private int taskProgressId;
        private int taskDefinitionId;
        private String taskCode;

        public SellerTaskRecycleRequest(int taskProgressId, int taskDefinitionId, String taskCode) {
            this.taskProgressId = taskProgressId;
            this.taskDefinitionId = taskDefinitionId;
            this.taskCode = taskCode;
        }

    }

    public static class ScreenLivConfigResponse extends YmtResponse {
        @Nullable
        public ScreenLivConfigEntify data;
    }

    public static class FindPurchaseBubbleResponse extends YmtResponse {
        public FindPurchaseBubbleEntity data;
    }

    public static class SellerTaskRecycleResponse extends YmtResponse {
    }

    public static class CustomerManageBubbleResponse extends YmtResponse {
        public CustomerManageBubbleEntity result;
    }

    /**
     * The praise target is a comment inside a moment, so both the comment and its moment id are
     * sent.
     */
    @Post("/douniu-user/praise/add")
    public static class GetGossipCommentPraiseRequest extends YmtRequest<GetGossipCommentPraiseResponse> {
        public long object_id;
        public long object_customer_id;
        public long moment_id;

        /**
         * Maps commentId to object_id, commentCustomerId to object_customer_id and the moment id
         * to moment_id.
         */
        public GetGossipCommentPraiseRequest(long commentId, long commentCustomerId, long gonssipId) {
            this.object_id = commentId;
            this.object_customer_id = commentCustomerId;
            this.moment_id = gonssipId;
        }
    }

    @Post("/commission/grapevine/notify_wework.json")
    public static class GetGossipCommentNotifyRequest extends YmtRequest<GetGossipCommentNotifyResponse> {
        /**
         * The customer to notify, taken from the constructor argument.
         */
        public long to_customer_id;

        public GetGossipCommentNotifyRequest(long customerId) {
            this.to_customer_id = customerId;
        }
    }

    @Post("/commission/grapevine/get_detail.json")
    public static class GetGossipDetailRequest extends YmtRequest<GetGossipDetailResponse> {
        public long moment_id;

        public GetGossipDetailRequest(long gossipId) {
            this.moment_id = gossipId;
        }
    }

    @Post("/commission/grapevine/get_comment.json")
    public static class GetGossipCommentListRequest extends YmtRequest<GetGossipCommentListResponse> {
        public long moment_id;
        public int page_size;
        public int page_num;

        /**
         * The arguments arrive as (size, start, id) while the fields are declared moment, size,
         * page; start is sent as page_num, not as an offset field.
         */
        public GetGossipCommentListRequest(int size, int start, long gonssipId) {
            this.moment_id = gonssipId;
            this.page_size = size;
            this.page_num = start;
        }
    }

    public static class GetGossipCommentPraiseResponse extends YmtResponse {
    }

    public static class GetGossipCommentNotifyResponse extends YmtResponse {
    }

    public static class GetGossipDetailResponse extends YmtResponse {
        /**
         * The detail payload is the MomentEntity nested in GossipCardEntity.
         */
        public GossipCardEntity.MomentEntity data;
    }

    public static class GetGossipCommentListResponse extends YmtResponse {
        public GossipCardEntity.CommentListInfoEntity data;
        /**
         * Carries the moment id next to the comment list so a reply can be matched to its moment.
         */
        public long moment_id;
    }

    /**
     * A GET call; its reply reuses CommunityRedInfoEntity, read from result.
     */
    @Get("/ebiz-seller/seller/publishUrl")
    public static class PublishUrlRequest extends YmtRequest<PublishUrlRequestResponse> {
    }

    public static class PublishUrlRequestResponse extends YmtResponse {
        /**
         * Same entity type as SellerCommunityRedResponse but read from result, while that response
         * reads it from data.
         */
        public CommunityRedInfoEntity result;
    }

    @Post("/biz-net/v1/business_unread_num")
    public static class SellerCommunityRedRequest extends YmtRequest<SellerCommunityRedResponse> {
    }

    public static class SellerCommunityRedResponse extends YmtResponse {
        public CommunityRedInfoEntity data;
    }

    /**
     * Extends YmtMainRequest rather than YmtRequest, like the other mine and moment calls below.
     */
    @Post("/user-abouts/v1/mine")
    public static class userInfoSettingsRequest extends YmtMainRequest<userInfoSettingsResponse> {
        /**
         * Both fields are private and set only by the constructor.
         */
        private long customer_id;
        private String source;

        public userInfoSettingsRequest(long id,String source) {
            this.customer_id = id;
            this.source = source;
        }
    }

    public static class userInfoSettingsResponse extends YmtResponse {
        public MyHomeUserInfoEntity result;
    }

    /**
     * Sends the moment id with a status code to the moment_review path; the meaning of each status
     * value is left to the caller.
     */
    @Post("/biz-net/v1/moment_review")
    public static class delMomentRequest extends YmtMainRequest<delMomentResponse> {
        long moment_id;
        int status;

        public delMomentRequest(long moment_id, int status) {
            this.moment_id = moment_id;
            this.status = status;
        }
    }

    public static class delMomentResponse extends YmtResponse {
    }

    /**
     * A GET call with no parameters; result may be null.
     */
    @Get("/app-channel-core/video/incentive/feed0Info")
    public static class GetFeed0InfoRequest extends YmtRequest<GetFeed0InfoReponse> {
    }

    public static class GetFeed0InfoReponse extends YmtResponse {
        @Nullable
        public Feed0Info result;
    }

    @Post("imc/api/get")
    public static class GetNewsInteractRequest extends YmtRequest<GetNewsInteractReponse> {
        int page;
        int page_size;

        /**
         * The argument named nextId is sent as page, so callers pass a page number here.
         */
        public GetNewsInteractRequest(int nextId, int size) {
            this.page = nextId;
            this.page_size = size;
        }
    }

    public static class GetNewsInteractReponse extends YmtResponse {
        @Nullable
        public List<NewsInteractEntity> data;
    }

    @Post("uc/collect/appinfo/batch_add_user.json")
    public static class AddBatchContactsRequest extends YmtRequest<YmtResponse> {
        /**
         * The collection type is fixed to "gzuser"; only the id list varies.
         */
        String type = "gzuser";
        List<Long> customer_ids;

        /**
         * Stores the caller's id list directly, without a copy.
         */
        public AddBatchContactsRequest(List<Long> contactsCustomerIds) {

            this.customer_ids = contactsCustomerIds;
        }
    }

    @Post(value = "/biz-task/v1/task/complete")
    public static class TaskCompleteRequest extends YmtRequest<YmtResponse> {
        /**
         * Defaults to 1 and no constructor changes it, so only direct assignment to the public
         * field sends another task id.
         */
        public long task_id = 1;
    }

    public static class AddCommentResponse extends YmtResponse {
        public long comment_id;
    }

    public static class GetPraiseListResponse extends YmtResponse {
        public ArrayList<UserSimpleEntity> result;
    }

    public static class GetCommentListResponse extends YmtResponse {
        public ArrayList<BusinessCircleCommentEntity> result;
    }

    @Post(value = "/biz-net/comment/app_comment_list")
    public static class GetCommentListRequest extends YmtRequest<GetCommentListResponse> {
        /**
         * Paging for comments: size is the page size and start the start index, taken from the
         * constructor; order defaults to "asc".
         */
        public int size, start;
        public long dynamic_id;
        public String order = "asc";

        public GetCommentListRequest(int pageSize, int startIndex, long contentId) {
            dynamic_id = contentId;
            size = pageSize;
            start = startIndex;
        }
    }

    @Post(value = "/biz-net/comment/app_praise_list")
    public static class GetPraiseListRequest extends YmtRequest<GetPraiseListResponse> {
        /**
         * Same paging fields as GetCommentListRequest, used for the praise list of a post.
         */
        public int size, start;
        public long dynamic_id;
        public String order = "asc";

        public GetPraiseListRequest(int pageSize, int startIndex, long contentId) {
            dynamic_id = contentId;
            size = pageSize;
            start = startIndex;
        }
    }

    /**
     * Its four constructors each set one more field than the previous; fields an overload omits
     * keep their defaults: add_unread 1, is_forward 0, source empty.
     */
    @Post("/biz-net/comment/app_add_comment")
    public static class AddCommentRequest extends YmtRequest<AddCommentResponse> {
        public String content;
        public long dynamic_customer_id;
        public long sender_id;
        public long receiver_id;
        public long dynamic_id;
        public long comment_id;
        public int add_unread = 1;
        public int is_forward = 0;
        public String source = "";


        /**
         * The sender is the caller's own customer id, the receiver the other party, and
         * dynamicCustomerId the owner of the post; commentId names the comment being replied to.
         */
        public AddCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId) {
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
        }

        public AddCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId, int addUnread) {
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
            this.add_unread = addUnread;
        }

        public AddCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId, int addUnread, int isForward) {
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
            this.add_unread = addUnread;
            this.is_forward = isForward;
        }

        /**
         * Assigns source first; the order of assignments has no effect, since each one writes a
         * different field.
         */
        public AddCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId, int addUnread, int isForward, String source) {
            this.source = source;
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
            this.add_unread = addUnread;
            this.is_forward = isForward;
        }
    }

    @Post("/biz-net/comment/app_comment_praise")
    public static class AddBusinessCircleFavorRequest extends YmtRequest<YmtResponse> {
        /**
         * Empty unless the four-argument constructor supplies a source.
         */
        public String source = "";
        public long object_id, object_customer_id, dynamic_id;

        /**
         * object_id and object_customer_id identify the praised comment and its author, dynamic_id
         * the post containing it.
         */
        public AddBusinessCircleFavorRequest(long objectId, long objectCustomerId, long contentId) {
            this.object_id = objectId;
            this.object_customer_id = objectCustomerId;
            this.dynamic_id = contentId;
        }

        public AddBusinessCircleFavorRequest(long objectId, long objectCustomerId, long contentId, String source) {
            this.object_id = objectId;
            this.object_customer_id = objectCustomerId;
            this.dynamic_id = contentId;
            this.source = source;
        }
    }

    /**
     * Shares its path with UserPublishDynamicRequest but sends the market fields: category, price,
     * unit, locations, sku, market and cover data.
     */
    @Post("/crm-square-core/bizNet/v1/momentsAdd")
    public static class publishMarketDynamicRequest extends YmtMainRequest<publishMarketDynamicResponse> {
        private String content;
        private String location;
        private String type;
        private long customer_id;
        @Nullable
        private List<VideoPicUploadEntity> video_img;
        private long category_id;//商品品类
        private int template_id;//作品模板
        private int oral;
        private int price;//售价
        private long price_unit;//供应单位
        public String unit_name;//供应单位名称
        private long location_id;//商品起始地
        private long to_location_id;//商品目的地
        private int adcode;//用户定位城市
        private int cover_changed;//是否修改过封面
        private long sku_id;//商品ID
        private String sku_name;//商品名称
        private int cover_word;//封面文字
        private long related_id;
        private int identity_id;
        private int market_id;//市场ID
        private String market_name;//市场名称
        /**
         * Holds untyped objects, so whatever the caller puts in the list is sent as it stands.
         */
        private List<Object> product_list;//市场所有品种信息
        private boolean has_cover_optimized;
        private String ai_analyze_content; //AI话术
        private String actParam;
        private String dataSource;
        private int has_selected;
        private String analyze_result;
        private long object_id;
        private int businessInformedFree;//商机告知赠送
        private int is_new_seller_publish;//是否是新商家发货

        /**
         * Copies each argument into the field of the same name; the exceptions are img, which goes
         * to video_img, and dataSouce, which goes to dataSource.
         */
        public publishMarketDynamicRequest(String content,
                                           String location,
                                           List<VideoPicUploadEntity> img,
                                           String type,
                                           long location_id,
                                           long category_id,
                                           long customer_id,
                                           int template_id,
                                           int oral,
                                           int price,
                                           long to_location_id,
                                           int adcode,
                                           long related_id,
                                           long price_unit,
                                           String unit_name,
                                           int cover_changed,
                                           long sku_id,
                                           String sku_name,
                                           int cover_word,
                                           int identity_id,
                                           int market_id,
                                           String market_name,
                                           List<Object> product_list,
                                           boolean has_cover_optimized,
                                           String ai_analyze_content,
                                           String actParam,
                                           String dataSouce,
                                           int has_selected,
                                           String analyze_result,
                                           long object_id,
                                           int businessInformedFree,
                                           int is_new_seller_publish
        ) {
            this.category_id = category_id;
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.location_id = location_id;
            this.video_img = img;
            this.type = type;
            this.template_id = template_id;
            this.oral = oral;
            this.price = price;
            this.to_location_id = to_location_id;
            this.adcode = adcode;
            this.related_id = related_id;
            this.price_unit = price_unit;
            this.unit_name = unit_name;
            this.cover_changed = cover_changed;
            this.sku_id = sku_id;
            this.sku_name = sku_name;
            this.cover_word = cover_word;
            this.identity_id = identity_id;
            this.market_id = market_id;
            this.market_name = market_name;
            this.product_list = product_list;
            this.has_cover_optimized = has_cover_optimized;
            this.ai_analyze_content = ai_analyze_content;
            this.actParam = actParam;
            this.dataSource = dataSouce;
            this.has_selected = has_selected;
            this.analyze_result = analyze_result;
            this.object_id = object_id;
            this.businessInformedFree = businessInformedFree;
            this.is_new_seller_publish = is_new_seller_publish;
        }

        /**
         * Short form that fixes type to "hangqing" and sets only the media list, customer,
         * template and object id; every other field keeps its default of zero, false or null, so
         * content and location are not sent with values.
         */
        public publishMarketDynamicRequest(List<VideoPicUploadEntity> img,
                                           long customer_id,
                                           int template_id,
                                           long object_id) {
            this.customer_id = customer_id;
            this.type = "hangqing";
            this.video_img = img;
            this.template_id = template_id;
            this.object_id = object_id;
        }
    }

    /**
     * Posts to the same path as publishMarketDynamicRequest with a smaller field set: text,
     * location, media, coordinates and topic.
     */
    @Post("/crm-square-core/bizNet/v1/momentsAdd")
    public static class UserPublishDynamicRequest extends YmtMainRequest<UserPublishDynamicResponse> {
        private String content, location;
        private String type;//作品类型
        @Nullable
        private List<VideoPicUploadEntity> video_img;
        private long customer_id;
        /**
         * Latitude and longitude are sent as doubles exactly as passed; the constructor does not
         * check their range.
         */
        private double reset_lat;//纬度
        private double reset_lng;//经度
        private String topic_name;//话题

        /**
         * No constructor assigns tags, so it stays null on every request built here.
         */
        @Nullable
        private List<String> tags; //话题标签

        public UserPublishDynamicRequest(long customer_id, String content, String location, List<VideoPicUploadEntity> img, String type,
                                         double reset_lat, double reset_lng, String topic_name) {
            this.customer_id = customer_id;
            this.content = content;
            this.location = location;
            this.video_img = img;
            this.type = type;
            this.reset_lat = reset_lat;
            this.reset_lng = reset_lng;
            this.topic_name = topic_name;
        }
    }

    public static class UserPublishDynamicResponse extends YmtResponse {
        public long id;
    }

    public static class publishMarketDynamicResponse extends YmtResponse {
        public long id;
        /**
         * Returned alongside the new post id; long, though it reads as a yes/no flag according to
         * its comment.
         */
        public long is_upgrade;//是否升级
    }

    public static class GetDynamicDetailResponse extends YmtResponse {
        public DynamicDetailEntity result;
    }

    @Post("/biz-net/v2/moment_detail")
    public static class GetDynamicDetailRequest extends YmtRequest<GetDynamicDetailResponse> {
        public long moment_id;

        public GetDynamicDetailRequest(long momentId) {
            this.moment_id = momentId;
        }
    }

    public static class getDynamicTagResponse extends YmtResponse {
        @Nullable
        public List<TagSuggestEntity> data;
    }

    @Post("/crm-square-core/bizNet/topic/recommend/list")
    public static class getDynamicTagRequest extends YmtMainRequest<getDynamicTagResponse> {
    }

    @Post("/crm-customer-match/subscription/auth/audit")
    public static class ReceiveEnableRequest extends YmtRequest<YmtResponse> {
        /**
         * The audit status value is passed through as given.
         */
        int authStatus;

        public ReceiveEnableRequest(int authStatus) {
            this.authStatus = authStatus;
        }
    }

    @Post("/tps/biz-enable")
    public static class PushBizEnableRequest extends YmtRequest<YmtResponse> {
        int enable;

        /**
         * The enable flag is sent as an int, exactly as passed.
         */
        public PushBizEnableRequest(int enable) {
            this.enable = enable;
        }
    }

    @Post("/crm-customer-match/subscription/updateStatus")
    public static class UpdateStatusRequest extends YmtRequest<YmtResponse> {
        List<String> type;
        int status;

        /**
         * Arguments come as (status, type) while the fields are declared type first; the same
         * status applies to every type in the list.
         */
        public UpdateStatusRequest(int status, List<String> type) {
            this.type = type;
            this.status = status;
        }
    }

    public static class SubscriptionGetListResponse extends YmtResponse {
        /**
         * Shares BizStatusEntity with PushBizStatusResponse, but here the reply is a list under
         * result rather than one object under data.
         */
        @Nullable
        public List<BizStatusEntity> result;
    }

    @Get("/crm-customer-match/subscription/getList")
    public static class SubscriptionGetListRequest extends YmtRequest<SubscriptionGetListResponse> {
    }

    public static class PushBizStatusResponse extends YmtResponse {
        @Nullable
        public BizStatusEntity data;
    }

    @Get("/tps/device-status")
    public static class PushBizStatusRequest extends YmtRequest<PushBizStatusResponse> {
    }

    /**
     * Returns the video notification settings for the device's system family named in the request.
     */
    public static class NotifyVideoConfigListResponse extends YmtResponse {
        @Nullable
        public ArrayList<NoticeVideoSettingEntity> data;
    }

    @Post("/crm-service/api/phone/setting/video")
    public static class NotifyVideoConfigListRequest extends YmtRequest<NotifyVideoConfigListResponse> {
        @Nullable
        public String osName;
        public String osVersion;

        /**
         * Tests the system families in a fixed order and keeps the first match, so a device that
         * matches two checks reports only the earlier one. osVersion is always assigned from
         * OSUtil.
         */
        public NotifyVideoConfigListRequest() {
            if (OSUtil.getInstance().isColorOS()) {
                osName = "ColorOS";
            } else if (OSUtil.getInstance().isEMUI()) {
                osName = "EMUI";
            } else if (OSUtil.getInstance().isFuntouchOS()) {
                osName = "FuntouchOS";
            } else if (OSUtil.getInstance().isMIUI()) {
                osName = "MIUI";
            } else {
                // The last family is tested through a static method rather than the instance; when
                // it is also false, osName stays null, matching the @Nullable mark on the field.
                OSUtil.getInstance();
                if (OSUtil.isFlyme()) {
                    osName = "Flyme";
                }
            }
            osVersion = OSUtil.getInstance().getVersion();
        }
    }

    public static class getDownLoadPopupResponse extends YmtResponse {
    }

    @Post("/moments/dynamic/get_download_popup.json")
    public static class getDownLoadPopupRequest extends YmtRequest<getDownLoadPopupResponse> {
        /**
         * The path and its md5 value, both passed through unchanged.
         */
        public String path;
        public String md5;

        public getDownLoadPopupRequest(String path, String md5) {
            this.path = path;
            this.md5 = md5;
        }
    }

    public static class PublishCenterResponse extends YmtResponse {
        /**
         * Read from the top level of the reshaped JSON produced by the override below.
         */
        @Nullable
        public List<PublishEntity> conf_list;

        /**
         * Copies every entry of a nested "data" object onto the top level before normal parsing,
         * so a reply such as {"status":0,"data":{"conf_list":[...]}} exposes conf_list where this
         * class's field expects it. If "data" is missing or is not a JSON object, the JSON goes to
         * the superclass unchanged. The passed JSONObject is changed in place.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // lift the fields of "data" to the top level before parsing
            if (jsonObject != null && jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // put replaces any top-level value with the same key, so an inner "status"
                        // would overwrite the outer one.
                        jsonObject.put(key, data.opt(key));
                    }
                    data.remove("data");
                }
            }
            // Runs on the reshaped object, so fields lifted from "data" are now visible to the
            // shared parser.
            super.populateUsingJSONObject(jsonObject);
        }
    }

    @Post("uc/ucenter/dynamic/publish_center.json")
    public static class PublishCenterRequest extends YmtRequest<PublishCenterResponse> {
    }

    public static class NotifyConfigListResponse extends YmtResponse {
        @Nullable
        public ArrayList<NoticeSettingEntity> data;
    }

    /**
     * Same system-family detection as NotifyVideoConfigListRequest, posting to the general
     * settings path, which ends in a slash.
     */
    @Post("/crm-service/api/phone/setting/")
    public static class NotifyConfigListRequest extends YmtRequest<NotifyConfigListResponse> {
        @Nullable
        public String osName;
        public String osVersion;

        /**
         * Checks families in the same order as the video variant; a device that matches none
         * leaves osName null, while osVersion is always filled.
         */
        public NotifyConfigListRequest() {
            if (OSUtil.getInstance().isColorOS()) {
                osName = "ColorOS";
            } else if (OSUtil.getInstance().isEMUI()) {
                osName = "EMUI";
            } else if (OSUtil.getInstance().isFuntouchOS()) {
                osName = "FuntouchOS";
            } else if (OSUtil.getInstance().isMIUI()) {
                osName = "MIUI";
            } else {
                OSUtil.getInstance();
                if (OSUtil.isFlyme()) {
                    osName = "Flyme";
                }
            }
            osVersion = OSUtil.getInstance().getVersion();
        }
    }

    public static class IsFollowYmtWechatResponse extends YmtResponse {
        /**
         * Both values are ints as the server returns them; their meaning is left to the caller.
         */
        public int authorize;
        public int follow_service;
    }

    @Post("uc/ucenter/wechat/app_check_authorize.json")
    public static class IsFollowYmtWechatRequest extends YmtRequest<IsFollowYmtWechatResponse> {
    }

    public static class BusinessCircleUpdateDynamicResponse extends YmtResponse {
    }


    @Post("uc/ucenter/dynamic/api_update_app.json")
    public static class BusinessCircleUpdateDynamicRequest extends YmtMainRequest<BusinessCircleUpdateDynamicResponse> {
        public long dynamic_id;
        @Nullable
        public List<String> img;
        public int status;
        @Nullable
        public String content;
        @Nullable
        public List<VideoPreviewEntity> video;

        /**
         * Sets only the post id and operation code; img, content and video stay null unless the
         * caller assigns these public fields before sending.
         */
        public BusinessCircleUpdateDynamicRequest(long dynamic_id, int operateCode) {
            this.dynamic_id = dynamic_id;
            this.status = operateCode;
        }
    }

    /**
     * Shared by UserBusinessCircleListRequest and UserBusinessCircleRecommendRequest, so both
     * feeds are parsed into the same shape.
     */
    public static class UserBusinessCircleListResponse extends YmtResponse {
        @Nullable
        public List<BottowWheelGuideEntity> bottom_wheel_guide;
        @Nullable
        public FollowInfoEntity follow_info;
        @Nullable
        public PublishActionEntity hot_spot;
        @Nullable
        public String list_notice;
        @Nullable
        public List<LiveInfoEntity> live_list;
        /**
         * Read through getNext and replaceable through setNext; the value is whatever the server
         * returned for paging.
         */
        public int next;
        @Nullable
        public QuickBuyEntity one_key_hot;
        @Nullable
        public PublishActionEntity publish_action;
        @Nullable
        public QaInfoEntity qa_info;
        public int refresh_count;
        @Nullable
        public List<UserBusinessCircleEntity> result;
        @Nullable
        public List<QuickBuyEntity> top_action;
        public int unread_comments_num;

        public int getNext() {
            return next;
        }

        @Nullable
        public List<UserBusinessCircleEntity> getResult() {
            return result;
        }

        /**
         * Assigns the result field despite its different name, so getResult and setList act as the
         * accessor pair for the list.
         */
        public void setList(List<UserBusinessCircleEntity> result) {
            this.result = result;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    public static class BottomRocketResponse extends YmtResponse {
        @Nullable
        public BottowWheelGuideEntity bottom_wheel_guide;
    }

    @Post("uc/ucenter/dynamic/app_circle.json")
    public static class UserBusinessCircleListRequest extends YmtMainRequest<UserBusinessCircleListResponse> {
        /**
         * Page start, page size and customer id are the only fields sent as ordinary members.
         */
        private int start, page_size;
        private long customer_id;
        /**
         * The transient mark keeps these two strings out of default Java and Gson field
         * serialization; their contents reach the request only through getExtraParameters.
         */
        private transient String param_url;//外链参数
        @Nullable
        private transient String parameter;

        /**
         * Accepts both parameter strings; the four-argument overload below leaves parameter null.
         */
        public UserBusinessCircleListRequest(long customerId, int start, int pageSize, @Nullable String paramFollow, @Nullable String paramUrl) {
            this.customer_id = customerId;
            this.start = start;
            this.page_size = pageSize;
            this.parameter = paramFollow;
            this.param_url = paramUrl;
        }

        public UserBusinessCircleListRequest(long customerId, int start, int pageSize, String paramUrl) {
            this.customer_id = customerId;
            this.start = start;
            this.page_size = pageSize;
            this.param_url = paramUrl;
        }

        /**
         * Starts from the superclass's parameter map and merges the key/value pairs that
         * YmtRouter.getParamsFromUrl extracts, first from param_url, then from parameter. putAll
         * overwrites, so if both strings yield a key b, the value from parameter wins. Null or
         * empty strings are skipped by TextUtils.isEmpty. The map returned by super must accept
         * new entries.
         */
        @Override
        public Map<String, String> getExtraParameters() {
            Map<String, String> map = super.getExtraParameters();
            if (!TextUtils.isEmpty(param_url)) {
                map.putAll(YmtRouter.getParamsFromUrl(param_url));
            }
            if (!TextUtils.isEmpty(parameter)) {
                map.putAll(YmtRouter.getParamsFromUrl(parameter));
            }
            return map;
        }
    }

    @Post("moments/dynamic/app_hot_v6.json")
    public static class UserBusinessCircleRecommendRequest extends YmtMainRequest<UserBusinessCircleListResponse> {
        private int start, page_size;
        private long customer_id;

        /**
         * Uses the same paging fields as the list request but no extra URL parameters.
         */
        public UserBusinessCircleRecommendRequest(long customerId, int start, int pageSize) {
            this.customer_id = customerId;
            this.start = start;
            this.page_size = pageSize;
        }
    }

    @Post("/supply_search/g/v2/customer_recommend")
    public static class BottomRocketRequest extends YmtMainRequest<BottomRocketResponse> {
        private long customer_id;

        /**
         * Only the customer id is sent; the reply's bottom_wheel_guide may be null.
         */
        public BottomRocketRequest(long customerId) {
            this.customer_id = customerId;
        }
    }

    /**
     * Sends no fields; the reply lists follow recommendations.
     */
    @Post("uc/ucenter/dynamic/more_tobe_collect.json")
    public static class moreTobeCollectRequest extends YmtRequest<moreTobeCollectResponse> {

    }

    public static class moreTobeCollectResponse extends YmtResponse {
        @Nullable
        public List<FollowCustomerInfoEntity> recommend_follow_list;
    }

    @Post("uc/ucenter/dynamic/insert_new_collect.json")
    public static class insertNewCollectRequest extends YmtRequest<insertNewCollectResponse> {
        /**
         * Customer ids to add, stored as the caller's list without a copy.
         */
        public List<Long> collect_cid;

        public insertNewCollectRequest(List<Long> collect_cid) {
            this.collect_cid = collect_cid;
        }
    }


    public static class insertNewCollectResponse extends YmtResponse {

    }

    @Post("/moments/dynamic/shield.json")
    public static class doShieldRequest extends YmtRequest<doShieldResponse> {
        private long dynamic_id;
        private String type;

        /**
         * The post id and a type string, both passed through unchanged.
         */
        public doShieldRequest(long dynamic_id, String type) {
            this.dynamic_id = dynamic_id;
            this.type = type;
        }

    }

    public static class doShieldResponse extends YmtResponse {

    }

    @Post("live/api/live_collect.json")
    public static class LiveCollectRequest extends YmtRequest<LiveCollectResponse> {
        /**
         * The live session id, set only by the constructor.
         */
        private long id;

        public LiveCollectRequest(long id) {
            this.id = id;
        }
    }

    public static class LiveCollectResponse extends YmtResponse {

    }

    public static class AddBusinessCircleCommentResponse extends YmtResponse {
        public long comment_id;
    }

    /**
     * The int fields default to 0, so each constructor must set add_unread itself; the
     * six-argument form sets it to 1.
     */
    @Post("uc/ucenter/comment/app_add_comment.json")
    public static class AddBusinessCircleCommentRequest extends YmtRequest<AddBusinessCircleCommentResponse> {
        public int add_unread;
        public String content;
        public long dynamic_customer_id;
        public long sender_id;
        public long receiver_id;
        public long dynamic_id;
        public long comment_id;
        public int is_forward;

        public AddBusinessCircleCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId) {
            this.add_unread = 1;
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
        }

        /**
         * The eight-argument form sets both flags; the seven-argument form below sets add_unread
         * only and leaves is_forward at 0.
         */
        public AddBusinessCircleCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId, int addUnread, int isForward) {
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
            this.add_unread = addUnread;
            this.is_forward = isForward;
        }

        public AddBusinessCircleCommentRequest(long contentId, String commentContent, long myCustomerId, long otherCustomerId, long dynamicCustomerId, long commentId, int addUnread) {
            this.content = commentContent;
            this.dynamic_customer_id = dynamicCustomerId;
            this.sender_id = myCustomerId;
            this.receiver_id = otherCustomerId;
            this.dynamic_id = contentId;
            this.comment_id = commentId;
            this.add_unread = addUnread;
        }
    }

    @Post("/api/page/module/seckilling")
    public static class SecKillRequest extends YmtRequest<SecKillResponse> {
    }

    public static class SecKillResponse extends YmtResponse {
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> data;
    }

    @Post("/uc/call/info/set_sticky_on_top.json")
    public static class SetCallStickyRequest extends YmtRequest<SetCallStickyResponse> {
        /**
         * The option value is sent as given; what each value means is left to the caller.
         */
        public int option;

        public SetCallStickyRequest(int option) {
            this.option = option;
        }
    }

    public static class SetCallStickyResponse extends YmtResponse {
    }

    @Post("/uc/call/info/call_record_info.json")
    public static class GetCallRecordInfoRequest extends YmtRequest<GetCallRecordInfoResponse> {
    }

    /**
     * Shares GetCallRecordInfoResponse with GetCallRecordInfoRequest, so both replies are read as
     * CallRecordStatusEntity.
     */
    @Post("/crm-customer-match/ivrMatch/setInfo")
    public static class GetIvrMatchCallRecordInfoRequest extends YmtRequest<GetCallRecordInfoResponse> {
    }

    public static class GetCallRecordInfoResponse extends YmtResponse {
        @Nullable
        public CallRecordStatusEntity result;
    }

    @Post("/uc/ucenter/userinfo/set_personalized_permission.json")
    public static class SetRecommandStatusRequest extends YmtRequest<YmtResponse> {
        public int recommendation;

        /**
         * Converts the boolean to 1 or 0, so true is sent as recommendation=1.
         */
        public SetRecommandStatusRequest(boolean status) {
            this.recommendation = status ? 1 : 0;
        }
    }

    @Post("/uc/ucenter/userinfo/get_personalized_permission.json")
    public static class GetRecommandStatusRequest extends YmtRequest<GetRecommandStatusResponse> {
    }

    public static class GetRecommandStatusResponse extends YmtResponse {
        /**
         * The permission reply reuses PhoneCallStatusEntity, the same type as the call-rights
         * reply.
         */
        @Nullable
        public PhoneCallStatusEntity data;
    }

    @Post("/uc/call/info/set_rights.json")
    public static class SetPhoneCallStatusRequest extends YmtRequest<SetPhoneCallStatusResponse> {
        /**
         * Sent as a boolean, while the matching request below sends the same flag as 1 or 0.
         */
        public boolean call_enable;

        public SetPhoneCallStatusRequest(boolean status) {
            this.call_enable = status;
        }
    }

    @Post("/crm-customer-match/ivrMatch/setRight")
    public static class SetIvrMatchPhoneCallStatusRequest extends YmtRequest<SetPhoneCallStatusResponse> {
        public int call_enable;
        /**
         * Maps true to 1 and false to 0 for the call_enable field.
         */
        public SetIvrMatchPhoneCallStatusRequest(boolean status) {
            this.call_enable = status ? 1 : 0;
        }
    }

    @Post("/uc/call/info/get_rights.json")
    public static class GetPhoneCallStatusRequest extends YmtRequest<GetPhoneCallStatusResponse> {
    }

    public static class SetPhoneCallStatusResponse extends YmtResponse {
    }

    public static class GetPhoneCallStatusResponse extends YmtResponse {
        @Nullable
        public PhoneCallStatusEntity data;
    }

    @Post("uc/ucenter/userinfo/appget_verify_status.json")
    public static class SellerManageCenterRequest extends YmtRequest<SellerManageCenterResponse> {
    }

    public static class SellerManageCenterResponse extends YmtResponse {
        @Nullable
        public SellerManageCenterEntity result;
    }

    @Post("supply_mgr/v14/refresh_all_supply")
    public static class RefreshAllSupplyRequest extends YmtRequest<RefreshAllSupplyResponse> {
    }

    public static class RefreshAllSupplyResponse extends YmtResponse {
        /**
         * The reply's ColdTimeEntity may be null when no data is returned.
         */
        @Nullable
        public ColdTimeEntity data;
    }

    @Post("push/msg/set_property/SetRing.json")
    public static class SetRingtoneRequest extends YmtRequest<SetRingtoneResponse> {
        /**
         * The ringtone value is sent as the string given.
         */
        public String ring;

        public SetRingtoneRequest(String ring) {
            this.ring = ring;
        }
    }

    public static class SetRingtoneResponse extends YmtResponse {
    }

    @Post("supply_mgr/v15/seller_hp")
    public static class PublishSupplyGuideRequest extends YmtRequest<PublishSupplyGuideResponse> {
    }

    public static class PublishSupplyGuideResponse extends YmtResponse {
        @Nullable
        public GifButtonEntity button;
        @Nullable
        public ArrayList<MainPageListDataEntity> service;
        @Nullable
        public String service_title;
        @Nullable
        public String top_image;
        @Nullable
        public ArrayList<String> order_info;
    }

    @Post("uc/ucenter/dynamic/dynamic_top_action.json")
    public static class DynamicTopActionRequest extends YmtRequest<DynamicTopActionResponse> {
    }

    public static class DynamicTopActionResponse extends YmtResponse {
        /**
         * Besides the action list, the reply carries two URL strings, either of which may be null.
         */
        @Nullable
        public List<QuickBuyEntity> result;
        @Nullable
        public String search_suggest_url;
        @Nullable
        public String user_dynamic_url;
    }

    /**
     * Builds its signed payload in the constructor; clientTime comes from the caller and is not
     * stored here, so the caller must keep the same value wherever it is needed again.
     */
    @Post("ymtpay_account/try_change_login_mobile")
    public static class AccountChangeCheckRequest extends YmtRequest<AccountChangeCheckResponse> {
        public AccountChangeCheckEntity data;
        public String access_token;

        public AccountChangeCheckRequest(long customerId, String oldMobile, String clientTime) {

            data = new AccountChangeCheckEntity();
            data.new_customer_id = customerId;
            data.old_mobile = oldMobile;

            // The hashed string is "0", then clientTime, then the query-like params, then the
            // salt. For example, customerId 5, oldMobile "m" and clientTime "123" give
            // "0123new_customer_id=5&old_mobile=m" followed by the salt.
            String paramsStr = "new_customer_id=" + data.new_customer_id + "&old_mobile=" + data.old_mobile;
            // The salt is appended through string concatenation, so a null salt becomes the text
            // "null" inside the hash.
            String hashContent = "0" + clientTime + paramsStr + BaseYMTApp.getInstance().getUserInfoProvider().getSignSalt();
            access_token = StringUtil.sha_1(hashContent);
        }

    }

    public static class AccountChangeEnableResponse extends YmtResponse {
    }

    @Post("ymtpay_account/mobile/change/enable")
    public static class AccountChangeEnableRequest extends YmtRequest<AccountChangeEnableResponse> {
        AccountChangeEnableEntity data;
        String access_token;
        /**
         * Transient so it stays out of default field serialization; it is captured once and shared
         * by the hash and getPathWithClientTime.
         */
        private transient String clientTime;

        /**
         * clientTime is taken before hashing so the token and the path's query value agree. For
         * example, customerId 5 and time 123 hash "0123new_customer_id=5" plus the salt.
         */
        public AccountChangeEnableRequest(long customerId) {
            String paramsStr = "new_customer_id=" + customerId;
            clientTime = getClientTime();
            String hashContent = "0" + clientTime + paramsStr + BaseYMTApp.getInstance().getUserInfoProvider().getSignSalt();
            access_token = StringUtil.sha_1(hashContent);
            data = new AccountChangeEnableEntity();
            data.new_customer_id = customerId;
        }

        /**
         * Current epoch milliseconds as a decimal string.
         */
        private String getClientTime() {
            return System.currentTimeMillis() + "";
        }

        /**
         * Reuses the stored clientTime instead of reading the clock again, so repeated calls
         * return the same path; this path starts with a slash, while the annotation's does not.
         */
        public String getPathWithClientTime() {
            return "/ymtpay_account/mobile/change/enable?client_time=" + clientTime;
        }
    }

    @Post("moments/dynamic/dynamic_channel_v2.json")
    public static class DynamicChannelRequest extends YmtRequest<DynamicChannelResponse> {

    }

    public static class DynamicChannelResponse extends YmtResponse {
        @Nullable
        public FindItem result;
    }

    @Post("uc/ucenter/userinfo/appget_tags_status.json")
    public static class AuthCenterRequest extends YmtRequest<AuthCenterResponse> {
    }

    public static class AuthCenterResponse extends YmtResponse {
        @Nullable
        public AuthUserTagEntity status_tags;
    }

    @Post(value = "/uc/ucenter/index/app_center_model.json")
    public static class UserCenterModelRequest extends YmtRequest<UserCenterModelResponse> {
        /**
         * Computed when the request is created: a role equal to "seller" (case-sensitive) yields
         * "sellerpage" and any other role "mainpage". equals is called on the role, so a null role
         * throws NullPointerException here.
         */
        String page_sence = UserInfoManager.getInstance().getUserRole().equals("seller") ? "sellerpage" : "mainpage";
    }

    public static class UserCenterModelResponse extends YmtResponse {
        @Nullable
        public UserCenterModelResultEntity result;
    }

    public static class AccountChangeCheckResponse extends YmtResponse {
        @Nullable
        public AccountCheckRespEntity data;
    }

    public static class UserInfoStatisticsResponse extends YmtResponse {
        /**
         * StatisticsEntity is used without an import, so it resolves in this class's own package.
         */
        @Nullable
        public StatisticsEntity data;
    }

    @Post("partner/v1/statistics")
    public static class UserInfoStatisticsRequest extends YmtRequest<UserInfoStatisticsResponse> {

    }

    @Post("/user-abouts/v1/mine_unread")
    public static class UserInfoUnreadRequest extends YmtRequest<UserInfoUnreadResponse> {
        /**
         * The source string is passed through unchanged.
         */
        private String source;

        public UserInfoUnreadRequest(String source) {
            this.source = source;
        }

    }

    public static class UserInfoUnreadResponse extends YmtResponse {
        @Nullable
        public UnreadEntity data;
    }

    @Get("uc/ucenter/index/appshow.json")
    public static class UserInfoRequest extends YmtRequest<UserInfoResponse> {
        /**
         * Same role-based page choice as UserCenterModelRequest, evaluated at construction, for a
         * GET call.
         */
        String page_sence = UserInfoManager.getInstance().getUserRole().equals("seller") ? "sellerpage" : "mainpage";
    }

    /**
     * Implements IAPIResponse directly instead of extending YmtResponse, so it supplies its own
     * status check and parsing.
     */
    public static class UserInfoResponse implements IAPIResponse {
        public int status;

        @Nullable
        private UserInfoEntity result;

        @Override
        public boolean isStatusError() {
            // Any nonzero status counts as an error; a reply without status leaves it 0 and passes
            // as success.
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            // Always returns null, so this response exposes no shared response data.
            return null;
        }

        /**
         * Converts the JSONObject to a string, lets Gson build a throwaway UserInfoResponse from
         * it, then copies status and result across; Gson fills the private result field by
         * reflection. Other keys in the reply are ignored, and a null argument throws
         * NullPointerException at toString.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            UserInfoResponse response = gson.fromJson(jsonObject.toString(), UserInfoResponse.class);
            status = response.status;
            result = response.result;
        }

        @Nullable
        public UserInfoEntity getResult() {
            return result;
        }
    }

    public static class SignResponse extends YmtResponse {
        @Nullable
        public PopupResult data;
    }

    @Post("/crm-square-core/business/informed/sign")
    public static class SignRequest extends YmtRequest<SignResponse> {

    }

    public static class PostFormValidationResponse extends YmtResponse {
        @Nullable
        public String publish_url;
    }

    @Post("supply_mgr/v13/check_pub")
    public static class PostFormValidationRequest extends YmtRequest<PostFormValidationResponse> {
        /**
         * Both values are fixed; no constructor changes them.
         */
        private int source = 0;
        private int check_published = 1;
    }

    @Post("/call/customized/number/detail")
    public static class NumberDetailRequest extends YmtRequest<NumberDetailResponse> {
    }

    public static class NumberDetailResponse extends YmtResponse {

        /**
         * The customized number detail reuses UserSettingEntity, the same type as the user setting
         * list.
         */
        @Nullable
        public UserSettingEntity data;

    }

    public static class GetUserSettingResponse extends YmtResponse {
        @Nullable
        public UserSettingEntity result;
    }

    public static class RemoveUserOperateResponse extends YmtResponse {
    }

    @Post("uc/collect/appgzproduct/remove.json")
    public static class RemoveUserOperateRequest extends YmtRequest<RemoveUserOperateResponse> {
        /**
         * Remove, set and list share the fixed "gzproduct" type and differ only in path and in
         * whether a product list is sent.
         */
        String type = "gzproduct";
        List<ProductIdEntity> value;

        /**
         * The product list is stored as given, without a copy.
         */
        public RemoveUserOperateRequest(List<ProductIdEntity> v) {
            this.value = v;
        }
    }

    public static class SetUserOperateInfoResponse extends YmtResponse {
    }

    @Post("uc/collect/appgzproduct/set.json")
    public static class SetUserOperateInfoRequest extends YmtRequest<SetUserOperateInfoResponse> {
        String type = "gzproduct";
        List<ProductIdEntity> value;

        public SetUserOperateInfoRequest(List<ProductIdEntity> v) {
            this.value = v;
        }
    }

    @Post("uc/collect/appgzproduct/framelist.json")
    public static class GetUserOperateInfoRequest extends YmtRequest<GetUserOperateInfoResponse> {
        String type = "gzproduct";
    }

    public static class GetUserOperateInfoResponse extends YmtResponse {
        @Nullable
        public List<ProductIdEntity> result;
    }

    @Post("/chat-business/chat/banner/callRecordBanner")
    public static class RecentCallBannerRequest extends YmtRequest<RecentCallBannerResponse> {
    }

    public static class RecentCallBannerResponse extends YmtResponse {
        @Nullable
        public RecentCallBannerEntity result;
    }

    @Post("uc/call/record/relationlistv2.json")
    public static class RecentConnectionV2Request extends YmtRequest<RecentCallResponse> {
        /**
         * Page start, page size and a type string, all passed through by the constructor.
         */
        @Nullable
        public int start;
        @Nullable
        public int page_size;
        @Nullable
        public String type;

        public RecentConnectionV2Request(int idx, int size, String type) {
            this.start = idx;
            this.page_size = size;
            this.type = type;
        }
    }

    public static class RecentCallResponse extends YmtResponse {
        @Nullable
        public List<MyNewCallV2Entity> result;
    }

    @Post("uc/call/record/getlist.json")
    public static class RecentConnectionRequest extends YmtRequest<RecentConnectionResponse> {
        /**
         * The record type is fixed to 2; no constructor changes it.
         */
        int type = 2;
    }

    public static class RecentConnectionResponse extends YmtResponse {
        public List<CallResponse> result;
        /**
         * num_all arrives beside the list, so the total can differ from the size of this page.
         */
        public int num_all;
    }

    @Post("xunkebao/get_red_dot")
    public static class PushMarketingRedSpotRequest extends YmtRequest<PushMarketingRedSpotResponse> {
    }

    public static class PushMarketingRedSpotResponse extends YmtResponse {
        /**
         * The red dot flag arrives as an int.
         */
        public int has_red;
    }

    @Post("uc/ucenter/userinfo/checkonline")
    public static class CheckUserOnlineRequest extends YmtRequest<CheckUserOnlineResponse> {
        public ArrayList<Long> check_customer_ids;

        /**
         * The id list is stored by reference, so it must not be changed before sending.
         */
        public CheckUserOnlineRequest(ArrayList<Long> ids) {
            this.check_customer_ids = ids;
        }
    }

    public static class CheckUserOnlineResponse extends YmtResponse {
        /**
         * A HashSet, so checking whether an id is online is a constant-time contains call; null
         * when the reply has no result.
         */
        @Nullable
        public HashSet<Long> result;// 在线列表
    }
}
