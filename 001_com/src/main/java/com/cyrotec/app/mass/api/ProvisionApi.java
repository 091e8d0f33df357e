/*
 * Request and response classes for the provision (粮品) endpoints: purchaser and provider lists,
 * shop pages, product edit and detail, and follow or unfollow. Each request carries its path in
 * @Post, and the YmtRequest type argument ties it to its response class. Each request builds its
 * body by Gson-serialising its own fields, so the Java field names are the JSON keys. Each
 * response parses the reply with Gson into a new instance of its own class and copies the fields
 * over. Every response treats any status other than 0 as an error.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.apiEntity.ProvisionProviderEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProviderShopEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserShopEntity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 粮品
 */
public class ProvisionApi {
    //粮品 采购方list
    @Post("jy/v11/provision/purchaser_list")
    public static class ProvisionPurchaserListRequest extends YmtRequest<ProvisionPurchaserListResponse> {

        /**
         * Paging window. The field names here are sent as JSON keys, so renaming a field changes
         * the request the server receives.
         */
        private int start;
        private int pagesize;
        private long product_id;
        private long location_id;
        private int purchaser_type_id;
        private long provider_id;
        private int is_my_fav;

        /**
         * Stores each argument as given, with no range or id checks. Zero or negative values go
         * out unchanged.
         */
        public ProvisionPurchaserListRequest(int start, int pagesize, long product_id, long location_id, int purchaser_type_id, long provider_id, int is_my_fav) {
            this.start = start;
            this.pagesize = pagesize;
            this.product_id = product_id;
            this.location_id = location_id;
            this.purchaser_type_id = purchaser_type_id;
            this.provider_id = provider_id;
            this.is_my_fav = is_my_fav;
        }

        /**
         * Gson reads the fields of this object, so a new field added to the class is sent
         * automatically. Primitive fields are always present in the output, even when they hold 0.
         */
        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        /**
         * No binary payload. The picture upload request, by contrast, returns file bytes here.
         */
        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //粮品 采购方list
    public static class ProvisionPurchaserListResponse implements IAPIResponse {

        /**
         * Filled only through populateUsingJSONObject, by matching the reply keys status, total
         * and result.
         */
        private int status;
        private int total;
        private ArrayList<ProvisionPurchaserEntity> result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Parses into a temporary instance and then copies its fields. For example,
         * {"status":0,"total":25,"result":[…]} sets total to 25 and isStatusError to false. If
         * Gson returns null, the fields keep their previous values.
         */
        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            // A non-null o always passes the instanceof test, so the instrumentation toString is
            // used. A null o fails the test, and o.toString() then throws NullPointerException.
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) : o.toString();
            ProvisionPurchaserListResponse provisionPurchaserListResponse = (ProvisionPurchaserListResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionPurchaserListResponse.class);
            if (provisionPurchaserListResponse != null) {
                this.status = provisionPurchaserListResponse.status;
                this.result = provisionPurchaserListResponse.result;
                this.total = provisionPurchaserListResponse.total;
            }
        }

