package com.cyrotec.app.interfaces;

/**
 * 应用信息提供Provider
 *
 */
public interface IAppInfoProvider {

    /**
     * 获取App唯一标识
     *
     * @return 应用ID
     */
    String getAppId();

    /**
     * 获取App版本名称
     *
     * @return 版本名称
     */
    String getAppVersionName();

    /**
     * 获取App版本号
     *
     * @return 版本号
     */
    int getAppVersionCode();

    /**
     * 获取App名称
     *
     * @return 应用名称
     */
    String getAppName();

    /**
     * 获取App包名
     *
     * @return 应用包名
     */
    String getPackageName2();

    /**
     * 获取App签名信息
     *
     * @return 应用签名
     */
    String getSignature();

    /**
     * 获取构建类型
     *
     * @return 构建类型
     */
    String getBuildType();

    /**
     * 获取build号
     *
     * @return build号
     */
    int getBuildNumber();

    /**
     * 获取Flavor（渠道）
     *
     * @return Flavor
     */
    String getFlavor();

    /**
     * 获取环境标识
     *
     * @return 环境标识
     */
    String getEnvironment();

    /**
     * 获取渠道ID
     *
     * @return 渠道ID
     */
    String getChannelId();

    /**
     * 获取User-Agent
     *
     * @return User-Agent字符串
     */
    String getUserAgent();

    /**
     * 获取最小SDK版本
     *
     * @return 最小SDK版本
     */
    int getMinSdkVersion();

    /**
     * 获取目标SDK版本
     *
     * @return 目标SDK版本
     */
    int getTargetSdkVersion();

    /**
     * Function code of the host build, as text.
     */
    String getFCode();

    String getCpuAbi();

    /**
     * Version and build shown on the about screen.
     */
    String getBuildVersion();

    // The same values under the other names the callers use.

    default String getFcode() {
        return getFCode();
    }

    default String getFunctionCodeString() {
        return getFCode();
    }

    default int getFunctionCode() {
        String fCode = getFCode();
        try {
            return fCode == null || fCode.length() == 0 ? 0 : Integer.parseInt(fCode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    default String getAbi() {
        return getCpuAbi();
    }

    default String getAppVersion() {
        return getAppVersionName();
    }

    default String getVersion() {
        return getAppVersionName();
    }

    default String getVersionName() {
        return getAppVersionName();
    }

    default int getVersionCode() {
        return getAppVersionCode();
    }

    default String getChannel() {
        return getChannelId();
    }

    default String getAppLabel() {
        return getAppName();
    }

    default String getPackageName() {
        return getPackageName2();
    }
}
