package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object passed to and from the page; put never throws.
 */
public class JSObject extends JSONObject {

    public JSObject() {
        super();
    }

    /**
     * A copy of the given object (empty for null).
     */
    public static JSObject fromJSONObject(JSONObject object) throws JSONException {
        JSObject copy = new JSObject();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                copy.put(key, object.get(key));
            }
        }
        return copy;
    }

    /**
     * Puts a string value.
     */
    public JSObject put(String key, String value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, int value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, long value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, double value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
