/*
 * Stores and reads chat messages through the shared handle BaseMessageDBOp.db. Every message goes
 * into a "message" table, and messages with msg_type 1 also get a second copy in
 * "message_content". One lazily created instance is handed out by getInstance, and most methods
 * are synchronized on it, so calls through this object that use them run one at a time. Queries
 * turn each cursor row into a YmtMessage with fillMessages. Batch updates run their per-row
 * updates inside one transaction, so the batch commits or is discarded as a whole. Writes keyed by
 * msg_id often touch both tables, so a changed or removed id has to be applied to each table to
 * keep the copies matched.
 */
package com.cyrotec.app.sdk.chat.dao.ymtinternal.impl;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteException;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.push.dao.BaseMessageOp;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.dao.interfaces.IMessageDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * Extends BaseMessageOp, whose checkStorage is called here after a failed insert.
 */
@NBSInstrumented
public class YmtMessageImpl extends BaseMessageOp implements IMessageDao {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before the constructor has finished.
     */
    private static volatile YmtMessageImpl INSTANCE;
    private final YmtBaseChatSdkHolder mHolder;

    private YmtMessageImpl() {
        super();
        mHolder = YmtBaseChatSdkHolder.getInstance();
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each building an instance.
     */
    public static YmtMessageImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtMessageImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtMessageImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public synchronized void delMessageByMsgId(long msgId) {
        String where = "msg_id = ?";
        String[] whereArgs = {msgId + ""};
        BaseMessageDBOp.db.delete("message", where, whereArgs);

        String where1 = "msg_id = ?";
        String[] whereArgs1 = {msgId + ""};
        BaseMessageDBOp.db.delete("message_content", where1, whereArgs1);
    }

    @Override
    public synchronized void delMessages(String dialogId) {
        String where = "dialog_id = ?";
        String[] whereArgs = {dialogId + ""};
        BaseMessageDBOp.db.delete("message", where, whereArgs);

        String where1 = "dialog_id = ?";
        String[] whereArgs1 = {dialogId + ""};
        BaseMessageDBOp.db.delete("message_content", where1, whereArgs1);
    }

    @Override
    public synchronized long insertMessage(YmtMessage message) {
        long isSuccess = -1;
        ContentValues values = new ContentValues();
        try {
            values.put("dialog_id", message.getDialog_id());
            values.put("dialog_native_id", message.getDialog_native_id());
            values.put("customer_id", message.getCustomer_id());
            values.put("msg_id", message.getMsgId());
            values.put("content", message.getContent());
            values.put("msg_type", message.getMsg_type());
            values.put("action_time", message.getAction_time());
            values.put("msg_meta", message.getMeta());
            // Stored as 1 or 0; fillMessages reads it back as true for any non-zero value.
            values.put("is_mine", message.isIs_mine() ? 1 : 0);
            values.put("status", message.getStatus());
            isSuccess = BaseMessageDBOp.db.insert("message", null, values);
            // text messages are also stored in message_content
            if (message.getMsg_type() == 1) {
                // Runs after isSuccess is already set. If the message insert returns 42 and this
                // statement then throws, the catch logs the error and the method still returns 42,
                // leaving a message row with no content copy.
                BaseMessageDBOp.db.execSQL("INSERT INTO message_content"
                        + "(content,msg_id,dialog_id,action_time) "
                        + "VALUES( ?,?,?,? )", new String[]{message.getContent(),
                        message.getMsgId() + "", message.getDialog_id(), message.getAction_time() + ""});
            }

        } catch (SQLException e) {
            // Each caught failure is logged locally and to the debug log, and then checkStorage
            // from BaseMessageOp runs.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtMessageImpl");
            Log.d("chat_message_insert", "failed - " + e.getMessage(), "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtMessageImpl");
            checkStorage();
            // The stack trace is printed only when the app reports debug mode.
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public synchronized String queryDialogIdByMsgId(long msgId) {
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) return "";
        String dialog_id = "";
        Cursor cursor = BaseMessageDBOp.db
                .query("message", new String[]{"dialog_id"},
                        "msg_id= ?", new String[]{msgId + ""},
                         null, null, null, null);
        if (cursor.moveToFirst()) {
            dialog_id = cursor.getString(0);
        }
        cursor.close();
        return dialog_id;
    }

    @Override
    public synchronized ArrayList<YmtMessage> queryMessagesByDialogId(String dialogId, int count, int firstMessageIndex) {
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) return new ArrayList<>();
        ArrayList<YmtMessage> messages = new ArrayList<>();
        Cursor cursor = BaseMessageDBOp.db.query("message", null,
                "status <> 2 and dialog_id = ?", new String[]{dialogId},
                null, null, "action_time desc", firstMessageIndex + "," + count);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messages.add(fillMessages(cursor));
            }
            cursor.close();
        }
        return messages;
    }

    @Override
    public synchronized ArrayList<YmtMessage> queryMessagesByTargetMsgId(long targetMsgId, String dialogID) {
        ArrayList<YmtMessage> messages = new ArrayList<>();
        Cursor cursor = BaseMessageDBOp.db.query("message", null,
                "status <> 2 and dialog_id = ? and msg_id >= " + targetMsgId,
                new String[]{dialogID}, null, null,
                "action_time desc", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messages.add(fillMessages(cursor));
            }
            cursor.close();
        }
        return messages;
    }

    @Override
    public ArrayList<YmtMessage> queryMessagesByTargetMsgId2(long targetMsgId, String dialogID) {
        ArrayList<YmtMessage> messages = new ArrayList<>();
        Cursor cursor = BaseMessageDBOp.db.query("message", null,
                "status <> 2 and dialog_id = ? and msg_id > " + targetMsgId,
                new String[]{dialogID}, null, null,
                "action_time desc", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                messages.add(fillMessages(cursor));
            }
            cursor.close();
        }
        return messages;
    }

    @Override
    public synchronized ArrayList<Long> queryUnreadMsgByDialogId(String dialogId) {
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) return new ArrayList<>();

        ArrayList<Long> unReadMsg = new ArrayList<>();
        Cursor cursor = BaseMessageDBOp.db.query("message", new String[]{"msg_id"}, "status = 100 and is_mine=0 and dialog_id = ?", new String[]{dialogId},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                unReadMsg.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return unReadMsg;
    }

    @Override
    public synchronized ArrayList<Long> queryUnreadMsgWithoutVoiceMsgByDialogId(String dialogId) {
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) return new ArrayList<>();

        ArrayList<Long> unReadMsg = new ArrayList<>();
        Cursor cursor = BaseMessageDBOp.db.query("message", new String[]{"msg_id"}, "msg_type <> 3 and status <> 101 and is_mine=0 and dialog_id = ?", new String[]{dialogId},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                unReadMsg.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return unReadMsg;
    }

    @Override
    public synchronized void setAllMyMsgRead(@Nullable String dialogId) {
        if (TextUtils.isEmpty(dialogId)) return;
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) {
            Log.d("chat_message_read", "setAllMyMsgRead skipped: db closed or null", "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtMessageImpl");
            return;
        }

        long maxMsg = 0;

        Cursor cursor = null;
        // The finally block closes the cursor even when the query or moveToFirst throws.
        try {
            cursor = BaseMessageDBOp.db.query("message", new String[]{"msg_id"}, "dialog_id= ? AND is_mine = 0", new String[]{dialogId},
                    null, null, "msg_id desc", "1");
            if (cursor != null && cursor.moveToFirst()) {
                maxMsg = cursor.getLong(0);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("status", 101);
        BaseMessageDBOp.db.update("message", cv, "dialog_id = ? AND is_mine=1 AND msg_id < ?", new String[]{dialogId, maxMsg + ""});
    }

    @Override
    public synchronized void setStatus(YmtMessage message, int status) {
        if (message == null) return;
        ContentValues values = new ContentValues();
        values.put("status", status);
        BaseMessageDBOp.db.update("message", values, "action_time = ?", new String[]{message.getAction_time() + ""});
    }

    @Override
    public synchronized void updateMessageByMsg(long oldMsgId, int status, long newMsgId, long action_time) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("msg_id", newMsgId);
        values.put("action_time", action_time);
        try {
            BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{oldMsgId + ""});
        } catch (SQLiteException e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtMessageImpl");
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void updateMessageByMsgId(long oldMsgId, int status, long newMsgId, long action_time, String dialogID) {
        ContentValues values = new ContentValues();
        values.put("msg_id", newMsgId);
        values.put("action_time", action_time);
        values.put("dialog_id", dialogID);
        try {
            BaseMessageDBOp.db.update("message_content", values, "msg_id = ?", new String[]{oldMsgId + ""});
            // Status is added only after the message_content update, so that table receives just
            // msg_id, action_time and dialog_id.
            values.put("status", status);
            BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{oldMsgId + ""});
        } catch (SQLiteException e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtMessageImpl");
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void updateMessageWithDraw(String content, int msgType, int status, long oldMsgId) {
        ContentValues values = new ContentValues();

        values.put("content", content);
        values.put("msg_type", msgType);
        values.put("status", status);
        BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{oldMsgId + ""});
        BaseMessageDBOp.db.delete("message_content", "msg_id = ?", new String[]{oldMsgId + ""});
    }

    @Override
    public synchronized void updateMsgMetaByMsgId(String meta, long msgId) {
        ContentValues values = new ContentValues();
        values.put("msg_meta", meta);
        BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{msgId + ""});
    }

    @Override
    public void updateMsgNativeDialogIdByMessages(ArrayList<YmtMessage> messages, long nativeDialogId) {
        if (messages == null || messages.size() == 0) return;
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) return;
        ContentValues values = new ContentValues();
        values.put("dialog_native_id", nativeDialogId);

        BaseMessageDBOp.db.beginTransaction();
        try {
            for (YmtMessage message : messages) {
                BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{message.getMsgId() + ""});
            }

            // Any exception from an update skips setTransactionSuccessful; the transaction is still ended.
            BaseMessageDBOp.db.setTransactionSuccessful();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }
    }

    @Override
    public void updateMsgRefused(YmtMessage message) {
        ContentValues msgValues = new ContentValues();
        msgValues.put("status", 23);
        msgValues.put("msg_type", 23);

        BaseMessageDBOp.db.beginTransaction();
        try {
            // These are read inside the try, so a failure here still reaches endTransaction
            // without a commit.
            msgValues.put("action_time", message.getAction_time());
            msgValues.put("content", message.getContent());
            BaseMessageDBOp.db.update("message", msgValues, "msg_id = ?", new String[]{message.getMsgId() + ""});

            BaseMessageDBOp.db.setTransactionSuccessful();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }
    }

    @Override
    public synchronized void updateMsgRollback(ArrayList<YmtMessage> messages) {
        if (messages == null || messages.size() == 0) return;
        ContentValues values = new ContentValues();
        values.put("status", 101);
        values.put("msg_type", 15);

        BaseMessageDBOp.db.beginTransaction();
        try {
            for (YmtMessage message : messages) {
                if (message.getAction_time() > 0) {
                    values.put("action_time", message.getAction_time());
                } else {
                    values.remove("action_time");
                }
                values.put("content", message.getContent());
                BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{message.getMsgId() + ""});
            }
            BaseMessageDBOp.db.setTransactionSuccessful();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }

        //文本消息的话要同时更新message_content中的内容
        ContentValues cv = new ContentValues();
        // A second, separate transaction, so the message updates can already be committed when
        // this one fails. Rows without a message_content copy just match nothing.
        BaseMessageDBOp.db.beginTransaction();
        try {
            for (YmtMessage message : messages) {
                if (message.getAction_time() > 0) {
                    cv.put("action_time", message.getAction_time());
                } else {
                    cv.remove("action_time");
                }
                cv.put("content", message.getContent());
                BaseMessageDBOp.db.update("message_content", cv, "msg_id = ?", new String[]{message.getMsgId() + ""});
            }
            BaseMessageDBOp.db.setTransactionSuccessful();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }
    }

    @Override
    public synchronized void updateMsgStatusByMessages(ArrayList<YmtMessage> messages, int status) {
        if (messages == null || messages.size() == 0) return;
        ContentValues values = new ContentValues();
        values.put("status", status);

        BaseMessageDBOp.db.beginTransaction();
        try {
            for (YmtMessage message : messages) {
                BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{message.getMsgId() + ""});
            }
            BaseMessageDBOp.db.setTransactionSuccessful();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }
    }

    @Override
    public void updateMsgStatusByMsgId(long[] androidMessageIDs, int status) {
        if (androidMessageIDs == null || androidMessageIDs.length == 0) return;
        ContentValues values = new ContentValues();
        values.put("status", status);

        BaseMessageDBOp.db.beginTransaction();
        try {
            for (long messageID : androidMessageIDs) {
                BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{messageID + ""});
            }
            BaseMessageDBOp.db.setTransactionSuccessful();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }
    }

    @Override
    public void updateStatus(long[] androidMessageIDs, int status) {
        if (androidMessageIDs == null) return;
        ContentValues values = new ContentValues();
        values.put("status", status);

        BaseMessageDBOp.db.beginTransaction();
        try {
            for (long messageID : androidMessageIDs) {
                BaseMessageDBOp.db.update("message", values, "msg_id = ?", new String[]{messageID + ""});
            }
            BaseMessageDBOp.db.setTransactionSuccessful();
        }catch (SQLiteException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtMessageImpl");
            e.printStackTrace();
        } finally {
            BaseMessageDBOp.db.endTransaction();
        }
    }

    @Override
    public synchronized ArrayList<Long> queryUnreadMsgByDialogId(String dialogId, String type) {
        if (BaseMessageDBOp.db == null || !BaseMessageDBOp.db.isOpen()) return new ArrayList<>();

        ArrayList<Long> unReadMsg = new ArrayList<>();
        Cursor cursor = BaseMessageDBOp.db.query("message", new String[]{"msg_id"}, "status = 100 and is_mine=0 and dialog_id = ? and msg_type = ?", new String[]{dialogId, type},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                unReadMsg.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return unReadMsg;
    }


    /**
     * Callers must query with all columns (a null projection). getColumnIndexOrThrow throws
     * IllegalArgumentException if any named column is missing. The row's _id becomes the message's
     * native id, separate from msg_id.
     */
    private YmtMessage fillMessages(Cursor cursor) {
        YmtMessage message = new YmtMessage();
        message.setMsgId(cursor.getLong(cursor.getColumnIndexOrThrow("msg_id")));
        message.setNative_Msgid(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        message.setDialog_id(cursor.getString(cursor.getColumnIndexOrThrow("dialog_id")));
        message.setDialog_native_id(cursor.getLong(cursor.getColumnIndexOrThrow("dialog_native_id")));
        message.setCustomer_id(cursor.getLong(cursor.getColumnIndexOrThrow("customer_id")));
        message.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        message.setMsg_type(cursor.getInt(cursor.getColumnIndexOrThrow("msg_type")));
        message.setAction_time(cursor.getLong(cursor.getColumnIndexOrThrow("action_time")));
        message.setMeta(cursor.getString(cursor.getColumnIndexOrThrow("msg_meta")));
        message.setIs_mine(cursor.getInt(cursor.getColumnIndexOrThrow("is_mine")) != 0);
        message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        return message;
    }

}
