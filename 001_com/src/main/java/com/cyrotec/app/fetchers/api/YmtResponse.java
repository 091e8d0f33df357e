/*
 * Holds the common status and message fields of an API response and fills a subclass from JSON.
 * populateUsingJSONObject parses the JSON with Gson into a fresh instance of the runtime class. It
 * then copies status, the messages and the subclass's declared fields onto this object, and keeps
 * the raw text for toString. Whether the subclass declares a field named result decides if the
 * whole object or only its result member is parsed.
 */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.IAPIObject;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class YmtResponse implements IAPIResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FIELD_RESULT = "result";
    private static final String FIELD_STATUS = "status";
    private static Gson mGson = new Gson();
    /**
     * Raw JSON text saved by populateUsingJSONObject; toString returns it whenever it is
     * non-empty.
     */
    protected String toString;
    protected int status;
    protected String msg;
    protected String user_msg;

    public YmtResponse() {
    }

    @Override
    public boolean isStatusError() {
        // Any non-zero status, negative values included, counts as an error, so 0 is the only
        // success value.
        return status != 0 ? true : false;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }

    public String getMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to user_msg when msg is null or empty, and yields null if both are.
        return getNoEmptyString(msg, user_msg);
    }

    /**
     * Scans left to right and returns the first argument that is neither null nor empty. Returns
     * null for a null array or when none qualifies.
     */
    public String getNoEmptyString(String... strings) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 774, new Class[]{String[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (strings != null) {
            for (String str : strings) {
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 775, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Before population toString is empty, so the object is serialized with Gson instead.
        return TextUtils.isEmpty(toString) ? (!(mGson instanceof Gson) ? mGson.toJson(this) : NBSGsonInstrumentation.toJson(mGson, this)) : toString;
    }

    @Override
    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 776, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        toString = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
        Class<?> cls = getClass();
        YmtResponse apiData = null;
        Field[] fields = cls.getDeclaredFields();
        Field otherField = null;
        if (fields != null) {
            for (Field field : fields) {
                // A subclass that declares result itself receives the whole JSON, so Gson fills
                // result and status from the same object.
                if (FIELD_RESULT.equals(field.getName())) {
                    otherField = field;
                    break;
                }
            }
        }
        if (otherField != null) {
            apiData = (YmtResponse) (!(mGson instanceof Gson) ? mGson.fromJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject), cls)
                    : NBSGsonInstrumentation.fromJson(mGson, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject), cls));
        } else {
            // Without such a field, the result member is parsed straight into the subclass. If
            // that member is missing or not an object, the top-level object is used instead.
            JSONObject obj = jsonObject.optJSONObject(FIELD_RESULT);
            if (obj == null) {
                obj = jsonObject;
            }
            apiData = (YmtResponse) (!(mGson instanceof Gson) ? mGson.fromJson(!(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj), cls) : NBSGsonInstrumentation.fromJson(mGson, !(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj), cls));
            // status is read from the top level because the parsed object may be the inner result.
            // For example, {"status":2,"result":{...}} gives status 2, and a missing status gives
            // 0.
            apiData.status = jsonObject.optInt(FIELD_STATUS);
        }

        // In the sub-object case, msg and user_msg come from inside result, not from the top
        // level.
        status = apiData.status;
        msg = apiData.msg;
        user_msg = apiData.user_msg;

        // getDeclaredFields covers only the runtime class itself. Inherited fields are not copied
        // here, which is why status, msg and user_msg are assigned separately above.
        fields = cls.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                Object childFieldValue = null;
                try {
                    // setAccessible lets private and protected subclass fields be read and
                    // written. A field that still fails is logged and skipped, and the remaining
                    // fields are still copied.
                    field.setAccessible(true);
                    childFieldValue = field.get(apiData);
                    field.setAccessible(true);
                    field.set(YmtResponse.this, childFieldValue);
                } catch (IllegalAccessException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
