/*
 * Keeps a local SQLite store of phone contacts (contact id, name, mobile, tag and a last-modified
 * time) in one table, with a unique index on contact_id so each contact id has at most one row.
 * The save, update, remove and clear methods take a writable handle from openDatabase, run one or
 * more row helpers on it and then close it; the read methods take a readable handle straight from
 * the helper instead. Each write statement goes either through the NBS instrumentation wrappers or
 * directly to the WCDB database, depending on the runtime class of the handle. Most failures are
 * caught, logged and turned into false, an empty list or a sentinel value rather than thrown.
 */
package com.cyrotec.app.mass.user.database;

import android.content.ContentValues;
import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user.apiEntity.SysContacts;
import com.cyrotec.app.plugin.common.YmtPluginDBHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SysContactDB extends YmtPluginDBHelper {
    private static final String databaseName = "syscontacts.db";
    /**
     * Schema version passed to the helper constructor.
     */
    private static final int databaseVersion = 1;
    private static final String tableName = "contact";

    public SysContactDB(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();
            // Columns other than id declare no type, so SQLite gives them no type affinity and
            // keeps each value in the form ContentValues supplies it; id autoincrements and this
            // class never sets it.
            sb.append("create table if not exists ").append(tableName).append(" ( ")
                    .append("id integer primary key autoincrement, ")
                    .append("contact_id , ")
                    .append("name , ")
                    .append("mobile , ")
                    .append("phone_tag , ")
                    .append("lastTime ")
                    .append(")");

            // Framework databases go through the NBS instrumentation, others are used directly
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                // The cast through Object lets the compiler accept a check and cast between the
                // WCDB type and the unrelated framework type.
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sb.toString());
            } else {
                db.execSQL(sb.toString());
            }

            // The unique index is what makes replace() in replaceContact overwrite a contact
            // instead of adding a second row; it only runs if the table statement did not throw,
            // since an exception jumps to the catch.
            String createIndex = "CREATE UNIQUE INDEX sys_index ON " + tableName + " (contact_id)";
            if ((Object) db instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, createIndex);
            } else {
                db.execSQL(createIndex);
            }
        } catch (Exception e) {
            // Any Exception from either statement is logged and swallowed, so onCreate returns
            // normally even if the schema was not built.
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
            LogUtil.logDevOnly(e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected String getDBName() {
        // Same name as the one handed to the super constructor.
        return SysContactDB.databaseName;
    }

    /**
     * Returns false only when no writable handle could be opened or the replace threw; after one
     * write the handle is closed.
     */
    public boolean saveContact(SysContacts contact) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        if (sqLiteDatabase == null) {
            return false;
        }
        boolean isSuccess;

        isSuccess = replaceContact(sqLiteDatabase, contact);
        sqLiteDatabase.close();
        return isSuccess;
    }

    /**
     * A null or empty list returns true without opening the database. For a non-empty list
     * isSuccess is reassigned on each pass, so the result is that of the last contact: with three
     * contacts where only the second fails, the method returns true.
     */
    public boolean saveContacts(List<SysContacts> contacts) {
        boolean isSuccess = true;
        if (contacts != null && contacts.size() > 0) {
            SQLiteDatabase sqLiteDatabase = openDatabase();
            if (sqLiteDatabase == null) {
                return false;
            }
            for (int i = 0; i < contacts.size(); i++) {
                isSuccess = replaceContact(sqLiteDatabase, contacts.get(i));
            }
            sqLiteDatabase.close();
        }
        return isSuccess;
    }

    /**
     * REPLACE relies on the unique index: when a row with the same contact_id exists, SQLite
     * deletes it and inserts the new one, which gets a fresh id. Saving contact_id 7 twice leaves
     * one row for 7 holding the second call's values. The caller owns and closes the handle.
     */
    private boolean replaceContact(SQLiteDatabase sqLiteDatabase, SysContacts contact) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.contact_id);
        values.put("name", contact.name);
        values.put("mobile", contact.mobile);
        values.put("phone_tag", contact.phone_tag);
        values.put("lastTime", contact.lastTime);
        boolean isSuccess = false;
        try {
            if ((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, tableName, null, values);
            } else {
                sqLiteDatabase.replace(tableName, null, values);
            }
            isSuccess = true;
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
        }
        return isSuccess;
    }

    /**
     * Rewrites every column, contact_id included, of rows whose contact_id matches; when no row
     * matches nothing changes and the method still returns true, because only an exception sets
     * false.
     */
    private boolean updateContactRow(SQLiteDatabase sqLiteDatabase, SysContacts contact) {
        boolean isSuccess = false;
        ContentValues val = new ContentValues();
        val.put("contact_id", contact.contact_id);
        val.put("name", contact.name);
        val.put("mobile", contact.mobile);
        val.put("phone_tag", contact.phone_tag);
        val.put("lastTime", contact.lastTime);
        try {
            String whereClause = "contact_id = ?";
            // The id becomes a bind argument by string concatenation; a null contact_id turns into
            // the text "null".
            String[] whereArgs = {"" + contact.contact_id};
            if ((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, tableName, val, whereClause, whereArgs);
            } else {
                sqLiteDatabase.update(tableName, val, whereClause, whereArgs);
            }
            isSuccess = true;
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
        }
        return isSuccess;
    }

    /**
     * Deletes by contact_id only, ignoring the contact's other fields; zero matching rows still
     * counts as success.
     */
    private boolean deleteContactRow(SQLiteDatabase sqLiteDatabase, SysContacts contact) {
        boolean isSuccess = false;
        try {
            String whereClause = "contact_id = ?";
            String[] whereArgs = {"" + contact.contact_id};
            if ((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, tableName, whereClause, whereArgs);
            } else {
                sqLiteDatabase.delete(tableName, whereClause, whereArgs);
            }
            isSuccess = true;
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
        }
        return isSuccess;
    }

    /**
     * Reads lastTime from all rows sorted newest first and keeps only the first, which is the
     * largest: with values 100, 300 and 200 it returns 300. An empty table gives -1, while a query
     * that throws gives 0.
     */
    public long getLastModifiedTime() {
        Cursor cursor = null;
        long preLastTime = 0;
        long startTime = System.currentTimeMillis();
        long result = -1;
        // Taken from the helper outside openDatabase and outside the try, so an exception opening
        // the handle reaches the caller.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            String[] columns = new String[]{"lastTime"};
            cursor = sqLiteDatabase.query(tableName, columns,
                    null, null, null, null,
                    "lastTime DESC ");
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
            sqLiteDatabase.close();
            return 0;
        }
        if (cursor != null && cursor.moveToNext()) {
            preLastTime = cursor.getLong(0);
            result = preLastTime;
        }
        try {
            sqLiteDatabase.close();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
            sqLiteDatabase.close();
        } finally {
            // The finally block closes the database and then the cursor, whether or not the close
            // in the try threw.
            sqLiteDatabase.close();
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtil.logDevOnly("查询最后修改时间 ：" + (System.currentTimeMillis() - startTime));
        return result;
    }

    /**
     * Builds one SysContacts per row with no filter or sort. If reading a row throws, the catch
     * logs it and the contacts gathered so far are returned; the list is never null.
     */
    public List<SysContacts> getAllContacts() {
        long startTime = System.currentTimeMillis();
        List<SysContacts> contacts = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            String[] columns = new String[]{"contact_id", "name", "mobile", "phone_tag", "lastTime"};

            cursor = sqLiteDatabase.query(tableName, columns,
                    null, null, null, null,
                    null);

            // A null cursor returns the empty list, and the finally still closes the database.
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                SysContacts contact = new SysContacts();
                // Columns are looked up by name on every row, so their order in the columns array
                // does not matter.
                contact.contact_id = cursor.getString(cursor.getColumnIndex("contact_id"));
                contact.name = cursor.getString(cursor.getColumnIndex("name"));
                contact.lastTime = cursor.getLong(cursor.getColumnIndex("lastTime"));
                contact.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                contact.phone_tag = cursor.getString(cursor.getColumnIndex("phone_tag"));
                contacts.add(contact);
            }
            LogUtil.logDevOnly("本地数据库查询系统联系人：" + contacts.size() + " 个 时间 ：" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
            LogUtil.logDevOnly("本地数据库查询系统联系人 异常" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return contacts;
    }

    /**
     * A null where clause deletes every row while the table and index remain. There is no catch
     * here, so a failing delete reaches the caller after the finally closes the handle.
     */
    public void clearContacts() {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        if (sqLiteDatabase == null) {
            return;
        }
        try {
            if ((Object) sqLiteDatabase instanceof android.database.sqlite.SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete((android.database.sqlite.SQLiteDatabase) (Object) sqLiteDatabase, tableName, null, null);
            } else {
                sqLiteDatabase.delete(tableName, null, null);
            }
        } finally {
            sqLiteDatabase.close();
        }

    }

    /**
     * The result of updateContactRow is dropped, so the caller learns nothing of a failed update.
     */
    public void updateContact(SysContacts contact) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        if (sqLiteDatabase == null) {
            return;
        }
        updateContactRow(sqLiteDatabase, contact);
        sqLiteDatabase.close();
    }

    /**
     * Null or empty input returns before opening the database; otherwise every contact is updated
     * on one shared handle, each in its own statement with no transaction around them.
     */
    public void updateContacts(List<SysContacts> contacts) {
        if (contacts == null || contacts.size() <= 0) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = openDatabase();
        if (sqLiteDatabase == null) {
            return;
        }
        for (SysContacts contact : contacts) {
            updateContactRow(sqLiteDatabase, contact);
        }
        sqLiteDatabase.close();
    }

    /**
     * Matches on contact_id only; the result of the delete is dropped.
     */
    public void removeContact(SysContacts contact) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        if (sqLiteDatabase == null) {
            return;
        }
        deleteContactRow(sqLiteDatabase, contact);
        sqLiteDatabase.close();
    }

    /**
     * Synchronized on this instance so callers of this method never run getWritableDatabase at the
     * same time. Any Exception from it is logged and turned into null, which every caller in this
     * class checks before use and which leaves closing to that caller.
     */
    public synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/user/database/SysContactDB");
            e.printStackTrace();
        }

        if (sqLiteDatabase == null) {
            LogUtil.logDevOnly("打开本地联系人数据库异常 --- ");
        }
        return sqLiteDatabase;
    }
}
