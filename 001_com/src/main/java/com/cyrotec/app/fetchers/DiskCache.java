/*
 * Keeps byte arrays on disk under string keys: each cache name gets its own SQLite table of
 * metadata (key, pinned flag, last use time, size), and each payload goes in a file named by its
 * row id. The file lives under sdPath on external storage when it is mounted, and in the app's
 * private files otherwise. put only queues an entry and wakes DiskCachePersistThread, which
 * inserts the row, writes the file, and trims unpinned rows by least recent use once the stored
 * total passes maxSize. Reads look in the pending queue first, then the table, then the file.
 * open() must run before any other call, and stopPersistThread stops the worker through
 * persistRunning and persistIdle.
 */
package com.cyrotec.app.fetchers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * DB_NAME is a constant, so every instance opens the same database file and differs only in its
 * table. dbLock and sdPath are static and shared by all instances as well.
 */
@NBSInstrumented
public class DiskCache {

    /**
     * A queued write. data holds the caller's array reference, not a copy, so later changes to
     * that array show up in what gets written. Pinned entries are excluded from eviction.
     */
    static class CacheEntry {
        public byte[] data;
        public String key;
        public boolean pinned;
    }

    /**
     * Opens the shared database file and creates only the table of its own cache name.
     */
    @NBSInstrumented
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String tableName;

        /**
         * tableName is the cacheName. It is concatenated into SQL unquoted, so it must be a valid
         * SQLite identifier.
         */
        DatabaseHelper(Context context, String tableName) {
            super(context, DB_NAME, null, DB_VERSION);
            this.tableName = tableName;
        }

