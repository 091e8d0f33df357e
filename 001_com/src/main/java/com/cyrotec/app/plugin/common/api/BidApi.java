/*
 * Request and response types for two endpoints: fetching a purchase's detail by id, and updating
 * an ad item. Each request names its path in its annotation and is paired with its response type.
 */
package com.cyrotec.app.plugin.common.api;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;

public class BidApi {

    @Post(value = "jy/v11/purchase/get_info", background = false)
    public static class BidPurchaseDetailRequest extends YmtRequest<BidPurchaseDetailResponse> {
        public long purchase_id;

        public BidPurchaseDetailRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }
    }


    public static class BidPurchaseDetailResponse extends YmtResponse {
        @Nullable
        public BidPurchaseEntity result;
    }

    @Post(value = "/ir/v1/auction/update_ad_item")
    public static class UpdateAdItemRequest extends YmtRequest<UpdateAdItemResponse> {
        public long daily_budget;
        public long pricing;
        public long ad_id;
        public int level;
        public long supply_id;
        public int type;
        public int ad_start_date;
        public int is_twice_ok;
    }

    /**
     * Declares nothing of its own; only what YmtResponse provides is available.
     */
    public static class UpdateAdItemResponse extends YmtResponse {

    }
}
