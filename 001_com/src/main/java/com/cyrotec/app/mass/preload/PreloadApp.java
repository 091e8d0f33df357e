/*
 * Plugin-level application hook that runs startup work for the preload module and reacts to
 * app-wide bus events. onCreate stores the singleton, installs the error and API response
 * handlers, resets cached config versions when the host version code or the packaged MMKV data
 * marker has changed, and initialises the chat SDK and several managers. Bus handlers react to
 * activity changes, foreground and background transitions, server status codes, plugin-set version
 * changes and plugin update completion. Three of them zero the same page-structure version keys
 * and CRM strings. App update checks run once on the first main activity of the process and again
 * after each return from background.
 */
package com.cyrotec.app.mass.preload;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.preload.database.dao.FileObverserDao;
import com.cyrotec.app.mass.preload.database.interfaces.IFileObverserDao;
import com.cyrotec.app.mass.preload.manager.ApiResponseHandler;
import com.cyrotec.app.mass.preload.manager.AssertUtil;
import com.cyrotec.app.mass.preload.manager.RxExecptionParser;
import com.cyrotec.app.mass.preload.manager.StorageSizeManager;
import com.cyrotec.app.mass.preload.manager.UserGuideManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageMemoryManager;
import com.cyrotec.app.plugin.common.manager.LocalLogUploader;
import com.cyrotec.app.plugin.common.manager.LoginTestConfManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.UnitManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.chat.base.YmtBaseChatSdkConfig;
import com.cyrotec.app.sdk.chat.base.YmtBaseChatSdkManager;
import com.cyrotec.app.sdk.chat.base.proxy.IMessageProvider;
import com.cyrotec.app.sdk.chat.base.proxy.IPreferencesProvider;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.TrafficStatsUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.validation.constraints.NotNull;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PreloadApp extends YmtPluginApp {
    private boolean enabled = true;

    /**
     * Cleared inside the executor task of onActivityChanged so checkAppUpdate runs only for the
     * first main activity seen in this process.
     */
    boolean firstMainActivity = true;

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static PreloadApp instance;

    /**
     * Set by the background event and cleared by the next foreground event, so the update and
     * phone checks run only after a real background-to-foreground transition, not on every
     * foreground event.
     */
    public boolean wasBackgrounded;

    /**
     * Preference keys shared by the three reset paths: the version keys are zeroed as longs, the
     * CRM version key is set to "default" and the CRM payload key to an empty string.
     */
    public static String buyerMainPageStructVersionKey = "buyer_main_page_struct_version";
    public static String sellerMainPageStructVersionKey = "seller_main_page_struct_version";
    public static String buyerMainPageStructCrmVersionKey = "buyer_main_page_struct_crm_version";
    public static String buyerMainPageStructCrmKey = "buyer_main_page_struct_crm";

    public static final String HANDLER_STATUS_KEY = "handlerStatus";

    public static final String PROMOTION_MAIN_VERSION_KEY = "PROMOTION_MAIN_Version";

    /**
     * The tags config version is saved on the io scheduler, while the universal config update runs
     * on the calling thread.
     */
    @Override
    protected void onConfigUpdate(UpdateConfigVersionEntity updateConfigVersionEntity) {
        //标签配置
        Observable.just(updateConfigVersionEntity.ymt_tags_config_version).subscribeOn(Schedulers.io())
                .subscribe(aLong -> saveYmtTagsConfig(aLong));

        UniversalConfigManager.getInstance().universalConfigUpdate(updateConfigVersionEntity.universal_config_version);

    }

    /**
     * 主页面出现时（仅首次）在后台检查应用更新
     */
    @Override
    @Receive(tag = "activity_chandged_event", thread = 1)
    protected void onActivityChanged(Activity activity) {
        // The guide is scheduled for every activity change, before the main-activity test.
        super.onActivityChanged(activity);
        UserGuideManager.getInstance().scheduleGuide(activity);
        // Only a plugin activity that reports itself as the main activity triggers the one-time
        // update check.
        if (activity instanceof YmtPluginActivity && ((YmtPluginActivity) activity).isMainActivity()) {
            YMTExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The flag is tested and cleared on the executor thread, so the update check
                    // itself never runs on the main thread.
                    if (!firstMainActivity) {
                        return;
                    }
                    firstMainActivity = false;
                    checkAppUpdate();
                }
            });
        }
    }

    private boolean isTypeOne(int type) {
        return type == 1;
    }

    /**
     * Does nothing when the file observer preference is off (it defaults to on); otherwise waits
     * one second on the io scheduler and then initialises the storage size manager for the
     * activity.
     */
    private void startStorageMonitor(Activity activity) {
        if (!PreloadPreferences.getInstance().isFileObverserOpen()) {
            return;
        }

        Observable.just(activity).delay(1, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(aLong -> initStorageSizeManager(activity, aLong));
    }

    private void placeholder() {
    }

    /**
     * Initialises the storage size manager with the activity and the app_user_book string
     * resource.
     */
    private static void initStorageSizeManager(Activity activity, Activity aLong) {
        StorageSizeManager.getInstance().init(activity, R.string.app_user_book);
    }

    private static void saveYmtTagsConfig(Long aLong) {
        YmtTagsConfigManager.getInstance().saveYmtTags(aLong);
    }

    @Override
    public void onCreate(@NotNull Application application) {
        // The singleton is set right after the base setup so that code run later in this method
        // and elsewhere can reach it through getInstance.
        super.onCreate(application);
        PreloadApp.instance = this;
        RxExecptionParser.installErrorHandler();
        API.setOnResponseListener2(new ApiResponseHandler());
        registerImplFactories();
        BackgroundTask.start();

        // Both version checks run before the chat SDK and managers start, so any stale cached
        // versions are reset first.
        checkMainVersionChange();
        checkMmkvVersion();

        WeexUpdater.getInstance().updateWeexConfig(null);

        // The login tips date is reset to 0 on every start.
        PreloadPreferences.getInstance().getSharedBasePrefs().edit().putLong("login_tips_date", 0).apply();

        UserGuideManager.getInstance().loadGuideConfig();

        initChatSdk();
        UnreadMessageManager.getInstance().init(application);
        UnitManager.getUnitManager().initUnitMap();
        // Only the instance is requested here and the result is unused, so the manager is created
        // at startup.
        PopupTaskManager.getInstance();
        PRUploaderManager.init();

    }

    private void registerImplFactories() {
        LogUtil.logDevOnly("testImplFactory");
        // Binds the IFileObverserDao interface to FileObverserDao in ImplFactory.
        ImplFactory.register(IFileObverserDao.class, FileObverserDao.class);
    }

    void checkAppUpdate() {
        // The requested flag is cleared before each check.
        AppUpdateManager.getInstance().setUpdateRequested(false);
        AppUpdateManager.getInstance().checkForUpdate(new AppUpdateManager.updateApkDialogLinsener() {
            @Override
            public void onUpdateConfirmed(boolean hasUpdate) {
                // When no update is confirmed and the host version is not newer than the
                // configured update host version, the pending install dialog, if one exists, is
                // shown.
                if (!hasUpdate) {
                    if (isHostVersionNotNewer()) {
                        if (AppUpdateManager.getInstance().installDialog != null) {
                            AppUpdateManager.getInstance().installDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onUpdateCanceled(boolean isHostUpdate) {
                // Advert tracking is flushed before debug mode is switched off; a failing flush is
                // logged and does not stop the switch.
                if (isHostUpdate || isHostVersionNotNewer()) {
                    try {
                        AdvertTrackUtil.getInstance().flushSoon();
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/preload/PreloadApp$6");
                        e.printStackTrace();
                    }
                    BaseYMTApp.getInstance().setDebugMode(false);
                }
            }

            @Override
            public boolean canShowUpdate() {
                // Updates are not offered when the client config restricts automatic download to
                // Wi-Fi only.
                return !ClientConfigManager.getOnlyWifiAutoDown();

            }
        });
    }

    /**
     * True only when an update host version is configured (non-zero) and the current version code
     * does not exceed it: with update host 120, code 118 gives true and code 121 gives false; with
     * update host 0 the result is false for any code.
     */
    private boolean isHostVersionNotNewer() {
        return ClientConfigManager.getInstance().getUpdateHostVersion() != 0
                && BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode() <= ClientConfigManager.getInstance().getUpdateHostVersion();
    }

    private void checkMainVersionChange() {
        try {
            // The stored code defaults to 0, so a first launch with a non-zero version code always
            // counts as a change.
            int lastFcode = PreloadPreferences.getInstance().getLastMainFcode();
            if (lastFcode != BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode()) {
                resetOnVersionChange(lastFcode, BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode());
                // The new code is stored only after the reset finishes; if the reset throws, the
                // exception is caught below and the reset is attempted again on the next start.
                PreloadPreferences.getInstance().setLastMainFcode(BaseYMTApp.getInstance().getAppInfoProvider().getVersionCode());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/preload/PreloadApp");
            e.printStackTrace();
        }
    }

    private void resetOnVersionChange(int oldFcode, int newFcode) {
        // commit() writes each key synchronously, so the reset values are on disk before startup
        // continues.
        UniversalConfigManager.getInstance().resetConfigVersion();
        //资源隔离：配置版本号
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(buyerMainPageStructVersionKey, 0).commit();
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(sellerMainPageStructVersionKey, 0).commit();

        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(PreloadApp.PROMOTION_MAIN_VERSION_KEY, 0).commit();
        BaseAppPreferences.getInstance().preferences.edit().putString(PreloadApp.buyerMainPageStructCrmVersionKey, "default").commit();
        BaseAppPreferences.getInstance().preferences.edit().putString(PreloadApp.buyerMainPageStructCrmKey, "").commit();

        // Both the business-circle and live-channel tab lists are emptied here, unlike the other
        // two reset paths.
        YmtPluginApp.getPluginPrefrs().setBusinessCircleTad(new ArrayList<>());
        YmtPluginApp.getPluginPrefrs().setLiveChannelTad(new ArrayList<>());
    }

    /**
     * 插件集版本变化时重置配置版本
     *
     * @param pluginVersion
     */
    @Receive(tag = "plugin_set_version_change")
    public void onPluginSetVersionChange(Integer pluginVersion) {
        // Performs the same resets as resetOnVersionChange except that the live-channel list is
        // left as is; the plugin version argument is not read.
        UniversalConfigManager.getInstance().resetConfigVersion();
        //资源隔离：配置版本号
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(buyerMainPageStructVersionKey, 0).commit();
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(sellerMainPageStructVersionKey, 0).commit();

        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(PreloadApp.PROMOTION_MAIN_VERSION_KEY, 0).commit();
        BaseAppPreferences.getInstance().preferences.edit().putString(PreloadApp.buyerMainPageStructCrmVersionKey, "default").commit();
        BaseAppPreferences.getInstance().preferences.edit().putString(PreloadApp.buyerMainPageStructCrmKey, "").commit();

        YmtPluginApp.getPluginPrefrs().setBusinessCircleTad(new ArrayList<>());
    }

    /**
     * 状态码 2993/2994 时触发重新登录
     * @param status
     */
    @Receive(tag = PreloadApp.HANDLER_STATUS_KEY)
    public void onHandlerStatus(Integer status){
        // Unboxing here means a null status throws a NullPointerException.
        int statusValue = status;
        if(statusValue == 2993 || statusValue == 2994){
            Log.verboseFormatted("devtag", "后端发起2994登录", "com/ymt360/app/mass/preload/PreloadApp");
            PhoneNumberManagerHelp.getInstance().setAndCheckLoginWay("接口发起登录");
        }
    }

    private void logForeground(long duration, long start) {
        // Only positive durations are logged; a duration of 0 or below pushes nothing.
        if (duration > 0) {
            LogEntity entity = buildForegroundLog(duration, start);
            LogUtil.logArrow("foreground", entity.getPayload());
            UpLogManager.getInstance().pushLog(entity);
        }
    }

    public static LogEntity buildForegroundLog(long duration, long backgroundStart) {
        // The JSON is built by string concatenation: duration 3000 and start 1500 give
        // {"duration":3000,"start":1500}; the entry timestamp is the current time, not the start
        // value.
        String payload = "{\"duration\":" + duration + ",\"start\":" + backgroundStart + "}";
        return new LogEntity("foreground", payload, System.currentTimeMillis());
    }

    private void checkMmkvVersion() {
        try {
            MMKV versionMmkv = MMKV.mmkvWithID("mmkv_verison", MMKV.SINGLE_PROCESS_MODE, null);
            // MMKV decodeLong returns 0 for a missing key, so the packaged files are copied on
            // first run and whenever the configured extra data value changes.
            if (versionMmkv.decodeLong("page_config") != BaseYMTApp.getInstance().getConfigProvider().getExtraData()) {
                AssertUtil.copyAssetsDir("mmkv", new File(BaseYMTApp.getInstance().getFilesDir().getAbsolutePath() + "/mmkv"));
                // The marker is written only after a successful copy; a failing copy is caught
                // below and retried on the next start.
                versionMmkv.encode("page_config", BaseYMTApp.getInstance().getConfigProvider().getExtraData());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/preload/PreloadApp");
            e.printStackTrace();
        }
    }

    private void initChatSdk() {
        // The providers let the chat SDK read and write app storage: the deleted-message map in
        // plugin preferences, per-dialog page numbers and the message sequence in AppPreferences.
        YmtBaseChatSdkConfig ymtChatSdkConfig =
                YmtBaseChatSdkConfig.newBuilder()
                        .setMessageProvider(new IMessageProvider() {
                            @Override
                            public int queryUserCardMessageNum() {
                                return new SubPollingMsgDao().queryUserCardMessageNum();
                            }
                        })
                        .setPreferencesProvide(new IPreferencesProvider() {
                            @Override
                            public String getDeleteMessageMap() {
                                return getPluginPrefrs().getString("deleteMessageHashMap");
                            }

                            @Override
                            public void setDeleteMessageMap(String value) {
                                getPluginPrefrs().save("deleteMessageHashMap", value);
                            }

                            @Override
                            public int getDialogPage(int dialogId) {
                                // Each dialog has its own key, such as init_dialog_page_7 for
                                // dialog 7, and reads 0 when nothing has been saved.
                                return PreloadApp.getPluginPrefrs().getSharedBasePrefs().getInt("init_dialog_page_" + dialogId, 0);
                            }

                            @Override
                            public void setDialogPage(int dialogId, int page) {
                                PreloadApp.getPluginPrefrs().getSharedBasePrefs().edit().putInt("init_dialog_page_" + dialogId, page).apply();
                            }

                            @Override
                            public long getMessageSequence() {
                                return AppPreferences.getInstance().getMessageSequence();
                            }

                            @Override
                            public void setMessageSequence(long value) {
                                AppPreferences.getInstance().setMessageSequence(value);
                            }
                        }).build();


        YmtBaseChatSdkManager.getInstance().initialize(ymtChatSdkConfig);
    }

    @Override
    public void onTrimMemory(@NotNull Application application, int level) {
        super.onTrimMemory(application, level);

        // These are the ComponentCallbacks2 levels RUNNING_LOW (10), RUNNING_CRITICAL (15),
        // BACKGROUND (40) and COMPLETE (80); other levels leave the image caches alone.
        if ((level == 10 || level == 15 || level == 40 || level == 80)) {
            Log.warnFormatted("onTrimMemory", "level " + level + ",clear img memory cache", "com/ymt360/app/mass/preload/PreloadApp");
            ImageMemoryManager.trimMemory(application, level);

            // The cache is cleared only after ImageLoader has been configured.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().clearMemoryCache();
            }
        }
    }

    /**
     * 拉取登录配置并检查应用更新
     */
    private void checkAppAndPluginUpdates() {
        // Called from the foreground branch of onEvent, after login test config is requested.
        Log.errorFormatted("weex_page", "updateApkOrPlugin", "com/ymt360/app/mass/preload/PreloadApp");
        fetchLoginConfig();
        checkAppUpdate();
    }

    private void fetchLoginConfig() {
        LoginTestConfManager.fetchLoginTestConf();
    }

    /**
     * Only the four tags listed here reach this method; any other string matches no case and does
     * nothing.
     */
    @Receive(tag = {"AppActivityManagerAppBackgroundedEvent", "AppActivityManagerAppForegroundedEvent", "logout", "event_session_key_update"})
    public void onEvent(String action) {
        switch (action) {
            case "AppActivityManagerAppForegroundedEvent":
                LogUtil.logArrow("foregroundOrback", "APP_FOREGROUNDED_EVENT");
                //更新weex资源
                WeexUpdater.getInstance().updateWeexConfig(new Object());
                if (this.wasBackgrounded) {
                    this.wasBackgrounded = false;
                    LogUtil.logArrow("foregroundOrback", "APP_FOREGROUNDED_EVENT2");
                    //非VIP用户后台转前台5s后检查更新
                    if (!UserAccountManager.getInstance().isVip()) {
                        // Non-VIP users get both checks 5000 ms later through the main-thread
                        // handler; VIP users get them at once on the calling thread.
                        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkAppAndPluginUpdates();
                            }
                        }, 5000);
                    } else {
                        checkAppAndPluginUpdates();
                    }
                    TrafficStatsUtil.getInstance().refresh();
                    LogUtil.logDevOnlyInfo("YMTApp onEvent APP_FOREGROUNDED_EVENT back to front YmtPluginApp " + this.getClass().getName());

                    //非VIP用户后台转前台5s后检查手机号
                    if (!UserAccountManager.getInstance().isVip()) {
                        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkUserPhoneIsValid();
                            }
                        }, 5000);
                    } else {
                        checkUserPhoneIsValid();
                    }
                }

                break;
            case "AppActivityManagerAppBackgroundedEvent":
                LogUtil.logArrow("foregroundOrback", "APP_BACKGROUNDED_EVENT");
                // Arms the foreground branch above for the next foreground event.
                this.wasBackgrounded = true;

                //增量上传本地日志
                LocalLogUploader.getInstance().execIncrementalUpload(null);

                break;
            case "logout":
                //清除cookie
                PreloadPreferences.getInstance().saveCookie("");
                break;
            case "event_session_key_update"://后端发起2999登录
                Log.verboseFormatted("devtag", "后端发起2999登录", "com/ymt360/app/mass/preload/PreloadApp");
                PhoneNumberManagerHelp.getInstance().setLoginWay("后端发起登录");
                break;
        }
    }

    @Receive(tag = "plugin_update_complete")
    public void onPluginUpdateComplete(String action) {
        // Repeats the config-version reset without clearing any tab lists, then logs that the
        // reset is done.
        UniversalConfigManager.getInstance().resetConfigVersion();
        //资源隔离：配置版本号
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(buyerMainPageStructVersionKey, 0).commit();
        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(sellerMainPageStructVersionKey, 0).commit();

        UpdateConfigDataManager.getInstance().getPreferences().edit().putLong(PreloadApp.PROMOTION_MAIN_VERSION_KEY, 0).commit();
        BaseAppPreferences.getInstance().preferences.edit().putString(PreloadApp.buyerMainPageStructCrmVersionKey, "default").commit();
        BaseAppPreferences.getInstance().preferences.edit().putString(PreloadApp.buyerMainPageStructCrmKey, "").commit();

        AppUpdateManager.getInstance().logUpdateStatus("插件更新后，配置重置完成");

        // Only non-release builds flush advert tracking and switch debug mode off after a plugin
        // update.
        if (!BaseYMTApp.getInstance().isRelease()) {
            AppUpdateManager.getInstance().logUpdateStatus("插件更新后，自杀");
            try {
                AdvertTrackUtil.getInstance().flushSoon();
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/mass/preload/PreloadApp");
                e.printStackTrace();
            }
            BaseYMTApp.getInstance().setDebugMode(false);
        }
    }


    /**
     * Returns null until onCreate has run.
     */
    public static PreloadApp getInstance() {
        return instance;
    }
}
