package com.cyrotec.app.interfaces;

public interface IDeviceInfoProvider {
    /**
     * 获取设备ID
     */
    String getImei();

    /**
     * 设置设备ID
     * @param imei 设备ID
     */
    void setImei(String imei);

    /**
     * 获取 MAC 地址
     */
    String getMacAddress();

    /**
     * 获取操作系统版本
     */
    String getOsVersion();

    /**
     * 获取设备型号
     */
    String getModel();

    /**
     * 获取设备品牌
     */
    String getBrand();

    /**
     * 获取制造商
     */
    String getManufacturer();

    /**
     * 获取屏幕尺寸
     */
    String getScreenSize();

    /**
     * 获取缓存信息
     */
    Object getCachedInfo();

    /**
     * 获取网络类型
     */
    String getNetworkType();

    /**
     * 是否已 Root
     */
    boolean isRooted();

    /**
     * 获取运营商信息
     */
    String getCarrier();

    /**
     * 获取序列号
     */
    String getSerialNumber();

    /**
     * 获取 Android ID
     */
    String getAndroidId();

    /**
     * 获取 User Agent
     */
    String getUserAgent();

    /**
     * 获取设备分辨率
     */
    String getResolution();

    /**
     * 获取设备语言
     */
    String getLocale();

    /**
     * 获取时区
     */
    String getTimezone();

    /**
     * 获取内核版本
     */
    String getKernelVersion();

    /**
     * 获取总内存大小
     */
    long getTotalMemory();

    /**
     * 获取可用内存大小
     */
    long getAvailableMemory();

    /**
     * 获取设备名称
     */
    String getDeviceName();

    // Members the app's callers use.

    String getDeviceId();

    String getUniqueId();

    String getUuid();

    String getPseudoId();

    String getDeviceCode();

    String getDeviceMd5();

    String getMd5();

    String getDeviceKey();

    String createDeviceKey();

    void saveDeviceKey();

    String getOAID();

    String getAAID();

    String getVAID();

    String getMac();

    String getName();

    String getAbi();

    String getArmeabi();

    String getChannel();

    String getNetType();

    String getRomName();

    String getRomVersion();

    String getGim();

    String getGimCacheTime();

    long getExternalMemory();

    long getInternalMemory();

    int getBatteryCapacity();

    int getBatteryStatus();

    org.json.JSONObject getXposedInfo();

    boolean hasSdCard();

    boolean isAccessibilityEnabled();

    boolean isDevModeEnabled();

    boolean isDeviceRooted();

    boolean isDualApp();

    boolean isEmulator();

    boolean isSimulatedPosition();

    boolean isVirtualXposed();

    boolean isVpn();

    /**
     * Gets the device ids (name to value) once they are known.
     */
    interface GetDeviceIdCallback {
        void onDeviceIdReady(java.util.Map deviceIds);
    }

    /**
     * Hands the device ids to the callback as soon as they are known.
     */
    void requestDeviceId(GetDeviceIdCallback callback);
}
