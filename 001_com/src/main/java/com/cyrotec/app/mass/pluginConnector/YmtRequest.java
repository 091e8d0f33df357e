/*
 * Generic base for plugin API requests whose JSON body comes from serializing the request object
 * itself with one shared Gson instance. Subclasses add their parameters as ordinary fields; Gson
 * skips static fields by default, so the redirect holder and the Gson holder never become part of
 * the body.
 */
package com.cyrotec.app.mass.pluginConnector;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class YmtRequest<T extends IAPIResponse> implements IAPIRequest<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    static Gson mGson;

    static {
        mGson = new Gson();
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2380, new Class[0], JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }

        // Because mGson is a Gson, the instrumentation helper does the serialization; the
        // resulting JSON text is then parsed back into a JSONObject for the caller.
        return NBSJSONObjectInstrumentation.init(!(mGson instanceof Gson) ? mGson.toJson(this) : NBSGsonInstrumentation.toJson(mGson, this));
    }

    @Override
    public byte[] getPostBlob(){
        return null;
    }
}
