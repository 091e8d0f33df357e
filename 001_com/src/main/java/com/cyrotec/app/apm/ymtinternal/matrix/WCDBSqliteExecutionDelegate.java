/*
 * Lets SQLiteLint run its own queries and statements on a WCDB database, since
 * MatrixUtil.installSqliteLint wraps the traced database in this delegate. Both operations first
 * defer to a patch when one is supported, then do nothing when the database is closed, so a closed
 * database yields a null cursor from rawQuery and silently skips execSQL.
 */
package com.cyrotec.app.apm.ymtinternal.matrix;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.sqlitelint.ISQLiteExecutionDelegate;
import com.tencent.wcdb.database.SQLiteDatabase;

public class WCDBSqliteExecutionDelegate implements ISQLiteExecutionDelegate {
    public static ChangeQuickRedirect patchRedirect;

    private final SQLiteDatabase database;

    public WCDBSqliteExecutionDelegate(SQLiteDatabase db) {
        // The assert only checks when Java assertions are enabled; otherwise a null database fails
        // later at the first isOpen call.
        assert db != null;
        database = db;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) throws android.database.SQLException {
        return queryWithArgs(sql, selectionArgs);
    }

    public com.tencent.wcdb.Cursor queryWithArgs(String sql, String... selectionArgs) throws com.tencent.wcdb.SQLException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sql, selectionArgs}, this, patchRedirect, false, 39, new Class[]{String.class, String[].class}, com.tencent.wcdb.Cursor.class);
        if (result.isSupported) {
            return (com.tencent.wcdb.Cursor) result.result;
        }
        if (!database.isOpen()) {
            return null;
        }
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) throws com.tencent.wcdb.SQLException {
        if (PatchProxy.proxy(new Object[]{sql}, this, patchRedirect, false, 40, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!database.isOpen()) {
            return;
        }
        // Statements go through NBSSQLiteInstrumentation only when the object is an Android
        // SQLiteDatabase; otherwise WCDB's own execSQL runs them.
        if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
            database.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, sql);
        }
    }
}
