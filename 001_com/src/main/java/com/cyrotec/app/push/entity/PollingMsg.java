package com.cyrotec.app.push.entity;

import java.util.Date;

/**
 * A pushed or polled system message as kept in the local message table.
 */
public class PollingMsg {
    private long pulledMsgId;
    private Long messageId;
    private String text;
    private int action;
    private String topic;
    private String title;
    private String payload;
    private String intentArg1;
    private Date time;
    private String category;
    private int isRead;

    public long getPulledMsgId() {
        return pulledMsgId;
    }

    public void setPulledMsgId(long pulledMsgId) {
        this.pulledMsgId = pulledMsgId;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getIntentArg1() {
        return intentArg1;
    }

    public void setIntentArg1(String intentArg1) {
        this.intentArg1 = intentArg1;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Whether the message is ticked in the message list; kept only in memory.
     */
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
