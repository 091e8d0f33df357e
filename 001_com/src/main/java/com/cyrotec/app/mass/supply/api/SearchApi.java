/*
 * Declares the request and response payloads for supply search, suggestions, recommendations,
 * video lists and quote searches. Each request is a nested class: its @Get or @Post annotation
 * carries the endpoint path, and its YmtRequest type argument names the response class.
 * Constructors copy caller arguments, and for most search variants the fields of a
 * SupplyOptionEntity, into package-private fields, and most of them turn a null keyword into an
 * empty string. Filter fields start at -1 and keep that value when a constructor returns early on
 * a null entity. Eight request classes share SearchSupplyResponse, whose parser first moves a
 * top-level "data" array into "result". PurchaseHalfRequest and SearchListRequest read the current
 * customer id from UserInfoManager at construction time.
 */
package com.cyrotec.app.mass.supply.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.supply.apiEntity.SearchWindowsEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyTopTipEntity;
import com.cyrotec.app.mass.supply.apiEntity.TabEntity;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.ProductEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only nested static types, so each request or response is used as SearchApi.Name and needs
 * no SearchApi instance.
 */
public class SearchApi {

    /**
     * Sends the supply id of a listing as a GET and receives one keyword string back through
     * SearchSupplyGetKeyWordResponse.
     */
    @Get("/crm-service/api/supply/search/getKeyWord")
    public static class SearchSupplyGetKeyWordRequest extends YmtRequest<SearchSupplyGetKeyWordResponse> {

        long supply_id;

        public SearchSupplyGetKeyWordRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    /**
     * The keyword stays null when the response does not fill it, so callers of getResult must
     * handle null.
     */
    public static class SearchSupplyGetKeyWordResponse extends YmtResponse {
        @Nullable
        String result;

        @Nullable
        public String getResult() {
            return result;
        }
    }

    /**
     * Takes paging as a start offset plus a page size, together with the supply id and title of
     * the listing the recommendations are based on.
     */
    @Post("/feed/v1/supply_sim_recommend")
    public static class MiniDetailRecommendListRequest extends YmtRequest<MiniDetailRecommendListResponse> {

        long supply_id;
        String title;
        int page_size;
        int start;

        public MiniDetailRecommendListRequest(long supply_id, String title, int page_size, int start) {
            this.supply_id = supply_id;
            this.title = title;
            this.page_size = page_size;
            this.start = start;
        }
    }

    /**
     * The result list is nullable and holds the same item type as the other supply lists, so the
     * same list rendering can consume it.
     */
    public static class MiniDetailRecommendListResponse extends YmtResponse {
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;
    }

    /**
     * Uses a boxed Long, so a null supply id can be passed here, unlike the primitive long ids in
     * the other requests.
     */
    @Post("/supply_search/g/v1/search_list_supply_word_rec")
    public static class ColumnSupplyWordRequest extends YmtRequest<ColumnSupplyWordResponse> {
        Long supply_id;

        public ColumnSupplyWordRequest(Long supply_id) {
            this.supply_id = supply_id;
        }
    }

    /**
     * Carries a single supply item rather than a list.
     */
    public static class ColumnSupplyWordResponse extends YmtResponse {
        @Nullable
        public SupplyItemInSupplyListEntity result;
    }

    /**
     * Pages a topic's recommendations with the same start and page_size pair as the other list
     * requests.
     */
    @Post("/supply_search/g/v1/topic_recommend")
    public static class TopicRecommendListRequest extends YmtRequest<TopicRecommendListResponse> {

        String topic_tag;
        int page_size;
        int start;

        public TopicRecommendListRequest(String topic_tag, int page_size, int start) {
            this.topic_tag = topic_tag;
            this.page_size = page_size;
            this.start = start;
        }
    }

    public static class TopicRecommendListResponse extends YmtResponse {
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;
    }

    /**
     * The product id is the only caller input; the customer id is filled in by the constructor.
     */
    @Post("/supply_search/p/v1/purchase_intention_half_window")
    public static class PurchaseHalfRequest extends YmtRequest<PurchaseHalfResponse> {

        long customer_id;
        long product_id;

        public PurchaseHalfRequest(long product_id) {
            // The customer id is read from the UserInfoManager singleton when the request is
            // built, so a request built before the signed-in customer changes still carries the
            // earlier id.
            this.customer_id = UserInfoManager.getInstance().getCustomerId();
            this.product_id = product_id;
        }
    }

