package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every query and ContentValues key below goes through the name fields, so a column name change
 * here reaches both the schema string and all SQL.
 */
@NBSInstrumented
public class PollingMsgDao implements IPollingMsgDao {


    public static final String PULLED_MSG_TABLE = "pulled_msg";
    public static final String CATEGORY = "category";
    /**
     * These names are not final, but DB_COLUMNS is built from them once when the class
     * initialises, so reassigning one later changes the queries but not the table definition
     * handed to the helper.
     */
    public static String PULLED_MSG_ID = "pulled_msg_id";
    public static String MESSAGE_ID = "message_id";
    public static String TEXT = "text";
    public static String TIME = "time";
    public static String ACTION = "action";
    public static String TITLE = "title";
    public static String ISREAD = "is_read";
    public static String INTENT_ARG1 = "intent_arg1";
    public static String TOPIC = "topic";
    public static String PAYLOAD = "payload";

    protected PollingMsgDBHelper helper;

    protected PollingMsgDao() {
        helper = new PollingMsgDBHelper(BaseYMTApp.getAppContext(), PULLED_MSG_TABLE, DATABASE_VERSION, DB_COLUMNS);
    }

    /**
     * The cursor must already sit on a row that has every column, as "select *" or a null
     * projection gives; a missing column gives index -1 and the read throws.
     */
    @Override
    public PollingMsg convertCursor2PulledMsg(Cursor cursor) {

        PollingMsg polledMsg = new PollingMsg();

        int colidx_pulledMsgId = cursor.getColumnIndex(PULLED_MSG_ID);
        int colidx_time = cursor.getColumnIndex(TIME);
        int colidx_isRead = cursor.getColumnIndex(ISREAD);
        int colidx_action = cursor.getColumnIndex(ACTION);
        int colidx_text = cursor.getColumnIndex(TEXT);
        int colidx_msgId = cursor.getColumnIndex(MESSAGE_ID);
        int colidx_intentArg1 = cursor.getColumnIndex(INTENT_ARG1);
        int colidx_topic = cursor.getColumnIndex(TOPIC);
        int colidx_payload = cursor.getColumnIndex(PAYLOAD);
        int colidx_title = cursor.getColumnIndex(TITLE);

        // Integer reads of a NULL cell come back as 0 here, so rows from insertPushMsg get action
        // 0 and no time.
        long pulledMsgId = cursor.getLong(colidx_pulledMsgId);
        String time = cursor.getString(colidx_time);
        int isRead = cursor.getInt(colidx_isRead);
        int action = cursor.getInt(colidx_action);
        String text = cursor.getString(colidx_text);
        long msgId = cursor.getLong(colidx_msgId);
        String arg1 = cursor.getString(colidx_intentArg1);
        String topic = cursor.getString(colidx_topic);
        String payload = cursor.getString(colidx_payload);
        String title = cursor.getString(colidx_title);

        int idx_category = cursor.getColumnIndex(CATEGORY);
        String category = cursor.getString(idx_category);
        polledMsg.setPulledMsgId(pulledMsgId);
        polledMsg.setIsRead(isRead);
        // Time is stored as text by helper.formatDate and read back by helper.parseDate, so the
        // two must stay in step.
        polledMsg.setTime(helper.parseDate(time));
        polledMsg.setAction(action);
        polledMsg.setText(text);
        polledMsg.setMessageId(msgId);
        polledMsg.setIntentArg1(arg1);
        polledMsg.setTopic(topic);
        polledMsg.setPayload(payload);
        polledMsg.setTitle(title);
        polledMsg.setCategory(category);

        return polledMsg;
    }

    public static final int DATABASE_VERSION = 6;

    /**
     * Rows from insertPushMsg carry only message_id and is_read, so every other column here has to
     * accept NULL.
     */
    public static final String DB_COLUMNS = PULLED_MSG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TEXT + " VARCHAR, " +
            ACTION + " INTEGER, " +
            TITLE + " VARCHAR, " +
            MESSAGE_ID + " INTEGER, " +
            TIME + " TIMESTAMP, " +
            ISREAD + " INTEGER DEFAULT 0 , " +
            INTENT_ARG1 + " TEXT, " +
            PAYLOAD + " TEXT, " +
            TOPIC + " VARCHAR, " +
            CATEGORY + " TEXT";


