// Stand-in for the Sensors Analytics SDK's main API: a singleton that accepts settings, tracks and uploads nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** Starts nothing. */
    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public void setFlushNetworkPolicy(int networkType) {
    }

    public void setFlutterSnapshot(IFlutterSnapshot snapshot) {
    }

    public void setDataUploader(DataUploader uploader) {
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
    }

    public void identify(String distinctId) {
    }

    public void setViewProperties(View view, JSONObject properties) {
    }

    /** No anonymous id exists here; returns an empty string. */
    public String getAnonymousId() {
        return "";
    }
}
