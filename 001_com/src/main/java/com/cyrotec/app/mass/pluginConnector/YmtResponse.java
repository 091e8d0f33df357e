/*
 * Base for plugin API responses that fills a response object from JSON using Gson and reflection.
 * populateUsingJSONObject keeps the raw JSON text, parses either the whole object or its result
 * node into a fresh instance of the runtime subclass, then copies every field but toString, across
 * the whole class chain, from that instance onto this one. status decides isStatusError, and
 * getMsg picks the first non-empty of msg and user_msg. toString returns the kept raw JSON, or a
 * Gson dump when none was kept.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.IAPIObject;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class YmtResponse implements IAPIResponse {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means success; any other value makes isStatusError return true.
     */
    protected int status;
    protected String msg;
    /**
     * Fallback text for getMsg when msg is null or empty.
     */
    protected String user_msg;
    /**
     * Raw JSON text of the last populated object; skipped by the field copy so the parsed instance
     * cannot overwrite it.
     */
    protected String toString;

    private static final String FIELD_STATUS = "status";
    private static final String FIELD_RESULT = "result";
    private static Gson mGson = new Gson();

    @Override
    public boolean isStatusError() {
        return status != 0;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2381, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // For example msg "" and user_msg "Try again" gives "Try again"; with both null or empty
        // the result is null.
        return getNoEmptyString(msg, user_msg);
    }

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }

    public String getNoEmptyString(String... messages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 2382, new Class[]{String[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (messages == null) {
            return null;
        }

        // Scans left to right and returns the first argument that is neither null nor empty;
        // (null, "", "a", "b") gives "a", and no such argument gives null.
        for (String str : messages) {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Empty until populateUsingJSONObject runs, so a response built any other way is described
        // by serializing its current fields.
        if (TextUtils.isEmpty(toString)) {
            return !(mGson instanceof Gson) ? mGson.toJson(this) : NBSGsonInstrumentation.toJson(mGson, this);
        }
        return toString;
    }

    @Override
    public void populateUsingJSONObject(JSONObject jsonObject) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2384, new Class[]{JSONObject.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Kept before any parsing, so toString later reproduces the received JSON rather than a
        // re-serialized copy.
        toString = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject);
        // The runtime subclass, so Gson builds an instance that carries the subclass's own fields.
        Class<? extends YmtResponse> clas = getClass();
        Field field = null;
        // Looks for a field named result anywhere in the class chain; a subclass that declares one
        // switches the parsing mode below.
        Field[] fs = YmtResponse.getAllFields(this);
        if (fs != null) {
            for (Field f : fs) {
                String fieldName = f.getName();
                if (FIELD_RESULT.equals(fieldName)) {
                    field = f;
                    break;
                }
            }
        }

        // 子类自带 result 字段时解析整个对象，否则优先解析 result 节点
        YmtResponse response = null;
        if (field != null) {
            // The whole object is parsed, so status is read by Gson from the top-level status key
            // like any other field.
            response = !(mGson instanceof Gson) ? mGson.fromJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject), clas) : NBSGsonInstrumentation.fromJson(mGson, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject), clas);
        } else {
            // A result that is missing or not an object (an array, say) falls back to the top
            // level: {"status":0,"name":"a"} is parsed whole, while
            // {"status":1,"result":{"name":"a"}} parses only the inner object.
            JSONObject result = jsonObject.optJSONObject(FIELD_RESULT);
            if (result == null) {
                result = jsonObject;
            }
            response = !(mGson instanceof Gson) ? mGson.fromJson(!(result instanceof JSONObject) ? result.toString() : NBSJSONObjectInstrumentation.toString(result), clas) : NBSGsonInstrumentation.fromJson(mGson, !(result instanceof JSONObject) ? result.toString() : NBSJSONObjectInstrumentation.toString(result), clas);
            // The inner node carries no status, so it is taken from the top level; optInt gives 0
            // when the key is missing, which reads as success.
            response.status = jsonObject.optInt(FIELD_STATUS);
        }
        this.status = response.status;

        // Copies each field value from the parsed instance onto this object so the caller's
        // reference sees the parsed data; an IllegalAccessException on one field is logged and the
        // loop moves on.
        Field[] fields = YmtResponse.getAllFields(this);
        for (Field field2 : fields) {
            try {
                if (!"toString".equals(field2.getName())) {
                    field2.setAccessible(true);
                    Object obj = field2.get(response);
                    field2.setAccessible(true);
                    field2.set(this, obj);
                }
            } catch (IllegalAccessException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    public static Field[] getAllFields(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 2385, new Class[]{Object.class}, Field[].class);
        if (proxyResult.isSupported) {
            return (Field[]) proxyResult.result;
        }

        // Walks from the runtime class up through each superclass, adding declared fields of any
        // visibility, static ones included, subclass fields first; for a subclass Foo that gives
        // Foo's fields, then YmtResponse's, then those of Object.
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
}
