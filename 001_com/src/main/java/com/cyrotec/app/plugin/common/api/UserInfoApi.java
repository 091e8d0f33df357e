/*
 * Declares the request and reply types that the app's network layer uses to call its backend
 * services, in most cases one pair per endpoint. Each request class names its path in a @Get or
 * @Post annotation and names the reply class it expects through the type argument of YmtRequest.
 * Its values sit in fields, mostly set by its constructor. Most types only hold data, but some
 * derive values as they are built: CrmVideoRequest turns an offset into a page number,
 * LastPayChannelRequest hashes an access token, and the share and login requests read the current
 * role from preferences or UserInfoManager. The two block upload requests read a slice of a local
 * file into the post body. PhoneLoginCheckResponse parses its own JSON and stores the session id
 * and cookie it receives. Many reply classes are named by several requests, so changing one
 * affects every request that uses it.
 */
package com.cyrotec.app.plugin.common.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.apiEntity.AvatarJumpEntity;
import com.cyrotec.app.plugin.common.apiEntity.BetweenEntity;
import com.cyrotec.app.plugin.common.apiEntity.BossPurchaseEntity;
import com.cyrotec.app.plugin.common.apiEntity.BossPurchaseInfoDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.BossRightsDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.CallEvaluationEntity;
import com.cyrotec.app.plugin.common.apiEntity.CallPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.CallRightsDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.CheckBalanceEntity;
import com.cyrotec.app.plugin.common.apiEntity.CustomerCountEntity;
import com.cyrotec.app.plugin.common.apiEntity.GetRealNameVerify;
import com.cyrotec.app.plugin.common.apiEntity.GetVideoComplianceData;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoCardEntity;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoSkuInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.LastPayChannel;
import com.cyrotec.app.plugin.common.apiEntity.NodePicEntity;
import com.cyrotec.app.plugin.common.apiEntity.OrderEvaluationPopupEntity;
import com.cyrotec.app.plugin.common.apiEntity.OrderEvaluationResultEntity;
import com.cyrotec.app.plugin.common.apiEntity.PopupMessage;
import com.cyrotec.app.plugin.common.apiEntity.PraiseDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.PriceEntityEntity;
import com.cyrotec.app.plugin.common.apiEntity.ReceiveSupplyRedPacketEntity;
import com.cyrotec.app.plugin.common.apiEntity.StrengthenCardInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.SupplyRedPacketQuotesRespEntity;
import com.cyrotec.app.plugin.common.apiEntity.ToastInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.UserCardVideoEntity;
import com.cyrotec.app.plugin.common.apiEntity.UserRealNameCheckEntity;
import com.cyrotec.app.plugin.common.apiEntity.VideoShareEntity;
import com.cyrotec.app.plugin.common.apiEntity.WanPiEntity;
import com.cyrotec.app.plugin.common.apiEntity.WeChatRightEntity;
import com.cyrotec.app.plugin.common.apiEntity.WechatSkuInfoEntity;
import com.cyrotec.app.plugin.common.entity.BindInfoEntity;
import com.cyrotec.app.plugin.common.entity.CheckBossVideoBalanceEntity;
import com.cyrotec.app.plugin.common.entity.NewFramerListEntity;
import com.cyrotec.app.plugin.common.entity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.plugin.common.entity.QuotedPriceInfoEntity;
import com.cyrotec.app.plugin.common.entity.RankInfo;
import com.cyrotec.app.plugin.common.entity.ScrollViewEntity;
import com.cyrotec.app.plugin.common.entity.ShareEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.entity.UploadLargeFIleResponseEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.entity.WhiteListEntity;
import com.cyrotec.app.plugin.common.manager.LocalLogUploader;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace: it has no fields or methods of its own. All nested types but two are
 * static, so they can be created without an UserInfoApi instance; the two exceptions are
 * UserReceiveEntity and ShangJiFeedData.
 */
public class UserInfoApi {


    //单个商品web-buy
    @Get("/we-sell/webuy/supply/popup")
    public static class WebuyRequest extends YmtRequest<WebuyResponse> {
        /**
         * The four ids name one product for the web-buy popup and are copied from the constructor
         * unchanged; a 0 id is not rejected here.
         */
        private long locationId;
        private long productId;
        private long supplyId;
        private long peerCid;

        public WebuyRequest(long locationId, long productId, long supplyId, long peerCid) {
            this.locationId = locationId;
            this.productId = productId;
            this.supplyId = supplyId;
            this.peerCid = peerCid;
        }
    }

    public static class WebuyResponse extends YmtResponse {
        /**
         * Untyped map of whatever keys the reply's result holds, so callers must cast each value
         * themselves; there is no entity class for this reply.
         */
        public HashMap<String, Object> result;
    }

    /**
     * Asks for a peer's WeChat contact. The type field is declared below the constructor, but the
     * constructor still sets both fields, and the reply's result may be null.
     */
    @Post("/chat-business/weChat/askWeChat")
    public static class askWechatRequest extends YmtRequest<askWechatResponse> {
        long userId;

        public askWechatRequest(long userId, String type) {
            this.userId = userId;
            this.type = type;
        }

        String type;
    }

    public static class askWechatResponse extends YmtResponse {
        @Nullable
        public WeChatRightEntity result;
    }


    //从匹配弹窗发起请求
    @Post("/crm-customer-match/matchPop/getPop")
    public static class getCallEmpowerPopRequest extends YmtRequest<getCallEmpowerPopResponse> {
        /**
         * source, type and supplyId are passed through untouched; the matching reply carries a
         * QuotedPriceInfoEntity that may be null.
         */
        String source;
        String type;
        long supplyId;

        public getCallEmpowerPopRequest(String source, String type, long supplyId) {
            this.source = source;
            this.type = type;
            this.supplyId = supplyId;
        }
    }

    public static class getCallEmpowerPopResponse extends YmtResponse {

        @Nullable
        public QuotedPriceInfoEntity result;
    }

    /**
     * Sends no fields of its own, so it carries only what YmtRequest itself adds; the reply's
     * result is a CallPopEntity that may be null.
     */
    @Post("crm-customer-match/matchPop/getCallPop")
    public static class getCallPopRequest extends YmtRequest<getCallPopResponse> {
    }

    public static class getCallPopResponse extends YmtResponse {
        @Nullable
        public CallPopEntity result;
    }

    @Post("/crm-store-core/rights/user/frequency/balance")
    public static class checkBalanceRequest extends YmtRequest<checkBalanceResponse> {
        public String type; //权益类型

        public checkBalanceRequest(String type) {
            this.type = type;
        }
    }

    public static class checkBalanceResponse extends YmtResponse {
        /**
         * The balance arrives in a field named data rather than result, unlike several
         * neighbouring replies, and may be null.
         */
        @Nullable
        public CheckBalanceEntity data;
    }

    /**
     * Names plain YmtResponse as its reply type, so no payload field beyond the base class is
     * declared for it; fromId is the only value sent.
     */
    @Get("/crm-store-business/kaidanbao/im/cancelPopUp")
    public static class cancelKaiDanBaoPopUpRequest extends YmtRequest<YmtResponse> {
        public long fromId;

        public cancelKaiDanBaoPopUpRequest(long fromId) {
            this.fromId = fromId;
        }
    }

    /**
     * Shares getKaiDanBaoCardResponse with getKaiDanBaoCardRequest below, so both paths yield the
     * same nullable KaiDanBaoCardEntity in data and differ only in path.
     */
    @Get("/crm-store-business/kaidanbao/im/getAfterPurchaseContent")
    public static class getKaiDanBaoRemindRequest extends YmtRequest<getKaiDanBaoCardResponse> {
        long supplyId; //供货id

        public getKaiDanBaoRemindRequest(long supplyId) {
            this.supplyId = supplyId;
        }
    }

    public static class getKaiDanBaoCardResponse extends YmtResponse {
        @Nullable
        public KaiDanBaoCardEntity data;
    }

    @Get("/crm-store-business/kaidanbao/im/getSendContent")
    public static class getKaiDanBaoCardRequest extends YmtRequest<getKaiDanBaoCardResponse> {
        long supplyId; //供货id

        public getKaiDanBaoCardRequest(long supplyId) {
            this.supplyId = supplyId;
        }
    }

    @Get("/crm-store-business/searchStrengthenCard/findSupplyInfo")
    public static class getStrengthenCardInfoRequest extends YmtRequest<getStrengthenCardInfoResponse> {
        /**
         * Spelled in snake case, while the KaiDanBao requests above hold the same kind of id as
         * supplyId.
         */
        long supply_id; //供货id

        public getStrengthenCardInfoRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    public static class getStrengthenCardInfoResponse extends YmtResponse {
        @Nullable
        public StrengthenCardInfoEntity result;

    }

    /**
     * Takes no parameters; the SKU info comes back in the nullable data field of
     * getKaiDanBaoResponse.
     */
    @Get("/crm-store-business/kaidanbao/im/getSku/v2")
    public static class getKaiDanBaoSkuRequest extends YmtRequest<getKaiDanBaoResponse> {

    }

    public static class getKaiDanBaoResponse extends YmtResponse {
        @Nullable
        public KaiDanBaoSkuInfoEntity data;
    }

    @Post("/crm-square-core/moment/redPacket/receive")
    public static class receiveRedPacketRequest extends YmtRequest<receiveRedPacketResponse> {
        /**
         * All four values are copied as given; none is checked for null or zero, so an empty msgId
         * or extra1 is sent as it is.
         */
        public long provideCustomerId;
        public String busType; //红包业务类型
        public String msgId;
        public String extra1;

        public receiveRedPacketRequest(long provideCustomerId, String busType, String msgId, String extra1) {
            this.provideCustomerId = provideCustomerId;
            this.busType = busType;
            this.msgId = msgId;
            this.extra1 = extra1;
        }
    }

    public static class receiveRedPacketResponse extends YmtResponse {
        @Nullable
        public ReceiveSupplyRedPacketEntity result;

    }

    @Post("/crm-customer-match/redPacket/page/info")
    public static class getRedPacketQuotesRequest extends YmtRequest<getRedPacketQuotesResponse> {
        public long productId;
        /**
         * Stored by reference, so a caller that changes the list after building the request
         * changes what this request holds.
         */
        public ArrayList<Integer> questionIds; //问题选项
        public long sellerId;
        public String extra1;
        public String msgId;

        public getRedPacketQuotesRequest(long productId, ArrayList<Integer> questionIds, long sellerId, String extra1, String msgId) {
            this.productId = productId;
            this.questionIds = questionIds;
            this.sellerId = sellerId;
            this.extra1 = extra1;
            this.msgId = msgId;
        }
    }

    public static class getRedPacketQuotesResponse extends YmtResponse {
        @Nullable
        public SupplyRedPacketQuotesRespEntity result;

    }

    /**
     * Marked useHttps in its annotation, unlike most requests here. The request carries a nested
     * PayLoad plus a SHA-1 access_token built in the constructor.
     */
    @Post(value = "ymtpay_paycorex/last_pay_channel", useHttps = true)
    public static class LastPayChannelRequest extends YmtRequest<LastPayChannelResponse> {
        String access_token;
        /**
         * Created together with the request, so data.customer_id is the customer id read at the
         * moment the request object is built, not when it is sent.
         */
        PayLoad data = new PayLoad();

