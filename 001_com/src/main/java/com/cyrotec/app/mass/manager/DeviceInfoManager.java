/*
 * Implements the app's device info provider as a process-wide singleton. It reads values from
 * three sources: a lazily made DeviceEntity, a DeviceInfo made in the constructor, and Android
 * system services or Build fields. The oaid, vaid and aaid are read from DeviceIdProvider, so the
 * first such read can block while discovery runs. Risk checks such as root, emulator, hooks and
 * VPN are delegated to CheckRiskControlUtil. The block at the end maps the remaining provider
 * members onto these methods. A pseudo id can be saved as the running-device key and compared with
 * a fresh one later.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IDeviceInfoProvider;
import com.cyrotec.app.mass.manager.ymtinternal.UUIDManager;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceEntity;
import com.cyrotec.app.mass.manager.ymtinternal.entity.DeviceInfo;
import com.cyrotec.app.mass.util.CheckRiskControlUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.OSUtil;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import android.app.ActivityManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/**
 * Function:设备信息
 */
public class DeviceInfoManager implements IDeviceInfoProvider {

    /**
     * Preference key holding the pseudo id saved by saveRunningDeviceId.
     */
    private static final String KEY_RUNNING_DEVICE = "running_device_key_v2";

    /**
     * Created on first access by getDeviceEntity or getDeviceEntityObject; those methods do not
     * lock.
     */
    private DeviceEntity deviceEntity;
    private DeviceInfo deviceInfo;
    private static volatile DeviceInfoManager instance;

    /**
     * Private; getInstance is the only way to obtain an instance.
     */
    private DeviceInfoManager() {
        deviceInfo = new DeviceInfo();

    }


    @Override
    public String getAAID() {
        return getIdByKey("aaid");
    }

    @Override
    public String getVAID() {
        return getIdByKey("vaid");
    }

    @Override
    public String getOAID() {
        return getIdByKey("oaid");
    }

