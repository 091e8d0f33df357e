/*
 * Gathers the request and response types for home page data, ads, voice clone popups, user type
 * checks, inquiry popups and related features. Each request class names its endpoint with @Post or
 * @Get and is typed by the response class it expects. Its fields hold the values it carries,
 * usually set in its constructor. Most responses extend YmtResponse and expose a single result or
 * data field, which may be null. The two ad requests build a payload, fill in ids from
 * AdvertDataManager and then sign that payload with AccessTokenUtil into access_token.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.AccessTokenUtil;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.apiEntity.BottomTipsEntity;
import com.cyrotec.app.plugin.common.apiEntity.DeskTopInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.FeedDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.GuessWorkEntity;
import com.cyrotec.app.plugin.common.apiEntity.IconEntity;
import com.cyrotec.app.plugin.common.apiEntity.MainPublishPopupEntity;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;
import com.cyrotec.app.plugin.common.entity.ClonePhoneEntity;
import com.cyrotec.app.plugin.common.entity.HotSearchGuideEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.entity.MainPageVisition;
import com.cyrotec.app.plugin.common.entity.PurchaseEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MainPageApi {

    /**
     * Both ids are public and set only in the constructor; the matching response exposes a
     * ClonePhoneEntity as result.
     */
    @Post("/crm-customer-match/voiceClone/getPop")
    public static class VoiceCloneGetPopRequest extends YmtRequest<VoiceCloneGetPopResponse> {
        public long productId, breedId;

        public VoiceCloneGetPopRequest(long productId, long breedId) {
            this.productId = productId;
            this.breedId = breedId;
        }
    }

    public static class VoiceCloneGetPopResponse extends YmtResponse {
        public ClonePhoneEntity result;
    }

    /**
     * The response class declares no fields of its own, so callers can only check the outcome
     * through what YmtResponse provides.
     */
    @Post("/crm-customer-match/voiceClone/addAuth")
    public static class VoiceCloneAddAuthRequest extends YmtRequest<VoiceCloneAddAuthResponse> {
        public int authStatus;

        public VoiceCloneAddAuthRequest(int authStatus) {
            this.authStatus = authStatus;
        }
    }

    public static class VoiceCloneAddAuthResponse extends YmtResponse {
    }

    /**
     * Typed with the plain YmtResponse, so no result field is read back; adornCode is
     * package-private and set only in the constructor.
     */
    @Post("/app-channel-core/popularity/newYear/set")
    public static class NewYearSetRequest extends YmtRequest<YmtResponse> {
        long adornCode;

        public NewYearSetRequest(long adornCode) {
            this.adornCode = adornCode;
        }
    }

    /**
     * Its response uses DeskTopInfoEntity, the same result type as GetDeskTopInfoResponse below,
     * although the two requests post to different paths.
     */
    @Post("/ebiz-seller/seller/getTabIcon")
    public static class GetTabIconRequest extends YmtRequest<GetTabIconResponse> {

    }

    public static class GetTabIconResponse extends YmtResponse {
        public DeskTopInfoEntity result;
    }

    @Post(value = "/ebiz-visitor/communicate/desktopInfo")
    public static class GetDeskTopInfoRequest extends YmtRequest<GetDeskTopInfoResponse> {
    }

    public static class GetDeskTopInfoResponse extends YmtResponse {
        public DeskTopInfoEntity result;
    }

    @Post("/supply_search/g/v1/guess_want_search")
    public static class GetGuessWantSearchRequest extends YmtRequest<GetGuessWantSearchResponse> {

    }

    public static class GetGuessWantSearchResponse extends YmtResponse {
        public List<GuessWorkEntity> result;
    }

    @Get("/chat-business/im/askPriceTabRed")
    public static class GetAskPriceTabRedRequest extends YmtRequest<GetAskPriceTabRedResponse> {

    }

    public static class GetAskPriceTabRedResponse extends YmtResponse {
        /**
         * result is a primitive int, so it reads 0 rather than null when nothing is filled in.
         */
        @Nullable
        public int result;
    }

    @Get("/app-channel-core/banner/userType")
    public static class UserTypeSupplyCheckRequest extends YmtRequest<UserTypeSupplyCheckResponse> {

    }

    /**
     * Uses the field name result, while UserTypeCheckResponse below uses data for the same
     * UserTypeCheck type.
     */
    public static class UserTypeSupplyCheckResponse extends YmtResponse {
        @Nullable
        public UserTypeCheck result;
    }

    /**
     * Declared without static, so an instance can only be created through an enclosing MainPageApi
     * instance.
     */
    public class UserTypeCheck {
        public String userType;
        public long timeLimit;
    }

    /**
     * 采购需求提交
     */
    @Post("/crm-customer-match/matchPop/agree")
    public static class AgreeRequest extends YmtRequest<YmtResponse> {
        public long locationId;
        public long productId;
        public long breedId;
        public long addIvr;
        public String reason;
        public String source;

        /**
         * The five-argument form leaves source null; use the six-argument form when a source must
         * go with the request.
         */
        public AgreeRequest(long locationId, long productId, long breedId, long addIvr, String reason) {
            this.locationId = locationId;
            this.productId = productId;
            this.breedId = breedId;
            this.addIvr = addIvr;
            this.reason = reason;
        }

        public AgreeRequest(long locationId, long productId, long breedId, long addIvr, String reason, String source) {
            this.locationId = locationId;
            this.productId = productId;
            this.breedId = breedId;
            this.addIvr = addIvr;
            this.reason = reason;
            this.source = source;
        }
    }


    @Post("/chat-business/chat/user/type/check")
    public static class UserTypeCheckRequest extends YmtRequest<UserTypeCheckResponse> {
    }

    public class CallRecordTipsEntity {
        /**
         * Defaults to false when no value is set.
         */
        public boolean allowRedDot;
    }

    public static class UserTypeCheckResponse extends YmtResponse {
        @Nullable
        public UserTypeCheck data;
    }

    @Get("/app-biz-network/business/moment/clear")
    public static class BusinessMomentClearRequest extends YmtRequest<BusinessMomentClearResponse> {
    }

    public static class BusinessMomentClearResponse extends YmtResponse {
    }

    @Get("/chat-business/chat/banner/callRecordTips")
    public static class getCallRecordTipsRequest extends YmtRequest<getCallRecordTipsResponse> {
    }

    public static class getCallRecordTipsResponse extends YmtResponse {
        @Nullable
        public CallRecordTipsEntity result;
    }

    /**
     * 供应询价
     */
    @Post("/app-channel-core/buyer/ask/price/close/popup")
    public static class closePopupRequest extends YmtRequest<ClosePopupResponse> {
        public String cid;

        public closePopupRequest(String cid) {
            this.cid = cid;
        }
    }

    public static class ClosePopupResponse extends YmtResponse {

    }

    @Post("/crm-customer-match/ivrMatch/seller")
    public static class IvrMatchSellerRequest extends YmtRequest<IvrMatchSellerResponse> {
        /**
         * Final, so both ids are fixed once the constructor has run.
         */
        final int productId;
        final int locationId;

        public IvrMatchSellerRequest(int productId, int locationId) {
            this.productId = productId;
            this.locationId = locationId;
        }

    }

    public static class IvrMatchSellerResponse extends YmtResponse {
        /**
         * data is null when the body is absent, and hasRights inside it defaults to false.
         */
        public IvrMatchSellerResponseBody data;

        public static class IvrMatchSellerResponseBody{
            public boolean hasRights;
        }
    }

    /**
     * 采购询价弹窗发送消息/通过浮窗发送消息
     */
    @Post("/ebiz-purchase/find/purchase/v2/sendPurchaseMsgBatchInPop")
    public static class sendPurchaseMsgBatchInPopRequest extends YmtRequest<sendPurchaseMsgBatchInPopResponse> {
        public List<Long> toCustomerIds;
        public String productName;

        /**
         * Stores the caller's list reference itself, so changes the caller makes to that list
         * before the request is sent show up in it.
         */
        public sendPurchaseMsgBatchInPopRequest(List<Long> toCustomerIds, String productName) {
            this.toCustomerIds = toCustomerIds;
            this.productName = productName;
        }

    }

    public static class sendPurchaseMsgBatchInPopResponse extends YmtResponse {
        public ToastMsgInPop result;
    }

    public static class ToastMsgInPop {
        public String toastMsgInPop;
    }

    /**
     * 供应询价一键询价
     */
    @Post("/app-channel-core/buyer/ask/price/send/message")
    public static class OneClickQuotationRequest extends YmtRequest<OneClickQuotationResponse> {
        public List<Long> supplyIds;

        /**
         * Each constructor fills only its own group of fields: this one leaves addIvr, productId,
         * breedId and locationId at 0, and the four-int form leaves supplyIds null.
         */
        public OneClickQuotationRequest(List<Long> supplyIds) {
            this.supplyIds = supplyIds;
        }

        public int addIvr, productId, breedId, locationId;

        public OneClickQuotationRequest(int addIvr, int productId, int breedId, int locationId) {
            this.addIvr = addIvr;
            this.productId = productId;
            this.breedId = breedId;
            this.locationId = locationId;
        }

    }

    public static class OneClickQuotationResponse extends YmtResponse {

    }

    /**
     * 查询底部频道Tips
     */
    @Post("/app-channel-core/square/channelTips")
    public static class BottomChannelTipsRequest extends YmtRequest<BottomChannelTipsResponse> {

        public BottomChannelTipsRequest() {
        }

    }

    public static class BottomChannelTipsResponse extends YmtResponse {
        @Nullable
        public BottomTipsEntity result;
    }

    /**
     * 即采通
     */
    @Post(value = "/supply_search/p/v2/purchase_navigation")
    public static class PurchaseRequest extends YmtRequest<PurchaseResponse> {
        /**
         * Starts with tag -1, an empty name and stag_show 0; callers overwrite the public fields
         * before sending when they need other values.
         */
        public int navigation_tag = -1;
        public String navigation_name = "";
        public int stag_show = 0;
    }

    public static class PurchaseResponse extends YmtResponse {
        @Nullable
        public List<PurchaseEntity> data;
    }

    @Post(value = "/crm-square-core/bizNet/v2/videoGuidePage")
    public static class getSellerVideoPublishGuideRequest extends YmtRequest<getSellerVideoPublishGuideResponse> {
        String source;
        String appHint;

        public getSellerVideoPublishGuideRequest(String source, String appHint) {
            this.source = source;
            this.appHint = appHint;
        }
    }

    public static class getSellerVideoPublishGuideResponse extends YmtResponse {
        @Nullable
        public MainPublishPopupEntity result;
        /**
         * appHint sits beside result, matching the appHint sent in the request.
         */
        public String appHint;
    }

    /**
     * 首页动态接口
     */
    @Post("/crm-app-homepage/page/dynamic")
    public static class MainPageDynamicRequest extends YmtRequest<MainPageDynamicResponse> {
       public List<String> recommondBlock;
       public int firstLogin;

        public MainPageDynamicRequest(List<String> recommondBlock, int firstLogin) {
            this.recommondBlock = recommondBlock;
            this.firstLogin = firstLogin;
        }
    }

    public static class MainPageDynamicResponse extends YmtResponse {
        /**
         * data and popup are loosely typed, so callers have to check types and cast the values
         * they read.
         */
        public HashMap<String, Object> data;
        public Object popup;
        @Nullable
        public String channelLink;
    }

    /**
     * 首页静态接口
     */
    @Post("/crm-app-homepage/page/static")
    public static class MainPageStaticRequest extends YmtRequest<MainPageStaticResponse> {
        public String homepageVersion;
        public String flag;

        public MainPageStaticRequest(String homepageVersion) {
            this.homepageVersion = homepageVersion;
            // flag is the same fixed string for every instance; only homepageVersion varies.
            this.flag = "native";
        }
    }

    public static class MainPageStaticResponse extends YmtResponse {
        @Nullable
        public MainPageStructEntity data;
    }

    /**
     * 首页icon接口
     */
    @Post("/crm-app-homepage/page/icon")
    public static class MainPageIconRequest extends YmtRequest<MainPageIconResponse> {
    }

    public static class MainPageIconResponse extends YmtResponse {
        @Nullable
        public IconEntity result;
    }

    /**
     * 首页静态接口 版本号
     */
    @Post("/crm-app-homepage/page/version")
    public static class MainPageVisitionRequest extends YmtRequest<MainPageVisitionResponse> {

    }

    public static class MainPageVisitionResponse extends YmtResponse {
        @Nullable
        public MainPageVisition data;
    }

    /**
     * 首页供应列表推荐接口
     */
    @Post("/supply_search/g/v14/main_recommend")
    public static class MainSupplyRecommendRequest extends YmtRequest<MainSupplyRecommendResponse> {
        /**
         * Private fields whose names differ from the constructor's parameters: index_start goes to
         * start, tagId to tag and tab_first to tab_name.
         */
        private int page_size, start, tag;
        private String type, tab_name;
        private int drop_down;

        /**
         * The argument order differs from the field order; for example new
         * MainSupplyRecommendRequest(20, 10, 3, "hot", "main", 1) gives start 20, page_size 10,
         * tag 3, tab_name "hot", type "main" and drop_down 1.
         */
        public MainSupplyRecommendRequest(int index_start, int page_size, int tagId, String tab_first, String type, int drop_down) {
            this.page_size = page_size;
            this.start = index_start;
            this.tag = tagId;
            this.type = type;
            this.tab_name = tab_first;
            this.drop_down = drop_down;
        }
    }

    public static class MainSupplyRecommendResponse extends YmtResponse {
        public int channel_redpoint, is_channel;
        public int redpoint_num;

        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> search_guide;
        @Nullable
        public String refresh_text;
        @Nullable
        public ArrayList<MainPageTag> tags;
        /**
         * Keeps "mainrec" unless the reply sets another value, and interval keeps 5 in the same
         * way.
         */
        @Nullable
        public String currentType = "mainrec";

        public FeedDataEntity data;

        public HotSearchGuideEntity paid_guide;

        public long interval = 5;
    }

    /**
     * 获取应用内运营配置
     */
    /**
     * 页面动态数据，与 ymt_main 的同名接口相同。
     */
    @Post("/appop/opconf/main_page/dynamic_data")
    public static class MainPageDynamicStructRequest extends YmtRequest<MainPageDynamicStructResponse> {
        private int tab_id;
        private String source;
        private String os_version;

        public MainPageDynamicStructRequest(int tabId, String source) {
            this.tab_id = tabId;
            this.source = source;
            // Any exception while reading the ROM name is printed and os_version stays null; the
            // request is still built.
            try {
                this.os_version = com.cyrotec.app.util.OSUtil.getInstance().getRomDisplayName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty subclass that reuses the response shape of ymt_main's MainPageApi under a local
     * name for this request's type parameter.
     */
    public static class MainPageDynamicStructResponse extends com.cyrotec.app.mass.ymt_main.api.MainPageApi.MainPageDynamicStructResponse {
    }

    @Post(value = "/appop/opconf/main_page/page_struct")
    public static class MainPageStructRequest extends YmtRequest<MainPageStructResponse> {

        public String source;

        public MainPageStructRequest(String source) {
            this.source = source;
        }
    }

    public static class MainPageStructResponse extends YmtResponse {
        /**
         * Private, so callers read it through getData, which may return null.
         */
        @Nullable
        private ArrayList<MainPageStaticDataEntity> data;

        @Nullable
        public ArrayList<MainPageStaticDataEntity> getData() {
            return data;
        }

        public void setData(ArrayList<MainPageStaticDataEntity> data) {
            this.data = data;
        }
    }

    @Post(value = "/appop/opconf/conf_update/login_testconf")
    public static class SellerTestRequest extends YmtRequest<SellerTestResponse> {
        /**
         * Read from UserInfoManager once, when the request object is created, not when it is sent.
         */
        public String role = UserInfoManager.getInstance().getUserRole();
    }

    public static class SellerTestResponse extends YmtResponse {
        public int seller_publish_guide, seller_tab_name;
        public int ring_tone;
        public int test_type, main_test_type, new_user_search_type;
        public int supply_publish_simple, video_upload_type;
        public int call_test_type;
        public long identity_test;
        /**
         * Defaults to 2147483647 (Integer.MAX_VALUE) when no value is set, although the field
         * itself is a long.
         */
        public long identity_time_duration = 2147483647;
        @Nullable
        public List<String> install_apps;
        public String huaxiang_role;
        @Nullable
        public List<Long> account_virtual_public;
        @Nullable
        public List<Integer> account_virtual_public_sort;

        @Nullable
        public String ocr_risk_user;
    }


    /**
     * 广告
     */
    @Post(value = "/ad/advertising")
    public static class AdvertFetchRequest extends YmtRequest<AdvertFetchResponse> {
        /**
         * The initial value is replaced in the constructor by the result of
         * AccessTokenUtil.signRequest.
         */
        public String access_token = "xx";
        public PayLoad data;

        /**
         * Fills the payload first and signs it last, so the token covers ad_pos_id and local_ads;
         * any change to data after construction leaves the token computed from the earlier values.
         */
        public AdvertFetchRequest(long ad_id) {
            data = new PayLoad();
            data.ad_pos_id = ad_id;
            data.local_ads = getLocalAvailableIds(ad_id);
            access_token = AccessTokenUtil.signRequest(data);
        }

        /**
         * Looks up the locally held ads for this position id through
         * AdvertDataManager.getLocalAds.
         */
        private Set<Long> getLocalAvailableIds(long adId) {
            return AdvertDataManager.getLocalAds(adId);
        }

    }

    public static class PayLoad implements Serializable {
        /**
         * Declared as Object but starts as a new Extra whose start is 0.
         */
        public Object extra = new Extra();
        public long ad_pos_id;
        @Nullable
        public Set<Long> local_ads;
    }

    /**
     * 广告
     */
    @Post(value = "/ad/advertising")
    public static class AdvertFetchByCodeRequest extends YmtRequest<AdvertFetchResponse> {
        public String access_token = "xx";
        public codePayLoad data;

        public AdvertFetchByCodeRequest(String ad_code) {
            data = new codePayLoad();
            data.ad_pos_code = ad_code;
            data.local_ads = getLocalAvailableIdsByCode(ad_code);
            access_token = AccessTokenUtil.signRequest(data);
        }

        /**
         * Calls the String overload of AdvertDataManager.getLocalAds.
         */
        private Set<Long> getLocalAvailableIdsByCode(String adCode) {
            return AdvertDataManager.getLocalAds(adCode);
        }

    }

    /**
     * Same shape as PayLoad, except that the position is held as ad_pos_code.
     */
    public static class codePayLoad implements Serializable {
        public Object extra = new Extra();
        public String ad_pos_code;
        @Nullable
        public Set<Long> local_ads;
    }

    public static class Extra implements Serializable {
        public int start;
    }

    public static class AdvertFetchResponse extends YmtResponse {
        @Nullable
        public AdvertEntity data;
    }
}
