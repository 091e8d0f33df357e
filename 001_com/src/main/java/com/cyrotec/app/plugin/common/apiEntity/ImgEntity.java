/*
 * Image URL with a jump URL, title, and long width and height.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class ImgEntity {
    public String url;
    public String target_url;
    public String title;
    public long width;
    public long height;
}
