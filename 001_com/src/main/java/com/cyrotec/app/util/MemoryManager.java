/*
 * Reports heap, RAM and storage figures in bytes and answers low-memory and low-storage checks
 * from them. Each method first offers its call to PatchProxy with the shared redirect field, and
 * returns the proxy's result when it is reported as supported. RAM figures come from
 * ActivityManager or /proc/meminfo. Storage figures are StatFs block counts times block size, for
 * the data directory or for external storage, and heap figures come from Runtime. hasEnoughMemory
 * and the two instance checks compare these figures with MIN_STORAGE_BYTES and LOW_MEMORY_BYTES.
 */
package com.cyrotec.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Queries memory and storage sizes, and checks for low memory or low storage.
 */
public class MemoryManager {

    /**
     * Read by every method through PatchProxy.proxy; a supported result replaces the method's own
     * computation.
     */
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "MemoryManager";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; hasEnoughMemory compares available RAM, not storage,
     * against it.
     */
    private static final int MIN_STORAGE_BYTES = 10 * 1024 * 1024; //10 mb
    /**
     * 2 * 10,485,760 = 20,971,520 bytes; both storage-low checks compare free space against it.
     */
    private static final int LOW_MEMORY_BYTES = MIN_STORAGE_BYTES * 2; // 20 mb

    public static boolean hasEnoughMemory(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 3149, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Exactly 10,485,760 available bytes gives true and 10,485,759 gives false; context must
        // be non-null because getAvailableMemory asks it for a system service.
        return (getAvailableMemory(context) >= MIN_STORAGE_BYTES);
    }

    public static long getMaxMemory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3150, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        return (int) Runtime.getRuntime().maxMemory();
    }

    public static long getFreeMemory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3151, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        return (int) Runtime.getRuntime().freeMemory();
    }

    public static long getDataAvailableSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3152, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free space is available blocks times block size, multiplied in long: 1,000 blocks of
        // 4,096 bytes give 4,096,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getDataTotalSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3153, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Uses the total block count, so space already in use is included.
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;

    }

    public static long getExternalAvailableSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3154, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        long result = 0;
        // When external storage is not mounted this returns 0, so a caller cannot tell an
        // unmounted volume from a full one.
        if (isExternalStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            result = availableBlocks * blockSize;
        }
        return result;

    }

    public static long getExternalTotalSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3155, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        long result = 0;
        // Same mount check as above; an unmounted volume reports a total of 0.
        if (isExternalStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            result = totalBlocks * blockSize;
        }
        return result;

    }

    public static boolean isExternalStorageAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirect, true, 3156, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Only the MEDIA_MOUNTED state counts, so any other state, including a read-only mount, is
        // treated as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static int getRunningProcessCount(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 3157, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the number of entries in the list that ActivityManager hands back.
        return am.getRunningAppProcesses().size();
    }

    public static long getAvailableMemory(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 3158, new Class[]{Context.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place, and availMem is already in bytes, so no unit conversion
        // follows.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getTotalMemory(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 3159, new Class[]{Context.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }

        long totalMemory = 0;
        BufferedReader br = null;
        FileInputStream fis = null;
        try {

            // The first line of this file is read as total RAM in kB.
            File file = new File("/proc/meminfo");
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            // 第一行为 MemTotal，单位 kB，只取其中的数字
            char[] str = br.readLine().toCharArray();

            StringBuffer sb = new StringBuffer();
            // Keeps digit characters only, so "MemTotal:  3809012 kB" becomes "3809012".
            for (int i = 0; i < str.length; i++) {
                if (str[i] >= '0' && str[i] <= '9') {
                    sb.append(str[i]);
                }
            }
            // Converts kB to bytes: 3809012 * 1024L = 3,900,428,288. The L keeps the product in
            // long, but parseInt itself throws if the digits exceed the int range or are empty.
            totalMemory = Integer.parseInt(sb.toString()) * 1024L;

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing the stream is logged and the reader
            // is still closed afterward.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        return totalMemory;
    }


    public boolean isExternalStorageLow() {
        // An instance method, unlike the static ones, so the proxy receives this and false, and
        // callers need a MemoryManager object.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 3160, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // True at or below 20,971,520 bytes, and also when storage is unmounted, since the size
        // then reads as 0.
        return (getExternalAvailableSize() <= LOW_MEMORY_BYTES);
    }

    public boolean isDataStorageLow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 3161, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Same 20,971,520-byte threshold, applied to free space on the data partition.
        return (getDataAvailableSize() <= LOW_MEMORY_BYTES);
    }



}
