/*
 * Keeps blacklisted accounts in the blacklist table of a WCDB database opened through DBHelper.
 * replaceBlacklistAccount writes rows, and queryAllBlacklistAccounts reads back the rows with
 * status 1, turning each cursor row into a BlacklistAccount through readBlacklistAccount. Each
 * method first offers the call to the Robust patch proxy and returns the patched result when one
 * is supported. Read failures are logged locally and pushed to the upload log instead of being
 * thrown.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.DBHelper;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.IBlacklistAccountsDao;
import com.cyrotec.app.mass.database.entity.BlacklistAccount;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BlacklistAccountsDao implements IBlacklistAccountsDao {
    private static final int DB_VERSION = 3;
    public static final String TABLE_NAME = "blacklist";
    /**
     * Each method passes this to PatchProxy.proxy together with its own number, arguments and
     * types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DBHelper dbHelper = new DBHelper("ymt360_blacklist_accounts.db", DB_VERSION);

    private BlacklistAccountsDao() {
    }

    @Override
    public List<BlacklistAccount> queryAllBlacklistAccounts() {

        // Robust hot-patch dispatch
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1661, new Class[0], List.class);
        // When a patch handles the call, its result stands in for the whole body, including the
        // query and the error reporting below.
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // Rows are added as they are read, so after an exception the caller gets the accounts read
        // before the failure, or an empty list.
        ArrayList<BlacklistAccount> accounts = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Rows with any status other than 1 stay in the table but are skipped.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where status = 1", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    accounts.add(readBlacklistAccount(cursor));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            // The event time is sent in whole seconds: 12345 ms becomes 12 after the integer
            // division.
            LogEntity action = new LogEntity("db_fetch_error", "queryAllBlacklistAccounts error: " + e.getMessage() , null,System.currentTimeMillis()/1000L);
            UpLogManager.getInstance().pushLog(action);
        } finally {
            // The cursor stays null if getReadableDatabase or rawQuery threw, so it is closed only
            // when one was opened.
            if (cursor != null) {
                cursor.close();
            }
        }
        return accounts;
    }

    @Override
    public long replaceBlacklistAccount(long id, String phone, String name, String addr, int report_num, int type, int _status) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id, phone, name, addr, report_num, type, _status},
                this, changeQuickRedirect, false, 1662,
                new Class[]{long.class, String.class, String.class, String.class, int.class, int.class, int.class},
                long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("phone", phone);
        values.put("name", name);
        values.put("addr", addr);
        values.put("report_num", report_num);
        values.put("type", type);
        values.put("status", _status);

        // NBS instrumentation only applies to framework databases
        return !((Object) db instanceof android.database.sqlite.SQLiteDatabase)
                ? db.replace(TABLE_NAME, null, values)
                : NBSSQLiteInstrumentation.replace((android.database.sqlite.SQLiteDatabase) (Object) db,
                TABLE_NAME, null, values);
    }

    /**
     * Columns are looked up by name, so the order that select * returns them in does not matter.
     */
    private BlacklistAccount readBlacklistAccount(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 1663,
                new Class[]{Cursor.class}, BlacklistAccount.class);
        if (proxyResult.isSupported) {
            return (BlacklistAccount) proxyResult.result;
        }

        // status is not copied back. Every row reaching here through queryAllBlacklistAccounts
        // already has status 1.
        BlacklistAccount account = new BlacklistAccount();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String addr = cursor.getString(cursor.getColumnIndex("addr"));
        String phone = cursor.getString(cursor.getColumnIndex("phone"));
        int reportnum = cursor.getInt(cursor.getColumnIndex("report_num"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        account.setId(id);
        account.setName(name);
        account.setAddr(addr);
        account.setReport_num(reportnum);
        account.setType(type);
        account.setPhone(phone);
        return account;
    }
}
