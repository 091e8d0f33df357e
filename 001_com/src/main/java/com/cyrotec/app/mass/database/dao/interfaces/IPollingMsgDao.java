/*
 * Declares the storage operations for PollingMsg records. These cover inserting, paging with an
 * offset and a limit, counting, and reading and updating values by key. They also cover deleting
 * by key, id or pulled message id, and marking a record read.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.tencent.wcdb.Cursor;
import com.cyrotec.app.mass.database.entity.PollingMsg;

import java.util.Date;
import java.util.List;

public interface IPollingMsgDao {
    long insertMsg(String key, int value, Integer name, Date alias_name);

    long insertMsgWithId(Long id);

    long insertFullMsg(String key, int value, String name, String alias_name, Integer province_id, String city_id, String county_id, Date status, String level, boolean is_in_chat);

    /**
     * Exposes row mapping from a WCDB Cursor, so callers can turn the cursor's current row into a
     * PollingMsg themselves.
     */
    PollingMsg readMsg(Cursor cursor);

    List<PollingMsg> queryMsgs(int offset, int limit);

    int getMsgCount();

    void clearAllMsgs();

    void deleteMsgs(List<Integer> ids);

    List<PollingMsg> listAllMsgs();

    boolean hasMsg(String key);

    void deleteMsgByKey(String key);

    void deleteMsgById(int id);

    void deleteMsgByPulledId(Integer pulledMsgId);

    int getUnreadCount();

    String getMsgValue(String key);

    void updateMsg(String key, String value);

    int getMaxMsgId();

    void markMsgRead(String key);

    PollingMsg getLatestMsg();

    void resetMsgTable();

    int countMsgsByKey(String omsg_refund);
}
