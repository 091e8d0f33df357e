package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 一对键值，可带跳转地址。
 */
public class KeyValueEntity implements Serializable {
    private String key;
    private String value;
    private String target_url;

    public KeyValueEntity() {
    }

    public KeyValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
