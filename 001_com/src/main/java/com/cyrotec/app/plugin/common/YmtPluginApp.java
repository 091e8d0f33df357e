/*
 * Gives each part of the host application a shared application object. onCreate(Application)
 * records the instance and attaches the host as base context. It then starts image loader setup in
 * the background, runs one-time component setup only on its first call, binds the rx bus and
 * registers for config updates, in that order, before the subclass hook onCreate(). Screen changes
 * flow from the support app's listener through postActivityChanged, which records class names and
 * posts on the bus, to onActivityChangedEvent and onActivityChanged. Config updates arrive as JSON
 * strings in onDataUpdated and are parsed on the main handler for onConfigUpdate.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.delegate.IApplication;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.MemoryManager;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.controller.InstantPopNotificationHandler;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.CrashFixController;
import com.cyrotec.app.plugin.common.manager.LocalLogUploader;
import com.cyrotec.app.plugin.common.manager.PageConfigManager;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.TradingEvaluationManager;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.manager.YMTImageDownloader;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Plugin-level application hook. onCreate wires image loading, one-time component setup, the rx
 * bus binding and config-update watching; subclasses react through onActivityChanged and
 * onConfigUpdate. It is one of the host application's components (IApplication) and, once
 * attached, a Context on the host application, as the parts' apps use it.
 */
public class YmtPluginApp extends ContextWrapper implements IApplication, UpdateConfigDataManager.IOnUpdateDataWatcher {

    /**
     * Bus tag used both by postActivityChanged when posting and by the generated binder when
     * subscribing, so the two strings must stay equal.
     */
    public static final String ACTIVITY_CHANDGED_EVENT = "activity_chandged_event";
    public static final String ACTION_REFRESH_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    public static final String ACTION_GET_DYNAMIC_CHANNEL = "com.cyrotec.app.mass.ymt_main_GET_DYNAMIC_CHANNEL";
    /**
     * Starts true and is cleared after the first initComponents, so apps created later skip the
     * shared component setup.
     */
    private static boolean pluginInitialized = true;
    private static boolean configChecked;
    private static YmtPluginPrefrences pluginPrefs;

    public static boolean DEBUG() {
        return BaseYMTApp.getInstance().isDebugMode();
    }


    /**
     * Set in onCreate(Application), so the app created most recently wins; getInstance returns
     * null before any onCreate.
     */
    private static YmtPluginApp instance;
    /**
     * Parameter string passed to SpeechUtility.createUtility in initIFLYSdk.
     */
    public static final String XF_APP_ID = "appid=YOUR_XF_APP_ID";
    /**
     * Action of the local broadcast sent by checkUserPhoneIsValid; JSON is the extra that carries
     * the response's JSON text.
     */
    public static final String MSG_UPDATACHANGE = "update_change";
    public static final String JSON = "json";
    public static boolean IS_CHECK_CONFIG = false;
    public static final int SHOW_COMMON_POPUP = 1001;

    /**
     * Runs once, from the first onCreate(Application). Order: image loader SDK, popup and trading
     * managers, crash handler, activity-change listener, then config data on an io thread;
     * WeexUpdater is created last.
     */
    private void initComponents() {
        initImageLoaderSdk();

        PopupViewManager.getInstance();
        TradingEvaluationManager.getInstance().register();

        // Sets the handler only on the thread running onCreate, not as the default handler for
        // every thread.
        Thread.currentThread().setUncaughtExceptionHandler(new CrashFixController());

        // Every screen change reported by the support app goes to postActivityChanged, which feeds
        // the bus binding made in onCreate(Application).
        YMTSupportApp.getSupportApp().setOnActivityChangedListener(YmtPluginApp::postActivityChanged);
        InstantPopNotificationHandler.getInstance();

        // just(null) only serves to run initConfigData once on an io thread, off the caller's
        // thread; the emitted value is ignored.
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .subscribe(YmtPluginApp::initConfigData);
        WeexUpdater.getInstance();

    }

    private void initImageLoaderSdk() {
        // Failures are logged and swallowed so the rest of initComponents still runs.
        try {
            ImageLoaderManager.init(BaseYMTApp.getAppContext());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginApp");
            e.printStackTrace();
        }

    }

    /**
     * Class names of the screen in front and of the one before it, kept as the screens change.
     */
    private static String currentActivityClassName = "";
    private static String lastActivityClassName = "";

    /**
     * Shifts current into last before storing the new name. After screens A then B, last holds A's
     * class name and current holds B's. The screen is then posted for onActivityChangedEvent.
     */
    private static void postActivityChanged(Activity a) {
        lastActivityClassName = currentActivityClassName;
        currentActivityClassName = a.getClass().getName();
        RxEvents.getInstance().post(ACTIVITY_CHANDGED_EVENT, a);
    }

    /** The class name of the screen shown before the one in front, "" before there was one. */
    public String getLastActivityClassName() {
        return lastActivityClassName;
    }

