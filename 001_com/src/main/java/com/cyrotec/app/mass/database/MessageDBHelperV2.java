/*
 * Keeps the message database for the signed-in user. onCreate builds the conversion, friends,
 * conversion_members, message and sys_tips tables with their indexes, plus two fts3 full-text
 * tables. onUpgrade brings an older file forward by running each block whose version test matches
 * oldVersion. The file name comes from phone-binding and account state when the helper is built.
 * Two paging helpers fill the full-text tables from existing rows; they share the pageOffset
 * field, each resetting it to 0 and advancing it by up to 1000 rows per page, so they must run one
 * after the other. Each SQL statement goes either straight to the WCDB handle or through
 * NBSSQLiteInstrumentation, depending on whether db is an android.database.sqlite.SQLiteDatabase.
 */
package com.cyrotec.app.mass.database;

import com.cyrotec.app.mass.manager.UserAccountManager;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteConstraintException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.YmtDBHelper;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

/**
 * <p>消息
 */
@NBSInstrumented
public class MessageDBHelperV2 extends YmtDBHelper implements BaseColumns {
    /**
     * Passed to the PatchProxy.proxy call at the top of each instance method. When that call
     * returns a result whose isSupported is true, the method skips its own body and returns early,
     * or returns that result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handed to the superclass as the schema version. onUpgrade uses oldVersion thresholds, for
     * example a file at version 2 runs both the "< 3" and "< 4" blocks, a file at 3 runs only "<
     * 4", and a file at 4 runs only the "== 4" check.
     */
    public static final int DB_VERSION = 5;
    /**
     * With no phone bound the file is "ymt_message_v2.db"; with customer id 88 it becomes
     * "ymt_message_v2_88.db".
     */
    public final static String DB_NAME_PREFIX = "ymt_message_v2";


    /**
     * The name is computed once here, from the managers' state at construction, and given to the
     * superclass. getDbFileName computes it again from the current state on each call.
     */
    public MessageDBHelperV2(Context context) {
        super(context, getDBName(), null, DB_VERSION);
    }

