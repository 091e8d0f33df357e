/*
 * Base Application class that sets up the process and shares app-wide state with the rest of the
 * code. attachBaseContext publishes INSTANCE, loads the application classes of built-in plugin
 * packages and forwards lifecycle calls to them. onCreate always runs the early setup, then the
 * full initialization unless this is the sandbox process and the user agreement has not been
 * accepted. Foreground, background and session-key notifications reach onAppEvent through
 * NotificationCenter, which times foreground sessions and may reopen the launch activity after a
 * long absence. The activity stored by setCurrentActivity backs many getters that read page data
 * from a PageEventActivity, and it also backs the map built by getExtraData.
 */
package com.cyrotec.app.mass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.utils.WXViewUtils;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.Config;
import com.cyrotec.app.component.Interceptor.IPageInterceptor;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.delegate.IApplication;
import com.cyrotec.app.component.router.PageInfo;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.interfaces.PluginEventListener;
import com.cyrotec.app.hotfix.YmtPatchManager;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.YmtLoggerManager;
import com.cyrotec.app.log.ali.AliSession;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.locallog.LocalLogManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.DeviceInfoManager;
import com.cyrotec.app.mass.manager.ProcessInfoManager;
import com.cyrotec.app.mass.manager.interfaces.ActivityProvider;
import com.cyrotec.app.mass.manager.interfaces.ComponentLogger;
import com.cyrotec.app.mass.manager.interfaces.JsonConverter;
import com.cyrotec.app.mass.manager.interfaces.PluginLogger;
import com.cyrotec.app.mass.manager.interfaces.YMTAPILogger;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.mass.service.RestartService;
import com.cyrotec.app.mass.util.FinalizerWatchdogDaemonKiller;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.persistence.FileConfig;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.PersistenceManager;
import com.cyrotec.app.persistence.log.LoggerImpl;
import com.cyrotec.app.plugin.common.util.YmtPageInterceptor;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.stat.utils.PageInfoUtils;
import com.cyrotec.app.stat.ymtinternal.YMTForegroundLogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppActivityManager;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.OSUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class YMTSupportApp extends BaseYMTApp implements PluginEventListener, IPageInterceptor {

    public static final String KILL_SELF_ACTION = "com.cyrotec.app.killSelf";
    public static final String EVENT_ACTIVITY_CHANGE = "event_activity_change";
    /**
     * Filled once in attachBaseContext from plugin packages, then sent attachBaseContext, onCreate
     * and onTrimMemory in list order.
     */
    protected List<IApplication> applications = new ArrayList<>();
    /**
     * Assigned as the first step of attachBaseContext, so each static getter below returns this
     * same object from then on and null before it.
     */
    public static YMTSupportApp INSTANCE;
    /**
     * 43,200,000 ms. A background event reports the foreground stretch only when it is shorter
     * than this.
     */
    public static final int FOREGROUND_LOG_LIMIT_MS = 12 * 60 * 60 * 1000;
    /**
     * 86,400,000 ms. This is the splash gap used when getSplashInterval returns zero or less.
     */
    public static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;
    /**
     * Only one listener is held; a second call to setOnActivityChangedListener replaces the first.
     */
    private IOnActivityChangedListener activityChangedListener;

    public interface IOnActivityChangedListener {
        void onActivityChanged(Activity activity);
    }

    /**
     * The notification intent a plugin screen kept; the main screen opens it once and clears it
     * when needRestartJump is set.
     */
    public Intent restartIntent;
    public boolean needRestartJump = false;
    /**
     * 负责app初始化
     */
    private boolean appInitialized = false;
    /**
     * Set once by onMainActivityResumed under the instance lock; later calls return early.
     */
    private boolean mainActivityResumed = false;
    /**
     * True between a background event and the next foreground event, so only a return from
     * background can trigger the splash check.
     */
    private boolean appInBackground = false;

    private Activity currentActivity;
    public boolean splashShowing = false;
    /**
     * Wall-clock ms of the last foreground event. 0 means none was recorded, and then no exit
     * duration is reported.
     */
    long lastForegroundTime = 0;

    /**
     * getSupportApp, getInstance2, getApp, getInstance1, M and S all return the same INSTANCE
     * field.
     */
    public static YMTSupportApp getSupportApp() {
        return INSTANCE;
    }

    public static YMTSupportApp getInstance2() {
        return INSTANCE;
    }

    public static YMTSupportApp getApp() {
        return INSTANCE;
    }

    public static YMTSupportApp getInstance1() {
        return INSTANCE;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Set before super.attachBaseContext so static lookups made while the base context
        // attaches already find this instance.
        YMTSupportApp.INSTANCE = this;

        super.attachBaseContext(base);
        // Timed from here: its log reads BaseYMTApp's instance, which super.attachBaseContext sets.
        TimeUtils.markStart("launch_ready"); // 开始计时

        PluginManager.getInstance().init();
        // The parts built into the app: each part's app class, as the plugin framework reads it
        // for the part (host manifest meta-data under the part's package), joins the host's components.
        try {
            // Each meta-data key of this app's manifest is treated as a plugin package name; keys
            // with no package, or packages with no application name, are skipped.
            android.os.Bundle parts = getPackageManager().getApplicationInfo(getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            for (String part : parts.keySet()) {
                com.cyrotec.app.dynamicload.entity.PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(part);
                if (pluginPackage != null && pluginPackage.getApplicationName() != null) {
                    // The class is loaded with the plugin's own class loader, initialized, built
                    // with its no-arg constructor and cast to IApplication.
                    applications.add((IApplication) Class.forName(pluginPackage.getApplicationName(), true, pluginPackage.getClassLoader()).newInstance());
                }
            }
        } catch (Exception e) {
            // Any failure, including a null metaData bundle or a single class that fails to load,
            // ends the whole loop, so parts after it are not added.
            LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
        }
        // The monitor started here is stopped only by onDestroy.
        getProcessInfoProvider().startProcessMonitor();

        // onMainProcessAttached is an empty hook by default and runs only when ProcessInfoManager
        // reports the sandbox process.
        if (ProcessInfoManager.getInstance().isSandboxProcess()) {
            onMainProcessAttached();
        }


        // Plugin applications get attachBaseContext after the host has attached, the monitor has
        // started and the list is complete.
        if(applications !=null && applications.size() >0){
            for(IApplication application : applications){
                application.attachBaseContext(this);
            }
        }

        android.util.Log.i("ymt_app", " attachBaseContext");
    }


    /**
     * Called from onForeground on every foreground event, before the enter report and the
     * timestamp update.
     */
    protected abstract void onForegroundInit();

    @Override
    public void onPluginEvent(String schedule) {

    }

    @Override
    public void onPluginVersionChange(int oldVersion, int newVersion) {
        // A sticky post, so a subscriber that registers later still receives the latest new
        // version; the old version is dropped.
        RxEvents.getInstance().postSticky("plugin_set_version_change", newVersion);
    }

    /**
     * YmtPageInterceptor rewrites the page in place and returns null, so the router opens the rewritten page.
     */
    @Override
    public PageInfo intercept(PageInfo pageInfo) {
        return YmtPageInterceptor.getInstance().onInterceptor(pageInfo);
    }

    @Override
    public IStagPage getStagPage(String targetJson) {
        // Looks up a page by the id string passed as targetJson; the result may be null when
        // nothing matches.
        return PageInfoUtils.findStagPageById(targetJson);
    }

    protected abstract void onBackgroundPrepare();

    protected abstract void onBackgroundTask();

    /**
     * When this returns true, showSplashIfNeeded forces the elapsed time to 0, so no splash opens.
     */
    protected abstract boolean shouldGoToSplash();

    /**
     * Compared with System.currentTimeMillis(), so it must be wall-clock ms; 0 makes the elapsed
     * time the full epoch value, which passes any gap.
     */
    protected abstract long getLastSplashTime();

    /**
     * In minutes. For example, 30 becomes 1,800,000 ms; zero or below means one day.
     */
    protected abstract int getSplashInterval();

    protected void onMainProcessAttached() {
    }

    @Override
    public void onCreate() {
        TimeUtils.markStart("app_onCreate"); // app onCreate阶段计时
        super.onCreate();
        // Runs in every process and every time, before the agreement check.
        initBeforePermission();

        // 检查是否同意隐私政策，如果同意，则在获得权限后初始化
        if (!(getProcessInfoProvider().isSandboxProcess() && !isAgreementAccepted())) {
            // Every non-sandbox process initializes here. The sandbox process does so only once
            // the stored agreement value is "1"; otherwise initAppAfterPermission must be called
            // later.
            initAppAfterPermission();
        }

        TimeUtils.recordDuration("app_onCreate"); // app onCreate阶段计时
        android.util.Log.i("ymt_app", " onCreate");
    }

    /**
     * 获得权限后初始化应用。
     * 根据 [appInitialized] 字段进行防重
     */
    public synchronized void initAppAfterPermission() {
        // The method is synchronized and the flag is set only at the end, so a concurrent caller
        // waits and then returns. If a step throws, the flag stays false and the next call starts
        // over from the top.
        if (appInitialized) {
            return;
        }

        android.util.Log.i("ymt_app", " initAppAfterPermissionGranted");
        // Local logging comes first so that the steps below can log.
        LocalLogManager.getInstance().init();
        if (getProcessInfoProvider().isSandboxProcess()) {
            API.init2(new YMTAPILogger());
            AliSession.getInstance().refresh();
        }
        PersistenceManager.init();
        FileManager.init(FileConfig.builder().logger(new LoggerImpl()).context(BaseYMTApp.getInstance()).build());

        // Persistence and file storage are initialized before the logger manager and the plugin
        // system that follow.
        YmtLoggerManager.init();

        //插件系统
        PluginManager.getInstance().setup(YMTSupportApp.this, new PluginLogger());

        // Patching is set up only in the sandbox process, after the plugin system.
        if (getProcessInfoProvider().isSandboxProcess()) {
            YmtPatchManager.init();
        }
        // Business modules are initialized before secondary modules, and both run before any
        // plugin application's onCreate.
        initBusinessModules();
        initSecondaryModules();
        // Plugin applications are created last, so host modules are ready when they run.
        if(applications !=null && applications.size() >0){
            for(IApplication application : applications){
                application.onCreate(this);
            }
        }
        // Reached only if every step above finished without throwing.
        appInitialized = true;
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards the trim level unchanged to each plugin application.
        if(applications !=null && applications.size() >0){
            for(IApplication application : applications){
                application.onTrimMemory(this,level);
            }
        }
    }

    /**
     * 应用进入后台时的处理
     */
    protected void onAppBackgrounded() {
        onBackgroundPrepare();
        // For example, foreground at T and background at T plus 30 minutes gives 1,800,000 ms,
        // which is under the 12-hour limit and gets reported.
        long currentTimeMillis = System.currentTimeMillis();
        long lastForegroundTime = this.lastForegroundTime;
        long duration = currentTimeMillis - lastForegroundTime;
        if (lastForegroundTime > 0 && duration < FOREGROUND_LOG_LIMIT_MS) {
            YMTForegroundLogUtil.getInstance().reportExit(duration);
        }
        // Every backgrounding marks the next start as hot, whether or not a duration was reported.
        ProcessInfoManager.getInstance().markHotStart();
        LogUtil.logArrow("launch_type", "to background");
        // Exceptions from the subclass task are logged here, so the dev event below is still
        // written. onBackgroundPrepare above has no such guard.
        try {
            onBackgroundTask();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
        }
        LogUtil.logDevEvent("YMTApp onEvent APP_BACKGROUNDED_EVENT");
    }

    /**
     * 等待 register 接口返回session key后回调
     */
    protected abstract void onSessionKeyReady();

    /**
     * 会话密钥更新后回调
     */
    protected abstract void onSessionKeyUpdate();


    /**
     * 前后台切换及 session key 的Event
     *
     * @param event
     * @param data
     */
    public void onAppEvent(String event, HashMap<String, Object> data) {
        // Until the stored agreement value is "1", every event is dropped, including the
        // session-key ones, and nothing is posted.
        if (!isAgreementAccepted()) {
            return;
        }

        // Every accepted event is first posted on RxEvents, with the event name as both key and
        // payload, before any handling.
        RxEvents.getInstance().post(event, event);
        // The four names match the array registered in initBeforePermission; any other name is
        // only posted.
        if ("AppActivityManagerAppBackgroundedEvent".equals(event)) {
            appInBackground = true;
            onAppBackgrounded();
        } else if ("AppActivityManagerAppForegroundedEvent".equals(event)) {
            LogUtil.logDevDump("app security foreground");
            onForeground();
            // onForeground has already stored the new foreground time, so the splash check runs
            // after timing has restarted. The first foreground after launch skips it because the
            // flag starts false.
            if (appInBackground) {
                onBackToFront();
            }
            appInBackground = false;
            LogUtil.logDevEvent("YMTApp onEvent APP_FOREGROUNDED_EVENT");
        } else if ("event_session_key_ready".equals(event)) {
            onSessionKeyReady();
        } else if ("event_session_key_update".equals(event)) {
            onSessionKeyUpdate();
        }
    }

    private void onBackToFront() {
        android.util.Log.i("ymt_app", " initAppOnBackgroundToForeground");

        LogUtil.logDevEvent("YMTApp onEvent APP_FOREGROUNDED_EVENT back to front");
        showSplashIfNeeded();
    }

    private void showSplashIfNeeded() {
        // Elapsed ms since the last splash according to the subclass.
        long splashDifftime = System.currentTimeMillis() - getLastSplashTime();
        LogUtil.logDevVerbose("splashDifftime>>" + splashDifftime);

        int splashSpace = getSplashInterval();
        LogUtil.logDevVerbose("splashSpace>>" + splashSpace);
        // Turns minutes into ms. An interval above 35,791 minutes exceeds the int range in this
        // product.
        if (splashSpace > 0) {
            splashSpace = splashSpace * 60 * 1000;
        } else {
            splashSpace = ONE_DAY_MS;
        }

        try {
            if (shouldGoToSplash()) {
                // Zeroed before the logging lines, so a failure while logging (for example, no
                // current activity) still suppresses the splash.
                splashDifftime = 0;
                Log.d("live_page", "do not go splash c_page " + BaseYMTApp.getInstance().getCurrentActivity().getClass().getName(), "com/ymt360/app/mass/YMTSupportApp");
                LogUtil.logArrow("live_page", "do not go splash c_page " + BaseYMTApp.getInstance().getCurrentActivity().getClass().getName());
            }
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
            e.printStackTrace();
        }

        // For example, an interval of 30 minutes with 45 minutes since the last splash gives
        // 2,700,000 >= 1,800,000, so the launch activity opens.
        if (splashDifftime >= splashSpace) {
            Intent intent = new Intent();
            intent.setClass(YMTSupportApp.this, getLaunchActivity());

            intent.putExtra("is_backfore", 1);
            // Set even when the current screen is already the launch activity and nothing is
            // started; nothing in this class resets it.
            splashShowing = true;
            // With a live activity, the splash starts from it and the activity finishes, so Back
            // does not return to it.
            if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                if(BaseYMTApp.getInstance().getCurrentActivity().getClass() !=getLaunchActivity()) {
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                    BaseYMTApp.getInstance().getCurrentActivity().finish();
                }
            } else {
                // Starting from the Application context, which is not an activity, requires a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 应用进入前台回调
     */
    private void onForeground() {
        android.util.Log.i("ymt_app", " initAppOnForeground");
        onForegroundInit();


        YMTForegroundLogUtil.getInstance().reportEnter();
        // The stored time is read on the next background event to work out the foreground
        // duration.
        this.lastForegroundTime = System.currentTimeMillis();
    }

    protected abstract void initBusinessModules();

    /**
     * onCreate 阶段调用
     */
    protected void initBeforePermission() {
        android.util.Log.i("ymt_app", " initAppBeforePermissionGranted");
        // MMKV is initialized before the router, the permission helper and any later module that
        // may read it.
        MMKV.initialize(BaseYMTApp.getAppContext());
        YMTPermissionHelper.getInstance().setContext(YMTSupportApp.this);
        initRouter();

        AppActivityManager.getInstance().registerActivityCallbacks();

        FinalizerWatchdogDaemonKiller.killFinalizerWatchdog();

        String[] events = {"AppActivityManagerAppBackgroundedEvent",
                "AppActivityManagerAppForegroundedEvent",
                "event_session_key_ready", "event_session_key_update"};
        // Ties the four notifications to onAppEvent in every process, before the agreement is
        // checked; the filtering happens inside onAppEvent.
        NotificationCenter.getInstance().addObservers(this::onAppEvent, events);

        // Weex starts early, but only in the sandbox process.
        if (ProcessInfoManager.getInstance().isSandboxProcess()) {
            initWeex();
        }

    }

    private void initWeex() {
        WXBridgeManager.updateGlobalConfig("wson_on");
        // for vertical screen
        WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN = isForceVerticalScreen();

        // The global config and vertical-screen flag are set first, because initialization uses
        // them.
        WXSDKEngine.initialize(YMTSupportApp.this,
                null
        );
    }

    private boolean isAgreementAccepted() {
        // Only the exact stored string "1" counts; a missing key reads as "".
        return "1".equals(BaseAppPreferences.getInstance().getStringWithDefault("key_agreement_popup", ""));
    }

    private static void callApiInBackground(final String alertText) {
        // Called through AsyncTask.execute from showToast, so the request runs off the main
        // thread.
        API.requestSessionUpdateForGfw(alertText);
    }

    private void showStorageFullDialog() {
        // Needs a current activity as the dialog context. The dialog cannot be cancelled, and
        // confirming finishes that activity and ends the process.
        AlertDialog dialog = new AlertDialog.Builder(getCurrentActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog)
                .setTitle("空间不足")
                .setMessage("储存空间不足，请清理后，再重试")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (getCurrentActivity() != null) {
                            getCurrentActivity().finish();
                        }
                        // System.exit normally ends the process; killProcess follows as a second
                        // way to stop it.
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).create();
        dialog.show();
    }

    private boolean isForceVerticalScreen() {
        // True when the full-screen height is no more than the width, or the screen height is at
        // least the width. For example, width 1080 with height 2340 gives true, while width 1000,
        // screen height 950 and full height 1050 gives false.
        return WXViewUtils.getFullScreenHeight(BaseYMTApp.getAppContext()) <= WXViewUtils.getScreenWidth(BaseYMTApp.getAppContext())
                || WXViewUtils.getScreenHeight(BaseYMTApp.getAppContext()) >= WXViewUtils.getScreenWidth(BaseYMTApp.getAppContext());
    }

    protected abstract void initSecondaryModules();

    protected void initRouter() {
        Config config =
                Config.builder().logger(new ComponentLogger())
                        .application(this)
                        .activityProvider(new ActivityProvider())
                        .debug(false)
                        .scheme(BaseYMTApp.getInstance().getConfigProvider().getScheme())
                        .pageInterceptor(this) // please implements IPageInterceptor
                        .appContext(this)
                        .jsonConverter(new JsonConverter())
                        .host(BaseYMTApp.getInstance().getConfigProvider().getHost())
                        // No page takes its parameters as one url_param map: the router reads
                        // this list on every page it opens.
                        .allowedPaths(new java.util.ArrayList<>())
                        .build();

        // The router gets this Application as its page interceptor, so each page it opens goes
        // through intercept.
        YmtRouter.init(config);
    }

    public boolean isAppInitialized() {
        return appInitialized;
    }

    /**
     * The page that tags the requests made now: the current screen.
     */
    public IStagPage getRequestTag() {
        // getRequestTag, getCurrentPageTag, getPageTag, getOfficialMsgSortsPlaceholder and o all
        // return getCurrentPage, which is null unless the current activity is a PageEventActivity.
        return getCurrentPage();
    }

    public IStagPage getCurrentPageTag() {
        return getCurrentPage();
    }

    public IStagPage getPageTag() {
        return getCurrentPage();
    }

    public IStagPage getOfficialMsgSortsPlaceholder() {
        return getCurrentPage();
    }

    // Short names of the same members that older callers use.

    public static YMTSupportApp M() {
        return INSTANCE;
    }

    public static YMTSupportApp S() {
        return INSTANCE;
    }

    public IStagPage o() {
        return getCurrentPage();
    }

    public boolean isForeground() {
        // Reads the activity tracker's state, not the appInBackground field of this class.
        return !AppActivityManager.getInstance().isInBackground();
    }

    public void startLocation() {
        // Starts location with this Application as context and null as the second argument.
        new LocationProvider().startLocation(this, null);
    }

    @Override
    public String getAppUserId() {
        // This getter and the ones below read from the stored activity only when it is a
        // PageEventActivity; otherwise they return "" (null for getCurrentPage, false for
        // isNightMode). For example, getAppUserId returns getWebContainerPageName and
        // getAppDeviceId returns getAllPageId.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getWebContainerPageName();
        }
        return "";
    }

    @Override
    public String getAppDeviceId() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getAllPageId();
        }

        return "";
    }

    @Override
    public String getAppKey() {
        // The returned path is a storage root. Without storage permission, or when
        // isInBackground() is true, it is <filesDir>/ymt360. Otherwise it is external storage plus
        // /ymt360/ and the last package segment. For example, package com.cyrotec.app.mass gives
        // .../ymt360/mass.
        if (hasStoragePermission()) {
            if (this.isInBackground()) {
                return getFilesDir().getAbsolutePath() + "/ymt360";
            } else {
                return Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/ymt360/" + (getPackageName().substring(getPackageName().lastIndexOf('.') + 1));
            }
        } else {
            return getFilesDir().getAbsolutePath() + "/ymt360";
        }
    }

    @Override
    public Activity getCurrentActivity() {
        // The last non-null activity passed to setCurrentActivity. It is never cleared here, so it
        // can refer to an activity that has already finished.
        return currentActivity;
    }

    @Override
    public String getPageName() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getAllPageName();
        }
        return "";
    }

    @Override
    public String getPageId() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {

            return ((PageEventActivity) getCurrentActivity()).getAllRefExt();
        }

        return "";
    }

    @Override
    public IStagPage getCurrentPage() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getCurrentStagPage();
        }
        return null;
    }

    @Override
    public String getSessionId() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getLastPageId();
        }

        return "";
    }

    @Override
    public String getToken() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getLastPageName();
        }
        return "";
    }

    @Override
    public String getServerUrl() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getLastRefExt();
        }
        return "";
    }

    @Override
    public String getAppVersionName() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getNetLastPageId();
        }
        return "";
    }

    @Override
    public String getMarketChannel() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).getNetLastPageName();
        }
        return "";
    }

    @Override
    public void showToast(int type, String msg) {
        // Every type is first posted sticky under handlerStatus, whatever branch follows.
        RxEvents.getInstance().postSticky("handlerStatus", type);
        // For these two types the user is marked logged out, and SMS login opens only when an
        // activity is present. For any type other than these and 2999, only the sticky post
        // happens.
        if (type == 2993 || type == 2994) {
            Trace.infoTraceDetail("SP_DATA_STATUS",
                    "log_" + type,
                    "com/ymt360/app/mass/YMTSupportApp");
            BaseYMTApp.getInstance().getCommonUIProvider().showMessage(getString(2131690542));

            BaseYMTApp.getInstance().getUserInfoProvider().setLoggedIn(false);
            if (getCurrentActivity() != null) {
                MainRouter.openSmsLogin("", -1);
            }
        } else if (type == 2999) {
            // msg is passed on as the alert text of the session update.
            AsyncTask.execute(() -> callApiInBackground(msg));
        }
    }

    @Override
    public boolean isRelease() {
        // Same result as isForeground.
        return !AppActivityManager.getInstance().isInBackground();
    }

    @Override
    public boolean isInBackground() {
        // True only on API 29 or higher when the app does not have legacy external storage;
        // getAppKey then picks the internal files directory.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    @Override
    public boolean isNightMode() {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof PageEventActivity) {
            return ((PageEventActivity) getCurrentActivity()).isWebContainer();
        }
        return false;
    }

    // 结束当前进程，isDebug 为 true 时重新拉起应用
    @Override
    public void setDebugMode(boolean isDebug) {
        // API 29 or higher with isDebug set takes a vendor-specific path; every other case,
        // including isDebug false, broadcasts KILL_SELF_ACTION and exits after 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isDebug) {
            // On MIUI the splash activity is started by explicit component and the current
            // activity finishes. No broadcast or exit happens in this branch, and a null current
            // activity throws here.
            if (OSUtil.getInstance().isMiui()) {
                ComponentName componentName = new ComponentName("com.cyrotec.app.mass", "com.cyrotec.app.mass.activity.SplashActivity");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                BaseYMTApp.getInstance().getCurrentActivity().finish();
                BaseYMTApp.getInstance().startActivity(intent);
            } else {
                // The broadcast below is sent right away, while the relaunch and exit run 500 ms
                // later. If the package has no launch intent, the process is not ended.
                BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Intent intent = BaseYMTApp.getInstance().getPackageManager().getLaunchIntentForPackage(BaseYMTApp.getInstance().getPackageName());
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);

                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500);
                LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(new YMTIntent(YMTSupportApp.KILL_SELF_ACTION));
            }
        } else {

            if (isDebug) {
                // The restart service is started before the broadcast and the delayed exit, so it
                // is already requested when the process ends.
                BaseYMTApp.getInstance().startService(new Intent(BaseYMTApp.getAppContext(), RestartService.class));
            }

            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(new YMTIntent(YMTSupportApp.KILL_SELF_ACTION));
            // The 500 ms delay gives KILL_SELF_ACTION receivers time to run before the process
            // ends.
            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    Trace.errorTrace("killSelf not using", "com/cyrotec/app/mass/YMTSupportApp$4");
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }
    }

    @Override
    public IProcessInfoProvider getProcessInfoProvider() {

        return ProcessInfoManager.getInstance();
    }

    @Override
    public IDeviceInfoProvider getDeviceInfoProvider() {
        return DeviceInfoManager.getInstance();
    }

    @Override
    public void setCurrentActivity(Activity currentActivity) {
        // Repeating the same activity, or passing null, changes nothing and does not notify the
        // listener.
        if (this.getCurrentActivity() == currentActivity) {
            return;
        }

        if (currentActivity == null) {
            return;
        }
        this.currentActivity = currentActivity;

        // Called on the calling thread, with the new activity, only when it actually changed.
        if (null != this.activityChangedListener) {
            activityChangedListener.onActivityChanged(currentActivity);
        }

    }


    // 延迟 200ms 执行 MainActivity resume 后的初始化
    public void postDelayedResume() {
        // Posted to the main handler, so onMainActivityResumed runs on the main thread 200 ms
        // later.
        getMainHandler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                YMTSupportApp.this.onMainActivityResumed();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 200);
    }

    public synchronized void onMainActivityResumed() {
        // Only the first call logs and sets the flag; later calls, whether posted or direct,
        // return here.
        if (mainActivityResumed) {
            return;
        }

        android.util.Log.i("ymt_app", " initAppOnMainActivityResumed");

        mainActivityResumed = true;
    }

    @Override
    public void reportEvent(String key, String value) {
        // An event with a null key or value is dropped without tracing.
        if (value == null || key == null) {
            return;
        }
        Trace.errorTraceDetail(key,
                value,
                "com/ymt360/app/mass/YMTSupportApp");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void onDestroy() {
        // Application has no onDestroy callback, so this runs only when called explicitly and
        // stops the monitor started in attachBaseContext.
        getProcessInfoProvider().stopProcessMonitor();
    }

    public void setOnActivityChangedListener(IOnActivityChangedListener listener) {
        // Passing null stops notifications.
        this.activityChangedListener = listener;
    }

    @Override
    public Map<String, String> getExtraData() {
        // A new map is built on each call. With no current activity and no token or fCode, it
        // comes back empty.
        Map<String, String> paramsMap = new HashMap<>();

        if (getCurrentActivity() != null) {

            // isNightMode is true for web-container pages. Then currentPage comes from getAppUserId,
            // which is the web container page name, instead of getPageName.
            if (isNightMode()) {
                paramsMap.put("currentPage", getAppUserId());
            } else {
                paramsMap.put("currentPage", getPageName());
            }

            // pl_source is copied only when the current activity's intent carries a non-empty
            // value.
            final Intent intent = getCurrentActivity().getIntent();
            if (intent != null) {
                final String plSource = intent.getStringExtra("pl_source");
                if (!TextUtils.isEmpty(plSource)) {
                    paramsMap.put("pl_source", plSource);
                }
            }

            // Weex 与 Flutter 页面的页面名通过反射读取
            if ("WXPageActivity".equals(getCurrentActivity().getClass().getSimpleName())) {
                Activity activity = getCurrentActivity();
                String weexPageName = "";
                Method method = null;
                try {
                    // getDeclaredMethod finds only methods declared on the activity's own class,
                    // not inherited ones. On any failure the name stays "" and c_page falls back
                    // to getAppDeviceId.
                    method = activity.getClass().getDeclaredMethod("getWeexPageName");
                } catch (NoSuchMethodException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
                    e.printStackTrace();
                }
                if (method != null) {
                    try {
                        weexPageName = (String) method.invoke(activity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
                        e.printStackTrace();
                    }
                }
                // For example, a Weex page whose method returns "" or throws gets c_page from
                // getAllPageId of a PageEventActivity, or "" for any other activity.
                paramsMap.put("c_page", TextUtils.isEmpty(weexPageName) ? getAppDeviceId() : "WEEX$" + weexPageName);// eg：WEEX$page_launcher
            } else if ("FlutterPageActivity".equals(getCurrentActivity().getClass().getSimpleName())) {
                Activity activity = getCurrentActivity();
                String statPageName = "";
                Method method = null;
                try {
                    method = activity.getClass().getDeclaredMethod("getStatPageId");
                } catch (NoSuchMethodException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
                    e.printStackTrace();
                }
                if (method != null) {
                    try {
                        statPageName = (String) method.invoke(activity);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        LocalLog.log(e, "com/ymt360/app/mass/YMTSupportApp");
                        e.printStackTrace();
                    }
                }
                paramsMap.put("c_page", TextUtils.isEmpty(statPageName) ? getAppDeviceId() : "FL$" + statPageName);// eg：FL$page_launcher
            } else {
                // Every other activity uses getAppDeviceId, which is getAllPageId for a
                // PageEventActivity and "" otherwise.
                paramsMap.put("c_page", getAppDeviceId());
            }

            // ref_ext is getAllRefExt of a PageEventActivity, or "" for any other activity.
            paramsMap.put("ref_ext", getPageId());

        }

        // The guard uses getToken (getLastPageName), while the values come from getMarketChannel,
        // getAppVersionName and getServerUrl. All three keys are added together or none is.
        if (!TextUtils.isEmpty(getToken())) {
            paramsMap.put("lastPage", getMarketChannel());
            paramsMap.put("l_page", getAppVersionName());
            paramsMap.put("last_ref_ext", getServerUrl());
        }

        // fCode is read twice and added only when it is non-empty.
        if (!TextUtils.isEmpty(getAppInfoProvider().getFCode())) {
            paramsMap.put("fCode", getAppInfoProvider().getFCode());
        }
        return paramsMap;
    }

    public void finishLaunchTiming(){
        // Records the startup duration; the launch_ready mark is started in attachBaseContext.
        TimeUtils.recordStartup();
    }
}
