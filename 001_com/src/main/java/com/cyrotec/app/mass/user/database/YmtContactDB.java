/*
 * Keeps the signed-in user's contacts in a local WCDB database and searches them by name text, by
 * jianpin and by quanpin. Each contact is a row in a table named after the current phone number
 * from PhoneNumberManager, plus a row in the single ymtcontacts_fts full-text table keyed by
 * customer id as text; saveContact, updateContact and deleteByCustomerId change both tables
 * together. Public methods open the database themselves and usually turn failures into false, null
 * or empty results after logging. Search results are UserFtsEntity lists whose name carries font
 * tags around the matched part.
 */
package com.cyrotec.app.mass.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user.apiEntity.YmtContacts;
import com.cyrotec.app.mass.user.controller.MyPhoneBookController;
import com.cyrotec.app.plugin.common.YmtPluginDBHelper;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton over one database file. The onCreate and onUpgrade overrides build the
 * schema, and every statement takes the same branch: it goes through NBSSQLiteInstrumentation when
 * the handle is an android.database.sqlite.SQLiteDatabase, and runs directly on the WCDB handle
 * otherwise.
 */
@NBSInstrumented
public class YmtContactDB extends YmtPluginDBHelper {
    /**
     * File name of the database, also returned by getDBName.
     */
    private static final String DB_NAME = "ymtcontacts_v3.db";
    /**
     * Schema version. onUpgrade handles only a move from version 1 to this one.
     */
    private static final int DB_VERSION = 2;
    /**
     * Read only by getYmtIdByCustomerId. createTable and toContentValues do not list this column.
     */
    private static final String COLUMN_YMT_ID = "ymt_id";
    /**
     * The column names below must stay in step with createTable, toContentValues and the
     * getColumnIndex lookups in getAllContacts and getContactByCustomerId.
     */
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESC = "desc";
    private static final String COLUMN_CUSTOMER_ID = "customer_id";
    private static final String COLUMN_MOBILE = "mobile";
    private static final String COLUMN_ONLINE = "online";
    private static final String COLUMN_CALL_FLAG = "call_flag";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_PHONE_TAG = "phone_tag";
    private static final String COLUMN_USER_TAG = "user_tag";
    private static final String COLUMN_USER_AVATAR = "user_avatar";
    private static final String COLUMN_QUANPIN = "quanpin";
    private static final String COLUMN_JIANPIN = "jianpin";
    private static final String COLUMN_SYS_ID = "sys_id";
    private static final String COLUMN_ORDER_ID = "order_id";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YmtContactDB instance;

