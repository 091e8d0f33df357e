/*
 * Opens traffic.db and creates its stats_data table of per-category traffic counts, whose column
 * names are published as constants for the DAO. It passes null columns to DBHelper, so the
 * parent's generic table creation does nothing. This class's onCreate writes the schema itself.
 */
package com.cyrotec.app.database;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;

@NBSInstrumented
public class TrafficStatsDBHelper extends DBHelper {
    /**
     * Passed to the constructor and returned by getDbName, so it is also the cache key used in
     * YmtDBHelper.
     */
    public final static String databaseName = "traffic.db";

    public final static String statsTable = "stats_data";//流量统计数据表

    public final static String fCodeColumn = "f_code";
    public final static String wifiColumn = "wifi";
    public final static String tsColumn = "ts";
    public final static String apkColumn = "apk";
    public final static String videoDownColumn = "video_down";
    public final static String imageDownColumn = "image_down";
    public final static String downloadColumn = "download";

    /**
     * onUpgrade is empty, so raising this only reopens the database with the table unchanged.
     */
    private static final int version = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TrafficStatsDBHelper() {
        super(BaseYMTApp.getAppContext(), databaseName, version, null);
    }

    @Override
    public String getDbName(){
        return databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 310, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same statement is sent either directly or, for a platform handle, through
        // NBSSQLiteInstrumentation. A column change has to be made in both copies.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // wifi holds a boolean as 0 or 1, ts a long timestamp, and each traffic column an
            // integer.
            db.execSQL("CREATE table IF NOT EXISTS " + statsTable + " (" +
                fCodeColumn + " INTEGER, " +
                wifiColumn + " INTEGER, " +//boolean int
                tsColumn + " BIGINT, " +
                apkColumn + " INTEGER, " + //应用更新流量
                downloadColumn + " INTEGER, " +//文件下载流量
                imageDownColumn + " INTEGER, " +//图片下载流量
                videoDownColumn + " INTEGER" +//视频下载流量
                ");");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE table IF NOT EXISTS " + statsTable + " (" +
                fCodeColumn + " INTEGER, " +
                wifiColumn + " INTEGER, " +//boolean int
                tsColumn + " BIGINT, " +
                apkColumn + " INTEGER, " + //应用更新流量
                downloadColumn + " INTEGER, " +//文件下载流量
                imageDownColumn + " INTEGER, " +//图片下载流量
                videoDownColumn + " INTEGER" +//视频下载流量
                ");");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
