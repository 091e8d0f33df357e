package com.cyrotec.app.plugin.common.dao;

import android.content.ContentValues;

import com.cyrotec.app.push.dao.PollingMsgDao;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the message center over the pulled push messages: pages of system messages by
 * topic group, the newest message of a topic, and the user-card messages.
 */
public class SubPollingMsgDao extends PollingMsgDao {
    /** Topic of the messages that bring a user's card. */
    public static final String USER_CARD_TOPIC = "user_card";

    public SubPollingMsgDao() {
        super();
    }

    /**
     * System-center messages (action 10..12) whose topic is one of topics, newest first.
     */
    public List<PollingMsg> querySystemCenterLimitedWith(ArrayList<String> topics, int pageSize, int start) {
        return queryByTopics(topics, true, false, pageSize, start);
    }

    /**
     * System-center messages whose topic is none of topics (or has no topic), newest first.
     */
    public List<PollingMsg> querySystemCenterLimitedWithOut(ArrayList<String> topics, int pageSize, int start) {
        return queryByTopics(topics, false, false, pageSize, start);
    }

    /**
     * Messages of the business topics, newest first; with onlyUnread just those not read yet.
     */
    public List<PollingMsg> querySystemBusinessMustInfo(ArrayList<String> topics, int pageSize, int start, boolean onlyUnread) {
        return queryByTopics(topics, true, onlyUnread, pageSize, start);
    }

    private List<PollingMsg> queryByTopics(List<String> topics, boolean in, boolean onlyUnread, int pageSize, int start) {
        List<PollingMsg> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select * from ").append(PULLED_MSG_TABLE)
                .append(" where ").append(ACTION).append(" > 9 and ").append(ACTION).append(" < 13");
        if (topics != null && !topics.isEmpty()) {
            sql.append(in ? " and " : " and (").append(TOPIC).append(in ? " in (" : " is null or " + TOPIC + " not in (");
            for (int i = 0; i < topics.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(topics.get(i));
            }
            sql.append(in ? ")" : "))");
        } else if (in) {
            return list;
        }
        if (onlyUnread) {
            sql.append(" and ").append(ISREAD).append(" = 0");
        }
        sql.append(" order by ").append(TIME).append(" desc limit ? offset ?");
        args.add(String.valueOf(pageSize));
        args.add(String.valueOf(start));
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
            while (cursor != null && cursor.moveToNext()) {
                list.add(convertCursor2PulledMsg(cursor));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/dao/SubPollingMsgDao");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Newest message among the given topics; an empty PollingMsg when there is none.
     */
    public PollingMsg getNewMsgTimeByAction(ArrayList<String> topics) {
        List<PollingMsg> list = queryByTopics(topics, true, false, 1, 0);
        return list.isEmpty() ? new PollingMsg() : list.get(0);
    }

    /**
     * Newest message of one topic; an empty PollingMsg when there is none.
     */
    public PollingMsg getNewMsgTimeByTopic(String topic) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("select * from " + PULLED_MSG_TABLE + " where " + TOPIC
                    + " = ? order by " + TIME + " desc limit 1", new String[]{topic});
            if (cursor != null && cursor.moveToFirst()) {
                return convertCursor2PulledMsg(cursor);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/dao/SubPollingMsgDao");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new PollingMsg();
    }

    /** Unread user-card messages. */
    public int queryUserCardMessageNum() {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("select count(*) from " + PULLED_MSG_TABLE + " where " + TOPIC
                    + " = ? and " + ISREAD + " = 0", new String[]{USER_CARD_TOPIC});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/dao/SubPollingMsgDao");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public void readAllUserCardMessages() {
        try {
            ContentValues values = new ContentValues();
            values.put(ISREAD, 1);
            helper.getWritableDatabase().update(PULLED_MSG_TABLE, values, TOPIC + " = ?", new String[]{USER_CARD_TOPIC});
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/plugin/common/dao/SubPollingMsgDao");
        }
    }

    /** Removes every stored message. */
    public void clearHistory() {
        deleteAll();
    }
}
