/*
 * Stores and loads FileDownloadEntity records in the file_info table, one row per download id.
 * values turns an entity into column values for insert and update, and cursor2entity turns query
 * rows back into entities by column name. Every database method locks on the static sLock, so work
 * from all instances is serialized, while each instance opens its own DownloadDbHelper.
 * updateOrInsert combines find with update or insert to save an entity whether or not its row
 * exists.
 */
package com.cyrotec.app.lib.download.ymtinternal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadEntity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DownloadEntityDao {

    /**
     * Static, so the lock is shared by every DAO instance; only its monitor is used, never its
     * bytes.
     */
    private static final byte[] sLock = new byte[2];

    SQLiteOpenHelper dbHelper;

    public DownloadEntityDao(){
        dbHelper = new DownloadDbHelper();
    }

    /**
     * Builds selection arguments; for id 42, array(id+"") gives {"42"}.
     */
    private String[] array(String... strings){
        return strings;
    }

    /**
     * Filename is put only when pathAsDirectory is true and a name is set; otherwise the key is
     * absent, so update keeps the stored filename and insert leaves it NULL.
     */
    private ContentValues values(FileDownloadEntity object){
        ContentValues values = new ContentValues();

        values.put(DownloadDbHelper.ID, object.getId());
        values.put(DownloadDbHelper.URL, object.getUrl());
        values.put(DownloadDbHelper.PATH, object.getPath());
        values.put(DownloadDbHelper.SOFAR, object.getSoFar());
        values.put(DownloadDbHelper.TOTAL, object.getTotal());
        values.put(DownloadDbHelper.ETAG, object.getETag());
        values.put(DownloadDbHelper.PATH_AS_DIRECTORY, object.isPathAsDirectory());
        if(object.isPathAsDirectory() && object.getFilename() != null){
            values.put(DownloadDbHelper.FILENAME, object.getFilename());
        }

        return values;
    }

    /**
     * Matches columns by name, so their order does not matter, names outside the switch are
     * skipped, and fields without a column in the result keep their entity defaults. A null cursor
     * yields an empty list; the cursor is closed in finally even if reading throws, so callers
     * must not use it afterwards.
     */
    private List<FileDownloadEntity> cursor2entity(Cursor cursor){
        if(cursor == null){
            return new ArrayList<>();
        }

        List<FileDownloadEntity> results = new ArrayList<>();

        try {
            while (cursor.moveToNext()){
                final int columnCount = cursor.getColumnCount();

                FileDownloadEntity object = new FileDownloadEntity();
                for (int i = 0; i < columnCount; i++) {
                    switch (cursor.getColumnName(i)){
                        case DownloadDbHelper.ID:
                            object.id = cursor.getInt(i);
                            break;

                        case DownloadDbHelper.URL:
                            object.url = cursor.getString(i);
                            break;

                        case DownloadDbHelper.PATH:
                            object.path = cursor.getString(i);
                            break;

                        case DownloadDbHelper.FILENAME:
                            object.filename = cursor.getString(i);
                            break;

                        case DownloadDbHelper.SOFAR:
                            object.soFar = cursor.getInt(i);
                            break;

                        case DownloadDbHelper.TOTAL:
                            object.total = cursor.getInt(i);
                            break;

                        case DownloadDbHelper.ETAG:
                            object.eTag = cursor.getString(i);
                            break;
                        case DownloadDbHelper.PATH_AS_DIRECTORY :
                            // Only a stored 1 counts as true.
                            object.pathAsDirectory = cursor.getInt(i) == 1;
                            break;
                    }
                }
                results.add(object);
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * Holds both this instance's monitor and sLock; returns true whether or not a row with that id
     * existed.
     */
    public synchronized boolean delete(int id){
        synchronized (sLock) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(DownloadDbHelper.TABLE_NAME, DownloadDbHelper.ID + "=?", array(id+""));
            } else {
                NBSSQLiteInstrumentation.delete (db , DownloadDbHelper.TABLE_NAME, DownloadDbHelper.ID + "=?", array(id+""));
            }
            return true;
        }
    }

    /**
     * Selects all columns for the id; cursor2entity closes the cursor, and the first row is
     * returned, or null when none matches. query re-enters sLock, which Java monitors allow.
     */
    public FileDownloadEntity find(int id){
        synchronized (sLock) {
            Cursor cursor = query(null,
                    DownloadDbHelper.ID + "=?",
                    array(id+""), null, null, null, null);

            List<FileDownloadEntity> objs = cursor2entity(cursor);
            return objs != null && objs.size() > 0 ? objs.get(0):null;
        }
    }

    /**
     * The insert result is not read, so true comes back in every case, including when the id is
     * already present and the primary key refuses the row.
     */
    public boolean insert(FileDownloadEntity object){
        synchronized (sLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = values(object);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(DownloadDbHelper.TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert (db , DownloadDbHelper.TABLE_NAME, null, values);
            }
            return true;
        }
    }

    /**
     * The returned cursor stays open and belongs to the caller, who must close it; sLock covers
     * only starting the query.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit){
        synchronized (sLock) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(DownloadDbHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } else {
                cursor = NBSSQLiteInstrumentation.query (db , DownloadDbHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
            return cursor;
        }
    }

    /**
     * Overwrites every column in values for the row with object.id and returns how many rows
     * changed, 0 when no such row exists.
     */
    public int update(FileDownloadEntity object){
        synchronized (sLock) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = values(object);
            int value;
            if (!(db instanceof SQLiteDatabase)) {
                value = db.update(DownloadDbHelper.TABLE_NAME, values,
                        DownloadDbHelper.ID + "=?", array(object.id + ""));
            } else {
                value = NBSSQLiteInstrumentation.update (db , DownloadDbHelper.TABLE_NAME, values,
                        DownloadDbHelper.ID + "=?", array(object.id + ""));
            }
            return value;
        }
    }

    /**
     * find and the following write each take sLock on their own, so the pair does not run as one
     * locked step. Returns true in every case.
     */
    public boolean updateOrInsert(FileDownloadEntity downloadEntity) {
        FileDownloadEntity fileDownloadEntity = find(downloadEntity.id);
        if (fileDownloadEntity != null) {
            update(downloadEntity);
        } else {
            insert(downloadEntity);
        }
        return true;
    }
}
