/*
 * WCDB trace callback that MatrixUtil.installSqliteLint attaches to a database; only onSQLExecuted
 * acts, forwarding each executed statement to SQLiteLint, while the corruption, pool-busy and
 * connection callbacks do nothing.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.sqlitelint.SQLiteLint;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;

import java.util.List;

public final class MatrixUtil$2 implements SQLiteTrace {
public static ChangeQuickRedirect patchRedirect;

MatrixUtil$2() {
}

public void onSQLExecuted(SQLiteDatabase db, String sql, int costTime, long numBlocks) {
    if (PatchProxy.proxy(new Object[]{db, sql, new Integer(costTime), new Long(numBlocks)}, this, patchRedirect, false, 32, new Class[]{SQLiteDatabase.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
        return;
    }
    // The database path from getPath() is the same one installSqliteLint gives the InstallEnv,
    // which ties each statement to its concerned database.
    SQLiteLint.notifySqlExecution(db.getPath(), sql, (int) numBlocks);
}

public void onDatabaseCorrupted(SQLiteDatabase sqLiteDatabase) {
}

public void onConnectionPoolBusy(SQLiteDatabase sqLiteDatabase, String s, List<String> list, String s1) {
}

public void onConnectionObtained(SQLiteDatabase sqLiteDatabase, String s, long l, boolean b) {
}
}
