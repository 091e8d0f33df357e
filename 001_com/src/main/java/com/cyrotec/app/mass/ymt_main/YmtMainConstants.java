/*
 * Collects the string keys and the few int codes that the main module shares, so that code on both
 * sides of a match refers to one constant instead of retyping its text. The class holds no state
 * and no methods. Every field is static final with a literal value, so Java inlines these
 * compile-time constants into the classes that read them, and changing a value needs those classes
 * recompiled.
 */
package com.cyrotec.app.mass.ymt_main;

public class YmtMainConstants {
    /**
     * Keys are compared as exact, case-sensitive text, and the numeric suffixes on the next three
     * are part of the key, so horizontal_scroll_140 never matches horizontal_scroll.
     */
    public static final String HORIZONTAL_SCROLL = "horizontal_scroll";
    public static final String HORIZONTAL_SCROLL_140 = "horizontal_scroll_140";
    public static final String HORIZONTAL_SCROLL_230_260 = "horizontal_scroll_230_260";
    public static final String HORIZONTAL_SCROLL_294_200 = "horizontal_scroll_294_200";
    public static final String MATRIX = "matrix";
    public static final String SINGLE_ROW = "single_row";
    public static final String TITLE_LINE = "title_line";
    public static final String TODO_NOTICE = "todo_notice";
    public static final String BANNER = "banner";
    public static final String SINGLE_IMG = "single_img";
    /**
     * The stored text is middel_text_line, spelled differently from the constant name, so any key
     * compared against it must use this exact spelling.
     */
    public static final String MIDDLE_TEXT_LINE = "middel_text_line";
    public static final String HIGH_TITLE_LINE = "high_title_line";
    /**
     * Naming styles of the values are mixed in this class: this one is camelCase and the next is
     * all upper case. Copying a neighbour's style when typing a key by hand gives a different
     * string.
     */
    public static final String NAV_BAR = "navBar";
    public static final String SELLER_HOMEPAGE_BUBBLE = "SELLER_HOMEPAGE_BUBBLE";
    public static final String HOT_KEY = "hotKey";

    public static final int MAIN_REQUEST_CODE = 23837;

    public static final String DYNAMIC_DATA = "dynamic_data";
    public static final String DYNAMIC_DATA_CHANGE = "dynamic_data_change";
    public static final String DYNAMIC_DATA_CHANGE_CACHE = "dynamic_data_change_cache";
    public static final String UPDATE_DYNAMIC_DATA = "update_dynamic_data";
    public static final String VS_DYNAMIC_DATA_CHANGE = "vs_dynamic_data_change";
    public static final String DYNAMIC_DATA_CHANNEL_LINK = "dynamic_data_channel_link";
    /**
     * The value carries a PD_ prefix that the constant name drops, so the key is
     * PD_BUYER_HOME_BALL.
     */
    public static final String BUYER_HOME_BALL = "PD_BUYER_HOME_BALL";
    public static final String SELECT_LOCATION = "select_location";

    public static final String MAIN_COLOR_HEADER = "main_color_header";

    public static final String DIAMOND_ZONE = "diamond_zone";

    public static final String RECENT_READ = "recent_read";
    public static final String RECOMMEND_CATEGORY = "recommend_category";
    public static final String BROWSE_HISTORY = "browse_history";
    public static final String MY_RECENTS = "my_recents";
    public static final String RECOMMEND_ICON_CITY = "recommend_icon_city";
    public static final String BANNER_SEARCH = "banner_search";
    public static final String BANNER_INVISIBLE = "banner_invisible";
    public static final String BANNER_VISIBLE = "banner_visible";
    public static final String ROCK_TO_TOP = "rock_to_top";
    public static final String FEED_TO_TOP = "feed_to_top";

    public static final String GUIDE_WHEEL = "guide_wheel";
    public static final String GUIDE_MULTI_BTN = "guide_multi_btn";
    public static final String GUIDE_SINGLE_BTN = "guide_single_btn";

    public static final String MATRIX_RED_POINT = "matrix_red_point";

    public static final String REFRESH_SELLER_PAGE_DATA = "refresh_seller_page_data";
    public static final String REFRESH_PAGE_DATA = "refresh_page_data";

    public static final String SPECIAL_TOPICS = "special_topics";

    public static final String PROFILE_PINLEI = "profile_pinlei";
    public static final String SUGGEST_SKU_LIST = "suggest_sku_list";

    /**
     * The value runs main and activity together as is_in_mainactivity, with no underscore between
     * those words as in the name.
     */
    public static final String IS_IN_MAIN_ACTIVITY = "is_in_mainactivity";

    public static final String REFRESH_SUBSCRIBE_LIST = "refresh_subscribe_list";
    /**
     * Unlike the other fields, this is ready-made JSON object text with one field, st_channel. Its
     * quotes are escaped for the Java literal, so it can be used where a JSON string is expected
     * without building one.
     */
    public static final String ST_CHANNEL_JSON = "{\"st_channel\":\"首页\"}";