    /**
     * Empty hook for subclasses, called with each screen that comes to the front.
     */
    protected void onActivityChanged(Activity a) {
    }

    /**
     * Reached through the generated binder's subscription, on the thread that posted the change.
     */
    @Receive(tag = ACTIVITY_CHANDGED_EVENT)
    public void onActivityChangedEvent(Activity a) {
        onActivityChanged(a);
    }

    /**
     * Runs on an io thread; the argument is ignored. It copies startup config first, then checks
     * the universal config directory and file, then creates the page and client config managers.
     */
    private static void initConfigData(Object o) {
        com.cyrotec.app.plugin.common.manager.UpdateConfigDataManager.getInstance().copyStartupConfigData();
        UniversalConfigManager.checkUniversalConfigDir();

        //检查通用配置文件是否存在
        UniversalConfigManager.isUniversalConfigExist();

        PageConfigManager.getInstance();

        ClientConfigManager.getInstance();
    }

    /**
     * Main-thread handler of the host; onUpdate posts config parsing to it.
     */
    public static Handler getHanler() {
        return BaseYMTApp.getInstance().getMainHandler();
    }

    /**
     * No base yet. Context calls have nothing to delegate to until onCreate(Application) attaches
     * the host.
     */
    public YmtPluginApp() {
        super(null);
    }

    /** The host application. */
    public static BaseYMTApp getApp() {
        return BaseYMTApp.getInstance();
    }

    public static Context getContext() {
        return getApp();
    }

    /** Takes the host application as this component's context; later calls keep the first. */
    @Override
    public void attachBaseContext(@NonNull Context base) {
        // ContextWrapper accepts a base only once and throws if a second is set, so repeated
        // onCreate calls must skip the attach.
        if (getBaseContext() == null) {
            super.attachBaseContext(base);
        }
    }

    /** Nothing of the plugin's is held that memory pressure should drop. */
    @Override
    public void onTrimMemory(@NonNull Application application, int level) {
    }

    public static YmtPluginApp getInstance() {
        return YmtPluginApp.instance;
    }

    /***
     * 用于偏好设置
     */
    public static synchronized YmtPluginPrefrences getPluginPrefrs() {
        // Creates the shared preferences object on the first call and returns that same object
        // afterwards.
        if (pluginPrefs == null) {
            synchronized (YmtPluginPrefrences.class) {
                if (pluginPrefs == null) {
                    pluginPrefs = new YmtPluginPrefrences();
                }
            }
        }
        return pluginPrefs;
    }


    /**
     * Creates the speech utility with the host application only when none exists yet; the class
     * lock stops two callers from both creating it.
     */
    public static synchronized void initIFLYSdk() {
        // 设置你申请的应用appid
        if (null == SpeechUtility.getUtility()) {
            SpeechUtility.createUtility(BaseYMTApp.getInstance(), XF_APP_ID);
        }
    }

