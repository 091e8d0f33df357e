package com.cyrotec.app.sdk.chat.dao.ymtinternal.impl;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteConstraintException;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.push.dao.BaseConverionOp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.dao.interfaces.IConversionDao;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YmtConversionDaoImpl extends BaseConverionOp implements IConversionDao {
    private volatile static YmtConversionDaoImpl INSTANCE = null;

    private final YmtBaseChatSdkHolder mHolder;

    private YmtConversionDaoImpl() {
        super();
        mHolder = YmtBaseChatSdkHolder.getInstance();
    }

    public static YmtConversionDaoImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtConversionDaoImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtConversionDaoImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public synchronized long insertConversion(YmtConversation conversation) {

        long result = -1;
        try {
            final ContentValues values = new ContentValues();
            values.put("dialog_id", conversation.getDialog_id());
            values.put("dialog_type", conversation.getDialog_type());
            values.put("customer_id", conversation.getPeer_uid());
            values.put("icon_url", conversation.getPeer_icon_url());
            values.put("summary", conversation.getSummary());
            values.put("peer_name", conversation.getPeer_name());
            values.put("location", conversation.getLocation());
            values.put("disturb", conversation.getIs_disturb());
            values.put("action_time", conversation.getAction_time());
            values.put("unread_msg_cnt", conversation.getNot_read_cnt());

            values.put("draft", conversation.getDraft());
            // 对话已存在则更新，否则插入（插入时带上置顶字段）
            if (isExistDialog(conversation.getDialog_id())) {
                db.update("conversion", values, "dialog_id=?", new String[]{conversation.getDialog_id()});
            } else {
                values.put("set_top", conversation.getSet_top());
                db.insert("conversion", null, values);
            }
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
            checkStorage();
            return -1;
        }
        return result;
    }

    @Override
    public synchronized String queryDialogIdByCustomerId(long customerId, int dialogType) {
        Cursor mCursor = null;
        String[] args = new String[]{customerId + "", dialogType + ""};
        if (db != null && db.isOpen()) {
            mCursor = db.rawQuery("select dialog_id from conversion where conversion.customer_id = ?"
                    + " and conversion.dialog_type = ?", args);
        } else {
            return "";
        }
        if (mCursor != null) {
            String dialog_id = "";
            if (mCursor.moveToFirst()) {
                dialog_id = mCursor.getString(mCursor.getColumnIndex("dialog_id"));
            }
            mCursor.close();
            return dialog_id;
        }
        return "";
    }


    @Override
    public synchronized ArrayList<YmtConversation> queryConversions(int count, int pageNum, int dialogType) {
        Cursor cursor = null;
        ArrayList<YmtConversation> ymtConversions = new ArrayList<>();

        try {
            final ContentValues values = new ContentValues();
            values.put("set_top", 0);
            db.update("conversion", values, "set_top is NULL", null);
            db.update("conversion", values, "set_top < ?", new String[]{0 + ""});
            cursor = db.query("conversion", null, "dialog_type = ?", new String[]{dialogType + ""}, null, null, "set_top desc,action_time desc", pageNum + "," + count);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final YmtConversation conversation = fillConversation(cursor);
                    ymtConversions.add(conversation);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ymtConversions;
    }


    @Override
    public synchronized boolean msgContains(List<YmtConversation> ymtConversations, YmtConversation conversation) {
        for (YmtConversation ymtConversation : ymtConversations) {
            if (conversation.getDialog_id().equals(ymtConversation.getDialog_id())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void updateConversionByDialogId(String summary, long action_time, String dialogId) {
        try {
            final ContentValues values = new ContentValues();
            values.put("summary", summary);
            values.put("action_time", action_time);
            db.update("conversion", values, "dialog_id=?", new String[]{dialogId});

        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void updateConversionReadByDialogId(int not_read_count, String dialogId) {
        try {
            if (db == null || !db.isOpen()) {
                return;
            }

            final ContentValues values = new ContentValues();
            values.put("unread_msg_cnt", not_read_count);
            db.update("conversion", values, "dialog_id=?", new String[]{dialogId});

        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 头像更新需要同步更新 conversion、friends 及 friend_fts 表
     *
     * @param icon_url
     * @param remark
     * @param description
     * @param customer_id
     */
    @Override
    public synchronized void updateConversionByCustomerId(String icon_url, String remark, String description, String customer_id) {

        try {
            final ContentValues values = new ContentValues();
            values.put("icon_url", icon_url);
            db.update("conversion", values, "customer_id=?", new String[]{customer_id});


            values.put("remark", remark);
            values.put("description", description);
            db.update("friends", values, "customer_id=?", new String[]{customer_id});

            final ContentValues fts_values = new ContentValues();
            fts_values.put("remark", remark);
            fts_values.put("description", description);
            db.update("friend_fts", fts_values, "peer_uid=?", new String[]{customer_id});

        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void updateConversionByCustomerId(String summary, long action_time, int msg_type, long peer_uid) {
        try {
            final ContentValues values = new ContentValues();
            values.put("summary", summary);
            values.put("action_time", action_time);
            db.update("conversion", values, "customer_id=? and dialog_type=?", new String[]{peer_uid + "", msg_type + ""});
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 更新对话中的头像、昵称、地区及备注信息
     *
     * @param peerIcon
     * @param remark
     * @param peerName
     * @param location
     * @param peerUid
     */
    @Override
    public void updateConversionByCustomerId(String peerIcon, String remark, String peerName, String location, long peerUid) {
        try {
            final ContentValues conversation_values = new ContentValues();
            conversation_values.put("icon_url", peerIcon);
            conversation_values.put("peer_name", peerName);
            conversation_values.put("location", location);
            db.update("conversion", conversation_values, "customer_id=?", new String[]{String.valueOf(peerUid)});

            final ContentValues frends_values = new ContentValues();
            frends_values.put("remark", remark);
            db.update("friends", frends_values, "customer_id=?", new String[]{String.valueOf(peerUid)});

            final ContentValues fts_values = new ContentValues();
            fts_values.put("remark", remark);
            db.update("friend_fts", fts_values, "peer_uid=?", new String[]{String.valueOf(peerUid)});
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void updateConversion(YmtMessage ymtMessage) {

        final ContentValues values = new ContentValues();
        Cursor mCursor = null;
        int not_read_msg_cnt = 0;
        //刷新会话表
        try {
            values.put("dialog_id", ymtMessage.getDialog_id());
            values.put("summary", ymtMessage.getContent());
            values.put("msg_type", ymtMessage.getMsg_type());
            values.put("action_time", ymtMessage.getAction_time());


            mCursor = db.query("conversion", null, "dialog_id=?", new String[]{ymtMessage.getDialog_id()}, null, null, null);
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                not_read_msg_cnt = mCursor.getInt(mCursor.getColumnIndexOrThrow("unread_msg_cnt"));
            }
            values.put("unread_msg_cnt", not_read_msg_cnt);
            db.replace("conversion", null, values);
        } catch (SQLException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
            return;
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
    }

    @Override
    public boolean queryDisturbByDialogId(String dialogId) {
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return false;
        }
        Cursor cursor = null;
        boolean disturb = false;
        if (db != null && db.isOpen()) {
            cursor = db.rawQuery("select disturb from conversion where conversion.dialog_id = ?", new String[]{dialogId});
        } else {
            return disturb;
        }
        if (cursor != null && cursor.moveToFirst()) {
            int is_disturb = cursor.getInt(cursor.getColumnIndexOrThrow("disturb"));
            disturb = is_disturb != 0;
            cursor.close();
        }
        return disturb;
    }

    @Override
    public synchronized boolean queryAllDisturbByDialogIds(List<String> peerUids) {
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return false;
        }
        Cursor cursor = null;
        boolean disturb = true;
        if (db != null && db.isOpen()) {
            for (String dialogId : peerUids) {
                cursor = db.rawQuery("select disturb from conversion where conversion.dialog_id = ?", new String[]{dialogId});
                if (cursor != null && cursor.moveToFirst()) {
                    int is_disturb = cursor.getInt(cursor.getColumnIndexOrThrow("disturb"));
                    cursor.close();
                    if (is_disturb == 0) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return disturb;
    }

    @Override
    public synchronized int queryUnreadCntByTypeExcludeDialogId(int dialog_type, String dialogId) {
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return 0;
        }
        Cursor cursor = null;
        int unreadMsgCnt = 0;
        if (db != null && db.isOpen()) {
            cursor = db.rawQuery("select sum(unread_msg_cnt) from conversion where conversion.dialog_type=" + dialog_type + " and conversion.disturb=0 and conversion.unread_type=1 and conversion.dialog_id != ?", new String[]{dialogId});
        } else {
            return unreadMsgCnt;
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                unreadMsgCnt = cursor.getInt(0);
            }
            cursor.close();
        }
        return unreadMsgCnt;
    }

    @Override
    public synchronized int queryUnreadCntByType(int type) {
        try {
            Cursor cursor = null;
            int unreadMsgCnt = 0;
            if (db == null || !db.isOpen()) {
                return unreadMsgCnt;
            }
            if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
                return unreadMsgCnt;
            }
            cursor = db.rawQuery("select sum(unread_msg_cnt) from conversion where conversion.dialog_type=" + type + " and conversion.disturb=0 and conversion.unread_type=1", new String[]{});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    unreadMsgCnt = cursor.getInt(0);
                }
                cursor.close();
            }
            return unreadMsgCnt;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            return 0;
        }
    }


    /**
     * 根据dialogId删除会话
     */
    @Override
    public synchronized void deleteConversion(String dialogId) {
        db.delete("conversion", "dialog_id = ?", new String[]{dialogId});
    }


    /**
     * 根据会话dialogId查询该会话的相关信息
     *
     * @param dialogId
     * @return
     */
    @Override
    public synchronized YmtConversation queryConversionByDialogId(String dialogId) {
        Cursor cursor = null;
        YmtConversation ymtConversation = null;

        if (TextUtils.isEmpty(dialogId) || db == null) {
            return null;
        }
        cursor = db.rawQuery("select * from conversion where conversion.dialog_id = ?", new String[]{dialogId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ymtConversation = fillConversation(cursor);
            }
            cursor.close();
            return ymtConversation;
        }
        return null;
    }

    /**
     * 更新草稿
     *
     * @param dialogId
     * @param draft
     */
    @Override
    public synchronized void updateDraft(String dialogId, String draft) {

        if (db == null || !db.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("draft", draft);
        if(!TextUtils.isEmpty(draft)){
            values.put("action_time", System.currentTimeMillis());
        }
        db.update("conversion", values, "dialog_id = ?", new String[]{dialogId});
    }

    @Override
    public synchronized YmtConversation queryConversionByCustomerId(long peerUID) {
        Cursor cursor = null;
        YmtConversation ymtConversation = null;
        if (db == null || !db.isOpen()) {
            return null;
        }
        cursor = db.rawQuery("select * from conversion where conversion.customer_id = ? and conversion.dialog_type = 0", new String[]{peerUID + ""});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ymtConversation = fillConversation(cursor);
            }
            cursor.close();
            return ymtConversation;
        }
        return null;
    }

    /**
     * 获取普通会话数目
     *
     * @return
     */
    @Override
    public synchronized long queryConversionCount() {
        Cursor cursor = null;
        long count = 0;
        if (db == null || !db.isOpen()) {
            return count;
        }

        cursor = db.rawQuery("select count(*) from conversion where conversion.dialog_type = 0", new String[]{});
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 更新 dialogId
     *
     * @param oldDialogId
     * @param newDialogId
     */
    @Override
    public synchronized void updateLocalDialogId(String oldDialogId, String newDialogId) {
        if (TextUtils.isEmpty(oldDialogId) || TextUtils.isEmpty(newDialogId)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("dialog_id", newDialogId);
        try {
            db.update("conversion", values, "dialog_id = ?", new String[]{oldDialogId});
        } catch (SQLiteConstraintException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            db.delete("conversion", "dialog_id = ?", new String[]{oldDialogId});
        }


    }

    /**
     * 更新会话未读数
     *
     * @param ymtConversations
     * @return
     * 内存中的未读数为0时，取DB中该会话的未读数
     */
    @Override
    public synchronized ArrayList<YmtConversation> updateConversationsUnread(ArrayList<YmtConversation> ymtConversations) {
        for (YmtConversation conversation : ymtConversations) {
            int unread = queryUnreadCntByDialogId(conversation.getDialog_id());
            if (conversation.getNot_read_cnt() == 0 && unread != 0) {
                conversation.setNot_read_cnt(unread);
            }
        }
        return ymtConversations;
    }

    /**
     * 单个会话置顶
     */
    @Override
    public synchronized void updateConversionTop(String dialogId, int set_top) {
        if (db == null || !db.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("set_top", set_top);
        db.update("conversion", values, "dialog_id = ?", new String[]{dialogId});

    }

    /**
     * 更新会话置顶字段
     *
     * @param ymtConversationList
     */
    @Override
    public synchronized void updateConversionsAllTop(List<YmtConversation> ymtConversationList) {
        try {
            db.beginTransaction();
            final ContentValues values = new ContentValues();

            for (YmtConversation conversation : ymtConversationList) {
                values.put("set_top", conversation.getSet_top());
                db.update("conversion", values, "dialog_id=?", new String[]{conversation.getDialog_id()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }


    /**
     * 更新disturb字段（免打扰）
     *
     * @param dialogId
     * @param is_disturb
     */
    @Override
    public synchronized void updateConversionDisturb(String dialogId, int is_disturb) {
        if (db == null || !db.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("disturb", is_disturb);
        db.update("conversion", values, "dialog_id = ?", new String[]{dialogId});
    }


    /**
     * 查询指定会话类型下免打扰会话的未读数
     *
     * @param dialogType
     * @return
     */
    @Override
    public int queryUnreadByDisturb(int dialogType) {
        Cursor cursor = null;
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return 0;
        }
        int unreadMsgCnt = 0;
        if (db != null && db.isOpen()) {
            cursor = db.rawQuery("select sum(unread_msg_cnt) from conversion where conversion.dialog_type=" + dialogType + " and conversion.disturb=1", new String[]{});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    unreadMsgCnt = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return unreadMsgCnt;
    }

    /**
     * Conversations older than this time are out of the chat window.
     */
    @Override
    public long getImTimeLimit() {
        return UserInfoManager.getInstance().getImTimeLimit2();
    }

    @Override
    public synchronized void updateUnreadTypeByCustomerId(long customerId, int unreadType) {
        ContentValues values = new ContentValues();
        values.put("unread_type", unreadType);
        db.update("conversion", values, "customer_id=?", new String[]{String.valueOf(customerId)});
    }

    /**
     * Display style 1 marks a conversation still waiting for the user's answer.
     */
    @Override
    public synchronized void updateConversionDisplayStyleByPeerId(int displayStyle, String peerId) {
        ContentValues values = new ContentValues();
        values.put("display_style", displayStyle);
        db.update("conversion", values, "customer_id=?", new String[]{peerId});
    }

    @Override
    public synchronized int queryUnreadByCustomerId(long customerId, int dialogType) {
        int unread = 0;
        Cursor cursor = db.rawQuery("select sum(unread_msg_cnt) from conversion where customer_id=? and dialog_type=?",
                new String[]{String.valueOf(customerId), String.valueOf(dialogType)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                unread = cursor.getInt(0);
            }
            cursor.close();
        }
        return unread;
    }

    /**
     * The stored conversation of each given peer, keyed by peer id; peers without one are absent.
     */
    @Override
    public synchronized HashMap<Long, YmtConversation> queryContentByCustomerId(List<Long> peerUids) {
        HashMap<Long, YmtConversation> conversations = new HashMap<>();
        if (peerUids == null) {
            return conversations;
        }
        for (Long peerUid : peerUids) {
            if (peerUid != null) {
                YmtConversation conversation = queryConversionByCustomerId(peerUid);
                if (conversation != null) {
                    conversations.put(peerUid, conversation);
                }
            }
        }
        return conversations;
    }

    @Override
    public synchronized ArrayList<YmtConversation> queryConversionListCid(List<Long> customerIds) {
        ArrayList<YmtConversation> conversations = new ArrayList<>();
        if (customerIds == null) {
            return conversations;
        }
        for (Long customerId : customerIds) {
            YmtConversation conversation = customerId == null ? null : queryConversionByCustomerId(customerId);
            if (conversation != null) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    /**
     * Conversations of market accounts, newest first.
     */
    @Override
    public synchronized ArrayList<YmtConversation> queryMarketAccountConversions(int limit, int offset) {
        return queryConversionsWhere("market_account=1", new String[0], limit, offset);
    }

    /**
     * Conversations with the given display style (1: not answered yet), newest first.
     */
    @Override
    public synchronized ArrayList<YmtConversation> queryUnAnswerConversions(int limit, int offset, int displayStyle) {
        return queryConversionsWhere("display_style=?", new String[]{String.valueOf(displayStyle)}, limit, offset);
    }

    private ArrayList<YmtConversation> queryConversionsWhere(String where, String[] args, int limit, int offset) {
        ArrayList<YmtConversation> conversations = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("conversion", null, where, args, null, null, "action_time desc", offset + "," + limit);
            while (cursor != null && cursor.moveToNext()) {
                conversations.add(fillConversation(cursor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/dao/ymtinternal/impl/YmtConversionDaoImpl");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversations;
    }

    /**
     * 判断指定dialogId的会话是否存在
     *
     * @param dialog_id
     * @return
     */
    private boolean isExistDialog(String dialog_id) {
        Cursor c = db.query("conversion", new String[]{"peer_name"}, "dialog_id= ?", new String[]{dialog_id}, null, null, null);
        boolean exist = c.getCount() > 0;
        c.close();
        return exist;
    }

    private YmtConversation fillConversation(final Cursor cursor) {
        YmtConversation conversation = new YmtConversation();
        conversation.setNative_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        conversation.setDialog_id(cursor.getString(cursor.getColumnIndexOrThrow("dialog_id")));
        conversation.setDialog_type(cursor.getInt(cursor.getColumnIndexOrThrow("dialog_type")));
        conversation.setPeer_uid(cursor.getLong(cursor.getColumnIndexOrThrow("customer_id")));
        conversation.setPeer_name(cursor.getString(cursor.getColumnIndexOrThrow("peer_name")));
        conversation.setPeer_icon_url(cursor.getString(cursor.getColumnIndexOrThrow("icon_url")));
        conversation.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("summary")));
        conversation.setAction_time(cursor.getLong(cursor.getColumnIndexOrThrow("action_time")));
        conversation.setNot_read_cnt(cursor.getInt(cursor.getColumnIndexOrThrow("unread_msg_cnt")));
        conversation.setDraft(cursor.getString(cursor.getColumnIndexOrThrow("draft")));
        conversation.setSet_top(cursor.getInt(cursor.getColumnIndexOrThrow("set_top")));
        conversation.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
        conversation.setIs_disturb(cursor.getInt(cursor.getColumnIndexOrThrow("disturb")));
        conversation.setOfficial_account(cursor.getInt(cursor.getColumnIndexOrThrow("official_account")));
        conversation.setMsg_time_sequence(cursor.getInt(cursor.getColumnIndexOrThrow("msg_time_sequence")));
        conversation.setMarket_account(cursor.getInt(cursor.getColumnIndexOrThrow("market_account")));
        conversation.setUnread_type(cursor.getInt(cursor.getColumnIndexOrThrow("unread_type")));
        conversation.setRing(cursor.getInt(cursor.getColumnIndexOrThrow("ring")));
        return conversation;
    }
}
