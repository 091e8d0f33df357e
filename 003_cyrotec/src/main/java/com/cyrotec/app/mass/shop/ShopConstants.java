/*
 * Holds compile-time constants for the shop plugin: string type keys, numbered display cases,
 * contract status codes, an enabled flag and a page size.
 */
package com.cyrotec.app.mass.shop;

public class ShopConstants {
    /**
     * Being static final literals, these values are inlined into any class that reads them, so
     * changing one needs those classes rebuilt.
     */
    public static final String contactType = "lianxiren";

    public static final String purchaseQuoteType = "caigou_baojia";


    /**
     * 供应类型
     */
    public static final String supplierType = "gongying";

    /**
     * 商铺类型
     */
    public static final String shopType = "shangpu";

    /**
     * 订单
     */
    public static final String orderType = "dingdan";

    /**
     * 初始状态下：不显示功能标签
     */
    public static final int typeNone = 0;
    /**
     *  第一种情况
     */
    public static final int typeFirst = 1;
    /**
     *  第二种情况
     */
    public static final int typeSecond = 2;

    /**
     *  第三种情况
     */
    public static final int typeThird = 3;

    /**
     *  第四种情况
     */
    public static final int typeFourth = 4;

    /**
     * 合同状态 51
     */
    public static final int statusCode51 = 51;

    /**
     * 合同状态 52
     */
    public static final int statusCode52 = 52;

    /**
     * 合同状态 53
     */
    public static final int statusCode53 = 53;

    /**
     * 合同状态 54
     */
    public static final int statusCode54 = 54;

    /**
     * 状态 有效
     */
    public static final int flagEnabled = 1;

    /**
     * 分页大小
     */
    public static final int pageSize = 10;

    /**
     * Value 2; it sits beside flagEnabled, which holds 1.
     */
    public static final int flagSecond = 2;
}
