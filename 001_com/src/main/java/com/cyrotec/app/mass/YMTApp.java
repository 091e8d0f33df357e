/*
 * The Android Application class: it records itself in a static field from attachBaseContext on,
 * installs MultiDex, and notes the start-up time, wrapping these steps in the NBS begin and end
 * calls. Its overrides give the base app the providers it asks for (app info, config, user, common
 * UI, phone number), the splash screen class and its timing, and the work to run at set points:
 * the startup config request once the session key is ready, database preparation and Flutter
 * setup. Small helpers serve other code: string formatting, object ids, page-config stores and
 * shortcuts to singletons.
 */
package com.cyrotec.app.mass;

import com.cyrotec.app.mass.flutter.YMTFlutter;
import com.cyrotec.app.mass.manager.FlutterBoostLifecycleCallback;
import com.cyrotec.app.mass.database.manager.CategoryProductDBManager;
import com.cyrotec.app.mass.database.manager.LocalityDBManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.didiglobal.booster.instrument.ShadowAsyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.squareup.leakcanary.LeakCanary;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.interfaces.IPhoneNumberProvider;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.manager.AppInfoManager;
import com.cyrotec.app.mass.manager.CommonUIManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.YmtConfig;
import com.cyrotec.app.mass.service.LeakUploadService;

public class YMTApp extends YMTSupportApp implements Configuration.Provider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static YMTApp ymtApp;
    /**
     * elapsedRealtime when the application was created.
     */
    public long launchTime;

    static {
        // Runs once when the class loads, before attachBaseContext and onCreate.
        ShadowAsyncTask.optimizeAsyncTaskExecutor();
    }

    @Override
    public IAppInfoProvider getAppInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], IAppInfoProvider.class);
        if (result.isSupported) {
            return (IAppInfoProvider) result.result;
        }
        return AppInfoManager.getInstance();
    }

    @Override
    public IConfigProvider getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], IConfigProvider.class);
        if (result.isSupported) {
            return (IConfigProvider) result.result;
        }
        return YmtConfig.getInstance();
    }

    /**
     * Fixed at 2, so in this class the leak watcher in onCreate, which needs 1 or less, is not
     * installed.
     */
    public int getReleaseType() {
        return 2;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public Class<? extends Activity> getLaunchActivity() {
        return SplashActivity.class;
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 1258, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        // Set before super.attachBaseContext, so getApp and getContext already return this app
        // while the base class attaches.
        ymtApp = this;
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it comes after the super call.
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.applicationCreateBeginIns();
        // Assigned again so the field is set even when the patch hook skipped attachBaseContext's
        // body.
        ymtApp = this;
        // Taken before super.onCreate, so the time covers the base class's own start-up work.
        launchTime = android.os.SystemClock.elapsedRealtime();
        super.onCreate();
        if (getReleaseType() <= 1) {
            LeakCanary.refWatcher(this).listenerServiceClass(LeakUploadService.class).buildAndInstall();
        }
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    public static YMTApp getApp() {
        return ymtApp;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Configuration.class);
        if (result.isSupported) {
            return (Configuration) result.result;
        }
        // WorkManager asks for this because the class is a Configuration.Provider; only INFO and
        // higher are logged.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    @Override
    public IUserInfoProvider getUserInfoProvider() {
        // Each provider getter returns an existing manager singleton; nothing is built here.
        return UserAccountManager.getInstance();
    }

    @Override
    public ICommonUIProvider getCommonUIProvider() {
        return CommonUIManager.getInstance();
    }

    @Override
    public IPhoneNumberProvider getPhoneNumberProvider() {
        return PhoneNumberManager.getInstance();
    }

    @Override
    public int getAppId() {
        return YmtConfig.getInstance().getAppId();
    }

    @Override
    protected void onForegroundInit() {
    }

    @Override
    protected void onBackgroundPrepare() {
    }

    @Override
    protected void onBackgroundTask() {
    }

    /**
     * True while the splash itself is on screen, so coming back to the front does not start it
     * again over itself.
     */
    @Override
    protected boolean shouldGoToSplash() {
        return getCurrentActivity() instanceof SplashActivity;
    }

    @Override
    protected long getLastSplashTime() {
        return AppPreferences.getInstance().getSplashLastShowTime();
    }

    /**
     * Minutes between two splash screens, as the client config stored it.
     */
    @Override
    protected int getSplashInterval() {
        return AppPreferences.getInstance().getSplashSpace();
    }

    @Override
    protected void onSessionKeyReady() {
        // The startup config (bank list, tags, the parts' config versions for their watchers) needs the session.
        UpdateConfigDataManager.getInstance().requestStartupConfig();
    }

    @Override
    protected void onSessionKeyUpdate() {
    }

    @Override
    protected void initBusinessModules() {
        // The bundled city/market and category/product databases are copied in once per app version.
        LocalityDBManager.getInstance().prepareDatabase();
        CategoryProductDBManager.getInstance().prepareDatabase();
    }

    @Override
    protected void initSecondaryModules() {
        // Flutter pages: the shared engine with the app's plugins; the app itself tells it of going to the background.
        YMTFlutter.initFlutterBoost(this);
        registerActivityLifecycleCallbacks(new FlutterBoostLifecycleCallback());
    }

    /**
     * A string resource, formatted with the arguments when there are any.
     */
    public String getMutableString(int resId, Object... formatArgs) {
        // With no arguments the string comes back unformatted, so a literal percent sign in it is
        // left alone; otherwise getString formats it with the arguments.
        return formatArgs.length == 0 ? getString(resId) : getString(resId, formatArgs);
    }

    public static Context getContext() {
        return ymtApp;
    }

    public AppPreferences getAppPrefs() {
        return AppPreferences.getInstance();
    }

    public static APIManager getApiManager() {
        return APIManager.getInstance();
    }

    public Handler getHandler() {
        return getMainHandler();
    }

    public void onEvent(String event, java.util.HashMap data) {
        onAppEvent(event, data);
    }

    public String getCurrentActivityName() {
        Activity activity = getCurrentActivity();
        // No current activity gives an empty name rather than null.
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * An id of an object that stays the same for its lifetime: its class and identity hash.
     */
    public String getObjectId(Object object) {
        // For example, a java.lang.Object with identity hash 255 gives java.lang.Object@ff.
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * The page configs (page id to screen) the preload step copies in, as MMKV and as preferences.
     */
    public com.tencent.mmkv.MMKV getPage_mmkv() {
        // Opens the store by id on each call, in single-process mode, so other processes of the
        // app must not open the same id.
        return com.tencent.mmkv.MMKV.mmkvWithID("page_config", com.tencent.mmkv.MMKV.SINGLE_PROCESS_MODE, null);
    }

    public android.content.SharedPreferences getPageConfigSharedPreference() {
        // Same page_config name as the MMKV store, but a separate file; the two stores don't share
        // data.
        return getSharedPreferences("page_config", Context.MODE_PRIVATE);
    }

    /**
     * The user agent web pages share once one was composed; null until then.
     */
    private String sharedUserAgent;

    public String getSharedUserAgent() {
        return sharedUserAgent;
    }
}
