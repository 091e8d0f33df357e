/*
 * Adapts LivenessManager's outcome events to the page callback held by the LivenessApi. Errors and
 * network errors become error results, and success and completion become success results. In every
 * case the event's JSON object is passed through unchanged as the result data.
 */
package com.alibaba.security.rp.jsapi;

import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.security.rp.component.LivenessCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

class LivenessApiCallback implements LivenessCallback {
    final LivenessApi api;

    LivenessApiCallback(LivenessApi livenessApi) {
        this.api = livenessApi;
    }

    @Override
    public void onError(JSONObject json) {
        Log.d(LivenessApi.TAG, "onError: " + (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json)));
        WVResult errorResult = new WVResult();
        errorResult.setData(json);
        api.callback.error(errorResult);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.d(LivenessApi.TAG, "onSuccess: " + (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json)));
        WVResult successResult = new WVResult();
        successResult.setData(json);
        api.callback.success(successResult);
    }

    @Override
    public void onNetworkError(JSONObject json) {
        Log.d(LivenessApi.TAG, "onNetworkError: " + (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json)));
        WVResult errorResult = new WVResult();
        errorResult.setData(json);
        api.callback.error(errorResult);
    }

    @Override
    public void onComplete(JSONObject json) {
        // Completion is not logged; its JSON reaches the page as a success result, in the same way
        // as onSuccess.
        WVResult successResult = new WVResult();
        successResult.setData(json);
        api.callback.success(successResult);
    }

}
