/*
 * Runs full-text searches against FTS tables in the message database held by the inherited db
 * handle. Friend matches come back as UserFtsEntity and message matches as FtsSnippetEntity. Each
 * public query is synchronized on the one shared instance and returns an empty list when the
 * database is missing or closed. Otherwise it cleans the keyword with removeBrackets, binds it as
 * a MATCH parameter and maps each cursor row to an entity. The message queries share fillSnippet,
 * so their SELECT column order must stay in step with it.
 */
package com.cyrotec.app.sdk.chat.dao.ymtinternal.impl;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.wcdb.Cursor;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.dao.interfaces.ISearchDao;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class YmtSearchDaoImpl extends BaseMessageDBOp implements ISearchDao {
    private YmtBaseChatSdkHolder mHolder;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile YmtSearchDaoImpl INSTANCE = null;
    private static final String TAG = "YmtSearchDaoImpl";

    private YmtSearchDaoImpl() {
        mHolder = YmtBaseChatSdkHolder.getInstance();
    }

    /**
     * Lazily creates the singleton. The second null check inside the class lock stops two threads
     * that both saw null from each building an instance.
     */
    public static YmtSearchDaoImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtSearchDaoImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtSearchDaoImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reads by column position, so it relies on the SELECT order used by both ftsMessageContent
     * queries: dialog_id, peer_name, icon_url, highlighted snippet, msg_id, action_time.
     * Reordering those SELECTs without changing this method puts values in the wrong fields.
     */
    private FtsSnippetEntity fillSnippet(Cursor cursor) {
        FtsSnippetEntity snippet = new FtsSnippetEntity();
        snippet.dialog_id = cursor.getString(0);
        snippet.dialog_name = cursor.getString(1);
        snippet.avatar = cursor.getString(2);
        snippet.snippet = cursor.getString(3);
        snippet.msg_id = cursor.getLong(4);
        snippet.action_time = cursor.getLong(5);
        return snippet;
    }

    /**
     * 移除关键词中的括号
     */
    private String removeBrackets(String originKeyword) {
        // Null and empty input both yield an empty string, so a null is never bound as the MATCH
        // argument.
        if (TextUtils.isEmpty(originKeyword)) {
            return "";
        }
        // Parentheses are grouping syntax in an FTS MATCH expression, and an unbalanced one makes
        // the query fail. For example, "a(b" is searched as "ab".
        // An unbalanced double quote breaks a phrase query in the same way, so quotes are removed too.
        return originKeyword.replace(")", "").replace("(", "").replace("\"", "");
    }

    /**
     * Matches the description column of friend_fts, joined to friends on customer_id = peer_uid.
     * snippet() wraps each matched term in a font tag colored #00ac8b and marks cut text with
     * "...".
     */
    @Override
    public synchronized ArrayList<UserFtsEntity> ftsFriendDesc(String keyword) {
        if (db == null || !db.isOpen()) {
            return new ArrayList<>();
        }
        keyword = removeBrackets(keyword);
        ArrayList<UserFtsEntity> ftsSnippets = new ArrayList<>();
        long start = System.currentTimeMillis();
        String sql = "SELECT friends.icon_url,friends.peer_name,snippet(friend_fts, '<font color=#00ac8b>', '</font>', '...'),peer_uid FROM friends join friend_fts on friends.customer_id=friend_fts.peer_uid WHERE friend_fts.description MATCH ?";
        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        Log.d(TAG, "ftsFriendDesc sql:" + sql);
        Log.d(TAG, "ftsFriendDesc query use:" + (System.currentTimeMillis() - start) + "ms");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserFtsEntity snippetEntity = new UserFtsEntity();
                snippetEntity.avatar = cursor.getString(0);
                snippetEntity.name = cursor.getString(1);
                String description = cursor.getString(2);
                // The remark prefix is added only when there is snippet text, so rows without it
                // leave description unset.
                if (!TextUtils.isEmpty(description)) {
                    description = "其他备注：" + description;
                    snippetEntity.description = description;
                }
                snippetEntity.customer_id = cursor.getLong(3);
                // Both friend searches give every result type 2.
                snippetEntity.type = 2;
                LogUtil.d(JsonHelper.toJson3(snippetEntity));

                ftsSnippets.add(snippetEntity);
            }
            cursor.close();
        }
        return ftsSnippets;
    }

    /**
     * Runs two MATCH queries, one on remark and one on peer_name, and merges them so each friend
     * appears once. In both queries the name field receives the highlighted snippet column, not a
     * raw name.
     */
    @Override
    public synchronized ArrayList<UserFtsEntity> ftsFriendRemark(String keyword) {
        ArrayList<UserFtsEntity> ftsSnippets = new ArrayList<>();
        if (db == null || !db.isOpen()) {
            return ftsSnippets;
        }
        keyword = removeBrackets(keyword);
        long start = System.currentTimeMillis();
        String sql = "SELECT friends.icon_url,snippet(friend_fts, '<font color=#00ac8b>', '</font>', '...'),peer_uid FROM friends join friend_fts on friends.customer_id=friend_fts.peer_uid WHERE friend_fts.remark MATCH ?";
        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        Log.d(TAG, "sql:" + sql);
        Log.d(TAG, "ftsFriendRemark query use:" + (System.currentTimeMillis() - start) + "ms");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserFtsEntity snippetEntity = new UserFtsEntity();
                snippetEntity.avatar = cursor.getString(0);
                snippetEntity.name = cursor.getString(1);
                snippetEntity.customer_id = cursor.getLong(2);
                snippetEntity.type = 2;

                LogUtil.d(JsonHelper.toJson3(snippetEntity));
                ftsSnippets.add(snippetEntity);
            }
            cursor.close();
        }

        // The second query reuses the cleaned keyword and the same start time, so its logged
        // duration also covers the first query.
        ArrayList<UserFtsEntity> ftsSnippets2 = new ArrayList<>();
        String sql2 = "SELECT friends.icon_url,snippet(friend_fts, '<font color=#00ac8b>', '</font>', '...'),peer_uid FROM friends join friend_fts on friends.customer_id=friend_fts.peer_uid WHERE friend_fts.peer_name MATCH ?";
        Cursor cursor2 = db.rawQuery(sql2, new String[]{keyword});
        Log.d(TAG, "sql:" + sql);
        Log.d(TAG, "ftsFriendRemark query use:" + (System.currentTimeMillis() - start) + "ms");
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {
                UserFtsEntity snippetEntity = new UserFtsEntity();
                snippetEntity.avatar = cursor2.getString(0);
                snippetEntity.name = cursor2.getString(1);
                snippetEntity.customer_id = cursor2.getLong(2);
                snippetEntity.type = 2;

                Log.d(TAG, JsonHelper.toJson3(snippetEntity));
                ftsSnippets2.add(snippetEntity);
            }
            cursor2.close();
        }

        // When a name hit has the same customer_id as a remark hit, the remark entry takes the
        // name hit's snippet and the name hit is dropped. For example, remark hits for ids 5 and 7
        // and name hits for 7 and 9 give [5, 7 with the name snippet, 9].
        Iterator<UserFtsEntity> iterator = ftsSnippets2.iterator();
        while (iterator.hasNext()) {
            UserFtsEntity entity2 = iterator.next();
            for (UserFtsEntity entity : ftsSnippets) {
                if (entity.customer_id == entity2.customer_id) {
                    entity.name = entity2.name;
                    // Removal goes through the iterator because removing from ftsSnippets2
                    // directly during this loop would throw ConcurrentModificationException on the
                    // next call to next().
                    iterator.remove();
                    break;
                }
            }
        }

        // The name hits that are left go after all remark hits, so remark matches are listed
        // first.
        ftsSnippets.addAll(ftsSnippets2);
        return ftsSnippets;
    }

    /**
     * Searches message text across all dialogs. The join to conversion on dialog_id adds the peer
     * name, icon and action_time to each hit.
     */
    @Override
    public synchronized ArrayList<FtsSnippetEntity> ftsMessageContent(String keyword) {
        ArrayList<FtsSnippetEntity> ftsSnippets = new ArrayList<>();
        if (db == null || !db.isOpen()) {
            return ftsSnippets;
        }
        keyword = removeBrackets(keyword);
        long start = System.currentTimeMillis();
        String sql = "SELECT conversion.dialog_id,peer_name,icon_url,snippet(message_content, '<font color=#00ac8b>', '</font>', '...'),msg_id,conversion.action_time FROM conversion join message_content on conversion.dialog_id=message_content.dialog_id WHERE content MATCH ?";
        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        Log.d(TAG, "ftsMessageContent query use:" + (System.currentTimeMillis() - start) + "ms");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FtsSnippetEntity snippet = fillSnippet(cursor);
                ftsSnippets.add(snippet);
            }
            cursor.close();
        }
        return ftsSnippets;
    }

    /**
     * Runs the same search limited to one dialog. dialog_id is bound before keyword to fill the
     * two placeholders in order.
     */
    @Override
    public synchronized ArrayList<FtsSnippetEntity> ftsMessageContent(String dialog_id, String keyword) {
        if (db == null || !db.isOpen()) {
            return new ArrayList<>();
        }
        keyword = removeBrackets(keyword);
        ArrayList<FtsSnippetEntity> ftsSnippets = new ArrayList<>();
        long start = System.currentTimeMillis();
        String sql = "SELECT conversion.dialog_id,peer_name,icon_url,snippet(message_content, '<font color=#00ac8b>', '</font>', '...'),msg_id,conversion.action_time FROM conversion join message_content on conversion.dialog_id=message_content.dialog_id WHERE message_content.dialog_id=? AND content MATCH ?";
        Cursor cursor = db.rawQuery(sql, new String[]{dialog_id, keyword});

        Log.d(TAG, "ftsMessageContent2 sql :" + sql);
        Log.d(TAG, "ftsMessageContent2 query use:" + (System.currentTimeMillis() - start) + "ms");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                FtsSnippetEntity snippet = fillSnippet(cursor);
                ftsSnippets.add(snippet);
            }
            cursor.close();
        }
        return ftsSnippets;
    }

}
