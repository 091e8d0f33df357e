/*
 * Callback contract for code that acts on a WCDB database once it is ready and that switches debug
 * behaviour.
 */
package com.cyrotec.app.persistence.inferface;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface IDBHandler {
    void onDatabaseReady(SQLiteDatabase db);

    void setDebugEnabled(boolean isDeveloping);
}
