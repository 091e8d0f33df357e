/*
 * Groups the search endpoints: hot-search discovery, query parsing, search config, product list by
 * category, supply and product suggestions, and a publish check. Each request class carries its
 * path in a @Post or @Get annotation and names its response type as its generic parameter. Request
 * fields hold the values passed to the constructor, and response classes declare the fields of the
 * reply.
 */
package com.cyrotec.app.mass.search.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.search.apiEntity.ProductSuggestEntity;
import com.cyrotec.app.mass.search.apiEntity.SearchABlockEntity;
import com.cyrotec.app.plugin.common.entity.ProductGroup;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi {

    @Post("/supply_search/g/v13/query_discovery")
    public static class HotSearchRequest extends YmtRequest<HotSearchResponse> {


    }

    public static class HotSearchResponse extends YmtResponse {

        public List<SearchABlockEntity> result;
        /**
         * keyboard_show and search_flutter both start at 0 until a reply fills them.
         */
        public long keyboard_show = 0;

        public int search_flutter = 0;
    }

    @Post("hangqing_ditu/api/query_parser.json")
    public static class SearchQueryParserRequest extends YmtRequest<SearchQueryParserResponse> {
        String keyword;

        public SearchQueryParserRequest(String keyword) {
            this.keyword = keyword;
        }
    }

    public static class SearchQueryParserResponse extends YmtResponse {
        @Nullable
        public String parser;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Only the nested "data" object goes to the parent parser, so parser is read from
            // inside data and not from the top level. optJSONObject gives null when data is
            // missing or is not an object, and that null is passed to the parent unchanged.
            super.populateUsingJSONObject(jsonObject.optJSONObject("data"));
        }

    }

    @Post("hangqing_ditu/api/search_conf.json")
    public static class SearchConfigRequest extends YmtRequest<SearchConfigResponse> {
        int type;

        public SearchConfigRequest(int type) {
            this.type = type;
        }
    }

    public static class SearchConfigResponse extends YmtResponse {
        /**
         * These defaults, a prompt title and a sample spoken term, show until a reply replaces
         * them.
         */
        public String title = "您可以这样说";
        public String sub_title = "西红柿";
    }

    @Post("/cp/v1/product_list")
    public static class ProductListRequest extends YmtRequest<ProductListResponse> {
        long category_id;

        public ProductListRequest(long category_id) {
            this.category_id = category_id;
        }
    }

    public static class ProductListResponse extends YmtResponse {
        @Nullable
        public List<ProductGroup> result;
    }


    @Post("supply_suggest/g/app/suggest")
    public static class SearchSupplyWihtStrRequest extends YmtRequest<SearchSupplyWihtStrResponse> {

        String term;
        /**
         * The one-argument constructor leaves trade_type at this initial value, and the
         * two-argument constructor overwrites it.
         */
        public String trade_type = "";

        public SearchSupplyWihtStrRequest(String term){
            this.term = term;
        }

        public SearchSupplyWihtStrRequest(String term, String trade_type){
            this.term = term;
            this.trade_type = trade_type;
        }

    }

    public static class SearchSupplyWihtStrResponse extends YmtResponse {
        /**
         * The field is package-private and is read only through getResult, which may return null.
         */
        @Nullable
        ArrayList<SearchSuggestEntity> result;

        @Nullable
        public ArrayList<SearchSuggestEntity> getResult() {
            return result;
        }
    }

    @Get("cp/v1/product/suggest")
    public static class SearchProductRequest extends YmtRequest<SearchProductResponse> {
        String term;


        public SearchProductRequest(String term) {
            this.term = term;
        }


    }

    public static class SearchProductResponse extends YmtResponse {

        @Nullable
        List<ProductSuggestEntity> result;

        @Nullable
        public List<ProductSuggestEntity> getResult() {
            return result;
        }
    }

    @Post("jy/v12/purchase/check_publish_product")
    public static class PublishProductCheckRequest extends YmtRequest<PublishProductCheckResponse> {

        /**
         * The id of the product whose publishing is checked; the response declares no fields of
         * its own.
         */
        long product_id;

        public PublishProductCheckRequest(long product_id) {
            this.product_id = product_id;
        }

    }

    public static class PublishProductCheckResponse extends YmtResponse {

    }

}
