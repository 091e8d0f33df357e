/*
 * String helpers for payment URLs. buildQuery appends a JSON object's fields to a URL as a query
 * string. buildJumpUrl builds a fixed-parameter deep link that carries a doubly encoded JSON
 * payload, using urlEncode for UTF-8 encoding. parseQuery splits a query string back into a JSON
 * object.
 */
package com.garlevel.mobilebank.util;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtil {

	@NonNull
	public static String buildQuery(@NonNull String url,
									@NonNull JSONObject obj, String charsetName) {
		// Count of trailing characters to cut; stays 0 when obj is null, so url is returned
		// unchanged.
		int len = 0;
		if (obj != null) {
			if (url.length() > 0) {
				url += "?";
			}
			Iterator<String> iterator = obj.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Missing keys become empty strings; with a null charsetName the value goes in
				// unencoded, and an unsupported charset keeps the raw value.
				String value = obj.optString(key, "");
				if (charsetName != null) {
					try {
						value = URLEncoder.encode(value, charsetName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				url += key + "=" + value + "&";
			}
			// strip the trailing "&" or "?"
			len = url.length() > 0 ? 1 : 0;
		}

		return url.substring(0, url.length() - len);
	}
	
	
	public static String buildJumpUrl(String jsonRequestData) {
		
		StringBuilder param = new StringBuilder("cmbmobilebank://CMBLS/FunctionJump?");
		
		// action=gofuncid
		param.append("action=gofuncid");
		param.append("&");
		
		// funcid=200015
		param.append("funcid=");
		param.append("200015");
		param.append("&");
		
		// serverid=CMBEUserPay
		param.append("serverid=");
		param.append("CMBEUserPay");
		param.append("&");
		
		// requesttype=post
		param.append("requesttype=");
		param.append("post");
		param.append("&");
		
		// cmb_app_trans_parms_start=here
		param.append("cmb_app_trans_parms_start=here");
		param.append("&");
		
		// charset=utf-8
		param.append("charset=");
		param.append("utf-8");
		param.append("&");
		
		// jsonRequestData=
		param.append("jsonRequestData=");
		// The payload is encoded twice, so a space becomes "+" and then "%2B".
		param.append(urlEncode(urlEncode(jsonRequestData.toString())));
		
		return param.toString();
	}
	
	public static String urlEncode(String value) {
		
		// Null or empty input gives an empty string, as does any encoding failure.
		if (value == null || value.equals("")) {
			return "";
		}

		try {
			return URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@NonNull
	public static JSONObject parseQuery(String query) {
		String[] params = query.split("&");
		JSONObject result = new JSONObject();
		for (String param : params) {
			String[] obj = param.split("=");
			// Only pieces that split into exactly two parts are kept, so "a=1&b&c=2=3&d=" gives
			// {a:"1"}; values are not URL-decoded, and a repeated key keeps its last value.
			if (obj.length == 2) {
				String key = obj[0];
				String value = obj[1];
				try {
					result.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
