/*
 * Forwards a tracking event from the page to ErrorReporter as a page name, an event id and a flat
 * string map of extra parameters. Only unparseable JSON produces an error reply and false; missing
 * fields are tolerated, and the event is still reported and answered with success.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.report.ErrorReporter;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 上报H5传入的埋点事件
 */
public class EasyTrackApi extends BridgeApi {
    private static final String UNKNOWN_ERROR_CODE = "UNKNOWN_ERROR";

    /**
     * 解析埋点参数并上报。
     *
     * @param params 前端传递的api入参
     */
    @Override
    protected boolean execute(String params) {
        HashMap<String, String> paramMap = new HashMap<>();
        JSONObject paramsObj;
        try {
            paramsObj = NBSJSONObjectInstrumentation.init(params);
        } catch (JSONException e) {
            WVResult errorResult = new WVResult();
            errorResult.addData("errorMsg", UNKNOWN_ERROR_CODE);
            Log.i("EasyTrackApi", "EasyTrack:JSONException;apiName:EasyTrackApi");
            callback.error(errorResult);
            return false;
        }
        // Each field is read in its own try, so one missing key does not discard the others; an
        // absent "pageName" or "eventId" stays null.
        String pageName = null;
        String eventId = null;
        try {
            pageName = paramsObj.getString("pageName");
        } catch (Exception e) {
        }
        try {
            eventId = paramsObj.getString("eventId");
        } catch (Exception e) {
        }
        // A missing or non-object "params" leaves the map empty; if a value fails midway, the keys
        // copied before it are kept. getString coerces, so 3 becomes "3".
        try {
            JSONObject jsonObject = paramsObj.getJSONObject("params");
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                paramMap.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
        }
        ErrorReporter.report(pageName, eventId, paramMap);
        callback.success();
        return true;
    }

}
