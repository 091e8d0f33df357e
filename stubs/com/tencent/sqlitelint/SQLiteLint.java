// Stand-in for Tencent SQLiteLint (not served by any registry): statements are counted per database; no checker runs.
package com.tencent.sqlitelint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SQLiteLint {
    private static final Map<String, Integer> EXECUTIONS = new ConcurrentHashMap<>();

    public static void notifySqlExecution(String concernedDbPath, String sql, int timeCost) {
        if (concernedDbPath != null) {
            EXECUTIONS.merge(concernedDbPath, 1, Integer::sum);
        }
    }

    public static int executionCount(String dbPath) {
        Integer count = EXECUTIONS.get(dbPath);
        return count == null ? 0 : count;
    }

    public static final class InstallEnv {
        private final String concernedDbPath;
        private final ISQLiteExecutionDelegate delegate;

        public InstallEnv(String concernedDbPath, ISQLiteExecutionDelegate delegate) {
            this.concernedDbPath = concernedDbPath;
            this.delegate = delegate;
        }

        public String getConcernedDbPath() {
            return concernedDbPath;
        }

        public ISQLiteExecutionDelegate getSQLiteExecutionDelegate() {
            return delegate;
        }
    }

    public static final class Options {
        public final boolean alertBehaviour;
        public final boolean reportBehaviour;

        Options(boolean alertBehaviour, boolean reportBehaviour) {
            this.alertBehaviour = alertBehaviour;
            this.reportBehaviour = reportBehaviour;
        }

        public static final class Builder {
            private boolean alertBehaviour;
            private boolean reportBehaviour = true;

            public Builder setAlertBehaviour(boolean alert) {
                alertBehaviour = alert;
                return this;
            }

            public Builder setReportBehaviour(boolean report) {
                reportBehaviour = report;
                return this;
            }

            public Options build() {
                return new Options(alertBehaviour, reportBehaviour);
            }
        }
    }
}
