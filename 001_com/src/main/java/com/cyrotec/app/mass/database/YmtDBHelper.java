/*
 * Caches open SQLiteDatabase handles per database name in two static maps shared by every subclass
 * instance in the process, so helpers that report the same getDbName reuse one readable and one
 * writable handle. A cached handle is reused only while isOpen() is true; a closed one is replaced
 * by a fresh handle from SQLiteOpenHelper.
 */
package com.cyrotec.app.mass.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

public abstract class YmtDBHelper extends SQLiteOpenHelper {
    /**
     * Keyed by getDbName(); HashMap is not thread-safe, so this class reads and writes both maps
     * only inside the synchronized (getClass()) blocks below.
     */
    static Map<String, SQLiteDatabase> readDatabases = new HashMap<String, SQLiteDatabase>();
    static Map<String, SQLiteDatabase> writeDatabases = new HashMap<String, SQLiteDatabase>();
    protected abstract String getDbName();

    public YmtDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
        if (HotfixWapperApp.needAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @TargetApi(11)
    public YmtDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version,
                       DatabaseErrorHandler errorHandler) {
        super(context, dbName, factory, version, errorHandler);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Locks on the runtime class, so calls through instances of the same subclass run the
        // check-then-put on the map one at a time.
        synchronized (getClass()) {
            SQLiteDatabase db = readDatabases.get(getDbName());
            if(db == null || !db.isOpen()){
                db = super.getReadableDatabase();
                readDatabases.put(getDbName(), db);
            }
            return db;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (getClass()) {
            SQLiteDatabase db = writeDatabases.get(getDbName());
            if(db == null || !db.isOpen()){
                db = super.getWritableDatabase();
                writeDatabases.put(getDbName(), db);
            }
            return db;
        }
    }

}
