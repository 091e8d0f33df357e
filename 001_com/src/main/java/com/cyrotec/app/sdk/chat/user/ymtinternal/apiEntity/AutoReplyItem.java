package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.util.List;

/**
 * One row of the auto-reply settings list. itemType picks the row layout (1 opening line,
 * 2 questions header, 3/8 audit status, 4 card, 5 question cards, 6 question edit, 7 add
 * button); the other fields are what that row shows or edits.
 */
public class AutoReplyItem {
    private final int itemType;
    private String title;
    private String content;
    private String question;
    private String answer;
    private String refuseContent;
    private boolean refuseVisible = true;
    private int limit;
    private int status;
    private int statusIcon;
    private int statusSuccessIcon;
    private List<MoreCardItem> items;

    public AutoReplyItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isRefuseVisible() {
        return refuseVisible;
    }

    public void setRefuseVisible(boolean refuseVisible) {
        this.refuseVisible = refuseVisible;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public int getStatusSuccessIcon() {
        return statusSuccessIcon;
    }

    public void setStatusSuccessIcon(int statusSuccessIcon) {
        this.statusSuccessIcon = statusSuccessIcon;
    }

    public List<MoreCardItem> getItems() {
        return items;
    }

    public void setItems(List<MoreCardItem> items) {
        this.items = items;
    }
}
