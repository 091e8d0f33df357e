package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

/**
 * 自动回复：对方点选问题后收到的答案消息
 */
public class ReceiveAutoReplyQuestionMeta {
    @Nullable
    public String question;
    @Nullable
    public String answer;
}
