/*
 * Declares seller-side bid calls as request and response pairs: a purchase's detail fetched by
 * purchase or by bid, a bid list filtered by status, and bid creation. Each request's Post
 * annotation gives its path, and its YmtRequest type argument names the response class to fill.
 * The public fields are the parameters. Responses extend YmtResponse and add only their payload
 * fields.
 */
package com.cyrotec.app.mass.purchase.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;

import java.util.ArrayList;

public class BidApi {


    /**
     * 收购详情
     */
    @Post(value = "jy/v11/purchase/get_info", background = false)
    public static class BidPurchaseDetailRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long purchase_id;//收购ID

        public BidPurchaseDetailRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }
    }


    /**
     * 带出价信息收购详情
     */
    @Post(value = "jy/v11/bid/detail_for_seller", background = false)
    public static class BidPurchaseDetailWithBidInfoRequest extends YmtRequest<BidPurchaseDetailResponse> {
        /**
         * Looks the detail up by bid rather than by purchase, yet decodes into the same
         * BidPurchaseDetailResponse as the purchase_id request above.
         */
        public long bid_id;

        public BidPurchaseDetailWithBidInfoRequest(long bid_id) {
            this.bid_id = bid_id;
        }
    }

    public static class BidPurchaseDetailResponse extends YmtResponse {
        /**
         * Null when the reply carries no result, so check it before reading the entity.
         */
        @Nullable
        public BidPurchaseEntity result;
    }

    @Post(value = "jy/v12/bid/list_for_seller", background = false)
    public static class BidPurchaseListRequest extends YmtRequest<BidPurchaseListResponse> {
        public int start;
        /**
         * This v12 endpoint takes page_size, while the v11 list request in PurchaseBidApi uses
         * pagesize; the field name is what differs between the two.
         */
        public int page_size;//注意字段差别，区别传参
        public int bid_status; // 1:全部2：进行中3:出价最高 4:未出价

        /**
         * Arguments come as bid_status, start, page_size, which is not the field order. All three
         * are int, so swapped arguments still compile.
         */
        public BidPurchaseListRequest(int bid_status, int start, int page_size) {
            this.start = start;
            this.page_size = page_size;
            this.bid_status = bid_status;
        }
    }

    public static class BidPurchaseListResponse extends YmtResponse {
        @Nullable
        public ArrayList<BidForSellerListEntity> result;
        @Nullable
        public UserBidHintEntity user_bid_hint;
    }

    @Post(value = "jy/v11/bid/create", background = false)
    public static class BidCreateRequestV5 extends YmtRequest<BidCreateResponseV5> {
        public int purchase_id;//收购ID
        public String price;//价格（2.00传2，2.05传2.05）
        public int price_unit;//单位
        public int price_type;//1：现货  2：期货 3：面议  4:续价
        public int purchase_status = 1;//发单状态，0：不匿名  1：匿名（默认）
        /**
         * Initialized before either constructor body runs, so it reads the user's district at
         * construction time. A null district yields 0.
         */
        public int location_id = UserInfoManager.getInstance().getDistrict() == null ? 0 : UserInfoManager.getInstance().getDistrict().getId();//客户省份，默认取用户省份
        public String bid_desc;//出价描述
        public ArrayList<String> pics;
        public ArrayList<String> videos;
        public long show_supply;//是否公开供应(0:未设置,1:公开,2:非公开)
        public String source;//出价入口

        /**
         * Stores each argument as given, with no checks. purchase_status and location_id keep
         * their initialized values because no parameter sets them.
         */
        public BidCreateRequestV5(int purchase_id, String price, int price_unit, int price_type, String bid_desc, ArrayList<String> pics, ArrayList<String> videos, long show_supply, String source) {
            this.purchase_id = purchase_id;
            this.price = price;
            this.price_unit = price_unit;
            this.bid_desc = bid_desc;
            this.price_type = price_type;
            this.pics = pics;
            this.videos = videos;
            this.show_supply = show_supply;
            this.source = source;
        }

        /**
         * Older callers name no bid entry, so source stays null.
         */
        public BidCreateRequestV5(int purchase_id, String price, int price_unit, int price_type, String bid_desc, ArrayList<String> pics, ArrayList<String> videos, long show_supply) {
            this(purchase_id, price, price_unit, price_type, bid_desc, pics, videos, show_supply, null);
        }
    }


    public static class BidCreateResponseV5 extends YmtResponse {
        public long bid_id;//出价ID
        public int purchase_can_bid;//收购是否在供应可出价时间内 0：不在，1：在
    }
}
