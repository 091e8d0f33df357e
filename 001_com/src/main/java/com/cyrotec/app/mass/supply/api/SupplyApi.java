/*
 * Groups request and response pairs for supply listings, coupons, favourites, browsing history and
 * demand publishing. Each nested request class names a server path in its @Post annotation and is
 * typed by YmtRequest, or SupplyRequest for two of them, with the response class it expects. Each
 * response class extends YmtResponse and adds the fields read from the reply. Requests hold only
 * data set through constructors or public fields: nothing here sends a call or keeps shared state.
 * Many response fields are @Nullable and must be checked before use, while the detail response
 * gives most of its fields non-null defaults instead.
 */
package com.cyrotec.app.mass.supply.api;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.supply.SupplyRequest;
import com.cyrotec.app.mass.supply.apiEntity.CouponInfo;
import com.cyrotec.app.mass.supply.apiEntity.MarketInfoEntity;
import com.cyrotec.app.mass.supply.apiEntity.MySupplyProductDetailEntity;
import com.cyrotec.app.mass.supply.apiEntity.MySupplyProductItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.PackagingEntity;
import com.cyrotec.app.mass.supply.apiEntity.ProductPropertyItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.supply.apiEntity.Recommend;
import com.cyrotec.app.mass.supply.apiEntity.RiskTipEntity;
import com.cyrotec.app.mass.supply.apiEntity.SellerInfoEntity;
import com.cyrotec.app.mass.supply.apiEntity.ServiceOptionIdsEntity;
import com.cyrotec.app.mass.supply.apiEntity.SubscribeGuidePopupEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyAgriResEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyCommentEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyTopTipEntity;
import com.cyrotec.app.plugin.common.entity.MarketingInfo;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.ServiceTagEntity;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;

import java.util.ArrayList;
import java.util.List;

public class SupplyApi {


    // 增强版订阅引导弹窗接口
    @Post("/supply_search/g/v1/search/popup")
    public static class SearchSubscribeGuidePopupRequest extends YmtRequest<SearchSubscribeGuidePopupResponse> {
        public SearchSubscribeGuidePopupRequest(String keyword) {
            this.keyword = keyword;
        }

        public String keyword;//搜索词
    }

    public static class SearchSubscribeGuidePopupResponse extends YmtResponse {
        @Nullable
        public SubscribeGuidePopupEntity data;
    }


    // 求购发布
    @Post("/demand/v1/publish")
    public static class PublishRequirementRequest extends YmtRequest<PublishRequirementResponse> {
        /**
         * There is no constructor, so callers assign each field directly; numeric fields left
         * unset stay 0, and unset strings and lists stay null.
         */
        public int pub_type;
        public long location_id;
        public long adcode;
        @Nullable
        public List<VideoPicUploadEntity> video_img;// 系统埋点的图片+视频列表

        @Nullable
        public String title;
        @Nullable
        public String additional;
        @Nullable
        public String country_code;
    }

    public static class PublishRequirementResponse extends YmtResponse {
        /**
         * Stays 0 if the reply carries no id, since it is a primitive long.
         */
        public long id;
    }


    // 浏览历史
    @Post("supply_mgr/v13/supply/browsing_history")
    public static class BrowseHistoryRequest extends YmtRequest<BrowseHistoryResponse> {
        /**
         * Boxed Long array, so single entries may be null. The constructor keeps the caller's
         * array reference rather than a copy, so later edits to that array show up in this
         * request.
         */
        public Long[] ids;

        public BrowseHistoryRequest(Long[] ids) {
            this.ids = ids;
        }
    }

    public static class BrowseHistoryResponse extends YmtResponse {
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;
        @Nullable
        public SupplyTopTipEntity top_tip;
    }

