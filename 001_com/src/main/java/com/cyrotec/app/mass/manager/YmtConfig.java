package com.cyrotec.app.mass.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IConfigProvider;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 各种配置的获取途径
 */
public class YmtConfig implements IConfigProvider {
    /**
     * Hot-patch hook used by every method below: when PatchProxy.proxy reports isSupported, the
     * patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private YmtConfig() {
    }

    private static volatile YmtConfig instance;

    public static YmtConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1642, new Class[0], YmtConfig.class);
        if (result.isSupported) {
            return (YmtConfig) result.result;
        }
        // Created on the first call; every later call returns the same instance.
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
        // Returns the UMENG_APPKEY meta-data value of this package, or "" when the package lookup
        // throws NameNotFoundException or yields no PackageInfo.
        try {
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
    public long getAppId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Debug and release builds return different ids; both are parsed from string literals.
        return Long.parseLong(BaseYMTApp.getApp().isDebug() ? "111111" : "222222");
    }

    @Override
    public String getHomePage(String backupPage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{backupPage}, this, changeQuickRedirect, false, 1646, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Sub-ymt users always get sub_ymt_main whatever their session. Otherwise only a session
        // id of exactly "seller" picks the seller page. A null session id gives main_page, because
        // equals is called on the literal.
        if(!BaseYMTApp.getApp().getUserInfo().isSubYmt()){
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
        // Colour string in #AARRGGBB form: alpha ff (opaque), red 00, green ac, blue 8b.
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

}
