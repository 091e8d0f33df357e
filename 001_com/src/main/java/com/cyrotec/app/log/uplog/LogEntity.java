/*
 * Holds one log record for upload: action, customer id, app version, payload, time and
 * description. It converts to and from JSONObject through Gson, so the JSON keys are the field
 * names. The three constructors differ in which fields they fill.
 */
package com.cyrotec.app.log.uplog;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntity implements IAPIObject, Serializable {
    private static final long serialVersionUID = 3563081795268428628L;
    private String action;
    private String customer_id;
    private String version;
    private String payload;
    private long time;
    private String desc;

    public String getPayload() {
        return payload;
    }

    /**
     * Fills desc but leaves customer_id null.
     */
    public LogEntity(String action, String desc, String payload, long time){
        this.action = action;
        this.desc = desc;
        this.payload = payload;
        this.time = time;
        this.version = BaseYMTApp.getInstance().getAppInfoProvider().getVersionName();
    }

    @Override
    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        // Parses into a temporary object and copies every field, so keys missing from the JSON
        // overwrite the fields here with null or 0.
        LogEntity blogEntity = gson.fromJson(jsonObject.toString(), LogEntity.class);
        action = blogEntity.action;
        customer_id = blogEntity.customer_id;
        version = blogEntity.version;
        payload = blogEntity.payload;
        time = blogEntity.time;
        desc = blogEntity.desc;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        Gson gson = new Gson();
        // Gson skips static fields by default, so serialVersionUID does not appear in the output.
        String temp = gson.toJson(this);
        return new JSONObject(temp);
    }

    /**
     * Stamps the current time and leaves customer_id and desc null.
     */
    public LogEntity(String action, String payload){
        this.action = action;
        this.payload = payload;
        this.time = System.currentTimeMillis();
        this.version = BaseYMTApp.getInstance().getAppInfoProvider().getVersionName();
    }

    public LogEntity(String action, String payload, long time){
        this.action = action;
        // Unlike the other constructors, this one records the logged-in customer id as a string
        // but leaves desc null.
        this.customer_id = String.valueOf(BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId());
        this.version = BaseYMTApp.getInstance().getAppInfoProvider().getVersionName();
        this.payload = payload;
        this.time = time;
    }
}
