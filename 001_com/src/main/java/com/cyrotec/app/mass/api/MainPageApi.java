/*
 * Home-page requests and responses for buyers and sellers: static function modules, dynamic data,
 * supply recommendations, a common-product list and the static page structure. Requests that
 * implement IAPIRequest or override toJSONObject turn their own fields into JSON through Gson. The
 * GET requests add nothing to _DefaultGetRequest and take their path from @Get. Every hand-written
 * response parses the reply into a new instance of its own class, copies the fields onto this, and
 * treats any non-zero status as an error; BuyerMainPageDynamicResponse also calls target2Classname
 * on each parsed tab.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Get;
import androidx.annotation.Nullable;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.MainPageActivityFunctionEntity;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionDynamicInfoEntity;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.apiEntity.MainTabEntity;
import com.cyrotec.app.mass.apiEntity.SellerMainPageDynamicInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.ProductIdEntity;
import com.cyrotec.app.mass.apiEntityV5.SupplyRecommendEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页的网络请求
 */
public class MainPageApi {

    public static class BuyerMainPageFunctionsRequest implements IAPIRequest {

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();

            // gson is always a Gson, so the NBSGsonInstrumentation.toJson branch is always the one
            // taken.
            String jsonString = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);

            return NBSJSONObjectInstrumentation.init(jsonString);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * 买家主页-功能模块静态数据
     */
    public static class BuyerMainPageFunctionsResponse implements IAPIResponse {

        private int status;
        private List<MainPageFunctionEntity> main_functions;
        private MainPageActivityFunctionEntity activity_function;
        private List<MainTabEntity> tabs;

        public int getStatus() {
            return status;
        }


        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            // Gson returns a new object, so the reply is parsed into a fresh instance and its four
            // fields are copied onto this. Missing keys leave status at 0 and the lists and
            // activity_function null.
            BuyerMainPageFunctionsResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, BuyerMainPageFunctionsResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerMainPageFunctionsResponse.class);

            this.status = response.status;
            this.activity_function = response.activity_function;
            this.main_functions = response.main_functions;
            this.tabs = response.tabs;

        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public List<MainPageFunctionEntity> getMain_functions() {
            return main_functions;
        }

        public MainPageActivityFunctionEntity getActivity_function() {
            return activity_function;
        }

