/*
 * Defines the calls a buyer uses to see the bids on a purchase, view one bid in detail, end
 * bidding on a purchase, and view or list their own purchases. Every request serializes its own
 * fields with Gson, so the JSON keys are the field names, and none sends a post blob. Three
 * requests declare their endpoint with @Post, and the other two carry no annotation. Each response
 * class with its own body parses the full JSON through Gson into a fresh instance and copies the
 * fields across. Each of those reports isStatusError as false, which leaves status checks to the
 * caller.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.apiEntity.CallInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.BidAndSellerEntity;
import com.cyrotec.app.mass.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.SellerInfoEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseAndBidV5Api {

	/**
	 * Posts to list_buyer. Because all four fields are primitives, Gson sends each one even when
	 * it is 0, so new BidsForPurchaseRequest(0, 20, 88, 1) gives start 0, pagesize 20, purchase_id
	 * 88 and order_by 1.
	 */
	@Post(value = "jy/v11/bid/list_buyer",background = false)
	public static class BidsForPurchaseRequest extends YmtRequest<BidsForPurchaseResponse> {
		private int start;
		private int pagesize;
		private long purchase_id;
		private int order_by;

		public BidsForPurchaseRequest(int start,int pagesize,long purchase_id,int order_by){
			this.start = start;
			this.pagesize = pagesize;
			this.purchase_id = purchase_id;
			this.order_by = order_by;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}

	public static class BidsForPurchaseResponse implements IAPIResponse {
		private int status;
		private PurchaseInfoEntity purchase_info;
		private ArrayList<BidAndSellerEntity> result;

		/**
		 * Status, purchase_info and result are copied from the parsed instance. A missing key
		 * leaves status at 0 or the object at null, and a null jsonObject throws here.
		 */
		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {
			BidsForPurchaseResponse response = new Gson().fromJson(jsonObject.toString(), BidsForPurchaseResponse.class);
			this.status = response.status;
			this.purchase_info = response.purchase_info;
			this.result = response.result;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}

		/**
		 * Returns false whatever status holds, so callers must read getStatus to detect a failure.
		 */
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


	public static class BidDetail4BuyerRequest implements IAPIRequest {
		private long bid_id;

		public BidDetail4BuyerRequest(long bid_id){
			this.bid_id = bid_id;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}

	public static class BidDetail4BuyerResponse implements IAPIResponse {
		private int status;
		private BidInfoEntity bid_info;
		private CallInfoEntity call_info;
		private PurchaseInfoEntity purchase_info;
		private SellerInfoEntity seller_info;

		/**
		 * Copies the four nested objects from the parsed instance. Each is null when its key
		 * (bid_info, call_info, purchase_info or seller_info) is missing from the JSON.
		 */
		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {
			BidDetail4BuyerResponse response = new Gson().fromJson(jsonObject.toString(), BidDetail4BuyerResponse.class);
			this.status = response.status;
			this.bid_info = response.bid_info;
			this.purchase_info = response.purchase_info;
			this.seller_info = response.seller_info;
			this.call_info = response.call_info;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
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

	/**
	 * Posts to finish_bid with only purchase_id in the body, which is sent even when it is 0.
	 */
	@Post(value = "jy/v11/purchase/finish_bid", background = false)
	public static class FinishBiddingMyPurchaseRequest extends YmtRequest<FinishBiddingMyPurchaseResponse> {
		private long purchase_id;

		public FinishBiddingMyPurchaseRequest(long purchase_id){
			this.purchase_id = purchase_id;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}

	/**
	 * Declares no members of its own, so it behaves exactly as _DefaultResponse.
	 */
	public static class FinishBiddingMyPurchaseResponse extends _DefaultResponse {
	}


	public static class MyPurchaseDetailRequest implements IAPIRequest {
		private long purchase_id;

		public MyPurchaseDetailRequest(long purchase_id){
			this.purchase_id = purchase_id;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}

	public static class MyPurchaseDetailResponse implements IAPIResponse {
		private int status;
		private PurchaseInfoEntity purchase_info;

		/**
		 * Only status and purchase_info are taken from the parsed instance. Any other keys in the
		 * JSON are ignored.
		 */
		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {
			MyPurchaseDetailResponse response = new Gson().fromJson(jsonObject.toString(), MyPurchaseDetailResponse.class);
			this.status = response.status;
			this.purchase_info = response.purchase_info;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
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
	}

	/**
	 * Posts to my_list with the paging pair start and pagesize, and sends both even when they are
	 * 0.
	 */
	@Post(value = "jy/v11/purchase/my_list", background = false)
	public static class MyPurchaseListRequest extends YmtRequest<MyPurchaseListResponse> {
		private int start;
		private int pagesize;

		public MyPurchaseListRequest(int start,int pagesize){
			this.start = start;
			this.pagesize = pagesize;
		}

		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject(new Gson().toJson(this));
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}

	public static class MyPurchaseListResponse implements IAPIResponse {
		private int status;
		private int cnt_ongoing;
		private ArrayList<PurchaseInfoEntity> purchase_info_list;

		/**
		 * Copies status, cnt_ongoing and purchase_info_list. An absent list stays null rather than
		 * empty, so callers of getPurchaseInfoList must allow for null.
		 */
		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {
			MyPurchaseListResponse response = new Gson().fromJson(jsonObject.toString(), MyPurchaseListResponse.class);
			this.status = response.status;
			this.cnt_ongoing = response.cnt_ongoing;
			this.purchase_info_list = response.purchase_info_list;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}

		@Override
		public boolean isStatusError() {
			return false;
		}

		public int getStatus() {
			return status;
		}


		public ArrayList<PurchaseInfoEntity> getPurchaseInfoList() {
			return purchase_info_list;
		}
	}
}