        /**
         * IF NOT EXISTS makes this step idempotent, which lets both onCreate and onOpen call it.
         */
        private void createTable(SQLiteDatabase db) {
            // When PatchProxy.proxy reports isSupported, the method returns at once (with the
            // proxy's result where there is one) and skips its body. Most methods in this file
            // open with this guard, each with its own number.
            if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 650, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
                return;
            }
            String tableStr = "CREATE TABLE IF NOT EXISTS " + tableName + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_COLUMN + " TEXT NOT NULL, " + PINNED_COLUMN + " INTEGER NOT NULL, " + LAST_USE_TIME_COLUMN + " INTEGER NOT NULL, " + SIZE_COLUMN + " INTEGER NOT NULL" + ")";
            // db's static type is SQLiteDatabase, so any non-null db takes the
            // NBSSQLiteInstrumentation branch. The same two-branch pattern wraps each query,
            // insert, update, delete and execSQL below.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(tableStr);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, tableStr);
            }
        }

        /**
         * Only onUpgrade calls this, and it drops this helper's table alone, not the tables of
         * other cache names.
         */
        private void dropTable(SQLiteDatabase db) {
            if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 651, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
                return;
            }
            String tableStr = "DROP TABLE IF EXISTS " + tableName;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(tableStr);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, tableStr);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 652, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
                return;
            }
            createTable(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 653, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
                return;
            }
            // onCreate runs only when the shared file is first created, so a second cache name's
            // table would never be made without this call on each open. It also rebuilds a table
            // that clearAll dropped. Read-only handles cannot run DDL, hence the early return.
            if (db.isReadOnly()) {
                return;
            }
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (PatchProxy.proxy(new Object[]{db, oldVersion, newVersion}, this, changeQuickRedirect, false, 654, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            LogUtil.warn(DiskCache.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            // Drop and recreate means a version change loses every stored row of this table. The
            // payload files are then removed as orphans on the next thread start.
            dropTable(db);
            onCreate(db);
        }
    }

    /**
     * An inner class, so it reads the outer instance's database, cacheName, context, maxSize and
     * pendingEntries directly. open() creates a new one each time it starts the worker.
     */
    @NBSInstrumented
    class DiskCachePersistThread extends Thread {


        public static ChangeQuickRedirect changeQuickRedirect;
        /*
           移除无效文件和数据库
         */
        private void removeOrphanFiles() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 655, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // 获得cache的list
            String[] files;
            // Only the location for the current mount state is listed. Rows whose files were
            // written to the other location therefore look missing and are deleted below.
            if (isExternalStorageMounted()) {
                files = listExternalFiles();
            } else {
                files = context.fileList();
            }

            // listExternalFiles returns null when the sdPath directory is absent, and then no
            // reconciling is done.
            if (files == null) {
                return;
            }

            // 获得db对应的file list
            ArrayList<Long> dbEntries = new ArrayList<>();
            SQLiteDatabase db = database;
            String table = cacheName;
            String[] str = new String[]{ID_COLUMN};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.query(false, table, str, null, null, null, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query(db, false, table, str, null, null, null, null, null, null);
            }
            // The getCount check is needed because the do-while reads the first row without
            // testing moveToFirst.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    dbEntries.add(c.getLong(0));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }

            // 删除db中的未命中数据
            ArrayList<Long> entriesToRemove = new ArrayList<>();
            // Ids are matched against file names as decimal strings: row id 42 matches file "42".
            // A row with no such file is queued for deletion.
            Iterator<Long> i = dbEntries.iterator();
            while (i.hasNext()) {
                Long currID = i.next();
                boolean found = false;
                for (String file : files) {
                    if (file.equals(currID.toString())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    entriesToRemove.add(currID);
                }
            }
            StringBuilder str_entriesToRemove = new StringBuilder();

            i = entriesToRemove.iterator();
            while (i.hasNext()) {
                str_entriesToRemove.append(i.next().toString()).append(",");
            }
            if (str_entriesToRemove.length() > 0) {
                // Strips the trailing comma. Ids 3 and 7 give "3,7" and the clause "ID_ IN (3,7)".
                // The values are longs read from the table, so only digits reach the SQL.
                str_entriesToRemove = new StringBuilder(str_entriesToRemove.substring(0, str_entriesToRemove.length() - 1));
                try {
                    // Each row insert, update and delete in this file runs under the static
                    // dbLock, so writes from different cache instances are serialized.
                    synchronized (dbLock) {
                        SQLiteDatabase db1 = database;
                        String t = cacheName;
                        String whereClause = ID_COLUMN + " IN (" + str_entriesToRemove + ")";
                        if (!(db1 instanceof SQLiteDatabase)) {
                            db1.delete(t, whereClause, null);
                        } else {
                            NBSSQLiteInstrumentation.delete(db1, t, whereClause, null);
                        }
                    }
                } catch (Throwable t) {
                    // A failed delete is only logged, and the file pass below still runs.
                    LocalLog.log(t);
                    t.printStackTrace();
                }
            }

            // 删除未命中的文件
            ArrayList<String> filesToRemove = new ArrayList<>();
            // dbEntries holds this table's ids only. Other instances write files into the same
            // directory using ids from their own tables, so the cross-table check below keeps
            // their files.
            for (String currFile : files) {
                boolean found = false;
                for (Long dbEntry : dbEntries) {
                    if (currFile.equals(dbEntry.toString())) {
                        found = true;
                    }
                }
                // A payload file with no row in any cache table is unreachable through any key, so
                // it is deleted. Files not named by a row id are not payloads and are kept.
                if (!found && currFile.matches("\\d+") && !isIdInAnyTable(currFile)) {
                    filesToRemove.add(currFile);
                }
            }

            for (String currFile : filesToRemove) {
                // The storage location is checked again for each file rather than once for the
                // whole batch.
                if (isExternalStorageMounted()) {
                    deleteExternalFile(currFile);
                } else {
                    context.deleteFile(currFile);
                }
            }

        }

		/*
        整理
		 */

        private boolean isIdInAnyTable(String fileName) {
            Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
            try {
                while (tables.moveToNext()) {
                    Cursor c = null;
                    try {
                        c = database.rawQuery("SELECT 1 FROM " + tables.getString(0) + " WHERE " + ID_COLUMN + " = ?", new String[]{fileName});
                        if (c.getCount() > 0) {
                            return true;
                        }
                    } catch (Exception e) {
                        // Tables without an ID_ column hold no payload ids.
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
            } finally {
                // The outer cursor is closed on every path, including the early return true from
                // inside the loop.
                tables.close();
            }
            return false;
        }

        /**
         * Runs after each successful write. Starting from the oldest last_use_time, it deletes
         * unpinned rows until the running total is at most trimSize, then deletes their files.
         * Example: maxSize 1000 gives trimSize 750. With a total of 1200 and oldest sizes 300,
         * 200, 100, the total drops to 900 (still above 750), then to 700, so two rows go. Pinned
         * rows are never removed, so pinned data alone can keep the total above maxSize.
         */
        private void evictOverflow() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 656, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            int total = totalSize();
            if (total > maxSize) {
                // 从db中获得总的非固化数据列表
                SQLiteDatabase db = database;
                String table = cacheName;
                String[] str = new String[]{ID_COLUMN, SIZE_COLUMN};
                Cursor c;
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.query(false, table, str, UNPINNED_SELECTION,
                            null, null, null, LAST_USE_TIME_COLUMN + " ASC", null);
                } else {
                    c = NBSSQLiteInstrumentation.query(db, false, table, str, UNPINNED_SELECTION,
                            null, null, null, LAST_USE_TIME_COLUMN + " ASC", null);
                }


                ArrayList<Long> entriesToRemove;
                entriesToRemove = new ArrayList<>();
                if (c != null && c.getCount() > 0) {
                    // The cast truncates: a maxSize of 1001 gives 750.
                    int trimSize = (int) (maxSize * TRIM_RATIO);
                    c.moveToFirst();
                    //删除db中对应的名单
                    StringBuilder entries = new StringBuilder();
                    // The condition is tested after each removal, so at least the oldest unpinned
                    // row is always removed once this branch runs.
                    do {
                        entriesToRemove.add(c.getLong(0));
                        total -= c.getInt(1);
                        entries.append(c.getInt(0)).append(",");
                    } while (total > trimSize && c.moveToNext());
                    if (entries.length() > 0) {
                        String entrysstr = entries.substring(0, entries.length() - 1);
                        try {
                            synchronized (dbLock) {
                                SQLiteDatabase db1 = database;
                                String t = cacheName;
                                String whereClause = ID_COLUMN + " IN (" + entrysstr + ")";
                                if (!(db1 instanceof SQLiteDatabase)) {
                                    db1.delete(t, whereClause, null);
                                } else {
                                    NBSSQLiteInstrumentation.delete(db1, t, whereClause, null);
                                }
                            }
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }
                }
                if (c != null) {
                    c.close();
                }

                //删除文件
                Iterator<Long> i = entriesToRemove.iterator();
                while (i.hasNext()) {
                    Long id = i.next();
                    if (isExternalStorageMounted()) {
                        deleteExternalFile(id.toString());
                    } else {
                        context.deleteFile(id.toString());
                    }
                }
            }
        }

        /**
         * Sums the size column of this table only. An SQLiteFullException is caught and reported
         * as 0, which makes evictOverflow skip trimming.
         */
        private int totalSize() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 657, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }

            int size = 0;
            SQLiteDatabase db = database;
            String sql = "SELECT SUM(" + SIZE_COLUMN + ") FROM " + cacheName;
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, null);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }

            try {
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    size = c.getInt(0);
                }
            } catch (SQLiteFullException fe) {
                LocalLog.log(fe);
                fe.printStackTrace();
                size = 0;
            }
            if (c != null) {
                c.close();
            }
            return size;
        }

        /*
          持久化，写进文件
         */
        private void persistEntry(CacheEntry entry) {
            if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 658, new Class[]{CacheEntry.class}, Void.TYPE).isSupported) {
                return;
            }
            // 只存小于最大的75%的
            if (entry.data.length > (maxSize * 0.75)) {
                return;
            }
            // 干掉同名项目
            removeItem(entry.key);

            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, entry.key);
            // SQLite binds a Boolean as 1 or 0, which is what UNPINNED_SELECTION compares against.
            values.put(PINNED_COLUMN, entry.pinned);
            values.put(LAST_USE_TIME_COLUMN, System.currentTimeMillis());
            values.put(SIZE_COLUMN, entry.data.length);

            // This stays -1 if insert throws. -1 is also what SQLiteDatabase.insert returns when
            // the insert fails.
            long id = -1;

            synchronized (dbLock) {
                try {
                    SQLiteDatabase db = database;
                    String table = cacheName;
                    if (!(db instanceof SQLiteDatabase)) {
                        id = db.insert(table, null, values);
                    } else {
                        id = NBSSQLiteInstrumentation.insert(db, table, null, values);
                    }
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }

            //绑定id和文件名
            try {
                BufferedOutputStream bos;
                if (isExternalStorageMounted()) {
                    // A stale file with the same id is removed before writing, so the new content
                    // never mixes with old bytes.
                    File file = new File(Environment.getExternalStorageDirectory(), sdPath + Long.valueOf(id).toString());
                    if (file.exists()) {
                        file.delete();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                } else {
                    context.deleteFile(Long.valueOf(id).toString());
                    bos = new BufferedOutputStream(context.openFileOutput(Long.valueOf(id).toString(), Context.MODE_PRIVATE));
                }
                try {
                    bos.write(entry.data);
                } finally {
                    bos.close();
                }
                // Runs only after a complete write, so the total it sums includes the new entry.
                evictOverflow();
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                LogUtil.d(DiskCache.class.getName(), e.toString());
                synchronized (dbLock) {
                    try {
                        SQLiteDatabase db = database;
                        String table = cacheName;
                        String whereClause = ID_COLUMN + " = " + id;
                        if (!(db instanceof SQLiteDatabase)) {
                            db.delete(table, whereClause, null);
                        } else {
                            NBSSQLiteInstrumentation.delete(db, table, whereClause, null);
                        }
                    } catch (Exception e2) {
                        LocalLog.log(e2);
                        e2.printStackTrace();
                    }
                }
            } catch (IOException e) {
                LocalLog.log(e);
                LogUtil.d(DiskCache.class.getName(), e.toString());
                synchronized (dbLock) {
                    try {
                        SQLiteDatabase db = database;
                        String table = cacheName;
                        String whereClause = ID_COLUMN + " = " + id;
                        if (!(db instanceof SQLiteDatabase)) {
                            db.delete(table, whereClause, null);
                        } else {
                            NBSSQLiteInstrumentation.delete(db, table, whereClause, null);
                        }
                    } catch (Exception e2) {
                        LocalLog.log(e2);
                        e2.printStackTrace();
                    }
                }
            }
        }

        /**
         * Lowers priority, reconciles orphans once, then loops: it drains the queue, sleeps on
         * pendingEntries while the queue is empty, and exits only when persistRunning is false. On
         * exit it sets persistIdle and notifies anyone waiting on this thread object.
         */
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 659, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            removeOrphanFiles();
            while (true) {
                if (persistRunning.get()) {
                    LogUtil.info("DiskCachePersistThread","while run");
                    // 先处理完所有记录
                    synchronized (pendingEntries) {
                        // A clone is iterated because entries are removed from the live list
                        // during the loop. The lock is held across all the disk writes, so put and
                        // getItem block until the drain ends. remove uses identity, since
                        // CacheEntry does not override equals.
                        for (CacheEntry entry : (ArrayList<CacheEntry>) pendingEntries.clone()) {
                            LogUtil.info("DiskCachePersistThread","to store "+entry.key);
                            persistEntry(entry);
                            pendingEntries.remove(entry);
                        }
                    }

                    // Checking the flag again keeps a stop request that arrived during the drain
                    // from being followed by a wait. The continue returns to the top, which then
                    // takes the exit branch.
                    if (persistRunning.get()) {
                        synchronized (pendingEntries) {
                            // The emptiness test runs under the same lock that put holds when it
                            // adds and notifies. A put made between the drain and this test is
                            // therefore seen here, and the thread does not wait on it.
                            if (pendingEntries.isEmpty()) {
                                try {
                                    LogUtil.info("DiskCachePersistThread","wait");
                                    pendingEntries.wait();
                                    LogUtil.info("DiskCachePersistThread","wait over");
                                } catch (InterruptedException e) {
                                    LocalLog.log(e);
                                    LogUtil.d(DiskCache.class.getName(), e.toString());
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                } else {
                    // 通知stop线程，我已经不跑了
                    persistIdle.getAndSet(true);
                    synchronized (this) {
                        notify();
                    }
                    break;
                }
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DB_NAME = "cache";
    /**
     * Static, so it serializes writes across every cache instance, matching the one shared
     * database file.
     */
    private static Object dbLock = new Object();
    private static final int DB_VERSION = 2;
    /**
     * getItem rewrites last_use_time only when the stored time is more than this many milliseconds
     * old.
     */
    private static final int MIN_USE_INTERVAL_MS = 3000;
    private static final String ID_COLUMN = "ID_";
    private static final String KEY_COLUMN = "key";
    private static final String PINNED_COLUMN = "pinned";
    private static final String LAST_USE_TIME_COLUMN = "last_use_time";
    private static final String SIZE_COLUMN = "size";
    /**
     * The order is relied on: getItem reads index 0 as id, 1 as last use time and 2 as size.
     */
    private static final String[] META_COLUMNS = {ID_COLUMN, LAST_USE_TIME_COLUMN, SIZE_COLUMN};
    private static final String KEY_SELECTION = KEY_COLUMN + " = ?";
    private static final String UNPINNED_SELECTION = PINNED_COLUMN + " = " + 0;
    private static final double TRIM_RATIO = 0.75;
    protected volatile SQLiteDatabase database;
    private Context context;
    private String cacheName;
    /**
     * A byte budget, compared with the summed data lengths held in the size column.
     */
    private int maxSize;
    /**
     * Also the monitor for put's notify, the worker's wait and stopPersistThread's wake-up.
     */
    private ArrayList<CacheEntry> pendingEntries;
    private volatile DiskCachePersistThread persistThread;
    private volatile AtomicBoolean persistIdle = new AtomicBoolean(false);
    /**
     * Starts true and is cleared only by stopPersistThread. open() sets it again before starting a
     * new worker.
     */
    private volatile AtomicBoolean persistRunning = new AtomicBoolean(true);

    private volatile DatabaseHelper dbHelper;

    private static final AtomicReferenceArray<String> currentKey = new AtomicReferenceArray<>(1);
    /**
     * A path relative to the external storage root that ends in "/", since file names are appended
     * to it directly. The constructor can replace it, which affects all instances.
     */
    private static String sdPath = "ymt360/mass/";

    /**
     * Rejects a null or empty cacheName but opens no database, so open() must follow. When the
     * external directory already exists and the app reports that storage should be cleaned, its
     * contents are cleared. Rows whose files were removed this way are later deleted by
     * removeOrphanFiles when the worker starts.
     */
    public DiskCache(Context context, String cacheName, int maxSize) throws IllegalArgumentException {
        if (null == cacheName || "".equals(cacheName)) {
            throw new IllegalArgumentException("The argument 'cacheName' cannot be null");
        } else {
            this.context = context;
            this.cacheName = cacheName;
            this.maxSize = maxSize;
            pendingEntries = new ArrayList<>();
            String packageName = context.getPackageName();
            if (packageName != null && packageName.contains(".")) {
                sdPath = BaseYMTApp.getInstance().getSdPath() + "/";
            }

            if (isExternalStorageMounted()) {
                File file = new File(Environment.getExternalStorageDirectory(), sdPath);
                //外置sd路劲是否存在
                if (!file.exists()) {
                    file.mkdirs();
                } else if (BaseYMTApp.getInstance().shouldCleanStorage()) {
                    FileStorageUtil.clearDirectory(file);
                }
            }

        }
    }
    /*
     将byte[]写进缓存库，并放进同一线程进行持久化操作
    */

    public void put(byte[] data, String key, boolean pinned) {
        if (PatchProxy.proxy(new Object[]{data, key, new Byte(pinned ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 638, new Class[]{byte[].class, String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (key == null || data == null) return;
        synchronized (pendingEntries) {
            LogUtil.info("DiskCache","add item: "+key);
            CacheEntry entry = new CacheEntry();
            {
                entry.key = key;
                entry.data = data;
                entry.pinned = pinned;
            }
            pendingEntries.add(entry);
            pendingEntries.notify();
        }
    }

    /**
     * Closes the helper, which closes the database it opened. The worker thread is not touched
     * here.
     */
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dbHelper.close();
    }

    /**
     * The worker is stopped first so no insert runs against the table being dropped. Only this
     * cache's table is dropped. A later open() recreates it through onOpen, and its restarted
     * worker deletes the leftover files because they no longer match a row in any table.
     */
    public void clearAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 640, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        stopPersistThread();

        try {
            SQLiteDatabase db = database;
            String sql = "DROP TABLE IF EXISTS " + cacheName;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
    /*
     获得key对应的数据
    */

    public byte[] getItem(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 641, new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        if (key == null) {
            return null;
        }
        LogUtil.info("DiskCache.java","getItemForKey "+ key);
        ArrayList<CacheEntry> pendingCopy;
        synchronized (pendingEntries) {
            // Only the copy is made under the lock. The scan runs without it, so the worker is not
            // held up.
            pendingCopy = (ArrayList<CacheEntry>) pendingEntries.clone();
        }

        for (CacheEntry ce : pendingCopy) {
            if (key.equals(ce.key)) {
                return ce.data;
            }
        }
        //数据库中查询key对应的数据
        currentKey.set(0, key);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = cacheName;
        String[] str = new String[]{key};
        Cursor c;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query(false, table, META_COLUMNS,
                    KEY_SELECTION, str, null, null, null, null);
        } else {
            c = NBSSQLiteInstrumentation.query(db, false, table, META_COLUMNS,
                    KEY_SELECTION, str, null, null, null, null);
        }


        long id = 0;
        int size = 0;

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getLong(0);
            long last_use = c.getLong(1);
            size = c.getInt(2);
            // With a stored last use of 10000 ms, a read at 12000 leaves it unchanged, while a
            // read at 13001 writes 13001.
            long now = System.currentTimeMillis();
            if (now - last_use > MIN_USE_INTERVAL_MS) { // does not touch too often
                ContentValues values = new ContentValues();
                values.put(LAST_USE_TIME_COLUMN, now);
                try {
                    synchronized (dbLock) {
                        SQLiteDatabase db1 = database;
                        String t = cacheName;
                        String[] whereArgs = new String[]{key};
                        if (!(db1 instanceof SQLiteDatabase)) {
                            db1.update(t, values, KEY_SELECTION,
                                    whereArgs);
                        } else {
                            NBSSQLiteInstrumentation.update(db1, t, values, KEY_SELECTION,
                                    whereArgs);
                        }
                    }
                } catch (Throwable t) {
                    LocalLog.log(t);
                    t.printStackTrace();
                }
            }
        }
        if (c != null) {
            c.close();
        }

        // AUTOINCREMENT ids start at 1, so id > 0 means a row was found.
        if (id > 0 && size > 0) {
            BufferedInputStream bis = null;
            FileInputStream fis = null;
            byte[] data;
            try {
                // The buffer is sized from the size column, which persistEntry set to data.length.
                data = new byte[size];
                if (isExternalStorageMounted()) {
                    File file = new File(Environment.getExternalStorageDirectory(), sdPath + Long.valueOf(id).toString());
                    fis = new FileInputStream(file);
                } else {
                    fis = context.openFileInput(Long.valueOf(id).toString());
                }
                bis = new BufferedInputStream(fis);
                bis.read(data);
                return data;
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                LogUtil.d(DiskCache.class.getName(), "FileNotFoundException reading file " + e);
                return null;
            } catch (IOException e) {
                LocalLog.log(e);
                LogUtil.d(DiskCache.class.getName(), "IOException reading file " + e);
                return null;
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /** 数据库+队列的总数 */
    public int count() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        int count = pendingEntries.size();
        SQLiteDatabase db = database;
        String[] colum = new String[]{KEY_COLUMN};
        String table = cacheName;
        Cursor c;
        if (!(db instanceof SQLiteDatabase)) {
            c = db.query(false, table,
                    colum, null, null, null, null, null,
                    null);
        } else {
            c = NBSSQLiteInstrumentation.query(db, false, table,
                    colum, null, null, null, null, null,
                    null);
        }
        if (c != null) {
            count += c.getCount();
            c.close();
        }
        return count;
    }

    /**
     * Checks only the table, not the queue, so a key that was just put reads as absent until the
     * worker persists it.
     */
    public boolean containsKey(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 643, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean found = false;
        if (key != null) {
            currentKey.set(0, key);
            SQLiteDatabase db = database;
            String table = cacheName;
            String[] str = new String[]{key};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.query(false, table,
                        META_COLUMNS, KEY_SELECTION, str, null, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query(db, false, table,
                        META_COLUMNS, KEY_SELECTION, str, null, null, null, null);
            }
            if (c != null) {
                if (c.getCount() > 0)
                    found = true;
                c.close();
            }
        }
        return found;
    }

    /**
     * Clears the running flag and wakes the worker under pendingEntries, then blocks on the worker
     * object until run() reports idle and notifies.
     */
    public void stopPersistThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        persistRunning.getAndSet(false);
        synchronized (pendingEntries) {
            pendingEntries.notify();
        }
        // The idle test and the wait happen under the worker's monitor. run() needs that monitor
        // to notify, so its notify cannot fall between the test and the wait.
        synchronized (persistThread) {
            if (!persistIdle.get()) {
                try {
                    persistThread.wait();
                } catch (InterruptedException e) {
                    LocalLog.log(e);
                    LogUtil.d(DiskCache.class.getName(), e.toString());
                }
            }
        }
    }

    /**
     * This must run before any read or write, since database and dbHelper are first set here. The
     * persist thread is started once per instance, and again after it has been stopped.
     */
    public DiskCache open() throws SQLException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 645, new Class[0], DiskCache.class);
        if (proxyResult.isSupported) {
            return (DiskCache) proxyResult.result;
        }
        dbHelper = new DatabaseHelper(context, cacheName);
        database = dbHelper.getWritableDatabase();
        if (persistThread == null || !persistRunning.get()) {
            persistRunning.set(true);
            // Resetting this makes a later stopPersistThread wait for the new worker instead of
            // returning at once.
            persistIdle.set(false);
            persistThread = new DiskCachePersistThread();
            persistThread.start();
        }
        return this;
    }

    //删除数据库里对应key的记录
    public void removeItem(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 646, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (key == null) return;
        try {
            currentKey.set(0, key);
            SQLiteDatabase db = database;
            String table = cacheName;
            String[] str = new String[]{key};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.query(false, table,
                        new String[]{ID_COLUMN}, KEY_SELECTION, str, null, null, null, null);
            } else {
                c = NBSSQLiteInstrumentation.query(db, false, table,
                        new String[]{ID_COLUMN}, KEY_SELECTION, str, null, null, null, null);
            }
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                long id = c.getLong(0);
                if (id > 0) {
                    if (isExternalStorageMounted()) {
                        deleteExternalFile(Long.valueOf(id).toString());
                    } else {
                        context.deleteFile(Long.valueOf(id).toString());
                    }
                }
            }
            if (c != null) {
                c.close();
            }
            synchronized (dbLock) {
                SQLiteDatabase db1 = database;
                String table1 = cacheName;
                String[] whereArgs = new String[]{key};
                if (!(db1 instanceof SQLiteDatabase)) {
                    db1.delete(table1, KEY_SELECTION,
                            whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete(db1, table1, KEY_SELECTION,
                            whereArgs);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }

    }

    /**
     * Only MEDIA_MOUNTED counts. Other states, such as read-only, fall back to the app's private
     * files.
     */
    private boolean isExternalStorageMounted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * Returns bare file names, not paths, which is the form that removeOrphanFiles compares with
     * ids.
     */
    private String[] listExternalFiles() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 648, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        File file = new File(Environment.getExternalStorageDirectory(), sdPath);
        if (!file.isDirectory()) {
            return null;
        }
        return file.list();
    }

    private void deleteExternalFile(String fileName) {
        if (PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 649, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // sdPath ends in "/", so plain concatenation gives, for example, sdPath + "42". A missing
        // file is ignored.
        File file = new File(Environment.getExternalStorageDirectory(), sdPath + fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
