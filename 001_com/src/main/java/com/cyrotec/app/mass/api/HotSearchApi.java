/*
 * Declares the recommend_words request and its response. The request always sends an empty JSON
 * object. The response parses the whole reply into a new HotSearchResponse and copies status and
 * the Product list onto this; a non-zero status marks an error.
 */
package com.cyrotec.app.mass.api;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.database.entity.Product;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchApi {

	@Post(value = "supply_search/g/v13/recommend_words")
	public static class HotSearchRequest extends YmtRequest<HotSearchResponse> {

		public HotSearchRequest() {

		}
		
		@Override
		public JSONObject toJSONObject() throws JSONException {
			// Always returns an empty object, so no field is sent and nothing is serialized by
			// reflection.
			return new JSONObject();
		}

		@Override
		public byte[] getPostBlob() {
			return null;
		}

	}
	
	
	public static class HotSearchResponse implements IAPIResponse {

		private int status;
		private List<Product> result;

		public int getStatus() {
			return status;
		}

		@Override
		public IAPIObject commonResponseData() {
			return null;
		}

		public List<Product> getResult() {
			return result;
		}

		@Override
		public void populateUsingJSONObject(JSONObject jsonObject)
				throws JSONException {

			Gson gson = new Gson();

			// The test is written the other way round from the sibling classes, but for a non-null
			// jsonObject it still picks NBSJSONObjectInstrumentation.toString.
			String jsonString = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();

			HotSearchResponse response = !(gson instanceof Gson) ? gson.fromJson(jsonString, HotSearchResponse.class) : NBSGsonInstrumentation.fromJson(gson, jsonString, HotSearchResponse.class);

			this.status=response.status;
			// result is the parsed instance's own list, and it is null when the reply has no
			// result key.
			this.result = response.result;
		}

		@Override
		public boolean isStatusError() {
			return status != 0;
		}

	}
}
