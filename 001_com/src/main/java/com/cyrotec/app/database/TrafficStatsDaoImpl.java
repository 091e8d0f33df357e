/*
 * Reads and writes stats_data rows in traffic.db as TrafficDataEntity objects. Each DAO builds its
 * own TrafficStatsDBHelper, but the handles come from the shared YmtDBHelper caches, so every DAO
 * uses the same open database. Writes go through toContentValues. Reads go through query2 and
 * readEntities, which turns cursor rows into entities and closes the cursor. Rows are matched on
 * ts, f_code and wifi, with wifi stored and compared as 1 or 0. No uniqueness is enforced, so
 * insert leaves duplicate checks to the caller.
 */
package com.cyrotec.app.database;

import android.content.ContentValues;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.entity.TrafficDataEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TrafficStatsDaoImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Day-only pattern that readEntities uses to make the time text; format treats the long ts as
     * milliseconds since the epoch.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Constructed per DAO; its get*Database calls return handles cached under traffic.db.
     */
    SQLiteOpenHelper dbHelper = new TrafficStatsDBHelper();

    /**
     * 不检测重复。调用者检测重复
     */
    public long insert(TrafficDataEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 316, new Class[]{TrafficDataEntity.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns the new row id from insert, which is -1 when the insert fails.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = toContentValues(entity);
        // A platform handle goes through NBS instrumentation and any other is used directly; both
        // branches write the same values to the same table.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.insert(TrafficStatsDBHelper.statsTable, null, values);
        } else {
            return NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db,
                TrafficStatsDBHelper.statsTable, null, values);
        }

    }

    public int deleteBefore(long ts){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 314, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // Removes rows whose ts is strictly below the argument and returns how many were
            // removed; ts 1000 gives the clause ts < 1000.
            return db.delete(TrafficStatsDBHelper.statsTable, TrafficStatsDBHelper.tsColumn + " < " + ts, null);
        } else {
            return NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db,
                TrafficStatsDBHelper.statsTable, TrafficStatsDBHelper.tsColumn + " < " + ts, null);
        }
    }

    public int update(TrafficDataEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 317, new Class[]{TrafficDataEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = toContentValues(entity);
        // Matches rows on the same three keys the finders use, then overwrites every column with
        // the entity's values. It returns the number of rows changed, 0 when none match.
        String whereClause = TrafficStatsDBHelper.tsColumn + "=? And " + TrafficStatsDBHelper.fCodeColumn + "=? And " + TrafficStatsDBHelper.wifiColumn + "=?";
        // wifi true becomes the string 1 and false becomes 0, matching how toContentValues stores
        // it.
        String[] whereArgs = toArgs("" + entity.ts, "" + entity.f_code, entity.wifi ? 1 + "" : 0 + "");

        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            return db.update(TrafficStatsDBHelper.statsTable, values, whereClause, whereArgs);
        } else {
            return NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, TrafficStatsDBHelper.statsTable, values, whereClause, whereArgs);
        }
    }

    public void deleteAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // A null where clause deletes every row, but the table itself remains.
            db.delete(TrafficStatsDBHelper.statsTable, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TrafficStatsDBHelper.statsTable, null, null);
        }
    }

    public Cursor query2(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{columns, selection, selectionArgs, groupBy, having, orderBy, limit}, this, changeQuickRedirect, false, 319, new Class[]{String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
        if (result.isSupported) {
            return (Cursor) result.result;
        }
        // Queries stats_data on the readable handle; null columns select all of them. The returned
        // cursor is the caller's to close, which readEntities does.
        return dbHelper.getReadableDatabase().query(TrafficStatsDBHelper.statsTable, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public TrafficDataEntity findByEntity(TrafficDataEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 313, new Class[]{TrafficDataEntity.class}, TrafficDataEntity.class);
        if (result.isSupported) {
            return (TrafficDataEntity) result.result;
        }
        List<TrafficDataEntity> list = readEntities(query2(null, TrafficStatsDBHelper.tsColumn + "=? And " + TrafficStatsDBHelper.fCodeColumn + "=? And " + TrafficStatsDBHelper.wifiColumn + "=?", toArgs("" + entity.ts, "" + entity.f_code, entity.wifi ? 1 + "" : 0 + ""), null, null, null, null));
        // No match gives null, not an empty entity; when several rows match, only the first the
        // cursor yields is returned.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public TrafficDataEntity findByTsCodeWifi(long ts, int f_code, boolean wifi) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(ts), new Integer(f_code), new Byte(wifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 312, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, TrafficDataEntity.class);
        if (result.isSupported) {
            return (TrafficDataEntity) result.result;
        }
        // Same lookup as findByEntity, built from separate values instead of an entity.
        List<TrafficDataEntity> list = readEntities(query2(null, TrafficStatsDBHelper.tsColumn + "=? And " + TrafficStatsDBHelper.fCodeColumn + "=? And " + TrafficStatsDBHelper.wifiColumn + "=?", toArgs("" + ts, "" + f_code, wifi ? 1 + "" : 0 + ""), null, null, null, null));
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    @SuppressWarnings("unchecked")
    public List<TrafficDataEntity> findOlderThan(long ts){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(ts)}, this, changeQuickRedirect, false, 311, new Class[]{Long.TYPE}, List.class);
        if (result.isSupported) {
            return (List<TrafficDataEntity>) result.result;
        }
        List<TrafficDataEntity> list = readEntities(query2(null, TrafficStatsDBHelper.tsColumn + "<?", toArgs("" + ts), null, null, null, null));
        // An empty result becomes null rather than an empty list, so callers have to check for
        // null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list;
    }


    /**
     * 从数据库中根据游标读取实体对象，默认读取全部
     */
    @SuppressWarnings("unchecked")
    private List<TrafficDataEntity> readEntities(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 315, new Class[]{Cursor.class}, List.class);
        if (result.isSupported) {
            return (List<TrafficDataEntity>) result.result;
        }
        // A null cursor yields an empty list, which the finders then turn into null.
        if (cursor == null) {
            return new ArrayList<>();
        }
        List<TrafficDataEntity> entities = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                int nColumn = cursor.getColumnCount();
                TrafficDataEntity entity = new TrafficDataEntity();
                for (int i = 0; i < nColumn; ++i) {
                    // Columns are matched by name, so any subset or order of columns works.
                    // Unlisted names are ignored and leave the entity's defaults.
                    switch (cursor.getColumnName(i)) {
                        case TrafficStatsDBHelper.fCodeColumn:
                            entity.f_code = cursor.getInt(i);
                            break;
                        case TrafficStatsDBHelper.tsColumn:
                            entity.ts = cursor.getLong(i);//时间戳
                            // time is derived from ts with the day-only format, so it carries no
                            // time of day.
                            entity.time = dateFormat.format(entity.ts);
                            break;
                        case TrafficStatsDBHelper.apkColumn:
                            entity.apk = cursor.getInt(i);
                            break;
                        case TrafficStatsDBHelper.downloadColumn:
                            entity.download = cursor.getInt(i);//流量和值
                            break;
                        case TrafficStatsDBHelper.imageDownColumn:
                            entity.image_down = cursor.getInt(i);//流量和值
                            break;
                        case TrafficStatsDBHelper.videoDownColumn:
                            entity.video_down = cursor.getInt(i);//流量和值
                            break;
                        case TrafficStatsDBHelper.wifiColumn:
                            // Any stored value other than 1 reads as false.
                            entity.wifi = cursor.getInt(i) == 1;
                            break;
                    }
                }
                entities.add(entity);
            }
        } finally {
            // Closed even when reading throws, so no cursor outlives a finder call.
            cursor.close();
        }
        return entities;
    }

    /**
     * Varargs pass-through that turns the listed strings into a selectionArgs array.
     */
    private String[] toArgs(String... my) {
        return my;
    }

    /**
     * entity 转 values
     */
    private ContentValues toContentValues(TrafficDataEntity e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 320, new Class[]{TrafficDataEntity.class}, ContentValues.class);
        if (result.isSupported) {
            return (ContentValues) result.result;
        }
        // Fills all seven columns, keys included; wifi is stored as 1 or 0, the form the where
        // clauses compare against.
        ContentValues values = new ContentValues();
        values.put(TrafficStatsDBHelper.fCodeColumn, e.f_code);
        values.put(TrafficStatsDBHelper.tsColumn, e.ts);//时间戳
        values.put(TrafficStatsDBHelper.wifiColumn, e.wifi ? 1 : 0);
        values.put(TrafficStatsDBHelper.apkColumn, e.apk);
        values.put(TrafficStatsDBHelper.downloadColumn, e.download);
        values.put(TrafficStatsDBHelper.imageDownColumn, e.image_down);
        values.put(TrafficStatsDBHelper.videoDownColumn, e.video_down);
        return values;
    }

}
