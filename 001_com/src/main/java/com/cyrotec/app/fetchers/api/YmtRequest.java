/*
 * Base for typed API requests. toJSONObject serializes the concrete request's fields into a
 * JSONObject using one shared Gson. getPostBlob returns null, so no raw body is sent unless a
 * subclass overrides it.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class YmtRequest<T extends IAPIResponse> implements IAPIRequest<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance and subclass. Since it is a Gson, serialization goes through the
     * instrumentation wrapper's toJson.
     */
    static Gson mGson = new Gson();

    @Override
    public JSONObject toJSONObject() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 772, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        return NBSJSONObjectInstrumentation.init(!(mGson instanceof Gson) ? mGson.toJson(this) : NBSGsonInstrumentation.toJson(mGson, this));
    }

    /**
     * No raw POST body by default.
     */
    @Override
    public byte[] getPostBlob() {
        return null;
    }

}
