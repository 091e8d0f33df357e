/*
 * Gathers identifiers for the current device and persists one of them in a text file. A static
 * initializer picks the file location once, when the class loads, from the app's storage
 * permission and background state. The build fingerprint, the code and the stored ID are cached in
 * fields after the first successful lookup, while getGIM re-encodes the provider value on every
 * call. setStoredDeviceId writes the file and caches the value, and getStoredDeviceId reads it
 * back from the line that starts with the prefix.
 */
package com.cyrotec.app.mass.manager.ymtinternal.entity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bouncycastle.util.encoders.Base64;

public class DeviceInfo {

    /**
     * Resolved once in the static block, so the location does not follow later changes in
     * permission or foreground state within the process.
     */
    private static final String PREFS_FILE;
    /**
     * Marks the line in the preference file that carries the stored ID, which is the text
     * following this prefix.
     */
    private static final String PREFIX_DEVICE_ID = "DPP00732JGLSE#=";

    static {
        // External storage is the default and is kept only when storage permission is granted and
        // the app is in the foreground.
        String usedDeviceFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (BaseYMTApp.getInstance().hasStoragePermission()) {
            if (BaseYMTApp.getInstance().isInBackground()) {
                // In the background the internal files directory is used instead of external storage
                usedDeviceFilePath = BaseYMTApp.getInstance().getFilesDir().getAbsolutePath();
            }
        } else {
            // Without storage permission, the app-private files directory is used.
            usedDeviceFilePath = BaseYMTApp.getInstance().getFilesDir().getAbsolutePath();
        }
        PREFS_FILE = usedDeviceFilePath + File.separator + "ymt_pref.txt";
    }

    private String deviceMd5;
    String deviceId;
    private String storedDeviceId;
    private String gim;
    private String gimTime;
    private String code;
    private String macAddress;
    private String androidId;


    /**
     * Each byte, in the platform default encoding, is XORed with 101 and the result is
     * Base64-encoded. For example, 'A' (65) becomes 65 ^ 101 = 36 before encoding. Null or empty
     * input yields an empty string.
     */
    private static String encode(String s) {
        if (TextUtils.isEmpty(s)) return "";
        byte[] bytes = s.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 101);
        }
        return new String(Base64.encode(bytes));
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return "";
    }

    public String getCode() {
        // Filled lazily from CodeManager on the first call and reused afterwards; an empty result
        // is fetched again on the next call.
        if (TextUtils.isEmpty(code)) {
            code = CodeManager.getFakeDeviceId();
        }
        return code;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return "";
    }

    /**
     * Cached after the first successful hash, so later calls skip rebuilding the string.
     */
    public String getDeviceMd5() {
        if (!TextUtils.isEmpty(deviceMd5)) return deviceMd5;
        try {
            // Joins build properties with ':' separators, so the same device and firmware produce
            // the same digest on every call.
            String buildInfo = Build.BOARD + ":" + Build.BRAND + ":"
                    + Build.CPU_ABI + ":" + Build.DEVICE + ":" + Build.DISPLAY
                    + ":" + Build.getRadioVersion() + ":" + Build.HOST
                            + ":" + Build.ID + ":" + Build.MANUFACTURER + ":"
                            + Build.SERIAL
                            + ":" + Build.PRODUCT + ":" + Build.TAGS + ":"
                            + Build.TIME + ":" + Build.TYPE;
            deviceMd5 = MD5.digestHex(buildInfo.getBytes());
            return deviceMd5;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
            Trace.errorTraceDetail("getDeviceMd5", e.getMessage(),
                    "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
        }
        // On any failure the empty string is returned and deviceMd5 stays unset, so the next call
        // tries again.
        return "";
    }

    public String getGIM() {
        // Appending "" turns a null from the provider into the text "null" before encoding, and
        // the field is overwritten on every call.
        gim = encode(BaseYMTApp.getInstance().getUserInfoProvider().getGim() + "");

        return gim;
    }

    public String getGIMTime() {
        return BaseYMTApp.getInstance().getUserInfoProvider().getGimTime();
    }

    public String getMacAddress() {
        // Returns a fixed constant address without reading any network interface.
        return "02:00:00:00:00:00";
    }

    /**
     * 获取上次存储的id
     *
     * @return 上次存储的id，首次运行或失败返回null
     */
    public String getStoredDeviceId() {
        // A cached value wins, so once the ID has been set or read, this instance no longer
        // consults the file.
        if (!TextUtils.isEmpty(storedDeviceId)) {
            return storedDeviceId;
        }
        BufferedReader reader = null;
        try {
            File file = new File(PREFS_FILE);

            // A missing or unreadable file is treated as a first run and yields null.
            if (!file.canRead()) {
                return null;
            }

            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // Only the first matching line is used; any later matches are ignored.
                if (tempString.startsWith(PREFIX_DEVICE_ID)) {
                    storedDeviceId = tempString.substring(PREFIX_DEVICE_ID.length());
                    return storedDeviceId;
                }
            }
            return null;
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
                }
            }
        }
        // Reached only after an exception, so every failure reports null, the same result as a
        // first run.
        return null;
    }

    /**
     * 存储保留的deviceId
     *
     * @param id device id
     * @return 是否存储成功
     */
    public boolean setStoredDeviceId(String id) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // The file is rebuilt from the raw resource on each call, which replaces any earlier
            // contents, including an older ID.
            File outputFile = new File(PREFS_FILE);

            // Raw resource holding the default preference lines
            reader = new BufferedReader(new InputStreamReader(BaseYMTApp.getInstance().getResources().openRawResource(2131623940)));
            writer = new BufferedWriter(new FileWriter(outputFile));

            String line;
            while ((line = reader.readLine()) != null) {
                // Only a line that is exactly the prefix gets the ID appended, producing the
                // prefix-plus-ID line that getStoredDeviceId searches for.
                if (line.equals(PREFIX_DEVICE_ID)) {
                    // 追加deviceId
                    line += id;
                }
                writer.write(line);
                writer.write("\n");
            }

            // Closing both streams and setting them to null here stops the finally block from
            // closing them a second time on success.
            writer.flush();
            writer.close();
            writer = null;

            reader.close();
            reader = null;

            // The cache is updated only after the file is fully written. On any caught failure,
            // false is returned and the earlier cached value stays.
            storedDeviceId = id;
            return true;
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/DeviceInfo");
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
