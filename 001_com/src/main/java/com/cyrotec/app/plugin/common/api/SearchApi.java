/*
 * Search requests: hot words, search-box words, guessed searches, shop hot queries and category
 * spec filters. The four word requests all expect HotSearchResponse, which holds a suggestion list
 * and a result type. GetSpecsRequest copies its ids and spec filters from a
 * SupplyOptionBaseEntity. When it is given no entity, it keeps -1 ids and empty lists.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.entity.Specification;

import java.util.ArrayList;
import java.util.List;

/**
 * 各类搜索相关API
 */
public class SearchApi {
    /**
     * 热门搜索词
     */
    @Post(value = "supply_search/g/v13/recommend_words")
    public static class HotSearchRequest extends YmtRequest<HotSearchResponse> {
        public String trade_type;

        public HotSearchRequest() {
            super();
            // Starts as an empty string, while HotBoxSearchRequest's no-argument constructor
            // leaves trade_type null.
            trade_type = "";
        }

        public HotSearchRequest(String trade_type) {
            super();
            this.trade_type = trade_type;
        }
    }

    /**
     * 盒子搜索词
     */
    @Post(value = "/supply_search/g/v13/search_box_words")
    public static class HotBoxSearchRequest extends YmtRequest<HotSearchResponse> {
        public String trade_type;

        /**
         * Leaves trade_type null.
         */
        public HotBoxSearchRequest() {
            super();
        }

        public HotBoxSearchRequest(String trade_type) {
            super();
            this.trade_type = trade_type;
        }
    }

    /**
     * 热门搜索词
     */
    @Post(value = "/supply_search/g/v1/guess_want_search")
    public static class SearchFindRequest extends YmtRequest<HotSearchResponse> {

    }

    /**
     * 商城热门搜索词
     */
    @Post(value = "shop_search/v2/eshop/hot_query")
    public static class ShopHotSearchRequest extends YmtRequest<HotSearchResponse> {

    }

    /**
     * 获取分类搜索条件
     */
    @Post(value = "cp/v1/product/get-specs")
    public static class GetSpecsRequest extends YmtRequest<GetSpecsResponse> {
        /**
         * -1 means no id was given. The ids stay -1 only when the constructor receives null data,
         * because otherwise every id is copied.
         */
        public long product_id = -1;
        public long breed_id = -1;
        public long location_id = -1;
        public long category_id = -1;
        public long class_id = -1;
        public long category_id_lv2 = -1;
        public List<Integer> filter_specs = new ArrayList<>();
        public List<Integer> specs_id = new ArrayList<>();

        public GetSpecsRequest(SupplyOptionBaseEntity data) {
            super();
            if (data != null) {
                this.product_id = data.product_id;
                this.breed_id = data.breed_id;
                this.location_id = data.location_id;
                this.category_id = data.category_id;
                this.class_id = data.class_id;
                this.category_id_lv2 = data.category_id_lv2;
                // Both lists are taken from data as references and replace the empty defaults, so
                // they become null if data holds null.
                this.filter_specs = data.filter_base_specs;
                this.specs_id = data.filter_specs_ids;
            }

        }
    }

    public static class HotSearchResponse extends YmtResponse {
        public @Nullable
        List<SearchSuggestEntity> getResult() {
            return result;
        }

        private @Nullable
        List<SearchSuggestEntity> result;

        /**
         * Starts at 0 and is only read through getSearchResultType.
         */
        private int search_result_type = 0;

        public int getSearchResultType() {
            return search_result_type;
        }
    }

    public static class GetSpecsResponse extends YmtResponse {
        public @Nullable
        List<Specification> properties;
    }
}
