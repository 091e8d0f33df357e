/*
 * Holds descriptive data about one app. The name, version string, numeric version code and
 * extended version are fixed at construction, while icon, app string, launch timestamp, channel
 * and fCode are set afterwards. It has no logic beyond plain getters and setters.
 */
package com.cyrotec.app.mass.manager.ymtinternal.entity;

public class AppInfo {
    /**
     * These fields have no access modifier, so other classes in the same package can write them
     * directly even where no setter exists.
     */
    String appName;
    String appVersion;
    int versionCode;
    String extendedVersion;
    String appString;
    String icon;
    long appLaunchedTimestamp;
    private String channel;
    private String fCode;

    /**
     * Only these four fields are set here. icon, appString, channel and fCode stay null, and the
     * launch timestamp stays 0, until their setters are called.
     */
    public AppInfo(String name, String version, int code, String extendVersion) {
        appName = name;
        appVersion = version;
        versionCode = code;
        extendedVersion = extendVersion;

    }

    public long getAppLaunchedTimestamp() {
        return appLaunchedTimestamp;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppString() {
        return appString;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtendedVersion() {
        return extendedVersion;
    }

    public String getIcon() {
        return icon;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getfCode() {
        return fCode;
    }

    public void setAppLaunchedTimestamp(long appLaunchedTimestamp) {
        this.appLaunchedTimestamp = appLaunchedTimestamp;
    }

    public void setAppString(String appString) {
        this.appString = appString;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

}
