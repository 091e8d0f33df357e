// Stand-in for the Sensors Analytics SDK's per-event callback interface (never invoked here: nothing is tracked).
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