        public List<MainTabEntity> getTabs() {
            return tabs;
        }
    }


    @Get("/crm-app-homepage/page/buyer_dynamic")
    public static class BuyerMainPageDynamicRequest extends _DefaultGetRequest<BuyerMainPageDynamicResponse> {

    }

    /**
     * 买家主页-动态数据
     */
    public static class BuyerMainPageDynamicResponse implements IAPIResponse {

        private int status;
        private ArrayList<MainPageFunctionDynamicInfoEntity> main_function;//动态数据接口字段
        private List<MainTabEntity> tabs;
        /**
         * Uses the Reminder type nested in SellerMainPageDynamicInfoEntity, the same type
         * SellerMainPageDynamicResponse holds.
         */
        private SellerMainPageDynamicInfoEntity.Reminder reminder;

        public SellerMainPageDynamicInfoEntity.Reminder getReminder() {
            return reminder;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            BuyerMainPageDynamicResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, BuyerMainPageDynamicResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerMainPageDynamicResponse.class);

            this.status = response.status;
            this.main_function = response.main_function;
            this.tabs = response.tabs;
            this.reminder = response.reminder;


            // Runs only after tabs has been copied onto this, so target2Classname acts on the list
            // that getTabs later returns. A reply without tabs skips the loop.
            if (tabs != null) {
                for (MainTabEntity tab:tabs) {
                    tab.target2Classname();
                }
            }
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public ArrayList<MainPageFunctionDynamicInfoEntity> getMain_function() {
            return main_function;
        }

        public List<MainTabEntity> getTabs() {
            return tabs;
        }

    }


    /**
     * Identical in behaviour to BuyerMainPageFunctionsRequest: it has no fields, so the body is an
     * empty JSON object.
     */
    public static class SellerMainPageFunctionsRequest implements IAPIRequest {

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);

            return NBSJSONObjectInstrumentation.init(jsonString);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }


    /**
     * 卖家主页-功能模块静态数据
     */
    public static class SellerMainPageFunctionsResponse implements IAPIResponse {

        /**
         * These fields start as null and stay null when the reply lacks the key. Unlike the buyer
         * response, they are public, so callers can read or replace them without the getters.
         */
        public ArrayList<MainPageFunctionEntity> main_functions = null;
        public ArrayList<MainPageFunctionEntity> sub_functions = null;
        private int status;
        public MainPageActivityFunctionEntity activity_function;

        public int getStatus() {
            return status;
        }


        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            // Parses a fresh instance and copies status, main_functions, sub_functions and
            // activity_function onto this.
            SellerMainPageFunctionsResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, SellerMainPageFunctionsResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, SellerMainPageFunctionsResponse.class);

            this.status = response.status;
            this.main_functions = response.main_functions;
            this.sub_functions = response.sub_functions;
            this.activity_function = response.activity_function;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public ArrayList<MainPageFunctionEntity> getMain_functions() {
            return main_functions;
        }

        public ArrayList<MainPageFunctionEntity> getSub_functions() {
            return sub_functions;
        }

        /**
         * Named getActivity, unlike getActivity_function in the buyer response, but it returns the
         * same activity_function field.
         */
        public MainPageActivityFunctionEntity getActivity() {
            return activity_function;
        }

    }

    @Get("/crm-app-homepage/page/seller_dynamic")
    public static class SellerMainPageDynamicRequest extends _DefaultGetRequest<SellerMainPageDynamicResponse> {

    }

    /**
     * 卖家主页-动态数据
     */
    public static class SellerMainPageDynamicResponse implements IAPIResponse {

        private int status;
        private ArrayList<MainPageFunctionDynamicInfoEntity> main_function;//动态数据接口字段
        private ArrayList<MainPageFunctionDynamicInfoEntity> sub_function;//动态数据接口字段
        private SellerMainPageDynamicInfoEntity.Reminder reminder;

        public int getStatus() {
            return status;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            // Copies status, both function lists and reminder. Unlike the buyer dynamic response,
            // no per-item step follows the copy.
            SellerMainPageDynamicResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, SellerMainPageDynamicResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, SellerMainPageDynamicResponse.class);

            this.status = response.status;
            this.main_function = response.main_function;
            this.sub_function = response.sub_function;
            this.reminder = response.reminder;


        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Both getters return the parsed lists themselves, so callers share them with this
         * response.
         */
        public ArrayList<MainPageFunctionDynamicInfoEntity> getMainFunctions() {
            return main_function;
        }

        public ArrayList<MainPageFunctionDynamicInfoEntity> getSubFunctions() {
            return sub_function;
        }

        public SellerMainPageDynamicInfoEntity.Reminder getReminder() {
            return reminder;
        }
    }


    @Post(value = "jy/v11/main_page/recommend_list")
    public static class BuyerSupplyRecommendRequest extends YmtRequest<BuyerSupplyRecommendResponse> {
        private long product_id;
        private long breed_id;
        private int start;
        private int page_size;
        private int refresh;
        private String activity_type;

        /**
         * Field names are the JSON keys, so startPage is sent as start and pageSize as page_size.
         * An activity_type of null is left out, because Gson skips null fields by default.
         */
        public BuyerSupplyRecommendRequest( long product_id, long breed_id, int startPage, int pageSize, int refresh ,String activity_type) {
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.start = startPage;
            this.page_size = pageSize;
            this.refresh=refresh;
            this.activity_type =activity_type;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            Gson gson = new Gson();

            // gson is always a Gson, so serialization goes through NBSGsonInstrumentation.toJson.
            String jsonString = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);

            return NBSJSONObjectInstrumentation.init(jsonString);
        }

        @Override
        public byte[] getPostBlob() {
            return null;
        }
    }

    /**
     * Also Serializable. For Java serialization to succeed, the type of each non-transient field,
     * the SupplyRecommendEntity list included, has to be Serializable.
     */
    public static class BuyerSupplyRecommendResponse implements IAPIResponse,Serializable {

        private int status;
        private List<SupplyRecommendEntity> supplies;
        private String user_msg;
        private int show_type;
        private String redirect_url;

        public int getStatus() {
            return status;
        }




        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            // Copies all five fields from the freshly parsed instance; a missing show_type stays
            // at 0.
            BuyerSupplyRecommendResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, BuyerSupplyRecommendResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, BuyerSupplyRecommendResponse.class);

            this.status = response.status;
            this.supplies = response.supplies;
            this.user_msg = response.user_msg;
            this.show_type=response.show_type;
            this.redirect_url=response.redirect_url;

        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public List<SupplyRecommendEntity> getSupplies() {
            return supplies;
        }

        public String getUser_msg() {
            return user_msg;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getRedirect_url() {
            return redirect_url;
        }
    }

    public static class MainPageCommonProductRequest extends _DefaultGetRequest {

    }

    public static class MainPageCommonProductResponse implements IAPIResponse {

        private int status;
        private List<ProductIdEntity> result;
        private String user_msg;

        public int getStatus() {
            return status;
        }

        @Override
        public void populateUsingJSONObject(JSONObject json) throws JSONException {
            Gson gson = new Gson();

            String jsonString = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);

            // Copies status, result and user_msg; result is null when the reply has no result key.
            MainPageCommonProductResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, MainPageCommonProductResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, MainPageCommonProductResponse.class);

            this.status = response.status;
            this.result = response.result;
            this.user_msg = response.user_msg;

        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        public List<ProductIdEntity> getResult() {
            return result;
        }

        public String getUser_msg() {
            return user_msg;
        }
    }
    /**
     * 首页静态接口
     */
    @Post("/crm-app-homepage/page/static")
    public static class MainPageStaticRequest extends YmtRequest<MainPageStaticResponse> {
        public String homepageVersion;
        public String flag;

        /**
         * flag is always "native"; only homepageVersion changes from call to call, and both are
         * public fields.
         */
        public MainPageStaticRequest(String homepageVersion) {
            this.homepageVersion = homepageVersion;
            this.flag = "native";
        }
    }

    public static class MainPageStaticResponse extends YmtResponse {
        @Nullable
        public MainPageStructEntity data;
    }
}
