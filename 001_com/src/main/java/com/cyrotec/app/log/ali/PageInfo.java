/*
 * Lists the page_info keys that putPageInfo accepts, each with its JSON name and the value type
 * checked when it is written.
 */
package com.cyrotec.app.log.ali;

public enum PageInfo implements EventItem {

    PAGEINFO_PAGE_CODE("page_code", String.class),

    PAGEINFO_PAGE_NAME("page_name", String.class),

    /**
     * page_subtitle:页面标题
     */
    PAGEINFO_PAGE_SUBTIME("page_subtitle", String.class),

    PAGEINFO_PAGE_TYPE("page_type", String.class),

    /**
     * weex_version is a Number key: 2 is written as a number, while version text such as "2.0"
     * throws.
     */
    PAGEINFO_WEEX_VERSION("weex_version", Number.class),

    PAGEINFO_REFERER("referer", String.class),

    PAGEINFO_REFERER_TYPE("referer_type", String.class);

    private String name;
    private Class type;

    PageInfo(String name, Class type) {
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
