/*
 * A general SQLite helper over YmtDBHelper, backed by WCDB's SQLiteDatabase. It creates one table
 * from a caller-given column list and formats or parses dates as yyyy-MM-dd HH:mm:ss. The table
 * takes the database's name unless a table name is given. Constructors without a Context use the
 * application context and pass no columns, so no table is created for them. Both static
 * getInstance methods share one lazily built instance, and both date methods share one static
 * DateFormat, locking on it because SimpleDateFormat is not thread-safe.
 */
package com.cyrotec.app.database;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class DBHelper extends YmtDBHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Same pattern as dateFormat, exposed for callers that need the text form.
     */
    public static String datePattern = "yyyy-MM-dd HH:mm:ss";

    private final String databaseName;
    private final String columns;
    /**
     * Optional text appended after columns with a comma separator inside CREATE TABLE; null adds
     * nothing.
     */
    private final String extraColumns;
    /**
     * Shared by both getInstance overloads; volatile so the double-checked creation publishes a
     * fully built helper.
     */
    private volatile static DBHelper instance;
    //表名，不传递表名则与数据库名一致，一个数据库对应一个表
    private String tableName = null;

    public DBHelper(Context context, String databaseName, int databaseVersion, String columns) {
        super(context, databaseName, null, databaseVersion);
        this.databaseName = databaseName;
        this.columns = columns;
        this.extraColumns = null;
    }

    public DBHelper(Context context, String databaseName, int databaseVersion, String columns, String extraColumns) {
        super(context, databaseName, null, databaseVersion);
        this.databaseName = databaseName;
        this.columns = columns;
        this.extraColumns = extraColumns;
    }

    public DBHelper(Context context, String databaseName, String tableName, int databaseVersion, String columns) {
        super(context, databaseName, null, databaseVersion);
        this.tableName = tableName;
        this.databaseName = databaseName;
        this.columns = columns;
        this.extraColumns = null;
    }

    /**
     * No columns are given here, so onCreate returns without creating a table.
     */
    public DBHelper(String databaseName, int databaseVersion) {
        super(BaseYMTApp.getAppContext(), databaseName, null, databaseVersion);
        this.databaseName = databaseName;
        this.columns = null;
        this.extraColumns = null;
    }

    public DBHelper(String databaseName, String tableName, int databaseVersion) {
        super(BaseYMTApp.getAppContext(), databaseName, null, databaseVersion);
        this.databaseName = databaseName;
        this.tableName = tableName;
        this.columns = null;
        this.extraColumns = null;
    }

    public static DBHelper getInstance(String databaseName, int databaseVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{databaseName, new Integer(databaseVersion)}, null, changeQuickRedirect, true, 305, new Class[]{String.class, Integer.TYPE}, DBHelper.class);
        if (result.isSupported) {
            return (DBHelper) result.result;
        }
        // Double-checked locking: only the first caller's name and version build the instance, and
        // later calls get that same instance back whatever they pass.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(databaseName, databaseVersion);
                }
            }
        }
        return instance;
    }

    public static DBHelper getInstance(String databaseName, String tableName, int databaseVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{databaseName, tableName, new Integer(databaseVersion)}, null, changeQuickRedirect, true, 306, new Class[]{String.class, String.class, Integer.TYPE}, DBHelper.class);
        if (result.isSupported) {
            return (DBHelper) result.result;
        }
        // This is the same field as in the other overload, so whichever overload runs first also
        // decides the table name.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(databaseName, tableName, databaseVersion);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 307, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a column list there is nothing to create.
        if (columns == null) {
            return;
        }
        String sql;
        if (tableName == null) {
            // Example: databaseName notes, columns "id INTEGER" and extraColumns "ts BIGINT" give
            // CREATE TABLE IF NOT EXISTS notes (id INTEGER, ts BIGINT).
            sql = "CREATE TABLE IF NOT EXISTS " + databaseName + " (" + columns + ((extraColumns != null) ? (", " + extraColumns) : "") + ")";
        } else {
            sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ((extraColumns != null) ? (", " + extraColumns) : "") + ")";
        }
        // A platform SQLiteDatabase handle goes through NBSSQLiteInstrumentation; any other handle
        // runs execSQL directly.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * A version change runs no statements, so existing tables keep their old layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public String formatDate(Date date) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 308, new Class[]{Date.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    public Date parseDate(String date) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 309, new Class[]{String.class}, Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        Date rtv = null;
        try {
            synchronized (dateFormat) {
                // A null string gives null without parsing; text that does not match the pattern
                // is logged and also yields null.
                rtv = date == null ? null : dateFormat.parse(date);
            }
        } catch (ParseException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return rtv;
    }


    @Override
    public String getDbName() {
        return this.databaseName;
    }

}
