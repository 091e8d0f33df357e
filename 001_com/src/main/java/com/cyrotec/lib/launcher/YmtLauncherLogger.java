package com.cyrotec.lib.launcher;

import com.cyrotec.app.launcher.entry.YmtTaskEntry;

/**
 * Receives the timing entry of each finished start-up task.
 */
public interface YmtLauncherLogger {
    void recordTask(YmtTaskEntry taskEntry);
}
