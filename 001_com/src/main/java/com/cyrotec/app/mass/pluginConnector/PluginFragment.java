/*
 * Fragment base for plugin pages that adds statistics shortcuts, page navigation by URL-map path
 * and stag propagation on top of PageEventFragment. Most lifecycle overrides just pass through to
 * the superclass after checking the Robust redirect in quickRedirect; onAttach also keeps the
 * activity, and onDestroy unregisters the fragment from API. startPage turns a path into an intent
 * through MainPluginWorkHelper and starts it, while appendStag merges this page's stag into an
 * outgoing intent. The owning PluginApp is read lazily from the activity's application context and
 * cached.
 */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.activityBase.IntentBuilder;
import com.cyrotec.app.activityBase.PageEventFragment;
import com.cyrotec.app.manager.StagManager;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.StatServiceUtil;

public class PluginFragment extends PageEventFragment {
    public static ChangeQuickRedirect quickRedirect;
    public static final String FRAGMENT_INDEX = "fragment_index";

    /**
     * Filled by getPluginApp on its first call and reused afterwards; null until then.
     */
    private PluginApp pluginApp;
    /**
     * Set in onAttach from the attaching activity so subclasses can reach it.
     */
    protected Activity mActivity;

    /**
     * The label of this fragment in the page id: its class name.
     */
    @Override
    public String getPageLabel() {
        return getClass().getName();
    }

    @Override
    public void onAttach(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 2365, new Class[]{Activity.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean travels to the redirect boxed as a Byte of 1 for true or 0 for false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2366, new Class[]{boolean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getPageName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2367, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The page name is whatever the fragment base class reports through getFragmentPageName.
        return getFragmentPageName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 2368, new Class[]{boolean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * This and the next two methods forward straight to StatServiceUtil: an event by name, a page
     * view, and an event carrying key, value and description.
     */
    public void logStat(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false, 2369, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        StatServiceUtil.trackEvent(name);
    }

    public void logStatPage(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false, 2370, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        StatServiceUtil.trackPage(name);
    }

    public void logStatWithParams(String key, String value, String desc) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value, desc}, this, quickRedirect, false, 2371, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        StatServiceUtil.trackEventWithParam(key, value, desc);
    }

    public PluginApp getPluginApp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2372, new Class[0], PluginApp.class);
        if (proxyResult.isSupported) {
            return (PluginApp) proxyResult.result;
        }
        if (pluginApp == null) {
            // Requires the fragment to be attached, since getActivity() is dereferenced; the cast
            // throws ClassCastException if the application context is not a PluginApp. Only the
            // first call reads it, later calls return the cached value.
            pluginApp = (PluginApp) getActivity().getApplicationContext();
        }
        return pluginApp;
    }

    @Override
    public void onResume() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2373, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2374, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2375, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onDestroy();
        // Removes this fragment from API's registrations after the base class teardown has run.
        API.unregister(this);
    }

    public void startPage(String urlMapPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlMapPath}, this, quickRedirect, false, 2376, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        IntentBuilder builder = buildIntent(urlMapPath);
        // A null builder means the path mapped to no intent or building failed; in that case
        // nothing is started.
        if (builder != null) {
            startActivity(builder.build());
        }
    }

    public IntentBuilder buildIntent(String cAction) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cAction}, this, quickRedirect, false, 2377, new Class[]{String.class}, IntentBuilder.class);
        if (proxyResult.isSupported) {
            return (IntentBuilder) proxyResult.result;
        }
        IntentBuilder intentBuilder = null;

        try {
            Intent intent = MainPluginWorkHelper.buildIntent(cAction);
            // A null intent from the helper gives a null builder rather than an empty one.
            intentBuilder = intent == null ? null : IntentBuilder.from(intent);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        return intentBuilder;
    }

    public void appendStag(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, quickRedirect, false, 2378, new Class[]{Intent.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // 未要求替换时，把当前 stag 合并进 intent
        if (intent.hasExtra("ist_replace") && "1".equals(intent.getStringExtra("ist_replace")))
            return;
        // The merged value from getStag() and the intent's own stag overwrites the stag extra
        // already on the intent.
        intent.putExtra("stag", StagManager.mergeStag(getStag(), intent.getStringExtra("stag")));
    }
}