        /**
         * Package-private holder whose only field is filled from UserInfoManager by its
         * initializer when the PayLoad is created.
         */
        static class PayLoad {
            long customer_id = UserInfoManager.getInstance().getCustomerId();

            public PayLoad() {
            }
        }

        /**
         * Builds the token by joining a fixed "0", requestId, the text customer_id=<id> and the
         * sign key as rendered by Arrays.toString, in that order, then hashing the result with
         * StringUtil.sha_1. For requestId 7 and customer id 42 the hashed text begins
         * "07customer_id=42[", because Arrays.toString wraps the elements in brackets separated by
         * ", ". requestId is not kept in a field; it only feeds the token.
         */
        public LastPayChannelRequest(long requestId) {//源Id
            String contentStr = "customer_id=" + UserInfoManager.getInstance().getCustomerId();
            access_token = StringUtil.sha_1("0" + requestId + contentStr + Arrays.toString(BaseYMTApp.getInstance().getUserInfoProvider().getSignKey()));
        }
    }

    public static class LastPayChannelResponse extends YmtResponse {
        @Nullable
        public LastPayChannel data;

    }

    @Post("/chat-business/weChat/skuUp")
    public static class getUpgradeWechatSkuRequest extends YmtRequest<getUpgradeWechatSkuResponse> {
        public String type; //权益类型

        /**
         * The rights type is copied as given; the reply's WechatSkuInfoEntity is the same type
         * getWechatSkuRequest below receives.
         */
        public getUpgradeWechatSkuRequest(String type) {
            this.type = type;
        }
    }

    public static class getUpgradeWechatSkuResponse extends YmtResponse {
        @Nullable
        public WechatSkuInfoEntity result;

    }

    @Post("/chat-business/weChat/skuList")
    public static class getWechatSkuRequest extends YmtRequest<getWechatSkuResponse> {
        public String position; //权益位置
        /**
         * Defaults to "1", and no constructor changes it; only position varies between instances.
         */
        public String isNewStyle = "1";

        public getWechatSkuRequest(String position) {
            this.position = position;
        }

    }

    public static class getWechatSkuResponse extends YmtResponse {
        @Nullable
        public WechatSkuInfoEntity result;

    }

    /**
     * A Get request carrying a dialog id and free message text; the reply's result is a nullable
     * PriceEntityEntity.
     */
    @Get("/chat-business/price/parse")
    public static class getChatPriceRequest extends YmtRequest<getChatPriceResponse> {
        String dialogId;
        String content;

        public getChatPriceRequest(String dialogId, String content) {
            this.dialogId = dialogId;
            this.content = content;
        }
    }

    public static class getChatPriceResponse extends YmtResponse {
        @Nullable
        public PriceEntityEntity result;

    }

    @Post("/cml-cattle-runner/cml/card/send")
    public static class sendNiushangCardRequest extends YmtRequest<sendNiushangCardResponse> {
        long targetCid;
        String source;

        /**
         * targetCid and source are copied as given; the reply class below declares no fields, so
         * only what YmtResponse itself reads is available.
         */
        public sendNiushangCardRequest(long targetCid, String source) {
            this.targetCid = targetCid;
            this.source = source;
        }
    }

    public static class sendNiushangCardResponse extends YmtResponse {

    }

    @Post("/chat-business/weChat/needWeChat")
    public static class getNeedWeChatUserRightsRequest extends YmtRequest<getNeedWeChatUserRightsResponse> {
        /**
         * userId is the only value sent; the reply class declares no fields of its own.
         */
        long userId;

        public getNeedWeChatUserRightsRequest(long userId) {
            this.userId = userId;
        }
    }

    public static class getNeedWeChatUserRightsResponse extends YmtResponse {

    }

    @Post("/chat-business/weChat/getWeChatCard")
    public static class getWeChatUserRightsRequest extends YmtRequest<getWeChatUserRightsResponse> {
        long customerId;
        int deduct;
        String rightSource;
        /**
         * Stays null when the three-argument constructor is used; only the four-argument
         * constructor sets type.
         */
        String type;

        public getWeChatUserRightsRequest(long customerId, int deduct, String rightSource) {
            this.customerId = customerId;
            this.deduct = deduct;
            this.rightSource = rightSource;
        }

        /**
         * Takes type between customerId and deduct, so the two constructors differ in argument
         * order as well as count.
         */
        public getWeChatUserRightsRequest(long customerId, String type, int deduct, String rightSource) {
            this.customerId = customerId;
            this.type = type;
            this.deduct = deduct;
            this.rightSource = rightSource;
        }
    }

    public static class getWeChatUserRightsResponse extends YmtResponse {
        @Nullable
        public WeChatRightEntity result;

    }

    @Post("app-user-abouts/business/card/buyer/findPage")
    public static class getAvatarJumpPageRequest extends YmtRequest<getAvatarJumpPageResponse> {
        String source;
        long cardCustomerId;

        /**
         * Both values are copied as given; the reply's AvatarJumpEntity may be null.
         */
        public getAvatarJumpPageRequest(String source, long cardCustomerId) {
            this.source = source;
            this.cardCustomerId = cardCustomerId;
        }
    }

    public static class getAvatarJumpPageResponse extends YmtResponse {
        @Nullable
        public AvatarJumpEntity result;

    }

    @Post("ebiz-seller/identity/certificate/check")
    public static class UserRealNameCheckRequest extends YmtRequest<UserRealNameCheckResponse> {
        /**
         * The scenes string is the only value sent; the reply's UserRealNameCheckEntity is read
         * into data.
         */
        private String scenes;

        public UserRealNameCheckRequest(String scenes) {
            this.scenes = scenes;
        }
    }

    public static class UserRealNameCheckResponse extends YmtResponse {
        public UserRealNameCheckEntity data;
    }

    @Post("crm-square-core/moment/redPacket/checkUserReceiveMoment")
    public static class filterUserReceiveMomentRequest extends YmtRequest<FilterUserReceiveResponse> {
        public long momentId;
        public String busType;

        /**
         * momentId and busType are copied as given; the reply's result is the UserReceiveEntity
         * declared below.
         */
        public filterUserReceiveMomentRequest(long momentId, String busType) {
            this.momentId = momentId;
            this.busType = busType;
        }
    }

    public static class FilterUserReceiveResponse extends YmtResponse {
        public UserReceiveEntity result;
    }

    /**
     * Declared without static, so it is an inner class tied to an UserInfoApi instance, unlike the
     * static holders elsewhere here.
     */
    public class UserReceiveEntity {
        public boolean receive;//是否领取  true:是
    }

    /**
     * Declares no fields, so only what YmtRequest itself adds is sent; the count comes back in
     * CustomerCountEntity.
     */
    @Post("crm-customer-match/mining/chat/getChatCount")
    public static class CustomerCountRequest extends YmtRequest<CustomerCountResponse> {


    }

    public static class CustomerCountResponse extends YmtResponse {
        public CustomerCountEntity data;
    }

    @Post("/moments/moments/dynamic/check_praise.json")
    public static class DouNiuCheckPraiseRequest extends YmtRequest<DouNiuCheckPraiseResponse> {

        public long object_id;

        /**
         * object_id is copied as given; the reply reads a bare long into data, with no entity
         * wrapper.
         */
        public DouNiuCheckPraiseRequest(long object_id) {
            this.object_id = object_id;
        }
    }

    public static class DouNiuCheckPraiseResponse extends YmtResponse {
        public long data;

    }

    @Post("/douniu/order_video/feed_detail")
    public static class DouniuFeedDetailRequest extends YmtRequest<DouniuFeedDetailResponse> {
        private long moment_id; //资讯id
        private String source;
        private long target_customer_id;

        /**
         * Takes moment_id, source and target_customer_id in the same order the fields are
         * declared; the reply's data may be null.
         */
        public DouniuFeedDetailRequest(long moment_id, String source, long target_customer_id) {
            this.moment_id = moment_id;
            this.source = source;
            this.target_customer_id = target_customer_id;
        }
    }

    public static class DouniuFeedDetailResponse extends YmtResponse {
        @Nullable
        public SupplyItemInSupplyListEntity data;

    }

    @Post("/commission/user/check_is_wanpi_member.json")
    public static class CheckWanPiMemberRequest extends YmtRequest<CheckWanPiMemberResponse> {
        public long from_customer_id; //用户cid
        public long to_customer_id; //被访问用户cid
        public int button_type; //点击事件类型
        public String source;

        /**
         * All four values are copied as given; the reply's WanPiEntity in data may be null.
         */
        public CheckWanPiMemberRequest(long from_customer_id, long to_customer_id, int button_type, String source) {
            this.from_customer_id = from_customer_id;
            this.to_customer_id = to_customer_id;
            this.button_type = button_type;
            this.source = source;
        }
    }

    public static class CheckWanPiMemberResponse extends YmtResponse {
        @Nullable
        public WanPiEntity data;
    }

    /**
     * Declares no fields; the balance comes back in a nullable CheckBossVideoBalanceEntity.
     */
    @Post("crm-store-business/boss/wanKeBao/checkBalance")
    public static class checkBossVideoBalanceRequest extends YmtRequest<checkBossVideoBalanceResponse> {

    }

    public static class checkBossVideoBalanceResponse extends YmtResponse {
        @Nullable
        public CheckBossVideoBalanceEntity data;
    }

    @Post(value = "/moments/dynamic/shangji_dynamic_feed.json")
    public static class ShangJiFeedRequest extends YmtRequest<ShangJiFeedResponse> {
        private long id;
        private int start;
        private int page_size;

        /**
         * start and page_size page through the feed for one id; the reply wraps its list in
         * ShangJiFeedData.
         */
        public ShangJiFeedRequest(long id, int start, int page_size) {
            this.id = id;
            this.start = start;
            this.page_size = page_size;
        }
    }

    public static class ShangJiFeedResponse extends YmtResponse {
        public ShangJiFeedData data;
    }

    /**
     * Another non-static inner class. next starts at 1 when the reply does not change it, and
     * result may be null, so callers must check the list before reading items.
     */
    public class ShangJiFeedData {
        public int next = 1;
        @Nullable
        public
        List<SupplyItemInSupplyListEntity> result;
    }

    @Post(value = "/comment-core/comment/chat/submit")
    public static class SumbitChatPopInfoRequest extends YmtRequest<SumbitChatPopInfoResponse> {
        public String dialogId;
        public String comment; //文本评论
        public boolean popFlag; // 是否点击了弹窗上方
        public List<CallPopupEntity.Tag> tags;
        public String other; //留言

        public SumbitChatPopInfoRequest(String dialogId, String comment, List<CallPopupEntity.Tag> tags, String other) {
            this.dialogId = dialogId;
            this.comment = comment;
            this.popFlag = popFlag;
            this.tags = tags;
            this.other = other;
        }
    }

    public static class SumbitChatPopInfoResponse extends YmtResponse {
        public String result;

    }

