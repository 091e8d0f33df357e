/*
 * String keys shared across the supply plugin. The values mix camelCase and snake_case, and
 * comparisons against them are case-sensitive, so each must be matched exactly as written. Some
 * pairs differ only by a suffix, such as TAG and TAG2 or SHOP_STALL and SHOP_STALL_1. The final
 * fields are compile-time constants that the compiler inlines into their callers, so changing a
 * value means recompiling every user.
 */
package com.cyrotec.app.mass.supply;

public class SupplyConstants {
    public static final String MULTI_LINE_BLOCK = "multiLineBlock";
    public static final String SINGLE_LINE_BLOCK = "singleLineBlock";
    public static final String CHANGE_WORDS = "change_words";
    public static final String NORMAL = "normal";
    public static final String ONE_LINE_TEXT = "one_line_text";
    public static final String ZHENGCHE = "zhengche";
    public static final String XIAOJIAN = "xiaojian";
    public static final String TRY_OTHER_WORDS = "try_other_words";
    public static final String TRANSACTION = "transaction";
    public static final String COLOUMS_INDEXES = "coloums_indexes";
    public static final String FLAT_BACKGROUND = "flat_background";
    public static final String COMMENT = "comment";
    /**
     * Unlike its neighbours, this key is not final, so it is not a compile-time constant and any
     * code can reassign it at runtime.
     */
    public static String EMPTY = "empty";
    public static final String HENGHUA_BANNER = "henghua_banner";
    public static final String BANNER_ZHAOHUOKA = "banner_zhaohuoka";
    public static final String SHIPAI_BANNER = "shipai_banner";
    public static final String APP_EMPTY = "app_empty";
    public static final String SUGGEST = "suggest";
    public static final String GUIDE_SUGGEST = "guide_suggest";
    public static final String SLIDE = "slide";
    public static final String LEFT_PIC = "left_pic";
    public static final String BANNER = "banner";
    public static final String ICON = "icon";
    public static final String TAG = "tag";
    public static final String TAG2 = "tag2";
    public static final String TAB = "tab";
    /**
     * This key and the two query-tab keys below use camelCase, while most keys here use
     * snake_case.
     */
    public static final String SLIDE_TAB = "slideTab";
    public static final String QUERY_TAB = "queryTab";
    public static final String QUERY_TAB_WITH_TAG = "queryTabWithTag";
    public static final String PAID_GUIDE = "paid_guide";
    public static final String LEFT_ICON = "left_icon";
    public static final String SINGLE = "single";
    public static final String BRAND = "brand";
    public static final String NEARBY = "nearby";
    public static final String TITLE_LINE = "titleLine";
    public static final String SUPPLIES = "supplies";
    public static final String LITTLE_BANNER = "little_banner";
    public static final String SHOP_STALL = "shop_stall";
    public static final String SHOP_STALL_1 = "shop_stall_1";
    public static final String ACTIVITY = "activity";
    public static final String TEXT = "text";
    public static final String ICON_SLIDE = "icon_slide";
}
