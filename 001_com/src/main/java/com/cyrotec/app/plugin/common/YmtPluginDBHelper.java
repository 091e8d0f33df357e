package com.cyrotec.app.plugin.common;

import android.content.Context;

import com.cyrotec.app.persistence.database.YmtDBHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Database helper of the plugins: the host's YmtDBHelper, whose opened databases are shared by
 * name.
 */
public abstract class YmtPluginDBHelper extends YmtDBHelper {
    public YmtPluginDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
