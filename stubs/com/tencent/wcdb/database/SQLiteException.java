// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see com.tencent.wcdb.Cursor).
package com.tencent.wcdb.database;

import com.tencent.wcdb.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException() {
    }

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
