/*
 * Opens the download_data.db SQLite database at schema version 1 through the application context.
 * On first creation it makes the file_info table, which holds one row per download: an integer id
 * key, URL, target path, whether that path is a directory, file name, bytes downloaded so far,
 * total bytes and ETag.
 */
package com.cyrotec.app.lib.download.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.applicaiton.BaseYMTApp;

@NBSInstrumented
public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on databases that
     * already exist.
     */
    private static final int DB_VERSION = 1;

    public static final String DB_NAME = "download_data.db";

    /**
     * Table and column names are public so the DAO builds its SQL and ContentValues keys from the
     * same strings; changing one here changes the schema both sides use.
     */
    public static final String TABLE_NAME = "file_info";
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String PATH_AS_DIRECTORY = "pathAsDirectory";
    public static final String FILENAME = "filename";
    public static final String SOFAR = "sofar";
    public static final String TOTAL = "total";
    public static final String ETAG = "etag";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes no context, so the application context must already be available when a helper is
     * constructed.
     */
    public DownloadDbHelper() {
        super(BaseYMTApp.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    public String getDBName(){
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Lets a Robust patch take over this method; when the patch handles the call, table
        // creation below is skipped.
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 925, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // IF NOT EXISTS makes the statement harmless if the table is already present. Because id
        // is the primary key, each id has at most one row.
        String sql = "CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + ID + " INTEGER primary key, " + URL + " TEXT, " + PATH + " TEXT, " + PATH_AS_DIRECTORY + " TEXT, " + FILENAME + " TEXT, " + SOFAR + " INTEGER, " + TOTAL + " INTEGER, " + ETAG + " TEXT );";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
