/*
 * Reports free and total bytes for the Java heap, system RAM, the internal data partition and
 * external storage, and turns some of them into low-memory and low-space checks. Storage sizes
 * come from StatFs as the block count times the block size. External storage is measured only when
 * it is mounted and the app object allows its use; otherwise it counts as 0. The check methods
 * call the size getters and compare the result with the 10 MB and 20 MB limits, so a 0 from
 * unusable external storage reads as low space.
 */
package com.cyrotec.app.mass.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MemoryManager {
    private static final String TAG = "MemoryManager";
    // 10 MB
    private static final int MIN_AVAILABLE_MEMORY = 10485760;

    // 20 MB
    private static final int LOW_SPACE_THRESHOLD = 20971520;

    /**
     * True only when the state string equals MEDIA_MOUNTED; a read-only mount reports a different
     * state and so counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static long getMaxJavaMemory() {
        return (int) Runtime.getRuntime().maxMemory();

    }

    public static long getFreeJavaMemory() {
        return (int) Runtime.getRuntime().freeMemory();
    }

    /**
     * Asks ActivityManager to fill a new MemoryInfo and returns its availMem, the bytes the system
     * reports as still available.
     */
    public static long getAvailableSystemMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Available bytes on external storage, 0 when it is not usable.
     */
    public static long getExternalAvailableSize() {
        long size = 0L;
        try {
            // Both conditions must hold; when either fails, or StatFs throws, size stays 0 and the
            // exception is only logged.
            if (isExternalStorageMounted() &&BaseYMTApp.getApp().canUseExternalStorage()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Example: 250,000 available blocks of 4096 bytes give 1,024,000,000 bytes.
                size = availableBlocks * blockSize;
            }
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/mass/manager/MemoryManager");
        }
        return size;
    }

    /**
     * Has no mount check and no catch, unlike the external getters, so a StatFs exception reaches
     * the caller.
     */
    public static long getDataAvailableSize() {
        File pathFile = Environment.getDataDirectory();
        StatFs stat = new StatFs(pathFile.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getExternalTotalSize() {
        // Uses the same guard as getExternalAvailableSize but reads the total block count, and has
        // no try, so a StatFs failure propagates.
        if (isExternalStorageMounted() && BaseYMTApp.getApp().canUseExternalStorage()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        }
        return 0L;
    }

    public static long getDataTotalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Total memory in bytes, read from the first line of /proc/meminfo (given in kB).
     */
    public static long getTotalMemory(Context context) {
        FileInputStream localFileInputStream = null;
        BufferedReader localBufferedReader = null;
        try {
            File file = new File("/proc/meminfo");
            localFileInputStream = new FileInputStream(file);
            localBufferedReader = new BufferedReader(new InputStreamReader(localFileInputStream));
            // An empty file makes readLine return null; the resulting exception goes to the catch,
            // and the method returns 0.
            char[] arrayOfChar = localBufferedReader.readLine().toCharArray();
            StringBuffer sb = new StringBuffer();
            // Keeps only the digit characters, so a line like "MemTotal:  3882012 kB" becomes
            // "3882012".
            for (int i = 0; i < arrayOfChar.length; i++) {
                if (arrayOfChar[i] >= '0' && arrayOfChar[i] <= '9') {
                    sb.append(arrayOfChar[i]);
                }
            }
            // Converts kB to bytes: 3882012 kB times 1024L gives 3,975,180,288 bytes.
            return Integer.parseInt(sb.toString()) * 1024L;
        } catch (Exception e) {

            LocalLog.log(e, "com/ymt360/app/mass/manager/MemoryManager");
            e.printStackTrace();
            return 0;
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip closing
            // the other.
            if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (IOException e) {

                    LocalLog.log(e, "com/ymt360/app/mass/manager/MemoryManager");
                    e.printStackTrace();
                }
            }
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/MemoryManager");
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean hasEnoughMemory(Context mContext) {
        final long availableMemory = getAvailableSystemMemory(mContext);
        // Exactly 10,485,760 bytes still counts as enough.
        return availableMemory >= MIN_AVAILABLE_MEMORY;
    }
    /**
     * This is an instance method, unlike the rest of the class; it is true when free
     * data-partition space is at or below 20,971,520 bytes.
     */
    public boolean isDataSpaceLow() {
        final long available = getDataAvailableSize();
        return available <= LOW_SPACE_THRESHOLD;
    }

    public boolean isExternalSpaceLow() {
        // A 0 from getExternalAvailableSize, for example when storage is unmounted, makes this
        // return true.
        final long available = getExternalAvailableSize();
        return available <= LOW_SPACE_THRESHOLD;
    }

}
