/*
 * Stores and reads download progress records in the file_info table, converting between
 * FileDownloadEntity objects and rows. values() turns an entity into column values for insert and
 * update. query() returns a raw cursor, and cursor2entity() turns that cursor back into entities
 * and closes it; find() chains the two. updateOrInsert() uses find() to choose between update()
 * and insert(). Each public method first gives a Robust patch the chance to handle the call, then
 * does its database work while holding a lock on the instance's own helper.
 */
package com.cyrotec.app.lib.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.lib.download.ymtinternal.entity.FileDownloadEntity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DownloadEntityDao {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each DAO instance creates its own helper, which also serves as the lock object, so only
     * calls through the same DAO instance are serialised against each other.
     */
    SQLiteOpenHelper dbHelper;

    public DownloadEntityDao() {
        dbHelper = new DownloadDbHelper();
    }

    public boolean insert(FileDownloadEntity downloadEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadEntity}, this, changeQuickRedirect, false, 926, new Class[]{FileDownloadEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = values(downloadEntity);
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(DownloadDbHelper.TABLE_NAME, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, DownloadDbHelper.TABLE_NAME, null, values);
            }
            // The row id returned by the insert is not checked, so the caller gets true even when
            // SQLite does not add the row, for example for an id already present.
            return true;
        }
    }

    private ContentValues values(FileDownloadEntity downloadEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadEntity}, this, changeQuickRedirect, false, 927, new Class[]{FileDownloadEntity.class}, ContentValues.class);
        if (proxyResult.isSupported) {
            return (ContentValues) proxyResult.result;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(DownloadDbHelper.ID, downloadEntity.getId());
        contentValues.put(DownloadDbHelper.URL, downloadEntity.getUrl());
        contentValues.put(DownloadDbHelper.PATH, downloadEntity.getPath());
        contentValues.put(DownloadDbHelper.SOFAR, downloadEntity.getSoFar());
        contentValues.put(DownloadDbHelper.TOTAL, downloadEntity.getTotal());
        contentValues.put(DownloadDbHelper.ETAG, downloadEntity.getETag());
        // The boolean is bound as 1 or 0, which cursor2entity reads back through getInt(i) == 1.
        contentValues.put(DownloadDbHelper.PATH_AS_DIRECTORY, downloadEntity.isPathAsDirectory());
        // The filename key is left out when the path is not a directory or the name is null. An
        // insert then stores NULL in that column, and an update leaves the stored filename
        // unchanged.
        if (downloadEntity.isPathAsDirectory() && downloadEntity.getFilename() != null) {
            contentValues.put(DownloadDbHelper.FILENAME, downloadEntity.getFilename());
        }
        return contentValues;
    }

    public boolean delete(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 928, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The id is bound as a string argument rather than joined into the SQL; for id 42 this
            // gives id=? with the argument "42".
            String whereClause = DownloadDbHelper.ID + "=?";
            String[] params = array(id + "");
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(DownloadDbHelper.TABLE_NAME, whereClause, params);
            } else {
                NBSSQLiteInstrumentation.delete(db, DownloadDbHelper.TABLE_NAME, whereClause, params);
            }
            // Also returns true when no row had the given id.
            return true;
        }
    }

    public FileDownloadEntity find(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 929, new Class[]{Integer.TYPE}, FileDownloadEntity.class);
        if (proxyResult.isSupported) {
            return (FileDownloadEntity) proxyResult.result;
        }
        // Selects all columns, because the columns argument is null, for the given id. Since id is
        // the primary key, the list has at most one entity; an empty list gives null.
        List<FileDownloadEntity> list = cursor2entity(query(null, DownloadDbHelper.ID + "=?", array(id + ""), null, null, null, null));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Passes its arguments to SQLiteDatabase.query on file_info. The caller owns the returned
     * cursor and must close it, which cursor2entity does. Only opening the database and starting
     * the query happen under the lock; rows are read after the lock is released.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{columns, selection, selectionArgs, groupBy, having, orderBy, limit}, this, changeQuickRedirect, false, 930, new Class[]{String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            return !(db instanceof SQLiteDatabase) ? db.query(DownloadDbHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit) : NBSSQLiteInstrumentation.query(db, DownloadDbHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    /**
     * Varargs helper that wraps its arguments as a selectionArgs array.
     */
    private String[] array(String... strings) {
        return strings;
    }

    /**
     * Maps each row by column name rather than by position, so any column subset or order from
     * query() works. Columns with other names are ignored, and entity fields that have no matching
     * column keep their defaults. A null cursor gives an empty list.
     */
    private List<FileDownloadEntity> cursor2entity(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 931, new Class[]{Cursor.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (cursor == null) {
            return new ArrayList<>();
        }

        List<FileDownloadEntity> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                final int columnCount = cursor.getColumnCount();
                FileDownloadEntity downloadEntity = new FileDownloadEntity();
                for (int i = 0; i < columnCount; i++) {
                    switch (cursor.getColumnName(i)) {
                        case DownloadDbHelper.ID:
                            downloadEntity.id = cursor.getInt(i);
                            break;
                        case DownloadDbHelper.URL:
                            downloadEntity.url = cursor.getString(i);
                            break;
                        case DownloadDbHelper.PATH:
                            downloadEntity.path = cursor.getString(i);
                            break;
                        case DownloadDbHelper.PATH_AS_DIRECTORY:
                            // Reads the 1 or 0 that values() stored; any other value reads as
                            // false.
                            downloadEntity.pathAsDirectory = cursor.getInt(i) == 1;
                            break;
                        case DownloadDbHelper.FILENAME:
                            downloadEntity.filename = cursor.getString(i);
                            break;
                        case DownloadDbHelper.SOFAR:
                            downloadEntity.soFar = cursor.getLong(i);
                            break;
                        case DownloadDbHelper.TOTAL:
                            downloadEntity.total = cursor.getLong(i);
                            break;
                        case DownloadDbHelper.ETAG:
                            downloadEntity.eTag = cursor.getString(i);
                            break;
                        default:
                            break;
                    }
                }
                result.add(downloadEntity);
            }
        } finally {
            // Runs even if reading a row throws, so the cursor from query() is always released
            // here.
            cursor.close();
        }

        return result;
    }

    /**
     * Rewrites the columns from values() in the row whose id matches the entity's id. Returns the
     * number of rows changed: 1 when that row exists, 0 when it does not.
     */
    public int update(FileDownloadEntity downloadEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadEntity}, this, changeQuickRedirect, false, 932, new Class[]{FileDownloadEntity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = values(downloadEntity);
            String whereClause = DownloadDbHelper.ID + "=?";
            String[] params = array(downloadEntity.id + "");
            return !(db instanceof SQLiteDatabase) ? db.update(DownloadDbHelper.TABLE_NAME, values, whereClause, params) : NBSSQLiteInstrumentation.update(db, DownloadDbHelper.TABLE_NAME, values, whereClause, params);
        }
    }

    public boolean updateOrInsert(FileDownloadEntity downloadEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadEntity}, this, changeQuickRedirect, false, 933, new Class[]{FileDownloadEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The lookup in find and the following update or insert each take the lock on their own,
        // so the choice and the write are two separate steps.
        if (find(downloadEntity.id) != null) {
            update(downloadEntity);
        } else {
            insert(downloadEntity);
        }
        // Returns true whatever the update count or insert outcome was.
        return true;
    }
}
