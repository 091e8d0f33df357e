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

import java.util.Map;

import org.json.JSONObject;

/**
 * Function:设备信息
 */
public class DeviceInfoManager implements IDeviceInfoProvider {

    private static final String KEY_RUNNING_DEVICE = "running_device_key_v2";

    private DeviceEntity deviceEntity;
    private DeviceInfo deviceInfo;
    private static volatile DeviceInfoManager instance;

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

    /**
     * May block up to 5 seconds on first use, waiting in DeviceIdProvider. Missing or empty ids
     * return "", never null.
     */
    private String getIdByKey(String key) {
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
     * Double-checked locking; the volatile field keeps a partly constructed instance from being
     * seen.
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

    @Override
    public void requestDeviceIds(IDeviceInfoProvider.GetDeviceIdCallback callback) {
        DeviceIdProvider.fetchDeviceIds(callback);
    }

    @Override
    public long getInternalMemory() {
        DeviceEntity d = getDeviceEntity();
        return d.internal_memory;
    }

    @Override
    public void setStoredDeviceId(String newDeviceId) {
        deviceInfo.setStoredDeviceId(newDeviceId);
    }

    /**
     * Normalises a null pseudo id to "", which buildDeviceCode appends.
     */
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
        return NetUtil.getNetworkType(BaseYMTApp.getInstance());
    }

    @Override
    public String getMacAddress() {
        return deviceInfo.getMacAddress();
    }

    @Override
    @Deprecated
    public String getLegacyCode() {
        return getCode();
    }

    /**
     * Stores the current pseudo id under KEY_RUNNING_DEVICE; getRunningDeviceId reads the same key
     * back.
     */
    @Override
    public void saveRunningDeviceId() {
        String phpDeviceId = DeviceInfoManager.getInstance().getPseudoId();
        BaseAppPreferences.getInstance().putString3(KEY_RUNNING_DEVICE, phpDeviceId);
    }

    @Override
    public int getBatteryStatus() {
        try {
            BatteryManager batteryManager = (BatteryManager) BaseYMTApp.getInstance().getSystemService(Context.BATTERY_SERVICE);
            // The status property needs API 26; older releases, and any exception, return -1.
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

    /**
     * An unset setting defaults to 0; any non-zero value counts as enabled.
     */
    @Override
    public boolean isMockLocationEnabled() {
        return Settings.Secure.getInt(BaseYMTApp.getAppContext().getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;

    }

    @Override
    public boolean isDevelopmentSettingsEnabled() {

        // Only the exact value 1 counts as enabled.
        return Settings.Secure.getInt(BaseYMTApp.getAppContext().getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * Returns the first space-separated token, e.g. "abc 1.2" gives "abc". A string of only spaces
     * splits into an empty array and yields "".
     */
    @Override
    public String getSystemVersionPrefix() {
        String systemVersion = OSUtil.getInstance().getSystemVersion();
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
        if (deviceEntity == null) {
            deviceEntity = new DeviceEntity();
        }
        return deviceEntity;
    }

    /**
     * Any exception yields 0, which cannot be told apart from a real 0% reading.
     */
    @Override
    public int getBatteryLevel() {
        try {
            BatteryManager batteryManager = (BatteryManager) BaseYMTApp.getInstance().getSystemService(Context.BATTERY_SERVICE);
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

    @Override
    public boolean isExternalStorageUsable() {
        return CodeManager.isExternalStorageUsable();
    }

    @Override
    public boolean isHooked() {
        return CheckRiskControlUtil.isHooked();
    }

    @Override
    public JSONObject getRiskInfo() {
        return CheckRiskControlUtil.getRiskInfo(BaseYMTApp.getAppContext());
    }

    @Override
    public String getCode() {
        return deviceInfo.getCode();
    }

    @Override
    public String getCpuAbi() {
        return getDeviceEntity().cpu_abi;
    }

    @Override
    public String getName() {
        return getDeviceEntity().device;
    }

    @Override
    public String getSystemVersion() {
        return OSUtil.getInstance().getSystemVersion();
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

    @Override
    public String getGIMTime() {
        return deviceInfo.getGIMTime();
    }

    @Override
    public boolean isVpnUsed() {
        return CheckRiskControlUtil.isVpnUsed(BaseYMTApp.getAppContext());
    }

    @Override
    public String getGIM() {
        return deviceInfo.getGIM();
    }

    @Override
    public long getExternalMemory() {
        return getDeviceEntity().external_memory;
    }

    @Override
    public boolean isDebuggerConnected() {
        return CheckRiskControlUtil.isDebuggerConnected();
    }

    @Override
    public String getDeviceCode() {
        return DeviceIdentifier.buildDeviceCode();
    }

    @Override
    public Object getDeviceEntityObject() {
        if (deviceEntity == null) {
            deviceEntity = new DeviceEntity();
        }
        return deviceEntity;
    }

    @Override
    public String getStoredDeviceId() {
        return deviceInfo.getStoredDeviceId();
    }

    @Override
    public boolean isAccessibilityEnabled() {
        AccessibilityManager am = (AccessibilityManager) BaseYMTApp.getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isOpen = am.isEnabled();
        return isOpen;
    }

    @Override
    public String getModel() {
        return getDeviceEntity().model;
    }

    @Override
    public String getAndroidId() {
        return deviceInfo.getAndroidId();
    }

    @Override
    public String getRunningDeviceId() {
        return BaseAppPreferences.getInstance().getString(KEY_RUNNING_DEVICE);
    }

    @Override
    public boolean isXposedInstalled() {
        return CheckRiskControlUtil.isXposedInstalled();
    }

    @Override
    public String getDeviceMd5() {
        return deviceInfo.getDeviceMd5();
    }

    /**
     * Only null becomes "UnKnow"; an empty string is returned unchanged.
     */
    @Override
    public String getCpuInfo() {
        String cpuInfo = getDeviceEntity().cpu_info;
        return cpuInfo == null ? "UnKnow" : cpuInfo;
    }
}
