/*
 * Measures wall-clock durations by key. markStart stores currentTimeMillis in startTimes, and
 * markEnd removes that entry and returns the elapsed milliseconds, or -1 when there was no start.
 * The record methods keep results in durations. recordStartup then picks cold or hot start: if a
 * launch-ready time exists, the sum is reported as cold_start, otherwise hot_start alone is
 * reported. Either way only totals under 30000 ms are reported, every stored duration is sent
 * under that prefix, and reset then clears all state. All state is static, so it is shared by
 * every caller in the process.
 */
package com.cyrotec.app.stat;

import android.os.Build;
import android.util.Log;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;

/**
 * 时间打点
 *
 */
public class TimeUtils {
    //启动方式等采集维度
    public static final String LAUNCH_READY = "launch_ready";                           //启动准备
    /**
     * COLD_START is used only as a report name and prefix in recordStartup. HOT_START is the key
     * whose start recordStartup reads.
     */
    public static final String COLD_START = "cold_start";                               //冷启动
    public static final String HOT_START = "hot_start";                                 //热启动

    //其他维度
    public static final String APPLY_PERMISSION = "apply_permission";                   //权限申请耗时

    /**
     * Maps a key to its start time in milliseconds. A second markStart with the same key
     * overwrites the first, and markEnd or discardStart removes the entry.
     */
    private static HashMap<String, Long> startTimes = new HashMap<String, Long>();
    /**
     * Maps a key to a measured duration in milliseconds, waiting to be sent with a prefix by
     * reportDurations, which then empties it.
     */
    private static HashMap<String, Long> durations = new HashMap<String, Long>();
    /**
     * Set by startCalculating and cleared by reset; no method in this class reads it.
     */
    public static boolean calculating = false;
    private static long launchReadyTime = 0;//启动准备耗时
    private static long permissionDuration = 0;//权限申请时间

    static{
        // wait_ad starts at 0, so the first report includes a prefix_wait_ad of 0 unless
        // recordDuration has replaced it. After reset or reportDurations clears the map, it is not
        // added back.
        durations.put("wait_ad", 0L);
    }

    private static void logTime(String key, long duration) {
        Log.d("analyse", key + ":" + duration);
    }

    public static void markStart(String key) {
        long startTime = System.currentTimeMillis();
        try {
            // Logging failures are caught so that the start time is still stored below.
            LogUtil.logArrow("begin:" + key, startTime + "");
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/stat/TimeUtils");
            e.printStackTrace();
        }
        startTimes.put(key, startTime);
    }

    public static void startCalculating() {
        calculating = true;
    }

    public static void reset() {
        startTimes.clear();
        durations.clear();
        calculating = false;
        launchReadyTime = 0;
        permissionDuration = 0;
        try {
            LogUtil.logArrow("clearCalculate", "");
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/stat/TimeUtils");
            e.printStackTrace();
        }
    }

    public static void discardStart(String start) {
        startTimes.remove(start);
    }

    public static long markEnd(String key) {
        long endTime = System.currentTimeMillis();
        try {
            LogUtil.logArrow("end:" + key, endTime + "");
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/stat/TimeUtils");
            e.printStackTrace();
        }
        Long start = startTimes.get(key);
        if (start == null) {
            return -1;
        }

        startTimes.remove(key);
        // Example: a start of 1000 and an end of 1350 return 350. The entry was removed first, so
        // a second markEnd for the same key returns -1.
        return endTime - start;
    }

    /**
     * 记录权限申请耗时
     */
    public static void recordApplyPermission() {
        long duration = markEnd(APPLY_PERMISSION);
        // On API 23 or lower the stored value is 0 whatever was measured. Above that, -1 (no
        // start) is also clamped to 0, so this key is always present in durations.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            permissionDuration = 0;
        } else {
            permissionDuration = duration <= 0 ? 0 : duration;
        }

        durations.put(APPLY_PERMISSION, permissionDuration);
        logTime(APPLY_PERMISSION, permissionDuration);
    }

    /**
     * 记录启动耗时
     */
    public static void recordStartup() {
        //启动
        long launchTime = markEnd(HOT_START);
        // launchTime is -1 if no HOT_START start was marked.
        logTime(HOT_START, launchTime);

        //App启动准备
        long launchReadyTime = TimeUtils.launchReadyTime;
        logTime("launchStartTime", launchReadyTime);
        // Example: a ready time of 800 and a launch time of 1200 give 2000, which is under 30000,
        // so the cold_start figures are reported. If the sum is 30000 or more, nothing is reported
        // and the state is kept, and the hot branch is not tried either.
        if (TimeUtils.launchReadyTime > 0 && launchTime > 0) {
            long appLaunchTime = launchReadyTime + launchTime;
            logTime("AppLaunchTime", appLaunchTime);
            if (appLaunchTime < 30000) {
                //只上报30s以内的启动耗时
                reportDurations(COLD_START);
                AppStatServiceUtil.reportTime(COLD_START, "", appLaunchTime);
                LogUtil.logArrow("stat:" + COLD_START, appLaunchTime + "");
                reset();
            }
        } else if (launchTime > 0 && launchTime < 30000) {
            reportDurations(HOT_START);
            AppStatServiceUtil.reportTime(HOT_START, "", launchTime);
            LogUtil.logArrow("stat:" + HOT_START, launchTime + "");
            reset();
        }
    }

    /**
     * 启动准备耗时
     */
    public static void recordLaunchReady() {
        long duration = markEnd(LAUNCH_READY);
        // A missing start (-1) becomes 0, which recordStartup treats as no ready time and so as a
        // hot start.
        launchReadyTime = duration <= 0 ? 0 : duration;

        durations.put(LAUNCH_READY, launchReadyTime);
        logTime(LAUNCH_READY, launchReadyTime);
    }

    /**
     * 记录耗时
     */
    public static void recordDuration(String key) {
        long duration = markEnd(key);
        logTime(key, duration);
        // Only positive durations are kept, so a missing start (-1) or a zero gap leaves durations
        // unchanged.
        if (duration > 0) {
            durations.put(key, duration);
        }
    }

    public static void reportDurations(String eventPrefix) {
        for (String key : durations.keySet()) {
            long duration = durations.get(key);
            // Every value stored by this class is 0 or more, so entries of 0, such as wait_ad or
            // the permission time on older API levels, are reported too.
            if (duration >= 0) {
                try {
                    // Event names are formed as prefix_key, for example
                    // cold_start_apply_permission.
                    AppStatServiceUtil.reportTime(eventPrefix + "_" + key, "", duration);
                    try {
                        logTime("stat:" + eventPrefix + "_" + key, duration);
                        LogUtil.logArrow("stat:" + eventPrefix + "_" + key, duration + "");
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/ymt360/app/stat/TimeUtils");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/stat/TimeUtils");
                    e.printStackTrace();
                }
            }
        }
        // The map is cleared after the loop, including entries whose report threw.
        durations.clear();
    }

}
