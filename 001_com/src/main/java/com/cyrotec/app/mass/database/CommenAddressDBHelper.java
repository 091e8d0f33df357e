/*
 * Keeps a local store of common addresses in ymt_commen_address.db, version 1, through the
 * YmtDBHelper base. onCreate builds one table with columns for region ids, a level, a market id, a
 * display name and a count. Any upgrade discards that table and builds it again.
 */
package com.cyrotec.app.mass.database;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.YmtDBHelper;

@NBSInstrumented
public class CommenAddressDBHelper extends YmtDBHelper {
	/**
	 * Hot-patch hook checked by PatchProxy at method entry; a handled method returns the patch
	 * result instead of running its body.
	 */
	public static ChangeQuickRedirect quickRedirect;
	public static final String DB_NAME = "ymt_commen_address.db";
	public static final int DB_VERSION = 1;

	public static final String TABLE_NAME = "commen_address";
	/**
	 * Row key filled by SQLite's AUTOINCREMENT, so inserts can leave it out.
	 */
	public static final String COLUMN_ID = "id";

	public static final String COLUMN_PROVINCE_ID = "province_id";
	public static final String COLUMN_CITY_ID = "city_id";
	public static final String COLUMN_COUNTY_ID = "county_id";
	public static final String COLUMN_LEVEL = "level";
	public static final String COLUMN_MARKET_ID = "market_id";
	public static final String COLUMN_DISPLAY_NAME = "display_name";
	public static final String COLUMN_COUNT = "count";

	/**
	 * Each type fragment carries its own leading space so it can be appended right after a column
	 * name; for example, "level" + TYPE_INTEGER gives "level INTEGER".
	 */
	private static final String TYPE_TEXT = " TEXT";
	private static final String TYPE_INTEGER = " INTEGER";
	private static final String SEPARATOR = ",";

	public CommenAddressDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (PatchProxy.proxy(new Object[]{db}, this, quickRedirect, false, 1637, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
			return;
		}
		// Assembles, for example, "CREATE TABLE IF NOT EXISTS commen_address (id INTEGER PRIMARY
		// KEY AUTOINCREMENT,province_id INTEGER,...,count INTEGER)". IF NOT EXISTS lets it run
		// again from onUpgrade or on a file that already holds the table.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + SEPARATOR
				+ COLUMN_PROVINCE_ID + TYPE_INTEGER + SEPARATOR
				+ COLUMN_CITY_ID + TYPE_INTEGER + SEPARATOR
				+ COLUMN_COUNTY_ID + TYPE_INTEGER + SEPARATOR
				+ COLUMN_LEVEL + TYPE_INTEGER + SEPARATOR
				+ COLUMN_MARKET_ID + TYPE_INTEGER + SEPARATOR
				+ COLUMN_DISPLAY_NAME + TYPE_TEXT + SEPARATOR
				+ COLUMN_COUNT + TYPE_INTEGER
				+ ")";

		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, quickRedirect, false, 1638, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Drops the table for every version pair, so all stored addresses are lost on upgrade
		// before onCreate rebuilds the table empty.
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		} else {
			NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS " + TABLE_NAME);
		}
		onCreate(db);
	}

	@Override
	public String getDbFileName() {
		return DB_NAME;
	}
}