    /**
     * Declares no fields of its own, so only what YmtResponse defines is read from the reply.
     */
    public static class PurchaseHalfResponse extends YmtResponse {

    }

    /**
     * Asks for the search windows that go with a set of search options, returning a list of
     * SearchWindowsEntity under "data".
     */
    @Post("/supply_search/p/v2/search_windows")
    public static class SearchListRequest extends YmtRequest<SupplyOptionEntityResponse> {

        String keyword;
        long class_id;
        long category_id;
        long category_id_lv2;
        long product_id;
        long breed_id;
        String log_id;
        /**
         * Arrays.asList gives a fixed-size list backed by an array, so adding or removing window
         * names at runtime throws UnsupportedOperationException; only set(index) is allowed.
         */
        List<String> need_windows = Arrays.asList("purchase_intenion_window", "hot_sale", "little_icon");
        /**
         * Field initializers run before the constructor body, so the customer id is set even when
         * the entity passed in is null.
         */
        long customer_id = UserInfoManager.getInstance().getCustomerId();

        public SearchListRequest(SupplyOptionEntity entity, String log_id) {
            // With a null entity every id stays 0, keyword stays null, and log_id is left null as
            // well, because it is assigned only inside this branch.
            if (entity != null) {
                this.keyword = entity.keyword;
                this.class_id = entity.class_id;
                this.category_id = entity.category_id;
                this.category_id_lv2 = entity.category_id_lv2;
                this.product_id = entity.product_id;
                this.breed_id = entity.breed_id;
                this.log_id = log_id;
            }
        }
    }

    /**
     * The window list comes from the "data" key, unlike the search responses that read "result".
     */
    public static class SupplyOptionEntityResponse extends YmtResponse {
        @Nullable
        public List<SearchWindowsEntity> data;
    }

    /**
     * Reports playback of a video for a supply item; the plain YmtResponse type means no fields
     * beyond the base response are read back.
     */
    @Post("/supply_search/p/v2/video_play")
    public static class VideoPlayRequest extends YmtRequest<YmtResponse> {

        String video_url;
        int supply_id;
        long duration;

        public VideoPlayRequest(int supply_id, String video_url, long duration) {
            this.video_url = video_url;
            this.supply_id = supply_id;
            this.duration = duration;
        }
    }

    /**
     * The supply id and page size drive paging here, with no start offset; contain is passed
     * through as given.
     */
    @Post("/supply_search/p/v2/video_detail_list")
    public static class VideoDetailListRequest extends YmtRequest<VideoDetailListResponse> {

        int page_size;
        int supply_id;
        int contain;

        public VideoDetailListRequest(int supply_id, int page_size, int contain) {
            this.page_size = page_size;
            this.supply_id = supply_id;
            this.contain = contain;
        }
    }

    public static class VideoDetailListResponse extends YmtResponse {
        @Nullable
        public ArrayList<SupplyItemInSupplyListEntity> result;
    }

    /**
     * Returns the shared SearchSupplyResponse, so nearby-shop results are parsed the same way as
     * supply search results.
     */
    @Post("/shop_search/v1/nearby_shop")
    public static class SearchNearbyRequest extends YmtRequest<SearchSupplyResponse> {

        String keyword = "";
        int start;
        int page_size;
        String direction;
        String orderby;

        public SearchNearbyRequest(int start, int page_size, String keyword, String direction, String orderby) {
            this.start = start;
            this.page_size = page_size;
            this.direction = direction;
            this.orderby = orderby;
            // A null keyword becomes "", so the keyword field always holds a non-null string.
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
        }
    }

    /**
     * Same field set and null-keyword rule as SearchNearbyRequest; only the endpoint differs.
     */
    @Post("supply_search/g/v13/brand/search")
    public static class SearchBrandRequest extends YmtRequest<SearchSupplyResponse> {

        String keyword = "";
        int start;
        int page_size;
        String direction;
        String orderby;

        public SearchBrandRequest(int start, int page_size, String keyword, String direction, String orderby) {
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
            this.start = start;
            this.page_size = page_size;
            this.direction = direction;
            this.orderby = orderby;
        }
    }

    /**
     * Copies nearly every filter from the entity, but takes direction and orderby from the
     * arguments rather than from the entity.
     */
    @Post("supply_search/g/v14/supply/search")
    public static class SearchSupplyV14Request extends YmtRequest<SearchSupplyResponse> {

