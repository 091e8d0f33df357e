/*
 * Carries one location's market report: its name, links, a report timestamp, flags for
 * neighbouring days, publishers, current breed entries and per-breed price history. The history
 * nests two levels: a HistoryListEntity per breed holds HistoriesEntity rows of date text and
 * price, so a reader walks history_list and then each histories list. Prices and dates in the
 * history are kept as strings as given, not as parsed numbers.
 */
package com.cyrotec.app.mass.market.apiEntity;

import java.util.List;

public class LocationMarketInfoEntity {

    /**
     * apply_url, market_name, delay_time, link_text, link_url and publishers have getters but no
     * setters; since they are private, only code in this class or reflection can set them.
     */
    private String apply_url;
    private String market_name;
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
    /**
     * 是否主产地行情
     */
    private boolean is_main_origin;
    private boolean has_yesterday_market;//判断是否有昨天的行情
    private boolean has_tomorrow_market;//判断是否有明天的行情
    /**
     * Kept as an array, not a list, and null if never set; getPublishers returns this same array,
     * so changes to its elements show in this object.
     */
    private PublisherEntity[] publishers;//发布者信息
    /**
     * Current market entries, one BreedMarketEntity per entry; null until set.
     */
    private List<BreedMarketEntity> info_list;
    //商品历史行情
    private List<HistoryListEntity> history_list;

    public String getApply_url() {
        return apply_url;
    }

    public String getMarket_name() {
        return market_name;
    }

    public long getDelay_time() {
        return delay_time;
    }

    public String getLink_text() {
        return link_text;
    }

    public String getLink_url() {
        return link_url;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean is_main_origin() {
        return is_main_origin;
    }

    public void setIs_main_origin(boolean is_main_origin) {
        this.is_main_origin = is_main_origin;
    }

    public boolean isHas_yesterday_market() {
        return has_yesterday_market;
    }

    public void setHas_yesterday_market(boolean has_yesterday_market) {
        this.has_yesterday_market = has_yesterday_market;
    }

    public boolean isHas_tomorrow_market() {
        return has_tomorrow_market;
    }

    public void setHas_tomorrow_market(boolean has_tomorrow_market) {
        this.has_tomorrow_market = has_tomorrow_market;
    }

    public PublisherEntity[] getPublishers() {
        return publishers;
    }

    public List<BreedMarketEntity> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(List<BreedMarketEntity> info_list) {
        this.info_list = info_list;
    }

    public List<HistoryListEntity> getHistory_list() {
        return history_list;
    }

    public void setHistory_list(List<HistoryListEntity> history_list) {
        this.history_list = history_list;
    }

    /**
     * One breed's history: its name, latest price, spec, a numeric price type and the dated
     * history rows; the price stays a string, so any arithmetic needs parsing first.
     */
    public static class HistoryListEntity {

        private String breed_name;//品种名称
        private String price;//品种最新价格
        private String spec;//品种规格
        private int price_type;//价格类型
        /**
         * 历史价格列表
         */

        private List<HistoriesEntity> histories;

        public void setBreed_name(String breed_name) {
            this.breed_name = breed_name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setPrice_type(int price_type) {
            this.price_type = price_type;
        }

        /**
         * Stores the caller's list reference directly, so later changes to that list show here.
         */
        public void setHistories(List<HistoriesEntity> histories) {
            this.histories = histories;
        }

        public String getBreed_name() {
            return breed_name;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec() {
            return spec;
        }

        public int getPrice_type() {
            return price_type;
        }

        public List<HistoriesEntity> getHistories() {
            return histories;
        }

        /**
         * One dated price point; nothing here sorts rows, so their order is simply the order of
         * the list that holds them.
         */
        public static class HistoriesEntity {
            private String date_text;//价格日期
            private String price;//历史价格

            public void setDate_text(String date_text) {
                this.date_text = date_text;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDate_text() {
                return date_text;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
