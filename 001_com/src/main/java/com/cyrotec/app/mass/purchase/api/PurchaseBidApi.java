/*
 * Declares v11 bid calls: checking whether a page action is allowed, loading a purchase's detail,
 * and listing bids by status. Each request's fields are its parameters, and its YmtResponse
 * subclass holds the payload. Purchase entities here are the apiEntityV5 BidPurchaseEntity.
 */
package com.cyrotec.app.mass.purchase.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;

import java.util.ArrayList;

public class PurchaseBidApi {

    @Post(value = "jy/v11/bid/check_page_action")
    public static class CheckPageActionRequest extends YmtRequest<CheckPageActionResponse> {

        /**
         * The action id to pass when checking the bid-now button.
         */
        public static final String ACTION_BID_NOW_BTN = "1";

        private String action_id;
        private String object_id;

        public CheckPageActionRequest(String actionId) {
            // Leaves object_id null when the check names no particular object.
            this(actionId, null);
        }

        public CheckPageActionRequest(String actionId, String objectId) {
            super();
            action_id = actionId;
            object_id = objectId;
        }
    }

    public static class CheckPageActionResponse extends YmtResponse {
    }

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

    public static class BidPurchaseDetailResponse extends YmtResponse {
        @Nullable
        public BidPurchaseEntity result;
    }

    @Post(value = "jy/v11/bid/list_for_seller", background = false)
    public static class BidPurchaseListRequest extends YmtRequest<BidPurchaseListResponse> {
        public int start;
        /**
         * The v11 list uses pagesize, while BidApi's v12 list request sends page_size.
         */
        public int pagesize;//注意字段差别，区别传参
        public int bid_status; // 1:全部2：进行中3:出价最高 4:未出价

        public BidPurchaseListRequest(int bid_status, int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
            this.bid_status = bid_status;
        }
    }

    public static class BidPurchaseListResponse extends YmtResponse {
        @Nullable
        public ArrayList<BidPurchaseEntity> result;
        @Nullable
        public UserBidHintEntity user_bid_hint;
    }
}
