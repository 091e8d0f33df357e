/*
 * Holds a main share image string and a tips text, with no logic.
 */
package com.cyrotec.app.plugin.common.entity;

public class ShareTemplateParamEntity {
    public String main_share_img; //主图片
    public String tips; //提示语
}
