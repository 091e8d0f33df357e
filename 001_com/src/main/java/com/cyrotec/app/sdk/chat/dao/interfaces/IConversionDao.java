/*
 * Declares the storage operations for chat conversations. These cover inserting, updating top and
 * disturb flags, drafts, unread state and customer details, and querying single conversations,
 * pages and counts by dialog id, customer id or type. YmtChatDbManager and YmtChatDbHolder both
 * hand out an implementation of it.
 */
package com.cyrotec.app.sdk.chat.dao.interfaces;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IConversionDao {
    long insertConversion(YmtConversation conversation);

    void insertConversions(ArrayList<YmtConversation> conversations);

    void updateConversionTop(String conversationId, int rank);

    void updateConversionDisturb(String conversationId, int rank);

    void updateDraft(String conversationId, String draft);

    void updateConversion(final YmtMessage msg);

    void updateConversionReadByDialogId(int unread, String dialogId);

    boolean queryDisturbByDialogId(String dialogId);

    /**
     * Both the argument and the result may be null, so callers must handle a missing conversation.
     */
    @Nullable
    YmtConversation queryConversionByDialogId(@Nullable String dialogId);

    /**
     * Takes a list even though the parameter is named hashSet, and the result is a map from Long
     * to conversation.
     */
    HashMap<Long, YmtConversation> queryContentByCustomerId(List<Long> hashSet);

    /**
     * The stored conversations with the given customer ids, in the order of the ids.
     */
    ArrayList<YmtConversation> queryConversionListCid(List<Long> customerIds);

    /**
     * Three overloads share this name. This one and the next take the customer id as a long, while
     * the third takes it as a String, so the argument types decide which one runs.
     */
    void updateConversionByCustomerId(@Nullable String name, @Nullable String avatar, @Nullable String remark, @Nullable String faRen, long customer_id);

    void updateConversionByCustomerId(String name, long customer_id, int user_class, long last_action_time);

    void updateConversionByCustomerId(@Nullable String dialogId, @Nullable String name, @Nullable String avatar, String customerId);

    int queryUnreadByDisturb(int unreadType);

    int queryUnreadCntByType(int unreadType);

    int queryUnreadCntByTypeExcludeDialogId(int unreadType, String dialogId);

    void updateConversionByDialogId(String dialogId, long action_time, String content);

    long getImTimeLimit();

    boolean msgContains(List<YmtConversation> conversationList, YmtConversation conversion);

    void updateUnreadTypeByCustomerId(long customerId, int unreadType);

    void updateConversionDisplayStyleByPeerId(int displayStyle, String peerId);

    void updateLocalDialogId(String localDialogId, String dialogId);

    int queryUnreadByCustomerId(long customerId, int userClass);

    void updateConversionsAllTop(List<YmtConversation> topList);

    /**
     * Paging arguments come as offset then limit here. queryMarketAccountConversions and
     * queryUnAnswerConversions take limit first, so swapped arguments still compile.
     */
    ArrayList<YmtConversation> queryConversions(int userClass, int offset, int limit);

    ArrayList<YmtConversation> updateConversationsUnread(ArrayList<YmtConversation> conversionList);

    boolean queryAllDisturbByDialogIds(List<String> dialogId);

    void deleteConversion(String dialogId);

    YmtConversation queryConversionByCustomerId(long id);

    ArrayList<YmtConversation> queryMarketAccountConversions(int limit, int offset);

    String queryDialogIdByCustomerId(long fromId, int fromUserClass);

    ArrayList<YmtConversation> queryUnAnswerConversions(int limit, int offset, int displayStyle);

    long queryConversionCount();
}
