// Stand-in for Tencent WCDB (com.tencent.wcdb) on android.database.sqlite (see com.tencent.wcdb.Cursor): a
// WCDB database holds one platform database and runs each call on it; its errors come out as WCDB's.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;

import java.util.function.Supplier;

public final class SQLiteDatabase {
    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** Makes the cursors of a query; the platform database makes them here. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs one call on the platform database, turning its SQL errors into WCDB's. */
    static <T> T run(Supplier<T> call) {
        try {
            return call.get();
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            throw new SQLiteConstraintException(e.getMessage(), e);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        } catch (android.database.SQLException e) {
            throw new com.tencent.wcdb.SQLException(e.getMessage(), e);
        }
    }

    private static Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new PlatformCursor(cursor);
    }

    private static final class PlatformCursor extends CursorWrapper implements Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public void execSQL(String sql) {
        run(() -> { db.execSQL(tokenizer(sql)); return null; });
    }

    public void execSQL(String sql, Object[] bindArgs) {
        run(() -> { db.execSQL(tokenizer(sql), bindArgs); return null; });
    }

    /** WCDB's full-text tokenizer "mmicu" splits Unicode text into words; the platform's is "unicode61". */
    private static String tokenizer(String sql) {
        return sql.replace("tokenize=mmicu", "tokenize=unicode61");
    }

    /** Binds each argument as its text, as the platform query does. */
    public Cursor rawQuery(String sql, Object[] bindArgs) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
        }
        String[] selectionArgs = args;
        return run(() -> wrap(db.rawQuery(sql, selectionArgs)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return run(() -> wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        return run(() -> wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit)));
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return run(() -> wrap(db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy,
                limit)));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.insertOrThrow(table, nullColumnHack, values));
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.replaceOrThrow(table, nullColumnHack, values));
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflict) {
        return run(() -> db.insertWithOnConflict(table, nullColumnHack, values, conflict));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return run(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                                    int conflict) {
        return run(() -> db.updateWithOnConflict(table, values, whereClause, whereArgs, conflict));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return run(() -> db.delete(table, whereClause, whereArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        return run(() -> new SQLiteStatement(db.compileStatement(sql)));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public String getPath() {
        return db.getPath();
    }

    /** The platform database reports no statement trace; the callback is kept and never called. */
    public void setTraceCallback(SQLiteTrace callback) {
    }

    public void close() {
        db.close();
    }
}
