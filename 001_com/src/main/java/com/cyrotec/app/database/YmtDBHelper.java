/*
 * Extends WCDB's SQLiteOpenHelper so that opened database handles are kept in two static maps, one
 * readable and one writable. The maps are keyed by getDbName and shared by every helper instance
 * and subclass. A later request for the same name receives the cached handle while it is still
 * open; otherwise the superclass opens a new one, which is stored again.
 */
package com.cyrotec.app.database;

import android.annotation.TargetApi;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class YmtDBHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plain HashMaps, read and written by this class only inside blocks locked on
     * YmtDBHelper.class.
     */
    static Map<String, SQLiteDatabase> readableCache = new HashMap<>();
    static Map<String, SQLiteDatabase> writableCache = new HashMap<>();

    public YmtDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @TargetApi(11)
    public YmtDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Key under which opened databases of this helper are cached: the database file name, unless
     * a helper names it otherwise.
     */
    public String getDbName() {
        return getDbFileName();
    }

    /**
     * Returns the name given to the SQLiteOpenHelper constructor.
     */
    public String getDbFileName() {
        return getDatabaseName();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        // Locks on the base class, so no two helpers of any subclass can both open a name at
        // once. A cached handle that has been closed is replaced.
        synchronized (YmtDBHelper.class) {
            SQLiteDatabase db = readableCache.get(getDbName());
            if (db == null || !db.isOpen()) {
                db = super.getReadableDatabase();
                readableCache.put(getDbName(), db);
            }
            return db;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        synchronized (YmtDBHelper.class) {
            // This map is separate from the readable one, so a name can have both a readable and a
            // writable handle cached. Whichever helper first opens a name supplies the handle that
            // all others receive.
            SQLiteDatabase db = writableCache.get(getDbName());
            if (db == null || !db.isOpen()) {
                db = super.getWritableDatabase();
                writableCache.put(getDbName(), db);
            }
            return db;
        }
    }
}
