/*
 * Stores voice search chat history in one table managed by ChattingDBHelper, which gets the table
 * name, schema version, column definitions and a foreign key clause when the DAO is built. Rows
 * are added with insert and read back in record-time order as a full list, a paged slice or just
 * the newest row. They can also be counted or have their upload-failure flag set by matching the
 * voice record info text. Record times go in through the helper's formatDate and come out through
 * parseDate, and every reader maps rows with readChatting. Each method first offers the call to
 * the Robust patch proxy.
 */
package com.cyrotec.app.mass.database.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.ChattingDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.IChattingDao;
import com.cyrotec.app.mass.database.entity.Chatting;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChattingDao implements IChattingDao {
    public static final String TABLE_NAME = "voice_search_chat_history";
    private ChattingDBHelper dbHelper;
    private static final int DB_VERSION = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These names are shared by the schema string, every SQL statement and readChatting, so
     * changing one here changes all of them together.
     */
    private static final String COLUMN_NAME_VOICE_RECORD_ID = "voice_search_chat_record_id";
    private static final String COLUMN_NAME_TYPE = "type";
    private static final String COLUMN_NAME_PULLED_MSG_ID = "pulled_msg_id";
    private static final String COLUMN_NAME_TEXT = "text";
    private static final String COLUMN_NAME_VOIDE_RECORD_DURATION = "voice_record_duration";
    private static final String COLUMN_NAME_RECORD_TIME = "record_time";
    private static final String COLUMN_IS_AUDIO_FILE_UPLOADFAILED = "is_audio_file_upload_failed";
    private static final String COLUMN_VOICE_VOICE_SEARCHINOF = "voice_record_info";

    /**
     * Holds only the comma-separated column definitions, with no CREATE TABLE wrapper, and goes to
     * the helper along with FOREIGN_KEY_SQL. The record id is filled in by AUTOINCREMENT, and the
     * upload-failed flag is 0 when an insert leaves it out.
     */
    private final static String CREATE_TABLE_SQL = COLUMN_NAME_VOICE_RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", " + COLUMN_NAME_TYPE + " INTEGER" +
            ", " + COLUMN_NAME_PULLED_MSG_ID + " INTEGER" +
            ", " + COLUMN_NAME_TEXT + " VARCHAR" +
            ", " + COLUMN_NAME_VOIDE_RECORD_DURATION + " VARCHAR" +
            ", " + COLUMN_NAME_RECORD_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP" +
            ", " + COLUMN_IS_AUDIO_FILE_UPLOADFAILED + " INTEGER DEFAULT 0" +
            ", " + COLUMN_VOICE_VOICE_SEARCHINOF + " VARCHAR";

    /**
     * Ties pulled_msg_id to the pulled_msg table. Because the constraint is deferred, SQLite
     * checks it at commit rather than after each statement, and only when foreign keys are
     * enforced.
     */
    private final static String FOREIGN_KEY_SQL = "FOREIGN KEY(" + COLUMN_NAME_PULLED_MSG_ID + ")" +
            " REFERENCES pulled_msg(pulled_msg_id)" +
            " DEFERRABLE INITIALLY DEFERRED";

    private ChattingDao() {
        // The helper is built here from the application context, so YMTApp must be able to return
        // its context before a ChattingDao is created.
        dbHelper = new ChattingDBHelper(YMTApp.getContext(), TABLE_NAME,
                DB_VERSION, CREATE_TABLE_SQL, FOREIGN_KEY_SQL);
    }

    @Override
    public void insert(Chatting chatting) {
        // Robust hot-patch dispatch
        if (PatchProxy.proxy(new Object[]{chatting}, this, changeQuickRedirect, false, 1681,
                new Class[]{Chatting.class}, void.class).isSupported) {
            return;
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // These values must stay in the same order as the column list and the seven placeholders
        // below. The record id is left out so SQLite assigns it, and a record_time value is always
        // bound, so that column's default is not used by this insert.
        Object[] bindings = new Object[] {
                chatting.getType(),
                chatting.getPulledMsgId(),
                chatting.getText(),
                chatting.getVoiceRecordDuration(),
                dbHelper.formatDate(chatting.getRecordTime()),
                chatting.getIsAudioFileUploadFailed(),
                chatting.getVoiceSearchInfo()
        };

        final String sql = "INSERT INTO " + TABLE_NAME
                + " (" + COLUMN_NAME_TYPE
                + ", " + COLUMN_NAME_PULLED_MSG_ID
                + ", " + COLUMN_NAME_TEXT
                + ", " + COLUMN_NAME_VOIDE_RECORD_DURATION
                + ", " + COLUMN_NAME_RECORD_TIME
                + ", " + COLUMN_IS_AUDIO_FILE_UPLOADFAILED
                + ", " + COLUMN_VOICE_VOICE_SEARCHINOF
                + ") values(?,?,?,?,?,?,?)";

        // NBS instrumentation only applies to framework databases
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql, bindings);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindings);
        }
    }

    @Override
    public Integer getNumberOfAllChattingHistory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1682,
                new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // Stays 0 when the cursor is null or has no row. Otherwise count(*) gives a single row
        // whose first column is the total.
        Integer count = 0;

        final String sql = "select count(*) from " + TABLE_NAME;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }

    @Override
    public List<Chatting> queryAllVoiceSearchChatHistory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1683,
                new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        List<Chatting> chattings = new ArrayList<Chatting>();

        // Rows come back oldest first. getLastMsg reads the same column in descending order
        // and keeps only the first row.
        final String sql = "select * from " + TABLE_NAME + " order by " + COLUMN_NAME_RECORD_TIME + " asc";

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // Unlike getLastMsg, there is no try block, so a failure opening the database or running
        // the query reaches the caller.
        while (cursor.moveToNext()) {
            chattings.add(readChatting(cursor));
        }
        cursor.close();

        return chattings;
    }

    @Override
    public Chatting getLastMsg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1684,
                new Class[0], Chatting.class);
        if (proxyResult.isSupported) {
            return (Chatting) proxyResult.result;
        }

        Chatting chatting = null;

        Cursor cursor = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            // With every other argument null, this selects all columns of all rows with the newest
            // record_time first, and only the first row is mapped.
            cursor = db.query(TABLE_NAME, null, null, null, null, null,
                    COLUMN_NAME_RECORD_TIME + " desc");

            // moveToFirst is false on an empty table, which leaves the result null. An exception
            // also gives null, so callers must handle null in both cases.
            if (cursor.moveToFirst()) {
                chatting = readChatting(cursor);
            }

        } catch (Exception e) {
            LocalLog.log(e);
            chatting = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatting;
    }

    @Override
    public List<Chatting> queryVoiceSearchChatHistoryLimitedWith(int page, int offset) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, offset}, this, changeQuickRedirect, false, 1685,
                new Class[]{int.class, int.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        List<Chatting> ret = new ArrayList<Chatting>();

        // Both ints are written straight into the SQL text. The order by has no direction, so it
        // sorts ascending, and in SQLite a negative limit means no upper bound.
        final String sql = "select * from " + TABLE_NAME + " order by " +
                COLUMN_NAME_RECORD_TIME + " limit " + page + " offset " + offset;

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            ret.add(readChatting(cursor));
        }
        cursor.close();

        return ret;
    }

    @Override
    public void setIsAudioFileUploadStatusByTimeStamp(String voiceSearchInfo, int uploadResult) {
        if (PatchProxy.proxy(new Object[]{voiceSearchInfo, uploadResult}, this, changeQuickRedirect, false, 1686,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // uploadResult is written into the SQL text as a number, while voiceSearchInfo is bound. A
        // null voiceSearchInfo matches no row, because = is never true against NULL in SQL.
        final String sql = "update " + TABLE_NAME
                + " set " + COLUMN_IS_AUDIO_FILE_UPLOADFAILED + " = " + uploadResult
                + " where " + COLUMN_VOICE_VOICE_SEARCHINOF + " = ?";
        Object[] bindings = new Object[] {voiceSearchInfo};

        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql, bindings);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindings);
        }
    }

    /**
     * Each column index is found by name, so the mapping works whatever column order select *
     * yields. record_time comes back as text and is turned back into a date with the helper's
     * parseDate, which pairs with the formatDate used by insert.
     */
    private Chatting readChatting(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 1687,
                new Class[]{Cursor.class}, Chatting.class);
        if (proxyResult.isSupported) {
            return (Chatting) proxyResult.result;
        }

        Chatting chatting = new Chatting();

        int idxVoiceRecordId = cursor.getColumnIndex(COLUMN_NAME_VOICE_RECORD_ID);
        int idxType = cursor.getColumnIndex(COLUMN_NAME_TYPE);
        int idxPulledMsgId = cursor.getColumnIndex(COLUMN_NAME_PULLED_MSG_ID);
        int idxText = cursor.getColumnIndex(COLUMN_NAME_TEXT);
        int idxVoiceRecordDuration = cursor.getColumnIndex(COLUMN_NAME_VOIDE_RECORD_DURATION);
        int idxRecordTime = cursor.getColumnIndex(COLUMN_NAME_RECORD_TIME);
        int idxIsAudioFileUpload = cursor.getColumnIndex(COLUMN_IS_AUDIO_FILE_UPLOADFAILED);
        int idxVoiceSearchinfo = cursor.getColumnIndex(COLUMN_VOICE_VOICE_SEARCHINOF);

        int voiceSearchChatId = cursor.getInt(idxVoiceRecordId);
        int type = cursor.getInt(idxType);
        int pulledMsgId = cursor.getInt(idxPulledMsgId);
        String text = cursor.getString(idxText);
        String voiceRecordDuration = cursor.getString(idxVoiceRecordDuration);
        String recordTime = cursor.getString(idxRecordTime);
        int isAudioFileUpload = cursor.getInt(idxIsAudioFileUpload);
        String voiceVoiceSearchInfo = cursor.getString(idxVoiceSearchinfo);

        chatting.setVoiceSearchChatId(voiceSearchChatId);
        chatting.setType(type);
        chatting.setPulledMsgId(pulledMsgId);
        chatting.setText(text);
        chatting.setVoiceRecordDuration(voiceRecordDuration);
        chatting.setRecordTime(dbHelper.parseDate(recordTime));
        chatting.setIsAudioFileUploadFailed(isAudioFileUpload);
        chatting.setVoiceVoiceSearchInfo(voiceVoiceSearchInfo);

        return chatting;
    }

}
