/*
 * Defines and creates the SQLite database that records download progress: one file_info table in
 * download_data.db at schema version 1, plus the column-name constants DownloadEntityDao uses for
 * its reads and writes. SQLiteOpenHelper opens the database when a caller first asks for it, and
 * the table is created at that first open. onUpgrade is empty, so raising DB_VERSION would leave
 * existing tables as they are.
 */
package com.cyrotec.app.lib.download.ymtinternal.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;

@NBSInstrumented
public class DownloadDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "file_info";//下载数据表

    public final static String DB_NAME = "download_data.db";
    private final static int DB_VERSION = 1;

    public final static String ID = "id";//数据库Id(主键)
    public final static String URL = "url";//下载链接
    public final static String PATH = "path";//文件保存路径
    /**
     * Declared TEXT, but DownloadEntityDao writes a boolean here and reads it back as getInt(i) ==
     * 1.
     */
    public final static String PATH_AS_DIRECTORY = "pathAsDirectory";//path是否是目录
    public final static String FILENAME = "filename";//文件名称
    public final static String SOFAR = "sofar";//已下载
    public final static String TOTAL = "total";//总量
    public final static String ETAG = "etag";//ETAG

    /**
     * Uses the application context from BaseYMTApp; no file is opened here, only on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DownloadDbHelper() {
        super(BaseYMTApp.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    protected String getDBName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; IF NOT EXISTS makes the statement do
        // nothing if file_info is already there. The id column is the primary key that every DAO
        // lookup uses.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("" +
                    "CREATE table IF NOT EXISTS " + TABLE_NAME + " " +
                    "(" +
                    "" + ID + " INTEGER primary key, " +
                    "" + URL + " TEXT, " +
                    "" + PATH + " TEXT, " +
                    "" + PATH_AS_DIRECTORY + " TEXT, " +
                    "" + FILENAME + " TEXT, " +
                    "" + SOFAR + " INTEGER, " +
                    "" + TOTAL + " INTEGER, " +
                    "" + ETAG + " TEXT " +
                    ");");
        } else {
            NBSSQLiteInstrumentation.execSQL (db , "" +
                    "CREATE table IF NOT EXISTS " + TABLE_NAME + " " +
                    "(" +
                    "" + ID + " INTEGER primary key, " +
                    "" + URL + " TEXT, " +
                    "" + PATH + " TEXT, " +
                    "" + PATH_AS_DIRECTORY + " TEXT, " +
                    "" + FILENAME + " TEXT, " +
                    "" + SOFAR + " INTEGER, " +
                    "" + TOTAL + " INTEGER, " +
                    "" + ETAG + " TEXT " +
                    ");");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
