/*
 * Stores video drafts in the draft_record table, with synchronous reads and writes plus two
 * Observable queries that run on the io scheduler and deliver on the main thread. One readable and
 * one writable handle are opened lazily, shared by every call and guarded by databaseLock. The
 * event binder registered in the constructor calls onLogin and onLogout, which close both handles
 * and then recreate or drop the open helper. While the helper is null, each data method returns
 * early with -1, null, an empty list or an error, or does nothing. List queries return only the
 * current customer's rows.
 */
package com.cyrotec.app.sdk.media.improve.database.ymtinternal;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.database.IDbHelper;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stores drafts in the draft_record table, filtered by the logged-in customer.
 */
@NBSInstrumented
public class DraftDbHelper implements IDbHelper {
    /**
     * Opening a handle in the getters and the teardown in onLogin and onLogout both run under this
     * lock, so they cannot interleave.
     */
    private final Object databaseLock = new Object();
    private DatabaseOpenHelper mDbOpenHelper;
    /**
     * Volatile so the unlocked first read in the getters sees a handle published by another
     * thread, and the null written by onLogin or onLogout.
     */
    private volatile SQLiteDatabase writableDatabase;
    private volatile SQLiteDatabase readableDatabase;

    public DraftDbHelper() {
        mDbOpenHelper = new DatabaseOpenHelper(BaseYMTApp.getAppContext());
        // Registers the login and logout handlers through the generated event binder, which holds
        // this helper only weakly.
        RxEvents.getInstance().binding(this);
    }

    /**
     * Double-checked lazy open. The field is read once into a local and that local is returned, so
     * a logout that nulls the field after the check cannot make this return null. Returns null
     * when a logout has already dropped the helper.
     */
    private SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = readableDatabase;

