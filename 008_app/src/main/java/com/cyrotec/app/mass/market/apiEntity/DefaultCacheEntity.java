/*
 * Holds several market responses and lists together as one Serializable object. It has only
 * getters, and its fields are package-private, so values are set by code in the same package or by
 * deserialization. For Java serialization to work, every field's type must be serializable as
 * well.
 */
package com.cyrotec.app.mass.market.apiEntity;

import com.cyrotec.app.mass.market.api.MarketApi;

import java.io.Serializable;
import java.util.List;

public class DefaultCacheEntity implements Serializable {
    MarketApi.MarketInfoResponse location_market_info;
    MarketApi.LocationMarketListResponse location_market_list;
    /**
     * Getters return the stored list itself, so a caller that changes it also changes this object.
     * An unset field returns null.
     */
    List<MarketListInfoEntity> market_list;
    MarketInfoEntity market_info;
    List<ProductListEntity> market_product;
    List<CategoryEntity> market_category;

    public MarketApi.MarketInfoResponse getLocation_market_info() {
        return location_market_info;
    }

    public MarketApi.LocationMarketListResponse getLocation_market_list() {
        return location_market_list;
    }

    public MarketInfoEntity getMarket_info() {
        return market_info;
    }

    public List<MarketListInfoEntity> getMarket_list() {
        return market_list;
    }

    public List<ProductListEntity> getMarket_product() {
        return market_product;
    }

    public List<CategoryEntity> getMarket_category() {
        return market_category;
    }
}
