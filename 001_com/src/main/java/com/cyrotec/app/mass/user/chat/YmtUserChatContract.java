/*
 * Answers the chat SDK's user, contact and conversation searches by passing each query to a
 * different search on the contact database, which is fetched anew for the app instance on every
 * call.
 */
package com.cyrotec.app.mass.user.chat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.database.YmtContactDB;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserContractProvider;

import java.util.ArrayList;

public class YmtUserChatContract implements IChatUserContractProvider {
    @Override
    public ArrayList<UserFtsEntity> searchUsers(String query) {
        return YmtContactDB.getInstance(BaseYMTApp.getInstance()).searchFts(query);
    }

    @Override
    public ArrayList<UserFtsEntity> searchContacts(String query) {
        // Contact search matches the query through the pinyin lookup rather than the full-text
        // one.
        return YmtContactDB.getInstance(BaseYMTApp.getInstance()).searchByPinyin(query);
    }

    @Override
    public ArrayList<UserFtsEntity> searchConversations(String query) {
        // Conversation search uses the quanpin lookup on the same contact database.
        return YmtContactDB.getInstance(BaseYMTApp.getInstance()).searchByQuanpin(query);
    }
}
