// Stand-in for the Weex SDK (com.taobao.weex): holds the init config and the live instances, and takes
// the events that components fire towards their page (recorded, as no script receives them).
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private InitConfig mInitConfig;
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final List<Object[]> mFiredEvents = new ArrayList<>();
    private final WXRenderManager mRenderManager = new WXRenderManager();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public void setInitConfig(InitConfig config) {
        mInitConfig = config;
    }

    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        synchronized (mFiredEvents) {
            mFiredEvents.add(new Object[]{instanceId, ref, type, params, domChanges});
        }
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        fireEvent(instanceId, ref, type, params, null);
    }

    /** The events fired so far, each {instanceId, ref, type, params, domChanges}. */
    public List<Object[]> getFiredEvents() {
        return mFiredEvents;
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    public static class WXRenderManager {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public void postOnUiThread(Runnable runnable, String instanceId) {
            mHandler.post(runnable);
        }
    }
}