    @Post(value = "/comment-core/comment/chat/findPopInfo")
    public static class FindChatPopInfoRequest extends YmtRequest<findChatPopInfoResponse> {


        /**
         * dialogId is the only value sent; the reply's CallPopupEntity is the same type
         * FindPopInfoRequest receives.
         */
        public String dialogId;

        public FindChatPopInfoRequest(String dialogId) {
            this.dialogId = dialogId;
        }
    }

    public static class findChatPopInfoResponse extends YmtResponse {
        public CallPopupEntity result;
    }

    @Post(value = "ebiz-credit-order/comment/app_add_order_comment")
    public static class SubmitOrderEvaluationRequest extends YmtRequest<SubmitOrderEvaluationResponse> {

        public long customer_id_0;
        public String type;
        public String related_id; //关联id
        public int score; //	总体评分
        public String content; //评论内容
        public int anonymous; //是否匿名
        public List<String> pic; //图片
        public List<VideoPreviewEntity> video; //视频
        public List<String> comment_tags; //评价标签


        /**
         * All nine values are copied as given. The pic, video and comment_tags lists are kept by
         * reference, and anonymous is an int flag rather than a boolean.
         */
        public SubmitOrderEvaluationRequest(long customer_id_0, String type, String related_id, int score, String content, int anonymous, List<String> pic, List<VideoPreviewEntity> video, List<String> comment_tags) {
            this.customer_id_0 = customer_id_0;
            this.type = type;
            this.related_id = related_id;
            this.score = score;
            this.content = content;
            this.anonymous = anonymous;
            this.pic = pic;
            this.video = video;
            this.comment_tags = comment_tags;
        }
    }

    /**
     * The reply declares two payload fields, toast_info and result, so callers may need to read
     * both.
     */
    public static class SubmitOrderEvaluationResponse extends YmtResponse {
        public ToastInfoEntity toast_info;
        public OrderEvaluationResultEntity result;
    }


    /**
     * Declares no fields; the popup content comes back in an OrderEvaluationPopupEntity.
     */
    @Post(value = "ebiz-credit-order/comment/rapid_comment_popup_info")
    public static class OrderEvaluationRequest extends YmtRequest<OrderEvaluationResponse> {


    }

    public static class OrderEvaluationResponse extends YmtResponse {
        public OrderEvaluationPopupEntity data;
    }

    /**
     * Posts to a different path from getRightsFrequencyRequest below but has the same three fields
     * and shares getRightsFrequencyResponse with it.
     */
    @Post("crm-store-business/purchase/secretary/user/frequency")
    public static class RightsFrequencyRequest extends YmtRequest<getRightsFrequencyResponse> {
        public String source;
        public long toCustomerId;
        public String type;

        public RightsFrequencyRequest(String source, long toCustomerId, String type) {
            this.source = source;
            this.toCustomerId = toCustomerId;
            this.type = type;
        }

    }

    @Post(value = "/comment-core/comment/tel/cancel")
    public static class CancelCallPopInfoRequest extends YmtRequest<CancelCallPopInfoResponse> {

        public long busId; //关联id
        public boolean popFlag; //是否点击了弹窗上方
        public boolean showFlag;


        /**
         * busId is a long here, while the chat variants key on a String dialogId; popFlag and
         * showFlag are copied as given.
         */
        public CancelCallPopInfoRequest(long busId, boolean popFlag, boolean showFlag) {
            this.busId = busId;
            this.popFlag = popFlag;
            this.showFlag = showFlag;
        }
    }

    public static class CancelCallPopInfoResponse extends YmtResponse {
    }


    @Post(value = "/comment-core/comment/tel/v2/submit")
    public static class SumbitCallPopInfoRequest extends YmtRequest<SumbitCallPopInfoResponse> {

        public long busId; //关联id
        public String comment; //文本评论
        public boolean popFlag; //是否点击了弹窗上方
        public List<CallPopupEntity.Tag> tags;
        public String other; //留言
        public boolean showFlag;

        /**
         * Copies all six values as given; tags is kept by reference, so later changes to the
         * caller's list change this request.
         */
        public SumbitCallPopInfoRequest(long busId, String comment, boolean popFlag, List<CallPopupEntity.Tag> tags, String other, boolean showFlag) {
            this.busId = busId;
            this.comment = comment;
            this.popFlag = popFlag;
            this.tags = tags;
            this.other = other;
            this.showFlag = showFlag;
        }
    }

    public static class SumbitCallPopInfoResponse extends YmtResponse {
        public CallEvaluationEntity result;
    }

    /**
     * 通话评价弹窗内容
     */
    @Post(value = "/comment-core/comment/tel/findPopInfo")
    public static class FindPopInfoRequest extends YmtRequest<findPopInfoResponse> {

        public long busId;//关联id
        public String type;

        /**
         * busId and type select which call-evaluation popup to fetch; the reply's result is a
         * CallPopupEntity.
         */
        public FindPopInfoRequest(long busId, String type) {
            this.busId = busId;
            this.type = type;
        }
    }

    public static class findPopInfoResponse extends YmtResponse {
        public CallPopupEntity result;
    }

    /**
     * popupMainResultRequest, popupResultRequest and popupContentRequest all name
     * popupContentResponse as their reply type. The two result requests differ only in path,
     * purchaser versus merchant, and both send a single action string.
     */
    @Post(value = "crm-app-homepage/purchaser/popupResult")
    public static class popupMainResultRequest extends YmtRequest<popupContentResponse> {

        public String action;


        public popupMainResultRequest(String action) {
            this.action = action;
        }
    }

    @Post(value = "crm-app-homepage/merchant/popupResult")
    public static class popupResultRequest extends YmtRequest<popupContentResponse> {

        public String action;


        public popupResultRequest(String action) {
            this.action = action;
        }
    }

    /**
     * The only Get among the three popup requests, and it sends no fields of its own.
     */
    @Get(value = "crm-app-homepage/merchant/popupContent")
    public static class popupContentRequest extends YmtRequest<popupContentResponse> {

    }

    public static class popupContentResponse extends YmtResponse {

        public PopupMessage data;
    }

    @Post("/biz-net/boss_purchase/share_bubble")
    public static class getBossShareContentRequest extends YmtRequest<getBossShareContentResponse> {


    }


    public static class getBossShareContentResponse extends YmtResponse {
        @Nullable
        public VideoShareEntity data;
        @Nullable
        public int result;

    }

    /**
     * Declares no fields; the reply below reads its values from a nested object.
     */
    @Post(value = "uc/ucenter/userinfo/appget_uinfos.json")
    public static class GetUserIdentifyRequest extends YmtRequest<GetUserIdentifyResponse> {
    }

    public static class GetUserIdentifyResponse extends YmtResponse {
        /**
         * 姓名标识
         */
        @Nullable
        public String user_name;
        /**
         * 地址标识
         */
        @Nullable
        public String location_name;
        /**
         * 身份标识
         */
        @Nullable
        public String identity_name;
        @Nullable
        public String nickname;
        @Nullable
        public String portrait;

        /**
         * Passes the nested "data" object to the base parser instead of the top-level one, so
         * user_name, location_name and the rest are read from inside it. If "data" is missing or
         * not an object, optJSONObject yields null, and that null is what the base method
         * receives.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            super.populateUsingJSONObject(jsonObject.optJSONObject("data"));
        }
    }


    @Get(value = "/crm-customer-match/callHistory/imCheckMarketing")
    public static class IMCheckMarketingRequest extends YmtRequest<IMCheckMarketingResponse> {

    }

    public static class IMCheckMarketingResponse extends YmtResponse {
        /**
         * Kept private and read only through alertMarketing; it stays false if the reply never
         * sets it.
         */
        private boolean result;

        public boolean alertMarketing() {
            return result;
        }
    }

    @Post("/crm-store-business/business/tel/right/check")
    public static class getCallRightsCheckRequest extends YmtRequest<callRightsCheckResponse> {
        public long toCustomerId; //用户Id
        public String source;

        /**
         * Takes source before toCustomerId; the reply's result is a nullable CallRightsDataEntity.
         */
        public getCallRightsCheckRequest(String source, long toCustomerId) {
            this.source = source;
            this.toCustomerId = toCustomerId;
        }
    }

    /**
     * Posts to a different service from getCallRightsCheckRequest but names the same
     * callRightsCheckResponse reply type, so both read a CallRightsDataEntity.
     */
    @Post("/ebiz-visitor/talkBusiness/skuInfo")
    public static class VisitorTalkSkuRequest extends YmtRequest<callRightsCheckResponse> {
        public long toCustomerId; //用户Id
        public String type; //权益类型

        public String source;

        public VisitorTalkSkuRequest(String type, String source, long toCustomerId) {
            this.type = type;
            this.source = source;
            this.toCustomerId = toCustomerId;
        }
    }

    @Post(value = "/crm-store-core/product/detail")
    public static class getBossPurchaseInfoRequest extends YmtRequest<getBossPurchaseInfoRequestResponse> {
        public List<String> codes;

        /**
         * codes is kept by reference, so the list must not be changed by the caller while the
         * request is in use.
         */
        public getBossPurchaseInfoRequest(List<String> codes) {
            this.codes = codes;
        }
    }

    @Get("/crm-customer-match/callHistory/list/getSkuInfo")
    public static class GetSKUInfo extends YmtRequest<GetSKUInfoResponse> {

    }

    @Post("/chat-business/im/peerInfo")
    public static class ImPeerInfoRequest extends YmtRequest<ImPeerInfoResponse> {
        /**
         * Final, so the peer id is fixed once the constructor sets it.
         */
        final long peer_uid;

        public ImPeerInfoRequest(long peer_uid) {
            this.peer_uid = peer_uid;
        }
    }

    public static class ImPeerInfoResponse extends YmtResponse {
        public String buttonText;
        public String locationName;
        public String name;
        public String phone;
        public String portrait;
        public String position;
        public String tagPic;
        public String text;
    }

    public static class callRightsCheckResponse extends YmtResponse {
        @Nullable
        public CallRightsDataEntity result;
    }

    /**
     * The reply nests as result, then storeProductDTO, then the newSubProduct list, and each
     * SubProduct holds a Config; result also holds needCover and callList. Any of these may be
     * absent, since none is initialised.
     */
    public static class GetSKUInfoResponse extends YmtResponse {
        public Result result;

        public static class Result {
            public StoreProductDTO storeProductDTO;
            public Cover needCover;
            public List<Call> callList;

        }

        public static class Call {
            public String userName;
            public String displayName;
            public String userAvatar;
            public String phone;
        }

        public static class Cover {
            public String img;
            public String targetUrl;
        }

        public static class StoreProductDTO {

            public List<SubProduct> newSubProduct;

        }

        public static class SubProduct {
            public String name;
            public long price;
            public long actualPrice;
            public String desc;
            public Config config;
            public long openTime;
            public int autoPay;
            public String adTag;
            public String buyActionUrl;

            /**
             * Interprets the int flag: only 1 counts as automatic payment, so 0, 2 or any other
             * value gives false. The method shares its name with the field, which Java allows.
             */
            public boolean autoPay() {
                return autoPay == 1;
            }

        }


