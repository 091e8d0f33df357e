/*
 * Stores friend records in two tables of the shared database held in BaseMessageDBOp.db:
 * "friends", keyed by customer_id, and "friend_fts", a search table keyed by peer_uid as text.
 * Each write first queries whether a row exists, then updates or inserts it, all inside one
 * transaction. On failure the write is logged, checkStorage is called, and the finally block ends
 * the transaction so it rolls back. Name and remark lookups read the first matching friends row
 * and fall back to an empty string.
 */
package com.cyrotec.app.sdk.chat.dao.ymtinternal.impl;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.dao.BaseFriendDao;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.dao.interfaces.IFriendDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.ArrayList;

@NBSInstrumented
public class YmtFriendDaoImpl extends BaseFriendDao implements IFriendDao {
    /**
     * Volatile so that a thread reading a non-null INSTANCE outside the lock also sees the fully
     * constructed object.
     */
    private static volatile YmtFriendDaoImpl INSTANCE;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private YmtFriendDaoImpl() {

    }

    private YmtBaseChatSdkHolder mHolder = YmtBaseChatSdkHolder.getInstance();

    public static YmtFriendDaoImpl getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (YmtFriendDaoImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtFriendDaoImpl();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Counts friends rows whose customer_id equals peer_uid. Only peer_name is selected because
     * the rows' contents are never read. It uses BaseMessageDBOp.db with no null check, so the
     * database must already be open.
     */
    private boolean isExistDialog(long peer_uid) {
        Cursor ymtAppCursor = null;
        ymtAppCursor = BaseMessageDBOp.db.query("friends", new String[]{
                        "peer_name"},
                "customer_id= ?", new String[]{"" + peer_uid},
                null, null, null);
        int count = ymtAppCursor.getCount();
        ymtAppCursor.close();

        return count > 0;
    }

    /**
     * Same existence test against friend_fts, matching peer_uid against the id converted to a
     * string.
     */
    private boolean isExistDialogFts(long peer_uid) {
        Cursor ymtAppCursor = null;
        ymtAppCursor = BaseMessageDBOp.db.query("friend_fts", null,
                "peer_uid= ?", new String[]{"" + peer_uid},
                null, null, null);
        int count = ymtAppCursor.getCount();
        ymtAppCursor.close();

        return count > 0;
    }

    /**
     * A null list returns without touching the database. All rows share one transaction, so any
     * exception discards every write from this call. Callers on the same instance are serialized
     * by synchronized.
     */
    @Override
    public synchronized void initInsertFriends(ArrayList<YmtConversation> mConversations) {
        if (mConversations == null) {
            return;
        }
        try {
            BaseMessageDBOp.db.beginTransaction();
            for (YmtConversation dialog : mConversations) {
                // Only conversations with dialog type 0 become friend rows, and all of them are
                // stored with customer_id_type 0. Other types are skipped.
                if (dialog.getDialog_type() == 0) {

                    ContentValues peerFriend = new ContentValues();
                    peerFriend.put("customer_id", dialog.getPeer_uid());
                    peerFriend.put("customer_id_type", 0);
                    peerFriend.put("peer_name", dialog.getPeer_name());
                    peerFriend.put("icon_url", dialog.getPeer_icon_url());
                    peerFriend.put("remark", dialog.getRemark());
                    peerFriend.put("description", dialog.getDescription());
                    // The choice is made per table. For example, if peer 42 already has a friends
                    // row but no friend_fts row, friends is updated and friend_fts gets an insert,
                    // leaving one row for 42 in each table.
                    if (isExistDialog(dialog.getPeer_uid())) {
                        BaseMessageDBOp.db.update("friends", peerFriend, "customer_id=?",
                                new String[]{
                                        "" + dialog.getPeer_uid()});
                    } else {
                        BaseMessageDBOp.db.insert("friends", null, peerFriend);
                    }

                    // Checked independently of friends, so a table that lacks the row gets it even
                    // when the other table already has one.
                    if (isExistDialogFts(dialog.getPeer_uid())){
                        BaseMessageDBOp.db.execSQL("UPDATE friend_fts SET remark = ?,peer_name=?,description = ? WHERE peer_uid=?", new Object[]{
                                dialog.getRemark(),
                                dialog.getPeer_name(),
                                dialog.getDescription(),
                                "" + dialog.getPeer_uid()});
                    }else{
                        BaseMessageDBOp.db.execSQL("INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", new Object[]{
                                "" + dialog.getPeer_uid(),
                                dialog.getPeer_name(),
                                dialog.getRemark(),
                                dialog.getDescription()}
                        );
                    }
                }
            }
            // Reached only when every row succeeded. Without it, endTransaction in the finally
            // block rolls the whole batch back.
            BaseMessageDBOp.db.setTransactionSuccessful();
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtFriendDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                ex.printStackTrace();
            }

            checkStorage();
        } finally {
            // Re-reads the static field. Errors from endTransaction are logged here and not
            // rethrown, so they do not hide the earlier exception or escape the method.
            SQLiteDatabase db = BaseMessageDBOp.db;
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtFriendDaoImpl");
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the other public methods this one is not synchronized. It returns without writing
     * when the friend is null or the database is missing or closed.
     */
    @Override
    public void insertFriend(YmtFriend mConversation) {
        if (mConversation == null) {
            return;
        }
        SQLiteDatabase currentDb = BaseMessageDBOp.db;
        if (currentDb == null || !currentDb.isOpen())
            return;
        try {
            BaseMessageDBOp.db.beginTransaction();
            ContentValues peerFriend = new ContentValues();
            peerFriend.put("customer_id", mConversation.getCustomer_id());
            peerFriend.put("customer_id_type", mConversation.getCustomer_id_type());
            peerFriend.put("peer_name", mConversation.getPeer_name());
            peerFriend.put("icon_url", mConversation.getIcon_url());
            peerFriend.put("remark", mConversation.getRemark());
            peerFriend.put("description", mConversation.getDescription());

            // Only the friends table decides the branch for both tables. If customer 7 has a
            // friends row but no friend_fts row, the friend_fts UPDATE matches nothing and no
            // search row is added.
            if (isExistDialog(mConversation.getCustomer_id())) {
                BaseMessageDBOp.db.update("friends", peerFriend, "customer_id=?",
                        new String[]{
                                "" + mConversation.getCustomer_id()});

                BaseMessageDBOp.db.execSQL("UPDATE friend_fts SET remark = ?,peer_name=? ,description = ? WHERE peer_uid=?", new Object[]{
                        mConversation.getRemark(),
                        mConversation.getPeer_name(),
                        mConversation.getDescription(),
                        "" + mConversation.getCustomer_id()});
            } else {
                BaseMessageDBOp.db.insert("friends", null, peerFriend);

                BaseMessageDBOp.db.execSQL("INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", new Object[]{
                        "" + mConversation.getCustomer_id(),
                        mConversation.getPeer_name(),
                        mConversation.getRemark(),
                        mConversation.getDescription()}
                );
            }
            // Marks success so the finally block commits both table writes together. After an
            // exception the writes are rolled back instead.
            BaseMessageDBOp.db.setTransactionSuccessful();

        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtFriendDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                ex.printStackTrace();
            }

            // Besides the local log, it records the full exception detail through the app logger.
            Log.errorFormatted("insertFriends catch",
                    ExceptionUtil.getExceptionDetail(ex),"com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtFriendDaoImpl");

            checkStorage();
        } finally {
            SQLiteDatabase db = BaseMessageDBOp.db;
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtFriendDaoImpl");
                if (BaseYMTApp.getInstance().isDebugMode()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads peer_name from the first matching row only. When there is no match or the cursor is
     * null, it returns an empty string. A stored null column value may come back as null rather
     * than an empty string.
     */
    @Override
    public synchronized String queryNameByCustomerId(long customerId) {
        Cursor ymtAppCursor = BaseMessageDBOp.db.query("friends", new String[]{
                        "peer_name"},
                "customer_id=?", new String[]{"" + customerId},
                null, null, null);
        if (ymtAppCursor != null) {
            String name = "";
            if (ymtAppCursor.moveToFirst())
                name = ymtAppCursor.getString(ymtAppCursor.getColumnIndex("peer_name"));

            ymtAppCursor.close();
            return name;
        }
        return "";
    }

    /**
     * Same lookup as queryNameByCustomerId but for the remark column, with the same empty-string
     * fallback when nothing matches.
     */
    @Override
    public synchronized String queryRemarkByCustomerId(long customerId) {
        Cursor ymtAppCursor = BaseMessageDBOp.db.query("friends", new String[]{
                        "remark"},
                "customer_id=?", new String[]{"" + customerId},
                null, null, null);
        if (ymtAppCursor != null) {
            String remark = "";
            if (ymtAppCursor.moveToFirst())
                remark = ymtAppCursor.getString(ymtAppCursor.getColumnIndex("remark"));

            ymtAppCursor.close();
            return remark;
        }
        return "";
    }
}
