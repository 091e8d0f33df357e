/*
 * Describes one API endpoint's call settings (path, expected response class, auth and post types,
 * and gzip, https, cache and mock flags) and fills itself from JSON through Gson. Both populate
 * methods parse into a temporary ApiEntity and then copy its fields onto this instance, so callers
 * keep the same object. The domain and xType fields are not among the copied fields, so values set
 * on them survive repopulation.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrotec.app.internet.api.IAPIObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiEntity implements IAPIObject, Serializable {
    private static final long serialVersionUID = -6327879768178357618L;
    /**
     * Public and also exposed through getxEncode/setxEncode, so both paths reach the same value.
     */
    public int xEncode;
    public int xType;
    private String domain;
    private volatile String path;
    /**
     * Boxed Boolean flags stay null when the JSON omits their key, so their getters can return
     * null and unboxing them in a caller would throw.
     */
    private Boolean background;
    private String responseClass;
    private Boolean update;
    private int authenticationType;
    private Boolean mock;
    private volatile int postType;
    private Boolean gzip;//方法调用时，使用gzip压缩
    private Boolean useHttps;//方法调用时，使用http／https
    private Boolean useCache;
    private String stagPageId;
    private boolean ignoreId;

    public ApiEntity(String path) {
        this.path = path;
    }

    public ApiEntity() {

    }

    /**
     * 从JSONObject中填充Entity
     */
    @Override
    public void populateUsingJSONObject(JSONObject json) throws JSONException, JsonSyntaxException {
        // The org.json object is turned back into text because Gson parses strings, not
        // JSONObject. Keys must match these field names, such as "path" or "postType". Missing
        // keys leave primitives at 0 or false.
        ApiEntity apiEntity = new Gson().fromJson(json.toString(), ApiEntity.class);
        // Copying field by field, instead of replacing the object, keeps any references to this
        // instance valid.
        path = apiEntity.path;
        background = apiEntity.background;
        authenticationType = apiEntity.authenticationType;
        postType = apiEntity.postType;
        responseClass = apiEntity.responseClass;
        update = apiEntity.update;
        useCache = apiEntity.useCache;
        useHttps = apiEntity.useHttps;
        mock = apiEntity.mock;
        xEncode = apiEntity.xEncode;
        gzip = apiEntity.gzip;
        stagPageId = apiEntity.stagPageId;
        ignoreId = apiEntity.ignoreId;

    }


    @Override
    public JSONObject toJSONObject() throws JSONException {
        return null;
    }

    public void populateUsingString(String json) {
        // Malformed text makes Gson throw JsonSyntaxException, which is not caught here. The copy
        // below runs only after a successful parse.
        ApiEntity apiEntity = new Gson().fromJson(json, ApiEntity.class);
        path = apiEntity.path;
        background = apiEntity.background;
        authenticationType = apiEntity.authenticationType;
        postType = apiEntity.postType;
        responseClass = apiEntity.responseClass;
        update = apiEntity.update;
        useCache = apiEntity.useCache;
        useHttps = apiEntity.useHttps;
        mock = apiEntity.mock;
        xEncode = apiEntity.xEncode;
        gzip = apiEntity.gzip;
        stagPageId = apiEntity.stagPageId;
        ignoreId = apiEntity.ignoreId;

    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(int authenticationType) {
        this.authenticationType = authenticationType;
    }

    public Boolean getBackground() {
        return background;
    }

    public void setBackground(Boolean background) {
        this.background = background;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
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

    public Boolean getMock() {
        return mock;
    }

    public void setMock(Boolean mock) {
        this.mock = mock;
    }

    public Boolean getUseCache() {
        return useCache;
    }

    public void setUseCache(Boolean useCache) {
        this.useCache = useCache;
    }

    public Boolean getUseHttps() {
        return useHttps;
    }

    public void setUseHttps(Boolean useHttps) {
        this.useHttps = useHttps;
    }

    public int getxEncode() {
        return xEncode;
    }

    public void setxEncode(int xEncode) {
        this.xEncode = xEncode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Boolean getGzip() {
        return gzip;
    }

    public void setGzip(Boolean gzip) {
        this.gzip = gzip;
    }

    public String getStagPageId() {
        return stagPageId;
    }

    public void setStagPageId(String stagPageId) {
        this.stagPageId = stagPageId;
    }

    public boolean isIgnoreId() {
        return ignoreId;
    }

    public void setIgnoreId(boolean ignoreId) {
        this.ignoreId = ignoreId;
    }
}
