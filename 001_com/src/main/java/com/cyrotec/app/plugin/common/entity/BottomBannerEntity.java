/*
 * Plain holder for a banner's type code, icon, text, button text and target URL, with no behavior.
 */
package com.cyrotec.app.plugin.common.entity;

public class BottomBannerEntity {

    public int banner_type;
    public String banner_icon;
    public String banner_text;
    public String button_text;
    public String target_url;
}
