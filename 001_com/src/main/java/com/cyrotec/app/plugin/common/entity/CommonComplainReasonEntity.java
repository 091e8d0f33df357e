package com.cyrotec.app.plugin.common.entity;

/**
 * 投诉原因：编号、类型与文案。
 */
public class CommonComplainReasonEntity {
    private int id;
    private String type;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
