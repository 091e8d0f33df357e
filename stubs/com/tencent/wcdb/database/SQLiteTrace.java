// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see com.tencent.wcdb.Cursor): the
// statement trace a database reports to. The platform database reports no trace, so nothing calls it here.
package com.tencent.wcdb.database;

import java.util.List;

public interface SQLiteTrace {
    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);

    void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> requests, String message);

    void onConnectionObtained(SQLiteDatabase db, String sql, long waitTime, boolean isPrimary);

    void onDatabaseCorrupted(SQLiteDatabase db);
}
