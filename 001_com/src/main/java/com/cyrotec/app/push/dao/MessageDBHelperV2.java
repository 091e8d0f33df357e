/*
 * Opens and shapes the per-user message database: the constructor fixes the file name from the
 * current user's phone, role and customer state, and the SQLite open/upgrade callbacks build or
 * migrate the schema. onCreate makes the conversation, friend, member, message and tip tables,
 * their indexes, and two fts3 search tables. onUpgrade runs each version step whose condition
 * matches the stored version, so one upgrade can apply several steps in a row. Two private copy
 * methods page rows from message and conversion into the search tables, sharing the pageOffset
 * field, which each resets before it starts.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteConstraintException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.database.DBHelper;
import com.cyrotec.app.persistence.database.YmtDBHelper;
import com.cyrotec.app.persistence.inferface.IDBHandler;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Every SQL call in this class is written twice: when the database object is a platform
 * android.database.sqlite.SQLiteDatabase it goes through NBSSQLiteInstrumentation, otherwise it is
 * called directly on the database object. A new statement should follow the same two-branch form.
 */
@NBSInstrumented
public class MessageDBHelperV2 extends YmtDBHelper implements BaseColumns {
    /**
     * Start of every database file name; buildDbName appends user parts and the .db suffix.
     */
    public static final String dbNamePrefix = "ymt_message_v2";

    /**
     * Passed to the superclass as the schema version; raising it makes the open call onUpgrade
     * with the stored older version, so each raise needs a matching step at the end of onUpgrade.
     */
    public static final int dbVersion = 12;

    /**
     * 分页拷贝数据到全文检索表时的偏移量
     */
    private int pageOffset = 0;

    /**
     * The name is computed once, here, from the user state at construction; a helper built before
     * login and one built after can point at different files.
     */
    public MessageDBHelperV2(Context context) {
        super(context, buildDbName(), null, dbVersion);
    }

