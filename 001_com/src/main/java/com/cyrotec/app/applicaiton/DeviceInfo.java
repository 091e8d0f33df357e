/*
 * Gathers identity and screen data about the device and this installation. The constructor
 * captures Build fields and the system services it is given. Getters read those fields and cache
 * composed strings such as the manufacturer/model pair and the screen info. A persistent unique ID
 * is kept in three places: the in-memory field, a backup= line in a text file on external storage,
 * and the kcid preference. getUniqueDeviceId reconciles these copies and rewrites any that are
 * missing. The file is always rebuilt from the default_prefs raw resource, so writeDeviceKey and
 * writeBackupKey each read the other's key first and carry it over.
 */
package com.cyrotec.app.applicaiton;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;
import com.cyrotec.app.zpath.MD5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service references may be null. Getters that use contentResolver, telephonyManager,
 * accountManager, displayMetrics or configuration check for null first and fall back to null,
 * false or a fixed default.
 */
@NBSInstrumented
public class DeviceInfo {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    /**
     * "SHA" is the standard Java name for SHA-1, so digests are 20 bytes, which Base64 renders as
     * 28 characters.
     */
    private static final String DIGEST_ALGORITHM = "SHA";
    /**
     * Number of random bytes requested when no stored ID exists; 32 bytes Base64-encode to 44
     * characters.
     */
    private static final int RANDOM_KEY_LENGTH = 32;
    /**
     * The file format relies on these prefixes. The write methods fill in a value only when a
     * raw-resource line equals the bare prefix exactly.
     */
    private static final String BACKUP_KEY_PREFIX = "backup=";
    private static final String DEVICE_KEY_PREFIX = "DPP00732JGLSE#=";
    private static final String SU_PACKAGE_NAME = "com.noshufou.android.su";
    /**
     * Computed once when the class loads. The read and write methods all share this single file.
     */
    private static final String PREFS_FILE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator + "ymt_pref.txt";
    /**
     * Static hook passed to every PatchProxy.proxy call below. Each method passes its own distinct
     * number alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily filled by getManufacturerModel and reused afterwards.
     */
    String deviceManufacturerModel;
    /**
     * Cached on the first getUniqueDeviceId call that can produce an ID.
     */
    String uniqueDeviceId;
    String deviceId;
    String osName = "Android";
    String osNameVersion;
    String osVersion;
    String model;
    String manufacturer;
    String screenInfo;

    /**
     * Default used when no ActivityManager is supplied to the constructor.
     */
    int memoryClass = 16;
    Configuration configuration;
    DisplayMetrics displayMetrics;
    AccountManager accountManager;
    TelephonyManager telephonyManager;
    PackageManager packageManager;
    ContentResolver contentResolver;
    Resources resources;
    BaseAppPreferences appPreferences;

    public DeviceInfo(String deviceId, Configuration configuration, DisplayMetrics displayMetrics,
                      ActivityManager activityManager, AccountManager accountManager, TelephonyManager telephonyManager,
                      PackageManager packageManager, ContentResolver contentResolver, Resources resources,
                      BaseAppPreferences appPreferences) {
        this.deviceId = deviceId;

        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;

        this.configuration = configuration;
        this.displayMetrics = displayMetrics;
        this.accountManager = accountManager;
        this.telephonyManager = telephonyManager;
        this.packageManager = packageManager;
        this.contentResolver = contentResolver;
        this.resources = resources;
        this.appPreferences = appPreferences;

        if (activityManager != null) {
            this.memoryClass = activityManager.getMemoryClass();
        }

        // Publishes the screen size as "width*height" under the key "screan", e.g. "1080*1920".
        // displayMetrics is dereferenced here without a check, so the constructor needs a non-null
        // value even though later getters tolerate null.
        BaseYMTApp.getInstance().putExtra("screan", displayMetrics.widthPixels + "*"
                + displayMetrics.heightPixels);

    }

