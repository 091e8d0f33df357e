/*
 * Reads and updates rows of the sys_tips table for one dialog, using the db handle and the row
 * mapper inherited from SysTipsDao. Both methods are synchronized on the single instance that
 * getInstance creates lazily, so their calls run one at a time.
 */
package com.cyrotec.app.sdk.chat.dao.ymtinternal.impl;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.push.dao.SysTipsDao;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.sdk.chat.dao.interfaces.ISysTipsDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class YmtSysTipsImpl extends SysTipsDao implements ISysTipsDao {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile YmtSysTipsImpl INSTANCE = null;

    private YmtSysTipsImpl() {

    }

    public static YmtSysTipsImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtSysTipsImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtSysTipsImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns every tip of the dialog in cursor order, or an empty list when the database is
     * missing or closed. SysTipsDao.fillSysTips maps each row.
     */
    @Override
    public synchronized ArrayList<ChatSysTipsEntity> querySysTips(String dialog_id) {
        ArrayList<ChatSysTipsEntity> sysTips = new ArrayList<ChatSysTipsEntity>();
        if (db == null || !db.isOpen()) {
            return sysTips;
        }
        String sql = "select * from sys_tips where sys_tips.dialog_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{dialog_id});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                sysTips.add(SysTipsDao.fillSysTips(cursor));
            }
            cursor.close();
        }
        return sysTips;
    }

    /**
     * 将 dialog_id 下 msg_id 为 0 的提示的 msg_id 更新为 msg_id0
     */
    @Override
    public synchronized void updateSysTips(String dialog_id, long msg_id0){
        ContentValues cv = new ContentValues();
        cv.put("msg_id",msg_id0);
        try {
            // With CONFLICT_REPLACE, if the new msg_id breaks a uniqueness constraint, SQLite
            // deletes the conflicting rows and the update goes ahead instead of failing.
            db.updateWithOnConflict("sys_tips", cv, "dialog_id=? and msg_id =0",new String[]{dialog_id},SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Exceptions are logged and printed, then swallowed, so the caller gets no signal that
            // the update failed.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtSysTipsImpl");
            e.printStackTrace();
        }
    }

}
