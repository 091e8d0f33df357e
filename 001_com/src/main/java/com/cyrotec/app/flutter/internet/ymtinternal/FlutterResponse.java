/*
 * Response type for Flutter requests. It keeps the whole response JSON object unparsed, can inject
 * an "x-logid" field into it, and renders it back as text for the method channel reply, or "" when
 * no body was populated.
 */
package com.cyrotec.app.flutter.internet.ymtinternal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterResponse extends YmtResponse {
    private @Nullable
    JSONObject response;

    public @Nullable
    JSONObject getResponse() {
        return response;
    }

    @Override
    public void populateUsingJSONObject(JSONObject responseObject) throws JSONException {
        response = responseObject;
    }


    public void setLogid(String logId) {
        // Nothing is added when no body was populated, so the log id is dropped.
        if (response != null) {
            try {
                response.put("x-logid", logId);
            } catch (JSONException e) {
                LocalLog.log(e,"com/ymt360/app/flutter/internet/ymtinternal/FlutterResponse");
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        return response == null ? "" : response.toString();
    }
}
