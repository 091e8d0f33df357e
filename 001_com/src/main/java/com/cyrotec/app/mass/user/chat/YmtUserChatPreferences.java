/*
 * Backs the chat SDK's stored dialog list and unread count with the UserAuthPrefrences singleton.
 * Every call reads or writes through that singleton, so nothing is cached in this class.
 */
package com.cyrotec.app.mass.user.chat;

import com.cyrotec.app.mass.user.UserAuthPrefrences;
import com.cyrotec.app.sdk.chat.user.apiEntity.DialoagMessageEntity;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserPreferencesProvider;

import java.util.ArrayList;

public class YmtUserChatPreferences implements IChatUserPreferencesProvider {
    @Override
    public ArrayList<DialoagMessageEntity> getDialogMessages() {
        return UserAuthPrefrences.getInstance().getChatDialogs();
    }

    /**
     * Hands the whole list to saveChatDialogs, and getDialogMessages returns whatever that stored.
     */
    @Override
    public void setDialogMessages(ArrayList<DialoagMessageEntity> dialoagMessages) {
        UserAuthPrefrences.getInstance().saveChatDialogs(dialoagMessages);
    }

    @Override
    public void setUnreadCount(int count) {
        UserAuthPrefrences.getInstance().setSoftInputHeight(count);
    }

    /**
     * Reads the count back from the same preference accessor pair that setUnreadCount writes to.
     */
    @Override
    public int getUnreadCount() {
        return UserAuthPrefrences.getInstance().getSoftInputHeight();
    }
}
