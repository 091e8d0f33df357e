package com.cyrotec.app.mass.apiEntityV5;

public class QuickMessageEntity {
    private String msg_id;
    private String content;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
