/*
 * Builds one structured log record: an action name, a level name, the creation time in
 * milliseconds, up to eight optional JSON sections and a free-form payload. Callers chain the put
 * methods. Each put method creates its section on first use and passes the key, value and strategy
 * to addPropertyForJsonObject, which applies the null or empty rule, checks the value against the
 * key's declared type, then writes it or throws. AliLogManager.uploadLogs later parses stored JSON
 * bytes back into this class with Gson and copies each non-null section into an upload entry.
 */
package com.cyrotec.app.log.ali;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class AliLogEntity implements Serializable {
    private static final long serialVersionUID = 3563081795268428628L;
    /**
     * The field names are the JSON keys Gson matches when uploadLogs parses a record, so renaming
     * a field stops it being filled from JSON that uses the old key.
     */
    private String action;
    private String level;
    private long happened_time;
    private JsonObject device_info;
    private JsonObject app_info;
    private JsonObject process_info;
    private JsonObject user_info;
    private JsonObject location;
    private JsonObject page_info;
    private JsonObject event_info;
    private JsonObject detail_info;
    /**
     * Can hold any JSON element, whether object, array or primitive. It is set whole by putPayload
     * and skips the strategy and type checks.
     */
    private JsonElement payload;

    /**
     * A null level throws NullPointerException here, because getName is called on it.
     */
    public AliLogEntity(String action, LogLevel level) {
        this.action = action;
        this.level = level.getName();
        this.happened_time = System.currentTimeMillis();
    }

    /**
     * Checks run in a fixed order: a null key first, then the three STRING_NULL strategies on a
     * null value, then a branch on the key's declared type. Any early return or throw leaves the
     * section without this key.
     */
    private void addPropertyForJsonObject(JsonObject jsonObject, EventItem propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (propertyName == null) {
            logError("property name should not be null");
            return;
        }

        // The STRING_NULL strategies test only for null, so they apply to Number and Boolean keys
        // too. For example, a Number key with a null value under STRING_NULL_THROW_FIELD is
        // skipped without error.
        if (strategy == LogNullEmptyStrategy.STRING_NULL_THROW_LOG && value == null) {
            logError(propertyName.getName() + " value should not be null");
            return;
        }

        if (strategy == LogNullEmptyStrategy.STRING_NULL_THROW_FIELD && value == null) {
            return;
        }

        // The default is substituted before the type check, so it must match the key's type. On a
        // Number key a default of 0 writes 0, while a default of "0" throws.
        if (strategy == LogNullEmptyStrategy.STRING_NULL_DEFAULT && value == null) {
            value = defaultValue;
        }

        // The type is compared by exact class object. A key whose type is not Number, Boolean or
        // String matches no branch, and nothing is written. A null value also fails instanceof and
        // throws here. For example, the text "512" for external_memory throws "external_memory
        // should be java.lang.Number".
        if (propertyName.getType() == Number.class) {
            if (!(value instanceof Number)) {
                logError(propertyName.getName() + " should be " + propertyName.getType().getName());
                return;
            }
            if (value == null) {
                value = 0;
            }
            jsonObject.addProperty(propertyName.getName(), (Number) value);
        } else if (propertyName.getType() == Boolean.class) {
            if (!(value instanceof Boolean)) {
                logError(propertyName.getName() + " should be " + propertyName.getType().getName());
                return;
            }
            if (value == null) {
                value = false;
            }
            jsonObject.addProperty(propertyName.getName(), (Boolean) value);
        } else if (propertyName.getType() == String.class) {
            // The (String) casts run only when the strategy matches, because of the &&
            // short-circuit. Under the three STRING_EMPTY strategies a non-String value throws
            // ClassCastException. Empty means null or zero length, so with STRING_EMPTY_DEFAULT a
            // value of "" and a default of "none" writes "none".
            if (strategy == LogNullEmptyStrategy.STRING_EMPTY_THROW_LOG && TextUtils.isEmpty((String) value)) {
                logError(propertyName.getName() + " value should not be null");
                return;
            }
            if (strategy == LogNullEmptyStrategy.STRING_EMPTY_DEFAULT && TextUtils.isEmpty((String) value)) {
                value = defaultValue;
            }
            if (strategy == LogNullEmptyStrategy.STRING_EMPTY_THROW_FIELD && TextUtils.isEmpty((String) value)) {
                return;
            }
            // Concatenation turns any object into text through toString, so 42 becomes "42", and a
            // null that got past the checks becomes the text "null".
            jsonObject.addProperty(propertyName.getName(), value + "");
        }
    }

    /**
     * Throws instead of logging, so every check that calls it aborts the put and the exception
     * propagates out of the put method, ending the caller's chain.
     */
    private void logError(String error) throws Exception {
        throw new Exception(error);
    }

    String getAction() {
        return action;
    }

    JsonObject getApp_info() {
        return app_info;
    }

    public JsonObject getDetail_info() {
        return detail_info;
    }

    JsonObject getDevice_info() {
        return device_info;
    }

    JsonObject getEvent_info() {
        return event_info;
    }

    long getHappened_time() {
        return happened_time;
    }

    String getLevel() {
        return level;
    }

    JsonObject getLocation() {
        return location;
    }

    JsonObject getPage_info() {
        return page_info;
    }

    public JsonElement getPayload() {
        return payload;
    }

    public JsonObject getProcess_info() {
        return process_info;
    }

    JsonObject getUser_info() {
        return user_info;
    }

    /**
     * The section is created before the add, so it stays on the record even if the add throws or
     * skips; uploadLogs then sends it as {}. The other put methods for sections below follow the
     * same pattern.
     */
    public AliLogEntity putAppInfo(AppInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (app_info == null) {
            app_info = new JsonObject();
        }
        addPropertyForJsonObject(app_info, propertyName, value, strategy, defaultValue);
        return this;
    }

    public AliLogEntity putDetailInfo(DetailInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (detail_info == null) {
            detail_info = new JsonObject();
        }
        addPropertyForJsonObject(detail_info, propertyName, value, strategy, defaultValue);
        return this;
    }

    public AliLogEntity putDeviceInfo(DeviceInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (device_info == null) {
            device_info = new JsonObject();
        }
        addPropertyForJsonObject(device_info, propertyName, value, strategy, defaultValue);
        return this;
    }

    public AliLogEntity putEventInfo(EventInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (event_info == null) {
            event_info = new JsonObject();
        }
        addPropertyForJsonObject(event_info, propertyName, value, strategy, defaultValue);
        return this;
    }

    public AliLogEntity putLocation(LocationInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (location == null) {
            location = new JsonObject();
        }
        addPropertyForJsonObject(location, propertyName, value, strategy, defaultValue);
        return this;
    }

    public AliLogEntity putPageInfo(PageInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (page_info == null) {
            page_info = new JsonObject();
        }
        addPropertyForJsonObject(page_info, propertyName, value, strategy, defaultValue);
        return this;
    }

    /**
     * Replaces any earlier payload. It returns void, so it can only be the last call in a chain.
     */
    public void putPayload(JsonElement payload) {
        this.payload = payload;
    }

    public AliLogEntity putProcessInfo(ProcessInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (process_info == null) {
            process_info = new JsonObject();
        }
        addPropertyForJsonObject(process_info, propertyName, value, strategy, defaultValue);
        return this;
    }

    public AliLogEntity putUserInfo(UserInfo propertyName, Object value, LogNullEmptyStrategy strategy, Object defaultValue) throws Exception {
        if (user_info == null) {
            user_info = new JsonObject();
        }
        addPropertyForJsonObject(user_info, propertyName, value, strategy, defaultValue);
        return this;
    }
}
