/*
 * Declares the message storage operations: ids, per-dialog lists and pages, status and id updates,
 * single and batch saves, unsent or typed lookups, and deletes. The default methods give the chat
 * screens their own names for these calls, each forwarding to exactly one abstract method, so an
 * implementation only supplies the twelve abstract ones.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.ArrayList;
import java.util.List;

public interface IMessageOp {

    ArrayList<Long> getMessageIds();

    ArrayList<YmtMessage> getMessagesByDialog(int dialogId);

    ArrayList<YmtMessage> getMessagesPage(int dialogId, int lastIndex, int pageSize);

    void updateMessageStatus(YmtMessage message, int status);

    void updateMessageId(YmtMessage message, long messageId);

    void saveMessages(List<YmtMessage> messages);

    /**
     * 保存单条消息到数据库中
     */
    boolean saveMessage(YmtMessage message);

    ArrayList<YmtMessage> getUnsentMessages();

    ArrayList<YmtMessage> getMessagesByType(int chattype);

    void deleteMessages(List<YmtMessage> messages);

    void clearMessages();

    void deleteByDialog(int dialogId);

    // The same operations under the names the chat screens call.

    default boolean insertMessage(YmtMessage message) {
        return saveMessage(message);
    }

    default ArrayList<YmtMessage> queryMessages(int dialogId) {
        return getMessagesByDialog(dialogId);
    }

    default ArrayList<YmtMessage> queryMessages(int dialogId, int offset, int pageSize) {
        // The offset argument is passed to getMessagesPage as its lastIndex.
        return getMessagesPage(dialogId, offset, pageSize);
    }

    default ArrayList<Long> queryMessagesId() {
        return getMessageIds();
    }

    default void setStatus(YmtMessage message, int status) {
        updateMessageStatus(message, status);
    }

    default void updateActionTime(YmtMessage message, long actionTime) {
        updateMessageId(message, actionTime);
    }

    default void delMessages(int dialogId) {
        deleteByDialog(dialogId);
    }

    /**
     * IConversionOp declares an onLogout default as well, so a class implementing both interfaces
     * must override onLogout to choose what logout clears.
     */
    default void onLogout() {
        clearMessages();
    }
}
