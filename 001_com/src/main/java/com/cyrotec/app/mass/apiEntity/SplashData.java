/*
 * Describes one splash ad: its image, link, title, style and open-in-browser flag. The flags are
 * plain ints.
 */
package com.cyrotec.app.mass.apiEntity;

public class SplashData {

    public long ad_id;

    public String img_url;

    public String img_local_path;

    public String url;

    public String attr;

    public String mask_title;

    public int ad_show_style;

    public int is_outer_browser;//是否用外部浏览器打开

    public int track;
}
