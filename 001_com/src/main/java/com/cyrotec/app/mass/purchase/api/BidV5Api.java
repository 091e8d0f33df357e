/*
 * Declares two calls whose classes handle their own JSON through Gson: a purchase search with
 * paging and filters, and a buyer's view of one bid. Each request returns null from getPostBlob
 * and builds its JSON in toJSONObject by serializing its private fields with Gson. Each response
 * implements IAPIResponse directly. It rebuilds itself from the reply in populateUsingJSONObject
 * and treats any nonzero status as an error. commonResponseData returns null in both responses.
 */
package com.cyrotec.app.mass.purchase.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BidV5Api {


    /**
     * 求购列表，负数的筛选条件按0传
     */
    @Post(value = "jy/v11/purchase/search", background = false)
    public static class PurchaseListRequest extends YmtRequest<PurchaseListResponse> {
        private int start;
        private int page_size;
        private long category_id;
        private long product_id;
        private long breed_id;
        private long location_id;

        /**
         * Negative filter ids are clamped to 0: category_id -1 is stored as 0, while 12 passes
         * through unchanged. start and page_size are stored without clamping.
         */
        public PurchaseListRequest(int start, int page_size, long category_id, long product_id, long breed_id, long location_id) {
            this.start = start;
            this.page_size = page_size;
            this.category_id = category_id < 0 ? 0 : category_id;
            this.product_id = product_id < 0 ? 0 : product_id;
            this.breed_id = breed_id < 0 ? 0 : breed_id;
            this.location_id = location_id < 0 ? 0 : location_id;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // Gson reads every instance field, private ones included, so the JSON keys are the
            // field names, such as page_size and location_id.
            Gson gson = new Gson();
            String tmp = gson.toJson(this);
            return new JSONObject(tmp);
        }
    }

    public static class PurchaseListResponse implements IAPIResponse {
        private int status;
        @Nullable
        private UserBidHintEntity user_bid_hint;
        @Nullable
        private ArrayList<BidPurchaseEntity> purchase_list;

        public int getStatus() {
            return status;
        }

        @Nullable
        public UserBidHintEntity getUserBidHint() {
            return user_bid_hint;
        }

        @Nullable
        public ArrayList<BidPurchaseEntity> getPurchaseList() {
            return purchase_list;
        }

        @Override
        public boolean isStatusError() {
            // Zero means success. If the reply omits status, Gson leaves it at the default 0, so
            // that reply counts as no error.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // Gson fills a separate instance because this one cannot be replaced in place. Its
            // fields are then copied over, replacing whatever this object held.
            PurchaseListResponse result = gson.fromJson(jsonObject.toString(), PurchaseListResponse.class);
            status = result.status;
            user_bid_hint = result.user_bid_hint;
            purchase_list = result.purchase_list;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }

    @Post(value = "jy/v11/bid/detail_buyer", background = false)
    public static class BidDetail4BuyerRequest extends YmtRequest<BidDetail4BuyerResponse> {
        private long bid_id;

        public BidDetail4BuyerRequest(long bid_id) {
            this.bid_id = bid_id;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // The only instance field is bid_id, so the body has that single key.
            Gson gson = new Gson();
            String tmp = gson.toJson(this);
            return new JSONObject(tmp);
        }
    }

    public static class BidDetail4BuyerResponse implements IAPIResponse {
        private int status;
        @Nullable
        private BidInfoEntity bid_info;
        @Nullable
        private PurchaseInfoEntity purchase_info;
        @Nullable
        private BidSellerInfoEntity seller_info;
        @Nullable
        private CallInfoEntity call_info;

        public int getStatus() {
            return status;
        }

        @Nullable
        public BidInfoEntity getBidInfo() {
            return bid_info;
        }

        public @Nullable PurchaseInfoEntity getPurchaseInfo() {
            return purchase_info;
        }

        public @Nullable BidSellerInfoEntity getSellerInfo() {
            return seller_info;
        }

        public @Nullable CallInfoEntity getCallInfo() {
            return call_info;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // Uses the same parse-then-copy step as PurchaseListResponse. Any of the four entities
            // missing from the reply ends up null here.
            BidDetail4BuyerResponse result = gson.fromJson(jsonObject.toString(), BidDetail4BuyerResponse.class);
            status = result.status;
            bid_info = result.bid_info;
            purchase_info = result.purchase_info;
            seller_info = result.seller_info;
            call_info = result.call_info;
        }

        @Nullable
        @Override
        public IAPIObject commonResponseData() {
            return null;
        }
    }
}
