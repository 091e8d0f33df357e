/*
 * Extra purchase requirements: an expected price range as strings, both empty by default, and a
 * contact-permission code.
 */
package com.cyrotec.app.plugin.common.entity;

public class PurchaseInfoAddedReqEntity {
    public static final int ALLOWS_CONTACTED_TRUE = 1;
    public static final int ALLOWS_CONTACTED_FALSE = 2;

    public String expected_price_min = "";
    public String expected_price_max = "";
    /**
     * An unset field stays 0, which matches neither ALLOWS_CONTACTED_TRUE nor
     * ALLOWS_CONTACTED_FALSE.
     */
    public int allows_contacted;//是否营销，1:允许被联系，2：不允许被联系

}
