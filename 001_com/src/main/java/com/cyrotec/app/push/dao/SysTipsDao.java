/*
 * Stores and retrieves system tips in the sys_tips table through the inherited db handle. Batch
 * writes run inside one transaction and use replace semantics, so a row that clashes with an
 * existing one on a unique constraint overwrites it. Reads turn each cursor row back into a
 * ChatSysTipsEntity through fillSysTips. Deletes and batch inserts check whether db is a platform
 * android.database.sqlite.SQLiteDatabase and, if so, route the call through
 * NBSSQLiteInstrumentation; otherwise they call db directly. Queries and updates always call db
 * directly. Only the two batch inserts are synchronized, so concurrent calls to them on one
 * instance run one at a time.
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
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

/**
 * 系统提示表操作
 */
@NBSInstrumented
public class SysTipsDao extends BaseMessageDBOp implements BaseColumns {
    /**
     * The table name is also written literally into the querySysTips SQL, so renaming it means
     * changing both places.
     */
    public static final String TABLE_NAME = "sys_tips";//表名

    public static final String COLUMN_NAME_MSGID = "msg_id";// 消息id
    public static final String COLUMN_NAME_DIALOG_ID = "dialog_id";// 对话id
    public static final String COLUMN_NAME_CONTENT = "content";//内容
    public static final String COLUMN_NAME_TIP_TYPE = "tip_type";//类型
    public static final String COLUMN_NAME_POSITION = "position";//位置
    public static final String COLUMN_NAME_CARD = "card";//卡片
    public static final String COLUMN_NAME_META = "tip_meta";//附加信息
    public static final String COLUMN_NAME_STATUS = "status";//状态
    /**
     * Holds the same column name as BaseColumns._ID, and it is the only key updateSysTipsContent
     * matches on.
     */
    public static final String COLUMN_NAME_ID = "_id";//本地自增id

