package com.cyrotec.app.entity;

/**
 * One trace line as sent to the log: where it was written (class and line of the caller), its
 * level, and either a message or a key with its value.
 */
public class TraceEntity {
    public String location;
    public String level;
    public String msg;
    public String key;
    public String value;

    public TraceEntity(String location, String level, String msg) {
        this.location = location;
        this.level = level;
        this.msg = msg;
    }

    public TraceEntity(String location, String level, String key, String value) {
        this.location = location;
        this.level = level;
        this.key = key;
        this.value = value;
    }
}
