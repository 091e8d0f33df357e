package com.cyrotec.app.log.ali;

/**
 * Keys of the detail_info section: message, stack and the request and response of a failed call.
 */
public enum DetailInfo implements EventItem {
    DETAILINFO_MSG("msg", String.class),

    DETAILINFO_ERR_MSG("err_msg", String.class),

    DETAILINFO_STACK("stack", String.class),

    DETAILINFO_URL("url", String.class),

    DETAILINFO_REQUEST_BODY("request_body", String.class),

    DETAILINFO_RESPONSE_BODY("response_body", String.class);

    private String name;
    private Class type;

    DetailInfo(String name, Class type) {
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
