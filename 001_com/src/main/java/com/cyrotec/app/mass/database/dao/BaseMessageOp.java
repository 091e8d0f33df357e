/*
 * Stores chat messages in the message table of the shared database, writing a whole list inside
 * one transaction. Each message is written with replace semantics, and text messages also get a
 * row in message_content. A SQLException during the batch is logged, rolls back the batch and
 * shows the inherited low-storage warning.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.SQLException;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**消息相关缓存操作**/
@NBSInstrumented
public class BaseMessageOp extends BaseMessageDBOp implements BaseColumns {
    /**
     * Robust patch hook checked at the top of saveMessages; a supported result means the patch
     * handled the save.
     */
    public static ChangeQuickRedirect patchRedirect4;

    public static final String messageTable = "message";// 存储会话对应的消息
    public static final String msgIdColumn = "msg_id";// 消息Id
    public static final String dialogIdColumn = "dialog_id";// 会话Id，String 类型
    public static final String dialogNativeIdColumn = "dialog_native_id";// 本地会话id
    public static final String customerIdColumn = "customer_id";// UID，long型。
    public static final String contentColumn = "content";// 消息内容
    public static final String msgTypeColumn = "msg_type";// 消息类型 1=通常文本消息
    public static final String actionTimeColumn = "action_time";// 消息时间
    public static final String msgMetaColumn = "msg_meta";// 消息元数据
    public static final String isMineColumn = "is_mine";// 是否我发出的消息，int型 0=非我发出 1=我发出
    public static final String statusColumn = "status";//消息发送状态

    /** 保存消息 */
    public void saveMessages(List<YmtMessage> messageInfo) {
        if (PatchProxy.proxy(new Object[]{messageInfo}, this, patchRedirect4, false, 1660, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // The transaction opens before the try, so the endTransaction in finally always pairs with
        // a started transaction.
        database.beginTransaction();

        try {

            // An empty list commits a transaction with no writes; each message builds a fresh
            // ContentValues holding all ten columns.
            for (YmtMessage message : messageInfo) {

                ContentValues values = new ContentValues();
                values.put(msgIdColumn, message.getMsgId());
                values.put(dialogIdColumn, message.getDialog_id());
                values.put(dialogNativeIdColumn, message.getDialog_native_id());
                values.put(customerIdColumn, message.getCustomer_id());
                values.put(contentColumn, message.getContent());
                values.put(msgTypeColumn, message.getMsg_type());
                values.put(actionTimeColumn, message.getAction_time());
                values.put(msgMetaColumn, message.getMeta());
                values.put(isMineColumn, message.isIs_mine() ? 1 : 0);
                values.put(statusColumn, message.getStatus());

                if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                    // replaceOrThrow deletes any row that conflicts on a unique constraint before
                    // inserting, so saving a message again replaces it; a failure it cannot
                    // resolve throws SQLException, which is caught below.
                    database.replaceOrThrow(messageTable, null, values);
                } else {
                    NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) database, messageTable, null, values);
                }

                // Only msg_type 1 is copied into message_content. Any existing content row for the
                // same msg_id is deleted first, so saving the same message again keeps one content
                // row while the message row is replaced.
                if (message.getMsg_type() == 1) {
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        database.execSQL("DELETE FROM message_content WHERE msg_id = ?", new Object[]{"" + message.getMsgId()});
                        // msg_id and action_time are bound as decimal strings, e.g. message 900 is
                        // deleted and reinserted under "900".
                        database.execSQL("INSERT INTO message_content(content,msg_id,dialog_id,action_time) VALUES( ?,?,?,? )", new Object[]{message.getContent(), "" + message.getMsgId(), message.getDialog_id(), "" + message.getAction_time()});
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, "DELETE FROM message_content WHERE msg_id = ?", new Object[]{"" + message.getMsgId()});
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, "INSERT INTO message_content(content,msg_id,dialog_id,action_time) VALUES( ?,?,?,? )", new Object[]{message.getContent(), "" + message.getMsgId(), message.getDialog_id(), "" + message.getAction_time()});
                    }
                }
            }
            // Only reached when every message succeeded; otherwise endTransaction discards the
            // whole batch.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            // Only SQLException is caught here; any other exception still ends the transaction
            // without commit in finally and then reaches the caller.
            LocalLog.log(e);
            showLowStorageWarning();
        } finally {
            database.endTransaction();
        }
    }
}