        public static class Config {
            public String extra1;
            public String extra3;
        }

    }

    public static class BossRightsDetailListResponse extends YmtResponse {
        @Nullable
        public BossPurchaseEntity data;

    }

    /**
     * Declares no fields; the reply's BossPurchaseEntity in data may be null.
     */
    @Post(value = "/crm-store-business/boss/wanKeBao/goBuyShopDetail")
    public static class BossRightsDetailListRequest extends YmtRequest<BossRightsDetailListResponse> {
    }

    public static class getBossPurchaseInfoRequestResponse extends YmtResponse {
        @Nullable
        public BossPurchaseInfoDataEntity data;
    }

    @Post("/crm-store-core/rights/user/frequency")
    public static class getRightsFrequencyRequest extends YmtRequest<getRightsFrequencyResponse> {
        public String source;
        public long toCustomerId;
        public String type;

        public getRightsFrequencyRequest(String source, long toCustomerId, String type) {
            this.source = source;
            this.toCustomerId = toCustomerId;
            this.type = type;
        }

    }

    /**
     * Has the same shape as getRightsFrequencyResponse, a nullable BossRightsDataEntity in data,
     * but is a separate class, so the two can change apart.
     */
    public static class getSpeedRightsFrequencyResponse extends YmtResponse {
        @Nullable
        public BossRightsDataEntity data;

    }

    @Post("/crm-store-business/bussiness/speed/check/frequency")
    public static class getSpeedRightsFrequencyRequest extends YmtRequest<getSpeedRightsFrequencyResponse> {
        public String source;
        public long toCustomerId;
        public String type;

        public getSpeedRightsFrequencyRequest(String source, long toCustomerId, String type) {
            this.source = source;
            this.toCustomerId = toCustomerId;
            this.type = type;
        }

    }

    public static class getRightsFrequencyResponse extends YmtResponse {
        @Nullable
        public BossRightsDataEntity data;

    }


    @Post(value = "partner/v1/relation/between")
    public static class AddUserBetweenRequest extends YmtRequest<AddUserBetweenResponse> {
        private long target_customer_id;
        private int get_display_name;

        /**
         * Assigns the fields in the reverse of the parameter order; this has no effect on the
         * values stored.
         */
        public AddUserBetweenRequest(long target_customer_id, int get_display_name) {
            this.get_display_name = get_display_name;
            this.target_customer_id = target_customer_id;
        }
    }

    public static class AddUserBetweenResponse extends YmtResponse {
        public BetweenEntity data;
    }

    @Post(value = "partner/v1/relation/add")
    public static class AddUserRequest extends YmtRequest<YmtResponse> {
        private long to_customer_id; // 被添加归档用户ID

        private int relation;
        private int source;

        /**
         * All three values are copied as given; the reply is plain YmtResponse with no payload of
         * its own.
         */
        public AddUserRequest(long to_customer_id, int relation, int source) {
            this.source = source;
            this.relation = relation;
            this.to_customer_id = to_customer_id;
        }
    }

    /**
     * Posts to the same path as UserCardVideoRequest below and adds template_id; both read
     * UserCardVideoResponse.
     */
    @Post(value = "app-channel-core/square/personHomeVideo")
    public static class UserCardVideoNewRequest extends YmtRequest<UserCardVideoResponse> {
        private long customer_id;
        private int page_size;
        private String source;

        private int start;
        private long product_id; //供应产品id
        private int template_id;

        public UserCardVideoNewRequest(int start, int page_size, long product_id, long customer_id, String source, int template_id) {
            this.start = start;
            this.source = source;
            this.page_size = page_size;
            this.customer_id = customer_id;
            this.product_id = product_id;
            this.template_id = template_id;
        }

    }

    @Post(value = "app-channel-core/square/personHomeVideo")
    public static class UserCardVideoRequest extends YmtRequest<UserCardVideoResponse> {
        private long customer_id;
        private int page_size;
        private String source;

        private int start;
        private long product_id; //供应产品id

        public UserCardVideoRequest(int start, int page_size, long product_id, long customer_id, String source) {
            this.start = start;
            this.source = source;
            this.page_size = page_size;
            this.customer_id = customer_id;
            this.product_id = product_id;
        }

        /**
         * Leaves product_id at 0, so callers that need a product filter must use the five-argument
         * constructor.
         */
        public UserCardVideoRequest(int start, int page_size, long customer_id, String source) {
            this.start = start;
            this.source = source;
            this.page_size = page_size;
            this.customer_id = customer_id;
        }
    }

    public static class UserCardVideoResponse extends YmtResponse {
        @Nullable
        public UserCardVideoEntity result;
    }

    @Post(value = "/biz-net/v1/video_duration")
    public static class VideoDurationPlayCallBackRequest extends YmtRequest<VideoDurationPlayCallBackResponse> {
        public long moment_id;
        public float total_len;
        public float duration;
        public String source;
        public String category_name;

        /**
         * Leaves category_name null; only the five-argument constructor sets it, with
         * category_name as its second argument.
         */
        public VideoDurationPlayCallBackRequest(long moment_id, float total_len, float duration, String source) {
            this.moment_id = moment_id;
            this.total_len = total_len;
            this.duration = duration;
            this.source = source;
        }

        public VideoDurationPlayCallBackRequest(long moment_id, String category_name, float total_len, float duration, String source) {
            this.moment_id = moment_id;
            this.category_name = category_name;
            this.total_len = total_len;
            this.duration = duration;
            this.source = source;
        }
    }

    public static class VideoDurationPlayCallBackResponse extends YmtResponse {
    }

    @Get(value = "/praise-core/praise/checkPraise")
    public static class CheckVideoPraiseRequest extends YmtRequest<CheckVideoPraiseResponse> {
        /**
         * Both values come from the constructor; the reply's data holds a PraiseDataEntity.
         */
        public long busId; // 关联id
        public String praiseType; //  点赞类型

        public CheckVideoPraiseRequest(long busId, String praiseType) {
            this.busId = busId;
            this.praiseType = praiseType;
        }
    }

    public static class CheckVideoPraiseResponse extends YmtResponse {
        public PraiseDataEntity data;
    }


    @Post(value = "/praise-core/praise/add")
    public static class AddVideoPraiseRequest extends YmtRequest<YmtResponse> {
        public long busId; // 关联id
        public String busType; // 类型
        public String praiseType; //  点赞类型
        public String praiseScene;

        /**
         * All four strings and ids are copied as given; the reply is plain YmtResponse.
         */
        public AddVideoPraiseRequest(long busId, String busType, String praiseType, String praiseScene) {
            this.busId = busId;
            this.busType = busType;
            this.praiseType = praiseType;
            this.praiseScene = praiseScene;
        }

    }

    @Post(value = "/biz-net/comment/app_comment_praise")
    public static class AddBusinessCircleFavorRequest extends YmtRequest<YmtResponse> {

        public long object_id;
        public long object_customer_id;
        public long dynamic_id;

        /**
         * dynamic_id is not a separate parameter: it copies object_id, so the two fields always
         * match for requests built by this constructor.
         */
        public AddBusinessCircleFavorRequest(long object_id, long object_customer_id) {
            this.object_id = object_id;
            this.object_customer_id = object_customer_id;
            this.dynamic_id = object_id;
        }

    }

    @Post(value = "/biz-net/praise/check_praise")
    public static class CheckPraiseRequest extends YmtRequest<CheckPraiseResponse> {
        public long object_id;

        /**
         * object_id is the only value sent; the reply reads a bare long into data.
         */
        public CheckPraiseRequest(long object_id) {
            this.object_id = object_id;
        }
    }

    public static class CheckPraiseResponse extends YmtResponse {
        public long data;
    }

    @Post(value = "/crm-cms-core/cms/merchants/videoList", background = false)
    public static class CrmVideoRequest extends YmtRequest<MainFeedsResponse> {
        int rightsGroupId;//权益类型, brand_supplier 为 52, 其余为 51
        int page;//当前页码
        int per_page;//pageSize
        int is_next;

        public CrmVideoRequest(int start, int page_size, String type, int is_next) {
            // Any type other than exactly "brand_supplier", null included, gives 51. The null
            // check comes first, so equals is never called on null.
            rightsGroupId = (type != null && type.equals("brand_supplier")) ? 52 : 51;
            // Turns an item offset into a 1-based page number by integer division: start 0 with
            // page_size 20 gives page 1, start 40 gives page 3, and start 30 gives page 2 because
            // the remainder is dropped. A page_size of 0 makes this line throw
            // ArithmeticException.
            this.page = start / page_size + 1;
            this.per_page = page_size;
            this.is_next = is_next;
        }
    }

    @Post(value = "/biz-net/v1/commission_agent_video", background = false)
    public static class CommissionAgentVideoRequest extends YmtRequest<MainFeedsResponse> {
        long id;
        long customer_id;
        String source;
        long location_id;
        int start;
        int index;
        int page_size;
        String selected;
        int is_next;

        /**
         * The constructor takes start, page_size and index first and then the ids, an order that
         * differs from the field declarations; callers must follow the constructor's order.
         */
        public CommissionAgentVideoRequest(int start, int page_size, int index, long id, long customer_id, long location_id, String source, String selected, int is_next) {
            this.customer_id = customer_id;
            this.id = id;
            this.source = source;
            this.location_id = location_id;
            this.start = start;
            this.index = index;
            this.page_size = page_size;
            this.selected = selected;
            this.is_next = is_next;

        }
    }

    @Post(value = "/supply_search/g/v1/seller_supply_list", background = false)
    public static class SellerSupplyListRequest extends YmtRequest<SellerSupplyListResponse> {
        long customer_id;
        long category_id;
        long location_id;

        /**
         * Takes location_id before category_id, the reverse of the field order; both are longs, so
         * swapped arguments still compile.
         */
        public SellerSupplyListRequest(long customer_id, long location_id, long category_id) {
            this.customer_id = customer_id;
            this.category_id = category_id;
            this.location_id = location_id;
        }

    }

    public static class SellerSupplyListResponse extends YmtResponse {
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;

    }

    @Post(value = "/biz-net/v1/quotes_barrage", background = false)
    public static class QuotesBarrageRequest extends YmtRequest<QuotesBarrageResponse> {
        long moment_id;


        /**
         * moment_id is the only value sent; the reply holds a nullable list plus two display
         * strings.
         */
        public QuotesBarrageRequest(long moment_id) {
            this.moment_id = moment_id;
        }
    }

    public static class QuotesBarrageResponse extends YmtResponse {
        @Nullable
        public List<ScrollViewEntity> result;

        /**
         * Both default to empty strings rather than null, so they remain non-null if the reply
         * leaves them out.
         */
        public String show_text = "";
        public String contact_text = "";

    }

    @Post(value = "uc/collect/appinfo/Checkcollect.json", background = false)
    public static class CheckCollectSupplyShopRequest extends YmtRequest<CheckCollectSupplyShopResponse> {

        long key;//供货ID
        /**
         * Defaults to "gzuser", and the constructor does not change it; value may be null.
         */
        String type = "gzuser";//关注object类型