    /**
     * Picks one of three name shapes: the bare prefix, the prefix plus UserInfoManager.getInstance().getCustomerId(), or
     * the prefix plus UserAccountManager.getInstance().getUserAccount().getMain_cid() plus that same value. PhoneNumberManager.getInstance().isPhoneNumberBound() and
     * UserInfoManager.getInstance().needsPhoneBind() decide which.
     */
    private static String getDBName() {
        String dbName;
        // An unbound phone number selects the single file name that carries no ids at all.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            dbName = DB_NAME_PREFIX + ".db";
        } else if (!UserInfoManager.getInstance().needsPhoneBind()) {
            dbName = DB_NAME_PREFIX + "_" + UserInfoManager.getInstance().getCustomerId() + ".db";
        } else {
            // Example: phone bound, needsPhoneBind() true, main cid 7 and customer id 88 give
            // "ymt_message_v2_7_88.db".
            dbName = DB_NAME_PREFIX + "_" + UserAccountManager.getInstance().getUserAccount().getMain_cid() + "_" + UserInfoManager.getInstance().getCustomerId() + ".db";
        }
        return dbName;
    }

    /**
     * Gives the same name that getDBName() builds from the current manager state.
     */
    @Override
    public String getDbFileName() {
        // When the proxy result is supported, its result is cast to String and returned in place
        // of the computed name.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return getDBName();
        }
    }

    /**
     * Row offset of the next page for copyMessagesToContent and copyConversionsToFriends. It is
     * instance state rather than a local, so each helper resets it to 0 before its loop.
     */
    private int pageOffset = 0;


    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 1641, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }

        //1、conversion(已完成)
        String sqlString = "CREATE TABLE IF NOT EXISTS conversion ( " +
                "_id integer PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0), " + //主键
                " dialog_id text UNIQUE, " +//对话id
                " dialog_type integer, " + //对话类型 0单聊, 1多人聊
                " icon_url text, " + //对话头像
                " peer_name text, " +//对话对方昵称或群组名称
                " customer_id integer, " +//userId 单聊的时候，用户id
                " summary text, " +//摘要
                " action_time integer, " +//时间
                " unread_msg_cnt integer DEFAULT(0), " + //未读数
                " draft text, " + //草稿信息
                " set_top integer)";//是否置顶,1置顶,0不置顶
        // db is the WCDB type, so it is run directly unless it is also an
        // android.database.sqlite.SQLiteDatabase, in which case it is cast and sent through
        // NBSSQLiteInstrumentation.execSQL. Every statement below repeats this choice.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }

        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex3 ON conversion (dialog_id ASC)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        // Lets conversations be looked up by the other user's id, the same column
        // copyConversionsToFriends reads for single chats.
        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex9 ON conversion (customer_id)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }

        //2、friends(已完成)
        sqlString = "CREATE TABLE IF NOT EXISTS friends ( " +
                " customer_id integer NOT NULL, " +//对方userId
                " customer_id_type integer DEFAULT(0), " +//对方用户身份
                " peer_name text, " +//对话对方昵称或群组名称
                " icon_url text, " +//对话头像
                " remark text, " +//备注
                " description text, " +//描述，如聊天免打扰
                " PRIMARY KEY(customer_id, customer_id_type));";
        // The primary key is the pair (customer_id, customer_id_type), so one customer id can hold
        // several rows that differ only in type. copyConversionsToFriends writes type 0 through
        // replace, so a repeated copy overwrites the same row instead of failing.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex2 ON friends (customer_id ASC)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }

        //3、conversion_members(已完成)
        sqlString = "CREATE TABLE IF NOT EXISTS conversion_members ( " +
                " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                " conversion_id text NOT NULL, " +//dialog id
                " user_id integer NOT NULL, " +//用户id
                " FOREIGN KEY (conversion_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                " FOREIGN KEY (user_id) REFERENCES friends (customer_id));";
        // Members point at conversions by their text dialog_id. The cascade clauses take effect
        // only when SQLite foreign key enforcement is on for the connection.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }

        //4、message
        sqlString = "CREATE TABLE IF NOT EXISTS message ( " +
                " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                " msg_id integer UNIQUE , " +//消息id
                " dialog_id text , " +//消息属于对话id
                " dialog_native_id integer NOT NULL, " +//消息属于本地对话id
                " content text, " +//消息内容
                " msg_type integer, " +//消息类型
                " action_time integer, " +//发出时间
                " msg_meta text, " +//msg meta data
                " is_mine integer, " +//是否是自己发出的消息
                " status integer, " +//消息状态
                " customer_id integer, " +//userId
                " FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                " FOREIGN KEY (customer_id) REFERENCES friends (customer_id) ON DELETE cascade, " +
                " FOREIGN KEY (dialog_native_id) REFERENCES conversion (_id) ON DELETE cascade)";
        // A message is tied to its conversation twice: by the text dialog_id and by
        // dialog_native_id, the conversion _id. msg_id is UNIQUE, so a second insert with the same
        // server id conflicts.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex4 ON message (customer_id ASC)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        // Descending index on msg_id, the same column the UNIQUE constraint covers.
        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex0 ON message (msg_id DESC)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex1 ON message (dialog_id ASC)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        sqlString = "CREATE INDEX IF NOT EXISTS NewIndex7 ON message (dialog_native_id)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }

        //5、sys_tips(已完成)
        sqlString = "CREATE TABLE IF NOT EXISTS sys_tips ( " +
                " _id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                " dialog_id text, " +//对话id
                " msg_id integer, " +//消息id
                " content text, " +//消息内容
                " position text, " +//消息所在位置
                " tip_type text, " +//tip type
                " card text, " +//消息卡片，按钮或者卡片信息
                " tip_meta text, " +//tip meta data
                " FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade, " +
                " FOREIGN KEY (msg_id) REFERENCES message (msg_id) ON DELETE cascade ON UPDATE cascade);";
        // Each tip can point at a message by msg_id and at a conversation by dialog_id. Both links
        // use cascade clauses.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
        // A tip that repeats all six of msg_id, content, tip_type, position, card and tip_meta is
        // rejected as a duplicate. SQLite treats NULLs as distinct here, so a row with NULL in any
        // of these columns never conflicts.
        sqlString = "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }

        // Without IF NOT EXISTS this throws if message_content already exists. Its columns match
        // the four message columns that copyMessagesToContent reads, and no foreign key keeps it
        // in step with message.
        sqlString = "CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }


        // Full-text index over friends. peer_uid receives conversion.customer_id during the copy,
        // and remark and description are left empty by that copy.
        sqlString = "CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)";
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sqlString);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version blocks below are separate tests, not else-ifs. An old file can pass through
        // more than one of them, in the order written.
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1642, new Class[]{SQLiteDatabase.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        String sqlString;
        //修复之前的数据库系统消息
        if (oldVersion < 3) {
            // This statement has no IF EXISTS, so it throws if NewIndex8 is missing, and nothing
            // here catches that.
            sqlString = "DROP INDEX NewIndex8;";
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(sqlString);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
            }

            // Rebuilding the unique index throws SQLiteConstraintException when existing sys_tips
            // rows already repeat all six indexed columns.
            try {
                sqlString = "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);";
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL(sqlString);
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
                }
            } catch (SQLiteConstraintException e) {
                LocalLog.log(e);
                //移除之前的系统消息
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    // A null where clause removes every sys_tips row, clearing any duplicates so
                    // the index can be created on the retry below.
                    db.delete("sys_tips", null, null);
                } else {
                    NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, "sys_tips", null, null);
                }
                try {
                    // Second and last attempt. If it fails too, the error is only logged and
                    // sys_tips is left without NewIndex8.
                    sqlString = "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);";
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL(sqlString);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
                    }
                } catch (SQLiteConstraintException ex) {
                    LocalLog.log(ex);
                }
            }

        }

        if (oldVersion < 4) {
            // Both virtual tables must exist before the copy helpers below insert into them.
            sqlString = "CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)";
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(sqlString);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
            }


            sqlString = "CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)";
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(sqlString);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
            }

            LogUtil.d("insert old data start");

            // Messages are copied before conversations. Each helper resets pageOffset itself, so
            // the second does not continue from the first helper's offset.
            copyMessagesToContent(db);
            copyConversionsToFriends(db);

            LogUtil.d("insert old data end");

        }
        // A file already at version 4 may lack either full-text table. Each one is checked by name
        // in sqlite_master and created if absent.
        if (oldVersion == 4) {
            try {
                boolean needFix = false;
                // count(*) gives one row holding 0 or 1, for table absent or present.
                Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type=\"table\" AND name = ?", new String[]{"message_content"});
                if (cursor != null && cursor.moveToNext()) {
                    if (cursor.getInt(0) == 0) {
                        sqlString = "CREATE VIRTUAL TABLE IF NOT EXISTS message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)";
                        needFix = true;
                        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                            db.execSQL(sqlString);
                        } else {
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
                        }
                    }
                    cursor.close();
                }
                cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type=\"table\" AND name = ?", new String[]{"friend_fts"});
                if (cursor != null && cursor.moveToNext()) {
                    if (cursor.getInt(0) == 0) {
                        needFix = true;
                        sqlString = "CREATE VIRTUAL TABLE IF NOT EXISTS friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)";
                        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                            db.execSQL(sqlString);
                        } else {
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sqlString);
                        }
                    }
                    cursor.close();
                }
                // needFix is true if either table was missing. Both helpers then copy their full
                // source tables, including into a table that was already there.
                if (needFix) {
                    LogUtil.d("need_fix,insert old data start");
                    copyMessagesToContent(db);
                    copyConversionsToFriends(db);
                }

            } catch (Exception e) {
                // Any exception in this block, including one from the copy helpers, is logged and
                // not rethrown, so onUpgrade returns normally.
                LocalLog.log(e);
            }
        }
    }

    /**
     * Copies text messages (msg_type=1) into message_content one page at a time. Each page runs in
     * its own transaction, and each page's size decides whether another page follows.
     */
    private void copyMessagesToContent(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 1643, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }

        //全量插入，直接读，直接写，可能会卡顿
        pageOffset = 0;
        int count;
        do {
            // The limit argument "offset,count" becomes SQLite's LIMIT offset,count. With
            // pageOffset 2000 it skips 2000 matching rows and reads at most 1000. There is no
            // ORDER BY, so pages rely on the scan order staying the same; only message_content is
            // written, so the source does not change between pages.
            Cursor cursor = db.query("message",
                    new String[]{"content", "msg_id", "dialog_id", "action_time"},
                    "msg_type=1",
                    null, null,
                    null, null,
                    pageOffset + ",1000");
            // A failed insert is caught below. setTransactionSuccessful is then skipped, so
            // endTransaction rolls back only that page's inserts.
            db.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    // Column indexes follow the projection order: content, msg_id, dialog_id,
                    // action_time.
                    cv.put("content", cursor.getString(0));
                    cv.put("msg_id", cursor.getLong(1));
                    cv.put("dialog_id", cursor.getString(2));
                    cv.put("action_time", cursor.getLong(3));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert("message_content", null, cv);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, "message_content", null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LocalLog.log(e);
            } finally {
                db.endTransaction();
                // The count is read from the cursor in finally, so pageOffset still advances past
                // a page whose inserts were rolled back.
                count = cursor.getCount();
                pageOffset += count;
                cursor.close();
            }
        } while (count == 1000);

    }

    /**
     * Pages through single-chat conversations (dialog_type=0), 1000 at a time. Each row feeds one
     * friend_fts row and one friends row, with the same per-page transaction and offset handling
     * as copyMessagesToContent.
     */
    private void copyConversionsToFriends(SQLiteDatabase db) {

        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 1644, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }

        //全量插入，直接读，直接写，可能会卡顿
        pageOffset = 0;
        int count;
        do {
            Cursor cursor = db.query("conversion",
                    new String[]{"customer_id", "peer_name", "icon_url"},
                    "dialog_type=0",
                    null, null,
                    null, null,
                    pageOffset + ",1000");
            db.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    // peer_uid takes the conversation's customer_id, which is read as a long.
                    cv.put("peer_uid", cursor.getLong(0));
                    cv.put("peer_name", cursor.getString(1));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert("friend_fts", null, cv);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, "friend_fts", null, cv);
                    }
                    // friends uses different column names from friend_fts, so a fresh
                    // ContentValues is built for it.
                    cv = new ContentValues();
                    cv.put("customer_id", cursor.getLong(0));
                    cv.put("peer_name", cursor.getString(1));
                    cv.put("icon_url", cursor.getString(2));
                    // customer_id_type is fixed at 0. Together with customer_id it forms the
                    // primary key that replace matches on.
                    cv.put("customer_id_type", 0);
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        // replace deletes any friends row with the same (customer_id, 0) key and
                        // inserts this one. Columns not set here, such as remark and description,
                        // come back as their defaults in the new row.
                        db.replace("friends", null, cv);
                    } else {
                        NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, "friends", null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LocalLog.log(e);
            } finally {
                db.endTransaction();
                count = cursor.getCount();
                pageOffset += count;
                cursor.close();
            }
        } while (count == 1000);
    }


}
