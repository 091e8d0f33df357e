/*
 * Times one GET request to an address and reports the outcome through recordLatency, which does
 * nothing here and is overridden by callers. executeRequest records the start time on the
 * background thread. handleResult, run after the request, records the end time and reports either
 * the elapsed milliseconds or IPRouterHelper's failed latency.
 */
package com.garlevel.base.iprouter.task;

import android.content.Context;

import com.garlevel.base.iprouter.IPRouterHelper;
import com.garlevel.base.iprouter.conn.IPHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试请求是否可用
  */
public class IPTestTask extends IPBaseTask {

    private Context context;

    private String host;
    private String url;

    private long startTime;
    private long endTime;

    public IPTestTask(Context context, String host, String url) {
        this.context = context;
        this.host = host;
        this.url = url;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject executeRequest(JSONObject... jsonObjects) {
        String requestUrl = url;
        if (null != requestUrl && requestUrl.indexOf("http") == -1) {
            requestUrl = "https://" + url;
        }
        startTime = System.currentTimeMillis();
        return IPHttpRequest.sendRequest("", requestUrl, true);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResult(jsonObject);
    }

    protected synchronized void handleResult(JSONObject jsonObject){
        super.onPostExecute(jsonObject);
        endTime = System.currentTimeMillis();
        try {
            // Success means a non-null result whose ret_code is not "fail"; the GET path in
            // IPHttpRequest only produces "ok" or "fail". For example, start 1000 and end 1250
            // report 250.
            if (jsonObject != null && !"fail".equals(jsonObject.getString("ret_code"))) {
                // Reports the url field as given, not the prefixed request URL.
                recordLatency(url, endTime - startTime);
            } else {
                recordLatency(url, IPRouterHelper.getInstance().getFailedLatency());
            }
        } catch (JSONException e) {
            recordLatency(url, IPRouterHelper.getInstance().getFailedLatency());
            e.printStackTrace();
        }
    }

    public void recordLatency(String ip, long usedTime) {

    }
}
