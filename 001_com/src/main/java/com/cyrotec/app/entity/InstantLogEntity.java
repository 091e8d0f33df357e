package com.cyrotec.app.entity;

import java.util.Map;

/**
 * One log record sent to the server at once (InstantLogManager). Gson writes the field names as
 * the keys.
 */
public class InstantLogEntity {
    private String main_key;
    private String level;
    private Map<String, String> mutable_tags;
    private String payload;
    private String app_id;
    private String fcode;
    private long time;

    public String getMain_key() {
        return main_key;
    }

    public void setMain_key(String main_key) {
        this.main_key = main_key;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Map<String, String> getMutable_tags() {
        return mutable_tags;
    }

    public void setMutable_tags(Map<String, String> mutable_tags) {
        this.mutable_tags = mutable_tags;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
