// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see com.tencent.wcdb.Cursor).
package com.tencent.wcdb.database;

public class SQLiteConstraintException extends SQLiteException {
    public SQLiteConstraintException(String message, Throwable cause) {
        super(message, cause);
    }
}
