/*
 * Request object that FlutterHttpModule hands to API. It supplies the JSON body from the Flutter
 * "request" string, two fixed extra parameters naming the plugin, and extra headers decoded from
 * the Flutter "headers" JSON.
 */
package com.cyrotec.app.flutter.internet.ymtinternal;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.api.IExtraHeader;
import com.cyrotec.app.internet.api.IExtraParameter;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterRequest extends YmtRequest<FlutterResponse> implements IExtraParameter, IExtraHeader {
    private final @Nullable
    String content;
    private final @Nullable
    String headers;

    private static final Gson sGson = new Gson();

    public FlutterRequest(@Nullable String data, @Nullable String headers) {
        this.content = data;
        this.headers = headers;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // An empty body becomes {}. Non-empty text that is not valid JSON throws JSONException to
        // the caller.
        if (!TextUtils.isEmpty(content)) {
            return new JSONObject(content);
        } else {
            return new JSONObject();
        }
    }

    @Override
    public Map<String, String> getExtraParameters() {
        Map<String, String> extra = new HashMap<>();
        extra.put("pluginName", "flutter");
        extra.put("pluginVersion", "1.0.0");
        return extra;
    }

    @Override
    public Map<String, String> getExtraHeader() {
        // A null or empty headers string yields null rather than an empty map.
        if (TextUtils.isEmpty(headers)) {
            return null;
        }
        return parseHeaders(headers);
    }

    private static Map<String, String> parseHeaders(String headers) {
        // A LinkedHashMap keeps the headers in the order the JSON keys are iterated.
        Map<String, String> headerMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject headerObject = new JSONObject(headers);
                Iterator<String> keys = headerObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is read as a string and then decoded by Gson as a JSON string.
                    // For example, the entry "a":"\"x\"" yields the header a = x.
                    String value = headerObject.optString(key);
                    String decodeValue = decodeValue(value);
                    headerMap.put(key, decodeValue);
                }
            } catch (JSONException e) {
                // Invalid headers JSON is logged. Whatever entries were added before the failure
                // are still returned.
                LocalLog.log(e,"com/ymt360/app/flutter/internet/ymtinternal/FlutterRequest");
                e.printStackTrace();
            }
        }
        return headerMap;
    }

    private static String decodeValue(String value) {
        return sGson.fromJson(value, String.class);
    }
}
