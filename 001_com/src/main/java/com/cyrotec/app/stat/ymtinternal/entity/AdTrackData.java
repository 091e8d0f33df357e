/*
 * Holds one ad tracking record and converts it to a JSONObject by serializing its fields with
 * Gson, so the JSON keys match the field names.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTrackData {
	public long ad_id;
	public int type;
	public String attr;
	public long duration = 0;
	public long ts;

	public JSONObject toJSONObject() throws JSONException {
		Gson gson = new Gson();
		return new JSONObject(gson.toJson(this));
	}
}
