/*
 * When run, sends one "launcher_task" stat event per recorded task, carrying its name and cost
 * time. It reads the map that ReportYmtLauncherLogger fills, so tasks recorded after a run are
 * reported only by a later run.
 */
package com.cyrotec.app.mass.ymtinternal.launcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.util.AppStatServiceUtil;
import com.cyrotec.app.launcher.entry.YmtTaskEntry;

import java.util.Map;

public class YmtTaskReport implements Runnable {
    // 热修复补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1808,
                new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, YmtTaskEntry> taskEntryMap = ReportYmtLauncherLogger.getTaskEntries();
        // Iterating a ConcurrentHashMap does not fail if tasks are added at the same time. Events
        // follow map order, not the order in which the tasks ran.
        if (taskEntryMap != null && !taskEntryMap.isEmpty()) {
            for (YmtTaskEntry entry : taskEntryMap.values()) {
                AppStatServiceUtil.trackEvent("launcher_task", entry.name, entry.costTime);
            }
        }
    }
}
