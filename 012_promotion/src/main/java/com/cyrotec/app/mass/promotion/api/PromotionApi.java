/*
 * Declares the request and response types for the promotion and coupon endpoints. Each request is
 * a static nested class that carries its endpoint path in @Post and names the response class it
 * expects as the generic argument of YmtRequest. Its parameter fields are set only through its
 * constructors. Responses expose public fields to read after a fetch; three of them add no fields
 * and carry only what YmtResponse itself holds.
 */
package com.cyrotec.app.mass.promotion.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.mass.promotion.apiEntity.MarketingInfoEntity;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionBannerDataEntity;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionProductEntity;
import com.cyrotec.app.mass.promotion.viewItem.DiscountPromotionItem;
import com.cyrotec.app.mass.promotion.viewItem.MyCouponItem;
import com.cyrotec.app.mass.promotion.viewItem.SuggestSkuListViewItem;

import java.util.ArrayList;
import java.util.List;

/*
* 营销推广接口
*
* */
public class PromotionApi {


    /**
     * Pages by offset, while the two coupon list requests below page by start.
     */
    @Post("jy/v13/supply/select_coupon_product_list")
    public static class PromotionProductListRequest extends YmtRequest<PromotionProductListResponse> {

        int offset;
        int page_size;

        public PromotionProductListRequest(int offset, int page_size) {
            this.offset = offset;
            this.page_size = page_size;
        }
    }


    /**
     * One call returns the product rows, the banner data, the notice lines and the overlay text
     * together.
     */
    public static class PromotionProductListResponse extends YmtResponse {
        public ArrayList<PromotionProductEntity> list;
        public ArrayList<PromotionBannerDataEntity> banner;
        public List<String> notice;//优惠提示;
        public String layer;//浮层上显示的内容;
    }

    /**
     * Paged by start and page_size; its response returns total next to the page's list.
     */
    @Post("jy/v13/supply/list_seller_coupon")
    public static class DiscountPromotionListRequest extends YmtRequest<DiscountPromotionListResponse> {

        int start;
        int page_size;

        public DiscountPromotionListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }


    public static class DiscountPromotionListResponse extends YmtResponse {
        public ArrayList<DiscountPromotionItem> list;
        public int total;
    }


    /**
     * Has the same paging shape as the request above, with its own endpoint and item type.
     */
    @Post("jy/v13/supply/list_buyer_coupon")
    public static class MyCouponListRequest extends YmtRequest<MyCouponListResponse> {

        int start;
        int page_size;

        public MyCouponListRequest(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }
    }


    public static class MyCouponListResponse extends YmtResponse {
        public ArrayList<MyCouponItem> list;
        public int total;
    }

    /**
     * Takes the product id, the validity period and the marketing info together; none of them has
     * a default.
     */
    @Post("jy/v13/supply/publish_coupon")
    public static class PublishCouponRequest extends YmtRequest<PublishCouponResponse> {

        long supply_id; //商品id ;
        int validation; //优惠券有效期;
        MarketingInfoEntity marketing_info; //营销信息类;

        public PublishCouponRequest(long supply_id, int validation, MarketingInfoEntity marketing_info) {
            this.supply_id = supply_id;
            this.validation = validation;
            this.marketing_info = marketing_info;
        }


    }

    public static class PublishCouponResponse extends YmtResponse {

    }

    /**
     * Sent when a product row is clicked, and only for a nonzero supply id. The click callback
     * opens the coupon publishing screen when the reply has no status error.
     */
    @Post("jy/v13/supply/judge_coupon_product")
    public static class JudgeCouponProductRequest extends YmtRequest<JudgeCouponProductResponse> {

        long supply_id; //商品id ;

        public JudgeCouponProductRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    /**
     * Adds no fields, so the judge result is read only from the inherited status.
     */
    public static class JudgeCouponProductResponse extends YmtResponse {

    }


    @Post("jy/v13/supply/detail_coupon")
    public static class CouponDetailRequest extends YmtRequest<CouponDetailResponse> {

        long coupon_id;

        public CouponDetailRequest(long coupon_id) {
            this.coupon_id = coupon_id;
        }
    }

    /**
     * Returns the coupon's marketing info in one reply, together with the product's id and name,
     * the notice lines and several display strings.
     */
    public static class CouponDetailResponse extends YmtResponse {
        public MarketingInfoEntity marketing_info; //营销信息类;
        public String coupon_person_info;
        public int supply_id;
        public String supply_name;  //供应名称;
        public int coupon_customer_id;  //我领取时的id;
        public List<String> notice; // 用户须知;
        public String arg_name;
        public String arg_type;
        public String arg_avatar;
    }

    @Post("jy/v13/supply/judge_coupon_comment")
    public static class JudgeCouponCommentRequest extends YmtRequest<JudgeCouponCommentResponse> {

        long id; //优惠券id;

        public JudgeCouponCommentRequest(long id) {
            this.id = id;
        }
    }

    public static class JudgeCouponCommentResponse extends YmtResponse {

    }

    /**
     * 搜索优惠信息
     */
    @Post(value = "/jy//v13/supply/search_promotion")
    public static class MainPageSkuListRequest extends YmtRequest<MainPageSkuListResponse> {

        /**
         * Page index for the search; like the other fields, it is private and set only by the two
         * constructors.
         */
        private int index; // 搜索页码

        private int page_size;

        private String keyword;

        private int location_id; // 目的地

        // 筛选行情
        private int tab_id;
        private String order;
        private int category_id;


        /**
         * Keyword-only form: location_id, tab_id and category_id stay 0 and order stays null.
         */
        public MainPageSkuListRequest(int index, int page_size, String keyword) {
            this.index = index;
            this.page_size = page_size;
            this.keyword = keyword;
        }

        /**
         * Full form that also sets the destination and all the market filters.
         */
        public MainPageSkuListRequest(int index, int page_size, String keyword, int location_id, int tab_id, String order, int category_id) {
            this.index = index;
            this.page_size = page_size;
            this.keyword = keyword;
            this.location_id = location_id;
            this.tab_id = tab_id;
            this.order = order;
            this.category_id = category_id;
        }
    }

    public static class MainPageSkuListResponse extends YmtResponse {

        // 结果集
        public ArrayList<SuggestSkuListViewItem> result;

        public List<String> tablist;//行情筛选快速TAB
    }

}
