// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see Cursor): told when a database
// file is found corrupt.
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase db);
}
