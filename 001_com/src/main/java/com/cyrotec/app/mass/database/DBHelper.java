/*
 * Opens one SQLite database through YmtDBHelper, whose name is also the cache key and, when no
 * table name is given, the table name. onCreate builds one CREATE TABLE IF NOT EXISTS statement
 * from a caller-supplied column list, so helpers built without columns create nothing. getInstance
 * hands out one process-wide instance. formatDate and parseDate convert between Date and text with
 * one shared pattern, under a lock.
 */
package com.cyrotec.app.mass.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.YMTApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class DBHelper extends YmtDBHelper {
    public static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * SimpleDateFormat keeps mutable parsing state, so this single shared instance is only touched
     * inside synchronized (dateFormat) blocks in formatDate and parseDate.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
    private static DBHelper instance;
    /**
     * Built once in the static initializer; parseDate pairs it with the caught ParseException to
     * form the JoinPoint handed to EventHandler.
     */
    private static JoinPoint.StaticPart parseDateHandlerPart;
    private final String columns;
    private final String dbName;
    private final String extraColumn;
    /**
     * Stays null unless a constructor takes a table name; onCreate then falls back to dbName as
     * the table name.
     */
    private String tableName = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DBHelper.java", DBHelper.class);
        parseDateHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.DBHelper", "java.text.ParseException", "e"),
                114);
    }

    public DBHelper(Context context, String dbName, int version, String columns) {
        super(context, dbName, null, version);
        this.dbName = dbName;
        this.columns = columns;
        this.extraColumn = null;
    }

    public DBHelper(Context context, String dbName, int version, String columns, String extraColumn) {
        super(context, dbName, null, version);
        this.dbName = dbName;
        this.columns = columns;
        this.extraColumn = extraColumn;
    }

    public DBHelper(Context context, String dbName, String tableName, int version, String columns) {
        super(context, dbName, null, version);
        this.tableName = tableName;
        this.dbName = dbName;
        this.columns = columns;
        this.extraColumn = null;
    }

    /**
     * Takes the application context from YMTApp and leaves columns null, so onCreate creates no
     * table for helpers built this way.
     */
    public DBHelper(String dbName, int version) {
        super(YMTApp.getContext(), dbName, null, version);
        this.dbName = dbName;
        this.columns = null;
        this.extraColumn = null;
        if (HotfixWapperApp.needAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public DBHelper(String dbName, String tableName, int version) {
        super(YMTApp.getContext(), dbName, null, version);
        this.dbName = dbName;
        this.tableName = tableName;
        this.columns = null;
        this.extraColumn = null;
    }

    /**
     * Double-checked lazy creation under the class lock: only the first call's dbName and version
     * are used, and later calls with other arguments still return that first instance.
     */
    public static DBHelper getInstance(String dbName, int version) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(dbName, version);
                }
            }
        }
        return instance;
    }

    /**
     * Shares the instance field with the two-argument overload, so whichever overload runs first
     * decides the database and table; a tableName passed on a later call is ignored.
     */
    public static DBHelper getInstance(String dbName, String tableName, int version) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(dbName, tableName, version);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without a column list there is nothing to declare, so the database is left without a
        // table.
        if (!(columns == null)) {
            if (tableName == null) {
                // For dbName "msgs", columns "id INTEGER, body TEXT" and extraColumn "flag
                // INTEGER" this yields CREATE TABLE IF NOT EXISTS msgs (id INTEGER, body TEXT,
                // flag INTEGER); with a null extraColumn the ", flag INTEGER" part is left out.
                String tableSql = new StringBuilder()
                        .append("CREATE TABLE IF NOT EXISTS ")
                        .append(dbName).append(" (").append(columns)
                        .append((extraColumn != null) ? (", " + extraColumn) : "")
                        .append(")").toString();
                // Runs the statement directly when db is not an android SQLiteDatabase, and
                // otherwise through NBSSQLiteInstrumentation.execSQL; the same SQL runs either
                // way.
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL(tableSql);
                }else{
                    NBSSQLiteInstrumentation.execSQL(db, tableSql);
                }

            } else {
                // Same statement as above, but named after tableName instead of the database name.
                String tableSql = new StringBuilder()
                        .append("CREATE TABLE IF NOT EXISTS ")
                        .append(tableName).append(" (").append(columns)
                        .append((extraColumn != null) ? (", " + extraColumn) : "")
                        .append(")").toString();
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL(tableSql);
                }else{
                    NBSSQLiteInstrumentation.execSQL(db, tableSql);
                }

            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /**
     * Returns null for a null argument and for text that does not match DATE_PATTERN; a parse
     * failure is reported to EventHandler and printed rather than thrown, so callers must check
     * for null.
     */
    public Date parseDate(String time) {
        Date parse = null;
        if (time != null) {
            try {
                synchronized (dateFormat) {
                    parse = dateFormat.parse(time);
                }
            } catch (ParseException e) {
                JoinPoint point = Factory.makeJP(parseDateHandlerPart, this, null, e);
                EventHandler.getInstance().logHandlerException(point);
                e.printStackTrace();
            }
        }
        return parse;
    }

    @Override
    protected String getDbName() {
        // YmtDBHelper uses this name as the key of its shared database-handle caches.
        return this.dbName;
    }
}
