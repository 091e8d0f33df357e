package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

/**
 * 自动回复设置中的一条预设问题及答案；status 4 为审核未通过，refuseContent 为原因
 */
public class MoreCardItem {
    private String title;
    private String question;
    private String answer;
    private String refuseContent;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRefuseContent() {
        return refuseContent;
    }

    public void setRefuseContent(String refuseContent) {
        this.refuseContent = refuseContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
