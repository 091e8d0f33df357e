/*
 * Upgrades the polling message database schema, and only the pulled_msg table is touched. Starting
 * from version 1 or 2, or going exactly from 3 to 4, the table is dropped and rebuilt through
 * onCreate. After that, any start version below 6 gets a category TEXT column added. For example,
 * 2 to 6 drops, recreates and then alters, while 3 to 5 skips the rebuild and only alters.
 */
package com.cyrotec.app.mass.database;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.DBHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PollingMsgDBHelper extends DBHelper {
    public static ChangeQuickRedirect patchRedirect;

    public PollingMsgDBHelper(Context context, String name, int version, String path) {
        super(context, name, version, path);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When a loaded Robust patch reports isSupported, the patch has handled the upgrade and
        // the body below is skipped.
        if (PatchProxy.proxy(new Object[]{db, oldVersion, newVersion}, this, patchRedirect, false, 1646, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (oldVersion == 1 || oldVersion == 2) {
            // Platform SQLiteDatabase handles go through the monitoring wrapper; any other handle
            // runs the statement directly.
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL("DROP TABLE IF EXISTS pulled_msg");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS pulled_msg");
            }
            onCreate(db);
        } else if (oldVersion == 3 && newVersion == 4) {
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL("DROP TABLE IF EXISTS pulled_msg");
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS pulled_msg");
            }
            onCreate(db);
        }
        // Any Throwable from the ALTER is only logged, so a failing column add does not abort the
        // upgrade.
        try {
            if (oldVersion < 6) {
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.execSQL("ALTER TABLE pulled_msg ADD COLUMN " + "category" + " TEXT");
                } else {
                    NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "ALTER TABLE pulled_msg ADD COLUMN " + "category" + " TEXT");
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }
}
