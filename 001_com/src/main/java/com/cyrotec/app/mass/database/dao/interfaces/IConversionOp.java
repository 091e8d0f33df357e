/*
 * Declares the conversation storage operations and adds default methods that expose them under the
 * names the chat screens call. Each default forwards its argument unchanged to one of the eight
 * abstract methods, so an implementer supplies only those eight.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.ArrayList;

public interface IConversionOp {

    ArrayList<YmtConversation> getConversations();

    void deleteByDialog(int dialogId);

    void saveConversation(YmtConversation conv);

    void updateWithMessage(YmtMessage newMsg);

    void saveConversations(ArrayList<YmtConversation> conversations);

    YmtConversation getConversationByDialog(int dialogId);

    void clearConversations();

    ArrayList<YmtConversation> getActiveConversations();

    // The same operations under the names the chat screens call.

    default void insertConversion(YmtConversation conversation) {
        saveConversation(conversation);
    }

    default ArrayList<YmtConversation> queryConversions() {
        return getConversations();
    }

    /**
     * deleteConversion and deleteByDialog run the same operation, so overriding only one of them
     * in an implementation makes the two names behave differently.
     */
    default void deleteConversion(int dialogId) {
        deleteByDialog(dialogId);
    }

    default void updateConversation(YmtMessage message) {
        updateWithMessage(message);
    }

    /**
     * A class that also implements IMessageOp inherits two onLogout defaults and must override it,
     * per Java's rule for conflicting defaults.
     */
    default void onLogout() {
        clearConversations();
    }
}
