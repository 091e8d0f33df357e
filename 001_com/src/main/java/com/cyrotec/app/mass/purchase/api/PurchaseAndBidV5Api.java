/*
 * Declares purchase-side calls: searching purchases, checking whether the user may chat with a
 * purchase's buyer, ending bidding on the user's own purchase, and paging the user's own
 * purchases. The search pair and the finish request serialize themselves with Gson in toJSONObject
 * and return null from getPostBlob. The others use plain fields on YmtRequest and YmtResponse. The
 * search response rebuilds itself by parsing into a new instance and copying the fields, and it
 * reports an error for any nonzero status. Purchase entities come from the apiEntityV5 package.
 */
package com.cyrotec.app.mass.purchase.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseAndBidV5Api {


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
         * Clamps the same way as the BidV5Api search: a negative id such as breed_id -3 is sent as
         * 0.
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
            // A nonzero status is an error. An absent status stays 0 and passes.
            return status != 0;
        }

        @Override
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            Gson gson = new Gson();
            // Gson parses into a fresh object, and copying its three fields overwrites this
            // instance completely.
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


    /**
     * 判断是否可以与求购方聊天
     */
    @Post(value = "jy/v12/bid/check_right")
    public static class ConstactCheckRequest extends YmtRequest<ConstactCheckResponse> {
        private long purchase_id;

        public ConstactCheckRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }
    }

    /**
     * Has no payload, so the outcome is carried only by what YmtResponse itself holds.
     */
    public static class ConstactCheckResponse extends YmtResponse {

    }


    /**
     * 一键结束求购
     */
    @Post(value = "jy/v11/purchase/finish_bid", background = false)
    public static class FinishBiddingMyPurchaseRequest extends YmtRequest<FinishBiddingMyPurchaseResponse> {
        private long purchase_id;

        public FinishBiddingMyPurchaseRequest(long purchase_id) {
            this.purchase_id = purchase_id;
        }

        @Nullable
        @Override
        public byte[] getPostBlob() {
            return null;
        }

        @Override
        public JSONObject toJSONObject() throws JSONException {
            // purchase_id is the only instance field, so it is the only key serialized.
            Gson gson = new Gson();
            String tmp = gson.toJson(this);
            return new JSONObject(tmp);
        }
    }

    public static class FinishBiddingMyPurchaseResponse extends YmtResponse {

    }

    /**
     * 我的求购列表
     */
    @Post(value = "jy/v11/purchase/my_list", background = false)
    public static class MyPurchaseListRequest extends YmtRequest<MyPurchaseListResponse> {
        private int start;
        /**
         * Named pagesize, not page_size as in the search request above.
         */
        private int pagesize;

        public MyPurchaseListRequest(int start, int pagesize) {
            this.start = start;
            this.pagesize = pagesize;
        }
    }

    public static class MyPurchaseListResponse extends YmtResponse {
        /**
         * Unlike the other list fields here, this one is not marked Nullable, but nothing in this
         * class makes sure it is set.
         */
        private ArrayList<PurchaseInfoEntity> purchase_info_list;

        public ArrayList<PurchaseInfoEntity> getPurchaseInfoList() {
            return purchase_info_list;
        }
    }

}