        /**
         * Only status 0 counts as success. For example, status 1 or -1 returns true.
         */
        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }


        /**
         * Returns the parsed list itself, not a copy. It is null if the reply had no result key or
         * populate was never called.
         */
        public ArrayList<ProvisionPurchaserEntity> getProvisionPurchaserList() {
            return this.result;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }
    }

    //粮品 采购方主页
    @Post("jy/v11/provision/purchaser_shop")
    public static class ProvisionPurchaserShopRequest extends YmtRequest<ProvisionPurchaserShopResponse> {
        /**
         * The purchaser id is sent as a JSON string here, whereas the list requests send ids as
         * numbers.
         */
        private String purchaser_id;
        private int start;
        private int pagesize;

        public ProvisionPurchaserShopRequest(String purchaser_id, int start, int pagesize) {
            this.purchaser_id = purchaser_id;
            this.start = start;
            this.pagesize = pagesize;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //粮品 采购方主页
    public static class ProvisionPurchaserShopResponse implements IAPIResponse {

        private int status;
        private ProvisionPurchaserShopEntity result;

        /**
         * Not used by these classes. All parsed data is read through the getters instead.
         */
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) : o.toString();
            ProvisionPurchaserShopResponse provisionPurchaserListResponse = (ProvisionPurchaserShopResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionPurchaserShopResponse.class);
            if (provisionPurchaserListResponse != null) {
                this.status = provisionPurchaserListResponse.status;
                this.result = provisionPurchaserListResponse.result;
            }
        }

        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }

        public int getStatus() {
            return status;
        }

        public ProvisionPurchaserShopEntity getResult() {
            return result;
        }
    }

    //粮品 供应主页
    @Post("jy/v11/provision/provider_shop")
    public static class ProvisionProviderShopRequest extends YmtRequest<ProvisionProviderShopResponse> {
        /**
         * The provider id is likewise sent as a JSON string.
         */
        private String provider_id;
        private int start;
        private int pagesize;

        public ProvisionProviderShopRequest(String provider_id, int start, int pagesize) {
            this.provider_id = provider_id;
            this.start = start;
            this.pagesize = pagesize;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //粮品 供应主页
    public static class ProvisionProviderShopResponse implements IAPIResponse {

        private int status;
        private ProvisionProviderShopEntity result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) : o.toString();
            ProvisionProviderShopResponse provisionProviderListResponse = (ProvisionProviderShopResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionProviderShopResponse.class);
            if (provisionProviderListResponse != null) {
                this.status = provisionProviderListResponse.status;
                this.result = provisionProviderListResponse.result;
            }
        }

        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }


        public int getStatus() {
            return status;
        }

        public ProvisionProviderShopEntity getResult() {
            return result;
        }
    }

    //粮品 发布商品
    @Post("jy/v11/provision/product_edit")
    public static class ProvisionProductEditRequest extends YmtRequest<ProvisionProductEditResponse> {
        /**
         * These defaults are replaced by the constructor. Passing null for a String, the list or
         * the geo therefore replaces the default with null, and Gson leaves null fields out of the
         * JSON by default.
         */
        private int product_id = 0;
        private int provider_id = 0;
        private String product_name = "";
        private Geo geo = new Geo(0.0, 0.0);
        private String product_description = "";

        /**
         * Serialised as a JSON array of UrlFileNameEntity objects under the key product_images.
         */
        private ArrayList<UrlFileNameEntity> product_images;

        /**
         * The argument order differs from the field order: the description comes before the
         * images, and geo comes last.
         */
        public ProvisionProductEditRequest(int product_id, int provider_id, String product_name,String product_description, ArrayList<UrlFileNameEntity> product_images, Geo geo) {
            this.product_id = product_id;
            this.provider_id = provider_id;
            this.product_name = product_name;
            this.product_description = product_description;
            this.product_images = product_images;
            this.geo = geo;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class ProvisionProductEditResponse implements IAPIResponse {
        private int status;
        /**
         * Gson builds the instance through the implicit no-argument constructor, so msg keeps ""
         * when the reply has no msg key.
         */
        private String msg = "";

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) :
                    o.toString();
            ProvisionProductEditResponse provisionProductEditResponse = (ProvisionProductEditResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionProductEditResponse.class);
            if (provisionProductEditResponse != null) {
                this.status = provisionProductEditResponse.status;
                this.msg = provisionProductEditResponse.msg;
            }
        }

        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }
    }

    //粮品 商品详情
    @Post("jy/v11/provision/product_detail")
    public static class ProvisionProductDetailRequest extends YmtRequest<ProvisionProductDetailResponse> {
        /**
         * Both ids are int here, while the list requests use long for the same kinds of id.
         */
        private int product_id = 0;
        private int provider_id = 0;

        public ProvisionProductDetailRequest(int product_id, int provider_id) {
            this.product_id = product_id;
            this.provider_id = provider_id;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, this);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //粮品 商品详情
    public static class ProvisionProductDetailResponse implements IAPIResponse {

        /**
         * Each field is filled from the reply key of the same name. Because of the initialisers,
         * the string fields stay "" when their key is missing.
         */
        private int status;
        private String product_name = "";
        private String ymtpage = "";
        private String product_description = "";
        private int customer_id;
        private ArrayList<UrlFileNameEntity> product_images;

        public int getCustomer_id() {
            return customer_id;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) :
                    o.toString();
            ProvisionProductDetailResponse provisionProductDetailResponse = (ProvisionProductDetailResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionProductDetailResponse.class);
            if (provisionProductDetailResponse != null) {
                this.status = provisionProductDetailResponse.status;
                this.product_name = provisionProductDetailResponse.product_name;
                this.product_description = provisionProductDetailResponse.product_description;
                this.product_images = provisionProductDetailResponse.product_images;
                this.ymtpage = provisionProductDetailResponse.ymtpage;
                // customer_id defaults to 0 when the reply omits it.
                this.customer_id = provisionProductDetailResponse.customer_id;
            }
        }

        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_description() {
            return product_description;
        }

        /**
         * The setters only change this local object. They let a caller edit the parsed values, for
         * example before reuse in an edit screen.
         */
        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        public ArrayList<UrlFileNameEntity> getProduct_images() {
            return product_images;
        }

        public void setProduct_images(ArrayList<UrlFileNameEntity> product_images) {
            this.product_images = product_images;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getYmtpage() {
            return ymtpage;
        }
    }

    //粮品 采购方关注或取消关注
    @Post("jy/v11/provision/purchaser_fav")
    public static class ProvisionPurchaserFavRequest extends YmtRequest<ProvisionPurchaserFavResponse> {
        /**
         * Only one of provider_id and purchaser_id is set by the constructor, and the other stays
         * 0. Both are still sent.
         */
        protected long provider_id;
        protected long purchaser_id;
        protected int action;
        /**
         * Evaluated when the request is constructed, so the geo sent holds whatever
         * UserInfoManager.getInstance() returned at that moment.
         */
        protected Geo geo = new Geo(UserInfoManager.getInstance().getLatitude(), UserInfoManager.getInstance().getLongitude());

        /**
         * Routes the single id by isProvider. For example, (42, 1, true) sends provider_id 42 and
         * purchaser_id 0, while (42, 1, false) sends purchaser_id 42 and provider_id 0. action is
         * sent unchanged.
         */
        public ProvisionPurchaserFavRequest(long purchaserId, int action, boolean isProvider) {
            if (isProvider) {
                this.provider_id = purchaserId;
            } else {
                this.purchaser_id = purchaserId;
            }
            this.action = action;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Passing the class explicitly makes Gson serialise with the fields of
            // ProvisionPurchaserFavRequest. Fields declared only in a subclass would therefore be
            // left out.
            String json = NBSGsonInstrumentation.toJson(gson, this, ProvisionPurchaserFavRequest.class);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //粮品 采购方关注或取消关注
    public static class ProvisionPurchaserFavResponse implements IAPIResponse {
        private int status;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) : o.toString();
            ProvisionPurchaserFavResponse provisionPurchaserFavResponse = (ProvisionPurchaserFavResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionPurchaserFavResponse.class);
            this.status = provisionPurchaserFavResponse.status;
        }

        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }


        public int getStatus() {
            return status;
        }

    }

    //粮品 卖家list
    @Post("jy/v11/provision/provider_list")
    public static class ProvisionProviderListRequest extends YmtRequest<ProvisionProviderListResponse> {

        /**
         * provision_product_id is named differently from product_id in the purchaser list request,
         * and the server sees exactly these names.
         */
        private int start;
        private int pagesize;
        private long purchaser_id;
        private long provision_product_id;
        private int is_my_fav;

        public ProvisionProviderListRequest(int start, int pagesize, long purchaser_id, long provision_product_id, int is_my_fav) {
            this.start = start;
            this.pagesize = pagesize;
            this.purchaser_id = purchaser_id;
            this.provision_product_id = provision_product_id;
            this.is_my_fav = is_my_fav;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();
            // Serialises with the declared class, as in the follow request.
            String json = NBSGsonInstrumentation.toJson(gson, this, ProvisionProviderListRequest.class);
            return NBSJSONObjectInstrumentation.init(json);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    //粮品 卖家list
    public static class ProvisionProviderListResponse implements IAPIResponse {

        private int status;
        /**
         * Declared as List rather than ArrayList. Gson fills it with its default list
         * implementation.
         */
        private List<ProvisionProviderEntity> result;

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject o) throws JSONException {
            Gson gson = new Gson();
            String json = o instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(o) : o.toString();
            ProvisionProviderListResponse provisionProviderListResponse = (ProvisionProviderListResponse) NBSGsonInstrumentation.fromJson(gson, json, ProvisionProviderListResponse.class);
            this.status = provisionProviderListResponse.status;
            this.result = provisionProviderListResponse.result;
        }

        @Override
        public boolean isStatusError() {
            return !(status == 0);
        }


        public int getStatus() {
            return status;
        }

        /**
         * Returns the parsed list itself. It may be null when the reply has no result key.
         */
        public List<ProvisionProviderEntity> getProviderList() {
            return result;
        }
    }
}
