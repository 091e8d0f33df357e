package com.cyrotec.app.sdk.media.improve.database.ymtinternal;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.application.BaseYMTApp;

@NBSInstrumented
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Version 4 matches the last oldVersion guard in onUpgrade. Raising it needs a new guarded
     * step there.
     */
    DatabaseOpenHelper(Context context) {
        // calls the super constructor, requesting the default cursor factory.
        super(context, buildDatabaseName(), null, 4);
    }

    /**
     * Chooses the database file. When nobody is signed in, the single file draft_record.db is used.
     * Otherwise the name carries the customer id, preceded by the string customer id when that is
     * in use, e.g. draft_record_S_C.db.
     * Each distinct value then has its own table of drafts.
     */
    private static String buildDatabaseName() {
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return "draft_record" + ".db";
        }
        String db;
        if (BaseYMTApp.getInstance().getUserInfoProvider().useStringCustomerId()) {
            db = "draft_record" + "_" + BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId() + "_" + BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId() + ".db";
        } else {
            db = "draft_record" + "_" + BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId() + ".db";
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE runs in a transaction, so an exception ends it without marking success and
        // the work is rolled back.
        db.beginTransaction();
        try {
            // Fresh installs already get video_from, bucket and video_in here, and onUpgrade does
            // not run for them.
            String sql = "CREATE TABLE IF NOT EXISTS draft_record (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0),video_path TEXT NOT NULL,thumb_path TEXT,business TEXT NOT NULL,video_width INTEGER,video_height INTEGER,tags TEXT,location TEXT,tagType TEXT,isShared INTEGER,duration INTEGER,bgm_path TEXT,customer_id INTEGER,lat DOUBLE,lng DOUBLE,desc TEXT NOT NULL,target_url TEXT NOT NULL,send_target_url TEXT NOT NULL,target_success_url TEXT,video_from TEXT,bucket TEXT,video_in TEXT,target_action TEXT NOT NULL,step INTEGER DEFAULT(0),rotation INTEGER DEFAULT(0),remain_count INTEGER DEFAULT(0),clip_start_time INTEGER DEFAULT(0),publishing INTEGER DEFAULT(0),clip_end_time INTEGER DEFAULT(0)  )";

            // execSQL runs the provided SQL and returns no results.
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
            else
                db.execSQL(sql);

            // Commit work; nothing failed
            db.setTransactionSuccessful();
        } finally {
            // Terminate the transaction, rolling it back if it wasn't committed
            db.endTransaction();
        }
    }

    /**
     * Called when the database needs to be upgraded. New columns are added to the live table with ALTER TABLE.
     *
     * @param db The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an exact oldVersion of 1 adds video_from. The later steps use < guards, so an
        // upgrade from 1 to 4 applies all of them in order. ALTER TABLE ADD fails on an existing
        // column, so each guard must match the version that introduced its column.
        switch (oldVersion) {
            case 1: {
                //数据库第一版本，在这儿做升级处理
                String sql = "ALTER TABLE draft_record ADD video_from TEXT";
                // The cast through Object lets the WCDB database be tested against the platform
                // class. Only a platform instance goes through the NBS instrumentation.
                if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
                else
                    db.execSQL(sql);
                break;
            }
        }

        if (oldVersion < 3) {
            String sql = "ALTER TABLE draft_record ADD bucket TEXT";
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
            else
                db.execSQL(sql);
        }

        if (oldVersion < 4) {
            String sql = "ALTER TABLE draft_record ADD video_in TEXT";
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
            else
                db.execSQL(sql);
        }
    }

}
