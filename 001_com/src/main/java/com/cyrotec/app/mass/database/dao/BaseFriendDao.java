/*
 * Saves the user's friend list into the friends table and keeps a matching row for each friend in
 * friend_fts, keyed by peer_uid. Each friend is looked up by customer_id through hasFriend. An
 * existing friend has both rows updated, and a new one gets both rows inserted. All writes for the
 * list share one transaction, so a failure rolls back the friends and friend_fts changes together
 * and shows the inherited low-storage warning.
 */
package com.cyrotec.app.mass.database.dao;

import android.content.ContentValues;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
public class BaseFriendDao extends BaseMessageDBOp {
    /**
     * Robust patch hook; when PatchProxy reports isSupported, the patched code has run and the
     * method returns early or returns the patched result.
     */
    public static ChangeQuickRedirect patchRedirect3;

    public static final String friendsTable = "friends";// 好友表

    /**
     * customer_id is the match key for both the existence check and the update, stored from a long
     * id.
     */
    public static final String customerIdColumn = "customer_id";// 对方UID

    public static final String customerIdTypeColumn = "customer_id_type";//对方身份类型

    public static final String peerNameColumn = "peer_name";// 对方姓名

    public static final String iconUrlColumn = "icon_url";//对方头像icon

    //备注
    public static final String remarkColumn = "remark";

    public static final String descriptionColumn = "description";//对方用户的简介信息

    /** 保存用户全部的好友列表 */
    public void saveFriends(ArrayList<YmtFriend> friends) {
        // A null list does nothing; otherwise every friend in the list is written, and friends
        // missing from the list are not removed.
        if (PatchProxy.proxy(new Object[]{friends}, this, patchRedirect3, false, 1651, new Class[]{ArrayList.class}, Void.TYPE).isSupported || friends == null) {
            return;
        }
        try {
            database.beginTransaction();
            ContentValues values;

            for (YmtFriend user : friends) {
                values = new ContentValues();
                // All six friend columns are put, so an update overwrites name, icon, remark and
                // description with the incoming values, nulls included.
                values.put(customerIdColumn, user.getCustomer_id());
                values.put(customerIdTypeColumn, user.getCustomer_id_type());
                values.put(peerNameColumn, user.getPeer_name());
                values.put(iconUrlColumn, user.getIcon_url());
                values.put(remarkColumn, user.getRemark());
                values.put(descriptionColumn, user.getDescription());

                //已存在：更新
                if (hasFriend(user.getCustomer_id())) {
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        // The id is bound as its decimal string, e.g. 42 becomes "42"; hasFriend
                        // binds it the same way, so the check and the update match the same rows.
                        database.update(friendsTable, values, customerIdColumn + "=?", new String[]{"" + user.getCustomer_id()});
                    } else {
                        NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) database, friendsTable, values, customerIdColumn + "=?", new String[]{"" + user.getCustomer_id()});
                    }
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        // The friend_fts row for this peer_uid is refreshed with the same name,
                        // remark and description, so its text stays in step with the friends row.
                        database.execSQL("UPDATE friend_fts SET remark = ?,peer_name=?, description = ? WHERE peer_uid=?", new Object[]{user.getRemark(), user.getPeer_name(), user.getDescription(), user.getCustomer_id()});
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, "UPDATE friend_fts SET remark = ?,peer_name=?, description = ? WHERE peer_uid=?", new Object[]{user.getRemark(), user.getPeer_name(), user.getDescription(), user.getCustomer_id()});
                    }
                } else {//不存在，插入记录
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        database.insert(friendsTable, null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert((android.database.sqlite.SQLiteDatabase) (Object) database, friendsTable, null, values);
                    }
                    if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                        // A new friend gets its friend_fts row inserted right after the friends
                        // row, inside the same transaction.
                        database.execSQL("INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", new Object[]{"" + user.getCustomer_id(), user.getPeer_name(), user.getRemark(), user.getDescription()});
                    } else {
                        NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, "INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", new Object[]{"" + user.getCustomer_id(), user.getPeer_name(), user.getRemark(), user.getDescription()});
                    }
                }
            }
            // Marks the batch committed only if every friend was written; otherwise endTransaction
            // rolls it all back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e);
            showLowStorageWarning();
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    LocalLog.log(e);
                }
            }
        }
    }

    /** 好友是否已存在
     * @param customer_id 用户id
     */
    private boolean hasFriend(long customer_id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(customer_id)}, this, patchRedirect3, false, 1652, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Counts rows for this customer_id; the selected peer_name column is there only to make a
        // valid query.
        Cursor cursor = database.query(friendsTable, new String[]{peerNameColumn}, customerIdColumn + "= ?", new String[]{"" + customer_id},
                null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