    @Post("jy/v13/supply/judge_customer_coupon")
    public static class ValidateCouponRequest extends YmtRequest<ValidateCouponResponse> {
        /**
         * Only the coupon id is sent; the response returns its own coupon_id together with
         * marketing info, notices and tags.
         */
        public ValidateCouponRequest(long coupon_id) {
            this.coupon_id = coupon_id;
        }

        public long coupon_id;//优惠券id
    }

    public static class ValidateCouponResponse extends YmtResponse {
        public long coupon_id;
        @Nullable
        public MarketingInfo marketing_info;//优惠券信息
        @Nullable
        public List<String> notice;//注意事项
        @Nullable
        public List<TagGroupTypeId> operation_tags;//标签
    }

    @Post("jy/v13/supply/get_coupon")
    public static class GetCouponRequest extends YmtRequest<GetCouponResponse> {
        public long coupon_id;

        public long supply_id;

        /**
         * Parameter order is supply id, then coupon id, the reverse of the field order. Both are
         * long, so swapped arguments at a call site still compile.
         */
        public GetCouponRequest(long supply_id, long coupon_id) {
            this.supply_id = supply_id;
            this.coupon_id = coupon_id;
        }
    }

    /**
     * Adds no fields, so a caller can learn only what YmtResponse itself carries.
     */
    public static class GetCouponResponse extends YmtResponse {

    }

    @Post("jy/v12/supply/recommend")
    public static class SupplyRecommendRequest extends SupplyRequest<SupplyRecommendResponse> {

        /**
         * Package-private, unlike most fields here, and set only through the constructor.
         */
        long supply_id;

        public SupplyRecommendRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    public static class SupplyRecommendResponse extends YmtResponse {
        @Nullable
        public String title;
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;

    }

    @Post("/price/v13/supply/submit_complain")
    public static class InvalidPriceTipOffRequest extends YmtRequest<InvalidPriceTipOffResponse> {
        public InvalidPriceTipOffRequest(long supply_id) {
            this.supply_id = supply_id;
        }

        public long supply_id;
    }

    public static class InvalidPriceTipOffResponse extends YmtResponse {
    }

    // 供应搜索多规格选项
    @Post("supply_search/p/v13/supply/search_options")
    public static class GetSupplyOptionsRequest extends SupplyRequest<GetSupplyOptionsResponse> {
        /**
         * Private, assigned once in the constructor and read nowhere in this class.
         */
        private long category_id;
        private long product_id;
        private long breed_id;
        private long location_id;

        public GetSupplyOptionsRequest(long category_id, long product_id, long breed_id, long location_id) {
            this.category_id = category_id;
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.location_id = location_id;
        }
    }

    public static class GetSupplyOptionsResponse extends YmtResponse {
        @Nullable
        public List<Specification> result;
    }

    // 我收藏的供应列表
    @Post("supply_mgr/v12/supply/my_fav")
    public static class MyFavSupplyListRequest extends YmtRequest<MyFavSupplyListResponse> {
        /**
         * Both values are stored as given with no range check, so zero or negative sizes pass
         * through unchanged.
         */
        public MyFavSupplyListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }

        int start;
        int page_size;
    }

    public static class MyFavSupplyListResponse extends YmtResponse {
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;
        @Nullable
        public SupplyTopTipEntity top_tip;
    }

    @Post("supply_mgr/v12/supply/edit_supply")
    public static class SupplyEditPublishRequestV12 extends YmtRequest<SupplyEditPublishResponseV12> {
        public long product_id;// required
        public long market_id;// required
        public long supply_id;// required
        @Nullable
        public String product_name;// required

        /**
         * Per its note, 1 means buyable at once and 0 means not; other values are not rejected
         * here.
         */
        public int can_buy_now;//可直接购买. 1：可以, 0: 不可以

        /**
         * Starts as a fresh SupplyPriceEntity rather than null, so callers can fill in its fields
         * without creating one.
         */
        public SupplyPriceEntity supply_price = new SupplyPriceEntity();

        @Nullable
        public String supply_amount;// 必填