    /**
     * 从游标当前行读取系统提示
     *
     * @param cursor
     * @return
     */
    public static ChatSysTipsEntity fillSysTips(Cursor cursor) {
        // Reads only the row the cursor already points at and never moves the cursor, so callers
        // must position it first, as querySysTips does with moveToNext. Each getColumnIndexOrThrow
        // throws if the result set lacks that column, so any query feeding this must return all
        // nine columns, as select * does.
        ChatSysTipsEntity sysTipsEntity = new ChatSysTipsEntity();
        sysTipsEntity.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_ID)));
        sysTipsEntity.setDialog_id(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_DIALOG_ID)));
        sysTipsEntity.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_CONTENT)));
        // msg_id is read as a long, matching the long that querySysTips and updateSysTips use for
        // it.
        sysTipsEntity.setMessage_id(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_MSGID)));
        sysTipsEntity.setPosition(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_POSITION)));
        sysTipsEntity.setType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_TIP_TYPE)));
        sysTipsEntity.setCard((cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_CARD))));
        sysTipsEntity.setMeta((cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_META))));
        sysTipsEntity.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_STATUS)));
        return sysTipsEntity;
    }

    /**
     * 按类型删除提示
     *
     * @param tipType
     */
    public void deleteTipsByType(String tipType) {
        // The type is bound as an argument, not concatenated, so it is matched as literal text;
        // every row of that type is removed across all dialogs.
        String sql = "tip_type=?";
        String[] args = {tipType};
        // A platform SQLiteDatabase is cast and passed to the NBSSQLiteInstrumentation wrapper,
        // while any other database object is called directly; the deletes and inserts below repeat
        // this same branch.
        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, sql, args);
        } else {
            db.delete(TABLE_NAME, sql, args);
        }
    }

    /**
     * Narrows the delete to one tip type within one dialog; rows of that type in other dialogs are
     * kept.
     */
    public void deleteTipsByTypeAndDialogId(String tipType, String dialogId) {
        String sql = "tip_type=? and dialog_id=?";
        String[] args = {tipType, dialogId};
        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, sql, args);
        } else {
            db.delete(TABLE_NAME, sql, args);
        }
    }

    /**
     * Removes tips of one type tied to one message; msgId arrives as text and is bound as a string
     * against the msg_id column.
     */
    public void deleteTipsByTypeAndMsgId(String tipType, String msgId) {
        String sql = "tip_type=? and msg_id=?";
        String[] args = {tipType, msgId};
        if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, sql, args);
        } else {
            db.delete(TABLE_NAME, sql, args);
        }
    }

    /**
     * 批量写入各对话的系统提示
     *
     * @param tipsList
     */
    public synchronized void insertSysTips(List<ChatCommonTips> tipsList) {
        // A null or empty list returns before any transaction is opened.
        if (tipsList == null || tipsList.size() == 0) {
            return;
        }

        // One transaction wraps the whole batch: either every row is committed or, if an
        // SQLException stops the loop, none of them are.
        db.beginTransaction();// 手动设置开始事务
        try {
            // Each ChatCommonTips adds one row per entry in its msg list, and every such row takes
            // the group's dialog_id rather than any dialog id on the entry. Example: two groups
            // holding 3 and 2 tips write 5 rows.
            for (ChatCommonTips commonTips : tipsList) {
                for (ChatSysTipsEntity sysTips : commonTips.getMsg()) {
                    ContentValues values = new ContentValues();

                    values.put(COLUMN_NAME_DIALOG_ID, commonTips.getDialog_id());
                    values.put(COLUMN_NAME_MSGID, sysTips.getMessage_id());

                    values.put(COLUMN_NAME_CONTENT, sysTips.getContent());

                    values.put(COLUMN_NAME_TIP_TYPE, sysTips.getType());

                    values.put(COLUMN_NAME_POSITION, sysTips.getPosition());
                    values.put(COLUMN_NAME_CARD, sysTips.getCard());
                    values.put(COLUMN_NAME_META, sysTips.getMeta());
                    values.put(COLUMN_NAME_STATUS, sysTips.getStatus());

                    // Insert or replace the row
                    if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                        // replaceOrThrow removes any existing row that conflicts on a unique
                        // constraint and inserts this one; on failure it throws SQLException,
                        // which the catch below handles.
                        NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, values);
                    } else {
                        db.replaceOrThrow(TABLE_NAME, null, values);
                    }
                }
            }
            // Reached only when every row was written; without it, endTransaction rolls the whole
            // batch back.
            db.setTransactionSuccessful();//设置事务成功，在commit之前调用
        } catch (SQLException e) {
            // The SQLException is logged and not rethrown; the stack trace is also printed, but
            // only when the app is in debug mode.
            LocalLog.log(e, "com/ymt360/app/push/dao/SysTipsDao");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every path, committing if setTransactionSuccessful was reached and rolling
            // back otherwise; exceptions other than SQLException still propagate after it.
            db.endTransaction();
        }

    }

    /**
     * 批量直接写入系统提示
     *
     * @param tipsList
     */
    public synchronized void insertSysTipsDirect(List<ChatSysTipsEntity> tipsList) {
        // Uses the same one-transaction pattern as insertSysTips, but each entity supplies its own
        // dialog_id instead of taking one from a group.
        db.beginTransaction();// 手动设置开始事务
        try {
            for (ChatSysTipsEntity sysTips : tipsList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_DIALOG_ID, sysTips.getDialog_id());
                values.put(COLUMN_NAME_MSGID, sysTips.getMessage_id());
                values.put(COLUMN_NAME_CONTENT, sysTips.getContent());
                values.put(COLUMN_NAME_TIP_TYPE, sysTips.getType());
                values.put(COLUMN_NAME_POSITION, sysTips.getPosition());
                // Unlike insertSysTips, the card value is serialized with JsonHelper.toJson3
                // before it is stored.
                values.put(COLUMN_NAME_CARD, JsonHelper.toJson3(sysTips.getCard()));
                values.put(COLUMN_NAME_META, sysTips.getMeta());
                values.put(COLUMN_NAME_STATUS, sysTips.getStatus());

                // Insert or replace the row
                if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                    NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, values);
                } else {
                    db.replaceOrThrow(TABLE_NAME, null, values);
                }
            }
            db.setTransactionSuccessful();//设置事务成功，在commit之前调用
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/SysTipsDao");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 获取系统提示
     *
     * @param msgId
     * @return
     */
    public ChatSysTipsEntity querySysTips(long msgId) {
        ChatSysTipsEntity tip = null;
        // Returns null without querying when the database handle is absent or closed.
        if (db == null || !db.isOpen())
            return null;
        Cursor c = db.rawQuery(
                "select * from sys_tips where sys_tips.msg_id = ?", new Long[]{msgId});
        if (c != null) {
            // Every matching row is read and each one overwrites tip, so when several rows share
            // msgId the last one in cursor order is returned, and no match leaves null. Example:
            // if rows A then B both hold msg_id 42, B is returned.
            while (c.moveToNext()) {
                tip = fillSysTips(c);
            }
            // Closed once it has been fully read, so the cursor is not left open.
            c.close();
        }
        return tip;
    }

    /**
     * 将该对话中 msg_id 为 0 的系统提示更新为指定的 msg_id
     *
     * @param msgId
     * @param dialogId
     */
    public void updateSysTips(int dialogId, long msgId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_MSGID, msgId);
        try {
            // Only rows of this dialog that still hold msg_id 0 are changed, and the int dialogId
            // is bound as text, so 42 becomes "42". With CONFLICT_REPLACE, if the new msg_id
            // clashes on a unique constraint, the conflicting row is deleted before the update.
            db.updateWithOnConflict(TABLE_NAME, values, "dialog_id=? and msg_id =0", new String[]{"" + dialogId}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/SysTipsDao");
            e.printStackTrace();
        }
    }

    /**
     * 更新系统提示附加信息
     *
     * @param nId
     * @param content
     */
    public void updateSysTipsContent(int nId, String content) {
        // Returns without writing when the handle is absent or closed.
        if (db == null || !db.isOpen())
            return;

        ContentValues values = new ContentValues();
        // Despite the method name, the string is written to the tip_meta column, not to content.
        values.put(COLUMN_NAME_META, content);
        try {
            // Targets a single row by its local _id; for example, nId 7 is bound as "7".
            db.updateWithOnConflict(TABLE_NAME, values, "_id=?", new String[]{nId + ""}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/SysTipsDao");
            e.printStackTrace();
        }
    }

    /**
     * 更新状态
     *
     * @param dialogId
     * @param msgId
     * @param tipsType
     * @param status
     */
    public void updateSysTipsStatus(String dialogId, long msgId, String tipsType, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_STATUS, status);
        try {
            // The dialog, message and tip type must all match; msgId is bound as its decimal text,
            // so 1005 becomes "1005".
            db.updateWithOnConflict(TABLE_NAME, values, "dialog_id=? and msg_id =? and tip_type =?", new String[]{"" + dialogId, "" + msgId, tipsType}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/SysTipsDao");
            e.printStackTrace();
        }
    }

    public void updateSysTipsStatusByDialogId(String dialogId, String tipsType, int status) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_STATUS, status);
        try {
            // With no msg_id condition, this sets the status of every tip of that type in the
            // dialog.
            db.updateWithOnConflict(TABLE_NAME, values, "dialog_id=? and tip_type =?", new String[]{"" + dialogId, tipsType}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/dao/SysTipsDao");
            e.printStackTrace();
        }
    }

}
