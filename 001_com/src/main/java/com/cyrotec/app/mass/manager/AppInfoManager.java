/*
 * Supplies app identity values by reading the package's version info and manifest meta-data
 * through the PackageManager and combining them with the plugin set's version info. Several
 * getters read lazily and cache the result in a field, reading again while the field still holds
 * an unset-looking value (null, empty, zero or "Unknown", depending on the field). The composed
 * strings build on each other: getEnvironment joins the package version name with
 * getVersionDetail, getSignature concatenates the plugin function code with the
 * "main_function_code" meta-data, and getUserAgent2 joins the app name with getEnvironment.
 */
package com.cyrotec.app.mass.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.interfaces.IAppInfoProvider;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

/**
 * 用于判断APP、YMT的版本号
 */
public class AppInfoManager implements IAppInfoProvider {
    String versionName = "Unknown";
    int versionCode = 0;
    String versionDetail;
    private String clientId;
    private Integer repositoryVersion;
    private String buildCode;
    private String abi;
    String appName;
    String userAgent;

    private static volatile AppInfoManager instance;

    private Integer mainFunctionCode = null;

    public static AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    @Override
    public String getAppId() {
        // Fetched again on every call while the user info provider returns an empty key.
        if (TextUtils.isEmpty(clientId)) {
            clientId = BaseYMTApp.getInstance().getUserInfoProvider().getAppKey();
        }
        return clientId;
    }

    @Override
    public String getAppName() {
        String result = "";
        try {
            result = getEnvironment();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getAppVersionCode() {
        // Zero doubles as "not read yet", so a failed lookup is retried on the next call.
        if (versionCode == 0) {
            try {
                versionCode = BaseYMTApp.getInstance().getPackageManager()
                        .getPackageInfo(BaseYMTApp.getInstance().getPackageName(), 0)
                        .versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    @Override
    public String getAppVersionName() {
        return PluginManager.getInstance().getPluginSetInfo().versionName;
    }



    @Override
    public String getChannelId() {
        // readAbi returns "" on failure, and that is cached; only a null from the meta-data lookup
        // (key absent) makes the next call read again.
        if (abi == null) {
            abi = readAbi();
        }
        return abi;
    }

    private String readAbi() {
        try {
            ApplicationInfo appInfo = BaseYMTApp.getInstance().getPackageManager()
                    .getApplicationInfo(BaseYMTApp.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData.getString("abi");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getBuildNumber() {
        return 216224;
    }

    @Override
    public String getPackageName2() {

        // A read failure yields 0, which is cached, so this returns "0" from then on.
        if (repositoryVersion == null) {
            repositoryVersion = readRepositoryVersion();
        }
        return repositoryVersion + "";
    }

    @Override
    @SuppressLocalLog
    public synchronized String getSignature() {
        try {
            // Integer.valueOf(null) throws, so an unset buildCode lands in the catch; a cached
            // value above 1000000 is also discarded and rebuilt on every call. E.g. function code
            // 12 and main function code 3 give "123", which stays cached.
            if (Integer.valueOf(buildCode) > 1000000) {
                buildCode = null;
            }
        } catch (Exception e) {
            buildCode = null;
        }
        if (TextUtils.isEmpty(buildCode)) {
            buildCode = buildBuildCode();

        }

        return buildCode;
    }

    @Override
    public String getBuildType() {
        return "com.cyrotec.app.mass";
    }

    @Override
    public String getEnvironment() {
        // E.g. version name "6.0" with plugin versionName "6.69", main function code 3, repository
        // version 12 and plugin version 5 yields "6.0.6.69.3.12.5".
        return getVersionDetail() == null ? getVersionName() : getVersionName() + "." + getVersionDetail();
    }

    @Override
    public int getMinSdkVersion() {
        if (mainFunctionCode == null) {
            // A failed read caches 0 rather than null, so the meta-data is not consulted again.
            mainFunctionCode = readMainFunctionCode();
        }
        return mainFunctionCode;
    }

    private int readMainFunctionCode() {
        try {
            PackageInfo info = BaseYMTApp.getInstance().getPackageManager()
                    .getPackageInfo(BaseYMTApp.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA |
                                    PackageManager.GET_CONFIGURATIONS);
            if (info != null) {
                // A missing meta-data bundle throws a NullPointerException here, which the catch
                // turns into 0.
                return info.applicationInfo.metaData.getInt("main_function_code");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getUserAgent() {
        if (TextUtils.isEmpty(appName)) {
            // Read from an app string resource and kept; read again only while the result is
            // empty.
            appName = BaseYMTApp.getInstance().getString(2131689822);
        }
        return appName;
    }

    @Override
    public int getTargetSdkVersion() {
        // Throws NumberFormatException if the composed build code does not parse as an int.
        return Integer.valueOf(getSignature());
    }

    @Override
    public String getFlavor() {
        return "V6.69.71";
    }


    public String getUserAgent2() {
        if (userAgent == null && getUserAgent() != null && getEnvironment() != null) {
            // Cached after the first successful build, e.g. "AppName/6.0.6.69.3.12.5"; later
            // changes to the parts are not reflected.
            userAgent = getUserAgent() + "/" + getEnvironment();
        }
        return userAgent;
    }

    public String getVersionDetail() {
        if (TextUtils.isEmpty(versionDetail)) {
            versionDetail = buildVersionDetail();
        }
        return versionDetail;
    }

    public String buildVersionDetail() {
        int mainFunctionCode = 0;
        try {
            mainFunctionCode = getMinSdkVersion();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
        }
        // A failure reading the main function code is logged and 0 is used, so the string is still
        // built.
        return PluginManager.getInstance().getPluginSetInfo().versionName + "." + mainFunctionCode + "." + getPackageName2() + "." + PluginManager.getInstance().getPluginSetInfo().version;
    }

    public String buildBuildCode() {
        return PluginManager.getInstance().getPluginSetInfo().functionCode + "" + getMinSdkVersion();
    }

    public int readRepositoryVersion() {
        try {
            PackageInfo info = BaseYMTApp.getInstance().getPackageManager().getPackageInfo(BaseYMTApp.getInstance().getPackageName(), PackageManager.GET_META_DATA |
                    PackageManager.GET_CONFIGURATIONS);
            if (info != null) {
                return info.applicationInfo.metaData.getInt("repository_version");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
            e.printStackTrace();
        }
        return 0;
    }

    public String getVersionName() {
        // Also re-reads when the package reports a null version name, since TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(versionName) || "Unknown".equals(versionName)) {
            try {
                versionName = BaseYMTApp.getInstance().getPackageManager()
                        .getPackageInfo(BaseYMTApp.getInstance().getPackageName(), 0)
                        .versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/AppInfoManager");
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * The function code: the build code that getSignature() composes.
     */
    @Override
    public String getFCode() {
        return getSignature();
    }

    /**
     * The ABI the package was built for, from its "abi" meta-data.
     */
    @Override
    public String getCpuAbi() {
        return getChannelId();
    }

    @Override
    public String getBuildVersion() {
        return getVersionName();
    }
}