    /**
     * Gives one file per account, or per account and role. Example: with a phone number, separate
     * db on, role name r and customer id 42, the result is ymt_message_v2_r_42.db; with it off,
     * ymt_message_v2_42.db; with no phone number, ymt_message_v2.db.
     */
    private static String buildDbName() {
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().hasPhoneNumber()) {
            return dbNamePrefix + ".db";
        } else {
            // Only checked once a phone number exists; without one the role and customer id are
            // not read at all.
            if (BaseYMTApp.getInstance().getUserInfoProvider().isSeparateDb()) {
                return dbNamePrefix + "_" + BaseYMTApp.getInstance().getUserInfoProvider().getRoleName() + "_" + BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId() + ".db";
            } else {
                return dbNamePrefix + "_" + BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId() + ".db";
            }
        }
    }

    /**
     * The name the file was opened under, as buildDbName gave it at construction.
     */
    @Override
    protected String getDBName() {
        return getDatabaseName();
    }

    /**
     * Runs only for a file with no stored version, so it must create the full current schema
     * itself: every column added by later upgrade steps is already in these statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The shared handler, if one is set, is told about the database before any table is
        // created here.
        IDBHandler handler = DBHelper.handler;
        if (handler != null) {
            handler.onDatabaseReady(db);
        }

        // The conversion table's dialog_id is UNIQUE, and message, sys_tips and conversion_members
        // point at it with cascading deletes, so removing a conversation row also removes its
        // dependent rows when foreign keys are enforced.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS conversion ( _id integer PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0),  dialog_id text UNIQUE,  dialog_type integer,  icon_url text,  peer_name text,  customer_id integer,  summary text,  action_time integer,  unread_msg_cnt integer DEFAULT(0),  draft text,  set_top integer,  location text,  disturb integer DEFAULT(0),  official_account integer DEFAULT(0),  msg_time_sequence integer DEFAULT(0),  ring integer DEFAULT(1),  unread_type integer DEFAULT(1),  market_account integer DEFAULT(0),  display_style integer DEFAULT(0))");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS conversion ( _id integer PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(0),  dialog_id text UNIQUE,  dialog_type integer,  icon_url text,  peer_name text,  customer_id integer,  summary text,  action_time integer,  unread_msg_cnt integer DEFAULT(0),  draft text,  set_top integer,  location text,  disturb integer DEFAULT(0),  official_account integer DEFAULT(0),  msg_time_sequence integer DEFAULT(0),  ring integer DEFAULT(1),  unread_type integer DEFAULT(1),  market_account integer DEFAULT(0),  display_style integer DEFAULT(0))");

        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex3 ON conversion (dialog_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex3 ON conversion (dialog_id ASC)");

        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex9 ON conversion (customer_id)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex9 ON conversion (customer_id)");

        }
        // friends is keyed by the pair of customer_id and customer_id_type, so the same customer
        // id may appear once per type.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS friends (  customer_id integer NOT NULL,  customer_id_type integer DEFAULT(0),  peer_name text,  icon_url text,  remark text,  description text,  PRIMARY KEY(customer_id, customer_id_type));");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS friends (  customer_id integer NOT NULL,  customer_id_type integer DEFAULT(0),  peer_name text,  icon_url text,  remark text,  description text,  PRIMARY KEY(customer_id, customer_id_type));");
        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex2 ON friends (customer_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex2 ON friends (customer_id ASC)");

        }
        // Links a conversation to each of its member users; a row is removed along with its
        // conversation and follows dialog_id changes.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS conversion_members (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,  conversion_id text NOT NULL,  user_id integer NOT NULL,  FOREIGN KEY (conversion_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade,  FOREIGN KEY (user_id) REFERENCES friends (customer_id));");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS conversion_members (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,  conversion_id text NOT NULL,  user_id integer NOT NULL,  FOREIGN KEY (conversion_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade,  FOREIGN KEY (user_id) REFERENCES friends (customer_id));");
        }
        // A message belongs to a conversation both by text dialog_id and by the conversation's
        // numeric _id (dialog_native_id, which is NOT NULL); msg_id is UNIQUE, and sys_tips points
        // at it.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS message (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,  msg_id integer UNIQUE ,  dialog_id text ,  dialog_native_id integer NOT NULL,  content text,  msg_type integer,  action_time integer,  msg_meta text,  is_mine integer,  status integer,  customer_id integer,  ring integer DEFAULT(1),  unread_type integer DEFAULT(1),  FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade,  FOREIGN KEY (customer_id) REFERENCES friends (customer_id) ON DELETE cascade,  FOREIGN KEY (dialog_native_id) REFERENCES conversion (_id) ON DELETE cascade)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS message (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,  msg_id integer UNIQUE ,  dialog_id text ,  dialog_native_id integer NOT NULL,  content text,  msg_type integer,  action_time integer,  msg_meta text,  is_mine integer,  status integer,  customer_id integer,  ring integer DEFAULT(1),  unread_type integer DEFAULT(1),  FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade,  FOREIGN KEY (customer_id) REFERENCES friends (customer_id) ON DELETE cascade,  FOREIGN KEY (dialog_native_id) REFERENCES conversion (_id) ON DELETE cascade)");
        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex4 ON message (customer_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex4 ON message (customer_id ASC)");

        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex0 ON message (msg_id DESC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex0 ON message (msg_id DESC)");

        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex1 ON message (dialog_id ASC)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex1 ON message (dialog_id ASC)");

        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS NewIndex7 ON message (dialog_native_id)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS NewIndex7 ON message (dialog_native_id)");

        }

        // Tips hang off both a conversation and a message and are deleted along with either one.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS sys_tips (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,  dialog_id text,  msg_id integer,  content text,  position text,  tip_type text,  card text,  tip_meta text,  status integer,  FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade,  FOREIGN KEY (msg_id) REFERENCES message (msg_id) ON DELETE cascade ON UPDATE cascade);");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS sys_tips (  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,  dialog_id text,  msg_id integer,  content text,  position text,  tip_type text,  card text,  tip_meta text,  status integer,  FOREIGN KEY (dialog_id) REFERENCES conversion (dialog_id) ON DELETE cascade ON UPDATE cascade,  FOREIGN KEY (msg_id) REFERENCES message (msg_id) ON DELETE cascade ON UPDATE cascade);");
        }
        // The unique index spans seven columns, so a second tip identical in all of msg_id,
        // content, tip_type, position, card, tip_meta and dialog_id is refused; onUpgrade rebuilds
        // this same index for older files.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta ,dialog_id);");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta ,dialog_id);");
        }
        // The two search tables are created without IF NOT EXISTS, unlike the tables above; a file
        // that already had them would fail here.
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
        }
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL("CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
        }
    }

    /**
     * Steps are not chained with else, so each step whose test passes runs, in order. Example:
     * stored version 7 runs the steps for 7, 8, 9, 10 and 11; stored 3 runs the step under 4 and
     * every later step except the one for exactly 4.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The unique tip index is rebuilt on six columns; if old rows break uniqueness the table
        // is emptied and the build is tried once more, and a second failure is only logged.
        if (oldVersion < 3) {
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL("DROP INDEX NewIndex8;");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP INDEX NewIndex8;");
            }
            // Creating a unique index over rows that already repeat throws
            // SQLiteConstraintException, which is what sends control to the emptying branch.
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                }
            } catch (SQLiteConstraintException e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");

                // Deletes every tip row with no condition, so old tips are lost rather than
                // deduplicated.
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.delete("sys_tips", null, null);
                } else {
                    NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, "sys_tips", null, null);
                }
                // After the table is emptied the index build is expected to pass; any constraint
                // error here is logged and the upgrade goes on.
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta);");
                    }
                } catch (SQLiteConstraintException e1) {
                    LocalLog.log(e1, "com/ymt360/app/push/dao/MessageDBHelperV2");

                }
            }
        }
        // Files older than version 4 get both search tables, then the existing messages and
        // one-to-one conversations are copied into them.
        if (oldVersion < 4) {
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL("CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
            }
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL("CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
            }
            LogUtil.logDevOnly("insert old data start");
            // Messages are copied before conversations; both copies reset and reuse pageOffset, so
            // they must run one after the other.
            copyMessagesToContent(db);
            copyConversionsToFriends(db);

            LogUtil.logDevOnly("insert old data end");

        }
        // 全文检索表缺失时补建并重新导入旧数据
        if (oldVersion == 4) {
            // A file already at 4 may lack a search table; each is checked on its own, created if
            // absent, and if either was missing both copies run again. Any error in this block is
            // logged and the later steps still run.
            try {
                // sqlite_master holds one row per schema object, so the count is 1 when the table
                // exists and 0 when it does not.
                Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type=\"table\" AND name = ?", new String[]{"message_content"});
                boolean need_fix = false;
                if (cursor != null && cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count == 0) {
                        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
                        } else {
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE IF NOT EXISTS message_content USING fts3(content,msg_id,dialog_id,action_time,tokenize=mmicu)");
                        }

                        // need_fix is set by either missing table, and both copies then run, even
                        // though only one table was empty.
                        need_fix = true;
                    }
                    cursor.close();
                }
                // The cursor variable is reused for the second check; the first cursor was closed
                // above when it returned a row.
                cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type=\"table\" AND name = ?", new String[]{"friend_fts"});
                if (cursor != null && cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count == 0) {
                        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
                        } else {
                            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE VIRTUAL TABLE IF NOT EXISTS friend_fts USING fts3(peer_uid,peer_name,remark,description,tokenize=mmicu)");
                        }
                        need_fix = true;
                    }
                    cursor.close();
                }
                // Copies into both tables, so a table that was already present can receive the
                // same rows a second time.
                if (need_fix) {
                    LogUtil.logDevOnly("need_fix,insert old data start");
                    copyMessagesToContent(db);
                    copyConversionsToFriends(db);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
            }
        }

        // Adds location and disturb to conversion; if the first ALTER throws, the second is
        // skipped and the error is logged and traced with the new schema version.
        if (oldVersion <= 5) {
            try {
                // ADD location,disturb
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD location text");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD location text");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD disturb integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD disturb integer DEFAULT(0)");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                Trace.warnTraceDetail("onUpgrade", "数据库版本：" + dbVersion + "升级失败，原因如下：" + e.getMessage(), "com/ymt360/app/push/dao/MessageDBHelperV2");
            }

        }

        // Adds official_account and msg_time_sequence to conversion, both defaulting to 0 on
        // existing rows.
        if (oldVersion <= 6) {
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD official_account integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD official_account integer DEFAULT(0)");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD msg_time_sequence integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD msg_time_sequence integer DEFAULT(0)");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                Trace.warnTraceDetail("onUpgrade", "数据库版本：" + dbVersion + "升级失败，原因如下：" + e.getMessage(), "com/ymt360/app/push/dao/MessageDBHelperV2");
            }
        }

        // Adds three conversion columns and two message columns in one try; a failure part way
        // leaves the later columns out, and the error is only logged.
        if (oldVersion <= 7) {
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD market_account integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD market_account integer DEFAULT(0)");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD ring integer DEFAULT(1)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD ring integer DEFAULT(1)");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD unread_type integer DEFAULT(1)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD unread_type integer DEFAULT(1)");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE message ADD ring integer DEFAULT(1)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE message ADD ring integer DEFAULT(1)");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE message ADD unread_type integer DEFAULT(1)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE message ADD unread_type integer DEFAULT(1)");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                Trace.warnTraceDetail("onUpgrade", "数据库版本：" + dbVersion + "升级失败，原因如下：" + e.getMessage(), "com/ymt360/app/push/dao/MessageDBHelperV2");
            }
        }

        // Adds status to existing tip rows with default 0; onCreate declares the column with no
        // default.
        if (oldVersion <= 8) {
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE sys_tips ADD status integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE sys_tips ADD status integer DEFAULT(0)");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                Trace.warnTraceDetail("onUpgrade", "数据库版本：" + dbVersion + "升级失败，原因如下：" + e.getMessage(), "com/ymt360/app/push/dao/MessageDBHelperV2");
            }
        }

        // Turns off pinning for the conversation between the logged-in customer and one fixed
        // account chosen by app id; with no customer id above 0 nothing is changed.
        if (oldVersion <= 9) {
            try {

                // Read from the user provider at upgrade time, not from the file name, so it is
                // whoever is logged in when the file is opened.
                long customerId = BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId();
                if (customerId > 0) {
                    // 按应用环境选择对方账号，取消与其会话的置顶
                    String marketDialogId = "";
                    // Three app id cases: 0, 1, and any other value, each giving its own fixed
                    // peer id string.
                    if (BaseYMTApp.getInstance().getAppId() == 0) {
                        marketDialogId = "242605019736158";
                    } else if (BaseYMTApp.getInstance().getAppId() == 1) {
                        marketDialogId = "439562233836130";
                    } else {
                        marketDialogId = "366183439836125";
                    }
                    String dialogId = "";
                    // The pair id puts the larger id first, compared as text rather than as
                    // numbers. Example: customer id 9 against a peer id starting with 2 gives
                    // compareTo below 0, since "9" sorts after "2", so the result is c_9-c_
                    // followed by the peer id.
                    if (marketDialogId.compareTo(String.valueOf(customerId)) > 0) {
                        dialogId = "c_" + marketDialogId + "-c_" + customerId;
                    } else {
                        dialogId = "c_" + customerId + "-c_" + marketDialogId;
                    }
                    // Only set_top is changed; if no conversation has this dialog_id the update
                    // affects no rows and does not fail.
                    ContentValues cv = new ContentValues();
                    cv.put("set_top", 0);
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.update("conversion", cv, "dialog_id = ?", new String[]{dialogId});
                    } else {
                        NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, "conversion", cv, "dialog_id = ?", new String[]{dialogId});
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                Trace.warnTraceDetail("onUpgrade", "数据库版本：" + dbVersion + "升级失败，原因如下：" + e.getMessage(), "com/ymt360/app/push/dao/MessageDBHelperV2");
            }
        }

        // Rebuilds the tip index with dialog_id added as a seventh column; on a constraint error
        // every tip row is deleted and the build is retried once.
        if (oldVersion <= 10) {
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("DROP INDEX NewIndex8;");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP INDEX NewIndex8;");
                }
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta ,dialog_id);");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta ,dialog_id);");
                }
            } catch (SQLiteConstraintException e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                // Same recovery as in the first index step: all tips are dropped rather than only
                // the repeated ones.
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.delete("sys_tips", null, null);
                } else {
                    NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, "sys_tips", null, null);
                }
                try {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta ,dialog_id);");
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "CREATE UNIQUE INDEX IF NOT EXISTS NewIndex8 ON sys_tips (msg_id,content, tip_type, position, card,tip_meta ,dialog_id);");
                    }
                } catch (SQLiteConstraintException e1) {
                    LocalLog.log(e1, "com/ymt360/app/push/dao/MessageDBHelperV2");
                }
            }
        }


        // Last step so far; a raise of dbVersion needs a new step after this one, with a test on
        // the previous version.
        if (oldVersion <= 11) {
            try {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE conversion ADD display_style integer DEFAULT(0)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE conversion ADD display_style integer DEFAULT(0)");
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
                Trace.warnTraceDetail("onUpgrade", "数据库版本：" + dbVersion + "升级失败，原因如下：" + e.getMessage(), "com/ymt360/app/push/dao/MessageDBHelperV2");
            }
        }

    }

    /**
     * Fills friend_fts and friends from one-to-one conversations (dialog_type 0), 1000 rows per
     * query and one transaction per page, moving pageOffset by each page's row count.
     */
    private void copyConversionsToFriends(SQLiteDatabase db) {
        // Shared with copyMessagesToContent, so it has to start from zero here or the query would
        // skip rows.
        pageOffset = 0;
        while (true) {
            // The limit text is offset then count, as SQLite reads it. Example: with 2500 matching
            // rows the queries use 0,1000 then 1000,1000 then 2000,1000, which returns 500 and
            // ends the loop.
            Cursor cursor = db.query(
                    "conversion",
                    new String[]{"customer_id", "peer_name", "icon_url"},
                    "dialog_type=0",
                    null,
                    null,
                    null,
                    null,
                    pageOffset + ",1000"
            );
            int count;
            // One transaction per page keeps each 1000-row batch in a single commit; a failing
            // page is rolled back without stopping the later pages.
            db.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    // Only the id and name go into the search table; icon_url is kept for the
                    // friends table below.
                    contentValues.put("peer_uid", cursor.getLong(0));
                    contentValues.put("peer_name", cursor.getString(1));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert("friend_fts", null, contentValues);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, "friend_fts", null, contentValues);
                    }

                    // A new ContentValues is needed because the friends table has different
                    // columns from friend_fts.
                    contentValues = new ContentValues();
                    contentValues.put("customer_id", cursor.getLong(0));
                    contentValues.put("peer_name", cursor.getString(1));
                    contentValues.put("icon_url", cursor.getString(2));
                    // Copied conversations are stored as type 0, which with customer_id makes up
                    // the friends key.
                    contentValues.put("customer_id_type", 0);
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        // replace overwrites a row with the same customer_id and type, so several
                        // conversations with one customer leave one friends row, the last one
                        // copied.
                        db.replace("friends", null, contentValues);
                    } else {
                        NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db, "friends", null, contentValues);
                    }
                }
                // If an insert throws, this line is skipped, so endTransaction rolls the whole
                // page back; the error is logged.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
            } finally {
                db.endTransaction();
                // The count is taken from the cursor even after a failure, so pageOffset still
                // moves past a failed page and the loop does not retry it.
                count = cursor.getCount();
                pageOffset += count;
                cursor.close();
            }
            // A page of exactly 1000 rows asks for one more; if the total is a multiple of 1000,
            // the last query returns 0 rows and ends the loop.
            if (count != 1000) {//如果不满1000,说明到最后，可以break了
                break;
            }
        }
    }

    /**
     * Copies text messages (msg_type 1) into message_content in pages of 1000, with the same
     * offset, transaction and stop rules as copyConversionsToFriends.
     */
    private void copyMessagesToContent(SQLiteDatabase db) {
        pageOffset = 0;
        while (true) {
            // The query has no ORDER BY, so the paging depends on SQLite returning rows in the
            // same order on each query while nothing else writes to the table.
            Cursor cursor = db.query(
                    "message",
                    new String[]{"content", "msg_id", "dialog_id", "action_time"},
                    "msg_type=1",
                    null,
                    null,
                    null,
                    null,
                    pageOffset + ",1000"
            );
            int count;
            db.beginTransaction();
            try {
                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    // The four columns are read by position in the order the query lists them, so
                    // changing that list means changing these indexes too.
                    contentValues.put("content", cursor.getString(0));
                    contentValues.put("msg_id", cursor.getLong(1));
                    contentValues.put("dialog_id", cursor.getString(2));
                    contentValues.put("action_time", cursor.getLong(3));
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert("message_content", null, contentValues);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, "message_content", null, contentValues);
                    }
                }
                // Marks the page for commit; without it endTransaction rolls back the page's
                // inserts.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/dao/MessageDBHelperV2");
            } finally {
                db.endTransaction();
                // Read before close; a full page moves pageOffset by 1000 and leads to the next
                // query.
                count = cursor.getCount();
                pageOffset += count;
                cursor.close();
            }
            // A short page, including an empty one, means the rows are used up; with no text
            // messages the first query returns 0 and the loop ends at once.
            if (count != 1000) {//如果不满1000,说明到最后，可以break了
                break;
            }
        }
    }
}
