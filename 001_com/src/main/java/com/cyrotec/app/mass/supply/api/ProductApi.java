/*
 * Holds request and response types for product endpoints. Two request classes extend YmtRequest
 * and name their paths in @Post. ProductInfoResponse and HotProductsResponse instead implement
 * IAPIResponse directly: each turns the received JSONObject back into a string, lets Gson parse a
 * fresh instance, and copies that instance's fields into itself. HotProductsRequest works the
 * opposite way, with Gson serializing its public fields and the result wrapped as a JSONObject
 * body.
 */
package com.cyrotec.app.mass.supply.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.supply.apiEntity.BreedInfoEntity;
import com.cyrotec.app.mass.supply.apiEntity.ProductInfoEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyFullEntity;
import com.cyrotec.app.mass.supply.apiEntity.PropertyListEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductApi {
    public static final int DEFAULT_HOT_PRODUCT_SIZE = 48;

    @Post("cp/v1/product/get-spec")
    public static class GetProductPropertyRequestV5 extends YmtRequest<GetProductPropertyResponseV5> {
        public long product_id;

        public GetProductPropertyRequestV5(long product_id) {
            this.product_id = product_id;
        }
    }

    public static class GetProductPropertyResponseV5 extends YmtResponse {
        @Nullable
        public List<Integer> price_items;
        @Nullable
        public List<Integer> package_units;
        @Nullable
        public List<PropertyListEntity> properties;
        @Nullable
        public List<IdNameEntity> agrc_brands;
    }

    /**
     * Has no fields, so the request carries no parameters beyond what the base class adds.
     */
    @Post("/supply_mgr/v14/init_publish")
    public static class InitPublishRequest extends YmtRequest<InitPublishResponse> {
    }

    public static class InitPublishResponse extends YmtResponse {

    }

    public static class ProductInfoResponse implements IAPIResponse, Serializable {

        /**
         * A fixed serialVersionUID keeps serialized instances readable as long as the class shape
         * does not change.
         */
        private static final long serialVersionUID = -2391259993006944219L;

        private int status;
        @Nullable
        private ProductInfoEntity product_info;
        @Nullable
        private List<BreedInfoEntity> breed_info;
        /**
         * When the JSON lacks primary_unit, Gson builds the parsed copy through the implicit
         * no-arg constructor, so this initial 7 is the value copied in.
         */
        private int primary_unit = 7;
        @Nullable
        private List<PropertyFullEntity> properties;

        @Override
        public boolean isStatusError() {
            // Only status 0 counts as success; any other value, positive or negative, is reported
            // as an error.
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            // This response carries no common data object.
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Gson fills the private fields by name from the JSON keys, which is why they use the
            // wire spelling such as product_info.
            Gson gson = new Gson();
            ProductInfoResponse response = gson.fromJson(jsonObject.toString(),
                    ProductInfoResponse.class);
            // If parsing yields null, the current field values are left unchanged.
            if (response != null) {
                this.status = response.status;
                this.product_info = response.product_info;
                this.breed_info = response.breed_info;
                this.primary_unit = response.primary_unit;
                this.properties = response.properties;
            }
        }

        @Nullable
        public ProductInfoEntity getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfoEntity product_info) {
            this.product_info = product_info;
        }

        @Nullable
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Nullable
        public List<PropertyFullEntity> getProperties() {
            return properties;
        }

        public void setProperties(List<PropertyFullEntity> properties) {
            this.properties = properties;
        }
    }

    public static class HotProductsResponse implements IAPIResponse {

        private int status;
        private int total;
        @Nullable
        private ArrayList<HotProductEntity> result;

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            // Copies status, total and the list from a Gson-parsed instance, the same way
            // ProductInfoResponse does.
            Gson gson = new Gson();
            HotProductsResponse response = gson.fromJson(jsonObject.toString(),
                    HotProductsResponse.class);
            this.status = response.status;
            this.total = response.total;
            this.result = response.result;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Exposes the JSON result list under a different name; it is null when the key is absent.
         */
        @Nullable
        public ArrayList<HotProductEntity> getHotProducts() {
            return result;
        }

        /**
         * One entry in the hot list, with Gson filling its fields from keys of the same names.
         */
        public class HotProductEntity {
            private long product_id;
            @Nullable
            private String product_name;
            private int highlight;

            public long getProduct_id() {
                return product_id;
            }

            public void setProduct_id(long product_id) {
                this.product_id = product_id;
            }

            @Nullable
            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public boolean isHighlighted() {
                // Any non-zero value counts as highlighted: for example 2 gives true and 0 gives
                // false.
                return highlight != 0;
            }

            public void setHighlight(int highlight) {
                this.highlight = highlight;
            }
        }
    }

    /**
     * Callers set category_id and size directly before sending, since there is no constructor
     * taking them.
     */
    public static class HotProductsRequest implements IAPIRequest {
        public long category_id;
        public int size;

        @Nullable
        @Override
        public byte[] getPostBlob() {
            // No raw body is supplied, so the request content comes only from toJSONObject.
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson writes the fields under their own names, so category_id 5 and size 48 produce
            // {"category_id":5,"size":48}.
            Gson gson = new Gson();
            return new JSONObject(gson.toJson(this, HotProductsRequest.class));
        }
    }


}