    public static final String HOME_PAGE_AD = "homePageAd";
    public static final String HOME_PAGE_SEARCH = "homePageSearch";
    public static final String HOME_PAGE_CATEGORY = "homePageCategory";
    public static final String HOME_PAGE_ICON_BIG = "homePageIconBig";
    public static final String PUBLISH_TAB = "publishTab";
    public static final String HOME_PAGE_TOP_TAB = "homePageTopTab";
    public static final String PUBLISH_POPUP = "publishPopup";
    public static final String HOME_PAGE_ICON_MERGE = "homePageIconMerge";
    public static final String HOME_PAGE_RECOMMEND = "homePageRecommend";
    public static final String HOME_PAGE_TILE = "homePageTile";
    public static final String RECOMMEND_ICON_MERGE = "recommend_icon_merge";
    public static final String RECOMMEND_TILE_HOT_SEARCH = "recommend_tile_hot_search";
    /**
     * Short codes such as f1 are stored bare, and the later ones use a hyphen, as in f2-2 or f4-3,
     * which is part of the key.
     */
    public static final String FEATURE_1 = "f1";
    public static final String HOME_PAGE_ICON_1 = "homePageIcon1";
    public static final String HOT_SEARCH = "hotSearch";
    public static final String HOME_PAGE_VS = "homePageVs";

    /**
     * Here and in HOMEPAGE_TILE_DYNAMIC the value writes homepage in lower case, while the
     * homePage keys above capitalise the P, so homepageAb and homePageAb are different strings.
     */
    public static final String HOMEPAGE_AB = "homepageAb";
    public static final String FEATURE_2 = "f2";
    public static final String FEATURE_2_2 = "f2-2";
    public static final String MANTLE_LAYER = "mantleLayer";
    public static final String HOME_PAGE_PX_IMAGE = "homePagePxImage";
    public static final String FEATURE_3 = "f3";
    public static final String HOMEPAGE_TILE_DYNAMIC = "homepageTileDynamic";
    public static final String FEATURE_3_2 = "f3-2";
    public static final String FEATURE_4_1 = "f4-1";
    public static final String FEATURE_4_2 = "f4-2";
    public static final String FEATURE_4_3 = "f4-3";
    public static final String FEATURE_5 = "f5";

    public static final String NAV_BAR_COLOR_FIXED = "navBarColorFixed";

    public static final String HOME_PAGE_HOVER_BALL = "homePageHoverBall";

    public static final String SUPPLY_CATEGORY_SALE = "supplyCategorySale";
    public static final String PURCHASE = "purchase";

    public static final String LIST_TITLE = "list_title";
    public static final String LIST_1 = "list_1";
    public static final String LIST_2 = "list_2";
    public static final String LIST_3 = "list_3";
    public static final String LIST_4 = "list_4";
    public static final String LIST_5 = "list_5";
    public static final String FIXED_LIST = "fixed_list";

    public static final String SINGLE_ROW_FUNCTION = "single_row_function";

    public static final String ROTATE_TEXT = "rotate_text";

    public static final String DATA_DISPLAY = "data_display";
    /**
     * The value is topline, with no underscore.
     */
    public static final String TOP_LINE = "topline";

    public static final String DATA_HODGEPODGE = "data_hodgepodge";
    public static final String AD_HORIZONTAL_SCROLL = "ad_horizontal_scroll";
    public static final String ARTICLE_DATA = "article_data";

    public static final String UPLOAD_STATE = "upload_state";

    public static final String ON_LOGIN = "onLogin";
    public static final String ON_LOGOUT = "onLogout";

    public static final String POSITION = "position";
    /**
     * TYPE_ONE and TYPE_TWO are the plain ints 1 and 2. Together with MAIN_REQUEST_CODE they are
     * the only fields here that are not strings.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final String REFRESH_SUBSCRIBE_KEY = "REFRESH_SUBSCRIBE_KEY";

    public static final String STATIC_UPDATE = "STATIC_UPDATE";

    public static final String FEED_FOCUS_DETAIL_VC_CLOSE = "feed_focus_detail_vc_close";

    public static final String FANCY_BANNER = "fancy_banner";

    /**
     * Unlike the short keys, this value starts with this class's package name followed by
     * _REFRESH_RED, so it cannot equal any of the bare keys in this class.
     */
    public static final String REFRESH_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    public static final String NEW_MESSAGE_IN = "NEW_MESSAGE_IN";

    public static final String MIAOSHA = "miaosha";
    public static final String THUM_BANNER = "thum_banner";
    public static final String CLIENT_IM_INFO = "client_im_info";

    public static final String TAB = "tab";
    public static final String TOP_CATEGORY = "top_category";
}
