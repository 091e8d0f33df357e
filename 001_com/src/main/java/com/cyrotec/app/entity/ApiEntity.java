/*
 * Holds the settings of one API request: domain, path, flags for background thread, cache use and
 * update, HTTPS, mock data and Gzip, authentication and post type, two encryption-mode ints and
 * the name of the response data class. It is filled either through setters or by parsing JSON with
 * Gson into a temporary ApiEntity and copying the parsed path, flags, types and response class
 * onto this one, with both JSON methods routed through the NBS instrumentation wrappers. The
 * Boolean flags stay null until set, so readers must allow for null as well as true and false.
 */
package com.cyrotec.app.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api数据结构类
 */

@NBSInstrumented
public class ApiEntity implements IAPIObject, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept fixed so serialized copies stay compatible; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -6327879768178357618L;

    /* service name */
    private String domain;

    /** 是否为mock数据 */
    private Boolean mock;

    /** 是否使用Gzip收发数据 */
    private Boolean gzip;

    /** 读接口加密方式 */
    public int xType;
    /** 写接口加密方式 */
    public int xEncode;

    /**
     * Starts with only the path set; every Boolean and String other than path stays null and the
     * ints stay 0.
     */
    public ApiEntity(String path) {
        this.path = path;
    }

    public Boolean getMock() {
        return mock;
    }

    public void setMock(Boolean mock) {
        this.mock = mock;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean getBackground() {
        return background;
    }

    public void setBackground(Boolean background) {
        this.background = background;
    }

    public Boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(Boolean useCache) {
        this.useCache = useCache;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(int authenticationType) {
        this.authenticationType = authenticationType;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    /* url path */
    private volatile String path;

    /* to indicate whether to use background thread */
    private Boolean background;

    /* authentication type of the request */
    private int authenticationType;

    /* post type */
    private volatile int postType;

    public Boolean getUseHttps() {
        return useHttps;
    }

    public void setUseHttps(Boolean useHttps) {
        this.useHttps = useHttps;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    public String getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(String responseClass) {
        this.responseClass = responseClass;
    }

    /* whether use https connection */
    private Boolean useHttps;

    /* to update cache or not */
    private Boolean update;

    /* to use cache or not */
    private Boolean useCache;

    /* name of corresponding data class */
    private String responseClass;

    /**
     * Gson uses this no-argument constructor when it builds the temporary ApiEntity in the
     * populate methods.
     */
    public ApiEntity() {
    }

    public int getxEncode() {
        return xEncode;
    }

    public void setxEncode(int xEncode) {
        this.xEncode = xEncode;
    }

    public Boolean getGzip() {
        return gzip;
    }

    public void setGzip(Boolean gzip) {
        this.gzip = gzip;
    }

    @Override
    public void populateUsingJSONObject(JSONObject jsonInput) throws JSONException, JsonSyntaxException {
        // The false flag and this receiver mark an instance call; when a patch takes it over, this
        // object's fields are left as they are.
        if (PatchProxy.proxy(new Object[]{jsonInput}, this, changeQuickRedirect, false, 610, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Gson gson = new Gson();
        JSONObject jsonObject = jsonInput;
        // jsonObject is declared as JSONObject, so for any non-null input the instanceof test
        // holds and the instrumented toString is used.
        String jsonString = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
        // gson is a fresh Gson, so the instrumented fromJson is the branch taken; Gson fills
        // fields by name, and names missing from the JSON keep the temporary object's defaults,
        // null for Boolean and String and 0 for int.
        ApiEntity apiEntity = (ApiEntity) (!(gson instanceof Gson) ? gson.fromJson(jsonString, ApiEntity.class)
                : NBSGsonInstrumentation.fromJson(gson, jsonString, ApiEntity.class));

        // Copying replaces each listed field, so a key absent from the JSON resets that field here
        // to null or 0 instead of keeping its earlier value.
        this.path = apiEntity.path;
        this.background = apiEntity.background;
        this.authenticationType = apiEntity.authenticationType;
        this.postType = apiEntity.postType;
        this.responseClass = apiEntity.responseClass;
        this.update = apiEntity.update;
        this.useCache = apiEntity.useCache;
        this.useHttps = apiEntity.useHttps;
        this.mock = apiEntity.mock;
        this.xEncode = apiEntity.xEncode;
        this.gzip = apiEntity.gzip;
    }

    public void populateUsingString(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 611, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same steps as populateUsingJSONObject but on raw text; malformed text makes Gson throw
        // JsonSyntaxException, which is unchecked and so not declared here.
        Gson gson = new Gson();
        ApiEntity apiEntity = (ApiEntity) (!(gson instanceof Gson) ? gson.fromJson(jsonString, ApiEntity.class)
                : NBSGsonInstrumentation.fromJson(gson, jsonString, ApiEntity.class));

        this.path = apiEntity.path;
        this.background = apiEntity.background;
        this.authenticationType = apiEntity.authenticationType;
        this.postType = apiEntity.postType;
        this.responseClass = apiEntity.responseClass;
        this.update = apiEntity.update;
        this.useCache = apiEntity.useCache;
        this.useHttps = apiEntity.useHttps;
        this.mock = apiEntity.mock;
        this.xEncode = apiEntity.xEncode;
        this.gzip = apiEntity.gzip;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return null;
    }


}
