/*
 * Collects launcher task entries as the launcher reports them, keyed by task name, and writes each
 * one to logcat. It exposes them so that YmtTaskReport can read them later.
 */
package com.cyrotec.app.mass.ymtinternal.launcher;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.lib.launcher.YmtLauncherLogger;
import com.cyrotec.app.launcher.entry.YmtTaskEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportYmtLauncherLogger implements YmtLauncherLogger {
    // 热修复补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and concurrent, so every instance and thread shares one map. A second entry with the
     * same name replaces the first. ConcurrentHashMap rejects null keys, so an entry whose name is
     * null throws.
     */
    private static Map<String, YmtTaskEntry> taskEntries = new ConcurrentHashMap<>();

    @Override
    public void recordTask(YmtTaskEntry taskEntry) {
        if (PatchProxy.proxy(new Object[]{taskEntry}, this, changeQuickRedirect, false, 1807,
                new Class[]{YmtTaskEntry.class}, void.class).isSupported) {
            return;
        }
        taskEntries.put(taskEntry.name, taskEntry);
        Log.i("ymt-task", taskEntry.toString());

    }

    /**
     * Returns the live map rather than a copy, so callers also see tasks recorded after this call.
     */
    public static Map<String, YmtTaskEntry> getTaskEntries() {
        return taskEntries;
    }
}
