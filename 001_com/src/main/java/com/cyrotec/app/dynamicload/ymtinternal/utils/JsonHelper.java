/*
 * Converts between JSON text and Java objects with Gson, routing each Gson call through
 * NBSGsonInstrumentation. Each method first asks the Robust PatchProxy whether a hot patch
 * replaces it, and returns the patch's result when isSupported is set; otherwise the local body
 * runs. fromJsonMap parses only the top level with JSONObject and hands each value back to
 * fromJson, so map values are built by the same Gson path as single objects.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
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

public class JsonHelper {
    /**
     * Read by every PatchProxy.proxy call in this class to find a replacement implementation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T fromJson(String jsonStr, Class<T> classOfT) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr, classOfT}, null, changeQuickRedirect, true, 341,
                new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Gson gson = new Gson();
        // The freshly built Gson always passes the instanceof test, so parsing always goes through
        // NBSGsonInstrumentation. A null or empty jsonStr gives null, and malformed text throws
        // Gson's JsonSyntaxException rather than returning null.
        return !(gson instanceof Gson) ? gson.fromJson(jsonStr, classOfT) : NBSGsonInstrumentation.fromJson(gson, jsonStr, classOfT);
    }

    public static <T> List<T> fromJsonList(String jsonStr, Class<T[]> classOfT) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr, classOfT}, null, changeQuickRedirect, true, 342,
                new Class[]{String.class, Class.class}, List.class);
        if (result.isSupported) {
            return (List<T>) result.result;
        }
        // Null or empty input yields an empty list instead of reaching Gson.
        if(TextUtils.isEmpty(jsonStr)){
            return new ArrayList<T>();
        }

        Gson gson = new Gson();
        T[] temp = !(gson instanceof Gson) ? gson.fromJson(jsonStr, classOfT) : NBSGsonInstrumentation.fromJson(gson, jsonStr, classOfT);
        // Gson returns null for the literal text null, which also maps to an empty list.
        if (temp == null) {
            return new ArrayList<T>();
        }
        // Arrays.asList is fixed-size, so it is copied into an ArrayList the caller may grow; for
        // example, [{...},{...}] read with Item[].class gives a two-element list.
        return new ArrayList<T>(Arrays.asList(temp));
    }


    public static <V> Map<String, V> fromJsonMap(String jsonStr, Class<V> classOfT) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{jsonStr, classOfT}, null, changeQuickRedirect, true, 343,
                new Class[]{String.class, Class.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map<String, V>) patchResult.result;
        }
        Map<String, V> result = new LinkedHashMap<String, V>();//使用LinkedHashMap保证写入顺序
        if(TextUtils.isEmpty(jsonStr)){
            return result;
        }
        JSONObject object = null;
        try {
            // A malformed top level throws JSONException here before any key is read, so the catch
            // returns an empty map. Gson errors from individual values are not caught and reach
            // the caller.
            object = NBSJSONObjectInstrumentation.init(jsonStr);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object raw = object.opt(key);
                // Each value is turned back into JSON text for Gson. A string value bound for
                // String is quoted, so hello becomes "hello" and parses back to hello. For other
                // targets, optString gives nested objects as their JSON text, so {"a":{"x":1}}
                // passes {"x":1} to fromJson.
                String temp = classOfT == String.class && raw instanceof String ? JSONObject.quote((String) raw) : object.optString(key);
                V value = JsonHelper.fromJson(temp, classOfT);
                result.put(key, value);
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/JsonHelper");
            e.printStackTrace();
        }

        return result;
    }

    public static String toJson(Object src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 344, new Class[]{Object.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Gson gson = new Gson();
        // A null src serializes to the text null through the same instrumented path as fromJson.
        return !(gson instanceof Gson) ? gson.toJson(src) : NBSGsonInstrumentation.toJson(gson, src);
    }

}
