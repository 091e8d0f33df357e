/*
 * Base application class for plugin code that forwards most host services to process-wide
 * singletons: preferences, logger, user info, update-config watchers, the current page and the
 * activity-not-found listener. onCreate stores the running instance in a static field, so
 * getInstance, initAnalytics and getContext only see it after that call; until then getContext
 * falls back to the host application context. Most methods with a body first ask the Robust
 * PatchProxy whether the redirect held in changeQuickRedirect takes over the call; if it does, its
 * result is returned and the body is skipped. API descriptions reach the host through the static
 * mHost support object.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.applicaiton.BaseAppPreferences;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.applicaiton.YMTLogger;
import com.cyrotec.app.dynamicload.IOnActivityNotFoundListener;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.mass.pluginConnector.interfaces.IHostSupport;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager.IOnUpdateDataWatcher;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * Abstract because subclasses must supply getLayoutInflater. As a Thread.UncaughtExceptionHandler
 * it can be installed as a thread's handler, and uncaughtException below then logs the throwable.
 */
public abstract class PluginApp extends BaseYMTApp implements Thread.UncaughtExceptionHandler {
    /**
     * Written once in onCreate and shared by the static accessors getInstance, initAnalytics and
     * getContext; it is null until onCreate has run.
     */
    protected static PluginApp instance2 ;
    /**
     * When the redirect held here claims a call, that call's result comes from the redirect
     * instead of from the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plugin preferences are the base app's preferences; the host's main preferences are reached
     * through getAppPreferences().
     */
    @Override
    public BaseAppPreferences getPreferences() {
        return super.getPreferences();
    }

    public abstract LayoutInflater getLayoutInflater();

    /**
     * Returns the same static instance as getInstance, so it also returns null before onCreate has
     * run.
     */
    public static PluginApp initAnalytics() {
        return instance2;
    }

    @Override
    public void onCreate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2353, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onCreate();
        // Published only after super.onCreate, so the static accessors hand out an instance whose
        // base setup is complete; if the redirect claims onCreate, this assignment never happens
        // and the accessors keep returning null.
        instance2 = this;
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public int getAppType() {
        return 0;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAppScheme() {
        return null;
    }

    public void showMessage(int statResource, String str, String str2) {
    }

    public void logEvent(int id, String name, String content) {
    }

    @Override
    public void setThemeId(int id) {
    }

    @Override
    public String getAppSecret() {
        return null;
    }

    public void addUpdateDataWatcher(IOnUpdateDataWatcher updateDataWather) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{updateDataWather}, this, changeQuickRedirect, false, 2354, new Class[]{IOnUpdateDataWatcher.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The watcher is registered with the UpdateConfigDataManager singleton, which holds the
        // watcher list; this object keeps no reference to it.
        UpdateConfigDataManager.getInstance().addWatcher(updateDataWather);
    }

    @Override
    public YMTLogger getLogger() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2355, new Class[0], YMTLogger.class);
        if (proxyResult.isSupported) {
            return (YMTLogger) proxyResult.result;
        }

        // Delegates to whichever application BaseYMTApp.getInstance() returns, not to any logger
        // state of this object.
        return BaseYMTApp.getInstance().getLogger();
    }

    public AppPreferences getAppPreferences() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2356, new Class[0], AppPreferences.class);
        if (proxyResult.isSupported) {
            return (AppPreferences) proxyResult.result;
        }
        // The host's AppPreferences singleton, separate from the base preferences returned by
        // getPreferences.
        return AppPreferences.getInstance();
    }

    @Override
    public void setStringSetting(String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2357, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Writes through the BaseAppPreferences singleton of the persistence package, a different
        // class from the applicaiton-package BaseAppPreferences that getPreferences returns.
        com.cyrotec.app.persistence.BaseAppPreferences.getInstance().putString(key, value);
    }

    @Override
    public void setIntSetting(String key, int value) {
    }

    @Override
    public String getChannelName() {
        return null;
    }

    public String getAppChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2358, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // The channel comes from the host YMTApp's user info provider, not from getChannelName,
        // which returns null here.
        return YMTApp.getApp().getUserInfoProvider().getChannel();
    }

    public void setActivityNotFoundListener(IOnActivityNotFoundListener l) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 2359, new Class[]{IOnActivityNotFoundListener.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A plain field assignment on the shared PluginHolder, so each call replaces whatever
        // listener was stored before.
        PluginHolder.getInstance().intentRedirector = l;
    }

    @Override
    public void setUserToken(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2360, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The token is only forwarded as the payload of an RxEvents post under the key
        // SHOW_COMMON_POUP; nothing is stored on this object.
        RxEvents.getInstance().post("SHOW_COMMON_POUP", id);
    }

    public UserInfoManager getUserInfoManager() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2361, new Class[0], UserInfoManager.class);
        if (proxyResult.isSupported) {
            return (UserInfoManager) proxyResult.result;
        }
        return UserInfoManager.getInstance();
    }

    public void onApiResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }

    public void onApiComplete(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thread, e}, this, changeQuickRedirect, false, 2362, new Class[]{Thread.class, Throwable.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Writes the full stack trace through the xlog logger under the tag crash, then prints it
        // to standard error as well.
        com.tencent.mars.xlog.Log.e("crash", Log.getStackTraceString(e));
        e.printStackTrace();
    }

    @Override
    public PageEventActivity getCurrentPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2363, new Class[0], PageEventActivity.class);
        if (proxyResult.isSupported) {
            return (PageEventActivity) proxyResult.result;
        }
        IStagPage page = YMTApp.getApp().getCurrentPage();
        // The host may hold a current page of another IStagPage type; in that case null is
        // returned instead of a failing cast.
        return page instanceof PageEventActivity ? (PageEventActivity) page : null;
    }

    @Override
    public void setCurrentPage(PageEventActivity pageEventActivity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pageEventActivity}, this, changeQuickRedirect, false, 2364, new Class[]{PageEventActivity.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // The current page is kept by the host YMTApp, not by this object.
        YMTApp.getApp().setCurrentActivity(pageEventActivity);
    }

    /**
     * The host's support handed to the plugin (set by DebugBuild when the plugin runs alone).
     */
    public static IHostSupport mHost;

    public static PluginApp getInstance() {
        return instance2;
    }

    /**
     * The plugin app once created, else the host application's context.
     */
    public static Context getContext() {
        return instance2 != null ? instance2 : BaseYMTApp.getAppContext();
    }

    /**
     * Hands an API description (JSON text) to the host's API manager, with the class loader that
     * holds its request classes.
     */
    public void loadPluginApi(String jsonStr, ClassLoader classLoader) {
        try {
            // A malformed jsonStr throws JSONException before mHost is called, so the host
            // receives nothing and the error is only printed.
            mHost.loadPluginApi(new org.json.JSONObject(jsonStr), classLoader);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
