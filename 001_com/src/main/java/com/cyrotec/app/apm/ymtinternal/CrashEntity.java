package com.cyrotec.app.apm.ymtinternal;

import java.io.Serializable;

/**
 * If this object is serialized, devEntity must hold a Serializable value at runtime or
 * serialization fails.
 */
public class CrashEntity implements Serializable {

    public String crash_cause;
    public String crash_msg;
    public String c_page;
    /**
     * Neither constructor sets c_page or current_page, so they stay null until assigned.
     */
    public String current_page;
    public Object devEntity;
    /**
     * Package of the plugin the crash happened in, and the loaded plugins as JSON.
     */
    public String current_plugin;
    public String plugin_info;

    public CrashEntity(String crash_cause, String crash_msg, Object devEntity) {
        this.crash_cause = crash_cause;
        this.crash_msg = crash_msg;
        this.devEntity = devEntity;
    }

    /**
     * Used by callers that fill the public fields after construction.
     */
    public CrashEntity() {

    }
}
