/*
 * Declares the search endpoints as annotated request classes holding query fields. Each request is
 * paired with a response type that extends YmtResponse and holds the parsed result list. The
 * supply search and the supply suggestion are declared with @Post, while the product suggestion is
 * declared with @Get.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchApi {


    /**
     * Besides the supply list, the reply carries numeric ids for the matched product, breed and
     * location, while the request holds those ids as strings.
     */
    public static class SearchSupplyResponse extends YmtResponse {
        public List<SupplyRecommendEntity> result;
        public long product_id;
        public long breed_id;
        public long location_id;
    }

    @Post("jy/v12/supply/search")
    public static class SearchSupplyRequest extends YmtRequest<SearchSupplyResponse> {
        String keyword;
        int start;
        int page_size;
        String category_id;
        String product_id;
        String breed_id;
        String location_id;

        /**
         * Parameter order differs from field order: start and page_size come first, then keyword,
         * so callers must pass the paging values before the search term.
         */
        public SearchSupplyRequest(int start, int page_size, String keyword, String category_id, String product_id, String breed_id, String location_id) {
            this.keyword = keyword;
            this.start = start;
            this.page_size = page_size;
            this.category_id = category_id;
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.location_id = location_id;
        }
    }


    public static class SearchSupplyWihtStrResponse extends YmtResponse{
        ArrayList<String> result;

        public ArrayList<String> getResult() {
            return result;
        }
    }

    @Post("supply_suggest/g/app/suggest")
    public static class SearchSupplyWihtStrRequest extends YmtRequest<SearchSupplyWihtStrResponse> {
        String term;

        /**
         * Stores the keyword under the name term, the field name both suggestion requests use.
         */
        public SearchSupplyWihtStrRequest(String keyword){
            this.term = keyword;
        }
    }

    public static class SearchProductResponse extends YmtResponse
    {
        List<Product> result;

        public List<Product> getResult() {
            return result;
        }
    }

    @Get("cp/v1/product/suggest")
    public static class SearchProductRequest extends YmtRequest<SearchProductResponse>
    {
        String term;

        public SearchProductRequest(String key)
        {
            this.term=key;
        }
    }

}
