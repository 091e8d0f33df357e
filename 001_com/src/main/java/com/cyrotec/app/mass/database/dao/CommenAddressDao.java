/*
 * Stores and reads remembered address entries in a local SQLite table, using a WCDB database
 * obtained from a helper. saveAddress writes one location with REPLACE semantics, updateAddress
 * rewrites the row whose id matches, and getAllAddresses reads every row back into LocationEntity
 * objects, highest count first. Each write checks whether the database object is a platform
 * SQLiteDatabase; if it is, the call goes through the NBSSQLiteInstrumentation wrapper, otherwise
 * straight to WCDB. Write errors are logged rather than rethrown.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.database.CommenAddressDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.ICommenAddressDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
public class CommenAddressDao implements ICommenAddressDao {
	public static final String TABLE_NAME = "commen_address";

	public static final String COLUMN_ID = "id";			// id
	public static final String COLUMN_PROVINCE_ID = "province_id";	// 省id
	public static final String COLUMN_CITY_ID = "city_id";  		// 市id
	public static final String COLUMN_COUNTY_ID = "county_id";      // 县id
	public static final String COLUMN_LEVEL = "level";  		    // 	层级
	public static final String COLUMN_MARKET_ID = "market_id";      // 市场id
	public static final String COLUMN_DISPLAY_NAME = "display_name";	    // 显示名称
	public static final String COLUMN_COUNT = "count";				// 次数

	private static final int DATABASE_VERSION = 1;

	/**
	 * Built once per DAO from the application context, so each DAO instance opens the database
	 * through its own helper.
	 */
	private CommenAddressDBHelper dbHelper;

	public CommenAddressDao() {
		dbHelper = new CommenAddressDBHelper(YMTApp.getContext());
	}

	@Override
	public void saveAddress(LocationEntity location) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		try {
			if (!TextUtils.isEmpty(location.getDisplayName())) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(COLUMN_PROVINCE_ID, location.getProvince_id());
				contentValues.put(COLUMN_CITY_ID, location.getCity_id());
				contentValues.put(COLUMN_COUNTY_ID, location.getCounty_id());
				contentValues.put(COLUMN_LEVEL, location.getLevel());
				contentValues.put(COLUMN_MARKET_ID, location.getMarketId());
				contentValues.put(COLUMN_DISPLAY_NAME, location.getDisplayName());
				contentValues.put(COLUMN_COUNT, location.getCount());
				// The WCDB reference is cast through Object so it can be tested against the
				// platform class; both branches issue the same replace.
				if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
					database.replaceOrThrow(TABLE_NAME, null, contentValues);
				} else {
					NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) database,
							TABLE_NAME, null, contentValues);
				}
			}
		} catch (SQLException e) {
			LocalLog.log(e);
		}
	}

	@Override
	public ArrayList<LocationEntity> getAllAddresses() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		ArrayList<LocationEntity> locations = new ArrayList<LocationEntity>();
		// Sorting by count descending puts the most counted entries first; rows with equal counts
		// come back in no guaranteed order, and an empty table yields an empty list.
		Cursor cursor = database.rawQuery(
				"select * from " + TABLE_NAME + " order by " + COLUMN_COUNT + " desc", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LocationEntity location = cursorToEntity(cursor);
				locations.add(location);
			}
			// The cursor is closed only after every row has been copied into entities.
			cursor.close();
		}
		return locations;
	}

	@Override
	public boolean updateAddress(LocationEntity location) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The id is also written into the values, so the matched row keeps the same id it already
		// had.
		contentValues.put(COLUMN_ID, location.getId());
		contentValues.put(COLUMN_PROVINCE_ID, location.getProvince_id());
		contentValues.put(COLUMN_CITY_ID, location.getCity_id());
		contentValues.put(COLUMN_COUNTY_ID, location.getCounty_id());
		contentValues.put(COLUMN_LEVEL, location.getLevel());
		contentValues.put(COLUMN_MARKET_ID, location.getMarketId());
		contentValues.put(COLUMN_DISPLAY_NAME, location.getDisplayName());
		contentValues.put(COLUMN_COUNT, location.getCount());
		boolean flag = false;
		try {
			// The id is bound as a string argument, so an id of 7 becomes "7" and the clause reads
			// id= ? with that value.
			String[] whereArgs = new String[]{location.getId() + ""};
			if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
				database.update(TABLE_NAME, contentValues, "" + COLUMN_ID + "= ?", whereArgs);
			} else {
				NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) database,
						TABLE_NAME, contentValues, "" + COLUMN_ID + "= ?", whereArgs);
			}
			// succeeds whenever the update ran without throwing, even if no row matched
			flag = true;
		} catch (Exception e) {
			LocalLog.log(e);
		}
		return flag;
	}

	/**
	 * Reads the current cursor row by column name; getColumnIndexOrThrow throws if a column is
	 * absent from the result. The display name may come back null, while the integer columns are
	 * read as ints.
	 */
	private LocationEntity cursorToEntity(Cursor cursor) {
		LocationEntity location = new LocationEntity();
		location.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
		location.setProvince_id(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PROVINCE_ID)));
		location.setCity_id(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CITY_ID)));
		location.setCounty_id(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COUNTY_ID)));
		location.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DISPLAY_NAME)));
		location.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LEVEL)));
		location.setMarketId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MARKET_ID)));
		location.setCount(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
		return location;
	}
}
