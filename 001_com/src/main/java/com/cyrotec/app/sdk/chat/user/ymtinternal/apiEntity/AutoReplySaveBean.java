package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

/**
 * 保存自动回复时提交的一条内容：type 1 开场白（content），type 2 预设问题（content 为问题，answer 为答案）
 */
public class AutoReplySaveBean {
    private int type;
    private String content;
    private String answer;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
