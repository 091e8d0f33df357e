package com.cyrotec.app.mass.weex.entity;

/**
 * A hot-refresh message from the debug server: the page url it is for and, when given, the new
 * template to render in place.
 */
public class RefreshEntity {
    public String update_url;
    public String new_templete;
}
