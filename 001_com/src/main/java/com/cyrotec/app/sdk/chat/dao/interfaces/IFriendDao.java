/*
 * Contract for storing friend records, either seeded in bulk from a list of conversations or added
 * one at a time, and for looking up a customer's name or remark by id.
 */
package com.cyrotec.app.sdk.chat.dao.interfaces;

import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;

import java.util.ArrayList;

public interface IFriendDao {
    void initInsertFriends(ArrayList<YmtConversation> conversations);

    void insertFriend(YmtFriend friend);

    String queryNameByCustomerId(long customerId);

    String queryRemarkByCustomerId(long customerId);
}
