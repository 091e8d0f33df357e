package com.cyrotec.app.log.ali;

/**
 * Level of a log record; its name is what the record carries.
 */
public enum LogLevel {
    INFO("info"),
    WARN("warn"),
    ERROR("error"),
    FATAL("fatal");

    private final String name;

    LogLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
