/*
 * Reads and writes the message table through the handle inherited from BaseMessageDBOp.
 * getExistMsgIdMessage and isExistMsgId look a message up by its id, and the first returns only
 * its id and status. insertMessages writes a batch in one transaction under the class lock,
 * upserting each row and copying type 1 messages into message_content. Each write goes through the
 * NBS instrumentation wrapper when the handle is a platform SQLiteDatabase, and otherwise calls
 * the WCDB handle directly.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.List;

/**
 * 消息数据库中表的操作基类
 */
@NBSInstrumented
public class BaseMessageOp extends BaseMessageDBOp implements BaseColumns {

    public static final String TABLE_NAME = "message";

    // 消息ID
    public static final String COLUMN_NAME_MSGID = "msg_id";
    // 所属会话ID
    public static final String COLUMN_NAME_DIALOG_ID = "dialog_id";
    // 所属会话ID
    public static final String COLUMN_NAME_DIALOG_NATIVE_ID = "dialog_native_id";
    // 消息发送人ID
    public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
    // 消息内容
    public static final String COLUMN_NAME_CONTENT = "content";
    // 消息类型
    public static final String COLUMN_NAME_MSG_TYPE = "msg_type";
    // 消息发布时间
    public static final String COLUMN_NAME_ACTION_TIME = "action_time";
    // 消息元数据
    public static final String COLUMN_NAME_MSG_META = "msg_meta";
    // 消息是否为自己发送 0 or 1
    public static final String COLUMN_NAME_IS_MINE = "is_mine";

    /**
     * Read back as an int by getExistMsgIdMessage and written from getStatus() by insertMessages.
     */
    public static final String COLUMN_NAME_STATUS = "status";

    /**
     * 判断消息是否已经插入
     */
    public synchronized YmtMessage getExistMsgIdMessage(long msgId) {
        // Returns null both when the database is not open and when no row matches.
        if (db == null) {
            return null;
        }
        YmtMessage message = null;
        try {
            // The id is bound as a string; msgId 42 is matched as "42".
            Cursor cursor = db.query(
                    TABLE_NAME,
                    new String[]{COLUMN_NAME_MSGID, COLUMN_NAME_STATUS},
                    COLUMN_NAME_MSGID + "= ?",
                    new String[]{String.valueOf(msgId)}, null, null, null
            );
            // Only the first matching row is read, and the cursor is closed on both branches.
            if (cursor != null && cursor.moveToFirst()) {
                message = new YmtMessage();
                message.setMsgId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_MSGID)));
                message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_STATUS)));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/BaseMessageOp");
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 判断消息是否已经插入
     */
    public boolean isExistMsgId(int msgId) {
        // Counts the matching rows without reading them; any count above zero means the id is
        // already stored.
        Cursor cursor = db.query(
                TABLE_NAME,
                new String[]{COLUMN_NAME_MSGID},
                COLUMN_NAME_MSGID + "= ?",
                new String[]{String.valueOf(msgId)}, null, null, null
        );
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    /**
     * 批量插入消息
     *
     * @param messages List<YmtMessage>
     */
    public void insertMessages(List<YmtMessage> messages) {
        // Takes the same class lock as onLogin and onLogout, so the handle cannot be swapped or
        // closed during the transaction.
        synchronized (BaseMessageDBOp.class) {
        // A null or closed handle skips the whole batch without writing anything.
        if (db != null && db.isOpen()) {
            db.beginTransaction();
            try {
                for (YmtMessage message : messages) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME_MSGID, message.getMsgId());
                    values.put(COLUMN_NAME_DIALOG_ID, message.getDialog_id());
                    values.put(COLUMN_NAME_DIALOG_NATIVE_ID, message.getDialog_native_id());
                    values.put(COLUMN_NAME_CUSTOMER_ID, message.getCustomer_id());
                    values.put(COLUMN_NAME_CONTENT, message.getContent());
                    values.put(COLUMN_NAME_MSG_TYPE, message.getMsg_type());
                    values.put(COLUMN_NAME_ACTION_TIME, message.getAction_time());
                    values.put(COLUMN_NAME_MSG_META, message.getMeta());
                    // The boolean is stored as 1 or 0.
                    values.put(COLUMN_NAME_IS_MINE, message.isIs_mine() ? 1 : 0);
                    values.put(COLUMN_NAME_STATUS, message.getStatus());
                    // replaceOrThrow inserts with REPLACE conflict handling, so a row that clashes
                    // on a unique key is overwritten; any other failure throws SQLException and
                    // ends the loop.
                    if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                        NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, values);
                    else db.replaceOrThrow(TABLE_NAME, null, values);
                    // Only type 1 messages are also copied into message_content. Numbers are bound
                    // as strings, e.g. msgId 42 becomes "42". Any content row for the same msg_id
                    // is deleted first, so saving a message again keeps one content row.
                    if (message.getMsg_type() == 1) {
                        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DELETE FROM message_content WHERE msg_id = ?", new String[]{message.getMsgId() + ""});
                        else
                            db.execSQL("DELETE FROM message_content WHERE msg_id = ?", new String[]{message.getMsgId() + ""});
                        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "INSERT INTO message_content(content,msg_id,dialog_id,action_time) VALUES( ?,?,?,? )", new String[]{message.getContent(), message.getMsgId() + "", message.getDialog_id(), message.getAction_time() + ""});
                        else
                            db.execSQL("INSERT INTO message_content(content,msg_id,dialog_id,action_time) VALUES( ?,?,?,? )", new String[]{message.getContent(), message.getMsgId() + "", message.getDialog_id(), message.getAction_time() + ""});
                    }
                }

                // Reached only when every message in the list was written, so a failure part way
                // through leaves none of the batch committed.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/BaseMessageOp");
                if (BaseYMTApp.getApp().isDebugMode()) {
                    e.printStackTrace();
                }

                Log.errorFormatted("insertMessages catch", ExceptionUtil.getStackTraceText(e), "com/ymt360/app/push/dao/BaseMessageOp");
                // A failed write starts the low-storage check, which may show a warning dialog.
                checkStorage();
            } finally {
                // Runs on every path, including exceptions that are not SQLException and so
                // propagate out of the method.
                db.endTransaction();
            }
        }
        }
    }
}
