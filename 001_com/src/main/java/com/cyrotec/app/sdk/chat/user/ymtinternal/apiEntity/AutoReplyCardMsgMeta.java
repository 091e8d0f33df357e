package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 自动回复卡片消息：开场白及可点选的预设问题
 */
public class AutoReplyCardMsgMeta {
    @Nullable
    public String welcome_msg;
    @Nullable
    public String source;
    @Nullable
    public List<Question> question_answer;

    public static class Question {
        public long id;
        @Nullable
        public String question;
        @Nullable
        public String answer;
    }
}
