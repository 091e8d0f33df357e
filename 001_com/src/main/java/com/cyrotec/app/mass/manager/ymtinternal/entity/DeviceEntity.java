package com.cyrotec.app.mass.manager.ymtinternal.entity;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device reports about itself, read once when the entity is built: model and device
 * names, CPU ABI and description, total internal and external storage in bytes.
 */
public class DeviceEntity {
    public String model = Build.MODEL;
    public String device = Build.DEVICE;
    public String cpu_abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    public String cpu_info = readCpuInfo();
    public long internal_memory = totalBytes(Environment.getDataDirectory().getPath());
    public long external_memory = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            ? totalBytes(Environment.getExternalStorageDirectory().getPath()) : 0;
    /** What the crash list shows of the device: API level, CPU cores and the memory the app may use; code is the crash's time text. */
    public String code;
    public int api = Build.VERSION.SDK_INT;
    public int cpu_core = Runtime.getRuntime().availableProcessors();
    public long memory = Runtime.getRuntime().maxMemory();

    /**
     * An id built from build properties only, the same for every app on the device.
     */
    public String getPseudoID() {
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    }

    private static long totalBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String readCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name") || line.startsWith("Processor")) {
                    int i = line.indexOf(':');
                    return i >= 0 ? line.substring(i + 1).trim() : line;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