        String keyword = "";
        int start;
        int page_size;
        long category_id;
        long product_id;
        long breed_id;
        long location_id;
        @Nullable
        List<FilterSpecsBean> filter_specs;
        @Nullable
        List<Integer> filter_operations;
        @Nullable
        List<Integer> filter_operations_and;
        @Nullable
        String direction;
        @Nullable
        String orderby;
        @Nullable
        List<LocationEntity> location_crumbs;
        @Nullable
        List<ProductEntity> product_crumbs;
        String activity_name;
        long class_id;
        long category_id_lv2;
        @Nullable
        String original_options;
        /**
         * The -1 values mark a filter as unset; in this class the constructor always replaces them
         * with the entity's values, so they show only as initial values.
         */
        long filter_location_id = -1;
        int filter_location_dist = -1;
        double filter_price_min = -1;
        double filter_price_max = -1;
        int filter_update = -1;
        @Nullable
        List<Integer> shop_level;
        /**
         * Set to 1 here and never changed by the constructor, while the quotes and MVP requests
         * start at 0 and copy search_guide from the entity.
         */
        int search_guide = 1;

        public SearchSupplyV14Request(int start, int page_size, String activity_name, String orderby, String extra, SupplyOptionEntity entity, String direction) {
            // The entity is dereferenced at once, so passing null throws NullPointerException;
            // callers must always supply an entity.
            String keyword = entity.keyword;
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
            this.start = start;
            this.page_size = page_size;
            this.category_id = entity.category_id;
            this.product_id = entity.product_id;
            this.breed_id = entity.breed_id;
            this.location_id = entity.location_id;
            this.activity_name = activity_name;
            this.direction = direction;
            this.orderby = orderby;
            this.class_id = entity.class_id;
            this.category_id_lv2 = entity.category_id_lv2;
            this.original_options = entity.original_options;
            this.filter_location_dist = entity.filter_location_dist;
            this.filter_location_id = entity.filter_location_id;
            this.filter_price_max = entity.filter_price_max;
            this.filter_price_min = entity.filter_price_min;
            this.filter_update = entity.filter_update;
            this.filter_operations = entity.filter_operations;
            this.filter_operations_and = entity.filter_operations_and;
            this.filter_specs = entity.filter_specs;
            this.location_crumbs = entity.location_crumbs;
            // List fields are assigned by reference, so later changes to the entity's lists after
            // construction also show in this request.
            this.product_crumbs = entity.product_crumbs;
        }

    }

    /**
     * Pages the quote broadcast with only start and page_size, and reuses SearchSupplyResponse for
     * the result.
     */
    @Post("biz-net/v1/quotes_broadcast")
    public static class SearchQuotesBroadcast extends YmtRequest<SearchSupplyResponse> {

        int start;
        int page_size;

        public SearchQuotesBroadcast(int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
        }

    }

    /**
     * Builds a quote search from a copy of the entity; selected defaults to "default" and is
     * replaced by the constructor argument, which may be null.
     */
    @Post("biz-net/v1/quotes_search")
    public static class SearchQuotesRequest extends YmtRequest<SearchSupplyResponse> {

        String keyword = "";
        String selected = "default";//默认传default
        int start;
        int page_size;
        long category_id;
        long product_id;
        long breed_id;
        long location_id;
        @Nullable
        List<FilterSpecsBean> filter_specs;
        @Nullable
        List<Integer> filter_operations;
        @Nullable
        List<Integer> filter_operations_and;
        @Nullable
        String direction;
        @Nullable
        String orderby;
        @Nullable
        List<LocationEntity> location_crumbs;
        @Nullable
        List<ProductEntity> product_crumbs;
        String activity_name;
        long class_id;
        long category_id_lv2;
        @Nullable
        String original_options;
        long filter_location_id = -1;
        int filter_location_dist = -1;
        double filter_price_min = -1;
        double filter_price_max = -1;
        int filter_update = -1;
        @Nullable
        List<Integer> shop_level;
        int search_guide = 0;

