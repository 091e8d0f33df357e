package com.cyrotec.app.mass.market.apiEntity;

import java.io.Serializable;

/**
 * One breed's line in a market: name, spec, price text, the price's arrow index (price_type) and
 * trend index (price_trend), and an optional sales badge.
 */
public class BreedMarketEntity implements Serializable {
    private String breed_name;
    private String spec;
    private String price;
    private int price_type;
    private int price_trend;
    private String sales_text;

    public String getBreed_name() {
        return breed_name;
    }

    public String getSpec() {
        return spec;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public int getPrice_trend() {
        return price_trend;
    }

    public String getSales_text() {
        return sales_text;
    }
}
