/*
 * Supplies the app-wide settings behind IConfigProvider from one lazily created instance. Most
 * values are constants. The rest are read on each call from several places: the running
 * application object (package metadata, resources, shared preferences, debug flag), the client
 * config held by APIManager (API and page domains, app type), UserInfoManager's account state, and
 * the device locale, time zone and telephony service. Several getters build on others: the base
 * URLs and host lists derive from the two client-config domains, and routes resolve through
 * getHomePage.
 */
package com.cyrotec.app.mass.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 各种配置的获取途径
 */
public class YmtConfig implements IConfigProvider {
    /**
     * Robust patch hook: each method that starts with PatchProxy.proxy returns the patch's result
     * whenever isSupported is true, and otherwise runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private YmtConfig() {
    }

    /**
     * The single shared instance, which stays null until the first getInstance call creates it.
     */
    private static volatile YmtConfig instance;

    public static YmtConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1642, new Class[0], YmtConfig.class);
        if (result.isSupported) {
            return (YmtConfig) result.result;
        }
        // Created on first use and reused afterwards; because the constructor is private, this is
        // the only way to obtain an instance.
        if (instance == null) {
            instance = new YmtConfig();
        }
        return instance;
    }

    @Override
    public String getUmengAppKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Reads the UMENG_APPKEY entry from the application's manifest meta-data; when the
            // package lookup throws NameNotFoundException, the exception is logged and the method
            // falls through to the empty string.
            PackageInfo appInfo = BaseYMTApp.getApp().getPackageManager()
                    .getPackageInfo(BaseYMTApp.getApp().getPackageName(),
                            16512);
            if (appInfo != null) {
                return appInfo.applicationInfo.metaData.getString("UMENG_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/YmtConfig");
            e.printStackTrace();
        }
        // The empty string means the package record could not be read; a package without the
        // meta-data entry instead yields what Bundle.getString returns for an absent key, which is
        // null.
        return "";
    }

    @Override
    public String getAppName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1644, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return BaseYMTApp.getApp().getString(R.string.app_name);
    }

    @Override
    public int getAppId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Debug builds parse "111111" and release builds parse "222222", so the id is the integer
        // 111111 or 222222.
        return Integer.parseInt(BaseYMTApp.getApp().isDebug() ? "111111" : "222222");
    }

    @Override
    public String getHomePage(String backupPage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{backupPage}, this, changeQuickRedirect, false, 1646, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The result depends only on the account state. A sub-account user gets sub_ymt_main. Any
        // other user whose session id is exactly "seller" gets seller_main_page, and everyone else
        // gets main_page.
        if(!UserInfoManager.getInstance().isSubYmtUser()){
            if ("seller".equals(UserInfoManager.getInstance().getSessionId())) {
                return "seller_main_page";
            } else {
                return "main_page";
            }
        }
        return "sub_ymt_main";
    }

    @Override
    public String getPushAction() {
        return "com.cyrotec.app.mass.RECEIVE_YMT_PUSH";
    }

    @Override
    public String getEmptyValue() {
        return "";
    }

    @Override
    public int getLogoResId() {
        return R.drawable.sub_ymt_logo;
    }

    @Override
    public String getPluginDirName() {
        return "dynamicload";
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public int getUpdateNotificationLayout() {
        return R.layout.app_update_notification_view;
    }

    @Override
    public String getWeixinAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getChatNotificationUrl() {
        return"ymtpage://com.cyrotec.app.mass/tab_chat?is_from_alwayson_notification=true";
    }

    @Override
    public String getNotificationListUrl() {
        return "ymtpage://com.cyrotec.app.mass/notification_list?page_type=sys&is_from_alwayson_notification=true&start_anim=-1";
    }

    @Override
    public String getThemeColor() {
        return "#ff00ac8b";
    }

    @Override
    public String getIconName() {
        return "ymt_icon";
    }

    @Override
    public int getNotifyStyle() {
        return 1;
    }

    @Override
    public int getNotifyAction() {
        return 1;
    }

    @Override
    public int getNotifyDefault() {
        return 0;
    }

    // Values read from the client config, the package and the device.

    private PackageInfo packageInfo() {
        try {
            // Flags 0 asks for the basic package record, which the install time, update time and
            // version code getters read; a failed lookup returns null so each of those callers
            // falls back to 0.
            return BaseYMTApp.getApp().getPackageManager().getPackageInfo(BaseYMTApp.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/YmtConfig");
            return null;
        }
    }

    /**
     * The raw resource that holds the client config (domains, app type).
     */
    @Override
    public int getClientConfig() {
        // Looks the resource up by name in this package at runtime; Resources.getIdentifier
        // returns 0 when no raw resource named client_config exists.
        return BaseYMTApp.getApp().getResources().getIdentifier("client_config", "raw", BaseYMTApp.getApp().getPackageName());
    }

    @Override
    public String getServerHost() {
        // Read from APIManager's current client config on every call, so the API, WebSocket and
        // page URLs follow any later change to that config.
        return APIManager.getInstance().clientConfig.getDomain();
    }

    @Override
    public String getApiBaseUrl() {
        return "https://" + getServerHost();
    }

    @Override
    public String getH5BaseUrl() {
        return "https://" + APIManager.getInstance().clientConfig.getApp_domain();
    }

    @Override
    public String getImageBaseUrl() {
        // Images share the page domain, so the image base, the privacy URL and the terms URL all
        // start from the same https base.
        return getH5BaseUrl();
    }

    @Override
    public String getWebSocketUrl() {
        return "wss://" + getServerHost();
    }

    @Override
    public String getEnvironment() {
        // Follows the application's debug flag, which also turns on page-info debugging and
        // selects the debug app id.
        return isDebugMode() ? "debug" : "release";
    }

    @Override
    public boolean isDebugMode() {
        return BaseYMTApp.getApp().isDebug();
    }

    @Override
    public int getDebugEnv() {
        return 0;
    }

    @Override
    public boolean isPageInfoDebugEnabled() {
        return isDebugMode();
    }

    @Override
    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public int getNetworkTimeout() {
        return 30000;
    }

    @Override
    public int getRetryCount() {
        return 1;
    }

    @Override
    public long getCacheExpireTime() {
        // 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms; the L suffix makes the product a long.
        return 24 * 60 * 60 * 1000L;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public int getMaxConnections() {
        return 5;
    }

    @Override
    public String getConfigValue(String key) {
        // Reads the private shared-preferences file ymt_config; a key that was never written
        // yields the empty string.
        return BaseYMTApp.getApp().getSharedPreferences("ymt_config", Context.MODE_PRIVATE).getString(key, "");
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getH5BaseUrl() + "/privacy";
    }

    @Override
    public String getTermsUrl() {
        return getH5BaseUrl() + "/agreement";
    }

    @Override
    public List<String> getHostWhitelist() {
        // Copies the hosts from getAllowedSchemes into a new list in the same order, API domain
        // first.
        List<String> hosts = new ArrayList<>();
        for (String host : getAllowedSchemes()) {
            hosts.add(host);
        }
        return hosts;
    }

    @Override
    public List<String> getFeatureFlags() {
        return Collections.emptyList();
    }

    @Override
    public String getSplashImageUrl() {
        return "";
    }

    @Override
    public String getThemeName() {
        return "default";
    }

    /**
     * Name of the drawable the notifications show.
     */
    @Override
    public String getIcon() {
        return getIconName();
    }

    @Override
    public String getChannelName() {
        return BaseYMTApp.getApp().getUserInfoProvider().getChannel();
    }

    @Override
    public long getLastUpdateTime() {
        PackageInfo info = packageInfo();
        // 0 stands for an unknown time when the package record can't be read; getInstallTime and
        // getVersionCode use the same fallback.
        return info == null ? 0 : info.lastUpdateTime;
    }

    @Override
    public int getLaunchCount() {
        return 0;
    }

    @Override
    public long getInstallTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.firstInstallTime;
    }

    @Override
    public long getSessionDuration() {
        // 30 min × 60 s × 1000 ms = 1,800,000 ms.
        return 30 * 60 * 1000L;
    }

    @Override
    public String getLocaleCode() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) BaseYMTApp.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is unavailable; otherwise this is the operator name
        // that the service reports.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Version the bundled config files belong to; a new build copies them again.
     */
    @Override
    public long getExtraData() {
        // Returns the int version code widened to long, so version code 57 gives 57L, and 0 when
        // the package record can't be read.
        return getVersionCode();
    }

    @Override
    public Bitmap getActivityScreenshot(Activity activity) {
        // Returns null when there is no activity or window. It also returns null before layout,
        // while the decor view still has zero width or height, because createBitmap rejects sizes
        // of 0.
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // The new full-size ARGB_8888 bitmap takes 4 bytes per pixel, e.g. 1080 × 1920 × 4 =
        // 8,294,400 bytes; draw renders the current view tree into it, and the caller owns the
        // result.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The host names the DNS resolver looks up ahead: the API and page domains.
     */
    @Override
    public String[] getAllowedSchemes() {
        List<String> hosts = new ArrayList<>();
        // Null or empty domains are skipped, and the page domain is added only when it differs
        // from the API domain. Equal domains give one entry, two distinct non-empty domains give
        // two with the API domain first, and neither gives an empty array.
        String domain = APIManager.getInstance().clientConfig.getDomain();
        String appDomain = APIManager.getInstance().clientConfig.getApp_domain();
        if (domain != null && domain.length() > 0) {
            hosts.add(domain);
        }
        if (appDomain != null && appDomain.length() > 0 && !appDomain.equals(domain)) {
            hosts.add(appDomain);
        }
        return hosts.toArray(new String[0]);
    }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public int getAppType() {
        return APIManager.getInstance().clientConfig.getAppType();
    }

    @Override
    public String getAppVersionName() {
        return AppInfoManager.getInstance().getVersionName();
    }

    /**
     * Scheme and host of the app's page links, ymtpage://com.cyrotec.app.mass/...
     */
    @Override
    public String getScheme() {
        return "ymtpage";
    }

    @Override
    public String getHost() {
        return "com.cyrotec.app.mass";
    }

    @Override
    public String getAliasPrefix() {
        return "";
    }

    /**
     * The action the WeChat pay callback screen broadcasts its answer under.
     */
    @Override
    public String getWxPayAction() {
        return getWeixinAppId();
    }

    @Override
    public String getCustomerServiceUrl() {
        // Puts getSecretaryUid() into peer_uid, so the chat target follows
        // AppConstants.YMT_CUSTOM_SERVICE_ID.
        return "ymtpage://com.cyrotec.app.mass/native_chat?peer_uid=" + getSecretaryUid() + "&peer_type=0&service_source=main";
    }

    @Override
    public String getQiyuSessionPrefix() {
        return "qiyu";
    }

    @Override
    public String getDefaultKrakenHost() {
        return "";
    }

    @Override
    public String getDefaultKrakenPort() {
        return "";
    }

    /**
     * The assistant account the seller's main page opens a chat with.
     */
    @Override
    public long getSecretaryUid() {
        return com.cyrotec.app.mass.AppConstants.YMT_CUSTOM_SERVICE_ID;
    }

    @Override
    public long getPeerUid() {
        // Returns the same account as getSecretaryUid.
        return getSecretaryUid();
    }

    /**
     * The main page names are routed to the home page that fits the account.
     */
    @Override
    public String resolveRoute(String route) {
        // Any route yields the account-based page from getHomePage; for example, a sub-account
        // user always lands on sub_ymt_main whatever route is passed.
        return getHomePage(route);
    }
}
