/*
 * Abstract Application base that keeps a static handle to the process's app object. It wraps the
 * framework's Instrumentation in onCreate and declares the user, device, config, process and UI
 * providers and the app state that subclasses supply. The static instance is set in
 * attachBaseContext, so every static getter returns null before that point. Most public
 * non-abstract methods are aliases that delegate to one abstract method, so callers using
 * different names reach the same value. It also offers a lazily created main-thread Handler, a
 * storage path with a fallback, and an ApiMonitor that counts API answers.
 */
package com.cyrotec.app.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.interfaces.ICommonUIProvider;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IPhoneNumberProvider;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.InstrumentationProxy;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseYMTApp extends Application {
    private static BaseYMTApp instance;
    private Handler mainHandler;

    /**
     * Reads the static sCurrentActivityThread and takes its mInstrumentation. It wraps that object
     * in an InstrumentationProxy built around the original and writes the proxy back, so the
     * ActivityThread's later Instrumentation calls go through the proxy. If any of the three
     * caught reflection errors happens, the error is logged and the original Instrumentation stays
     * in place.
     */
    private void hookInstrumentation() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            // sCurrentActivityThread is static, so it is read with a null receiver.
            Object sCurrentActivityThread = sCurrentActivityThreadField.get(null);

            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) mInstrumentationField.get(sCurrentActivityThread);
            mInstrumentationField.set(sCurrentActivityThread, new InstrumentationProxy(instrumentation));
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
            LocalLog.log(e,"com/ymt360/app/application/BaseYMTApp");
            e.printStackTrace();
        }
    }

    /**
     * Returns null until attachBaseContext has run for this process's Application.
     */
    public static BaseYMTApp getInstance() {
        return instance;
    }

    /**
     * Same instance as getInstance(); callers use either name.
     */
    public static BaseYMTApp getApp() {
        return instance;
    }

    /**
     * The Application as a Context, like getAppContext().
     */
    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext(){
        return instance;
    }

    /**
     * Delegates to the subclass's showToast with an empty message, so the subclass decides how an
     * id-only toast is shown.
     */
    public final void showToastById(int id) {
        showToast(id, "");
    }

    public abstract void showToast(int id, String msg);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Keeps the first Application that attaches. A later attach never replaces the stored
        // instance.
        if (instance != null) return;
        instance = this;
    }

    /**
     * True only when both the read and the write external-storage permissions are granted. If
     * either is missing, the result is false.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract IUserInfoProvider getUserInfoProvider();

    public abstract ICommonUIProvider getCommonUIProvider();

    public abstract IPhoneNumberProvider getPhoneNumberProvider();

    public abstract IAppInfoProvider getAppInfo();

    /**
     * Alias for the abstract getAppInfo(), which is the name YmtApmManager and other callers use.
     */
    public IAppInfoProvider getAppInfoProvider() {
        return getAppInfo();
    }

    public abstract IDeviceInfoProvider getDeviceInfoProvider();

    public abstract IConfigProvider getConfig();

    public IConfigProvider getConfigProvider() {
        return getConfig();
    }

    public abstract IProcessInfoProvider getProcessInfoProvider();

    public abstract void reportEvent(String eventId, String label);

    public abstract String getAppUserId();

    public abstract void setCurrentActivity(Activity activity);

    public abstract boolean isRelease();

    public abstract boolean isDebug();

    /**
     * Alias for isDebug(). YmtApmManager passes this value to Bugly's init.
     */
    public boolean isDebugMode() {
        return isDebug();
    }

    /**
     * Release type of this build. Values of 1 or below are the internal builds.
     */
    public abstract int getReleaseType();

    /**
     * The screen the app starts with.
     */
    public abstract Class<? extends Activity> getLaunchActivity();

    public abstract void setDebugMode(boolean mode);

    public abstract String getAppKey();

    public abstract String getServerUrl();

    public abstract String getMarketChannel();

    public abstract String getAppDeviceId();

    public Class<? extends Activity> getMainActivityClass() {
        return getLaunchActivity();
    }

    public abstract Activity getCurrentActivity();

    public abstract boolean isInBackground();

    public abstract boolean isNightMode();
    /**
     * 获取当前的StatPage
     */
    public abstract IStagPage getCurrentPage();

    /**
     * 根据pageName获取StatPage
     */
    public abstract IStagPage getStagPage(String pageName);

    public abstract String getSessionId();


    public abstract String getToken();

    public abstract String getPageName();

    public abstract String getPageId();

    public abstract Map<String, String> getExtraData();

    public abstract int getAppId();

    @Override
    public void onCreate() {
        // super.onCreate() runs before the hook, so the base Application is fully created before
        // the Instrumentation is swapped.
        super.onCreate();
        hookInstrumentation();
    }

    public Handler getMainHandler() {
        // Created on the first call and bound to the main Looper, so any thread can get it and
        // posted work runs on the main thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public abstract String getAppVersionName();

    // The same providers and values under the other names the callers use.

    public Handler getHandler() {
        return getMainHandler();
    }

    public IUserInfoProvider getUserInfo() {
        return getUserInfoProvider();
    }

    public IUserInfoProvider getUserAccount() {
        return getUserInfoProvider();
    }

    public IUserInfoProvider getSession() {
        return getUserInfoProvider();
    }

    public ICommonUIProvider getUiHelper() {
        return getCommonUIProvider();
    }

    public ICommonUIProvider getCommonUIManager() {
        return getCommonUIProvider();
    }

    public IProcessInfoProvider getProcessInfo() {
        return getProcessInfoProvider();
    }

    public IConfigProvider getAppConfig() {
        return getConfigProvider();
    }

    public String getCurrentPageName() {
        return getPageName();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * Returns the current Activity if there is one. With no Activity, it falls back to the
     * Application itself, so the result is never null once the app is created.
     */
    public Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : this;
    }

    /**
     * Whether the start-up work that waits for the user's consent has run.
     */
    public abstract boolean isAppInitialized();

    /**
     * Runs the start-up work that waits for the user's consent.
     */
    public abstract void initAppAfterPermission();

    public boolean isAppInited() {
        return isAppInitialized();
    }

    public void appInit() {
        initAppAfterPermission();
    }

    public void initAfterPermission() {
        initAppAfterPermission();
    }

    public boolean canUseExternalStorage() {
        return hasStoragePermission();
    }

    public Activity getCurrentCompatActivity() {
        return getCurrentActivity();
    }

    /**
     * The app's own directory on the external storage, or its internal files directory when there
     * is none.
     */
    public String getStoragePath() {
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // internal files directory is used.
        java.io.File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    public String getRootDir() {
        return getStoragePath();
    }

    public String getLastPageName() {
        return getCurrentPageName();
    }

    // The app and the current activity under the short names of the obfuscated callers.

    public static BaseYMTApp b() {
        return getInstance();
    }

    public static BaseYMTApp f() {
        return getInstance();
    }

    public Activity d() {
        return getCurrentActivity();
    }

    public Activity k() {
        return getCurrentActivity();
    }

    // The current page under the names the callers tag their requests with.

    public IStagPage getStagHolder() {
        return getCurrentPage();
    }

    public IStagPage getRequestTag() {
        return getCurrentPage();
    }

    public IStagPage getCurrentPageTag() {
        return getCurrentPage();
    }

    public IStagPage getCurrentStagPage() {
        return getCurrentPage();
    }

    public IStagPage getApiContext() {
        return getCurrentPage();
    }

    public IStagPage getApiTagProvider() {
        return getCurrentPage();
    }

    public IStagPage getRequestOwner() {
        return getCurrentPage();
    }

    /**
     * Counts the API answers the app got and remembers when the last one came.
     */
    public static class ApiMonitor {
        /**
         * volatile, so a reader on another thread sees the latest time written. The time and the
         * count are updated separately, so a reader may briefly see one updated but not the other.
         */
        private volatile long lastResponseTime;
        /**
         * AtomicLong, so increments from concurrent responses are not lost.
         */
        private final java.util.concurrent.atomic.AtomicLong responseCount = new java.util.concurrent.atomic.AtomicLong();

        public void onApiResponse() {
            // Wall-clock milliseconds at the moment of the call. The value is 0 until the first
            // response is recorded.
            lastResponseTime = System.currentTimeMillis();
            responseCount.incrementAndGet();
        }

        public long getLastResponseTime() {
            return lastResponseTime;
        }

        public long getResponseCount() {
            return responseCount.get();
        }
    }

    /**
     * One monitor per Application object, created with it and shared by every caller of
     * getApiMonitor().
     */
    private final ApiMonitor apiMonitor = new ApiMonitor();

    public ApiMonitor getApiMonitor() {
        return apiMonitor;
    }
}
