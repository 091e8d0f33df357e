package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.apiEntity.PopularHotEntity;
import com.cyrotec.app.plugin.common.apiEntity.SearchSpecialSupplyInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.SupplySkuEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.LocationDetailEntity;
import com.cyrotec.app.plugin.common.entity.OptionEntity;
import com.cyrotec.app.plugin.common.entity.ShoppingCartCntEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SupplySimpleMeta;
import com.cyrotec.app.plugin.common.entity.SupplySkuInfoPhsEntity;
import com.cyrotec.app.plugin.common.entity.UnReadEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SupplyApi {
    /**
     * Sends both ids as given, with no check on them.
     */
    @Post("/ebiz-seller/sellerWeSell/submit")
    public static class sellerWeSellSubmit extends YmtRequest<YmtResponse> {
        long id;
        long type;

        public sellerWeSellSubmit(long id, long type) {
            this.id = id;
            this.type = type;
        }
    }

    @Post("/ebiz-supply/supply/openSupplyByType")
    public static class openSupplyByType extends YmtRequest<YmtResponse> {
        long supply_id;
        String open_type;

        public openSupplyByType(long supply_id, String open_type) {
            this.supply_id = supply_id;
            this.open_type = open_type;
        }
    }

    @Post("/crm-square-core/bizNet/getPublishSupply")
    public static class getMySupplyInfo extends YmtRequest<getMySupplyInfoResponse> {
        long supplyId;
        long skuId;

        public getMySupplyInfo(long supplyId, long skuId) {
            this.supplyId = supplyId;
            this.skuId = skuId;
        }
    }

    public static class getMySupplyInfoResponse extends YmtResponse {
        @Nullable
        public SupplySkuInfoPhsEntity data;
    }


    /**
     * page and page_size are passed through unchanged. No bounds are applied.
     */
    @Post("crm-store-business/searchStrengthenCard/findSupplyList")
    public static class gethStrengthenSupplyLists extends YmtRequest<GetStrengthenSupplyListResponse> {
        int page;
        int page_size;
        long supply_id;
        long category_id;

        public gethStrengthenSupplyLists(int page, int page_size, long supply_id, long category_id) {
            this.page = page;
            this.page_size = page_size;
            this.supply_id = supply_id;
            this.category_id = category_id;
        }
    }

    public static class GetStrengthenSupplyListResponse extends YmtResponse {
        @Nullable
        public List<SearchSpecialSupplyInfoEntity> pageItems;
    }

    /**
     * start is an offset, not a page number.
     */
    @Post("supply_mgr/v1/supply_selector")
    public static class getMySupplyLists extends YmtRequest<GetMySupplyListResponse> {
        int start;
        int page_size;
        int on_sale;

        public getMySupplyLists(int start, int page_size, int on_sale) {
            this.start = start;
            this.page_size = page_size;
            this.on_sale = on_sale;
        }
    }


    public static class GetMySupplyListResponse extends YmtResponse {
        @Nullable
        public List<SupplySkuEntity> list;
    }


    @Post("/supply_search/g/v1/supply/popular_origin")
    public static class LocationHotRequest extends YmtRequest<LocationHotResponse> {
        public long locid;
        public long class_id;
        public long category_id;
        public long category_id_lv2;
        public long product_id;
        public long breed_id;
        public long location_id;
        public long city_id;
        public long county_id;
        public String keyword;
        public long filter_location_id;

        /**
         * locid is not assigned here and stays 0.
         */
        public LocationHotRequest(long locid, long class_id, long category_id, long category_id_lv2, long product_id, long breed_id, long location_id, long city_id, long county_id, String keyword, long filter_location_id) {
            this.class_id = class_id;
            this.category_id = category_id;
            this.category_id_lv2 = category_id_lv2;
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.location_id = location_id;
            this.city_id = city_id;
            this.county_id = county_id;
            this.keyword = keyword;
            this.filter_location_id = filter_location_id;
        }
    }

    public static class LocationHotResponse extends YmtResponse {
        public List<PopularHotEntity> result;
        public List<ImageUrlEntity> tags;
        public String title;
    }

    @Post("/biz-net/dislike/operation")
    public static class OperationRequest extends YmtRequest<YmtResponse> {

        private String type;
        private long item_id;
        private long option_id;
        private String option_name;

        /**
         * Copies four fields from the entity. A null entity throws NullPointerException.
         */
        public OperationRequest(OptionEntity dislikeEntity) {
            this.type = dislikeEntity.type;
            this.item_id = dislikeEntity.item_id;
            this.option_id = dislikeEntity.option_id;
            this.option_name = dislikeEntity.option_name;
        }
    }

    @Post("/biz-net/dislike/option_list")
    public static class OptionListRequest extends YmtRequest<OptionListResponse> {

        private String type;
        private long item_id;

        public OptionListRequest(String type, long item_id) {
            this.type = type;
            this.item_id = item_id;
        }
    }

    @Post("/seller-home/v1/get_red_point")
    public static class SellerMainPageRequest extends YmtRequest<SellerNumberResponse> {

        /**
         * Every instance sends this fixed form_page value.
         */
        String form_page = "首页红点";
    }


    @Post("/message-pool/notice/unread")
    public static class UnreadRequest extends YmtRequest<UnreadResponse> {
    }


    @Post("orderv3_read/cart/count")
    public static class ShoppingCartCntRequest extends YmtRequest<ShoppingCartCntResponse> {
        String access_token;
        PayLoad data = new PayLoad();

        /**
         * The token is the SHA-1 of "0" + nonce + "customer_id=" + customerId + longitude. For
         * example, nonce 5 and customer 42 hash "05customer_id=42" followed by the longitude text.
         */
        public ShoppingCartCntRequest(long nonce) {
            StringBuilder sb = new StringBuilder();
            sb.append("customer_id=");
            // The customer id is read here and again in PayLoad. Both reads happen at construction
            // time.
            sb.append(UserInfoManager.getInstance().getCustomerId());
            String sign = StringUtil.sha_1("0" + nonce + sb.toString() + BaseYMTApp.getInstance().getUserInfoProvider().getLongitude());
            access_token = sign;
        }

        /**
         * Inner class, so each instance is tied to its request. customer_id is taken at
         * construction.
         */
        class PayLoad {
            long customer_id = UserInfoManager.getInstance().getCustomerId();
        }
    }


    @Post("/jy/location/v2/detail")
    public static class LocationDetailRequest extends YmtRequest<LocationDetailResponse> {
        public long locid;

        public LocationDetailRequest(long locid) {
            this.locid = locid;
        }
    }

    @Post("/supply_mgr/v14/list_supply")
    public static class ListSupplyApi extends YmtRequest<ListSupplyApiResponse> {
        public long product_id;
        /**
         * Captured when the request is built. By default it fetches the first 4 supplies from
         * offset 0.
         */
        public long card_customer_id = UserInfoManager.getInstance().getCustomerId();
        public long offset = 0;
        public long page_size = 4;

        public ListSupplyApi(long product_id) {
            this.product_id = product_id;

        }
    }

    @Post("/jy/location/v2/sublist")
    public static class LocationSublistRequest extends YmtRequest<LocationSublistResponse> {
        public long locid;

        public LocationSublistRequest(long locid) {
            this.locid = locid;
        }
    }

    @Post("jy/location/v1/search_filter_sublist")
    public static class LocationSublistRequest2 extends YmtRequest<LocationSublistResponse> {

        /**
         * Both ids are longs and default to 0 when not set.
         */
        public long product_id, locid;
        public String cut_words;

        public LocationSublistRequest2(long product_id, long locid, String cut_words) {
            this.product_id = product_id;
            this.cut_words = cut_words;
            this.locid = locid;
        }
    }


    public static class UnreadResponse extends YmtResponse {
        @Nullable
        public UnReadEntity data;
    }

    public static class ShoppingCartCntResponse extends YmtResponse {
        @Nullable
        public ShoppingCartCntEntity data;
    }

    public static class SellerNumberResponse extends YmtResponse {
        /**
         * Each count defaults to 0 when the response leaves it out.
         */
        public int seller_count_num = 0;
        public int consultor_uv_his_count_num = 0;
        public int consultor_loss_uv_his_count_num = 0;
    }

    public static class OptionListResponse extends YmtResponse {
        public List<OptionEntity> result;
    }

    public static class LocationDetailResponse extends YmtResponse {
        @Nullable
        public LocationDetailEntity data;
    }

    public static class ListSupplyApiResponse extends YmtResponse {
        @Nullable
        public List<SupplySimpleMeta> supplies;
    }

    public static class LocationSublistResponse extends YmtResponse {
        @Nullable
        public List<SubLocationEntity> data;
    }

    @Post("/supply_mgr/v1/claim_price")
    public static class SupplyPriceComplainRequest extends YmtRequest<SupplyPriceComplainResponse> {
        private long supply_id;
        private String content;
        private long complain_price;
        private ArrayList<String> media;

        /**
         * The media list is stored as passed. Later changes to that list show up in this request.
         */
        public SupplyPriceComplainRequest(long supply_id, String content, long complain_price, ArrayList<String> media) {
            this.supply_id = supply_id;
            this.content = content;
            this.complain_price = complain_price;
            this.media = media;
        }
    }
    public static class SupplyPriceComplainResponse extends YmtResponse {

    }
}