        @Nullable
        String value;//供货ID对应的customer_id

        public CheckCollectSupplyShopRequest(long key, @Nullable String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class CheckCollectSupplyShopResponse extends YmtResponse {
        @Nullable
        public CollectResultEntity result;

        /**
         * follow is an int flag; the nested holder may itself be null in the reply.
         */
        public static class CollectResultEntity {
            public int follow;
        }
    }

    @Post("biz-net/v1/nearby_moment")
    public static class GetNearByVideoListRequest extends YmtRequest<GetNewFarmerVideoListResponse> {
        /**
         * Defaults to 10; the one-argument constructor keeps it, and the two-argument one replaces
         * it.
         */
        private int page_size = 10;
        private int start;

        public GetNearByVideoListRequest(int start) {
            this.start = start;
        }

        public GetNearByVideoListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }

    @Post("/biz-net/v1/upload_phonebook")
    public static class PhoneBookRequest extends YmtRequest<PhoneBookResponse> {

        public PhoneBookRequest(int start, String content) {
            this.start = start;
            // Strips every space, so "13 800 138" becomes "13800138". A null content throws
            // NullPointerException here, before the request exists.
            this.content = content.replace(" ", "");
        }

        /**
         * Parsed by Gson from a fixed JSON literal with a single st_channel key when each request
         * is built, so every instance carries the same tag.
         */
        public Object stag =  new Gson().fromJson("{\"st_channel\":\"首页关注流\"}", Object.class);
        public int start;
        /**
         * Defaults to 100, and the constructor does not set it; only start and content vary.
         */
        public int size = 100;
        public String content;
    }

    public static class PhoneBookResponse extends YmtResponse {
    }

    @Post("uc/login/phoneverify/cl_login.json")
    public static class oneKeyLoginRequest extends YmtRequest<oneKeyLoginResponse> {

        private String token;
        private String login_way;
        private String login_page;
        private String role;

        /**
         * login_way comes from getOneKeyLoginWay, while WxAuthorizeRequest uses getLoginWay. All
         * three helper values are read when the request is built, not when it is sent.
         */
        public oneKeyLoginRequest(String token) {
            this.token = token;
            this.login_way = PhoneNumberManagerHelp.getInstance().getOneKeyLoginWay();
            this.login_page = PhoneNumberManagerHelp.getInstance().getLoginPage();
            this.role = UserInfoManager.getInstance().getUserRole();
        }

    }

    /**
     * Extends the SMS verification reply, so it has every field of that type plus the four strings
     * declared here.
     */
    public static class oneKeyLoginResponse extends SmsVerifyApi.SmsVerifyResponse {
        public String avatar_url;
        public String cookie;
        public String nick_name;
        public String target_url;
    }

    /**
     * 下载弹窗
     */
    @Post(value = "/moments/dynamic/get_download_popup.json")
    public static class getDownLoadPopupRequest extends YmtRequest<getDownLoadPopupResponse> {
        public String path;
        public String md5;
        public String source;

        /**
         * path, md5 and source are copied as given; the reply class declares no fields of its own.
         */
        public getDownLoadPopupRequest(String path, String md5, String source) {
            this.path = path;
            this.md5 = md5;
            this.source = source;
        }
    }

    public static class getDownLoadPopupResponse extends YmtResponse {
    }

    @Post(value = "/app-channel-core/square/momentDetail")
    public static class MomentDetailRequest extends YmtRequest<MomentDetailResponse> {
        private long id; //资讯id
        private String source;
        private String selected;
        private int is_next;

        /**
         * Same four fields as QuotesDetailRequest below but a different path and reply class.
         */
        public MomentDetailRequest(long id, String source, String selected, int is_next) {
            this.id = id;
            this.source = source;
            this.selected = selected;
            this.is_next = is_next;

        }
    }

    public static class MomentDetailResponse extends YmtResponse {
        @Nullable
        public SupplyItemInSupplyListEntity result;
    }

    @Post(value = "/biz-net/v1/quotes_detail")
    public static class QuotesDetailRequest extends YmtRequest<QuotesDetailResponse> {
        private long id; //资讯id
        private String source;
        private String selected;
        private int is_next;

        public QuotesDetailRequest(long id, String source, String selected, int is_next) {
            this.id = id;
            this.source = source;
            this.selected = selected;
            this.is_next = is_next;
        }
    }

    public static class QuotesDetailResponse extends YmtResponse {
        @Nullable
        public SupplyItemInSupplyListEntity result;
    }

    /**
     * next defaults to 1 and result may be null; the fields shared by all feed replies come from
     * BaseQuotesFeedsResponse.
     */
    public static class QuotesFeedsResponse extends BaseQuotesFeedsResponse {
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;
        public int next = 1;

    }

    /**
     * Adds nothing to QuotesFeedsResponse. CrmVideoRequest, CommissionAgentVideoRequest,
     * NearlyFeedRequest, HarvestFestivalRequest and MainFeedsRequest all name it, so a field added
     * here reaches all five.
     */
    public static class MainFeedsResponse extends QuotesFeedsResponse {
    }

    /**
     * Holds the extra display fields shared by every feed reply in this chain; the int fields
     * default to 0 when the reply omits them.
     */
    public static class BaseQuotesFeedsResponse extends YmtResponse {

        @Nullable
        public String remind_key;
        @Nullable
        public String remind_text; //提醒弹窗
        @Nullable
        public RankInfo rank_info; // 排行榜显示信息
        @Nullable
        public int tip_down_number; // 下载弹窗字段
        @Nullable
        public int tip_down_version; // 下载弹窗字段
        @Nullable
        public int show_tip_down2; // 下载弹窗字段
        @Nullable
        public String tip_down_text; // 下载弹窗字段
        @Nullable
        public String ad_code; // 广告代码
        @Nullable
        public String toastTip;
        @Nullable
        public int shoot_count;
        @Nullable
        public int show_call_gif;

    }

    @Post(value = "/feed/v1/tasting_officer_video_streaming")
    public static class TastingOfficerVideoRequest extends YmtRequest<PurchaseVideoResponse> {
        private String source;
        private int start;
        private int page_size;

        /**
         * source, start and page_size are the only values; the reply type is shared with
         * PurchaseVideoRequest.
         */
        public TastingOfficerVideoRequest(String source, int start, int page_size) {
            this.source = source;
            this.start = start;
            this.page_size = page_size;
        }
    }

    @Post(value = "/feed/v1/purchase_video_streaming")
    public static class PurchaseVideoRequest extends YmtRequest<PurchaseVideoResponse> {
        private String source;
        private int start;
        private int page_size;
        private int is_next;
        private long id;
        /**
         * Kept by reference, so later changes to the caller's list change this request.
         */
        private List<Integer> identity_ids;
        private long category_id;
        private int category_level;

        public PurchaseVideoRequest(String source, int start, int page_size, int is_next, long id, List<Integer> identity_ids, long category_id, int category_level) {
            this.source = source;
            this.start = start;
            this.page_size = page_size;
            this.is_next = is_next;
            this.id = id;
            this.identity_ids = identity_ids;
            this.category_id = category_id;
            this.category_level = category_level;
        }
    }

    @Post("/biz-net/v1/purchase_nearly_watch_feed")
    public static class NearlyFeedRequest extends YmtRequest<MainFeedsResponse> {
        private int start;
        private String source;
        private int page_size;
        private long id;
        private long category_id;
        private long location_id;
        private String selected;
        private int is_next;

        /**
         * The constructor order differs from the field order. category_id and location_id are
         * adjacent longs, so swapping them still compiles but sends each value under the other
         * name.
         */
        public NearlyFeedRequest(int start, int page_size, long category_id, long location_id, String source, long id, String selected, int is_next) {
            this.start = start;
            this.source = source;
            this.category_id = category_id;
            this.location_id = location_id;
            this.page_size = page_size;
            this.id = id;
            this.selected = selected;
            this.is_next = is_next;
        }
    }

    @Post("/biz-net/v1/quotes_feeds")
    public static class QuotesFeedsRequest extends YmtRequest<QuotesFeedsResponse> {
        private int start;
        private String keyword;
        private long category_id;
        private long location_id;
        private String source;
        private long id;
        private String selected;
        private int page_size;
        private int is_next;

        /**
         * Leaves page_size at 0, selected null and is_next 0; only the nine-argument constructor
         * sets them.
         */
        public QuotesFeedsRequest(int start, String keyword, long category_id, long location_id, String source, long id) {
            this.start = start;
            this.keyword = keyword;
            this.category_id = category_id;
            this.location_id = location_id;
            this.source = source;
            this.id = id;
        }

        public QuotesFeedsRequest(int start, int page_size, String keyword, long category_id, long location_id, String source, long id, String selected, int is_next) {
            this.start = start;
            this.keyword = keyword;
            this.category_id = category_id;
            this.location_id = location_id;
            this.source = source;
            this.id = id;
            this.selected = selected;
            this.page_size = page_size;
            this.is_next = is_next;
        }
    }

    @Post(value = "/biz-net/v1/video_recommend")
    public static class GetNewFarmerVideoListRequest extends YmtRequest<GetNewFarmerVideoListResponse> {
        private int start;
        /**
         * Defaults to 10, and no constructor changes it.
         */
        private int page_size = 10;

        public GetNewFarmerVideoListRequest(int start) {
            this.start = start;
        }
    }


    public static class PurchaseVideoResponse extends YmtResponse {
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;
        /**
         * Defaults to 1; result, video_subject_title and im_list_text may be null.
         */
        public int next = 1;
        @Nullable
        public String video_subject_title;
        @Nullable
        public String im_list_text;

    }

    @Post(value = "crm-square-core/bizNet/v1/videoFeed")
    public static class CrmFeedsRequest extends YmtRequest<QuotesFeedsResponse> {
        private int start;
        private int page_size;
        private String actName;
        private long category_id;
        private long location_id;
        private String source;
        private long tag;
        private String type;
        private long id;

        /**
         * Takes type, id and tag last, with tag a long here, while MainFeedsRequest holds tag as
         * an int.
         */
        public CrmFeedsRequest(int start, int page_size, String actName, long category_id, long location_id, String source, String type, long id, long tag) {
            this.start = start;
            this.page_size = page_size;
            this.actName = actName;
            this.category_id = category_id;
            this.location_id = location_id;
            this.source = source;
            this.tag = tag;
            this.type = type;
            this.id = id;
        }

    }

    public static class GetVideoChannelListResponse extends YmtResponse {
        /**
         * Starts as an empty list, so it is non-null unless the reply sets it to null.
         */
        public List<TreasureListEntity> result = new ArrayList<>();
    }

    @Post(value = "/feed/v1/general_video_streaming")
    public static class HarvestFestivalRequest extends YmtRequest<MainFeedsResponse> {
        /**
         * Built with Collections.singletonList, so the list cannot be changed, and every request
         * filters on the same single tag.
         */
        private List<String> filter_moment_tags = Collections.singletonList("35622");//必定有这个moment_tag

        private String general_scene;
        private long id;
        private long product_id;
        private float time_range;
        /**
         * distinct, order_by and direction are fixed defaults that no constructor changes.
         */
        private String distinct = "customer_id";
        private String order_by = "created_time";
        private String direction = "desc";
        private int start;
        private int page_size;
        private int is_next;
        private int with_price;

        /**
         * Sets eight of the twelve fields; time_range is a float and the three sort fields keep
         * their defaults.
         */
        public HarvestFestivalRequest(String general_scene, long id, long product_id, int start, int page_size, int is_next, int with_price, float time_range) {
            this.start = start;
            this.page_size = page_size;
            this.id = id;
            this.product_id = product_id;
            this.general_scene = general_scene;
            this.is_next = is_next;
            this.with_price = with_price;
            this.time_range = time_range;
        }

    }

    @Post(value = "/feed/v1/mainrec_video_feed")
    public static class MainFeedsRequest extends YmtRequest<MainFeedsResponse> {
        private int start;
        private String source;
        private int page_size;
        private long id;
        private String type;
        private int tag;
        private String selected;
        private int is_next;

        /**
         * Leaves type null, tag 0, selected null and is_next 0; the eight-argument constructor
         * sets them.
         */
        public MainFeedsRequest(int start, int page_size, String source, long id) {
            this.start = start;
            this.source = source;
            this.page_size = page_size;
            this.id = id;
        }

        public MainFeedsRequest(int start, int page_size, String source, long id, String type, int tag, String selected, int is_next) {
            this.start = start;
            this.source = source;
            this.page_size = page_size;
            this.id = id;
            this.type = type;
            this.tag = tag;
            this.selected = selected;
            this.is_next = is_next;
        }
    }

    public static class GetNewFarmerVideoListResponse extends YmtResponse {
        public List<NewFramerListEntity> result = new ArrayList<>();
        public int next = 1;
        /**
         * next defaults to 1 and result to an empty list; ad_post_id stays 0 if absent.
         */
        public int ad_post_id; //联盟id
    }


    @Post(value = "supply_mgr/v1/video/video_list")
    public static class GetMVPVideoListRequest extends YmtRequest<GetVideoChannelListResponse> {
        private int start;
        private int page_size = 10;
        private int tag_id;

        public GetMVPVideoListRequest(int start, int tag_id, int page_size) {
            this.start = start;
            this.tag_id = tag_id;
            this.page_size = page_size;
        }

        /**
         * Keeps the page_size default of 10; the three-argument constructor replaces it.
         */
        public GetMVPVideoListRequest(int start, int tag_id) {
            this.start = start;
            this.tag_id = tag_id;
        }

    }

    @Post("xunkebao/get_red_dot")
    public static class PushMarketingRedSpotRequest extends YmtRequest<PushMarketingRedSpotResponse> {

    }

    public static class PushMarketingRedSpotResponse extends YmtResponse {

        /**
         * has_red is an int flag rather than a boolean.
         */
        public int has_red;//是否有未浏览的消息
    }

    /**
     * Sends no fields; the reply class declares none either.
     */
    @Post(value = "uc/login/authorize/app_remove_wxbind.json")
    public static class RemoveAppWxBindRequest extends YmtRequest<RemoveAppWxBindResponse> {
    }

    public static class RemoveAppWxBindResponse extends YmtResponse {

    }

    @Post(value = "uc/login/authorize/app_wxbind.json")
    public static class AppWxBindRequest extends YmtRequest<AppWxBindResponse> {
        private String code;

        /**
         * code is the only value sent; the reply's bind flag and user_name tell whether a binding
         * exists.
         */
        public AppWxBindRequest(String code) {
            this.code = code;
        }
    }

    public static class AppWxBindResponse extends YmtResponse {


        public int bind; // 1已绑定，0未绑定

        @Nullable
        public String user_name; // 用户名，已绑定返回


    }

    @Post(value = "uc/login/authorize/app_wxinfo_bind_list.json")
    public static class WxBindInfoListRequest extends YmtRequest<WxBindInfoListResponse> {
    }

    public static class WxBindInfoListResponse extends YmtResponse {

        /**
         * May be null when the reply carries no binding info.
         */
        @Nullable
        public BindInfoEntity data;


    }

    @Post(value = "uc/login/phoneverify/wx_authorize.json")
    public static class WxAuthorizeRequest extends YmtRequest<WxAuthorizeResponse> {
        @Nullable
        private String code;//APP微信授权返回的code
        private String login_way;
        private String login_page;
        private String role;

        /**
         * Reads login_way, login_page and role at construction.
         */
        public WxAuthorizeRequest(String code) {
            this.code = code;
            this.login_way = PhoneNumberManagerHelp.getInstance().getLoginWay();
            this.login_page = PhoneNumberManagerHelp.getInstance().getLoginPage();
            this.role = UserInfoManager.getInstance().getUserRole();
        }

        /**
         * Sets only role; code, login_way and login_page stay null.
         */
        public WxAuthorizeRequest() {
            this.role = UserInfoManager.getInstance().getUserRole();
        }
    }

    public static class WxAuthorizeResponse extends SmsVerifyApi.SmsVerifyResponse {
        @Nullable
        public String openid;
        @Nullable
        public String avatar_url;
        @Nullable
        public String nick_name;
        @Nullable
        public String cookie;
        @Nullable
        public String target_url;
        /**
         * An int rather than nullable like the other fields, so it reads 0 when absent.
         */
        public int bind_info;


    }


    @Post(value = "uc/ucenter/comment/app_add_comment.json")
    public static class AddBusinessCircleCommentRequest extends YmtRequest<AddBusinessCircleCommentResponse> {
        public int add_unread;
        public String content;//	string	评论内容
        public long dynamic_customer_id;//被添加评论用户customer_id
        public long sender_id;// 评论用户ID
        public long receiver_id;// 要评论用户id
        public long dynamic_id;  //动态主键id
        public long comment_id; //子评论主键id
        public int is_forward;

        /**
         * Takes add_unread as given but leaves is_forward at 0.
         */
        public AddBusinessCircleCommentRequest(long dynamic_id, String content, long sender_id, long receiver_id, long dynamic_customer_id, long comment_id, int add_unread) {
            this.content = content;
            this.dynamic_customer_id = dynamic_customer_id;
            this.sender_id = sender_id;
            this.receiver_id = receiver_id;
            this.dynamic_id = dynamic_id;
            this.comment_id = comment_id;
            this.add_unread = add_unread;
        }

        public AddBusinessCircleCommentRequest(long dynamic_id, String content, long sender_id, long receiver_id, long dynamic_customer_id, long comment_id) {
            // The six-argument form fixes add_unread at 1 and also leaves is_forward at 0.
            this.add_unread = 1;// 1：添加 0:不添加
            this.content = content;
            this.dynamic_customer_id = dynamic_customer_id;
            this.sender_id = sender_id;
            this.receiver_id = receiver_id;
            this.dynamic_id = dynamic_id;
            this.comment_id = comment_id;
        }

        /**
         * The only constructor that sets is_forward.
         */
        public AddBusinessCircleCommentRequest(long dynamic_id, String content, long sender_id, long receiver_id, long dynamic_customer_id, long comment_id, int add_unread, int is_forward) {
            this.content = content;
            this.dynamic_customer_id = dynamic_customer_id;
            this.sender_id = sender_id;
            this.receiver_id = receiver_id;
            this.dynamic_id = dynamic_id;
            this.comment_id = comment_id;
            this.add_unread = add_unread;
            this.is_forward = is_forward;
        }
    }

    public static class AddBusinessCircleCommentResponse extends YmtResponse {
        public long comment_id;
    }

    @Post(value = "uc/ucenter/phonebook/recommendusers")
    public static class DailyRecommendUserListRequest extends YmtRequest<DailyRecommendUserListResponse> {
        @Nullable
        Object stag;

        /**
         * Leaves stag null; the other constructor takes any object as the tag.
         */
        public DailyRecommendUserListRequest() {
        }

        public DailyRecommendUserListRequest(Object stag) {
            this.stag = stag;
        }
    }


    /**
     * The three fields are private and read only through the nullable getters below.
     */
    public static class DailyRecommendUserListResponse extends YmtResponse {
        @Nullable
        private String desc;

        @Nullable
        private ArrayList<PhoneBookUserEntity> result;
        @Nullable
        private String title;

        @Nullable
        public String getDesc() {
            return desc;
        }

        @Nullable
        public ArrayList<PhoneBookUserEntity> getResult() {
            return result;
        }

        @Nullable
        public String getTitle() {
            return title;
        }
    }

    @Post(postType = 2, value = "/log/bput")
    public static class BlockPutRequest extends YmtRequest<MakeBlockResponse> {
        /**
         * The token is read by toJSONObject; block_size, offset and file_path drive getPostBlob.
         */
        public String token;
        private long block_size;
        private int offset;
        private String file_path;

        /**
         * Delegates with isLogUpload false, so the plain bytes are sent.
         */
        public BlockPutRequest(long block_size, int offset, String file_path, String token) {
            this(block_size, offset, file_path, token, false);
        }

        private boolean isLogUpload;

        public BlockPutRequest(long block_size, int offset, String file_path, String token, boolean isLogUpload) {
            this.block_size = block_size;
            this.offset = offset;
            this.file_path = file_path;
            this.token = token;
            this.isLogUpload = isLogUpload;
        }

        /**
         * Reads up to block_size bytes of file_path starting at offset, 4096 bytes at a time. With
         * offset 0 and block_size 10000 it reads 4096, then 4096, then 1808, stopping at 10000. If
         * the file ends first, read returns -1 and the blob is shorter.
         */
        @Override
        public byte[] getPostBlob() {
            RandomAccessFile raf = null;
            ByteArrayOutputStream baos = null;
            try {
                File file = new File(file_path);
                raf = new RandomAccessFile(file, "r");
                baos = new ByteArrayOutputStream();
                int buffSize = 4096;
                byte[] buff = new byte[buffSize];
                long offset_local = offset;
                raf.seek(offset_local);
                int length;
                while (true) {
                    // Computed in long arithmetic, since block_size is a long, so offset plus
                    // block_size does not overflow int.
                    long blockEnd = offset + block_size;
                    // Switches to a partial read when a full buffer would pass the block end, so
                    // no bytes beyond the block are taken.
                    if ((offset_local + buffSize) > blockEnd) {
                        // the last chunk only reads up to the end of the block
                        if (offset_local < blockEnd) {
                            // The requested length is below 4096 here, so the cast to int cannot
                            // lose digits.
                            length = raf.read(buff, 0, (int) (blockEnd - offset_local));
                            if (length > 0) {
                                baos.write(buff, 0, length);
                            }
                        }
                        break;
                    }
                    length = raf.read(buff);
                    if (length == -1) {
                        break;
                    }
                    baos.write(buff, 0, length);
                    // Advances by the bytes actually read, which may be fewer than 4096.
                    offset_local += length;
                }
                // For log uploads the bytes go through LocalLogUploader.countBytes, and its result
                // is returned instead of the raw bytes.
                if (isLogUpload) {
                    return LocalLogUploader.countBytes(baos.toByteArray());
                }
                return baos.toByteArray();
            } catch (Exception err) {
                LocalLog.log(err, "com/cyrotec/app/plugin/common/api/UserInfoApi$BlockPutRequest");
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    err.printStackTrace();
                }
                // Every failure, including a missing file, becomes an unchecked RuntimeException
                // whose message joins the exception class name and its message with no separator.
                throw new RuntimeException(err.getClass().getName() + err.getMessage());
            } finally {
                // Runs on success and failure alike, so the file is closed even when reading
                // throws.
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/UserInfoApi$BlockPutRequest");
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/UserInfoApi$BlockPutRequest");
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Builds the JSON by hand with only token and offset; block_size, file_path and
         * isLogUpload do not appear in it.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("offset", offset);
            return jsonObject;
        }
    }

    public static class MakeBlockResponse extends YmtResponse {


        /**
         * Shared by all three upload requests; may be null.
         */
        @Nullable
        public UploadLargeFIleResponseEntity data;
    }

    /**
     * Unlike BlockPutRequest, takes no token and always starts at offset 0; BlockPutRequest and
     * MakeFileRequest both take a token.
     */
    @Post(postType = 2, value = "/log/mkblk")
    public static class MakeBlockRequest extends YmtRequest<MakeBlockResponse> {

        private boolean isLogUpload;
        public long block_size;
        public String file_path;

        /**
         * Delegates with isLogUpload false.
         */
        public MakeBlockRequest(long block_size, String file_path) {
            this(block_size, file_path, false);
        }

        public MakeBlockRequest(long block_size, String file_path, boolean isLogUpload) {
            this.file_path = file_path;
            this.block_size = block_size;
            this.isLogUpload = isLogUpload;

        }

        /**
         * Same loop as BlockPutRequest's but reads from the start of the file: with block_size
         * 5000 it reads 4096 bytes, then 904. A file shorter than block_size gives a shorter blob.
         */
        @Override
        public byte[] getPostBlob() {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                File file = new File(file_path);
                fis = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                int buffSize = 4096;
                byte[] buff = new byte[buffSize];
                long offset = 0;
                int length;
                while (true) {
                    // Compares against block_size alone, since reading begins at 0.
                    if ((offset + buffSize) > block_size) {
                        // the last chunk only reads up to the end of the block
                        if (offset < block_size) {
                            length = fis.read(buff, 0, (int) (block_size - offset));
                            if (length > 0) {
                                baos.write(buff, 0, length);
                            }
                        }
                        break;
                    }
                    length = fis.read(buff);
                    if (length == -1) {
                        break;
                    }
                    baos.write(buff, 0, length);
                    offset += length;
                }
                // Log uploads pass through countBytes as in BlockPutRequest.
                if (isLogUpload) {
                    return LocalLogUploader.countBytes(baos.toByteArray());
                }
                return baos.toByteArray();
            } catch (Exception err) {
                LocalLog.log(err, "com/cyrotec/app/plugin/common/api/UserInfoApi$MakeBlockRequest");
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    err.printStackTrace();
                }
                // Failures become a RuntimeException, as in BlockPutRequest.
                throw new RuntimeException(err.getClass().getName() + err.getMessage());

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/UserInfoApi$MakeBlockRequest");
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/api/UserInfoApi$MakeBlockRequest");
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sends the block size under the key "bsize"; file_path and isLogUpload are left out.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("bsize", block_size);
            return object;
        }
    }

