/*
 * Shared string keys plus one int result code, with no logic; nothing in this class reads them.
 * Callers refer to these names, so the values written here are the strings they pass on.
 */
package com.cyrotec.app.mass.user_auth;

public class GroundPlayerConstants {
    /**
     * Each field is a compile-time constant, so Java inlines its value into the classes that use
     * it; after changing a value, recompile those classes as well.
     */
    public static final String tagKey = "tag";
    /**
     * The value is non-ASCII text rather than a snake_case key, unlike most entries.
     */
    public static final String loadingVehicleKey = "发货装车";
    public static final String marketHangqingVideoKey = "market_hangqing_video";
    public static final String pUrlKey = "p_url";
    public static final String vUrlKey = "v_url";
    public static final String preUrlKey = "pre_url";
    public static final String customerIdKey = "customer_id";
    public static final String withPriceKey = "with_price";
    public static final String selectedKey = "selected";
    /**
     * The only int member; it is inlined into callers just like the strings.
     */
    public static final int resultCode = 4097;
    public static final String locationIdKey = "location_id";
    public static final String indexKey = "index";
    public static final String findStallDnKey = "find_stall_dn";
    public static final String findStallYmtKey = "find_stall_ymt";
    public static final String attractInvestmentKey = "attract_investment";
    /**
     * Values do not follow the names: most are snake_case, but this one is upper case, actNameKey
     * and hasRedPackKey keep camelCase values, and mainRecKey has no underscore, so never derive a
     * value from its name.
     */
    public static final String posetMessageKey = "POSET_MESSAGE_KEY";
    public static final String fromKey = "from";
    public static final String actionShowMoreKey = "action_show_more";
    public static final String harvestFestivalKey = "harvest_festival";
    public static final String brandSupplierKey = "brand_supplier";
    public static final String typeKey = "type";
    public static final String supplyPolymerizeKey = "supply_polymerize";
    public static final String generalSceneKey = "general_scene";
    public static final String categoryIdKey = "category_id";
    public static final String actNameKey = "actName";
    public static final String detailKey = "detail";
    public static final String realPurchaserKey = "real_purchaser";
    public static final String commissionAgentKey = "commission_agent";
    public static final String timeRangeKey = "time_range";
    public static final String homeClickKey = "home_click";
    public static final String videoSubjectTitleKey = "video_subject_title";
    public static final String sourceKey = "source";
    public static final String keyWordKey = "key_word";
    public static final String shortVideosMineKey = "short_videos_mine";
    public static final String receiveKey = "receive";
    public static final String bossPurchaseKey = "boss_purchase";
    public static final String singleBossPurchaseKey = "single_boss_purchase";
    public static final String targetCustomerIdKey = "target_customer_id";
    public static final String hasRedPackKey = "hasRedPack";
    public static final String mainRecKey = "mainrec";
    public static final String pageSizeKey = "page_size";
    public static final String dynamicIdKey = "dynamic_id";
    public static final String usercardFarmeKey = "usercard_farme";
    public static final String usercardListKey = "usercard_list";
    public static final String purchaseDetailKey = "purchase_detail";
    public static final String purchaseListKey = "purchase_list";
    public static final String tastingOfficerKey = "tasting_officer";
    public static final String isNextKey = "is_next";
    public static final String busTypeKey = "bus_type";
    public static final String productIdKey = "product_id";
}
