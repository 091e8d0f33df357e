/*
 * Reads and writes the message table and maps rows to YmtMessage objects. Writes use
 * replaceOrThrow, singly or in one transaction per batch; after a successful save the conversation
 * is updated through the IConversionOp implementation from ImplFactory. Reads join message with
 * friends on dialog_id, so they return only messages whose dialog has a friends row, and each
 * joined row goes through messageFromCursor. Status and timestamp updates match rows by
 * action_time within a dialog, not by msg_id, so a message's action_time acts as its key for later
 * updates. SQL failures are reported to EventHandler through static join point descriptors built
 * once at class load.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import android.provider.BaseColumns;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.database.MessageDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class MessageOp implements BaseColumns, IMessageOp {
    /**
     * Column names for the message table; the raw SELECT statements below spell message, friends
     * and the column names literally, so they must be changed together with these.
     */
    public final static String MESSAGE_TABLE= "message";
    public final static String MSG_ID= "msg_id";
    public final static String DIALOG_ID= "dialog_id";
    public final static String CUSTOMER_ID= "customer_id";
    public final static String CUSTOMER_ID_TYPE= "customer_id_type";
    public final static String CONTENT= "content";
    public final static String MSG_TYPE= "msg_type";
    public final static String ACTION_TIME= "action_time";
    public final static String MSG_META= "msg_meta";
    public final static String IS_MINE= "is_mine";
    public final static String STATUS= "status";

    /**
     * One descriptor per catch block, each used only by the matching method when it reports a
     * caught exception to EventHandler.
     */
    private static JoinPoint.StaticPart saveMessagesJoinPoint;
    private static JoinPoint.StaticPart deleteMessagesJoinPoint;
    private static JoinPoint.StaticPart saveMessageJoinPoint;
    private static JoinPoint.StaticPart messageIdsJoinPoint;
    private static JoinPoint.StaticPart updateMessageIdJoinPoint;

    static {
        initJoinPoints();
    }

    // Join point descriptors for the exception handlers reported to EventHandler
    private static void initJoinPoints() {
        Factory factory = new Factory("MessageOp.java", MessageOp.class);
        saveMessagesJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.MessageOp",
                "android.database.SQLException", "<missing>"), 72);
        deleteMessagesJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.MessageOp",
                "android.database.SQLException", "<missing>"), 109);
        saveMessageJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.MessageOp",
                "android.database.SQLException", "<missing>"), 142);
        messageIdsJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.MessageOp", "java.lang.Exception",
                "<missing>"), 179);
        updateMessageIdJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.MessageOp", "java.lang.Exception", "e"),
                311);
    }

	private MessageDBHelper dbHelper;

	/**
	 * Same setup as FriendDao: the instance owns its own MessageDBHelper on the application
	 * context.
	 */
	private MessageOp(){
		dbHelper = new MessageDBHelper(YMTApp.getApp());
		if (HotfixWapperApp.antilazyEnabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void saveMessages(List<YmtMessage> mMessages) {
		SQLiteDatabase db= dbHelper.getReadableDatabase();

        // Tracks the message with the largest action_time, and only a strictly greater time
        // replaces it. With no message later than the placeholder, the fresh YmtMessage itself is
        // passed on.
        YmtMessage last= new YmtMessage();
        boolean saved= false;
        db.beginTransaction();  // 手动设置开始事务
		try{
			for(YmtMessage message : mMessages){
                if(message.getAction_time() > last.getAction_time()){
                    last = message;
                }

				ContentValues contents = new ContentValues();
				// native_id goes into dialog_id and is_mine is stored as 1 or 0; messageFromCursor
				// reads these back with the same mapping.
				contents.put(MSG_ID, message.getId());
				contents.put(DIALOG_ID, message.getNative_id());
                contents.put(CONTENT, message.getContent());
                contents.put(MSG_TYPE, message.getMsg_type());
                contents.put(ACTION_TIME, message.getAction_time());
                contents.put(MSG_META, message.getMeta());
                contents.put(IS_MINE, message.isIs_mine()?1:0);
                contents.put(STATUS, message.getStatus());
                // replaceOrThrow throws SQLException on failure instead of returning -1, which is
                // what sends control to the catch and leaves the transaction unmarked.
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.replaceOrThrow(MESSAGE_TABLE, null, contents);
                } else {
                    NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, null, contents);
                }
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交。
			saved = true;
		}catch(SQLException e){
			JoinPoint point = Factory.makeJP(saveMessagesJoinPoint, this, null, e);
			EventHandler.getInstance().logHandlerException(point);
		}finally{
			db.endTransaction();        //处理完成
		}
        // Runs after endTransaction, and only when the batch committed and was not empty.
        if (saved && !mMessages.isEmpty()) {
            ImplFactory.getImpl(IConversionOp.class).updateConversation(last);
        }
	}

	@Override
	public void deleteMessages(List<YmtMessage> messages) {
		SQLiteDatabase db= dbHelper.getReadableDatabase();

		YmtMessage last= new YmtMessage();
		db.beginTransaction();  // 手动设置开始事务
		try{
			for(YmtMessage message : messages){
				if(message.getAction_time() > last.getAction_time()){
					last = message;
				}
				ContentValues contents = new ContentValues();
				contents.put(MSG_ID, message.getId());
				contents.put(DIALOG_ID, message.getNative_id());
				contents.put(CONTENT, message.getContent());
				contents.put(MSG_TYPE, message.getMsg_type());
				contents.put(ACTION_TIME, message.getAction_time());
				contents.put(MSG_META, message.getMeta());
				contents.put(IS_MINE, message.isIs_mine()?1:0);
				contents.put(STATUS, message.getStatus());
				if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
					db.replaceOrThrow(MESSAGE_TABLE, null, contents);
				} else {
					NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, null, contents);
				}
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交。
		}catch(SQLException e){
			JoinPoint point = Factory.makeJP(deleteMessagesJoinPoint, this, null, e);
			EventHandler.getInstance().logHandlerException(point);
		}finally{
			db.endTransaction();        //处理完成
		}
	}

	@Override
    public boolean saveMessage(YmtMessage message){
		boolean isSuccess= false;
		SQLiteDatabase db= dbHelper.getReadableDatabase();
        try{
            ContentValues contents = new ContentValues();
            contents.put(MSG_ID, message.getId());
            contents.put(DIALOG_ID, message.getNative_id());
            contents.put(CONTENT, message.getContent());
            contents.put(MSG_TYPE, message.getMsg_type());
            contents.put(ACTION_TIME, message.getAction_time());
            contents.put(MSG_META, message.getMeta());
            contents.put(IS_MINE, message.isIs_mine()?1:0);
            contents.put(STATUS, message.getStatus());
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
				db.replaceOrThrow(MESSAGE_TABLE, null, contents);
			} else {
                NBSSQLiteInstrumentation.replaceOrThrow((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, null, contents);
			}
			// Runs only after the row was written, so the conversation is never updated for a
			// message that failed to store; if this call throws SQLException the row stays written
			// but false is returned.
			ImplFactory.getImpl(IConversionOp.class).updateConversation(message);
			isSuccess = true;
        }  catch(SQLException e){
			JoinPoint point = Factory.makeJP(saveMessageJoinPoint, this, null, e);
			EventHandler.getInstance().logHandlerException(point);
        }
		return isSuccess;
    }

    @Override
	public ArrayList<YmtMessage> getMessagesByDialog(int dialogId) {
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        ArrayList<YmtMessage> messages = new ArrayList<YmtMessage>();

        // Rows with status 2 are left out, and messages whose dialog_id has no friends row never
        // appear; results run oldest first.
        String sql = "select * from message,friends where friends.dialog_id = message.dialog_id and message.status <> 2 and message.dialog_id = ?" +
                " order by action_time asc";
        Cursor c = null;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            c = db.rawQuery(sql, new String[]{dialogId + ""});
        } else {
            c = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, sql, new String[]{dialogId + ""});
        }
        if (c != null) {
            while (c.moveToNext()) {
                messages.add(messageFromCursor(c));
            }
            c.close();
		}
        return messages;
    }

    @Override
	public ArrayList<Long> getMessageIds() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
        } catch (Exception e) {
			JoinPoint point = Factory.makeJP(messageIdsJoinPoint, this, null, e);
			EventHandler.getInstance().logHandlerException(point);
        }
        ArrayList<Long> messageIds = new ArrayList();
        Cursor c = null;
        if (db != null) {
            // The unary plus leaves each msg_id value unchanged, and it is column 0 of the result,
            // which getLong reads.
            String sql = "select +msg_id from message";
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                c = db.rawQuery(sql, null);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, sql, null);
            }
            if (c != null) {
                while (c.moveToNext()) {
                    messageIds.add(c.getLong(0));
                }
                c.close();
            }
        }
        return messageIds;
    }

    @Override
    public ArrayList<YmtMessage> getMessagesPage(int dialogId, int offset, int pageSize) {
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        ArrayList<YmtMessage> messages = new ArrayList<YmtMessage>();

        String sql = "select * from message,friends where friends.dialog_id = message.dialog_id and message.status <> 2 and message.dialog_id = ?" +
                " order by action_time desc limit ? offset ?";
        Cursor c = null;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            c = db.rawQuery(sql, new String[]{dialogId + "", pageSize + "", offset + ""});
        } else {
            c = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, sql, new String[]{dialogId + "", pageSize + "", offset + ""});
        }
        if (c != null) {
            while (c.moveToNext()) {
                messages.add(messageFromCursor(c));
            }
            c.close();
        }
        return messages;
    }

    @Override
	public ArrayList<YmtMessage> getMessagesByType(int dialogid) {
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        ArrayList<YmtMessage> messages = new ArrayList<YmtMessage>();

        String sql = "select * from message,friends where friends.dialog_id = message.dialog_id and message.status = 100" +
                " and message.dialog_id = ? order by action_time asc";
        Cursor c = null;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            c = db.rawQuery(sql, new String[]{dialogid + ""});
        } else {
            c = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, sql, new String[]{dialogid + ""});
        }
        if (c != null) {
            while (c.moveToNext()) {
                messages.add(messageFromCursor(c));
            }
            c.close();
		}
        return messages;
    }

    @Override
	public ArrayList<YmtMessage> getUnsentMessages(){
        SQLiteDatabase db= dbHelper.getReadableDatabase();
        ArrayList<YmtMessage> messages = new ArrayList<YmtMessage>();
        String sql = "select * from message,friends where friends.dialog_id = message.dialog_id and message.status = 100" +
                " order by action_time asc";
        Cursor c = null;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // The statement has no placeholders, so an empty argument array is bound.
            c = db.rawQuery(sql, new String[]{});
        } else {
            c = NBSSQLiteInstrumentation.rawQuery((android.database.sqlite.SQLiteDatabase) (Object) db, sql, new String[]{});
        }
        if (c != null) {
            while (c.moveToNext()) {
                messages.add(messageFromCursor(c));
            }
            c.close();
		}
        return messages;
    }

    @Override
	public void updateMessageStatus(YmtMessage msg,int status){
        if (msg != null) {
		SQLiteDatabase db= dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
            values.put(STATUS, status);
			// Matches on action_time within the message's dialog, so rows sharing that time in that
			// dialog get the new status.
			String whereClause= ACTION_TIME+" = ? and "+ DIALOG_ID+ " = ?";
            // For a message at action_time 1000 in dialog 7 the arguments are {"1000","7"}.
            String[] whereArgs= {msg.getAction_time()+"",msg.getNative_id()+""};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.update(MESSAGE_TABLE, values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, values, whereClause, whereArgs);
            }
        }
    }

    /**
     * Reads the current row of a cursor that must carry both message and friends columns;
     * getColumnIndexOrThrow throws IllegalArgumentException for a message-only projection.
     */
    public static YmtMessage messageFromCursor(Cursor c){
        YmtMessage msg = new YmtMessage();
        msg.setId(c.getInt(c.getColumnIndexOrThrow(MSG_ID)));
        msg.setNative_id(c.getInt(c.getColumnIndexOrThrow(DIALOG_ID)));
        // The peer fields come from customer_id and customer_id_type, which saveMessages never
        // writes into the message table, so in practice they are filled by the joined friends row.
        msg.setPeer_uid(c.getInt(c.getColumnIndexOrThrow(CUSTOMER_ID)));
        msg.setPeer_type(c.getInt(c.getColumnIndexOrThrow(CUSTOMER_ID_TYPE)));
        msg.setContent(c.getString(c.getColumnIndexOrThrow(CONTENT)));
        msg.setMsg_type(c.getInt(c.getColumnIndexOrThrow(MSG_TYPE)));
        msg.setAction_time(c.getLong(c.getColumnIndexOrThrow(ACTION_TIME)));
        msg.setMeta(c.getString(c.getColumnIndexOrThrow(MSG_META)));
        msg.setIs_mine(c.getInt(c.getColumnIndexOrThrow(IS_MINE))!=0);
        int status= c.getInt(c.getColumnIndexOrThrow(STATUS));
        // Any stored status other than 1 is read back as 3
        if(status == 1){
            msg.setStatus(1);
        }else{
            // For example a stored 100 or 2 both come back as 3, so callers cannot tell those
            // values apart after a read.
            msg.setStatus(3);
        }
        return msg;
    }

    @Override
    public void clearMessages() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.delete(MESSAGE_TABLE, null, null);
        } else {
            NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, null, null);
        }
    }

	@Override
	public void updateMessageId(YmtMessage msg, long action_time) {
		if (msg != null) {
			try {
				SQLiteDatabase db= dbHelper.getReadableDatabase();
				ContentValues values = new ContentValues();
				values.put(ACTION_TIME, action_time);

				// The is_mine = 1 term limits the change to the user's own messages, so an
				// incoming message with the same time in that dialog keeps its time.
				String whereClause= ACTION_TIME+" = ? and "+ DIALOG_ID+ " = ? and "+ IS_MINE + " = ?";
				String[] whereArgs= {msg.getAction_time()+"",msg.getNative_id()+"","1"};

				if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
					db.update(MESSAGE_TABLE, values, whereClause, whereArgs);
				} else {
					NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, values, whereClause, whereArgs);
				}
			} catch (Exception e) {
				JoinPoint point = Factory.makeJP(updateMessageIdJoinPoint, this, null, e);
				EventHandler.getInstance().logHandlerException(point);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据对话id即dialog_id删除消息
	 * @param dialogId
	 */
	@Override
	public void deleteByDialog(int dialogId) {
		SQLiteDatabase db= dbHelper.getReadableDatabase();
		String selection= DIALOG_ID+" = ?";
		String[] selectionArgs= {dialogId+"" };
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			db.delete(MESSAGE_TABLE, selection, selectionArgs);
		} else {
			NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, MESSAGE_TABLE, selection, selectionArgs);
		}
	}

}