    /**
     * Sends the phone login check from AsyncTask's executor. The callback handles only completed
     * responses: an invalid login logs out, and any other result stores the user tag and news
     * flags, then notifies listeners.
     */
    public void checkUserPhoneIsValid() {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                API.fetchWithCallback(new UserInfoApi.PhoneLoginCheckRequest(), new APICallback<UserInfoApi.PhoneLoginCheckResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.PhoneLoginCheckResponse response) {
                        // An invalid login ends the session, and none of the refresh steps below
                        // run.
                        if (response.isInVaild()) {
                            UserInfoManager.getInstance().logoutInternal(false);
                        } else {

                            UserInfoManager.getInstance().setUserTag(response.getUserTag());
                            if (response.dynamic != null) {
                                // Each news block that is present is saved through a new
                                // preferences object, with its has_new flag and user_head.
                                YmtPluginPrefrences prefs = new YmtPluginPrefrences();
                                UserInfoApi.PhoneLoginCheckResponse.FindItemNews new_news = response.dynamic;
                                prefs.saveFindDynamic(new_news.has_new, new_news.user_head);
                            }

                            if (response.dynamic_hot != null) {
                                YmtPluginPrefrences prefs = new YmtPluginPrefrences();
                                UserInfoApi.PhoneLoginCheckResponse.FindItemNews hot_news = response.dynamic_hot;
                                prefs.saveHotDynamic(hot_news.has_new, hot_news.user_head);
                            }

                            // Notifies bus listeners under ACTION_GET_DYNAMIC_CHANNEL after the
                            // news flags are saved; the payload is an empty string.
                            RxEvents.getInstance().post(ACTION_GET_DYNAMIC_CHANNEL, "");

                            // Receivers in this process get the whole response JSON under the JSON
                            // extra of an MSG_UPDATACHANGE broadcast.
                            Intent intent = new YMTIntent(MSG_UPDATACHANGE);
                            intent.putExtra(JSON, response.getJson_str());
                            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext().getApplicationContext()).sendBroadcast(intent);

                        }
                    }

                }, "");
            }
        });
    }

    /**
     * Inflater with the application as its context, for lists and pop views built outside a
     * screen.
     */
    public LayoutInflater getLayouInflater() {
        return LayoutInflater.from(BaseYMTApp.getAppContext());
    }

    /** The screen in front, or null. */
    public Activity getCurrentActivity() {
        return BaseYMTApp.getInstance().getCurrentActivity();
    }

    /**
     * Hook for the parts' apps, run at the end of onCreate(Application) once the plugin is set
     * up.
     */
    public void onCreate() {
    }

    /**
     * An action string ("command?key=value…") sent to this part; the parts' apps that take
     * actions handle their commands, the base takes none.
     */
    public void handlerAction(String action) {
    }

    /**
     * The signed-in account's session key as text, the salt the parts' signed requests append;
     * null without an account.
     */
    public String getSessionKey() {
        IUserInfoProvider account = getApp().getUserAccount();
        return account == null ? null : account.getSignSalt();
    }

    /**
     * Loads the part's API descriptions from one of its raw JSON resources into the host's API
     * table.
     */
    public void loadPluginApi(int rawId) {
        // getResources and getClassLoader delegate to the base context, so this needs
        // onCreate(Application) to have attached the host first.
        APIManager.getInstance().addToApiMap(StreamUtils.steam2json(getResources().openRawResource(rawId)), getClassLoader());
    }

    public CallTransferManager getCallTransferManager() {
        return CallTransferManager.getInstance();
    }

    public ClientConfigManager getClientConfig() {
        return ClientConfigManager.getInstance();
    }

    public PopupViewManager getPopUpViewManager() {
        return PopupViewManager.getInstance();
    }

    public TradingEvaluationManager getTradingEvaluationManager() {
        return TradingEvaluationManager.getInstance();
    }

    @EventInfo("{'eventID':'install_apps','eventName':'安装了哪些应用','function':'应用包名','position':'','source':'','relatedID':'','selectType':'','page':'后台','owner':'lihua'}")
    public void hasInstallApp(List<String> packageNameList) {
        List<String> appList = new ArrayList<>();
        PackageManager pm = BaseYMTApp.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.packageName;
                if (packageNameList.contains(packageName)) {
                    StatServiceUtil.trackEventWithValidation("install_apps", "function", packageName);
                }

            }
        }

    }

    public synchronized void initImageLoader(Application application) {
        LogUtil.logDebugMessage("初始化图片加载库配置");
        // Checked again under the method lock, because onCreate tests isInited before the
        // background task starts, and two apps created close together could both get here.
        if (!ImageLoader.getInstance().isInited()) {
            // 初始化
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build(); // 创建配置过得DisplayImageOption对象
            // The memory cache gets a fifth of free Java memory, truncated by the cast: 50,000,000
            // free gives 10,000,000. RGB_565 bitmaps carry no alpha and take half the bytes of
            // ARGB_8888. The disk cache has no size limit and lives under the app cache directory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
                    // 内存缓存配置
                    .memoryCache(
                            new UsingFreqLimitedMemoryCache( //缓存大小：可用内存的1/5
                                    (int) (MemoryManager.getFreeJavaMemory() / 5)))
                    .diskCache(
                            new UnlimitedDiskCache(new File(StorageManager.getInstance().getAppCacheDir(),
                                    ImageConstants.imageCachePath)))
                    .defaultDisplayImageOptions(options)
                    .imageDownloader(new YMTImageDownloader(application))//自定义网络下载类
                    .build();
            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Empty hook, called on the main thread with the parsed version config.
     */
    protected void onConfigUpdate(UpdateConfigVersionEntity o) {
    }

    /**
     * The host's config manager hands the new version config here; the parts' apps take it in
     * onUpdate.
     */
    @Override
    public void onDataUpdated(String result) {
        onUpdate(result);
    }

    /**
     * 接到config更新通知
     */
    public void onUpdate(String o) {
        // Both parsing and the hook run on the main handler, so onConfigUpdate may touch views.
        getHanler().post(() -> {
            onConfigUpdate(JsonHelper.fromJson2(o, UpdateConfigVersionEntity.class));
        });
    }

    @Override
    public void onCreate(@NotNull Application application) {
        // Set first, so code reached during the setup below already finds this app through
        // getInstance.
        instance = this;
        // The host becomes the base before any setup, because resources, the class loader and
        // other Context calls delegate to it.
        attachBaseContext(application);

        //图片加载框架初始化
        if (!ImageLoader.getInstance().isInited()) {
            // onCreate does not wait for this configuration to finish.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    initImageLoader(application);
                }
            });
        }

        // 处理onCreate中的逻辑，只执行一次
        if (pluginInitialized) {
            initComponents();
            pluginInitialized = false;
        }

        LocalLogUploader.getInstance();
        // Subscribes this app to the activity-change tag through its generated binder.
        RxEvents.getInstance().binding(this);
        // Config updates are delivered to onDataUpdated from now on.
        UpdateConfigDataManager.getInstance().addWatcher(this);
        // The subclass hook runs last, after all shared setup.
        onCreate();
    }
}
