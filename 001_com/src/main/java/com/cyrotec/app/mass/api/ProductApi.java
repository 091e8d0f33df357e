/*
 * Groups product calls: a spec lookup by product id, a hot products list, and a product info
 * response that can be filled from reply JSON or from a supply fetch result. Requests carry their
 * endpoint in the Post annotation. The hot products request serializes its own fields with Gson,
 * while the spec request declares no body method here. Responses parse by letting Gson build a
 * fresh instance of their class and copying its fields onto themselves, and they treat any nonzero
 * status as an error.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.BreedInfoEntity;
import com.cyrotec.app.mass.apiEntity.ProductInfoEntity;
import com.cyrotec.app.mass.apiEntity.PropertyFullEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductApi {
    public final static int DEFAULT_HOT_PRODUCT_SIZE = 48;

    @Post(value = "cp/v1/product/get-spec", background = false)
    public static class GetProductPropertyRequestV5 extends YmtRequest<GetProductPropertyResponseV5> {
        public GetProductPropertyRequestV5(long product_id) {
            this.product_id = product_id;
        }

        public long product_id;
    }

    public static class GetProductPropertyResponseV5 extends YmtResponse {
        public List<Integer> price_items;
        public List<PropertyListEntity> properties;
    }

    /**
     * Implements Serializable with a fixed serialVersionUID; serializing it needs the entity types
     * held in its fields to be serializable as well.
     */
    public static class ProductInfoResponse implements IAPIResponse, Serializable {

        private static final long serialVersionUID = -2391259993006944219L;

        private int status;

        private ProductInfoEntity product_info;

        private List<BreedInfoEntity> breed_info;

        private List<PropertyFullEntity> properties;

        /**
         * Defaults to 7. Gson builds the parsed copy through the implicit no-argument constructor,
         * so this initializer runs, and a reply without primary_unit still yields 7.
         */
        private int primary_unit = 7;

        //解析供应fetcher回调
        public void parseFromSupplyGetResponse(SupplyModifyingInitApi.SupplyGetResponse response) {
            // Takes product info, breeds, primary unit and properties from the supply reply but
            // leaves status untouched; response must be non-null, or the first getter call throws.
            product_info = response.getProduct_info();
            breed_info = response.getBreed_info();
            primary_unit = response.getPrimary_unit();
            properties = response.getProperties();
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }


        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            if (!(object instanceof JSONObject)) {
                json = object.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString(object);
            }
            Gson gson = new Gson();
            // The parsed instance is a separate object; its five fields are copied onto this one
            // only when it is non-null.
            ProductInfoResponse response = (ProductInfoResponse) (!(gson instanceof Gson) ? gson.fromJson(json,
                    ProductInfoResponse.class) : NBSGsonInstrumentation.fromJson(gson, json,
                    ProductInfoResponse.class));
            if (response != null) {
                status = response.status;
                product_info = response.product_info;
                breed_info = response.breed_info;
                primary_unit = response.primary_unit;
                properties = response.properties;
            }
        }

        @Override
        public boolean isStatusError() {
            // Status 0 means success, so a reply that omits status also reads as success; any
            // other value, such as 1, is an error.
            return status != 0;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Because parseFromSupplyGetResponse never sets status, this setter is the only way to
         * change what isStatusError returns for an object filled that way.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public ProductInfoEntity getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoEntity product_info) {
            this.product_info = product_info;
        }

        public List<BreedInfoEntity> getBreed_info() {
            return breed_info;
        }

        public void setBreed_info(List<BreedInfoEntity> breed_info) {
            this.breed_info = breed_info;
        }

        public int getPrimary_unit() {
            return primary_unit;
        }

        public void setPrimary_unit(int primary_unit) {
            this.primary_unit = primary_unit;
        }

        public List<PropertyFullEntity> getProperties() {
            return properties;
        }

        public void setProperties(List<PropertyFullEntity> properties) {
            this.properties = properties;
        }
    }

    /**
     * 热门产品列表
     */
    @Post("cp/v1/product/hot")
    public static class HotProductsRequest extends YmtRequest<HotProductsResponse> {
        /**
         * Both fields go into the body under their names, so size = 48 and category_id = 3 give
         * {"size":48,"category_id":3}.
         */
        public int size;
        public long category_id;


        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Passing HotProductsRequest.class makes Gson serialize by this declared type rather
            // than by the runtime class.
            String json = !(gson instanceof Gson) ? gson.toJson(this, HotProductsRequest.class)
                    : NBSGsonInstrumentation.toJson(gson, this, HotProductsRequest.class);
            JSONObject object = NBSJSONObjectInstrumentation.init(json);

            return object;
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class HotProductsResponse implements IAPIResponse {

        private int status;
        private int total;
        private ArrayList<HotProductEntity> result;

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Returns the result list from the reply; total is a separate count read from the reply,
         * not taken from this list's size.
         */
        public ArrayList<HotProductEntity> getHotProducts() {
            return result;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            String json;
            if (!(object instanceof JSONObject)) {
                json = object.toString();
            } else {
                json = NBSJSONObjectInstrumentation.toString(object);
            }
            Gson gson = new Gson();
            HotProductsResponse response = (HotProductsResponse) (!(gson instanceof Gson) ? gson.fromJson(json,
                    HotProductsResponse.class) : NBSGsonInstrumentation.fromJson(gson, json,
                    HotProductsResponse.class));

            // These fields are copied with no null test, so the reply must parse to an object, or
            // this line throws.
            status = response.status;
            total = response.total;
            result = response.result;


        }

        @Override
        public boolean isStatusError() {

            return status != 0;
        }

        /**
         * Declared as a non-static inner class of HotProductsResponse, so Java code elsewhere can
         * create one only through an enclosing response instance.
         */
        public class HotProductEntity {

            private String product_name;
            private long product_id;

            private int highlight;//是否强制高亮

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(long product_id) {
                this.product_id = product_id;
            }

            public boolean isHighlighted() {
                // Any nonzero highlight counts as highlighted: 0 or a missing value gives false,
                // while 1 or 2 give true.
                return highlight != 0;
            }

            public void setHighlight(int highlight) {
                this.highlight = highlight;
            }
        }
    }
}
