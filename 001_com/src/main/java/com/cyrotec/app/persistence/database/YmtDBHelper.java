/*
 * Base helper that keeps one open WCDB database handle per database name for the whole process,
 * with separate caches for readable and writable access. Subclasses supply the name through
 * getDBName. Both getters look the name up under a class-wide lock and open a new handle only when
 * none is cached or the cached one has been closed.
 */
package com.cyrotec.app.persistence.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class YmtDBHelper extends SQLiteOpenHelper {

    /**
     * 按数据库名缓存已打开的database，避免重复创建
     */
    static Map<String, SQLiteDatabase> readableDatabases = new HashMap<>();
    /**
     * Both maps are read and written only inside synchronized (YmtDBHelper.class) blocks.
     */
    static Map<String, SQLiteDatabase> writableDatabases = new HashMap<>();

    /**
     * The cache is static and keyed by name rather than by helper instance. A second helper for
     * the same name therefore gets the first helper's handle, and a closed handle is replaced on
     * the next call.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (YmtDBHelper.class) {
            SQLiteDatabase db = readableDatabases.get(getDBName());
            if (db == null || !db.isOpen()) {
                db = super.getReadableDatabase();
                readableDatabases.put(getDBName(), db);
            }
            return db;
        }
    }

    /**
     * Must stay the same for the helper's whole life, since it is used as the cache key on every
     * call.
     */
    protected abstract String getDBName();

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (YmtDBHelper.class) {
            SQLiteDatabase db = writableDatabases.get(getDBName());
            if (db == null || !db.isOpen()) {
                db = super.getWritableDatabase();
                writableDatabases.put(getDBName(), db);
            }
            return db;
        }
    }

    public YmtDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public YmtDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

}
