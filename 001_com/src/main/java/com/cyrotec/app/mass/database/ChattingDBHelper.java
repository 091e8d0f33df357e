/*
 * Opens a chat database through the DBHelper base with a caller-supplied file name, version, table
 * name and create statement. On upgrade it drops the voice search chat history table only when
 * moving from version 1 to 2, and then runs onCreate.
 */
package com.cyrotec.app.mass.database;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.database.DBHelper;

@NBSInstrumented
public class ChattingDBHelper extends DBHelper {
	/**
	 * Hot-patch hook checked by PatchProxy at method entry; a handled method skips its own body.
	 */
	public static ChangeQuickRedirect quickRedirect;

	public ChattingDBHelper(Context context, String name, int version, String tableName, String createSQL) {
		super(context, name, version, tableName, createSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, quickRedirect, false, 1636, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Only the exact pair 1 to 2 drops the table; for any other version pair nothing is
		// dropped, and onCreate still runs below.
		if (oldVersion == 1 && newVersion == 2) {
			if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
				db.execSQL("DROP TABLE IF EXISTS voice_search_chat_history");
			} else {
				NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS voice_search_chat_history");
			}
		}

		onCreate(db);
	}

}
