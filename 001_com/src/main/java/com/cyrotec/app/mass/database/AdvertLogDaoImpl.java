/*
 * Stores and reads ad tracking records in the advert_log table, and each DAO instance owns its own
 * AdvertLogDBHelper. insertLog, deleteLogsBefore and clearLogs work on the writable database,
 * while the list reads go through queryLogs, whose cursor toAdTrackList turns into AdTrackData
 * objects and then closes. The two list getters return null rather than an empty list when no row
 * matches, so callers must check for null. Each write picks between the direct WCDB call and the
 * instrumentation wrapper by testing whether the handle is a platform SQLiteDatabase.
 */
package com.cyrotec.app.mass.database;

import android.content.ContentValues;
import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.mass.apiEntity.AdTrackData;

import java.util.ArrayList;
import java.util.List;

/**
 * Local storage of ad tracking logs.
 */
@NBSInstrumented
public class AdvertLogDaoImpl {
	/**
	 * Hot-patch hook checked by PatchProxy at each method entry; a patched method returns the
	 * patch's result and skips its own body.
	 */
	public static ChangeQuickRedirect quickRedirect;
	/**
	 * Created per instance in the constructor; every method opens its database through it.
	 */
	SQLiteOpenHelper dbHelper;

    public AdvertLogDaoImpl() {
        dbHelper = new AdvertLogDBHelper();
    }