    @Post("/log/mkfile")
    public static class MakeFileRequest extends YmtRequest<MakeBlockResponse> {

        public String token;
        public String filename;
        public long filesize;

        /**
         * token, filename and filesize are copied as given; the reply type is shared with the
         * block requests.
         */
        public MakeFileRequest(String token, String filename, long filesize) {
            this.token = token;
            this.filename = filename;
            this.filesize = filesize;
        }
    }




    /**
     * Declares no fields; the reply is plain YmtResponse.
     */
    @Post(value = "jy/v12/purchase/check_publish_qualification")
    public static class CheckPublishPurchaseQualificationRequest extends YmtRequest<YmtResponse> {

    }

    @Post("comm/call/info/GetCallStatus.json")
    public static class CallResultRequest extends YmtRequest<CallResultResponse> {
        /**
         * Takes the id from an earlier call-info reply, as its comment says.
         */
        private long id; // call_info 返回的id

        public CallResultRequest(long id) {
            this.id = id;
        }
    }

    public static class CallResultResponse extends YmtResponse {


    }

    @Post(value = "html2img/share_poster")
    public static class NodePicTemplateRequest extends YmtRequest<NodePicTemplateResponse> {
        /**
         * Defaults to "url", and the constructor does not change it.
         */
        public String type = "url";
        public String page;
        public String pageData;

