/*
 * Gson adapter that converts between org.json JSONObject values and Gson JsonObject trees, letting
 * Gson read and write JSONObject values once registered. Serializing copies each key, with its
 * value serialized through the Gson context, into a new JsonObject; deserializing parses the
 * element's JSON text into a new JSONObject. The two interface methods delegate to two public
 * helpers that a Robust patch can replace.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stateless shared instance for registering the adapter with Gson.
     */
    public static JSONObjectAdapter INSTANCE = new JSONObjectAdapter();

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return toJsonObject(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        // A non-JSONObject argument makes this cast throw ClassCastException.
        return toJsonElement((JSONObject) o, type, jsonSerializationContext);
    }

    public JsonElement toJsonElement(JSONObject jsonObject, Type type, JsonSerializationContext context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{jsonObject, type, context}, this, changeQuickRedirect, false, 25, new Class[]{JSONObject.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        if (patch.isSupported){
            return (JsonElement)patch.result;
        }

        if (jsonObject == null) {
            return null;
        }
        JsonObject jsonObject1 = new JsonObject();
        // Output keys follow the order in which keys() yields them, since the Gson JsonObject
        // keeps insertion order.
        for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object sourceObject = jsonObject.opt(key);
            // Each value is serialized by its runtime class rather than the declared type, so a
            // nested JSONObject or JSONArray goes back through whichever adapter is registered for
            // that class; for {"n":2} the Integer 2 becomes the primitive 2.
            jsonObject1.add(key, context.serialize(sourceObject, sourceObject.getClass()));
        }
        return jsonObject1;
    }

    public JSONObject toJsonObject(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{jsonElement, type, context}, this, changeQuickRedirect, false, 26, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, JSONObject.class);
        if (patch.isSupported){
            return (JSONObject)patch.result;
        }

        if (jsonElement == null) {
            return null;
        }
        try {
            // Only the element's text is used; a non-object element such as [1] fails to parse,
            // and the JSONException is logged and rethrown as JsonParseException for Gson.
            return NBSJSONObjectInstrumentation.init(jsonElement.toString());
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/apm/ymtinternal/matrix/JSONObjectAdapter");
            e.printStackTrace();
            throw new JsonParseException(e);
        }
    }
}
