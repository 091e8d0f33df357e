/*
 * Holds the one LogReporter for log_code entries, created lazily on the first getInstance with
 * double-checked locking on a volatile field, and forwards each submitted entity to its push.
 */
package com.cyrotec.app.log.codelog;

import com.cyrotec.app.log.LogReporter;
import com.cyrotec.app.log.LogReporterFactory;
import com.cyrotec.app.log.ali.AliLogEntity;

public class CodeLogManager {
    public static final String LOG_TYPE = "log_code";
    private final LogReporter reporter;

    private static volatile CodeLogManager instance;

    public static CodeLogManager getInstance() {
        if (instance == null) {
            synchronized (CodeLogManager.class) {
                if (instance == null) {
                    instance = new CodeLogManager();
                }
            }
        }
        return instance;
    }

    private CodeLogManager() {
        // The reporter is fetched once from LogReporterFactory with the log type and the arguments
        // 10 and 10.
        this.reporter = LogReporterFactory.getReporter(LOG_TYPE, 10, 10);
    }

    public void submit(AliLogEntity entity) {
        this.reporter.push(entity);
    }

}
