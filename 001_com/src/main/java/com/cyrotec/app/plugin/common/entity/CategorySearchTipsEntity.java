/*
 * Plain holder for a search tip's text, image, target URL and nested tag icon.
 */
package com.cyrotec.app.plugin.common.entity;

public class CategorySearchTipsEntity {
    public String text;
    public String image;
    public String target_url;
    public TagViewEntity tag_icon;
}
