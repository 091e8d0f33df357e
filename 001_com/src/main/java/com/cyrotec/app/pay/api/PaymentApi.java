/*
 * Defines two GET calls that fetch bank lists, each one a request class paired with a response
 * class. A request carries no parameters. Its response turns the returned JSON object back into
 * text and has Gson parse that text into a new instance of the same response class. It then copies
 * the status and result fields from that instance into itself. A status of zero marks success, and
 * any other value marks an error.
 */
package com.cyrotec.app.pay.api;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @declare 支持银行列表
 */
public class PaymentApi {

	@Get("pub/v10/account/banklist")
	public static class PaymentBankListRequest extends YmtRequest<PaymentBankListResponse> {
		
		/**
		 * The request carries no parameters, so it returns an empty JSON object here and supplies
		 * no raw blob below.
		 */
		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject();
		}
		
		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}
	
	public static class PaymentBankListResponse implements IAPIResponse {
		/**
		 * Gson fills status and result by matching JSON keys to these field names, so renaming a
		 * field stops that key from being parsed.
		 */
		private int status;
		private List<YmtPaymentBankInfoEntity> result;
		
		@Override
		public void populateUsingJSONObject(JSONObject jso) throws JSONException {
			Gson gson = new Gson();
			PaymentBankListResponse response;
			if(!(jso instanceof JSONObject)){
				response = (PaymentBankListResponse) NBSGsonInstrumentation.fromJson(gson, jso.toString(), PaymentBankListResponse.class);
			}else{
				// Gson does not read an org.json object directly, so the object is written out as
				// text first. That text is parsed into a throwaway instance, whose fields are then
				// copied into this one.
				response = (PaymentBankListResponse) NBSGsonInstrumentation.fromJson(gson, NBSJSONObjectInstrumentation.toString(jso), PaymentBankListResponse.class);
			}
			this.status = response.status;
			this.result = response.result;
		}
		
		@Override
		public boolean isStatusError() {
			// A missing status key leaves the int at its default of 0, which counts as success
			// here.
			return getStatus() != 0;
		}

		public int getStatus() {
			return status;
		}
		
		public List<YmtPaymentBankInfoEntity> getResult() {
			return result;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}
	}
	
	@Get("pub/v10/account/universal_banklist")
	public static class UniversalBankListRequest extends YmtRequest<UniversalBankListResponse> {
		
		@Override
		public JSONObject toJSONObject() throws JSONException {
			return new JSONObject();
		}
		
		@Override
		public byte[] getPostBlob() {
			return null;
		}
	}
	
	public static class UniversalBankListResponse implements IAPIResponse {
		private int status;
		/**
		 * Unlike the other response, this result is typed as ArrayList, and Gson builds that
		 * concrete type when parsing.
		 */
		private ArrayList<UniversalBankEntity> result;
		
		public int getStatus() {
			return status;
		}
		
		public ArrayList<UniversalBankEntity> getResult(){
			return this.result;
		}
		
		@Override
		public void populateUsingJSONObject(JSONObject jso) throws JSONException {
			Gson gson = new Gson();
			UniversalBankListResponse response;
			if(!(jso instanceof JSONObject)){
				response = (UniversalBankListResponse) NBSGsonInstrumentation.fromJson(gson, jso.toString(), UniversalBankListResponse.class);
			}else{
				response = (UniversalBankListResponse) NBSGsonInstrumentation.fromJson(gson, NBSJSONObjectInstrumentation.toString(jso), UniversalBankListResponse.class);
			}
			this.status = response.status;
			this.result = response.result;
		}
		
		@Override
		public boolean isStatusError() {
			return getStatus() != 0;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}
	}
}
