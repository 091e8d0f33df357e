// Stand-in for the Weex SDK (com.taobao.weex): the bridge thread and the device parameters. No script
// engine runs; posted work runs on a background thread of its own, style changes are kept per element.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class WXBridgeManager {
    private static WXBridgeManager sInstance;
    private static String sGlobalConfig = "";
    private final Handler mHandler;
    private WXParams mInitParams;
    private final Map<String, float[]> mStyleSizes = new HashMap<>();

    private WXBridgeManager() {
        HandlerThread thread = new HandlerThread("WeexJSBridgeThread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized WXBridgeManager getInstance() {
        if (sInstance == null) {
            sInstance = new WXBridgeManager();
        }
        return sInstance;
    }

    public static void updateGlobalConfig(String config) {
        sGlobalConfig = config == null ? "" : config;
    }

    public static String getGlobalConfig() {
        return sGlobalConfig;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public synchronized WXParams getInitParams() {
        if (mInitParams == null) {
            mInitParams = new WXParams();
        }
        return mInitParams;
    }

    public synchronized void updateInitDeviceParams(String width, String height, String scale, String statusBarHeight) {
        WXParams params = getInitParams();
        params.setDeviceWidth(width);
        params.setDeviceHeight(height);
    }

    public void setDeviceDisplay(String instanceId, float width, float height, float scale) {
    }

    public synchronized void setStyleWidth(String instanceId, String ref, float width) {
        size(instanceId, ref)[0] = width;
    }

    public synchronized void setStyleHeight(String instanceId, String ref, float height) {
        size(instanceId, ref)[1] = height;
    }

    /** The width and height last set for an element. */
    public synchronized float[] getStyleSize(String instanceId, String ref) {
        return size(instanceId, ref).clone();
    }

    private float[] size(String instanceId, String ref) {
        String key = instanceId + "/" + ref;
        float[] size = mStyleSizes.get(key);
        if (size == null) {
            size = new float[2];
            mStyleSizes.put(key, size);
        }
        return size;
    }
}
