/*
 * Keeps one row per observed file in file_info and answers size and listing queries over it. Reads
 * go through queryCursor, which orders by largest length first unless told otherwise, and
 * cursorToEntities turns rows into FileObverserEntity objects and closes the cursor. Writes run in
 * a transaction on the writable database; in insertAll and updateAll a step that returns false
 * skips setTransactionSuccessful, so endTransaction rolls back the whole batch. getDirSizes
 * combines getAllPaths, countAll and getDirSize into a map of human-readable sizes keyed by
 * directory plus a "total" entry.
 */
package com.cyrotec.app.mass.preload.database.dao;

import android.content.ContentValues;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.preload.database.FileObverserDbHelper;
import com.cyrotec.app.mass.preload.database.entity.FileObverserEntity;
import com.cyrotec.app.mass.preload.database.interfaces.IFileObverserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@NBSInstrumented
public class FileObverserDao implements IFileObverserDao {

    SQLiteOpenHelper dbHelper;

    public FileObverserDao() {
        dbHelper = new FileObverserDbHelper();
    }

    @NonNull
    private List<FileObverserEntity> cursorToEntities(Cursor cursor) {
        if (cursor == null) return new ArrayList<>();
        List<FileObverserEntity> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            int columnCount = cursor.getColumnCount();
            FileObverserEntity entity = new FileObverserEntity();
            for (int i = 0; i < columnCount; i++) {
                switch (cursor.getColumnName(i)) {
                    case FileObverserDbHelper.COLUMN_PATH:
                        entity.path = cursor.getString(i);
                        break;
                    case FileObverserDbHelper.COLUMN_NAME:
                        entity.name = cursor.getString(i);
                        break;
                    case FileObverserDbHelper.COLUMN_DIR:
                        entity.dir = cursor.getString(i);
                        break;
                    case FileObverserDbHelper.COLUMN_LAST_USE:
                        entity.last_use = cursor.getLong(i);
                        break;
                    case FileObverserDbHelper.COLUMN_LENGTH:
                        entity.length = cursor.getLong(i);
                        break;
                }
            }
            result.add(entity);
        }
        cursor.close();
        return result;
    }

    @NonNull
    private ContentValues toContentValues(FileObverserEntity entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FileObverserDbHelper.COLUMN_PATH, entity.path);
        contentValues.put(FileObverserDbHelper.COLUMN_DIR, entity.dir);
        contentValues.put(FileObverserDbHelper.COLUMN_NAME, entity.name);
        contentValues.put(FileObverserDbHelper.COLUMN_LENGTH, entity.length);
        contentValues.put(FileObverserDbHelper.COLUMN_LAST_USE, entity.last_use);
        return contentValues;
    }

    @NonNull
    private String[] toArgs(String... args) {
        return args;
    }

    @Override
    public List<FileObverserEntity> queryAll() {
        //数据库所有数据
        return cursorToEntities(queryCursor(null, null, null, null, null, null, null));
    }

    @Override
    public List<FileObverserEntity> queryByDir(String dir) {
        // Exact match on dir, so files in subdirectories are not included, unlike getDirSize.
        return cursorToEntities(queryCursor(null, FileObverserDbHelper.COLUMN_DIR + "=?", toArgs(dir), null, null, null, null));
    }

    @Override
    public FileObverserEntity queryByName(String name) {
        // Limit "0,1" is offset 0, count 1, so this is the single row with the greatest last_use;
        // null when the table is empty.
        List<FileObverserEntity> result = cursorToEntities(queryCursor(null, null, null, null, null, FileObverserDbHelper.COLUMN_LAST_USE + " desc", "0,1"));
        return result.size() == 0 ? null : result.get(0);
    }

    @Override
    public boolean deleteByPaths(String... paths) {
        if (paths == null || paths.length == 0) return false;
        // 路径中的单引号需要转义,否则会破坏SQL语句
        String[] escapedPaths = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Quotes are doubled so the value stays inside its SQL literal: paths a and b'c become
            // in ('a','b''c'). A null path becomes the text "null".
            escapedPaths[i] = String.valueOf(paths[i]).replace("'", "''");
        }
        String delString = TextUtils.join("','", escapedPaths);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // The transaction is committed whatever the count.
            int count = sqLiteDatabase.delete(FileObverserDbHelper.TABLE_NAME, FileObverserDbHelper.COLUMN_PATH + " in ('" + delString + "')", null);
            sqLiteDatabase.setTransactionSuccessful();
            // True only when exactly one row was deleted per argument, so a path with no row or a
            // repeated argument gives false.
            return count == paths.length;
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public boolean updateAll(FileObverserEntity... entities) {
        if (entities == null || entities.length == 0) return false;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            for (FileObverserEntity entity : entities) {
                // Entities without a path cannot be matched to a row and are skipped.
                if (entity == null || TextUtils.isEmpty(entity.path)) {
                    continue;
                }
                ContentValues contentValues = toContentValues(entity);
                // update reports the number of rows changed; a path with no row gives 0 and is not
                // treated as failure.
                long rowId = sqLiteDatabase.update(FileObverserDbHelper.TABLE_NAME, contentValues, FileObverserDbHelper.COLUMN_PATH + "=?", toArgs(entity.path));
                if (rowId == -1) return false;
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return true;
    }

    @Override
    public boolean insertAll(FileObverserEntity... entities) {
        if (entities == null || entities.length == 0) return false;
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            for (FileObverserEntity entity : entities) {
                ContentValues contentValues = toContentValues(entity);
                // insert returns -1 on failure, for example when the path already exists as
                // primary key; returning here rolls back every row inserted earlier in this call.
                long rowId = sqLiteDatabase.insert(FileObverserDbHelper.TABLE_NAME, null, contentValues);
                if (rowId == -1) {
                    return false;
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return true;
    }

    @Override
    public Set<String> getAllPaths() {

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(FileObverserDbHelper.TABLE_NAME,
                toArgs(FileObverserDbHelper.COLUMN_DIR),
                null, null,
                FileObverserDbHelper.COLUMN_DIR,
                null, null, null);
        Set<String> result = new TreeSet<>();
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public long getDirSize(String dir) {
        Cursor cursor = null;
        try {
            cursor = queryFiles(toArgs("sum(" + FileObverserDbHelper.COLUMN_LENGTH + ")"),
                    FileObverserDbHelper.COLUMN_DIR + " like ?",
                    toArgs(dir + "%"));
            if (cursor.moveToFirst()) {
                long result = cursor.getLong(0);
                LogUtil.logDevOnly("sumDirSize --> " + dir + " size --> " + result);
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public Map<String, String> getDirSizes() {
        Set<String> dirs = getAllPaths();
        Map<String, String> result = new HashMap<>();
        // Sizes are formatted as text such as "1.2 MB". Because getDirSize matches by prefix,
        // nested directories are counted in their parents too, so the entries need not add up to
        // total.
        result.put("total", Formatter.formatFileSize(BaseYMTApp.getInstance(), countAll()));
        Iterator<String> iterable = dirs.iterator();
        while (iterable.hasNext()) {
            String dir = iterable.next();
            result.put(dir, Formatter.formatFileSize(BaseYMTApp.getInstance(), getDirSize(dir)));
        }
        return result;
    }

    /**
     * Plain filtered query with the default largest-length-first order; the caller must close the
     * returned cursor.
     */
    public Cursor queryFiles(String[] columns, String where, String[] wherearg) {
        return queryCursor(columns, where, wherearg, null, null, null, null);
    }

    /**
     * A null orderBy is replaced by length descending, so every caller that does not set an order
     * gets largest files first.
     */
    public Cursor queryCursor(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        return sqLiteDatabase.query(FileObverserDbHelper.TABLE_NAME,
                columns, selection, selectionArgs, groupBy, having,
                orderBy == null ? (FileObverserDbHelper.COLUMN_LENGTH + " desc") : orderBy, limit);
    }

    @Override
    public long countAll() {
        Cursor cursor = null;
        try {
            cursor = queryFiles(toArgs("sum(" + FileObverserDbHelper.COLUMN_LENGTH + ")"), null, null);
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

}
