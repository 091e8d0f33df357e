/*
 * Holds one page event as a plain value: page and referrer names, duration and render time, a
 * type, a weex version and a business string, with every string field kept non-null.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class PageEventEntity {
    String page_name = "";
    String xpage_name = "";
    String ref_ext = "";
    String ref = "";
    String xref = "";
    String last_ref_ext = "";
    long duration;
    long renderTime;
    String type = "";
    long weex_version;
    String business = "";

    /**
     * Any null string argument is stored as an empty string, so code reading these fields never
     * sees null; the long values are stored as given, unchecked.
     */
    public PageEventEntity(String page_name, String xpage_name, String ref_ext,
                           String ref, String xref, String last_ref_ext, long duration, long renderTime, String type, long weex_version, String business) {
        this.page_name = page_name == null ? "" : page_name;
        this.xpage_name = xpage_name == null ? "" : xpage_name;
        this.ref_ext = ref_ext == null ? "" : ref_ext;
        this.ref = ref == null ? "" : ref;
        this.xref = xref == null ? "" : xref;
        this.last_ref_ext = last_ref_ext == null ? "" : last_ref_ext;
        this.duration = duration;
        this.renderTime = renderTime;
        this.type = type == null ? "" : type;
        this.weex_version = weex_version;
        this.business = business == null ? "" : business;
    }
}
