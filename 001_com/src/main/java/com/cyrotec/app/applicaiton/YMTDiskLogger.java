/*
 * Stores log entries in a local SQLite table and uploads them to the server in batches. writeLog
 * turns one entry into JSON and inserts it, stamped with the current time, from a background
 * AsyncTask. enqueueLogs adds a list to the in-memory pendingEntries and starts a PersistThread if
 * none is running. That thread uploads the pending entries together with up to 300 stored rows,
 * and on success removes both. The pending flag and the persistThread field are guarded by the
 * outer instance's lock, so entries that arrive during a run start another run when it ends.
 */
package com.cyrotec.app.applicaiton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.entity.LogEntity;
import com.cyrotec.app.log.ymtinternal.LogApi;
import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class YMTDiskLogger {
    private static final String HTTP_SCHEME = "http";
    private static final String LOG_PATH = "/ymtlog";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "logs";
    private static final String TABLE_NAME = "ymtlogs";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_DATA = "data";
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Non-null only while an upload run is in progress; it is read and written under the lock on
     * this instance.
     */
    private PersistThread persistThread;
    /**
     * Null until the first enqueueLogs call sets it, and run and finish unbox it, so PersistThread
     * relies on enqueueLogs having run first. Each run clears it, so it is true at finish only if
     * entries were enqueued after that run began.
     */
    private Boolean pending;

    @NBSInstrumented
    class PersistThread extends Thread {
        PersistThread() {
            if (HotfixWapperApp.printAntilazyLoad) {
                System.out.println(AntilazyLoad.class);
            }
        }

        /**
         * Sends all entities in one synchronous request and reports success only when the response
         * succeeded, carries data and has status 0. A null or empty list returns false without a
         * request, so that run removes nothing.
         */
        private boolean upload(ArrayList<LogEntity> entities) {
            if (entities != null && entities.size() != 0) {
                LogApi.UpLogRequest request = new LogApi.UpLogRequest(entities);
                DataResponse response = BaseYMTApp.apiManager.fetchSync(request, "");
                if (response == null || !response.success || response.data == null) return false;
                LogApi.UpLogResponse result = (LogApi.UpLogResponse) response.data;
                return result.getStatus() == 0;
            }
            return false;
        }

        /**
         * Takes the outer lock so that clearing the field and checking pending cannot interleave
         * with enqueueLogs. A successor picks up whatever pending entries and stored rows are
         * still left.
         */
        private void finish() {
            synchronized (YMTDiskLogger.this) {
                persistThread = null;
                if (pending.booleanValue()) {
                    persistThread = new PersistThread();
                    persistThread.start();
                }
            }
        }

        @Override
        public void run() {
            // The flag is cleared before the snapshot is taken, so an entry added after this point
            // sets it again and is uploaded by a later run.
            synchronized (YMTDiskLogger.this) {
                if (pending.booleanValue()) {
                    pending = false;
                }
            }
            // Pending entries come first in the upload, followed by stored rows in table order.
            ArrayList entities = new ArrayList();
            ArrayList pendingEntries = new ArrayList();
            // The copy is taken under the list's own lock, so removeAll later removes exactly what
            // was uploaded, and entries added during the upload stay queued.
            synchronized (YMTDiskLogger.this.pendingEntries) {
                pendingEntries.addAll(YMTDiskLogger.this.pendingEntries);
            }
            entities.addAll(pendingEntries);
            // Reads at most 300 rows, oldest first and then by rowid, as timestamp, data and
            // rowid, which the loop reads by index 0, 1 and 2.
            Cursor logRows = NBSSQLiteInstrumentation.query(getDatabase(),
                    "ymtlogs",
                    new String[]{COLUMN_TIMESTAMP, COLUMN_DATA, "rowid"}, null,
                    null, null,
                    null,
                    "timestamp, rowid",
                    "300");

            // These keep the order key of the last row read. Example: rows read as (1000, rowid
            // 5), (1000, 7), (1200, 3) leave 1200 and 3, so the delete removes stamps below 1200
            // and stamp 1200 with rowid up to 3. With no rows both stay 0, and the condition then
            // matches no row with a millisecond stamp.
            long lastTimestamp = 0;
            long lastRowId = 0;
            if (logRows != null) {
                while (logRows.moveToNext()) {
                    lastTimestamp = logRows.getLong(0);
                    lastRowId = logRows.getLong(2);
                    String dataFromDb = logRows.getString(1);
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(dataFromDb);
                        LogEntity entity = new LogEntity();
                        entity.populateUsingJSONObject(jsonObject);
                        entities.add(entity);
                    } catch (JSONException jsonexception) {
                        EventHandler.getInstance().logHandlerException(Factory.makeJP(JP_PARSE_ERROR, this, null, jsonexception));
                        logRows.close();
                        finish();
                        return;
                    }
                }
                logRows.close();
            }

            // On failure neither the pending entries nor the rows are removed, and they are sent
            // again on a later run.
            if (upload(entities)) {
                synchronized (YMTDiskLogger.this.pendingEntries) {
                    YMTDiskLogger.this.pendingEntries.removeAll(pendingEntries);
                }
                try {
                    // Deletes every row ordered at or before the last row read: older stamps,
                    // and equal stamps up to its rowid.
                    String condition = COLUMN_TIMESTAMP + " < " + lastTimestamp + " OR (" + COLUMN_TIMESTAMP
                            + " = " + lastTimestamp + " AND rowid <= " + lastRowId + ")";
                    NBSSQLiteInstrumentation.delete(getDatabase(), TABLE_NAME, condition, null);
                } catch (SQLException e) {
                    EventHandler.getInstance().logHandlerException(Factory.makeJP(JP_DELETE_ERROR, this, null, e));
                    e.printStackTrace();
                }
            }
            // Clearing the field lets the next enqueueLogs call start a fresh thread; entries
            // enqueued during this run start one now.
            finish();
        }

        /**
         * Catch-clause descriptors built once by the static initializer and passed with the caught
         * exception to EventHandler.logHandlerException.
         */
        private static JoinPoint.StaticPart JP_PARSE_ERROR = null;
        private static JoinPoint.StaticPart JP_DELETE_ERROR = null;
        private static void initJoinPoints()
        {
            Factory factory = new Factory("YMTDiskLogger.java", PersistThread.class);

            JP_PARSE_ERROR = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.applicaiton.YMTDiskLogger$PersistThread", "org.json.JSONException", "jsonexception"), 199);
            JP_DELETE_ERROR = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.applicaiton.YMTDiskLogger$PersistThread", "android.database.SQLException", "e"), 212);
        }
        static
        {
            initJoinPoints();
        }
    }

    @NBSInstrumented
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            if (HotfixWapperApp.printAntilazyLoad) {
                System.out.println(AntilazyLoad.class);
            }
        }

        private void createTable(SQLiteDatabase db) {
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_TIMESTAMP + " INTEGER NOT NULL, " + COLUMN_DATA + " TEXT NOT NULL)");
        }

        private void dropTable(SQLiteDatabase db) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        /**
         * Recreates the table whenever a writable connection opens, in case it no longer exists.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            if (!db.isReadOnly()) {
                createTable(db);
            }
        }

        /**
         * Runs only when DB_VERSION is raised, and it drops all stored logs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.warn(YMTDiskLogger.class.getName(),
                    "Upgrading log database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            dropTable(db);
            onCreate(db);
        }
    }

    String logName;
    YMTLogger logger;
    /**
     * Shared with PersistThread and always locked on itself, not on the outer instance.
     */
    List<LogEntity> pendingEntries;

    public YMTDiskLogger(YMTLogger logger, Context context, String logName) {
        this.logger = logger;
        this.logName = logName;
        pendingEntries = new ArrayList();
        open(context);
        if (HotfixWapperApp.printAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Later getDatabase calls reopen through open with the application context. Calling close
     * twice without a reopen in between fails, because dbHelper is then null.
     */
    public void close() {
        this.dbHelper.close();
        this.database = null;
        this.dbHelper = null;
    }

    /**
     * Synchronized on the same lock as pending and persistThread. It reuses the open handle or
     * reopens it from the existing helper, or from a new one if close cleared it.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if ((database == null) || (!database.isOpen())) {
            if (dbHelper != null)
                this.database = this.dbHelper.getWritableDatabase();
            else
                open(BaseYMTApp.getAppContext());
        }
        return database;
    }

    /**
     * Replaces the helper and opens a writable connection at once. The constructor calls it, so
     * the database exists once the logger is built.
     */
    public YMTDiskLogger open(Context context) throws SQLException {
        this.dbHelper = new DatabaseHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * A null entry is ignored. The timestamp is taken at call time, not at insert time, so rows
     * keep call order even if the inserts run late.
     */
    public void writeLog(LogEntity logEntity) {
        if (logEntity == null) {
            return;
        }
        String data;
        ContentValues values;
        JSONObject json = null;
        try {
            json = logEntity.toJSONObject();
            data = NBSJSONObjectInstrumentation.toString(json);
            LogUtil.info("Logger", "log info: " + data);
            values = new ContentValues();
            values.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
            values.put(COLUMN_DATA, data);
        } catch (JSONException e) {
            // If the entry cannot be serialized, nothing is stored.
            EventHandler.getInstance().logHandlerException(Factory.makeJP(JP_JSON_ERROR, this, null, e));
            e.printStackTrace();
            return;
        }

        // The insert runs off the calling thread, and an insert error is only printed. Rows
        // written here are uploaded only by a PersistThread, and only enqueueLogs starts one.
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    NBSSQLiteInstrumentation.insertWithOnConflict(getDatabase(), TABLE_NAME, null, values, 0);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return null;
            }

        };
        NBSAsyncTaskInstrumentation.execute(task, new Object[0]);
    }

    /**
     * Holds the caller's list while copying, so writers that lock the same list cannot change it
     * midway. A null list throws inside the try and is logged along with any other exception.
     */
    public void enqueueLogs(List<LogEntity> log) {
        try {
            synchronized (log) {
                synchronized (pendingEntries) {
                    pendingEntries.addAll(log);
                }
            }
            // Sets pending even when a thread is already running, so finish starts a successor for
            // these entries.
            synchronized (this) {
                pending = true;
                if (persistThread == null) {
                    persistThread = new PersistThread();
                    persistThread.start();
                }
            }
        } catch (Exception e) {
            EventHandler.getInstance().logHandlerException(Factory.makeJP(JP_WRITE_ERROR, this, null, e));
            e.printStackTrace();
        }
    }

    private static JoinPoint.StaticPart JP_JSON_ERROR = null;
    private static JoinPoint.StaticPart JP_WRITE_ERROR = null;
    /**
     * Builds the outer class's catch-clause descriptors, once, from the static initializer.
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("YMTDiskLogger.java", YMTDiskLogger.class);

        JP_JSON_ERROR = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.applicaiton.YMTDiskLogger", "org.json.JSONException", "e"), 82);
        JP_WRITE_ERROR = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.applicaiton.YMTDiskLogger", "java.lang.Exception", "e"), 119);

    }
    static
    {
        initJoinPoints();
    }
}
