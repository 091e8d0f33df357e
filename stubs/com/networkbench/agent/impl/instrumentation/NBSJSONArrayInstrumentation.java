// Stand-in for the tingyun APM agent's JSONArray hooks: records nothing, does the real parse/serialise.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {

    private NBSJSONArrayInstrumentation() {
    }

    /** Same as new JSONArray(json). */
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    /** Same as array.toString(). */
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