        public SearchQuotesRequest(int start, int page_size, String activity_name, SupplyOptionEntity entity, String selected) {
            // Reads every option from the object returned by entity.clone() rather than from
            // entity, and a null entity throws NullPointerException here.
            SupplyOptionBaseEntity clone = entity.clone();
            String keyword = clone.keyword;
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
            this.start = start;
            this.page_size = page_size;
            this.category_id = clone.category_id;
            this.product_id = clone.product_id;
            this.breed_id = clone.breed_id;
            this.location_id = clone.location_id;
            this.activity_name = activity_name;
            // Unlike SearchSupplyV14Request, direction and orderby come from the cloned options,
            // not from arguments.
            this.direction = clone.direction;
            this.orderby = clone.orderby;
            this.class_id = clone.class_id;
            this.category_id_lv2 = clone.category_id_lv2;
            this.original_options = clone.original_options;
            this.filter_location_dist = clone.filter_location_dist;
            this.filter_location_id = clone.filter_location_id;
            this.filter_price_max = clone.filter_price_max;
            this.filter_price_min = clone.filter_price_min;
            this.filter_update = clone.filter_update;
            this.filter_operations = clone.filter_operations;
            this.filter_operations_and = clone.filter_operations_and;
            // The spec filters go through SupplyInfoUtil.filterValidSpecs before being stored,
            // while the other list filters are copied as they are.
            this.filter_specs = SupplyInfoUtil.filterValidSpecs(clone.filter_specs);
            this.location_crumbs = clone.location_crumbs;
            this.product_crumbs = clone.product_crumbs;
            // search_guide is copied from the options, so the 0 initializer holds only until this
            // line runs.
            this.search_guide = clone.search_guide;
            this.selected = selected;
        }

    }

    /**
     * Posts to the same path as SearchSupplyV14Request but builds its fields from a cloned entity,
     * filters the specs, and adds trade_type, active_selected and scene.
     */
    @Post("supply_search/g/v14/supply/search")
    public static class SearchSupplyMVPRequest extends YmtRequest<SearchSupplyResponse> {

        String keyword = "";
        String selected = "default";//默认传default
        int start;
        int page_size;
        long category_id;
        long product_id;
        long breed_id;
        long location_id;
        @Nullable
        List<FilterSpecsBean> filter_specs;
        @Nullable
        List<Integer> filter_operations;
        @Nullable
        List<Integer> filter_operations_and;
        @Nullable
        String direction;
        @Nullable
        String orderby;
        @Nullable
        List<LocationEntity> location_crumbs;
        @Nullable
        List<ProductEntity> product_crumbs;
        String activity_name;
        long class_id;
        long category_id_lv2;
        @Nullable
        String original_options;
        long filter_location_id = -1;
        int filter_location_dist = -1;
        double filter_price_min = -1;
        double filter_price_max = -1;
        int filter_update = -1;
        @Nullable
        List<Integer> shop_level;
        int search_guide = 0;
        String trade_type;
        @Nullable
        String active_selected;
        @Nullable
        String scene = "";

        /**
         * The entity must be non-null, because clone() is called on it first.
         */
        public SearchSupplyMVPRequest(int start, int page_size, String activity_name, SupplyOptionEntity entity, String selected, String trade_type, String scene) {
            SupplyOptionBaseEntity clone = entity.clone();
            String keyword = clone.keyword;
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
            // The scene argument replaces the "" initializer even when it is null, so this field
            // can be null despite its default.
            this.scene = scene;
            this.start = start;
            this.page_size = page_size;
            this.category_id = clone.category_id;
            this.product_id = clone.product_id;
            this.breed_id = clone.breed_id;
            this.location_id = clone.location_id;
            this.activity_name = activity_name;
            this.direction = clone.direction;
            this.orderby = clone.orderby;
            this.class_id = clone.class_id;
            this.category_id_lv2 = clone.category_id_lv2;
            this.original_options = clone.original_options;
            this.filter_location_dist = clone.filter_location_dist;
            this.filter_location_id = clone.filter_location_id;
            this.filter_price_max = clone.filter_price_max;
            this.filter_price_min = clone.filter_price_min;
            this.filter_update = clone.filter_update;
            this.filter_operations = clone.filter_operations;
            this.filter_operations_and = clone.filter_operations_and;
            this.filter_specs = SupplyInfoUtil.filterValidSpecs(clone.filter_specs);
            this.location_crumbs = clone.location_crumbs;
            this.product_crumbs = clone.product_crumbs;
            this.search_guide = clone.search_guide;
            this.selected = selected;
            // The trade_type argument and active_selected are separate fields: the first comes
            // from the caller and the second from shared state.
            this.trade_type = trade_type;
            // active_selected is read from the SelectedUtil singleton at construction time, so it
            // reflects whatever trade type was selected when the request was built.
            this.active_selected = SelectedUtil.getInstance().getTradeType();

        }

    }

