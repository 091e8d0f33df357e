/*
 * Keeps one LogReporter per log name in a shared map and creates it on the first request; later
 * calls with the same name return the existing reporter and ignore their count and time arguments.
 */
package com.cyrotec.app.log;

import com.cyrotec.app.log.ali.AliLogManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LogReporterFactory {
    static Map<String, LogReporter> reporters = Collections.synchronizedMap(new HashMap<>());
    public static LogReporter getReporter(String logName, int reportCount, int reportTime) {
        // Runs on every call, before the lookup.
        AliLogManager.getInstance().init();
        if (reporters.get(logName) == null) {
            synchronized (LogReporterFactory.class){
                if (reporters.get(logName) == null) {
                    reporters.put(logName, new LogReporter(logName, reportCount, reportTime));
                }
            }
        }
        return reporters.get(logName);
    }
}
