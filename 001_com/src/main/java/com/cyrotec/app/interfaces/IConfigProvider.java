package com.cyrotec.app.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 配置信息提供Provider
 *
 */
public interface IConfigProvider {

    /**
     * 获取服务器地址
     *
     * @return 服务器地址
     */
    String getServerHost();

    /**
     * 获取API接口地址
     *
     * @return API基础地址
     */
    String getApiBaseUrl();

    /**
     * 获取H5页面地址
     *
     * @return H5基础地址
     */
    String getH5BaseUrl();

    /**
     * 获取图片资源地址
     *
     * @return 图片基础地址
     */
    String getImageBaseUrl();

    /**
     * 获取WebSocket地址
     *
     * @return WebSocket基础地址
     */
    String getWebSocketUrl();

    /**
     * 获取当前环境
     *
     * @return 环境标识
     */
    String getEnvironment();

    /**
     * 是否为调试模式
     *
     * @return 是否调试模式
     */
    boolean isDebugMode();

    /**
     * 获取网络请求超时时间
     *
     * @return 超时时间
     */
    int getNetworkTimeout();

    /**
     * 获取网络请求重试次数
     *
     * @return 重试次数
     */
    int getRetryCount();

    /**
     * 获取缓存过期时间
     *
     * @return 缓存过期时间
     */
    long getCacheExpireTime();

    /**
     * 获取分页大小
     *
     * @return 分页大小
     */
    int getPageSize();

    /**
     * 是否启用功能
     *
     * @return 是否启用
     */
    boolean isFeatureEnabled();

    /**
     * 获取最大连接数
     *
     * @return 最大连接数
     */
    int getMaxConnections();

    /**
     * 获取配置值
     *
     * @param key 配置Key
     * @return 配置值
     */
    String getConfigValue(String key);

    /**
     * 获取隐私政策URL
     *
     * @return 隐私政策URL
     */
    String getPrivacyPolicyUrl();

    /**
     * 获取用户协议URL
     *
     * @return 用户协议URL
     */
    String getTermsUrl();

    /**
     * 获取服务器域名白名单
     *
     * @return 域名白名单列表
     */
    List<String> getHostWhitelist();

    /**
     * 获取功能开关列表
     *
     * @return 功能开关列表
     */
    List<String> getFeatureFlags();

    /**
     * 获取启动图地址
     *
     * @return 启动图地址
     */
    String getSplashImageUrl();

    /**
     * 获取主题配置
     *
     * @return 主题名称
     */
    String getThemeName();

    /**
     * 获取图标配置
     *
     * @return 图标配置
     */
    String getIcon();

    /**
     * 获取平台通道名称
     *
     * @return 通道名称
     */
    String getChannelName();

    /**
     * 获取应用上次更新时间
     *
     * @return 上次更新时间
     */
    long getLastUpdateTime();

    /**
     * 获取应用启动次数
     *
     * @return 启动次数
     */
    int getLaunchCount();

    /**
     * 获取应用安装时间
     *
     * @return 安装时间
     */
    long getInstallTime();

    /**
     * 获取会话超时时间
     *
     * @return 会话超时时间
     */
    long getSessionDuration();

    /**
     * 获取语言代码
     *
     * @return 语言代码
     */
    String getLocaleCode();

    /**
     * 获取地区代码
     *
     * @return 地区代码
     */
    String getCountryCode();

    /**
     * 获取时区
     *
     * @return 时区
     */
    String getTimeZone();

    /**
     * 获取运营商名称
     *
     * @return 运营商名称
     */
    String getCarrierName();

    /**
     * 获取应用版本号（数值）
     *
     * @return 版本号
     */
    int getVersionCode();

    /**
     * 获取Activity截图
     */
    Bitmap getActivityScreenshot(Activity activity);

    /**
     * API.initDns passes this array to the DNS resolver as its pre-lookup domain list, so each
     * entry is used as a host name to resolve when init2 runs. A null or empty array reaches
     * DnsConfig.Builder unchanged. Entries here should therefore be bare host names rather than
     * full URLs.
     */
    String[] getAllowedSchemes();

    String getPushToken();

    /**
     * Name of the directory the plugin manager keeps its files in.
     */
    String getPluginDirName();

    default String getPluginConfig() {
        return getPluginDirName();
    }

    /**
     * Id of this app among the company's apps (0 for the main app).
     */
    int getAppId();

    // Members the app's callers use.

    String getAppKey();

    String getAppName();

    String getAppSecret();

    int getAppType();

    String getAppVersionName();

    String getHost();

    String getScheme();

    String getAliasPrefix();

    String getPushAction();

    String getWxPayAction();

    String getCustomerServiceUrl();

    String getQiyuSessionPrefix();

    String getDefaultKrakenHost();

    String getDefaultKrakenPort();

    int getDebugEnv();

    long getExtraData();

    long getSecretaryUid();

    long getPeerUid();

    boolean isPageInfoDebugEnabled();

    boolean isReportEnabled();

    int getClientConfig();

    String resolveRoute(String route);

    // Members the config implementation (YmtConfig) provides.

    String getUmengAppKey();

    /**
     * The page id that the generic main page name (backupPage) stands for with the current user.
     */
    String getHomePage(String backupPage);

    String getEmptyValue();

    int getLogoResId();

    String getSecretKey();

    int getUpdateNotificationLayout();

    String getWeixinAppId();

    String getChatNotificationUrl();

    String getNotificationListUrl();

    String getThemeColor();

    String getIconName();

    int getNotifyStyle();

    int getNotifyAction();

    int getNotifyDefault();

    /**
     * Whether the main screen uses the low tab bar (the ad video then docks closer to the bottom).
     * The main app's config uses the full-height bar.
     */
    default boolean isCompactMode() {
        return false;
    }

    /**
     * The app key the pay SDK is set up with.
     */
    default String getPayConfig() {
        return getAppKey();
    }
}