    /**
     * Older search request with two constructors, one that takes every option from the entity and
     * one that takes explicit ids and uses the entity only for filters.
     */
    @Post("supply_search/g/v13/supply/search")
    public static class SearchSupplyV13Request extends YmtRequest<SearchSupplyResponse> {

        String keyword = "";
        int start;
        int page_size;
        long category_id;
        long product_id;
        long breed_id;
        long location_id;
        @Nullable
        List<FilterSpecsBean> filter_specs;
        @Nullable
        String direction;
        @Nullable
        String orderby;
        String activity_name;
        long class_id;
        long category_id_lv2;
        @Nullable
        String original_options;
        /**
         * These -1 values reach the request unchanged when the second constructor is given a null
         * entity.
         */
        long filter_location_id = -1;
        int filter_location_dist = -1;
        double filter_price_min = -1;
        double filter_price_max = -1;
        int filter_update = -1;
        @Nullable
        List<Integer> filter_operations;

        /**
         * Like SearchSupplyV14Request's constructor, minus the crumb lists and
         * filter_operations_and; a null entity throws NullPointerException on the first line.
         */
        public SearchSupplyV13Request(int start, int page_size, String activity_name, String orderby, String extra, SupplyOptionEntity entity, String direction) {
            String keyword = entity.keyword;
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
            this.start = start;
            this.page_size = page_size;
            this.category_id = entity.category_id;
            this.product_id = entity.product_id;
            this.breed_id = entity.breed_id;
            this.location_id = entity.location_id;
            this.activity_name = activity_name;
            this.direction = direction;
            this.orderby = orderby;
            this.class_id = entity.class_id;
            this.category_id_lv2 = entity.category_id_lv2;
            this.original_options = entity.original_options;
            this.filter_location_dist = entity.filter_location_dist;
            this.filter_location_id = entity.filter_location_id;
            this.filter_price_max = entity.filter_price_max;
            this.filter_price_min = entity.filter_price_min;
            this.filter_update = entity.filter_update;
            this.filter_operations = entity.filter_operations;
            this.filter_specs = entity.filter_specs;
        }

        /**
         * The int ids are widened to long on assignment; class_id, category_id_lv2,
         * original_options, direction and orderby are not set here, so direction and orderby stay
         * null even though they are passed in.
         */
        public SearchSupplyV13Request(int start, int page_size, String keyword, String activity_name, int categoryId, int product_id, int breed_id, int location_id, String direction, String orderby, SupplyOptionEntity entity) {
            if (keyword == null) {
                this.keyword = "";
            } else {
                this.keyword = keyword;
            }
            this.start = start;
            this.page_size = page_size;
            this.category_id = categoryId;
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.location_id = location_id;
            this.activity_name = activity_name;
            // A null entity is allowed: for example, with entity == null, filter_price_min and
            // filter_price_max stay -1 and filter_specs stays null.
            if (entity == null) {
                return;
            }
            this.filter_location_dist = entity.filter_location_dist;
            this.filter_location_id = entity.filter_location_id;
            this.filter_price_max = entity.filter_price_max;
            this.filter_price_min = entity.filter_price_min;
            this.filter_update = entity.filter_update;
            this.filter_operations = entity.filter_operations;
            this.filter_specs = entity.filter_specs;
        }

    }

    /**
     * Shared result type for the supply, brand, nearby-shop and quote searches, holding the item
     * list, paging markers, tabs, guides and echoed options.
     */
    public static class SearchSupplyResponse extends YmtResponse {
        @Nullable
        public List<SupplyItemInSupplyListEntity> result;

        @Nullable
        public String title;
        public int in_activity;
        @Nullable
        public String activity_name;
        /**
         * start 0 and next 1 are only the initial values; they stay as they are when the reply
         * does not set them.
         */
        public int start = 0;
        public int next = 1;
        public int show_impress = 1;
        /**
         * 曝光的url
         */
        public String show_impress_url = "";
        @Nullable
        public String show_keyword;

        public int ad_post_id;
        @Nullable
        public List<String> tabs;

        /**
         * Starts as an empty list rather than null, though it is still marked nullable because
         * parsing may overwrite it.
         */
        @Nullable
        public List<TabEntity> tabs_data = new ArrayList<>();

