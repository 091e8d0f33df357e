/*
 * Carries one inserted message's fields: text, an int action code, message id, payload, category,
 * three extra arguments, topic, title and an action time. It implements Serializable, so instances
 * can be written with Java serialization, and every field is a String or a primitive. The String
 * fields start as empty strings, so getters return non-null values unless a setter was given null.
 */
package com.cyrotec.app.push.entity;

import java.io.Serializable;

/**
 * 插入消息实体
 */
public class InsertMsgEntity implements Serializable {
    private String text = "";
    /**
     * action and action_time start at 0, the Java default.
     */
    private int action;
    private String message_id = "";// 消息id
    private String payload = "";// 负载

    private String category = "";

    private String arg1 = "";
    private String arg2 = "";
    private String arg3 = "";

    private String topic = "";
    private String title = "";
    private long action_time;

    public int getAction() {
        return action;
    }

    public long getAction_time() {
        return action_time;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public String getCategory() {
        return category;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getPayload() {
        return payload;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }


    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        // Builds one line with string concatenation, so a String field that a setter set to null
        // prints as null rather than throwing.
        return "InsertMsgEntity{" +
                "text='" + text + '\'' +
                ", action=" + action +
                ", message_id='" + message_id + '\'' +
                ", action_time=" + action_time +
                ", payload='" + payload + '\'' +
                ", arg1='" + arg1 + '\'' +
                ", arg2='" + arg2 + '\'' +
                ", arg3='" + arg3 + '\'' +
                ", topic='" + topic + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
