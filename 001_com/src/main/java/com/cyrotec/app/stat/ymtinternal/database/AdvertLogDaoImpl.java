/*
 * Reads and writes ad tracking records in advert_log. On insert, AdTrackData is converted to
 * ContentValues; on read, cursor rows are mapped back to AdTrackData. Each instance opens its own
 * AdvertLogDBHelper. Inserts and deletes call the database directly, or through
 * NBSSQLiteInstrumentation when the handle is an android.database.sqlite.SQLiteDatabase. Reads go
 * through query2, which returns an open cursor, and then through toAdTrackList, which consumes and
 * closes that cursor.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.stat.ymtinternal.entity.AdTrackData;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AdvertLogDaoImpl {

    /**
     * Created per DAO instance, so two DAOs hold separate helpers for the same file.
     */
    SQLiteOpenHelper dbHelper = new AdvertLogDBHelper();

    /**
     * Cursor 转转换成AdTrackData 对象，内部做了close处理
     */
    @NonNull
    private List<AdTrackData> toAdTrackList(Cursor cursor) {
        // A null cursor gives an empty list, so this method never returns null.
        if (null == cursor) {
            return new ArrayList<>();
        }
        List<AdTrackData> adTrackDatas = new ArrayList<>();
        try {
            // Columns are matched by name, so their order does not matter and unknown names are
            // skipped. A field whose column was not selected keeps its AdTrackData default.
            while (cursor.moveToNext()) {
                int columnCount = cursor.getColumnCount();
                AdTrackData adTrackData = new AdTrackData();
                for (int i = 0; i < columnCount; i++) {
                    String name = cursor.getColumnName(i);
                    switch (name) {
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
        } finally {
            // Closes the cursor even when a read throws; the caller must not use the cursor
            // afterwards.
            cursor.close();
        }
        return adTrackDatas;
    }

    @NonNull
    private ContentValues toContentValues(AdTrackData data) {
        final ContentValues values = new ContentValues();
        values.put(AdvertLogDBHelper.COLUMN_AD_ID, Long.valueOf(data.ad_id));
        values.put(AdvertLogDBHelper.COLUMN_TS, data.ts);
        values.put(AdvertLogDBHelper.COLUMN_TYPE, data.type);
        values.put(AdvertLogDBHelper.COLUMN_ATTR, data.attr);
        return values;
    }

    /**
     * 新增数据
     */
    public long insert(AdTrackData data) {
        // Opening the writable database can trigger AdvertLogDBHelper.onCreate on first use. There
        // is no duplicate check, so the same record inserted twice gives two rows.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = toContentValues(data);
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.insert(AdvertLogDBHelper.TABLE_NAME, null, values);
        } else {
            return NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, AdvertLogDBHelper.TABLE_NAME, null, values);
        }
    }

    public int count2() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // count(*) always yields one row, so an empty table reads as 0.
        Cursor cursor = db.rawQuery("select count(*) from " + AdvertLogDBHelper.TABLE_NAME, null);
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // Passing null as the where clause removes every row.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.delete(AdvertLogDBHelper.TABLE_NAME, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, AdvertLogDBHelper.TABLE_NAME, null, null);
        }
    }

    public int deleteBefore(long ts) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The timestamp is concatenated into the clause as a number, and the comparison includes
        // the boundary: deleteBefore(1000) removes rows with ts 1000 and below. The method returns
        // the number of rows deleted.
        String selection = AdvertLogDBHelper.COLUMN_TS + " <= " + ts;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.delete(AdvertLogDBHelper.TABLE_NAME, selection, null);
        } else {
            return NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, AdvertLogDBHelper.TABLE_NAME, selection, null);
        }
    }

    public Cursor query2(String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        // Uses the readable database and returns the cursor still open; closing it is the caller's
        // job, which toAdTrackList does.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(AdvertLogDBHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public List<AdTrackData> queryRecent(int limit) {
        // ORDER BY ts with no direction sorts ascending, so queryRecent(50) returns up to the 50
        // rows with the smallest ts.
        List<AdTrackData> result = toAdTrackList(query2(null, null, null, null, null, AdvertLogDBHelper.COLUMN_TS, limit + ""));
        // An empty result becomes null, so callers must check for null rather than for size.
        if (result == null || result.size() <= 0) {
            return null;
        }
        return result;
    }

    public List<AdTrackData> queryAll() {
        // No ORDER BY is given, so rows come back in the order SQLite returns them.
        List<AdTrackData> result = toAdTrackList(query2(null, null, null, null, null, null, null));
        if (result == null || result.size() <= 0) {
            return null;
        }
        return result;
    }
}
