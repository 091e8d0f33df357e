/*
 * Measures how long named events take in wall-clock milliseconds and reports the results as stat
 * values. startTiming stores a start time per event id in startTimes, endTiming removes it and
 * returns the elapsed time, and recordDuration keeps a positive result in durations.
 * reportDurations sends each positive stored duration under prefix_key and then empties durations,
 * while reset clears both maps along with the calculating and lastElapsed fields. Every method
 * except setCalculating first calls PatchProxy.proxy and returns at once when isSupported is true,
 * passing back the patch's result where a value is expected.
 */
package com.cyrotec.app.mass.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppStatServiceUtil;
import com.cyrotec.app.util.LogUtil;

import java.util.HashMap;
import java.util.Set;

/**
 * 耗时统计
 */
public class TimeUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String hotStartTag = "hot_start";
    public static final String firstStartTag = "first_start";
    public static final String coldStartTag = "cold_start";
    /**
     * Pending starts keyed by event id; an entry lives until endTiming or cancelTiming removes it,
     * and starting the same id again overwrites the earlier time.
     */
    private static HashMap<String, Long> startTimes = new HashMap<>();
    /**
     * Finished durations waiting for reportDurations; recordDuration puts only values above zero
     * here, and a later value for the same key replaces the earlier one.
     */
    private static HashMap<String, Long> durations = new HashMap<>();
    public static long lastElapsed = 0;
    public static boolean calculating = false;

    public static void startTiming(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 2835, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // A logging failure is caught so the start time is still stored below.
        try {
            Log.v("devtimer", "begin:" + eventId + " " + startTime);
            com.tencent.mars.xlog.Log.i("begin:" + eventId, "" + startTime);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        startTimes.put(eventId, startTime);
    }
    public static void setCalculating(){
        calculating = true;
    }

    public static long endTiming(String eventId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 2836, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).longValue();
        }
        long endTime = System.currentTimeMillis();
        try {
            Log.v("devtimer", "end:" + eventId + " " + endTime);
            com.tencent.mars.xlog.Log.i("end:" + eventId, "" + endTime);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        // An id that was never started, or was already ended or cancelled, yields -1.
        Long startTime = startTimes.get(eventId);
        if (startTime == null) {
            return -1;
        }
        // Removing the start means a second endTiming for the same id returns -1; for example a
        // start at 1000 and an end at 1250 return 250 once.
        startTimes.remove(eventId);
        return (endTime - startTime);
    }

    public static void reportDurations(String prefix) {
        if (PatchProxy.proxy(new Object[]{prefix}, null, changeQuickRedirect, true, 2837, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Set<String> set = durations.keySet();
        for (String key : set) {
            long value = durations.get(key);
            if (value > 0){

                try {
                    // Stats go out only when the application has a logger; otherwise the entry is
                    // skipped and still dropped by the clear below. With prefix launch and key
                    // home the stat name is launch_home.
                    if (BaseYMTApp.getInstance().getLogger() != null) {
                        AppStatServiceUtil.logStatValue(prefix + "_" + key, "", value);
                        try {
                            LogUtil.logMapping("stat:" + prefix + "_" + key, "" + value);
                            com.tencent.mars.xlog.Log.i("stat:" + prefix + "_" + key, "" + value);
                        } catch (Throwable e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        durations.clear();
    }

    public static void recordDuration(String key){
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 2838, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A duration of 0 ms and the -1 for an unknown id both fail the check below and are not
        // kept.
        long duration = endTiming(key);
        if (duration > 0){
            durations.put(key,duration);
        }
    }

    public static void cancelTiming(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 2839, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // After this, endTiming for the id returns -1 and recordDuration stores nothing.
        startTimes.remove(eventId);
    }

    public static void reset(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startTimes.clear();
        durations.clear();
        calculating = false;
        lastElapsed = 0;
        try {
            com.tencent.mars.xlog.Log.i("clearCalculate", "");
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
}
