/*
 * Opens the per-user message database, whose file name depends on the current uid, and defines the
 * column names shared by its four tables: friends, conversion, message and sys_tips. The
 * constructor and getDbFileName each compute the same name on their own from UserInfoManager,
 * reading the uid at the moment of the call. Moving to schema version 6 from any older file
 * removes all four tables and rebuilds them empty through onCreate.
 */
package com.cyrotec.app.mass.database;

import android.content.Context;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.YmtDBHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;

@NBSInstrumented
public class MessageDBHelper extends YmtDBHelper implements BaseColumns {
	/**
	 * Hot-patch hook checked by PatchProxy at method entry; a handled method skips its own body.
	 */
	public static ChangeQuickRedirect quickRedirect;
    /**
     * onCreate creates no table with this name; it only serves as the file name stem
     * ymt_message.db when the uid is not positive.
     */
    public static final String TABLE_NAME = "ymt_message";
    //数据库版本
    public static final int DB_VERSION = 6;

    /**
     * Column names are shared across tables: dialog_id appears in all four, msg_id in message and
     * sys_tips, and msg_type and action_time in both conversion and message.
     */
    public static final String COLUMN_MSG_ID = "msg_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_MSG_TYPE = "msg_type";
    public static final String COLUMN_ACTION_TIME = "action_time";
    public static final String COLUMN_MSG_META = "msg_meta";
    public static final String COLUMN_IS_MINE = "is_mine";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_UNREAD_MSG_CNT = "unread_msg_cnt";
    public static final String COLUMN_DIALOG_ID = "dialog_id";
    public static final String COLUMN_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_CUSTOMER_ID_TYPE = "customer_id_type";
    public static final String COLUMN_PEER_NAME = "peer_name";
    public static final String COLUMN_ICON_URL = "icon_url";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_TIP_TYPE = "tip_type";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_CARD = "card";

    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_INTEGER = " INTEGER";
    private static final String SEPARATOR = ",";

    /**
     * A positive uid gives a per-user file; for example, uid 1234 opens ymt_message_1234.db, while
     * a uid of 0 or below falls back to ymt_message.db.
     */
    public MessageDBHelper(Context context) {
        super(context, UserInfoManager.getInstance().getUid() > 0 ? "ymt_message_"
				+ UserInfoManager.getInstance().getUid() + ".db" : TABLE_NAME + ".db", null, DB_VERSION);
    }

    /**
     * Creates the four tables the message DAOs read and write, from the column constants: a
     * friends row's id is the dialog id (FriendDao takes the insert's row id), conversion and
     * message rows are replaced by dialog id and msg_id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS friends (" + COLUMN_DIALOG_ID + TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"
                + SEPARATOR + COLUMN_CUSTOMER_ID + TYPE_INTEGER + SEPARATOR + COLUMN_CUSTOMER_ID_TYPE + TYPE_INTEGER
                + SEPARATOR + COLUMN_PEER_NAME + TYPE_TEXT + SEPARATOR + COLUMN_ICON_URL + TYPE_TEXT
                + SEPARATOR + COLUMN_REMARK + TYPE_TEXT + SEPARATOR + COLUMN_DESCRIPTION + TYPE_TEXT + ")");
        // Rows inserted without unread_msg_cnt start at 0 through the column default.
        db.execSQL("CREATE TABLE IF NOT EXISTS conversion (" + COLUMN_DIALOG_ID + TYPE_INTEGER + " PRIMARY KEY"
                + SEPARATOR + COLUMN_SUMMARY + TYPE_TEXT + SEPARATOR + COLUMN_MSG_TYPE + TYPE_INTEGER
                + SEPARATOR + COLUMN_ACTION_TIME + TYPE_INTEGER + SEPARATOR + COLUMN_UNREAD_MSG_CNT + TYPE_INTEGER + " DEFAULT 0)");
        // _ID is the BaseColumns column _id; msg_id is UNIQUE, so a plain insert of a msg_id that
        // is already stored fails the constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS message (" + _ID + TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"
                + SEPARATOR + COLUMN_MSG_ID + TYPE_INTEGER + " UNIQUE" + SEPARATOR + COLUMN_DIALOG_ID + TYPE_INTEGER
                + SEPARATOR + COLUMN_CONTENT + TYPE_TEXT + SEPARATOR + COLUMN_MSG_TYPE + TYPE_INTEGER
                + SEPARATOR + COLUMN_ACTION_TIME + TYPE_INTEGER + SEPARATOR + COLUMN_MSG_META + TYPE_TEXT
                + SEPARATOR + COLUMN_IS_MINE + TYPE_INTEGER + SEPARATOR + COLUMN_STATUS + TYPE_INTEGER + ")");
        // sys_tips has no unique column, so the same tip can be stored more than once; tip_type,
        // position and card are all TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS sys_tips (" + _ID + TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT"
                + SEPARATOR + COLUMN_DIALOG_ID + TYPE_INTEGER + SEPARATOR + COLUMN_MSG_ID + TYPE_INTEGER
                + SEPARATOR + COLUMN_CONTENT + TYPE_TEXT + SEPARATOR + COLUMN_TIP_TYPE + TYPE_TEXT
                + SEPARATOR + COLUMN_POSITION + TYPE_TEXT + SEPARATOR + COLUMN_CARD + TYPE_TEXT + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, quickRedirect, false, 1639, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		//旧版本改动很大，无法提供升级策略，只能直接删除表了
        if (oldVersion <= 5) {
			if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
				db.execSQL("DROP TABLE friends");
			} else {
				NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE friends");
			}
			if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
				db.execSQL("DROP TABLE conversion");
			} else {
				NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE conversion");
			}
			if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
				db.execSQL("DROP TABLE message");
			} else {
				NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE message");
			}
			if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
				db.execSQL("DROP TABLE sys_tips");
			} else {
				NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE sys_tips");
			}
			// Recreates the four tables, now empty.
			onCreate(db);
		}
    }

    @Override
    public String getDbFileName() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1640, new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// Recomputes the name from the current uid instead of keeping the constructor's value, so
		// if the uid changes after this helper is built, the returned name can differ from the
		// file it opened.
		return UserInfoManager.getInstance().getUid() > 0 ? "ymt_message_"
				+ UserInfoManager.getInstance().getUid() + ".db" : TABLE_NAME + ".db";
    }
}
