/*
 * Wraps one shared Gson instance and org.json for the Flutter bridge. It parses JSON arrays into
 * mutable lists and JSON objects into ordered maps of typed values, and it serializes objects back
 * to JSON.
 */
package com.cyrotec.app.mass.flutter.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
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
    private final static Gson gson = new Gson();

    public static <T> List<T> parseList(String content, Class<T[]> cls) {
        // Empty or null input, and JSON that Gson reads as null, both give a fresh empty list.
        // Copying into an ArrayList makes the result resizable.
        if (TextUtils.isEmpty(content)) {
            return new ArrayList<>();
        }

        T[] array = gson.fromJson(content, cls);
        if (array == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(array));
    }

    public static <V> Map<String, V> parseMap(String content, Class<V> valueClass) {
        Map<String, V> map = new LinkedHashMap<>();

        if (TextUtils.isEmpty(content)) {
            return map;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);

            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object raw = jsonObject.opt(key);
                // String values are re-quoted so Gson reads them as JSON strings. Other values
                // pass as their JSON text, such as "12" or a nested object. For example {"a":"x"}
                // with String.class gives a → "x".
                String text = valueClass == String.class && raw instanceof String ? JSONObject.quote((String) raw) : jsonObject.optString(key);
                V value = JsonHelper.fromJson(text, valueClass);

                map.put(key, value);
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/JsonHelper");
            e.printStackTrace();
        }

        return map;
    }

    public static <T> T fromJson(String content, Class<T> cls) {
        return gson.fromJson(content, cls);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