        public int supply_amount_unit;// 起购量单位 0 吨 1 斤 2 只 3 头 4 桶 5件 6 条 7 箱 8口 9组 10万  11公斤 12只 13头

        /**
         * Defaults to -1 rather than 0, so an untouched location can be told apart from id 0.
         */
        public long location_id = -1;

        public int in_stock = 0;

        /**
         * Starts as null; the note says this field may be left out.
         */
        @Nullable
        public String additional = null;// 注意，此项可不传.

        @Nullable
        public String customize_title = null;//客户自定义的供应标题，选填

        @Nullable
        public List<ServiceOptionIdsEntity> service_tags;//服务选项 数组

        @Nullable
        public List<VideoPicUploadEntity> video_img;

        @Nullable
        public List<PicNameEntity> product_img;

        @Nullable
        public List<Integer> logistic_options;//物流选项数组

        @Nullable
        public List<PropertyItemEntity> properties;//属性列表

        @Nullable
        public String start_sale_year_month;      //起售月份

        @Nullable
        public String end_sale_year_month;      //止售月份

        /**
         * This field and serviceTagEntities hold local cache records, per their notes, next to the
         * fields that describe the edit.
         */
        @Nullable
        public List<VideoPicPreviewEntity> videoPicPreviewEntities;//本地限制pic路径缓存记录

        @Nullable
        public List<ServiceTagEntity> serviceTagEntities;//客户选项服务缓存记录
    }

    public static class SupplyEditPublishResponseV12 extends YmtResponse {
        public long supply_id;// 供应ID
        @Nullable
        public String success_text;// 编辑供应成功
        @Nullable
        public String success_tip_1;// 编辑完成，统计信息也要更新~
        @Nullable
        public String success_tip_2;// 注意，编辑后的供应会替换现有结构
        @Nullable
        public String success_tip_3;// 编辑后买家可发起询价（编辑前需再次询）
        public long news_share_id;
    }

    @Post("supply_mgr/v11/supply/open_supply")
    public static class SupplyOpenRequestV5 extends YmtRequest<SupplyOpenResponseV5> {
        /**
         * Only the supply id is set; the matching response adds no fields.
         */
        public SupplyOpenRequestV5(long supply_id) {
            this.supply_id = supply_id;
        }

        public long supply_id;// 供应ID
    }

    public static class SupplyOpenResponseV5 extends YmtResponse {

    }

    //修改供应价格
    @Post("supply_mgr/v12/supply/edit_price")
    public static class SupplyEditPriceRequestV5 extends YmtRequest<SupplyEditPriceResponseV5> {
        /**
         * Builds the whole price edit in one step. The fields are private with no setters, so a
         * different price needs a new request object.
         */
        public SupplyEditPriceRequestV5(long supply_id, SupplyPriceEntity supply_price, String supply_amount, int supply_amount_unit) {
            this.supply_id = supply_id;
            this.supply_price = supply_price;
            this.supply_amount = supply_amount;
            this.supply_amount_unit = supply_amount_unit;
        }

        private long supply_id;// required
        private SupplyPriceEntity supply_price;
        private String supply_amount;
        private int supply_amount_unit;
    }

    public static class SupplyEditPriceResponseV5 extends YmtResponse {
        @Nullable
        public String supply_price;//价格整串 如24.5元/公斤
        /**
         * Starts at -1, so a missing unit is not mistaken for unit code 0.
         */
        public int supply_price_unit = -1;//价格单位
        public long supply_id;
    }

    @Post("supply_info/vg1/detail_supply")
    public static class SupplyDetailRequestV5 extends YmtRequest<SupplyDetailResponseV5> {
        public long supply_id;// 供应ID 必填
        /**
         * Per the note, a supply opened from the seller's own list is sent with 0, and the top
         * natural-ranking result is sent with 3.
         */
        public int pos_in_list;// 0, 1, 2, 3, 4 ..., 0=详情页-我的供应, 1=非置顶顶部供应, 2=被挤出置顶供应, 3=自然排名第一供应，4=自然第2，3，4名. 必填
        public int is_mine;//详情页是否”我的”供应（我是否售卖者）

