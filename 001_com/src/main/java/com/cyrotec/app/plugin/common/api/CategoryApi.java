/*
 * Request and response pairs for the product category endpoints: class lists, product sublists,
 * the product menu and common categories. Each request stores its id parameters in public fields
 * and names its path in a Get or Post annotation. Each response holds the parsed result.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CategorysEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.ProductGroup;

import java.util.List;

public class CategoryApi {
    @Get("cp/v1/class/list")
    public static class ClassListRequest extends YmtRequest<ClassListResponse> {
        public long class_id;

        public ClassListRequest(long class_id) {
            this.class_id = class_id;
        }
    }

    public static class ClassListResponse extends YmtResponse {

        @Nullable
        public List<Product> result;
    }

    @Get("cp/v1/class/list")
    public static class Level1ListRequest extends YmtRequest<Level1ListResponse> {
        public long class_id;

        public Level1ListRequest(long class_id) {
            this.class_id = class_id;
        }
    }

    public static class Level1ListResponse extends YmtResponse {

        @Nullable
        public List<Product> result;
    }

    @Get("cp/v1/product/sublist")
    public static class SubListRequest extends YmtRequest<SubListResponse> {
        public long product_id;

        public SubListRequest(long product_id) {

            this.product_id = product_id;
        }
    }

    @Post("cp/v1/product/v1/search_filter_sublist")
    public static class SubListRequest2 extends YmtRequest<SubListResponse> {
        public long product_id;
        public long locid;
        public String cut_words;

        public SubListRequest2(long product_id, long locid, String cut_words) {

            this.product_id = product_id;
            this.locid = locid;
            this.cut_words = cut_words;
        }
    }

    public static class SubListResponse extends YmtResponse {

        @Nullable
        public List<Product> result;
    }

    @Get("cp/v1/product/sublist")
    public static class FirstSecondListRequest extends YmtRequest<FirstSecondListResponse> {
        public long product_id;

        public FirstSecondListRequest(long product_id) {
            this.product_id = product_id;
        }
    }

    public static class FirstSecondListResponse extends YmtResponse {

        @Nullable
        public List<Product> result;
    }

    @Get("cp/v1/product/menu")
    public static class ProductMapRequest extends YmtRequest<ProductMapResponse> {
        public long category_id;

        public ProductMapRequest(long category_id) {


            this.category_id = category_id;
        }
    }

    public static class ProductMapResponse extends YmtResponse {

        /**
         * Unlike the other responses here, the result is grouped as ProductGroup entries rather
         * than a flat Product list.
         */
        @Nullable
        public List<ProductGroup> result;
    }

    @Post("supply_search/p/v12/product/common_categories")
    public static class CommonCategoriesRequest extends YmtRequest<CommonCategoriesResponse> {
        public long product_id;

        public CommonCategoriesRequest(long product_id) {
            this.product_id = product_id;
        }
    }

    /**
     * Holds two named fields instead of a single result: one hot_products entry and a list of
     * common_products.
     */
    public static class CommonCategoriesResponse extends YmtResponse {

        public CategorysEntity hot_products;
        public List<CategorysEntity> common_products;
    }
}
