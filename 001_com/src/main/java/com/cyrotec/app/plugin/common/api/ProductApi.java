/*
 * Defines the hot-product request, whose page size depends on the category, and its response.
 * Before the base class parses the reply, the response strips a key prefix from the JSON text.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.Product;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductApi {

    /**
     * 获取热销产品列表的请求api
     * request for HotProductsRequest
     */
    @Post("cp/v1/product/hot")
    public static class HotProductsRequest extends YmtRequest<HotProductsResponse> {
        public static final int ID_CATEGORY_VEGETABLE = 41;
        public static final int ID_CATEGORY_FRUIT = 65;
        public long category_id;
        public int size = 10;


        /**
         * Categories 65 and 41, the constants above, ask for 12 items, and any other category asks
         * for 6. As a result, the field's initial value of 10 is always overwritten.
         */
        public HotProductsRequest(long category_id) {
            this.category_id = category_id;
            if (category_id == ID_CATEGORY_FRUIT || category_id == ID_CATEGORY_VEGETABLE) {
                this.size = 12;
            } else {
                this.size = 6;
            }
        }
    }

    /**
     * response for HotProductsRequest
     * 热销产品列表的响应resonse
     */
    public static class HotProductsResponse extends YmtResponse {

        @Nullable
        public List<Product> result; //result is a list of Product object

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // replaceAll removes every occurrence of "product_" in the serialized text, in keys
            // and string values alike. For example, a key "product_name" reaches the base parser
            // as "name".
            String cleanedJSONString = jsonObject.toString().replaceAll("product_", "");
            super.populateUsingJSONObject(new JSONObject(cleanedJSONString));
        }

    }
}
