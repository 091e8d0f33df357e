/*
 * Static helpers that keep the supply list's filter state, held in a SupplyOptionEntity, in step
 * with intents, page URIs and user choices. parseEntityFromIntent builds the first filter from
 * string extras. It also fills savedKeyword, which applyFilterQuery later uses to restore the
 * keyword when a keyword parameter is removed. applyFilterQuery, matchesFilter and isFilterApplied
 * read query parameters from a URI to change or test the current filter. updateLocationFilter and
 * updateProductFilter post the changed entity on RxEvents, choosing a reload or no-reload event by
 * comparing old and new ids. saveFilterHistory builds a short label from the filter and merges it
 * into a JSON set stored in preferences, then signals a browse-history refresh.
 */
package com.cyrotec.app.mass.supply.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.apiEntity.SupplyOptionBaseEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.ProductPluginEntity;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupplyInfoUtil {
    /**
     * Level values of Product.level, from broadest (1) to most specific (4). updateProductFilter
     * uses them to pick which id to set, and getSelectedLevel returns them, with 0 meaning nothing
     * is selected.
     */
    public static final int categoryLevel = 1;
    public static final int categoryLv2Level = 2;
    public static final int productLevel = 3;
    public static final int breedLevel = 4;

    /**
     * Shared mutable state. parseEntityFromIntent sets it to the intent's keyword, which may be
     * null. applyFilterQuery puts it back into the entity when a keyword parameter is removed.
     */
    public static String savedKeyword = "";



    /**
     * Listeners only need the signal, so a bare Object is posted as the payload.
     */
    private static void notifyBrowseHistoryRefresh(){
        RxEvents.getInstance().post("refresh_browse_history", new Object());
    }

    /**
     * Reads the stored history JSON, builds a label on the io scheduler, merges it without
     * duplicates, then writes on the main thread. With location_id 5 named "A" and product_id 7
     * named "B", the label is "A B". With both ids at 0 or below and keyword "x", the label is
     * "x". A null entity is ignored.
     */
    public static void saveFilterHistory(final SupplyOptionEntity entity){
        if(entity!=null){
            RxPrefrences.create(BaseYMTApp.getContext())
                    .getString("key_filter_history_supply")
                    .observeOn(Schedulers.io())
                    .map((String origin) -> {
                        // Gson gives null for missing or empty JSON, which is handled just below.
                        // Stored history comes back as a plain HashSet, so only a set created on
                        // first save keeps insertion order.
                        HashSet<SearchEntity> set = new Gson().fromJson(origin, new TypeToken<HashSet<SearchEntity>>() {
                        }.getType());

                        //首次保存，进行初始化
                        if (set == null) {
                            set = new LinkedHashSet<>();
                        }

                        final SupplyOptionEntity optionEntity = entity;
                        SearchEntity searchEntity = new SearchEntity();
                        String location = "";
                        String product = "";
                        // Only a positive id counts as a chosen location. A zero or negative id
                        // leaves the name out even if it is set.
                        if(optionEntity.location_id > 0){
                            location = optionEntity.location_name;
                        }
                        if(!TextUtils.isEmpty(location)){
                            // The trailing space keeps the location apart from the product name
                            // appended next.
                            searchEntity.searchString = location + " ";
                        }
                        if (optionEntity.product_id > 0) {
                            product = optionEntity.product_name;
                        }
                        if(!TextUtils.isEmpty(product)){
                            searchEntity.searchString += product;
                        }
                        // The keyword is a fallback only. It is used just when neither the
                        // location nor the product added visible text.
                        if(TextUtils.isEmpty(searchEntity.searchString.trim()) && !TextUtils.isEmpty(optionEntity.keyword)){
                            searchEntity.searchString = optionEntity.keyword;
                        }

                        // Blank labels are never stored. The set is still returned and written
                        // back unchanged.
                        if(!TextUtils.isEmpty(searchEntity.searchString.trim())){
                            // Matching relies on SearchEntity's equals and hashCode. On a match,
                            // the stored entry gets a fresh timestamp instead of a second copy
                            // being added.
                            if (set.contains(searchEntity)) {//包含
                                Iterator<SearchEntity> it = set.iterator();
                                while (it.hasNext()) {
                                    SearchEntity item = it.next();
                                    if (item.equals(searchEntity)) {
                                        item.timestemp = System.currentTimeMillis();
                                        break;
                                    }
                                }
                            } else {
                                set.add(searchEntity);
                            }
                        }
                        return set;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((HashSet<SearchEntity> set) -> {
                        saveSearchHistory(set);
                    }, (Throwable throwable) -> {
                        logHistoryError(throwable);
                    });
        }
    }

    /**
     * Replaces the whole stored set under the same preference key that saveFilterHistory reads. It
     * then posts the refresh signal 300 ms later instead of at once.
     */
    private static void saveSearchHistory(HashSet<SearchEntity> set) {
        RxPrefrences.create(BaseYMTApp.getContext())
                .put("key_filter_history_supply", JsonHelper.toJson3(set));

        new Handler().postDelayed(() -> notifyBrowseHistoryRefresh(), 300);

    }

    private static void logHistoryError(Throwable throwable) {
        Trace.warnTraceDetail("filter_history_supply_error", throwable.getMessage(), "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
    }

    /**
     * Two distinct request codes, so results coming back from the two filter screens can be told
     * apart.
     */
    public static final int filterRequestCode = 0x1001;
    public static final int filterRequestCodeAlt = 0x1002;
    public static final String filterDisplayKey = "filter_display";
    public static final String dateChangeEvent = "date_change";
    public static final String dateChangeFilterEvent = "date_change_filter";
    public static final String backToTopInvisibleKey = "back_to_top_invisible";
    public static final String backToTopInvisibleActivityKey = "back_to_top_invisible_activity";
    public static final String pageTipsAbleKey = "page_tips_able";
    public static final String dateChangeFragmentDeleteKey = "date_change_fragment_delete";
    public static final String purchaseDataChangeKey = "purchase_data_change";
    public static final String dateChangeNotRequestEvent = "date_change_not_request";
    public static final String dateChangeFragmentEvent = "date_change_fragment";
    public static final String dateChangeLoadingEvent = "date_change_loading";
    public static final String selectedKey = "selected";//类型
    public static final String aladdinPostEvent = "aladdin_post";
    public static final String aladdinPostRequestEvent = "aladdin_post_request";

    /**
     * These names serve both as Intent extra keys in parseEntityFromIntent and as URI query
     * parameter names in the matching and merging methods.
     */
    public static String categoryIdKey = "category_id";
    public static String productIdKey = "product_id";
    public static String breedIdKey = "breed_id";
    public static String locationIdKey = "location_id";
    public static String locationNameKey = "location_name";
    public static String productNameKey = "product_name";
    public static String locidKey = "locid";
    public static String showFilterKey = "showfilter";
    public static String keywordKey = "keyword";
    public static String isCloseRankingPopKey = "isCloseRankingPop";
    public static String supplyIdKey = "supply_id";
    public static String insertSupplyIdKey = "insert_supply_id";
    public static String activityNameKey = "activity_name";

    public static String supplyListSrcKey = "supply_list_src";
    public static String filterLocationDistKey = "filter_location_dist";
    public static String filterLocationIdKey = "filter_location_id";
    public static String filterPriceMinKey = "filter_price_min";
    public static String filterPriceMaxKey = "filter_price_max";
    public static String filterUpdateKey = "filter_update";
    public static String filterSpecsKey = "filter_specs";
    public static String specsIdKey = "specs_id";
    public static String filterOperationsKey = "filter_operations";
    public static String filterOperationsAndKey = "filter_operations_and";
    public static String orderbyKey = "orderby";
    public static String tradeTypeKey = "trade_type";
    public static String directionKey = "direction";
    public static String classIdKey = "class_id";
    public static String trendTextKey = "trend_text";
    public static String trendImgKey = "trend_img";
    public static String categoryIdLv2Key = "category_id_lv2";
    public static String originalOptionsKey = "original_options";


    /**
     * Picks the event before changing anything, by comparing the current location id with the new
     * one. Current -1 and new 0 gives no-reload. Current 3 and new 3 gives no-reload. Current 3
     * and new 0 gives dateChangeEvent. currentFilterEntity and subLocationEntity must be non-null.
     */
    public static void updateLocationFilter(SupplyOptionEntity filterEntity, SupplyOptionEntity currentFilterEntity, SubLocationEntity subLocationEntity) {
        long lastLocationId = currentFilterEntity.location_id;

        final String event;

        // -1 (never set) and 0 are treated as the same empty selection, so picking 0 before any
        // location was set does not trigger a reload.
        if (lastLocationId == -1 && subLocationEntity.id == 0) {//在未刷新过筛选条件的时候保持以高亮显示为标准
            event = dateChangeNotRequestEvent;
        } else if (lastLocationId == subLocationEntity.id) {//值未变化
            event = dateChangeNotRequestEvent;
        } else {
            event = dateChangeEvent;
        }
        // filterEntity is updated whatever event was chosen, so listeners always receive the new
        // location.
        filterEntity.isAddLoctionView = subLocationEntity.isAddView;
        filterEntity.location_id = subLocationEntity.id;
        filterEntity.location_name = subLocationEntity.name;
        RxEvents.getInstance().post(event, filterEntity);
    }

    /**
     * Compares the new product's id with the most specific id of the current filter, then clears
     * all four level ids and sets only the one matching the product's level. With current breed_id
     * 12 and product_id 5, choosing id 5 at level 3 compares 12 with 5 and posts dateChangeEvent.
     * The result is product_id 5 with breed_id -1.
     */
    public static void updateProductFilter(SupplyOptionEntity filterEntity, SupplyOptionEntity currentFilterEntity, Product productEntity) {
        final long mostSpecificId = SupplyInfoUtil.getMostSpecificId(currentFilterEntity);
        final String event;
        if (mostSpecificId != productEntity.id) {
            event = dateChangeEvent;
        } else {
            event = dateChangeNotRequestEvent;
        }

        filterEntity.product_name = productEntity.name;
        // The view flag changes only for ProductPluginEntity. For any other Product, filterEntity
        // keeps its previous isAddProductView.
        if(productEntity instanceof ProductPluginEntity){
            filterEntity.isAddProductView = ((ProductPluginEntity)(productEntity)).isAddView;
        }
        // Resetting first keeps at most one level id positive, so getMostSpecificId and
        // getSelectedLevel read back exactly the level chosen here.
        filterEntity.category_id = -1;
        filterEntity.category_id_lv2 = -1;
        filterEntity.product_id = -1;
        filterEntity.breed_id = -1;
        switch (productEntity.level) {
            case categoryLevel:
                filterEntity.category_id = productEntity.id;
                break;
            case categoryLv2Level:
                filterEntity.category_id_lv2 = productEntity.id;
                break;
            case productLevel:
                filterEntity.product_id = productEntity.id;
                break;
            case breedLevel:
                filterEntity.breed_id = productEntity.id;
                break;
            // An unknown level leaves all four ids at -1 while product_name is still updated.
            default:
                break;
        }
        RxEvents.getInstance().post(event, filterEntity);
    }

    /**
     * Tests whether the URI's filter is already part of the current filter. Only the first key
     * found is checked, in the order shown. Operation lists match when every URI value is in the
     * current list. With URI [2,3], current [1,2,3] gives true and current [1,2] gives false. Any
     * exception, such as a null uri or null list, yields false.
     */
    public static boolean matchesFilter(SupplyOptionEntity currentFilterEntity, String uri) {
        boolean result = false;
        try {
            // The and-key must be tested first, because "filter_operations" is a substring of
            // "filter_operations_and" and would match either form.
            if (uri.contains(filterOperationsAndKey)) {
                List<Integer> operations = parseOperations(uri);

                // An empty or unparsable URI list, or an empty current list, leaves the result
                // false.
                if (operations != null && !ListUtil.isEmpty(operations)) {
                    if (!ListUtil.isEmpty(currentFilterEntity.filter_operations_and)) {
                        result = currentFilterEntity.filter_operations_and.containsAll(operations) ;
                    }
                }
            } else if (uri.contains(filterOperationsKey)) {
                final List<Integer> operations = parseOperations(uri);

                if (operations != null && !ListUtil.isEmpty(operations)) {
                    if (!ListUtil.isEmpty(currentFilterEntity.filter_operations)) {
                        result = currentFilterEntity.filter_operations.containsAll(operations);
                    }
                }
            } else if (uri.contains(orderbyKey)) {
                // The URI is decoded before it is split, so encoded values such as JSON brackets
                // parse correctly.
                HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(uri));
                String direction = "";
                String orderby = "";
                if (hashMap.get(directionKey) != null && !TextUtils.isEmpty(hashMap.get(directionKey))) {
                    direction = hashMap.get(directionKey);
                }
                if (hashMap.get(orderbyKey) != null && !TextUtils.isEmpty(hashMap.get(orderbyKey))) {
                    orderby = hashMap.get(orderbyKey);
                }

                // A missing parameter becomes "", so it matches only a current value of "". A null
                // current field never matches.
                result = direction.equals(currentFilterEntity.direction) && orderby.equals(currentFilterEntity.orderby);
            } else if (uri.contains(keywordKey)) {
                HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(uri));
                String keyword = "";
                if (hashMap.get(keywordKey) != null && !TextUtils.isEmpty(hashMap.get(keywordKey))) {
                    keyword = hashMap.get(keywordKey);
                }
                result = keyword.equals(currentFilterEntity.keyword);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
            result = false;
        }
        return result;
    }

    /**
     * Null-guarded variant of matchesFilter. It also handles filter_update, but not orderby or
     * keyword. The literal keys match the constants above, and the and-key again comes first for
     * the same substring reason.
     */
    public static boolean isFilterApplied(SupplyOptionEntity entity, String uri) {
        if(entity == null || uri == null)
            return false;

        if (uri.contains("filter_operations_and")) {
            List<Integer> operations = parseOperations(uri);
            if (operations != null && !ListUtil.isEmpty(operations)
                    && entity.filter_operations_and != null && !ListUtil.isEmpty(entity.filter_operations_and)) {
                return entity.filter_operations_and.containsAll(operations);
            }
        } else if (uri.contains("filter_operations")) {
            final List<Integer> operations = parseOperations(uri);

            if (operations != null && entity.filter_operations != null && !ListUtil.isEmpty(operations)
                    && !ListUtil.isEmpty(entity.filter_operations)) {
                return entity.filter_operations.containsAll(operations);
            }
        } else if (uri.contains("filter_update")) {
            // parseFilterUpdate returns -1 when the value is missing or not a number. An entity
            // whose filter_update is -1, the intent default, therefore matches a URI with
            // filter_update=abc.
            int update = parseFilterUpdate(uri);
            return entity.filter_update == update;
        }

        return false;
    }

    /**
     * Tags the event with the page name the app reports at the time of the call.
     */
    public static void trackFilterView(String function){
        StatServiceUtil.trackEventWithParams("supply_filter_view", "function", function, "source", BaseYMTApp.getApp().getPageName());
    }

    public static void setSavedKeyword(String keyword) {
        savedKeyword = keyword;
    }

    /**
     * Merges (isAdd true) or removes (isAdd false) each filter part found in the URI, with each
     * key handled on its own. Current operations [1] plus URI [2,3] gives [1,2,3]. Removing [2]
     * from [1,2,3] gives [1,3]. A null entity returns at once.
     */
    public static void applyFilterQuery(SupplyOptionEntity optionEntity, String uri, boolean isAdd, boolean isSendEvent) {
        if (optionEntity == null)
            return;

        try {
            HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(uri));
            if (!TextUtils.isEmpty(hashMap.get(filterOperationsKey))) {
                List<Integer> filter_operations = JsonHelper.parseList(hashMap.get(filterOperationsKey), Integer[].class);
                if (!ListUtil.isEmpty(filter_operations)) {
                    if (isAdd) {
                        // Adding is all-or-nothing. [1,2] plus [2,3] becomes [1,2,2,3], while
                        // [1,2] plus [2] is left as is.
                        if (!optionEntity.filter_operations.containsAll(filter_operations)) {
                            optionEntity.filter_operations.addAll(filter_operations);
                        }
                    } else {
                        // removeAll drops every occurrence of each listed value.
                        optionEntity.filter_operations.removeAll(filter_operations);
                    }
                }
            }

            if (!TextUtils.isEmpty(hashMap.get(filterOperationsAndKey))) {
                List<Integer> filter_operations_and = JsonHelper.parseList(hashMap.get(filterOperationsAndKey), Integer[].class);
                if (!ListUtil.isEmpty(filter_operations_and)) {
                    if (isAdd) {
                        if (!optionEntity.filter_operations_and.containsAll(filter_operations_and)) {
                            optionEntity.filter_operations_and.addAll(filter_operations_and);
                        }
                    } else {
                        optionEntity.filter_operations_and.removeAll(filter_operations_and);
                    }
                }
            }

            // Removal clears trade_type to "" whatever value the URI carries.
            if (!TextUtils.isEmpty(hashMap.get(tradeTypeKey))) {
                String trade_type = "";
                if (hashMap.get(tradeTypeKey) != null && !TextUtils.isEmpty(hashMap.get(tradeTypeKey))) {
                    trade_type = hashMap.get(tradeTypeKey);
                }
                if (isAdd) {
                    optionEntity.trade_type = trade_type;
                } else {
                    optionEntity.trade_type = "";
                }
            }

            // orderby decides whether this block runs. A missing direction is stored as "" when
            // adding, and removal clears both fields.
            if (!TextUtils.isEmpty(hashMap.get(orderbyKey))) {
                String direction = "";
                String orderby = "";
                if (hashMap.get(directionKey) != null && !TextUtils.isEmpty(hashMap.get(directionKey))) {
                    direction = hashMap.get(directionKey);
                }
                if (hashMap.get(orderbyKey) != null && !TextUtils.isEmpty(hashMap.get(orderbyKey))) {
                    orderby = hashMap.get(orderbyKey);
                }

                if (isAdd) {
                    optionEntity.orderby = orderby;
                    optionEntity.direction = direction;
                } else {
                    optionEntity.orderby = "";
                    optionEntity.direction = "";
                }
            }


            // Removal restores savedKeyword, the keyword the page was opened with, instead of
            // clearing the field.
            if (!TextUtils.isEmpty(hashMap.get(keywordKey))) {
                String keyword = hashMap.get(keywordKey);
                if (isAdd) {
                    optionEntity.keyword = keyword;
                } else {
                    optionEntity.keyword = savedKeyword;
                }
            }


            // The event is posted only after every part has been applied. An exception before this
            // point skips it.
            if(isSendEvent){
                RxEvents.getInstance().post(dateChangeEvent, optionEntity);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
        }
    }

    /**
     * Checks breed, product, second-level category, then category, and returns the first positive
     * one. Breed -1, product 8, category 3 gives 8. It returns 0 when none is positive or the
     * entity is null.
     */
    public static long getMostSpecificId(SupplyOptionEntity currentFilterEntity) {
        if (currentFilterEntity != null) {
            if (currentFilterEntity.breed_id > 0) {
                return currentFilterEntity.breed_id;
            } else if (currentFilterEntity.product_id > 0) {
                return currentFilterEntity.product_id;
            } else if (currentFilterEntity.category_id_lv2 > 0) {
                return currentFilterEntity.category_id_lv2;
            } else if (currentFilterEntity.category_id > 0) {
                return currentFilterEntity.category_id;
            }
        }
        return 0;
    }

    /**
     * Uses the same priority ladder as getMostSpecificId but returns the level constant. With only
     * category_id_lv2 at 6, the result is 2.
     */
    public static int getSelectedLevel(SupplyOptionEntity filterEntity) {
        int level = 0;
        if (filterEntity != null) {
            if (filterEntity.breed_id > 0) {
                level = breedLevel;
            } else if (filterEntity.product_id > 0) {
                level = SupplyInfoUtil.productLevel;
            } else if (filterEntity.category_id_lv2 > 0) {
                level = categoryLv2Level;
            } else if (filterEntity.category_id > 0) {
                level = categoryLevel;
            }
        }
        return level;
    }

    /**
     * If the URI carries both keys, the plain filter_operations list wins. It returns null when
     * neither key is present or when decoding or JSON parsing fails.
     */
    @Nullable
    public static List<Integer> parseOperations(String uri) {
        try {
            HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(uri));

            String filterOperations = hashMap.get(filterOperationsKey);
            String filterOperationsAnd = hashMap.get(filterOperationsAndKey);

            if (!TextUtils.isEmpty(filterOperations)) {
                return JsonHelper.parseList(filterOperations, Integer[].class);
            } else if (!TextUtils.isEmpty(filterOperationsAnd)) {
                return JsonHelper.parseList(filterOperationsAnd, Integer[].class);
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
        }

        return null;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric value, so a missing
     * or bad parameter gives -1.
     */
    @Nullable
    public static int parseFilterUpdate(String uri) {
        try {
            HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(uri));

            return Integer.parseInt(hashMap.get(filterUpdateKey));

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
        }

        return -1;
    }

    /**
     * Builds a new entity from string extras, with each value guarded on its own so one bad extra
     * does not spoil the rest. Numeric ids default to -1 and isCloseRankingPop to 0. A null intent
     * returns an entity with its own defaults and no side effects. Otherwise the method also
     * passes the trade type and selected type to SelectedUtil and sets savedKeyword.
     */
    public static SupplyOptionEntity parseEntityFromIntent(Intent intent) {
        SupplyOptionEntity entity = new SupplyOptionEntity();
        if (intent != null) {
            long category_id;
            long product_id;
            long breed_id;
            long location_id;
            long supply_id;
            long insert_supply_id;
            int isCloseRankingPop;
            String keyword;
            String activity_name;
            String orderby;
            String direction;
            String product_name;
            String location_name;
            String selected="";

            int filter_location_dist;
            long filter_location_id;
            int filter_price_min;
            int filter_price_max;
            int filter_update;
            List<Integer> filter_operations = new ArrayList<>();
            List<Integer> filter_operations_and = new ArrayList<>();
            List<FilterSpecsBean> filter_specs =  new ArrayList<>();
            long class_id;
            long category_id_lv2;
            String trend_text="";
            String trend_img="";
            String original_options;

            try {
                // There is no hasExtra check here. Long.parseLong(null) throws
                // NumberFormatException, so a missing extra also ends up as -1.
                category_id = Long.parseLong(intent.getStringExtra(categoryIdKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                category_id = -1;
                e.printStackTrace();
            }

            try {
                product_id = intent.hasExtra(productIdKey) ? Long.parseLong(intent.getStringExtra(productIdKey)) : -1;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                product_id = -1;
                e.printStackTrace();
            }

            try {
                breed_id = intent.hasExtra(breedIdKey) ? Long.parseLong(intent.getStringExtra(breedIdKey)) : -1;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                breed_id = -1;
                e.printStackTrace();
            }

            try {
                location_id = Long.parseLong(intent.getStringExtra(locationIdKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                location_id = -1;
                e.printStackTrace();
            }

            try {
                    // The trade type is handed to SelectedUtil and is not stored on the returned
                    // entity.
                    String tradeType = intent.getStringExtra(tradeTypeKey);
                    SelectedUtil.getInstance().saveTradeType(tradeType);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");

                e.printStackTrace();
            }


            try {
                // This block catches any Exception, not just NumberFormatException, before falling
                // back to -1.
                supply_id = Long.parseLong(intent.getStringExtra(supplyIdKey));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                supply_id = -1;
                e.printStackTrace();
            }

            try {
                insert_supply_id = Long.parseLong(intent.getStringExtra(insertSupplyIdKey));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                insert_supply_id = -1;
                e.printStackTrace();
            }

            try {
                // Missing or unparsable values fall back to 0 here, unlike the -1 used for ids.
                isCloseRankingPop = intent.hasExtra(SupplyInfoUtil.isCloseRankingPopKey) ? Integer.parseInt(intent.getStringExtra(SupplyInfoUtil.isCloseRankingPopKey)) : 0;
            }catch (Exception e){
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                isCloseRankingPop = 0;
                e.printStackTrace();
            }

            // These are read as-is and stay null when the extra is absent.
            keyword = intent.getStringExtra(keywordKey);
            activity_name = intent.getStringExtra(activityNameKey);
            orderby = intent.getStringExtra(orderbyKey);
            location_name = intent.getStringExtra(locationNameKey);
            product_name = intent.getStringExtra(productNameKey);
            direction = intent.getStringExtra(directionKey);

            // selected stays "" unless the extra exists. This value also goes to SelectedUtil
            // below.
            if (intent.hasExtra(selectedKey)) {
                try {
                    selected = intent.getStringExtra(selectedKey);
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                    e.printStackTrace();
                }
            }

            try {
                filter_location_dist = intent.hasExtra(filterLocationDistKey) ? Integer.parseInt(intent.getStringExtra(filterLocationDistKey)) : -1;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                filter_location_dist = -1;
                e.printStackTrace();
            }
            try {
                filter_location_id = intent.hasExtra(filterLocationIdKey) ? Long.parseLong(intent.getStringExtra(filterLocationIdKey)) : -1;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                filter_location_id = -1;
                e.printStackTrace();
            }
            try {
                filter_price_max = intent.hasExtra(filterPriceMaxKey) ? Integer.parseInt(intent.getStringExtra(filterPriceMaxKey)) : -1;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                filter_price_max = -1;
                e.printStackTrace();
            }
            try {
                filter_price_min = intent.hasExtra(filterPriceMinKey) ? Integer.parseInt(intent.getStringExtra(filterPriceMinKey)) : -1;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                filter_price_min = -1;
                e.printStackTrace();
            }
            try {
                filter_update = intent.hasExtra(filterUpdateKey) ? Integer.parseInt(intent.getStringExtra(filterUpdateKey)) : -1;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                e.printStackTrace();
                filter_update = -1;
            }

            // The three lists start as empty ArrayLists and keep that value when the extra is
            // absent or its JSON fails to parse.
            try {
                if (intent.hasExtra(filterOperationsKey)) {
                    filter_operations = JsonHelper.parseList(intent.getStringExtra(filterOperationsKey), Integer[].class);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                e.printStackTrace();
            }

            try {
                if (intent.hasExtra(filterOperationsAndKey)) {
                    filter_operations_and = JsonHelper.parseList(intent.getStringExtra(filterOperationsAndKey), Integer[].class);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                e.printStackTrace();
            }

            try {
                if (intent.hasExtra(filterSpecsKey)) {
                    filter_specs = JsonHelper.parseList(intent.getStringExtra(filterSpecsKey), FilterSpecsBean[].class);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                e.printStackTrace();
            }

            try {
                // Like category_id, these have no hasExtra check, so absence and bad input both
                // yield -1.
                class_id = Long.parseLong(intent.getStringExtra(classIdKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                class_id = -1;
                e.printStackTrace();
            }
            try {
                category_id_lv2 = Long.parseLong(intent.getStringExtra(categoryIdLv2Key));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                category_id_lv2 = -1;
                e.printStackTrace();
            }
            try {
                if (intent.hasExtra(trendTextKey)) {
                    trend_text = intent.getStringExtra(trendTextKey);
                }
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                e.printStackTrace();
            }
            try {
                if (intent.hasExtra(trendImgKey)) {
                    trend_img = intent.getStringExtra(trendImgKey);
                }
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
                e.printStackTrace();
            }
            // original_options is passed through as a raw string without parsing.
            original_options = intent.getStringExtra(originalOptionsKey);

            entity.filter_location_dist = filter_location_dist;
            entity.filter_location_id = filter_location_id;
            entity.filter_price_max = filter_price_max;
            entity.filter_price_min = filter_price_min;
            entity.filter_update = filter_update;
            entity.filter_operations = filter_operations;
            entity.filter_operations_and = filter_operations_and;
            entity.filter_specs = filter_specs;
            entity.original_options = original_options;

            entity.breed_id = breed_id;
            entity.category_id = category_id;
            entity.class_id = class_id;
            entity.product_id = product_id;
            entity.product_name = product_name;
            entity.location_id = location_id;
            entity.location_name = location_name;
            entity.category_id_lv2 = category_id_lv2;
            entity.keyword = keyword;
            entity.isCloseRankingPop = isCloseRankingPop;
            entity.supply_id = supply_id;
            entity.insert_supply_id = insert_supply_id;
            entity.orderby = orderby;
            entity.direction = direction;
            entity.activity_name = activity_name;
            entity.selected = selected;
            entity.trend_text = trend_text;
            entity.trend_img = trend_img;

            // Side effects come last, after the entity is filled. savedKeyword now holds this
            // intent's keyword, which may be null.
            SelectedUtil.getInstance().setSelectedType(selected);
            setSavedKeyword(keyword);
        }

        return entity;
    }

    /**
     * Reads base option ids from a URI into a new SupplyOptionBaseEntity. Absent keys leave its
     * defaults. With "product_id=5&specs_id=[1,2]" you get product_id 5 and filter_specs_ids
     * [1,2]. Here filter_specs is parsed as plain integers, not the FilterSpecsBean objects used
     * for intents.
     */
    public static SupplyOptionBaseEntity parseBaseEntity(String uri) {
        SupplyOptionBaseEntity baseOptionSelected = new SupplyOptionBaseEntity();
        try {
            HashMap<String, String> hashMap = StringUtil.makeParameters(URLDecoder.decode(uri));

            final String filter_specs = hashMap.get(filterSpecsKey);
            if (!TextUtils.isEmpty(filter_specs)) {
                final List<Integer> specs = JsonHelper.parseList(filter_specs, Integer[].class);
                if (!ListUtil.isEmpty(specs)) {
                    baseOptionSelected.filter_base_specs = specs;
                }
            }

            final String specs_id = hashMap.get(specsIdKey);
            if (!TextUtils.isEmpty(specs_id)) {
                final List<Integer> specs = JsonHelper.parseList(specs_id, Integer[].class);
                if (!ListUtil.isEmpty(specs)) {
                    baseOptionSelected.filter_specs_ids = specs;
                }
            }

            // Only non-empty values are parsed. A non-numeric value throws into the shared catch,
            // which skips every key after it in this order: product, category, breed, location,
            // second-level category, class.
            if (!TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.productIdKey)) && hashMap.get(SupplyInfoUtil.productIdKey) != null
                    && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.productIdKey))) {
                baseOptionSelected.product_id = Long.parseLong(hashMap.get(SupplyInfoUtil.productIdKey));
            }

            if (!TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.categoryIdKey)) && hashMap.get(SupplyInfoUtil.categoryIdKey) != null
                    && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.categoryIdKey))) {
                baseOptionSelected.category_id = Long.parseLong(hashMap.get(SupplyInfoUtil.categoryIdKey));
            }

            if (!TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.breedIdKey)) && hashMap.get(SupplyInfoUtil.breedIdKey) != null
                    && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.breedIdKey))) {
                baseOptionSelected.breed_id = Long.parseLong(hashMap.get(SupplyInfoUtil.breedIdKey));
            }

            if (!TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.locationIdKey)) && hashMap.get(SupplyInfoUtil.locationIdKey) != null
                    && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.locationIdKey))) {
                baseOptionSelected.location_id = Long.parseLong(hashMap.get(SupplyInfoUtil.locationIdKey));
            }

            if (!TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.categoryIdLv2Key)) && hashMap.get(SupplyInfoUtil.categoryIdLv2Key) != null
                    && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.categoryIdLv2Key))) {
                baseOptionSelected.category_id_lv2 = Long.parseLong(hashMap.get(SupplyInfoUtil.categoryIdLv2Key));
            }

            if (!TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.classIdKey)) && hashMap.get(SupplyInfoUtil.classIdKey) != null
                    && !TextUtils.isEmpty(hashMap.get(SupplyInfoUtil.classIdKey))) {
                baseOptionSelected.class_id = Long.parseLong(hashMap.get(SupplyInfoUtil.classIdKey));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
        }

        return baseOptionSelected;
    }

    /**
     * Reads the status_bar_height resource id by reflection from the platform's internal dimen
     * class, then turns it into pixels through the app's resources. It returns 0 if any step
     * fails.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = BaseYMTApp.getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/utils/SupplyInfoUtil");
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Keeps beans that are non-null and have at least one option, in input order. The input list
     * itself must be non-null.
     */
    public static List<FilterSpecsBean>filterValidSpecs(List<FilterSpecsBean> filterSpecsBeans){
        List<FilterSpecsBean> validSpecsBeans = new ArrayList<>();
        for (FilterSpecsBean filterSpecsBean : filterSpecsBeans) {
            if(filterSpecsBean!=null && filterSpecsBean.options!=null && !ListUtil.isEmpty(filterSpecsBean.options)){
                validSpecsBeans.add(filterSpecsBean);
            }
        }

        return  validSpecsBeans;
    }

    /**
     * Returns true when the filter holds a spec with the same id and any of the specification's
     * option ids appears in that spec's options. Filter spec 4 with options [10,11] and
     * specification 4 with an option id 11 gives true. filter_specs must be non-null.
     */
    public static boolean hasMatchingSpec(SupplyOptionEntity filterEntity, Specification specification) {
        if(filterEntity == null || specification == null)
            return false;

        for (FilterSpecsBean filterSpec : filterEntity.filter_specs) {
            if(specification.id == filterSpec.spec_id){
                 for (Specification option : specification.options) {
                     if(filterSpec.options.contains(option.id)){
                         return true;
                     }
                }
            }
        }
        return false;
    }

    /**
     * Accepts four feed types. "quotes" is not among them, though isQuotesType accepts it.
     */
    public static boolean isFeedType(String feed){
        if(feed != null && (feed.equals("video") || feed.equals("rowsQuotes") || feed.equals("hangqing") || feed.equals("experience"))){
            return true;
        }
        return false;
    }

    public static boolean isQuotesType(String feed){
        return feed != null && (feed.equals("quotes") || feed.equals("rowsQuotes"));
    }

    public static boolean isMarketTabType(String feed){
        if(feed != null && (feed.equals("hangqing") || feed.equals("rowsQuotes") || feed.equals("experience"))){
            return true;
        }
        return false;
    }

    /**
     * entity.keyword only decides which branch runs. The query sent is the keyword argument, with
     * the entity's trend text removed and then URI-encoded. activityName is appended without
     * encoding. The stat event is sent on every path.
     */
    public static void jumpToSearch(SupplyOptionEntity entity, String activityName, String keyword ){
        if(entity!=null && !TextUtils.isEmpty(entity.keyword)){
            if(keyword.contains(entity.trend_text)){
                keyword = keyword.replace(entity.trend_text, "");
            }

            if(TextUtils.isEmpty(activityName)){
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&query=" + Uri.encode(keyword));
            }else{
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&query=" + Uri.encode(keyword) + "&activity_name=" + activityName);
            }
        }else{
            // Without a keyword, the search page opens with no query and only the activity name,
            // which may be empty or null.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&activity_name=" + activityName);
        }

        StatServiceUtil.trackEventWithParam("supply_list", "function", "search");
    }
}
