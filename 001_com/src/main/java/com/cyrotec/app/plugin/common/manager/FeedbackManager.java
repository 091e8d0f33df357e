package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.PushConstants;

/**
 * getInstance is unsynchronized, so the first call is expected from a single thread.
 */
public class FeedbackManager {

    /**
     * Changes only through setUnreadReplyNum.
     */
    private int unreadReplyCount;
    @Nullable
    private Intent supportIntent;

    @Nullable
    private Intent buildFeedbackIntent(Context context) {
        // The conversation id is the user id converted to text.
        String conversationId = PushConstants.USER_ID + "";
        String name = "禾苗客服";
        return PluginWorkHelper.resolveChattingIntent(conversationId, "0",
                name, "", "feed_back_home", "");
    }

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }

        return instance;
    }

    private static FeedbackManager instance;

    public void syncAgent(Context context) {
    }

    public void startUmengFeedbackActivity(Context context) {
        context.startActivity(buildFeedbackIntent(context));
    }

    public void setUserInfo(String contact, String phone) {
    }

    public int unreadReplyNum() {
        return this.unreadReplyCount;
    }

    public void setUnreadReplyNum(int unreadReplyCount) {
        this.unreadReplyCount = unreadReplyCount;
    }
}
