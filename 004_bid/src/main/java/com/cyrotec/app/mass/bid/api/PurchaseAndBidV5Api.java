/*
 * Defines request and response pairs for listing the user's purchases, searching purchases, ending
 * bidding on a purchase, and the buyer-side bid list and bid detail. Most requests build their own
 * body: toJSONObject serialises the request's fields with Gson and reparses the string into an
 * org.json JSONObject, and getPostBlob returns null. The responses, except the one built on
 * _DefaultResponse, parse themselves. populateUsingJSONObject hands the JSON text to Gson, builds
 * a throwaway instance of the same class and copies its fields into this one. Their fields are
 * private, so callers read results through getters after population.
 */
package com.cyrotec.app.mass.bid.api;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.mass.api._DefaultResponse;
import com.cyrotec.app.mass.bid.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.mass.bid.apiEntity.SellerInfoEntity;
import com.cyrotec.app.mass.bid.apiEntity.UserBidHintEntity;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseAndBidV5Api {
    //求购相关
    @Post(value = "jy/v11/purchase/my_list",background = false)
    public static class MyPurchaseListRequest extends YmtRequest<MyPurchaseListResponse>{
        private int start;
        private int pagesize;//请求的个数
        public MyPurchaseListRequest(int start, int pagesize){
            this.start = start;
            this.pagesize = pagesize;
        }

        /**
         * Gson writes private fields too, so the body carries start and pagesize under exactly
         * those names. The result is reparsed because Gson yields a string, not a JSONObject.
         */
        public JSONObject toJSONObject() throws JSONException {
            Gson gson=new Gson();
            return new JSONObject(gson.toJson(this));
        }

        /**
         * Returns null, so no raw byte body is offered alongside the JSON form.
         */
        public byte[] getPostBlob() {
            return null;
        }
    }
    public static class MyPurchaseListResponse implements IAPIResponse {
        private int status;
        private int cnt_ongoing;//进行中的采购单的数量
        private ArrayList<PurchaseInfoEntity> purchase_info_list;//本次请求返回的采购单列表

        /**
         * Returns null; this response supplies no separate common data object.
         */
        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Every field is overwritten from the parsed copy, so a key missing from the JSON resets
         * it to 0 or null. For example, a reply without cnt_ongoing leaves cnt_ongoing at 0.
         */
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            MyPurchaseListResponse mResponse = new Gson().fromJson(jsonObject.toString(),MyPurchaseListResponse.class);
            status = mResponse.status;
            cnt_ongoing = mResponse.cnt_ongoing;
            purchase_info_list = mResponse.purchase_info_list;
        }

        @Override
        public boolean isStatusError() {
            return false;
        }

        public ArrayList<PurchaseInfoEntity> getPurchaseInfoList() {
            return purchase_info_list;
        }

        public int getStatus() {
            return status;
        }
    }
    @Post(value = "jy/v11/purchase/search",background = false)
    public static class PurchaseListRequest extends YmtRequest<PurchaseListResponse>{

        private int start;
        private int page_size;//请求的个数
        private long category_id;
        private long product_id;//产品id
        private long breed_id;//品种id
        private long location_id;//筛选区域的id

        /**
         * The pagesize argument is stored as page_size, which is the key Gson writes. Each id is a
         * primitive long, so it goes out even when it is 0.
         */
        public PurchaseListRequest(int start, int pagesize,long category_id,long product_id,long breed_id,long location_id){
            this.start = start;
            this.page_size = pagesize;
            this.category_id = category_id;
            this.product_id = product_id;
            this.breed_id = breed_id;
            this.location_id = location_id;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson=new Gson();
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }
    public static class PurchaseListResponse implements IAPIResponse {
        private int status;
        private UserBidHintEntity user_bid_hint;
        private ArrayList<BidPurchaseEntity> purchase_list;//采购单列表

        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Same copy-from-parsed-instance step as MyPurchaseListResponse; a missing purchase_list
         * or user_bid_hint comes back null from its getter.
         */
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            PurchaseListResponse mResponse = new Gson().fromJson(jsonObject.toString(),PurchaseListResponse.class);
            status = mResponse.status;
            user_bid_hint = mResponse.user_bid_hint;
            purchase_list = mResponse.purchase_list;
        }

        @Override
        public boolean isStatusError() {
            return (status!=0);
        }

        public int getStatus() {
            return status;
        }

        public UserBidHintEntity getUserBidHint() {
            return user_bid_hint;
        }

        public ArrayList<BidPurchaseEntity> getPurchaseList() {
            return purchase_list;
        }
    }
    @Post(value = "jy/v11/purchase/finish_bid",background = false)
    public static class FinishBiddingMyPurchaseRequest extends YmtRequest<FinishBiddingMyPurchaseResponse>{
        private long purchase_id;//采购单ID

        /**
         * Only the purchase id is sent; the reply type adds nothing beyond _DefaultResponse.
         */
        public FinishBiddingMyPurchaseRequest(long purchase_id){
            this.purchase_id = purchase_id;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson=new Gson();
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }
    public static class FinishBiddingMyPurchaseResponse extends _DefaultResponse{

    }
    @Post(value = "jy/v11/bid/list_buyer",background = false)
    public static class BidsForPurchaseRequest extends YmtRequest<BidsForPurchaseResponse>{
        private int start;
        private int pagesize;//请求的个数
        private long purchase_id;
        private int order_by;

        /**
         * order_by is sent as the int code given. The paging key here is pagesize, not page_size
         * as in PurchaseListRequest.
         */
        public BidsForPurchaseRequest(int start, int pagesize,long purchase_id,int order_by){
            this.start = start;
            this.pagesize = pagesize;
            this.purchase_id = purchase_id;
            this.order_by = order_by;
        }
        public JSONObject toJSONObject() throws JSONException {
            Gson gson=new Gson();
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }
    public static class BidsForPurchaseResponse implements IAPIResponse {
        private int status;
        private PurchaseInfoEntity purchase_info;//采购单基本信息
        private ArrayList<BidAndSellerEntity> result;

        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * A reply with no result key leaves result null rather than an empty list, so callers of
         * getResult must allow for null.
         */
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            BidsForPurchaseResponse mResponse = new Gson().fromJson(jsonObject.toString(),BidsForPurchaseResponse.class);
            status = mResponse.status;
            purchase_info = mResponse.purchase_info;
            result = mResponse.result;
        }

        @Override
        public boolean isStatusError() {
            return false;
        }

        public int getStatus() {
            return status;
        }

        public PurchaseInfoEntity getPurchaseInfo() {
            return purchase_info;
        }

        public ArrayList<BidAndSellerEntity> getResult() {
            return result;
        }
    }

    @Post(value = "jy/v11/bid/detail_buyer",background = false)
    public static class BidDetail4BuyerRequest extends YmtRequest<BidDetail4BuyerResponse>{
        private long bid_id;

        public BidDetail4BuyerRequest(long bid_id) {
            this.bid_id = bid_id;
        }

        public JSONObject toJSONObject() throws JSONException {
            Gson gson=new Gson();
            return new JSONObject(gson.toJson(this));
        }

        public byte[] getPostBlob() {
            return null;
        }
    }

    public static class BidDetail4BuyerResponse implements IAPIResponse {
        private int status;
        private BidInfoEntity bid_info;//报价的相关信息
        private PurchaseInfoEntity purchase_info;//采购单基本信息
        private SellerInfoEntity seller_info;//经销商信息
        private CallInfoEntity call_info;//电话信息

        public IAPIObject commonResponseData() {
            return null;
        }

        /**
         * Each nested entity is copied as the reference Gson built, so a section absent from the
         * JSON makes its getter return null while the others still fill.
         */
        public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
            BidDetail4BuyerResponse mResponse = new Gson().fromJson(jsonObject.toString(),BidDetail4BuyerResponse.class);
            status = mResponse.status;
            bid_info = mResponse.bid_info;
            purchase_info = mResponse.purchase_info;
            seller_info = mResponse.seller_info;
            call_info = mResponse.call_info;
        }

        @Override
        public boolean isStatusError() {
            return false;
        }

        public int getStatus() {
            return status;
        }

        public BidInfoEntity getBidInfo() {
            return bid_info;
        }

        public PurchaseInfoEntity getPurchaseInfo() {
            return purchase_info;
        }

        public SellerInfoEntity getSellerInfo() {
            return seller_info;
        }

        public CallInfoEntity getCallInfo() {
            return call_info;
        }
    }

}
