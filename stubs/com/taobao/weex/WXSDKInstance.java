// Stand-in for the Weex SDK (com.taobao.weex). No JavaScript runs: render() hands the listener the empty
// render container as the page's view and reports success; modules and components of the instance are
// created and called by name through WXSDKEngine, and global events are recorded for whoever reads them.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";
    public static final String ACTION_INSTANCE_RELOAD = "action_instance_reload";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private Context mContext;
    private final String mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private final WXPerformance mWXPerformance = new WXPerformance();
    private String mBundleUrl = "";
    private boolean mTrackComponent;
    private boolean mDestroyed;
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final List<WXComponent> mComponents = new ArrayList<>();
    private final List<Object[]> mGlobalEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().addInstance(this);
    }

    public WXSDKInstance() {
        this(WXEnvironment.sApplication);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public RenderContainer getContainerView() {
        return mRenderContainer;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public WXPerformance getWXPerformance() {
        return mWXPerformance;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    /** Renders the page: with no script engine the page is the empty container, reported as rendered. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = pageName == null ? "" : pageName;
        mWXPerformance.pageName = mBundleUrl;
        final long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDestroyed || mRenderListener == null) {
                return;
            }
            if (mRenderContainer == null && mContext != null) {
                mRenderContainer = new RenderContainer(mContext);
            }
            if (template == null || template.isEmpty()) {
                mRenderListener.onException(this, "-1", "empty template");
                return;
            }
            mWXPerformance.interactionTime = System.currentTimeMillis() - start;
            mRenderListener.onViewCreated(this, mRenderContainer);
            mRenderListener.onRenderSuccess(this, mRenderContainer == null ? 0 : mRenderContainer.getWidth(), mRenderContainer == null ? 0 : mRenderContainer.getHeight());
        });
    }

    public void render(String template, Map<String, Object> options, String jsonInitData) {
        render(WXPerformance.DEFAULT, template, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, url, options, jsonInitData, flag);
    }

    public void onRenderError(String errCode, String msg) {
        if (mRenderListener != null) {
            mRenderListener.onException(this, errCode, msg);
        }
    }

    /** Module of this instance by registered name, created on first use. */
    public WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            module = WXSDKEngine.createModule(moduleName, this);
            if (module != null) {
                mModules.put(moduleName, module);
            }
        }
        return module;
    }

    public void addComponent(WXComponent component) {
        mComponents.add(component);
    }

    public List<WXComponent> getComponents() {
        return mComponents;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mGlobalEvents.add(new Object[]{eventName, params});
    }

    /** The global events fired so far, each {name, params}. */
    public List<Object[]> getGlobalEvents() {
        return mGlobalEvents;
    }

    public void fireEvent(String elementRef, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        WXSDKManager.getInstance().fireEvent(mInstanceId, elementRef, type, data, domChanges);
    }

    public void fireEvent(String elementRef, String type, Map<String, Object> data) {
        fireEvent(elementRef, type, data, null);
    }

    /** The uri a resource of a type is loaded from; pages load what they name. */
    public android.net.Uri rewriteUri(android.net.Uri uri, String type) {
        return uri;
    }

    public void onActivityCreate() {
        for (WXModule m : mModules.values()) m.onActivityCreate();
        for (WXComponent c : mComponents) c.onActivityCreate();
    }

    public void onActivityStart() {
        for (WXModule m : mModules.values()) m.onActivityStart();
        for (WXComponent c : mComponents) c.onActivityStart();
    }

    public void onActivityResume() {
        for (WXModule m : mModules.values()) m.onActivityResume();
        for (WXComponent c : mComponents) c.onActivityResume();
    }

    public void onActivityPause() {
        for (WXModule m : mModules.values()) m.onActivityPause();
        for (WXComponent c : mComponents) c.onActivityPause();
    }

    public void onActivityStop() {
        for (WXModule m : mModules.values()) m.onActivityStop();
        for (WXComponent c : mComponents) c.onActivityStop();
    }

    public void onActivityDestroy() {
        for (WXModule m : mModules.values()) m.onActivityDestroy();
        for (WXComponent c : mComponents) c.onActivityDestroy();
        destroy();
    }

    public boolean onActivityBack() {
        for (WXModule m : mModules.values()) {
            if (m.onActivityBack()) return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule m : mModules.values()) m.onActivityResult(requestCode, resultCode, data);
        for (WXComponent c : mComponents) c.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule m : mModules.values()) m.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mModules.clear();
        mComponents.clear();
        mRenderListener = null;
        WXSDKManager.getInstance().removeInstance(this);
    }
}
