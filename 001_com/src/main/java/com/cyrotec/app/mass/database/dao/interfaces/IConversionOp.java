package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

import java.util.ArrayList;

/**
 * Conversation storage, keyed by an int dialog id.
 */
public interface IConversionOp {

    ArrayList<YmtConversation> getConversations();

    void deleteByDialog(int dialogId);

    void saveConversation(YmtConversation conv);

    void updateWithMessage(YmtMessage newMsg);

    void saveConversations(ArrayList<YmtConversation> conversations);

    YmtConversation getConversationByDialog(int dialogId);

    void clearConversations();

    ArrayList<YmtConversation> getActiveConversations();
}
