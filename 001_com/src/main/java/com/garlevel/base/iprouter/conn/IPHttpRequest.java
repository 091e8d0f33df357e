/*
 * Sends one HTTP request and turns every outcome into a JSONObject. sendRequest logs the call and
 * delegates to doRequest. doRequest opens the connection, writes the body for POST or sets the
 * Host header for GET, and reads the body of a 200 reply. Any other reply or error becomes a
 * ret_code/ret_msg string built from ReturnInfo.CODE1007. For GET, the result collapses to
 * {"ret_code":"ok"} only when the body is exactly "ok", and to "fail" otherwise; for POST, the
 * body is parsed as JSON.
 */
package com.garlevel.base.iprouter.conn;

import android.text.TextUtils;

import com.garlevel.base.ConfigConstants;
import com.garlevel.base.http.HttpConnector;
import com.garlevel.base.iprouter.IPRouterHelper;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.CryptoUtil;
import com.garlevel.base.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class IPHttpRequest {
	/**
	 * 解析json返回信息
	 */
	private static JSONObject parseJson(String jsonString) {
		// Empty input gives null. Text that is not valid JSON gives the CODE1007 error object
		// instead of throwing.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				return new JSONObject(jsonString);
			} catch (JSONException e) {
				LogUtil.loge("HttpRequest", e.getMessage());
				try {
					ReturnInfo rr = ReturnInfo.CODE1007;
					return new JSONObject("{'ret_code':'" + rr.retCode
							+ "','ret_msg':'" + rr.retMsg + "'}");// 解析返回结果集转化JSON对象出错
				} catch (JSONException e1) {
					LogUtil.loge("HttpRequest", e1.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * @param param
	 *            请求参数
	 * @param url
	 *            请求地址
	 */
	public static JSONObject sendRequest(final String param, String url,
			boolean isGet) {
		// A null param returns before any network call. Callers pass "" to send an empty body.
		if (null == param) {
			return null;
		}
		LogUtil.loge("HttpRequest", "--请求URL [" + url + "]" + param);
		// Encryption is passed as false here, so the decrypt step in doRequest is not reached
		// through this method.
		JSONObject jsResult = doRequest(url, param, false, isGet);

		String retCode = jsResult.optString("ret_code");
		LogUtil.loge("HttpRequest", "--resultJson [" + jsResult + "]" + retCode);

		return jsResult;
	}

	private static JSONObject doRequest(String urlStr, String postParam,
			boolean isEnCrypt, boolean isGet) {
		String resultStr = null;

		HttpURLConnection conn = HttpConnector.createConnection(urlStr);
		try {
			if (conn == null) {
				// Throwing here sends a missing connection through the same IOException handler as
				// a failed request.
				throw new IOException("no connection to " + urlStr);
			}
			if (isGet) {
				// This property lets the JDK HttpURLConnection send restricted headers such as
				// Host, which is set below for GET.
				System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
			}
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("connection", "close");

			if (isGet) {
				// The GET URL may name a bare IP, as IPTestTask passes, while this header carries
				// the host name from IPRouterHelper.
				conn.setRequestProperty("Host",
						IPRouterHelper.getInstance().getRequestHost());
				LogUtil.loge("HttpRequest", "--getUsedIpRunTime [" + IPRouterHelper.getInstance().getRequestHost() + "]");
			} else {
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// Sends the body in 2048-byte chunks, so its length is not needed in advance.
				conn.setChunkedStreamingMode(2048);
				OutputStream out = conn.getOutputStream();
				out.write(postParam.getBytes("UTF-8"));
				out.flush();
				out.close();
			}

			// Only 200 counts as success. Any other code becomes the error object with the code
			// appended to ret_msg; a 404, for example, puts retMsg followed by "404".
			int rspCode = conn.getResponseCode();
			LogUtil.loge("HttpRequest", "--conn.getResponseCode2() [" + urlStr + "]" + conn.getResponseCode());
			
			if (rspCode == 200) {
				InputStream is = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "utf-8"));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				// readLine drops line breaks, so a multi-line body is joined into one line.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				is.close();
				reader.close();

				resultStr = buffer.toString();
				LogUtil.logd("HttpRequest", "--完成交易[" + "]返回报文:" + resultStr);
			} else {

				ReturnInfo rr = ReturnInfo.CODE1007;
				resultStr = "{'ret_code':'" + rr.retCode + "','ret_msg':'"
						+ rr.retMsg + rspCode + "'}";
				LogUtil.logd("HttpRequest", "--服务器返回码：" + conn.getResponseCode());
			}

		} catch (MalformedURLException e) {
			LogUtil.loge("HttpRequest", e.getMessage());
			ReturnInfo rr = ReturnInfo.CODE1007;
			resultStr = "{'ret_code':'" + rr.retCode + "','ret_msg':'"
					+ rr.retMsg + "'}";
		} catch (SocketTimeoutException e) {
			LogUtil.loge("HttpRequest", e.getMessage());
			ReturnInfo rr = ReturnInfo.CODE1007;
			resultStr = "{'ret_code':'" + rr.retCode + "','ret_msg':'"
					+ rr.retMsg + "'}";
		} catch (IOException e) {
			LogUtil.loge("HttpRequest", e.getMessage());
			ReturnInfo rr = ReturnInfo.CODE1007;
			resultStr = "{'ret_code':'" + rr.retCode + "','ret_msg':'"
					+ rr.retMsg + "'}";
		} finally {
			// Runs on every path, including after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}

		// An empty 200 body also becomes the error object, so the steps below always have text.
		if (TextUtils.isEmpty(resultStr)) {
			ReturnInfo rr = ReturnInfo.CODE1007;
			resultStr = "{'ret_code':'" + rr.retCode + "','ret_msg':'"
					+ rr.retMsg + "'}";
		}
		// Only bodies starting with "ue1_0_1" are decrypted with the trader private key, and only
		// when encryption was requested.
		if (isEnCrypt && resultStr.startsWith("ue1_0_1")) {

			final String traderPri = ConfigConstants.getTraderPriKey();

			resultStr = CryptoUtil.decrypt(resultStr, traderPri);
		}

		JSONObject jsResult = new JSONObject();
		// An error object is not "ok", so a GET that failed in any way ends as ret_code "fail".
		if (isGet) {
			if (resultStr != null && "ok".equals(resultStr)) {
				try {
					jsResult.put("ret_code", "ok");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					jsResult.put("ret_code", "fail");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			jsResult = parseJson(resultStr);
		}
		return jsResult;
	}
}
