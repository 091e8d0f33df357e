/*
 * Stores chat conversations in two tables of the database from MessageDBHelper, both keyed by
 * dialog_id. The conversion table holds per-dialog summary rows: last message text, type, time and
 * unread count. The friends table holds peer details. Writes replace whole rows, and reads join
 * the two tables on dialog_id, so a conversation is returned only when both tables hold a row for
 * it. Each database call goes through NBSSQLiteInstrumentation when the handle is an
 * android.database.sqlite.SQLiteDatabase, and calls the handle directly otherwise; caught failures
 * are logged to EventHandler through JoinPoints.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.database.MessageDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ConversionOp implements IConversionOp {

    public static final String TABLE_CONVERSION = "conversion";
    public static final String COLUMN_DIALOG_ID = "dialog_id";
    public static final String COLUMN_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_CUSTOMER_ID_TYPE = "customer_id_type";
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_MSG_TYPE = "msg_type";
    public static final String COLUMN_ACTION_TIME = "action_time";
    public static final String COLUMN_UNREAD_MSG_CNT = "unread_msg_cnt";
    public static final String COLUMN_PEER_NAME = "peer_name";
    public static final String COLUMN_ICON_URL = "icon_url";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * Each static part below is created once in initJoinPoints. It is paired with the caught
     * exception in one catch block to build the JoinPoint passed to
     * EventHandler.logHandlerException.
     */
    private static JoinPoint.StaticPart endTransactionHandlerPart;
    private static JoinPoint.StaticPart saveConversationsHandlerPart;
    private static JoinPoint.StaticPart saveConversationHandlerPart;
    private static JoinPoint.StaticPart getConversationsHandlerPart;
    private static JoinPoint.StaticPart updateWithMessageHandlerPart;
    /**
     * conversionLock guards saveConversations and friendLock guards saveConversation; because they
     * are separate monitors, the batch save and the single save can run at the same time.
     */
    public static final InsertConversionLock conversionLock = new InsertConversionLock() ;
    public static final InsertConversionLock friendLock = new InsertConversionLock() ;
    /**
     * Created in the constructor with the application context; every method here takes its
     * database handle from it.
     */
    private MessageDBHelper messageDBHelper;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ConversionOp.java", ConversionOp.class);
        endTransactionHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.ConversionOp", "java.lang.Exception",
                "<missing>"), 101);
        saveConversationsHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.ConversionOp", "java.lang.Exception",
                "<missing>"), 93);
        saveConversationHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.ConversionOp",
                "android.database.SQLException", "<missing>"), 152);
        getConversationsHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.ConversionOp", "java.lang.Exception", "e"),
                176);
        updateWithMessageHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.ConversionOp",
                "android.database.SQLException", "<missing>"), 237);
    }

    private ConversionOp(){
        messageDBHelper = new MessageDBHelper(YMTApp.getContext());
        if (HotfixWapperApp.needAntilazyLoad) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void saveConversations(ArrayList<YmtConversation> conversations) {
        // A null list returns before any database is opened; an empty list opens a transaction
        // that commits with no rows.
        synchronized(conversionLock) {
            if (conversations == null)
                return;
            SQLiteDatabase db = messageDBHelper.getWritableDatabase();
            try {
                // Both loops run in one transaction. If any statement throws,
                // setTransactionSuccessful is skipped, and endTransaction in the finally block
                // rolls back every row written so far, conversion and friends alike.
                db.beginTransaction();
                for (YmtConversation conversation : conversations) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_DIALOG_ID, conversation.getNative_id());
                    values.put(COLUMN_SUMMARY, conversation.getSummary());
                    values.put(COLUMN_MSG_TYPE, conversation.getMsg_type());
                    values.put(COLUMN_ACTION_TIME, conversation.getAction_time());
                    values.put(COLUMN_UNREAD_MSG_CNT, conversation.getNot_read_cnt());
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        // replaceOrThrow throws on a failed write, which aborts the whole batch; a
                        // row that conflicts on a unique key is removed and re-inserted with these
                        // values, unread_msg_cnt included.
                        db.replaceOrThrow(TABLE_CONVERSION, null, values);
                    } else {
                        NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_CONVERSION, null, values);
                    }
                }

                // A second pass over the same list writes peer details to friends using replace,
                // which returns -1 on failure instead of throwing, so a failed friend row does not
                // roll back the batch.
                for (YmtConversation friend : conversations) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_DIALOG_ID, friend.getNative_id());
                    values.put(COLUMN_CUSTOMER_ID, friend.getPeer_uid());
                    values.put(COLUMN_CUSTOMER_ID_TYPE, friend.getPeer_type());
                    values.put(COLUMN_PEER_NAME, friend.getPeer_name());
                    values.put(COLUMN_ICON_URL, friend.getPeer_icon_url());
                    values.put(COLUMN_REMARK, friend.getRemark());
                    values.put(COLUMN_DESCRIPTION, friend.getDescription());
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.replace("friends", null, values);
                    } else {
                        NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, "friends", null, values);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                JoinPoint point = Factory.makeJP(saveConversationsHandlerPart, this, null, e);
                EventHandler.getInstance().logHandlerException(point);
            } finally {
                // endTransaction runs whether or not the batch succeeded; its own failure is
                // logged separately under endTransactionHandlerPart so it cannot escape from
                // finally.
                try {
                    if (db != null)
                        db.endTransaction();
                } catch (Exception e) {
                    JoinPoint point = Factory.makeJP(endTransactionHandlerPart, this, null, e);
                    EventHandler.getInstance().logHandlerException(point);
                }
            }
        }

    }

    @Override
    public void saveConversation(YmtConversation conversation) {
        // conversation must not be null, since the resulting NullPointerException is not caught
        // here. The two writes are not in a transaction, so if the friends write throws, the
        // conversion row already written stays.
        synchronized(friendLock){
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_DIALOG_ID, conversation.getNative_id());
            values.put(COLUMN_SUMMARY, conversation.getSummary());
            values.put(COLUMN_MSG_TYPE, conversation.getMsg_type());
            values.put(COLUMN_ACTION_TIME, conversation.getAction_time());
            values.put(COLUMN_UNREAD_MSG_CNT, conversation.getNot_read_cnt());
            if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
                db.replaceOrThrow(TABLE_CONVERSION, null, values);
            }else{
                NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_CONVERSION, null, values);
            }

            ContentValues friendValues = new ContentValues();
            friendValues.put(COLUMN_DIALOG_ID, conversation.getNative_id());
            friendValues.put(COLUMN_PEER_NAME, conversation.getPeer_name());
            friendValues.put(COLUMN_CUSTOMER_ID, conversation.getPeer_uid());
            friendValues.put(COLUMN_CUSTOMER_ID_TYPE, conversation.getPeer_type());
            friendValues.put(COLUMN_ICON_URL, conversation.getPeer_icon_url());
            friendValues.put(COLUMN_REMARK, conversation.getRemark());
            friendValues.put(COLUMN_DESCRIPTION, conversation.getDescription());

            if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
                db.replaceOrThrow("friends", null, friendValues);
            }else{
                NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, "friends", null, friendValues);
            }

        } catch (SQLException e) {
            // Only android.database.SQLException reaches this handler; other exceptions from the
            // writes propagate to the caller.
            JoinPoint point = Factory.makeJP(saveConversationHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
        }
    }
    }

    @Override
    public ArrayList<YmtConversation> getConversations() {
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<YmtConversation> conversations = new ArrayList<YmtConversation>();
        try {
            // A comma join acts as an inner join, so only dialog_ids present in both friends and
            // conversion appear. group by conversion.dialog_id leaves one row per dialog even if
            // friends holds several rows for it, and rows come newest action_time first.
            String query = "select * from "
                    + "friends" + ", " + TABLE_CONVERSION
                    + " where " + "friends" + "."
                    + COLUMN_DIALOG_ID + "=" + TABLE_CONVERSION + "."
                    + COLUMN_DIALOG_ID + " " + "group by " + TABLE_CONVERSION
                    + "." + COLUMN_DIALOG_ID + " " + "order by "
                    + COLUMN_ACTION_TIME + " desc";

            if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
                cursor = db.rawQuery(query, null);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, query, null);
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    conversations.add(conversationFromCursor(cursor));
                }
            }
            // Returning here still runs the finally block, so the cursor is closed on success as
            // well as on failure.
            return conversations;
        } catch (Exception e) {
            // On failure the rows read before the exception are kept, and the return after the
            // finally block hands back that partial, possibly empty, list.
            JoinPoint point = Factory.makeJP(getConversationsHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversations;
    }

    /**
     * Reads the row the cursor currently points at without moving it, so callers position the
     * cursor first. getColumnIndexOrThrow throws IllegalArgumentException if any of these columns
     * is missing, so the row must come from a join of friends and conversion. With select * both
     * tables supply dialog_id, and the join condition makes the two values equal.
     */
    public static YmtConversation conversationFromCursor(Cursor cursor) {
        YmtConversation conversation = new YmtConversation();
        conversation.setNative_id(cursor.getInt(cursor
                .getColumnIndexOrThrow(COLUMN_DIALOG_ID)));

        conversation.setPeer_uid(cursor.getInt(cursor
                .getColumnIndexOrThrow(COLUMN_CUSTOMER_ID)));

        conversation.setPeer_type(cursor.getInt(cursor
                .getColumnIndexOrThrow(COLUMN_CUSTOMER_ID_TYPE)));

        conversation.setPeer_name(cursor.getString(cursor
                .getColumnIndexOrThrow(COLUMN_PEER_NAME)));

        conversation.setPeer_icon_url(cursor.getString(cursor
                .getColumnIndexOrThrow(COLUMN_ICON_URL)));

        conversation.setSummary(cursor.getString(cursor
                .getColumnIndexOrThrow(COLUMN_SUMMARY)));

        conversation.setMsg_type(cursor.getInt(cursor
                .getColumnIndexOrThrow(COLUMN_MSG_TYPE)));

        conversation.setAction_time(cursor.getLong(cursor
                .getColumnIndexOrThrow(COLUMN_ACTION_TIME)));

        conversation.setNot_read_cnt(cursor.getInt(cursor
                .getColumnIndexOrThrow(COLUMN_UNREAD_MSG_CNT)));

        conversation.setRemark(cursor.getString(cursor
                .getColumnIndexOrThrow(COLUMN_REMARK)));

        conversation.setDescription(cursor.getString(cursor
                .getColumnIndexOrThrow(COLUMN_DESCRIPTION)));
        return conversation;
    }

    /**
     * Updates an existing row in place, so its unread_msg_cnt is kept. Only when no row exists is
     * replace used, which returns -1 on failure rather than throwing.
     */
    @Override
    public void updateWithMessage(YmtMessage message) {
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_DIALOG_ID, message.getNative_id());
            values.put(COLUMN_SUMMARY, message.getContent());
            values.put(COLUMN_MSG_TYPE, message.getMsg_type());
            values.put(COLUMN_ACTION_TIME, message.getAction_time());
            // The dialog id is bound as text: native_id 42 gives args {"42"} for the dialog_id = ?
            // placeholder.
            String[] args = new String[]{"" + message.getNative_id()};
            int updated;
            if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
                updated = db.update(TABLE_CONVERSION, values, COLUMN_DIALOG_ID + " = ?", args);
            }else{
                updated = NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_CONVERSION, values, COLUMN_DIALOG_ID + " = ?", args);
            }
            // updated counts the rows changed; 0 means no conversion row has this dialog_id yet,
            // so a fresh row is written without an unread count. No friends row is written here,
            // so the dialog stays out of the joined reads until one exists.
            if (updated == 0) {
                if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
                    db.replace(TABLE_CONVERSION, null, values);
                }else{
                    NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_CONVERSION, null, values);
                }
            }
        } catch (SQLException e) {
            JoinPoint point = Factory.makeJP(updateWithMessageHandlerPart, this, null, e);
            EventHandler.getInstance().logHandlerException(point);
        }
    }

    @Override
    public void deleteByDialog(int native_id) {
        // Removes only the conversion row; the matching friends row remains, but the dialog drops
        // out of getConversations and the other joined reads.
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        String[] args = new String[]{"" + native_id};
        if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
            db.delete(TABLE_CONVERSION, COLUMN_DIALOG_ID + " = ?", args);
        }else{
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_CONVERSION, COLUMN_DIALOG_ID + " = ?", args);
        }
    }

    @Override
    public void clearConversations() {
        // Empties both tables with two separate deletes, with no transaction, lock or catch; if
        // the second delete throws, conversion is already cleared and the exception reaches the
        // caller.
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
            db.delete(TABLE_CONVERSION, null, null);
        }else{
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_CONVERSION, null, null);
        }
        if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
            db.delete("friends", null, null);
        }else{
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, "friends", null, null);
        }
    }

    @Override
    public YmtConversation getConversationByDialog(int native_id) {
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        String[] selectionArgs = new String[]{"" + native_id};
        // Same join, grouping and order as getConversations, narrowed to one dialog through the
        // bound ? parameter; for native_id 7 selectionArgs is {"7"}.
        String query = "select * from " + "friends" + ", " + TABLE_CONVERSION +
                " where " + "friends" + "." + COLUMN_DIALOG_ID + "=" + TABLE_CONVERSION + "." + COLUMN_DIALOG_ID +
                " and " + TABLE_CONVERSION + "." + COLUMN_DIALOG_ID + " = ? "
                + "group by " + TABLE_CONVERSION + "." + COLUMN_DIALOG_ID + " " +
                "order by " + COLUMN_ACTION_TIME + " desc";

        Cursor cursor;
        if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
            cursor = db.rawQuery(query, selectionArgs);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, query, selectionArgs);
        }
        // Stays null when no joined row exists for the dialog; otherwise only the first row is
        // mapped, and the cursor is closed before returning.
        YmtConversation conversation = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                conversation = conversationFromCursor(cursor);
            }
            cursor.close();
        }
        return conversation;
    }

    // 获取有未读消息的对话
    @Override
    public ArrayList<YmtConversation> getActiveConversations() {
        SQLiteDatabase db = messageDBHelper.getReadableDatabase();
        ArrayList<YmtConversation> conversations = new ArrayList<YmtConversation>();
        // Adds unread_msg_cnt <> 0 to the join, so any nonzero count, negative included, marks a
        // dialog as active; the query has no ? placeholders, hence the empty selectionArgs.
        String query = "select * from "
                + "friends" + ", " + TABLE_CONVERSION
                + " where " + "friends" + "."
                + COLUMN_DIALOG_ID + "=" + TABLE_CONVERSION + "."
                + COLUMN_DIALOG_ID + " and " + TABLE_CONVERSION + "." + COLUMN_UNREAD_MSG_CNT + " <> 0 "
                + "group by " + TABLE_CONVERSION
                + "." + COLUMN_DIALOG_ID + " " + "order by "
                + COLUMN_ACTION_TIME + " desc";

        String[] selectionArgs = new String[]{};
        Cursor cursor;
        if(!((Object) db instanceof android.database.sqlite.SQLiteDatabase)){
            cursor = db.rawQuery(query, selectionArgs);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, query, selectionArgs);
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                conversations.add(conversationFromCursor(cursor));
            }
            cursor.close();
        }
        return conversations;
    }

    /**
     * Plain monitor objects: conversionLock and friendLock are two separate instances, so holding
     * one does not block code synchronized on the other.
     */
    private static class InsertConversionLock{
        public InsertConversionLock() {
            if (HotfixWapperApp.needAntilazyLoad) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
