/*
 * Holds one group of market products: its int id, a nullable name and a nullable product list.
 */
package com.cyrotec.app.mass.search.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.Product;

import java.util.List;

public class MarketProductListEntity {

    public int upid;
    @Nullable
    public String upname;
    @Nullable
    public List<Product> products;
}
