package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tencent.wcdb.Cursor;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.entity.ConversationInfo;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.ConversionApi;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.ArrayList;

/**
 * DAO for the "conversion" table, one row per dialog_id. Each write goes to db directly, unless db
 * is a platform SQLiteDatabase; then the NBS instrumentation wrapper runs the same statement.
 */
@NBSInstrumented
public class BaseConverionOp extends BaseMessageDBOp implements BaseColumns {
    public static final String TABLE_NAME = "conversion";
    /**
     * Holds the same column name as COLUMN_NAME_MSG_TIME_SEQUENCE, so both constants address one
     * column.
     */
    public static final String COLUMN_NAME_MARKET_ACCOUNT = "msg_time_sequence";
    public static final String COLUMN_NAME_OFFICIAL_ACCOUNT = "official_account";
    public static final String COLUMN_NAME_DISPLAY_STYLE = "display_style";

    public static final String COLUMN_NAME_DESCRIPTION = "description";//描述
    public static final String COLUMN_NAME_REMARK = "remark";//备注

    public static final String COLUMN_NAME_DIALOG_ID = "dialog_id";
    public static final String COLUMN_NAME_DIALOG_TYPE = "dialog_type";
    public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
    public static final String COLUMN_NAME_CUSTOMER_ID_TYPE = "customer_id_type";
    public static final String COLUMN_NAME_ICON_URL = "icon_url";
    public static final String COLUMN_NAME_SUMMARY = "summary";
    public static final String COLUMN_NAME_MSG_TYPE = "msg_type";
    public static final String COLUMN_NAME_PEER_NAME = "peer_name";
    public static final String COLUMN_NAME_ACTION_TIME = "action_time";
    public static final String COLUMN_NAME_MSG_TIME_SEQUENCE = "msg_time_sequence";   // 时间戳
    public static final String COLUMN_NAME_UNREAD_MSG_CNT = "unread_msg_cnt";   //未读消息数目
    public static final String COLUMN_NAME_SET_TOP = "set_top";
    public static final String COLUMN_NAME_DIALOG_DRAFT = "draft";
    public static final String COLUMN_NAME_LOCATION = "location";
    public static final String COLUMN_NAME_IS_DISTURB = "disturb"; // 是否是免打扰
    public static final String COLUMN_NAME_RING = "ring";
    public static final String COLUMN_NAME_UNREAD_TYPE= "unread_type";
    /**
     * 判断是否存在这个会话
     *
     * @param dialog_id
     */
    private boolean isExistDialog(String dialog_id) {
        boolean isExist = false;
        // Only the row count matters; peer_name is selected just so the query has a column. A null
        // cursor counts as not existing.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_PEER_NAME},
                COLUMN_NAME_DIALOG_ID + "= ?", new String[]{dialog_id}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            } else {
                isExist = false;
            }
            cursor.close();
        }

        return isExist;
    }

    /**
     * Deletes every listed dialog in one transaction. If any delete throws,
     * setTransactionSuccessful is skipped and endTransaction rolls all of them back. An empty list
     * commits an empty transaction.
     */
    @NonNull
    public void deteleDialogByDialogId(ArrayList<String> mPushInfoBeen) {
        try {
            db.beginTransaction();
            for (int i = 0; i < mPushInfoBeen.size(); i++) {
                String[] whereArgs = new String[]{mPushInfoBeen.get(i)};
                // platform databases go through the NBS instrumentation
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.delete(TABLE_NAME, COLUMN_NAME_DIALOG_ID + " = ?", whereArgs);
                } else {
                    NBSSQLiteInstrumentation.delete(
                            (android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, COLUMN_NAME_DIALOG_ID + " = ?",
                            whereArgs);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/dao/BaseConverionOp");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 插入对话框
     *
     * @param mConverisons
     */
    public void insertConversions(ArrayList<YmtConversation> mConverisons) {
        // A null list is ignored; an empty one commits an empty transaction.
        if (mConverisons == null) {
            return;
        }
        try {
            db.beginTransaction();
            for (YmtConversation mDialog : mConverisons) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_NAME_DIALOG_ID, mDialog.getDialog_id());
                cv.put(COLUMN_NAME_CUSTOMER_ID, mDialog.getPeer_uid());
                cv.put(COLUMN_NAME_DIALOG_TYPE, mDialog.getDialog_type());
                cv.put(COLUMN_NAME_ICON_URL, mDialog.getPeer_icon_url());
                cv.put(COLUMN_NAME_SUMMARY, mDialog.getSummary());
                cv.put(COLUMN_NAME_PEER_NAME, mDialog.getPeer_name());
                cv.put(COLUMN_NAME_ACTION_TIME, mDialog.getAction_time());
                cv.put(COLUMN_NAME_UNREAD_MSG_CNT, mDialog.getNot_read_cnt());
                cv.put(COLUMN_NAME_DIALOG_DRAFT, mDialog.getDraft());
                cv.put(COLUMN_NAME_LOCATION, mDialog.getLocation());
                cv.put(COLUMN_NAME_IS_DISTURB, mDialog.getIs_disturb());
                cv.put(COLUMN_NAME_OFFICIAL_ACCOUNT, mDialog.getOfficial_account());
                cv.put(COLUMN_NAME_MSG_TIME_SEQUENCE, mDialog.getMsg_time_sequence());
                // Same key as the put above, so this value is the one stored in msg_time_sequence.
                cv.put(COLUMN_NAME_MARKET_ACCOUNT, mDialog.getMarket_account());
                cv.put(COLUMN_NAME_RING, mDialog.getRing());
                cv.put(COLUMN_NAME_UNREAD_TYPE, mDialog.getUnread_type());
                cv.put(COLUMN_NAME_DISPLAY_STYLE, mDialog.getDisplay_style());

                // Upsert by dialog_id. The lookup runs inside the open transaction, so it sees
                // rows written earlier in this batch. A dialog_id listed twice is inserted once,
                // then updated with the later entry's values.
                if (isExistDialog(mDialog.getDialog_id())) {
                    String[] whereArgs = new String[]{mDialog.getDialog_id()};
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.update(TABLE_NAME, cv, COLUMN_NAME_DIALOG_ID + "=?", whereArgs);
                    } else {
                        NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, cv, COLUMN_NAME_DIALOG_ID + "=?", whereArgs);
                    }
                } else {
                    if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                        db.insert(TABLE_NAME, null, cv);
                    } else {
                        NBSSQLiteInstrumentation.insert(
                                (android.database.sqlite.SQLiteDatabase) (Object) db, TABLE_NAME, null, cv);
                    }
                }

            }
            // Reached only when every row was written; otherwise endTransaction discards the whole
            // batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/dao/BaseConverionOp");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
            Log.errorFormatted("insertConversions catch", ExceptionUtil.getStackTraceText(e), "com/ymt360/app/push/dao/BaseConverionOp");
            checkStorage();
        } finally {
            if (db != null) {
                // An exception from endTransaction is logged here so it never escapes the method.
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    LocalLog.log(e,"com/ymt360/app/push/dao/BaseConverionOp");
                    if (BaseYMTApp.getInstance().isDebugMode()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Never returns null. With a null or closed database, or no row for dialog_id, the result
     * keeps ConversationInfo's defaults. Only the first matching row is read.
     */
    @NonNull
    public ConversationInfo queryConversionInfoByDialogId(String dialog_id) {
        ConversationInfo conversationInfo = new ConversationInfo();
        if (db == null || !db.isOpen()) {
            return conversationInfo;
        }
        Cursor cursor = db.rawQuery("select " + COLUMN_NAME_IS_DISTURB + "," + COLUMN_NAME_UNREAD_MSG_CNT + "," + COLUMN_NAME_LOCATION +
                " from " + TABLE_NAME + " where " + TABLE_NAME + "." + COLUMN_NAME_DIALOG_ID + " = ?", new String[]{dialog_id});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int disturb = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_IS_DISTURB));
                int unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_UNREAD_MSG_CNT));
                String location = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_LOCATION));
                conversationInfo.disturb = disturb;
                conversationInfo.unread_msg_cnt = unreadCount;
                conversationInfo.location = location;
            }
            cursor.close();
        }
        return conversationInfo;
    }

    /**
     * Returns 0 when no row matches dialog_id.
     */
    public int queryNativeIdByDialogId(String dialog_id) {
        int _id = 0;
        Cursor cursor = db.rawQuery("select " + BaseColumns._ID +
                " from " + TABLE_NAME + " where " + TABLE_NAME + "." + COLUMN_NAME_DIALOG_ID + " = ?", new String[]{dialog_id});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                _id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            }
            cursor.close();
        }
        return _id;
    }

    /**
     * Returns 0 for a closed database or an unknown dialog_id; callers cannot tell that from a
     * stored count of zero.
     */
    public int queryUnreadCntByDialogId(String dialog_id) {
        int unread_msg_cnt = 0;
        if (db == null || !db.isOpen()) {
            return unread_msg_cnt;
        }
        Cursor cursor = db.rawQuery("select " + COLUMN_NAME_UNREAD_MSG_CNT +
                " from " + TABLE_NAME + " where " + TABLE_NAME + "." + COLUMN_NAME_DIALOG_ID + " = ?", new String[]{dialog_id});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                unread_msg_cnt = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UNREAD_MSG_CNT));
            }
            cursor.close();
        }
        return unread_msg_cnt;
    }

    /**
     * 置顶
     *
     * @param dialog_id
     */
    public void setTopConversionSync(final String dialog_id) {
        //置顶
        if (!TextUtils.isEmpty(dialog_id)) {
            // The request is asynchronous despite the method name. The local row is changed
            // through updateConversionTop only in the callback, after a non-error response that
            // carries a result. A null or empty dialog_id sends nothing.
            API.fetchInPage(new ConversionApi.SetTopRequest(dialog_id, 1), new APICallback<ConversionApi.SetTopResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, ConversionApi.SetTopResponse response) {
                    if (response != null && !response.isStatusError() && response.result != null) {
                        YmtChatDbManager.getInstance().getConversionDao().updateConversionTop(dialog_id, (int) response.result.set_time);
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }
}