        if (db == null) {
            synchronized (databaseLock) {
                // Re-read under the lock so that two threads that both saw null outside it open
                // the database once, and the second reuses the first's handle.
                db = readableDatabase;
                if (db == null) {
                    if (mDbOpenHelper == null) {
                        return null;
                    }
                    db = mDbOpenHelper.getReadableDatabase();
                    readableDatabase = db;
                }
            }
        }
        return db;
    }

    /**
     * Same double-checked lazy open as getReadableDatabase, for the writable handle; returns null
     * once logout has dropped the helper.
     */
    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = writableDatabase;
        if (db == null) {
            synchronized (databaseLock) {
                db = writableDatabase;
                if (db == null) {
                    if (mDbOpenHelper == null) {
                        return null;
                    }
                    db = mDbOpenHelper.getWritableDatabase();
                    writableDatabase = db;
                }
            }
        }
        return db;
    }

    /**
     * Returns the affected row count: 0 when no row has this id, or -1 after logout or on a closed
     * handle. The second getWritableDatabase call returns the cached field and does not open
     * again.
     */
    @Override
    public int delete(int recordId) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        if (!getWritableDatabase().isOpen()) {
            return -1;
        }
        return getWritableDatabase().delete("draft_record", "id=?",
                new String[]{String.valueOf(recordId)});
    }

    /**
     * Runs all deletes in one transaction. If any delete throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every delete of this call. ids must not be null. For
     * example, [3, 5, 3] removes rows 3 and 5, and the repeated 3 matches nothing.
     */
    @Override
    public void deleteAll(List<Integer> ids) {
        if (mDbOpenHelper == null) {
            return;
        }
        final SQLiteDatabase db = getWritableDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            db.beginTransaction();

            for (Integer id : ids) {
                db.delete("draft_record", "id=?",
                        new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Despite its name, the local holds the writable handle. isExist() picks the branch. An
     * existing draft updates the row with its id and returns the changed row count. A new draft is
     * inserted and returns the new row id, or -1 if the insert fails. Both branches build their
     * values with RecordTable.insert.
     */
    @Override
    public long insertOrUpdate(Draft record) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        SQLiteDatabase readableDatabase = getWritableDatabase();
        if (!readableDatabase.isOpen()) {
            return -1;
        }
        if (record.isExist()) {
            ContentValues values = RecordTable.insert(record);
            return readableDatabase.update("draft_record", values, "id=?", new String[]{String.valueOf(record.getId())});
        } else {
            ContentValues values = RecordTable.insert(record);
            return readableDatabase.insert("draft_record", null, values);
        }
    }

    /**
     * Closes the open databases and recreates the open helper once logged in.
     */
    @Receive(tag = "login", thread = 1)
    public void onLogin(Object obj) {
        // Taking the lock lets a lazy open already running in a getter finish before anything is
        // closed. When no user is logged in, nothing is closed or replaced.
        synchronized (databaseLock) {
            if (BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    writableDatabase.close();
                    writableDatabase = null;
                }
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    readableDatabase.close();
                    readableDatabase = null;
                }
                if (mDbOpenHelper != null) {
                    mDbOpenHelper.close();
                    mDbOpenHelper = null;
                }
                // The handles stay null, so the next getter call opens them lazily through this
                // new helper.
                mDbOpenHelper = new DatabaseOpenHelper(BaseYMTApp.getAppContext());
            }
        }
    }

    /**
     * Closes both handles and the helper, and leaves all three fields null whether or not they
     * were set. Afterwards the data methods stop at their mDbOpenHelper check until onLogin runs
     * with a logged-in user.
     */
    @Receive(tag = "logout", thread = 1)
    public void onLogout(Object obj) {
        synchronized (databaseLock) {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            readableDatabase = null;
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            writableDatabase = null;
            if (mDbOpenHelper != null) {
                mDbOpenHelper.close();
            }
            mDbOpenHelper = null;
        }
    }

    /**
     * Reads the row with this id, projecting the listed columns, and converts the first cursor row
     * with RecordTable.read.
     */
    @Override
    public Draft query(int recordId) {
        if (mDbOpenHelper == null) {
            return null;
        }
        if (!getReadableDatabase().isOpen()) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().query("draft_record",
                new String[]{"id", "video_path", "thumb_path", "business", "bgm_path", "customer_id", "desc",
                        "step", "clip_start_time", "clip_end_time", "video_width", "video_height", "tags", "isShared",
                        "target_success_url", "target_url", "target_action", "rotation", "location", "tagType", "lat",
                        "lng", "duration", "send_target_url", "publishing", "remain_count", "video_from", "bucket",
                        "video_in"}, "id=?", new String[]{String.valueOf(recordId)}, null, null, null)) {
            cursor.moveToFirst();
            return RecordTable.read(cursor);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/database/ymtinternal/DraftDbHelper");
            throw e;
        }
    }

    /**
     * Builds a new list on each call, ordered by descending id. Being logged out, having no helper
     * or having a closed handle each give an empty list. Rows that RecordTable.read turns into
     * null are left out.
     */
    @Override
    public List<Draft> queryAll() {
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return new ArrayList<Draft>();
        }
        final List<Draft> records = new ArrayList<Draft>();
        if (mDbOpenHelper == null) {
            return records;
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase == null || !readableDatabase.isOpen()) {
            return records;
        }
        try (Cursor cursor = readableDatabase.rawQuery("select * from draft_record where customer_id = ? order by id desc",
                new String[]{String.valueOf(BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId())})) {
            while (cursor.moveToNext()) {
                Draft draft = RecordTable.read(cursor);
                if(draft!=null) {
                    records.add(draft);
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/improve/database/ymtinternal/DraftDbHelper");
            throw e;
        }
        return records;
    }

    /**
     * Cold Observable: nothing runs until subscription. It then emits one list of the current
     * customer's drafts with publishing = 1 and remain_count = 0, highest id first, and completes.
     * A missing helper or handle gives onError with "db is close", and a closed handle gives
     * "query db error". It reads through the writable handle.
     */
    @Override
    public Observable<List<Draft>> queryPublishingDraft() {
        return Observable.create(new Observable.OnSubscribe<List<Draft>>() {
            @Override
            public void call(Subscriber<? super List<Draft>> subObscriver) {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    if (mDbOpenHelper == null) {
                        subObscriver.onError(new Throwable("db is close"));
                        return;
                    }
                    SQLiteDatabase readableDatabase = getWritableDatabase();
                    if (readableDatabase == null) {
                        subObscriver.onError(new Throwable("db is close"));
                        return;
                    }
                    if (!readableDatabase.isOpen()) {
                        subObscriver.onError(new Throwable("query db error"));
                        return;
                    }
                    try (Cursor cursor = readableDatabase.rawQuery(
                            "select * from draft_record where customer_id = ? and publishing = 1 and remain_count = 0 order by id desc",
                            new String[]{String.valueOf(BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId())})) {
                        final List<Draft> records = new ArrayList<Draft>();
                        while (cursor.moveToNext()) {
                            Draft record = RecordTable.read(cursor);
                            if (record != null) {
                                records.add(record);
                            }
                        }
                        subObscriver.onNext(records);
                        subObscriver.onCompleted();
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/media/improve/database/ymtinternal/DraftDbHelper$1");
                        throw e;
                    }
                } finally {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the current customer's draft with the highest id, or null when there is none, then
     * completes. Setup failures are reported as in queryPublishingDraft, but this method uses the
     * readable handle.
     */
    @Override
    public Observable<Draft> queryRecentlyDraft() {
        return Observable.create(new Observable.OnSubscribe<Draft>() {
            @Override
            public void call(Subscriber<? super Draft> subObscriver) {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    if (mDbOpenHelper == null) {
                        subObscriver.onError(new Throwable("db is close"));
                        return;
                    }
                    SQLiteDatabase readableDatabase = getReadableDatabase();
                    if (readableDatabase == null) {
                        subObscriver.onError(new Throwable("db is close"));
                        return;
                    }
                    if (!readableDatabase.isOpen()) {
                        subObscriver.onError(new Throwable("query db error"));
                        return;
                    }
                    try (Cursor cursor = readableDatabase.rawQuery("select * from draft_record where customer_id = ? order by id desc limit 1",
                            new String[]{String.valueOf(BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId())})) {
                        Draft record = null;
                        if (cursor.moveToFirst()) {
                            record = RecordTable.read(cursor);
                        }
                        subObscriver.onNext(record);
                        subObscriver.onCompleted();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/media/improve/database/ymtinternal/DraftDbHelper");
                        subObscriver.onError(e);
                    }
                } finally {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes the given string into the named column of the row with this id, whatever that column
     * is, despite the parameter name. Returns the changed row count, which is 0 for an unknown id,
     * or -1 after logout or on a closed handle.
     */
    @Override
    public int update(int id, String columnName, String bgmPath) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        SQLiteDatabase readableDatabase = getWritableDatabase();
        if (!readableDatabase.isOpen()) {
            return -1;
        }
        ContentValues values = RecordTable.update(columnName, bgmPath);
        return readableDatabase.update("draft_record", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Applies the values from RecordTable.updateCount to the row with this id; the return rules
     * are the same as for update.
     */
    @Override
    public int updateRemainCount(int id) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        SQLiteDatabase readableDatabase = getWritableDatabase();
        if (!readableDatabase.isOpen()) {
            return -1;
        }
        ContentValues values = RecordTable.updateCount();
        return readableDatabase.update("draft_record", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Shorthand for updateStatus(id, false).
     */
    @Override
    public int updateStatus(int id) {
        return updateStatus(id, false);
    }

    /**
     * Writes the values RecordTable.updateThumb builds from the thumbnail path and video size; the
     * return rules are the same as for update.
     */
    @Override
    public int updateThumb(int id, String thumbPath, int videoWidth, int videoHeight) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        SQLiteDatabase readableDatabase = getWritableDatabase();
        if (!readableDatabase.isOpen()) {
            return -1;
        }
        ContentValues values = RecordTable.updateThumb(thumbPath, videoWidth, videoHeight);
        return readableDatabase.update("draft_record", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes the values RecordTable.updateVideo builds from both paths; the return rules are the
     * same as for update.
     */
    @Override
    public int updateVideo(int id, String videoPath, String thumbPath) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        SQLiteDatabase readableDatabase = getWritableDatabase();
        if (!readableDatabase.isOpen()) {
            return -1;
        }
        ContentValues values = RecordTable.updateVideo(videoPath, thumbPath);
        return readableDatabase.update("draft_record", values, "id=?", new String[]{String.valueOf(id)});

    }

    /**
     * Writes the values RecordTable.update builds from isPublishing into the row with this id; the
     * return rules are the same as for update.
     */
    @Override
    public int updateStatus(int recordId, boolean isPublishing) {
        if (mDbOpenHelper == null) {
            return -1;
        }
        SQLiteDatabase readableDatabase = getWritableDatabase();
        if (!readableDatabase.isOpen()) {
            return -1;
        }
        return readableDatabase.update("draft_record", RecordTable.update(isPublishing), "id=?", new String[]{String.valueOf(recordId)});

    }
}