    //按时间顺序获取前N条记录
    public List<AdTrackData> getRecentLogs(int count) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(count)}, this, quickRedirect, false, 1627, new Class[]{Integer.TYPE}, List.class);
		if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
		// sortOrder is the bare column ts, which SQLite sorts ascending, so this returns the count
		// oldest rows; with count 20 the limit string is "20", and a negative count sets no upper
		// bound in SQLite.
		Cursor cursor = queryLogs(null, null, null, null, null, AdvertLogDBHelper.COLUMN_TS, "" + count);
        List<AdTrackData> adTrackDatas = toAdTrackList(cursor);
        // An empty result, including the one from count 0, becomes null instead of an empty list.
        if(adTrackDatas != null && adTrackDatas.size() > 0){
            return adTrackDatas;
        }
        return null;
    }

    /**
     * 根据时间删除日志
     *
     * @param ts long, timestamp
     * @return number of rows affected
     */
    public int deleteLogsBefore(long ts) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(ts)}, this, quickRedirect, false, 1628, new Class[]{Long.TYPE}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// The where clause is inclusive: with ts 1000 a row stamped 1000 is removed too, while
		// rows whose ts is NULL are kept because the comparison is not true for them. The value is
		// concatenated into the SQL as a number, and the returned int is the number of rows
		// removed.
		return !((Object) database instanceof android.database.sqlite.SQLiteDatabase) ? database.delete(
				AdvertLogDBHelper.TABLE_NAME,
				AdvertLogDBHelper.COLUMN_TS + " <= " + ts, null) : NBSSQLiteInstrumentation.delete(
				(android.database.sqlite.SQLiteDatabase) (Object) database, AdvertLogDBHelper.TABLE_NAME,
				AdvertLogDBHelper.COLUMN_TS + " <= " + ts, null);
    }

    /**
     * 将游标中的记录转换为日志列表
     *
     * @param cursor Cursor
     * @return List of AdTrackData
     */
    @NonNull
    private List<AdTrackData> toAdTrackList(Cursor cursor) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, quickRedirect, false, 1629, new Class[]{Cursor.class}, List.class);
		if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
		// A null cursor yields an empty list rather than null.
		if (cursor == null) return new ArrayList<>();

        List<AdTrackData> adTrackDatas = new ArrayList<>();
        try {
			while (cursor.moveToNext()) {
				// Columns are matched by name rather than position, so any projection works; names
				// outside the four known columns are ignored, and fields for absent columns keep
				// their AdTrackData defaults.
				int columnCount = cursor.getColumnCount();
				AdTrackData adTrackData = new AdTrackData();
				for (int i = 0; i < columnCount; i++) {
					String columnName = cursor.getColumnName(i);
					switch (columnName) {
						case AdvertLogDBHelper.COLUMN_AD_ID:
							adTrackData.ad_id = cursor.getInt(i);
							break;
						case AdvertLogDBHelper.COLUMN_TYPE:
							adTrackData.type = cursor.getInt(i);
							break;
						case AdvertLogDBHelper.COLUMN_ATTR:
							adTrackData.attr = cursor.getString(i);
							break;
						case AdvertLogDBHelper.COLUMN_TS:
							adTrackData.ts = cursor.getLong(i);
							break;
					}
				}

				adTrackDatas.add(adTrackData);
			}
		}finally {
            // The cursor is closed here even when mapping throws, so the caller must not use it
            // after this call.
            cursor.close();
        }

        return adTrackDatas;
    }

    /**
     * 插入数据
     *
     * @param adTrackData AdTrackData
     * @return row id
     */
    public long insertLog(AdTrackData adTrackData){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adTrackData}, this, quickRedirect, false, 1630, new Class[]{AdTrackData.class}, Long.TYPE);
		if (proxyResult.isSupported) {
			return ((Long) proxyResult.result).longValue();
		}
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Builds one row from all four fields; the call returns the row id that the database
		// reports for the insert.
		ContentValues contentValues = buildContentValues(adTrackData);
		return !((Object) database instanceof android.database.sqlite.SQLiteDatabase) ? database.insert(AdvertLogDBHelper.TABLE_NAME, null, contentValues) : NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) database, AdvertLogDBHelper.TABLE_NAME, null, contentValues);
    }

    /**
     * 获取数据记录数
     *
     * @return row count
     */
    public int getLogCount() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1631, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Integer result = 0;
		// count(*) always yields exactly one row, so an empty table gives 0 read from that row,
		// not from the initial value.
		Cursor cursor = database.rawQuery("select count(*) from " + AdvertLogDBHelper.TABLE_NAME, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
		}

		cursor.close();

		return result;
    }

    /**
     * 获取本地日志列表
     *
     * @return AdTrackData list
     */
    public List<AdTrackData> getAllLogs() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1632, new Class[0], List.class);
		if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
		// No sort order is given, so rows come back in whatever order SQLite scans them; an empty
		// table gives null.
		Cursor cursor = queryLogs(null, null, null, null, null, null, null);
        List<AdTrackData> adTrackDatas = toAdTrackList(cursor);
        if(adTrackDatas != null && adTrackDatas.size() > 0){
            return adTrackDatas;
        }
        return null;
    }

    /**
     * 清除所有临时日志
     */
    public void clearLogs() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1633, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// A null where clause deletes every row while keeping the table and its schema.
		if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
			database.delete(AdvertLogDBHelper.TABLE_NAME, null, null);
		} else {
			NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) database, AdvertLogDBHelper.TABLE_NAME, null, null);
		}
    }

    /**
     * 查询日志
     *
     * @param projection    projection
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @param groupBy       groupBy
     * @param having        having
     * @param sortOrder     sortOrder
     * @param limit         limit
     * @return cursor
     */
    public Cursor queryLogs(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{projection, selection, selectionArgs, groupBy, having, sortOrder, limit}, this, quickRedirect, false, 1634, new Class[]{String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
		if (proxyResult.isSupported) {
			return (Cursor) proxyResult.result;
		}
		// Uses the readable database and passes every argument straight to query; the caller owns
		// the returned cursor and must close it, as toAdTrackList does.
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		return database.query(
				AdvertLogDBHelper.TABLE_NAME,
				projection,
				selection,
				selectionArgs,
				groupBy,
				having,
				sortOrder,
				limit
		);
    }

    /**
     * 通过AdTrackData 对象构建ContentValue
     *
     * @param adTrackData AdTrackData
     * @return ContentValues
     */
    @NonNull
    private ContentValues buildContentValues(AdTrackData adTrackData) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adTrackData}, this, quickRedirect, false, 1635, new Class[]{AdTrackData.class}, ContentValues.class);
		if (proxyResult.isSupported) {
			return (ContentValues) proxyResult.result;
		}
		// All four columns are set, so a null attr is stored as SQL NULL rather than left out of
		// the row.
		ContentValues values = new ContentValues();
		values.put(AdvertLogDBHelper.COLUMN_AD_ID, adTrackData.ad_id);
		values.put(AdvertLogDBHelper.COLUMN_TS, adTrackData.ts);
		values.put(AdvertLogDBHelper.COLUMN_TYPE, adTrackData.type);
		values.put(AdvertLogDBHelper.COLUMN_ATTR, adTrackData.attr);
		return values;
    }

}
