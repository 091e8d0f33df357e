/*
 * Converts between JSON text and Java objects with a fresh Gson per call, routing every Gson call
 * through NBSGsonInstrumentation. fromJsonToList parses a JSON array into a mutable list, and
 * fromJsonToMap splits a JSON object with org.json and passes each value's text back to fromJson.
 * Each base method first offers the call to PatchProxy.proxy and returns its result when
 * isSupported is set; the methods after toJson only delegate.
 */
package com.cyrotec.app.util;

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
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T fromJson(String json, Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 2764,
                new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        Gson gson = new Gson();
        // gson is a Gson here, so the instanceof test is false and the call always goes to
        // NBSGsonInstrumentation.fromJson with the same gson, json and class.
        return !(gson instanceof Gson) ? gson.fromJson(json, clazz) : NBSGsonInstrumentation.fromJson(gson, json, clazz);
    }

    public static <T> List<T> fromJsonToList(String json, Class<T[]> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 2765,
                new Class[]{String.class, Class.class}, List.class);
        if (result.isSupported) {
            return (List<T>) result.result;
        }
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        T[] array = !(gson instanceof Gson) ? gson.fromJson(json, clazz)
                : NBSGsonInstrumentation.fromJson(gson, json, clazz);
        // The JSON literal null parses to a null array, which also becomes an empty list, so this
        // body never returns null.
        if (array == null) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size; copying into an ArrayList gives callers a list they can add
        // to and remove from.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static <V> Map<String, V> fromJsonToMap(String json, Class<V> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 2766,
                new Class[]{String.class, Class.class}, Map.class);
        if (result.isSupported) {
            return (Map<String, V>) result.result;
        }
        // LinkedHashMap keeps entries in the order keys() yields them.
        Map<String, V> map = new LinkedHashMap<>();
        if (!android.text.TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    // For a String target, string values are re-quoted so Gson reads a JSON
                    // string: a b becomes "a b" and parses back to a b. Other values go in as
                    // optString text, so a nested object arrives as text such as {"x":1} and is
                    // parsed into V.
                    String text = clazz == String.class && value instanceof String ? JSONObject.quote((String) value) : jsonObject.optString(key);
                    map.put(key, fromJson(text, clazz));
                }
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/util/JsonHelper");
                e.printStackTrace();
            }
        }

        return map;
    }

    public static String toJson(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 2767,
                new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Gson gson = new Gson();
        // Routed through NBSGsonInstrumentation.toJson in the same way as fromJson.
        return !(gson instanceof Gson) ? gson.toJson(obj) : NBSGsonInstrumentation.toJson(gson, obj);
    }

    // The same four conversions under the names the callers use.

    public static <T> T fromJson2(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T fromJson3(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String toJson3(Object obj) {
        return toJson(obj);
    }

    public static <T> List<T> parseList(String json, Class<T[]> clazz) {
        return fromJsonToList(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        return fromJsonToList(json, clazz);
    }

    public static <T> List<T> toList(String json, Class<T[]> clazz) {
        return fromJsonToList(json, clazz);
    }

    public static <V> Map<String, V> parseMap(String json, Class<V> clazz) {
        return fromJsonToMap(json, clazz);
    }
}
