package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.getcapacitor.manager.BridgeContainer;

/**
 * Base of the native plugins the page calls through the bridge. A plugin may keep one call open
 * (saveCall) to answer it later, e.g. after an activity result or an event.
 */
public class Plugin {
    protected BridgeContainer bridge;
    private PluginCall savedCall;

    public void setBridge(BridgeContainer bridge) {
        this.bridge = bridge;
    }

    public Context getContext() {
        return bridge == null ? null : bridge.getContext();
    }

    public Activity getActivity() {
        return bridge == null ? null : bridge.getActivity();
    }

    protected void saveCall(PluginCall call) {
        savedCall = call;
    }

    protected PluginCall getSavedCall() {
        return savedCall;
    }

    protected void freeSavedCall() {
        savedCall = null;
    }

    /**
     * An activity result under one of the plugin's request codes.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * An event the page's host posts to its plugins.
     */
    protected void onRxevent(Object obj) {
    }

    public void dispatchEvent(Object obj) {
        onRxevent(obj);
    }

    public void releaseCall(PluginCall call) {
        if (savedCall == call) {
            savedCall = null;
        }
    }
}
