// Stand-in for the Umeng feedback SDK (com.umeng.fb), which no registry serves: holds one local
// conversation and the user's contact info; nothing is sent to a feedback server.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static Conversation defaultConversation;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (defaultConversation == null) {
                defaultConversation = new Conversation("conversation_default");
            }
            return defaultConversation;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void updateUserInfo() {
    }

    /**
     * Syncs the default conversation with no listener.
     */
    public void sync() {
        getDefaultConversation().sync(null);
    }
}
