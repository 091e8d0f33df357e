// Stand-in for Tencent SQLiteLint (not served by any registry): statements are counted per database; no checker runs.
package com.tencent.sqlitelint.config;

import com.tencent.sqlitelint.SQLiteLint;

public class SQLiteLintConfig {
    public static final class ConcernDb {
        private final SQLiteLint.InstallEnv installEnv;
        private final SQLiteLint.Options options;
        private boolean allCheckers;

        public ConcernDb(SQLiteLint.InstallEnv installEnv, SQLiteLint.Options options) {
            this.installEnv = installEnv;
            this.options = options;
        }

        public ConcernDb enableAllCheckers() {
            allCheckers = true;
            return this;
        }

        public SQLiteLint.InstallEnv getInstallEnv() {
            return installEnv;
        }

        public SQLiteLint.Options getOptions() {
            return options;
        }
    }
}
