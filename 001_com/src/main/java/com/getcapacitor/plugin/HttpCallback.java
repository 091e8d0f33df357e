/*
 * Bridges a dsbridge completion to a Capacitor plugin call: the JSON result is converted to a
 * JSObject and resolves the call, and a conversion error rejects the call instead. Progress
 * updates are ignored.
 */
package com.getcapacitor.plugin;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

class HttpCallback implements CompletionHandler<JSONObject> {
    private PluginCall call;
    public HttpCallback(PluginCall call) {
        this.call = call;
    }
    @Override
    public void complete(JSONObject o) {
        JSObject jsObject = null;
        try {
            jsObject = JSObject.fromJSONObject(o);
        } catch (JSONException e) {
            call.reject("JSON解析失败", e);
            return;
        }
        call.resolve(jsObject);
    }

    @Override
    public void setProgressData(JSONObject value) {

    }

    @Override
    public void complete() {
        // The no-argument completion goes through the same conversion path, with a null result.
        complete(null);
    }
}
