package com.cyrotec.app.log.ali;

/**
 * Keys of the process_info section.
 */
public enum ProcessInfo implements EventItem {
    PROCESSINFO_PROC("proc", Number.class),

    PROCESSINFO_THREAD("thread", Number.class),

    PROCESSINFO_IS_MAIN_THREAD("is_main_thread", Boolean.class),

    PROCESSINFO_IS_FOREGROUND("is_foreground", Boolean.class);

    private String name;
    private Class type;

    ProcessInfo(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class getType() {
        return type;
    }
}
