/*
 * Declares the storage operations for chat messages. These cover inserting single messages or
 * batches, and updating status, metadata, withdrawal and rollback. They also cover deleting by
 * message or dialog, and querying messages and unread ids by dialog or message id.
 */
package com.cyrotec.app.sdk.chat.dao.interfaces;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.YmtMessage;

import java.util.ArrayList;
import java.util.List;

public interface IMessageDao {

    /**
     * The C-style array declaration is the same type as the long[] used by updateMsgStatusByMsgId.
     */
    void updateStatus(long msgIds[], int status);

    /**
     * Takes a single id even though the parameter name is plural.
     */
    void delMessageByMsgId(long msgIds);

    void updateMsgStatusByMessages(ArrayList<YmtMessage> undoMessages, int status);

    void updateMsgNativeDialogIdByMessages(ArrayList<YmtMessage> undoMessages, long actionTime);

    /**
     * updateMessageByMsgId below takes the same values plus a dialog id. The names differ, so the
     * two are separate methods, not overloads.
     */
    void updateMessageByMsg(long msgId, int status, long server_msgid, long startTime);

    void updateMsgStatusByMsgId(long[] msgId, int status);

    ArrayList<YmtMessage> queryMessagesByTargetMsgId2(long msgId, String dialogId);

    ArrayList<Long> queryUnreadMsgByDialogId(String dialogId);

    String queryDialogIdByMsgId(long msgId);

    void delMessages(String dialogId);

    void updateMsgRollback(ArrayList<YmtMessage> undoMessages2);

    void insertMessages(List<YmtMessage> his_msg);

    void setAllMyMsgRead(@Nullable String dialogId);

    void setStatus(YmtMessage item, int status);

    /**
     * Overload of queryUnreadMsgByDialogId that adds a second dialog id.
     */
    ArrayList<Long> queryUnreadMsgByDialogId(String dialogId, String toDialogId);

    ArrayList<Long> queryUnreadMsgWithoutVoiceMsgByDialogId(String dialogId);

    void updateMessageWithDraw(String dialogId, int fileCtrl, int status, long msgId);

    /**
     * Paged by a starting record index and a count.
     */
    ArrayList<YmtMessage> queryMessagesByDialogId(String dialogId, int startRecords, int count);

    ArrayList<YmtMessage> queryMessagesByTargetMsgId(long msgId, String dialogId);

    void updateMsgRefused(YmtMessage message);

    void updateMessageByMsgId(long msgId, int status, long server_msgid, long startTime, String dialogId);

    long insertMessage(YmtMessage message);

    void updateMsgMetaByMsgId(String meta, long msgId);
}
