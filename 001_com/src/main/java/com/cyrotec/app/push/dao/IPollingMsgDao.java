/*
 * Declares the operations of a polled-message store. They insert push, voice and intent messages
 * keyed by a pulled id, and mark messages read by id, by topic or all at once. Others count unread
 * messages, page through history, delete messages by id or oldest first, and map a WCDB cursor row
 * to a PollingMsg.
 */
package com.cyrotec.app.push.dao;

import com.tencent.wcdb.Cursor;
import com.cyrotec.app.push.entity.PollingMsg;

import java.util.Date;
import java.util.List;

public interface IPollingMsgDao {
    long insertPushMsg(Long pulledId);

    long insertVoiceMsg(String soundPath, int soundTime, Long pulledId, Date updated_at);

    int queryUnreadChattingMsg();

    void updateTopicByMsgId(String mPulledId, String msgTopic);

    void setHasReadByPrimaryId(Long pulledId);

    long insertIntentMsg(String message, int type, String title,
                         String intentIds, Long pulledId, String intentActions,
                         String intentUrls, Date date, String sub_type,
                         boolean isRead);

    void setMsgReadByTopic(String msgTopic);

    String getMessageTopicByMessageId(String messageId);

    void deletEarliestOnes(int i);

    List<PollingMsg> queryIntentMyMessageHistoryLimitedWith(int lastDate, int PAGESIZE);

    void setAllRead();

    PollingMsg convertCursor2PulledMsg(Cursor cursor);

    void deletMsgByPulledIds(List<Long> pulledIds);

    PollingMsg getLastMsg();

    List<PollingMsg> findMsgNotRead();

    void deleteAll();

    int getUnreadMsgNumByTopic(String msgTopic);

    int countAll();

    void setHasReadByMsgId(String pulledId);

    boolean hasMessage(String id);

    int queryNumMsgCenterNotRead();
}
