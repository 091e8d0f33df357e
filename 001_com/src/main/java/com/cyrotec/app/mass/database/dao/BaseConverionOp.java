/*
 * Caches conversation rows in the conversion table of the shared message database, so peer details
 * that may change can be read locally. saveConversations writes a batch in one transaction and
 * uses hasConversation to choose update or insert for each dialog id. getConversationId and
 * getUnreadMsgCount each read one column for one dialog id and fall back to 0. All methods use the
 * static handle inherited from BaseMessageDBOp, and a failed save shows the inherited low-storage
 * warning.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 对方的信息（比如名字，用户头像）是可能随时改变的，这里提供缓存
 */
@NBSInstrumented
public class BaseConverionOp extends BaseMessageDBOp implements BaseColumns {
    /**
     * Robust patch hook checked at the start of each method; when the proxy result is supported,
     * the patched result is returned instead of running the body.
     */
    public static ChangeQuickRedirect patchRedirect2;
    //会话表中的字段
    public static final String conversionTable = "conversion";//数据库中的会话表名
    /**
     * dialog_id is the key every method here matches on, both to pick update versus insert and to
     * read single values.
     */
    public static final String dialogIdColumn = "dialog_id";// 会话Id
    public static final String customerIdColumn = "customer_id";// 对方UID
    public static final String customerIdTypeColumn = "customer_id_type";//对方身份类型
    public static final String dialogTypeColumn = "dialog_type";// 会话类型
    public static final String iconUrlColumn = "icon_url";//对方头像icon
    public static final String peerNameColumn = "peer_name";// 对方姓名
    public static final String summaryColumn = "summary";//会话概要
    public static final String msgTypeColumn = "msg_type";// 1=普通文本消息
    public static final String actionTimeColumn = "action_time";// 消息时间
    public static final String remarkColumn = "remark";// 备注
    public static final String unreadMsgCountColumn = "unread_msg_cnt";// 未读消息数量
    public static final String draftColumn = "draft";//草稿
    public static final String setTopColumn = "set_top";//会话置顶
    public static final String descriptionColumn = "description";//对方用户的简介信息

    /** 存储会话记录 */
    public void saveConversations(ArrayList<YmtConversation> conversations) {
        // A null list returns before any transaction is opened; an empty list opens and commits a
        // transaction with no writes.
        if (PatchProxy.proxy(new Object[]{conversations}, this, patchRedirect2, false, 1647, new Class[]{ArrayList.class}, Void.TYPE).isSupported || conversations == null) {
            return;
        }
        try {
            database.beginTransaction();
            ContentValues values;
            for (YmtConversation con : conversations) {
                // Only the columns put below are written, so on update columns not put here, such
                // as remark and description, keep their stored values.
                values = new ContentValues();
                values.put(dialogIdColumn, con.getDialog_id());
                values.put(customerIdColumn, con.getPeer_uid());
                values.put(dialogTypeColumn, con.getDialog_type());

                values.put(iconUrlColumn, con.getPeer_icon_url());
                values.put(summaryColumn, con.getSummary());
                values.put(peerNameColumn, con.getPeer_name());

                values.put(actionTimeColumn, con.getAction_time());

                values.put(unreadMsgCountColumn, con.getNot_read_cnt());
                values.put(draftColumn,con.getDraft());
                values.put(setTopColumn,con.getSet_top());

                //已存在：更新
                if (hasConversation(con.getDialog_id())) {
                    // An existing dialog id is updated in place, so saving the same conversation
                    // twice still leaves one row for it.
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        database.update(conversionTable, values, dialogIdColumn + "=?",
                                new String[]{con.getDialog_id()});
                    } else {
                        NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) database, conversionTable, values, dialogIdColumn + "=?",
                                new String[]{con.getDialog_id()});
                    }
                } else {//不存在，插入记录
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        database.insert(conversionTable, null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) database, conversionTable, null, values);
                    }
                }
            }
            // Reached only if every row was written; without this call endTransaction rolls back
            // the whole batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e);
            // Any exception, whatever its cause, is treated as a possible storage shortage and
            // triggers the warning task.
            showLowStorageWarning();
        } finally {
            // endTransaction has its own try, so a failure there is logged rather than thrown to
            // the caller.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    LocalLog.log(e);
                }
            }
        }
    }

    /** 会话是否已存在 */
    private boolean hasConversation(String dialogId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogId}, this, patchRedirect2, false, 1648, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // peer_name is selected only to have a column to count; a count above zero means at least
        // one row carries this dialog id.
        Cursor cursor = database.query(conversionTable, new String[]{peerNameColumn}, dialogIdColumn + "= ?", new String[]{dialogId},
                null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /** 获取会话对应的列表Id */
    public int getConversationId(String dialogId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogId}, this, patchRedirect2, false, 1649, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = 0;
        // _id comes from BaseColumns; if several rows share the dialog id the first row returned
        // wins, and 0 is returned when no row is found.
        Cursor cursor = database.rawQuery("select _id from conversion where conversion.dialog_id = ?", new String[]{dialogId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(_ID));
            }
            cursor.close();
        }
        return result;
    }

    /** 获取指定会话的未读消息数 */
    public int getUnreadMsgCount(String dialogId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogId}, this, patchRedirect2, false, 1650, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = 0;
        // A missing conversation and one with no unread messages both yield 0, so callers cannot
        // tell them apart from this value.
        Cursor cursor = database.rawQuery("select unread_msg_cnt from conversion where conversion.dialog_id = ?", new String[]{dialogId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(unreadMsgCountColumn));
            }
            cursor.close();
        }
        return result;
    }
}
