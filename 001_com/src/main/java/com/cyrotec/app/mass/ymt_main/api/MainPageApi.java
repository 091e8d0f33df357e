/*
 * Declares the request and response pairs for the app's main page, square, seller and supply-feed
 * endpoints. Each request class extends YmtRequest, typed with its response class, and carries an
 * @Post or @Get annotation that names its endpoint path. A request's fields hold either the values
 * passed to its constructor or fixed initial values. Most response classes are plain field
 * holders. Eight override populateUsingJSONObject: one rebuilds its data object into nested
 * HashMaps and Lists, and the other seven re-parse the whole JSON with Gson and copy chosen fields
 * onto themselves, logging and swallowing any failure.
 */
package com.cyrotec.app.mass.ymt_main.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.apiEntity.BroadcastEntityWrapper;
import com.cyrotec.app.mass.ymt_main.apiEntity.BubbleEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.Certifation;
import com.cyrotec.app.mass.ymt_main.apiEntity.DisplayNode;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotSearchEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsV2Entity;
import com.cyrotec.app.mass.ymt_main.apiEntity.IdeSelectEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.InteractTabListEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainBubbleEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.PurchaseMsg;
import com.cyrotec.app.mass.ymt_main.apiEntity.ScrollsEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.SwitchReminderEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.MaskListEntity;
import com.cyrotec.app.plugin.common.apiEntity.FeedDataEntity;
import com.cyrotec.app.mass.ymt_main.viewItem.PublishGuideViewItem;
import com.cyrotec.app.plugin.common.entity.FocusDialogEntity;
import com.cyrotec.app.plugin.common.entity.HotSearchGuideEntity;
import com.cyrotec.app.plugin.common.entity.LiveEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDynamicDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.SellerTitleEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TemplateVideoItemEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageApi {
    /**
     * Holds one id, set by the constructor, and is paired through its type parameter with
     * getPraiseDataResponse, whose result is a single SupplyItemInSupplyListEntity.
     */
    @Post("/app-channel-core/square/praiseData")
    public static class getPraiseDataRequest extends YmtRequest<getPraiseDataResponse> {
        public getPraiseDataRequest(long id) {
            this.id = id;
        }

        public long id;
    }

    public static class getPraiseDataResponse extends YmtResponse {

        public SupplyItemInSupplyListEntity result;

    }


    /**
     * Same shape as getPraiseDataRequest, with a single id and a response holding one
     * SupplyItemInSupplyListEntity, but it is bound to a different endpoint path.
     */
    @Post("/crm-square-core/content/materials/buyer/getFeedDetail")
    public static class getMainPageBuyerCardIsPraiseRequest extends YmtRequest<getMainPageBuyerCardIsPraiseResponse> {
        public getMainPageBuyerCardIsPraiseRequest(long id) {
            this.id = id;
        }

        public long id;
    }


    public static class getMainPageBuyerCardIsPraiseResponse extends YmtResponse {

        public SupplyItemInSupplyListEntity result;
    }

    /**
     * The constructor takes id, praiseScene and type in that order. Both strings are stored as
     * given, with no check against any set of allowed values.
     */
    @Post("/crm-square-core/content/materials/buyer/praise")
    public static class MainPageBuyerCardPraiseRequest extends YmtRequest<MainPageBuyerCardPraiseResponse> {

        public MainPageBuyerCardPraiseRequest(long id, String praiseScene,String type) {
            this.id = id;
            this.praiseScene = praiseScene;
            this.type = type;
        }

        public long id;
        public String praiseScene;
        public String type;
    }

    /**
     * Declares no fields of its own, so callers can read only what the YmtResponse base class
     * provides.
     */
    public static class MainPageBuyerCardPraiseResponse extends YmtResponse {
    }


    @Post("/ebiz-purchase/find/purchase/v2/sendPurchaseMsgBatchInPop")
    public static class SendPurchaseMsgBatchInPopRequest extends YmtRequest<sendPurchaseMsgBatchInPopResponse> {

        /**
         * toCustomerIds keeps the caller's list reference rather than a copy, so changes the
         * caller makes to that list after construction show up in this request.
         */
        public SendPurchaseMsgBatchInPopRequest(String productName, List<Long> toCustomerIds) {
            this.productName = productName;
            this.toCustomerIds = toCustomerIds;
        }
        /**
         * productName  产品名称
         */
        public String productName;
        /**
         * toCustomerId  被发留言人列表
         */
        public List<Long> toCustomerIds;
        /**
         * A fixed value that the constructor never sets, so every instance carries the same source
         * string.
         */
        public String source = "sendInFindPurchasePop";
    }

    /**
     * Named with a lowercase first letter, unlike its request class; the request's type parameter
     * refers to it by exactly this spelling.
     */
    public static class sendPurchaseMsgBatchInPopResponse extends YmtResponse {
        /**
         * result may be null, so callers must check it before reading the message data.
         */
        @Nullable
        public PurchaseMsg result;
    }


    /**
     * Has no fields, so the request is fully described by its path; the response may carry a null
     * result.
     */
    @Post("/supply_search/g/v1/hot_content_pop_rec")
    public static class getHotContentPopRequest extends YmtRequest<MainPageApi.getHotContentPopResponse> {

    }

    public static class getHotContentPopResponse extends YmtResponse {
        @Nullable
        public SupplyItemInSupplyListEntity result;
    }

    /**
     * A GET request with an empty constructor; its response exposes a PopupResult under result.
     */
    @Get("/app-channel-core/popularity/newYear/popup")
    public static class NewYearPopupRequest extends YmtRequest<NewYearPopupResponse> {
        public NewYearPopupRequest() {

        }
    }

    public static class NewYearPopupResponse extends YmtResponse {
        public PopupResult result;

    }


    /**
     * Field-free request whose response wraps an InteractTabListEntity in result.
     */
    @Post("/app-channel-core/interactionWithMe/homePage")
    public static class getInteractTabRequest extends YmtRequest<InteractTabResponse> {

    }
    public static class InteractTabResponse extends YmtResponse {
        public InteractTabListEntity result;

        public InteractTabResponse() {
        }
    }

    /**
     * Field-free request paired with SwitchReminderResponse, which exposes a SwitchReminderEntity
     * in result.
     */
    @Post("app-channel-core/spring/festival2023/switchReminder")
    public static class getSwitchReminder extends YmtRequest<SwitchReminderResponse> {

    }

     public static class SwitchReminderResponse extends YmtResponse {
        public SwitchReminderEntity result;

        public SwitchReminderResponse() {
        }
    }
    /**
     * 帮我买接口
     */
    @Post("app-channel-core/buyer/ask/price/oneProductList")
    public static class getPopupRequest extends YmtRequest<PopupResponse> {

        /**
         * Stores the product id and name as given; the field order below differs from the
         * constructor's parameter order.
         */
        public getPopupRequest(long productId, String productName) {
            this.productId = productId;
            this.productName = productName;
        }
        public String productName;
        public long productId;
    }

    /**
     * Unlike NewYearPopupResponse, which exposes its PopupResult as result, this class holds it in
     * a field named data.
     */
    public static class PopupResponse extends YmtResponse {
        public PopupResult data;

        public PopupResponse() {
        }
    }

    @Post("crm-square-core/moment/rights/cmsUrl")
    public static class SpecificPageRequest extends YmtRequest<SpecificPageResponse> {

        /**
         * rightsGroupCode is private and has no getter, so the constructor is the only place it is
         * set.
         */
        public SpecificPageRequest(String rightsGroupCode) {
            this.rightsGroupCode = rightsGroupCode;
        }

        private String rightsGroupCode;
    }

    public static class SpecificPageResponse extends YmtResponse {
        public SpecificPageEntity result;
    }

    /**
     * Declared without static, so building one directly requires an enclosing MainPageApi
     * instance. It holds a single cmsUrl string.
     */
    public class SpecificPageEntity {
        public String cmsUrl;
    }





    @Post("/ebiz-seller/seller/sellerMainPage")
    public static class NewSellerMainPageRequest extends YmtRequest<NewSellerMainPageResponse> {

        /**
         * previous_page is private and set only here. The response reads this endpoint's data as
         * an untyped tree rather than a fixed entity.
         */
        public NewSellerMainPageRequest(String previous_page) {
            this.previous_page = previous_page;
        }

        private String previous_page;
    }

    public static class NewSellerMainPageResponse extends YmtResponse {
        /**
         * Holds the untyped tree built from the JSON data object. Nested objects become HashMaps,
         * arrays become Lists, and leaves keep the values org.json returned for them.
         */
        public HashMap<String, Object> data;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            data = dataObject == null ? null : convertJSONObjectToHashMap(dataObject);

        }
        /**
         * Walks every key and rebuilds the value recursively. For example, {"a":{"b":[1,{"c":2}]}}
         * yields a map whose a is a map whose b is a list holding 1 and a map from c to 2. JSON
         * nulls arrive from get as JSONObject.NULL and are stored as that object. Key order is not
         * kept, because HashMap is unordered.
         */
        private HashMap<String, Object> convertJSONObjectToHashMap(JSONObject jsonObject) {
            HashMap<String, Object> hashMap = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONObject) {
                        hashMap.put(key, convertJSONObjectToHashMap((JSONObject) value));
                    } else if (value instanceof JSONArray) {
                        hashMap.put(key, convertJSONArrayToList((JSONArray) value));
                    } else {
                        hashMap.put(key, value);
                    }
                } catch (JSONException e) {
                    // A JSONException from get, or one that rises from convertJSONArrayToList, is
                    // logged and rethrown unchecked, so a single bad value stops the whole
                    // conversion and propagates out of populateUsingJSONObject.
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$NewSellerMainPageResponse");
                    throw new RuntimeException(e);
                }
            }
            return hashMap;
        }

        /**
         * Mirrors the object walk element by element and keeps index order. It declares
         * JSONException instead of catching it, leaving the wrapping to the enclosing
         * convertJSONObjectToHashMap call. Recursion depth equals the nesting depth of the JSON.
         */
        private List<Object> convertJSONArrayToList(JSONArray jsonArray) throws JSONException {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                if (value instanceof JSONObject) {
                    list.add(convertJSONObjectToHashMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    list.add(convertJSONArrayToList((JSONArray) value));
                } else {
                    list.add(value);
                }
            }
            return list;
        }
    }

    @Post("/crm-square-core/bizNet/v1/categoryVideoSearch")
    public static class CategoryVideoSearchRequest extends YmtRequest<CategoryVideoSearchResponse> {
        /**
         * page  页码
         */
        private int page;

        /**
         * product_id  分类id
         */
        private long productId;
        /**
         * refresh is stored as a boolean, unlike the int drop_down flag that
         * MainSupplyRecommendRequest uses.
         */
        private boolean refresh;

        /**
         * A fixed initial value that the constructor does not set; UserVideoCategoryRequest uses
         * the same literal.
         */
        private String actName = "guang_xian_chang";

        /**
         * Parameter order is page, productId, refresh; page is stored as given, with no lower
         * bound applied.
         */
        public CategoryVideoSearchRequest(int page, long productId, boolean refresh) {
            this.page = page;
            this.productId = productId;
            this.refresh = refresh;
        }
    }

    public static class CategoryVideoSearchResponse extends YmtResponse {

        /**
         * result  视频实体列表
         */
        @Nullable
        public ArrayList<TemplateVideoItemEntity> result;
        public String refreshText;
    }


    @Post("/crm-square-core/bizNet/v1/userVideoCategoryList")
    public static class UserVideoCategoryRequest extends YmtRequest<UserVideoCategoryResponse> {

        /**
         * The only field of this request is the fixed actName, so every instance is identical.
         */
        private String actName = "guang_xian_chang";

    }

    public static class UserVideoCategoryResponse extends YmtResponse {

        @Nullable
        public ArrayList<MainPageTag> result;
    }

    /**
     * 主页货源运营气泡接口
     */
    @Post("/order-search/v1/main_bubble")
    public static class MainBubbleGuideRequest extends YmtRequest<MainBubbleGuideResponse> {

        private int start;
        private int page_size;

        /**
         * Stores start and page_size as given; neither is checked for zero or negative values.
         */
        public MainBubbleGuideRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }

    /**
     * 主页货源运营气泡接口返回值
     */
    public static class MainBubbleGuideResponse extends YmtResponse {

        public List<MainBubbleEntity> result;
    }

    /**
     * 钻石会员留言列表数据集合
     */
    @Post("/commission/grapevine/get_list.json")
    public static class GossipMessageRequest extends YmtRequest<GossipMessageResponse> {

        private int page_size;
        private int page_num;
        private long product_id;

        /**
         * The parameter order is page_num, page_size, product_id, which differs from the field
         * declaration order. Because the first two are both ints, swapping arguments at a call
         * site compiles silently and misassigns them.
         */
        public GossipMessageRequest(int page_num,int page_size, long product_id) {
            this.page_size = page_size;
            this.page_num = page_num;
            this.product_id = product_id;
        }
    }

    /**
     * 钻石会员留言列表数据集合返回值
     */
    public static class GossipMessageResponse extends YmtResponse {
        @Nullable
        public GossipCardEntity data;

    }


    @Post("/supply_search/g/v13/query_discovery")
    public static class HotSearchRequest extends YmtRequest<HotSearchResponse> {
    }

    public static class HotSearchResponse extends YmtResponse {
        public List<HotSearchEntity> result;
        /**
         * An int, so it reads 0 when the response has no value for it.
         */
        public int show_time;
    }

    /**
     * 买家/卖家首页弹窗信息接口
     */
    @Post("/crm-app-popup/sellerHomePage/popup")
    public static class SellerHomePageRequest extends YmtRequest<SellerHomePageResponse> {
        private int isNotificationEnabled;

        /**
         * Takes the notification state as an int rather than a boolean, so the caller chooses the
         * numeric value sent.
         */
        public SellerHomePageRequest(int isNotificationEnabled) {
            this.isNotificationEnabled = isNotificationEnabled;
        }
    }

    /**
     * 买家/卖家首页弹窗信息接口返回值
     */
    public static class SellerHomePageResponse extends YmtResponse {
        public List<PopupEntry> data;
    }

    @Post("/biz-task/v1/task/read")
    public static class TaskCompleteRequest extends YmtRequest<TaskCompleteResponse> {
        private int task_id;
        private int related_id;

        /**
         * Both ids are ints, stored as given.
         */
        public TaskCompleteRequest(int task_id, int related_id) {
            this.task_id = task_id;
            this.related_id = related_id;
        }
    }

    /**
     * 任务接口返回值
     */
    public static class TaskCompleteResponse extends YmtResponse {
    }

    /**
     * 身份选择接口
     */
    @Get("/ebiz-seller/identity/getIdentityDesc")
    public static class IdentityDescRequest extends YmtRequest<IdentityDescResponse> {

    }

    /**
     * 身份选择接口返回值
     */
    public static class IdentityDescResponse extends YmtResponse {
        public IdeSelectEntity result;
    }



    /**
     * 用户类型选择接口
     */
    @Post("/uc/ucenter/userinfo/roleset.json")
    public static class UserIdeSelectRequest extends YmtRequest<UserIdeSelectResponse> {
        private int role;

        /**
         * role is an int passed through unchanged; no range is enforced here.
         */
        public UserIdeSelectRequest(int role) {
            this.role = role;
        }
    }

    /**
     * 用户类型选择接口返回值
     */
    public static class UserIdeSelectResponse extends YmtResponse {
        /**
         * These fields are private and have no accessors in this class.
         */
        private int status;
        private int errno;
        private String errmsg;
    }


    @Post("/crm-app-homepage/vs/page/dynamic")
    public static class VSDynamicRequest extends YmtRequest<MainPageApi.VSDynamicResponse> {
        public List<String> recommondBlock;
        public String trade_type;

        /**
         * Stores the caller's list reference itself, so edits made to the list before the request
         * is used change what it holds.
         */
        public VSDynamicRequest(List<String> recommondBlock, String trade_type) {
            this.recommondBlock = recommondBlock;
            this.trade_type = trade_type;
        }
    }

    public static class VSDynamicResponse extends YmtResponse {
        /**
         * Unlike NewSellerMainPageResponse, this class declares no populateUsingJSONObject
         * override, so filling this map is left to YmtResponse.
         */
        public HashMap<String, Object> data;
    }


    @Post("/crm-app-homepage/vs/page/static")
    public static class VSStaticRequest extends YmtRequest<MainPageApi.VSStaticResponse> {
        public int pageId;

        /**
         * pageId is a public int set only through this constructor.
         */
        public VSStaticRequest(int pageId) {
            this.pageId = pageId;
        }
    }

    public static class VSStaticResponse extends YmtResponse {
        @Nullable
        public MainPageStructEntity data;
    }

    @Post("biz-net/v1/quotes_recommend")
    public static class MainVSVideoRequest extends YmtRequest<MainVSVideoResponse> {
        private int page_size;
        private int start;

        /**
         * Takes start before pageSize, while the fields are declared page_size first. Callers must
         * pass the offset first.
         */
        public MainVSVideoRequest(int start, int pageSize) {
            this.page_size = pageSize;
            this.start = start;
        }
    }

    public static class MainVSVideoResponse extends YmtResponse {
        @Nullable
        private ArrayList<SupplyItemInSupplyListEntity> result;


        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> getResult() {
            return result;
        }


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                MainVSVideoResponse searchResponse = gson.fromJson(jsonObject.toString(), MainVSVideoResponse.class);
                result = searchResponse.result;

            } catch (Exception e) {
                // Any exception, Gson parse errors included, is logged, printed and traced, then
                // swallowed. result keeps its earlier value, which is null on a fresh object.
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainVSVideoResponse");
                e.printStackTrace();
                // The message prefix is the same in every Gson-based response in this file, so the
                // class path passed as the second argument is what tells the traces apart.
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainVSVideoResponse");
            }
        }
    }


    @Post("supply_search/g/v1/vertical_search_recommend")
    public static class MainVSSupplyRequest extends YmtRequest<MainVSSupplyResponse> {
        private int page_size;
        private int start;
        private String trade_type;
        private String tab;

        /**
         * Four values stored as given. Parameter order is start, pageSize, trade_type, tab.
         */
        public MainVSSupplyRequest(int start, int pageSize, String trade_type, String tab) {
            this.page_size = pageSize;
            this.start = start;
            this.trade_type = trade_type;
            this.tab = tab;
        }
    }

    public static class MainVSSupplyResponse extends YmtResponse {
        @Nullable
        private ArrayList<SupplyItemInSupplyListEntity> result;

        /**
         * next is a primitive int, so a missing next key leaves it at 0 rather than null.
         */
        @Nullable
        private int next;



        public int getNext() {
            return next;
        }

        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> getResult() {
            return result;
        }


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                MainVSSupplyResponse searchResponse = gson.fromJson(jsonObject.toString(), MainVSSupplyResponse.class);
                result = searchResponse.result;
                next = searchResponse.next;

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainVSSupplyResponse");
                e.printStackTrace();
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainVSSupplyResponse");
            }
        }
    }

    @Post("biz-net/v1/business_growth_moments")
    public static class SellerCommunityRequest extends YmtRequest<SellerCommunityResponse> {
        private String filter_word_name;
        private int page_size;
        private int start;

        private HotWordsV2Entity filter;


        /**
         * The constructor sets only the paging values and filter. filter keeps a reference to the
         * HotWordsV2Entity object itself, not a copy of its contents.
         */
        public SellerCommunityRequest(int start, int pageSize,HotWordsV2Entity filter) {
            this.page_size = pageSize;
            this.start = start;
            this.filter = filter;
        }
    }

    public static class SellerCommunityResponse extends YmtResponse {
        @Nullable
        private ArrayList<UserFollowCardEntity> result;

        @Nullable
        private int next;

        @Nullable
        private ArrayList<HotWordsEntity> filter_words;

        @Nullable
        private ArrayList<HotWordsV2Entity> filter_list;


        @Nullable
        public ArrayList<HotWordsV2Entity> getFilter_list() {
            return filter_list;
        }

        @Nullable
        public ArrayList<HotWordsEntity> getFilter_words() {
            return filter_words;
        }

        public int getNext() {
            return next;
        }

        @Nullable
        public ArrayList<UserFollowCardEntity> getResult() {
            return result;
        }


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                SellerCommunityResponse searchResponse = gson.fromJson(jsonObject.toString(), SellerCommunityResponse.class);
                next = searchResponse.next;
                result = searchResponse.result;
                filter_words = searchResponse.filter_words;
                filter_list = searchResponse.filter_list;

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SellerCommunityResponse");
                e.printStackTrace();
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SellerCommunityResponse");
            }
        }
    }


    @Post("biz-net/v1/business_growth_search")
    public static class SellerSearchRequest extends YmtRequest<MainPageApi.SellerSearchResponse> {
        private int page_size;
        private int start;
        private String keyword;

        /**
         * Same paging pair as the other square requests plus a keyword. Parameter order is start,
         * pageSize, keyword.
         */
        public SellerSearchRequest(int start, int pageSize, String keyword) {
            this.page_size = pageSize;
            this.start = start;
            this.keyword = keyword;
        }
    }

    /**
     * Inherits SquareSearchResponse's parse. Because that parse targets
     * SquareSearchResponse.class, Gson builds the parent type and copies next and result onto this
     * instance. Any field added to this subclass would need its own override before it got filled.
     */
    public static class SellerSearchResponse extends SquareSearchResponse {
    }

    @Post("biz-net/v2/moments_search")
    public static class SquareSearchRequest extends YmtRequest<SquareSearchResponse> {
        private int page_size;
        private int start;
        private String keyword;
        private String product_tags;
        private int search_source;

        /**
         * Five values stored as given. search_source is an int, while product_tags is passed as a
         * single String.
         */
        public SquareSearchRequest(int start, int pageSize, String keyword, String product_tags, int search_source) {
            this.page_size = pageSize;
            this.start = start;
            this.keyword = keyword;
            this.product_tags = product_tags;
            this.search_source = search_source;
        }
    }

    public static class SquareSearchResponse extends YmtResponse {
        @Nullable
        private ArrayList<UserFollowCardEntity> result;

        @Nullable
        private int next;

        public int getNext() {
            return next;
        }

        @Nullable
        public ArrayList<UserFollowCardEntity> getResult() {
            return result;
        }


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                SquareSearchResponse searchResponse = gson.fromJson(jsonObject.toString(), SquareSearchResponse.class);
                next = searchResponse.next;
                result = searchResponse.result;

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SquareSearchResponse");
                e.printStackTrace();
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SquareSearchResponse");
            }
        }
    }


    /**
     * Field-free request. Its response carries both a feed page and publish-entry data.
     */
    @Post("biz-net/v1/today_top_moments")
    public static class SquareHeadRequest extends YmtRequest<SquareHeadResponse> {

    }

    public static class SquareHeadResponse extends YmtResponse {
        @Nullable
        private ArrayList<UserFollowCardEntity> result;
        private String publish_url;
        private String publish_img;
        private String avatar_url;
        private String shoot_icon;

        /**
         * Typed Object, so Gson fills it with whatever shape the JSON has: a map for an object, a
         * list for an array, a Double for any number, or a String or Boolean.
         */
        @Nullable
        private Object stag;

        public String getAvatar_url() {
            return avatar_url;
        }

        @Nullable
        private int next;

        public String getPublish_img() {
            return publish_img;
        }

        public String getPublish_url() {
            return publish_url;
        }


        public int getNext() {
            return next;
        }

        @Nullable
        public ArrayList<UserFollowCardEntity> getResult() {
            return result;
        }

        public String getShoot_icon() {
            return shoot_icon;
        }

        @Nullable
        public Object getStag() {
            return stag;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                SquareHeadResponse searchResponse = gson.fromJson(jsonObject.toString(), SquareHeadResponse.class);
                next = searchResponse.next;
                result = searchResponse.result;
                stag = searchResponse.stag;
                publish_url = searchResponse.publish_url;
                publish_img = searchResponse.publish_img;
                avatar_url = searchResponse.avatar_url;
                shoot_icon = searchResponse.shoot_icon;

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SquareHeadResponse");
                e.printStackTrace();
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SquareHeadResponse");
            }
        }
    }

    @Post("biz-net/v1/square_hot_moments")
    public static class SquareHotRequest extends YmtRequest<SquareHotResponse> {
        private int page_size;
        private int start;

        private String hot_word_tag;

        private String tag_name;

        /**
         * This shorter form leaves hot_word_tag and tag_name null. The four-argument form below
         * sets them as well.
         */
        public SquareHotRequest(int start, int pageSize) {
            this.page_size = pageSize;
            this.start = start;
        }

        public SquareHotRequest(int start, int pageSize, String hot_word_tag, String tag_name) {
            this.page_size = pageSize;
            this.start = start;
            this.hot_word_tag = hot_word_tag;
            this.tag_name = tag_name;
        }
    }

    public static class SquareHotResponse extends YmtResponse {
        @Nullable
        private ArrayList<UserFollowCardEntity> result;

        @Nullable
        private String sub_title;

        /**
         * A primitive int, so it reads 0 when the key is absent.
         */
        private int unread_num;

        public String getAvatar_url() {
            return avatar_url;
        }

        private String avatar_url;

        public String getShoot_icon() {
            return shoot_icon;
        }

        private String shoot_icon;

        @Nullable
        private int next;

        public ArrayList<HotWordsEntity> getHot_words() {
            return hot_words;
        }

        private ArrayList<HotWordsEntity> hot_words;

        public String getPublish_img() {
            return publish_img;
        }

        private String publish_img;

        public String getPublish_url() {
            return publish_url;
        }

        private String publish_url;

        @Nullable
        private ArrayList<ScrollsEntity> scrolls;

        private Object stag;

        public ArrayList<ScrollsEntity> getScrolls() {
            return scrolls;
        }

        public String getSub_title() {
            return sub_title;
        }

        public Object getStag() {
            return stag;
        }

        public int getUnread_num() {
            return unread_num;
        }
        public int getNext() {
            return next;
        }

        @Nullable
        public ArrayList<UserFollowCardEntity> getResult() {
            return result;
        }
        /**
         * Public, unlike most fields in this class, yet it is still overwritten by the copy in
         * populateUsingJSONObject.
         */
        public RemindPopInfo remind_info;


        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                SquareHotResponse searchResponse = gson.fromJson(jsonObject.toString(), SquareHotResponse.class);
                next = searchResponse.next;
                result = searchResponse.result;
                hot_words = searchResponse.hot_words;
                scrolls = searchResponse.scrolls;
                unread_num = searchResponse.unread_num;
                stag = searchResponse.stag;
                remind_info = searchResponse.remind_info;
                sub_title = searchResponse.sub_title;
                publish_img = searchResponse.publish_img;
                publish_url = searchResponse.publish_url;
                avatar_url = searchResponse.avatar_url;
                shoot_icon = searchResponse.shoot_icon;

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SquareHotResponse");
                e.printStackTrace();
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$SquareHotResponse");
            }
        }
    }

    @Post("crm-app-homepage/discover/static")
    public static class FindRequest extends YmtRequest<FindResponse> {

    }

    public static class FindResponse extends YmtResponse {
        @Nullable
        public List<FindEntity> data;
    }
    /**
     * Has no constructor, so every instance carries phonebook as 0 from its initializer.
     */
    @Post("/biz-net/v1/phonebook_card")
    public static class PhoneCardRequest extends YmtRequest<PhoneCardResponse> {
        /**
         * The same 0 value that MainFollowRequest's constructor assigns to its own phonebook
         * field.
         */
        private int phonebook = 0;
    }

    public static class PhoneCardResponse extends YmtResponse {
        @Nullable
        public UserFollowCardEntity result;
    }


    @Post("biz-net/v1/moment_list")
    public static class MainFollowRequest extends YmtRequest<MainFollowResponse> {
        private int page_size;
        private int start;

        /**
         * Takes start before pageSize. It also sets phonebook explicitly to 0, the value an int
         * field would have anyway.
         */
        public MainFollowRequest(int start, int pageSize) {
            this.page_size = pageSize;
            this.start = start;
            this.phonebook = 0;

        }

        private int phonebook;
    }

    public static class MainFollowResponse extends YmtResponse {
        public String getTitle() {
            return title;
        }

        private String title;

        public String getHead_img() {
            return head_img;
        }

        private String head_img;

        private String user_avatar;

        public int getUnread_num() {
            return unread_num;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        private int unread_num;

        @Nullable
        private ArrayList<UserFollowCardEntity> result;

        @Nullable
        private int next;

        public int getNext() {
            return next;
        }

        @Nullable
        public ArrayList<UserFollowCardEntity> getResult() {
            return result;
        }

        public String getShoot_icon() {
            return shoot_icon;
        }

        /**
         * Public and also exposed through getShoot_icon. Both give the value copied during
         * parsing.
         */
        public String shoot_icon;

        public RemindPopInfo remind_info;



        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                Gson gson = new Gson();
                MainFollowResponse searchResponse = gson.fromJson(jsonObject.toString(), MainFollowResponse.class);
                next = searchResponse.next;
                title = searchResponse.title;
                user_avatar = searchResponse.user_avatar;
                result = searchResponse.result;
                head_img = searchResponse.head_img;
                unread_num = searchResponse.unread_num;
                remind_info = searchResponse.remind_info;
                shoot_icon = searchResponse.shoot_icon;

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainFollowResponse");
                e.printStackTrace();
                Trace.errorTrace("json video error : " + e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainFollowResponse");
            }
        }
    }

    /**
     * Two strings that Gson fills when a remind_info object is nested in a SquareHotResponse or
     * MainFollowResponse. Either string may be null if its key is absent.
     */
    public static class RemindPopInfo{
        public String remind_id;
        public String remind_text;
    }


    @Post("/supply_search/g/v1/content_click_rec")
    public static class SupplyWordRequest extends YmtRequest<SupplyWordResponse> {

        public long object_id;
        public long real_location;
        public long relative_position;
        public String object_type;

        /**
         * All four fields are public and are also set here. Three are longs, and object_type is
         * free text.
         */
        public SupplyWordRequest(long object_id, long real_location, long relative_position, String object_type) {
            this.object_id = object_id;
            this.real_location = real_location;
            this.relative_position = relative_position;
            this.object_type = object_type;
        }

    }

    public static class SupplyWordResponse extends YmtResponse {
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;
    }

    @Post("/supply-broadcast/v1/broadcast/recommend")
    public static class MainBroadcastListRequest extends YmtRequest<MainPageApi.MainBroadcastListResponse> {

    }


    /**
     * data may be null; it wraps a BroadcastEntityWrapper.
     */
    public static class MainBroadcastListResponse extends YmtResponse {
        @Nullable
        public BroadcastEntityWrapper data;
    }


    /**
     * 交易直播详情
     */
    @Post("live/v2/api/live_detail.json")
    public static class LiveStartWatchRequest extends YmtRequest<LiveStartWatchResponse> {

        /**
         * customer_id is private and set only here. The response exposes a LiveEntity under data.
         */
        public LiveStartWatchRequest(long customer_id) {
            this.customer_id = customer_id;
        }

        private long customer_id;
    }

    public static class LiveStartWatchResponse extends YmtResponse {
        public LiveEntity data;
    }

    /**
     * 首页推荐流接口
     */
    @Post("/supply_search/g/v14/main_recommend")
    public static class MainSupplyRecommendRequest extends YmtRequest<MainSupplyRecommendResponse> {

        /**
         * start  起始位置
         */
        private int start;
        /**
         * page_size  每页个数
         */
        private int page_size;
        /**
         * tag
         * 标签筛选
         */
        private int tag;

        /**
         * drop_down  是否是刷新
         */
        private int drop_down;

        /**
         * 接口分发
         */
        private String type;
        /**
         * 主页tab
         * */
        private String tab_name;

        /**
         * Parameter order is start, page_size, tag, tab_name, type, drop_down, while the fields
         * are assigned in a different order. drop_down is an int rather than a boolean.
         */
        public MainSupplyRecommendRequest(int start, int page_size, int tag, String tab_name, String type, int drop_down) {
            this.page_size = page_size;
            this.start = start;
            this.tag = tag;
            this.type = type;
            this.tab_name = tab_name;
            this.drop_down = drop_down;
        }
    }


    public static class MainSupplyRecommendResponse extends YmtResponse {

        /**
         * result  商品列表
         */
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;


        /**
         * search_guide  引导搜索
         */
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> search_guide;

        /**
         * tags  视频标签地址
         */
        @Nullable
        public ArrayList<MainPageTag> tags;

        /**
         * channel_redpoint  是否展示频道的红点
         */
        public int channel_redpoint;

        public int redpoint_num;

        public HotSearchGuideEntity paid_guide;


        /**
         * data  首页浮层数据
         */
        public FeedDataEntity data;

        /**
         * An int field with no default, so it is 0 when absent.
         */
        public int is_channel;

        /**
         * currentType  首页流类型
         */
        @Nullable
        public String currentType = "mainrec";

        @Nullable
        public String refresh_text;

        /**
         * Defaults to 5 when the response does not set it. No unit is defined in this class.
         */
        public long interval=5;

    }


    /**
     * 首页流接口
     */
    @Post("supply_search/g/v14/supply/category_hall")
    public static class MainSupplyRequest extends YmtRequest<MainSupplyResponse> {

        /**
         * start  起始位置
         */
        private int start;
        /**
         * page_size  每页个数
         */
        private int page_size;
        /**
         * category_id  产品id
         */
        private int category_id;

        private String keyword;

        /**
         * category_id is an int here, whereas other requests in this file carry product ids as
         * longs.
         */
        public MainSupplyRequest(int start, int page_size, int category_id, String keyword) {
            this.page_size = page_size;
            this.start = start;
            this.category_id = category_id;
            this.keyword = keyword;
        }
    }


    public static class MainSupplyResponse extends YmtResponse {
        /**
         * result  商品列表
         */
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;

        /**
         * search_guide  引导搜索
         */
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> search_guide;
    }

    /**
     * 发布指引页接口
     */
    @Post("supply_mgr/v1/video/video_guide_page")
    public static class PublishGuideRequest extends YmtRequest<PublishGuideResponse> {
    }


    /**
     * Both fields may be null. result holds view items directly rather than API entities.
     */
    public static class PublishGuideResponse extends YmtResponse {
        @Nullable
        public Certifation certification;

        @Nullable
        public ArrayList<PublishGuideViewItem> result;
    }


    @Post("/seller-home/v1/seller-main-page")
    public static class SellerMainPageRequest extends YmtRequest<SellerMainPageResponse> {
        private String previous_page;

        /**
         * Holds the same previous_page field as NewSellerMainPageRequest, but it targets a
         * different path and gets a typed response instead of a map.
         */
        public SellerMainPageRequest(String previous_page) {
            this.previous_page = previous_page;
        }
    }

    public static class SellerMainPageResponse extends YmtResponse {
        /**
         * The getters below return differently named private fields. For example, getConsultorNum
         * returns consultor_uv_his_count_num.
         */
        public int getConsultorNum() {
            return consultor_uv_his_count_num;
        }

        public int getConsultorLossCountNum() {
            return consultor_loss_uv_his_count_num;
        }

        public int getSellerCountNum() {
            return seller_count_num;
        }

        public long getRefreshCountdown() {
            return refresh_countdown;
        }


        @Nullable
        public BaseDisplay consultant;

        @Nullable
        public BubbleEntity bubble;
        @Nullable
        public ArrayList<Node> result;

        @Nullable
        public Object popup;

        /**
         * Returns mask_list, despite its name. The value may be null.
         */
        public List<MaskListEntity> getMask_img() {
            return mask_list;
        }

        @Nullable
        public BubbleEntity getBubble() {
            return bubble;
        }

        @Nullable
        private List<MaskListEntity> mask_list;
        @Nullable
        private String supply_publish_url;

        @Nullable
        public String getSupply_publish_url() {
            return supply_publish_url;
        }

        /**
         * Both consultor counts start at 0, so a missing key reads as zero.
         */
        private int consultor_uv_his_count_num = 0;
        private int consultor_loss_uv_his_count_num = 0;
        private int seller_count_num;
        private long refresh_countdown;
        /**
         * 8 × 60 × 60 gives 28800, which getTotalCountdown returns unless the field is set by
         * parsing.
         */
        private long refresh_interval = 8 * 60 * 60;
        public long getTotalCountdown(){
            return refresh_interval;
        }
    }


    @Post("/appop/opconf/main_page/supply")
    public static class MainPageSkuListRequest extends YmtRequest<MainPageSkuListResponse> {
        /**
         * Takes start before page_size, matching the field declaration order.
         */
        public MainPageSkuListRequest( int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }

        private int start;
        private int page_size;
    }

    public static class MainPageSkuListResponse extends YmtResponse {
        @Nullable
        private ArrayList<MainPageListDataEntity> data;

        @Nullable
        public ArrayList<MainPageListDataEntity> getData() {
            return data;
        }

        /**
         * Replaces the stored list reference. It does not merge or copy the list.
         */
        public void setData(ArrayList<MainPageListDataEntity> data) {
            this.data = data;
        }
    }

    /**
     * 钻石会员弹窗
     */
    @Post("/biz-net/v1/all_make_rich")
    public static class MainPageFocusDialogRequest extends YmtRequest<MainPageFocusDialogResponse> {
        /**商机总汇*/
        public static final String RECOMMEND = "recommend";
        /**关注粉丝*/
        public static final String FANS = "fans";

        public String type;

        /**
         * type is meant to take one of the RECOMMEND or FANS constants above, but the constructor
         * accepts any string without checking.
         */
        public MainPageFocusDialogRequest(String type) {
            this.type = type;
        }
    }

    public static class MainPageFocusDialogResponse extends YmtResponse {
        public ArrayList<FocusDialogEntity> result;

        public String button_text;
        public String button_img_url;
        public String toast_text;
        public String title;
        public String subtitle;
        /**
         * A long, so it reads 0 when absent; no unit is defined in this class.
         */
        public long expire_time;
    }


    @Post("/appop/opconf/main_page/tips_back.json")
    public static class MainPageTipBackRequest extends YmtRequest<MainPageTipBackResponse> {

        /**
         * Maps the camelCase parameters onto the snake_case fields: businessLine to business_line
         * and awayType to away_type.
         */
        public MainPageTipBackRequest(String businessLine, String awayType, String logid) {
            this.business_line = businessLine;
            this.away_type = awayType;
            this.logid = logid;
        }

        public String business_line;
        public String away_type;
        public String logid;
    }

    public static class MainPageTipBackResponse extends YmtResponse {

    }

    @Post("/appop/opconf/main_page/dynamic_data")
    public static class MainPageDynamicStructRequest extends YmtRequest<MainPageDynamicStructResponse> {

        /**
         * tab_id and source are assigned before the OS lookup, so they survive if that lookup
         * fails.
         */
        public MainPageDynamicStructRequest(int tabId, String source) {
            this.tab_id = tabId;
            this.source = source;
            // Any exception from OSUtil is logged and printed, and os_version is left null rather
            // than failing the construction.
            try {
                this.os_version = OSUtil.getInstance().getRomDisplayName();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/api/MainPageApi$MainPageDynamicStructRequest");
                e.printStackTrace();
            }
        }

        private int tab_id;
        private String source;
        private String os_version;
    }


    public static class MainPageDynamicStructResponse extends YmtResponse {

        @Nullable
        private ArrayList<MainPageDynamicDataEntity> result;

        @Nullable
        public List<String> banner_search_text;

        /**
         * getData and setData read and replace the private result field, so the Java accessor
         * names do not match the field name.
         */
        @Nullable
        public ArrayList<MainPageDynamicDataEntity> getData() {
            return result;
        }

        public void setData(ArrayList<MainPageDynamicDataEntity> data) {
            this.result = data;
        }

        /**
         * Typed Object, so its contents have no fixed structure here. login_guide below is an int
         * that reads 0 when absent.
         */
        public Object popup;

        public int login_guide;

        @Nullable
        public SellerTitleEntity seller_title_info;


    }
}
