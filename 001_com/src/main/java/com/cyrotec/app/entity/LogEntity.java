/*
 * A log record carrying an action, customer id, payload, timestamp, app version and description
 * that can be serialized and converted to and from JSON. Each of the three filling constructors
 * stores a different subset of fields, and each takes the version from the app info provider. Both
 * JSON methods go through Gson, so the JSON keys are the field names.
 */
package com.cyrotec.app.entity;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LogEntity implements IAPIObject, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 3563081795268428628L;
    public LogEntity() {
    }

    private String action;
    private String customer_id;
    private String payload;
    private long time;
    private String version;
    private String desc;

    public String getPayload() {
        return payload;
    }

    /**
     * Keeps action, payload and time; the device id is stored in desc, and customer_id stays null.
     */
    public LogEntity(String action, String customerId, String customerBizId, String customerType, String deviceId, String payload, long time) {
        this.action = action;
        this.desc = deviceId;
        this.payload = payload;
        this.time = time;
        this.version = BaseYMTApp.getInstance().getAppInfoProvider().getVersion();
    }

    /**
     * The timestamp is the current wall-clock time in milliseconds.
     */
    public LogEntity(String action, String payload) {
        this.action = action;
        this.payload = payload;
        this.time = System.currentTimeMillis();
        this.version = BaseYMTApp.getInstance().getAppInfoProvider().getVersion();
    }

    /**
     * The desc argument is stored in payload, and the customer id from the user info provider is
     * turned into a string with String.valueOf.
     */
    public LogEntity(String action, String desc, long time) {
        this.action = action;
        this.customer_id = String.valueOf(BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId());
        this.version = BaseYMTApp.getInstance().getAppInfoProvider().getVersion();
        this.payload = desc;
        this.time = time;
    }


    @Override
    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 626, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // All six fields are overwritten from the parsed copy, including with null or 0 when a key
        // is absent.
        LogEntity logEntity = (LogEntity) NBSGsonInstrumentation.fromJson(new Gson(), NBSJSONObjectInstrumentation.toString(jsonObject), LogEntity.class);
        this.action = logEntity.action;
        this.customer_id = logEntity.customer_id;
        this.version = logEntity.version;
        this.payload = logEntity.payload;
        this.time = logEntity.time;
        this.desc = logEntity.desc;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 627, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // Gson leaves out static fields by default, so changeQuickRedirect and serialVersionUID
        // never appear. Null fields are also omitted under default Gson settings.
        return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(new Gson(), this));
    }
}
