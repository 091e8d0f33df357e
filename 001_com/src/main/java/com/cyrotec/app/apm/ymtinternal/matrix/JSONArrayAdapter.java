/*
 * Gson adapter that converts between org.json JSONArray values and Gson JsonElement trees, letting
 * Gson read and write JSONArray values once the adapter is registered. Serializing rebuilds the
 * array element by element through the Gson context; deserializing takes the element's JSON text
 * and parses it into a new JSONArray. The two interface methods delegate to two public helpers,
 * each of which a Robust patch can replace.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds no state, so one shared instance can be registered for JSONArray.
     */
    public static final JSONArrayAdapter INSTANCE = new JSONArrayAdapter();

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return toJsonArray(jsonElement, type,jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast throws ClassCastException if the adapter is registered for a type other than
        // JSONArray.
        return toJsonElement((JSONArray) o, type, jsonSerializationContext);
    }

    public JsonElement toJsonElement(JSONArray jsonArray, Type type, JsonSerializationContext context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{jsonArray, type, context}, this, changeQuickRedirect, false, 23, new Class[]{JSONArray.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        if (patch.isSupported){
            return (JsonElement)patch.result;
        }

        if (jsonArray == null) {
            return null;
        }
        JsonArray jsonArray1 = new JsonArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object sourceObject = jsonArray.opt(i);
            // Each element is serialized by its runtime class, not the declared type; for [1, "a"]
            // this gives an Integer 1 and a String "a" as Gson primitives, and a null slot becomes
            // JsonNull.
            jsonArray1.add(sourceObject == null ? JsonNull.INSTANCE : context.serialize(sourceObject, sourceObject.getClass()));
        }
        return jsonArray1;
    }

    public JSONArray toJsonArray(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{jsonElement, type, context}, this, changeQuickRedirect, false, 24, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, JSONArray.class);
        if (patch.isSupported){
            return (JSONArray)patch.result;
        }

        if (jsonElement == null) {
            return null;
        }
        try {
            // The type and context are unused here; if the text is not an array, for example "{}",
            // parsing throws JSONException, which is logged and rethrown as JsonParseException.
            return NBSJSONArrayInstrumentation.init(jsonElement.toString());
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/apm/ymtinternal/matrix/JSONArrayAdapter");
            e.printStackTrace();
            throw new JsonParseException(e);
        }
    }
}
