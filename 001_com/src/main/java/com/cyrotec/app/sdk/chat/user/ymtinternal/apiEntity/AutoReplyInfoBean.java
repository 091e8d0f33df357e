package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 自动回复设置：开场白、预设问题及答案、审核状态
 */
public class AutoReplyInfoBean {
    @Nullable
    private WelcomeBean welcome;
    @Nullable
    private List<QuestionAnswerBean> question_answer;
    @Nullable
    private StatusBean status;

    @Nullable
    public WelcomeBean getWelcome() {
        return welcome;
    }

    @Nullable
    public List<QuestionAnswerBean> getQuestion_answer() {
        return question_answer;
    }

    @Nullable
    public StatusBean getStatus() {
        return status;
    }

    public static class WelcomeBean {
        @Nullable
        private String welcome_msg;
        @Nullable
        private String reject_reason;

        @Nullable
        public String getWelcome_msg() {
            return welcome_msg;
        }

        @Nullable
        public String getReject_reason() {
            return reject_reason;
        }
    }

    public static class QuestionAnswerBean {
        @Nullable
        private String question;
        @Nullable
        private String answer;
        @Nullable
        private String reject_reason;

        @Nullable
        public String getQuestion() {
            return question;
        }

        @Nullable
        public String getAnswer() {
            return answer;
        }

        @Nullable
        public String getReject_reason() {
            return reject_reason;
        }
    }

    /**
     * status 为审核状态，title 与 subtitle 为顶部提示
     */
    public static class StatusBean {
        private int status;
        @Nullable
        private String title;
        @Nullable
        private String subtitle;

        public int getStatus() {
            return status;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getSubtitle() {
            return subtitle;
        }
    }
}
