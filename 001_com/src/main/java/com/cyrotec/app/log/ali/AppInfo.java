package com.cyrotec.app.log.ali;

/**
 * Keys of the app_info section. The function code comes as text from the app info provider.
 */
public enum AppInfo implements EventItem {
    APPINFO_APP_ID("app_id", Number.class),

    APPINFO_VERSION("version", String.class),

    APPINFO_FCODE("fcode", String.class),

    APPINFO_CHANNEL("channel", String.class);

    private String name;
    private Class type;

    AppInfo(String name, Class type) {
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
