package com.cyrotec.app.log.ali;

/**
 * Keys of the user_info section.
 */
public enum UserInfo implements EventItem {
    USERINFO_APP_UID("app_uid", String.class),

    USERINFO_CUSTOMER_ID("customer_id", String.class);

    private String name;
    private Class type;

    UserInfo(String name, Class type) {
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
