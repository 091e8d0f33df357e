// Stand-in for Tencent SQLiteLint (not served by any registry): statements are counted per database; no checker runs.
package com.tencent.sqlitelint;

import android.database.Cursor;

public interface ISQLiteExecutionDelegate {
    Cursor rawQuery(String sql, String... selectionArgs) throws android.database.SQLException;

    void execSQL(String sql) throws android.database.SQLException;
}
