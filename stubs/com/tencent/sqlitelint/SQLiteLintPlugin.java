// Stand-in for Tencent SQLiteLint (not served by any registry): statements are counted per database; no checker runs.
package com.tencent.sqlitelint;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.sqlitelint.config.SQLiteLintConfig;

import java.util.ArrayList;
import java.util.List;

public class SQLiteLintPlugin extends Plugin {
    private final List<SQLiteLintConfig.ConcernDb> concernedDbs = new ArrayList<>();

    public void addConcernedDB(SQLiteLintConfig.ConcernDb concernDb) {
        concernedDbs.add(concernDb);
    }

    public List<SQLiteLintConfig.ConcernDb> getConcernedDbs() {
        return concernedDbs;
    }
}
