package com.getcapacitor;

import com.getcapacitor.manager.BridgeContainer;

/**
 * One call of a plugin method from the page: its options and the way back. A call answers once
 * unless kept (save), as callback methods are, until it is released (release).
 */
public class PluginCall {
    private final BridgeContainer bridge;
    private final String pluginId;
    private final String methodName;
    private final String callbackId;
    private final JSObject options;
    private boolean keep;
    private boolean done;

    public PluginCall(BridgeContainer bridge, String pluginId, String methodName, String callbackId, JSObject options) {
        this.bridge = bridge;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.options = options == null ? new JSObject() : options;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Answers with data (success).
     */
    public void resolve(JSObject data) {
        send(true, data, null);
    }

    /**
     * Answers with an error message.
     */
    public void reject(String message) {
        send(false, null, message);
    }

    /**
     * Answers with an error message and its cause.
     */
    public void reject(String message, Exception e) {
        send(false, null, e == null ? message : message + ": " + e.getMessage());
    }

    /**
     * Keeps the call open for more answers.
     */
    public void save() {
        keep = true;
    }

    /**
     * Closes a kept call; the plugin that saved it forgets it.
     */
    public void release(BridgeContainer bridgeContainer) {
        keep = false;
        done = true;
        if (bridgeContainer != null) {
            bridgeContainer.releaseCall(this);
        }
    }

    public Integer getInt(String key) {
        return options.has(key) ? Integer.valueOf(getInt(key, 0)) : null;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return options.has(key) && !options.isNull(key) ? options.optString(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return options.optInt(key, defaultValue);
    }

    private void send(boolean success, JSObject data, String error) {
        if (done) {
            return;
        }
        if (!keep) {
            done = true;
        }
        if (bridge != null) {
            bridge.sendResponse(this, success, data, error);
        }
    }
}
