/*
 * Declares three v13 market request and response pairs. The first returns essays, location prices
 * and papers for one product in one call, the second a paged price news list, and the third an
 * origin price list with breed and filter data. Each request names its endpoint in @Post and its
 * response type through MarketRequest. The responses expose public fields that hold lists of view
 * item types.
 */
package com.cyrotec.app.mass.market.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.market.MarketRequest;
import com.cyrotec.app.mass.market.viewItem.BreedPriceItem;
import com.cyrotec.app.mass.market.viewItem.ButtonItem;
import com.cyrotec.app.mass.market.viewItem.EssayViewItem;
import com.cyrotec.app.mass.market.viewItem.LocationMarketItem;
import com.cyrotec.app.mass.market.viewItem.MarketNewsItem;
import com.cyrotec.app.mass.market.viewItem.MarketPaperItem;
import com.cyrotec.app.mass.market.viewItem.OriginPriceItem;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;

import java.util.List;

public class MarketV13Api {

    /**
     * 行情文章、产地均价列表
     */
    @Post("price/v13/essay/essay_desc")
    public static class MarketEssayTogetherRequest extends MarketRequest<MarketEssayTogetherResponse> {
        int product_id;
        int index;
        int length;

        public MarketEssayTogetherRequest(int product_id, int index, int length) {
            this.product_id = product_id;
            this.index = index;
            this.length = length;
        }
    }

    public static class MarketEssayTogetherResponse extends YmtResponse {
        /**
         * One call fills three separate lists, each of a different view item type.
         */
        public List<EssayViewItem> essay;
        public List<LocationMarketItem> location;
        public List<MarketPaperItem> paper;
    }

    /**
     * 价格资讯
     */
    @Post("price/v13/market/flash")
    public static class PriceNewsRequest extends MarketRequest<PriceNewsResponse> {
        int index;
        int length;

        /**
         * index and length are passed through with no range check.
         */
        public PriceNewsRequest(int index, int length) {
            this.index = index;
            this.length = length;
        }
    }

    public static class PriceNewsResponse extends YmtResponse {
        public List<MarketNewsItem> result;
    }

    @Post("price/v13/market/origin_market")
    public static class OriginPriceRequest extends MarketRequest<OriginPriceResponse> {
        /**
         * The -1 defaults never last, because the only constructor assigns every field.
         */
        long product_id = -1;
        long breed_id = -1;
        int index = -1;
        int length = -1;
        String query;

        public OriginPriceRequest(long product_id, long breed_id, int index, int length, String query) {
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.index = index;
            this.length = length;
            // A null query is replaced by the empty string, so query is never null after
            // construction.
            this.query = (query == null ? "" : query);
        }
    }

    public static class OriginPriceResponse extends YmtResponse {
        public List<OriginPriceItem> list;
        public String time;
        public String unit;
        /**
         * An int with no default, so it reads 0 when unset, unlike MarketListResponse's
         * payment_type, which starts at -1.
         */
        public int payment_type; //行情权限，对应产地看更多和上下拉
        public String last_update;//更新时间
        public long product_id;
        public List<BreedPriceItem> breed;
        public boolean breed_has_more;
        public List<ButtonItem> button;//看更多listView头部（筛选列表）
    }
}