    /**
     * Synchronized so two threads cannot each build an instance. Only the Context from the first
     * call is used; Contexts passed later are ignored.
     */
    public static synchronized YmtContactDB getInstance(Context context) {
        if (null == instance)
            instance = new YmtContactDB(context);
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get a helper.
     */
    private YmtContactDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the current phone number's contact table and removes the legacy table. Errors are
     * logged and swallowed, so callers cannot tell if it failed.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            // Columns have no declared type, so SQLite stores values with the type they were bound
            // with. That is why lookups that bind the customer id as a string wrap it in CAST(? AS
            // INTEGER) to match the integers written through ContentValues.
            String sql = "create table if not exists " + getTableName() + " ( id integer primary key autoincrement, "
                    + COLUMN_NAME + " ," + COLUMN_ONLINE + " ," + COLUMN_DESC + " ," + COLUMN_MOBILE
                    + " ," + COLUMN_CALL_FLAG + " ," + COLUMN_STATUS + " ," + COLUMN_CUSTOMER_ID + " ," + COLUMN_PHONE_TAG
                    + " ," + COLUMN_USER_AVATAR + " ," + COLUMN_USER_TAG + " ," + COLUMN_QUANPIN + " ," + COLUMN_JIANPIN
                    + " ," + COLUMN_ORDER_ID + " ," + COLUMN_SYS_ID + " )";
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
            }
            // The drop runs after the create. A plain DROP TABLE throws when the legacy table is
            // already gone, and the catch below only logs that, so the new table still exists.
            dropTable(db, getLegacyTableName());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            LogUtil.logDevOnlyVerbose(e.toString());
        }
    }

    /**
     * Deletes one contact from the main table and from ymtcontacts_fts. Returns false if either
     * statement throws.
     */
    private boolean deleteByCustomerId(SQLiteDatabase db, String customerId) {
        try {
            String sql = "delete from " + getTableName() + " where " + COLUMN_CUSTOMER_ID
                    + " = ?";
            // The id is trimmed and parsed to a Long, so " 42" deletes customer 42. A null or
            // non-numeric id throws here and the method returns false before anything is deleted.
            Object[] bindArgs = new Object[]{Long.valueOf(customerId.trim())};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(sql, bindArgs);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindArgs);
            }
            // The full-text row is matched on the id string exactly as passed, because peer_uid
            // holds the id as text.
            String[] whereArgs = new String[]{customerId};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.delete("ymtcontacts_fts", "peer_uid = ?", whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db,
                        "ymtcontacts_fts", "peer_uid = ?", whereArgs);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds the statement without IF EXISTS, so it throws when the table is absent. The caller's
     * catch has to handle that.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        String sql = "drop table " + tableName;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Reads one row of the searchFts query by position: 0 is avatar, 1 is the highlighted snippet
     * stored as name, 2 is peer_uid read as a long. The column order in that SELECT must match.
     */
    private UserFtsEntity readFtsEntity(Cursor cursor) {
        UserFtsEntity entity = new UserFtsEntity();
        entity.avatar = cursor.getString(0);
        entity.name = cursor.getString(1);
        entity.customer_id = cursor.getLong(2);
        // Every search path in this class sets type to 1.
        entity.type = 1;
        LogUtil.logDevOnly(JsonHelper.toJson3(entity));
        return entity;
    }

    /**
     * For phone number "123" this gives "ymt123". This is the table that createTable drops.
     */
    private String getLegacyTableName() {
        return "ymt" + PhoneNumberManager.getInstance().getPhoneNumber();
    }

    /**
     * For phone number "123" this gives "ymt123_v2". The name is rebuilt on each call, so after
     * the phone number changes every method works on another table in the same file, while
     * ymtcontacts_fts stays shared.
     */
    private String getTableName() {
        return "ymt" + PhoneNumberManager.getInstance().getPhoneNumber() + "_v2";
    }

    /**
     * Maps every column except ymt_id. A value that is null on the contact is stored as NULL.
     */
    private ContentValues toContentValues(YmtContacts contacts) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, contacts.name);
        values.put(COLUMN_DESC, contacts.desc);
        values.put(COLUMN_CUSTOMER_ID, contacts.customer_id);
        values.put(COLUMN_MOBILE, contacts.mobile);
        values.put(COLUMN_ONLINE, contacts.online);
        values.put(COLUMN_CALL_FLAG, contacts.call_flag);
        values.put(COLUMN_STATUS, contacts.status);
        values.put(COLUMN_PHONE_TAG, contacts.phone_tag);
        values.put(COLUMN_USER_TAG, contacts.user_tag);
        values.put(COLUMN_USER_AVATAR, contacts.user_avatar);
        values.put(COLUMN_QUANPIN, contacts.quanpin);
        values.put(COLUMN_JIANPIN, contacts.jianpin);
        values.put(COLUMN_SYS_ID, contacts.sys_id);
        values.put(COLUMN_ORDER_ID, contacts.order_id);
        return values;
    }

    /**
     * Upsert. If existsCustomer finds the id, the main row and the full-text row are updated;
     * otherwise both are inserted. Returns false if any statement throws. A failure partway
     * through can leave only one of the two tables changed, because no transaction wraps the pair.
     */
    private boolean saveContact(SQLiteDatabase db, YmtContacts contact) {
        try {
            if (existsCustomer(db, contact.customer_id)) {
                LogUtil.logDevOnly("存在 " + contact.name + " cid " + contact.customer_id);
                String tableName = getTableName();
                ContentValues values = toContentValues(contact);
                String[] whereArgs = new String[]{contact.customer_id + ""};
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.update(tableName, values, COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, tableName,
                            values, COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", whereArgs);
                }
                // Full-text columns map as remark = name, description = desc, avatar =
                // user_avatar. searchFts matches on remark, so the name is what gets searched.
                String updateSql = "UPDATE ymtcontacts_fts SET remark = ?,description = ?,avatar = ? WHERE peer_uid=?";
                String[] ftsArgs = new String[]{contact.name, contact.desc, contact.user_avatar, contact.customer_id + ""};
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL(updateSql, ftsArgs);
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, updateSql,
                            ftsArgs);
                }
            } else {
                LogUtil.logDevOnly("不存在 " + contact.name + " cid " + contact.customer_id);

                String tableName = getTableName();
                ContentValues values = toContentValues(contact);
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.insert(tableName, null, values);
                } else {
                    NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) db, tableName,
                            null, values);
                }
                // peer_uid is written as the id in decimal text, e.g. 42 becomes "42".
                // deleteByCustomerId and the update above match that exact string.
                String insertSql = "INSERT INTO ymtcontacts_fts(peer_uid,avatar,remark,description) VALUES( ?,?,?,? )";
                String[] ftsArgs = new String[]{contact.customer_id + "", contact.user_avatar, contact.name, contact.desc};
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL(insertSql, ftsArgs);
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, insertSql,
                            ftsArgs);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            LogUtil.logDevOnlyVerbose("插入失败： customer_id: " + contact.customer_id);
            return false;
        }
        return true;
    }

    /**
     * Binds the id as a string, cast to integer to match the stored value, and counts matching
     * rows; any row means the contact exists.
     */
    private boolean existsCustomer(SQLiteDatabase db, long customer_id) {
        Cursor cursor = db.query(getTableName(), new String[]{COLUMN_NAME},
                COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", new String[]{customer_id + ""}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Removes the characters ( ) and " so they cannot shape the MATCH expression. For example,
     * "(ab\"c)" becomes "abc". Null or empty input yields "".
     */
    private String stripParentheses(String str) {
        if (TextUtils.isEmpty(str)) return "";
        return str.replace(")", "").replace("(", "").replace("\"", "");
    }

    /**
     * Updates by customer id without checking that the row exists. If no row matches, nothing
     * changes and the method still returns true. Returns false only when a statement throws.
     */
    private boolean updateContact(SQLiteDatabase db, YmtContacts contact) {
        try {
            String tableName = getTableName();
            ContentValues values = toContentValues(contact);
            String[] whereArgs = new String[]{contact.customer_id + ""};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.update(tableName, values, COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", whereArgs);
            } else {
                NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, tableName,
                        values, COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", whereArgs);
            }
            String updateSql = "UPDATE ymtcontacts_fts SET remark = ?,description = ?,avatar = ? WHERE peer_uid=?";
            String[] ftsArgs = new String[]{contact.name, contact.desc, contact.user_avatar, contact.customer_id + ""};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(updateSql, ftsArgs);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, updateSql,
                        ftsArgs);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            LogUtil.logDevOnlyVerbose("更新失败： customer_id: " + contact.customer_id);
            return false;
        }
        return true;
    }

    /**
     * Reports whether the current phone number's table exists by querying it. Both a null cursor
     * and a successful query count as existing.
     */
    public boolean tableExists() {
        Cursor cursor;
        try {
            cursor = getReadableDatabase().query(getTableName(), null, null, null, null, null, null);
            if (cursor == null)
                return true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            // Only an error message containing "no such table" gives false. Any other error is
            // taken to mean the table exists.
            return !e.getMessage().contains("no such table");
        }
        cursor.close();
        return true;
    }


    /**
     * Deletes every row of the current phone number's table. Returns false when the database
     * cannot be opened, and also when the table was already empty, since zero rows were deleted.
     */
    public boolean clearAll() {
        SQLiteDatabase db = openWritableDatabase();
        if (db ==null)
        {
            return  false;
        }
        String tableName = getTableName();
        int deletedRow;
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            deletedRow = db.delete(tableName, null, null);
        } else {
            deletedRow = NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db,
                    tableName, null, null);
        }
        return deletedRow > 0;
    }


    //删除一个联系人
    public boolean deleteContact(String customer_id) {

        SQLiteDatabase db = openWritableDatabase();
        if (db == null) {
            return false;
        }

        // Null id, non-numeric id and SQL errors all end up as false from deleteByCustomerId.
        boolean result = deleteByCustomerId(db, customer_id);

        if (result) {
            LogUtil.logDevOnlyVerbose("删除联系人成功:" + customer_id);
        }

        return result;
    }

    //删除联系人
    public boolean deleteContacts(List<String> customer_ids) {
        // A null or empty list counts as success without opening the database.
        if (customer_ids == null || customer_ids.size() <= 0) {
            return true;
        }
        SQLiteDatabase db = openWritableDatabase();
        if (db == null) {
            return false;
        }
        boolean result = false;

        // All deletes share one transaction. If any delete throws, setTransactionSuccessful is
        // skipped, endTransaction rolls every delete back, and the method returns false.
        db.beginTransaction();

        String tableName = getTableName();
        try {
            for (int i = 0; i < customer_ids.size(); i++) {
                String[] whereArgs = new String[]{customer_ids.get(i)};
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    // Only the main table is touched here. The id strings are cast to integer to
                    // match the stored values.
                    db.delete(tableName, COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) db, tableName,
                            COLUMN_CUSTOMER_ID + " = CAST(? AS INTEGER)", whereArgs);
                }

            }
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
            result = false;
        } finally {
            db.endTransaction();
        }

        return result;

    }

    @Override
    protected String getDBName() {
        return DB_NAME;
    }

    /**
     * Full-text search over contact names. Input is cleaned with stripParentheses and matched
     * against the remark column. Returns an empty list if the database cannot be opened.
     * Exceptions from the query itself reach the caller, because rawQuery is outside any try.
     */
    public ArrayList<UserFtsEntity> searchFts(String str) {

        str = stripParentheses(str);

        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        }

        if (null == database) {
            return new ArrayList<>();
        }

        ArrayList<UserFtsEntity> mFriends = new ArrayList<>();
        // snippet() wraps each matched term in the font tags and uses "..." where text is cut.
        // readFtsEntity stores the result as the entity name, so names come back already
        // highlighted.
        String sql = "SELECT avatar,snippet(ymtcontacts_fts, '<font color=#00ac8b>', '</font>', '...'),peer_uid FROM ymtcontacts_fts WHERE remark MATCH ? ";

        long start = System.currentTimeMillis();
        Cursor cursor = database.rawQuery(sql, new String[]{str});
        LogUtil.logDevOnly("sql:" + sql);
        LogUtil.logDevOnly("ftsContacts query use:" + (System.currentTimeMillis() - start) + "ms");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                mFriends.add(readFtsEntity(cursor));
            }
            cursor.close();
        }
        return mFriends;
    }


    /**
     * 打开可写数据库
     */
    public SQLiteDatabase openWritableDatabase() {
        // Returns null rather than throwing when the database cannot be opened. Every writing
        // method checks for null and returns false.
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        }

        if (null == database) {
            LogUtil.logDevOnlyVerbose("打开数据异常");
        }
        return database;
    }

    /**
     * Runs on a new database file. It creates the main table for the phone number current at that
     * moment, and the ymtcontacts_fts table shared by all phone numbers.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 新建一个普通表
        createTable(db);

        // 新建fts表，用于全文搜索
        if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
            // An fts3 virtual table using the mmicu tokenizer. Every column, peer_uid included, is
            // stored as text.
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS ymtcontacts_fts USING fts3(peer_uid,avatar,remark,description,tokenize=mmicu)");
        } else {
            NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db,
                    "CREATE VIRTUAL TABLE IF NOT EXISTS ymtcontacts_fts USING fts3(peer_uid,avatar,remark,description,tokenize=mmicu)");
        }
    }


    /**
     * Only version 1 is handled: the full-text table is created and then filled. Any other
     * oldVersion leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS ymtcontacts_fts USING fts3(peer_uid,avatar,remark,description,tokenize=mmicu)");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db,
                        "CREATE VIRTUAL TABLE IF NOT EXISTS ymtcontacts_fts USING fts3(peer_uid,avatar,remark,description,tokenize=mmicu)");
            }
            // Backfills full-text rows from the current phone number's table only, copying
            // customer_id, user_avatar, name and desc into peer_uid, avatar, remark and
            // description.
            String insertSql = "INSERT INTO ymtcontacts_fts(peer_uid,avatar,remark,description) SELECT customer_id,user_avatar,name,desc FROM " + getTableName();
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(insertSql);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, insertSql);
            }
        }
    }

    /**
     * Saves each contact through saveContact, inserting new ones and updating known ones. A null
     * or empty list returns true without opening the database. Nothing wraps the loop in a
     * transaction, so each contact is committed on its own.
     */
    public boolean saveContacts(List<YmtContacts> contacts) {
        if (contacts == null || contacts.size() <= 0) {
            return true;
        }

        SQLiteDatabase db = openWritableDatabase();
        if (db == null) {
            LogUtil.logDevOnlyVerbose(" ----- 插入数据失败 -------  " + contacts.size());
            return false;
        }

        boolean result = false;

        for (int i = 0; i < contacts.size(); i++) {
            // Null entries are skipped. Contacts with customer_id 0 are skipped by the check
            // below, so result stays false if nothing else is saved.
            if (contacts.get(i) == null) {
                continue;
            }
            if (contacts.get(i).customer_id != 0)

                // 存在时更新
                result = saveContact(db, contacts.get(i));
        }
        if (result) {
            LogUtil.logDevOnlyVerbose("增加联系人成功: ");
        }

        return result;
    }

    /**
     * Loads the whole current table into a SparseArray. Returns null when the database cannot be
     * opened or on an error that is not a SQLiteException.
     */
    @Nullable
    public SparseArray<YmtContacts> getAllContacts() {
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        }
        if (null == db) {
            return null;
        }
        Cursor cursor = null;

        SparseArray<YmtContacts> myContactsBeans = new SparseArray<YmtContacts>();
        try {
            cursor = db.query(getTableName(), null, null, null, null, null, null);

            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {
                    YmtContacts yourContactsBean = new YmtContacts();
                    yourContactsBean.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    yourContactsBean.desc = cursor.getString(cursor.getColumnIndex(COLUMN_DESC));
                    yourContactsBean.customer_id = cursor
                            .getLong(cursor.getColumnIndex(COLUMN_CUSTOMER_ID));
                    yourContactsBean.mobile = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE));
                    yourContactsBean.online = cursor.getInt(cursor.getColumnIndex(COLUMN_ONLINE));
                    yourContactsBean.call_flag = cursor.getInt(cursor
                            .getColumnIndex(COLUMN_CALL_FLAG));
                    yourContactsBean.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                    yourContactsBean.phone_tag = cursor.getString(cursor
                            .getColumnIndex(COLUMN_PHONE_TAG));
                    yourContactsBean.user_tag = cursor.getString(cursor
                            .getColumnIndex(COLUMN_USER_TAG));
                    yourContactsBean.user_avatar = cursor.getString(cursor
                            .getColumnIndex(COLUMN_USER_AVATAR));
                    yourContactsBean.quanpin = cursor.getString(cursor
                            .getColumnIndex(COLUMN_QUANPIN));
                    yourContactsBean.jianpin = cursor.getString(cursor
                            .getColumnIndex(COLUMN_JIANPIN));
                    yourContactsBean.order_id = cursor.getInt(cursor
                            .getColumnIndex(COLUMN_ORDER_ID));
                    yourContactsBean.sys_id = cursor.getString(cursor
                            .getColumnIndex(COLUMN_SYS_ID));

                    // The key is the hash of the id's decimal text. For customer_id 42 the key is
                    // "42".hashCode() = 52*31 + 50 = 1662. A later row with the same key replaces
                    // the earlier one.
                    myContactsBeans.put(String.valueOf(yourContactsBean.customer_id).hashCode(), yourContactsBean);
                }
                cursor.close();

                LogUtil.logDevOnlyVerbose("本地读取示例应用联系人：" + getTableName() + " " + myContactsBeans.size() + " 个 时间：" + (System.currentTimeMillis() - start));
                return myContactsBeans;
            }
            return myContactsBeans;
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            // A missing table is created on the writable handle, and the method falls through to
            // return the empty map. Other SQLiteExceptions also fall through, returning whatever
            // rows were read before the error.
            if (e.getMessage().contains("no such table")) {
                LogUtil.logDevOnlyVerbose("没有找个表  " + getTableName());
                createTable(getWritableDatabase());
                if (cursor != null)
                    cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        LogUtil.logDevOnlyVerbose("本地读取示例应用联系人：" + getTableName() + " " + myContactsBeans.size() + " 个 时间：" + (System.currentTimeMillis() - start));

        return myContactsBeans;
    }

    /**
     * Returns the first row with this customer id as a YmtContacts, or null when none matches or
     * the query fails. getReadableDatabase is called outside the try, so a failure to open
     * propagates to the caller.
     */
    @Nullable
    public YmtContacts getContactByCustomerId(long customer_id) {
        SQLiteDatabase db = getReadableDatabase();

        YmtContacts yourContactsBean = new YmtContacts();

        Cursor cursor = null;
        try {
            // The id is a long, so concatenating it yields a plain numeric literal such as
            // customer_id=42.
            cursor = db.query(getTableName(), null, COLUMN_CUSTOMER_ID + "=" + customer_id, null, null, null, null);
            if (cursor.moveToFirst()) {
                LogUtil.logDevOnlyVerbose("找到customer_id=" + customer_id);
                yourContactsBean.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));

                yourContactsBean.desc = cursor.getString(cursor.getColumnIndex(COLUMN_DESC));
                yourContactsBean.customer_id = cursor
                        .getLong(cursor.getColumnIndex(COLUMN_CUSTOMER_ID));
                yourContactsBean.mobile = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE));
                yourContactsBean.online = cursor.getInt(cursor.getColumnIndex(COLUMN_ONLINE));
                yourContactsBean.call_flag = cursor.getInt(cursor
                        .getColumnIndex(COLUMN_CALL_FLAG));
                yourContactsBean.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                yourContactsBean.phone_tag = cursor.getString(cursor
                        .getColumnIndex(COLUMN_PHONE_TAG));
                yourContactsBean.user_tag = cursor.getString(cursor
                        .getColumnIndex(COLUMN_USER_TAG));
                yourContactsBean.user_avatar = cursor.getString(cursor
                        .getColumnIndex(COLUMN_USER_AVATAR));
                yourContactsBean.quanpin = cursor.getString(cursor
                        .getColumnIndex(COLUMN_QUANPIN));
                yourContactsBean.jianpin = cursor.getString(cursor
                        .getColumnIndex(COLUMN_JIANPIN));
                yourContactsBean.order_id = cursor.getInt(cursor
                        .getColumnIndex(COLUMN_ORDER_ID));
                yourContactsBean.sys_id = cursor.getString(cursor
                        .getColumnIndex(COLUMN_SYS_ID));

                cursor.close();
                return yourContactsBean;
            } else {
                LogUtil.logDevOnlyVerbose("没有找到找到customer_id=" + customer_id);
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 根据customerId 匹配ymtId
     */
    @Nullable
    public String getYmtIdByCustomerId(long customer_id) {
        // Returns the ymt_id of the first row with this customer id. Returns null when no row
        // matches, when the table has no ymt_id column (checked through the column index), or on a
        // SQLiteException.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), null, COLUMN_CUSTOMER_ID + "=" + customer_id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(COLUMN_YMT_ID);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 根据简拼查找
     */
    @Nullable
    public ArrayList<UserFtsEntity> searchByPinyin(String query) {
        // Returns null if the database cannot be opened. Otherwise it returns every row whose
        // jianpin contains the query, with the name highlighted.
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }

        ArrayList<UserFtsEntity> ftsEntities = new ArrayList<>();

        long startTime = System.currentTimeMillis();

        String sql = "SELECT name,customer_id,user_avatar,jianpin FROM " + getTableName() + " WHERE jianpin like ? ";
        // The query is wrapped as %query%, so it may match anywhere in the jianpin. Any % or _
        // inside the query also act as LIKE wildcards.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + query + "%"});

        LogUtil.logDevOnly("sql:" + sql);
        LogUtil.logDevOnly("searchByPinyin query use:" + (System.currentTimeMillis() - startTime) + "ms");

        if (null != cursor) {
            while (cursor.moveToNext()) {
                UserFtsEntity entity = new UserFtsEntity();
                entity.name = cursor.getString(0);
                entity.customer_id = cursor.getLong(1);
                entity.avatar = cursor.getString(2);
                entity.type = 1;
                String jianpin = cursor.getString(3);
                if (jianpin != null) {
                    // Treats the match position in jianpin as a character position in the name.
                    // For name 张三丰, jianpin "zsf" and query "sf": start = 1, end = 1 + 2 + 20 =
                    // 23, giving 张<font color=#00ac8b>三丰</font>.
                    int start = jianpin.indexOf(query);
                    if (start < 0) start = 0;
                    // If the positions fall outside the name, insert throws. The catch logs it,
                    // and the entity is still added with whatever inserts succeeded.
                    try {
                        StringBuilder sb = new StringBuilder(entity.name);
                        int queryLength = query.length();
                        // 20 为 "<font color=#00ac8b>" 的长度
                        int end = start + queryLength + 20;
                        sb.insert(start, "<font color=#00ac8b>");
                        sb.insert(end, "</font>");
                        entity.name = sb.toString();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
                        e.printStackTrace();
                    }
                    LogUtil.logDevOnly(JsonHelper.toJson3(entity));
                    ftsEntities.add(entity);
                }
            }
            cursor.close();
        }
        return ftsEntities;
    }

    /**
     * 根据全拼查找
     */
    @Nullable
    public ArrayList<UserFtsEntity> searchByQuanpin(String query) {
        // The database is opened only as a check; returns null if that fails. Matching runs on the
        // contacts cached in MyPhoneBookController.contactsMap, not on the table.
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
            e.printStackTrace();
        }
        if (db == null) {
            return null;
        }

        ArrayList<UserFtsEntity> ftsEntities = new ArrayList<>();

        long startTime = System.currentTimeMillis();

        SparseArray<YmtContacts> ymtContactsSparseArray = MyPhoneBookController.getInstance().contactsMap;
        if (ymtContactsSparseArray != null) {
            for (int i = 0; i < ymtContactsSparseArray.size(); i++) {
                YmtContacts contacts = ymtContactsSparseArray.valueAt(i);
                if (contacts == null || TextUtils.isEmpty(contacts.quanpin)) {
                    continue;
                }
                Log.d("chat_search_result", "quanpin->" + contacts.quanpin + "--word->" + query,
                        "com/ymt360/app/mass/user/database/YmtContactDB");
                String quanpin = contacts.quanpin;
                // Spaces are removed before matching, so a query may span syllables. For example,
                // "sanf" matches "zhang san feng" through "zhangsanfeng".
                quanpin = quanpin.replaceAll(" ", "");
                if (TextUtils.isEmpty(quanpin)) {
                    continue;
                }
                if (quanpin.contains(query)) {
                    LogUtil.logDevOnly("===============》》》");
                    LogUtil.logDevOnly("quanpin:" + contacts.quanpin);
                    UserFtsEntity entity = new UserFtsEntity();
                    entity.name = contacts.name;
                    entity.customer_id = contacts.customer_id;
                    entity.avatar = contacts.user_avatar;
                    entity.type = 1;
                    int queryStart = quanpin.indexOf(query);
                    LogUtil.logDevOnly("queryStart:" + queryStart);
                    int queryEnd = queryStart + query.length();
                    LogUtil.logDevOnly("queryEnd:" + queryEnd);
                    // The quanpin is split on single spaces into one syllable per name character.
                    // The loop then converts the query's start and end offsets in the joined
                    // string into character indexes startPos and endPos.
                    String[] position = contacts.quanpin.split(" ");
                    int offset = 0;
                    int startPos = 0;
                    int endPos = 0;
                    // 将全拼中的匹配位置换算为名字中的字序号
                    for (int j = 0; j < position.length; j++) {
                        LogUtil.logDevOnly("pureQuanpin:" + quanpin);
                        String qq = position[j];
                        LogUtil.logDevOnly("single word:" + qq);
                        int pureStart = quanpin.indexOf(qq);
                        LogUtil.logDevOnly("wordStart:" + pureStart);
                        int pureEnd = pureStart + qq.length();
                        LogUtil.logDevOnly("wordEnd:" + pureEnd);
                        LogUtil.logDevOnly("offset:" + offset);
                        // The bounds are inclusive, so a start that falls on a boundary also hits
                        // the previous syllable; the later hit overwrites it. Tracing "zhang san
                        // feng" with query "sanf" (queryStart 5, queryEnd 9): syllable 0 gives
                        // startPos 0, syllable 1 (offset 5, 5..8) gives startPos 1, and syllable 2
                        // (8..12) gives endPos 3.
                        if (queryStart >= pureStart + offset && queryStart <= pureEnd + offset) {
                            startPos = j;
                        }
                        if (queryEnd > pureStart + offset && queryEnd <= pureEnd + offset) {
                            endPos = j + 1;
                        }
                        LogUtil.logDevOnly("startIndex:" + startPos);
                        LogUtil.logDevOnly("endIndex:" + endPos);
                        // Cuts off the consumed syllable so the next indexOf searches from the
                        // next one. offset adds the consumed length back to turn local positions
                        // into positions in the full string.
                        quanpin = quanpin.substring(pureEnd);
                        offset += qq.length();
                    }
                    try {
                        StringBuilder sb = new StringBuilder(entity.name);
                        // 20 为 "<font color=#00ac8b>" 的长度
                        int end = endPos + 20;
                        sb.insert(startPos, "<font color=#00ac8b>");
                        sb.insert(end, "</font>");
                        entity.name = sb.toString();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/user/database/YmtContactDB");
                        e.printStackTrace();
                    }

                    LogUtil.logDevOnly(JsonHelper.toJson3(entity));
                    ftsEntities.add(entity);
                    LogUtil.logDevOnly("=========《《《《");

                }
            }
        }
        return ftsEntities;
    }

    /**
     * Applies updateContact to each contact in order, without existence checks or a transaction. A
     * null or empty list returns true, and a database that cannot be opened returns false.
     */
    public boolean updateContacts(List<YmtContacts> contacts) {
        if (contacts != null && contacts.size() > 0) {
            SQLiteDatabase db = openWritableDatabase();
            if (db == null) {
                return false;
            }
            boolean result = false;
            for (int i = 0; i < contacts.size(); i++) {
                result = updateContact(db, contacts.get(i));
            }
            return result;
        } else {
            return true;
        }
    }

}