    private String getIdByKey(String key) {
        // May block the calling thread up to five seconds on first use, while DeviceIdProvider
        // waits for discovery. A null or empty entry yields "".
        Map<String, String> deviceIds = DeviceIdProvider.getDeviceIds();
        if(deviceIds != null) {
            synchronized (this) {
                String ret = deviceIds.get(key);
                Log.d("passport", "getIdByKey key:" + key + " id:" + ret);
                if(!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        }
        return "";
    }

    /**
     * Double-checked creation. The volatile field ensures other threads see a fully built
     * instance.
     */
    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if(instance==null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    public void requestDeviceIds(IDeviceInfoProvider.GetDeviceIdCallback callback) {
        // Starts a new discovery run; only the first answer in the process reaches a callback.
        DeviceIdProvider.fetchDeviceIds(callback);
    }

    @Override
    public long getInternalMemory() {
        DeviceEntity d = getDeviceEntity();
        return d.internal_memory;
    }

    public void setStoredDeviceId(String newDeviceId) {
        deviceInfo.setStoredDeviceId(newDeviceId);
    }

    @Override
    public String getPseudoId() {
        DeviceEntity d = getDeviceEntity();
        String code = d.getPseudoID();
        if(TextUtils.isEmpty(code)){
            code = "";
        }
        return code;
    }

    @Override
    public String getUuid() {
        return UUIDManager.getUUID();
    }

    @Override
    public boolean isRooted() {
        return CheckRiskControlUtil.isRooted();
    }

    @Override
    public String getNetworkType() {
        return String.valueOf(NetUtil.getNetworkType(BaseYMTApp.getInstance()));
    }

    @Override
    public String getMacAddress() {
        return deviceInfo.getMacAddress();
    }

    @Deprecated
    public String getLegacyCode() {
        // Same value as getCode.
        return getCode();
    }

    public void saveRunningDeviceId() {
        // Stores the current pseudo id so that getRunningDeviceId can later be compared with a
        // fresh getPseudoId.
        String phpDeviceId = DeviceInfoManager.getInstance().getPseudoId();
        BaseAppPreferences.getInstance().putString3(KEY_RUNNING_DEVICE, phpDeviceId);
    }

    @Override
    public int getBatteryStatus() {
        try {
            BatteryManager batteryManager = (BatteryManager) BaseYMTApp.getInstance().getSystemService(Context.BATTERY_SERVICE);
            // The status property is read only on API 26 and above; older systems, and any
            // exception, give -1.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            } else {
                return -1;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/DeviceInfoManager");
            return -1;
        }
    }

    public boolean isMockLocationEnabled() {
        // Any non-zero setting counts as enabled here, while the development check below needs
        // exactly 1.
        return Settings.Secure.getInt(BaseYMTApp.getAppContext().getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;

    }

    public boolean isDevelopmentSettingsEnabled() {

        return Settings.Secure.getInt(BaseYMTApp.getAppContext().getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * Returns the first space-separated word of the ROM display name. For example, "Abc 12.5"
     * gives "Abc". A null or empty name gives "".
     */
    public String getSystemVersionPrefix() {
        String systemVersion = OSUtil.getInstance().getRomDisplayName();
        if (!TextUtils.isEmpty(systemVersion)) {
            String[] tempArray = systemVersion.split(" ");
            if (tempArray != null && tempArray.length > 0) {
                return tempArray[0];
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public DeviceEntity getDeviceEntity() {
        // Lazy creation without locking.
        if (deviceEntity == null) {
            deviceEntity = new DeviceEntity();
        }
        return deviceEntity;
    }

    public int getBatteryLevel() {
        try {
            BatteryManager batteryManager = (BatteryManager) BaseYMTApp.getInstance().getSystemService(Context.BATTERY_SERVICE);
            // Returns the capacity property; any exception is logged, and 0 is returned.
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/DeviceInfoManager");
            return 0;
        }
    }

    @Override
    public boolean isEmulator() {
        return CheckRiskControlUtil.isEmulator();
    }

    public boolean isExternalStorageUsable() {
        return CodeManager.isExternalStorageUsable();
    }

    public boolean isHooked() {
        return CheckRiskControlUtil.isHooked();
    }

    public JSONObject getRiskInfo() {
        return CheckRiskControlUtil.getRiskInfo(BaseYMTApp.getAppContext());
    }

    public String getCode() {
        return deviceInfo.getCode();
    }

    public String getCpuAbi() {
        return getDeviceEntity().cpu_abi;
    }

    @Override
    public String getName() {
        return getDeviceEntity().device;
    }

    public String getSystemVersion() {
        return OSUtil.getInstance().getRomDisplayName();
    }

    @Override
    public String getDeviceId() {
        return deviceInfo.getDeviceId();
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getChannel() {
        return ChannelUtil.getDefaultChannel();
    }

    public String getGIMTime() {
        return deviceInfo.getGIMTime();
    }

    public boolean isVpnUsed() {
        return CheckRiskControlUtil.isVpnUsed(BaseYMTApp.getAppContext());
    }

    public String getGIM() {
        return deviceInfo.getGIM();
    }

    @Override
    public long getExternalMemory() {
        return getDeviceEntity().external_memory;
    }

    public boolean isDebuggerConnected() {
        return CheckRiskControlUtil.isDebuggerConnected();
    }

    @Override
    public String getDeviceCode() {
        return DeviceIdentifier.buildDeviceCode();
    }

    public Object getDeviceEntityObject() {
        // Shares the same lazily made entity as getDeviceEntity.
        if (deviceEntity == null) {
            deviceEntity = new DeviceEntity();
        }
        return deviceEntity;
    }

    public String getStoredDeviceId() {
        return deviceInfo.getStoredDeviceId();
    }

    @Override
    public boolean isAccessibilityEnabled() {
        AccessibilityManager am = (AccessibilityManager) BaseYMTApp.getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Throws if the service lookup returns null.
        return am.isEnabled();
    }

    @Override
    public String getModel() {
        return getDeviceEntity().model;
    }

    @Override
    public String getAndroidId() {
        return deviceInfo.getAndroidId();
    }

    public String getRunningDeviceId() {
        return BaseAppPreferences.getInstance().getString(KEY_RUNNING_DEVICE);
    }

    public boolean isXposedInstalled() {
        return CheckRiskControlUtil.isXposedInstalled();
    }

    @Override
    public String getDeviceMd5() {
        return deviceInfo.getDeviceMd5();
    }

    public String getCpuInfo() {
        String cpuInfo = getDeviceEntity().cpu_info;
        // A null cpu_info becomes "UnKnow".
        return cpuInfo == null ? "UnKnow" : cpuInfo;
    }

    // The provider's members, answered from the values above and from the device.

    @Override
    public void requestDeviceId(GetDeviceIdCallback callback) {
        // Provider members from here on forward to the methods above or read system values
        // directly.
        requestDeviceIds(callback);
    }

    @Override
    public String getImei() {
        // The IMEI getter and setter map onto DeviceInfo's code and stored device id.
        return getCode();
    }

    @Override
    public void setImei(String imei) {
        setStoredDeviceId(imei);
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getScreenSize() {
        DisplayMetrics metrics = BaseYMTApp.getAppContext().getResources().getDisplayMetrics();
        // Width and height in pixels, for example "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    @Override
    public String getResolution() {
        return getScreenSize();
    }

    @Override
    public Object getCachedInfo() {
        return getDeviceEntityObject();
    }

    @Override
    public String getCarrier() {
        TelephonyManager manager = (TelephonyManager) BaseYMTApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when there is no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    @Override
    public String getSerialNumber() {
        // Always the platform's unknown marker, never a real serial.
        return Build.UNKNOWN;
    }

    @Override
    public String getUserAgent() {
        // The system properties default to "" when they are unset.
        return System.getProperty("http.agent", "");
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getKernelVersion() {
        return System.getProperty("os.version", "");
    }

    /**
     * Returns zeroed MemoryInfo when the activity service is missing, so the total and available
     * memory then read 0.
     */
    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) BaseYMTApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    @Override
    public long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    @Override
    public long getAvailableMemory() {
        return memoryInfo().availMem;
    }

    @Override
    public String getDeviceName() {
        return getName();
    }

    @Override
    public String getUniqueId() {
        return getUuid();
    }

    @Override
    public String getMd5() {
        return getDeviceMd5();
    }

    /**
     * The key saved for the device the app last ran on; a new key differing from it means the
     * device changed.
     */
    @Override
    public String getDeviceKey() {
        return getRunningDeviceId();
    }

    @Override
    public String createDeviceKey() {
        // A fresh pseudo id. Comparing it with getDeviceKey shows whether it differs from the
        // saved key.
        return getPseudoId();
    }

    @Override
    public void saveDeviceKey() {
        // Overwrites the saved key with the current pseudo id.
        saveRunningDeviceId();
    }

    @Override
    public String getMac() {
        return getMacAddress();
    }

    @Override
    public String getAbi() {
        return getCpuAbi();
    }

    @Override
    public String getArmeabi() {
        // getAbi and getArmeabi both return the entity's cpu_abi.
        return getCpuAbi();
    }

    @Override
    public String getNetType() {
        return getNetworkType();
    }

    @Override
    public String getRomName() {
        // The ROM name is the first word of the display name, and the ROM version is the whole
        // display name.
        return getSystemVersionPrefix();
    }

    @Override
    public String getRomVersion() {
        return getSystemVersion();
    }

    @Override
    public String getGim() {
        return getGIM();
    }

    @Override
    public String getGimCacheTime() {
        return getGIMTime();
    }

    @Override
    public int getBatteryCapacity() {
        return getBatteryLevel();
    }

    /**
     * The risk details, only when Xposed is installed.
     */
    @Override
    public JSONObject getXposedInfo() {
        // Returns null when Xposed is not installed.
        return isXposedInstalled() ? getRiskInfo() : null;
    }

    @Override
    public boolean hasSdCard() {
        return isExternalStorageUsable();
    }

    @Override
    public boolean isDevModeEnabled() {
        return isDevelopmentSettingsEnabled();
    }

    @Override
    public boolean isDeviceRooted() {
        return isRooted();
    }

    @Override
    public boolean isDualApp() {
        // Delegates the dual-app check to CheckRiskControlUtil with the application context.
        return CheckRiskControlUtil.isDualApp(BaseYMTApp.getAppContext());
    }

    @Override
    public boolean isSimulatedPosition() {
        return isMockLocationEnabled();
    }

    @Override
    public boolean isVirtualXposed() {
        // Reports the hook check, not a separate virtual-environment test.
        return isHooked();
    }

    @Override
    public boolean isVpn() {
        // Forwards to the VPN check using the application context.
        return isVpnUsed();
    }
}