    /**
     * Gets the input's bytes in the platform default charset, XORs each byte with 0x65 and
     * Base64-encodes the result. Null or empty input gives "". Example: "A" is 0x41, 0x41^0x65 =
     * 0x24, which encodes to "JA==".
     */
    public static String obfuscate(String input) {
        // When a patch is registered for this method, isSupported is true and its result replaces
        // the code below. The same guard opens most methods in this class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 257, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        byte[] bytes = input.getBytes();
        // XOR
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x65;
        }
        return new String(Base64.encode(bytes));
    }

    public static String deobfuscate(String input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 258, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        byte[] bytes = Base64.decode(input);
        // XOR
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x65;
        }

        return new String(bytes);
    }

    @SuppressWarnings("deprecation")
    public String getAndroidId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (contentResolver != null) {
            return android.provider.Settings.Secure.getString(contentResolver,
                    android.provider.Settings.Secure.ANDROID_ID);
        }

        return null;
    }

    /**
     * Reads the system property ro.serialno by calling the hidden
     * android.os.SystemProperties.get(String) through reflection. Any reflective failure is logged
     * and yields null.
     */
    private String getSerialNumber() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String serialNo = null;
        try {
            Class<?> c = Class
                    .forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNo = (String) get.invoke(null, "ro.serialno");
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

        return serialNo;
    }

    /**
     * 返回先前writeBackupKey()保存的备份ID. 如果文件不可读或没有备份ID, 返回null.
     */
    public String readBackupKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String uniqueDeviceKey = null;

        {
            File obj = new File(PREFS_FILE_PATH);
            // A missing or unreadable file simply means there is no key; null is returned without
            // logging.
            if (!obj.canRead()) {
                return null;
            }

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(obj));
                // 只保留最后一行
                for (String line = null; (line = reader.readLine()) != null; ) {
                    uniqueDeviceKey = line;
                }
                // Only the file's last line counts. A last line of "backup=abc" gives "abc", and a
                // bare "backup=" gives "" rather than null.
                if (uniqueDeviceKey != null
                        && uniqueDeviceKey.startsWith(BACKUP_KEY_PREFIX)) {
                    uniqueDeviceKey = uniqueDeviceKey
                            .substring(BACKUP_KEY_PREFIX.length());
                } else {
                    uniqueDeviceKey = null;
                }
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }

        return uniqueDeviceKey;
    }

    /**
     * 返回先前writeDeviceKey()生成的唯一安装ID. 如果writeDeviceKey()尚未调用, 返回null.
     */
    public String readDeviceKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 262, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String uniqueDeviceKey = null;

        {
            File obj = new File(PREFS_FILE_PATH);
            if (!obj.canRead()) {
                return null;
            }

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(obj));
                for (String line = null; (line = reader.readLine()) != null; ) {
                    // Unlike readBackupKey, this scans from the top and stops at the first
                    // matching line, so later lines with the same prefix are ignored.
                    if (line != null && line.startsWith(DEVICE_KEY_PREFIX)) {
                        uniqueDeviceKey = line.substring(DEVICE_KEY_PREFIX.length());
                        break;
                    }
                }
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                LocalLog.log(e);
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                    }
                }
            }
        }

        return uniqueDeviceKey;
    }

    /**
     * 用raw资源中的默认配置重写存储器中的文件, 并把给定值附在DPP前缀行之后. 出错时返回false.
     */
    public boolean writeDeviceKey(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 263, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // 逐行复制raw资源中的默认配置, 将DPP前缀行替换为前缀加给定值.

        {
            File obj = new File(PREFS_FILE_PATH);
            BufferedReader reader = null;
            BufferedWriter writer = null;
            try {
                // FileWriter truncates the file below. Reading the backup key first lets it be
                // re-inserted into the backup= line instead of being lost.
                String backupKey = readBackupKey();
                reader = new BufferedReader(new InputStreamReader(resources
                        .openRawResource(R.raw.default_prefs)));
                writer = new BufferedWriter(new FileWriter(obj));

                for (String line = null; (line = reader.readLine()) != null; ) {
                    // A template line with text after the prefix is not equal to it, so it is
                    // copied unchanged.
                    if (line.equals(DEVICE_KEY_PREFIX)) {
                        line = line + value;
                    } else if (line.equals(BACKUP_KEY_PREFIX) && backupKey != null) {
                        line = line + backupKey;
                    }
                    writer.write(line);
                    writer.write("\n");
                }
                writer.flush();
                writer.close();
                // Nulling the streams after closing stops the finally block from closing them a
                // second time.
                writer = null;
                reader.close();
                reader = null;
            } catch (Resources.NotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after the full copy succeeds. Missing-resource and I/O failures return
            // false earlier.
            return true;
        }
    }

    /**
     * Hashes the platform-default bytes of the input with SHA-1 and returns ASCII Base64 text.
     * Null or empty input returns null instead of the hash of nothing.
     */
    private String sha1Base64(String input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 264, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (input == null || input.length() == 0) {
            return null;
        }
        try {

            MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
            digest.update(input.getBytes());
            byte hash[] = digest.digest();
            return hash == null ? null : new String(Base64.encode(hash), "ASCII");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when PackageManager resolves the su package, and false on
     * NameNotFoundException. packageManager is used without a null check, so it must be supplied.
     */
    private boolean hasSuPackage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            packageManager.getPackageInfo(SU_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return false;
        }
    }

    private boolean isMockLocationEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (contentResolver != null) {
            try {
                // Only a setting value of exactly 1 counts. A missing setting or a null resolver
                // yields false.
                if (Settings.Secure.getInt(contentResolver, "mock_location") == 1) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }

        return false;
    }

    private boolean writeBackupKey(String uniqueDeviceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uniqueDeviceId}, this, changeQuickRedirect, false, 267, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // 逐行复制raw资源中的默认配置, 将backup=行替换为backup=加给定ID.

        {
            File obj = new File(PREFS_FILE_PATH);
            BufferedReader reader = null;
            BufferedWriter writer = null;
            try {

                // Mirror of writeDeviceKey: the device key is read before truncation so the DPP
                // line keeps its value.
                String deviceKey = readDeviceKey();
                reader = new BufferedReader(new InputStreamReader(resources
                        .openRawResource(R.raw.default_prefs)));
                writer = new BufferedWriter(new FileWriter(obj));

                for (String line = null; (line = reader.readLine()) != null; ) {
                    if (line.equals(BACKUP_KEY_PREFIX)) {
                        line = line + uniqueDeviceId;
                    } else if (line.equals(DEVICE_KEY_PREFIX) && deviceKey != null) {
                        line = line + deviceKey;
                    }
                    writer.write(line);
                    writer.write("\n");
                }
                // The writer is only flushed here and is closed in finally. A failure during that
                // close is logged but the method still returns true.
                writer.flush();

            } catch (Resources.NotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    }

    /**
     * 返回此设备的JSON编码的特定身份信息. 如果在收集标识信息时发生错误, 返回已收集到的部分.
     */
    public String getDeviceInfoJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        JSONObject obj = new JSONObject();
        try {
            if (telephonyManager != null) {
                String line1Num = telephonyManager.getLine1Number();
                // org.json's put with a null value removes the key. So when sha1Base64 or a getter
                // returns null, that key is simply absent from the output.
                obj.put("a", sha1Base64(line1Num));
                String simSerialNum = telephonyManager.getSimSerialNumber();
                obj.put("b", simSerialNum);
            }
            if (accountManager != null) {
                Account[] accounts = accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
                // "c" is omitted when there is no account manager or the array is null; zero
                // accounts still produce "c":[].
                if (accounts != null) {
                    JSONArray array = new JSONArray();
                    for (Account account : accounts) {
                        array.put(sha1Base64(account.name));
                    }
                    obj.put("c", array);
                }
            }
            obj.put("d", isMockLocationEnabled());
            obj.put("e", getAndroidId());
            obj.put("f", hasSuPackage());
            obj.put("g", getSerialNumber());
        } catch (JSONException e) {
            LocalLog.log(e);
        }
        return NBSJSONObjectInstrumentation.toString(obj);
    }

    /**
     * 返回设备ID
     */
    public String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Blank or whitespace-only IDs are reported as null, e.g. "  " gives null.
        if (deviceId != null && !deviceId.trim().equals(""))
            return deviceId;
        else
            return null;
    }

    /**
     * 返回设备的型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 返回电话号码
     */
    public String getPhoneNumber() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 270, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (telephonyManager != null) {
            // Returns the raw line-1 number, unhashed, unlike the "a" entry in getDeviceInfoJson.
            return telephonyManager.getLine1Number();
        }
        return null;
    }

    /**
     * 返回制造商的品牌和型号, 例如: "HTC/Dream".
     */
    public String getManufacturerModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 271, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // If either Build field is null the cache stays null and the composition is retried on the
        // next call.
        if (deviceManufacturerModel == null && manufacturer != null
                && model != null) {
            deviceManufacturerModel = manufacturer + "/" + model;
        }

        return deviceManufacturerModel;
    }

    /**
     * 返回应用的内存的class
     */
    public int getMemoryClass() {
        return memoryClass;
    }

    /**
     * 设备唯一ID, 由内存中的ID、备份文件中的ID和偏好设置中的ID拼接而成; 缺失的部分会用内存中的ID补写.
     */
    public String getUniqueDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Both persisted copies are read on every call, even when the ID is cached. A deleted file
        // or a cleared preference is therefore restored on the next call.
        String backupKey = readBackupKey();
        String kcid = appPreferences.getKcid();
        // Seeding order is the kcid preference, then the backup file, then 32 fresh random bytes.
        // If generateBytes returns null the ID stays null and the method returns null.
        if (uniqueDeviceId == null) {
            if (kcid != null) {
                uniqueDeviceId = kcid;
            } else if (backupKey != null) {
                uniqueDeviceId = backupKey;
            } else {
                byte[] bits = appPreferences.generateBytes(RANDOM_KEY_LENGTH);
                if (bits != null) {
                    uniqueDeviceId = new String(Base64.encode(bits));
                }
            }
        }
        // The result of writeBackupKey is ignored; backupKey holds the ID even if the file write
        // failed.
        if (backupKey == null && uniqueDeviceId != null) {
            backupKey = uniqueDeviceId;
            writeBackupKey(backupKey);
        }
        if (kcid == null && uniqueDeviceId != null) {
            kcid = uniqueDeviceId;
            appPreferences.setKcid(kcid);
        }
        // Joins the three copies with "-". For example, kcid "X" and file "Y" give "X-Y-X", so a
        // mismatch is visible. Standard Base64 never contains "-", so the parts can be split apart
        // again.
        if (uniqueDeviceId != null && backupKey != null && kcid != null) {
            return uniqueDeviceId + "-" + backupKey + "-" + kcid;
        }

        return null;
    }

    /**
     * OS名称和版本, 例如: "Android/1.6".
     */
    public String getOsNameVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 273, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Cached after the first successful composition, e.g. "Android/1.6".
        if (osNameVersion == null && osName != null && osVersion != null) {
            osNameVersion = osName + "/" + osVersion;
        }
        return osNameVersion;
    }

    /**
     * 屏幕精度, 主要是文字显示相关的东西.
     */
    public int getDensityDpi() {
        // 160 is the platform's baseline density, used when no metrics were supplied.
        return displayMetrics != null ? displayMetrics.densityDpi : 160;
    }

    /**
     * 屏幕或窗口布局, 默认: 2(即Configuration#SCREENLAYOUT_SIZE_NORMAL).
     */
    public int getScreenLayout() {
        return configuration != null ? configuration.screenLayout : 2;
    }

    /**
     * 屏幕密度
     */
    public float getDensity() {
        // 1.0f matches the 160 dpi fallback in getDensityDpi.
        return displayMetrics != null ? displayMetrics.density : 1.0f;
    }

    /**
     * 屏幕分辨率和物理尺寸, 格式为: Wpx,Hpx/Xdpi,Ydpi.
     */
    public String getScreenInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 274, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Example: 1080x1920 at 440 by 441 dpi gives "1080,1920/440.0,441.0", because the float
        // fields print with a decimal part.
        if (screenInfo == null && displayMetrics != null) {
            screenInfo = displayMetrics.widthPixels + "," + displayMetrics.heightPixels
                    + "/" + displayMetrics.xdpi + "," + displayMetrics.ydpi;
        }
        return screenInfo;
    }

    public String getMacAddress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 275, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        BaseYMTApp app = BaseYMTApp.getInstance();
        String mac = "";
        try {
            // Looks up WifiManager by the "wifi" service name on the application context. Any
            // exception, including a null manager, is logged and leaves "". A null connection info
            // also gives "", while a null address from getMacAddress is passed through.
            WifiManager wifi = (WifiManager) app.getApplicationContext()
                    .getSystemService("wifi");
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
        return mac;
    }

    public String getDeviceSignature() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sourceId = BaseYMTApp.getInstance().getAppScheme();
        String imei = BaseYMTApp.getInstance().getCodeManager().getImei();
        String macAddress = getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }
        String signature = obfuscate(sourceId + ";imei=" + imei + ";mac=" + macAddress);
        return signature;

    }

    /**
     * 取得手机BuildVersionMD5
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public String getBuildMd5() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // MD5 of fourteen Build values joined by ":" in a fixed order, with TIME appended as a
            // decimal long. Changing the order or the fields changes every resulting value.
            // getRadioVersion needs API 14, hence the TargetApi annotation.
            String md5 = MD5.getMd5(
                    (Build.BOARD + ":"
                            + Build.BRAND + ":"
                            + Build.CPU_ABI + ":"
                            + Build.DEVICE + ":"
                            + Build.DISPLAY + ":"
                            + Build.getRadioVersion() + ":"
                            + Build.HOST + ":"
                            + Build.ID + ":"
                            + Build.MANUFACTURER + ":"
                            + Build.SERIAL + ":"
                            + Build.PRODUCT + ":"
                            + Build.TAGS + ":"
                            + Build.TIME + ":"
                            + Build.TYPE)
                            .getBytes());

            return md5;
        } catch (Exception e) {
            LocalLog.log(e);
            Trace.d("getDeviceMd5", e.getMessage());
            return "";
        }
    }
}
