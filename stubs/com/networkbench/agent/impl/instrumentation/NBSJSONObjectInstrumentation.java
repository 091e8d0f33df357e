// Stand-in for the tingyun APM agent's JSONObject hooks: records nothing, does the real parse/serialise.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    /** Same as new JSONObject(json). */
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    /** Same as object.toString(). */
    public static String toString(JSONObject object) {
        return object.toString();
    }
}
