/*
 * Stores and looks up rows of the friends table, which pairs a dialog id with a peer's customer id
 * and id type plus display fields. Each method opens the database through its own MessageDBHelper
 * and runs one query or delete keyed by dialog_id. getFriendStatus is the one path that writes: it
 * looks a peer up by customer id and type and inserts a row when none exists, under a static lock.
 * entityFromCursor maps a full friends row to a FriendEntity and is public static, so other code
 * holding a cursor over these columns can reuse it.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.FriendEntity;
import com.cyrotec.app.mass.database.MessageDBHelper;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class FriendDao implements IFriendDao {
	/**
	 * Column names used to build every selection in this class; MessageOp's raw SQL names friends
	 * and friends.dialog_id literally, so renaming these constants does not change those
	 * statements.
	 */
	public final static String FRIEND_TABLE= "friends";
	public final static String DIALOG_ID= "dialog_id";
	public final static String CUSTOMER_ID= "customer_id";
	public final static String CUSTOMER_ID_TYPE= "customer_id_type";
	public final static String PEER_NAME= "peer_name";
	public final static String ICON_URL= "icon_url";
	public final static String REMARK= "remark";
	public final static String DESCRIPTION ="description";

	private final static String TEXT_TYPE= " TEXT";
	private final static String INTEGER_TYPE= " INTEGER";
	private final static String COMMA =",";

	/**
	 * Static descriptor of the catch block in getFriendStatus, combined with the instance and the
	 * caught exception when a failure is reported to EventHandler.
	 */
	private static JoinPoint.StaticPart friendStatusJoinPoint;

	static {
		initJoinPoints();
	}

	// Join point descriptor for the exception handler reported to EventHandler
	private static void initJoinPoints() {
		// Runs from the static initializer, so the descriptor exists before any instance can reach
		// getFriendStatus's catch block.
		Factory factory = new Factory("FriendDao.java", FriendDao.class);
		friendStatusJoinPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.database.dao.FriendDao", "java.lang.Exception", "e"),
				129);
	}

	private MessageDBHelper dbHelper;
	/**
	 * Each instance builds its own MessageDBHelper on the application context; the print only
	 * happens when the hotfix flag is set.
	 */
	private FriendDao(){
		dbHelper = new MessageDBHelper(YMTApp.getApp());
		if (HotfixWapperApp.antilazyEnabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void deleteFriend(int dialogid){
		SQLiteDatabase db= dbHelper.getReadableDatabase();
		String selection= DIALOG_ID+" = ?";
		String[] selectionArgs= {dialogid+"" };
		// The instrumentation helper takes the platform SQLiteDatabase type, so the call goes
		// through it only when the object is one; otherwise the database's own delete runs.
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			db.delete(FRIEND_TABLE, selection, selectionArgs);
		} else {
			NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, FRIEND_TABLE, selection, selectionArgs);
		}
	}

	@Override
	public int getUnreadCount(int dialogid){
		SQLiteDatabase db= dbHelper.getReadableDatabase();
		String[] columns= {CUSTOMER_ID_TYPE };
		String selection= DIALOG_ID+" = ?";
		String[] selectionArgs= {dialogid+"" };
		Cursor c = null;
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			c = db.query(FRIEND_TABLE, columns, selection, selectionArgs, null, null, null);
		} else {
			c = NBSSQLiteInstrumentation.query((android.database.sqlite.SQLiteDatabase) (Object) db, FRIEND_TABLE, columns, selection, selectionArgs, null, null, null);
		}
		int unreadCount= 0;
		if (c != null) {
			if (c.moveToFirst()) {
				unreadCount= c.getInt(c.getColumnIndex(CUSTOMER_ID_TYPE));
			}
			// The cursor is closed whether or not a row was found, so nothing leaks on the empty
			// case.
			c.close();
		}
		return unreadCount;
	}

	@Override
	public int getFriendCount(int dialogid){
		SQLiteDatabase db= dbHelper.getReadableDatabase();
		String[] columns= {CUSTOMER_ID };
		String selection= DIALOG_ID+" = ?";
		String[] selectionArgs= {dialogid+"" };
		Cursor c = null;
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			c = db.query(FRIEND_TABLE, columns, selection, selectionArgs, null, null, null);
		} else {
			c =  NBSSQLiteInstrumentation.query((android.database.sqlite.SQLiteDatabase) (Object) db, FRIEND_TABLE, columns, selection, selectionArgs, null, null, null);
		}
        int friendCount= 0;
		if (c != null) {
			if (c.moveToFirst()) {
				friendCount= c.getInt(c.getColumnIndex(CUSTOMER_ID));
			}
			c.close();
		}
		return friendCount;
	}

    @Override
	public FriendEntity getFriend(int dialogid) {
		SQLiteDatabase db= dbHelper.getReadableDatabase();
		String selection= DIALOG_ID+" = ?";
		String[] selectionArgs= {dialogid+"" };
		Cursor c = null;
		if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
			c = db.query(FRIEND_TABLE, null, selection, selectionArgs, null, null, null);
		} else {
			c =  NBSSQLiteInstrumentation.query((android.database.sqlite.SQLiteDatabase) (Object) db, FRIEND_TABLE, null, selection, selectionArgs, null, null, null);
		}
        FriendEntity f = null;
		if (c != null) {
			if (c.moveToFirst()) {
				f= entityFromCursor(c);
			}
			c.close();
		}
		return f;
	}

	/**
	 * Reads the cursor's current row, so the caller must have positioned it; getColumnIndexOrThrow
	 * throws IllegalArgumentException if any of the seven columns is absent from the projection.
	 */
	public static FriendEntity entityFromCursor(Cursor c) {
		FriendEntity f = new FriendEntity();
		f.setDialog_id(c.getInt(c.getColumnIndexOrThrow(DIALOG_ID)));
		f.setCustomer_id(c.getInt(c.getColumnIndexOrThrow(CUSTOMER_ID)));
		f.setCustomer_id_type(c.getInt(c.getColumnIndexOrThrow(CUSTOMER_ID_TYPE)));
		f.setPeer_name(c.getString(c.getColumnIndexOrThrow(PEER_NAME)));
		f.setIcon_url(c.getString(c.getColumnIndexOrThrow(ICON_URL)));
		f.setRemark(c.getString(c.getColumnIndexOrThrow(REMARK)));
		f.setDescription(c.getString(c.getColumnIndexOrThrow(DESCRIPTION)));
		return f;
	}


	/**
	 * Static, so one lock is shared by every FriendDao instance, not per instance.
	 */
	private static final CreateDialogLock dialogLock = new CreateDialogLock();
	private static class CreateDialogLock {
		public CreateDialogLock() {
			if (HotfixWapperApp.antilazyEnabled) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

	/**
	 * 当建立一个新对话的时候需要调用这个方法 先获得服务端的id type，然后用这个来查dialog id，如果查不到，就自行生成一个
	 */
	@Override
	public int getFriendStatus(long customerId,int customerIdType){
		// Stays 0 if the query or insert throws, so callers receive 0 on failure.
		int dialogId = 0;
		// The lookup and the insert must happen as one step; without the lock two threads could
		// both see no row for the same peer and insert two dialogs.
		synchronized (dialogLock) {
			SQLiteDatabase db= dbHelper.getReadableDatabase();

            Cursor c = null;
            try {
                String selection = CUSTOMER_ID+ " = ? and " + CUSTOMER_ID_TYPE + " = ?";
                // For customerId 42 and type 1 this binds {"42","1"}, so only the row matching
                // both values is found.
                String[] selectionArgs= {""+customerId,""+customerIdType };
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    c = db.query(FRIEND_TABLE, null, selection, selectionArgs, null, null, null);
                } else {
                    c = NBSSQLiteInstrumentation.query((android.database.sqlite.SQLiteDatabase) (Object) db, FRIEND_TABLE, null, selection, selectionArgs, null, null, null);
                }
                // A null cursor and an empty result are treated alike: the peer is new and gets a
                // row.
                if (c == null || c.getCount() == 0) {
                    db= dbHelper.getWritableDatabase();
                    ContentValues contents = new ContentValues();
                    contents.put(CUSTOMER_ID, customerId);
                    contents.put(CUSTOMER_ID_TYPE, customerIdType);
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        // insert returns the new row ID as a long, or -1 if the insert fails; the
                        // (int) cast keeps only the low 32 bits.
                        dialogId = (int)db.insert(FRIEND_TABLE, null, contents);
                    } else {
                        dialogId = (int)NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, FRIEND_TABLE, null, contents);
                    }
                } else {
                    // If several rows match, the first one returned supplies the dialog id.
                    c.moveToFirst();
                    dialogId = c.getInt(c.getColumnIndex(DIALOG_ID));
                }
            } catch (Exception e) {
				JoinPoint point = Factory.makeJP(friendStatusJoinPoint, this, null, e);
				EventHandler.getInstance().logHandlerException(point);
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor on the insert path, the found path and
                // the failure path alike.
                if (c != null) {
                    c.close();
                }
            }
		}
		return dialogId;
	}
}
