/*
 * Stores friend records in two places: the friends table and a friend_fts table keyed by peer_uid,
 * which is kept in step with the remark, name and description. insertFriends wraps a whole batch
 * in one transaction. For each friend it uses isExistDialog to choose between updating both tables
 * or inserting into both. Every write checks whether the shared db handle is a platform SQLite
 * database, and if so sends the call through the instrumentation wrapper.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.ArrayList;

@NBSInstrumented
public class BaseFriendDao extends BaseMessageDBOp{
    public static final String TABLE_NAME = "friends";
    public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_NAME_CUSTOMER_ID_TYPE = "customer_id_type";
    public static final String COLUMN_NAME_ICON_URL = "icon_url";
    public static final String COLUMN_NAME_PEER_NAME = "peer_name";
    public static final String COLUMN_NAME_DESCRIPTION = "description";
    public static final String COLUMN_NAME_REMARK = "remark";

    /**
     * 判断是否存在这个好友
     * @param customer_id
     */
    private boolean isExistDialog(long customer_id) {
        // Only whether any row matches customer_id matters; the selected peer_name column is never
        // read, so this initial true is always overwritten below.
        boolean isExist = true;
        // The id is bound as text, so 42 becomes "42"; the query uses the same handle, so inside
        // insertFriends it sees rows already written earlier in the open transaction.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_PEER_NAME},
                COLUMN_NAME_CUSTOMER_ID + "= ?", new String[] {""+customer_id} , null, null, null);
        if(cursor.getCount()>0){
            isExist=true;
        }else{
            isExist=false;
        }
        cursor.close();
        return isExist;
    }

    /**
     * A null list returns at once without touching the database, and an empty list opens and
     * commits a transaction with no writes. Existence is checked per item inside the transaction,
     * so a customer_id that appears twice in the list is inserted the first time and updated the
     * second.
     */
    public void insertFriends(ArrayList<YmtFriend> mConverisons) {
        if (mConverisons == null) {
            return;
        }
        try {
            db.beginTransaction();
            for (YmtFriend mDialog : mConverisons) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_NAME_CUSTOMER_ID, mDialog.getCustomer_id());
                cv.put(COLUMN_NAME_CUSTOMER_ID_TYPE, mDialog.getCustomer_id_type());
                cv.put(COLUMN_NAME_PEER_NAME, mDialog.getPeer_name());
                cv.put(COLUMN_NAME_ICON_URL, mDialog.getIcon_url());
                cv.put(COLUMN_NAME_REMARK, mDialog.getRemark());
                cv.put(COLUMN_NAME_DESCRIPTION,mDialog.getDescription());

                // For an existing friend, both the friends row and its friend_fts row are
                // rewritten; the fts UPDATE matches on peer_uid and affects zero rows if no such
                // row exists.
                if(isExistDialog(mDialog.getCustomer_id())){
                    String[] whereArgs = new String[]{mDialog.getCustomer_id() + ""};
                    // platform databases go through the NBS instrumentation
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.update(TABLE_NAME, cv, COLUMN_NAME_CUSTOMER_ID + "=?", whereArgs);
                    } else {
                        NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, cv, COLUMN_NAME_CUSTOMER_ID + "=?", whereArgs);
                    }
                    // The argument order follows the placeholders: remark, peer_name, description,
                    // then the id as peer_uid.
                    String[] ftsArgs = new String[]{mDialog.getRemark(), mDialog.getPeer_name(), mDialog.getDescription(), mDialog.getCustomer_id() + ""};
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("UPDATE friend_fts SET remark = ?,peer_name=? ,description = ? WHERE peer_uid=?", ftsArgs);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "UPDATE friend_fts SET remark = ?,peer_name=? ,description = ? WHERE peer_uid=?",
                                ftsArgs);
                    }
                }else{
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert(TABLE_NAME, null, cv);
                    } else {
                        NBSSQLiteInstrumentation.insert(
                                (android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, cv);
                    }
                    // Here the id comes first to match the column list. peer_name is concatenated
                    // with an empty string, so a null name becomes the text "null", while remark
                    // and description are bound as they are.
                    String[] ftsArgs = new String[]{
                            mDialog.getCustomer_id() + "", mDialog.getPeer_name() + "", mDialog.getRemark(), mDialog.getDescription()
                    };
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.execSQL("INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", ftsArgs);
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, "INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", ftsArgs);
                    }
                }
            }
            // This is reached only if every friend was written; if any write throws, it is skipped
            // and endTransaction discards the whole batch, not just the failing friend.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/dao/BaseFriendDao");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
            Log.errorFormatted("insertFriends catch", ExceptionUtil.getStackTraceText(e), "com/ymt360/app/push/dao/BaseFriendDao");
            checkStorage();
        } finally {
            if (db != null) {
                try {
                    // This runs on both the success and exception paths, so the transaction opened
                    // above is always closed; a failure here is logged and not rethrown.
                    db.endTransaction();
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/push/dao/BaseFriendDao");
                    if (BaseYMTApp.getInstance().isDebugMode()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
