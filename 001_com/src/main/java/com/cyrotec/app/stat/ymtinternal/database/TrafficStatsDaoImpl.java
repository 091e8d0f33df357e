/*
 * Stores traffic counters as TrafficDataEntity rows in stats_data. Lookups and updates match rows
 * on the three columns ts, f_code and wifi. Reads run query3 and pass the cursor to toEntityList,
 * which maps the columns by name, closes the cursor and adds a yyyy-MM-dd date string derived from
 * ts. Writes call the database directly, or through NBSSQLiteInstrumentation when the handle is an
 * android.database.sqlite.SQLiteDatabase. The table has no unique key, so insert on an existing
 * triple adds a second row, while update changes every row that matches the triple.
 */
package com.cyrotec.app.stat.ymtinternal.database;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.stat.ymtinternal.entity.TrafficDataEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TrafficStatsDaoImpl {

    /**
     * Created per DAO instance; each DAO holds its own helper for traffic.db.
     */
    SQLiteOpenHelper dbHelper = new TrafficStatsDBHelper();

    /**
     * Shared by every conversion on this instance. SimpleDateFormat keeps mutable state, so
     * concurrent reads on one DAO share it. It formats in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<TrafficDataEntity> toEntityList(Cursor cursor) {
        // A null cursor gives an empty list rather than null.
        if (null == cursor) {
            return new ArrayList<TrafficDataEntity>();
        }
        List<TrafficDataEntity> trafficDataEntities = new ArrayList<TrafficDataEntity>();
        try {
            while (cursor.moveToNext()) {
                int columnCount = cursor.getColumnCount();
                TrafficDataEntity trafficDataEntity = new TrafficDataEntity();
                // Columns are matched by name, so a partial column selection leaves the missing
                // fields at their defaults.
                for (int i = 0; i < columnCount; i++) {
                    String name = cursor.getColumnName(i);
                    switch (name) {
                        case TrafficStatsDBHelper.COLUMN_F_CODE:
                            trafficDataEntity.f_code = cursor.getInt(i);
                            break;
                        case TrafficStatsDBHelper.COLUMN_WIFI:
                            // Only the stored value 1 reads as true; 0 or any other value reads as
                            // false.
                            trafficDataEntity.wifi = cursor.getInt(i) == 1;
                            break;
                        case TrafficStatsDBHelper.COLUMN_TS:
                            trafficDataEntity.ts = cursor.getLong(i);
                            // DateFormat.format accepts a Number as milliseconds since the epoch.
                            // For example, a ts of 0 formats as 1970-01-01 in a UTC zone, but as
                            // 1969-12-31 in a zone behind UTC.
                            trafficDataEntity.time = dateFormat.format(trafficDataEntity.ts);
                            break;
                        case TrafficStatsDBHelper.COLUMN_APK:
                            trafficDataEntity.apk = cursor.getInt(i);
                            break;
                        case TrafficStatsDBHelper.COLUMN_DOWNLOAD:
                            trafficDataEntity.download = cursor.getInt(i);
                            break;
                        case TrafficStatsDBHelper.COLUMN_IMAGE_DOWN:
                            trafficDataEntity.image_down = cursor.getInt(i);
                            break;
                        case TrafficStatsDBHelper.COLUMN_VIDEO_DOWN:
                            trafficDataEntity.video_down = cursor.getInt(i);
                            break;
                    }
                }
                trafficDataEntities.add(trafficDataEntity);
            }
        } finally {
            // Closes the cursor even when a read throws.
            cursor.close();
        }
        return trafficDataEntities;
    }

    private ContentValues toContentValues(TrafficDataEntity entity) {
        final ContentValues values = new ContentValues();
        values.put(TrafficStatsDBHelper.COLUMN_F_CODE, entity.f_code);
        values.put(TrafficStatsDBHelper.COLUMN_TS, entity.ts);
        // Encodes the flag as 1 or 0, which matches the read above and the wifi arguments of find,
        // findByKey and update.
        values.put(TrafficStatsDBHelper.COLUMN_WIFI, entity.wifi ? 1 : 0);
        values.put(TrafficStatsDBHelper.COLUMN_APK, entity.apk);
        values.put(TrafficStatsDBHelper.COLUMN_DOWNLOAD, entity.download);
        values.put(TrafficStatsDBHelper.COLUMN_IMAGE_DOWN, entity.image_down);
        values.put(TrafficStatsDBHelper.COLUMN_VIDEO_DOWN, entity.video_down);
        return values;
    }

    public long insert(TrafficDataEntity entity) {
        // Adds a row without checking whether the triple already exists.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = toContentValues(entity);
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.insert(TrafficStatsDBHelper.TABLE_NAME, null, values);
        } else {
            return NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, TrafficStatsDBHelper.TABLE_NAME, null, values);
        }
    }

    public void deleteAll() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Passing null as the where clause removes every row.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.delete(TrafficStatsDBHelper.TABLE_NAME, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TrafficStatsDBHelper.TABLE_NAME, null, null);
        }
    }

    public int deleteBefore(long ts) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The comparison is strict: deleteBefore(1000) keeps rows with ts 1000 and removes those
        // below. The method returns the number of rows deleted.
        String selection = TrafficStatsDBHelper.COLUMN_TS + " < " + ts;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.delete(TrafficStatsDBHelper.TABLE_NAME, selection, null);
        } else {
            return NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TrafficStatsDBHelper.TABLE_NAME, selection, null);
        }
    }

    public Cursor query3(String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        // Returns the cursor still open; toEntityList closes it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(TrafficStatsDBHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Packs varargs into the String[] that the query and update calls expect.
     */
    private String[] toArray(String... selectionArgs) {
        return selectionArgs;
    }

    public List<TrafficDataEntity> queryBefore(long ts) {
        // Uses the same strict ts comparison as deleteBefore, bound as a string argument. An empty
        // result returns null.
        List<TrafficDataEntity> result = toEntityList(query3(null, TrafficStatsDBHelper.COLUMN_TS + "<?", toArray(ts + ""), null, null, null, null));
        if (result == null || result.size() <= 0) {
            return null;
        }
        return result;
    }

    public TrafficDataEntity find(long ts, int f_code, boolean wifi) {
        // Three equality conditions joined with And; wifi is bound as "1" or "0".
        String selection = TrafficStatsDBHelper.COLUMN_TS + "=? And " + TrafficStatsDBHelper.COLUMN_F_CODE + "=? And " + TrafficStatsDBHelper.COLUMN_WIFI + "=?";
        List<TrafficDataEntity> result = toEntityList(query3(null, selection, toArray(ts + "", f_code + "", (wifi ? 1 : 0) + ""), null, null, null, null));
        if (result == null || result.size() <= 0) {
            return null;
        }
        // Returns only the first matching row. If several rows share the triple, which one comes
        // first is not defined.
        return result.get(0);
    }

    /**
     * Performs the same lookup as find, taking the key values from the given entity.
     */
    public TrafficDataEntity findByKey(TrafficDataEntity entity) {
        String selection = TrafficStatsDBHelper.COLUMN_TS + "=? And " + TrafficStatsDBHelper.COLUMN_F_CODE + "=? And " + TrafficStatsDBHelper.COLUMN_WIFI + "=?";
        List<TrafficDataEntity> result = toEntityList(query3(null, selection, toArray(entity.ts + "", entity.f_code + "", (entity.wifi ? 1 : 0) + ""), null, null, null, null));
        if (result == null || result.size() <= 0) {
            return null;
        }
        return result.get(0);
    }

    /**
     * Writes all seven columns, including the unchanged key columns, to every row that matches the
     * triple. It returns the count of rows changed, and 0 when no row matches.
     */
    public int update(TrafficDataEntity entity) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = toContentValues(entity);
        String whereClause = TrafficStatsDBHelper.COLUMN_TS + "=? And " + TrafficStatsDBHelper.COLUMN_F_CODE + "=? And " + TrafficStatsDBHelper.COLUMN_WIFI + "=?";
        String[] whereArgs = toArray(entity.ts + "", entity.f_code + "", (entity.wifi ? 1 : 0) + "");
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.update(TrafficStatsDBHelper.TABLE_NAME, values, whereClause, whereArgs);
        } else {
            return NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, TrafficStatsDBHelper.TABLE_NAME, values, whereClause, whereArgs);
        }
    }
}