        public NodePicTemplateRequest(String page, String pageData) {
            this.page = page;
            this.pageData = pageData;
        }
    }

    public static class NodePicTemplateResponse extends YmtResponse {
        public NodePicEntity data;
    }

    @Post(value = "uc/ucenter/tool/get_min_programe_code")
    public static class getMiniCodeRequest extends YmtRequest<getMiniCodeResponse> {
        /**
         * Fixed default that the constructor does not change; page and scene vary.
         */
        public int app_id = 2001;
        public String page;
        public String scene;


        public getMiniCodeRequest(String page, String scene) {
            this.page = page;
            this.scene = scene;
        }
    }

    public static class getMiniCodeResponse extends YmtResponse {
        public String code_url;

    }

    @Post(value = "crm-util/api/share/send")
    public static class ShareSendRequest extends YmtRequest<YmtResponse> {
        public long shareId;
        public String mode;

        /**
         * shareId and mode are copied as given; the reply is plain YmtResponse.
         */
        public ShareSendRequest(long shareId, String mode) {
            this.shareId = shareId;
            this.mode = mode;
        }
    }


    @Post("crm-util/api/share")
    public static class SetShareIdRequest extends YmtRequest<SetShareIdResponse> {
        public String scene;
        public long materialId;
        public String materialType;
        public String targetPage;
        public String linkParam;
        public String templateId;

        /**
         * All six values are copied as given; the reply's result is a single long.
         */
        public SetShareIdRequest(String scene, long materialId, String materialType, String targetPage, String linkParam, String templateId) {
            this.scene = scene;
            this.materialId = materialId;
            this.materialType = materialType;
            this.targetPage = targetPage;
            this.linkParam = linkParam;
            this.templateId = templateId;
        }

    }

    public static class SetShareIdResponse extends YmtResponse {
        public long result;
    }

    @Post(value = "uc/ucenter/share/get_pic_template.json")
    public static class PicTemplateRequest extends YmtRequest<PicTemplateResponse> {
        private int share_type;

        /**
         * share_type is the only value sent; the reply holds a list of templates.
         */
        public PicTemplateRequest(int share_type) {
            this.share_type = share_type;
        }
    }

    public static class PicTemplateResponse extends YmtResponse {
        public ArrayList<PicTemplateEntity> data;
    }

    @Post(value = "comm/call/info/get_call_permission_ab.json")
    public static class CallPermissionAbRequest extends YmtRequest<CallPermissionAbResponse> {

    }

    public static class CallPermissionAbResponse extends YmtResponse {
        /**
         * data is a bare int rather than an entity.
         */
        public int data;
    }

    @Post(value = "comm/call/info/v2kick.json")
    public static class CallInfoRequest extends YmtRequest<CallInfoResponse> {
        private String source;
        private long to_customer_id; // 拨打用户的customer_id
        public String related_id;
        private int call_permission; //是否有拨打权限
        @Nullable
        private String x_number;//绑定X号码

        public CallInfoRequest(String source, String related_id, long to_customer_id, boolean call_permission, @Nullable String x_number) {
            this.source = source;
            this.to_customer_id = to_customer_id;
            this.related_id = related_id;
            // Converts the boolean into an int flag: true sends 1, false sends 0.
            this.call_permission = call_permission ? 1 : 0;
            this.x_number = x_number;
        }


    }

    public static class CallInfoResponse extends YmtResponse {
        public long id;
        @Nullable
        public ArrayList<String> dialog_msg;//弹窗提示文案
        @Nullable
        public String phone;//手机号码
        public String target_url;//电话小助手URL
        public int handle_type;

    }

    @Post(value = "uc/ucenter/comment/app_add_praise.json")
    public static class BusinessCircleAddPraiseRequest extends YmtRequest<BusinessCircleAddPraiseResponse> {
        long object_customer_id;//被点赞CID
        /**
         * channel_id, add_comment and type have defaults of 300, 1 and 1; each constructor
         * overrides only some of them.
         */
        int channel_id = 300;//生意圈模块
        long object_id;//被点赞资讯ID
        int add_comment = 1;
        int type = 1;
        @Nullable String source;
        /**
         * @param object_customer_id 被点赞customer_id
         * @param object_id          被点赞Id
         */
        public BusinessCircleAddPraiseRequest(long object_customer_id, int channel_id, long object_id, int type) {
            // Only this constructor overrides channel_id and type; add_comment keeps its default
            // 1.
            this.object_customer_id = object_customer_id;
            this.channel_id = channel_id;
            this.object_id = object_id;
            this.type = type;
        }

        /**
         * Keeps every default; source stays null.
         */
        public BusinessCircleAddPraiseRequest(long object_customer_id, long object_id) {

            this.object_customer_id = object_customer_id;
            this.object_id = object_id;
        }

        /**
         * Overrides only add_comment.
         */
        public BusinessCircleAddPraiseRequest(long object_customer_id, long object_id, int add_comment) {

            this.object_customer_id = object_customer_id;
            this.object_id = object_id;
            this.add_comment = add_comment;
        }

        /**
         * The only constructor that sets source.
         */
        public BusinessCircleAddPraiseRequest(long object_customer_id, long object_id,int add_comment,String source) {

            this.object_customer_id = object_customer_id;
            this.object_id = object_id;
            this.add_comment = add_comment;
            this.source = source;
        }
    }

    public static class BusinessCircleAddPraiseResponse extends YmtResponse {

    }

    @Post(value = "uc/ucenter/index/appupdate.json", useHttps = true)
    public static class PhoneLoginCheckRequest extends YmtRequest<PhoneLoginCheckResponse> {
        /**
         * The initial 1 is always replaced in the constructor.
         */
        private int need_web_cookie = 1;
        /**
         * phone and code are read from AppPreferences and CodeManager by the field initializers,
         * when the request is built.
         */
        private String phone = AppPreferences.getInstance().getVerifiedPhoneNumber();
        private String code = CodeManager.getFakeDeviceId();

        public PhoneLoginCheckRequest() {
            // Asks for a web cookie only when none is stored: an empty stored cookie gives 1, any
            // stored cookie gives 0.
            this.need_web_cookie = TextUtils.isEmpty(new YmtPluginPrefrences().getCookie()) ? 1 : 0;
            // Logs "false" when a cookie exists and "true" when one is requested.
            LogUtil.logDevOnly("request cookie: " + (need_web_cookie == 0 ? "false" : "true"));
        }

