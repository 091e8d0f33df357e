/*
 * Defines the file_info table in the file_obverser database, version 1, where each row records one
 * file by path with its name, directory, last-use value and length. onCreate builds the CREATE
 * statement from the same column constants the DAO reads and writes by.
 */
package com.cyrotec.app.mass.preload.database;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginDBHelper;

@NBSInstrumented
public class FileObverserDbHelper extends YmtPluginDBHelper {
    private static final int DB_VERSION = 1;
    public static final String DB_NAME = "file_obverser";

    public final static String TABLE_NAME = "file_info";
    public final static String COLUMN_PATH = "path";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_DIR = "dir";
    public final static String COLUMN_LAST_USE = "last_use";
    public final static String COLUMN_LENGTH = "length";


    public FileObverserDbHelper() {
        super(BaseYMTApp.getInstance(), DB_NAME, null, DB_VERSION);
    }

    @Override
    protected String getDBName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // path is the primary key, so inserting a second row with an existing path fails.
        String create_table_sql = "CREATE table " +
                TABLE_NAME +
                " (" +
                COLUMN_PATH + " TEXT primary key, " +
                COLUMN_NAME + " TEXT, " +
                COLUMN_DIR + " TEXT, " +
                COLUMN_LAST_USE + " DATE, " +
                COLUMN_LENGTH + " INTEGER " +
                ");";
        // A platform SQLiteDatabase is routed through the NBS instrumentation wrapper, any other
        // object straight to the WCDB database; the casts through Object let these unrelated types
        // be tested and converted.
        if (!((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase)) {
            sqLiteDatabase.execSQL(create_table_sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, create_table_sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
