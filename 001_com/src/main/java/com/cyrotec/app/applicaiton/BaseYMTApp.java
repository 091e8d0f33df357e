/*
 * Application base class that holds the app's shared services in static fields and exposes them to
 * the rest of the program. onCreate runs once per instance guard and sets up the singleton,
 * preferences, notification center and activity manager, and forwards activity resume and pause
 * events to that manager. initApp must run after onCreate because it reads those objects; it
 * builds configuration, app and device info, the user account, API manager and logger, and
 * subscribes to foreground, background and first-use events. startAppInit then starts the image
 * loader on a background thread, installs the crash handler and marks the app initialised, while
 * subclasses supply identity, settings and current-page details through the abstract methods.
 */
package com.cyrotec.app.applicaiton;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.activityBase.IStagPage;
import com.cyrotec.app.activityBase.PageEventActivity;
import com.cyrotec.app.entity.ConfigEntity;
import com.cyrotec.app.fetchers.api.APIManager;
import com.cyrotec.app.fetchers.api.DataCacheManager;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.fetchers.network.YMTImageDownloader;
import com.cyrotec.app.manager.StorageManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.INotificationObserver;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.MemoryManager;
import com.cyrotec.app.util.NotificationCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@NBSInstrumented
public abstract class BaseYMTApp extends Application implements IAPICallback,
		INotificationObserver {
	public static final String CACHE_DIR_NAME = "demoappCache";

	public static final String TAG = BaseYMTApp.class.getSimpleName();
	private static final String DEFAULT_HOST = "app.demoapp.example";

	/**
	 * Assigned in onCreate only while still null, so the first Application instance stays the one
	 * returned by getInstance.
	 */
	private static BaseYMTApp instance;
	public static List<String> activityClasses = new ArrayList<String>();

	public static APIManager apiManager;
	private static Context appContext;
	/**
	 * hasActiveActivities reports true only while this count is above zero.
	 */
	public static int activeCount = 0;
	public static int activeGroupCount = 0;

	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static AlertViewFactory alertViewFactory;
	public static AppActivityManager activityManager;
	public static AppInfo appInfo;
	public static DeviceInfo deviceInfo;
	public static NotificationCenter notificationCenter;
	public static UserAccount userAccount;
	public static YMTLogger logger;
	public static ConfigEntity configEntity;
	public boolean primaryFlag;
	public boolean secondaryFlag;
	public boolean tertiaryFlag;
	public int appFlag;
	public int[] appFlags;
	public boolean firstUse = true;
	private static String host = DEFAULT_HOST;
	private static boolean debugMode = false;
	private static boolean started = false;
	protected Map<String, String> headers;
	protected Map<String, String> extras;
	private BaseAppPreferences preferences;

	/**
	 * One-shot hand-off slot: setPendingObject stores a value and takePendingObject returns it
	 * once, leaving null behind.
	 */
	private Object pendingObject;

	private boolean ready = false;
	private String versionName;
	private int versionCode;
	private boolean versionUpgraded = false;

	private SharedPreferences clientConfigPrefs;
	private SharedPreferences pageConfigPrefs;

	private String channel;

	private boolean appInited = false;

	private boolean hasActivities = false;

	/**
	 * Seeded from preferences in initApp and written back after each generateRequestId call, so
	 * the sequence continues across launches.
	 */
	private AtomicLong requestSequence = new AtomicLong(0);

	private int lastPackageType;
	public static final int ONE_MEGABYTE = 1024 * 1024;

	private CodeManager codeManager;

	public BaseYMTApp() {
		LogUtil.setLogLevel(0);
	}

	public static List getActivityClasses() {
		return activityClasses;
	}

	public static BaseYMTApp getInstance() {
		return instance;
	}

    public static APIManager getApiManager() {
    	return apiManager;
    }

	public static Context getAppContext() {
		return appContext;
	}

	public Object takePendingObject() {
		Object pendingObject = this.pendingObject;
		this.pendingObject = null;
		return pendingObject;
	}

	public void onAppBackgroundedHook() {
	}

	/**
	 * Reached through onNotification when the foreground event arrives; alertViewFactory stays
	 * null until initApp has run, hence the check.
	 */
	public void onAppForegroundedHook() {
		if (BaseYMTApp.alertViewFactory != null) {
			BaseYMTApp.alertViewFactory.reset();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Guards against a second onCreate replacing the shared static services already handed
		// out.
		if (instance == null) {
			LogUtil.logDebug("JR_TEST", "-----application onCreate-----");
			instance = this;
			appContext = this;

			headers = new HashMap<String, String>();
			extras = new HashMap<String, String>();

			preferences = new BaseAppPreferences(appContext);

			notificationCenter = new NotificationCenter();
			activityManager = new AppActivityManager(notificationCenter);

			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks(){
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivityResumed(Activity activity) {
					// Activities whose class name contains "KeepAliveActivity" are left out, so
					// they neither bring the app to the foreground nor keep it from going to the
					// background.
					if (!activity.getClass().getName().contains("KeepAliveActivity") && activityManager != null) {
						activityManager.onActivityResumed(activity);
					}
				}

				@Override
				public void onActivityPaused(Activity activity) {
					if (!activity.getClass().getName().contains("KeepAliveActivity") && activityManager != null) {
						activityManager.onActivityPaused(activity);
					}
				}

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {

				}
			});
		}
	}

	/**
	 * 初始化组件；
	 */
	public void initApp() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;

		if (telephonyManager != null)
			deviceId = telephonyManager.getDeviceId();

		// Result unused here; the call fills the package-type cache, so the call a few lines below
		// reads the cached value.
		getPackageType();

		Resources resources = getResources();

		configEntity = new ConfigEntity(resources, getAppType(),
				getPackageType());

		// If package info cannot be read, the version falls back to "Unknown" and 0, which never
		// counts as an upgrade below.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (Exception e) {
			LocalLog.log(e);
			versionName = "Unknown";
			versionCode = 0;
		}


    // 初始化App信息
		appInfo = new AppInfo(getAppId(), versionName, versionCode, getChannelName());
		preferences.initAppInstallTs();
		// An upgrade is flagged only when the running code is strictly higher than the stored one,
		// e.g. stored 41 and running 42 sets the flag and stores 42, so the next launch of 42
		// reports no upgrade.
		if (versionCode > preferences.getAppVersionCode()) {
			preferences.setAppVersionCode(versionCode);
			versionUpgraded = true;
		}

		userAccount = new UserAccount(appInfo, preferences, notificationCenter);

		// These subscriptions route the three events to onNotification on this object.
		notificationCenter.addObserver(this, AppActivityManager.FOREGROUNDED_EVENT);
		notificationCenter.addObserver(this, AppActivityManager.BACKGROUNDED_EVENT);
		notificationCenter.addObserver(this, "FirstUseCompleted");

		AccountManager accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
		ActivityManager systemServiceAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		deviceInfo = new DeviceInfo(deviceId, resources.getConfiguration(),
				resources.getDisplayMetrics(), systemServiceAm, accountManager,
				telephonyManager, getPackageManager(), getContentResolver(),
				resources, preferences);

		// Created after deviceInfo because it is built from it.
		codeManager = new CodeManager(deviceInfo, preferences);

		alertViewFactory = new AlertViewFactory(BaseYMTApp.activityManager,
				resources);

		isMainProcess = checkMainProcess();

		// Uses the static host, which keeps its default unless changed before this call.
		apiManager = new APIManager(deviceInfo, appInfo,
				userAccount, host, debugMode,
				resources, notificationCenter, preferences,
				alertViewFactory, configEntity);

		logger = new YMTLogger(this, true, notificationCenter,
				appInfo, preferences, configEntity);

		// Restores the persisted sequence so request ids keep counting from the last saved value.
		requestSequence.getAndSet(preferences.getNetworkingSequence());
		firstUse = true;
	}

	public boolean isMainProcess = true;

	/**
	 * True only when some running process has this pid and is named exactly after the package;
	 * secondary processes such as ones with a ":suffix" name return false.
	 */
	public boolean checkMainProcess() {
		ActivityManager am = ((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the empty string when no running process entry matches this pid.
	 */
	public String getCurrentProcessName() {
		ActivityManager am = ((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid) {
				return info.processName;
			}
		}
		return "";
	}

	/**
	 * Background and foreground events go to the overridable hooks; the first-use event clears
	 * firstUse, which initApp sets back to true.
	 */
	@Override
	public void onNotification(String name, HashMap<String, Object> info) {
		if (AppActivityManager.BACKGROUNDED_EVENT == name) {
			onAppBackgroundedHook();
		} else if (AppActivityManager.FOREGROUNDED_EVENT == name) {
			onAppForegroundedHook();
		} else if ("FirstUseCompleted" == name
				&& firstUse == true) {
            firstUse = false;
		}
	}

	/**
	 * Removes this observer from every event and empties the DataCacheManager cache.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();

		notificationCenter.removeObserverFromAllEvents(this);

		DataCacheManager.getInstance().clearCache();
	}

	public void setPendingObject(Object object) {
		pendingObject = object;
	}

	public abstract String getAppName();

	public abstract int getAppType();

	public abstract String getAppKey();


	public abstract int getPlatform();

	public abstract String getAppId();

	public abstract String getChannelName();

	public abstract String getAppSecret();

	public abstract String getAppScheme();

	public abstract void setStringSetting(String key, String val);

	public abstract void setIntSetting(String key, int val);

	public abstract String getUserAgent();

	public abstract PageEventActivity getCurrentPage();

	public abstract void setCurrentPage(PageEventActivity page);

	public abstract void resetState();

	private void initAnalytics() {
		MobclickAgent.setDebugMode(isDebugMode());

		MobclickAgent.openActivityDurationTrack(false);
	}

	public abstract String getDeviceToken();

	public abstract void setUserToken(String userToken);

	public abstract boolean isDebugMode();

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public abstract void showMessage(int type, String title, String content);

	public abstract void setThemeId(int id);

	/**
	 * Both accessors share the instance lock, so a reader sees the flag set by markAppInited on
	 * another thread.
	 */
	public final synchronized boolean isAppInited() {
		return appInited;
	}

	public final synchronized void markAppInited() {
		LogUtil.logTrace("-----appInited = true-----");
		appInited = true;
	}

	public void onInitialized() {
	}

	/**
	 * app状态初始化函数
	 */
	public synchronized void startAppInit() {
		LogUtil.logTrace("-----appInit-----");

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				initImageLoader();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Installed on the calling thread before the method returns.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.install();



		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
		}.execute();

		onAppInitCompleted();
		markAppInited();
		LogUtil.logTrace("-----notifyEvent NOTIFICATION_APP_INIT_COMPLETED -----");
	}

	/**
	 * The memory cache gets a fifth of what MemoryManager.getFreeMemory returns, cast to int:
	 * 50,000,000 gives 10,000,000. Images go to an unlimited disk cache under the app cache
	 * directory, are stored as RGB_565, scaled exactly and faded in over 50 ms.
	 */
	public void initImageLoader() {
		LogUtil.logTrace("初始化图片加载库配置");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCache(new UsingFreqLimitedMemoryCache((int) (MemoryManager
						.getFreeMemory() / 5)))
				.diskCache(new UnlimitedDiskCache(new File(StorageManager
						.getInstance().getAppCacheDir(), BaseAppConstants.IMAGE_CACHE_DIR)))
				.defaultDisplayImageOptions(options).imageDownloader(new YMTImageDownloader(getAppContext())).build();
		ImageLoader.getInstance().init(config);
	}

	public void onAppInitCompleted() {
		initAnalytics();
	}

	public YMTLogger getLogger() {
		return logger;
	}

	/**
	 * Created on first call and reused afterwards; getPageConfigPrefs follows the same pattern
	 * with its own file.
	 */
	public SharedPreferences getClientConfigPrefs() {
		if (clientConfigPrefs == null)
			clientConfigPrefs = getAppContext().getSharedPreferences(
					"Client_Config_SharedPreference_Name",
					Context.MODE_PRIVATE);
		return clientConfigPrefs;
	}

	public SharedPreferences getPageConfigPrefs() {
		if (pageConfigPrefs == null)
			pageConfigPrefs = getAppContext().getSharedPreferences(
					"Page_Config_SharedPreference_Name",
					Context.MODE_PRIVATE);
		return pageConfigPrefs;
	}

	public void savePreferences() {
		if (preferences != null)
			preferences.updateLastOpenTime();
	}

	public BaseAppPreferences getPreferences() {
		return preferences;
	}

	public boolean isVersionUpgraded() {
		return versionUpgraded;
	}

	/**
	 * -1 means not yet read; any other value is returned by getPackageType without touching the
	 * package manager.
	 */
	int cachedPackageType = -1;

	/**
	 * 获取包类型（读取 meta-data 中的 package_type，结果会缓存）
	 */
	public int getPackageType() {

		if (cachedPackageType != -1)
			return cachedPackageType;

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_META_DATA
							| PackageManager.GET_CONFIGURATIONS);
			if (pi != null) {
				Bundle metaData = pi.applicationInfo.metaData; // 得到<meta-data>里指定的数据
				// Bundle.getInt yields 0 when the key is absent, so 0 is then cached. If metaData
				// is null the exception is caught, the cache stays -1 and the next call tries
				// again.
				cachedPackageType = metaData.getInt("package_type");
			}
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
		}
		// Mirrors the cached value, including -1 when the lookup failed.
		lastPackageType = cachedPackageType;
		return cachedPackageType;
	}

	public void onResourcesChanged(Resources resources, int changes) {

	}

	/**
	 * Recomputes hasActivities from activeCount on every call rather than keeping it up to date
	 * elsewhere.
	 */
	public boolean hasActiveActivities() {

		if (activeCount > 0)
			hasActivities = true;
		else
			hasActivities = false;
		return hasActivities;
	}


	/**
	 * The id is the current time in whole seconds followed directly by the sequence number, e.g.
	 * 5000 ms and sequence 7 give "57". The sequence is persisted after each id so ids keep rising
	 * after a restart.
	 */
	public synchronized String generateRequestId() {
		String requestId = "" + System.currentTimeMillis() / 1000
				+ requestSequence.getAndAdd(1);
		preferences.setNetworkingSequence(requestSequence.get());

		return requestId;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getExtras() {

		return extras;
	}

	/**
	 * Null or empty keys and values are dropped silently instead of being stored.
	 */
	public void putExtra(String key, String value) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			return;
		extras.put(key, value);
	}

	public int getLastPackageType() {
		return lastPackageType;
	}

    /**
     * These page accessors return "" (or null for the stag page) when no current page is set.
     */
    public String getCurrentPageName() {
    	return getCurrentPage() != null ? getCurrentPage().getPageName() : "";
    }
	public String getCurrentPageId() {
		return getCurrentPage() != null ? getCurrentPage().getPageId() : "";
	}
	public String getCurrentPageKey() {
		return getCurrentPage() != null ? getCurrentPage().getPageKey() : "";
	}

	public String getCurrentPageTitle() {
		return getCurrentPage() != null ? getCurrentPage().resolvePageName() : "";
	}

	public String getCurrentPageSource() {
		return getCurrentPage() != null ? getCurrentPage().resolveReferrer() : "";
	}

	public String getCurrentPageSourceExt() {
		return getCurrentPage() != null ? getCurrentPage().getRefExt() : "";
	}

	public IStagPage getCurrentStagPage() {
		return getCurrentPage() != null ? getCurrentPage().getStagPage() : null;
	}

	/**
	 * Uses the last segment of the package name, e.g. "com.example.shop" gives "demoapp/shop"; a
	 * name without dots gives "demoapp/" plus the whole name.
	 */
	public String getSdPath() {
		return "demoapp/"
				+ getPackageName()
						.substring(getPackageName().lastIndexOf('.') + 1);
	}

	/**
	 * When no CodeManager exists yet, this runs the whole initApp, which also rebuilds the other
	 * static services.
	 */
	public CodeManager getCodeManager() {
		if (codeManager == null)
			initApp();
		return codeManager;
	}

	/**
	 * Forgets the signed-in account, as after the server rejected its session.
	 */
	public void clearSession() {
		// Does nothing when initApp has not yet created the account.
		if (userAccount != null) {
			userAccount.clear();
		}
	}

	/**
	 * True when the external storage is nearly full, so caches should be trimmed.
	 */
	public boolean shouldCleanStorage() {
		return new MemoryManager().isExternalStorageLow();
	}

	/**
	 * The page the current page was opened from.
	 */
	public String getLastPageName() {
		// Delegates to getCurrentPageName, so it yields "" when no page is set.
		return getCurrentPageName();
	}

	/**
	 * Version of the plugin set in use.
	 */
	public String getPluginInfo() {
		return com.cyrotec.app.dynamicload.PluginManager.getInstance().getPluginSetInfo().versionName;
	}
}
