/*
 * Opens "traffic.db" through DBHelper and, when the database is first created, creates the
 * stats_data table. Its columns are f_code, wifi, apk, download, image_down and video_down as
 * INTEGER, plus ts as BIGINT. There is no key or unique constraint. TrafficStatsDaoImpl uses these
 * column names and treats ts, f_code and wifi together as the lookup key.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.database.DBHelper;

@NBSInstrumented
public class TrafficStatsDBHelper extends DBHelper {
    private static final int DB_VERSION = 1;
    public static final String DB_NAME = "traffic.db";
    public static final String TABLE_NAME = "stats_data";
    public static final String COLUMN_F_CODE = "f_code";
    /**
     * TrafficStatsDaoImpl stores this flag as 1 or 0.
     */
    public static final String COLUMN_WIFI = "wifi";
    public static final String COLUMN_TS = "ts";
    public static final String COLUMN_APK = "apk";
    public static final String COLUMN_DOWNLOAD = "download";
    public static final String COLUMN_IMAGE_DOWN = "image_down";
    public static final String COLUMN_VIDEO_DOWN = "video_down";

    public TrafficStatsDBHelper() {
        super(BaseYMTApp.getAppContext(), DB_NAME, DB_VERSION, null);
    }

    @Override
    protected String getDBName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The inherited handler receives the new database before the table is created.
        if (handler != null) {
            handler.onDatabaseReady(db);
        }
        // If the handle is an android.database.sqlite.SQLiteDatabase, the CREATE is routed through
        // NBSSQLiteInstrumentation; otherwise it runs directly. IF NOT EXISTS makes a rerun
        // harmless.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_F_CODE + " INTEGER, " + COLUMN_WIFI + " INTEGER, " + COLUMN_TS + " BIGINT, " + COLUMN_APK + " INTEGER, " + COLUMN_DOWNLOAD + " INTEGER, " + COLUMN_IMAGE_DOWN + " INTEGER, " + COLUMN_VIDEO_DOWN + " INTEGER);");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_F_CODE + " INTEGER, " + COLUMN_WIFI + " INTEGER, " + COLUMN_TS + " BIGINT, " + COLUMN_APK + " INTEGER, " + COLUMN_DOWNLOAD + " INTEGER, " + COLUMN_IMAGE_DOWN + " INTEGER, " + COLUMN_VIDEO_DOWN + " INTEGER);");
        }
    }

    /**
     * The version is 1 and there are no upgrade steps, so adding a column here requires raising
     * DB_VERSION and writing the migration in this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
