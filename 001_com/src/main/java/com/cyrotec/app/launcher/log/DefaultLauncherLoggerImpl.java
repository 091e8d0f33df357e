/*
 * Default logger that sends both messages and task timing records to Android's Log.i, records
 * under the fixed tag ymt360_launcher.
 */
package com.cyrotec.app.launcher.log;

import android.util.Log;

import com.cyrotec.app.launcher.entry.YmtTaskEntry;

public class DefaultLauncherLoggerImpl implements ILauncherLogger{
    @Override
    public void logEntry(YmtTaskEntry entry) {
        i("ymt360_launcher", entry.toString());
    }

    @Override
    public void i(String tag, String log) {
        Log.i(tag, log);
    }
}
