/*
 * Opens a named WCDB database through YmtDBHelper's per-name handle cache. When it is given column
 * text, it also creates one table the first time the database file is created. Callers either use
 * the getInstance/getInstanceWithTable singleton, which takes the app-wide context, or build their
 * own helper with an explicit context and column text. The table is named tableName when that is
 * set, otherwise dbName, and helpers built without columns create no table. formatDate and
 * parseDate share one formatter, guarded by locking on that formatter.
 */
package com.cyrotec.app.persistence.database;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.inferface.IDBHandler;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class DBHelper extends YmtDBHelper {

    private final String dbName;
    private final String columns;
    private final String extraColumns;

    private String tableName = null;

    public static IDBHandler handler;

    /**
     * Public and non-final, but dateFormat below is built from it once at class load, so
     * reassigning it later does not change formatting or parsing.
     */
    public static String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * SimpleDateFormat keeps mutable internal state and is not thread-safe, which is why
     * formatDate and parseDate lock on this object before each use.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.CHINA);

    /**
     * volatile so that the unlocked first check in the factories sees a fully constructed helper
     * published by another thread.
     */
    private static volatile DBHelper instance = null;

    /**
     * Double-checked lazy init. Only the first caller's arguments matter, and later calls return
     * the same helper whatever name or version they pass. It shares the instance field with
     * getInstanceWithTable, so whichever factory runs first decides whether a table name is set.
     */
    public static DBHelper getInstance(final String dbName,
                                       final int dbVersion) {
        if (instance == null) {
            synchronized (DBHelper.class) {//加锁
                if (instance == null) {
                    instance = new DBHelper(dbName, dbVersion);//创建一个仅初始化数据库的对象
                }
            }
        }
        return instance;
    }

    /**
     * Same singleton as getInstance, so if getInstance ran first the tableName given here is
     * ignored. In either case columns stay null, so onCreate creates no table.
     */
    public static DBHelper getInstanceWithTable(final String dbName, final String tableName,
                                                final int dbVersion) {
        if (instance == null) {
            synchronized (DBHelper.class) {//加锁
                if (instance == null) {
                    instance = new DBHelper(dbName, tableName, dbVersion);//创建一个仅初始化数据库的对象
                }
            }
        }
        return instance;
    }

    /**
     * Produces text in the yyyy-MM-dd HH:mm:ss form that parseDate reads back.
     */
    public String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /**
     * Returns null both for null input and for text that does not parse (after logging the
     * ParseException), so callers cannot tell those two cases apart.
     */
    public Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        Date d = null;
        try {
            synchronized (dateFormat) {
                d = dateFormat.parse(date);
            }
        } catch (ParseException e) {
            LocalLog.log(e, "com/ymt360/app/persistence/database/DBHelper");
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 使用应用上下文、仅初始化数据库的构造函数
     */
    public DBHelper(final String dbName, final int dbVersion) {
        super(BaseYMTApp.getAppContext(),
                dbName, null, dbVersion);
        this.dbName = dbName;
        this.columns = null;
        this.extraColumns = null;
    }

    /**
     * 使用应用上下文、指定表名的构造函数
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @param dbVersion 数据库版本
     */
    public DBHelper(final String dbName, final String tableName,
                    final int dbVersion) {
        super(BaseYMTApp.getAppContext(),
                dbName, null, dbVersion);
        this.dbName = dbName;
        this.tableName = tableName;
        this.columns = null;
        this.extraColumns = null;
    }

    /**
     * This name is the key into YmtDBHelper's shared handle caches, so helpers with equal dbName
     * get the same open database.
     */
    @Override
    protected String getDBName() {
        return dbName;
    }

    /**
     * 在指定数据库中创建名为tableName的表
     */
    public DBHelper(Context context, final String dbName, final String tableName,
                    final int dbVersion, String sql) {
        super(context, dbName, null, dbVersion);
        this.tableName = tableName;
        this.dbName = dbName;
        this.columns = sql;
        this.extraColumns = null;
    }

    /**
     * tableName stays null in this constructor, so onCreate names the table after dbName.
     */
    public DBHelper(Context context, final String dbName, final int dbVersion,
                    String sql) {
        super(context, dbName, null, dbVersion);
        this.dbName = dbName;
        this.columns = sql;
        this.extraColumns = null;
    }

    /**
     * 创建指定的数据库名、数据库版本的数据库连接
     *
     * @param context      上下文
     * @param dbName       数据库名
     * @param dbVersion    数据库版本
     * @param columns      创建表时的字段描述，如name text, type int
     * @param extraColumns 创建表时附加的字段描述，如PRIMARY KEY(…)，UNIQUE(…)等
     */
    public DBHelper(Context context, String dbName, int dbVersion,
                    String columns, String extraColumns) {
        super(context, dbName, null, dbVersion);
        this.dbName = dbName;
        this.columns = columns;
        this.extraColumns = extraColumns;
    }

    /**
     * Runs when the database file is first created. Example: tableName "t", columns "name text,
     * type int" and extraColumns "PRIMARY KEY(name)" give CREATE TABLE IF NOT EXISTS t (name text,
     * type int, PRIMARY KEY(name)). With extraColumns null, the comma and extra part are dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // 确保有字段描述，否则不创建表
        if (columns != null) {
            if (tableName != null) {
                String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns
                        + (extraColumns != null ? ", " + extraColumns : "") + ")";
                // The declared type is WCDB's SQLiteDatabase, so the type check goes through
                // Object. Only an Android framework database takes the instrumented execSQL;
                // anything else runs its own execSQL.
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, sql);
                } else {
                    database.execSQL(sql);
                }
            } else {
                // With no tableName, the database name doubles as the table name.
                String sql = "CREATE TABLE IF NOT EXISTS " + dbName + " (" + columns
                        + (extraColumns != null ? ", " + extraColumns : "") + ")";
                if ((Object) database instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, sql);
                } else {
                    database.execSQL(sql);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
