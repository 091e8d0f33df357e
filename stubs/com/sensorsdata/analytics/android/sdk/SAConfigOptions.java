// Stand-in for the Sensors Analytics SDK's start-up options: accepts the settings and ignores them.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    /** The server URL is ignored: nothing is uploaded. */
    public SAConfigOptions(String serverUrl) {
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        return this;
    }

    public SAConfigOptions enableVisualizedAutoTrack(boolean enable) {
        return this;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SAConfigOptions setFlushBulkSize(int size) {
        return this;
    }

    public SAConfigOptions setFlushInterval(int intervalMillis) {
        return this;
    }

    public SAConfigOptions setMaxCacheSize(long maxBytes) {
        return this;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        return this;
    }
}
