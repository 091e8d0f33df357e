/*
 * Declares two market endpoints, one for the category list and one for products by category. Each
 * request class is tied by its generic type to the response it yields.
 */
package com.cyrotec.app.mass.search.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.search.SearchRequest;
import com.cyrotec.app.mass.search.apiEntity.MarketProductListEntity;

import java.util.List;

public class MarketApi {
    @Post("price/v12/market/categorise")
    public static class MarketCategoryRequest extends SearchRequest<MarketCategoryResponse> {

    }

    public static class MarketCategoryResponse extends YmtResponse {


    }

    @Post("price/v12/market/products")
    public static class MarketProductRequest extends SearchRequest<MarketProductResponse> {
        long category_id;

        public MarketProductRequest(long category_id) {
            this.category_id = category_id;
        }
    }

    public static class MarketProductResponse extends YmtResponse {

        @Nullable
        private List<MarketProductListEntity> result;

        @Nullable
        public List<MarketProductListEntity> getResult() {
            return result;
        }

        @Override
        public String toString() {
            // Rewrites the parent's text: every "product_" is dropped and "is_hot" becomes
            // "isHot", so "product_name" reads "name".
            String s = super.toString();
            return s.replaceAll("product_", "").replaceAll("is_hot", "isHot");
        }
    }
}
