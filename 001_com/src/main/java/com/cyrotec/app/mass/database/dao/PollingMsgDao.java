/*
 * Stores pulled push messages in one WCDB-backed SQLite table and offers insert, mark-as-read,
 * lookup, count, paging and delete operations on it. The constructor builds a PollingMsgDBHelper
 * from the table name, version and column definitions, and every method then gets its database
 * from that helper. The "delete" methods that take one message (by pulled id or key) only set
 * is_read to 1; rows are physically removed only by resetMsgTable, deleteMsgById and deleteMsgs.
 * Times are written through the helper's formatDate and read back by readMsg through parseDate,
 * and readMsg is the single cursor-to-PollingMsg mapping that the list and latest queries share.
 * Rows split by action: values below 10 feed getLatestMsg and getUnreadCount, while 10 to 12 feed
 * getMaxMsgId and queryMsgs.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.PollingMsgDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.database.entity.PollingMsg;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class PollingMsgDao implements IPollingMsgDao {
    /**
     * Passed into every PatchProxy.proxy call below; when a redirect is installed and the proxy
     * reports isSupported, the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These names are concatenated into every SQL string and into createTableSql; createTableSql
     * is computed once at class initialization from the values declared above it, so reassigning
     * one of these non-final fields later changes query text but not the table definition.
     */
    public static String pulledMsgIdColumn = "pulled_msg_id";
    public static String messageIdColumn = "message_id";
    public static String timeColumn = "time";
    public static String isReadColumn = "is_read";
    public static String titleColumn = "title";
    public static String textColumn = "text";
    public static String actionColumn = "action";
    public static String topicColumn = "topic";
    public static String payloadColumn = "payload";
    public static String intentArg1Column = "intent_arg1";
    public static final String categoryColumn = "category";

    protected PollingMsgDBHelper dbHelper;

    /**
     * The same name also appears as a literal inside clearAllMsgs, so renaming the table means
     * changing that string too.
     */
    public static final String tableName = "pulled_msg";

    public static final int dbVersion = 6;

    /**
     * Holds only the comma-separated column definitions, not a full CREATE statement, and is
     * handed to the helper as is. AUTOINCREMENT makes pulled_msg_id strictly increasing, which
     * deleteMsgById relies on for age order, and is_read defaults to 0, so any insert that omits
     * it creates an unread row.
     */
    public static final String createTableSql = pulledMsgIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", " + textColumn + " VARCHAR" +
            ", " + actionColumn + " INTEGER" +
            ", " + titleColumn + " VARCHAR" +
            ", " + messageIdColumn + " INTEGER" +
            ", " + timeColumn + " TIMESTAMP" +
            ", " + isReadColumn + " INTEGER DEFAULT 0" + " " +
            ", " + intentArg1Column + " TEXT" +
            ", " + payloadColumn + " TEXT" +
            ", " + topicColumn + " VARCHAR" +
            ", " + categoryColumn + " TEXT";

    public PollingMsgDao() {
        // Each DAO instance creates its own helper from the application context.
        dbHelper = new PollingMsgDBHelper(YMTApp.getContext(), tableName, dbVersion, createTableSql);
    }

    @Override
    public long insertMsg(String text, int action, Integer messageId, Date time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(action), messageId, time}, this, patchRedirect, false, 1706, new Class[]{String.class, Integer.TYPE, Integer.class, Date.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Only text, action, message id, time and is_read are written; topic, title, payload,
        // intent_arg1 and category stay null, so countMsgsByKey and markMsgRead never match these
        // rows.
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(textColumn, text);
        values.put(actionColumn, action);
        values.put(messageIdColumn, messageId);
        values.put(timeColumn, dbHelper.formatDate(time));
        values.put(isReadColumn, 0);
        // insert returns the new row id, or -1 if the insert fails, and that value is passed
        // straight to the caller.
        id = db.insert(tableName, null, values);
        System.out.println("insert----数据");
        return id;
    }

    @Override
    public long insertFullMsg(String text, int action, String topic, String title, Integer messageId, String payload
            , String intentArg1, Date time, String category,boolean isRead) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(action), topic, title, messageId, payload, intentArg1, time, category, new Byte(isRead ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1707, new Class[]{String.class, Integer.TYPE, String.class, String.class, Integer.class, String.class, String.class, Date.class, String.class, Boolean.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Starts at -1 so that a failure caught below is reported to the caller as -1 rather than
        // as a valid id.
        long id = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(textColumn, text);
        values.put(actionColumn, action);
        values.put(topicColumn, topic);
        values.put(titleColumn, title);
        values.put(payloadColumn, payload);
        values.put(messageIdColumn, messageId);
        values.put(intentArg1Column, intentArg1);
        values.put(timeColumn, dbHelper.formatDate(time));
        // The boolean is stored as 1 or 0 so the "is_read = 0" filters elsewhere treat it like any
        // other row.
        values.put(isReadColumn, isRead ? 1 : 0);
        values.put(categoryColumn, category);
        try {
            // insertOrThrow raises SQLException on failure; it is logged with the message id and
            // swallowed, not rethrown.
            id = db.insertOrThrow(tableName, null, values);
        } catch (SQLException e) {
            LocalLog.log(e);
            Trace.d("insert notification error", "msg id is :" + messageId + ",error:" + Log.getStackTraceString(e));
        }
        com.tencent.mars.xlog.Log.i("push", "insertIntentMsg result is: " + id);
        System.out.println("insert----数据");
        return id;
    }

    @Override
    public long insertMsgWithId(Long messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageId}, this, patchRedirect, false, 1708, new Class[]{Long.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Writes a row with only message_id and is_read = 1; action is null, and in SQLite "null <
        // 10" is not true, so the row is excluded from every action-filtered query while hasMsg
        // still finds its id.
        long id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(messageIdColumn, messageId);
        values.put(isReadColumn, 1);
        id = db.insert(tableName, null, values);
        System.out.println("insert----数据");
        return id;
    }

    @Override
    public void clearAllMsgs() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
        // Marks every row read without deleting anything; the table name is written as a literal
        // here, not taken from tableName.
        writeDb.execSQL("update pulled_msg set is_read = 1");
    }

    @Override
    public void deleteMsgByPulledId(Integer pulledMsgId) {
        if (PatchProxy.proxy(new Object[]{pulledMsgId}, this, patchRedirect, false, 1710, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
        // Marks one row read by primary key; the id is concatenated into the SQL, so a null
        // argument yields "= null", which matches no row.
        String sql = "update " + tableName + " set " + isReadColumn + " = 1 where " + pulledMsgIdColumn + " = " + pulledMsgId;
        writeDb.execSQL(sql);
    }

    @Override
    public void deleteMsgByKey(String msgKey) {
        if (PatchProxy.proxy(new Object[]{msgKey}, this, patchRedirect, false, 1711, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
        // The key is bound as text; because message_id has INTEGER affinity, SQLite converts a
        // numeric string such as "123" before comparing, so it matches the stored 123. A null key
        // becomes the string "null" and matches nothing.
        String sql = "update " + tableName + " set " + isReadColumn + " = 1 where " + messageIdColumn + " = ?";
        writeDb.execSQL(sql, new Object[]{String.valueOf(msgKey)});
    }

    @Override
    public void updateMsg(String msgKey, String topic) {
        if (PatchProxy.proxy(new Object[]{msgKey, topic}, this, patchRedirect, false, 1712, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the topic on every row with this message id; SQL errors are logged and not
        // rethrown, so the caller cannot tell whether anything changed.
        try {
            SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
            String sql = "update " + tableName + " set " + topicColumn + " = ? where " + messageIdColumn + " = ?";
            writeDb.execSQL(sql, new Object[]{String.valueOf(topic), String.valueOf(msgKey)});
        } catch (SQLException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean hasMsg(String msgKey) {
        // The synchronized modifier serializes only hasMsg calls on this instance; no other method
        // here takes the lock.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgKey}, this, patchRedirect, false, 1713, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase readDb = dbHelper.getWritableDatabase();
            // Counts rows with this message id whatever their read state, so a row already marked
            // read still counts as present.
            String sql = "select count(*) from " + tableName + " where " + messageIdColumn + " = ?";
            System.out.println("sql " + sql);
            cursor = readDb.rawQuery(sql, new String[]{String.valueOf(msgKey)});
            // count(*) returns exactly one row; the check only guards against a null or empty
            // cursor, and any exception leaves count at 0, so errors read as "not present".
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return count > 0;
    }

    @Override
    public List<PollingMsg> listAllMsgs() {
        List<PollingMsg> msgs;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1714, new Class[0], List.class);
        if (result.isSupported) {
            return (List<PollingMsg>) result.result;
        }
        msgs = new ArrayList<PollingMsg>();
        Cursor cursor = null;
        try {
            SQLiteDatabase readDb = dbHelper.getReadableDatabase();
            // Returns unread rows of every action, oldest first; the order follows the stored text
            // form of time, so it is chronological only as far as formatDate's strings sort that
            // way.
            String sql = "select * from " + tableName + " where " + isReadColumn + " = 0 order by time";
            System.out.println("sql+" + sql);
            cursor = readDb.rawQuery(sql, null);
            int count = cursor.getCount();
            // If reading a row throws, the rows already added are kept and that partial list is
            // returned.
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                PollingMsg msg = readMsg(cursor);
                msgs.add(msg);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return msgs;
    }

    @Override
    public PollingMsg getLatestMsg() {
        PollingMsg msg;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1715, new Class[0], PollingMsg.class);
        if (result.isSupported) {
            return (PollingMsg) result.result;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase readDb = dbHelper.getReadableDatabase();
            // Unlike getUnreadCount, this ignores is_read, so the newest row with action below 10
            // is returned even if it was read.
            cursor = readDb.query(tableName, null, actionColumn + " < 10", null, null, null, timeColumn + " desc");
            if (cursor.moveToFirst()) {
                msg = readMsg(cursor);
            } else {
                msg = null;
            }
            // Returning inside try still runs the finally block, so the cursor is closed; null
            // comes back both when no row matches and after an exception.
            return msg;
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return null;
    }

    @Override
    public int getUnreadCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1716, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase readDb = dbHelper.getReadableDatabase();
            // Unread rows with action 0 to 9 (or negative) only; rows with action 10 to 12 are
            // counted separately by getMaxMsgId.
            String sql = "select count(*) from " + tableName + " where " + isReadColumn + " = 0 and " + actionColumn + " < 10 ";
            System.out.println("sql: " + sql);
            cursor = readDb.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return count;
    }

    @Override
    public int countMsgsByKey(String msgKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgKey}, this, patchRedirect, false, 1717, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase readDb = dbHelper.getReadableDatabase();
            // The key is compared with the topic column, not message_id, and only unread rows are
            // counted.
            String sql = "select count(*) from " + tableName + " where " + isReadColumn + " = 0 and " + topicColumn + " = ?";
            System.out.println("sql: " + sql);
            cursor = readDb.rawQuery(sql, new String[]{String.valueOf(msgKey)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) cursor.close();
            cursor = null;
        }
        return count;
    }

    @Override
    public String getMsgValue(String msgKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgKey}, this, patchRedirect, false, 1718, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Cursor cursor = null;
        String value = "";

        // Obtained outside the try block, so a failure opening the database propagates to the
        // caller instead of returning "".
        SQLiteDatabase readDb = dbHelper.getReadableDatabase();
        try {
            // Returns the topic of the first row with this message id; "" when there is no such
            // row or the query throws.
            cursor = readDb.rawQuery("select " + topicColumn + " from " + tableName + " where " + messageIdColumn + " = ?", new String[]{String.valueOf(msgKey)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return value;
    }

    @Override
    public void markMsgRead(String topic) {
        if (PatchProxy.proxy(new Object[]{topic}, this, patchRedirect, false, 1719, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
        // Marks every row with this topic read; unlike updateMsg, errors here are not caught.
        String sql = "update " + tableName + " set " + isReadColumn + " = 1 where " + topicColumn + " = ?";
        writeDb.execSQL(sql, new Object[]{String.valueOf(topic)});
    }

    @Override
    public int getMaxMsgId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1720, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Cursor cursor = null;
        int count = 0;
        try {
            SQLiteDatabase readDb = dbHelper.getReadableDatabase();
            // Despite returning a count, this counts unread rows whose action is 10, 11 or 12; for
            // example an unread row with action 12 is counted, one with action 13 is not.
            String sql = "select count(*) from " + tableName + " where " + isReadColumn + " = 0 and " + actionColumn + " > 9 and " + actionColumn + " < 13 ";
            System.out.println("sql: " + sql);
            cursor = readDb.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cursor = null;
        }
        return count;
    }

    @Override
    public List<PollingMsg> queryMsgs(int pageSize, int offset) {
        List<PollingMsg> msgs;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pageSize), new Integer(offset)}, this, patchRedirect, false, 1721, new Class[]{Integer.TYPE, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List<PollingMsg>) result.result;
        }
        msgs = new ArrayList<PollingMsg>();
        SQLiteDatabase readDb = dbHelper.getReadableDatabase();
        // Pages over read and unread rows with action 10 to 12, newest time first; pageSize 20
        // with offset 40 yields the 41st to 60th rows in that order, and a negative pageSize means
        // no limit in SQLite. There is no try here, so query errors reach the caller.
        Cursor cursor = readDb.rawQuery("select * from " + tableName + " where " + actionColumn
                + " >9 and " + actionColumn + " < 13  order by time desc " + "limit  " + pageSize  + "  offset  " + offset, null);
        if (cursor != null) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                PollingMsg msg = readMsg(cursor);
                msgs.add(msg);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        return msgs;
    }

    /**
     * Maps the row the cursor is currently positioned on; it neither moves nor closes the cursor,
     * which stays owned by the caller.
     */
    @Override
    public PollingMsg readMsg(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, 1722, new Class[]{Cursor.class}, PollingMsg.class);
        if (result.isSupported) {
            return (PollingMsg) result.result;
        }
        PollingMsg msg = new PollingMsg();
        // Indexes are looked up by name on every call, so the cursor must include each column read
        // here (as "select *" does); getColumnIndex gives -1 for a missing one.
        int pulledMsgIdColumnIndex = cursor.getColumnIndex(pulledMsgIdColumn);
        int timeColumnIndex = cursor.getColumnIndex(timeColumn);
        int isReadColumnIndex = cursor.getColumnIndex(isReadColumn);
        int actionColumnIndex = cursor.getColumnIndex(actionColumn);
        int textColumnIndex = cursor.getColumnIndex(textColumn);
        int messageIdColumnIndex = cursor.getColumnIndex(messageIdColumn);
        int intentArg1Index = cursor.getColumnIndex(intentArg1Column);
        int topicIndex = cursor.getColumnIndex(topicColumn);
        int payloadIndex = cursor.getColumnIndex(payloadColumn);
        int titleIndex = cursor.getColumnIndex(titleColumn);
        int pulledMsgId = cursor.getInt(pulledMsgIdColumnIndex);
        String time = cursor.getString(timeColumnIndex);
        int isRead = cursor.getInt(isReadColumnIndex);
        int action = cursor.getInt(actionColumnIndex);
        String text = cursor.getString(textColumnIndex);
        Integer messageId = cursor.getInt(messageIdColumnIndex);
        String intentArg1 = cursor.getString(intentArg1Index);
        String topic = cursor.getString(topicIndex);
        String payload = cursor.getString(payloadIndex);
        String title = cursor.getString(titleIndex);
        int categoryIndex = cursor.getColumnIndex(categoryColumn);
        String category = cursor.getString(categoryIndex);
        msg.setPulledMsgId(pulledMsgId);
        msg.setIsRead(isRead);
        // parseDate is the counterpart of the formatDate used by the insert methods, so the stored
        // text must stay in the format both agree on.
        msg.setTime(dbHelper.parseDate(time));
        msg.setAction(action);
        msg.setText(text);
        msg.setMessageId(messageId);
        msg.setIntentArg1(intentArg1);
        msg.setTopic(topic);
        msg.setPayload(payload);
        msg.setTitle(title);
        msg.setCategory(category);
        return msg;
    }

    @Override
    public void resetMsgTable() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Deletes every row; because the key is AUTOINCREMENT, SQLite does not reuse ids, so
            // new rows keep numbering past the deleted ones.
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            readableDatabase.delete(tableName, null, null);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getMsgCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1724, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts all rows, read and unread, whatever their action; errors yield 0.
            cursor = dbHelper.getReadableDatabase().rawQuery("select count(*) from " + tableName, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e);
        } finally {
            if (cursor != null) cursor.close();
            cursor = null;
        }
        return count;
    }

    // Deletes the oldest num rows, ordered by pulled_msg_id
    @Override
    public void deleteMsgById(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, patchRedirect, false, 1725, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The subquery picks the num smallest ids; for example num 50 removes the 50 lowest ids,
        // num 0 removes nothing, and a negative num means no limit in SQLite, so the whole table
        // is cleared.
        String sql = "delete from " + tableName + " where " + pulledMsgIdColumn + " in " + "(select " + pulledMsgIdColumn + " from " + tableName + " order by " + pulledMsgIdColumn + " limit " + num + ")";
        SQLiteDatabase dbReadable = null;
        try {
            dbReadable = dbHelper.getReadableDatabase();
            dbReadable.execSQL(sql);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void deleteMsgs(List<Integer> pulledMsgIds) {
        // The proxy is consulted before the null or empty check, so a patch also receives null or
        // empty lists; without a patch these return with no database work.
        if (PatchProxy.proxy(new Object[]{pulledMsgIds}, this, patchRedirect, false, 1726, new Class[]{List.class}, Void.TYPE).isSupported || pulledMsgIds == null || pulledMsgIds.size() == 0) {
            return;
        }
        String sql = "delete from " + tableName + " where " + pulledMsgIdColumn + " = ?";
        SQLiteDatabase dbReadable = null;
        SQLiteStatement sqLiteStatement = null;
        try {
            dbReadable = dbHelper.getReadableDatabase();

            // All deletes share one transaction and one compiled statement that is rebound for
            // each id.
            dbReadable.beginTransaction();
            sqLiteStatement = dbReadable.compileStatement(sql);
            // A null element throws while unboxing; the catch skips setTransactionSuccessful, so
            // endTransaction in finally rolls back every delete in this call.
            for (int id : pulledMsgIds) {
                sqLiteStatement.clearBindings();
                sqLiteStatement.bindLong(1, id);
                sqLiteStatement.executeUpdateDelete();
            }
            dbReadable.setTransactionSuccessful();
        } catch (Exception e) {

            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends; dbReadable is null only if
            // getting the database failed, in which case no transaction was begun.
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
            if (dbReadable != null) {
                dbReadable.endTransaction();
            }
        }
    }
}