        /**
         * Serializes this object's own fields with Gson, so every field above goes into the body.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this));
        }

        /**
         * Returns null, unlike the block upload requests, which return file bytes.
         */
        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class PhoneLoginCheckResponse extends YmtResponse {

        /**
         * Returns the first tag, or 0 when the array is null or empty; for user_tags [5, 3] it
         * returns 5.
         */
        public int getUserTag() {
            if (user_tags != null && user_tags.length > 0) {
                return user_tags[0];
            } else {
                return 0;
            }
        }

        /**
         * True only when status is 1.
         */
        public boolean isInVaild() {
            if (status == 1) {
                return true;
            }
            return false;
        }

        @Nullable
        private int[] user_tags;
        @Nullable
        private String sid;
        @Nullable
        private String cookie;

        @Nullable
        private String json_str;


        @Nullable
        public String getJson_str() {
            return json_str;
        }

        @Nullable
        public UserInfoApi.PhoneLoginCheckResponse.FindItemNews dynamic;
        @Nullable
        public UserInfoApi.PhoneLoginCheckResponse.FindItemNews dynamic_hot;


        /**
         * Returns null instead of common data.
         */
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public int getStatus() {
            return status;
        }

        /**
         * Treats status 0 as an error.
         */
        @Override
        public boolean isStatusError() {
            if (status == 0) {
                return true;
            }
            return false;
        }

        /**
         * Replaces the base parsing: Gson reads the whole JSON into a fresh instance and copies
         * selected fields back. The base method is not called.
         */
        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {

            PhoneLoginCheckResponse loginCheckResponse = new Gson().fromJson(jsonObject.toString(), PhoneLoginCheckResponse.class);
            // Copies status, user_tags, dynamic and dynamic_hot; sid and cookie are not stored on
            // this object.
            status = loginCheckResponse.status;
            user_tags = loginCheckResponse.user_tags;

            dynamic = loginCheckResponse.dynamic;
            dynamic_hot = loginCheckResponse.dynamic_hot;

            // Keeps the raw JSON text for later access through getJson_str.
            json_str = jsonObject.toString();
            // Only a non-empty sid replaces the session id in the user info provider, and that
            // change is traced.
            if (!TextUtils.isEmpty(loginCheckResponse.sid)) {
                BaseYMTApp.getInstance().getUserInfoProvider().setSid(loginCheckResponse.sid);
                Trace.warnTrace("appupdate change sid", "com/cyrotec/app/plugin/common/api/UserInfoApi$PhoneLoginCheckResponse");
            }

            // Only a non-empty cookie overwrites the stored one, so a reply without a cookie keeps
            // the old cookie.
            if (!TextUtils.isEmpty(loginCheckResponse.cookie)) {
                new YmtPluginPrefrences().saveCookie(loginCheckResponse.cookie);
                LogUtil.logDevOnly("response cookie saved");
            }
        }

        /**
         * Serializable, so instances can be passed where Serializable is required.
         */
        public static class FindItemNews implements Serializable {
            @Nullable
            public String user_head;
            public int has_new;//  0 是无 1 是有
        }


    }

    @Post(value = "appop/common/setting_guide/GetConfig")
    public static class WhiteListConfigRequest extends YmtRequest<WhiteListConfigResponse> {

        private String brand; // 品牌
        private String model_number; // 型号
        private String os_version;
        private String origin; // 来源

        /**
         * The four device values are copied as given.
         */
        public WhiteListConfigRequest(String brand, String model_number, String os_version, String origin) {
            this.brand = brand;
            this.model_number = model_number;
            this.os_version = os_version;
            this.origin = origin;
        }
    }

    public static class WhiteListConfigResponse extends YmtResponse {
        @Nullable
        public ArrayList<WhiteListEntity> result;
    }

    @Get("/crm-dict/dict/HOT_CONTENT_CONFIG/list")
    public static class HotContentRequest extends YmtRequest<DictResponse> {

    }

    /**
     * Shared by HotContentRequest and GetVideoComplianceRequest, so both read a list of
     * GetVideoComplianceData.
     */
    public static class DictResponse extends YmtResponse {
        public List<GetVideoComplianceData> data;
    }


    @Get("/crm-service/api/dict/VIDEOS_COMPLIANCE/tree")
    public static class GetVideoComplianceRequest extends YmtRequest<DictResponse> {

    }

    @Post("/npp-redpacket/redpacket/withdrawal")
    public static class WithdrawalRequest extends YmtRequest<YmtResponse> {
        /**
         * Read from UserInfoManager when the request is built.
         */
        public long customer_id = UserInfoManager.getInstance().getCustomerId();
        public long trans_category;
        public long amt;
        public long cycle_id;

        public WithdrawalRequest(long trans_category, long amt, long cycle_id) {
            this.trans_category = trans_category;
            this.amt = amt;
            this.cycle_id = cycle_id;
        }
    }

    @Post("npp-ras-web/realname/appgetverify")
    public static class GetRealNameVerifyRequest extends YmtRequest<GetRealNameVerifyResponse> {

    }

    /**
     * Same path and reply as GetRealNameVerifyRequest but sends a cid.
     */
    @Post("npp-ras-web/realname/appgetverify")
    public static class GetRealNameVerifyRequestNew extends YmtRequest<GetRealNameVerifyResponse> {
        long cid;

        public GetRealNameVerifyRequestNew(long cid) {
            this.cid = cid;
        }
    }

    /**
     * 获取用户行为类型
     */
    @Post("uc/ucenter/userinfo/identitytypeget.json")
    public static class GetUserBehaviorRequest extends YmtRequest<GetUserBehaviorResponse> {


    }

    /**
     * Package-private fields, read through the two getters.
     */
    public static class GetUserBehaviorResponse extends YmtResponse {
        int identity_type;
        int curr_identity_type;

        public int getCurr_identity_type() {
            return curr_identity_type;
        }

        public int getIdentity_type() {
            return identity_type;

        }
    }

    /**
     * 设置买卖类型
     */
    @Post("uc/ucenter/userinfo/identitytypeset.json")
    public static class SetUerBehaviorAndTypeRequest extends YmtRequest<SetUserBehaviorAndTypeResponse> {
        /**
         * curr_identity_type is the only value sent.
         */
        int curr_identity_type;

        public SetUerBehaviorAndTypeRequest(int curr_identity_type) {
            this.curr_identity_type = curr_identity_type;
        }

    }

    /**
     * 收藏店铺
     */
    @Post(value = "uc/collect/appinfo/create.json", background = false)
    public static class CollectSupplyShopRequest extends YmtRequest<CollectSupplyShopResponse> {
        String type;
        int key;//供货ID
        String value;//供货ID对应的customer_id

        /**
         * Fixes type to "gzuser"; the three-argument form takes any type.
         */
        public CollectSupplyShopRequest(int key, String value) {
            this.type = "gzuser";//关注object类型
            this.key = key;
            this.value = value;
        }

        public CollectSupplyShopRequest(int key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }
    }

    public static class CollectSupplyShopResponse extends YmtResponse {
    }

    public static class SetUserBehaviorAndTypeResponse extends YmtResponse {

    }
    public static class GetRealNameVerifyResponse extends YmtResponse {

        public GetRealNameVerify data;
    }

    @Post(value = "uc/score/appmall/shared.json")
    public static class AppShareGetScoreRequest extends YmtRequest<AppShareGetScoreResponse> {
        public int share_type;
        public int share_target;

        public AppShareGetScoreRequest(int share_type, int share_target) {
            this.share_type = share_type;
            this.share_target = share_target;
        }
    }

    public static class AppShareGetScoreResponse extends YmtResponse {

    }

    /**
     * 取关店铺
     */
    @Post(value = "uc/collect/appinfo/remove.json", background = false)
    public static class RemoveCollectSupplyShopRequest extends YmtRequest<RemoveCollectSupplyShopResponse> {

        /**
         * key is a long here, while CollectSupplyShopRequest holds it as an int.
         */
        String type;//关注object类型
        long key;//供货ID
        String value;//供货ID对应的customer_id
        /**
         * The int key widens to long; type is fixed to "gzuser".
         */
        public RemoveCollectSupplyShopRequest(int key, String value) {
            this.type = "gzuser";//关注object类型
            this.key = key;
            this.value = value;
        }

        public RemoveCollectSupplyShopRequest(long key, String value, String type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }


    }

    public static class RemoveCollectSupplyShopResponse extends YmtResponse {

    }

    @Post(value = "/uc/ucenter/share/app_prepare.json")
    public static class AppPreShareRequest extends YmtRequest<AppShareResponse> {
        public int share_type;//分享类型
        public int share_target;           //分享目的地
        @Nullable
        public String share_param;
        @Nullable
        public String share_url;
        @Nullable
        public String channel;//分享标签

        @Nullable
        public String share_scene;//分享来源
        @Nullable
        public
        String role;

        /**
         * A null param becomes an empty string. role falls back to the user role when the portrait
         * role is null or empty.
         */
        public AppPreShareRequest(int share_type, int share_target, String param, String share_url, String share_scene) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
            this.share_url = share_url;
            this.share_scene = share_scene;
            String portraitRole = YmtPluginPrefrences.getInstance().getPortraitRole();
            // Reads both roles at construction.
            this.role = portraitRole == null || TextUtils.isEmpty(portraitRole) ? UserInfoManager.getInstance().getUserRole() : portraitRole;
        }
    }


    @Post(value = "uc/ucenter/index/appshare.json")
    public static class AppShareRequest extends YmtRequest<AppShareResponse> {
        public int share_type;//分享类型
        public int share_target;           //分享目的地
        @Nullable
        public String share_param;

        @Nullable
        public String share_url;
        @Nullable
        public String share_scene;//分享来源
        @Nullable
        public String role;

        @Nullable
        public String channel;//分享标签

        /**
         * Leaves share_url, share_scene, role and channel null.
         */
        public AppShareRequest(int share_type, int share_target, String param) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
        }

        /**
         * Resolves role the same way as AppPreShareRequest.
         */
        public AppShareRequest(int share_type, int share_target, String param, String share_url, String share_scene) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
            this.share_url = share_url;
            this.share_scene = share_scene;
            String portraitRole = YmtPluginPrefrences.getInstance().getPortraitRole();
            this.role = portraitRole == null || TextUtils.isEmpty(portraitRole) ? UserInfoManager.getInstance().getUserRole() : portraitRole;
        }

        public AppShareRequest(int share_type, int share_target, String param, String share_url, String channel, String share_scene) {
            this.share_type = share_type;
            this.share_target = share_target;
            this.share_param = param == null ? "" : param;
            this.share_url = share_url;
            this.channel = channel;
            this.share_scene = share_scene;
            String portraitRole = YmtPluginPrefrences.getInstance().getPortraitRole();
            this.role = portraitRole == null || TextUtils.isEmpty(portraitRole) ? UserInfoManager.getInstance().getUserRole() : portraitRole;
        }

        /**
         * Leaves every field at its default.
         */
        public AppShareRequest() {
        }
    }

    /**
     * Shared by AppPreShareRequest and AppShareRequest; share may be null.
     */
    public static class AppShareResponse extends YmtResponse {
        @Nullable
        public ShareEntity share;
    }
}
