/*
 * Logging contract for task timing records and informational messages.
 */
package com.cyrotec.app.launcher.log;

import com.cyrotec.app.launcher.entry.YmtTaskEntry;

public interface ILauncherLogger {
    void logEntry(YmtTaskEntry entry);
    void i(String tag, String log);
}
