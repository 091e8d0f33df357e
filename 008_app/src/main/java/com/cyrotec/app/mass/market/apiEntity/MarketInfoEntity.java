/*
 * Carries a merchant's published market report: name, description, sales note, flags for
 * neighbouring days, publisher, current sales rows, history sales grouped by date, link fields and
 * a timestamp. SalesEntity is the shared row type: the top-level sales list holds the current
 * rows, and each HistorySalesEntity wraps a date string with its own SalesEntity list.
 */
package com.cyrotec.app.mass.market.apiEntity;

import java.util.List;

public class MarketInfoEntity {

    /**
     * 商家发布行情信息
     */
    private String market_name;
    private String market_desc;

    /**
     * 销售说明
     */
    private String sales_text;

    /**
     * 是否存在昨日行情
     */
    private boolean has_yesterday_market;

    /**
     * 是否存在明日行情
     */
    private boolean has_tomorrow_market;

    /**
     * is_show_remmond, apply_url, delay_time, link_text and link_url have getters only, so, being
     * private, they are set only by code in this class or by reflection.
     */
    private boolean is_show_remmond;
    private String apply_url;

    /**
     * 发布者
     */
    private PublisherEntity publisher;

    /**
     * 销售信息列表
     */
    private List<SalesEntity> sales;

    /**
     * 历史销售信息列表
     */
    private List<HistorySalesEntity> history_sales;

    /**
     * 延迟时间
     */
    private long delay_time;

    /**
     * 链接文案
     */
    private String link_text;

    /**
     * 链接地址
     */
    private String link_url;

    /**
     * 行情时间戳
     */
    private long date;

    public long getDelay_time() {
        return delay_time;
    }

    public String getLink_text() {
        return link_text;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * Boolean getter named after the field itself, with no get prefix, unlike
     * getHas_yesterday_market below.
     */
    public boolean is_show_remmond() {
        return is_show_remmond;
    }

    public String getApply_url() {
        return apply_url;
    }

    public long getDate() {
        return date;
    }

    /**
     * date is a long timestamp here, while HistorySalesEntity keeps its date as display text.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setMarket_desc(String market_desc) {
        this.market_desc = market_desc;
    }

    public void setSales_text(String sales_text) {
        this.sales_text = sales_text;
    }

    public void setHas_yesterday_market(boolean has_yesterday_market) {
        this.has_yesterday_market = has_yesterday_market;
    }

    public void setHas_tomorrow_market(boolean has_tomorrow_market) {
        this.has_tomorrow_market = has_tomorrow_market;
    }


    /**
     * Setters store references as given; no copy is made of the publisher or of the lists.
     */
    public void setPublisher(PublisherEntity publisher) {
        this.publisher = publisher;
    }

    public void setSales(List<SalesEntity> sales) {
        this.sales = sales;
    }

    public void setHistory_sales(List<HistorySalesEntity> history_sales) {
        this.history_sales = history_sales;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getMarket_desc() {
        return market_desc;
    }

    public String getSales_text() {
        return sales_text;
    }

    public boolean getHas_yesterday_market() {
        return has_yesterday_market;
    }

    public boolean getHas_tomorrow_market() {
        return has_tomorrow_market;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    /**
     * Null until setSales assigns it, so callers should check before iterating.
     */
    public List<SalesEntity> getSales() {
        return sales;
    }

    public List<HistorySalesEntity> getHistory_sales() {
        return history_sales;
    }

    /**
     * One sales row: breed name, a price kept as a string and an int price type; the same type is
     * used by the current list and by every history group.
     */
    public static class SalesEntity {
        /**
         * 品种名称
         */
        private String name;

        /**
         * 价格
         */
        private String price;

        /**
         * 价格类型
         */
        private int price_type;

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getPrice_type() {
            return price_type;
        }
    }

    /**
     * Groups rows under one date string; getSales returns the stored list itself, so edits to it
     * change this group.
     */
    public static class HistorySalesEntity {
        /**
         * 历史行情日期说明
         */

        private String date;
        private List<SalesEntity> sales;

        public void setDate(String date) {
            this.date = date;
        }

        public List<SalesEntity> getSales() {
            return sales;
        }

        public void setSales(List<SalesEntity> sales) {
            this.sales = sales;
        }

        public String getDate() {
            return date;
        }


    }
}