    /**
     * Any failure is logged and counted as 0 rather than thrown.
     */
    @Override
    public int countAll() {
        int count = 0;
        Cursor resultCursor = null;
        try {
            resultCursor = helper
                    .getReadableDatabase()
                    .rawQuery("select count(*) from " + PULLED_MSG_TABLE, null);
            if (resultCursor != null && resultCursor.getCount() > 0) {
                resultCursor.moveToFirst();
                count = resultCursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (resultCursor != null)
                resultCursor.close();
        }
        return count;
    }

    @Override
    public List<PollingMsg> findMsgNotRead() {
        List<PollingMsg> plogs = new ArrayList<>();

        Cursor resultCursor = null;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            // The time column holds formatted text, so "order by time" is chronological only while
            // that format sorts the same way as the dates it stands for.
            String sql = "select * from pulled_msg where " + ISREAD + " = 0 order by time";
            System.out.println("sql+" + sql);
            resultCursor = database.rawQuery(sql, null);
            int count = resultCursor.getCount();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                plogs.add(convertCursor2PulledMsg(resultCursor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (resultCursor != null)
                resultCursor.close();
        }
        return plogs;
    }

    /**
     * Returns null when no row has action below 10 or the query fails; rows with a NULL action
     * never pass the "< 10" test.
     */
    @Override
    public PollingMsg getLastMsg() {
        Cursor rs = null;
        try {
            rs = helper.getReadableDatabase()
                    .query(PULLED_MSG_TABLE, null, ACTION + " < 10", null, null, null, TIME + " desc");
            if (rs.moveToFirst()) {
                return convertCursor2PulledMsg(rs);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (rs != null)
                rs.close();
        }
        return null;
    }

    /**
     * Returns "" when no row has this id, but null when the row's topic is NULL; with several
     * matches the first returned row wins.
     */
    @Override
    public String getMessageTopicByMessageId(String messageId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor rs = null;
        String topic = "";
        try {
            String sql = "select " + TOPIC + " from " + PULLED_MSG_TABLE + " where " + MESSAGE_ID + " = ?";
            // A text bind still matches the INTEGER message_id column, because SQLite converts
            // numeric text to the column's affinity before comparing.
            rs = db.rawQuery(sql, new String[]{String.valueOf(messageId)});
            if (rs != null && rs.getCount() > 0) {
                rs.moveToFirst();
                topic = rs.getString(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (rs != null)
                rs.close();
        }
        return topic;
    }

    @Override
    public int getUnreadMsgNumByTopic(String topic) {
        int count = 0;
        Cursor resultCursor = null;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            String sql = "select count(*) from " + PULLED_MSG_TABLE + " where " + ISREAD + " = 0 and " + TOPIC + " = ?";
            System.out.println("sql: " + sql);
            // String.valueOf turns a null topic into the text "null", which matches only rows
            // whose topic is literally that text, never NULL topics.
            resultCursor = database.rawQuery(sql, new String[]{String.valueOf(topic)});
            if (resultCursor != null && resultCursor.getCount() > 0) {
                resultCursor.moveToFirst();
                count = resultCursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (resultCursor != null)
                resultCursor.close();
        }
        return count;
    }

    /**
     * Synchronized so callers checking for a duplicate id do not interleave; a failed query yields
     * false, reading as "not seen yet".
     */
    @Override
    public synchronized boolean hasMessage(String messageId) {
        boolean b = false;
        SQLiteDatabase database;
        Cursor cursor = null;
        int cts = 0;


        try {
            database = helper.getWritableDatabase();
            String sql = "select count(*) from " + PULLED_MSG_TABLE + " where " + MESSAGE_ID + " = ?";
            System.out.println("sql " + sql);
            cursor = database.rawQuery(sql, new String[]{String.valueOf(messageId)});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                cts = cursor.getInt(0);

            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        b = cts > 0;
        return b;
    }


    /**
     * 只记录消息id，并以已读状态(is_read=1)插入
     *
     * @param messageId 消息id
     * @return 新插入行的id
     */
    @Override
    public long insertPushMsg(Long messageId) {
        SQLiteDatabase db = null;
        ContentValues cvalues = null;

        db = helper.getWritableDatabase();

        cvalues = new ContentValues();
        // Action, time and topic stay NULL, so these rows drop out of every action-range query and
        // every unread count, and only serve hasMessage.
        cvalues.put(MESSAGE_ID, messageId);
        cvalues.put(ISREAD, 1);//不显示

        // The cast through Object lets this compile with the WCDB type; the instrumented path runs
        // only when the runtime object is the platform SQLiteDatabase.
        long result = !((Object) db instanceof android.database.sqlite.SQLiteDatabase) ? db.insert(PULLED_MSG_TABLE, null, cvalues) : NBSSQLiteInstrumentation.insert(
                (android.database.sqlite.SQLiteDatabase) (Object) db, PULLED_MSG_TABLE, null, cvalues);
        System.out.println("insert----数据");
        return result;

    }

    @Override
    public long insertIntentMsg(String msg, int action, String topic, String title, Long messageId, String payload, String intentArg1, Date time, String category, boolean isRead) {
        long result = -1;
        SQLiteDatabase db = null;
        ContentValues cvalues = null;

        db = helper.getWritableDatabase();

        cvalues = new ContentValues();

        cvalues.put(TEXT, msg);
        cvalues.put(ACTION, action);
        cvalues.put(TOPIC, topic);
        cvalues.put(TITLE, title);
        cvalues.put(PAYLOAD, payload);
        cvalues.put(MESSAGE_ID, messageId);
        cvalues.put(INTENT_ARG1, intentArg1);
        cvalues.put(TIME, helper.formatDate(time));
        cvalues.put(ISREAD, isRead ? 1 : 0);
        cvalues.put(CATEGORY, category);

        // insertOrThrow throws instead of returning -1, so the catch keeps result at -1 to report
        // failure.
        try {
            result = !((Object) db instanceof android.database.sqlite.SQLiteDatabase) ? db.insertOrThrow(PULLED_MSG_TABLE, null, cvalues) : NBSSQLiteInstrumentation
                    .insertOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, PULLED_MSG_TABLE, null, cvalues);
        } catch (SQLException ex) {
            LocalLog.log(ex, "com/ymt360/app/push/dao/PollingMsgDao");
            Trace.warnTraceDetail("insert notification error", "msg id is :" + messageId + ",error:" + Log.getStackTraceString(ex), "com/ymt360/app/push/dao/PollingMsgDao");
        }
        com.cyrotec.app.log.codelog.Log.d("push", "insertIntentMsg result is: " + result, "com/ymt360/app/push/dao/PollingMsgDao");
        System.out.println("insert----数据");
        return result;

    }

    @Override
    public long insertVoiceMsg(String msg, int action, Long messageId, Date time) {
        long result = -1;
        SQLiteDatabase db = null;
        ContentValues cvalues = null;

        db = helper.getWritableDatabase();

        cvalues = new ContentValues();

        cvalues.put(TEXT, msg);
        cvalues.put(ACTION, action);
        cvalues.put(MESSAGE_ID, messageId);
        cvalues.put(TIME, helper.formatDate(time));
        // Unlike insertPushMsg, topic and category stay NULL here, so these rows never match a
        // topic lookup.
        cvalues.put(ISREAD, 0);//设为未读


        result = !((Object) db instanceof android.database.sqlite.SQLiteDatabase) ? db.insert(PULLED_MSG_TABLE, null, cvalues) : NBSSQLiteInstrumentation
                .insert((android.database.sqlite.SQLiteDatabase) (Object) db, PULLED_MSG_TABLE, null, cvalues);

        System.out.println("insert----数据");
        return result;


    }

    /**
     * Actions below 10 are the chat range; actions 10 to 12 belong to queryNumMsgCenterNotRead, so
     * the two counts never overlap.
     */
    @Override
    public int queryUnreadChattingMsg() {
        int count = 0;
        Cursor resultCursor = null;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            String sql = "select count(*) from " + PULLED_MSG_TABLE + " where " + ISREAD + " = 0 and " + ACTION + " < 10 ";
            System.out.println("sql: " + sql);
            resultCursor = database.rawQuery(sql, null);
            if (resultCursor != null && resultCursor.getCount() > 0) {
                resultCursor.moveToFirst();
                count = resultCursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (resultCursor != null)
                resultCursor.close();
        }
        return count;
    }

    @Override
    public int queryNumMsgCenterNotRead() {
        int count = 0;
        Cursor resultCursor = null;
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            String sql = "select count(*) from "
                    + PULLED_MSG_TABLE
                    + " where "
                    + ISREAD
                    + " = 0 and "
                    + ACTION
                    + " > 9 and "
                    + ACTION
                    + " < 13 "
            ;
            System.out.println("sql: " + sql);
            resultCursor = database.rawQuery(sql, null);
            if (resultCursor != null && resultCursor.getCount() > 0) {
                resultCursor.moveToFirst();
                count = resultCursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
        } finally {
            if (resultCursor != null)
                resultCursor.close();
        }
        return count;
    }

    /**
     * 分页查询 action 在 10~12 之间的消息，按时间倒序
     *
     * @param pullCount 每页条数
     * @param start     偏移量
     * @return 消息列表
     */
    @Override
    public List<PollingMsg> queryIntentMyMessageHistoryLimitedWith(int pullCount, int start) {
        List<PollingMsg> plogs = new ArrayList<PollingMsg>();

        // Paging values are concatenated: pullCount 20 with start 40 returns rows 41 to 60 of the
        // newest-first list. A negative pullCount means no limit in SQLite. Errors here are not
        // caught.
        Cursor rs = helper.getReadableDatabase()
                .rawQuery("select * from " + PULLED_MSG_TABLE + " where "

                                + ACTION + " >9 and " +
                                ACTION + " < 13  " +
                                "order by time desc limit  "
                                + pullCount + "  offset  " + start
                        , null
                );
        if (rs != null)
            for (int i = 0, count = rs.getCount(); i < count; i++) {
                rs.moveToPosition(i);
                plogs.add(convertCursor2PulledMsg(rs));

            }

        if (rs != null)
            rs.close();
        return plogs;

    }


    @Override
    public void setHasReadByMsgId(String messageId) {
        SQLiteDatabase db = null;

        db = helper.getWritableDatabase();

        String sql = "update " + PULLED_MSG_TABLE + " set " + ISREAD + " = 1 " + " where " + MESSAGE_ID + " = ?";
        // Binds as text; the column's INTEGER affinity makes numeric text match stored ids.
        Object[] bindArgs = new Object[]{String.valueOf(messageId)};

        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    (android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindArgs);
        }
    }

    @Override
    public void setHasReadByPrimaryId(Long pulledMsgId) {
        SQLiteDatabase db = null;
        db = helper.getWritableDatabase();

        // The id is concatenated; a null pulledMsgId gives "= null", which matches no row.
        String sql = "update " + PULLED_MSG_TABLE + " set " + ISREAD + " = 1 "
                + " where "
                + PULLED_MSG_ID
                + " = "
                + pulledMsgId;

        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    (android.database.sqlite.SQLiteDatabase) (Object) db, sql);
        }

    }

    /**
     * Marks every row with this topic read, whatever its action.
     */
    @Override
    public void setMsgReadByTopic(String topic) {
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "update " + PULLED_MSG_TABLE + " set " + ISREAD + " = 1 " + " where " + TOPIC + " = ?";
        Object[] bindArgs = new Object[]{String.valueOf(topic)};
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql, bindArgs);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindArgs);
        }
    }

    /**
     * Removes all rows; the table and its AUTOINCREMENT counter stay, so new ids keep rising.
     */
    @Override
    public void deleteAll() {
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.delete(PULLED_MSG_TABLE, null, null);
            } else {
                NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, PULLED_MSG_TABLE, null, null);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns before any database is opened.
     */
    @Override
    public void deletMsgByPulledIds(List<Long> ids) {
        if (ids == null || ids.size() == 0)
            return;

        SQLiteDatabase db = null;
        SQLiteStatement st = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            st = db.compileStatement("delete from pulled_msg where " + PULLED_MSG_ID + " = ?");
            // One compiled statement is reused per id; clearBindings drops the previous id before
            // the next bind. A null element throws on unboxing, so the transaction ends without
            // setTransactionSuccessful and no delete is kept.
            for(Long id : ids) {
                st.clearBindings();
                st.bindLong(1, id);
                st.executeUpdateDelete();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
            e.printStackTrace();
        } finally {
            if (st != null) {
                st.close();
            }
            if (db != null) {
                // Runs on every path, so a started transaction is never left open.
                db.endTransaction();
            }
        }
    }

    @Override
    public void updateTopicByMsgId(String messageId, String topic) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            String sql = "update " + PULLED_MSG_TABLE + " set " + TOPIC + " = ? " + " where " + MESSAGE_ID + " = ?";
            // Both arguments go through String.valueOf, so a null topic is stored as the text
            // "null" rather than NULL.
            Object[] bindArgs = new Object[]{String.valueOf(topic), String.valueOf(messageId)};

            if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                database.execSQL(sql, bindArgs);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, sql, bindArgs);
            }
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
            e.printStackTrace();
        }
    }

    /**
     * totalSize is the number of rows to remove, not the size to keep. With AUTOINCREMENT the
     * smallest ids are the oldest inserts, so 50 deletes the 50 oldest rows. A negative value
     * becomes an unlimited subquery and deletes every row.
     */
    @Override
    public void deletEarliestOnes(int totalSize) {
        SQLiteDatabase db = null;
        String sql = "delete from " + PULLED_MSG_TABLE + " where " + PULLED_MSG_ID + " in " + "(select "
                + PULLED_MSG_ID + " from " + PULLED_MSG_TABLE
                + " order by " + PULLED_MSG_ID + " limit " + totalSize + ")";
        try {
            db = helper.getReadableDatabase();
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/PollingMsgDao");
            e.printStackTrace();
        }
    }

    /**
     * Updates every row, including the already-read rows from insertPushMsg.
     */
    @Override
    public void setAllRead() {
        SQLiteDatabase db = null;
        db = helper.getWritableDatabase();

        String sql = "update " + PULLED_MSG_TABLE + " set " + ISREAD + " = 1 ";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(
                    (android.database.sqlite.SQLiteDatabase) (Object) db, sql);
        }

    }
}
