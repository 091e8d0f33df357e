package com.lorritor;

import com.lorritor.module.LogBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {
    /**
     * A log line: the key/value pairs follow as alternating arguments (a trailing key without a
     * value is kept with an empty value).
     */
    public static LogBean.BodyBean createLogBody(String event, LogTypes.LogLevel2 level, String... keyValues) {
        JSONObject details = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            try {
                details.put(keyValues[i], i + 1 < keyValues.length ? keyValues[i + 1] : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new LogBean.BodyBean(event, level.name(), details);
    }
}