        /**
         * Arguments map one to one onto the three fields, in declaration order.
         */
        public SupplyDetailRequestV5(long supply_id, int pos_in_list, int is_mine) {
            this.supply_id = supply_id;
            this.pos_in_list = pos_in_list;
            this.is_mine = is_mine;
        }
    }

    public static class SupplyDetailResponseV5 extends YmtResponse {
        @Nullable
        public SupplyTopTipEntity guide_tip;

        public long supply_id; // 示例值：“244313”,
        /**
         * Text fields start as empty strings rather than null, so they are non-null unless the
         * reply sets them to null explicitly.
         */
        public String supply_name = ""; // 示例值：“”,
        public String product_name = ""; // 示例值：“保护色”,
        public long product_id; // 示例值：1000,
        public String breed_name = ""; // 示例值：“大钳青”,
        public long breed_id; // 示例值：2000,
        public String supply_amount = "";// 规格?
        /**
         * -1 means no unit was given. Valid codes follow the note, for example 11 for the kilogram
         * unit and 0 for tonnes.
         */
        public int supply_amount_unit = -1;// 规格单位 0=吨 1=斤 2=只 3=头 4=桶 5=件 6=条 7=箱 8=口 9=组 10=万 11=公斤
        public String supply_address = ""; // 发货地址 示例值 山东 莱山
        public long supply_adcode = -1; // 省市县区代码 示例值：219210
        public String distance = ""; // 距离 示例值：2公里
        public String supply_activity = ""; // 示例值：“”,
        public String supply_activity_url = ""; // 示例值：“”,
        @Nullable
        public ArrayList<String> product_img;
        @Nullable
        public ArrayList<VideoPreviewEntity> product_video;
        @Nullable
        public String deal_amount; // "1000万" 成交量
        /**
         * Numeric form of deal_amount; the text form may be abbreviated, as in the note's "1000万"
         * example.
         */
        public long deal_amount_int; //成交量数字
        @Nullable
        public ArrayList<Integer> logistic_options; // 示例值：“[1,2,3]”,
        @Nullable
        public ArrayList<Integer> logistic_options_agri_res; // 示例值：“[1,2,3]”,
        @Nullable
        public ArrayList<YmtTagEntity> supply_service_tags; // 示例值：“[1,2,3]”,
        @Nullable
        public ArrayList<MySupplyProductDetailEntity.MyProductListEntity> other_supply_list;
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> recommend_supply_list;
        @Nullable
        public SellerInfoEntity seller_info;
        /**
         * Starts as an empty list, not null. Per the note, each property can carry a unit, so
         * plain strings are not enough.
         */
        public ArrayList<PropertyItemEntity> properties = new ArrayList<PropertyItemEntity>(); // 属性会有单位，不能用字符串数组表示
        public String additional = "";
        @Nullable
        public SupplyPriceEntity supply_price;
        @Nullable
        public CouponInfo coupon_info;
        public String published_time = "";
        public String viewed_count = "";
        public String recommend_title = "";
        @Nullable
        public List<Recommend> recommend; // 猜你喜欢
        /**
         * Defaults to 1, which the note reads as showing only the shop button; 0 shows both
         * buttons.
         */
        public int bottom_style = 1; // 0=两个都显示 1=只显示查看店铺（更新：如果havestock =1。0=两个都显示 1=只显示查看店铺）(是否为预览状态)
        public int is_my_fav;
        @Nullable
        public List<VideoPicUploadEntity> video_img;
        @Nullable
        public SupplyCommentEntity comment;//评论
        @Nullable
        public RiskTipEntity risk_tip;//冻结提示文案
        @Nullable
        public MySupplyProductDetailEntity.SupplyDetailBuyNowEntity supply_status;
        @SerializedName("market_info")
        @Nullable
        public MarketInfoEntity marketInfo;
        //        无货时显示，填写上架时间
        public int on_sale_time; //供应上架时间
        /**
         * Per the note, 0 is an ordinary supply and 1 is a purchase demand.
         */
        public int supply_type; //供应类型，0=正常供应，1=求购
        @Nullable
        public String tag_icon;//商家标签，非空时展示tag_icon图标
        @Nullable
        public PackagingEntity packaging;//规格包装

