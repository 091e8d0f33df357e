/*
 * Opens the polled-message database through DBHelper and runs its version upgrades. After the base
 * onCreate has run, a registered handler is told the database is ready. Upgrading from version 1
 * or 2, or from 3 to 4, drops pulled_msg with all its rows and calls onCreate again. Any old
 * version below 6 then also gets a category column.
 */
package com.cyrotec.app.push.dao;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.persistence.database.DBHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PollingMsgDBHelper extends DBHelper {
    public PollingMsgDBHelper(Context context, String dbName, int version,
                                String tableName) {
        super(context, dbName, version, tableName);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);

        // The handler is notified only after super.onCreate, so it sees the database the base
        // class has set up; with no handler set, nothing is notified.
        if(handler!=null){
            handler.onDatabaseReady(db);//数据库加载完成后才能调用
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if( 1 == oldVersion ||
            2 == oldVersion){
            if((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS pulled_msg");
            else
                db.execSQL("DROP TABLE IF EXISTS pulled_msg");
            // Calling onCreate here also fires onDatabaseReady, so these upgrade paths notify the
            // handler too.
            onCreate(db);
        }

        if (3 == oldVersion && 4==newVersion){
            if((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS pulled_msg");
            else
                db.execSQL("DROP TABLE IF EXISTS pulled_msg");
            onCreate(db);
        }


        // Example: upgrading from version 2 recreates the table and then still runs this ALTER; if
        // the column already exists, SQLite throws and the error is only logged.
        if (oldVersion < 6) {
            try {
                if((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE pulled_msg ADD COLUMN category TEXT");
                else
                    db.execSQL("ALTER TABLE pulled_msg ADD COLUMN category TEXT");
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDBHelper");
            }
        }
    }
}