        @Nullable
        public SupplyTopTipEntity top_tip;
        @Nullable
        public List<SupplyItemInSupplyListEntity> search_guide; //搜索引导

        @Nullable
        public List<SupplyItemInSupplyListEntity> guide_data;

        @Nullable
        public List<SupplyItemInSupplyListEntity> stall_supplies; //本店推荐

        public String cut_words = "";

        @Nullable
        public Object popup;

        public long rotate_ratio;

        @Nullable
        public SupplyOptionEntity options;

        @Nullable
        public String original_options;

        @Nullable
        public String selected;

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            try {
                //适配接口返回SupplyItemInSupplyListEntity改为data的情况
                if (jsonObject != null && jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // optJSONArray returns null when "data" holds something other than an array,
                    // so a non-array "data" value is left in place untouched.
                    if (jsonArray != null) {
                        // put overwrites any existing "result" key, so when both keys arrive the
                        // "data" array wins; the passed-in JSONObject is changed in place.
                        jsonObject.put("result", jsonArray);
                        jsonObject.remove("data");
                    }
                }
            } catch (JSONException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/supply/api/SearchApi$SearchSupplyResponse");
                e.printStackTrace();
            }
            // Runs even when jsonObject is null, because the null check above only guards the
            // rename.
            super.populateUsingJSONObject(jsonObject);
        }
    }

    /**
     * Keeps the ids as strings, and unlike most requests here it stores keyword as given, so a
     * null keyword stays null.
     */
    @Post("jy/v12/supply/search")
    public static class SearchSupplyRequest extends YmtRequest<SearchSupplyResponse> {

        String keyword;
        int start;
        int page_size;
        String category_id;
        String product_id;
        String breed_id;
        String location_id;
        @Nullable
        List<FilterSpecsBean> filter_specs;
        String orderby;
        String activity_name;
        long filter_location_id = -1;
        int filter_location_dist = -1;
        double filter_price_min = -1;
        double filter_price_max = -1;
        int filter_update = -1;
        String src;
        @Nullable
        List<Integer> filter_operations;

        public SearchSupplyRequest(int start, int page_size, String keyword, String activity_name, String categoryId, String product_id, String breed_id, String location_id, String orderby, String src, SupplyOptionEntity entity) {
            this.keyword = keyword;
            this.start = start;
            this.page_size = page_size;
            this.category_id = categoryId;
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.location_id = location_id;
            this.orderby = orderby;
            this.activity_name = activity_name;
            this.src = src;
            // With a null entity the constructor returns early, leaving every filter at its -1 or
            // null initial value.
            if (entity == null) {
                return;
            }
            this.filter_location_dist = entity.filter_location_dist;
            this.filter_location_id = entity.filter_location_id;
            this.filter_price_max = entity.filter_price_max;
            this.filter_price_min = entity.filter_price_min;
            this.filter_update = entity.filter_update;
            this.filter_operations = entity.filter_operations;
            this.filter_specs = entity.filter_specs;
        }
    }

    /**
     * Sends the typed term as a GET and expects a list of suggestion strings; the path has no
     * leading slash, as some other paths here also lack one.
     */
    @Get("supply_suggest/")
    public static class SearchSupplyWihtStrRequest extends YmtRequest<SearchSupplyWihtStrResponse> {

        String term;

        public SearchSupplyWihtStrRequest(String term) {
            this.term = term;
        }
    }

    public static class SearchSupplyWihtStrResponse extends YmtResponse {
        /**
         * The suggestion list is nullable, so callers of getResult must check for null before
         * iterating it.
         */
        @Nullable
        ArrayList<String> result;

        @Nullable
        public ArrayList<String> getResult() {
            return result;
        }
    }

    /**
     * Fetches product suggestions for a term, returning Product entries instead of plain strings.
     */
    @Get("cp/v1/product/suggest")
    public static class SearchProductRequest extends YmtRequest<SearchProductResponse> {

        String term;

        public SearchProductRequest(String term) {
            this.term = term;
        }
    }

    /**
     * Like SearchSupplyWihtStrResponse, it exposes its nullable list only through a getter.
     */
    public static class SearchProductResponse extends YmtResponse {
        @Nullable
        List<Product> result;

        @Nullable
        public List<Product> getResult() {
            return result;
        }
    }
}
