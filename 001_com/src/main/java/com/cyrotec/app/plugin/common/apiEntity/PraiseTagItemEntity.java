/*
 * One praise tag: status, name, encoded icon, recommendation text and icon size.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class PraiseTagItemEntity {
    public String tag_status;//标签状态
    public String tagName;
    public String encodedUrl;//编码后的图标
    public String recommend;
    public int width, height;
}
