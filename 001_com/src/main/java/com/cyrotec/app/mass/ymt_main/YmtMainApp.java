/*
 * Sets up the main module at application start. onCreate stores the static instance, attaches
 * preferences, registers a local broadcast receiver for logout and update_change, watches config
 * updates, and registers lifecycle callbacks and Flutter native views. It then calls initConfig,
 * which loads main page data once. Later foreground events, delivered through the event binder to
 * onEvent, reload the page data depending on pendingRefresh. A few helpers check installed
 * packages through the PackageManager.
 */
package com.cyrotec.app.mass.ymt_main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.idlefish.flutterboost.FlutterBoost;
import com.tencent.bugly.crashreport.BuglyLog;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.entity.Constants;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.flutter.YMTFlutter;
import com.cyrotec.app.mass.manager.UpdateConfigDataManager;
import com.cyrotec.app.mass.ymt_main.apiEntity.UpdateResEntity;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.manager.MainDataHelpManager;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.mass.ymt_main.manager.YMTDraggableEdgeFloatManager;
import com.cyrotec.app.mass.ymt_main.util.AsyncInflateUtil;
import com.cyrotec.app.mass.ymt_main.view.BannerViewItemV2Provider;
import com.cyrotec.app.mass.ymt_main.view.DailyTaskViewItemV2Provider;
import com.cyrotec.app.mass.ymt_main.view.SupplySearchMapViewProvider;
import com.cyrotec.app.mass.ymt_main.view.VoiceQuotationMapViewProvider;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.MainPageTabABUtil;
import com.cyrotec.app.plugin.common.util.UploadFileUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.OfficialAccountUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class YmtMainApp extends YmtPluginApp implements UpdateConfigDataManager.IOnUpdateDataWatcher {
    /**
     * Set in onCreate, and null until then.
     */
    public static YmtMainApp instance;
    public static int launchCount = 0;
    private LogoutReceiver logoutReceiver;
    public boolean inBackground;
    /**
     * Starts true so that the first initConfig loads data and clears it. Trace: onCreate leaves it
     * false. The first foreground event therefore skips the reload and sets it true. Every
     * foreground event after that reloads and keeps it true.
     */
    public boolean pendingRefresh = true;
    public boolean enabled = true;
    /**
     * Tab id of the main page data in use; the main page stats name their channel by it.
     */
    public static int currentTabId;


    public static YmtMainApp getInstance() {
        return instance;
    }


    /**
     * Collects every installed package name, then checks for the one literal. If
     * getInstalledPackages returns null, the list stays empty and the result is false.
     */
    public boolean hasAlibabaApp() {
        PackageManager pm = BaseYMTApp.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> thirdPackageNameList = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                thirdPackageNameList.add(packageInfo.packageName);
            }
        }
        return thirdPackageNameList.contains("com.alibaba.wireless");
    }

    @Override
    public void hasInstallApp(List<String> packageNames) {
        PackageManager pm = BaseYMTApp.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> thirdPackageNameList = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                thirdPackageNameList.add(packageInfo.packageName);
                if (packageNames.contains(packageInfo.packageName)) {
                    StatServiceUtil.trackEventWithValidation("install_apps", "function", packageInfo.packageName);
                }
            }
        }

    }

    /**
     * Returns true when at least one activity resolves a VIEW intent with the scheme given in the
     * literal.
     */
    public boolean hasAlipayApp() {
        boolean hasAlipayApp = false;
        PackageManager packageManager = BaseYMTApp.getInstance().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            hasAlipayApp = true;
        }
        return hasAlipayApp;
    }

    public boolean hasQqDownloaderApp() {
        PackageManager pm = BaseYMTApp.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> thirdPackageNameList = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                thirdPackageNameList.add(packageInfo.packageName);
            }
        }
        return thirdPackageNameList.contains("com.tencent.android.qqdownloader");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * An app id of 2 leaves BODY_ENCODE unchanged. Any other id reads the stored "api_body_encode"
     * value with a default of id > 1. For example, id 1 defaults to false and id 3 defaults to
     * true. Main page data loads only while pendingRefresh is true.
     */
    public void initConfig() {
        int councilId = BaseYMTApp.getInstance().getAppId();
        if (councilId != 2) {
            Constants.BODY_ENCODE = AppPreferences.getInstance().getBasePrefs().getBoolean("api_body_encode", councilId > 1);
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            MainPageManager.getInstance().loadMainPageData();
        }
    }

    @Override
    public void onCreate(@NotNull Application _instance) {
        super.onCreate(_instance);
        instance = this;
        YmtMainPrefrences.getMainInstance().attachContext(_instance);
        BuglyLog.setCache(0);
        AsyncInflateUtil.preInflate(_instance);

        UpdateConfigDataManager.getInstance().addWatcher(this);
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("logout");
        intentFilter.addAction("update_change");
        // Registered through LocalBroadcastManager, so only broadcasts sent through it in this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(_instance).registerReceiver(logoutReceiver, intentFilter);
        // The buyer hint shows on whichever page asks for it, over the app's current activity.
        com.cyrotec.app.mass.ymt_main.receiver.BuyHintReceiver.register(_instance);
        UploadFileUtil.checkLargeFile();
        initConfig();
        OfficialAccountUtils.setProvider(YmtMainPrefrences.getMainInstance());
        // The return value is discarded. The call only creates the popup manager now.
        MainPagePopupManager.getInstance();
        _instance.registerActivityLifecycleCallbacks(YMTDraggableEdgeFloatManager.getInstance());
        YMTFlutter.registerNativeView("<daily-task>", new DailyTaskViewItemV2Provider());
        YMTFlutter.registerNativeView("<banner>", new BannerViewItemV2Provider());
        YMTFlutter.registerNativeView("<supply_search_map>", new SupplySearchMapViewProvider());
        YMTFlutter.registerNativeView("<voice_quotation_map_view>", new VoiceQuotationMapViewProvider());

        //abTest
        MainPageTabABUtil.getInstance().init();
    }


    /**
     * update_change copies is_buyer_verify from the json extra into preferences and ignores a
     * missing or empty json. logout resets buyer verify and seller choose type to 0. Any other
     * action is ignored.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("update_change".equals(intent.getAction())) {
                    String json = intent.getStringExtra("json");
                    LogUtil.logDevOnly(json);
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    UpdateResEntity updateResEntity = JsonHelper.fromJson2(json, UpdateResEntity.class);
                    YmtMainPrefrences.getMainInstance().setIsBuyerVerify(updateResEntity.is_buyer_verify);
                    LogUtil.logDevOnly("" + updateResEntity.is_buyer_verify);
                } else if ("logout".equals(intent.getAction())) {
                    YmtMainPrefrences.getMainInstance().setIsBuyerVerify(0);
                    YmtMainPrefrences.getMainInstance().setSellerChooseType(0);
                }
            }
        }

    }

    @Receive(tag = {"AppActivityManagerAppForegroundedEvent", "AppActivityManagerAppBackgroundedEvent"})
    public void onEvent(String action) {
        switch (action) {
            case "AppActivityManagerAppBackgroundedEvent":
                inBackground = true;
                break;
            case "AppActivityManagerAppForegroundedEvent":
                if (inBackground) {
                    inBackground = false;
                }

                if (pendingRefresh) {
                    MainPageManager.getInstance().loadMainPageData();
                    MainDataHelpManager.getInstance().loadTabInfoFromCache();
                    //Flutter
                    FlutterBoost.instance().sendEventToFlutter(
                            action,
                            new HashMap());
                }
                pendingRefresh = true;
                break;
        }
    }


    @Override
    public void onDataUpdated(String configCategory) {
        MainPageManager.getInstance().checkPageVersion(configCategory);
    }

}
