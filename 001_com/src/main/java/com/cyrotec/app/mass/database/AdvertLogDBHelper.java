/*
 * Opens the advert log database file ad_log_v2.db at schema version 1 through the shared DBHelper
 * base, using the application context, and creates its single table on first open. The column
 * constants are read by AdvertLogDaoImpl to build its queries and to map cursor rows back into
 * objects.
 */
package com.cyrotec.app.mass.database;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.DBHelper;
import com.cyrotec.app.mass.YMTApp;

/**
 * 广告日志的本地数据库
 */
@NBSInstrumented
public class AdvertLogDBHelper extends DBHelper {
	/**
	 * Hot-patch hook checked by PatchProxy at method entry; when a patch handles the method, its
	 * result is returned and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect quickRedirect;

    //数据库版本
    private static final int DB_VERSION = 1;

    public static final String DB_NAME = "ad_log_v2.db";
    public static final String TABLE_NAME = "advert_log";

    public static final String COLUMN_AD_ID = "ad_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_ATTR = "attr";
    public static final String COLUMN_TS = "ts";

    public AdvertLogDBHelper() {
        super(YMTApp.getContext(), DB_NAME, DB_VERSION, null);
    }

    @Override
    public String getDbName() {
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		if (PatchProxy.proxy(new Object[]{db}, this, quickRedirect, false, 1626, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
			return;
		}
		// Runs the statement directly on the WCDB handle unless the object is also a platform
		// SQLiteDatabase, in which case it goes through the instrumentation wrapper.
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			// The table has no primary key or unique column, so identical log rows can be stored
			// side by side.
			db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_AD_ID
					+ " TEXT, " + COLUMN_TYPE + " INTEGER, " + COLUMN_ATTR + " TEXT, " + COLUMN_TS
					+ " BIGINT);");
		} else {
			NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db,
					"CREATE table IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_AD_ID
							+ " TEXT, " + COLUMN_TYPE + " INTEGER, " + COLUMN_ATTR + " TEXT, " + COLUMN_TS
							+ " BIGINT);");
		}
    }

    /**
     * No migration steps run here; an upgrade leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
