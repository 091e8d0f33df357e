/*
 * Watches the device log for Dalvik garbage-collection lines and, for each one, writes a memory
 * report for this app's processes to the "memlog" debug tag. onCreate prepares the buffer and
 * starts a background thread on run(). That thread clears logcat, then reads a fresh logcat
 * process line by line while the volatile running flag stays true. onDestroy clears the flag. Each
 * matching line triggers dumpMemoryInfo, which queries ActivityManager for the memory of the app's
 * own processes, formats it with formatSize and adds Java heap totals for the current process.
 */
package com.cyrotec.app.mass.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

@SuppressWarnings("all")
public class LogObserverService extends Service implements Runnable {

    public static final String TAG = "LogObserver";

    private String serviceTag = "LogObserverService";

    /**
     * Written by the main thread in startObserverLog and stopObserverLog and read by the reader
     * thread, hence volatile.
     */
    private volatile boolean running = false;

    /**
     * Reused for every line read; it is emptied before each line is checked.
     */
    private StringBuffer logBuffer = null;

    private Bundle bundle = null;
    private Intent intent = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

		logDebug("onCreate");

        intent = new Intent();
        bundle = new Bundle();

        logBuffer = new StringBuffer();

        startObserverLog();
    }

    public void startObserverLog() {
		logDebug("startObserverLog");

        // The flag is set before the thread starts so that run() sees true when it reaches its
        // read loop.
        running = true;
        new Thread(this).start();
    }

    public void stopObserverLog()
    {
        running = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopObserverLog();
    }

    /**
     * The log text only gates the report: an empty string skips it, otherwise the report comes
     * from live memory data, not from the line itself.
     */
    private void logMemoryReport(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }


        logDebug("");
        logDebug(" ---------------------------------------------- ");

        dumpMemoryInfo();

        logDebug(" ---------------------------------------------- ");
        logDebug("");
    }

    @Override
    public void run() {

        Process logcatProcess = null;
        Process srcProcess = null;

        DataInputStream dis = null;

        try {
            // Clear the log buffer first, then follow logcat
            logcatProcess = Runtime.getRuntime().exec("logcat -c");
            // Waiting for the clearing command to finish keeps the follower started next from
            // reading entries that were about to be cleared.
            logcatProcess.waitFor();

            srcProcess = Runtime.getRuntime().exec("logcat");
            dis = new DataInputStream(srcProcess.getInputStream());

        } catch (InterruptedException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {

            // Only the clearing process is destroyed here; srcProcess stays alive because dis
            // reads from it.
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }

        }

        // dis stays null if either exec failed or the wait was interrupted, and the thread then
        // ends without reading.
        if (dis == null) {
            return;
        }

        while (running) {
            try {
                String line;
                // readLine blocks until logcat writes a line, so clearing running takes effect
                // only when the next line arrives. A null line means the stream ended.
                while (running && (line = dis.readLine()) != null) {

                    logBuffer.delete(0, logBuffer.length());

                    if (isDalvikGcLog(line)) {
                        logBuffer.append(line);
                        logBuffer.append("\n");

                        logMemoryReport(logBuffer.toString());

                        // Lets other threads run after each report.
                        Thread.yield();
                    }

                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }

        // The loop's finally has already closed dis.
        if (srcProcess != null) {
            srcProcess.destroy();
        }

        if (srcProcess != null && srcProcess.getInputStream() != null) {
            try {
                srcProcess.getInputStream().close();
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * A line matches only if it starts with "D/dalvikvm" and contains "freed", "free" and
     * "paused". For example, "D/dalvikvm( 123): GC_CONCURRENT freed 512K, 40% free 8M/12M, paused
     * 2ms" matches, while the same line without "paused" does not.
     */
    private boolean isDalvikGcLog(String line) {
        if (TextUtils.isEmpty(line)) {
            return false;
        }

        return line.startsWith("D/dalvikvm") && line.contains("freed") && line.contains("free") && line.contains("paused");
    }

    private void splitLogLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        String[] tmp = line.split(",");
    }

    private void dumpMemoryInfo() {

        // Keyed by pid, this holds processes whose name starts with this package name and whose
        // uid equals this app's uid, so a process with a matching name under another uid is left
        // out.
        SparseArray<String> pidInfos = new SparseArray<String>();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process == null) {
                continue;
            } else if (process.processName.startsWith(getPackageName())) {
                if(process.uid == android.os.Process.myUid()){
                    pidInfos.put(process.pid, process.processName);
                }
            }
        }

        if (pidInfos.size() > 0) {
            // pids follows the SparseArray key order, and getProcessMemoryInfo answers in the
            // order of the pids passed in, so pids[i] names managedProcess[i].
            int[] pids = new int[pidInfos.size()];
            for (int i = 0; i < pidInfos.size(); i++) {
                pids[i] = pidInfos.keyAt(i);
            }

            Debug.MemoryInfo[] managedProcess = activityManager.getProcessMemoryInfo(pids);

            if (managedProcess == null || managedProcess.length <= 0) {
				logDebug("\u6ca1\u6709\u5185\u5b58\u6570\u636e");
                return;
            }

            for (int i = 0; i < managedProcess.length; i++) {
                Debug.MemoryInfo mi = managedProcess[i];
                logDebug("\u8fdb\u7a0b\u540d\uff1a" + pidInfos.get(pids[i]));
                logDebug("dalvikPss:" + formatSize(mi.dalvikPss));
                logDebug("dalvikPrivateDirty:" + formatSize(mi.dalvikPrivateDirty));
                logDebug("dalvikSharedDirty:" + formatSize(mi.dalvikSharedDirty));
                logDebug("getTotalPss:" + formatSize(mi.getTotalPss()));
                logDebug("getTotalPrivateDirty:" + formatSize(mi.getTotalPrivateDirty()));
                logDebug("getTotalPss:" + formatSize(mi.getTotalSharedDirty()));

                // Runtime heap figures describe only the process running this code, so they are
                // logged only for the entry whose pid is this process.
                if (pids[i] == android.os.Process.myPid()) {
                    check(mi);
                }
            }
        }

    }

    private void check(Debug.MemoryInfo mi) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();


        logDebug(" ------------------------- ");
        logDebug("totalMemory:" + formatSize(totalMemory));
        logDebug("freeMemory:" + formatSize(freeMemory));
        logDebug("userMemory:" + formatSize(totalMemory - freeMemory));
        logDebug("");


    }

    /**
     * Debug.MemoryInfo sizes are in kilobytes. This multiplies by 1000 in int arithmetic and then
     * widens, so 2048 becomes 2048000 and prints as "2.0MB".
     */
    private static String formatSize(int size) {
        return formatSize((long) (size * 1000));
    }

    /**
     * Divides by the largest power of 1024 that keeps the value at 1 or more, up to GB, and prints
     * one decimal with "#.0". For example, 1536 gives "1.5KB"; zero is special-cased to "0B".
     */
    private static String formatSize(long size) {

        final DecimalFormat df = new DecimalFormat("#.0");

        String sizeStr;

        if (size == 0) {
            sizeStr = "0B";
        } else if (size < 1024) {
            sizeStr = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            sizeStr = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            sizeStr = df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            sizeStr = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }

        return sizeStr;
    }

    private void logDebug(String message) {
        Log.d("memlog", message);
    }

}
