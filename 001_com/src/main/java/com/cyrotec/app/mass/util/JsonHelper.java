/*
 * Converts between JSON text and objects, lists and string-keyed maps using a new Gson for each
 * call. A freshly made Gson always passes the instanceof check, so parsing and writing go through
 * NBSGsonInstrumentation. fromJsonMap parses the outer object with JSONObject and then passes each
 * value back through fromJson.
 */
package com.cyrotec.app.mass.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 解析
 */
@NBSInstrumented
public class JsonHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static <T> T fromJson(String json, Class<T> cls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, cls}, null, patchRedirect, true, 2688, new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        Gson gson = new Gson();
        // This instanceof check is always true here, so the instrumented branch runs.
        T result = !(gson instanceof Gson) ? gson.fromJson(json, cls) : NBSGsonInstrumentation.fromJson(gson, json, cls);
        return result;
    }

    /**
     * cls is an array class such as Foo[].class. Empty or null text, or JSON that parses to null,
     * gives an empty list. The array is copied into a fresh ArrayList, so the caller can add to
     * it, which the fixed-size Arrays.asList view would not allow.
     */
    public static <T> List<T> fromJsonList(String json, Class<T[]> cls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, cls}, null, patchRedirect, true, 2689, new Class[]{String.class, Class.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        Gson gson = new Gson();
        T[] list = (T[]) (!(gson instanceof Gson) ? gson.fromJson(json, cls) : NBSGsonInstrumentation.fromJson(gson, json, (Class) cls));
        if (list == null) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(Arrays.asList(list));
    }

    public static <V> Map<String, V> fromJsonMap(String json, Class<V> cls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, cls}, null, patchRedirect, true, 2690, new Class[]{String.class, Class.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // A LinkedHashMap keeps entries in the order that keys() returns them.
        Map<String, V> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            // If the text fails to parse, the JSONException is logged and the empty map is
            // returned. Gson errors inside the loop are not caught here.
            JSONObject jobj = NBSJSONObjectInstrumentation.init(json);
            Iterator<String> it = jobj.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jobj.opt(key);
                // For String targets, a raw string value is quoted so Gson reads it as a string
                // literal: abc becomes "abc" and parses back to abc. Any other value goes through
                // optString, which gives the JSON text of a nested object or array.
                String text = cls == String.class && value instanceof String ? JSONObject.quote((String) value) : jobj.optString(key);
                result.put(key, JsonHelper.fromJson(text, cls));
            }
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();

        }
        return result;
    }

    public static String toJson(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, 2691, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Gson gson = new Gson();
        String result = !(gson instanceof Gson) ? gson.toJson(obj) : NBSGsonInstrumentation.toJson(gson, obj);
        return result;
    }

    /**
     * Alias of toJson.
     */
    public static String obj2json(Object obj) {
        return toJson(obj);
    }

    /**
     * Alias of fromJson.
     */
    public static <T> T json2obj(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}
