/*
 * Opens "ad_log_v2.db" through DBHelper and, when the database is first created, creates the
 * advert_log table with columns ad_id TEXT, type INTEGER, attr TEXT and ts BIGINT. The column
 * constants are the names that AdvertLogDaoImpl uses to write rows and to match cursor columns.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.database.DBHelper;

@NBSInstrumented
public class AdvertLogDBHelper extends DBHelper {
    private static final int DB_VERSION = 1;
    public static final String DB_NAME = "ad_log_v2.db";
    public static final String TABLE_NAME = "advert_log";
    public static final String COLUMN_AD_ID = "ad_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_ATTR = "attr";
    public static final String COLUMN_TS = "ts";

    public AdvertLogDBHelper() {
        super(BaseYMTApp.getAppContext(), DB_NAME, DB_VERSION, null);
    }

    @Override
    protected String getDBName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The handler inherited from DBHelper receives the new database before the table exists.
        if (handler != null) {
            handler.onDatabaseReady(db);
        }
        // If the handle is an android.database.sqlite.SQLiteDatabase, the same CREATE statement is
        // routed through NBSSQLiteInstrumentation; otherwise it runs directly. IF NOT EXISTS makes
        // a repeated run harmless.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_AD_ID + " TEXT, " + COLUMN_TYPE + " INTEGER, " + COLUMN_ATTR + " TEXT, " + COLUMN_TS  +" BIGINT);");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_AD_ID + " TEXT, " + COLUMN_TYPE + " INTEGER, " + COLUMN_ATTR + " TEXT, " + COLUMN_TS  +" BIGINT);");
        }

    }

    /**
     * The version is 1 and there are no upgrade steps, so raising DB_VERSION alone leaves the
     * schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
