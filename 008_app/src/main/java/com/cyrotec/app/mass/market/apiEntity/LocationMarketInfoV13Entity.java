/*
 * Public-field model of a location market page: a date, a payment type, three trend blocks, filter
 * choices, analysis texts and price groups per breed. The nested types are Serializable; the outer
 * class is not.
 */
package com.cyrotec.app.mass.market.apiEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LocationMarketInfoV13Entity {

    public long date;

    public int payment_type;

    public TendencyEntity trend;

    public TendencyEntity supply_trend;

    public TendencyEntity purchase_trend;

    public String title;

    public List<FilterEntity> filter;

    public List<AnalyzeEntity> analyze_infomation;

    public List<PriceInfoEntity> price_infomation;


    public static class TendencyEntity implements Serializable {

        /**
         * Map from string keys to float values, which Gson builds from a JSON object.
         */
        public Map<String, Float> data;

        public String desc;

        /**
         * Gson fills this field from either the today_price or the today_index key, so one field
         * serves both kinds of trend; if both keys appear, Gson keeps the last one it reads.
         */
        @SerializedName(alternate = {"today_index"}, value = "today_price")
        public String today_price;

        public String trend_text;
    }

    public static class FilterEntity implements Serializable {

        public long breed_id;

        public long product_id;

        public String name;
    }

    public static class AnalyzeEntity implements Serializable {

        public long id;

        public String text;

        public String publisher;

        public long publisher_customer_id;

        public long useful_num;

        public long unuseful_num;
    }

    public static class PriceInfoEntity implements Serializable {

        public String breed_id;

        public String breed_name;

        public List<BreedMarketEntity> specs;
    }
}
