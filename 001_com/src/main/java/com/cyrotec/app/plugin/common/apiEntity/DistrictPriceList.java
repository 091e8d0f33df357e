/*
 * One price row: period, price, specification and title; every field may be null.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class DistrictPriceList {
    public @Nullable String time;//月
    public @Nullable String price;
    public @Nullable String spec;
    public @Nullable String title;//当前产区价格
}