        @Nullable
        public String sample_weight;//样本重量
        /**
         * Primitive int, so it reads 0 when the reply omits it.
         */
        public int sample_weight_unit;//样本重量单位
    }

    @Post("supply_mgr/v1/supply_selector")
    public static class GetSupplyListRequestV5 extends YmtRequest<GetSupplyListRequestV5ResponseV5> {
        /**
         * Declared long, but every constructor takes an int and widens it. Per the note, 1 is on
         * sale, 2 is not on sale and 3 is sold.
         */
        public long on_sale; // 必填， 1=上架供应 2=未上架 3=已成交
        public int breed_id;// 按品种筛选为非必填，选填
        public int product_id;// 按品种筛选为必填
        public int start; // 翻页用，必填，默认0
        public int page_size; // 页码，必填，默认20
        public String title;// 按名称模糊搜索
        public int is_show_popup;//默认0无，1发布供应弹框

        /**
         * Leaves title null and product_id, breed_id and is_show_popup at 0, so no name, product
         * or breed filter is set.
         */
        public GetSupplyListRequestV5(int on_sale, int start, int page_size) {
            this.on_sale = on_sale;
            this.start = start;
            this.page_size = page_size;
        }

        /**
         * The keyword parameter is stored in title, the field used for fuzzy name search.
         */
        public GetSupplyListRequestV5(int on_sale, int start, int page_size, String keyword) {
            this.on_sale = on_sale;
            this.start = start;
            this.page_size = page_size;
            this.title = keyword;
        }

        //按品种筛选
        public GetSupplyListRequestV5(int product_id, int breed_id) {
            // Fixed to on-sale items, the first offset and a page of 100. This constructor
            // therefore returns at most one page of up to 100 supplies for the product and breed.
            this.on_sale = 1;
            this.start = 0;
            this.page_size = 100;
            this.product_id = product_id;
            this.breed_id = breed_id;
        }
    }

    public static class GetSupplyListRequestV5ResponseV5 extends YmtResponse {
        /**
         * Totals per list kind, numbered to match the on_sale values 1, 2 and 3 sent in the
         * request.
         */
        public int on_sale_1;// 在售列表 总数目
        public int on_sale_2;// 大于0 已经发布的供应
        public int on_sale_3;// = 3, 成交列表 总数目
        @Nullable
        public List<MySupplyProductItemEntity> list;
        @Nullable
        public QuickBuyEntity key_refresh;// 示例值：”Object“
    }

    @Post("jy/v11/supply/publish_supply")
    public static class PublishSupplyRequestV5 extends YmtRequest<PublishSupplyResponseV5> {
        /**
         * The product, breed, location and market ids are primitives, so any left unset stay 0.
         */
        public long product_id;// 100,
        @Nullable
        public String product_name;// "haha",
        @Nullable
        public String breed_name;// "red",
        public long breed_id;// 0,
        @Nullable
        public List<PicNameEntity> product_img;
        public long location_id;// 示例值：0
        public long market_id;

        @Nullable
        public List<ProductPropertyItemEntity> supply_items;
        @Nullable
        public SupplyAgriResEntity agriculture_resource;
        @Nullable
        public String additional;
    }

    public static class PublishSupplyResponseV5 extends YmtResponse {
        @Nullable
        public List<Long> supply_id;// 添加产品id
    }
}
