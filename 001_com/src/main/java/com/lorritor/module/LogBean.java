package com.lorritor.module;

import org.json.JSONObject;

/**
 * One log line of the SDK: its event, level and key/value details.
 */
public class LogBean {
    public static class BodyBean {
        public final String event;
        public final String level;
        public final JSONObject details;
        public final long time;

        public BodyBean(String event, String level, JSONObject details) {
            this.event = event;
            this.level = level;
            this.details = details;
            this.time = System.currentTimeMillis();
        }
    }
}
