/*
 * Holds one ad tracking record (time, ad id, type, attribute string and play duration) and turns
 * it into a JSONObject with Gson, where the public field names become the keys and a null attr is
 * left out.
 */
package com.cyrotec.app.mass.apiEntity;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AdTrackData{

    public static ChangeQuickRedirect changeQuickRedirect;
    public long ts;
    public int ad_id;
    public int type;
    public String attr;
    //广告播放时间
    public long duration = 0;
    public JSONObject toJSONObject() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1548, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1548, new Class[0], JSONObject.class);
        }
        Gson gson = new Gson();
        return NBSJSONObjectInstrumentation.init((gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, (Object) this) : gson.toJson((Object) this)));
    }
}
